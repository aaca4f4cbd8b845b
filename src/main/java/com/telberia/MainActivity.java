/*
 * Main screen that applies the saved theme, links the bottom navigation and action bar to the
 * navigation graph, and drives Google sign-in. On create, if Firebase has no user with a uid, it
 * shows a login sheet that cannot be cancelled. A Google result with request code 120 goes to
 * firebaseAuthWithGoogle: for an anonymous user the credential is linked to that account;
 * otherwise it signs in, saves the session through AppController and dismisses the sheet. The
 * settings item opens the profile screen with request code 141, and a successful result restarts
 * this activity so the theme preferences are read again.
 */
package com.telberia;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import app.note.LinkCredentialListener;
import app.note.NavigateUpAdapter;
import app.note.model.UserData;
import app.auth.LoginBottomSheet;
import app.note.editor.AddNoteSheet;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.telberia.ui.Profile.UserProfile;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.LinkedHashSet;
import java.util.Set;

public final class MainActivity extends AppCompatActivity {

    /**
     * Created only when onCreate finds no signed-in user; the sign-in success listener dismisses
     * it and throws if it was never created.
     */
    public LoginBottomSheet bottomSheet;
    /**
     * Set once in onCreate; firebaseAuthWithGoogle checks it for null at each use.
     */
    public FirebaseAuth auth;

    public CardView addNoteCard;


