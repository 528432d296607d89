/*
 * Callback the avatar screen invokes with the tab the user picked.
 */
package com.prirevik.greedforglory.dc.avatar;

public interface TabListener {
    public void onTabSelected(AvatarTab tab);
}
