/*
 * Opens the war search when the kingdom-war match button is clicked. It pushes a FindWarScreen
 * built from the kingdom info of the members reply captured when the listener was made, passing 0L
 * as the last argument.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.battlelog.ListKingdomMembersResponse;

class FindMatchClickListener extends ChangeListener {

	final MultiplayerBattleScreen screen;
	final ListKingdomMembersResponse warState;

	FindMatchClickListener(MultiplayerBattleScreen screen, ListKingdomMembersResponse warState) {
		this.screen = screen;
		this.warState = warState;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		this.screen.game.pushScreen(new FindWarScreen(this.screen.game, this.warState.kingdomInfo, 0L), true);
	}

}
