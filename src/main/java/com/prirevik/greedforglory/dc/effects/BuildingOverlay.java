/*
 * Keeps one building's 3D models, sprites and shadow placed in the world, and keeps its
 * screen-space widgets (health bar, training progress bar and alert bubble) in step with the
 * building's state. setTarget must be called with a Building first, because refreshTransform, draw
 * and the bubble code all read the building it stores. On each frame, draw projects the building's
 * position to the screen and places each widget there. Widgets are created lazily in the given
 * parent group and removed when they are no longer needed. The bubble is rebuilt only when the
 * alert state changes or markBubbleDirty was called, and a change event on it runs the callback
 * given to setCallback.
 */
package com.prirevik.greedforglory.dc.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.prirevik.greedforglory.common.ui.RenderBatch;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.avatar.BaseScreen;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.dc.game.data.building.BuildingIndicator;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.entity.GameObject;
import com.prirevik.greedforglory.dc.game.economy.BuildingAlerts;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.ui.popup.ProgressBarWidget;
import com.prirevik.greedforglory.ui.popup.TimedProgressBar;

public class BuildingOverlay extends CompositeView {

    // The building data for this view
    private Building building;

    // The bubble notification above the building
    private Actor bubble;
    /**
     * Set by markBubbleDirty to make setBubbleState rebuild the bubble even when the state is
     * unchanged; each rebuild clears it.
     */
    private boolean bubbleDirty;
    /**
     * The alert state the current bubble was built for; createBubble switches on this field, and
     * draw reads it to choose an extra vertical offset.
     */
    private BuildingIndicator bubbleState;
    /**
     * Applied to the bubble on every frame in draw; reset to true whenever the bubble is rebuilt.
     */
    private boolean bubbleVisible = true;
    /**
     * While true, draw stops asking BuildingAlerts for a new state, so the bubble changes only
     * through setBubble.
     */
    private boolean suppressed = false;

    // The training progress bar
    private TimedProgressBar trainingBar;
    /**
     * Run by OverlayClickListener when a bubble fires a change event; package-private so that
     * listener can read it directly, and it may be null.
     */
    Runnable callback;

    // The health progress bar
    private ProgressBarWidget healthBar;

    // The skin asset
    protected Skin skin;
    protected Skin popupSkin;

    /**
     * Every widget of this overlay is added to and removed from this group.
     */
    private Group parentGroup;

    /**
     * The shadow may be null; refreshTransform and attachTo both check for it.
     */
    public BuildingOverlay(Array<ModelInstance> assets, ModelInstance shadow, Skin skin, Skin popupSkin, Group parentGroup) {
        super(assets);
        this.shadow = shadow;
        this.skin = skin;
        this.popupSkin = popupSkin;
        this.parentGroup = parentGroup;
    }

