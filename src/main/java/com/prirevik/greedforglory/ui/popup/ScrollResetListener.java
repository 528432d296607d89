/*
 * Returns the research grid to its first page when the back arrow is pressed: it scrolls to the
 * left end, shows only the forward arrow and restores the indicator images to their first-page
 * state.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class ScrollResetListener extends ChangeListener {
    final ResearchWindow page;

    ScrollResetListener(ResearchWindow page) {
        this.page = page;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        page.scrollPane.setScrollPercentX(0f);
        page.prevButton.setVisible(false);
        page.nextButton.setVisible(true);
        page.pageOnImage.setDrawable(page.pageOnDrawable);
        page.pageOffImage.setDrawable(page.pageOffDrawable);
    }
}
