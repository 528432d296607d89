/*
 * Feeds the kingdom view's virtual member list from the screen's current response, building or
 * refreshing one KingdomListItem per member. While the kingdom has a nonzero war id, row 0 is the
 * screen's shared war panel in pool 1 and every later row is shifted down by one member; otherwise
 * rows map straight onto members. With no response yet the list has no rows.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.greedforglory.battlelog.PlayerRow;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.dc.game.economy.KingdomUtils;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.ui.popup.KingdomListItem;
import com.prirevik.scene.cache.WidgetGroupPoolSet;

class KingdomMemberListAdapter extends WidgetGroupPoolSet {
    final KingdomViewScreen kingdomScreen;

    KingdomMemberListAdapter(KingdomViewScreen kingdomScreen) {
        this.kingdomScreen = kingdomScreen;
    }

    @Override
    public int getItemCount() {
        if (kingdomScreen.kingdomData == null) {
            return 0;
        } else if (kingdomScreen.kingdomData.kingdomInfo.warId != 0) {
            return kingdomScreen.kingdomData.members.size() + 1;
        } else {
            return kingdomScreen.kingdomData.members.size();
        }
    }

    @Override
    public WidgetGroup getView(int index, WidgetGroup reuse) {
        // Pool 1 only ever holds row 0 while at war, and the same war panel instance is returned
        // each time.
        if (getPoolIndex(index) == 1) {
            return kingdomScreen.warPanel;
        }
        index = toMemberIndex(index);

        PlayerRow data = kingdomScreen.kingdomData.members.get(index);
        if (reuse == null) {
            // Rank is index + 1; the kingdom builder's player id is passed only while its free time is
            // still ahead, otherwise 0.
            KingdomListItem item = new KingdomListItem(
                    kingdomScreen.skin, kingdomScreen.kingdomData.kingdomInfo, data, index + 1,
                    data.playerId == kingdomScreen.game.getCityState().getPlayerId(),
                    kingdomScreen.game.getGameScreen().getWorld().getLastSyncTime() > GameClock.toGameTime(System.currentTimeMillis())
                            ? kingdomScreen.game.getGameScreen().getWorld().getBuilderTargetId() : 0);
            item.setSelectListener(kingdomScreen.tooltipListener);
            // a new item is refreshed below in the same way as a reused one
            reuse = item;
        }

        // The cast relies on pool 0 handing back only views built here; constructor arguments such
        // as rank and the own-player flag keep their first values when a view is reused, so
        // anything that can change must be set below.
        KingdomListItem item = (KingdomListItem) reuse;
        item.setGloryText(data.glory);
        item.setStars(data.rankDelta);
        item.setKingdom(data);
        item.setDonated(data.troopsDonated, data.troopsReceived);
        item.setRole(data.kingdomRole);
        item.setTroopData(data.display);

        item.setTroopSlotData(kingdomScreen.kingdomData.kingdomInfo.troopSlots);
        item.showTab(kingdomScreen.kingdomInfo.getSelectedTab());

        // Turns the 0-based member index into a 1-based rank: at war, row 3 maps to member 2 and
        // rank 3, which drives both the prize split and update.
        ++index;
        item.setPrizes(KingdomUtils.calculateCost(kingdomScreen.kingdomData.kingdomInfo.prizePool, kingdomScreen.kingdomData.kingdomInfo.leagueLevel.intValue(), index, ResourceType.GOLD),
                KingdomUtils.calculateCost(kingdomScreen.kingdomData.kingdomInfo.prizePool, kingdomScreen.kingdomData.kingdomInfo.leagueLevel.intValue(), index, ResourceType.IRON),
                KingdomUtils.calculateCost(kingdomScreen.kingdomData.kingdomInfo.prizePool, kingdomScreen.kingdomData.kingdomInfo.leagueLevel.intValue(), index, ResourceType.DIAMONDS));

        // The fallback is written into the response row itself, so later rebuilds see the
        // localized name.
        if ( (data.name == null) || (data.name.length() == 0) || (data.name.equals(" "))) {
            // No name yet, let's give it something.
            data.name = Localization.getGenericString("NO_NAME");
        }

        if (kingdomScreen.kickedPlayerIds.contains(data.playerId)) {
            item.setKingdomName(data.name + " - " + Localization.getGenericString("KICKED"));
            // Kicked members keep their row but get the suffix and a fixed value in place of their
            // rank.
            item.update(-2000, false);
        } else {
            item.setKingdomName(data.name);
            item.update(index, data.playerId == kingdomScreen.game.getCityState().getPlayerId());
        }
        return reuse;
    }

    @Override
    public int getPoolCount() {
        return 2;
    }

    @Override
    public int getPoolIndex(int index) {
        return (kingdomScreen.kingdomData == null || kingdomScreen.kingdomData.kingdomInfo.warId == 0 || index != 0) ? 0 : 1;
    }

    /**
     * Reverses the war-row shift from getPoolIndex; row 0 is never shifted, as it only reaches
     * here when there is no war row.
     */
    private int toMemberIndex(int index) {
        return (index > 0 && kingdomScreen.kingdomData != null && kingdomScreen.kingdomData.kingdomInfo.warId != 0) ? index - 1 : index;
    }

    @Override
    public int getSpacing(int index) {
        return (int) DisplayScale.scale(5);
    }
}
