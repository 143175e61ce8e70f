/*
 * Shows two buttons. The store button opens a search for the publisher's apps through the store
 * app's own URI scheme and, if no activity handles that scheme, opens the same search as a web
 * page. The close button only dismisses. The activity is kept so the search intents can be started
 * from it.
 */
package com.garvonix.seasoncamera.activity.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.garvonix.seasoncamera.R;

/**
 * Points the user to the maker's other apps in the store, or in the browser when no store app is
 * installed.
 */
public class OtherAppsDialog extends Dialog {

    /**
     * Kept to start the search intents from the activity that showed this dialog.
     */
    private Activity activity;

    public OtherAppsDialog(Activity activity, boolean cancelable) {
        super(activity);
        this.activity = activity;
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_other_apps);

        findViewById(R.id.dialogOtherAppsStoreButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with the store scheme throws ActivityNotFoundException when no
                // installed app handles it, and that exception selects the web fallback.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Garvonix")));
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:Garvonix")));
                }
                // Dismissed right after the launch, so the dialog is already closed when the user
                // comes back to the app.
                dismiss();
            }
        });

        findViewById(R.id.dialogOtherAppsCloseButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
