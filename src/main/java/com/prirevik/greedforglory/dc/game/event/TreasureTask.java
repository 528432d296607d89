/*
 * A positioned message type with no fields or behavior of its own.
 */
package com.prirevik.greedforglory.dc.game.event;

public class TreasureTask extends PositionedMessage {
}
