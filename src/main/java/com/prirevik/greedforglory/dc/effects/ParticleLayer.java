package com.prirevik.greedforglory.dc.effects;

import com.prirevik.greedforglory.common.ui.RenderBatch;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.prirevik.greedforglory.dc.game.entity.GameObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds pooled particle effects placed at offsets from a target object. Subclasses supply batch
 * attachment and bounds.
 */
public abstract class ParticleLayer implements ObjectView {
    /** The entries contain all the particle effects, and their offsets */
    protected List<EffectEntry> entries = new ArrayList<>(4);
    protected GameObject target;
    /**
     * Layers start invisible.
     */
    private boolean visible;
    /**
     * Starts dirty, so the first update computes the transforms and effect positions.
     */
    protected boolean dirty = true;

    protected Quaternion rotation = new Quaternion();



    /**
     * Request the effect recalculate all transforms on the next update.
     */
    public void markDirty() {
        dirty = true;
    }

    /**
     * Recalculate all transforms
     */
    public void refreshTransform() {
        // Overrides must clear dirty as well, otherwise update repositions every effect on every
        // frame.
        dirty = false;
    }

    /**
     * First checks if the transforms are dirty, recalculating them if so. Then updates all
     * the particle effects.
     * @param deltaTime
     */
    public void update(float deltaTime) {
        int i;
        // Effects are repositioned only while dirty. If the target moves without markDirty(), its
        // effects stay where they were.
        if(dirty) {
            refreshTransform();
            // Update all contained particle effects
            for (i = 0; i < entries.size(); i++) {
                EffectEntry entry = entries.get(i);
                // target must be set before update runs with any entries present.
                Vector3 pos = target.getPosition();
                entry.effect.setPosition(pos.x + entry.offset.x, pos.y + entry.offset.y, pos.z + entry.offset.z );
            }
        }
        // Expiry is measured in wall-clock milliseconds, independent of deltaTime.
        long now = System.currentTimeMillis();
        for (i =0; i < entries.size(); i++) {
            EffectEntry entry = entries.get(i);
            entry.effect.update(deltaTime);
            // && binds tighter than ||. An entry is removed if it is complete and persistent, or
            // if it has expired. With Long.MAX_VALUE it never expires, so a non-persistent entry
            // stays after completing.
            if(entry.effect.isComplete() && entry.persistent || entry.expiresAt < now) {
                // Effect has completed and may be removed, or the effect time has expired
                // remove it and advance
                entries.remove(i);
                entry.effect.free();
                i--;
            }
        }
    }

    /**
     * Associate the given game object with this layer.
     * @param target
     */
    public void setTarget(GameObject target) {
        this.target = target;
    }

    /**
     * Called to draw the ParticleLayer
     * @param deltaTime
     * @param camera
     */
    public void draw(float deltaTime, Camera camera) {
    }

    /** Returns a description of this layer, or null if there is none.
     */
    public String describe() {
        return null;
    }

    /**
     * Called with an animation event. Does nothing by default.
     *
     * @param type the {@link AnimationType} of the event that occurred
     */
    public void onEvent(AnimationType type) {
    }

    /**
     * Removes all of the {@link PooledEffect}s on this {@link ParticleLayer}.
     */
    public void clearEffects() {
        // Each effect is returned to its pool, so no reference to these entries may be used
        // afterwards.
        for (EffectEntry entry : entries) {
            entry.effect.free();
        }
        entries.clear();
    }

    ////////////////////////////////////////////////////////////
    // Methods for adding emitters to the particle layer

    /**
     * Adds the given {@link PooledEffect} to the particle layer
     * @param entry
     */
    public void addEffect(PooledEffect entry) {
        // Long.MAX_VALUE means the effect never expires by time.
        addEffect(entry, 0, 0, 0, Long.MAX_VALUE);
    }

    /**
     * Add the given {@link PooledEffect} to the particle layer.
     * @param entry Effect to add
     * @param offsetX offset from the target's position in x
     * @param offsetY offset from the target's position in y
     * @param offsetZ offset from the target's position in z
     */
    public void addEffect(PooledEffect entry, float offsetX, float offsetY, float offsetZ) {
        addEffect(entry, offsetX, offsetY, offsetZ, Long.MAX_VALUE);
    }

    /**
     * Add the given {@link PooledEffect} to the particle layer
     * @param entry Effect to add
     * @param offsetX offset from the target's position in x
     * @param offsetY offset from the target's position in y
     * @param offsetZ offset from the target's position in z
     * @param expirationTime Expiration time in ms. Effect will be removed when it is less than System time
     */
    public void addEffect(PooledEffect entry, float offsetX, float offsetY, float offsetZ, long expirationTime) {
        addEffect(entry, offsetX, offsetY, offsetZ, expirationTime, true);
    }

    /**
     * Add the given {@link PooledEffect} to the particle layer
     * @param entry Effect to add
     * @param offsetX offset from the target's position in x
     * @param offsetY offset from the target's position in y
     * @param offsetZ offset from the target's position in z
     * @param expirationTime Expiration time in ms. Effect will be removed when it is less than System time
     * @param persistent True if the effect should be removed once it is complete
     */
    public void addEffect(PooledEffect entry, float offsetX, float offsetY, float offsetZ, long expirationTime, boolean persistent) {
        // The offset is stored in the entry's own vector.
        EffectEntry effectEntry = new EffectEntry(this, entry, offsetX, offsetY, offsetZ);
        effectEntry.expiresAt = expirationTime;
        effectEntry.persistent = persistent;
        entries.add(effectEntry);
        // Marking dirty positions the new effect at the target on the next update.
        markDirty();
    }

    /**
     * Draw all of our effects with the given batch.
     * @param decalBatch
     * @param camera
     */
    public void drawEffects(DecalBatch decalBatch, Camera camera) {
        for (int i = 0; i < entries.size(); i++) {
            entries.get(i).effect.draw(decalBatch, camera);
        }
    }

    /**
     * Attaches the effects associated with this particle layer to the given batch
     * @param renderBatch
     */
    public abstract void attachTo(RenderBatch renderBatch);

    /**
     * Expand the given bounds to include this layer.
     * @param bounds
     */
    public abstract void expandBounds(BoundingBox bounds);

    /**
     * Calculate the bounds of this layer.
     * @param bounds
     */
    public abstract void calcBounds(BoundingBox bounds);

    /**
     * Reset the ParticleLayer and clear all effects
     */
    public void reset() {
        // Does the same as clearEffects: frees every effect to its pool and empties the list.
        for (EffectEntry entry : entries) {
            entry.effect.free();
        }
        entries.clear();
    }

    /**
     * Get the number of particle effect entries.
     * @return
     */
    public int getEffectCount() {
        return entries.size();
    }

    /**
     * This is the live list, so changes to it change the layer.
     */
    public List<EffectEntry> getEntries() {
        return entries;
    }

    /**
     * Return true if the ParticleLayer is visible
     * @return
     */
    public boolean isVisible() {
        return this.visible;
    }

    /**
     * Set whether or not the layer is visible.
     * @param visible
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }


}
