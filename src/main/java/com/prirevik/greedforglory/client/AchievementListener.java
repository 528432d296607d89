package com.prirevik.greedforglory.client;

/**
 * Told when the player signs in to or out of the achievements service.
 */
public interface AchievementListener {
    void onSignedIn(boolean login);

    void onSignedOut();
}
