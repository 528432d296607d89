/*
 * Starts another attack from an AttackScreen. It first charges the match cost for the same attack
 * level, then resets the screen's state. It then pushes a CrossroadsScreen leading from the
 * current screen to a fresh AttackScreen built with the same level, spacing, units, seed, skin and
 * flags.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.greedforglory.client.GameException;
import com.prirevik.greedforglory.dc.game.economy.BattleResolver;
import com.prirevik.greedforglory.dc.game.event.HolderMessage;
import com.prirevik.greedforglory.dc.game.event.MessageBus;

class StartBattleListener extends ChangeListener {
    final AttackScreen screen;
    
    StartBattleListener(AttackScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        try {
            // If charging throws GameException, the error is posted on MessageBus and the method
            // returns before any screen state changes.
            BattleResolver.chargeMatchCost(screen.game.getCityState(), screen.attackLevel);
        } catch (GameException exception) {
            MessageBus.post(new HolderMessage(exception));
            return;
        }
        
        screen.elapsedTime = 0;
        // The current world is kept as oldWorld before the new AttackScreen is created.
        screen.oldWorld = screen.world;
        screen.setClosing(false);
        CrossroadsScreen.clearRecent(false);
        screen.game.pushScreen(
            new CrossroadsScreen(screen.game, (BaseScreen) screen.game.getScreen(),
                new AttackScreen(screen.game, screen.attackLevel, screen.rowSpacing,
                    screen.columnSpacing, screen.units, screen.seed,
                    screen.skin2, screen.allowNext,
                    screen.surrendered), false), true);
    }
}
