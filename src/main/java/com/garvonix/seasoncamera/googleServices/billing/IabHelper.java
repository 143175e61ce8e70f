/*
 * Wraps the IInAppBillingService interface for one-time products. startSetup binds the service and
 * checks support, after which queryInventoryAsync, consumeAsync and launchPurchaseFlow call the
 * bound mService. The two async calls do their blocking binder work on a new worker thread and
 * post the outcome to mHandler on the main looper. The purchase flow starts the buy screen with
 * startIntentSenderForResult and ends when the activity passes the result to handleActivityResult.
 * mAsyncInProgress and mAsyncOperation guard the single running operation: flagStartAsync sets
 * them on the calling thread and flagEndAsync clears them just before each listener runs, so a
 * listener may start the next operation.
 */
package com.garvonix.seasoncamera.googleServices.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * Talks to the in-app billing service (billing API version 3) for one-time ("inapp") products.
 * One operation runs at a time: an operation started while another is in progress throws
 * IllegalStateException until flagEndAsync is called. Every listener is called later on the main
 * thread, never from inside the call that started the operation.
 *
 * Signatures are not verified: the app only has a placeholder key, and purchases are accepted by
 * InApp.verifyDeveloperPayload.
 */
public class IabHelper {
    // Billing response codes
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    // IabHelper error codes
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    /**
     * Local failure codes are negative, which keeps them apart from the service's own codes above
     * when they share one IabResult.
     */
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

    // Keys for the responses from the billing service
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    /**
     * Its value is the PendingIntent for the buy screen, read in launchPurchaseFlow.
     */
    public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    /**
     * This list and the signature list below are parallel: entry i of one belongs to entry i of
     * the other.
     */
    public static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    /**
     * Present while getPurchases has more pages; queryInventory keeps looping until it is absent
     * or empty.
     */
    public static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";

    public static final String ITEM_TYPE_INAPP = "inapp";

    // Debug product that InApp buys in debuggable builds
    static final String TEST_SKU_PURCHASED = "android.test.purchased";

    /**
     * Sent with every service call; setup reports an error when the service does not support this
     * version for inapp items.
     */
    static final int API_VERSION = 3;

    boolean mDebugLog = false;
    String mDebugTag = "IabHelper";

    /**
     * These fields have no lock: flagStartAsync runs on the caller's thread and flagEndAsync on
     * the caller's or the main thread, and the worker threads never touch them.
     */
    boolean mAsyncInProgress = false;
    String mAsyncOperation = "";