    @Override
    public void refreshTransform() {
        dirty = false;
        // The target's angle, size and elevation values are passed in as the three Euler angles of
        // the rotation.
        rotation.setEulerAngles(target.getAngle(), target.getSize(), target.getElevation());

        // Holds the first fully built transform, so later models and sprites copy its values
        // instead of recomputing them. It stays null for BALLISTA and WIZARD_ROCKETS, so each of
        // their models builds its own unrotated transform.
        Matrix4 sharedTransform = null;
        for (ModelInstance model : models) {
            if (sharedTransform == null) {
                model.transform.idt();
                // The transform is built as translate, then rotate, then scale, so rotation and
                // scale act about the building's position.
                model.transform.translate(target.getPosition().x, target.getPosition().y + 0.0f, target.getPosition().z);

                switch (building.getType()) {
                // Exempt some buildings from rotation
                case BALLISTA:
                case WIZARD_ROCKETS:
                    // do nothing
                    break;
                default:
                    model.transform.rotate(rotation);
                }

                model.transform.scale(scale.x, scale.y, scale.z);
                // Only a rotated transform is shared, because copying an unrotated one would leave
                // no model for the next model to copy from in a consistent way.
                switch (building.getType()) {
                // Rotation-exempt buildings don't share their transform
                case BALLISTA:
                case WIZARD_ROCKETS:
                    // do nothing
                    break;
                default:
                    sharedTransform = model.transform;
                    break;
                }

            } else {
                model.transform.set(sharedTransform);
            }
        }

        // Sprites copy the shared transform when a model has set one. Otherwise, for the exempt
        // types or when there are no models, the first sprite builds a rotated transform and the
        // remaining sprites copy it.
        for (AnimationClip sprite : sprites) {
            if (sharedTransform == null) {
                sprite.transform.idt();
                sprite.transform.translate(target.getPosition().x, target.getPosition().y + 0.0f, target.getPosition().z);
                sprite.transform.rotate(rotation);
                sprite.transform.scale(scale.x, scale.y, scale.z);
                sharedTransform = sprite.transform;
            } else {
                sprite.transform.set(sharedTransform);
            }
        }

        if (shadow != null) {
            shadow.transform.idt();
            shadow.transform.translate(target.getPosition().x, target.getPosition().y, target.getPosition().z);
            // The shadow is never rotated and is scaled by the target's capacity on x and z only;
            // for example, a capacity of 3 makes it 3 times wider and deeper at the same height.
            shadow.transform.scale(target.getCapacity(), 1, target.getCapacity());
        }
    }

    @Override
    public void draw(float delta, Camera camera) {
        // Draw health bar if necessary
        float health = building.getHealth();
        // The bar exists only while the building is damaged but not destroyed; at 0 health or at
        // full health it is removed and dropped.
        if (health > 0.0f && health < building.getMaxHealth()) {
            if (healthBar == null) {
                createHealthBar();
            }
            healthBar.setValue(target.getHealth());
            // Pooled vectors must be returned with free once they have been used.
            Vector3 screenCoord = com.prirevik.greedforglory.dc.support.VectorPool.obtainVector3();
            projectToScreen(camera, screenCoord);
            // Centres the bar horizontally on the projected point and places it 10 pixels above
            // it.
            healthBar.setPosition(screenCoord.x - healthBar.getWidth() / 2.0f, screenCoord.y + 10);
            com.prirevik.greedforglory.dc.support.VectorPool.free(screenCoord);
        } else if (healthBar != null) {
            healthBar.remove();
            healthBar = null;
        }

        // Position the training progress bar if there is one
        if (trainingBar != null) {
            Vector3 screenCoord = com.prirevik.greedforglory.dc.support.VectorPool.obtainVector3();
            projectToScreen(camera, screenCoord);
            // Uses the same screen point and offset as the health bar.
            trainingBar.setPosition(screenCoord.x - trainingBar.getWidth() / 2.0f, screenCoord.y + 10);
            com.prirevik.greedforglory.dc.support.VectorPool.free(screenCoord);
        }

        // Update the bubble state, then reposition the bubble every frame
        if (!suppressed) {
            // Polled on every frame; setBubbleState does nothing unless the state differs from the
            // current one or the bubble is marked dirty.
            setBubbleState(BuildingAlerts.getBuildingAlert(building, ((CityBuilder) Gdx.app.getApplicationListener()).getCityState()), "");
        }
        if (bubble != null) {
            bubble.setVisible(bubbleVisible);
            if (bubbleVisible) {
                Vector3 screenCoord = com.prirevik.greedforglory.dc.support.VectorPool.obtainVector3();
                BoundingBox bounds = com.prirevik.greedforglory.dc.support.VectorPool.obtainBoundingBox();
                // Starts at the building's position and raises it by the height of the view's
                // bounds, so the bubble sits above the model; with no view, the pooled box is used
                // as obtained.
                screenCoord.set(target.getPosition());
                ParticleLayer view = target.getView();
                if (view != null) {
                    view.expandBounds(bounds);
                }
                screenCoord.y += bounds.getDimensions().y;
                camera.project(screenCoord);
                float offsetY = 0.0f;
                // With a training bar present, the bubble is lifted by the bar's height, plus 10
                // dp more for the kingdom builder states.
                if (trainingBar != null) {
                    offsetY += trainingBar.getHeight();

                    switch (bubbleState) {
                    case KINGDOM_BUILDER_DISABLED:
                    case KINGDOM_BUILDER_NORMAL:
                        offsetY += BaseScreen.dpToPixels(10);
                        break;
                    default:

                        break;
                    }
                }
                // Centres the bubble horizontally on the projected point.
                bubble.setPosition(screenCoord.x - bubble.getWidth() / 2.0f, offsetY + screenCoord.y);
                com.prirevik.greedforglory.dc.support.VectorPool.free(screenCoord);
                com.prirevik.greedforglory.dc.support.VectorPool.free(bounds);
            }
        }
    }

