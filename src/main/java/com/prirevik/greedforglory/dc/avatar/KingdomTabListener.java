/*
 * Callback receiving the tab a user picked in a kingdom tab bar.
 */
package com.prirevik.greedforglory.dc.avatar;

public interface KingdomTabListener {
    public void onTabSelected(KingdomTab tab);
}
