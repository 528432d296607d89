package com.prirevik.greedforglory.dc.effects;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.math.Vector3;

/**
 * Represents an effect to be played by a ParticleLayer
 */
public class EffectEntry {
	/** Owning layer */
	final ParticleLayer owner;
	/** Offset, if any */
	public Vector3 offset;
	/** Time when this effect expires. Set to {@link Long#MAX_VALUE} to make the effect indefinite */
	public long expiresAt;
	/** True if the effect is removed once it is {@link PooledEffect#isComplete()}
	 */
	public boolean persistent;
	/** Effect to be played */
	public PooledEffect effect;

	/**
	 * Ctor from all the data
	 * @param owner Owning layer
	 * @param effect Effect to be played
	 * @param x offset in x
	 * @param y offset in y
	 * @param z offset in z
	 */
	public EffectEntry(ParticleLayer owner, PooledEffect effect, float x, float y, float z) {
		offset = new Vector3();
		// These defaults are never expiring and removed on completion. ParticleLayer.addEffect
		// overwrites both right after construction.
		this.expiresAt = Long.MAX_VALUE;
		this.persistent = true;
		this.owner = owner;
		this.effect = effect;
		// The offset is copied into the entry's own vector, so later changes to it affect only
		// this entry.
		offset.set(x, y, z);
	}
}
