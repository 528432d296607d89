package com.prirevik.standin.host;

import com.prirevik.greedforglory.client.AchievementListener;
import com.prirevik.greedforglory.client.FacebookFriendsCallback;
import com.prirevik.greedforglory.client.FacebookUserCallback;
import com.prirevik.greedforglory.client.SocialHost;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook and Google games services: no sign-in is possible, so the player is
 * never signed in or connected, sign-in attempts tell the listeners it failed, the friend list is
 * empty, and names are shown as the ids given.
 */
public class NoSocial implements SocialHost {
    final List<AchievementListener> listeners = new ArrayList<>();
    String userId;

    @Override
    public void addListener(AchievementListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(AchievementListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public boolean isSignedIn() {
        return false;
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public void signIn() {
        for (AchievementListener listener : new ArrayList<>(this.listeners)) {
            listener.onSignedIn(false);
        }
    }

    @Override
    public void signOut() {
        for (AchievementListener listener : new ArrayList<>(this.listeners)) {
            listener.onSignedOut();
        }
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public boolean isGamesConnected() {
        return false;
    }

    @Override
    public boolean isConnectedToAchievements() {
        return false;
    }

    @Override
    public void connectAchievements() {
        signIn();
    }

    @Override
    public void showAchievements() {
    }

    @Override
    public void reportAchievement(String id, boolean unlock, int steps) {
        System.out.println("achievement not reported (no sign-in): " + id);
    }

    @Override
    public boolean isFacebookConnected() {
        return false;
    }

    @Override
    public void connectFacebook() {
    }

    @Override
    public void fetchFacebookFriends(FacebookFriendsCallback callback) {
        callback.onFriendsLoaded(new ArrayList<String>());
    }

    @Override
    public void fetchFacebookUser(FacebookUserCallback callback) {
    }

    @Override
    public void inviteFriend(String facebookId) {
    }

    @Override
    public void likeFacebook() {
    }

    @Override
    public void setUser(String userId, String name, String email) {
        this.userId = userId;
    }

    @Override
    public String getPlayerName(String userId) {
        return userId;
    }

    @Override
    public String getDisplayName(String userId) {
        return userId;
    }

    @Override
    public void openForum() {
    }

    @Override
    public void openNews() {
    }

    @Override
    public void openFeedback() {
    }

    @Override
    public void openTranslationHelp() {
    }
}
