/*
 * Stacks three layers of a chat tab: the checkable button at the bottom, then the icon and title
 * row, then the badge table. The two upper layers ignore touches, so a tap anywhere on the tab
 * reaches the button. addToGroup puts the button in a group and attaches a listener; select checks
 * it.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.scene.cache.FallbackSkin;

/**
 * A channel tab of the chat panel: a checkable button with an icon and a title, one of the tab
 * group, and when it counts unread lines a badge with their number.
 */
public class AchievementHost extends Stack {
    final Button button;
    private final ChatBadge badge;
    private final boolean countsUnread;
    private int unreadCount;

    public AchievementHost(FallbackSkin skin, String title, Drawable icon, boolean countsUnread) {
        this.countsUnread = countsUnread;
        // Down and checked share one drawable, so a checked tab looks pressed.
        button = new Button(new Button.ButtonStyle(skin.getDrawable("chat/tab"), skin.getDrawable("chat/tab_down"), skin.getDrawable("chat/tab_down")));
        Table content = new Table();
        content.add(new Image(icon)).padRight(DisplayScale.scaleDp(5));
        content.add(new Label(title, new Label.LabelStyle(skin.getFont("pb-shadow-20"), skin.getColor("white"))));
        content.setTouchable(Touchable.disabled);
        badge = new ChatBadge(skin);
        Table badgeTable = new Table();
        // expand makes the cell fill the stack, so top and right can pin the badge to the upper
        // right corner.
        badgeTable.add(badge).expand().top().right();
        badgeTable.setTouchable(Touchable.disabled);
        add(button);
        add(content);
        add(badgeTable);
    }

    public void addToGroup(ButtonGroup group, TabSelectListener listener) {
        group.add(button);
        button.addListener(listener);
    }

    public void select() {
        button.setChecked(true);
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * The count is stored even for tabs whose badge is never updated, so getUnreadCount stays
     * correct for callers that read it and write back a new value.
     */
    public void setUnreadCount(int count) {
        unreadCount = count;
        if (countsUnread) {
            badge.setCount(count);
        }
    }
}