    Context mContext;
    /**
     * Null until onServiceConnected and again after a disconnect; every operation other than setup
     * calls it without a null check, so setup must have succeeded first.
     */
    IInAppBillingService mService;
    ServiceConnection mServiceConn;
    /**
     * Bound to the main looper, so every listener runs on the main thread whichever thread posted
     * it.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    // Inventory of the last successful query, for consumeTest
    Inventory mInventory;

    // The purchase flow waiting for its activity result
    int mRequestCode;
    /**
     * Non-null only while a purchase flow waits for its activity result; handleActivityResult
     * clears it, so each flow is answered once.
     */
    OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /**
     * @param base64PublicKey the app's licence key; kept unused, as no signature is verified.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        // Only the application context is kept, so the helper and its service binding do not hold
        // on to the activity passed in.
        mContext = ctx.getApplicationContext();
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * Binds the billing service and checks that it supports in-app products.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        logDebug("Starting in-app billing setup.");
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                logDebug("Billing service disconnected.");
                // Cleared so the dropped binder is not used; with BIND_AUTO_CREATE the system
                // calls onServiceConnected again on reconnect, which sets it anew.
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                logDebug("Billing service connected.");
                // Set before the support check, so mService stays bound even when the check
                // returns a non-OK code.
                mService = IInAppBillingService.Stub.asInterface(service);
                IabResult result;
                try {
                    // Any non-OK code is handed to the listener unchanged as the result's code.
                    int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    if (response == BILLING_RESPONSE_RESULT_OK) {
                        result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.");
                    } else {
                        result = new IabResult(response, "Error checking for billing v3 support.");
                    }
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
                }
                // Posted even though this callback already runs on the main thread, so the
                // listener never runs inside the binding callback.
                postSetupFinished(listener, result);
            }
        };

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // bindService returns false when no matching service can be bound, for example without the
        // store app; onServiceConnected then never fires, so the failure is reported here.
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            postSetupFinished(listener, new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    private void postSetupFinished(final OnIabSetupFinishedListener listener, final IabResult result) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(result);
            }
        });
    }

    /**
     * Reads the owned in-app products on a worker thread.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        // Throws IllegalStateException right here, before any thread starts, if another operation
        // is still flagged.
        flagStartAsync("refresh inventory");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts as success and is replaced only when queryInventory throws, so inv is
                // null exactly when the result is an error.
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                Inventory inv = null;
                try {
                    inv = queryInventory();
                } catch (IabException e) {
                    result = e.getResult();
                }
                final IabResult resultF = result;
                final Inventory invF = inv;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before the listener runs, so the listener may start another
                        // operation at once.
                        flagEndAsync();
                        // A failed refresh keeps the previous inventory for consumeTest.
                        if (invF != null) mInventory = invF;
                        listener.onQueryInventoryFinished(resultF, invF);
                    }
                });
            }
        }).start();
    }

    /**
     * Blocking: makes one getPurchases call per page and merges every page into one Inventory. Any
     * failing page, including one missing either list, fails the whole query, so no partial
     * inventory is returned.
     */
    Inventory queryInventory() throws IabException {
        Inventory inv = new Inventory();
        String continueToken = null;
        try {
            do {
                Bundle ownedItems = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
                int response = getResponseCodeFromBundle(ownedItems);
                logDebug("Owned items response: " + response);
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    throw new IabException(response, "Error refreshing inventory (querying owned items).");
                }
                ArrayList<String> purchaseDataList = ownedItems.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
                ArrayList<String> signatureList = ownedItems.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
                if (purchaseDataList == null || signatureList == null) {
                    throw new IabException(IABHELPER_BAD_RESPONSE, "Bundle returned from getPurchases() doesn't contain required fields.");
                }
                for (int i = 0; i < purchaseDataList.size(); i++) {
                    // signatureList.get(i) relies on both lists having equal length; the Purchase
                    // constructor may throw JSONException, which becomes IABHELPER_BAD_RESPONSE
                    // below.
                    Purchase purchase = new Purchase(ITEM_TYPE_INAPP, purchaseDataList.get(i), signatureList.get(i));
                    logDebug("Owned sku: " + purchase.getSku());
                    inv.addPurchase(purchase);
                }
                // A null or empty token ends the loop; two pages mean two calls, the second one
                // made with the first page's token.
                continueToken = ownedItems.getString(INAPP_CONTINUATION_TOKEN);
            } while (!TextUtils.isEmpty(continueToken));
        } catch (RemoteException e) {
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.", e);
        } catch (JSONException e) {
            throw new IabException(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.", e);
        }
        return inv;
    }

    /**
     * Consumes the purchase on a worker thread; the listener may be null.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        // Same single-operation guard as queryInventoryAsync; it throws before the worker starts.
        flagStartAsync("consume");
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                try {
                    consume(purchase);
                    result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku());
                } catch (IabException e) {
                    result = e.getResult();
                }
                final IabResult resultF = result;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        flagEndAsync();
                        // The listener may be null, as it is from consumeTest; the flag is cleared
                        // either way.
                        if (listener != null) listener.onConsumeFinished(purchase, resultF);
                    }
                });
            }
        }).start();
    }

    /**
     * Blocking: identifies the purchase by its token and turns both non-OK codes and binder
     * failures into IabException.
     */
    void consume(Purchase purchase) throws IabException {
        try {
            logDebug("Consuming sku: " + purchase.getSku());
            int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
            if (response != BILLING_RESPONSE_RESULT_OK) {
                throw new IabException(response, "Error consuming sku " + purchase.getSku());
            }
        } catch (RemoteException e) {
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming. PurchaseInfo: " + purchase, e);
        }
    }

    /**
     * Consumes the debug product "android.test.purchased" when the last inventory query found it
     * owned, so that it can be bought again.
     */
    public void consumeTest() {
        // Null when no inventory query has succeeded yet, or when the test product was not owned
        // at that query.
        Purchase test = mInventory == null ? null : mInventory.getPurchase(TEST_SKU_PURCHASED);
        if (test != null) {
            // Goes through consumeAsync, so it throws IllegalStateException if another operation
            // is running.
            consumeAsync(test, null);
        }
    }

