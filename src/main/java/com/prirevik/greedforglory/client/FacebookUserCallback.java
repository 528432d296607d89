/*
 * Gets one loaded profile: its id, name, level, picture, email, friend list, message and clan
 * details.
 */
package com.prirevik.greedforglory.client;

/**
 * Receives the player's Facebook profile.
 */
public interface FacebookUserCallback {
    void onUserInfo(String userID, String userName, int userLevel, String imgURL, String email, String friendList, String msg,
            String userClan, int role, int numClan);
}
