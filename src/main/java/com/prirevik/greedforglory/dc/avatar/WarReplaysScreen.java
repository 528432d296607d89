/*
 * Tab screen listing a war's battle replays. The constructor sends a RequestWarBattleLogs for the
 * war id, and buildLayout shows a loading label; onReplaysLoaded, given the BattleLogs, hides that
 * label, merges attack then defense battles, sets the badge and adds either a scroll list or a
 * no-replays label. replayIndex is shared with ReplayListAdapter, which numbers the rows it
 * creates.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.battlelog.BattleLogs;
import com.prirevik.greedforglory.battlelog.BattleRecord;
import com.prirevik.greedforglory.battlelog.RequestWarBattleLogs;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;

import java.util.ArrayList;

public class WarReplaysScreen extends TabbedScreen {
    private Table contentTable;
    /**
     * Counter that ReplayListAdapter passes to each new WarSummaryRow and then increments.
     */
    int replayIndex;

    public WarReplaysScreen(CityBuilder game, long warId, long targetId, WarTab... tabs) {
        super(game, "warReplays", warId, targetId);
        this.tabs = tabs;
        // The last tab given is selected: with SUMMARY, ATTACK, REPLAYS that is index 2.
        this.selectedTab = tabs.length - 1;
        // The request goes out as soon as the screen is constructed, carrying only the war id.
        RequestWarBattleLogs request = new RequestWarBattleLogs();
        request.warId = Long.valueOf(warId);
        game.getConnection().send(request);
    }

    @Override
    protected void buildLayout() {
        super.buildLayout();
        Stack loadingStack = new Stack();
        // Padding of 20 on top, left and right and none at the bottom, using DisplayScale.scale.
        this.contentTable = (new Table()).pad(DisplayScale.scale(20.0F), DisplayScale.scale(20.0F), 0.0F, DisplayScale.scale(20.0F));
        Label.LabelStyle style = new Label.LabelStyle(this.skin.getFont("myriad-30"), this.skin.getColor("info-dark-brown"));
        this.contentTable.add(new Label(Localization.getGenericString("LOADING"), style));
        loadingStack.add(this.contentTable);
        this.bodyStack.add(loadingStack);
    }

    public void onReplaysLoaded(BattleLogs logs) {
        // The loading table is hidden, not removed, and the replay table is stacked above it.
        this.contentTable.setVisible(false);
        ArrayList replays = new ArrayList();
        replays.addAll(logs.attackLog.battles);
        replays.addAll(logs.defenseLog.battles);
        Table replayTable = new Table();
        this.bodyStack.add(replayTable);
        // The badge shows newReplays as sent, not the size of this list.
        this.setBadgeCount(logs.newReplays.intValue());
        if (replays.size() > 0) {
            // Only the first record decides which id the adapter treats as own for the whole list;
            // if no branch matches, its first player stays own.
            BattleRecord firstRecord = (BattleRecord)replays.get(0);
            long ownId = firstRecord.firstPlayerId.longValue();
            long otherId = firstRecord.secondPlayerId.longValue();
            // show the list from the local player's side if involved, else from the viewed side
            if (firstRecord.firstPlayerId.longValue() == this.game.getCityState().getPlayerId()) {
                ownId = firstRecord.firstPlayerId.longValue();
                otherId = firstRecord.secondPlayerId.longValue();
            } else if (firstRecord.secondPlayerId.longValue() == this.game.getCityState().getPlayerId()) {
                // For example, a first record with players 11 and 22 seen by local player 22 gives
                // ownId 22 and otherId 11.
                ownId = firstRecord.secondPlayerId.longValue();
                otherId = firstRecord.firstPlayerId.longValue();
            } else if (firstRecord.secondPlayerId.longValue() == this.battleId) {
                ownId = firstRecord.secondPlayerId.longValue();
                otherId = firstRecord.firstPlayerId.longValue();
            } else if (firstRecord.firstPlayerId.longValue() == this.battleId) {
                ownId = firstRecord.firstPlayerId.longValue();
                otherId = firstRecord.secondPlayerId.longValue();
            }

            ReplayListAdapter adapter = new ReplayListAdapter(this, replays, ownId, otherId);
            replayTable.add(new ReplayListActor(this, adapter)).pad(DisplayScale.scaleDp(20.0F), DisplayScale.scaleDp(10.0F), DisplayScale.scaleDp(5.0F), DisplayScale.scaleDp(10.0F)).expand().fill();
        } else {
            Label.LabelStyle emptyStyle = new Label.LabelStyle(this.skin.getFont("myriad-30"), this.skin.getColor("info-dark-brown"));
            replayTable.add(new Label(Localization.getGenericString("NO_REPLAYS_YET"), emptyStyle)).expand();
        }

    }
}
