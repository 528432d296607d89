/*
 * Routes a tab button click to the owning screen's FriendsTabListener by reading the TabType back
 * out of the clicked button's name.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class FriendsTabChangeListener extends ChangeListener {

    final FriendsScreen owner;

    FriendsTabChangeListener(FriendsScreen owner) {
        this.owner = owner;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // valueOf throws if the name is null or is not an exact TabType constant name, so every
        // actor this listens to must be named that way.
        TabType type = Enum.valueOf(TabType.class, actor.getName());
        // A null listener means the click is dropped silently.
        if (this.owner.l != null) {
            this.owner.l.onTabSelected(type);
        }
    }
}
