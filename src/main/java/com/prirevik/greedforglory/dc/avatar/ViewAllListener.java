/*
 * On tap, selects the row's tab on the screen and then checks the matching tab button, so the tab
 * bar agrees with the shown tab.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ViewAllListener extends ClickListener {
	
	final AccessoryViewAllTable viewAll;
	
	ViewAllListener(AccessoryViewAllTable viewAll) {
		this.viewAll = viewAll;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		viewAll.panel.selectTab(viewAll.type);
				
		// Each tab type maps to its own button field on the screen.
		switch (viewAll.type) {
			case EXTRA:
				viewAll.panel.extraButton.setChecked(true);
				break;
			case HATS:
				viewAll.panel.hatsButton.setChecked(true);
				break;
			case VIP_EXTRA:
				viewAll.panel.vipButton.setChecked(true);
				break;
		}
	}
}
