/*
 * Feeds the detail screen's entries to its VirtualScrollPane, building a TopKingdomRow for a new
 * slot or refilling a recycled one.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.scene.cache.WidgetGroupPoolSet;
import com.prirevik.greedforglory.battlelog.KingdomSummary;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.ui.popup.TopKingdomRow;

class LeagueListAdapter extends WidgetGroupPoolSet {
    final KingdomLeagueDetailScreen screen;

    LeagueListAdapter(KingdomLeagueDetailScreen screen) {
        this.screen = screen;
    }

    @Override
    public int getItemCount() {
        // Zero until the list reply has been stored.
        return screen.entries == null ? 0 : screen.entries.size();
    }

    @Override
    public WidgetGroup getView(int index, WidgetGroup item) {
        TopKingdomRow listItem = (TopKingdomRow)item;

        if (listItem == null) {
            // Ranks are 1-based: index 0 shows rank 1. The listener is attached only here, so
            // recycled rows keep the one they were created with.
            listItem = new TopKingdomRow(screen.skin, screen.entries.get(index), index+1);
            listItem.setListener(screen.entryListener);
        } else {
            // reuse the recycled row with this entry's data
            KingdomSummary kingdom = screen.entries.get(index);
            listItem.setRank(index+1);
            listItem.setName(kingdom.name);
            listItem.setEmblem(kingdom.flag);
            listItem.setGlory(kingdom.glory);
            listItem.setMemberCount(kingdom.memberCount);
            listItem.setBadgeCount(kingdom.badgeCount);
            listItem.setKingdom(kingdom);
            listItem.setCost(kingdom.cost, screen.league);
            // The war icon shows only for a positive warId.
            listItem.setWarIconVisible(kingdom.warId > 0);
        }

        return listItem;
    }

    @Override
    public int getSpacing(int index) {
        // Every gap is 5 scaled units, whatever the index.
        return (int)DisplayScale.scale(5);
    }
}
