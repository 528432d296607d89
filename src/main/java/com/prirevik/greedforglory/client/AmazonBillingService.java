/*
 * Sells diamond packs and VIP subscriptions through the in-app purchasing library's
 * PurchasingManager and sends successful receipts to the game server to be checked. The
 * constructor builds the purchase observer. initialize must run next: it registers that observer,
 * keeps the server connection, seeds fallback prices and asks for item data. The item-data
 * response replaces those prices and marks which SKUs can be bought. purchase only starts requests
 * for those SKUs, and a matching purchase response becomes a verification request sent over the
 * saved connection.
 */
package com.prirevik.greedforglory.client;

import android.app.Activity;

import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.ItemDataResponse.ItemDataRequestStatus;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseResponse.PurchaseRequestStatus;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.prirevik.greedforglory.dc.billing.AppConfig;
import com.prirevik.greedforglory.dc.model.ServerClient;
import com.prirevik.greedforglory.battlelog.AmazonVerificationRequest;
import com.prirevik.net.client.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AmazonBillingService implements AppConfig {
    private Activity activity;
    private String[] consumableSkus = new String[]{"com.citybuilder.amazon.diamonds1", "com.citybuilder.amazon.diamonds2", "com.citybuilder.amazon.diamonds3", "com.citybuilder.amazon.diamonds4", "com.citybuilder.amazon.diamonds5"};
    private String gameUserId = "";
    /**
     * SKUs the store returned in its item data and did not list as unavailable; purchase refuses
     * any SKU not in this set.
     */
    private Set<String> itemDataLoaded = new HashSet();
    private boolean itemsLoaded = false;
    private AmazonPurchaseObserver observer;
    private Map<String, String> prices = new HashMap();
    /**
     * Despite the name, this holds the request ids returned by initiatePurchaseRequest, which
     * onPurchaseResponse matches against each response's request id.
     */
    private Set<String> requestedSkus = new HashSet();
    private String serverId = "";
    private ServerClient serverListener;
    private String[] subscriptionSkus = new String[]{"com.citybuilder.amazon.vip_30", "com.citybuilder.amazon.vip_90", "com.citybuilder.amazon.vip_180"};

    public AmazonBillingService(Activity activity) {
        this.activity = activity;
        this.observer = new AmazonPurchaseObserver(activity, this);
    }

    @Override
    public String getSkuPrefix() {
        return "com.citybuilder.amazon.";
    }

    @Override
    public void initialize(ServerClient connection) {
        PurchasingManager.registerObserver(this.observer);
        this.serverListener = connection;
        // Hard-coded prices answer getPrice until the store's item data arrives and overwrites
        // them.
        this.prices.put(this.consumableSkus[0], "$4.99");
        this.prices.put(this.consumableSkus[1], "$9.99");
        this.prices.put(this.consumableSkus[2], "$19.99");
        this.prices.put(this.consumableSkus[3], "$49.99");
        this.prices.put(this.consumableSkus[4], "$99.99");
        this.prices.put(this.subscriptionSkus[0], "$7.00");
        this.prices.put(this.subscriptionSkus[1], "$14.00");
        this.prices.put(this.subscriptionSkus[2], "$21.00");
        List<String> allSkus = new ArrayList();
        Collections.addAll(allSkus, this.consumableSkus);
        Collections.addAll(allSkus, this.subscriptionSkus);
        PurchasingManager.initiateItemDataRequest(new HashSet(allSkus));
    }

    /**
     * Any status other than FAILED counts as loaded, so isBillingAvailable turns true even when
     * some SKUs come back unavailable.
     */
    public void onItemDataResponse(ItemDataResponse response) {
        if (response.getItemDataRequestStatus() != ItemDataRequestStatus.FAILED) {
            for (Item item : response.getItemData().values()) {
                String price = item.getPrice();
                // Prices without a decimal point get cents appended, so "$5" is stored as "$5.00"
                // while "$4.99" stays as it is.
                if (!item.getPrice().contains(".")) {
                    price = price + ".00";
                }
                this.prices.put(item.getSku(), price);
                this.itemDataLoaded.add(item.getSku());
            }
            // Unavailable SKUs are removed after the loop, so a SKU reported both ways ends up not
            // purchasable.
            for (String sku : response.getUnavailableSkus()) {
                this.itemDataLoaded.remove(sku);
            }
            this.itemsLoaded = true;
        }
    }

    @Override
    public void onVerificationResponse(Message message) {
    }

    /**
     * Returns 0 once a request is started and -3 when the SKU has no loaded item data. The user
     * and server ids are kept in single fields, so verification uses the ids from the latest call.
     */
    @Override
    public int purchase(String sku, String gameUserId, String serverId) {
        this.gameUserId = gameUserId;
        this.serverId = serverId;
        if (this.itemDataLoaded.contains(sku)) {
            this.requestedSkus.add(PurchasingManager.initiatePurchaseRequest(sku));
            return 0;
        }
        return -3;
    }

    public void onPurchaseResponse(PurchaseResponse response) {
        // Only successful responses to requests started here are forwarded, with the receipt SKU,
        // token and store user id plus the package name and the ids saved by purchase.
        if (response.getPurchaseRequestStatus() == PurchaseRequestStatus.SUCCESSFUL && this.requestedSkus.contains(response.getRequestId())) {
            AmazonVerificationRequest request = new AmazonVerificationRequest();
            request.sku = response.getReceipt().getSku();
            request.purchaseToken = response.getReceipt().getPurchaseToken();
            request.userId = response.getUserId();
            request.packageName = this.activity.getPackageName();
            request.gameUserId = this.gameUserId;
            request.serverId = this.serverId;
            this.serverListener.send(request);
        }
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
    public String getPrice(String sku) {
        return this.prices.get(sku);
    }

    @Override
    public boolean isBillingAvailable() {
        return this.itemsLoaded;
    }

    @Override
    public Set<String> getPendingPurchases() {
        return null;
    }

    /**
     * Finds the amount by position: the SKU's index in consumableSkus picks the same index in
     * CONSUMABLE_AMOUNTS, so the third diamond SKU reads index 2. Subscriptions and unknown SKUs
     * return -1.
     */
    @Override
    public int getCount(String sku) {
        for (int i = 0; i < this.consumableSkus.length; i++) {
            if (sku.equals(this.consumableSkus[i])) {
                return CONSUMABLE_AMOUNTS[i];
            }
        }
        return -1;
    }
}
