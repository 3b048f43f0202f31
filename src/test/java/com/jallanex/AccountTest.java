/*
 * Exercises login and the account screens reached from it, under Robolectric. Each test drives
 * real activities through the Screens helpers. Those helpers click views, follow the intent the
 * app started next and read the dialogs and toasts that appear. Requests go to the stub API server
 * that Screens starts for the run. serverError briefly swaps that server for one that answers 500,
 * to prove that a failed request ends in the retry dialog.
 */
package com.jallanex;

import static com.jallanex.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.jallanex.dialog.DialogMessage;
import com.jallanex.module.category.DetailsActivity;
import com.jallanex.module.category.HomeActivity;
import com.jallanex.module.login.ForgotActivity;
import com.jallanex.module.login.LoginActivity;
import com.jallanex.module.profile.ChangepassActivity;
import com.jallanex.module.profile.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void logInOpensTheProfileAndStoresTheUser() {
        LoginActivity login = open(LoginActivity.class);
        // Empty fields are refused before the login goes ahead: the email first, then the
        // password, one alert per click. Once both fields are filled, the server's refusal comes
        // back as a toast, not an alert.
        click(login, R.id.btn_login);
        assertEquals("Email is empty", alert());
        type(login, R.id.et_email, "asha@example.com");
        click(login, R.id.btn_login);
        assertEquals("Incorrect Password", alert());
        type(login, R.id.et_password, "wrong");
        click(login, R.id.btn_login);
        assertEquals("Invalid email or password", toast());
        serverError(() -> click(login, R.id.btn_login));
        // getNextStartedActivity takes intents off a queue. Null here means that neither the
        // refused login nor the failed one started a screen.
        assertNull(shadowOf(app()).getNextStartedActivity());

        ProfileActivity profile = login("asha@example.com", "secret1");
        assertEquals("Asha Rao", text(profile, R.id.tv_name));
        assertEquals("asha@example.com", text(profile, R.id.tv_mailid));
        // storedUser reads the "userinfo" preference, so the login saved the user there, not only
        // in memory.
        assertEquals("1", storedUser().user_id);
    }

    @Test
    public void skipEntersAsAVisitor() {
        click(open(LoginActivity.class), R.id.tv_Skip);
        ProfileActivity profile = follow(ProfileActivity.class);
        assertEquals("Welcome", text(profile, R.id.tv_name));
        assertEquals("Visitor", text(profile, R.id.tv_mailid));
        // A visitor has no password to change, so that link keeps its space while hidden. The
        // logout icon gives up its space, and no user is stored.
        assertEquals(View.INVISIBLE, profile.findViewById(R.id.tv_change_pass).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.iv_logout).getVisibility());
        assertNull(storedUser());
    }

    @Test
    public void forgotPasswordChecksTheEmailAndAsksTheServer() {
        click(open(LoginActivity.class), R.id.tv_forgot_pass);
        ForgotActivity forgot = follow(ForgotActivity.class);
        // The address is checked for blank first and then for form, each check with its own alert.
        click(forgot, R.id.tv_sub);
        assertEquals("Email is empty", alert());
        type(forgot, R.id.et_femail, "not-an-email");
        click(forgot, R.id.tv_sub);
        assertEquals("Email is Invalid", alert());
        type(forgot, R.id.et_femail, "nobody@example.com");
        // The failed request must not finish the screen. The next click then reaches the server,
        // which answers with a toast for an unknown address.
        serverError(() -> click(forgot, R.id.tv_sub));
        click(forgot, R.id.tv_sub);
        assertEquals("No account uses nobody@example.com", toast());
        assertFalse(forgot.isFinishing());

        type(forgot, R.id.et_femail, "asha@example.com");
        click(forgot, R.id.tv_sub);
        // A known address returns to LoginActivity with a toast and finishes the forgot screen.
        // Cancel also leads back to LoginActivity.
        follow(LoginActivity.class);
        assertEquals("Password reset instructions were sent to asha@example.com", toast());
        assertTrue(forgot.isFinishing());

        click(open(ForgotActivity.class), R.id.tv_cancel);
        follow(LoginActivity.class);
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() {
        ProfileActivity profile = login("lena@example.com", "secret2");
        click(profile, R.id.tv_change_pass);
        ChangepassActivity change = follow(ChangepassActivity.class);
        click(change, R.id.tv_sub);
        alert();
        type(change, R.id.et_fpass, "fresh2");
        serverError(() -> click(change, R.id.tv_sub));
        click(change, R.id.tv_sub);
        // The screen finishes when the answer arrives on the main looper, not during the click, so
        // the test waits for it.
        await(change::isFinishing);
        assertEquals("Password changed", toast());

        // The old password must now fail and the new one must log in, which shows the server kept
        // the change.
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_email, "lena@example.com");
        type(login, R.id.et_password, "secret2");
        click(login, R.id.btn_login);
        assertEquals("Invalid email or password", toast());
        assertEquals("Lena Vogel", text(login("lena@example.com", "fresh2"), R.id.tv_name));
    }

    /**
     * Only the NEW_TASK and CLEAR_TASK bits are compared, so other flags may also be set. Together
     * those two bits mean the login screen replaces the whole back stack. Both the stored
     * preference and the in-memory user must be cleared.
     */
    private static void assertLoggedOutTo(Intent intent) {
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                intent.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertNull(storedUser());
        assertNull(app().userInfo);
    }

    @Test
    public void logOutFromTheProfileAndFromTheDetails() {
        click(login("asha@example.com", "secret1"), R.id.iv_logout);
        assertLoggedOutTo(nextIntent());

        // home logs in again after the first logout, so the details screen can be reached and
        // logged out from too.
        HomeActivity home = home("India");
        home.<android.widget.ListView>findViewById(R.id.lv_conference).performItemClick(null, 0, 0);
        DetailsActivity details = follow(DetailsActivity.class);
        click(details, R.id.iv_logout);
        assertLoggedOutTo(nextIntent());
    }

    @Test
    public void backOnTheProfileAsksBeforeLeaving() {
        ProfileActivity profile = login("asha@example.com", "secret1");
        profile.onBackPressed();
        DialogMessage dialog = message();
        assertEquals("Do you want to exit?", dialog.tv_message.getText().toString());
        // Back alone does not finish the profile. Only Yes on tv_right does.
        assertFalse(profile.isFinishing());
        dialog.tv_right.performClick();
        assertTrue(profile.isFinishing());
    }

    @Test
    public void failedRequestOffersReloadAndNoConnectionIsSaid() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_email, "asha@example.com");
        type(login, R.id.et_password, "secret1");
        int port = Integer.parseInt(server.baseUrl().replaceAll(".*:(\\d+)/.*", "$1"));
        server.stop();
        try {
            click(login, R.id.btn_login);
            DialogMessage retry = message();
            assertEquals("Reload", retry.tv_right.getText().toString());
        } finally {
            // The server is restarted in finally, so later tests still reach it even if the assert
            // above fails.
            startServer(port);
        }
        // Reload runs the login again, now against the restarted server, and reaches the profile.
        message().tv_right.performClick();
        follow(ProfileActivity.class);

        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow ConnectivityManager is left with no active network. After that, both login
        // and skip refuse with the alert, and skip leaves the login screen open.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(login, R.id.btn_login);
        assertEquals("Please check your Internet Connection", alert());
        LoginActivity offline = open(LoginActivity.class);
        click(offline, R.id.tv_Skip);
        assertEquals("Please check your Internet Connection", alert());
        assertFalse(offline.isFinishing());
    }
}
