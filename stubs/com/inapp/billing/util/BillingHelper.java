// Stand-in for the in-app billing helper library (the library is not served). It plays a store that
// answers unpaid: products are listed only through offer(), and a purchase of a listed product is
// declined unless a test has called setPaid(true); nothing else sets it. A paid purchase is owned,
// under a token of its own, until it is consumed. Answers come later on the main thread, as the
// store service's do.
package com.inapp.billing.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingHelper {
    private static final Map<String, String> catalogue = new HashMap<String, String>();
    private static final Map<String, Purchase> owned = new HashMap<String, Purchase>();
    private static boolean paid = false;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean busy = false;
    private boolean disposed = false;

    public BillingHelper(Activity activity) {
    }

    /** Lists a product in the store at the given price. */
    public static void offer(String sku, String price) {
        catalogue.put(sku, price);
    }

    /** For tests only: whether purchases are paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** For tests only: an empty, unpaid store. */
    public static void reset() {
        catalogue.clear();
        owned.clear();
        paid = false;
    }

    private void answer(Runnable callback) {
        this.handler.post(new Runnable() {
            public void run() {
                if (!disposed) {
                    callback.run();
                }
            }
        });
    }

    public void startSetup(final SetupFinishedListener listener) {
        answer(new Runnable() {
            public void run() {
                listener.onSetupFinished(new BillingResult(BillingResult.OK));
            }
        });
    }

    public void queryInventory(final boolean details, final List<String> skus, final InventoryListener listener) {
        answer(new Runnable() {
            public void run() {
                List<ProductInfo> products = new ArrayList<ProductInfo>();
                for (String sku : skus) {
                    if (details && catalogue.containsKey(sku)) {
                        products.add(new ProductInfo(sku, catalogue.get(sku)));
                    }
                }
                listener.onInventoryLoaded(new BillingResult(BillingResult.OK), products);
            }
        });
    }

    public void queryOwnedItems(final OwnedItemsListener listener) {
        answer(new Runnable() {
            public void run() {
                listener.onOwnedItemsLoaded(new BillingResult(BillingResult.OK), new ArrayList<Purchase>(owned.values()));
            }
        });
    }

    public boolean isBusy() {
        return this.busy;
    }

    public void launchPurchaseFlow(Activity activity, final String sku, int requestCode, final PurchaseListener listener) {
        this.busy = true;
        answer(new Runnable() {
            public void run() {
                busy = false;
                if (!catalogue.containsKey(sku)) {
                    listener.onPurchaseFinished(new BillingResult(BillingResult.ITEM_UNAVAILABLE), null);
                } else if (owned.containsKey(sku)) {
                    listener.onPurchaseFinished(new BillingResult(BillingResult.ITEM_ALREADY_OWNED), null);
                } else if (!paid) {
                    listener.onPurchaseFinished(new BillingResult(BillingResult.USER_CANCELED), null);
                } else {
                    Purchase purchase = new Purchase(sku, UUID.randomUUID().toString());
                    owned.put(sku, purchase);
                    listener.onPurchaseFinished(new BillingResult(BillingResult.OK), purchase);
                }
            }
        });
    }

    /** The stand-in opens no purchase screen, so no activity result is its own. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void consume(final String sku, final ConsumeListener listener) {
        answer(new Runnable() {
            public void run() {
                int response = owned.remove(sku) != null ? BillingResult.OK : BillingResult.ITEM_NOT_OWNED;
                listener.onConsumeFinished(new BillingResult(response), sku);
            }
        });
    }

    public void dispose() {
        this.disposed = true;
    }
}