    /**
     * Re-reads the icon name, so the bar switches between the builder and plain fill after the
     * building's scheduled event starts or ends; does nothing when there is no training bar.
     */
    public void refreshTrainingIcon() {
        if (trainingBar != null) {
            trainingBar.setFill(skin.getDrawable(getTrainingIconName()));
        }
    }

    private void setBubbleState(BuildingIndicator newState, String text) {
        // The text argument is not read here; only a state change or the dirty flag causes a
        // rebuild.
        if (bubbleState != newState || bubbleDirty) {
            bubbleDirty = false;

            // When the kingdom builder bubble becomes disabled, refresh the icon on the training bar
            if (bubbleState == BuildingIndicator.KINGDOM_BUILDER_NORMAL && newState == BuildingIndicator.KINGDOM_BUILDER_DISABLED
                    && trainingBar != null) {
                // Moving from KINGDOM_BUILDER_NORMAL to KINGDOM_BUILDER_DISABLED also refreshes
                // the training bar's fill through getTrainingIconName.
                trainingBar.setFill(skin.getDrawable(getTrainingIconName()));
            }

            if (bubble != null) {
                // The old bubble is detached from the parent group and its children and listeners
                // are cleared before the new one replaces it.
                bubble.remove();
                bubble.clear();
            }

            // This must be assigned before createBubble runs, because createBubble switches on
            // this field rather than on an argument.
            this.bubbleState = newState;

            bubble = createBubble(building);
            // A rebuilt bubble is always shown, which undoes any earlier setBubbleVisible(false).
            bubbleVisible = true;

            // createBubble returns null for KINGDOM_BUILDER_DISABLED and for any state it does not
            // list, and in that case no bubble is shown.
            if (bubble != null) {
                parentGroup.addActor(bubble);
                bubble.addListener(new OverlayClickListener(this));
            }
        }
    }

