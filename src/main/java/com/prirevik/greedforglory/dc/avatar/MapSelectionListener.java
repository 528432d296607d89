/*
 * Handles the campaign stage nodes for SinglePlayerBattleMenu. Tapping at a position centres the
 * map there and fills the loot panel from the stage's LevelStatus. Selecting a stage to play sends
 * a GetLevel request for its layout, whose reply goes to a ReplayResultListener. It then moves to
 * a StageBattleScreen through a camera transition.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.battlelog.BuildingUpdateHandlerMessage;
import com.prirevik.greedforglory.battlelog.LevelStatus;
import com.prirevik.greedforglory.battlelog.GetLevel;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.errors.ErrorCode;
import com.prirevik.greedforglory.dc.support.errors.ErrorStrings;
import com.prirevik.greedforglory.ui.popup.ErrorPopup;
import com.prirevik.greedforglory.ui.popup.StageSelectionCallback;

class MapSelectionListener implements StageSelectionCallback {
    
    final SinglePlayerBattleMenu screen;
    
    MapSelectionListener(SinglePlayerBattleMenu screen) {
        this.screen = screen;
    }
    
    @Override
    public void onNodeSelectedAt(LevelStatus info, Vector2 position) {
        // buildUi creates the map widgets with this callback before it assigns mapScroll, so a
        // call can arrive while mapScroll is still null. The loot panel is updated either way.
        if (screen.mapScroll != null) {
            screen.mapScroll.scrollToCenter(position.x, position.y,
                10, 10);
        }
        screen.showBattleResult(info);
    }
    
    @Override
    public void onNodeSelected(LevelStatus stageInfo) {
        // Without a unit to deploy (GameplayScreen.canDeploy, as the city's attack button asks), a
        // persistent error shows and nothing is sent. A null stage does nothing.
        if (!screen.game.getGameScreen().canDeploy(screen.game.getGameScreen().world)) {
            ErrorPopup.showPersistent(ErrorStrings.getMessage(
                Localization.getCurrentLanguage(), ErrorCode.NO_AVAILABLE_UNITS), false);
        } else if (stageInfo != null) {
            // Fetch the stage layout
            final GetLevel gl = new GetLevel();
            gl.stageId = stageInfo.stageId;
            // The reply handler is attached before the request is sent, so it is in place when the
            // connection delivers the response.
            gl.addHandler(BuildingUpdateHandlerMessage.class,
                new ReplayResultListener(screen.game, true));
            final CityBuilder builder =
                (CityBuilder) Gdx.app.getApplicationListener();
            builder.getConnection().send(gl);
            
            screen.audioSettings.playSound("sound/OffToAttack.ogg");
            screen.game.getGameScreen().prepareForBattle();
            final StageBattleScreen sa = new StageBattleScreen(
                screen.game, screen.game.getGameScreen().getWorld(), screen.skin, stageInfo);
            // The current screen is cast to BaseScreen as the transition's source. The
            // StageBattleScreen is built on the city world after prepareForBattle has run.
            screen.game.pushScreen(new CameraTransitionScreen(screen.game,
                (BaseScreen) screen.game.getScreen(), sa, true, false), true);
        }
    }
}
