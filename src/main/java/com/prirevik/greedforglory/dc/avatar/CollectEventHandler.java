/*
 * Turns a resource collection message into feedback on the gameplay screen. When count differs
 * from amount and the screen reports isClosing(), it schedules notifications, spawns pooled coin
 * or iron particles on the building's view, floats a label above the building and plays a matching
 * sound. For resource types other than GOLD and IRON, only the notifications are scheduled.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.event.ActionMessage;
import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.effects.ParticleLayer;
import com.prirevik.greedforglory.dc.support.VectorPool;

class CollectEventHandler implements MessageListener<ActionMessage> {
	final GameplayScreen screen;
	final CityBuilder game;

	CollectEventHandler(GameplayScreen ownerScreen, CityBuilder game) {
		this.screen = ownerScreen;
		this.game = game;
	}

	@Override
	public void handle(ActionMessage message) {
		// The label shows this signed difference, count minus amount, while the particle count
		// below uses its absolute value.
		int delta = message.getCount() - message.getAmount();
		if (delta != 0 && this.screen.isClosing()) {
			this.game.scheduleNotifications();
			Building building = (Building)message.getEntity();
			int maxStorage = BuildingStats.getStorage(building.getType(), building.getLevel());
			// Particle count scales with the collected share of the storage, kept between 2 and 18
			int particleCount = (int)((float)Math.abs(message.getAmount() - message.getCount()) / maxStorage * 18.0F);
			// For example, amount 100, count 40 and storage 300 give 60 / 300 * 18 = 3.6, which
			// truncates to 3. A storage of 0 gives an infinite quotient, which casts to
			// Integer.MAX_VALUE and is clamped to 18.
			if (particleCount < 2) {
				particleCount = 2;
			}
			if (particleCount > 18) {
				particleCount = 18;
			}
			switch (message.getResourceType()) {
			case GOLD: {
				for (int i = 0; i < particleCount; ++i) {
					ParticleEffectPool.PooledEffect particle = BaseGameplayScreen.coinsSinglePool.obtain();
					particle.setPosition(building.getPosition().x, building.getPosition().y, building.getPosition().z);
					ParticleLayer layer = building.getView();
					// A building without a view gets no particles, but the label and sound still
					// play.
					if (layer != null) {
						layer.addEffect(particle);
					}
				}
				Vector3 v = new Vector3(building.getPosition());
				// The pooled box only supplies the building's height so the label sits on top of
				// it, and it goes back to the pool before the label is shown.
				BoundingBox bounds = VectorPool.obtainBoundingBox();
				building.applyBounds(bounds);
				v.y += bounds.getDimensions().y;
				VectorPool.free(bounds);
				this.screen.showCollectLabel(v, this.screen.skin.getColor("coin-gold"), delta);
				this.screen.audioSettings.playSound("sound/Collect_Gold.ogg");
				break;
			}
			case IRON: {
				for (int i = 0; i < particleCount; ++i) {
					ParticleEffectPool.PooledEffect particle = BaseGameplayScreen.ironSinglePool.obtain();
					particle.setPosition(building.getPosition().x, building.getPosition().y, building.getPosition().z);
					ParticleLayer layer = building.getView();
					if (layer != null) {
						layer.addEffect(particle);
					}
				}
				Vector3 v = new Vector3(building.getPosition());
				BoundingBox bounds = VectorPool.obtainBoundingBox();
				building.applyBounds(bounds);
				v.y += bounds.getDimensions().y;
				VectorPool.free(bounds);
				this.screen.showCollectLabel(v, this.screen.skin.getColor("iron-red"), delta);
				this.screen.audioSettings.playSound("sound/Collect_Iron.ogg");
				break;
			}
			default: {
				break;
			}

			}
		}
	}

}
