/*
 * Carries out a friends-screen tab choice: it pushes a Facebook connect, Facebook friends or
 * invite screen, or asks the session reporter to open news or the forum.
 */
package com.prirevik.greedforglory.dc.avatar;

class TabSelectionHandler implements FriendsTabListener {

    final FriendsScreen owner;

    TabSelectionHandler(FriendsScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onTabSelected(TabType type) {
        switch (type) {
            case FACEBOOK_FRIENDS:
                // A missing reporter is treated the same as one that is not connected, so the user
                // is sent to the connect screen instead of the friends list.
                if (this.owner.game.getSessionReporter() == null || !this.owner.game.getSessionReporter().isConnected()) {
                    this.owner.game.pushScreen(new FacebookConnectScreen(this.owner.game), false);
                    return;
                } else {
                    this.owner.game.pushScreen(new FacebookFriendsScreen(this.owner.game), false);
                    return;
                }
            case INVITE_FRIENDS:
                this.owner.game.pushScreen(new InviteFriendsScreen(this.owner.game), false);
                return;
            case FACEBOOK_NEWS:
                // The news and forum tabs call the session reporter directly, without the null
                // check used for FACEBOOK_FRIENDS.
                this.owner.game.getSessionReporter().openNews();
                return;
            case FORUM:
                this.owner.game.getSessionReporter().openForum();
                return;
            default:
                return;
        }
    }
}
