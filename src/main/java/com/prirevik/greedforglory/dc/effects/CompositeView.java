/*
 * Renders a game object, or a free-standing placement, as a group of parts that share one world
 * transform. Animated parts (AnimationClip) are kept apart from static ones so they can be
 * advanced and switched between clips. refreshTransform builds the transform from the attached
 * target, or from the locally set position and angles when there is none, adds scale, and copies
 * the result to every part. update advances the animated parts and pulses a grey diffuse tint
 * while the target reports dirty. Bounds are rebuilt from cached model bounds when the target or
 * scale changes, and clearEffects hands every part back through CityBuilder.
 */
package com.prirevik.greedforglory.dc.effects;

import com.prirevik.greedforglory.common.ui.RenderBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.game.entity.GameObject;
import com.prirevik.greedforglory.dc.support.VectorPool;

public class CompositeView extends ParticleLayer {

    /**
     * Static parts; the first part present, models before sprites, owns the transform that all
     * later parts copy.
     */
    protected Array<ModelInstance>          models;
    protected Array<AnimationClip> sprites;
    /**
     * Optional ground shadow, null when absent; it is placed separately from the other parts and
     * is set by subclasses.
     */
    protected ModelInstance                 shadow;

    /**
     * Local-space bounds after scale, with x and z replaced by the target's footprint; rebuilt
     * only while a target is set.
     */
    protected BoundingBox       bounds;
    protected Vector3           scale;
    /**
     * Time within the tint pulse, reset to 0 by setHighlighted(true).
     */
    protected float             animTime;
    /**
     * Used by refreshTransform only when no target is attached.
     */
    protected Vector3           position = new Vector3();
    protected Vector3           angles = new Vector3();
    protected boolean           translucent;

    public CompositeView(ModelInstance p) {
        this.models = new Array<>();
        this.sprites = new Array<>();

        this.bounds = new BoundingBox();
        this.scale = new Vector3(1, 1, 1);

        this.animTime = 0.0f;

        // Every part is filed by type: an AnimationClip always goes into sprites, never into models.
        if (p instanceof AnimationClip)
            sprites.add((AnimationClip) p);
        else
            models.add(p);
    }

    /**
     * Same setup as the one-part constructor, sorting each list entry into sprites or models by
     * its type.
     */
    public CompositeView(Array<ModelInstance> list) {
        this.models = new Array<>();
        this.sprites = new Array<>();

        this.bounds = new BoundingBox();
        this.scale = new Vector3(1, 1, 1);

        this.animTime = 0.0f;

        for (ModelInstance item : list)
            if (item instanceof AnimationClip)
                sprites.add((AnimationClip) item);
            else
                models.add(item);
    }

