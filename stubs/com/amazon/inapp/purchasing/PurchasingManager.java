// Stand-in for the Amazon in-app purchasing SDK's entry point (the SDK is not served). It plays a
// store that answers unpaid: items are listed only through offer(), and a purchase of a listed item
// fails unless a test has called setPaid(true); nothing else sets it. Each request gets an id of its
// own, and its answer reaches the registered observer later on the main thread, as the SDK's does.
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PurchasingManager {
    private static final Map<String, String> catalogue = new HashMap<String, String>();
    private static final String userId = UUID.randomUUID().toString();
    private static boolean paid = false;
    private static BasePurchasingObserver observer;

    /** Lists an item in the store at the given price. */
    public static void offer(String sku, String price) {
        catalogue.put(sku, price);
    }

    /** For tests only: whether purchases are paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** For tests only: an empty, unpaid store with no observer. */
    public static void reset() {
        catalogue.clear();
        paid = false;
        observer = null;
    }

    public static void registerObserver(BasePurchasingObserver purchasingObserver) {
        observer = purchasingObserver;
    }

    private static void answer(final Runnable callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (observer != null) {
                    callback.run();
                }
            }
        });
    }

    public static String initiateItemDataRequest(final Set<String> skus) {
        answer(new Runnable() {
            public void run() {
                Map<String, Item> items = new HashMap<String, Item>();
                Set<String> unavailable = new HashSet<String>();
                for (String sku : skus) {
                    if (catalogue.containsKey(sku)) {
                        items.put(sku, new Item(sku, catalogue.get(sku)));
                    } else {
                        unavailable.add(sku);
                    }
                }
                ItemDataResponse.ItemDataRequestStatus status = unavailable.isEmpty() ? ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL
                        : ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL_WITH_UNAVAILABLE_SKUS;
                observer.onItemDataResponse(new ItemDataResponse(status, items, unavailable));
            }
        });
        return UUID.randomUUID().toString();
    }

    public static String initiatePurchaseRequest(final String sku) {
        final String requestId = UUID.randomUUID().toString();
        answer(new Runnable() {
            public void run() {
                if (!catalogue.containsKey(sku)) {
                    observer.onPurchaseResponse(new PurchaseResponse(requestId, userId, PurchaseResponse.PurchaseRequestStatus.INVALID_SKU, null));
                } else if (!paid) {
                    observer.onPurchaseResponse(new PurchaseResponse(requestId, userId, PurchaseResponse.PurchaseRequestStatus.FAILED, null));
                } else {
                    Receipt receipt = new Receipt(sku, UUID.randomUUID().toString());
                    observer.onPurchaseResponse(new PurchaseResponse(requestId, userId, PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL, receipt));
                }
            }
        });
        return requestId;
    }
}
