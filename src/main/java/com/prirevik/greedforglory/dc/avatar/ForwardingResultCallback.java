/*
 * Relays a selection from an ActionCostButton to the gameplay screen by passing the button's
 * action and state to onObjectAction. The button itself carries everything the screen needs.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.ui.popup.ActionCostButton;
import com.prirevik.greedforglory.ui.popup.SelectionListener;

class ForwardingResultCallback implements SelectionListener {
	
	final GameplayScreen target;
	
	ForwardingResultCallback(GameplayScreen screen) {
		target = screen;
	}

	@Override
	public void onSelect(ActionCostButton callback) {
		target.onObjectAction(callback.getAction(), callback.getState());
	}

}
