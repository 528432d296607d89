/*
 * Lists the friends-screen tabs. Their constant names are also used as tab button names and
 * localization key suffixes.
 */
package com.prirevik.greedforglory.dc.avatar;

public enum TabType {
    FACEBOOK_FRIENDS,
    INVITE_FRIENDS,
    FACEBOOK_NEWS,
    FORUM
}
