/*
 * Button listener that moves the unit list to its second page and updates the paging controls to
 * match.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class ScrollRightListener extends ChangeListener {
    final TrainUnitsWindow panel;

    ScrollRightListener(TrainUnitsWindow panel) {
        this.panel = panel;
    }

    @Override
    public void changed(final ChangeEvent event, final Actor actor) {
        // The scroll target is the window's preferred width minus both arrow buttons' preferred
        // widths; afterwards only the previous button is visible and the on icon moves to the
        // second indicator.
        panel.unitScroll.setScrollX(panel.getPrefWidth() - panel.prevButton.getPrefWidth() - panel.nextButton.getPrefWidth());
        panel.prevButton.setVisible(true);
        panel.nextButton.setVisible(false);
        panel.pageOnImage.setDrawable(panel.pageOffIcon);
        panel.pageOffImage.setDrawable(panel.pageOnIcon);
    }
}