    /**
     * Text bubbles (EXCLAMATION, ARMY_FULL, JOIN_KINGDOM, RESEARCH, REFILL and TRAIN) are disabled
     * and untouchable, so they only display. Icon bubbles (FULL, KINGDOM_BUILDER_NORMAL, NORMAL
     * and VIP_DIAMONDS) stay touchable and are shrunk to 80% of their style size. Text widths are
     * 50 dp, 62 dp or 90 dp to fit each label.
     */
    private Actor createBubble(Building building) {
        Actor bubble = null;
        switch (bubbleState) {

        case EXCLAMATION:
            // Text bubbles drop the style's up background and use the same 7 dp offset whether
            // pressed or not, so their content does not shift when touched.
            bubble = new ImageTextButton(Localization.getGenericString("EXCLAMATION_BUBBLE"), skin, "button_train");
            ((ImageTextButton) bubble).setHeight(BaseScreen.dpToPixels(30));
            ((ImageTextButton) bubble).setWidth(BaseScreen.dpToPixels(50));
            ((ImageTextButton) bubble).getStyle().up = null;
            ((ImageTextButton) bubble).getStyle().pressedOffsetY = BaseScreen.dpToPixels(7);
            ((ImageTextButton) bubble).getStyle().unpressedOffsetY = BaseScreen.dpToPixels(7);
            ((ImageTextButton) bubble).setDisabled(true);
            bubble.setTouchable(Touchable.disabled);
            break;
        case ARMY_FULL:
            bubble = new ImageTextButton(Localization.getGenericString("FULL_BUBBLE"), skin, "button_train");
            ((ImageTextButton) bubble).setHeight(BaseScreen.dpToPixels(30));
            ((ImageTextButton) bubble).setWidth(BaseScreen.dpToPixels(50));
            ((ImageTextButton) bubble).getStyle().up = null;
            ((ImageTextButton) bubble).getStyle().pressedOffsetY = BaseScreen.dpToPixels(7);
            ((ImageTextButton) bubble).getStyle().unpressedOffsetY = BaseScreen.dpToPixels(7);
            ((ImageTextButton) bubble).setDisabled(true);
            bubble.setTouchable(Touchable.disabled);
            break;
        case FULL:
            // Any building type other than GOLD_MINE gets the iron variant, both here and in
            // NORMAL.
            if (building.getType() == BuildingType.GOLD_MINE) {
                bubble = new ImageButton(skin, "gold_notif_full");
                ((ImageButton) bubble).setWidth((((ImageButton) bubble).getWidth() * 0.8f));
                ((ImageButton) bubble).setHeight((((ImageButton) bubble).getHeight() * 0.8f));
            } else {
                bubble = new ImageButton(skin, "iron_notif_full");
                ((ImageButton) bubble).setWidth((((ImageButton) bubble).getWidth() * 0.8f));
                ((ImageButton) bubble).setHeight((((ImageButton) bubble).getHeight() * 0.8f));
            }
            break;
        case JOIN_KINGDOM:
            bubble = new ImageTextButton(Localization.getGenericString("JOIN_KINGDOM_BUBBLE"), skin, "button_train");
            ((ImageTextButton) bubble).setHeight(BaseScreen.dpToPixels(30));
            ((ImageTextButton) bubble).setWidth(BaseScreen.dpToPixels(62));
            ((ImageTextButton) bubble).getStyle().up = null;
            ((ImageTextButton) bubble).getStyle().pressedOffsetY = BaseScreen.dpToPixels(7);
            ((ImageTextButton) bubble).getStyle().unpressedOffsetY = BaseScreen.dpToPixels(7);
            ((ImageTextButton) bubble).setDisabled(true);
            bubble.setTouchable(Touchable.disabled);
            break;
        case KINGDOM_BUILDER_DISABLED:
            // No bubble while the kingdom builder is disabled
            break;
        case KINGDOM_BUILDER_NORMAL:
            bubble = new ImageButton(skin, "kingdom_builder");
            ((ImageButton) bubble).setWidth((((ImageButton) bubble).getWidth() * 0.8f));
            ((ImageButton) bubble).setHeight((((ImageButton) bubble).getHeight() * 0.8f));
            break;
        case NORMAL:
            if (building.getType() == BuildingType.GOLD_MINE) {
                bubble = new ImageButton(skin, "gold_notif");
                ((ImageButton) bubble).setWidth((((ImageButton) bubble).getWidth() * 0.8f));
                ((ImageButton) bubble).setHeight((((ImageButton) bubble).getHeight() * 0.8f));
            } else {
                bubble = new ImageButton(skin, "iron_notif");
                ((ImageButton) bubble).setWidth((((ImageButton) bubble).getWidth() * 0.8f));
                ((ImageButton) bubble).setHeight((((ImageButton) bubble).getHeight() * 0.8f));
            }
            break;
        case RESEARCH:
            bubble = new ImageTextButton(Localization.getGenericString("RESEARCH_BUBBLE"), skin, "button_train");
            ((ImageTextButton) bubble).setHeight(BaseScreen.dpToPixels(30));
            ((ImageTextButton) bubble).setWidth(BaseScreen.dpToPixels(90));
            ((ImageTextButton) bubble).getStyle().up = null;
            ((ImageTextButton) bubble).getStyle().pressedOffsetY = BaseScreen.dpToPixels(7);
            ((ImageTextButton) bubble).getStyle().unpressedOffsetY = BaseScreen.dpToPixels(7);
            ((ImageTextButton) bubble).setDisabled(true);
            bubble.setTouchable(Touchable.disabled);
            break;
        case REFILL:
            bubble = new ImageTextButton(Localization.getGenericString("REFILL_BUBBLE"), skin, "button_train");
            ((ImageTextButton) bubble).setHeight(BaseScreen.dpToPixels(30));
            ((ImageTextButton) bubble).setWidth(BaseScreen.dpToPixels(50));
            ((ImageTextButton) bubble).getStyle().up = null;
            ((ImageTextButton) bubble).getStyle().pressedOffsetY = BaseScreen.dpToPixels(7);
            ((ImageTextButton) bubble).getStyle().unpressedOffsetY = BaseScreen.dpToPixels(7);
            ((ImageTextButton) bubble).setDisabled(true);
            bubble.setTouchable(Touchable.disabled);
            break;
        case TRAIN:
            bubble = new ImageTextButton(Localization.getGenericString("TRAIN_BUBBLE"), skin, "button_train");
            ((ImageTextButton) bubble).setHeight(BaseScreen.dpToPixels(30));
            ((ImageTextButton) bubble).setWidth(BaseScreen.dpToPixels(62));
            ((ImageTextButton) bubble).getStyle().up = null;
            ((ImageTextButton) bubble).getStyle().pressedOffsetY = BaseScreen.dpToPixels(7);
            ((ImageTextButton) bubble).getStyle().unpressedOffsetY = BaseScreen.dpToPixels(7);
            ((ImageTextButton) bubble).setDisabled(true);
            bubble.setTouchable(Touchable.disabled);
            break;
        case VIP_DIAMONDS:
            bubble = new ImageButton(skin, "diamond_notif");
            ((ImageButton) bubble).setWidth((((ImageButton) bubble).getWidth() * 0.8f));
            ((ImageButton) bubble).setHeight((((ImageButton) bubble).getHeight() * 0.8f));
            break;
        default:
            break;

        }
        return bubble;
    }

