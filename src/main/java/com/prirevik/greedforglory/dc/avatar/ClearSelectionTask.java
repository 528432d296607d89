/*
 * Runs as the last step of the selection fade after the final available unit is deployed. It drops
 * the fade image, takes the selection stack out of the grid layout, and clears the reference so a
 * second run skips that part.
 */
package com.prirevik.greedforglory.dc.avatar;

class ClearSelectionTask implements Runnable {
   final DeployScreen screen;

   ClearSelectionTask(DeployScreen screen1) {
      this.screen = screen1;
   }

   @Override
   public void run() {
      this.screen.fadeImage.remove();
      if(this.screen.gridTable != null && this.screen.selectionStack != null) {
         // Ignoring the cell before removing the actor keeps the table from reserving space for it
         // when it is re-laid out just below.
         this.screen.gridTable.getCell(this.screen.selectionStack).ignore();
         this.screen.selectionStack.remove();
         this.screen.gridTable.invalidate();
         this.screen.gridTable.validate();
         this.screen.selectionStack = null;
      }

   }
}
