/*
 * Implements AppConfig on top of an in-app billing helper. initialize fills fallback prices and
 * starts setup; SetupListener then queries inventory for every SKU and marks billing available;
 * purchase launches the flow, and the listener objects built in the fields receive its results.
 * Prices come from the loaded inventory first and the fallback map second. Server verification
 * responses are collected until expectedCount have arrived, then VerificationTask runs on the UI
 * thread. The activity must forward its results to handleActivityResult, and dispose releases the
 * helper.
 */
package com.prirevik.greedforglory.client;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.inapp.billing.util.BillingHelper;
import com.inapp.billing.util.ConsumeListener;
import com.inapp.billing.util.InventoryListener;
import com.inapp.billing.util.OwnedItemsListener;
import com.inapp.billing.util.ProductInfo;
import com.inapp.billing.util.PurchaseListener;
import com.prirevik.net.client.Message;
import com.prirevik.greedforglory.dc.billing.AppConfig;
import com.prirevik.greedforglory.dc.model.ServerClient;
import com.prirevik.greedforglory.battlelog.IAPVerificationResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.acra.ACRA;

public class GoogleStore implements AppConfig {
    static final String LOGGER = GoogleStore.class.getName();
    Activity activity;
    BillingHelper billing;
    /**
     * Order matters, as getCount returns CONSUMABLE_AMOUNTS at the same index and initialize assigns
     * fallback prices by index.
     */
    String[] consumableSkus = {"com.citybuilder.android.diamonds1", "com.citybuilder.android.diamonds2", "com.citybuilder.android.diamonds3", "com.citybuilder.android.diamonds4", "com.citybuilder.android.diamonds5"};
    /**
     * Number of verification responses to wait for; at its starting value of 0, the first response
     * already runs VerificationTask.
     */
    int expectedCount = 0;
    /**
     * Returned directly by getPendingPurchases, so callers see and can change this same set.
     */
    Set<String> ownedSkus = new HashSet();
    OwnedItemsListener ownedItemsListener = new OwnedItemsHandler(this);
    /**
     * Set by SetupListener after a successful setup, and it alone decides isBillingAvailable.
     */
    boolean inventoryLoaded = false;
    InventoryListener inventoryListener = new InventoryHandler(this);
    List<ProductInfo> inventory = new ArrayList();
    String lastPurchaseId = "";
    StoreListener listener;
    private PurchaseListener purchaseListener = new PurchaseFinishedHandler(this);
    String payload = "";
    ServerClient serverClient;
    /**
     * Fallback prices filled by initialize, used when the inventory has no entry for a SKU.
     */
    Map<String, String> prices = new HashMap();
    ConsumeListener consumeListener = new ConsumeHandler(this);
    /**
     * initialize assigns fallback prices to these by index as well.
     */
    String[] subscriptionSkus = {"com.citybuilder.android.vip_30", "com.citybuilder.android.vip_90", "com.citybuilder.android.vip_180"};
    List<IAPVerificationResponse> verifications = new ArrayList();

    public GoogleStore(Activity activity2, StoreListener listener2) {
        this.activity = activity2;
        this.listener = listener2;
    }

    @Override
    public List<String> getConsumableSkus() {
        return Arrays.asList(this.consumableSkus);
    }

    @Override
    public List<String> getSubscriptionSkus() {
        return Arrays.asList(this.subscriptionSkus);
    }

    @Override
    public String getSkuPrefix() {
        return "com.citybuilder.android.";
    }

    @Override
    public String getPrice(String productId) {
        // A price from the loaded inventory wins; a SKU in neither place gives null from the map.
        for (ProductInfo product : this.inventory) {
            if (product.getSku().equals(productId)) {
                return product.getPrice();
            }
        }
        return this.prices.get(productId);
    }

    @Override
    public int getCount(String productId) {
        for (int i = 0; i < this.consumableSkus.length; i++) {
            if (productId.equals(this.consumableSkus[i])) {
                // CONSUMABLE_AMOUNTS holds the amount for the consumable SKU at the same index.
                return CONSUMABLE_AMOUNTS[i];
            }
        }
        // Anything that is not a consumable SKU, including every subscription, gives -1.
        return -1;
    }

    @Override
    public void initialize(ServerClient serverClient2) {
        // Prices are refilled on every call, but the helper is created and setup started only
        // while none exists, that is, before the first call or after dispose.
        this.serverClient = serverClient2;
        this.prices.put(this.consumableSkus[0], "$4.99");
        this.prices.put(this.consumableSkus[1], "$9.99");
        this.prices.put(this.consumableSkus[2], "$19.99");
        this.prices.put(this.consumableSkus[3], "$49.99");
        this.prices.put(this.consumableSkus[4], "$99.99");
        this.prices.put(this.subscriptionSkus[0], "$7.00");
        this.prices.put(this.subscriptionSkus[1], "$14.00");
        this.prices.put(this.subscriptionSkus[2], "$21.00");
        if (this.billing == null) {
            this.billing = new BillingHelper(this.activity);
            this.billing.startSetup(new SetupListener(this));
        }
    }

    @Override
    public void onVerificationResponse(Message message) {
        this.verifications.add((IAPVerificationResponse) message);
        // Every response at or past the expected count queues another VerificationTask, not just
        // the one that reaches the count.
        if (this.verifications.size() >= this.expectedCount) {
            this.activity.runOnUiThread(new VerificationTask(this));
        }
    }

    @Override
    public int purchase(String productId, String payload2, String purchaseId) {
        // Returns -1 when the helper is busy, 1 when the flow was launched, and -2 when launching
        // threw a NullPointerException, which is reported silently to ACRA. The helper must exist,
        // since isBusy is called outside the try.
        if (this.billing.isBusy()) {
            return -1;
        }
        this.payload = payload2;
        this.lastPurchaseId = purchaseId;
        // The purchase ID is committed to the private cbPrefs file under lastPurchaseID before the
        // flow starts.
        SharedPreferences.Editor edit = this.activity.getSharedPreferences("cbPrefs", 0).edit();
        edit.putString("lastPurchaseID", purchaseId);
        edit.commit();
        try {
            this.billing.launchPurchaseFlow(this.activity, productId, 1, this.purchaseListener);
            return 1;
        } catch (NullPointerException e) {
            ACRA.getErrorReporter().handleSilentException(e);
            return -2;
        }
    }

    @Override
    public boolean isBillingAvailable() {
        return this.inventoryLoaded;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false once dispose has cleared the helper or before initialize created it.
        if (this.billing != null) {
            return this.billing.handleActivityResult(requestCode, resultCode, data);
        }
        return false;
    }

    public void dispose() {
        if (this.billing != null) {
            this.billing.dispose();
            this.billing = null;
        }
    }

    @Override
    public Set<String> getPendingPurchases() {
        return this.ownedSkus;
    }
}