    @Override
    public void refreshTransform() {
        super.refreshTransform();

        // A view placed on its own, with no object, keeps the position and angles set on it.
        if (target != null) {
            rotation.setEulerAngles(target.getAngle(), target.getSize(), target.getElevation());
            position.set(target.getPosition());
        } else {
            rotation.setEulerAngles(angles.x, angles.y, angles.z);
        }

        // The first part gets the full translate-rotate-scale transform, and every later part
        // copies that matrix by value, so all parts share one placement while each keeps its own
        // Matrix4.
        Matrix4 matrix = null;

        for (ModelInstance ref : models) {
            if (matrix == null) {
                ref.transform.idt();
                ref.transform.translate(position.x, position.y, position.z);
                ref.transform.rotate(rotation);
                ref.transform.scale(scale.x, scale.y, scale.z);

                matrix = ref.transform;
            } else
                ref.transform.set(matrix);
        }

        for (AnimationClip sprite : sprites) {
            if (matrix == null) {
                sprite.transform.idt();
                sprite.transform.translate(position.x, position.y, position.z);
                sprite.transform.rotate(rotation);
                sprite.transform.scale(scale.x, scale.y, scale.z);

                matrix = sprite.transform;
            } else
                sprite.transform.set(matrix);
        }

        // The shadow ignores the view's scale: it sits at the target's position and is stretched
        // by capacity on x and z, so capacity 3 gives a 3 x 1 x 3 scale.
        if (shadow != null) {
            shadow.transform.idt();
            shadow.transform.translate(target.getPosition().x, target.getPosition().y, target.getPosition().z);
            shadow.transform.rotate(rotation);
            shadow.transform.scale(target.getCapacity(), 1.0f, target.getCapacity());
        }
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        for (AnimationClip sprite : sprites)
            sprite.update(delta);

        // Pulse the tint brightness between 0.55 and 1.0 while the target is flagged
        if (target != null && target.isDirty()) {
            // Trace: animTime 0 gives rem 0 and weight 1.0; at 0.625 fade(0) gives 0.55; 1.0
            // mirrors to rem 0.25, where fade(0.6) is about 0.683 and weight about 0.857; at 1.25
            // the cycle restarts at 1.0.
            animTime += delta;

            float rem = animTime % 1.25f;
            float weight;

            // Mirroring the second half of each 1.25 cycle makes the rise back to full brightness
            // the exact reverse of the fall.
            if (rem > 0.625f) {
                rem = 1.25f - rem;
                weight = Interpolation.fade.apply(1.0f - rem / 0.625f) * 0.45f + 0.55f;
            } else {
                weight = Interpolation.fade.apply(1.0f - rem / 0.625f) * 0.45f + 0.55f;
            }

            // Only the first material of each part is tinted.
            for (ModelInstance ref : models)
                applyTint(ref.materials.get(0), weight);

            for (AnimationClip sprite : sprites)
                applyTint(sprite.materials.get(0), weight);
        }
    }

    /**
     * Reuses the existing diffuse attribute when there is one, so repeated calls change its colour
     * in place instead of adding attributes; alpha is always 1.
     */
    static void applyTint(Material mat, float weight) {
        ColorAttribute clear = (ColorAttribute) mat.get(ColorAttribute.Diffuse);

        if (clear == null) {
            mat.set(ColorAttribute.createDiffuse(weight, weight, weight, 1.0f));
        } else {
            clear.color.set(weight, weight, weight, 1.0f);
        }
    }

    public void setHighlighted(boolean highlighted) {
        // Turning highlight off strips the diffuse colour from each part's first material, which
        // also drops any colour set through setColor; turning it on restarts the pulse at full
        // brightness.
        if (!highlighted) {
            for (ModelInstance ref : models)
                ref.materials.get(0).remove(ColorAttribute.Diffuse);

            for (ModelInstance ref : sprites)
                ref.materials.get(0).remove(ColorAttribute.Diffuse);
        } else {
            animTime = 0.0f;
        }
    }

    /**
     * Puts output at the target's position raised by the height of its bounds, then projects it to
     * screen coordinates; a target must be set, and the pooled box is returned before leaving.
     */
    protected void projectToScreen(Camera cam, Vector3 output) {
        BoundingBox temp = VectorPool.obtainBoundingBox();
        output.set(target.getPosition());
        target.applyBounds(temp);
        output.y += temp.getDimensions().y; // Top of meshes
        cam.project(output);
        VectorPool.free(temp);
    }

    @Override
    public void attachTo(RenderBatch batch) {
        for (ModelInstance ref : models)
            batch.add(ref);

        for (AnimationClip sprite : sprites)
            batch.add(sprite);

        if (shadow != null)
            batch.add(shadow);
    }

    public Array<ModelInstance> getModels() {
        return models;
    }

    public Array<AnimationClip> getSprites() {
        return sprites;
    }

    @Override
    public void expandBounds(BoundingBox out) {
        out.set(bounds);
    }

    /**
     * Caps the top at 5, so a part 8 tall reports max.y 5 while expandBounds still gives the full
     * height.
     */
    @Override
    public void calcBounds(BoundingBox out) {
        out.set(bounds);
        out.max.y = Math.min(5.0f, out.max.y);
    }

    @Override
    public void setTarget(GameObject object) {
        super.setTarget(object);
        // Bounds depend on the new target's capacity, so they are rebuilt on every target change.
        updateBounds();
    }

