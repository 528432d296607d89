package com.prirevik.greedforglory.dc.effects;

import com.prirevik.greedforglory.common.ui.RenderBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.prirevik.greedforglory.dc.game.entity.GameObject;
import com.prirevik.greedforglory.dc.game.entity.ObstacleImpl;
import com.prirevik.greedforglory.dc.support.VectorPool;
import com.prirevik.greedforglory.ui.popup.TimedProgressBar;

/**
 * An obstacle view that can show a training progress bar above the obstacle.
 */
public class ObstacleView extends CompositeView {
    private ObstacleImpl obstacle;
    private TimedProgressBar progressBar;
    protected Skin skin;
    protected Skin skinAlt;
    private Group parentGroup;

    public ObstacleView(ModelInstance mainModel, ModelInstance shadowModel, Skin skin, Skin skinAlt, Group parentGroup) {
        super(mainModel);
        this.shadow = shadowModel;
        this.skin = skin;
        this.skinAlt = skinAlt;
        this.parentGroup = parentGroup;
    }

    /**
     * Mirrors the parent's placement but marks the view clean directly.
     */
    @Override
    public void refreshTransform() {
        dirty = false;

        rotation.setEulerAngles(target.getAngle(), target.getSize(), target.getElevation());

        Matrix4 matrix = null;

        for (ModelInstance ref : models) {
            if (matrix == null) {
                ref.transform.idt();
                ref.transform.translate(target.getPosition().x, target.getPosition().y + 0.0f, target.getPosition().z);
                ref.transform.rotate(rotation);
                ref.transform.scale(scale.x, scale.y, scale.z);

                matrix = ref.c;
            } else
                ref.transform.set(matrix);
        }

        for (Renderable sprite : sprites) {
            if (matrix == null) {
                sprite.transform.idt();
                sprite.transform.translate(target.getPosition().x, target.getPosition().y + 0.0f, target.getPosition().z);
                sprite.transform.rotate(rotation);
                sprite.transform.scale(scale.x, scale.y, scale.z);

                matrix = sprite.c;
            } else
                sprite.transform.set(matrix);
        }

        // Unlike the parent, the shadow here is not rotated.
        if (shadow != null) {
            shadow.transform.idt();
            shadow.transform.translate(target.getPosition().x, target.getPosition().y, target.getPosition().z);
            shadow.transform.scale(target.getFootprint(), 1.0f, target.getFootprint());
        }
    }

    @Override
    public void draw(float actualTime, Camera cam) {
        if (progressBar != null) {
            Vector3 temp = VectorPool.obtainVector3();
            projectToScreen(cam, temp);
            // Centres the bar horizontally and places it 10 units above the projected top of the
            // meshes.
            progressBar.setPosition(temp.x - progressBar.getWidth() / 2.0f, temp.y + 10.0f);
            VectorPool.free(temp);
        }
    }

    @Override
    public void attachTo(RenderBatch batch) {
        super.attachTo(batch);

        if (shadow != null)
            batch.add(shadow);
    }

    /**
     * Rejects any other object before super.setTarget runs, so the previous target is kept when
     * this throws.
     */
    @Override
    public void setTarget(GameObject object) {
        if (!(object instanceof ObstacleImpl))
            throw new UnsupportedOperationException("The game object must be an obstacle");

        super.setTarget(object);
        obstacle = (ObstacleImpl) object;
    }

    /**
     * Needs setTarget to have run first, because the obstacle's total time is converted from ms to
     * seconds.
     */
    private void createProgressBar() {
        progressBar = new TimedProgressBar(skin, skinAlt, "popup/training_progress_bg",
                "popup/training_progress", 10.0f, obstacle.getTotalTime() / 1000.0f);
        // This sets 76 by 27, which is double the base size of 38 by 13.5.
        progressBar.setSize(38.0f * 2.0f, 13.5f * 2.0f);
        parentGroup.addActor(progressBar);
    }

    /**
     * value is in ms, so 4500 shows as 4.5 s. Any value of 0 or below removes the bar, and the
     * next positive value creates it again.
     */
    public void setTrainingTime(long value) {
        if (value > 0) {
            if (progressBar == null)
                createProgressBar();

            progressBar.setTime(value / 1000.0f);
        } else if (progressBar != null) {
            progressBar.remove();
            progressBar.clear();
            progressBar = null;
        }
    }

    @Override
    public void clearEffects() {
        super.clearEffects();

        if (progressBar != null) {
            progressBar.remove();
            progressBar.clear();
            progressBar = null;
        }
    }
}
