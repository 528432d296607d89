/*
 * Keeps a health bar floating above a unit while the unit is below full health. The bar is created
 * lazily in the parent group, restored to full alpha whenever the health value changes, and made
 * fully transparent once hideTimer, counted down by delta from 2, reaches zero with no further
 * change. setTarget must be called with a Unit before draw, and clearEffects removes the bar so
 * that a later draw recreates it.
 */
package com.prirevik.greedforglory.dc.effects;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.prirevik.greedforglory.dc.game.entity.GameObject;
import com.prirevik.greedforglory.dc.game.entity.Unit;
import com.prirevik.greedforglory.ui.popup.ProgressBarWidget;

public class UnitOverlay extends CompositeView {

    private Skin skin;
    private Unit unit;
    private ProgressBarWidget healthBar;
    /**
     * Counts down from 2 after each health change; at zero or below, the bar's alpha is set to 0.
     */
    private float hideTimer;
    private Group parentGroup;

    public UnitOverlay(Array<ModelInstance> assets, Skin skin, Group parentGroup) {
        super(assets);
        this.hideTimer = 2.0f;
        this.skin = skin;
        this.parentGroup = parentGroup;
    }

    @Override
    protected void projectToScreen(Camera camera, Vector3 screenCoord) {
        // Starts at the unit's position and raises it by the height of the bounds from
        // applyBounds, so the bar sits above the unit rather than at its feet.
        BoundingBox bounds = com.prirevik.greedforglory.dc.support.VectorPool.obtainBoundingBox();
        screenCoord.set(target.getPosition());
        target.applyBounds(bounds);
        screenCoord.y += bounds.getDimensions().y;
        camera.project(screenCoord);
        com.prirevik.greedforglory.dc.support.VectorPool.free(bounds);
    }

    @Override
    public void draw(float delta, Camera camera) {
        // Draw health bar if necessary
        if (unit.getHealth() < unit.getMaxHealth()) {
            boolean forceDraw = false;
            if (healthBar == null) {
                createHealthBar();
                forceDraw = true;
            }
            // A new bar, or a value that differs from the bar's value, shows the bar again and
            // restarts the timer.
            if (forceDraw || healthBar.getValue() != target.getHealth()) {
                healthBar.setValue(target.getHealth());
                healthBar.setColor(healthBar.getColor().r, healthBar.getColor().g, healthBar.getColor().b, 1.0f);
                hideTimer = 2.0f;
            }
            // For example, after a hit with frames of delta 0.5, the timer reads 1.5, 1.0, 0.5 and
            // then 0.0, so the bar turns transparent on the fourth frame.
            if (hideTimer > 0.0f) {
                hideTimer -= delta;
                if (hideTimer <= 0.0f) {
                    healthBar.setColor(healthBar.getColor().r, healthBar.getColor().g, healthBar.getColor().b, 0.0f);
                }
            }
            // A transparent bar stays in the group but is not repositioned until it is shown
            // again.
            if (healthBar.getColor().a != 0.0f) {
                Vector3 screenCoord = com.prirevik.greedforglory.dc.support.VectorPool.obtainVector3();
                projectToScreen(camera, screenCoord);
                healthBar.setPosition(screenCoord.x - healthBar.getWidth() / 2.0f, screenCoord.y + 10);
                com.prirevik.greedforglory.dc.support.VectorPool.free(screenCoord);
            }
        } else if (healthBar != null) {
            healthBar.remove();
            healthBar = null;
        }

    }

    @Override
    public void setTarget(GameObject gameObject) {
        if (!(gameObject instanceof Unit)) {
            throw new UnsupportedOperationException("The game object must be a unit");
        }
        super.setTarget(gameObject);
        this.unit = (Unit)gameObject;
    }

    private void createHealthBar() {
        Drawable bg = skin.getDrawable("popup/bar_hp_bg");
        Drawable greenFill = skin.getDrawable("popup/bar_hp_green");
        Drawable yellowFill = skin.getDrawable("popup/bar_hp_yellow");
        Drawable redFill = skin.getDrawable("popup/bar_hp_red");
        healthBar = new ProgressBarWidget(bg, greenFill, yellowFill, redFill, unit.getHealth(), unit.getMaxHealth());
        // This bar is 5 background widths wide, and its fills go from green through yellow to red.
        healthBar.setSize(bg.getMinWidth() * 5, bg.getMinHeight());
        parentGroup.addActor(healthBar);
    }

    @Override
    public void clearEffects() {
        super.clearEffects();

        if (healthBar != null) {
            healthBar.clear();
            healthBar.remove();
            healthBar = null;
        }
    }
}
