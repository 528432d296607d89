/*
 * Reacts to an obstacle-clearing message by giving diamond reward feedback for amounts 1 to 3: a
 * pooled particle effect at the obstacle, a localized popup and a sound. It then removes the
 * action buttons if that obstacle is among the screen's info buildings, and always refreshes the
 * builder count.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.game.event.TargetAmount;
import com.prirevik.greedforglory.dc.game.entity.GameObject;
import com.prirevik.greedforglory.dc.game.entity.Obstacle;
import com.prirevik.greedforglory.ui.popup.ErrorPopup;
import com.prirevik.greedforglory.dc.support.Localization;

class ClearPopupHandler implements MessageListener<TargetAmount> {
	
	final GameplayScreen screen;

	ClearPopupHandler(GameplayScreen ownerScreen) {
		this.screen = ownerScreen;
	}

	@Override
	public void handle(TargetAmount message) {
		// Nothing runs unless the screen reports isClosing() as true.
		if (!this.screen.isClosing()) {
			return;
		}
		
		int amount = message.getAmount();
		Obstacle target = message.getTarget();
		ParticleEffectPool.PooledEffect effect = null;
		switch (amount) {
		case 1: {
			effect = BaseGameplayScreen.diamonds1Pool.obtain();
			ErrorPopup.show(Localization.getGenericString("DIAMOND_FROM_CLEAR_POPUP_1"), false);
			this.screen.audioSettings.playSound("sound/CollectDiamonds.ogg");
			break;
		}
		case 2: {
			effect = BaseGameplayScreen.diamonds2Pool.obtain();
			ErrorPopup.show(Localization.getGenericString("DIAMOND_FROM_CLEAR_POPUP_2"), false);
			this.screen.audioSettings.playSound("sound/CollectDiamonds.ogg");
			break;
		}
		// Any other amount, such as 0 or 5, leaves effect null, so no effect, popup or sound
		// follows, but the info check and the builder count update below still run.
		default:
			break;
		case 3:
			effect = BaseGameplayScreen.diamonds3Pool.obtain();
			ErrorPopup.show(Localization.getGenericString("DIAMOND_FROM_CLEAR_POPUP_3"), false);
			this.screen.audioSettings.playSound("sound/CollectDiamonds.ogg");
		}
		if (effect != null) {
			Vector3 pos = target.getPosition();
			effect.setPosition(pos.x, pos.y, pos.z);
			this.screen.world.addEffect(effect);
		}
		boolean containsInfo = false;
		// The comparison is by identity, so only the very same object instance counts as shown.
		for (GameObject gObj : this.screen.infoBuildings) {
			if (gObj == target) {
				containsInfo = true;
				break;
			}
		}
		if (containsInfo) {
			this.screen.clearActionButtons();
		}
		this.screen.updateBuilderCount();
	}

}
