/*
 * Handles clicks on the item buttons of one AvatarSlotPanel. On a locked panel it previews the
 * clicked item; otherwise it stores the item in the slot through AvatarScreen and then refreshes
 * the listener screen.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.battlelog.AvatarSlot;
import com.prirevik.greedforglory.ui.popup.AvatarItemButton;
import com.prirevik.greedforglory.ui.popup.AvatarItemListener;

class SlotSelectionListener implements AvatarItemListener {
    
    final AvatarSlotPanel panel;
    final AvatarAccessoriesScreen screen;

    SlotSelectionListener(AvatarSlotPanel panel, final AvatarAccessoriesScreen screen) {
        this.panel = panel;
        this.screen = screen;
    }

    @Override
    public void onItemClicked(AvatarItemButton me, String item) {
        
        // if the slot is locked, clear the slot and show the item info instead
        if (panel.locked) {
            AvatarScreen.clearSlot(panel.slot);
            panel.listener.selectedFeatures.slotMap.put(panel.slot, item);
            panel.listener.refreshPreview();
            panel.listener.refreshAvatar(panel.listener.selectedFeatures);
            panel.listener.showItemInfo(item);
            // The slot itself was cleared, so the clicked button is unhighlighted to match.
            me.setSelected(false);
        } else {
            // Lock the item in this slot
            AvatarScreen.setSlot(panel.slot, item);         
            // This runs after the slot is set: if the paired slot held the same item, that slot is
            // set to its blank item. For example, a paired slot named P becomes P_BLANK, the same
            // form the adapter treats as empty.
            AvatarSlot pairedSlot = screen.getPairedSlot(panel.slot);
            if (pairedSlot != null) {
                String pairedSlotItem = AvatarScreen.getSlot(pairedSlot);
                if (pairedSlotItem != null && pairedSlotItem.equals(item)) {
                    System.out.println("~~~~~ Switching slot " + pairedSlot);
                    AvatarScreen.setSlot(pairedSlot, pairedSlot.name() + "_BLANK");
                }
            }
            
            panel.listener.refreshPreview();
            panel.listener.ensureDefaultSlots();
        }
    }

}
