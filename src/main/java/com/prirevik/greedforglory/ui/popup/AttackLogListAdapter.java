/*
 * Supplies the rows of the attack-history list from the window's attackBattles and splits them
 * into two recycling pools by each record's spar flag. The virtual scroll pane asks it for counts,
 * pool indices and views. A newly built row gets the window's shared action listener and click
 * listener once. A recycled row is only rebound to its new record and laid out again.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.scene.cache.WidgetGroupPoolSet;
import com.prirevik.greedforglory.dc.support.DisplayScale;

class AttackLogListAdapter extends WidgetGroupPoolSet {
	final BattleLogWindow window;
	final BattleLogListener listener;

	AttackLogListAdapter(BattleLogWindow battleLogWindow, BattleLogListener listener) {
		this.window = battleLogWindow;
		this.listener = listener;
	}

	@Override
	public int getPoolCount() {
		return 2;
	}
	
	@Override
	public int getPoolIndex(int position) {
		// Spar records go to pool 1 and all others to pool 0. This must agree with the row class
		// built below, so that a recycled widget from a pool is of the class that pool expects.
		return window.attackBattles.get(position).spar ? 1 : 0;
	}

	@Override
	public int getItemCount() {
		return window.attackBattles.size();
	}

	@Override
	public WidgetGroup getView(int position, WidgetGroup recycled) {
		WidgetGroup view = null;
		if (recycled == null) {
			if(getPoolIndex(position) == 1)
				view = new SparRecordRow(window.skin, window.attackBattles.get(position),
						window.isSelf, window.cityBuilder.getCityState().getPlayerId());
			else
				view = new RevengeLogEntry(window.skin, window.attackBattles.get(position),
					window.isSelf, window.cityBuilder.getCityState().getPlayerId());
			
			((BattleLogEntryBase)view).setListener(listener);
			// Listeners are attached only when a row is first built. The recycled branch keeps the
			// ones already on the widget, so adding them there too would stack duplicates.
			view.addListener(window.clickListener);
		} else {
			((BattleLogEntryBase) recycled).bind(window.attackBattles.get(position), window.isSelf);
			// Invalidating and then validating makes the rebound row recompute its layout right
			// away for the new record's contents.
			recycled.invalidate();
			recycled.validate();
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
