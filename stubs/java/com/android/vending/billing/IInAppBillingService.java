// Stand-in for the Play Store's in-app billing AIDL interface (IInAppBillingService): the device has no Play Store; it owns nothing and refuses every purchase.
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Only the calls IabHelper makes. Response codes and bundle keys are those of billing API v3.
 */
public interface IInAppBillingService {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                        String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type,
                        String continuationToken) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    /**
     * The stand-in service. Nothing is owned unless a test calls addOwnedSkuForTest; every
     * purchase is refused with USER_CANCELED (1) and no BUY_INTENT.
     */
    class Stub implements IInAppBillingService {
        private static final int RESULT_OK = 0;
        private static final int RESULT_USER_CANCELED = 1;
        private static final int RESULT_ITEM_NOT_OWNED = 8;

        private static final Stub INSTANCE = new Stub();

        // Owned SKU -> purchase token; changed only by tests and by consumePurchase
        private static final Map<String, String> owned = new LinkedHashMap<String, String>();

        /** Hands back the stand-in service, whatever the binder (null under Robolectric). */
        public static IInAppBillingService asInterface(IBinder obj) {
            return INSTANCE;
        }

        /** For tests only: the SKU becomes owned. */
        public static synchronized void addOwnedSkuForTest(String sku) {
            owned.put(sku, "token." + sku);
        }

        /** For tests only: nothing is owned any more. */
        public static synchronized void clearForTest() {
            owned.clear();
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            // This stub always answers 0 whatever the API version or type, where the Play Store
            // answers per version and item type.
            return RESULT_OK;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                   String developerPayload) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
            return bundle;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type,
                                   String continuationToken) {
            ArrayList<String> skus = new ArrayList<String>();
            ArrayList<String> data = new ArrayList<String>();
            ArrayList<String> signatures = new ArrayList<String>();
            // The type and continuationToken are ignored, so every owned SKU comes back in one
            // page with no INAPP_CONTINUATION_TOKEN. Each signature is a fixed string, where Play
            // signs each purchase's data.
            synchronized (Stub.class) {
                for (Map.Entry<String, String> e : owned.entrySet()) {
                    skus.add(e.getKey());
                    data.add("{\"orderId\":" + JSONObject.quote("stand-in." + e.getKey())
                            + ",\"packageName\":" + JSONObject.quote(packageName)
                            + ",\"productId\":" + JSONObject.quote(e.getKey())
                            + ",\"purchaseTime\":0,\"purchaseState\":0"
                            + ",\"purchaseToken\":" + JSONObject.quote(e.getValue()) + "}");
                    signatures.add("stand-in-signature");
                }
            }
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", RESULT_OK);
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return bundle;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            synchronized (Stub.class) {
                for (Map.Entry<String, String> e : owned.entrySet()) {
                    if (e.getValue().equals(purchaseToken)) {
                        owned.remove(e.getKey());
                        return RESULT_OK;
                    }
                }
            }
            return RESULT_ITEM_NOT_OWNED;
        }
    }
}
