/*
 * Handles presses on a trap card: an enabled card passes its trap type to the selection callback
 * if one is set, and a disabled card shows a persistent error popup.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.greedforglory.dc.game.data.trap.TrapStats;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.errors.ErrorCode;
import com.prirevik.greedforglory.dc.support.errors.ErrorStrings;

class TrapCardListener extends ChangeListener {
	final TrapCard card;
	TrapCardListener(TrapCard card) {
		this.card = card;
		
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) 
	{
		if (!this.card.disabled) {
	        if (this.card.trapSelectListener != null) {
	        	this.card.trapSelectListener.onTrapSelected(this.card.trapType);
	        }
		}
		else{

    		// The keep level is read again here, so the popup asks for a town center upgrade when
    		// level is the blocker and otherwise reports the trap limit.
    		if (TrapStats.getKeepLevel(this.card.trapType) > this.card.gameContext.getGameScreen().getWorld().getTownCenterLevel()) {
                    ErrorPopup.showPersistent(Localization.formatString("UPGRADE_TOWN_CENTER_TO_BUILD", Localization.getTrapName(card.trapType)), false);
            }else{
            	ErrorPopup.showPersistent(ErrorStrings.getMessage(Localization.getCurrentLanguage(), ErrorCode.TRAP_LIMIT_REACHED), false);
            }
		}
	}
}
