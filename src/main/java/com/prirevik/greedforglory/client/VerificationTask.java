package com.prirevik.greedforglory.client;

import java.util.ArrayList;

class VerificationTask implements Runnable {
    final GoogleStore store;

    VerificationTask(GoogleStore store2) {
        this.store = store2;
    }

    @Override
    public void run() {
        // The server has answered for the purchases sent, so each pending one is consumed and
        // can be bought again.
        for (String sku : new ArrayList<String>(this.store.ownedSkus)) {
            this.store.billing.consume(sku, this.store.consumeListener);
        }
    }
}
