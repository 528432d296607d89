package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.KingdomLeague;
import com.prirevik.greedforglory.battlelog.MailMessage;
import com.prirevik.greedforglory.dc.game.ProtoConverter;

class ScreenTransitionTask implements Runnable {
    final ScreenTransitionListener listener;
    final MailMessage message;

    ScreenTransitionTask(ScreenTransitionListener listener, MailMessage message) {
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void run() {
        // The overlay shown here when animate is set is hidden again by
        // ScreenTransitionFinishTask.
        if (this.message.animate) {
            this.listener.owner.atlasController.show(this.listener.owner.getStage());
        }
        // League and season are carried across the rebuild as in LoginApplyTask; here the war target
        // whose lives a battle's result shows is kept too, as a war's last attack brings this resync
        // before its result, and createPlayer gets message.time as its third argument.
        KingdomLeague kingdomLeague = null;
        long kingdomLeagueSeason = -1;
        long targetId = 0L;
        if (this.listener.owner.cityState != null) {
            kingdomLeague = this.listener.owner.cityState.getSettings();
            kingdomLeagueSeason = this.listener.owner.cityState.getLeagueSeason();
            targetId = this.listener.owner.cityState.getTargetId();
        }
        this.listener.owner.cityState = ProtoConverter.createPlayer(this.message.player, this.message.guild, this.message.time.longValue());
        this.listener.owner.cityState.setTargetId(targetId);
        this.listener.owner.guildSnapshot = this.message.guild;
        // Pending user data is applied before the league is restored, so the restored league is
        // set last.
        if (this.listener.owner.kingdomUpdate != null) {
            CityBuilder.dispatchKingdomUpdate(this.listener.owner, this.listener.owner.kingdomUpdate, false);
        }
        if (kingdomLeague != null) {
            this.listener.owner.cityState.setSettings(kingdomLeague);
            this.listener.owner.cityState.setLeagueSeason(kingdomLeagueSeason);
        }
        // Finishing is posted again, so it runs only after this task has returned.
        Gdx.app.postRunnable(new ScreenTransitionFinishTask(this));
    }
}
