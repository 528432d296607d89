/*
 * Spawns trained troops when a GroupMessage arrives. For each BattleUnit entry it creates that
 * entry's count of units, and each one gets a fresh world id, a level from the world's count for
 * its type and an owner building. Each unit then has its assets loaded, is positioned and is added
 * to the world. Stone golems get a drop-in sequence with a pooled particle effect and a tween
 * before that effect may finish; other units appear at the message entity's position. During the
 * FINISH_TRAINING tutorial step, 20 or more knights trigger the tutorial attack.
 */
package com.prirevik.greedforglory.dc.avatar;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.combat.EffectFactory;
import com.prirevik.greedforglory.dc.ai.BehaviorRegistry;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.game.economy.BarracksTraining;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.Unit;
import com.prirevik.greedforglory.dc.game.event.GroupMessage;
import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.battlelog.TutorialStep;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.effects.AnimationType;
import com.prirevik.greedforglory.dc.effects.LoadMode;
import com.prirevik.greedforglory.dc.effects.ParticleLayer;

import org.acra.ACRA;

class CreateUnitsEventListener implements MessageListener<GroupMessage> {
	
	final GameplayScreen outer;
	final CityBuilder activity;
	
	CreateUnitsEventListener(GameplayScreen outer, CityBuilder activity) {
		this.outer = outer;
		this.activity = activity;
	}
	
	@Override
	public void handle(GroupMessage holder) {
		// Without a world no unit can be built. The case is reported silently through ACRA with
		// the current screen, and the whole message is dropped, sound included.
		if (outer.world == null) {
			Throwable t = new Throwable("world=null when trying to handle CreateUnitsEvent. currScreen=" + activity.getScreen());
			ACRA.getErrorReporter().handleSilentException(t);
			return;
		}
		
		if (outer.audioSettings.isSoundEnabled()) {
			outer.audioSettings.playSound("sound/Troop_Complete.ogg", 0.5F);
		}
		
		// Cycle through the list and create each unit
		for (BattleUnit type : holder.getItems()) {			
			// Each iteration makes exactly one unit, so an entry whose count is 0 creates nothing.
			for (int count = 0; count < type.count.intValue(); count++) {
				Unit newUnit = new Unit(outer.world, type.unitType);
				newUnit.setObjectId(outer.world.getNextUnitId());
								
				// The level comes from getUnitCount for this type in the world, not from the
				// message.
				newUnit.setLevel(outer.world.getUnitCount(type.unitType));
				
				// The best barracks is chosen per unit. When none is found, the message entity
				// becomes the owner, so that entity must be a Building or the cast throws.
				Building parent = (Building) BarracksTraining.findBestBarracks(newUnit, outer.world);
				if (parent == null) {
					parent = (Building) holder.getEntity();
				}
				
				newUnit.setOwnerId(parent.getObjectId());
				// Assets are loaded before positioning because the golem branch checks getView. A
				// golem without a view skips positioning and the drop sequence and only plays its
				// spawn sound.
				outer.gameData.loadUnit(newUnit, LoadMode.FULL);				
				
				// If adding Stone Golem, play timed effect to drop into place.
				if (newUnit.getType() == UnitType.STONE_GOLEM) {				
					if (newUnit.getView() != null) {				
						BoundingBox stoneVox = new BoundingBox();
						// stoneCorner is a new copy of the parent position, so the free-spot
						// search and the y offset below never alter the building's own vector.
						Vector3 stoneCorner = new Vector3(parent.getPosition());						
						BehaviorRegistry.findFreeSpot(outer.world, UnitStats.getBlockSize(newUnit.getType()), stoneCorner);						
						ParticleLayer stoneEffect = newUnit.getView();
						if (stoneEffect != null) {
							// The view's bounds go into stoneVox and their height is subtracted
							// from y. For example, a height of 4 at y=0 puts the golem at y=-4
							// before the tween starts.
							stoneEffect.expandBounds(stoneVox);
							stoneCorner.y -= stoneVox.getDimensions().y;
						}					
						newUnit.setPosition(stoneCorner);
						
						newUnit.addAction(EffectFactory.createTimedEffectCount(newUnit, AnimationType.idle, 0));
						
						newUnit.addAction(EffectFactory.createCountdown(newUnit, 5000));
						
						PooledEffect dropMe = outer.gameData.getStoneGolemProjectilePool().obtain();
						// The pooled drop effect sits at ground level y=0, shifted -3 in x and +3
						// in z from the golem's spot. It must be added to the world's effects to
						// be updated.
						dropMe.setPosition(stoneCorner.x - 3f, 0, stoneCorner.z + 3f);
						dropMe.start();
						outer.world.addEffect(dropMe);					
						
						// Tween the golem into place, then let the spawn effect finish.
						Timeline.createSequence()
								.push(Tween.to(newUnit, 2, 3f).target(0f))
								.push(Tween.call(new ParticleCompletionListener(this, dropMe)))
								.start(outer.updater);						
					}
					
					// This spawn sound plays for every golem, view or not, and is not gated by the
					// isSoundEnabled check used for the completion sound above.
					outer.audioSettings.playSound("sound/StoneGolem_Spawn.ogg");
					
				}
				else {				
					// Move immediately to barracks position.
					newUnit.setPosition(((Building) holder.getEntity()).getPosition());
				}
				
				// Every new unit starts at full health, converted to float from getMaxHealth.
				newUnit.setHealth((float)newUnit.getMaxHealth());
				
				newUnit.setTracking(true);
				
				// The unit is added before the knight count below, so a knight trained in this
				// batch is already counted.
				outer.world.addUnit(newUnit);
				
				// The check runs once per created unit, not once per message. With 19 knights and
				// a batch of 3 knights, onAttack is called three times: at 20, 21 and 22.
				if (activity.getGuildSnapshot().tutorialStep == TutorialStep.FINISH_TRAINING) {
					int count2 = 0;
					for (Effect unit : outer.world.getUnits()) {
						if (unit.getType() == UnitType.KNIGHT) {
							count2++;
						}
					}
					if (count2 >= 20) {
						outer.tutorialController.onAttack();
					}
				}
			} // end per-type
		} // end per-item
	}


}
