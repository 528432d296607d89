/*
 * Button listener that moves the unit list back to its first page and updates the paging controls
 * to match.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class ScrollLeftListener extends ChangeListener {
    final TrainUnitsWindow panel;

    ScrollLeftListener(TrainUnitsWindow panel) {
        this.panel = panel;
    }

    @Override
    public void changed(final ChangeEvent event, final Actor actor) {
        // Scroll position resets to the start; only the next button stays visible, and the first
        // page indicator shows the on icon.
        panel.unitScroll.setScrollPercentX(0);
        panel.prevButton.setVisible(false);
        panel.nextButton.setVisible(true);
        panel.pageOnImage.setDrawable(panel.pageOnIcon);
        panel.pageOffImage.setDrawable(panel.pageOffIcon);
    }
}
