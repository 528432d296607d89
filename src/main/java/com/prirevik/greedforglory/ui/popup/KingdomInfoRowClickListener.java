/*
 * Forwards a click on a KingdomInfoRow's button to that row's ResultCallback, passing the row and
 * false. If no callback is set, the click is ignored.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class KingdomInfoRowClickListener extends ClickListener {
	final KingdomInfoRow owner;
	KingdomInfoRowClickListener(KingdomInfoRow owner) {
		super();
		this.owner = owner;
	}
	
   @Override
   public void clicked(InputEvent event, float x, float y) {
      if(this.owner.listener != null) {
         this.owner.listener.onResult(this.owner, false);
      }

   }
}
