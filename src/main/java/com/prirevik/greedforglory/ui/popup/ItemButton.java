package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.prirevik.greedforglory.battlelog.AvatarSlot;
import com.prirevik.greedforglory.dc.game.items.ItemDefinition;
import com.prirevik.scene.cache.FallbackSkin;

/**
 * One item of an avatar slot's row: a checkable button in the row's group showing the item, which
 * reports the slot and the item's type to its listener when it is checked. A locked item shows the
 * earn frame and cannot stay selected.
 */
public class ItemButton extends Button {
    final AvatarSlot slot;
    final SlotSelectListener listener;
    private final String type;
    private final ButtonStyle openStyle;
    private final ButtonStyle lockedStyle;
    private boolean locked;

    public ItemButton(FallbackSkin skin, ItemDefinition item, SlotSelectListener listener, ButtonGroup group, AvatarSlot slot, boolean male) {
        super(new ButtonStyle(skin.getDrawable("avatar/avatar_slot"), skin.getDrawable("avatar/avatar_slot_on"), skin.getDrawable("avatar/avatar_slot_on")));
        openStyle = getStyle();
        lockedStyle = new ButtonStyle(skin.getDrawable("avatar/avatar_slot_earn"), skin.getDrawable("avatar/avatar_slot_on"), skin.getDrawable("avatar/avatar_slot_on"));
        this.slot = slot;
        this.listener = listener;
        this.type = item.getString("type", "");
        AvatarView preview = new AvatarView(skin, type, true, male);
        preview.setTouchable(Touchable.disabled);
        add(preview).size(getPrefWidth(), getPrefHeight());
        group.add(this);
        addListener(new ItemButtonListener(this));
    }

    public String getType() {
        return type;
    }

    /**
     * Checks or unchecks the button (a check is reported like a tap); returns true when it was
     * checked while locked, so the caller can clear it again.
     */
    public boolean setSelected(boolean selected) {
        setChecked(selected);
        return selected && locked;
    }

    public void clearSelection() {
        setSelected(false);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        setStyle(locked ? lockedStyle : openStyle);
    }
}
