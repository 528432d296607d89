package com.prirevik.greedforglory.common.ui;

import com.badlogic.gdx.graphics.g3d.ModelInstance;

/**
 * Takes the model instances that a view wants drawn this frame.
 */
public interface RenderBatch {
    void add(ModelInstance instance);
}
