package com.prirevik.greedforglory.dc.billing;

import com.prirevik.greedforglory.client.BuildConfig;
import com.prirevik.greedforglory.client.Market;
import com.prirevik.greedforglory.dc.model.ServerClient;
import com.prirevik.net.client.Message;

import java.util.List;
import java.util.Set;

/**
 * The store the game sells diamonds and VIP time through (GoogleStore or AmazonBillingService, by
 * the market the build targets).
 */
public interface AppConfig {
    Market CURRENT_MARKET = BuildConfig.market;
    /** Diamonds in each consumable pack, in the order of getConsumableSkus. */
    int[] CONSUMABLE_AMOUNTS = {500, 1200, 2500, 6500, 14000};

    List<String> getConsumableSkus();

    List<String> getSubscriptionSkus();

    String getSkuPrefix();

    String getPrice(String sku);

    int getCount(String sku);

    void initialize(ServerClient serverClient);

    boolean isBillingAvailable();

    Set<String> getPendingPurchases();

    int purchase(String sku, String payload, String purchaseId);

    void onVerificationResponse(Message message);
}
