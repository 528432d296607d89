/*
 * Passes each purchase verification response straight to CityBuilder's appConfig, on whatever
 * thread delivers it, without posting to the render thread.
 */
package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.battlelog.IAPVerificationResponse;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

class ForwardingListener implements MessageListener<IAPVerificationResponse> {
    final CityBuilder owner;

    ForwardingListener(CityBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void onMessage(Connection connection, IAPVerificationResponse message) {
        this.owner.appConfig.onVerificationResponse(message);
    }
}
