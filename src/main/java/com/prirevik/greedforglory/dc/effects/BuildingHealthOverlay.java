package com.prirevik.greedforglory.dc.effects;

import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.prirevik.greedforglory.common.ui.RenderBatch;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.entity.GameObject;
import com.prirevik.greedforglory.dc.support.VectorPool;
import com.prirevik.greedforglory.ui.popup.ProgressBarWidget;

/**
 * Draws a building's models, sprites and shadow, and shows a health bar in parentGroup while the
 * building is damaged. Only Building targets are accepted.
 */
public class BuildingHealthOverlay extends CompositeView {
    private Building building;
    private Group parentGroup;
    private ProgressBarWidget healthBar;

    protected Skin skin;

    public BuildingHealthOverlay(Array<ModelInstance> models, ModelInstance shadow, Skin skin, Group parentGroup) {
        super(models);
        this.shadow = shadow;
        this.skin = skin;
        this.parentGroup = parentGroup;
    }

    @Override
    public void refreshTransform() {
        dirty = false;
        rotation.setEulerAngles(target.getAngle(), target.getSize(), target.getElevation());
        Matrix4 prev;

        // The first shared transform is copied to the remaining models and sprites
        prev = null;
        for (ModelInstance model : models) {
            // The first model builds the full transform and stores it in prev. Later models and
            // sprites copy that matrix instead of recomputing it.
            if (prev == null) {
                model.transform.idt();
                model.transform.translate(target.getPosition().x, target.getPosition().y +
                        0.0f, target.getPosition().z);
                // BALLISTA and WIZARD_ROCKETS models are translated and scaled but never rotated.
                switch (building.getType()) {
                    case BALLISTA:
                    case WIZARD_ROCKETS:
                        // No rotation for the ballista and the wizard rockets
                        break;
                    default:
                        model.transform.rotate(rotation);
                        break;
                }

                model.transform.scale(scale.x, scale.y, scale.z);
                // For BALLISTA and WIZARD_ROCKETS, prev stays null, so every model of those types
                // recomputes its own transform.
                switch (building.getType()) {
                    case BALLISTA:
                    case WIZARD_ROCKETS:
                        // These models don't share their transform
                        break;
                    default:
                        prev = model.transform;
                        break;
                }
            } else {
                model.transform.set(prev);
            }
        }

        // Sprites reuse the shared transform, computing it if no model did
        for (AnimationClip sprite : sprites) {
            // prev is still null here when there are no models or the type is BALLISTA or
            // WIZARD_ROCKETS. In that case the first sprite builds a transform that includes the
            // rotation.
            if (prev == null) {
                sprite.transform.idt();
                sprite.transform.translate(target.getPosition().x, target.getPosition().y +
                        0.0f, target.getPosition().z);
                sprite.transform.rotate(rotation);
                sprite.transform.scale(scale.x, scale.y, scale.z);
                prev = sprite.transform;
            } else {
                sprite.transform.set(prev);
            }
        }

        // The shadow is not rotated. It is scaled by the shadow scale in x and z, and y keeps
        // scale 1.
        if (shadow != null) {
            shadow.transform.idt();
            shadow.transform.translate(target.getPosition().x, target.getPosition().y, target.getPosition().z);
            shadow.transform.scale(target.getShadowScale(), 1f, target.getShadowScale());
        }
    }

    @Override
    public void draw(float deltaTime, Camera camera) {
        float health = building.getHealth();
        // No bar is shown at zero or full health. The bar is removed and nulled, so the next
        // damaged frame creates a fresh one.
        if(health <= 0 || health >= building.getMaxHealth()) {
            if(healthBar != null) {
                healthBar.remove();
                healthBar = null;
            }
            return;
        }

        boolean newBar = false;
        if (healthBar == null) {
            newBar = true;
            createHealthBar();
        }
        // The bar is reset only when the health value changes. It then stays opaque for 2 s after
        // the last change and fades out over 0.3 s.
        if (newBar || healthBar.getValue() != target.getHealth()) {
            healthBar.setValue(target.getHealth());
            // Clearing pending actions cancels a fade already in progress, so each new change
            // restarts the 2 s timer.
            healthBar.clearActions();
            healthBar.setColor(healthBar.getColor().r, healthBar.getColor().g, healthBar.getColor().b, 1.0f);
            healthBar.addAction(Actions.sequence(Actions.delay(2.0f), Actions.fadeOut(0.3f)));
        }

        // Once the bar has fully faded, repositioning is skipped.
        if (healthBar.getColor().a != 0) {
            // Project target position in World to screen position
            Vector3 pos = VectorPool.obtainVector3();
            projectToScreen(camera, pos);
            // The bar is centred horizontally on the projected point and placed 10 units above it.
            healthBar.setPosition(pos.x - healthBar.getWidth() / 2, pos.y + 10);
            // The vector goes back to the pool, so it must not be kept after this line.
            VectorPool.free(pos);
        }
    }
    @Override
    public void attachTo(RenderBatch renderBatch) {
        super.attachTo(renderBatch);
        if (shadow != null) {
            renderBatch.add(shadow);
        }
    }

    @Override
    public void setTarget(GameObject target) {
        // building must be set before refreshTransform or draw run, because both dereference it.
        if(target instanceof  Building) {
            super.setTarget(target);
            building = (Building)target;
        } else {
            throw new UnsupportedOperationException("The game object must be a building");
        }
    }

    private void createHealthBar() {
        Drawable barBack = skin.getDrawable("popup/bar_hp_bg");
        Drawable barFront = skin.getDrawable("popup/bar_hp_blue");
        Drawable barFrontMed = skin.getDrawable("popup/bar_hp_blue");
        Drawable barFrontLow = skin.getDrawable("popup/bar_hp_blue");
        int boxOffset = 8;
        healthBar = new ProgressBarWidget(barBack, barFront, barFrontMed, barFrontLow, building.getHealth(), building.getMaxHealth());
        // The width is boxOffset times the background's minimum width. For example, a 20-unit
        // background gives a 160-unit bar. The height is the background's minimum.
        healthBar.setSize(barBack.getMinWidth() * boxOffset, barBack.getMinHeight());
        // The bar lives in parentGroup until draw or clearEffects removes it.
        parentGroup.addActor(healthBar);
    }

    @Override
    public void clearEffects() {
        super.clearEffects();
        if (healthBar != null) {
            // clear() drops the bar's actions and children before it is detached.
            healthBar.clear();
            healthBar.remove();
            healthBar = null;
        }
    }
}
