/*
 * Reacts to changes on the female gender button by clearing the screen's ready flag and rebuilding
 * its rows for female. A button's change event fires on unchecking as well as checking.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.greedforglory.battlelog.Gender;

class FemaleSelectListener extends ChangeListener {
    final private AvatarCustomizeScreen avatarScreen;

    FemaleSelectListener(AvatarCustomizeScreen screen) {
        avatarScreen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        avatarScreen.ready = false;
        avatarScreen.applyGender(Gender.FEMALE);
    }
}
