/*
 * Handles clicks on the whole ToggleSwitch by inverting the knob's checked state. The knob's
 * resulting change event then updates the label and notifies the listener.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class SwitchClickListener extends ClickListener {
	final ToggleSwitch toggle;
	
	SwitchClickListener(ToggleSwitch toggle) {
		this.toggle = toggle;
	}
	
	@Override
	public void clicked(InputEvent event, float x, float y) {

		// Update the knob to trigger listener stuff
		toggle.knob.setChecked(!toggle.knob.isChecked());
	}

}
