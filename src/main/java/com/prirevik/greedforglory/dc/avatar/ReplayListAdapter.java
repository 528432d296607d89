/*
 * Feeds the replay scroll pane: each position maps to a BattleRecord in the list WarReplaysScreen
 * builds, shown as a WarSummaryRow. getView creates a row only when no view is recycled, numbering
 * it from the screen's replayIndex counter, while onItemVisible refills whichever row becomes
 * visible with the record at its position.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.scene.cache.WidgetGroupPoolSet;
import com.prirevik.greedforglory.battlelog.BattleRecord;
import com.prirevik.greedforglory.ui.popup.WarSummaryRow;
import com.prirevik.greedforglory.dc.support.DisplayScale;

import java.util.List;

class ReplayListAdapter extends WidgetGroupPoolSet {
    final WarReplaysScreen owner;
    final List replays;
    final long firstPlayerId;
    final long secondPlayerId;

    ReplayListAdapter(WarReplaysScreen owner, List replays, long firstPlayerId, long secondPlayerId) {
        this.owner = owner;
        this.replays = replays;
        this.firstPlayerId = firstPlayerId;
        this.secondPlayerId = secondPlayerId;
    }

    @Override
    public WidgetGroup getView(int position, WidgetGroup convertView) {
        BattleRecord record = (BattleRecord)this.replays.get(position);
        WarSummaryRow row;
        // A reused convertView is returned without an update here; only onItemVisible writes the
        // record into it.
        if (convertView == null) {
            row = new WarSummaryRow(this.owner.game, this.owner.skin, this.owner.replayIndex);
            // Each new row takes the next index from the counter on the screen, which nothing here
            // resets.
            this.owner.replayIndex++;
            row.update(record, this.firstPlayerId, this.secondPlayerId);
        } else {
            row = (WarSummaryRow)convertView;
        }

        return row;
    }

    @Override
    public void onItemVisible(int position, WidgetGroup view) {
        BattleRecord record = (BattleRecord)this.replays.get(position);
        ((WarSummaryRow)view).update(record, this.firstPlayerId, this.secondPlayerId);
    }

    @Override
    public int getSpacing(int position) {
        // The same gap for every position: 5 scaled, then cast to int, so a scaled 7.5 becomes 7.
        return (int)DisplayScale.scale(5.0F);
    }

    @Override
    public int getItemCount() {
        return this.replays.size();
    }
}