    /**
     * Asks the billing service for the buy intent and starts it; the result comes back through
     * handleActivityResult with the same request code.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   final OnIabPurchaseFinishedListener listener, String extraData) {
        // Unlike the other operations, a successful launch leaves this flag set until
        // handleActivityResult, or an outside flagEndAsync call, clears it.
        flagStartAsync("launchPurchaseFlow");
        IabResult result;
        try {
            logDebug("Constructing buy intent for " + sku);
            // extraData is the developer payload, which the billing service returns later inside
            // the purchase data.
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = getResponseCodeFromBundle(buyIntentBundle);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                result = new IabResult(response, "Unable to buy item");
            } else {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
                // Stored before the buy screen starts, so even a quick result finds the matching
                // request code and listener.
                mRequestCode = requestCode;
                mPurchaseListener = listener;
                // The fill-in Intent is empty and the flag values are all 0, so the pending intent
                // is sent as the service built it.
                act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                return;
            }
        } catch (IntentSender.SendIntentException e) {
            result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
        } catch (RemoteException e) {
            result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
        }
        // Reached only on failure: a non-OK code, or an exception before the buy screen started.
        flagEndAsync();
        postPurchaseFinished(listener, result, null);
    }

    /**
     * Handles the result of the purchase flow. Returns false when the request code is not the one
     * of the pending purchase flow.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or ones that arrive when no flow is pending, go back to
        // the caller and change no state.
        if (mPurchaseListener == null || requestCode != mRequestCode) return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before any result is posted, so a duplicate delivery returns false instead of
        // calling the listener twice.
        mPurchaseListener = null;
        flagEndAsync();

        // The checks run in this order: canceled, then any other non-OK result or missing data,
        // then the service's response code, then the purchase data itself.
        if (resultCode == Activity.RESULT_CANCELED) {
            postPurchaseFinished(listener, new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled."), null);
            return true;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            postPurchaseFinished(listener, new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
            return true;
        }

        // A missing code counts as OK, through getResponseCodeFromBundle.
        int responseCode = getResponseCodeFromBundle(data.getExtras());
        if (responseCode != BILLING_RESPONSE_RESULT_OK) {
            postPurchaseFinished(listener, new IabResult(responseCode, "Problem purchasing item."), null);
            return true;
        }

        String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
        logDebug("Purchase data: " + purchaseData);
        // The signature may be null; only missing purchase data is treated as an error.
        if (purchaseData == null) {
            postPurchaseFinished(listener, new IabResult(IABHELPER_BAD_RESPONSE, "IAB returned null purchase data."), null);
            return true;
        }
        try {
            // Malformed purchase data throws JSONException, which is reported as
            // IABHELPER_BAD_RESPONSE with no purchase.
            Purchase purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, dataSignature);
            postPurchaseFinished(listener, new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } catch (JSONException e) {
            postPurchaseFinished(listener, new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
        }
        return true;
    }

    private void postPurchaseFinished(final OnIabPurchaseFinishedListener listener, final IabResult result,
                                      final Purchase purchase) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onIabPurchaseFinished(result, purchase);
            }
        });
    }

    // A missing response code means OK (billing API v3).
    int getResponseCodeFromBundle(Bundle b) {
        // A null bundle counts as having no code, which means OK.
        Object o = b == null ? null : b.get(RESPONSE_CODE);
        if (o == null) return BILLING_RESPONSE_RESULT_OK;
        // Casting to Number accepts both Integer and Long values, so a Long 0 gives 0; any other
        // type throws ClassCastException.
        return ((Number) o).intValue();
    }

    void flagStartAsync(String operation) {
        // The only check; a second operation fails at once instead of waiting in a queue.
        if (mAsyncInProgress) {
            throw new IllegalStateException("Can't start async operation (" + operation
                    + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        }
        mAsyncOperation = operation;
        mAsyncInProgress = true;
        logDebug("Starting async operation: " + operation);
    }

    /**
     * Public so a caller can release a purchase flow whose activity result never arrives; with
     * nothing running it only resets the fields.
     */
    public void flagEndAsync() {
        logDebug("Ending async operation: " + mAsyncOperation);
        mAsyncOperation = "";
        mAsyncInProgress = false;
    }

    void logDebug(String msg) {
        // Output appears only after enableDebugLogging(true); mDebugLog starts as false.
        if (mDebugLog) Log.d(mDebugTag, msg);
    }
}
