/*
 * Virtual scroll pane for the defense list that hides the window's floating user info panel
 * whenever a vertical scroll actually moves the list, because that panel is placed at a row's
 * side-icon position.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane.ScrollPaneStyle;
import com.prirevik.scene.cache.VirtualScrollPane;
import com.prirevik.scene.cache.WidgetGroupPoolSet;

class DefenseLogScrollPane extends VirtualScrollPane {
	final BattleLogWindow window;

	DefenseLogScrollPane(BattleLogWindow battleLogWindow, WidgetGroupPoolSet listAdapter, ScrollPaneStyle style) {
		super(listAdapter, style);
		window = battleLogWindow;
	}

	@Override
	protected void scrollY(float pixelsY) {
		super.scrollY(pixelsY);
		// A zero delta leaves the panel as it is.
		if (pixelsY != 0) window.userInfoPanel.setVisible(false);
	}
}
