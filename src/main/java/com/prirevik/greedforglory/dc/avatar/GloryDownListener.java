/*
 * Lowers the shared minimum glory by 100 and shows the new formatted value.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class GloryDownListener extends ChangeListener {
    final KingdomCreateScreen screen;

    GloryDownListener(final KingdomCreateScreen screen) {
        this.screen = screen;
    }

    public void changed(final ChangeEvent event, final Actor actor) {
        KingdomCreateScreen.minGlory -= 100;
        // Going below zero wraps to the top: 0 minus 100 gives -100, which becomes 3000.
        if (KingdomCreateScreen.minGlory < 0) {
            KingdomCreateScreen.minGlory = 3000;
        }
        this.screen.gloryLabel.setText(KingdomCreateScreen.decimalFormat.format(KingdomCreateScreen.minGlory));
    }
}
