/*
 * Maps a tab button's change event to its KingdomTab by actor name, then forwards it to the
 * screen's tabNavigator if one is set.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class TabButtonListener extends ChangeListener {
    final KingdomTabScreen screen;

    TabButtonListener(KingdomTabScreen screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // valueOf throws IllegalArgumentException if the name is not exactly a KingdomTab
        // constant.
        KingdomTab tab = Enum.valueOf(KingdomTab.class, actor.getName());
        if (screen.tabNavigator != null) {
            screen.tabNavigator.onTabSelected(tab);
        }
    }
}
