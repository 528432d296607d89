/*
 * The two column groups a kingdom list row can show: member statistics or prize amounts.
 */
package com.prirevik.greedforglory.ui.popup;

public enum KingdomListTab {
  REGULAR, PRIZES;
}
