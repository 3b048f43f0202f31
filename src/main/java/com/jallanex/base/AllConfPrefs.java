/*
 * Keeps two values in the app's default shared preferences: a total export count and a purchase
 * flag. One editor is created in the constructor and reused by each save and by clearPref. Each
 * change is committed as soon as it is made.
 */
package com.jallanex.base;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AllConfPrefs {

    public static final String SharedPref_PREFS_NAME = "MSE";
    private ConferenceApplication mContext;
    public SharedPreferences mSharedPreferences;
    public SharedPreferences.Editor mSharedPreferenceEditor;
    public static String SharedPref_Key_TotalExportCount = "TotalExportCount";
    public static String SharedPref_Key_isPurchase = "isPurchase";
    public AllConfPrefs(ConferenceApplication mContext) {
        this.mContext = mContext;
        mSharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        mSharedPreferenceEditor = mSharedPreferences.edit();

    }

    public void saveTotalExportCount(int totalexport_count) {
        mSharedPreferenceEditor.putInt(SharedPref_Key_TotalExportCount, totalexport_count);
        mSharedPreferenceEditor.commit();
    }

    public int getTotalExportCount() {
        // Returns 0 until a count has been saved.
        return mSharedPreferences.getInt(SharedPref_Key_TotalExportCount,0);
    }



    public void savePurchaseItem(boolean purchase_item) {
        mSharedPreferenceEditor.putBoolean(SharedPref_Key_isPurchase, purchase_item);
        mSharedPreferenceEditor.commit();
    }

    public boolean isPurchase() {
        // Returns false until a purchase flag has been saved.
        return mSharedPreferences.getBoolean(SharedPref_Key_isPurchase,false);
    }


    /**
     * clear removes every key in the default preferences file, not only the two this class
     * defines.
     */
    public void clearPref() {
        mSharedPreferenceEditor.clear();
        mSharedPreferenceEditor.commit();
    }


}
