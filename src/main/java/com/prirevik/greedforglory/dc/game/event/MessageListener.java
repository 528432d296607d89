/*
 * Callback the bus invokes once for each delivered message of the class it was registered for.
 */
package com.prirevik.greedforglory.dc.game.event;

public interface MessageListener<E extends PoolableMessage> {

	void handle( E message );

}
