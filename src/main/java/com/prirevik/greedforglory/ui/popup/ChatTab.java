/*
 * Builds the chat tab from a button and a notification badge, stacked so both share one area, with
 * the badge pinned to the top-right corner. The tab registers itself as the panel's state
 * listener, so the button shows its close style while the panel is open. A click listener toggles
 * the panel open or closed. Callers push the unread total through setUnreadCount, which sets the
 * badge text and visibility.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.greedforglory.dc.support.DisplayScale;

public class ChatTab extends Stack implements PanelStateListener {

    /**
     * Raw count from the last setUnreadCount call, kept even when the badge text is capped.
     */
    private int unreadCount;
    ChatPanel panel;
    private Button.ButtonStyle normalStyle;
    private Button.ButtonStyle closeStyle;
    private Button button;
    private LabeledImageStack badge;

    public ChatTab(Skin skin, ChatPanel panel) {
        this.panel = panel;
        this.normalStyle = skin.get("chat_tab_button", Button.ButtonStyle.class);
        this.closeStyle = skin.get("chat_tab_button_close", Button.ButtonStyle.class);
        this.button = new Button(this.normalStyle);
        add(this.button);
        // Badge label starts empty, and setUnreadCount fills it before the badge is first made
        // visible.
        this.badge = new LabeledImageStack(skin, new Label("", new Label.LabelStyle(skin.getFont("myriad-24"), skin.getColor("white"))), skin.getDrawable("play/notification_chat"));

        this.badge.setVisible(false);
        Table topTable = new Table();
        // A negative top pad of half the badge height lifts the badge so it straddles the tab's
        // top edge.
        topTable.add(this.badge).padTop((-this.badge.getPrefHeight() / 2.0F)).padRight(DisplayScale.scale(-10.0F)).expand().top().right();
        add(topTable);
        setTouchable(Touchable.enabled);
        panel.setStateListener(this);
        addListener(new ChatTabClickListener(this));
    }

    public void setUnreadCount(int count) {
        if (count == 0) {
            this.badge.setVisible(false);
        } else {
            // Counts of 100 or more are capped in the text: 150 shows 99+, while 42 shows 42.
            if (count >= 100) {
                this.badge.getLabel().setText("99+");
            } else {
                this.badge.getLabel().setText(Integer.toString(count));
            }
            this.badge.setVisible(true);
        }
        this.unreadCount = count;
    }

    public int getUnreadCount() {
        return this.unreadCount;
    }

    @Override
    public void onStateChanged(boolean isOpen) {
        this.button.setStyle(isOpen ? this.closeStyle : this.normalStyle);
    }
}
