/*
 * Listens for modifier messages and reacts only to the KINGDOM_WAR stat. On that stat it removes
 * the current multiplayer battle screen and sets a freshly built one, so the whole layout is made
 * again. Every other stat is ignored.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.game.event.ModifierMessage;

class BattleStartListener implements MessageListener<ModifierMessage> {

	final MultiplayerBattleScreen screen;
	final CityBuilder game;

	BattleStartListener(MultiplayerBattleScreen screen, CityBuilder game) {
		this.screen = screen;
		this.game = game;
	}

	@Override
	public void handle(final ModifierMessage message) {
		switch (message.getStat()) {
			case KINGDOM_WAR:
				// The fresh screen takes this one's place: left there, its listener replaced them again
				this.screen.removeFromStage();
				this.game.setScreen(new MultiplayerBattleScreen(this.game));
				break;
			default:
				break;
		}
	}

}
