package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.battlelog.UnitType2;

/**
 * onTypeSelected comes from locked nodes and onTypeNodeSelected from unlocked ones. Clicks on
 * coming-soon nodes send neither.
 */
public interface CampaignNodeCallback {
	void onTypeSelected(UnitType2 type);
	void onTypeNodeSelected(UnitType2 type, CampaignNodeView node);
	void onNodeSelected(CampaignNodeView node);
}
