/*
 * Wraps an in-app billing helper for a camera app's paid "pro" unlock. The constructor checks
 * Google Play Services, starts the helper's async setup, and on success queries the inventory; the
 * inventory listener stores the result, which the isPurchased/isProVersion checks read, and then
 * fires AppInterface.onComplete. buyProVersion picks a SKU from a discount and hands it to buySku,
 * whose purchase listener reports through the AppBuyInterface given to that call. Debug builds
 * swap in the "android.test.purchased" SKU throughout. destroy() nulls the shared state, so
 * callbacks that are still pending take their early-exit branches.
 */
package com.garvonix.seasoncamera.googleServices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.garvonix.seasoncamera.R;
import com.garvonix.seasoncamera.googleServices.billing.IabHelper;
import com.garvonix.seasoncamera.googleServices.billing.IabResult;
import com.garvonix.seasoncamera.googleServices.billing.Inventory;
import com.garvonix.seasoncamera.googleServices.billing.Purchase;
import com.garvonix.seasoncamera.util.ApplicationUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Holds one billing helper per instance; all listeners below read and write its fields.
 */
public class InApp {
    /**
     * Lifecycle callback for setup: onComplete after the inventory has loaded, onError with one of
     * the ErrorCode strings and a detail message.
     */
    public interface AppInterface{
        void onComplete();
        void onError(String code, String message);
    }
    /**
     * Per-purchase callback; onBuyed's price and currency come from this class, not from the
     * store.
     */
    public interface AppBuyInterface{
        void onCancel(int responseCode, String message);
        void onBuyed(Purchase purchase, Double price, String currency);
        void onError(String code, String message);
    }
    //TEST SKU & PRODUCT:
    private static final String TEST_BUY_PRODUCT_PURCHASED = "android.test.purchased";
    private static final String TEST_BUY_PRODUCT_CANCELED = "android.test.canceled";
    private static final String TEST_BUY_PRODUCT_REFUNDED = "android.test.refunded";
    private static final String TEST_BUY_PRODUCT_UNAVAILABLE = "android.test.item_unavailable";

    //APP SKU &PRODUCT:
    public static final String SKU_PRO = "pro_ver";
    public static final String SKU_PRO_SALE10 = "pro_ver_sale_10";
    public static final String SKU_PRO_SALE15 = "pro_ver_sale";
    public static final String SKU_PRO_SALE30 = "pro_ver_sale_30";
    public static final String SKU_PRO_SALE40 = "pro_ver_sale_40";
    public static final String SKU_PRO_SALE50 = "pro_ver_sale_50";
    /**
     * Lists the same six SKUs that isPurchasedPro and the purchase listener compare against one by
     * one.
     */
    public static final List<String> SKU_PROD = Arrays.asList(
            SKU_PRO, SKU_PRO_SALE10,SKU_PRO_SALE15, SKU_PRO_SALE30,SKU_PRO_SALE40,SKU_PRO_SALE50
    );

    // Debug tag, for logging
    static final String TAG = "Season Camera, In-App";
    // The helper object
    private IabHelper mHelper;
    /**
     * Passed to the IabHelper constructor.
     */
    private final String privateKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    /**
     * Request code given to launchPurchaseFlow; activity results carrying it are handed to the
     * helper through handleActivityResult.
     */
    public final int RC_REQUEST = 99999;
    /**
     * Sent as the developer payload with every purchase.
     */
    private final String APP_PAYLOAD = "YOUR_DEVELOPER_PAYLOAD";
    private Context context = null;
    private Activity activity = null;
    private AppInterface appInterface;
    /**
     * Starts as a no-op so the purchase and consume listeners can call it before any buySku call
     * has supplied a real one; it is replaced on each buySku call and set to null by destroy().
     */
    private AppBuyInterface appBuyInterface = new AppBuyInterface() {
        @Override
        public void onCancel(int responseCode, String message) {}
        @Override
        public void onBuyed(Purchase purchase, Double price, String currency) {}
        @Override
        public void onError(String code, String message) {}
    };
    /**
     * When true, isProVersion returns true regardless of inventory; the purchase listener sets it
     * so a fresh pro purchase counts at once, without querying the inventory again.
     */
    private Boolean forceProVersion = false;
    private String tempPayLoad = "";
    private Inventory inventory = null;
    private Inventory inventoryDetail = null;

