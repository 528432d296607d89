/*
 * Raises the shared minimum glory by 100 and shows the new formatted value.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class GloryUpListener extends ChangeListener {
    final KingdomCreateScreen screen;

    GloryUpListener(final KingdomCreateScreen screen) {
        this.screen = screen;
    }

    public void changed(final ChangeEvent event, final Actor actor) {
        KingdomCreateScreen.minGlory += 100;
        // Going above 3000 wraps to zero: 3000 plus 100 gives 3100, which becomes 0.
        if (KingdomCreateScreen.minGlory > 3000) {
            KingdomCreateScreen.minGlory = 0;
        }
        this.screen.gloryLabel.setText(KingdomCreateScreen.decimalFormat.format(KingdomCreateScreen.minGlory));
    }
}
