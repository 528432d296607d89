/*
 * Reacts to attack messages, only while owner.isClosing() returns true, by playing a sound for the
 * attacking source and, for some types, starting visual effects. The source's runtime class picks
 * the branch, checked in the order Effect, TimedEntity, Trap, Missile. Any other source, a null
 * one included, does nothing. Stone golem and shockwave effects are timed with Timeline sequences
 * on owner.updater, and their callbacks, PoundEffectCallback and ShockwaveCleanupListener, finish
 * the work later. Trap effects come from BaseGameplayScreen pools and go straight into the trap's
 * ParticleLayer.
 */
package com.prirevik.greedforglory.dc.avatar;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.prirevik.greedforglory.dc.game.data.trap.TrapStats;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.Missile;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.entity.Trap;
import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.game.event.ResettableTreasureTask;
import com.prirevik.greedforglory.dc.effects.CompositeView;
import com.prirevik.greedforglory.dc.effects.EffectEntry;
import com.prirevik.greedforglory.dc.effects.ParticleLayer;
import com.prirevik.greedforglory.dc.support.VectorPool;

import java.util.Iterator;

/**
 * Picks attack sounds and effects by source kind: Effect units, TimedEntity towers, Trap and
 * Missile. The knight and archer units and the archer and ballista towers use playRandomSound,
 * and the rest use playSound.
 */
class UnitAttackSoundListener implements MessageListener<ResettableTreasureTask> {
   final BattleScene owner;
   
   UnitAttackSoundListener(BattleScene battleScene) {
      this.owner = battleScene;
   }

