/*
 * Passes a row button's change event to the row's KingdomSearchSelectListener along with the row's
 * kingdom; nothing happens when no listener is set.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class KingdomRowListener extends ChangeListener {

    final KingdomMemberRow kingdomRow;
    
    KingdomRowListener (KingdomMemberRow row_){
        kingdomRow = row_;
    } 
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (kingdomRow.listener != null){
            kingdomRow.listener.onKingdomSelected(kingdomRow.kingdom);
        }
    }

}
