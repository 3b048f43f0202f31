/*
 * Reads and writes values in one private shared-preferences file named by APP_PREFERENCENAME, with
 * Activity and Context overloads that behave the same. Objects are stored as text made by
 * ObjectSerializer.serialize and read back through ObjectSerializer.deserialize, so a stored
 * object must be writable by Java serialization and its class must still load when it is read
 * back. Each write gets a fresh editor and commits it before returning.
 */
package com.jallanex.Utility;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;

public class PreferenceUtility {

    private static final String APP_PREFERENCENAME = "Simplified Infomatics";

    public static SharedPreferences getAppSharedPreference(Activity activity) {
        return activity.getSharedPreferences(APP_PREFERENCENAME, Activity.MODE_PRIVATE);
    }

    public static SharedPreferences getAppSharedPreference(Context activity) {
        return activity.getSharedPreferences(APP_PREFERENCENAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getAppPrefsEditor(Activity activity) {
        return activity.getSharedPreferences(APP_PREFERENCENAME, android.app.Activity.MODE_PRIVATE).edit();
    }

    public static SharedPreferences.Editor getAppPrefsEditor(Context activity) {
        return activity.getSharedPreferences(APP_PREFERENCENAME, android.app.Activity.MODE_PRIVATE).edit();
    }

    /**
     * A null obj stores a null string, which SharedPreferences treats as removing the key. A
     * serialization failure also removes the key; ObjectOutputStream reports an object that isn't
     * Serializable as an IOException.
     */
    public static void saveObjectInAppPreference(Activity activity, Object obj, String key) {
        SharedPreferences.Editor prefsPrivateEditor = PreferenceUtility.getAppPrefsEditor(activity);
        try {
            String objString = null;
            if (obj != null) objString = ObjectSerializer.serialize(obj);
            prefsPrivateEditor.putString(key, objString);
        } catch (IOException e) {
            e.printStackTrace();
            // An object that can't be stored removes the key, so no older value is read as current.
            prefsPrivateEditor.remove(key);
        }
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        prefsPrivateEditor.commit();
    }

    public static void saveObjectInAppPreference(Context activity, Object obj, String key) {
        SharedPreferences.Editor prefsPrivateEditor = PreferenceUtility.getAppPrefsEditor(activity);
        try {
            String objString = null;
            if (obj != null) objString = ObjectSerializer.serialize(obj);
            prefsPrivateEditor.putString(key, objString);
        } catch (IOException e) {
            e.printStackTrace();
            // An object that can't be stored removes the key, so no older value is read as current.
            prefsPrivateEditor.remove(key);
        }
        prefsPrivateEditor.commit();
    }

    /**
     * Returns null when the key is missing, when the stored text can't be read back as an object,
     * or when the object's class can't be found; these failures are only logged.
     */
    public static Object getObjectFromAppPreference(Activity activity, String key) {
        SharedPreferences prefs = PreferenceUtility.getAppSharedPreference(activity);
        String serializedObject = prefs.getString(key, null);
        Object obj = null;
        if (serializedObject != null) {
            try {
                obj = ObjectSerializer.deserialize(serializedObject);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    public static Object getObjectFromAppPreference(Context activity, String key) {
        SharedPreferences prefs = PreferenceUtility.getAppSharedPreference(activity);
        String serializedObject = prefs.getString(key, null);
        Object obj = null;
        if (serializedObject != null) {
            try {
                obj = ObjectSerializer.deserialize(serializedObject);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * The string, int and object keys all share one file, so reusing a key for another type
     * overwrites the earlier value.
     */
    public static void saveStringInPreference(Activity activity, String key, String value) {
        SharedPreferences.Editor prefsPrivateEditor = PreferenceUtility.getAppPrefsEditor(activity);
        prefsPrivateEditor.putString(key, value);
        prefsPrivateEditor.commit();
    }

    /**
     * A missing key yields an empty string, not null.
     */
    public static String getStringFromPreference(Activity activity, String key) {
        return getAppSharedPreference(activity).getString(key, "");
    }


    public static void saveIntegerInPreference(Activity activity, String key, int value) {
        SharedPreferences.Editor prefsPrivateEditor = PreferenceUtility.getAppPrefsEditor(activity);
        prefsPrivateEditor.putInt(key, value);
        prefsPrivateEditor.commit();
    }

    /**
     * A missing key yields 0, which can't be told apart from a stored 0.
     */
    public static int getIntegerFromPreference(Activity activity, String key) {
        return getAppSharedPreference(activity).getInt(key, 0);
    }
}
