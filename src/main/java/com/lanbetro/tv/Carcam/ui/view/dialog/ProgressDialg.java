/*
 * A spinner dialog that the user cannot dismiss; any title set on it is shown as the message
 * instead.
 */
package com.lanbetro.tv.Carcam.ui.view.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog: a spinner and a text.
 */
public class ProgressDialg extends ProgressDialog {

    public ProgressDialg(Context context, String text) {
        super(context);
        setMessage(text);
        setCancelable(false);
    }

    @Override
    public void setTitle(CharSequence title) {
        setMessage(title);
    }
}
