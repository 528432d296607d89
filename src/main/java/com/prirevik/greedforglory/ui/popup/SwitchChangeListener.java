/*
 * Reacts when the ToggleSwitch knob's checked state changes. It sets the state label to the
 * localized ON or OFF text, then passes the new state to the switch's SwitchListener when one is
 * set.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.dc.support.Localization;

class SwitchChangeListener extends ChangeListener {
	final ToggleSwitch toggle;
	
	SwitchChangeListener(ToggleSwitch toggle) {
		this.toggle = toggle;
	}
	
	@Override
	public void changed(ChangeEvent event, Actor actor) {
		// This cast holds because ToggleSwitch attaches this listener only to its knob Button.
		Button knob = (Button)actor;
		
		if (knob.isChecked()){
			toggle.stateLabel.setText(Localization.getGenericString("ON"));
		} else {
			toggle.stateLabel.setText(Localization.getGenericString("OFF"));
		}
		
		// notify the listener
		if (toggle.listener != null)
			toggle.listener.onToggled(knob.isChecked());
	}
}
