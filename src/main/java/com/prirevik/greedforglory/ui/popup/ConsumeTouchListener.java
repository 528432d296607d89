package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * A simple ClickListener that swallows up the touch event to prevent it from propagating to any additional input receivers
 */
class ConsumeTouchListener extends ClickListener {

	ConsumeTouchListener(ToolsPanel toolsPanel) {
		panel = toolsPanel;
	}

	final ToolsPanel panel;

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// Returning true marks the touch as handled, so it stops propagating and this listener
		// receives the matching touchUp.
		return true;
	}
}
