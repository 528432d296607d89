/*
 * Keeps the state of one city map and drives its per-frame update and drawing. Buildings, units,
 * obstacles, traps, projectiles, wall connectors, particle effects and decorations live in
 * separate collections, and the tile grid mirrors where buildings and obstacles sit. While the
 * world is active, each mutator also posts a message or queues a runnable on ActionQueue that
 * carries the previous value. A frame calls update first, which refills the per-type unit slots
 * and advances game effects. updateVisuals then advances views, and render and renderEffects draw
 * through a CachingModelBatch and a DecalBatch. reset and dispose clear everything and rebuild the
 * grid.
 */
package com.prirevik.greedforglory.dc.game.entity;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g3d.decals.CameraGroupStrategy;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.LongMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.greedforglory.dc.game.effect.StatusEffect;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.client.GameException;
import com.prirevik.greedforglory.client.GdxLog;
import com.prirevik.greedforglory.client.PerfStats;
import com.prirevik.greedforglory.dc.combat.AttackTask;
import com.prirevik.greedforglory.dc.combat.BuildingSpreadEffect;
import com.prirevik.greedforglory.dc.ai.BehaviorRegistry;
import com.prirevik.greedforglory.dc.ai.TargetingTrapBehavior;
import com.prirevik.greedforglory.dc.ai.UnitSeekAi;
import com.prirevik.greedforglory.dc.game.ActionQueue;
import com.prirevik.greedforglory.dc.game.PathNode;
import com.prirevik.greedforglory.dc.game.SequentialObjectFactory;
import com.prirevik.greedforglory.dc.game.TileGrid;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.data.trap.TrapStats;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.game.economy.ConstructionTimer;
import com.prirevik.greedforglory.dc.game.economy.KingdomUtils;
import com.prirevik.greedforglory.dc.game.economy.RemainingTimeRules;
import com.prirevik.greedforglory.dc.game.event.BoolTargetMessage;
import com.prirevik.greedforglory.dc.game.event.FlaggedMessage;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.game.event.PairedActionMessage;
import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.KingdomBuilder;
import com.prirevik.greedforglory.battlelog.ObstacleVariant;
import com.prirevik.greedforglory.battlelog.TrapType;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.effects.BuildingOverlay;
import com.prirevik.greedforglory.dc.effects.CompositeView;
import com.prirevik.greedforglory.dc.effects.LoadMode;
import com.prirevik.greedforglory.dc.effects.ObjectView;
import com.prirevik.greedforglory.dc.effects.ObstacleView;
import com.prirevik.greedforglory.dc.effects.ParticleLayer;
import com.prirevik.greedforglory.dc.effects.ViewFactory;
import com.prirevik.greedforglory.dc.support.VectorPool;
import com.prirevik.greedforglory.common.ui.ModelCacheType;
import com.prirevik.greedforglory.common.ui.CachingModelBatch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GameWorld implements World {

    /**
     * Shared by every GameWorld instance and handed out by getRandom; getRandomUnit creates its
     * own Random instead of using this one.
     */
    private final static Random RANDOM = new Random();

    /** The town center level */
    int townCenterLevel;
    private long randomSeed;
    /** The id of the next building */
    private long nextBuildingId = 1L;
    UnitType faction;
    /** The id of the next unit */
    private long nextUnitId = 1L;
    /**
     * Sum of housing space of units not owned by the castle id, kept in step by addUnit and
     * removeUnit, which use the same formula.
     */
    int armyPower;
    /**
     * Counts set through setUnitCount; a missing key reads as 1 in getUnitCount, not 0.
     */
    Map<UnitType, Integer> unitCounts = new EnumMap<>(UnitType.class);
    /** The id of the next army */
    private long nextArmyId = 1L;
    /**
     * Counts set through setBuildingCount; as with unitCounts, a missing key reads as 1.
     */
    Map<TrapType, Integer> buildingCounts = new EnumMap<>(TrapType.class);
    /**
     * Replaced, never modified in place, by setResourceSlots, so a queued task can keep the old
     * array; addResource and spendResource do edit its entries.
     */
    Array<BattleUnit> resourceSlots;
    /** All the buildings */
    protected Array<Building> buildings = new Array<>();
    /** Placeholder buildings used to render wall connectors */
    private Array<PlaceholderBuilding> wallConnectors = new Array<>();
    /** The currently hovered object */
    private GameObject hovered;
    /**
     * Set only through setActive and cleared by reset. While false, mutators change state
     * silently, with no MessageBus posts or ActionQueue runnables, and WAR_CAMP buildings add to
     * warCampPower as they are loaded.
     */
    private boolean active;
    private long lastSyncTime;
    private long lastUpdateTime;
    private long lastEventTime;
    TrapType selectedType;
    private boolean hideWalls;
    private boolean showAllUnits;
    /** All the units */
    protected Array<Unit> units = new Array<>();
    /** The tile grid */
    TileGrid grid;
    private boolean nonRendering;
    private ObstacleVariant visualTheme;
    private ProjectileFactory rules;
    /** Asset manager */
    protected AssetManager assetManager;
    /** Factory used to link game objects to rendering data */
    protected ViewFactory spriteFactory;
    /** Tween manager */
    protected TweenManager tweenManager;
    /** Main camera */
    protected Camera camera;
    private long nextObstacleId = 1L;
    private boolean debugMode;
    /**
     * Iterated backwards by update and updateVisuals, and forwards by render and pickAt.
     */
    Array<ObstacleImpl> obstacles = new Array<>();
    private Array<Missile> projectiles = new Array<>();
    private CachingModelBatch cacheTracker;
    /** Scheduled events by building id */
    private Map<Long,KingdomBuilder> scheduledEvents = new HashMap<>();
    private long builderTargetId;
    /**
     * Keyed by the building id that each trap reports, not by the trap's own object id, so a
     * building's trap is found with getArmy(building.getObjectId()).
     */
    LongMap<Trap> armies;
    /** Caching for 3D stuff */
    private CameraGroupStrategy decalStrategy;
    /**
     * Plain List of pooled effects; updateVisuals frees and removes each one once it reports
     * complete, and removeEffect frees it early.
     */
    private List<PooledEffect> particleEffects;
    private Array<ObjectView> decorations;
    /**
     * At most one view per ParticleLayer key, because addAttachedEffect first resets and removes
     * any earlier view for the same key.
     */
    private ObjectMap<ParticleLayer, ObjectView> attachedEffects;
    long researchEndTime;
    int playerLevel;
    int warCampPower;
    int barracksLevel;
    private Building selected;
    
    // Only used when game audio is turned on
    private final EnumMap<UnitType, UnitSlot> slotsByType;

    /**
     * Incremented only by update calls with runEffects true; printUpdateTicks reports it.
     */
    public int updateTicks;
    
    /**
     * Uses a 46 by 46 grid with tiles of size 5 and passes everything else through unchanged.
     */
    public GameWorld(ViewFactory spriteFactory,
    		AssetManager assetManager,
    		TweenManager rotateManager,
            Camera camera,
            CachingModelBatch heightMap,
            boolean nonRendering, 
            boolean debugMode){
    	this(46, 46, 5f, spriteFactory, assetManager, rotateManager, camera, heightMap, nonRendering, debugMode);
    }

    /**
     * Builds the grid and the sequential projectile factory, stores the rendering collaborators
     * and gives every UnitType an empty slot, so slotsByType.get never returns null for a valid
     * type.
     */
    public GameWorld(int width,  int height, 
    				float tileSize,
    				ViewFactory spriteFactory,
                    AssetManager assetManager,
                    TweenManager rotateManager,
                    Camera camera,
                    CachingModelBatch cacheTracker,
                    boolean nonRendering, 
                    boolean debugMode){
        
        // The slots are filled anew on each update call when the audio object reports low detail;
        // here they only get created.
        slotsByType = new EnumMap<>(UnitType.class);
        
        //Tile Grid Init
        grid = new TileGrid(width, height, tileSize);
        
        // Other Init
        rules = new SequentialObjectFactory();

        // rendering fields
        this.assetManager = assetManager;
        this.spriteFactory = spriteFactory;
        this.tweenManager = rotateManager;
        this.camera = camera;
        this.nonRendering = nonRendering;
        this.debugMode = debugMode;
        this.cacheTracker = cacheTracker;
        // The decal strategy is bound to this camera for the world's lifetime and is disposed only
        // in dispose.
        decalStrategy = new CameraGroupStrategy(camera);
        resourceSlots = new Array<>(UnitType.values().length);
        visualTheme = ObstacleVariant.DEFAULT;
        particleEffects = new ArrayList<>(4);
        decorations = new Array<ObjectView>();
        attachedEffects = new ObjectMap<>();

        townCenterLevel = 1;
        armies = new LongMap<Trap>();
        
        //initially fill these maps
        for (UnitType ut : UnitType.values() ) {
            // One slot per enum constant; updateVisuals, update, render and getRandomUnit all
            // dereference the slot without a null check.
            slotsByType.put(ut, new UnitSlot(this));
        }

        // Clear custom statics
        AttackTask.claimedWalls.clear();
        // These collections are static, so their contents would otherwise carry over from an
        // earlier world into this one; all four are emptied on every construction.
        BuildingSpreadEffect.activeSpreads.clear();
        UnitSeekAi.targetById.clear();
        TargetingTrapBehavior.savedTargets.clear();
    }

    /** @return the unit slots by type */
    public EnumMap<UnitType, UnitSlot> getSlotsByType() {
        return slotsByType;
    };

    /**
     * Registers a building, updates derived per-type state, places it on the grid and, while
     * active, announces it and queues a runnable for it.
     */
    public void addBuilding(Building building) {
        // Keeps nextBuildingId one past the largest id seen. With next id 3, adding id 7 makes it
        // 8, and adding id 2 leaves it unchanged.
        if (building.getObjectId() >= nextBuildingId) {
            nextBuildingId = building.getObjectId() + 1L;
        }
        // TOWN_CENTER overwrites the level outright, even if it is lower, while BARRACKS only
        // raises barracksLevel.
        switch(building.getType()) {
            case TOWN_CENTER:
                townCenterLevel = building.getLevel();
                break;
            case BARRACKS:
                if (building.getLevel() > barracksLevel) {
                    barracksLevel = building.getLevel();
                }
                break;
            case WAR_CAMP:
                // Storage from a finished war camp counts only while loading an inactive world;
                // once active, warCampPower changes through setWarCampPower instead.
                if (!active && building.getBuildEndTime() == 0) {
                    warCampPower += BuildingStats.getStorage(building.getType(), building.getLevel());
                }
                break;
            case WALL:
                // Runs before this building is placed on the grid, so connectNeighbor finds only
                // walls already present. Each adjacent pair therefore gets a single connector,
                // created by whichever wall arrives second.
                connectWalls(building, active ? LoadMode.FULL : LoadMode.LOAD_ONLY);
                cacheTracker.markDirty(ModelCacheType.WALLS);
                break;
            default:
                break;
        }

        // The world link is set before grid placement and before the active-only message, so
        // listeners see a building already attached to this world.
        building.setWorld(this);
        buildings.add(building);
        grid.placeEntity(building, true);

        // While loading with active false, nothing is posted or queued, so bulk loading stays
        // silent.
        if (active) {
            MessageBus.post(new BoolTargetMessage(building, true));
            ActionQueue.addRunnable(new BuildingRemoval(this, building));
        }
    }

    /**
     * Highlights every connector joining the two buildings, in either direction; connectors whose
     * view is not a CompositeView are left alone.
     */
    public void setConnectorPairActive(Building building1, Building building2) {
        for (int i = 0; i < wallConnectors.size; i++) {
            PlaceholderBuilding connector = wallConnectors.get(i);
            // Source and target may be stored either way round, so both orders are checked.
            if (connector.getSource() == building1 && connector.getTarget() == building2
            	|| connector.getSource() == building2 && connector.getTarget() == building1) {
                ParticleLayer view = connector.getView();
                if (view instanceof CompositeView) {
                    ((CompositeView)view).setHighlighted(true);
                }
            }
        }
    }

    /**
     * Clears the highlight that setConnectorPairActive and updateConnectors set, across all
     * connectors.
     */
    public void deactivateConnectors() {
        for (int i = 0; i < wallConnectors.size; i++) {
            PlaceholderBuilding connector = wallConnectors.get(i);
            ParticleLayer view = connector.getView();
            if (view instanceof CompositeView) {
                ((CompositeView)view).setHighlighted(false);
            }
        }
    }

    /**
     * Adds a connector between building and the wall occupying tile (col, row), if there is one.
     * Empty or off-grid tiles and non-wall occupants add nothing.
     */
    private void connectNeighbor(Building building, int col, int row, float rotation, LoadMode loadMode) {
        PathNode node = grid.getTile(col, row);
        // An occupant that is not a TimedEntity is skipped; one that is gets cast to Building.
        if (node != null && node.endTile != null && node.endTile instanceof TimedEntity) {
            Building neighbor = (Building)node.endTile;
            if (neighbor.getType() == BuildingType.WALL) {
                PlaceholderBuilding connector = new PlaceholderBuilding(this, building, neighbor);
                // The connector uses the higher of the two wall levels. Walls at levels 2 and 5
                // get a level 5 connector.
                final int level = Math.max(building.getLevel(), neighbor.getLevel());
                spriteFactory.addWall(connector, level, loadMode);
                // The connector sits halfway between the two wall centres on the ground plane.
                // Walls at x 10 and x 15 put it at x 12.5; its y is not set here.
                connector.position.x = (neighbor.getPosition().x + building.getPosition().x) / 2f;
                connector.position.z = (neighbor.getPosition().z + building.getPosition().z) / 2f;
                // The caller passes 90 for east and west neighbours and 0 for north and south.
                connector.angle = rotation;
                wallConnectors.add(connector);
                // One update with time 0 runs immediately, so the new connector's effects are
                // initialized before the next world update.
                connector.updateEffects(0, true);
                cacheTracker.markDirty(ModelCacheType.WALL_CONNECTORS);
            }
        }
    }

    /**
     * Re-runs addWall for each existing connector with the given load mode, again at the higher
     * level of its two ends; positions and the list itself are untouched.
     */
    public void reloadConnectors(LoadMode loadMode) {
        for (PlaceholderBuilding connector : wallConnectors) {
            Building b1 = connector.getSource();
            Building b2 = connector.getTarget();
            spriteFactory.addWall(connector, Math.max(b1.getLevel(), b2.getLevel()), loadMode);
        }
    }

    /**
     * Drops every connector touching the building, whether as source or target; the connectors are
     * only removed from the list.
     */
    public void removeWallConnectorsFor(Building building) {
        for (int i = 0; i < wallConnectors.size; i++) {
            PlaceholderBuilding connector = wallConnectors.get(i);
            if (connector.getSource() == building || connector.getTarget() == building) {
                wallConnectors.removeIndex(i);
                // Stepping back after removeIndex keeps the element that shifted into slot i from
                // being skipped.
                i--;
                cacheTracker.markDirty(ModelCacheType.WALL_CONNECTORS);
            }
        }
    }

    /**
     * Converts the wall position to grid coordinates and tries the four orthogonal neighbours;
     * diagonal walls are never connected.
     */
    public void connectWalls(Building building, LoadMode loadMode) {
        int col = grid.toColumn(building.getPosition().x);
        int row = grid.toRow(building.getPosition().z);

        // Left and right neighbours differ in column, which is the x axis, and get rotation 90.
        connectNeighbor(building, col - 1, row, 90f, loadMode);
        connectNeighbor(building, col + 1, row, 90f, loadMode);
        // Up and down neighbours differ in row, which is the z axis, and get rotation 0.
        connectNeighbor(building, col, row - 1, 0f, loadMode);
        connectNeighbor(building, col, row + 1, 0f, loadMode);
    }

    /**
     * After registering the building, a trap tied to its id is dropped to a depth equal to its own
     * height below the building and tweened back to 0.
     */
    @Override
    public void onBuildingPlaced(TimedEntity entity) {
        Building building = (Building)entity;
        addBuilding(building);

        // Traps are looked up by building id, matching the key used in addArmy.
        Trap trap = (Trap)getArmy(building.getObjectId());
        if (trap != null) {
            BoundingBox bounds = VectorPool.obtainBoundingBox();
            trap.applyBounds(bounds);
            // The bounding box comes from the pool and is freed right after, so it must not be
            // held beyond this block.
            trap.setPositionXYZ(building.getPosition().x, -bounds.getDimensions().y, building.getPosition().z);
            VectorPool.free(bounds);
            // Tween type 2 on the trap with target 0 over 0.25 time units; the tween manager
            // advances it, not this world.
            Tween moveTween = Tween.to(trap, 2, 0.25f).target(0f);
            tweenManager.add(moveTween);
        }
    }

    /**
     * Takes the building out of the list and grid, announces and queues a runnable while active,
     * disposes it, and for walls drops its connectors.
     */
    @Override
    public void removeBuilding(TimedEntity entity) {
        Building building = (Building)entity;
        buildings.removeValue(building, true);
        grid.removeEntity(building);

        if (getArmy(entity.getObjectId()) != null) {
        }

        // The runnable is queued before dispose below, holding a reference to the building being
        // removed.
        if (active) {
            MessageBus.post(new BoolTargetMessage(building, false));
            ActionQueue.addRunnable(new AddBuildingUpdate(this, building));
        }

        // The building is disposed before its wall connectors are removed.
        building.dispose();

        // The wall cache is marked dirty so that render rebuilds the cached wall geometry without
        // this wall.
        if (building.getType() == BuildingType.WALL) {
            removeWallConnectorsFor(building);
            cacheTracker.markDirty(ModelCacheType.WALLS);
        }
    }

    /**
     * Registers a unit, keeps nextUnitId one past the largest id seen, and adds its housing space
     * to armyPower unless the castle owns it.
     */
    public void addUnit(Effect entity) {
        Unit unit = (Unit)entity;
        if (unit.getObjectId() >= nextUnitId) {
            nextUnitId = unit.getObjectId() + 1L;
        }
        unit.setWorld(this);
        units.add(unit);
        
        // Castle-owned units add 0. Any other unit adds UnitStats.getHousingSpace for its type; a
        // type with space 3 raises armyPower by 3.
        int power = unit.getOwnerId() == KingdomUtils.getCastleId(this) ? 0 : UnitStats.getHousingSpace(unit.getType());
        armyPower += power;
        
        // The power value is handed to the queued runnable so the same amount is available later.
        if (active) {
            MessageBus.post(new FlaggedMessage(unit, true));
            ActionQueue.addRunnable(new RemoveUnitTask(this, power, unit));
        }
    }
    
    /**
     * Mirrors addUnit. The subtraction uses the same owner and type test, so armyPower returns to
     * its earlier value only if those did not change in between.
     */
    @Override
    public void removeUnit(Effect entity) {
        Unit unit = (Unit)entity;
        units.removeValue(unit, true);
        // Recomputed rather than stored, so the amount taken off depends on the unit's owner and
        // type at removal time.
        int power = unit.getOwnerId() == KingdomUtils.getCastleId(this) ? 0 : UnitStats.getHousingSpace(unit.getType());
        armyPower -= power;

        if (active) {
            MessageBus.post(new FlaggedMessage(unit, false));
            ActionQueue.addRunnable(new AddUnitTask(this, power, unit));
        }

        unit.dispose();
    }

    /**
     * Tracks a pooled effect until updateVisuals finds it complete or removeEffect frees it.
     */
    public void addEffect(PooledEffect effect) {
        particleEffects.add(effect);
    }

    /**
     * Frees the effect back to its pool; calling this for an effect updateVisuals already freed
     * would free it twice.
     */
    public void removeEffect(PooledEffect effect) {
        particleEffects.remove(effect);
        effect.free();
    }

    /**
     * Advances views and overlays for every object kind once per frame, drawing buildings and
     * obstacles along the way; game effects advance separately in update.
     */
    public void updateVisuals(float tm) {
        PerfStats.start("World.updateDisplay");

        // In non-rendering mode, or when the audio object does not report low detail, every unit's
        // view is updated. Otherwise only the one unit per type that update placed in its slot is
        // updated.
        if(nonRendering || !((CityBuilder)Gdx.app.getApplicationListener()).getAudio().isLowDetail()) {
            for(int i = 0; i < units.size; i++) {
                final Unit unit = units.get(i);
                unit.updateView(tm);
            }
        } else {
            // Slot contents come from the last update call, so update has to run before this
            // method for the slots to match the current units.
            for(UnitType type : UnitType.values()) {
                final UnitSlot slot = slotsByType.get(type);
                if(slot.unit != null) {
                    slot.unit.updateView(tm);
                }
            }
        }

        // Each building updates and renders, then gets its remaining construction time pushed to
        // its overlay.
        for(int i = 0; i < buildings.size; i++) {
            Building b = buildings.get(i);
            b.updateView(tm);
            b.render(tm, camera);
            
            if (!nonRendering) {
                // This cast assumes every building view is a BuildingOverlay whenever rendering is
                // enabled.
                BuildingOverlay overlay = (BuildingOverlay) b.getView();
                try {
                    // A GameException from the timer is swallowed, so that building's overlay
                    // keeps its previous time and the frame goes on.
                    final long remainingTrainingTime = ConstructionTimer.getRemainingConstructionTime(b, this, ((CityBuilder)Gdx.app.getApplicationListener()).getCityState(), false, debugMode);
                    if (overlay != null) {
                        overlay.setTrainingTime(remainingTrainingTime);
                    }
                }
                catch (GameException ex) {
                    // ignored
                }
            }
            
            // Walls with a trap on their id also advance the trap's view here.
            if (b.getType() == BuildingType.WALL) {
                Pickup trap = getArmy(b.objectId);
                if (trap != null) {
                    ParticleLayer view = ((Trap)trap).getView();
                    if (view != null) {
                        view.update(tm);
                    }
                }
            }
        }

        // Iterates backwards; each obstacle's remaining time is pushed to its ObstacleView, which
        // is then drawn.
        for(int i = obstacles.size - 1; i >= 0; i--) {
            ObstacleImpl e = obstacles.get(i);
            e.updateView(tm);
            
            if (!nonRendering) {
                // Like the building timer, but without exception handling; obstacles without a
                // view skip both the time update and the draw.
                final long remainingTrainingTime = RemainingTimeRules.remainingTime(e, this, ((CityBuilder)Gdx.app.getApplicationListener()).getCityState(), false, debugMode);
                ObstacleView view = (ObstacleView) e.getView();
                if (view != null) {
                    view.setTrainingTime(remainingTrainingTime);
                    view.draw(tm, camera);
                }
            }
        }

        for(int i = 0; i < projectiles.size; i++) {
            Missile projectile = projectiles.get(i);
            projectile.updateView(tm);
        }

        for(int i = 0; i < wallConnectors.size; i++) {
            PlaceholderBuilding connector = wallConnectors.get(i);
            connector.updateView(tm);
        }

        // Update particle effects
        for(int i = 0; i < particleEffects.size(); i++) {
            PooledEffect e = particleEffects.get(i);
            e.update(tm);
            // Completed effects are removed and freed here. i is decremented so the element moved
            // into slot i is not skipped.
            if (e.isComplete()) {
                particleEffects.remove(i);
                e.free();
                i--;
            }
        }

        for(int i = 0; i < decorations.size; i++) {
            ObjectView decoration = decorations.get(i);
            decoration.update(tm);
        }
        
        // Attached effects are advanced after decorations; each key holds at most one view.
        for (ObjectView attached : attachedEffects.values()) {
            attached.update(tm);
        }

        PerfStats.stop("World.updateDisplay");
    }

    /** Prints the number of update ticks that have been fired. */
    public void printUpdateTicks(){
    	System.out.println("Num update ticks=" + updateTicks);
    }
    
    /**
     * Advances game effects for units, buildings, claimed walls, traps, obstacles, projectiles and
     * wall connectors. runEffects is passed through unchanged and also decides whether updateTicks
     * counts this call.
     */
    public void update(long tm, boolean runEffects) {
    	
        PerfStats.start("World.update");
        
        // Calls made only to advance time, with runEffects false, are not counted.
        if (runEffects) {
            updateTicks++;
        }
        
        // Same detail test as updateVisuals. Below it, in low detail, only one representative unit
        // per type gets updateEffects.
        if(nonRendering || !((CityBuilder)Gdx.app.getApplicationListener()).getAudio().isLowDetail()) {
            for(int i = 0; i < units.size; i++) {
                final Unit unit = units.get(i);
                unit.updateEffects(tm, runEffects);
            }
        } else {
            // Every slot is emptied first, so a type with no units ends with a null unit and count
            // 0.
            for(UnitType type : UnitType.values()) {
                final UnitSlot slot = slotsByType.get(type);
                slot.count = 0;
                slot.unit = null;
            }
            // After this pass, count holds how many units of that type exist and unit is the last
            // one in list order. Three archers give count 3 and the third archer as unit.
            for(int i = 0; i < units.size; i++) {
                final Unit unit = units.get(i);
                final UnitSlot slot = slotsByType.get(unit.getType());
                slot.unit = unit;
                slot.count++;
            }
            // Only representatives advance here; the other units of that type do not get
            // updateEffects in this branch.
            for(UnitType type : UnitType.values()) {
                final UnitSlot slot = slotsByType.get(type);
                if(slot.unit != null) {
                    slot.unit.updateEffects(tm, runEffects);
                }
            }
        }

        // Buildings advance in list order after units.
        for(int i = 0; i < buildings.size; i++) {
        	
            Building b = buildings.get(i);
            b.updateEffects(tm, runEffects);
        }

        // The static claimed-walls collection is walked between begin() and end().
        Object[] walls = AttackTask.claimedWalls.begin();
        // nWalls is read once, so entries added during the loop are not visited in this call.
        for (int wallIndex = 0, nWalls = AttackTask.claimedWalls.size; wallIndex < nWalls; ++wallIndex) {
            TimedEntity wall = (TimedEntity)walls[wallIndex];
            wall.updateEffects(tm, runEffects);
        }
        AttackTask.claimedWalls.end();

        // Traps advance after walls, in LongMap value order.
        for (Trap trap : armies.values()) {
            trap.updateEffects(tm, runEffects);
        }

        // Backwards iteration lets an obstacle drop out of the list during its own update without
        // a remaining one being skipped.
        for(int i = obstacles.size - 1; i >= 0; i--) {
            ObstacleImpl e = obstacles.get(i);
            e.updateEffects(tm, runEffects);
        }

        for(int i = 0; i < projectiles.size; i++) {
            Missile projectile = projectiles.get(i);
            projectile.updateEffects(tm, runEffects);
        }

        for(int i = 0; i < wallConnectors.size; i++) {
            PlaceholderBuilding connector = wallConnectors.get(i);
            connector.updateEffects(tm, runEffects);
        }

        PerfStats.stop("World.update");
    }

    /**
     * Read by render, where hiding walls turns off the wall and connector caches.
     */
    public void setHideWalls(boolean hideWalls) {
        this.hideWalls = hideWalls;
    }

    /**
     * Attaches 3D views to the batch for units, walls, buildings, obstacles, connectors,
     * projectiles, visible traps, decorations and attached effects. Walls, obstacles and
     * connectors use cached batches when nothing about them is changing.
     */
    public void render(Matrix4 globalTransform, ShaderProgram shader, CachingModelBatch heightMap, DecalBatch decalBatch) {
        PerfStats.start("World.render");

        // Init 3D rendering
        decalBatch.setGroupStrategy(decalStrategy);
        // Texture unit 0 is bound to u_diffuse before any view is attached.
        shader.setUniformi("u_diffuse", 0);
        
        // Draw units
        if(nonRendering || !((CityBuilder)Gdx.app.getApplicationListener()).getAudio().isLowDetail()) {
            // In the detailed branch hidden units are skipped; in the low-detail branch only slot
            // representatives are attached, and unit.draw is not called.
            for(int i = 0; i < units.size; i++) {
                final Unit unit = units.get(i);
                if (!unit.isHidden()) {
                    ParticleLayer view = unit.getView();
                    if (view != null) {
                        view.attachTo(heightMap);
                    }
                    unit.draw(decalBatch, camera);
                }
            }
        } else {
            // One model per unit type is attached here, whatever the type's count.
            for(UnitType type : UnitType.values()) {
                final UnitSlot slot = slotsByType.get(type);
                if(slot.unit != null) {
                    ParticleLayer view = slot.unit.getView();
                    if (view != null) {
                        view.attachTo(heightMap);
                    }
                }
            }
        }

        // The wall cache is bypassed while walls are hidden, a wall is selected or hovered, or the
        // walls cache changed less than 500 units of getTimeSince ago. The caller must set
        // hideWalls, selected or hovered through their setters.
        boolean cacheWalls = true;
        // When cacheWalls is false, walls are attached directly each frame in the branch below
        // instead of from the cache.
        if (hideWalls) {
            cacheWalls = false;
        }
        else if (selected instanceof Building && ((Building)selected).getType() == BuildingType.WALL) {
            cacheWalls = false;
        }
        else if (hovered instanceof Building && ((Building)hovered).getType() == BuildingType.WALL) {
            cacheWalls = false;
        }
        else if (heightMap.getTimeSince(ModelCacheType.WALLS) < 500) {
            cacheWalls = false;
        }

        // The cache is rebuilt from the wall views only when needsRebuild reports it, which
        // markDirty calls elsewhere in this world trigger.
        if (cacheWalls) {
            if (heightMap.needsRebuild(ModelCacheType.WALLS)) {
                PerfStats.start("ModelCacheType.WALLS");
                heightMap.beginCache(ModelCacheType.WALLS);
                for(int i = 0; i < buildings.size; i++) {
                    if(buildings.get(i).getType() == BuildingType.WALL) {
                        ParticleLayer view = buildings.get(i).getView();
                        if (view != null) {
                            view.attachTo(heightMap);
                        }
                    }
                }
                heightMap.endCache();

                PerfStats.stop("ModelCacheType.WALLS");
            }

            heightMap.drawCached(ModelCacheType.WALLS);
        }
        else {
            // Uncached path: wall views are attached one by one on every frame.
            for(int i = 0; i < buildings.size; i++) {
                if(buildings.get(i).getType() == BuildingType.WALL) {
                    ParticleLayer view = buildings.get(i).getView();
                    if (view != null) {
                        view.attachTo(heightMap);
                    }
                }
            }
        }

        // Draw all buildings
        for(int i = 0; i < buildings.size; i++) {
            // Walls were attached above, so here they only get their decals drawn; other buildings
            // are attached and drawn.
            Building building = buildings.get(i);
            if (building.getType() == BuildingType.WALL) {
                building.draw(decalBatch, camera);
            }
            else {
                ParticleLayer view = building.getView();
                if (view != null) {
                    view.attachTo(heightMap);
                }
                building.draw(decalBatch, camera);
            }
        }

        // Draw obstacles
        boolean cacheObstacles = true;
        // A hovered obstacle turns off obstacle caching only when there are more than 4 obstacles;
        // with 4 or fewer the cache is still used.
        if (hovered instanceof ObstacleImpl && obstacles.size > 4) {
            cacheObstacles = false;
        }
        
        // The cache holds only the obstacle models; their decal effects are drawn separately below
        // on every frame.
        if (cacheObstacles) {
            if (heightMap.needsRebuild(ModelCacheType.OBSTACLES)) {
                PerfStats.start("ModelCacheType.OBSTACLES");
                heightMap.beginCache(ModelCacheType.OBSTACLES);
                
                for(int i = 0; i < obstacles.size; i++) {  
                	ObstacleImpl obs = obstacles.get(i); 
                    ParticleLayer view = obs.getView();
                    
                    if (view != null) {
                        view.attachTo(heightMap);
                    }
                }
                heightMap.endCache();

                PerfStats.stop("ModelCacheType.OBSTACLES");
            }
            heightMap.drawCached(ModelCacheType.OBSTACLES);
        }
        else {
            for(int i = 0; i < obstacles.size; i++) {  
            	ObstacleImpl obs = obstacles.get(i); 
                ParticleLayer view = obs.getView();
                if (view != null) {
                    view.attachTo(heightMap);
                }
            }
        }
        
        // draw obstacle effects
        for(int i = 0; i < obstacles.size; i++) {  
        	// Obstacle effects are drawn every frame, whichever way their models were attached.
        	ObstacleImpl obs = obstacles.get(i); 
            ParticleLayer view = obs.getView();
            if (view != null) {
                view.drawEffects(decalBatch, camera);
            }
        }

        // Draw the wall connectors
        if (cacheWalls) {
            // Connectors share the cacheWalls decision, so they switch between cached and direct
            // drawing together with the walls.
            if (heightMap.needsRebuild(ModelCacheType.WALL_CONNECTORS)) {
                PerfStats.start("ModelCacheType.WALL_CONNECTORS");
                heightMap.beginCache(ModelCacheType.WALL_CONNECTORS);
                for(int i = 0; i < wallConnectors.size; i++) {
                    PlaceholderBuilding connector = wallConnectors.get(i);
                    ParticleLayer view = connector.getView();
                    if (view != null) {
                        view.attachTo(heightMap);
                    }
                }
                heightMap.endCache();

                PerfStats.stop("ModelCacheType.WALL_CONNECTORS");
            }
            heightMap.drawCached(ModelCacheType.WALL_CONNECTORS);
        }
        else {
            for(int i = 0; i < wallConnectors.size; i++) {
                PlaceholderBuilding connector = wallConnectors.get(i);
                ParticleLayer view = connector.getView();
                if (view != null) {
                    view.attachTo(heightMap);
                }
            }
        }

        // Draw projectiles
        for(int i = 0; i < projectiles.size; i++) {
            // Projectiles are never cached; a projectile without a view is skipped.
            Missile projectile = projectiles.get(i);
            ParticleLayer view = projectile.getView();
            if (view != null) {
                view.attachTo(heightMap);
                view.drawEffects(decalBatch, camera);
            }
        }

        // Draw traps
        for(Trap trap : getArmies()) {
            // Traps that are not revealed are drawn only when setShowAllUnits(true) was called.
            if (showAllUnits || trap.isRevealed()) { 
                ParticleLayer view = trap.getView();
                if (view != null) {
                    view.attachTo(heightMap);
                    view.drawEffects(decalBatch, camera);
                }
                trap.renderViews(heightMap);
            }
        }

        // Decorations and attached effects are attached last, after every game object.
        for(ObjectView decoration : decorations) {
            decoration.attachTo(heightMap);
        }
        
        for (ObjectView attached : attachedEffects.values()) {
            attached.attachTo(heightMap);
        }

        PerfStats.stop("World.render");
    }

    /**
     * Draws all pooled particle effects with the world's decal strategy and flushes the batch, so
     * this should come after render in the frame.
     */
    public void renderEffects(DecalBatch decalBatch) {
        decalBatch.setGroupStrategy(decalStrategy);
        for (int i = 0; i < particleEffects.size(); i++) {
            PooledEffect e = particleEffects.get(i);
            e.draw(decalBatch, camera);
        }
        decalBatch.flush();
    }

    /**
     * Returns the first building, then the first obstacle, whose bounds the ray hits; list order
     * decides ties. Failing that, it returns the nearest small building or obstacle to where the
     * ray meets a horizontal plane, or null.
     */
    public GameObject pickAt(Ray ray) {
        // A fresh BoundingBox per call is reused across both bound tests.
        BoundingBox tempBox = new BoundingBox();

        // Test buildings
        for (Building building : buildings) {
            // Bounds come from each object's view; this loop returns on the first hit, not the
            // closest one.
            building.applyBoundsView(tempBox);
            if (Intersector.intersectRayBoundsFast(ray, tempBox)) {
                return building;
            }
        }

        for(ObstacleImpl e : obstacles) {
            e.applyBoundsView(tempBox);
            if (Intersector.intersectRayBoundsFast(ray, tempBox)) {
                return e;
            }
        }

        // The fallback search keeps the object with the smallest squared distance, strictly below
        // the starting value.
        GameObject nearest = null;
        // Starts at 7.5 squared, which is 56.25, so only objects within 7.5 units of the hit point
        // can be picked.
        float minDistance2 = 7.5f * 7.5f;
        Vector3 position = VectorPool.obtainVector3();
        // A ray that never meets the plane skips the fallback, and the method returns null.
        if (Intersector.intersectRayPlane(ray, new Plane(Vector3.Y, 1f), position)) {
            // Otherwise pick the nearest small object to where the ray hits the plane
            for(Building building : buildings) {
                // Buildings with capacity above 1 are left out of the proximity pick.
                if (building.getCapacity() > 1) {
                    continue;
                }
                float dist2 = building.getPosition().dst2(position); // ground plane distance
                if (dist2 < minDistance2) {
                    minDistance2 = dist2;
                    nearest = building;
                }
            }
            // Obstacles are compared against the running minimum set by buildings, so a nearer
            // obstacle replaces a building.
            for(ObstacleImpl e : obstacles) {
                // Obstacles with health above 1 are left out of the proximity pick.
                if (e.getHealth() > 1) {
                    continue;
                }
                float dist2 = e.getPosition().dst2(position); // ground plane distance
                if (dist2 < minDistance2) {
                    minDistance2 = dist2;
                    nearest = e;
                }
            }
        }
        VectorPool.free(position);

        return nearest;
    }

    public GameObject getHovered() {
        return hovered;
    }

    /** Mark an object as hovered or not */
    public void setHovered(GameObject target) {
        // The new target is marked dirty before the previous one is cleared.
        if (target != null) {
            target.setDirty(true);
        }
        
        // Clearing the previous target is what removes its hover state; callers should not set
        // dirty flags on hovered objects themselves.
        if (hovered != null) {
            hovered.setDirty(false);
        }

        hovered = target;
    }

    public Building getSelected() {
        return selected;
    }

    /**
     * The selected building lives in the buildings list only while selected; it is not placed on
     * the grid here.
     */
    public void setSelected(Building selection) {
        // The previous selection is taken out of the list, its wall connectors are dropped, and it
        // is disposed, so it cannot be reused after another call.
        if (selected != null) {
            selected.setDirty(false);
            buildings.removeValue(selected, true);
            if(selected.getType() == BuildingType.WALL) {
                removeWallConnectorsFor(selected);
            }
            selected.dispose();
        }

        // Passing null removes and disposes the current selection and adds nothing.
        selected = selection;
        if(selected != null) {
            selected.setDirty(true);
            buildings.add(selected);
            if(selected.getType() == BuildingType.WALL) {
                connectWalls(selected, LoadMode.FULL);
            }
        }
    }

    /**
     * Snaps the building to the grid and commits the move only if the grid accepts the snapped
     * spot. It returns whether the move happened.
     */
    public boolean moveBuilding(Building building) {
        boolean placed = false;
        System.out.println("Building Moved " + building);
        // The snapped position stays even when canPlace fails, so a rejected building is left at
        // its snapped spot but keeps its old grid occupancy.
        grid.snapEntity(building);

        if (grid.canPlace(building)) {
            if (active) {
                // The previous position is read before resetTo, which may overwrite it.
                Vector3 oldPosition = building.getPreviousPosition();
                ActionQueue.addRunnable(new MoveEntityTask(this, building, oldPosition));
            }
            // The snapped position becomes the building's new base, then grid occupancy is moved
            // from the old tiles to the new ones.
            building.resetTo(building.getPosition());
            grid.removeEntity(building);
            grid.placeEntity(building, false);
            
            
            // A moved wall carries its trap along, so every trap's wall targets are recomputed and
            // the wall's connectors rebuilt.
            if (building.getType() == BuildingType.WALL) {
                Pickup trap = getArmy(building.getObjectId());
                if (trap != null) {
                    trap.setPosition(building.getPosition());
                }

                // Retargeting runs after the trap moves, so distances use the new positions.
                updateArmyTargets();
                rebuildWall(building);
                cacheTracker.markDirty(ModelCacheType.WALLS);
            }
            
            placed = true;
        }
        return placed;
    }

    /**
     * Places the building at the given coordinates without checking whether the spot is free, and
     * always returns true.
     */
    public boolean placeBuilding(Building building, float x, float y, float z) {
        building.setPositionXYZ(x, y, z);
        // The previous occupancy is reverted before the new one is placed; walls then get their
        // connectors rebuilt.
        grid.revertOccupant(building);
        grid.placeOccupant(building, false);
        if (building.getType() == BuildingType.WALL) {
            rebuildWall(building);
            cacheTracker.markDirty(ModelCacheType.WALLS);
        }
        return true;
    }

    /**
     * For each trap, clears its targets and adds every wall within the trigger radius of the trap
     * type, creating a target view for each. The cost grows with traps times buildings.
     */
    public void updateArmyTargets() {
        for (Trap army : armies.values()) {
            // Each trap's target list is rebuilt from scratch, not updated in place.
            army.clearAll();
            for (TimedEntity building : buildings) {
                if (building.getType() == BuildingType.WALL) {
                    // A wall at exactly the trigger radius still counts, because the comparison is
                    // less than or equal.
                    if (BehaviorRegistry.getDistance(army, building) <= TrapStats.getTriggerRadius(army.getType())) {
                        army.addOccupant(building);
                        spriteFactory.createTrapTargetView(army, building, LoadMode.FULL);
                    }
                }
            }
        }
    }

    /**
     * Drops this wall's connectors and reconnects it to its four neighbours. Connectors between
     * other walls are untouched.
     */
    public void rebuildWall(Building building) {
        removeWallConnectorsFor(building);
        connectWalls(building, LoadMode.FULL);
    }

    /**
     * Refreshes the dirty flag of each given wall and highlights every connector whose two ends
     * both appear in the collection.
     */
    public void updateConnectors(Collection<Building> walls) {
        for(Building wall : walls) {
            // Clearing before setting forces the true transition even for walls already marked
            // dirty.
            wall.setDirty(false);
            wall.setDirty(true);
        }
        // walls.contains runs twice per connector, so a List argument makes this scale with
        // connectors times walls.
        for(int i = 0; i < wallConnectors.size; i++) {
            PlaceholderBuilding connector = wallConnectors.get(i);
            if(walls.contains(connector.getSource()) && walls.contains(connector.getTarget())) {
                ParticleLayer view = connector.getView();
                if((view instanceof CompositeView)) {
                    ((CompositeView)view).setHighlighted(true);
                }
            }
        }
    }

    @Override
    public Iterable<Building> getBuildings() {
        return buildings;
    }

    @Override
    public Iterable<Unit> getUnits() {
        return units;
    }

    public long getNextBuildingId() {
        return nextBuildingId;
    }

    @Override
    public int getTownCenterLevel() {
        return townCenterLevel;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Turning the world on or off also recomputes every trap's wall targets.
     */
    public void setActive(boolean value) {
        active = value;
        updateArmyTargets();
    }

    /**
     * This and the setters below follow the same pattern: save the old value, assign the new one,
     * and while active queue a runnable carrying the old value.
     */
    @Override
    public void setTownCenterLevel(int level) {
        int oldValue = townCenterLevel;
        townCenterLevel = level;

        // The queued runnable gets the previous level, 1 after reset.
        if (active) {
            ActionQueue.addRunnable(new SetTownCenterLevelTask(this, oldValue));
        }
    }

    @Override
    public int getBarracksLevel() {
        return barracksLevel;
    }

    /**
     * Only raises the level. A lower or equal newLevel is ignored and queues nothing.
     */
    @Override
    public void upgradeBarracks(int newLevel) {
        // With barracksLevel 3, a call with 2 does nothing and a call with 4 sets it and records
        // 3.
        if (newLevel > barracksLevel) {
            int oldValue = barracksLevel;
            barracksLevel = newLevel;

            if (active) {
                ActionQueue.addRunnable(new SetBarracksLevelTask(this, oldValue));
            }
        }
    }

    public long getNextUnitId() {
        return nextUnitId;
    }

    @Override
    public int getWarCampPower() {
        return warCampPower;
    }

    /**
     * Overwrites the total outright, unlike the loading path in addBuilding, which adds storage
     * per war camp.
     */
    @Override
    public void setWarCampPower(int count) {
        int oldCount = warCampPower;
        warCampPower = count;
        if (active) {
            ActionQueue.addRunnable(new SetUnitCountTask(this, oldCount));
        }
    }

    public void setRandomSeed(long randomSeed) {
        this.randomSeed = randomSeed;
    }

    @Override
    public long getRandomSeed() {
        return randomSeed;
    }

    /**
     * Clears hover before reset disposes the objects, then disposes the decal strategy. The world
     * should not be rendered after this.
     */
    public void dispose() {
        setHovered(null);

        // reset also rebuilds the grid, so the grid is still in place after dispose.
        reset();

        decalStrategy.dispose();
    }

    /**
     * Drops views from buildings, units and obstacles and empties the decorations list. When
     * allyOnly is true, military units keep their views.
     */
    public void resetEntities(boolean allyOnly) {
        for (Building building : buildings) {
            building.setView(null);
        }
        for (Unit unit : units) {
            // The skip applies only to units; buildings and obstacles lose their views either way.
            if (allyOnly && UnitStats.isMilitary(unit.getType())) {
                continue;
            }
            unit.setView(null);
        }
        for (ObstacleImpl obstacle : obstacles) {
            obstacle.setView(null);
        }
        for (ObjectView decoration : decorations) {
            decoration.reset();
        }
        decorations.clear();
        setHovered(null);
    }

    /**
     * Disposes every building, unit, obstacle and trap, resets decorations, empties the
     * collections, restores counters and ids to their starting values and rebuilds the grid.
     */
    public void reset() {
        for (Building building : buildings) {
            building.dispose();
        }
        for (Unit unit : units) {
            unit.dispose();
        }
        for (ObstacleImpl obstacle : obstacles) {
            obstacle.dispose();
        }
        for (Trap trap : armies.values()) {
            trap.dispose();
        }
        for (ObjectView decoration : decorations) {
            decoration.reset();
        }
        // Projectiles, attached effects, effect views, unit slots, resource slots and static
        // collections are not cleared here, and particle effects are dropped without being freed.
        buildings.clear();
        units.clear();
        obstacles.clear();
        armies.clear();
        wallConnectors.clear();
        particleEffects.clear();
        unitCounts.clear();
        scheduledEvents.clear();
        buildingCounts.clear();
        decorations.clear();
        randomSeed = 0L;
        hovered = null;
        selected = null;
        nextBuildingId = 1L;
        townCenterLevel = 1;
        barracksLevel = 0;
        active = false;
        nextUnitId = 1L;
        warCampPower = 0;
        armyPower = 0;
        researchEndTime = 0;
        faction = null;
        playerLevel = 0;
        nextObstacleId = 1L;
        lastSyncTime = 0L;
        lastUpdateTime = 0L;
        lastEventTime = 0L;
        nextArmyId = 1L;
        selectedType = null;
 
        // The grid is rebuilt last, after all entity lists are empty.
        grid.buildGrid();
    }

    /** @return the {@link TileGrid} that contains this world's tiles */
    @Override
    public TileGrid getGrid() {
        return grid;
    }

    @Override
    public long getResearchEndTime() {
        return researchEndTime;
    }

    /**
     * The message is posted even while inactive; only the queued runnable depends on active.
     */
    @Override
    public void setResearchEndTime(long endTime) {
    	
        long old = researchEndTime;
        researchEndTime = endTime;
        // The message carries this world and the research end time key, so listeners can read the
        // new value from the world.
        MessageBus.post(new PairedActionMessage(this, ResearchTimerKey.RESEARCH_END_TIME));
        if (active) {
            ActionQueue.addRunnable(new SetTimestampTask(this, old));
        }
    }

    @Override
    public UnitType getFaction() {
        return this.faction;
    }

    /**
     * The previous faction, null after reset, goes to the queued runnable.
     */
    @Override
    public void setFaction(UnitType faction) {
        UnitType oldKing = this.faction;
        this.faction = faction;
        if (active) {
            ActionQueue.addRunnable(new ReserveUpdate(this, oldKing));
        }
    }

    @Override
    public int getPlayerLevel() {
        return playerLevel;
    }

    @Override
    public void setPlayerLevel(int newLevel) {
        int oldLevel = playerLevel;
        playerLevel = newLevel;
        if (active) {
            ActionQueue.addRunnable(new CounterUpdate(this, oldLevel));
        }
    }

    /**
     * The previous count may be null when the type was never set, and that null is passed on to
     * the queued runnable.
     */
    @Override
    public void setUnitCount(UnitType castleType, int count) {
        Integer old = unitCounts.get(castleType);
        unitCounts.put(castleType, count);
        if(active) {
            ActionQueue.addRunnable(new LevelMapUpdate(this, castleType, old));
        }
    }

    /**
     * Returns 1, not 0, for types never set; reset clears the map, so every type reads 1 again.
     */
    @Override
    public int getUnitCount(UnitType castleType) {
        Integer count = unitCounts.get(castleType);
        return count == null ? 1 : count.intValue();
    }

    /**
     * Returns the shared static generator, so all worlds draw from one sequence.
     */
    @Override
    public Random getRandom() {
        return RANDOM;
    }

    /**
     * Linear scan over buildings, returning the first id match or null; the selected building is
     * found too while it sits in the list.
     */
    @Override
    public TimedEntity getBuildingById(long id) {
        for (Building building : buildings) {
            if (building.getObjectId() == id) {
                return building;
            }
        }
        return null;
    }

    @Override
    public Iterable<ObstacleImpl> getObstacles() {
        return obstacles;
    }

    /**
     * Keeps nextObstacleId one past the largest id seen, puts the obstacle on the grid and marks
     * the obstacle cache for rebuild. Nothing is queued or posted, even while active.
     */
    public void addObstacle(Obstacle obstacle) {
        // Adding id 9 with next id 4 makes it 10.
        if (obstacle.getObjectId() >= nextObstacleId) {
            nextObstacleId = obstacle.getObjectId() + 1L;
        }
        obstacles.add((ObstacleImpl)obstacle);
        grid.placeEntity(obstacle, true);
        cacheTracker.markDirty(ModelCacheType.OBSTACLES);
    }
    
    /**
     * Removes the obstacle from the list and grid, clears hover if it was the hovered object,
     * queues a runnable while active, and disposes it.
     */
    @Override
    public void removeObstacle(Obstacle obstacle) {
        obstacles.removeValue((ObstacleImpl)obstacle, true);
        grid.removeEntity(obstacle);
        // Hover is cleared before dispose, so setHovered does not touch a disposed obstacle.
        if (obstacle == hovered) {
            setHovered(null);
        }

        if (active) {
            ActionQueue.addRunnable(new AddUnitUpdate(this, obstacle));
        }
        ((ObstacleImpl)obstacle).dispose();
        // The cache is marked dirty after the object leaves the list, so the next rebuild leaves
        // it out.
        cacheTracker.markDirty(ModelCacheType.OBSTACLES);
    }

    /**
     * Counts the selected building too while it is in the list.
     */
    public int getTotalBuildings() {
        return buildings.size;
    }

    @Override
    public void removeProjectile(Mover projectile) {
        projectiles.removeValue((Missile)projectile, true);
    }

    /**
     * Projectiles are linked to this world on add; removeProjectile only drops them from the list
     * and does not dispose them.
     */
    @Override
    public void addProjectile(Mover projectile) {
        projectiles.add((Missile)projectile);
        ((Missile)projectile).setWorld(this);
    }

    @Override
    public ProjectileFactory getRules() {
        return rules;
    }

    @Override
    public Obstacle getObstacleById(long id) {
        for(Obstacle obstacle : obstacles) {
            if (obstacle.getObjectId() == id) {
                return obstacle;
            }
        }
        return null;
    }

    @Override
    public int getActiveUnitCount() {
        return units.size;
    }

    public void logStats() {
        GdxLog.info(GameWorld.class.toString(), buildings.size + " buildings, " + units.size + " units, " + obstacles.size + " obstacles");
    }

    @Override
    public int getArmyPower() {
        return armyPower;
    }

    @Override
    public void setLastSyncTime(long syncTime) {
        lastSyncTime = syncTime;
    }

    @Override
    public long getLastSyncTime() {
        return lastSyncTime;
    }

    @Override
    public void setLastUpdateTime(long time) {
        lastUpdateTime = time;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }
    
    /**
     * Scheduled events are keyed by building id, so a building has at most one.
     */
    @Override
    public KingdomBuilder getScheduledEvent(long buildingId) {
        return scheduledEvents.get(buildingId);
    }

    @Override
    public void removeScheduledEvent(long buildingId) {
        scheduledEvents.remove(buildingId);
    }

    /**
     * Stores the event under its building id, replacing any earlier one, then asks that building's
     * overlay to refresh its training icon.
     */
    @Override
    public void addScheduledEvent(KingdomBuilder scheduled) {
        // Putting an event for the same building id again overwrites the earlier entry.
        scheduledEvents.put(scheduled.buildingId, scheduled);
        Building building = (Building)getBuildingById(scheduled.buildingId);
        // An event for an unknown building id is still stored; only the icon refresh is skipped.
        if (building != null) {
            BuildingOverlay overlay = (BuildingOverlay)building.getView();
            if (overlay != null) {
                overlay.refreshTrainingIcon();
            }
        }
    }

    @Override
    public Map<Long, KingdomBuilder> getScheduledEvents() {
        return scheduledEvents;
    }

    @Override
    public long getLastEventTime() {
        return lastEventTime;
    }

    @Override
    public void setLastEventTime(long lastEventTime) {
        this.lastEventTime = lastEventTime;
    }

    /**
     * Looks up by building id, the key used when traps are stored in addArmy.
     */
    @Override
    public Pickup getArmy(long armyId) {
        return armies.get(armyId);
    }

    /**
     * Tracks the next army id from the trap's object id but stores the trap under its building id.
     * While active it also queues a runnable and recomputes every trap's targets.
     */
    @Override
    public void addArmy(Pickup trap) {
        if (trap.getObjectId() >= nextArmyId) {
            nextArmyId = trap.getObjectId() + 1L;
        }
        // A second trap for the same building id replaces the first in the map without disposing
        // it.
        armies.put(trap.getBuildingId(), (Trap)trap);
        if (active) {
            ActionQueue.addRunnable(new RemoveEntryUpdate(this, trap));
            updateArmyTargets();
        }
    }

    /**
     * The argument is used as the map key, which is a building id. An unknown id does nothing.
     */
    @Override
    public void removeArmy(long trapId) {
        // The trap is removed before dispose, so the map never holds a disposed trap.
        Trap trap = armies.remove(trapId);
        if (trap != null) {
            if (active) {
                ActionQueue.addRunnable(new PutEntryUpdate(this, trap));
            }
            trap.dispose();
        }
    }

    @Override
    public Iterable<Trap> getArmies() {
        return armies.values();
    }

    public long getNextArmyId() {
        return nextArmyId;
    }

    @Override
    public TrapType getSelectedType() {
        return selectedType;
    }
    
    /**
     * The previous selection, possibly null, is handed to the queued runnable.
     */
    @Override
    public void setSelectedType(TrapType selectedType) {
        TrapType old = this.selectedType;
        this.selectedType = selectedType;
        if(active) {
            ActionQueue.addRunnable(new SetSlotUpdate(this, old));
        }
    }

    @Override
    public void setBuildingCount(TrapType trapType, int count) {
        Integer old = buildingCounts.get(trapType);
        buildingCounts.put(trapType, count);
        if(active) {
            ActionQueue.addRunnable(new CountMapUpdate(this, trapType, old));
        }
    }

    /**
     * Like getUnitCount, a missing trap type reads as 1.
     */
    @Override
    public int getBuildingCount(TrapType trapType) {
        Integer count = buildingCounts.get(trapType);
        // An explicitly stored 0 still reads as 0; only a missing key gives 1.
        return count == null ? 1 : count.intValue();
    }

    public void setShowAllUnits(boolean showAllUnits) {
        this.showAllUnits = showAllUnits;
    }

    public void addDecoration(ObjectView decoration) {
        decorations.add(decoration);
    }

    public void removeDecoration(ObjectView decoration) {
        decorations.removeValue(decoration, true);
        decoration.reset();
    }

    /**
     * Replaces any view already attached to this layer, resetting the old one first.
     */
    public void addAttachedEffect(ParticleLayer attachTo, ObjectView attached) {
        // Removing first keeps the map at one view per layer and releases the replaced view.
        removeAttachedEffect(attachTo);
        attachedEffects.put(attachTo, attached);
    }

    public void removeAttachedEffect(ParticleLayer attachTo) {
        ObjectView removed = attachedEffects.remove(attachTo);
        if (removed != null) {
            removed.reset();
        }
    }

    /**
     * Returns null when there are no units. In detailed mode it picks uniformly among all units;
     * in low detail it picks among the slot representatives set by the last update.
     */
    public Unit getRandomUnit() {
        if (units.size == 0) {
            return null;
        }
        // A new generator each call, independent of the shared RANDOM and of the world seed.
        Random random = new Random();
            
        // This test is the inverse of the one in update, without the non-rendering check, so a
        // non-rendering world in low detail still takes the slot path.
        if (!((CityBuilder) Gdx.app.getApplicationListener()).getAudio().isLowDetail()) {
            return units.get(random.nextInt(units.size));
        }

        // If audio is enabled, randomly select one of the slot units
        UnitType[] allUnitTypes = UnitType.values();
        
        // Counts the types that currently have a representative unit.
        int unitReadyCount = 0;
        for (UnitType type : allUnitTypes) {
            UnitSlot slot = slotsByType.get(type);
            if (slot.unit != null) {
                unitReadyCount++;
            }
        }
        
        if(unitReadyCount == 0) {
            return null;
        }
        // With five types of which two have units, nextInt(2) gives 0 or 1, and 1 selects the
        // second non-empty slot in enum order.
        int unitIndex = random.nextInt(unitReadyCount);
        
        // seen counts only non-empty slots, so it lines up with the index range drawn above.
        int seen = 0;
        for (UnitType type : allUnitTypes) {
            UnitSlot slot = slotsByType.get(type);
            if (slot.unit != null) {
                if(seen == unitIndex) {
                    return slot.unit;
                }
                seen++;
            }
        }
        return null;
    }

    @Override
    public Iterable<BattleUnit> getResourceSlots() {
        return resourceSlots;
    }
    
    /**
     * Copies the given slots into a new array sized for one slot per unit type. The old array is
     * kept intact for the queued runnable.
     */
    @Override
    public void setResourceSlots(Iterable<BattleUnit> slots) {
        Array<BattleUnit> old = resourceSlots;
        // The size is only an initial capacity; more slots than unit types are still accepted.
        resourceSlots = new Array<BattleUnit>(UnitType.values().length);
        for (BattleUnit slot : slots) {
            resourceSlots.add(slot);
        }
        if (active) {
            ActionQueue.addRunnable(new SetListUpdate(this, old));
        }
    }

    /**
     * Adds count to the first slot of the same type, or appends a new slot when none exists. Each
     * path queues its own runnable while active.
     */
    @Override
    public void addResource(UnitType unitType, int count) {
        boolean added = false;
        // Only the first matching slot is credited; the loop breaks after it.
        for (BattleUnit slot : resourceSlots) {
            if (slot.unitType != unitType) {
                continue;
            }
            slot.count += count;
            added = true;
            if (active) {
                ActionQueue.addRunnable(new StockDecrementUpdate(this, slot, count));
            }
            break;
        }
        // A new slot gets exactly count. Adding 4 of a missing type creates a slot holding 4.
        if (!added) {
            BattleUnit slot = new BattleUnit();
            slot.unitType = unitType;
            slot.count = count;
            resourceSlots.add(slot);
            if (active) {
                ActionQueue.addRunnable(new StockReduceUpdate(this, slot, count));
            }
        }
    }

    /**
     * Takes count from the first slot of that type. If the type has no slot, nothing changes and
     * nothing is queued.
     */
    @Override
    public void spendResource(UnitType unitType, int count) {
        for (BattleUnit slot : resourceSlots) {
            if (slot.unitType != unitType) {
                continue;
            }
            // Spending at least the whole stock removes the slot. A slot of 5 is removed by
            // spending 5 or 7; spending 3 leaves 2.
            if (slot.count <= count) {
                resourceSlots.removeValue(slot, true);
            }
            else {
                slot.count -= count;
            }
            if (active) {
                ActionQueue.addRunnable(new StockAddUpdate(this, unitType, count));
            }
            break;
        }
    }

    @Override
    public ObstacleVariant getVisualTheme() {
        return visualTheme;
    }
    
    public void setVisualTheme(ObstacleVariant theme) {
        this.visualTheme = theme;
    }

    @Override
    public void setBuilderTargetId(long playerId) {
        builderTargetId = playerId;
    }

    public long getBuilderTargetId() {
        return builderTargetId;
    }

    /**
     * One view per status effect; attachEffect and cancelEffect keep it in step with decorations.
     */
    private ObjectMap<StatusEffect, ObjectView> effectViews = new ObjectMap<>();

    // A view shown for as long as the status effect lasts: one per effect, drawn as a decoration.
    public void attachEffect(StatusEffect effect, ObjectView view) {
        // Cancelling first removes and resets any view already shown for this effect, so a
        // repeated effect never leaves two decorations.
        cancelEffect(effect);
        effectViews.put(effect, view);
        addDecoration(view);
    }

    /**
     * An effect with no view does nothing; otherwise its view leaves the decorations and is reset.
     */
    public void cancelEffect(StatusEffect effect) {
        ObjectView view = effectViews.remove(effect);
        if (view != null) {
            removeDecoration(view);
        }
    }
}
