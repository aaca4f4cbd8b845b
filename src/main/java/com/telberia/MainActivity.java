package com.telberia;

import a.e.a.b.n.i0;
import a.e.a.b.n.i_2;
import a.e.a.b.n.k_2;
import a.e.a.b.n.w;
import a.e.a.c.x.z;
import a.e.c.m.f0.b0;
import a.e.c.m.p;
import a.e.c.m.s;

import android.accounts.Account;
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

import androidx.cardview.widget.CardView;
import androidx.navigation.NavController;

import app.note.LinkCredentialListener;
import app.note.NavigateUpAdapter;
import app.note.model.UserData;
import app.note.ui.auth.SignInSheet;
import app.note.editor.AddNoteSheet;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.firebase.auth.FirebaseAuth;
import com.telberia.ui.Profile.UserProfile;

import d.b.k.h_2;
import d.m.d.r;
import d.u.v.d_2;
import d.u.v.e_2;
import d.y.t;

import i.l.c.g_2;
import i.p.c_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class MainActivity extends h_2 {

    public SignInSheet bottomSheet;
    public FirebaseAuth auth;

    public CardView addNoteCard;


    @Override
    public void onCreate(Bundle savedInstanceState) {


        // The theme must be resolved and set before super.onCreate and setContentView, otherwise
        // the views inflate with the manifest theme.
        SharedPreferences sharedPref = getSharedPreferences("theme_file", MODE_PRIVATE);
        String themeName = sharedPref.getString("theme_name", "AppTheme_DefaultTheme");

        String theme;
        if (sharedPref.getBoolean("dark_mode", false)) {
            // The default argument should keep themeName non-null, but a stored null still throws
            // here.
            if (themeName == null) {
                g_2.e();
                throw null;
            }
            // Dark mode swaps the "100" shade suffix for "900" in the style name, so
            // "AppTheme_Blue100" becomes "AppTheme_Blue900"; light mode does the reverse.
            theme = c_2.j(themeName, "100", "900", false, 4);
        } else {
            if (themeName == null) {
                g_2.e();
                throw null;
            }
            theme = c_2.j(themeName, "900", "100", false, 4);
        }

        // An unknown style name resolves to id 0, and any failure here is swallowed so the
        // activity keeps its current theme.
        try {
            setTheme(getResources().getIdentifier(theme, "style", getPackageName()));
        } catch (Exception ignored) {
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        View findViewById = findViewById(R.id.nav_view);

        //noinspection KotlinInternalInJava
        g_2.b(findViewById, "findViewById(R.id.nav_view)");

        a.e.a.c.q.i_2 navView = (a.e.a.c.q.i_2) findViewById;

        View findViewById1 = findViewById(R.id.cardView);
        g_2.b(findViewById1, "findViewById(R.id.cardView)");

        this.addNoteCard = (CardView) findViewById1;

        NavController navController = c.a.a.a.a_2.B(d.h.e.a_2.k(this, R.id.nav_host_fragment));

        if (navController == null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Activity ");
            stringBuilder.append(this);
            stringBuilder.append(" does not have a NavController set on ");
            stringBuilder.append(2131296550);
            throw new IllegalStateException(stringBuilder.toString());
        }

        //noinspection KotlinInternalInJava
        g_2.b(navController, "Navigation.findNavController(this, viewId)");

        Integer[] num = new Integer[]{R.id.navigation_dashboard, R.id.navigation_home, R.id.navigation_notifications};
        // LinkedHashSet keeps the three top-level tabs in declaration order; the size hint only
        // avoids rehashing.
        Set<Integer> topLevelDestinations = (Set) (new LinkedHashSet(z.n0(num.length)));
        for (Integer id : num) {
            topLevelDestinations.add(id);
        }

        // fallback for navigate-up that always reports it was not handled
        FalseSupplier supplier = FalseSupplier.INSTANCE;

        Set<Integer> ids_1;
        ids_1 = new HashSet<>();
        ids_1.addAll(topLevelDestinations);

        // These destinations are top-level, so the app bar shows no Up arrow on them; the
        // supplier's false result means navigate-up is never reported as handled by the fallback.
        d.u.v.c_2 appBarConfiguration = new d.u.v.c_2(ids_1, null, new NavigateUpAdapter(supplier), null);

        g_2.b(appBarConfiguration, "AppBarConfiguration.Buil\u2026eUpListener)\n    .build()");

        d.u.v.b navigationUI = new d.u.v.b(this, appBarConfiguration);

        navController.a(navigationUI);

        navView.setOnNavigationItemSelectedListener(new d_2(navController));

        WeakReference<a.e.a.c.q.i_2> weakReference;
        // A weak reference lets the destination listener drop the bottom nav view when the
        // activity goes away, without pinning it.
        weakReference = new WeakReference(navView);

        navController.a(new e_2(weakReference, navController));


        FirebaseAuth instance = FirebaseAuth.getInstance();
        //noinspection KotlinInternalInJava
        g_2.b(instance, "FirebaseAuth.getInstance()");
        this.auth = instance;

        a.e.c.m.p user = this.auth.f;

        Log.d("testing_user", " -- " + (user != null ? ((b0) user).f.e : null));

        // No user, or a user without a uid, is treated as signed out and gets the sign-in sheet.
        if ((user != null ? ((b0) user).f.e : null) == null) {

            this.bottomSheet = new SignInSheet();
            // Together with the non-cancelable dialog, the sheet cannot be dismissed until sign-in
            // completes.
            this.bottomSheet.g0 = false;
            Dialog dialog = this.bottomSheet.k0_2;

            if (dialog != null) {
                dialog.setCancelable(false);
            }

            d.m.d.c_2 dialogFragment = this.bottomSheet;
            r supportFragmentManager = this.n();

            SignInSheet sheet = this.bottomSheet;

            dialogFragment.L0(supportFragmentManager, sheet.B);


            GoogleSignInOptions gso = GoogleSignInOptions.t_2;
            final Set scopes = new HashSet<>();
            final Map extensionMap = new HashMap<>();
            // These steps copy the default sign-in options field by field and then change them, so
            // the shared default object is never modified.
            t.o(GoogleSignInOptions.t_2);
            final Set scopes2 = new HashSet<>(gso.f);
            final boolean firstFlag = gso.i;
            final boolean secondFlag = gso.j;
            final boolean thirdFlag = gso.h;
            final String existingClientId = gso.k;
            final Account account = gso.g;
            final String firstText = gso.l;
            Map<Integer, a.e.a.b.b.a.d.c.a_2> extensions = GoogleSignInOptions.L0(gso.m);
            String secondText = gso.n;
            String string = this.getString(R.string.default_web_client_id);

            t.k(string);
            boolean b = true;
            // Fails fast when the defaults already carry a different server client id than the web
            // client id resource.
            t.f(existingClientId == null || existingClientId.equals(string), (Object) "two different server client ids provided");
            scopes2.add(GoogleSignInOptions.p);
            // When both of these scopes are present, the narrower one (r) is dropped in favour of
            // s.
            if (scopes2.contains(GoogleSignInOptions.s) && scopes2.contains(GoogleSignInOptions.r)) {
                scopes2.remove(GoogleSignInOptions.r);
            }
            // The q scope is added unless an account is preset and no scopes were collected.
            if (account != null && scopes2.isEmpty()) {
                b = false;
            }
            if (b) {
                scopes2.add(GoogleSignInOptions.q);
            }
            // The built client is only checked for null and then dropped, so this branch creates
            // no lasting sign-in client.
            g_2.b(t.P(this, new GoogleSignInOptions(3, new ArrayList<>(scopes2), account, true, firstFlag, secondFlag, string, firstText, extensions, secondText)), "GoogleSignIn.getClient(this, gso)");
        }


        FrameLayout addNote = this.addNoteCard;
        if (addNote == null) {
            g_2.g("addNote");
            throw null;
        }

        addNote.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {

                AddNoteSheet addNoteSheet;
                addNoteSheet = new AddNoteSheet();
                r supportFragmentManager = MainActivity.this.n();

                addNoteSheet.L0(supportFragmentManager, addNoteSheet.B);
            }
        }));
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        this.getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item == null) {
            g_2.f("item");
            throw null;
        }

        Intent settingsIntent;
        Intent intent;
        switch (item.getItemId()) {
            case R.id.action_setting:
                settingsIntent = new Intent(this, UserProfile.class);
                // The settings intent is stored as the activity intent; request code 141 is what
                // onActivityResult uses to restart after settings change.
                this.setIntent(settingsIntent);
                this.startActivityForResult(this.getIntent(), 141);
                return true;


            case R.id.action_share:
                try {
                    intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.SUBJECT", "Task Tally");
                    String s = "\nLet me recommend you this application\n\n";
                    String app_link = s + "https://play.google.com/store/apps/details?id=com.telberia";
                    // Any failure while building the chooser is ignored and the item still counts
                    // as handled.
                    intent.putExtra("android.intent.extra.TEXT", c_2.n(app_link));
                    this.startActivity(Intent.createChooser(intent, "choose one"));
                } catch (Exception ignored) {
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Request code 120 carries the Google sign-in result; the account's id token is exchanged
        // for a Firebase credential.
        if (requestCode == 120) {

            i_2<GoogleSignInAccount> task = t.W(data);
            //get the signed in account
            try {
                GoogleSignInAccount account = task.n(a.e.a.b.e.n.b.class);
                //noinspection ConstantConditions
                g_2.b(account, "task.getResult(ApiException::class.java)!!");

                Log.d("testing_google", "firebaseAuthWithGoogle:" + account.f);
                String idToken = account.g;
                //noinspection ConstantConditions
                g_2.b(idToken, "account.idToken!!");

                this.firebaseAuthWithGoogle(idToken);
            } catch (a.e.a.b.e.n.b e) {
                // Google Sign In failed
                Log.w("testing_google", "Google sign in failed", e);
            }
        } else if (requestCode == 141 && resultCode == -1) {
            // When settings return RESULT_OK (-1), the activity restarts without animation so the
            // new theme applies from onCreate.
            this.finish();
            this.overridePendingTransition(0, 0);
            this.setIntent(new Intent(this, MainActivity.class));
            this.startActivity(this.getIntent());
            this.overridePendingTransition(0, 0);
        }
    }

    public final void firebaseAuthWithGoogle(String idToken) {

        i0 task;
        s AuthCredential = new s(idToken, null);

        //noinspection KotlinInternalInJava
        g_2.b(AuthCredential, "GoogleAuthProvider.getCredential(idToken, null)");

        FirebaseAuth mAuth = this.auth;
        if (mAuth == null) {
            g_2.g("auth");
            throw null;
        }

        p user = mAuth.f;
        if (user != null) {

            g_2.b(user, "auth.currentUser!!");

            // For a user where L0() holds, the Google credential is linked to the existing account
            // rather than replacing it with a new sign-in.
            if (user.L0()) {

                FirebaseAuth mAuth2 = this.auth;
                if (mAuth2 == null) {
                    g_2.g("auth");
                    throw null;
                }


                p currentUser = mAuth2.f;
                if (currentUser == null) {
                    g_2.e();
                    throw null;
                }


                task = (i0) currentUser.M0(AuthCredential); // link the credential to the current user
                task.c(k_2.a, new LinkCredentialListener<>(this));
                return;
            }
        }

        FirebaseAuth mAuth3 = this.auth;
        if (mAuth3 == null) {
            g_2.g("auth");
            throw null;
        }


        task = (i0) mAuth3.d(AuthCredential);
        w completeListener = new w<>(k_2.a, new a.e.a.b.n.d_2<a.e.c.m.c_2>() {

                    @Override
                    public final void a(i_2<a.e.c.m.c_2> it) {

                        if (it == null) {
                            g_2.f("task");
                            throw null;
                        }

                        if (!it.q()) {
                            Log.w("testing_google", "signInWithCredential:failure", it.l());
                            Toast.makeText(MainActivity.this, "Authentication failed.", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.d("testing_google", "signInWithCredential:success");
                            p user;
                            FirebaseAuth mAuth = MainActivity.this.auth;

                            if (mAuth == null) {
                                g_2.g("auth");
                                throw null;
                            }
                            user = mAuth.f;

                            if (user != null) {
                                AppController.Companion companion = AppController.companion;
                                b0 user2 = (b0) user;
                                // The session saved here includes the uid, which is required
                                // non-null, and the K0() state as text.
                                String profileValue = user2.f.g;

                                //noinspection KotlinInternalInJava
                                String uid = user2.f.e;
                                g_2.b(uid, "user.uid");
                                //noinspection KotlinInternalInJava
                                String profileDetail = user2.f.j;
                                String userState = String.valueOf(user.K0());

                                companion.saveSessionData(new UserData(profileValue, uid, profileDetail, userState));
                            }

                            a.e.a.c.r.c_2 sheet = MainActivity.this.bottomSheet;

                            if (sheet == null) {
                                g_2.g("bottomSheetFragment");
                                throw null;
                            }


                            // Closes the sign-in sheet only on success; a failure shows a toast
                            // and keeps the sheet open.
                            sheet.G0();
                        }

                    }
                });
        // The listener is attached directly to the task, and registered below with the activity's
        // stop callback, so it is dropped when the activity stops and no longer fires into a dead
        // activity.
        task.b.b(completeListener);

        // register the listener with the activity's stop callback
        a.e.a.b.e.n.l.i_2 fragment = LifecycleCallback.c(new a.e.a.b.e.n.l.h_2(this));

        i0.a_2 stopCallback = fragment.k("TaskOnStopCallback", i0.a_2.class);

        if (stopCallback == null) {
            // Created only on first use; later calls reuse the callback stored under the same tag.
            stopCallback = new i0.a_2(fragment);
        }

        synchronized (stopCallback.f) {
            stopCallback.f.add(new WeakReference(completeListener));
        }

        // Starts delivery to the registered listener if the task has already completed.
        task.x();
        //noinspection KotlinInternalInJava
        g_2.b(task, "auth.signInWithCredentia\u2026     }\n\n                }");
    }
}
