package com.lanbetro.tv.Carcam.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The user's account as the sign-in stored it. Sign-in itself is a service of the maker that this app does
 * not hold: only a sign-in writes these settings.
 */
public class PreferencesUtil {
    public static final String KEY_LOGINED = "logined";
    public static final String KEY_USER_ID = "user_id";
    private final SharedPreferences preferences;

    public PreferencesUtil(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean ifUserIsLogined() {
        return preferences.getBoolean(KEY_LOGINED, false);
    }

    /** The signed-in user, "" when none. */
    public String getUserId() {
        return preferences.getString(KEY_USER_ID, "");
    }
}
