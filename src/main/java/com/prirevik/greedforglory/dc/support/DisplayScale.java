/*
 * Static helpers that multiply UI sizes by the device's display density and map that density to a
 * named bucket.
 */
package com.prirevik.greedforglory.dc.support;

import com.badlogic.gdx.Gdx;

public class DisplayScale {

    /**
     * This is read once when the class loads, so Gdx.graphics must exist by then. It is floored at
     * 1 so low-density screens never shrink values; for example, a density of 2 doubles every
     * value.
     */
    private static float scale = Math.max(Gdx.graphics.getDensity(), 1.0f);

    public static float scale(float value) {
        return value * scale;
    }

    public static float scaleDp(float value) {
        return value * scale;
    }

    public static float getScale() {
        return scale;
    }

    public static String getDensityBucket () {
        // Unlike scale, this reads the density fresh on each call. A density of 2.0 or more gives
        // xhdpi, 1.5 or more gives hdpi, and 1.0 or more gives mdpi.
        float density = Gdx.graphics.getDensity();
        String result = "hdpi";
        if (density >= 2.0f) result = "xhdpi";
        else if (density >= 1.5f) result = "hdpi";
        else if (density >= 1.0f) result = "mdpi";
        return result;
    }
}
