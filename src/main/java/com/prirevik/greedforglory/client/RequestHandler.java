/*
 * Forwards each accounts response, together with the owning CityBuilder, to the static
 * CityBuilder.dispatchAccountsResponse on the calling thread.
 */
package com.prirevik.greedforglory.client;

import com.prirevik.net.client.MessageListener;
import com.prirevik.net.client.Connection;
import com.prirevik.greedforglory.battlelog.GetAccountsResponse;

class RequestHandler implements MessageListener<GetAccountsResponse> {
    final CityBuilder owner;

    RequestHandler(CityBuilder cityBuilder) {
        this.owner = cityBuilder;
    }

    public void onMessage(Connection source, GetAccountsResponse response) {
        CityBuilder.dispatchAccountsResponse(this.owner, response);
    }
}
