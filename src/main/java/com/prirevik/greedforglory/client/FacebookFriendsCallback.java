package com.prirevik.greedforglory.client;

import java.util.List;

/**
 * Receives the ids of the player's Facebook friends.
 */
public interface FacebookFriendsCallback {
    void onFriendsLoaded(List<String> friendIds);
}
