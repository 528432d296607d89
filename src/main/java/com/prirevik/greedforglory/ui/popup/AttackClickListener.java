/*
 * Change listener for the stage path's attack button. When a selection callback is set, it takes
 * the button checked in the shared group, treats that button's parent as its KingdomListRow, and
 * reports the row's LevelStatus through onNodeSelected.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.battlelog.LevelStatus;

class AttackClickListener extends ChangeListener {
	final StagePathView owner;

	AttackClickListener(StagePathView ownerWidget) {
		this.owner = ownerWidget;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		if (this.owner.selectionCallback != null) {
			Button b = this.owner.nodeButtonGroup.getChecked();
			LevelStatus data = ((KingdomListRow) b.getParent()).getKingdom();
			this.owner.selectionCallback.onNodeSelected(data);
		}
	}
}
