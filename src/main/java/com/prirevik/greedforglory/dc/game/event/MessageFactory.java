package com.prirevik.greedforglory.dc.game.event;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.prirevik.greedforglory.dc.game.effect.StatusEffect;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.GameObject;
import com.prirevik.greedforglory.dc.game.entity.GameObject2;
import com.prirevik.greedforglory.dc.game.entity.Mover;
import com.prirevik.greedforglory.dc.game.entity.Pickup;
import com.prirevik.greedforglory.dc.game.entity.PlayerStat;
import com.prirevik.greedforglory.dc.game.entity.Session2;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;

import java.lang.reflect.Constructor;

public class MessageFactory {

	/**
	 * When true, obtain builds a fresh instance by reflection and attaches no pool, so
	 * returnToPool on that instance does nothing.
	 */
	public static boolean	reuseMessages	= false;
	
	@SuppressWarnings( "unchecked" )
	private static <T extends PoolableMessage> T obtain( Class<T> type ) {
		// Pools.get creates the type's pool on first use, so the type needs a no-arg constructor
		// even if reuseMessages is true.
		Pool<T> pool = Pools.get( type );
		T result;
		if ( reuseMessages ) {
			result = instantiate( type );
		}
		else {
			// An instance taken from the pool was reset when it was freed, so only fields that
			// reset leaves alone can hold old values.
			result = pool.obtain();
			// Attaching the pool is what lets the bus free this instance after delivery.
			result.setPool( ( Pool<PoolableMessage> ) pool );
		}
		return result;
	}

	/**
	 * duration is always set here because TimedMessage.reset does not clear it.
	 */
	public static TimedMessage newTimedMessage( TimedEntity entity, float duration ) {
		TimedMessage newPositionedMessage = obtain( TimedMessage.class );
		newPositionedMessage.setEntity( entity );
		newPositionedMessage.setDuration( duration );
		return newPositionedMessage;
	}

	public static SingleTargetMessage newSingleTargetMessage( TimedEntity target ) {
		SingleTargetMessage newBossThemeMessage = obtain( SingleTargetMessage.class );
		newBossThemeMessage.setTarget( target );
		return newBossThemeMessage;
	}

	public static ValueMessage newValueMessage( float value ) {
		ValueMessage newStatusEffectMessage = obtain( ValueMessage.class );
		newStatusEffectMessage.setValue( value );
		return newStatusEffectMessage;
	}

	public static UnitHolder newUnitHolder( Mover unit ) {
		UnitHolder newTrapMessage = obtain( UnitHolder.class );
		newTrapMessage.setUnit( unit );
		return newTrapMessage;
	}

	public static ActorMessage newActorMessage( TimedEntity entity ) {
		ActorMessage newWeaponMessage = obtain( ActorMessage.class );
		newWeaponMessage.setEntity( entity );
		return newWeaponMessage;
	}

	/**
	 * Each overload sets one of to and toPosition and explicitly nulls the other.
	 */
	public static ResettableTreasureTask newResettableTreasureTask( GameObject2 from, GameObject2 to ) {
		ResettableTreasureTask newUnitToLevel = obtain( ResettableTreasureTask.class );
		newUnitToLevel.setTargetObject( from );
		newUnitToLevel.setTarget( to );
		newUnitToLevel.setPosition( ( Vector3 ) null );
		return newUnitToLevel;
	}

	public static ResettableTreasureTask newResettableTreasureTask( GameObject2 from, Vector3 toPosition ) {
		ResettableTreasureTask newUnitToLevel = obtain( ResettableTreasureTask.class );
		newUnitToLevel.setTargetObject( from );
		newUnitToLevel.setPosition( toPosition );
		newUnitToLevel.setTarget( ( GameObject2 ) null );
		return newUnitToLevel;
	}

	/**
	 * Points are stored by reference, so the caller should not change the array after sending.
	 */
	public static PathMessage newPathMessage( GameObject2 target, Vector3[] points ) {
		PathMessage newForge = obtain( PathMessage.class );
		newForge.setTargetObject( target );
		newForge.setPoints( points );
		newForge.setPathTargets( ( GameObject2[] ) null );
		return newForge;
	}

	/**
	 * Runs from the base target to the other target; position is nulled so only one endpoint form
	 * is set.
	 */
	public static LineSegmentMessage newLineSegmentMessage( GameObject2 from, GameObject2 to ) {
		LineSegmentMessage newForgeMessage = obtain( LineSegmentMessage.class );
		newForgeMessage.setTargetObject( from );
		newForgeMessage.setTarget( to );
		newForgeMessage.setPosition( ( Vector3 ) null );
		return newForgeMessage;
	}

