/*
 * Keeps owned purchases in a map keyed by SKU, filled through the package-private addPurchase and
 * read through getPurchase.
 */
package com.garvonix.seasoncamera.googleServices.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases owned by the user, by SKU, as read by IabHelper.
 */
public class Inventory {
    Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    Inventory() {
    }

    /** Returns the purchase of the given SKU, or null when it is not owned. */
    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    void addPurchase(Purchase p) {
        // A second purchase with the same SKU replaces the first.
        mPurchaseMap.put(p.getSku(), p);
    }
}
