// Stand-in for the Amazon in-app purchasing SDK's answer to a purchase request (the SDK is not served).
package com.amazon.inapp.purchasing;

public class PurchaseResponse {
    /**
     * The SDK's PurchaseRequestStatus also has ALREADY_ENTITLED, which this stub lacks.
     */
    public enum PurchaseRequestStatus {
        SUCCESSFUL, FAILED, INVALID_SKU
    }

    private final String requestId;
    private final String userId;
    private final PurchaseRequestStatus status;
    private final Receipt receipt;

    public PurchaseResponse(String requestId, String userId, PurchaseRequestStatus status, Receipt receipt) {
        this.requestId = requestId;
        this.userId = userId;
        this.status = status;
        this.receipt = receipt;
    }

    public PurchaseRequestStatus getPurchaseRequestStatus() {
        return this.status;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public String getUserId() {
        return this.userId;
    }

    public Receipt getReceipt() {
        return this.receipt;
    }
}
