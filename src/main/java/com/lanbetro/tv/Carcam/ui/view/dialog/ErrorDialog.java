/*
 * Shows the given message in the dialog_error layout and lets callers attach click listeners to
 * its two buttons.
 */
package com.lanbetro.tv.Carcam.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanbetro.common.Carcam.R;

/**
 * A message with two buttons: the first confirms, the second cancels.
 */
public class ErrorDialog extends Dialog {
    private final String message;

    /** type: the kind of question; 1 asks to confirm an action. */
    public ErrorDialog(Context context, String message, int type) {
        super(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_error);
        ((TextView) findViewById(R.id.tv_message)).setText(message);
    }

    public void setBtn1Listener(View.OnClickListener listener) {
        // Forces onCreate to run now, so findViewById finds the buttons even before the dialog is
        // shown.
        create();
        findViewById(R.id.btn1).setOnClickListener(listener);
    }

    public void setBtn2Listener(View.OnClickListener listener) {
        create();
        findViewById(R.id.btn2).setOnClickListener(listener);
    }
}
