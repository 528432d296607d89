package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.scene.cache.WidgetGroupPoolSet;
import com.prirevik.greedforglory.battlelog.PlayerWarRow;
import com.prirevik.greedforglory.battlelog.ServerTimeMessage;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.ui.popup.KingdomRowWidget2;

/**
 * Virtual list of the kingdoms in warInfo. Item n is shown with rank n + 1, and the player's own
 * kingdom is marked when its id matches.
 */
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
        PlayerWarRow playerWarRow = this.screen.warInfo.kingdoms.get(n);
        KingdomRowWidget2 kingdomRowWidget2;
        if (widgetGroup == null) {
            kingdomRowWidget2 = new KingdomRowWidget2(this.screen.game, this.screen.skin, playerWarRow, n + 1, playerWarRow.playerId == this.screen.game.getCityState().getKingdom(), this.warInfo.flag);
            kingdomRowWidget2.setSelectionListener(this.screen.attackListener);
            kingdomRowWidget2.updateCooldown();
            this.screen.memberRows.add(kingdomRowWidget2);
        } else {
            kingdomRowWidget2 = (KingdomRowWidget2)widgetGroup;
        }
        return kingdomRowWidget2;
    }

    @Override
    public void onItemVisible(int n, WidgetGroup widgetGroup) {
        PlayerWarRow playerWarRow = this.screen.warInfo.kingdoms.get(n);
        KingdomRowWidget2 kingdomRowWidget2 = (KingdomRowWidget2)widgetGroup;
        kingdomRowWidget2.setGlory(playerWarRow.glory);
        kingdomRowWidget2.setKingdom(playerWarRow);
        kingdomRowWidget2.setName(playerWarRow.name);
        kingdomRowWidget2.setProgress(playerWarRow.lives, playerWarRow.startingLives);
        kingdomRowWidget2.setCoins(playerWarRow.availableGold, playerWarRow.availableIron);
        kingdomRowWidget2.setHorses(playerWarRow.horseCost);
        kingdomRowWidget2.setLevelAndSelected(n + 1, playerWarRow.playerId == this.screen.game.getCityState().getKingdom());
        kingdomRowWidget2.setLoadout(playerWarRow.display);
        // The war flag comes from the data captured when the adapter was created, while item data
        // is read from the screen's current warInfo.
        kingdomRowWidget2.setSide(this.warInfo.flag);
        kingdomRowWidget2.setIconType(playerWarRow.difficulty);
        kingdomRowWidget2.updateCooldown();
    }

    @Override
    public int getSpacing(int n) {
        return (int)DisplayScale.scale(5.0f);
    }

    @Override
    public int getItemCount() {
        return this.screen.warInfo == null ? 0 : this.screen.warInfo.kingdoms.size();
    }
}
