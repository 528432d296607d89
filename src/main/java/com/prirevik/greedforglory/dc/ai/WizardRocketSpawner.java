/*
 * Drives a rocket building by queuing actions on its TimedEntity. onCreated queues a 10000 to
 * 59999 wait and a turn to a random angle of 0 to 359. Once the spawn delay has passed and no
 * build or upgrade is running, onUpdate fires at a point ahead of the current facing, then queues
 * another wait, turn and short pause. Otherwise it queues an idle animation and a 60000 wait.
 */
package com.prirevik.greedforglory.dc.ai;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.dc.combat.EffectFactory;
import com.prirevik.greedforglory.dc.effects.AnimationType;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;

import java.util.Random;

/**
 * Schedules idle rocket shots for the building, queuing waits, rotations and shots once the
 * spawn delay has passed.
 */
public class WizardRocketSpawner implements BuildingListener {
	private int idleTicks = 0;
	/**
	 * Passed as the last argument to every createRing call, and read once when the spawner is
	 * constructed.
	 */
	private float rocketSpeed = BuildingStats.getMaxAngle(BuildingType.WIZARD_ROCKETS);

	@Override
	public void onPairChange(TimedEntity effect, Entity newPair) {

	}

	@Override
	public void onCreated(TimedEntity effect) {
		Random r = effect.getWorld().getRandom();
		effect.addAction(EffectFactory.createCountdown(effect, r.nextInt(50000) + 10000));
		effect.addAction(EffectFactory.createRing(effect, r.nextInt(360), rocketSpeed));
	}

	@Override
	public void onUpdate(TimedEntity entity) {

		// New actions are queued only while the building is neither built nor upgraded; otherwise it
		// idles and waits 60000.
		if (entity.getBuildEndTime() == 0 && entity.getUpgradeEndTime() == 0) {
			
			if (!(entity.getElapsedTime() < entity.getSpawnDelay())) {
				Random r = entity.getWorld().getRandom();
				Vector3 v = new Vector3();
				v.y = 100;
				// random target 50-100 units away along the current rotation
				float scale = (0.5f + 0.5f * r.nextFloat()) * 100.0f;
				// Converts degrees to radians after a 90 shift; an angle of 90 gives 0 radians, so
				// the target lies scale units along +x with z unchanged.
				float angle = ((float)Math.PI/180.0f)*(entity.getAngle() - 90.0f);
				v.x = entity.getPosition().x + (float)(Math.cos(angle) * scale);
				v.z = entity.getPosition().z + (float)(scale * -Math.sin(angle));
				entity.addAction(EffectFactory.createEffectTrailProjectile(entity, null, v, 1));
				// These are queued after the shot, so the wait, the turn and the 2000 to 2999
				// pause all follow it in that order.
				entity.addAction(EffectFactory.createCountdown(entity, r.nextInt(50000) + 10000));
				entity.addAction(EffectFactory.createRing(entity, r.nextInt(360), rocketSpeed));
				entity.addAction(EffectFactory.createCountdown(entity, r.nextInt(1000) + 2000));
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
