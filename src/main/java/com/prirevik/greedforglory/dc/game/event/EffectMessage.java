/*
 * Adds nothing to TargetMessage; newEffectMessage stores the effect as its base target.
 */
package com.prirevik.greedforglory.dc.game.event;

public class EffectMessage extends TargetMessage {

}
