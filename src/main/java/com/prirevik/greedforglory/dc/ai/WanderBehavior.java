/*
 * Picks an idle destination for a unit on start and on each update. With a 25% chance, if a town
 * center is more than 20 units away (squared distance over 400) and a path exists, the unit walks
 * in, waits and walks back out. Otherwise it chooses uniformly among walkable buildings and all
 * obstacles, paths to a side of the goal, then cheers or idles. With no candidates at all, it
 * paths to a random grid cell. The static walkToBuilding and retreatFromBuilding helpers queue
 * their moves around a point two cells along +z from a building, and other behaviors call them
 * too.
 */
package com.prirevik.greedforglory.dc.ai;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.dc.combat.DoorAnimationTask;
import com.prirevik.greedforglory.dc.combat.EffectFactory;
import com.prirevik.greedforglory.dc.combat.MoveTask;
import com.prirevik.greedforglory.dc.combat.Pathfinder;
import com.prirevik.greedforglory.dc.combat.SequenceAction;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.dc.game.TileGrid;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.Obstacle;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.entity.World;
import com.prirevik.greedforglory.dc.effects.AnimationType;

import java.util.Random;

public class WanderBehavior implements EntityListener {

	@Override
	public void onEntityStart(Effect entity) {
		onEntityUpdate(entity);
	}

	@Override
	public void onEntityUpdate(Effect entity) {
		Entity goal = null;
        World world = entity.getWorld();
        TileGrid grid = world.getGrid();
        
        Random random = world.getRandom();
        
        // Count the possible destinations
        TimedEntity townCenter = null;
        int totalDestinations = 0;
        // Buildings are counted here, but obstacles only after the town-center branch. The loop
        // has no break, so the last TOWN_CENTER in the list is the one used.
        for( TimedEntity building : world.getBuildings() ){
            if ( isWalkable(building) ){
                totalDestinations++;
            }
            
            if( building.getType() == BuildingType.TOWN_CENTER) {
                townCenter = building;
        	}
        }
        
        if ( townCenter != null && random.nextFloat() < 0.25f){
            Vector3 townCenterPos = townCenter.getPosition();
            float distSqr = townCenterPos.dst2(entity.getPosition());
            // If the unit is too close, or walkToBuilding finds no path, control falls through to
            // the ordinary destination choice.
            if( distSqr > (400) && walkToBuilding(entity, townCenter, 1f)){
            	// The wait length is 5000 to 7999, since nextInt(3000) yields 0 to 2999.
            	entity.addAction(EffectFactory.createCountdown(entity,5000+random.nextInt(3000)));
    			retreatFromBuilding(entity, townCenter, 1f);
    			return;
            }
        }
        
        for( Obstacle ob : world.getObstacles() ) {
        	if ( isWanderable(ob) ) {
                totalDestinations++;
            }
        }
        
        if( totalDestinations > 0 ){
            // Example: 2 walkable buildings and 3 obstacles give a total of 5. An index of 3
            // passes both buildings (3 to 1), then the first obstacle (1 to 0), and picks the
            // second obstacle.
            int targetIdx = random.nextInt(totalDestinations);
            for( TimedEntity building : world.getBuildings() ) {
            	if( !isWalkable(building) ) {
            		continue;
            	}
                
                if (targetIdx > 0){
                    targetIdx --;
                    continue;
                }
                goal = building;
                break;
            }
            
            // The obstacle list is scanned only when the index went past every walkable building.
            if ( goal == null ) {
	            for( Obstacle ob : world.getObstacles() ) {
	            	if ( !isWanderable(ob) ) {
	                    continue;
	                }
	                
	                if (targetIdx > 0){
	                    targetIdx --;
	                    continue;
	                }
	                goal = ob;
	                break;
	            }
            }
        }
        
        if ( goal != null ){
        	SequenceAction<Effect> walkAction = Pathfinder.findPathToWallSide(world,entity,goal);
        	if ( walkAction != null ) {
        		entity.addAction(walkAction);
        		// 35% of the time the unit cheers 2 to 4 times; otherwise it idles 10 to 19 times.
        		if( random.nextFloat() < 0.35f){
        			entity.addAction(EffectFactory.createTimedEffectCount(entity, AnimationType.cheer,2+random.nextInt(3)));
        		} else {
        			entity.addAction( EffectFactory.createTimedEffectCount(entity, AnimationType.idle,10+random.nextInt(10)));
        		}
        	}
        }else{
        	
        	// Column and row are drawn independently and uniformly; when no path exists, nothing
        	// is queued.
        	int columnDestination = random.nextInt(grid.getColumns());
            int rowDestination = random.nextInt(grid.getRows());
            
        	SequenceAction<Effect> walkAction = Pathfinder.getInstance().findPathToPosition(world, entity, grid.columnToWorld(columnDestination), grid.rowToWorld(rowDestination));
            if ( walkAction != null ) {
                entity.addAction(walkAction);
                entity.addAction(EffectFactory.createTimedEffect(entity, AnimationType.idle));
            }
        }
    }

