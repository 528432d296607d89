/*
 * Applies a login's BootData on the render thread. It sets offline mode, removes any
 * attack-in-progress popup that is shown or queued, rebuilds cityState from the boot player and
 * guild, and applies shop data. League settings and season from the old cityState survive the
 * rebuild. The boot data is then dispatched at once if the game screen has finished, or parked in
 * pendingBootData otherwise.
 */
package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.battlelog.BootData;
import com.prirevik.greedforglory.battlelog.KingdomLeague;
import com.prirevik.greedforglory.dc.avatar.AvatarScreen;
import com.prirevik.greedforglory.dc.game.ProtoConverter;
import com.prirevik.greedforglory.dc.game.items.ItemStats;
import com.prirevik.greedforglory.dc.support.RefreshType;

class LoginApplyTask implements Runnable {
    final LoginResponseListener listener;
    final BootData message;

    LoginApplyTask(LoginResponseListener listener, BootData message) {
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void run() {
        this.listener.owner.offlineMode = this.message.offline;
        if (this.listener.owner.attackPopup != null) {
            this.listener.owner.attackPopup.hide();
            this.listener.owner.attackPopup = null;
        }
        // Only an ATTACK_IN_PROGRESS request is cleared here; pending popups of other types stay
        // queued.
        if (this.listener.owner.pendingPopup != null && this.listener.owner.pendingPopup.type == RefreshType.ATTACK_IN_PROGRESS) {
            this.listener.owner.pendingPopup = null;
        }
        KingdomLeague preservedLeague = null;
        // -1 is only a placeholder: the season is written back only when a league was saved
        // alongside it.
        long preservedSeason = -1;
        if (this.listener.owner.cityState != null) {
            preservedLeague = this.listener.owner.cityState.getSettings();
            preservedSeason = this.listener.owner.cityState.getLeagueSeason();
        }
        // Here the third argument to createPlayer is the user id, whereas ScreenTransitionTask
        // passes message.time.
        this.listener.owner.cityState = ProtoConverter.createPlayer(this.message.player, this.message.guild, this.message.userId.longValue());
        this.listener.owner.guildSnapshot = this.message.guild;
        AvatarScreen.setupAppearances(this.listener.owner);
        if (preservedLeague != null) {
            this.listener.owner.cityState.setSettings(preservedLeague);
            this.listener.owner.cityState.setLeagueSeason(preservedSeason);
        }
        ItemStats.applyShopData(this.message.shopItems, this.listener.owner.guildSnapshot);
        if (this.listener.owner.gameScreen != null && this.listener.owner.gameScreen.isFinished()) {
            CityBuilder.dispatchBootData(this.listener.owner, this.message);
        } else {
            this.listener.owner.pendingBootData = this.message;
        }
    }
}
