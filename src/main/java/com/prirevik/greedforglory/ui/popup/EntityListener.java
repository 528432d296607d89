/*
 * Callbacks for an achievement becoming selected or deselected.
 */
package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.battlelog.Achievement;

public interface EntityListener {	
	void onSelected(Achievement data);
	void onDeselected(Achievement data);
}
