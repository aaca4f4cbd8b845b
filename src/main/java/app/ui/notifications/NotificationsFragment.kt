/*
 * Hosts one CalendarFragment at a time in calendar_container and replaces it with a new one
 * whenever a tab is selected, passing the tab position as the period.
 */
package app.ui.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.ui.calendar.CalendarFragment
import com.google.android.material.tabs.TabLayout
import com.telberia.R

/**
 * The calendar tab: today (0), this week (1) and this month (2), picked by tabs.
 */
class NotificationsFragment : Fragment(), TabLayout.OnTabSelectedListener {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_notifications, container, false)
        root.findViewById<TabLayout>(R.id.tabs).addOnTabSelectedListener(this)
        // Only a fresh start adds the first period; after recreation the child fragment manager
        // restores the fragment that was showing.
        if (savedInstanceState == null) {
            showPeriod(0)
        }
        return root
    }

    private fun showPeriod(period: Int) {
        val fragment = CalendarFragment()
        fragment.arguments = bundleOf("param2" to period)
        childFragmentManager.beginTransaction().replace(R.id.calendar_container, fragment).commit()
    }

    /**
     * The tab position is used as the period, so the tab order must stay day, week, month;
     * reselecting a tab keeps the fragment already shown.
     */
    override fun onTabSelected(tab: TabLayout.Tab) = showPeriod(tab.position)

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
