/*
 * Change listener for the yellow claim button that passes the panel's current achievement to its
 * EntityListener's onSelected.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class ClaimClickListener extends ChangeListener {

	final AchievementPanel owner;
	ClaimClickListener(AchievementPanel owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		owner.listener.onSelected(owner.achievement);
	}
}
