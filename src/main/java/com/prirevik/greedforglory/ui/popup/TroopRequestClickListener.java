/*
 * Reports a click on a troop request row to the row's rowListener, unless the click lands inside
 * the status badge while its toggle button is visible.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class TroopRequestClickListener extends ClickListener {
   final TroopRequestRow owner;

   TroopRequestClickListener(TroopRequestRow owner) {
      this.owner = owner;
   }

   @Override
   public void clicked(InputEvent event, float x, float y) {
      // Without a rowListener the click is ignored.
      if(this.owner.rowListener != null) {
         // Clicks on the status badge are handled by its own toggle button
         if(this.owner.statusBadge.getToggleButton().isVisible()) {
            // The badge's origin is converted into the coordinates of the actor holding this
            // listener, which is the same space as x and y, so the bounds test compares like with
            // like.
            Vector2 checkboxPosition = this.owner.statusBadge.localToAscendantCoordinates(event.getListenerActor(), new Vector2(0, 0));
            // The comparisons are strict, so a click exactly on the badge's edge still counts as a
            // row click.
            if(x > checkboxPosition.x && x < checkboxPosition.x + this.owner.statusBadge.getWidth() && y > checkboxPosition.y && y < checkboxPosition.y + this.owner.statusBadge.getHeight()) {
               return;
            }
         }

         this.owner.rowListener.onRowClicked(this.owner);
      }

   }
}
