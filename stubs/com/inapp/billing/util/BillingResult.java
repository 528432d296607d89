// Stand-in for the in-app billing helper library's result of a store call (the library is not
// served). It holds the store's response code; OK is success.
package com.inapp.billing.util;

public class BillingResult {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_UNAVAILABLE = 4;
    public static final int ITEM_ALREADY_OWNED = 7;
    public static final int ITEM_NOT_OWNED = 8;

    private final int response;

    public BillingResult(int response) {
        this.response = response;
    }

    public boolean isSuccess() {
        return this.response == OK;
    }

    @Override
    public String toString() {
        return "BillingResult " + this.response;
    }
}