    protected void updateBounds() {
        // With no target, the previous bounds are kept unchanged.
        if (target != null) {
            bounds.inf();

            BoundingBox temp = VectorPool.obtainBoundingBox();
            Matrix4 mat = VectorPool.obtainMatrix();
            // Only scale goes into the matrix, so the bounds stay in local space without position
            // or rotation.
            mat.idt().scl(scale.x, scale.y, scale.z);

            for (ModelInstance ref : models) {
                temp.set(BoundsCache.getBounds(ref.model));
                temp.mul(mat);
                bounds.ext(temp);
            }

            for (ModelInstance ref : sprites) {
                temp.set(BoundsCache.getBounds(ref.model));
                temp.mul(mat);
                bounds.ext(temp);
            }

            VectorPool.free(mat);
            VectorPool.free(temp);

            // The footprint overrides x and z with a centred span of capacity times 5, so capacity
            // 2 spans -5 to 5 on both axes, while y keeps the model heights.
            bounds.min.x = -target.getCapacity() * 5.0f / 2.0f;
            bounds.min.z = -target.getCapacity() * 5.0f / 2.0f;
            bounds.max.x = target.getCapacity() * 5.0f / 2.0f;
            bounds.max.z = target.getCapacity() * 5.0f / 2.0f;
        }
    }

    @Override
    public void onEvent(AnimationType type) {
        // Each animated part maps the event type to a clip name through its own data, so different
        // parts may switch to different clips.
        for (AnimationClip r : sprites)
            r.setAnimation(r.data.getAnimationName(type));
    }

    @Override
    public String describe() {
        // Names the view after its first animated part, or null when it has none.
        return sprites.size > 0 ? sprites.get(0).getName() : null;
    }

    public void setScale(float x, float y, float z) {
        scale.set(x, y, z);
        // Bounds include scale and are rebuilt at once, while the transform is only marked dirty.
        markDirty();

        updateBounds();
    }

    public void setUniformScale(float scale) {
        this.scale.set(scale, scale, scale);
        markDirty();

        updateBounds();
    }

    @Override
    public void clearEffects() {
        super.clearEffects();

        // Each part is handed back through CityBuilder before the arrays are emptied, and the
        // shadow is dropped so later refreshes and attaches skip it.
        for (ModelInstance ref : models)
            CityBuilder.unloadModel(ref);

        models.clear();

        for (ModelInstance rend : sprites)
            CityBuilder.unloadModel(rend);

        sprites.clear();

        if (shadow != null) {
            CityBuilder.unloadModel(shadow);
            shadow = null;
        }
    }

    public Vector3 getPosition() {
        return position;
    }

    public void setPosition(Vector3 position) {
        setPosition(position.x, position.y, position.z);
    }

    /**
     * Has a visible effect only while no target is attached, since refreshTransform otherwise
     * reads the target's position.
     */
    public void setPosition(float x, float y, float z) {
        position.set(x, y, z);
        markDirty();
    }

    /** Euler angles in degrees: yaw, pitch, roll. */
    public Vector3 getRotation() {
        return angles;
    }

    /**
     * Like the position, these angles are applied only when no target is attached.
     */
    public void setRotation(float yaw, float pitch, float roll) {
        angles.set(yaw, pitch, roll);
        markDirty();
    }

    public Vector3 getScale() {
        return scale;
    }

    /** Plays the clip of this animation on every animated part. */
    public void setAnimation(AnimationType type, boolean looping) {
        for (AnimationClip sprite : sprites)
            sprite.play(sprite.data.getAnimationName(type), looping);
    }

    /** Sets the diffuse colour of the first material of every part. */
    public void setColor(float r, float g, float b) {
        // Replaces the diffuse colour on each first material; a later pulse overwrites it and
        // setHighlighted(false) removes it.
        for (ModelInstance ref : models)
            ref.materials.get(0).set(ColorAttribute.createDiffuse(r, g, b, 1.0f));
        for (AnimationClip sprite : sprites)
            sprite.materials.get(0).set(ColorAttribute.createDiffuse(r, g, b, 1.0f));
    }

    public void setTranslucent(boolean translucent) {
        this.translucent = translucent;
    }
}
