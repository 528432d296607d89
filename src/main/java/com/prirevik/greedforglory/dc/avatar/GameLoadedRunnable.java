/*
 * Last step of loading, posted once boot data has been applied. It focuses the camera, pushes the
 * game screen and unloads the logo and splash textures. It then hands queued battle-log messages
 * to the game screen, runs optional replay verification, and stops and reports the total timers.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.client.BuildConfig;
import com.prirevik.greedforglory.client.Market;
import com.prirevik.greedforglory.client.PerfStats;
import com.prirevik.greedforglory.dc.effects.LoadMode;

class GameLoadedRunnable implements Runnable {
    final LoadingScreen screen;

    GameLoadedRunnable(LoadingScreen screen) {
        this.screen = screen;
    }
        
    @Override
    public void run() {
        screen.game.getGameScreen().focusCamera();
        screen.game.pushScreen(screen.game.getGameScreen(), true);
        // Unloads the same market-specific splash texture that LoadingScreen queued and put into
        // the skin.
        if (BuildConfig.market == Market.BOOSTER) {
            screen.assetLoader.unload("ui/splash_dragon.png");
        } else {
            screen.assetLoader.unload("ui/splash_normal.png");
        }
        screen.assetLoader.unload("ui/logo_wi_bg.cim");
        screen.assetLoader.unload("ui/logo_gradient_bg.png");
        
        // Pending messages take precedence. onBattleLogsEmpty runs only when there are none and a
        // soft update was shown.
        if (screen.game.getPendingMessages().size() > 0) {
            screen.game.getGameScreen().updateBattleLogs(screen.game.getPendingMessages(), LoadMode.FULL);
        } else if (screen.game.isSoftUpdateShown()) {
            screen.game.getGameScreen().onBattleLogsEmpty();
        }
        
        if (BuildConfig.replayVerify != null) {
            ReplayVerifier.verify(screen.game, BuildConfig.replayVerify);
        }

        PerfStats.stop("Loading.total");
        PerfStats.stop("FullLoad");
        PerfStats.report();
    }
}
