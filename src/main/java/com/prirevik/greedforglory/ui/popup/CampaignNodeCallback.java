/*
 * Receivers for campaign node choices; the click listener calls onTypeSelected for locked nodes
 * and onTypeNodeSelected for unlocked ones.
 */
package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.battlelog.UnitType;

public interface CampaignNodeCallback {
	void onTypeSelected(UnitType type);
	void onTypeNodeSelected(UnitType type, CampaignNodeView node);
	void onNodeSelected(CampaignNodeView node);
}
