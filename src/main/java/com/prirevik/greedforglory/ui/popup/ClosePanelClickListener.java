/*
 * Click listener that forwards every click on its actor to the held WarTargetRow by calling
 * notifySelectionChanged, ignoring the event and coordinates.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ClosePanelClickListener extends ClickListener {
   final WarTargetRow outerPanel;

   ClosePanelClickListener(WarTargetRow panel) {
      super();
      this.outerPanel = panel;
   }

   @Override
   public void clicked(InputEvent event, float x, float y) {
      this.outerPanel.notifySelectionChanged();
   }
}
