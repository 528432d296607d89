/*
 * Receives the building type of a card tapped while unlocked.
 */
package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.battlelog.BuildingType;

public interface BuildingSelectListener {
	public void onSelect(BuildingType building);
}
