package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Utility class for managing drawables
 */
public class DrawableUtils {

   /**
    * Grabs a TextureRegionDrawable from a skin and offsets its texture region.
    */
   public static Drawable loadDrawable(Skin skin, String drawableName) {
       // The cast throws if the skin entry is not a TextureRegionDrawable. The region is changed
       // in place, so every user of this drawable sees the shift.
       TextureRegionDrawable td = (TextureRegionDrawable)skin.getDrawable(drawableName);
       offsetRegion(td.getRegion());
       return td;
   }

    /** Shifts a texture region's U coordinates by 1.01 unless already shifted. */
    private static void offsetRegion(TextureRegion region) {
        // A U below 1.01 counts as unshifted, e.g. U 0.25 becomes 1.26, and a second call leaves
        // it unchanged.
        if (region.getU() < 1.01f) {
            region.setU(region.getU()+1.01f);
            region.setU2(region.getU2()+1.01f);
        }
    }
}
