package com.prirevik.standin.desktop;

import com.prirevik.greedforglory.dc.billing.AppConfig;
import com.prirevik.greedforglory.dc.model.ServerClient;
import com.prirevik.net.client.Message;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Desktop stand-in for the app store: it offers nothing, billing is never available, and every
 * purchase is declined, so nothing is ever paid.
 */
public class UnpaidStore implements AppConfig {
    @Override
    public List<String> getConsumableSkus() {
        return new ArrayList<>();
    }

    @Override
    public List<String> getSubscriptionSkus() {
        return new ArrayList<>();
    }

    @Override
    public String getSkuPrefix() {
        return "";
    }

    @Override
    public String getPrice(String sku) {
        return null;
    }

    @Override
    public int getCount(String sku) {
        return -1;
    }

    @Override
    public void initialize(ServerClient serverClient) {
    }

    @Override
    public boolean isBillingAvailable() {
        return false;
    }

    @Override
    public Set<String> getPendingPurchases() {
        return new HashSet<>();
    }

    @Override
    public int purchase(String sku, String payload, String purchaseId) {
        return -1;
    }

    @Override
    public void onVerificationResponse(Message message) {
    }
}
