/*
 * Forwards a click on a tab's button to its TabSelectionListener with that tab's type; nothing
 * happens when no listener is set.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class AccessoryTabListener extends ClickListener {
	
	final AccessoryTab tab;

	AccessoryTabListener(AccessoryTab tab) {
		this.tab = tab;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		if (this.tab.listener != null) {
			this.tab.listener.onTabSelected(this.tab.tabType);
		}
	}
}
