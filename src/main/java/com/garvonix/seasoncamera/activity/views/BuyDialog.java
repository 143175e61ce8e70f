/*
 * Shows a purchase offer and reports the user's choice through DialogCallBackInterface: buyOne
 * with the discount percentage, viewReward, or cancel. The discount (30 or 0) and the trial flag
 * are fixed in the constructor and only read when onCreate wires up the layout's buttons. Buy and
 * close dismiss the dialog before calling back, while the reward button leaves it open for the
 * caller to close.
 */
package com.garvonix.seasoncamera.activity.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.garvonix.seasoncamera.R;
import com.garvonix.seasoncamera.util.ApplicationUtils;

/**
 * Offers the pro version: one buy button (30% off inside the discount period) and a reward video
 * for a timed trial. While the trial is active the reward button is hidden.
 */
public class BuyDialog extends Dialog {

    /**
     * Implemented by the showing activity; every method is called from a click or cancel handler
     * on the main thread.
     */
    public interface DialogCallBackInterface {
        public void buyOne(int discount);

        public void viewReward();

        public void cancel();
    }

    private DialogCallBackInterface callBack;
    private boolean trialActive;
    private int discount;

    public BuyDialog(Activity activity, boolean cancelable, boolean trialActive, DialogCallBackInterface callBack) {
        super(activity);
        this.callBack = callBack;
        this.trialActive = trialActive;
        // Read only once, so a dialog left open keeps the price it first showed even if the period
        // ends meanwhile.
        this.discount = ApplicationUtils.insideDiscountPeriod(activity) ? 30 : 0;
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_buy);

        Button buyButton = (Button) findViewById(R.id.dialogBuyButton);
        // Only the label changes; with no discount the layout's own text stays.
        if (discount > 0) {
            buyButton.setText(R.string.dialogBuyDiscountButton);
        }
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The same field drives the label above, so the caller gets the discount the user
                // actually saw.
                callBack.buyOne(discount);
            }
        });

        // Dismissed by the caller once the video is watched to the end.
        Button rewardButton = findViewById(R.id.dialogBuyRewardButton);
        TextView trialText = findViewById(R.id.dialogBuyTrialText);
        if (trialActive) {
            // GONE takes the button out of the layout entirely; it then gets no listener because
            // it cannot be pressed.
            rewardButton.setVisibility(View.GONE);
            trialText.setVisibility(View.VISIBLE);
        } else {
            rewardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.viewReward();
                }
            });
        }

        findViewById(R.id.dialogBuyCloseButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // dismiss() does not fire the cancel listener below, so cancel is reported here
                // explicitly and only once.
                callBack.cancel();
            }
        });

        // Covers Back and outside touches when cancelable was true; with cancelable false this
        // never fires.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callBack.cancel();
            }
        });
    }
}
