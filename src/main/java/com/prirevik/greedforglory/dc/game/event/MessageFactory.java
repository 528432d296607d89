/*
 * Builds each message type through one shared obtain step and fills it from the arguments before
 * returning it. With reuseMessages false, obtain takes an instance from the libGDX pool for that
 * class and records the pool on it, so returnToPool frees it there later; with it true,
 * instantiate creates a fresh object by reflection and leaves its pool unset. The overloads that
 * take either an entity or a position set the unused field to null, so one of the two is present.
 */
package com.prirevik.greedforglory.dc.game.event;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.prirevik.greedforglory.dc.game.effect.StatusEffect;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.GameObject;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.Mover;
import com.prirevik.greedforglory.dc.game.entity.Pickup;
import com.prirevik.greedforglory.dc.game.entity.PlayerStat;
import com.prirevik.greedforglory.dc.game.entity.Session;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;

import java.lang.reflect.Constructor;

public class MessageFactory {

	/**
	 * When true, messages come from reflection and carry no pool, so returnToPool does nothing for
	 * them.
	 */
	public static boolean	reuseMessages	= false;
	
	/**
	 * Returns an instance of the exact class requested; which path is taken depends only on
	 * reuseMessages.
	 */
	@SuppressWarnings( "unchecked" )
	private static <T extends PoolableMessage> T obtain( Class<T> type ) {
		Pool<T> pool = Pools.get( type );
		T result;
		if ( reuseMessages ) {
			// A new object on every call; nothing is shared with the pool.
			result = instantiate( type );
		}
		else {
			result = pool.obtain();
			// Storing the pool lets returnToPool, run after delivery, free the message back into
			// this same pool.
			result.setPool( ( Pool<PoolableMessage> ) pool );
		}
		return result;
	}

	public static TimedMessage newTimedMessage( TimedEntity entity, float duration ) {
		TimedMessage message = obtain( TimedMessage.class );
		message.setEntity( entity );
		message.setDuration( duration );
		return message;
	}

	public static SingleTargetMessage newSingleTargetMessage( TimedEntity target ) {
		SingleTargetMessage message = obtain( SingleTargetMessage.class );
		message.setTarget( target );
		return message;
	}

	public static ValueMessage newValueMessage( float value ) {
		ValueMessage message = obtain( ValueMessage.class );
		message.setValue( value );
		return message;
	}

	public static UnitHolder newUnitHolder( Mover unit ) {
		UnitHolder message = obtain( UnitHolder.class );
		message.setUnit( unit );
		return message;
	}

	public static ActorMessage newActorMessage( TimedEntity entity ) {
		ActorMessage message = obtain( ActorMessage.class );
		message.setEntity( entity );
		return message;
	}

	/**
	 * Same pattern as the line segment factories: one of target and position is set, the other
	 * nulled.
	 */
	public static ResettableTreasureTask newResettableTreasureTask( Entity from, Entity to ) {
		ResettableTreasureTask message = obtain( ResettableTreasureTask.class );
		message.setTargetObject( from );
		message.setTarget( to );
		message.setPosition( null );
		return message;
	}

	public static ResettableTreasureTask newResettableTreasureTask( Entity from, Vector3 toPosition ) {
		ResettableTreasureTask message = obtain( ResettableTreasureTask.class );
		message.setTargetObject( from );
		message.setPosition( toPosition );
		message.setTarget( null );
		return message;
	}

	/**
	 * Path targets are nulled, so listeners get the points array alone; the array is stored as
	 * passed, not copied.
	 */
	public static PathMessage newPathMessage( Entity target, Vector3[] points ) {
		PathMessage message = obtain( PathMessage.class );
		message.setTargetObject( target );
		message.setPoints( points );
		message.setPathTargets( null );
		return message;
	}

	/**
	 * from becomes the base target read by getTarget, to is stored as otherTarget through
	 * PositionedMessage.setTarget, and position is nulled so only the entity form of the endpoint
	 * is present.
	 */
	public static LineSegmentMessage newLineSegmentMessage( Entity from, Entity to ) {
		LineSegmentMessage message = obtain( LineSegmentMessage.class );
		message.setTargetObject( from );
		message.setTarget( to );
		message.setPosition( null );
		return message;
	}

	public static LineSegmentMessage newLineSegmentMessage( Entity from, Vector3 position ) {
		LineSegmentMessage message = obtain( LineSegmentMessage.class );
		message.setTargetObject( from );
		message.setPosition( position );
		message.setTarget( null );
		return message;
	}

