/*
 * Supplies the scroll list of an AvatarSlotPanel with its views, reading the panel's items, slot,
 * skin, slot listener and locked flag on every call. Positions inside the item list get an
 * AvatarItemButton from pool 0, which is rebound to its item and its highlight each time it is
 * shown. Any other position gets an empty-slot image from pool 1.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.greedforglory.dc.game.items.ItemDefinition;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.ui.popup.AvatarItemButton;
import com.prirevik.greedforglory.ui.popup.GroupAdapter;

class AvatarItemAdapter extends GroupAdapter {

    final AvatarSlotPanel panel;
    final AvatarAccessoriesScreen screen;
    
    AvatarItemAdapter(AvatarSlotPanel panel, AvatarAccessoriesScreen screen) {
        this.panel = panel;
        this.screen = screen;
    }

    /**
     * A non-null widget is a recycled view from the pool chosen by getPoolIndex, so only null
     * builds a new one, and the binding below runs in both cases.
     */
    @Override
    public WidgetGroup getView(int i, WidgetGroup widget) {
        
        switch (getPoolIndex(i)) {
            // Item button
            case 0:
                if (widget == null) {
                    widget = new AvatarItemButton(panel.skin, panel.items.get(i));
                    ((AvatarItemButton)widget).setListener(panel.slotListener);
                }
                
                ItemDefinition item = panel.items.get(i);
                AvatarItemButton avatar = (AvatarItemButton)widget;
                avatar.setItem(item);

                // An empty slot counts as holding its blank item.
                String name = AvatarScreen.getSlot(panel.slot);
                // For example, if a slot whose name() is S has nothing set, it compares as
                // S_BLANK, so the blank item of that slot is the one highlighted.
                name = (name == null ? panel.slot.name() + "_BLANK" : name);
                
                // Highlight the item in the slot, unless the panel is locked.
                avatar.setSelected(name.equals(item.getString("type", "")) && !panel.locked);
                
                avatar.refresh();
                break;

            // Spacer
            case 1:
                if (widget == null) {
                    widget = new Table();
                    ((Table)widget).add(new Image(panel.skin.getDrawable("avatar/avatar_all_button_empty")));
                }
                break;
        }
        
        
        return widget;
    }

    @Override
    public int getSpacing(int index) {
        return (int)DisplayScale.scaleDp(2);
    }

    @Override
    public int getBaseCount() {
        // Zero until setItems has supplied a list.
        return panel.items != null ? panel.items.size() : 0;
    }

    @Override
    public int getPoolCount() {
        return 2;
    }

    @Override
    public int getPoolIndex(int index) {
        // The size check sends only indices past the end of the list to the spacer pool, and a
        // null list sends every index there.
        return (panel.items != null) && (index < panel.items.size()) 
                && (panel.items.size() != 0) ? 0 : 1;
    }

}
