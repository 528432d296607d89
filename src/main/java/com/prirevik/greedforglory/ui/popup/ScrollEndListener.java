/*
 * Moves the research grid to its second page when the forward arrow is pressed. It scrolls by one
 * page width, computed as in the window's grid layout, hides the forward arrow, shows the back
 * arrow and swaps the two page indicators.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class ScrollEndListener extends ChangeListener {
    final ResearchWindow page;

    ScrollEndListener(ResearchWindow page) {
        this.page = page;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        page.scrollPane.setScrollX(page.getPrefWidth() - page.prevButton.getPrefWidth() - page.nextButton.getPrefWidth());
        page.prevButton.setVisible(true);
        page.nextButton.setVisible(false);
        page.pageOnImage.setDrawable(page.pageOffDrawable);
        page.pageOffImage.setDrawable(page.pageOnDrawable);
    }
}
