/*
 * Fills the tutorial name field with a random localized name when the random button changes; the
 * done button later applies the usual length check to it.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.dc.support.Localization;

class TutorialRandomNameListener extends ChangeListener {

    final TutorialWindow tutorial;

    TutorialRandomNameListener(TutorialWindow tutorial) {
        this.tutorial = tutorial;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        tutorial.nameField.setText(Localization.getRandomName());
    }
}
