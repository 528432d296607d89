/*
 * Draws a single row of heart images, each filled, protected-filled or empty, and rebuilds them
 * only when asked for a different state than the one shown.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.scene.cache.FallbackSkin;

public class HeartsBar extends Table {
    private int filledHearts;
    private int maxHearts;
    private boolean protectedHearts;
    /**
     * Starts true, so the first setHearts call always builds, even when it asks for 0 of 0 hearts
     * and matches the default fields.
     */
    private boolean dirty = true;
    private FallbackSkin skin;
    
    public HeartsBar(final FallbackSkin skin) {
        this.skin = skin;
    }
    
    public void setHearts(final int filledHearts, final int maxHearts) {
        this.setHearts(filledHearts, maxHearts, false);
    }
    
    public void setHearts(final int filledHearts, final int maxHearts, final boolean protectedHearts) {
        // Skipping unchanged calls avoids recreating the images each time the same counts are set
        // again.
        if (this.dirty || filledHearts != this.filledHearts || maxHearts != this.maxHearts || protectedHearts != this.protectedHearts) {
            this.clearChildren();
            // One image per maxHearts, and the first filledHearts are full. Example: (2, 3) gives
            // full, full, empty. A filledHearts above maxHearts gives all full, and a maxHearts of
            // 0 gives none.
            for (int i = 0; i < maxHearts; ++i) {
                Image heart = null;
                if (i < filledHearts) {
                    if (protectedHearts) {
                        heart = new Image(this.skin.getDrawable("war/war_heart_protected"));
                    }
                    else {
                        heart = new Image(this.skin.getDrawable("war/war_heart"));
                    }
                }
                else {
                    heart = new Image(this.skin.getDrawable("war/war_heart_empty"));
                }
                heart.setScaling(Scaling.fit);
                this.add(heart);
            }
            this.filledHearts = filledHearts;
            this.maxHearts = maxHearts;
            this.protectedHearts = protectedHearts;
            this.dirty = false;
        }
    }
}
