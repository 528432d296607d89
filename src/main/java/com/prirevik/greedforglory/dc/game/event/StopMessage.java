/*
 * Adds nothing to TargetMessage; its class alone selects its listeners on the bus.
 */
package com.prirevik.greedforglory.dc.game.event;

public class StopMessage extends TargetMessage {

}
