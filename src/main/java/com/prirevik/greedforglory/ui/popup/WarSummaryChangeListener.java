/*
 * Change listener bound to one WarSummaryRow and one BattleRecord; when a divide button of the row
 * fires a change event, it asks the row to open that record's battle replay.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class WarSummaryChangeListener extends ChangeListener {
   final com.prirevik.greedforglory.battlelog.BattleRecord warEntry;
   final WarSummaryRow summaryRow;

   WarSummaryChangeListener(WarSummaryRow row, com.prirevik.greedforglory.battlelog.BattleRecord record) {
      super();
      this.summaryRow = row;
      this.warEntry = record;
   }

   @Override
   public void changed(ChangeListener.ChangeEvent event, Actor actor) {
      this.summaryRow.openBattle(this.warEntry);
   }
}