    public InApp(Activity activity, Context context, AppInterface iapInterface) {
        this.context = context;
        this.activity = activity;
        this.appInterface = iapInterface;

        // Without Play Services the constructor returns before mHelper is set, so buySku and
        // handleActivityResult later see a null helper and do nothing.
        if(!GoogleUtil.isGooglePlayServicesAvailable(context)){
            Log.d(TAG, "Set Up Error. result: Can not start Google Play");
            Toast.makeText(context, context.getString(R.string.errorGooglePlay), Toast.LENGTH_LONG).show();
            return;
        }
        mHelper = new IabHelper( context, privateKey );

        // Helper debug logging is turned on only for debuggable builds.
        if(ApplicationUtils.isDebuggable(context)){
           mHelper.enableDebugLogging(true);
        }

        if (mHelper == null){
            return;
        }
        // Setup finishes asynchronously; the inventory query is only started from its success
        // branch.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
               public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess()){
                   if (mHelper == null) { // Have we been disposed of in the meantime? If so, quit.
                       // ErrorCode is usable here although declared below: field initializers run
                       // before the constructor body.
                       if(appInterface != null) appInterface.onError(ErrorCode[0], "Have we been disposed of in the meantime");
                       return;
                   }
                   try{
                       // An exception from the query is only logged, so appInterface then gets
                       // neither onComplete nor onError.
                       mHelper.queryInventoryAsync(mGotInventoryListener);
                   }catch (Exception e){
                       Log.d(TAG, "Set Up Error. result: " + e.getMessage());
                   }

                }else {
                    if(appInterface != null) appInterface.onError(ErrorCode[0], result.getMessage() );
                }
            }
         });
    }

    /**
     * Index 0 is used for setup, 1 for inventory queries and 2 for purchases.
     */
    public String[] ErrorCode = {
            "Problem setting up in-app billing",
            "Problem reading Inventory",
            "Problem Buy Item",
            "Error"
    };

    /**
     * Keeps its result in inventoryDetail; the consumeSKU call that follows still works from the
     * inventory field.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryDetailListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory detail finished.");
            if (mHelper == null){
                // Have we been disposed of in the meantime? If so, quit.
                if(appInterface != null) appInterface.onError(ErrorCode[1], "Have we been disposed of in the meantime" );
                return;
            }
            if (result.isFailure()) {
                if(appInterface != null) appInterface.onError(ErrorCode[1], result.getMessage());
                return;
            }
            Log.d(TAG, "Query detail inventory was successful readed.");

            inventoryDetail = inventory;

            consumeSKU();
        }
    };

    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");
            if (mHelper == null){
                // Have we been disposed of in the meantime? If so, quit.
                if(appInterface != null) appInterface.onError(ErrorCode[1], "Have we been disposed of in the meantime" );
                return;
            }
            if (result.isFailure()){
                if(appInterface != null) appInterface.onError(ErrorCode[1], result.getMessage() );
                return;
            }
            Log.d(TAG, "Query inventory was successful readed.");
            // The result is stored before consumeSKU and onComplete run, so both, and any
            // isProVersion call made inside onComplete, see the loaded inventory.
            InApp.this.inventory = inventory;

            consumeSKU();

             appInterface.onComplete();
        }
    };

    /**
     * Debug-only step: if the loaded inventory holds the test purchase, the helper's consumeTest
     * is called; with no inventory loaded yet it returns at once.
     */
    private void consumeSKU(){
        if(inventory == null){
            Log.d("IabHelper", "INVENTORY NULL" );
            return;
        }
        Log.d("IabHelper", "CONSUME START" );

        if(ApplicationUtils.isDebuggable(context)){//TEST BUY
            Log.d("IabHelper", "CONSUME TEST" );
            Purchase test = inventory.getPurchase(TEST_BUY_PRODUCT_PURCHASED);
            if(test != null){
                Log.d("IabHelper", "CONSUMED");
                mHelper.consumeTest();
            }
        }
    }

    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
            if (mHelper == null){
                // Have we been disposed of in the meantime? If so, quit.
                if(appBuyInterface != null) appBuyInterface.onError(ErrorCode[2], result.getMessage() );
                return;
            }
            if (result.isFailure()){
                if(appBuyInterface != null) appBuyInterface.onCancel(result.getResponse(), result.getMessage() );
                return;
            }

            if (!verifyDeveloperPayload(purchase)){
                if(appBuyInterface != null) appBuyInterface.onError(ErrorCode[2], "Error purchasing. Authenticity verification failed." );
                return;
            }

            Log.d(TAG, "Purchase successful." );

            String sku = purchase.getSku();
            // Pro SKUs are not consumed, so they stay in later inventory queries and
            // isPurchasedPro keeps finding them.
            if(sku.equals(SKU_PRO) || sku.equals(SKU_PRO_SALE10) || sku.equals(SKU_PRO_SALE15) || sku.equals(SKU_PRO_SALE30) || sku.equals(SKU_PRO_SALE40) || sku.equals(SKU_PRO_SALE50)){
                forceProVersion = true;

                if(appBuyInterface != null) {
                    // Price in yen by SKU; for example SKU_PRO_SALE30 reports 150.0 and SKU_PRO or
                    // any unmatched pro SKU keeps 210.0.
                    Double price = 210.0;
                    String currency = "JPY";
                    if(sku.equals(SKU_PRO_SALE10)){
                        price = 190.0;
                    }else if(sku.equals(SKU_PRO_SALE15)){
                        price = 175.0;
                    }else if(sku.equals(SKU_PRO_SALE30)){
                        price = 150.0;
                    }else if(sku.equals(SKU_PRO_SALE40)){
                        price = 125.0;
                    }else if(sku.equals(SKU_PRO_SALE50)){
                        price = 105.0;
                    }

                    appBuyInterface.onBuyed(purchase, price, currency);
                }

                return;
            }

            // Any other SKU, such as the debug test SKU, is consumed, and the result is reported
            // from mConsumeFinishedListener.
            try {
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            } catch (Exception e) {
                Log.d(TAG, "Consumption Error. result: " + e.getMessage());
            }
        }
    };

    /**
     * Every branch reports onBuyed with 0.0 "USD", whether the consume succeeded, failed, or the
     * helper was disposed of.
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
            if (mHelper == null){
                if(appBuyInterface != null) {
                    appBuyInterface.onBuyed(purchase, 0.0, "USD");
                }
                return;
            }
            if (result.isSuccess()){
                Log.d(TAG, "Consumption successful. Provisioning." );

                if(appBuyInterface != null) {
                    appBuyInterface.onBuyed(purchase, 0.0, "USD");
                }
            }else{
                Log.d(TAG, "Error while consuming: " + result);

                if(appBuyInterface != null) {
                    appBuyInterface.onBuyed(purchase, 0.0, "USD");
                }
            }
        }
    };



    //PUBLIC METHOD
    public void forceProVersion( boolean force){
        forceProVersion = force;
    }
    /**
     * Checks in order: the force flag, then in debug builds only the test SKU (real pro SKUs are
     * not looked at there), then the six pro SKUs.
     */
    public boolean isProVersion(){
        if(forceProVersion){
            return true;
        }
        if(ApplicationUtils.isDebuggable(context)){
          if(isPurchasedSku(TEST_BUY_PRODUCT_PURCHASED)){
                Log.d(TAG, " DEBUG BUY IS PURCHASED");
                return true;
            }else{
                Log.d(TAG, " DEBUG BUY IS NOT PURCHASED");
                return false;
            }
        }

        return isPurchasedPro();
    }

    public boolean isPurchasedPro(){
        return isPurchasedSku(SKU_PRO)  ||
                isPurchasedSku(SKU_PRO_SALE10)  ||
                isPurchasedSku(SKU_PRO_SALE15)  ||
                isPurchasedSku(SKU_PRO_SALE30)  ||
                isPurchasedSku(SKU_PRO_SALE40)  ||
                isPurchasedSku(SKU_PRO_SALE50);
    }

    /**
     * Returns false until the first inventory query has succeeded, and again after destroy().
     */
    public boolean isPurchasedSku(String sku){
        if(inventory == null){
            return false;
        }

        Purchase pro = inventory.getPurchase(sku);
        return pro != null;
    }

    /**
     * The callback is stored before the guards, so even a call that returns early replaces the
     * previous appBuyInterface.
     */
    public void buySku(AppBuyInterface buyInterfaceProcess, String sku ){
        appBuyInterface = buyInterfaceProcess;

        if(activity == null  || mHelper == null ){
            return;
        }

        if(!GoogleUtil.isGooglePlayServicesAvailable(context)){
            Log.d(TAG, "Set Up Error. result: No Google Play Services");
            Toast.makeText(context, context.getString(R.string.errorGooglePlay), Toast.LENGTH_LONG).show();
            return;
        }

        // Called before every purchase launch, before the try block.
        mHelper.flagEndAsync();
        try {
            mHelper.launchPurchaseFlow(activity, sku, RC_REQUEST, mPurchaseFinishedListener, APP_PAYLOAD);
        } catch (Exception e) {
            // Only a toast is shown here; appBuyInterface receives no callback for a failed
            // launch.
            Toast.makeText(context, "CANNOT LAUNCH PAID PROCESS", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The context parameter shadows the field, so the debug check and the toasts use the caller's
     * context.
     */
    public void buyProVersion(Context context, AppBuyInterface buyInterfaceProcess, int discount ){
        String sku = SKU_PRO;
        int valueDiscount = discount;

        // Debug builds ignore the discount and always buy the test SKU.
        if(ApplicationUtils.isDebuggable(context)){
            Toast.makeText(context, "DEBUG BUY. DISCOUNT: "+valueDiscount, Toast.LENGTH_SHORT).show();
            sku = TEST_BUY_PRODUCT_PURCHASED;
            // An already-owned test purchase is consumed first, and buySku runs in the consume
            // callback; the return below keeps buySku from also running straight away.
            if(isPurchasedSku(TEST_BUY_PRODUCT_PURCHASED)){
                try {
                    mHelper.consumeAsync(
                            inventory.getPurchase(TEST_BUY_PRODUCT_PURCHASED),
                            new IabHelper.OnConsumeFinishedListener() {
                                @Override
                                public void onConsumeFinished(Purchase purchase, IabResult result) {
                                  buySku(buyInterfaceProcess, TEST_BUY_PRODUCT_PURCHASED);
                                }
                            });
                } catch (Exception e) {
                    Toast.makeText(context, "CANNOT LAUNCH PAID PROCESS", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }else{
            // Only 10, 15, 30, 40 and 50 map to sale SKUs; any other value, for example 20 or 0,
            // keeps SKU_PRO.
            switch (valueDiscount){
                case 10:
                    sku = SKU_PRO_SALE10;
                    break;
                case 15:
                    sku = SKU_PRO_SALE15;
                    break;
                case 30:
                    sku = SKU_PRO_SALE30;
                    break;
                case 40:
                    sku = SKU_PRO_SALE40;
                    break;
                case 50:
                    sku = SKU_PRO_SALE50;
                    break;
            };
        }

        buySku(buyInterfaceProcess, sku);
    }

    /**
     * Returns false when there is no helper, so the caller handles the result itself; otherwise
     * returns the helper's answer.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (mHelper == null) return false;
        return mHelper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * After this, pending listeners find mHelper null and take their early-return branches; with
     * both callbacks null they report nothing.
     */
    public void destroy() {
        appInterface = null;
        appBuyInterface = null;
        inventory = null;
        mHelper = null;
        activity = null;
        context = null;
    }
    //END: PUBLIC METHOD

    /** Developer payload check; every purchase is accepted. */
    private boolean verifyDeveloperPayload(Purchase p) {
        // Returns true for any purchase, so the purchase listener never takes its
        // verification-failed branch.
        return true;
    }
}
