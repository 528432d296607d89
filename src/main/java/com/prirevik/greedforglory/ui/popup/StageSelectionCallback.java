/*
 * Receives stage choices from StagePathView, either from the attack button or together with the
 * chosen row's position.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.math.Vector2;
import com.prirevik.greedforglory.battlelog.LevelStatus;

public interface StageSelectionCallback {
	void onNodeSelected(LevelStatus stageData);
	void onNodeSelectedAt(LevelStatus stageData, Vector2 position);
}
