/*
 * Lets a tap on the dialogue jump the current typewriter animation to its end, so the whole
 * message shows on the next act.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class SkipTypingClickListener extends ClickListener {

    final TutorialWindow tutorial;

    SkipTypingClickListener(TutorialWindow tutorial) {
        this.tutorial = tutorial;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // typewriter stays null until the first dialogue step creates one.
        if (tutorial.typewriter != null) {
            tutorial.typewriter.finish();
        }
    }
}
