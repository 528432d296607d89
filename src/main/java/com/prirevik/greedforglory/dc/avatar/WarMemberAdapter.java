package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.scene.cache.WidgetGroupPoolSet;
import com.prirevik.greedforglory.battlelog.KingdomInfo4;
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
        KingdomInfo4 kingdomInfo4 = this.screen.warInfo.kingdoms.get(n);
        KingdomRowWidget2 kingdomRowWidget2;
        if (widgetGroup == null) {
            kingdomRowWidget2 = new KingdomRowWidget2(this.screen.game, this.screen.skin, kingdomInfo4, n + 1, kingdomInfo4.playerId == this.screen.game.getCityState().getKingdom(), this.warInfo.flag);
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
        KingdomInfo4 kingdomInfo4 = this.screen.warInfo.kingdoms.get(n);
        KingdomRowWidget2 kingdomRowWidget2 = (KingdomRowWidget2)widgetGroup;
        kingdomRowWidget2.setGlory(kingdomInfo4.glory);
        kingdomRowWidget2.setKingdom(kingdomInfo4);
        kingdomRowWidget2.setName(kingdomInfo4.name);
        kingdomRowWidget2.setProgress(kingdomInfo4.lives, kingdomInfo4.startingLives);
        kingdomRowWidget2.setCoins(kingdomInfo4.availableGold, kingdomInfo4.availableIron);
        kingdomRowWidget2.setHorses(kingdomInfo4.horseCost);
        kingdomRowWidget2.setLevelAndSelected(n + 1, kingdomInfo4.playerId == this.screen.game.getCityState().getKingdom());
        kingdomRowWidget2.setLoadout(kingdomInfo4.display);
        // The war flag comes from the data captured when the adapter was created, while item data
        // is read from the screen's current warInfo.
        kingdomRowWidget2.setSide(this.warInfo.flag);
        kingdomRowWidget2.setIconType(kingdomInfo4.difficulty);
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
