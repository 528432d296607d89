/*
 * Row handler for StagePathView: a row whose close button is checked turns white, reports its data
 * and position to the selection callback, and moves the attack button to itself; an unchecked row
 * turns yellow.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.math.Vector2;
import com.prirevik.greedforglory.battlelog.LevelStatus;

class StageNodeListener implements RowCloseHandler {
	final StagePathView owner;

	StageNodeListener(StagePathView ownerWidget) {
		this.owner = ownerWidget;
	}

	@Override
	public void onRowClose(KingdomListRow row, LevelStatus data) {
		if (row.getCloseButton().isChecked()) {
			row.getLabel().setColor(this.owner.atlas.getColor("white"));
			if (this.owner.selectionCallback != null) {
				this.owner.selectionCallback.onNodeSelectedAt(data, new Vector2(row.getX(), row.getY()));
			}
			this.owner.positionAttackButton(row);
		} else {
			row.getLabel().setColor(this.owner.atlas.getColor("campaign-yellow"));
		}
	}
}
