/*
 * Launches MainActivity with no signed-in user and checks for three bottom navigation items and a
 * showing sign-in bottom sheet. It then prints one report built from the action bar title, the tab
 * titles and the visible texts of both the activity window and the sheet's own dialog window, and
 * requires the guest option to be among them. Last, it draws the activity's view tree into a 480
 * by 800 bitmap saved as a PNG.
 */
package com.telberia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Starts the app as Android would, prints what the screen shows and saves it as a PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Test
    public void startsWithThreeTabsAndTheSignInSheet() throws Exception {
        // FirebaseAuth.getInstance() returns one shared instance, so signing out first makes the
        // activity start with no user whatever ran before.
        FirebaseAuth.getInstance().signOut();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets work posted to the main thread during startup run before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();

        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        assertEquals(3, nav.getMenu().size());
        assertTrue(activity.bottomSheet.getDialog().isShowing());

        StringBuilder screen = new StringBuilder("Title: " + activity.getSupportActionBar().getTitle() + "\nTabs:");
        for (int i = 0; i < nav.getMenu().size(); i++) {
            screen.append(" [").append(nav.getMenu().getItem(i).getTitle()).append("]");
        }
        screen.append("\nScreen texts:");
        texts(activity.getWindow().getDecorView(), screen);
        screen.append("\nSign-in sheet:");
        // The sheet is a dialog with a window of its own, so the walk over the activity's decor
        // view never reaches its texts.
        texts(activity.bottomSheet.getDialog().getWindow().getDecorView(), screen);
        System.out.println(screen);
        assertTrue(screen.toString().contains("Continue as guest"));

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", "main-screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
    }

    /**
     * Walks depth-first in child order, and a view that is not VISIBLE is skipped along with all
     * its children. For a visible layout holding a gone label and a text "Ready", only " [Ready]"
     * is appended.
     */
    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append("]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
