/*
 * Supplies rows for the top-kingdoms virtual list from the screen's kingdomEntries. It builds a
 * new row when no pooled widget is offered and refills a pooled one otherwise.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.scene.cache.WidgetGroupPoolSet;
import com.prirevik.greedforglory.battlelog.KingdomSummary;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.ui.popup.TopKingdomRow;

class KingdomListAdapter
extends WidgetGroupPoolSet {
    final TopKingdomsScreen screen;

    KingdomListAdapter(TopKingdomsScreen topKingdomsScreen) {
        this.screen = topKingdomsScreen;
    }

    @Override
    public int getItemCount() {
        // Reports zero rows until kingdom data has arrived, so the list can be laid out before the
        // entries exist.
        return this.screen.kingdomEntries == null ? 0 : this.screen.kingdomEntries.size();
    }

    @Override
    public WidgetGroup getView(int index, WidgetGroup widgetGroup) {
        TopKingdomRow topKingdomRow;
        // A fresh row takes its data and index through the constructor and gets the shared
        // selection listener. A reused row keeps its listener and has each field rewritten, with
        // rank set to index + 1.
        if (widgetGroup == null) {
            topKingdomRow = new TopKingdomRow(this.screen.skin, this.screen.kingdomEntries.get(index), index);
            topKingdomRow.setListener(this.screen.rowListener);
        } else {
            topKingdomRow = (TopKingdomRow)widgetGroup;
            KingdomSummary kingdomSummary = this.screen.kingdomEntries.get(index);
            topKingdomRow.setRank(index + 1);
            topKingdomRow.setName(kingdomSummary.name);
            topKingdomRow.setEmblem(kingdomSummary.flag);
            topKingdomRow.setGlory(kingdomSummary.glory);
            topKingdomRow.setMemberCount(kingdomSummary.memberCount);
            topKingdomRow.setBadgeCount(kingdomSummary.badgeCount);
            topKingdomRow.setKingdom(kingdomSummary);
        }
        return topKingdomRow;
    }

    // Rows 11 and every 50th row after the first 50 get a wider gap
    @Override
    public int getSpacing(int index) {
        // For example, index 51 gives 51 % 50 == 1 and 51 > 50, so the gap is 30 scaled units.
        // Index 1 also gives remainder 1 but is not above 50, so it keeps 5.
        return index != 11 && (index % 50 != 1 || index <= 50) ? (int)DisplayScale.scale(5.0f) : (int)DisplayScale.scale(30.0f);
    }
}
