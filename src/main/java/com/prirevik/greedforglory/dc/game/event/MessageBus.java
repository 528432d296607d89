/*
 * Static publish-subscribe hub. Listeners register under a name for one exact message class, and
 * post either delivers a message at once or, between startDeferring and flushDeferred or
 * cancelDeferred, queues it. Delivery calls each still-registered listener in registration order,
 * then returns the message to its pool.
 */
package com.prirevik.greedforglory.dc.game.event;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class MessageBus {

	/**
	 * Insertion-ordered copy-on-write sets let a listener add or remove names while delivery
	 * iterates over a snapshot.
	 */
	private static final Map<Class<? extends PoolableMessage>, Set<String>>	messageNames	= new LinkedHashMap<Class<? extends PoolableMessage>, Set<String>>();

	private static final Map<String, MessageListener<? extends PoolableMessage>>	listeners		= new HashMap<String, MessageListener<? extends PoolableMessage>>();

	private static final List<PoolableMessage>									deferred		= new LinkedList<PoolableMessage>();

	private static boolean														deferring		= false;

	public static <E extends PoolableMessage> void addListener( String name, Class<E> messageClass,
			MessageListener<E> listener ) {
		// Registering again under the same name replaces the earlier listener for every class
		// whose set lists that name.
		listeners.put( name, listener );
		Set<String> names = messageNames.get( messageClass );
		if ( names == null ) {
			names = new CopyOnWriteArraySet<String>();
			messageNames.put( messageClass, names );
		}
		names.add( name );
	}

	public static void removeListener( String name, Class<? extends PoolableMessage> messageClass ) {
		listeners.remove( name );
		Set<String> names = messageNames.get( messageClass );
		if ( names != null ) {
			names.remove( name );
		}
	}

	public static void post( PoolableMessage message ) {
		if ( deferring ) {
			deferred.add( message );
		}
		else {
			deliver( message );
		}
	}

	private static void deliver( PoolableMessage message ) {
		// Lookup uses the exact runtime class, so a subclass message does not reach listeners
		// registered for its parent class.
		Set<String> names = messageNames.get( message.getClass() );
		if ( names != null ) {
			for ( String name : names ) {
				@SuppressWarnings( "unchecked" )
				MessageListener<PoolableMessage> listener = ( MessageListener<PoolableMessage> ) listeners.get( name );
				// A name removed through removeListener under another class has no listener left,
				// so it is skipped here.
				if ( listener != null ) {
					listener.handle( message );
				}
			}
			message.returnToPool();
		}
	}

	public static void startDeferring() {
		deferring = true;
	}

	public static void flushDeferred() {
		// Cleared first so messages posted by listeners during the flush are delivered at once
		// instead of joining the list being iterated.
		deferring = false;
		for ( PoolableMessage message : deferred ) {
			deliver( message );
		}
		deferred.clear();
	}

	public static void cancelDeferred() {
		deferring = false;
		deferred.clear();
	}

	public static void sendNow( PoolableMessage message ) {
		deliver( message );
	}

	public static void clear() {
		messageNames.clear();
		listeners.clear();
		deferred.clear();
		deferring = false;
	}

}
