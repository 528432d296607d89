package com.prirevik.greedforglory.client;

import com.prirevik.common.network.MessageListener;
import com.prirevik.common.network.MessageSource;
import com.prirevik.greedforglory.battlelog.GetAccountsResponse;

/**
 * Hands the accounts reply to a static CityBuilder helper, on whichever thread delivers the
 * message.
 */
class RequestHandler implements MessageListener<GetAccountsResponse> {
    final CityBuilder owner;

    RequestHandler(CityBuilder cityBuilder) {
        this.owner = cityBuilder;
    }

    public void onMessage(MessageSource source, GetAccountsResponse response) {
        CityBuilder.onAccountsReceived(this.owner, response);
    }
}
