/*
 * Once a friend list loads, copies every id into a ListFacebookFriends message and sends it over
 * the owner's connection. An empty list still sends an empty message.
 */
package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.battlelog.ListFacebookFriends;

import java.util.List;

class ListCallback implements FacebookFriendsCallback {
    final CityBuilder owner;

    ListCallback(CityBuilder cityBuilder) {
        this.owner = cityBuilder;
    }

    @Override // com.prirevik.greedforglory.client.FacebookFriendsCallback
    public void onFriendsLoaded(List<String> friends) {
        ListFacebookFriends list = new ListFacebookFriends();
        list.friendIds.addAll(friends);
        this.owner.getConnection().send(list);
    }
}
