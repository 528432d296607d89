/*
 * Turns a change event on a TopKingdomRow's button into onKingdomSelected with the row's
 * KingdomSummary. The summary is read at event time, so setKingdom changes what gets reported.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class KingdomItemChangeListener extends ChangeListener {
	final TopKingdomRow owner;
	KingdomItemChangeListener(TopKingdomRow owner) {
		super();
		this.owner = owner;
	}
	
   @Override
   public void changed(ChangeListener.ChangeEvent event, Actor actor) {
      if(this.owner.listener != null) {
         this.owner.listener.onKingdomSelected(this.owner.kingdom);
      }

   }
}
