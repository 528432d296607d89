package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.math.Vector2;
import com.prirevik.greedforglory.battlelog.KingdomInfo2;

/**
 * onNodeSelected fires from the attack button. onNodeSelectedAt fires on selection, with the row's
 * position in its parent.
 */
public interface StageSelectionCallback {
	void onNodeSelected(KingdomInfo2 stageData);
	void onNodeSelectedAt(KingdomInfo2 stageData, Vector2 position);
}
