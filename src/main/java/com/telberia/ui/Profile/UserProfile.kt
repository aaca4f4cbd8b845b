/*
 * Fills the name and email from the session data and wires buttons for a name dialog, the theme
 * picker, a dark mode switch and Google sign-in. Theme and dark mode choices are written to prefs
 * at once and each sets RESULT_OK. The Google button appears only for an anonymous user; its
 * sign-in result comes back to onActivityResult, which links the Google credential to the current
 * account and leaves the outcome to LinkCredentialListener.
 */
package com.telberia.ui.Profile

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import app.colorpicker.ThemePickerFragment
import app.note.callback.InfoView
import app.ui.profile.LinkCredentialListener
import app.ui.profile.NameChangeClickListener
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.telberia.AppController
import com.telberia.R

/**
 * Settings: the signed-in name and email, a name change, the theme colour and dark mode (saved in
 * the "theme_file" prefs and answered with RESULT_OK so the main screen restarts themed), and for a
 * guest a link to a Google account.
 */
class UserProfile : AppCompatActivity(), InfoView {
    lateinit var editBox: TextInputLayout
    lateinit var nameText: TextView
    lateinit var auth: FirebaseAuth
    private lateinit var emailText: TextView
    private lateinit var linkButton: View

    /**
     * Fetched anew on each use; every key lives in the one private "theme_file" file.
     */
    private val prefs get() = getSharedPreferences("theme_file", MODE_PRIVATE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_profile)
        auth = FirebaseAuth.getInstance()
        nameText = findViewById(R.id.name_text)
        emailText = findViewById(R.id.email_text)
        linkButton = findViewById(R.id.link_google_button)
        findViewById<View>(R.id.edit_name_button).setOnClickListener { showNameDialog() }
        findViewById<View>(R.id.theme_button).setOnClickListener {
            val picker = ThemePickerFragment(this)
            picker.show(supportFragmentManager, picker.tag)
        }
        val darkMode = findViewById<SwitchCompat>(R.id.dark_mode_switch)
        darkMode.isChecked = prefs.getBoolean("dark_mode", false)
        // Each toggle saves at once and sets the result, so leaving by back still reports the
        // change.
        darkMode.setOnCheckedChangeListener { _, checked ->
            prefs.edit().putBoolean("dark_mode", checked).apply()
            setResult(RESULT_OK)
        }
        linkButton.setOnClickListener {
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build()
            // Request code 120 is the one onActivityResult matches.
            startActivityForResult(GoogleSignIn.getClient(this, gso).signInIntent, 120)
        }
        loadProfileDetails()
    }

    fun loadProfileDetails() {
        val session = AppController.Companion.getSessionData()
        // A null session leaves both texts empty.
        nameText.text = session?.name
        emailText.text = session?.email
        // Visible only for an anonymous user; with nobody signed in, the null check yields false
        // and the button is hidden.
        linkButton.visibility = if (auth.currentUser?.isAnonymous == true) View.VISIBLE else View.GONE
    }

    private fun showNameDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.add_assign_to_view)
        // editBox is lateinit and assigned only here, so reading it before the first name dialog
        // throws UninitializedPropertyAccessException.
        editBox = dialog.findViewById(R.id.note_text_view)
        editBox.hint = "Name"
        editBox.editText!!.setText(nameText.text)
        dialog.findViewById<View>(R.id.save_button).setOnClickListener(NameChangeClickListener(this, dialog))
        dialog.show()
    }

    /**
     * The theme picker's choice; its name carries the shade, so "blue_100" names AppTheme_blue_100.
     */
    override fun showInfo(colorHex: String, colorName: String) {
        // colorHex is not stored; only the theme name is.
        prefs.edit().putString("theme_name", "AppTheme_$colorName").apply()
        setResult(RESULT_OK)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes are ignored here.
        if (requestCode == 120) {
            try {
                // getResult throws ApiException for a failed or cancelled sign-in, which is logged
                // below.
                val account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)!!
                // currentUser!! throws if nobody is signed in. The ID token becomes a credential
                // with no access token, and the activity-scoped listener is dropped if the
                // activity stops before the link completes.
                auth.currentUser!!.linkWithCredential(GoogleAuthProvider.getCredential(account.idToken, null))
                    .addOnCompleteListener(this, LinkCredentialListener(this))
            } catch (e: ApiException) {
                Log.w("testing_google", "Google sign in failed", e)
            }
        }
    }
}
