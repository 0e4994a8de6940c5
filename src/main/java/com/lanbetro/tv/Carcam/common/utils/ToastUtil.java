/*
 * Shows short toasts from a string resource or plain text. Like any Toast, they must be created on
 * a thread with a Looper, normally the main thread.
 */
package com.lanbetro.tv.Carcam.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void getShortToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void getShortToastByString(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
