/*
 * Resolves the launch intent for the package com.jallanex under Robolectric, opens that activity
 * and checks that it is LoginActivity. It then walks the activity's view tree depth-first into a
 * text listing, prints it, and compares it with the expected login screen.
 */
package com.jallanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jallanex.base.ConferenceApplication;
import com.jallanex.module.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does, against the stub API server, and prints what its first
 * screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheLoginScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ConferenceApplication);
        // getLaunchIntentForPackage gives null when the package declares no launcher activity, and
        // launch.getComponent() then throws NullPointerException.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.jallanex");
        // asSubclass throws ClassCastException if the launcher's class is not an Activity.
        Activity first = Screens.open(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch);
        assertEquals(LoginActivity.class, first.getClass());

        StringBuilder shown = new StringBuilder();
        describe(first.getWindow().getDecorView(), shown);
        System.out.println("First screen, " + first.getClass().getSimpleName() + ":\n" + shown);
        // Lines follow describe's depth-first, child-index order, so reordering views in the
        // layout changes this string.
        assertEquals("[field] Email\n[field] Password\nLogin\nForgot Password?\nSkip\n", shown.toString());
    }

    private static void describe(View view, StringBuilder shown) {
        // Returning before the recursion drops a hidden view's whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // EditText is a TextView subclass, so it is tested first. Otherwise a field would be
        // listed by its typed text, and by nothing when empty. A missing hint appends "null".
        // Buttons are TextViews too, which is why "Login" and "Skip" appear.
        if (view instanceof EditText)
            shown.append("[field] ").append(((EditText) view).getHint()).append('\n');
        else if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            shown.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                describe(((ViewGroup) view).getChildAt(i), shown);
    }
}
