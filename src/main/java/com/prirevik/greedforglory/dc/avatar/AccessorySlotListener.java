/*
 * Turns a tap on a slot into an AccessoryListener call, reading the slot's locked and type fields
 * at click time.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class AccessorySlotListener extends ClickListener {
	
	final AccessorySlot slot;
	
	AccessorySlotListener(AccessorySlot slot) {
		this.slot = slot;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// Without a listener, taps are ignored.
		if (this.slot.listener != null) {
			if (this.slot.locked) {
				this.slot.listener.onLockedClicked();
			} else {
				this.slot.listener.onSlotClicked(this.slot.type);
			}
		}
	}
}
