/*
 * Callback that reports an avatar slot together with the chosen item type.
 */
package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.battlelog.AvatarSlot;

public interface SlotSelectListener {
    public void onSelect(AvatarSlot slot, String itemType);
}