    @Override
    public void onCreate(Bundle savedInstanceState) {


        // The theme is read and set before super.onCreate and setContentView, so the layout is
        // inflated with it.
        SharedPreferences sharedPref = getSharedPreferences("theme_file", MODE_PRIVATE);
        String themeName = sharedPref.getString("theme_name", "AppTheme_DefaultTheme");

        String theme;
        // Dark mode swaps every "100" in the name for "900", and light mode swaps back; the
        // default "AppTheme_DefaultTheme" contains neither, so it passes through unchanged.
        if (sharedPref.getBoolean("dark_mode", false)) {
            if (themeName == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            theme = themeName.replace("100", "900");
        } else {
            if (themeName == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            theme = themeName.replace("900", "100");
        }

        try {
            // The style is looked up by name at runtime; any exception is ignored, so the activity
            // keeps the theme it already had.
            setTheme(getResources().getIdentifier(theme, "style", getPackageName()));
        } catch (Exception ignored) {
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView navView = findViewById(R.id.nav_view);

        //noinspection KotlinInternalInJava
        Intrinsics.checkExpressionValueIsNotNull(navView, "findViewById(R.id.nav_view)");

        this.addNoteCard = findViewById(R.id.cardView);
        Intrinsics.checkExpressionValueIsNotNull(this.addNoteCard, "findViewById(R.id.cardView)");

        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);

        //noinspection KotlinInternalInJava
        Intrinsics.checkExpressionValueIsNotNull(navController, "Navigation.findNavController(this, viewId)");

        // These three destinations count as top level, so the action bar shows no Up arrow on
        // them.
        Integer[] topLevelIds = new Integer[]{R.id.navigation_dashboard, R.id.navigation_home, R.id.navigation_notifications};
        Set<Integer> topLevelDestinations = new LinkedHashSet<>(topLevelIds.length);
        for (Integer id : topLevelIds) {
            topLevelDestinations.add(id);
        }

        // fallback for navigate-up that always reports it was not handled
        FalseSupplier supplier = FalseSupplier.INSTANCE;

        // When the navigation controller cannot go up, the fallback wraps FalseSupplier and so
        // reports the Up press as not handled.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(topLevelDestinations).setFallbackOnNavigateUpListener(new NavigateUpAdapter(supplier)).build();

        Intrinsics.checkExpressionValueIsNotNull(appBarConfiguration, "AppBarConfiguration.Buil\u2026eUpListener)\n    .build()");

        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);

        // Bottom navigation item taps now switch destinations in the same controller the action
        // bar follows.
        NavigationUI.setupWithNavController(navView, navController);


        FirebaseAuth instance = FirebaseAuth.getInstance();
        //noinspection KotlinInternalInJava
        Intrinsics.checkExpressionValueIsNotNull(instance, "FirebaseAuth.getInstance()");
        this.auth = instance;

        FirebaseUser user = this.auth.getCurrentUser();

        Log.d("testing_user", " -- " + (user != null ? user.getUid() : null));

        // This covers both no user at all and a user without a uid.
        if ((user != null ? user.getUid() : null) == null) {

            this.bottomSheet = new LoginBottomSheet();
            // Before show() the fragment normally has no dialog yet, so this fragment-level flag
            // is what keeps the sheet from being cancelled.
            this.bottomSheet.setCancelable(false);
            Dialog dialog = this.bottomSheet.getDialog();

            if (dialog != null) {
                dialog.setCancelable(false);
            }

            this.bottomSheet.show(this.getSupportFragmentManager(), this.bottomSheet.getTag());



            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(this.getString(R.string.default_web_client_id)).requestEmail().build();
            Intrinsics.checkExpressionValueIsNotNull(GoogleSignIn.getClient(this, gso), "GoogleSignIn.getClient(this, gso)");
        }


        // The card was looked up from the layout above; if it is missing, this throws before any
        // listener is set.
        FrameLayout addNote = this.addNoteCard;
        if (addNote == null) {
            Intrinsics.throwUninitializedPropertyAccessException("addNote");
            throw null;
        }

        addNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {

                // Each click builds a new sheet instance and shows it.
                AddNoteSheet addNoteSheet = new AddNoteSheet();
                addNoteSheet.show(MainActivity.this.getSupportFragmentManager(), addNoteSheet.getTag());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        // Returning true lets the inflated menu be displayed.
        this.getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item == null) {
            Intrinsics.checkNotNullParameter(item, "item");
            throw null;
        }

        Intent settingsIntent;
        Intent intent;
        switch (item.getItemId()) {
            case R.id.action_setting:
                settingsIntent = new Intent(this, UserProfile.class);
                this.setIntent(settingsIntent);
                // The request code 141 is the one onActivityResult waits for to restart the
                // screen.
                this.startActivityForResult(this.getIntent(), 141);
                return true;


            // Shares a fixed text through the system chooser; any exception is ignored and the
            // item still counts as handled.
            case R.id.action_share:
                try {
                    intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.SUBJECT", "Task Tally");
                    String shareMessage = "\nLet me recommend you this application\n\n";
                    String shareText = shareMessage + "https://play.google.com/store/apps/details?id=com.telberia";
                    // trimIndent drops the blank first line, so the text starts at "Let me
                    // recommend you this application", then a blank line, then the store link.
                    intent.putExtra("android.intent.extra.TEXT", StringsKt.trimIndent(shareText));
                    this.startActivity(Intent.createChooser(intent, "choose one"));
                } catch (Exception ignored) {
                }
                return true;
            default:
                // Other items, such as Up, go to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Request 120 carries a Google sign-in result in the returned intent.
        if (requestCode == 120) {

            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            //get the signed in account
            try {
                // getResult throws ApiException when sign-in failed or was cancelled; the catch
                // below only logs it.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                //noinspection ConstantConditions
                Intrinsics.checkExpressionValueIsNotNull(account, "task.getResult(ApiException::class.java)!!");

                Log.d("testing_google", "firebaseAuthWithGoogle:" + account.getId());
                String idToken = account.getIdToken();
                //noinspection ConstantConditions
                Intrinsics.checkExpressionValueIsNotNull(idToken, "account.idToken!!");

                // The ID token becomes the Firebase credential for linking or signing in.
                this.firebaseAuthWithGoogle(idToken);
            } catch (ApiException e) {
                // Google Sign In failed
                Log.w("testing_google", "Google sign in failed", e);
            }
        } else if (requestCode == 141 && resultCode == RESULT_OK) {
            // Finishes and starts a new instance with both transitions turned off, so onCreate
            // runs again and applies any theme changed in settings without a visible animation.
            this.finish();
            this.overridePendingTransition(0, 0);
            this.setIntent(new Intent(this, MainActivity.class));
            this.startActivity(this.getIntent());
            this.overridePendingTransition(0, 0);
        }
    }

    public final void firebaseAuthWithGoogle(String idToken) {

        Task<AuthResult> task;
        // The credential is built from the ID token alone; the access token is passed as null.
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);

        //noinspection KotlinInternalInJava
        Intrinsics.checkExpressionValueIsNotNull(credential, "GoogleAuthProvider.getCredential(idToken, null)");

        FirebaseAuth mAuth = this.auth;
        if (mAuth == null) {
            Intrinsics.throwUninitializedPropertyAccessException("auth");
            throw null;
        }

        // Only a current anonymous user takes the linking branch; no user or a non-anonymous user
        // falls through to a plain sign-in below.
        FirebaseUser user = mAuth.getCurrentUser();
        if (user != null) {

            Intrinsics.checkExpressionValueIsNotNull(user, "auth.currentUser!!");

            // For a guest (anonymous) user, the Google credential is linked to the existing account
            // rather than replacing it with a new sign-in.
            if (user.isAnonymous()) {

                FirebaseAuth mAuth2 = this.auth;
                if (mAuth2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("auth");
                    throw null;
                }


                FirebaseUser currentUser = mAuth2.getCurrentUser();
                if (currentUser == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }


                task = currentUser.linkWithCredential(credential); // link the credential to the current user
                // LinkCredentialListener receives this activity and handles the link result; the
                // return keeps the sign-in path below from also running.
                task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new LinkCredentialListener(this));
                return;
            }
        }

        FirebaseAuth mAuth3 = this.auth;
        if (mAuth3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("auth");
            throw null;
        }


        // Signs in with the Google credential, replacing whatever session Firebase held before.
        task = mAuth3.signInWithCredential(credential);
        OnCompleteListener<AuthResult> completeListener = new OnCompleteListener<AuthResult>() {

                    @Override
                    public final void onComplete(Task<AuthResult> it) {

                        if (it == null) {
                            Intrinsics.checkNotNullParameter(it, "task");
                            throw null;
                        }

                        // On failure a warning and a toast are shown and the login sheet stays
                        // open.
                        if (!it.isSuccessful()) {
                            Log.w("testing_google", "signInWithCredential:failure", it.getException());
                            Toast.makeText(MainActivity.this, "Authentication failed.", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.d("testing_google", "signInWithCredential:success");
                            FirebaseUser user;
                            FirebaseAuth mAuth = MainActivity.this.auth;

                            if (mAuth == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("auth");
                                throw null;
                            }
                            user = mAuth.getCurrentUser();

                            if (user != null) {
                                // The session saved here includes the uid, which is required
                                // non-null, and the photo url as text.
                                String name = user.getDisplayName();

                                //noinspection KotlinInternalInJava
                                String uid = user.getUid();
                                Intrinsics.checkExpressionValueIsNotNull(uid, "user.uid");
                                //noinspection KotlinInternalInJava
                                String email = user.getEmail();
                                // String.valueOf turns a missing photo URL into the text "null"
                                // rather than a null field.
                                String photoUrl = String.valueOf(user.getPhotoUrl());

                                // The session is committed before the sheet is dismissed, so code
                                // reading it after login finds this user.
                                AppController.Companion.saveSessionData(new UserData(name, uid, email, photoUrl));
                            }

                            BottomSheetDialogFragment sheet = MainActivity.this.bottomSheet;

                            if (sheet == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("bottomSheetFragment");
                                throw null;
                            }


                            // Closes the login sheet only after a successful sign-in.
                            sheet.dismiss();
                        }

                    }
                };
        // The listener is registered with the activity, so it is dropped when the activity stops
        // and no longer fires into a dead activity.
        task.addOnCompleteListener(this, completeListener);
        //noinspection KotlinInternalInJava
        Intrinsics.checkExpressionValueIsNotNull(task, "auth.signInWithCredentia\u2026     }\n\n                }");
    }
}
