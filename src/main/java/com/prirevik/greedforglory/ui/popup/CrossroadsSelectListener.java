/*
 * Receives the match chosen on the crossroads screen and its card's corner.
 */
package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.battlelog.MatchSummary;

public interface CrossroadsSelectListener {	
	void onSelect(MatchSummary data, CrossroadsPosition position);
}
