/*
 * Builds one titled column of avatar items for an ownership type, with a background, the title on
 * top and a scroll list driven by AvatarItemAdapter below. The panel is the shared state that the
 * adapter and its SlotSelectionListener read: skin, items, slot, listener and locked. Callers set
 * the slot with setSlot and the list with setItems, which relayouts the scroll list so it picks up
 * the new items.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.dc.game.items.ItemDefinition;
import com.prirevik.greedforglory.battlelog.AvatarSlot;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.ui.popup.AvatarItemListener;
import com.prirevik.greedforglory.ui.popup.GroupScrollPane;

import java.util.List;

class AvatarSlotPanel extends Table {
    final AvatarAccessoriesScreen screen;
    FallbackSkin skin;
    AvatarSlot slot;
    List<ItemDefinition> items;
    /**
     * SlotSelectionListener sends preview refreshes, item info and default slot checks here, and
     * asks screen for paired slots.
     */
    AvatarAccessoriesScreen listener;
    private GroupScrollPane itemList;
    AvatarItemListener slotListener;
    /**
     * When true, the adapter shows no highlight, and a click previews the item instead of placing
     * it in the slot.
     */
    boolean locked = false;
    
    public AvatarSlotPanel(final AvatarAccessoriesScreen screen, FallbackSkin skin, OwnershipType type, AvatarSlot slot, AvatarAccessoriesScreen listener, boolean locked) {
        this.screen = screen;
        this.skin = skin;
        this.listener = listener;
        this.locked = locked;
        
        this.slotListener = new SlotSelectionListener(this, screen); 
        
        // The label style is a static on AvatarAccessoriesScreen, so the first panel builds it from its own
        // skin and every later panel reuses it.
        if (AvatarAccessoriesScreen.labelStyle == null) {
            AvatarAccessoriesScreen.labelStyle = new LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("white"));
        }
        
        // The header key comes from the ownership type, for example ALL_ACC_HEADER_OWN for OWN.
        String titleText = Localization.getGenericString("ALL_ACC_HEADER_" + type.name());
        Label slotTitle = new Label(titleText, AvatarAccessoriesScreen.labelStyle);
        
        Drawable background = null;
        switch (type) {
            case OWN:
                background = skin.getDrawable("avatar/avatar_all_bg_owned");
                break;
            case EARN:
                background = skin.getDrawable("avatar/avatar_all_bg_earn");
                break;
            case PURCHASE:
                background = skin.getDrawable("avatar/avatar_all_bg_purchase");
                break;
        }
        background.setTopHeight(0);     // Don't account for the top of the bg image
        setBackground(background);
        
        
        itemList = new GroupScrollPane(new AvatarItemAdapter(this, screen));
        itemList.setFadeScrollBars(false);
        
        // With scaleDp(20) at 40 and a title 30 high, the padding is 10, and a title taller than
        // that gets no padding.
        add(slotTitle).padBottom(Math.max(0, DisplayScale.scaleDp(20) - slotTitle.getPrefHeight())); // Pad the title up to a height of 20 scaled units
        row();
        add(itemList).expand().fill();
    }

    public AvatarSlotPanel(final AvatarAccessoriesScreen screen, FallbackSkin skin, OwnershipType type, AvatarSlot slot, AvatarAccessoriesScreen listener) {
        this(screen, skin, type, slot, listener, false);
    }

    public void setItems(List<ItemDefinition> items) {
        // The list is kept by reference and read by the adapter for each view, so the relayout is
        // what makes a changed list show.
        this.items = items;
        itemList.relayout();
    }

    public void setSlot(AvatarSlot slot) {
        this.slot = slot;        
    }
}
