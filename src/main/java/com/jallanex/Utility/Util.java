/*
 * Gathers the static helpers the screens call directly. The class keeps no state apart from the
 * log tag, so the calls need no order. Each dialog helper gets a DialogMessage from
 * DialogMessage.showDialog and then sets its text and buttons. Where Yes or Reload must do more
 * than close the dialog, the helper also replaces the click listener on the right button.
 * Preference writes and removals go through PreferenceUtility, and the keyboard helpers ask the
 * activity for its input method service.
 */
package com.jallanex.Utility;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.jallanex.dialog.DialogMessage;
import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * Helpers shared by the screens: connectivity, toasts and dialogs, the progress HUD, input checks,
 * the stored user and the soft keyboard.
 */
public class Util {

    /**
     * Every showLog line goes out under this one tag. The caller's own tag is put in front of the
     * message instead.
     */
    private static final String TAG = "Conference";

    public static boolean isMobileInternetOn(Context context) {
        // When there is no active network, getActiveNetworkInfo gives null, and that counts as
        // offline rather than throwing.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A message with a single Ok button that closes it.
     */
    public static void showAlert(Activity activity, String message) {
        DialogMessage dialog = DialogMessage.showDialog(activity);
        dialog.setMessage(message);
        dialog.setLeftButton("Ok", true);
        dialog.setRightButton("", false);
    }

    /**
     * Asks to leave the screen: Yes finishes the activity, No only closes the dialog.
     */
    public static void showDailog(final Activity activity, String message) {
        final DialogMessage dialog = DialogMessage.showDialog(activity);
        dialog.setMessage(message);
        dialog.setLeftButton("No", true);
        dialog.setRightButton("Yes", true);
        // setOnClickListener replaces any listener the dialog had put on tv_right, so Yes both
        // closes the dialog and finishes the activity.
        dialog.tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so it is closed before the activity that owns its
                // window finishes.
                dialog.dismiss();
                activity.finish();
            }
        });
    }

    /**
     * The retry dialog after a failed request: Reload runs the task again, Exit only closes it.
     */
    public static void ReloadTask(Activity activity, String message, final Runnable task) {
        final DialogMessage dialog = DialogMessage.showDialog(activity);
        // setServiceMessage sets the dialog's own text and buttons, and the tests find "Reload" on
        // its right button.
        dialog.setServiceMessage();
        dialog.tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the task runs, so whatever the task shows next is not
                // covered by it.
                dialog.dismiss();
                task.run();
            }
        });
    }

    /**
     * An empty label shows the app's loading text.
     */
    public static KProgressHUD showProgressHud(Activity activity, String label) {
        // A null label throws at isEmpty, so callers pass "" to get the default text. The HUD is
        // already showing when it is returned, and the caller keeps it for dismissProgress.
        return KProgressHUD.create(activity)
                .setLabel(label.isEmpty() ? AppConstant.LOADING_TEXT : label)
                .show();
    }

    public static void dismissProgress(KProgressHUD hud) {
        // A null HUD or one already hidden is skipped, so every answer path can call this, even
        // one where no HUD was made.
        if (hud != null && hud.isShowing())
            hud.dismiss();
    }

    public static void showLog(String tag, String message) {
        // The caller's tag is a prefix, not the Log tag. For example, showLog("Login: ", "ok")
        // logs "Login: ok" under "Conference".
        Log.d(TAG, tag + message);
    }

    public static String stripHtml(String html) {
        // fromHtml turns markup and entities into plain text, and trim drops the line breaks that
        // block tags leave behind. For example, "<p>Hi &amp; bye</p>" gives "Hi & bye".
        return Html.fromHtml(html).toString().trim();
    }

    public static boolean HasNoblanks(EditText editText) {
        // Text made only of spaces counts as blank here, so it gives false.
        return checkEmptyString(editText.getText().toString());
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * True when the text holds something besides spaces.
     */
    public static boolean checkEmptyString(String text) {
        // A null text gives false instead of an exception.
        return text != null && !text.trim().isEmpty();
    }

    public static void setPreference(Context context, String key, Object value) {
        // PreferenceUtility takes the value before the key, which is the reverse of this method's
        // argument order.
        PreferenceUtility.saveObjectInAppPreference(context, value, key);
    }

    public static void removePreference(Context context, String key) {
        // commit writes synchronously, so a read made right after this call already finds the key
        // gone.
        PreferenceUtility.getAppPrefsEditor(context).remove(key).commit();
    }

    public static void hideKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyBoard(EditText editText, Activity activity) {
        // showSoftInput acts on the view that holds focus, so focus is requested first.
        // SHOW_IMPLICIT lets the system decline to show the keyboard.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
