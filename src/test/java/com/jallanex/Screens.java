package com.jallanex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jallanex.Utility.PreferenceUtility;
import com.jallanex.base.ConferenceApplication;
import com.jallanex.dialog.DialogMessage;
import com.jallanex.dialog.DialogPopUp;
import com.jallanex.dto.UserInfo;
import com.jallanex.module.category.HomeActivity;
import com.jallanex.module.login.LoginActivity;
import com.jallanex.module.profile.ProfileActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.function.Supplier;

import stubserver.StubApiServer;

/**
 * Drives the app's screens as a user would, against one stub API server for the whole run.
 */
public class Screens {

    static StubApiServer server;

    static {
        startServer(0);
        System.setProperty("conference.api.url", server.baseUrl());
    }

    static void startServer(int port) {
        try {
            server = new StubApiServer(port);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static ConferenceApplication app() {
        return (ConferenceApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * The user stored under the "userinfo" preference, read back as the app stores it.
     */
    public static UserInfo storedUser() {
        return (UserInfo) PreferenceUtility.getObjectFromAppPreference(app(), "userinfo");
    }

    /**
     * Runs the main looper until the value is there (not null, not false): Retrofit's answers
     * arrive on it.
     */
    public static <T> T await(Supplier<T> value) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null && !Boolean.FALSE.equals(result)) return result;
            if (System.currentTimeMillis() > end) throw new AssertionError("the screen did not change");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the main looper until no progress HUD shows: every request has had its answer.
     */
    public static void awaitAnswers() {
        await(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(dialog -> dialog.getClass() == Dialog.class && dialog.isShowing()));
    }

    /**
     * Runs the step while the API answers every request with HTTP 500, until the requests have
     * their answers: they must end in the retry dialog, which is then closed.
     */
    public static <T> T serverError(Supplier<T> step) {
        int port = Integer.parseInt(server.baseUrl().replaceAll(".*:(\\d+)/.*", "$1"));
        server.stop();
        HttpServer failing;
        try {
            failing = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            T result = step.get();
            awaitAnswers();
            assertEquals("Reload", message().tv_right.getText().toString());
            for (Dialog dialog : ShadowDialog.getShownDialogs())
                if (dialog instanceof DialogMessage) dialog.dismiss();
            return result;
        } finally {
            failing.stop(0);
            startServer(port);
        }
    }

    public static void serverError(Runnable step) {
        serverError(() -> {
            step.run();
            return null;
        });
    }

    public static <A extends Activity> A open(Class<A> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static <A extends Activity> A open(Class<A> screen) {
        return open(screen, new Intent(app(), screen));
    }

    public static Intent nextIntent() {
        return await(() -> shadowOf(app()).getNextStartedActivity());
    }

    /**
     * Opens the screen the app started next, with the intent it started it with.
     */
    public static <A extends Activity> A follow(Class<A> expected) {
        Intent intent = nextIntent();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(expected, intent);
    }

    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static <D extends Dialog> D showing(Class<D> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--)
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) return type.cast(dialogs.get(i));
        return null;
    }

    public static DialogMessage message() {
        return await(() -> showing(DialogMessage.class));
    }

    public static String alert() {
        DialogMessage dialog = message();
        String text = dialog.tv_message.getText().toString().trim();
        dialog.dismiss();
        return text;
    }

    /**
     * The latest toast, once: the next call waits for a new one.
     */
    public static String toast() {
        String text = await(ShadowToast::getTextOfLatestToast);
        ShadowToast.reset();
        return text;
    }

    /**
     * Picks the named row of the picker that is open.
     */
    public static void pick(String name) {
        ListView list = await(() -> showing(DialogPopUp.class)).lv_popupList;
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i).equals(name)) {
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        throw new AssertionError(name + " is not in the picker");
    }

    public static int rows(HomeActivity home) {
        ListView list = home.findViewById(R.id.lv_conference);
        return list.getAdapter().getCount();
    }

    public static ProfileActivity login(String email, String password) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        return follow(ProfileActivity.class);
    }

    /**
     * Logs in, picks the country on the profile and saves: the home list of that country.
     */
    public static HomeActivity home(String country) {
        ProfileActivity profile = login("asha@example.com", "secret1");
        click(profile, R.id.dd_country);
        pick(country);
        click(profile, R.id.tv_save);
        HomeActivity home = follow(HomeActivity.class);
        await(() -> rows(home) > 0);
        return home;
    }
}
