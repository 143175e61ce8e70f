/*
 * Parses the purchase JSON once, in the constructor. The raw text and the signature are kept
 * unchanged, and the SKU and token are pulled out for the getters.
 */
package com.garvonix.seasoncamera.googleServices.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An in-app purchase as the billing service reports it: the purchase JSON and its signature.
 */
public class Purchase {
    String mItemType;
    String mSku;
    String mToken;
    String mOriginalJson;
    String mSignature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        // Invalid JSON throws JSONException here, so no Purchase object is ever built from data
        // that cannot be parsed.
        JSONObject o = new JSONObject(mOriginalJson);
        mSku = o.optString("productId");
        // The "token" key is preferred and "purchaseToken" is the fallback; when both are missing,
        // optString gives an empty string.
        mToken = o.optString("token", o.optString("purchaseToken"));
        mSignature = signature;
    }

    public String getSku() { return mSku; }

    public String getToken() { return mToken; }

    public String getOriginalJson() { return mOriginalJson; }

    public String getSignature() { return mSignature; }

    @Override
    public String toString() { return "PurchaseInfo(type:" + mItemType + "):" + mOriginalJson; }
}