	/**
	 * This setTarget is PositionedMessage's, so the entity is stored as otherTarget and read back
	 * with getOtherTarget; the base target is left unset.
	 */
	public static TargetOnlyMessage newTargetOnlyMessage( Entity target ) {
		TargetOnlyMessage message = obtain( TargetOnlyMessage.class );
		message.setTarget( target );
		return message;
	}

	public static TreasureTask newTreasureTask( Entity target ) {
		TreasureTask message = obtain( TreasureTask.class );
		message.setTarget( target );
		return message;
	}

	public static UnitLevel newUnitLevel( Mover unit, int equipmentLevel ) {
		UnitLevel message = obtain( UnitLevel.class );
		message.setUnit( unit );
		message.setLevel( equipmentLevel );
		return message;
	}

	/**
	 * The Effect is stored as the base target, so it must be usable as a Entity.
	 */
	public static EffectMessage newEffectMessage( Effect effect ) {
		EffectMessage message = obtain( EffectMessage.class );
		message.setTargetObject( effect );
		return message;
	}

	public static DeathMessage newDeathMessage(Entity target) {
		DeathMessage message = obtain( DeathMessage.class );
		message.setTargetObject( target );
		return message;
	}
	
	public static SpawnMessage newSpawnMessage(Entity target) {
		SpawnMessage message = obtain( SpawnMessage.class );
		message.setTargetObject( target );
		return message;
	}

	public static ModifierMessage newModifierMessage( Session session, PlayerStat stat ) {
		ModifierMessage message = obtain( ModifierMessage.class );
		message.setSession( session );
		message.setStat( stat );
		return message;
	}

	public static ToggleMessage newToggleMessage( Pickup pickup, boolean enabled ) {
		ToggleMessage message = obtain( ToggleMessage.class );
		message.setPickup( pickup );
		message.setEnabled( enabled );
		return message;
	}

	public static TargetedMessage newTargetedMessage( Entity source, Entity target,
			StatusEffect effect ) {
		TargetedMessage message = obtain( TargetedMessage.class );
		message.setTargetObject( source );
		// The two setTarget calls reach different overloads: the Entity one fills otherTarget and
		// the StatusEffect one fills the status effect, while source is the base target.
		message.setTarget( target );
		message.setTarget( effect );
		return message;
	}

	/**
	 * The actor is stored as the base target, so a GameObject must be usable as an Entity here.
	 */
	public static ActorTargetMessage newActorTargetMessage( GameObject actor,
			StatusEffect statusEffect ) {
		ActorTargetMessage message = obtain( ActorTargetMessage.class );
		message.setTargetObject( actor );
		message.setStatusEffect( statusEffect );
		return message;
	}

	/**
	 * Tries Class.newInstance first; if that throws, it looks up a public no-arg constructor, then
	 * a declared one made accessible, and invokes it. A class with no no-arg constructor raises
	 * RuntimeException, and a failed invocation raises GdxRuntimeException with the newInstance
	 * failure as its cause.
	 */
	@SuppressWarnings( "unchecked" )
	private static <T extends PoolableMessage> T instantiate( Class<T> type ) {
		try {
			return type.newInstance();
		}
		catch ( Exception ex1 ) {
			// Try constructor approach
			Constructor<T> constructor = null;
			try {
				// A null parameter-types array means no parameters for the reflection lookup.
				constructor = type.getConstructor( ( Class<?>[] ) null );
			}
			catch ( Exception ignored ) {
				try {
					constructor = type.getDeclaredConstructor( ( Class<?>[] ) null );
					// setAccessible allows invoking a non-public no-arg constructor.
					constructor.setAccessible( true );
				}
				catch ( NoSuchMethodException ex ) {
					throw new RuntimeException(
							"Class cannot be created (missing no-arg constructor): " + type.getName() );
				}
			}
			try {
				return constructor.newInstance( ( Object[] ) null );
			}
			catch ( Exception ex ) {
				throw new GdxRuntimeException( "Unable to create new instance: " + type.getName(), ex1 );
			}
		}
	}

	/**
	 * Like newDeathMessage, fills only the base target.
	 */
	public static ActorOnlyMessage newActorOnlyMessage( Entity target ) {
		ActorOnlyMessage message = obtain( ActorOnlyMessage.class );
		message.setTargetObject( target );
		return message;
	}

}
