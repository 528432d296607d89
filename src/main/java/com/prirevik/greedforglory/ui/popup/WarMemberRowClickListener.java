/*
 * Click listener for a WarMemberRow's action button: on click it calls the row's listener, if one
 * is set, with the row and its current locked flag.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class WarMemberRowClickListener extends ClickListener {
   final WarMemberRow row;

   WarMemberRowClickListener(WarMemberRow row) {
      super();
      this.row = row;
   }

   @Override
   public void clicked(InputEvent event, float x, float y) {
      if (this.row.listener != null) {
         this.row.listener.onResult(this.row, this.row.locked);
      }
   }
}
