/*
 * Adds no state to TargetMessage; its own class gives it a separate listener set on the bus.
 */
package com.prirevik.greedforglory.dc.game.event;

public class ActorOnlyMessage extends TargetMessage {

}
