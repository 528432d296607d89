package com.prirevik.greedforglory.dc.ai;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.dc.combat.EffectFactory;
import com.prirevik.greedforglory.dc.effects.AnimationType;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;

import java.util.Random;

public class AirDropSpawner implements BuildingListener {
	private int idleTicks = 0;

	@Override
	public void onPairChange(TimedEntity effect, Entity newPair) {

	}

	/**
	 * Nothing is queued at creation; the first wait and shot come from onUpdate.
	 */
	@Override
	public void onCreated(TimedEntity effect) {
		
	}

	@Override
	public void onUpdate(TimedEntity entity) {

		if (entity.getBuildEndTime() == 0 && entity.getUpgradeEndTime() == 0) {
			
			// Nothing is queued before the spawn delay has elapsed.
			if (!(entity.getElapsedTime() < entity.getSpawnDelay())) {
				Random r = entity.getWorld().getRandom();
				// Queued first, so a 10000 to 59999 pause comes before the shot.
				entity.addAction(EffectFactory.createCountdown(entity, r.nextInt(50000) + 10000));
				// The copy leaves the entity's own position untouched while the shot aims 200
				// above it.
				Vector3 v = new Vector3(entity.getPosition());
				v.y += 200;
				entity.addAction(EffectFactory.createEffectTrailProjectile(entity, null, v, 1));
			}
			
		} else {
			entity.addAction(EffectFactory.createTimedEffectRange(entity, AnimationType.idle, 0, idleTicks));
			entity.addAction(EffectFactory.createCountdown(entity, 60000));
		}
	}

	@Override
	public void onRouteChange(TimedEntity effect, Entity route) {
		
	}
	

}
