/*
 * Routes a tap to one of three kingdom screens depending on the castle and the city state's
 * kingdom id.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.dc.game.economy.KingdomUtils;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;

class RewardListener extends ChangeListener {

	final GameplayScreen screen;

	RewardListener(GameplayScreen screen) {
		this.screen = screen;
	}

	@Override
	public void changed(ChangeListener.ChangeEvent event, Actor actor) {
		TimedEntity castle = KingdomUtils.findCastle(this.screen.world);
		// A castle at level 0 leads to the unlock screen. If no castle is found, or the castle is
		// above level 0, a non-zero kingdom id opens that kingdom's view and 0 opens the join
		// screen.
		if (castle != null && castle.getLevel() == 0) {
			this.screen.game.pushScreen(new UnlockKingdomScreen(this.screen.game), true);
		} else if (this.screen.game.getCityState().getKingdom() != 0L) {
			this.screen.game.pushScreen(new KingdomViewScreen(this.screen.game, this.screen.game.getCityState().getKingdom()), true);
		} else {
			this.screen.game.pushScreen(new JoinKingdomScreen(this.screen.game), true);
		}
	}

}
