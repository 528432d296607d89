/*
 * Callback that receives the TabType of a clicked friends tab.
 */
package com.prirevik.greedforglory.dc.avatar;

public interface FriendsTabListener {
    void onTabSelected(TabType tabType);
}
