/*
 * Supplies own-side WarMemberRow widgets to a virtual scroll list, reading from the screen's
 * ownSide summary. Pooled rows are refilled in place instead of rebuilt. The list stays empty
 * until the summary arrives.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.scene.cache.WidgetGroupPoolSet;
import com.prirevik.greedforglory.battlelog.PlayerWarSummary;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.ui.popup.WarMemberRow;

class OwnSideMemberListAdapter extends WidgetGroupPoolSet {
    final WarSummaryView screen;

    OwnSideMemberListAdapter(WarSummaryView warSummaryView) {
        this.screen = warSummaryView;
    }

    @Override
    public WidgetGroup getView(int index, WidgetGroup recycled) {
        // The index is bounded by getItemCount(), which is the size of ownSide.members.
        PlayerWarSummary user = this.screen.ownSide.members.get(index);
        WarMemberRow r = null;
        // The listener is attached only at creation. Recycled rows come from this adapter and keep
        // it.
        if (recycled == null) {
            // The final false builds the row for the own side. The boolean before it flags the
            // current player's own row.
            r = new WarMemberRow(this.screen.skin, user, index + 1, user.playerId.longValue() == this.screen.game.getCityState().getPlayerId(), this.screen.ownSide, false);
            r.setListener(this.screen.ownSideMemberClickListener);
        } else {
            r = (WarMemberRow) recycled;
            // A recycled row still shows its old member, so all displayed fields are replaced
            // here.
            r.setRange(user.lives.intValue(), user.startingLives.intValue());
            r.setKingdom(user);
            r.setName(user.name);
            // Ranks are 1-based: index 2 shows rank 3.
            r.setRankText(index + 1);
            r.setItem(user.display);
            r.setRank(index + 1, user.playerId.longValue() == this.screen.game.getCityState().getPlayerId());
        }
        return r;
    }

    @Override
    public int getSpacing(int index) {
        return (int) DisplayScale.scale(5.0f);
    }

    @Override
    public int getItemCount() {
        // ownSide is null until showSummary runs, which yields an empty list.
        return this.screen.ownSide == null ? 0 : this.screen.ownSide.members.size();
    }
}
