/*
 * Forwards changes of a button's checked state to the row's TroopRequestRowListener: checked calls
 * onRowSelected and unchecked calls onRowDeselected.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class TroopRequestCheckListener extends ChangeListener {
   final TroopRequestRow owner;

   TroopRequestCheckListener(TroopRequestRow owner) {
      this.owner = owner;
   }

   @Override
   public void changed(ChangeListener.ChangeEvent event, Actor actor) {
      // The actor is cast to Button; TroopRequestRow attaches this listener to the status badge's
      // toggle button.
      Button b = (Button)actor;
      if(!b.isChecked()) {
         this.owner.listener.onRowDeselected(this.owner);
      } else {
         this.owner.listener.onRowSelected(this.owner);
      }

   }
}
