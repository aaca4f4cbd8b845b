/*
 * Inflates the home layout and keeps its text view in step with HomeViewModel's text LiveData.
 */
package app.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.telberia.R

/**
 * The home tab: shows HomeViewModel's text.
 */
class HomeFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_home, container, false)
        val textView = root.findViewById<TextView>(R.id.text_home)
        // The model is scoped to this fragment, and observing with viewLifecycleOwner stops
        // updates once the view is destroyed.
        ViewModelProvider(this).get(HomeViewModel::class.java).text.observe(viewLifecycleOwner) { textView.text = it }
        return root
    }
}
