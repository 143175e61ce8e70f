/*
 * Wraps a billing response code and its message; isSuccess compares the code with IabHelper's OK
 * constant, and isFailure is its negation.
 */
package com.garvonix.seasoncamera.googleServices.billing;

/**
 * Result of an in-app billing operation: a response code (0 is success, the other values are the
 * billing API's codes or IabHelper's own negative codes) and a message.
 */
public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public int getResponse() { return mResponse; }

    public String getMessage() { return mMessage; }

    /**
     * Success depends on the code alone. Any code other than OK counts as a failure, whatever the
     * message says.
     */
    public boolean isSuccess() { return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK; }

    public boolean isFailure() { return !isSuccess(); }

    public String toString() { return "IabResult: " + mMessage + " (response: " + mResponse + ")"; }
}