    /**
     * The bar is 8 times the background's minimum width and as tall as the background's minimum
     * height. Its starting value and range come from the building's current and maximum health.
     */
    private void createHealthBar() {
        Drawable bg = skin.getDrawable("popup/bar_hp_bg");
        Drawable blueFill = skin.getDrawable("popup/bar_hp_blue");
        Drawable yellowFill = skin.getDrawable("popup/bar_hp_blue");
        Drawable redFill = skin.getDrawable("popup/bar_hp_blue");
        healthBar = new ProgressBarWidget(bg, blueFill, yellowFill, redFill, building.getHealth(), building.getMaxHealth());
        healthBar.setSize(bg.getMinWidth() * 8.0f, bg.getMinHeight());
        parentGroup.addActor(healthBar);
    }

    /**
     * Places four magnet pieces around the building and queues them in the batch; magnet must hold
     * at least four instances, and every entry in it is added. The pieces sit at a distance of
     * capacity × 2.5 + 1.25 from the centre, plus a bounce offset.
     */
    public void updateChildTransforms(RenderBatch batch, ModelInstance[] magnet) {
        float gridRadius = target.getCapacity() * 5.0f / 2.0f;
        float gridHeight = gridRadius + 1.25f;

        // Cycle the magnet back and forth over a period of 1.25
        float cycleFrac = (animTime % 1.25f);
        if (cycleFrac < 0.625f) {
            gridHeight += (1.25f - (cycleFrac / 0.625f) * 1.25f);
        } else {
            gridHeight += ((cycleFrac - 0.625f) / 0.625f) * 1.25f;
        }

        // Place a magnet piece on each side of the building
        magnet[0].transform.idt();
        magnet[0].transform.translate(target.getPosition());
        magnet[0].transform.translate(0, 0, gridHeight);

        magnet[1].transform.idt();
        magnet[1].transform.translate(target.getPosition());
        magnet[1].transform.translate(0, 0, -gridHeight);
        magnet[1].transform.rotate(Vector3.Y, 180.0f);

        magnet[2].transform.idt();
        magnet[2].transform.translate(target.getPosition());
        magnet[2].transform.translate(-gridHeight, 0, 0);
        magnet[2].transform.rotate(Vector3.Y, -90.0f);

        magnet[3].transform.idt();
        magnet[3].transform.translate(target.getPosition());
        magnet[3].transform.translate(gridHeight, 0, 0);
        magnet[3].transform.rotate(Vector3.Y, 90.0f);

        // Add these transforms to the queued batch
        for (int i = 0; i < magnet.length; i++) {
            batch.add(magnet[i]);
        }
    }

