/*
 * A positioned message whose reset only defers to the parent's reset.
 */
package com.prirevik.greedforglory.dc.game.event;

public class ResettableTreasureTask extends PositionedMessage {

    @Override
    public void reset() {
        super.reset();
    }

}
