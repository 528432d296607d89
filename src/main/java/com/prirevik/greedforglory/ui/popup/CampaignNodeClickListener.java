/*
 * Click handler for one CampaignNodeView that sends a click to the node's callback according to
 * the node's flags.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class CampaignNodeClickListener extends ClickListener {
	final CampaignNodeView node;

	CampaignNodeClickListener(CampaignNodeView node) {
		this.node = node;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {

		// A click does nothing when there is no callback, when the node is already selected or
		// when it is coming soon; a locked node sends only its type.
		if (node.callback == null || node.selected || node.comingSoon) {
			return;
		}

		if (node.locked) {
			node.callback.onTypeSelected(node.stageType);
		} else {
			node.callback.onTypeNodeSelected(node.stageType, node);
		}
	}
}
