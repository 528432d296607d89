/*
 * Draws the eye tower's attack along the points of a path message, only while owner.isClosing()
 * returns true. A beam decoration from gameData and a pooled particle effect are added to the
 * scene, and two timelines on owner.updater then animate them. The beam timeline drives the beam
 * towards its stored z scale and then towards the direction angles of each further point. The
 * effect timeline moves the particles through the points and back to the start. Each timeline ends
 * in a callback, EffectCleanupListener or ParticleReleaseListener, that removes what was added.
 * Other sources, other tower types and null or empty point arrays do nothing.
 */
package com.prirevik.greedforglory.dc.avatar;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.dc.animation.ParticleEffectTarget;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.game.event.PathMessage;
import com.prirevik.greedforglory.dc.effects.CompositeView;
import com.prirevik.greedforglory.dc.support.VectorMath;
import com.prirevik.greedforglory.dc.support.VectorPool;

class EyeTowerAttackListener implements MessageListener<PathMessage> {
   final BattleScene owner;
   
   EyeTowerAttackListener(BattleScene battleScene) {
      this.owner = battleScene;
   }

   @Override
   public void handle(PathMessage message) {
      if(this.owner.isClosing()) {
         Entity source = message.getTarget();
         if (source instanceof TimedEntity) {
            TimedEntity tower = (TimedEntity) source;
            switch (tower.getType()) {
               case EYE_TOWER:
                  Vector3[] points = message.getPoints();
                  if(points != null && points.length != 0) {
                     // The beam and effect start 22 units above the tower. The vector comes from
                     // VectorPool and is freed once both timelines are started.
                     Vector3 start = VectorPool.obtainVector3().set(source.getPosition().x, source.getPosition().y + 22.0F, source.getPosition().z);
                     CompositeView beam = this.owner.gameData.loadLightningEffect(start, points[0]);
                     this.owner.world.addDecoration(beam);
                     // The z scale is read before the beam is flattened to z 0, so the first beam
                     // tween can take it back as its target.
                     float scaleZ = beam.getScale().z;
                     beam.setScale(1.0F, 1.0F, 0.0F);
                     ParticleEffectPool.PooledEffect effect = BaseGameplayScreen.towerLightningLaserPool.obtain();
                     ParticleEffectTarget effectTarget = new ParticleEffectTarget(effect);
                     effectTarget.setPosition(start);
                     this.owner.battle.addEffect(effect);
                     // Both sequences open with a zero-duration Tween.set on the tower before
                     // their motion tweens.
                     Timeline beamTimeline = Timeline.createSequence().push(Tween.set(tower, 0).build());
                     Timeline effectTimeline = Timeline.createSequence().push(Tween.set(tower, 0).build());
                     beamTimeline.push(Tween.to(beam, 9, 0.4F).target(1.0F, 1.0F, scaleZ));
                     // Timing example for three points: the beam takes 0.4 s plus 0.2 s per
                     // further point, 0.8 s in all. The effect matches that, then jumps back to
                     // start and pauses 0.3 s, 1.1 s in all. Effect targets sit 1 unit above each
                     // point.
                     effectTimeline.push(Tween.to(effectTarget, 7, 0.4F).target(points[0].x, points[0].y + 1.0F, points[0].z));

                     // the beam turns towards each further point in turn
                     for(int i = 1; i < points.length; ++i) {
                        Vector3 angles = VectorMath.directionAngles(start, points[i]);
                        VectorMath.shortestAngles(beam.getRotation(), angles);
                        beamTimeline.push(Tween.to(beam, 8, 0.2F).target(angles.x, angles.y, angles.z));
                        effectTimeline.push(Tween.to(effectTarget, 7, 0.2F).target(points[i].x, points[i].y + 1.0F, points[i].z));
                     }

                     // The beam stays in the world until EffectCleanupListener removes it, so this
                     // timeline must be able to run to its end on the updater.
                     beamTimeline.setCallbackTriggers(264).setCallback(new EffectCleanupListener(this, beam)).start(this.owner.updater);
                     // The particle effect stays in the battle until ParticleReleaseListener
                     // removes it at the end of this timeline.
                     effectTimeline.push(Tween.set(effectTarget, 7).target(start.x, start.y, start.z)).pushPause(0.3F).setCallbackTriggers(264).setCallback(new ParticleReleaseListener(this, effect)).start(this.owner.updater);
                     VectorPool.free(start);
                     this.owner.audioSettings.playSound("sound/Eyetower_attack_extend.ogg");
                     break;
                  }
            default:
                  break;
            }
         }

      }
   }
}
