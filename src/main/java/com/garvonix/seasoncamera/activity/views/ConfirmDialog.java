/*
 * Shows a title, a message and up to two buttons built from the constructor arguments, which are
 * only held until onCreate can put them on the inflated layout. The positive and negative buttons
 * each dismiss first and then call accept or cancel on the callback. Back or an outside touch goes
 * through the cancel listener instead. Each path therefore reports exactly one result, and a
 * negative press looks the same to the caller as Back.
 */
package com.garvonix.seasoncamera.activity.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.garvonix.seasoncamera.R;

/**
 * Question with a positive and an optional negative button. A null negative text hides that
 * button. Cancelling by Back or a touch outside (when cancelable) reports cancel().
 */
public class ConfirmDialog extends Dialog {

    public interface onDialogCallBackInterface {
        public void accept();

        public void cancel();
    }

    /**
     * The values wait in fields because the views they fill do not exist before setContentView in
     * onCreate.
     */
    private onDialogCallBackInterface callBack;
    private CharSequence title;
    private CharSequence message;
    private CharSequence positive;
    private CharSequence negative;

    public ConfirmDialog(Context context, boolean cancelable, onDialogCallBackInterface callBack,
                         CharSequence title, CharSequence message, CharSequence positive, CharSequence negative) {
        super(context);
        this.callBack = callBack;
        this.title = title;
        this.message = message;
        this.positive = positive;
        this.negative = negative;
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, since requesting a window feature after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);

        ((TextView) findViewById(R.id.dialogConfirmTitle)).setText(title);
        ((TextView) findViewById(R.id.dialogConfirmMessage)).setText(message);

        Button positiveButton = (Button) findViewById(R.id.dialogConfirmPositiveButton);
        positiveButton.setText(positive);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already gone from the screen when accept
                // runs.
                dismiss();
                callBack.accept();
            }
        });

        Button negativeButton = (Button) findViewById(R.id.dialogConfirmNegativeButton);
        // A hidden negative button gets no listener, so cancel can then come only from Back or an
        // outside touch, and only if cancelable was true.
        if (negative == null) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setText(negative);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Reported as cancel, the same as Back, so callers cannot tell the two apart.
                    callBack.cancel();
                }
            });
        }

        // dismiss() in the button handlers does not trigger this listener, so a button press never
        // reports twice.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callBack.cancel();
            }
        });
    }
}
