/*
 * Receives the category of a build category button when it is pressed.
 */
package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.dc.game.data.building.BuildingCategory;

public interface BuildCategoryCallback {
	void onSelect(BuildingCategory type);
}
