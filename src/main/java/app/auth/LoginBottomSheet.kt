/*
 * Shows a login bottom sheet with two cards: one signs in anonymously through Firebase and the
 * other starts Google sign-in. The fragment gets the FirebaseAuth instance in onCreate.
 * onCreateView then inflates the layout, wires both cards to one shared click listener class and
 * builds the Google client that the listener reads later. When the dialog is shown, a show
 * listener forces the sheet fully open. The Google result goes to the host activity, while the
 * guest path finishes through a completion listener that is given this sheet.
 */
package app.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.auth.FirebaseAuth
import com.telberia.MainActivity
import com.telberia.R
import android.content.DialogInterface
import android.widget.FrameLayout

class LoginBottomSheet : BottomSheetDialogFragment() {

    /**
     * Set in onCreate, so it exists before any click; the guest click starts signInAnonymously on
     * it.
     */
    lateinit var auth: FirebaseAuth
    /**
     * Built in onCreateView from the web client id with an email request; it must exist before the
     * Google card is tapped, because the listener reads its signInIntent.
     */
    private lateinit var googleSignInClient: GoogleSignInClient

    private lateinit var googleLoginButton: CardView
    private lateinit var guestLoginButton: CardView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        auth = FirebaseAuth.getInstance()
    }

    /**
     * Called once the guest sign-in has saved the session: the sheet closes.
     */
    fun onSignedIn() {
        dismiss()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val root = inflater.inflate(R.layout.bottom_sheet_login, container)
        guestLoginButton = root.findViewById(R.id.guest_login_button)
        googleLoginButton = root.findViewById(R.id.google_login_button)


        // One listener class serves both cards: type 0 is the guest path and type 1 is the Google
        // path.
        guestLoginButton.setOnClickListener(LoginClickListener(0, this))
        googleLoginButton.setOnClickListener(LoginClickListener(1, this))

        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build()
        // activity!! throws if the fragment is not attached to an activity at this point.
        googleSignInClient = GoogleSignIn.getClient(activity!!, gso)

        // With no dialog, dialog? skips the call and the sheet is not forced open.
        dialog?.setOnShowListener(BottomSheetShowListener)

        return root
    }



    /**
     * Holds the sheet so it can reach auth, googleSignInClient and activity when a card is tapped.
     */
    private class LoginClickListener(
            private val type: Int,
            private val sheet: LoginBottomSheet
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            when(type){
                0 -> {
                    // Completion runs on the main thread, so the listener given this sheet can
                    // update or dismiss it.
                    sheet.auth.signInAnonymously().addOnCompleteListener(TaskExecutors.MAIN_THREAD, SignInCompleteListener(sheet))
                    return
                }

                1 -> {
                    // If the host is not a MainActivity, the branch does nothing and the click is
                    // ignored.
                    if (sheet.activity is MainActivity) {
                        val signInIntent = sheet.googleSignInClient.signInIntent
                        val googleSignInResultCode = 120
                        // The request starts on the activity, not the fragment, so the activity
                        // gets the result with request code 120.
                        sheet.activity?.startActivityForResult(signInIntent, googleSignInResultCode)
                        return
                    }
                }

                else -> throw NullPointerException()
            }
        }
    }

    private object BottomSheetShowListener : DialogInterface.OnShowListener {
        override fun onShow(di: DialogInterface?) {
            // The cast throws if the listener is attached to a dialog that is not a
            // BottomSheetDialog, and the !! below throws if the Material sheet container is
            // missing.
            val sheetDialog = di as BottomSheetDialog
            val bottomSheet = sheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
            val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
            // The sheet opens fully instead of stopping at its peek height.
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

}
