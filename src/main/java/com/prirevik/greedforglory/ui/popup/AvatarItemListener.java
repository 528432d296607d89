/*
 * Callback that receives the clicked tile and its item type string.
 */
package com.prirevik.greedforglory.ui.popup;

public interface AvatarItemListener {
    void onItemClicked(AvatarItemButton button, String itemType);
}
