package com.prirevik.standin.desktop;

import com.prirevik.greedforglory.dc.billing.AppConfig;
import com.prirevik.greedforglory.dc.model.ServerClient;
import com.prirevik.net.client.Message;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Desktop stand-in for the app store: it lists the products the game offers (the diamond packs and
 * the VIP durations, at the Android store's prices) and declines every purchase, so nothing is ever
 * paid.
 */
public class UnpaidStore implements AppConfig {
    private static final String PREFIX = "com.citybuilder.android.";
    private static final List<String> CONSUMABLES = Arrays.asList(PREFIX + "diamonds1", PREFIX + "diamonds2",
            PREFIX + "diamonds3", PREFIX + "diamonds4", PREFIX + "diamonds5");
    private static final List<String> SUBSCRIPTIONS = Arrays.asList(PREFIX + "vip_30", PREFIX + "vip_90", PREFIX + "vip_180");
    private static final List<String> PRICES = Arrays.asList("$4.99", "$9.99", "$19.99", "$49.99", "$99.99",
            "$7.00", "$14.00", "$21.00");

    @Override
    public List<String> getConsumableSkus() {
        return CONSUMABLES;
    }

    @Override
    public List<String> getSubscriptionSkus() {
        return SUBSCRIPTIONS;
    }

    @Override
    public String getSkuPrefix() {
        return PREFIX;
    }

    @Override
    public String getPrice(String sku) {
        int consumable = CONSUMABLES.indexOf(sku), subscription = SUBSCRIPTIONS.indexOf(sku);
        return consumable >= 0 ? PRICES.get(consumable) : subscription >= 0 ? PRICES.get(CONSUMABLES.size() + subscription) : null;
    }

    @Override
    public int getCount(String sku) {
        int consumable = CONSUMABLES.indexOf(sku);
        return consumable >= 0 ? CONSUMABLE_AMOUNTS[consumable] : -1;
    }

    @Override
    public void initialize(ServerClient serverClient) {
    }

    @Override
    public boolean isBillingAvailable() {
        return true;
    }

    @Override
    public Set<String> getPendingPurchases() {
        return new HashSet<>();
    }

    @Override
    public int purchase(String sku, String payload, String purchaseId) {
        System.out.println("store: purchase of " + sku + " declined, unpaid");
        return -1;
    }

    @Override
    public void onVerificationResponse(Message message) {
    }
}
