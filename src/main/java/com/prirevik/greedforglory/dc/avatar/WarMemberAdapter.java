/*
 * Supplies row widgets to the virtual war list from the kingdoms in the screen's warInfo. A new
 * WarTargetRow is built only when no recycled widget is passed in; it is wired to the screen's
 * attack listener and recorded in memberRows so render can refresh its cooldown every frame.
 * onItemVisible rewrites every shown field from the row at the given index, so a recycled widget
 * never keeps an earlier row's data. The item count stays zero until warInfo is set.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.scene.cache.WidgetGroupPoolSet;
import com.prirevik.greedforglory.battlelog.PlayerWarRow;
import com.prirevik.greedforglory.battlelog.ServerTimeMessage;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.ui.popup.WarTargetRow;

class WarMemberAdapter
extends WidgetGroupPoolSet {
    final ServerTimeMessage warInfo;
    final WarSummaryScreen screen;

    WarMemberAdapter(WarSummaryScreen warSummaryScreen, ServerTimeMessage serverTimeMessage) {
        this.screen = warSummaryScreen;
        this.warInfo = serverTimeMessage;
    }

    @Override
    public WidgetGroup getView(int n, WidgetGroup widgetGroup) {
        // Kingdoms come from the screen's warInfo, but the side flag comes from the message given
        // to the constructor. showWarInfo passes the same message it stores, so the two agree.
        PlayerWarRow playerWarRow = this.screen.warInfo.kingdoms.get(n);
        WarTargetRow warTargetRow;
        if (widgetGroup == null) {
            // Ranks are one-based, so index 0 shows as 1. A row is marked as the player's own when
            // its playerId equals the player's kingdom value; onItemVisible applies the same rule
            // again.
            warTargetRow = new WarTargetRow(this.screen.game, this.screen.skin, playerWarRow, n + 1, playerWarRow.playerId == this.screen.game.getCityState().getKingdom(), this.warInfo.flag);
            warTargetRow.setSelectionListener(this.screen.attackListener);
            warTargetRow.updateCooldown();
            // Only newly built widgets are added, so each constructed row appears once in
            // memberRows, and the list never shrinks here.
            this.screen.memberRows.add(warTargetRow);
        } else {
            warTargetRow = (WarTargetRow)widgetGroup;
        }
        return warTargetRow;
    }

    @Override
    public void onItemVisible(int n, WidgetGroup widgetGroup) {
        PlayerWarRow playerWarRow = this.screen.warInfo.kingdoms.get(n);
        WarTargetRow warTargetRow = (WarTargetRow)widgetGroup;
        warTargetRow.setGlory(playerWarRow.glory);
        warTargetRow.setKingdom(playerWarRow);
        warTargetRow.setName(playerWarRow.name);
        warTargetRow.setProgress(playerWarRow.lives, playerWarRow.startingLives);
        warTargetRow.setCoins(playerWarRow.availableGold, playerWarRow.availableIron);
        warTargetRow.setHorses(playerWarRow.horseCost);
        warTargetRow.setLevelAndSelected(n + 1, playerWarRow.playerId == this.screen.game.getCityState().getKingdom());
        warTargetRow.setLoadout(playerWarRow.display);
        warTargetRow.setSide(this.warInfo.flag);
        warTargetRow.setIconType(playerWarRow.difficulty);
        warTargetRow.updateCooldown();
    }

    @Override
    public int getSpacing(int n) {
        // Every gap is the same 5 scaled units, whatever the index.
        return (int)DisplayScale.scale(5.0f);
    }

    @Override
    public int getItemCount() {
        return this.screen.warInfo == null ? 0 : this.screen.warInfo.kingdoms.size();
    }
}
