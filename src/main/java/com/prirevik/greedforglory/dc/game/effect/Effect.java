/*
 * Empty marker interface; StatusEffect implements it.
 */
package com.prirevik.greedforglory.dc.game.effect;

public interface Effect {

}
