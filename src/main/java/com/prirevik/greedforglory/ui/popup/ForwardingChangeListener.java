/*
 * Passes a change event on an action-cost button to that button's own listener through onSelect,
 * handing over the button itself; nothing happens while that listener is null.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class ForwardingChangeListener extends ChangeListener {

	ForwardingChangeListener(ActionCostButton actionCostButton) {
		target = actionCostButton;
	}

	final ActionCostButton target;

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		if (target.listener != null) {
			target.listener.onSelect(target);
		}
	}

}
