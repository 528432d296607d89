/*
 * Change handler that tells the practice battle screen to re-place its units, passing false to
 * placeUnits.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class KingdomRefreshListener
extends ChangeListener {
    final BattleScreenB screen;

    KingdomRefreshListener(BattleScreenB attackScreen2) {
        this.screen = attackScreen2;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent changeEvent, Actor actor) {
        this.screen.placeUnits(false);
    }
}
