/*
 * Supplies the rows of the defense-history list from the window's defenseBattles, with spar
 * records in pool 1 and all others in pool 0. A newly built row gets the shared action listener
 * and click listener. A recycled row is only rebound to the record at its new position along with
 * window.isSelf.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.scene.cache.WidgetGroupPoolSet;
import com.prirevik.greedforglory.dc.support.DisplayScale;

class DefenseLogListAdapter extends WidgetGroupPoolSet {
	final BattleLogWindow window;
	final BattleLogListener listener;

	DefenseLogListAdapter(BattleLogWindow battleLogWindow, BattleLogListener battleLogListener) {
		this.window = battleLogWindow;
		this.listener = battleLogListener;
	}

	@Override
	public int getPoolCount() {
		return 2;
	}
	@Override
	public int getPoolIndex(int position) {
		// Must agree with the row class built below, so that recycled widgets match their pool.
		return window.defenseBattles.get(position).spar ? 1 : 0;
	}

	@Override
	public int getItemCount() {
		return window.defenseBattles.size();
	}

	@Override
	public WidgetGroup getView(int position, WidgetGroup recycled) {
		WidgetGroup view = null;
		if (recycled == null) {
			if(getPoolIndex(position) == 1)
				view = new SparLogEntry(window.skin, window.defenseBattles.get(position),
						window.isSelf, window.cityBuilder.getCityState().getPlayerId());
			else
				view = new BattleLogEntry(window.skin, window.defenseBattles.get(position),
					window.isSelf, window.cityBuilder.getCityState().getPlayerId());
			
			((BattleLogEntryBase)view).setListener(listener);
			// Listeners are added only at creation, so reusing a row does not stack them.
			view.addListener(window.clickListener);
		} else {
			((BattleLogEntryBase) recycled).bind(window.defenseBattles.get(position), window.isSelf);
			view = recycled;
		}
		return view;
	}

	@Override
	public int getSpacing(int position) {
		// Gap between rows: 5 dp scaled to pixels and truncated to an int.
		return (int)DisplayScale.scaleDp(5);
	}
}
