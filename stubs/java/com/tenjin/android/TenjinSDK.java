// Stand-in for the Tenjin attribution SDK (attribution service, not served by any registry): logs only.
package com.tenjin.android;

import android.content.Context;
import android.util.Log;

public class TenjinSDK {
    private static final String TAG = "TenjinSDK";
    private static TenjinSDK instance = null;

    private TenjinSDK() {
    }

    /**
     * Context and apiKey are ignored; the Tenjin SDK uses the key to identify the app.
     */
    public static TenjinSDK getInstance(Context context, String apiKey) {
        if (instance == null)
            instance = new TenjinSDK();
        return instance;
    }

    public void connect() {
        Log.d(TAG, "connect");
    }

    public void transaction(String productName, String currencyCode, int quantity, double unitPrice, String purchaseData, String dataSignature) {
        Log.d(TAG, "transaction: " + productName + " " + quantity + " x " + unitPrice + " " + currencyCode);
    }
}
