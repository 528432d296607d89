/*
 * Handles clicks on any battle row in either list by toggling the window's user info panel beside
 * the row's side icon. A click closes the panel if it is open or if the record is flagged
 * closePanel. Otherwise, if the attacker is someone other than the current player, the panel is
 * filled with both player ids, then sized and positioned. Rows whose attacker is the current
 * player never open the panel.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class BattleLogClickListener extends ClickListener {
	final BattleLogWindow window;

	BattleLogClickListener(BattleLogWindow battleLogWindow) {
		window = battleLogWindow;
	}

	@Override
	public void clicked(InputEvent event,
	float x,
	float y) {
		// The listener actor is the row the adapters added this listener to, and they add it only
		// to BattleLogEntryBase rows.
		BattleLogEntryBase listenerActor = (BattleLogEntryBase) event.getListenerActor();

		// Only clicks on the left part of a row toggle the user info panel.
		if (listenerActor.sideIcon.isVisible() && !(x > listenerActor.getWidth() * .7f)) {

			// A record flagged closePanel can only close the panel, never open it.
			if (listenerActor.getRecord().closePanel) {
				window.userInfoPanel.setVisible(false);
			} else if (window.userInfoPanel.isVisible()) {
				window.userInfoPanel.setVisible(false);
			} else {
				Vector2 stageCoordinates = listenerActor.getSideIconPosition();
				if (listenerActor.getAttackerId() != window.game.getCityState().getPlayerId()) {
					if (listenerActor.isDescendantOf(window.attackPane)) {
						System.out.println("is defense");
					} else {
						System.out.println("is offense");
					}
					// The record itself is passed only for event type 9 while the war cooldown is
					// running. In every other case null is passed.
					if (listenerActor.getRecord().eventType.intValue() == 9
							&& window.game.getCityState().getWarCooldown() > 0) {
						window.userInfoPanel.showBattle(listenerActor.getAttackerId(),
								listenerActor.getDefenderId(), listenerActor.getRecord(), listenerActor.isDescendantOf(window.attackPane));
					} else {
						window.userInfoPanel.showBattle(listenerActor.getAttackerId(),
								listenerActor.getDefenderId(), null, listenerActor.isDescendantOf(window.attackPane));
					}

					window.userInfoPanel.setVisible(true);

					// Invalidating before reading the preferred sizes lets them reflect the battle
					// just loaded.
					window.userInfoPanel.invalidate();
					window.userInfoPanel.setWidth(window.userInfoPanel.getPrefWidth());
					window.userInfoPanel.setHeight(window.userInfoPanel.getPrefHeight());

					// The panel is centred vertically on the side icon. For example, an icon at y
					// 200 and a panel 120 high gives y 140.
					window.userInfoPanel.setPosition(stageCoordinates.x,
							stageCoordinates.y - window.userInfoPanel.getHeight() / 2);
				}
			}
		}
	}
}