    @Override
    public void attachTo(RenderBatch batch) {
        // The shadow is queued after the models that super attaches.
        super.attachTo(batch);
        if (shadow != null) {
            batch.add(shadow);
        }
    }

    @Override
    public void setTarget(GameObject obj) {
        // Non-buildings are rejected before super is called, so a failed call leaves the previous
        // target and building in place.
        if (!(obj instanceof Building)) {
            throw new UnsupportedOperationException("The game object must be a building");
        }
        super.setTarget(obj);
        this.building = (Building) obj;
    }

    /**
     * The builder icon is used while the world has a scheduled event for this building's object
     * id.
     */
    private String getTrainingIconName() {
        return building.getWorld().getScheduledEvent(building.getObjectId()) != null ? "popup/training_progress_builder" : "popup/training_progress";
    }

    private void createTrainingBar() {
        // The bar's total is read only here, converted from milliseconds to seconds, so an
        // existing bar does not pick up a later change to the building's timer total.
        trainingBar = new TimedProgressBar(skin, popupSkin, "popup/training_progress_bg", getTrainingIconName(), 10.0f,
                building.getTimerTotalTime() / 1000.0f);
        trainingBar.setSize(112.0f, 27.0f);
        parentGroup.addActor(trainingBar);
    }

    private void removeTrainingBar() {
        if (trainingBar != null) {
            trainingBar.remove();
            trainingBar.clear();
            trainingBar = null;
        }
    }

    /**
     * remainingTime is in milliseconds. A positive value creates the bar if needed and sets it in
     * seconds (4500 becomes 4.5); zero or a negative value removes the bar.
     */
    public void setTrainingTime(long remainingTime) {
        if (remainingTime > 0) {
            if (trainingBar == null) {
                createTrainingBar();
            }
            trainingBar.setTime(remainingTime / 1000.0f);
        } else {
            removeTrainingBar();
        }
    }

    /**
     * Removes all three widgets from the parent group and drops them. Later draws recreate the
     * health bar as needed, but the bubble returns only when the alert state changes or
     * markBubbleDirty is called, because bubbleState is left as it was.
     */
    @Override
    public void clearEffects() {
        super.clearEffects();

        if (trainingBar != null) {
            trainingBar.remove();
            trainingBar.clear();
            trainingBar = null;
        }
        if (bubble != null) {
            bubble.remove();
            bubble.clear();
            bubble = null;
        }
        if (healthBar != null) {
            healthBar.clear();
            healthBar.remove();
            healthBar = null;
        }

    }

    public Runnable getCallback() {
        return callback;
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    public boolean isBubbleVisible() {
        return bubbleVisible;
    }

    /**
     * This takes effect on the next draw, and lasts only until the bubble is next rebuilt.
     */
    public void setBubbleVisible(boolean bubbleVisible) {
        this.bubbleVisible = bubbleVisible;
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    /**
     * The public path to setBubbleState; when suppressed is set, this is the only way the bubble
     * changes.
     */
    public void setBubble(BuildingIndicator state, String message) {
        setBubbleState(state, message);
    }

    /**
     * Forces the next setBubbleState call to rebuild the bubble, even if the state is the same.
     */
    public void markBubbleDirty() {
        this.bubbleDirty = true;
    }

}