	public static LineSegmentMessage newLineSegmentMessage( GameObject2 from, Vector3 position ) {
		LineSegmentMessage newForgeMessage = obtain( LineSegmentMessage.class );
		newForgeMessage.setTargetObject( from );
		newForgeMessage.setPosition( position );
		newForgeMessage.setTarget( null );
		return newForgeMessage;
	}

	/**
	 * setTarget here fills PositionedMessage's other target, not the base target that getTarget
	 * returns.
	 */
	public static TargetOnlyMessage newTargetOnlyMessage( GameObject2 target ) {
		TargetOnlyMessage newUnitToLevel = obtain( TargetOnlyMessage.class );
		newUnitToLevel.setTarget( target );
		return newUnitToLevel;
	}

	public static TreasureTask newTreasureTask( GameObject2 target ) {
		TreasureTask newUnitEquipped = obtain( TreasureTask.class );
		newUnitEquipped.setTarget( target );
		return newUnitEquipped;
	}

	public static UnitLevel newUnitLevel( Mover unit, int equipmentLevel ) {
		UnitLevel newUnitEquipped = obtain( UnitLevel.class );
		newUnitEquipped.setUnit( unit );
		newUnitEquipped.setLevel( equipmentLevel );
		return newUnitEquipped;
	}

	/**
	 * The Effect is stored as the base target, so it must be usable as a GameObject2.
	 */
	public static EffectMessage newEffectMessage( Effect effect ) {
		EffectMessage newUnitEquipped = obtain( EffectMessage.class );
		newUnitEquipped.setTargetObject( effect );
		return newUnitEquipped;
	}

	public static DeathMessage newDeathMessage(GameObject2 target) {
		DeathMessage newUnitEquipped = obtain( DeathMessage.class );
		newUnitEquipped.setTargetObject( target );
		return newUnitEquipped;
	}
	
	public static SpawnMessage newSpawnMessage(GameObject2 target) {
		SpawnMessage newUnitEquipped = obtain( SpawnMessage.class );
		newUnitEquipped.setTargetObject( target );
		return newUnitEquipped;
	}

	public static ModifierMessage newModifierMessage( Session2 session, PlayerStat stat ) {
		ModifierMessage newUnitTrained = obtain( ModifierMessage.class );
		newUnitTrained.setSession( session );
		newUnitTrained.setStat( stat );
		return newUnitTrained;
	}

	/**
	 * enabled is always set here, so a value left over from an earlier use never reaches
	 * listeners.
	 */
	public static ToggleMessage newToggleMessage( Pickup pickup, boolean enabled ) {
		ToggleMessage newUnitTrained = obtain( ToggleMessage.class );
		newUnitTrained.setPickup( pickup );
		newUnitTrained.setEnabled( enabled );
		return newUnitTrained;
	}

	/**
	 * source becomes the base target, target the other target and effect the status effect; each
	 * setTarget overload is chosen by argument type.
	 */
	public static TargetedMessage newTargetedMessage( GameObject2 source, GameObject2 target,
			StatusEffect effect ) {
		TargetedMessage newUnitStarted = obtain( TargetedMessage.class );
		newUnitStarted.setTargetObject( source );
		newUnitStarted.setTarget( target );
		newUnitStarted.setTarget( effect );
		return newUnitStarted;
	}

	public static ActorTargetMessage newActorTargetMessage( GameObject actor,
			StatusEffect statusEffect ) {
		ActorTargetMessage newUnitUpgraded = obtain( ActorTargetMessage.class );
		newUnitUpgraded.setTargetObject( actor );
		newUnitUpgraded.setStatusEffect( statusEffect );
		return newUnitUpgraded;
	}

	/**
	 * Tries Class.newInstance first, then an explicit no-arg constructor, first a public one and
	 * then a declared one made accessible.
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
				// A null parameter-type array asks for the no-arg constructor.
				constructor = type.getConstructor( ( Class<?>[] ) null );
			}
			catch ( Exception ignored ) {
				try {
					constructor = type.getDeclaredConstructor( ( Class<?>[] ) null );
					// setAccessible allows a non-public constructor to be invoked from here.
					constructor.setAccessible( true );
				}
				catch ( NoSuchMethodException ex ) {
					// Reached only when the class has no no-arg constructor, public or not.
					throw new RuntimeException(
							"Class cannot be created (missing no-arg constructor): " + type.getName() );
				}
			}
			try {
				// A null argument array is accepted for a constructor with no parameters.
				return constructor.newInstance( ( Object[] ) null );
			}
			catch ( Exception ex ) {
				// The wrapped cause is the first newInstance failure, not this later one.
				throw new GdxRuntimeException( "Unable to create new instance: " + type.getName(), ex1 );
			}
		}
	}

	public static ActorOnlyMessage newActorOnlyMessage( GameObject2 target ) {
		ActorOnlyMessage newUnitEquipped = obtain( ActorOnlyMessage.class );
		newUnitEquipped.setTargetObject( target );
		return newUnitEquipped;
	}

}
