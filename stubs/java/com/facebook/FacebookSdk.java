/*
 * Stand-in for Facebook's SDK (a sign-in and share service that can't be had here): only the
 * members DetailsActivity calls. Nothing is initialised and no sign-in happens.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
