/*
 * Reports whether the device currently has a connected network.
 */
package com.lanbetro.tv.Carcam.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

    /** Whether a network is connected. */
    public static boolean hasNetEx(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and that case counts as not
        // connected.
        return info != null && info.isConnected();
    }
}
