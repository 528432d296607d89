/*
 * Declares the calls the game makes on its social host. Most come in pairs that either query a
 * state (isSignedIn, isFacebookConnected, isConnectedToAchievements) or act on it (signIn,
 * connectFacebook, connectAchievements). Facebook data comes back through callbacks rather than
 * return values.
 */
package com.prirevik.greedforglory.client;

/**
 * Host side of the social services: Facebook, Google sign-in and achievements, and the game's web
 * pages.
 */
public interface SocialHost {
    void addListener(AchievementListener listener);

    void removeListener(AchievementListener listener);

    boolean isSignedIn();

    boolean isLoggedIn();

    void signIn();

    void signOut();

    boolean isConnected();

    boolean isGamesConnected();

    boolean isConnectedToAchievements();

    void connectAchievements();

    void showAchievements();

    void reportAchievement(String id, boolean unlock, int steps);

    boolean isFacebookConnected();

    void connectFacebook();

    /**
     * The friend ids arrive through the callback's onFriendsLoaded, since this method returns
     * nothing.
     */
    void fetchFacebookFriends(FacebookFriendsCallback callback);

    /**
     * The profile likewise arrives through onUserInfo on the callback.
     */
    void fetchFacebookUser(FacebookUserCallback callback);

    void inviteFriend(String facebookId);

    void likeFacebook();

    void setUser(String userId, String name, String email);

    String getPlayerName(String userId);

    String getDisplayName(String userId);

    void openForum();

    void openNews();

    void openFeedback();

    void openTranslationHelp();
}