   @Override
   public void handle(ResettableTreasureTask message) {
      if(this.owner.isClosing()) {
         Entity source = message.getTarget();
         // Unit types not listed below play nothing.
         if (source instanceof Effect) {
            Effect unit = (Effect) source;
            switch (unit.getType()) {
            case KNIGHT:
               this.owner.audioSettings.playRandomSound("sound/Ranger_Attack.ogg");
               return;
            case ELVEN_ARCHER:
               this.owner.audioSettings.playRandomSound("sound/Archer_Attack.ogg");
               return;
            case HALFLING:
               this.owner.audioSettings.playSound("sound/Halfling_Attack.ogg");
               return;
            case BRUTE:
               this.owner.audioSettings.playSound("sound/CaveTroll_Attack.ogg");
               return;
            case GRIFFIN:
               this.owner.audioSettings.playSound("sound/Griffin_BombDrop.ogg");
               return;
            case WIZARD:
               this.owner.audioSettings.playSound("sound/Wizard_Attack.ogg");
               return;
            case HEALER:
               this.owner.audioSettings.playSound("sound/Sprite_Heal.ogg");
               return;
            case DRAGON:
               this.owner.audioSettings.playSound("sound/Dragon_Attack.ogg");
               return;
            case PHANTOM:
               this.owner.audioSettings.playSound("sound/Phantom_Attack.ogg");
               return;
            case FIRE_DEMON:
               this.owner.audioSettings.playSound("sound/FireDemon_Attack.ogg");
               return;
            case STONE_GOLEM:
               // The impact point comes from the message's position, else from the other target's
               // position; with neither, the pooled vector is used as obtained.
               // PoundEffectCallback takes the vector over and frees it, so it is not freed here.
               Vector3 impact = VectorPool.obtainVector3();
               if(message.getPosition() != null) {
                  impact.set(message.getPosition());
               } else if(message.getOtherTarget() != null) {
                  impact.set(message.getOtherTarget().getPosition());
               }

               // the pound effect appears after the unit's delay, given in milliseconds
               Timeline.createSequence().delay(UnitStats.getRespawnDelay(unit.getType()) / 1000.0F).push(Tween.call(new PoundEffectCallback(this, impact))).start(this.owner.updater);
               // The pound sound plays at once. For example, a delay of 750 from UnitStats spawns
               // the pound effect 0.75 s after it.
               this.owner.audioSettings.playSound("sound/StoneGolem_PoundAttack.ogg");
            default:
               return;
            }
         } else {
            Trap trap;
            // Tower types not listed play nothing.
            if(source instanceof TimedEntity) {
               switch (((TimedEntity) source).getType()) {
                  case ARCHER_TOWER:
                     this.owner.audioSettings.playRandomSound("sound/ArcherTower_Attack.ogg");
                     return;
                  case BALLISTA:
                     this.owner.audioSettings.playRandomSound("sound/Balista_Attack.ogg");
                     return;
                  case WIZARD_SPIRE:
                     this.owner.audioSettings.playSound("sound/WizardTower_Attack.ogg");
                     return;
                  case WIZARD_ROCKETS:
                     this.owner.audioSettings.playSound("sound/WizardRockets_Attack.ogg");
                     return;
                  case POISON_DART_TOWER:
                     this.owner.audioSettings.playSound("sound/PoisonDartTower_Attack.ogg");
                  default:
                     return;
               }
            } else if(source instanceof Trap) {
               trap = (Trap) source;
               switch (trap.getType()) {
               case SCARECROW:
                  // The scarecrow view is used without a null check, unlike the hot oil view, so a
                  // scarecrow trap must have one.
                  ParticleLayer fearView = trap.getView();
                  // Effects are only added while the trap is not yet triggered, so a triggered
                  // scarecrow gets nothing new.
                  if (!trap.isTriggered()) {
                     // The base effect also gets the current System.currentTimeMillis plus the
                     // fear duration from TrapStats. For example, a duration of 4000 puts that
                     // time 4000 ms ahead.
                     fearView.addEffect(BaseGameplayScreen.fearBasePool.obtain(), 0.0F, 10.0F, 0.0F,
                           System.currentTimeMillis() + TrapStats.getScarecrowFearDuration(trap.getType(), trap.getLevel()));
                     // Level 1 adds the fearContPool effect and every other level adds
                     // fear2ContPool, both beside the base effect at offset (0, 10, 0).
                     switch (trap.getLevel()) {
                     case 1:
                        fearView.addEffect(BaseGameplayScreen.fearContPool.obtain(), 0.0F, 10.0F, 0.0F);
                        break;
                     default:
                        fearView.addEffect(BaseGameplayScreen.fear2ContPool.obtain(), 0.0F, 10.0F, 0.0F);
                        break;
                     }
                  }

                   return;
               case HOT_OIL:
                  ParticleLayer oilView = trap.getView();
                  // A trap without a view gets no oil effect.
                  if(oilView != null) {
                     // running effects finish before the new pour starts
                     Iterator iterator = oilView.getEntries().iterator();

                     while(iterator.hasNext()) {
                        EffectEntry entry = (EffectEntry)iterator.next();
                        entry.effect.allowCompletion();
                     }

                     // The pour sits 1.5 units out along the trap angle and 10 up. Angle 0 gives
                     // offset (0, 10, 1.5) and angle 90 gives about (1.5, 10, 0).
                     oilView.addEffect(BaseGameplayScreen.trapOilPool.obtain(), MathUtils.sinDeg(trap.getAngle()) * 1.5F, 10.0F, 1.5F * MathUtils.cosDeg(trap.getAngle()));
                  }
               default:
                  return;
               }
            } else if(source instanceof Missile) {
               Missile missile = (Missile)source;
               switch(missile.getType()) {
               case SHOCKWAVE:
                  // Only SHOCKWAVE missiles do anything here.
                  CompositeView spike = this.owner.gameData.loadShockwaveEffect(missile.getPosition());
                  this.owner.world.addDecoration(spike);
                  // The pooled box is only needed to read the height, which is copied into a
                  // float, so the box goes back to the pool right after.
                  BoundingBox box = VectorPool.obtainBoundingBox();
                  spike.calcBounds(box);
                  float height = box.getDimensions().y;
                  // starts sunk below ground, rises and sinks back
                  spike.setPosition(spike.getPosition().x, -height, spike.getPosition().z);
                  VectorPool.free(box);
                  // Example: for a box height of 3 the two 0.35 s tweens target 0 and then -3. The
                  // cleanup call follows after 0.7 s and removes the decoration.
                  Timeline.createSequence().push(Tween.to(spike, 2, 0.35F).target(0.0F)).push(Tween.to(spike, 2, 0.35F).target(-height)).push(Tween.call(new ShockwaveCleanupListener(this, spike))).start(this.owner.updater);
                  this.owner.audioSettings.playSound("sound/StoneGolem_Spike.ogg");
               }
            }
         }

      }
   }
}