    private boolean isWanderable(Obstacle ob) {
    	
        // Every obstacle counts as a destination.
        return true;
    }

	private boolean isWalkable(TimedEntity building) {
        switch( building.getType()) {
        // Town centers and walls are never picked as random destinations.
        case TOWN_CENTER:
        case WALL:
            return false;
        default:
            return true;
        }
    }

	@Override
	public void onEntityActionComplete(Effect entity, Entity removedAction) { 
		
	}

	/**
	 * Paths to the exact point at the building's x and two cells along +z from its z. If no path
	 * exists, it returns false with nothing queued. Otherwise it queues the scaled walk, a
	 * projectile toward the building, an idle effect, the door animation and a move to the
	 * building's centre at height 0.
	 */
	public static boolean walkToBuilding(Effect effect,TimedEntity target,float speedMultiplier) {
		Vector3 targetPosition = target.getPosition();
		float cellSize = effect.getWorld().getGrid().getCellSize();
		SequenceAction<Effect> walkAction = Pathfinder.getInstance().findPathToPositionExact(effect.getWorld(), effect,
				targetPosition.x + 0 * cellSize,
				targetPosition.z + 2 * cellSize);
		if( walkAction != null ) {
			MoveTask.scaleSpeeds(walkAction,speedMultiplier);
			effect.addAction(walkAction);
			// Created here but queued only after the projectile and idle actions, so the door
			// animates just before the unit enters.
			DoorAnimationTask doorAnim = new DoorAnimationTask(target);
			effect.addAction(EffectFactory.createProjectileFromUnit(effect,target.getPosition()));
			effect.addAction(EffectFactory.createTimedEffect(effect,AnimationType.idle));
			effect.addAction(doorAnim);
			// The speed multiplier is applied to this move by hand, since scaleSpeeds only covered
			// the walk sequence.
			MoveTask enterTask = EffectFactory.createUnitEffectAt(effect, targetPosition.x,0, targetPosition.z);
			enterTask.setSpeed(enterTask.getSpeed()*speedMultiplier);
			effect.addAction(enterTask);
			return true;
		} 
		return false;
	}

	public static void retreatFromBuilding(Effect effect,TimedEntity target,float speedMultiplier) {
		// The door animation is queued first, then a projectile toward the building, then the move
		// back out to the point two cells along +z at height 0.
		effect.addAction(new DoorAnimationTask(target));
		Vector3 targetPosition = target.getPosition();
		float cellSize = effect.getWorld().getGrid().getCellSize();
		MoveTask enterTask = EffectFactory.createUnitEffectAt(effect, targetPosition.x + 0 * cellSize,0 ,targetPosition.z + 2 * cellSize);
		enterTask.setSpeed(enterTask.getSpeed()*speedMultiplier);
		effect.addAction(EffectFactory.createProjectileFromUnit(effect,target.getPosition()));
		effect.addAction(enterTask);
	}
	
	@Override
	public void onEntityEvent(Effect entity, Entity event) { }

	@Override
	public void onEntityPairEvent(Effect entity, Effect other,
			Entity event) {  }

	@Override
	public void onEntityPair(Effect entity, Effect other) {
		
	}

	@Override
	public void onEntityPairUpdate(Effect entity, Effect other) {
		
	}

}
