/*
 * Computes each Model's bounding box only on its first request and stores it in a static
 * WeakHashMap, so later calls return the same box and an entry can be dropped once its Model is no
 * longer strongly referenced.
 */
package com.prirevik.greedforglory.dc.effects;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.math.collision.BoundingBox;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class BoundsCache {

    private static final Map<Model, BoundingBox> cache = new WeakHashMap<Model, BoundingBox>();

    public static BoundingBox getBounds(Model asset) {
        BoundingBox box = cache.get(asset);
        if (box == null) {
            box = new BoundingBox();
            asset.extendBoundingBox(box);
            cache.put(asset, box);
        }
        return box;
    }
}
