package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.scene.cache.WidgetGroupPoolSet;
import com.prirevik.greedforglory.battlelog.KingdomSummary;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.ui.popup.KingdomListItem2;

class KingdomListAdapter
extends WidgetGroupPoolSet {
    final TopKingdomsScreen screen;

    KingdomListAdapter(TopKingdomsScreen topKingdomsScreen) {
        this.screen = topKingdomsScreen;
    }

    @Override
    public int getItemCount() {
        // Zero rows until kingdom data has been set.
        return this.screen.kingdomEntries == null ? 0 : this.screen.kingdomEntries.size();
    }

    @Override
    public WidgetGroup getView(int index, WidgetGroup widgetGroup) {
        KingdomListItem2 kingdomListItem2;
        // New rows get the listener once. Recycled rows keep theirs but have every field
        // rewritten, because they may have shown a different index.
        if (widgetGroup == null) {
            kingdomListItem2 = new KingdomListItem2(this.screen.skin, this.screen.kingdomEntries.get(index), index);
            kingdomListItem2.setListener(this.screen.rowListener);
        } else {
            kingdomListItem2 = (KingdomListItem2)widgetGroup;
            KingdomSummary kingdomSummary = this.screen.kingdomEntries.get(index);
            // Rank is 1-based, so index 0 shows rank 1.
            kingdomListItem2.setRank(index + 1);
            kingdomListItem2.setName(kingdomSummary.name);
            kingdomListItem2.setEmblem(kingdomSummary.flag);
            kingdomListItem2.setGlory(kingdomSummary.glory);
            kingdomListItem2.setMemberCount(kingdomSummary.memberCount);
            kingdomListItem2.setBadgeCount(kingdomSummary.badgeCount);
            kingdomListItem2.setKingdom(kingdomSummary);
        }
        return kingdomListItem2;
    }

    // Rows 11 and every 50th row after the first 50 get a wider gap
    @Override
    public int getSpacing(int index) {
        // Indexes 11, 51, 101, 151 and so on get a scaled gap of 30; all others, including index
        // 1, get 5.
        return index != 11 && (index % 50 != 1 || index <= 50) ? (int)DisplayScale.scale(5.0f) : (int)DisplayScale.scale(30.0f);
    }
}
