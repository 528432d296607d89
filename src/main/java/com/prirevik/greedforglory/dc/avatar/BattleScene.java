/*
 * Abstract base screen for attacking a kingdom. Its constructor queues every battle sound and
 * registers one listener per message class, each holding this screen so it can reach
 * audioSettings, battle and the shared fields. createWorld builds the BattleState that both battle
 * and world refer to. render runs the base frame, then draws attack animations for
 * floatingEffects. DestroyListener drives progress, tier icons and battleOver, and shouldTick
 * reads battleOver. Subclasses must implement copyBuilding and may override the empty hooks for
 * progress, tiers, cleared units and placement.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.client.Pair;
import com.prirevik.greedforglory.dc.combat.Pathfinder;
import com.prirevik.greedforglory.dc.ai.BehaviorRegistry;
import com.prirevik.greedforglory.dc.effects.AnimationType;
import com.prirevik.greedforglory.dc.effects.ParticleLayer;
import com.prirevik.greedforglory.dc.game.entity.BattleState;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.entity.GameObject;
import com.prirevik.greedforglory.dc.game.entity.Unit;
import com.prirevik.greedforglory.dc.game.event.ActorOnlyMessage;
import com.prirevik.greedforglory.dc.game.event.ActorTargetMessage;
import com.prirevik.greedforglory.dc.game.event.EffectMessage;
import com.prirevik.greedforglory.dc.game.event.LineSegmentMessage;
import com.prirevik.greedforglory.dc.game.event.PathMessage;
import com.prirevik.greedforglory.dc.game.event.ResettableTreasureTask;
import com.prirevik.greedforglory.dc.game.event.SingleTargetMessage;
import com.prirevik.greedforglory.dc.game.event.TargetOnlyMessage;
import com.prirevik.greedforglory.dc.game.event.TargetPropMessage;
import com.prirevik.greedforglory.dc.game.event.TargetedMessage;
import com.prirevik.greedforglory.dc.game.event.ToggleMessage;
import com.prirevik.greedforglory.dc.game.event.TreasureTask;
import com.prirevik.greedforglory.dc.game.event.UnitLevel;
import com.prirevik.greedforglory.dc.game.event.ValueMessage;
import com.prirevik.greedforglory.dc.support.VectorPool;

import java.io.PrintStream;

/**
 * base class for claiming kingdom battle
 */
public abstract class BattleScene extends BaseGameplayScreen {
	
	/** Animation drawn over buildings under attack */
	Animation attackAnimation;
	
	/** Looping druid channel sound */
	Sound channelLoop;

    /** The label used to display what percent of the kingdom is destroyed */
    protected Label percentLabel;

    /** Floating effects and the time since they were created */
    Array<Pair<GameObject, Float>> floatingEffects = new Array<>();
    
    /** Image shown near the percent label to indicate the tier the kingdom is in */
    protected Image tierOneIcon, tierTwoIcon, tierThreeIcon;

    /** Status label */
    protected Label statusLabel;
	
	/** Battle state reference that this object is watching */
	protected BattleState battle;

	/** Elapsed battle time */
	protected long elapsedTime;

	/** Flag that indicates that the battle is over, and no more game logic ticks should occur */
	protected boolean battleOver;

	/**
	 * Assets are only queued here, not loaded. The listeners registered below route each message
	 * class to exactly one handler; TargetPropMessage goes to DestroyListener.
	 */
	public BattleScene(CityBuilder game, String prefsName) {
		super(game, prefsName);
		// Runs the simulation in fixed 25 ms logic ticks; shouldTick still stops them once battleOver is set.
		fastForward = true;

        // queue battle sounds
        queueAsset("sound/Steal_Gold.ogg", Sound.class);
        queueAsset("sound/Steal_Iron.ogg", Sound.class);
        queueAsset("sound/Ranger_Place.ogg", Sound.class);
        queueAssetVariants("sound/Ranger_Attack.ogg", Sound.class);
        queueAsset("sound/Ranger_Death.ogg", Sound.class);
        queueAsset("sound/Archer_Place.ogg", Sound.class);
        queueAssetVariants("sound/Archer_Attack.ogg", Sound.class);
        queueAsset("sound/Archer_Death.ogg", Sound.class);
        queueAsset("sound/Halfling_Place.ogg", Sound.class);
        queueAsset("sound/Halfling_Attack.ogg", Sound.class);
        queueAsset("sound/Halfling_Death.ogg", Sound.class);
        queueAsset("sound/CaveTroll_Place.ogg", Sound.class);
        queueAsset("sound/CaveTroll_Attack.ogg", Sound.class);
        queueAsset("sound/CaveTroll_Death.ogg", Sound.class);
        queueAsset("sound/Goblin_Place.ogg", Sound.class);
        queueAsset("sound/Goblin_Attack.ogg", Sound.class);
        queueAsset("sound/Goblin_Death.ogg", Sound.class);
        queueAsset("sound/Griffin_Place.ogg", Sound.class);
        queueAsset("sound/Griffin_Death.ogg", Sound.class);
        queueAsset("sound/Griffin_BombDrop.ogg", Sound.class);
        queueAsset("sound/Griffin_BombExplode.ogg", Sound.class);
        queueAsset("sound/Wizard_Place.ogg", Sound.class);
        queueAsset("sound/Wizard_Attack.ogg", Sound.class);
        queueAsset("sound/Wizard_Death.ogg", Sound.class);
        queueAsset("sound/Generic_Building_Destroy.ogg", Sound.class);
        queueAsset("sound/Wall_Destroy.ogg", Sound.class);
        queueAssetVariants("sound/Balista_Attack.ogg", Sound.class);
        queueAssetVariants("sound/ArcherTower_Attack.ogg", Sound.class);
        queueAsset("sound/WizardTower_Attack.ogg", Sound.class);
        queueAsset("sound/Trebuchet_Fire.ogg", Sound.class);
        queueAsset("sound/Trebuchet_RockImpact.ogg", Sound.class);
        queueAsset("sound/FlagDrop.ogg", Sound.class);
        queueAsset("sound/UnGarrison.ogg", Sound.class);
        queueAsset("sound/WizardRockets_Attack.ogg", Sound.class);
        queueAsset("sound/Dragon_Attack.ogg", Sound.class);
        queueAsset("sound/Dragon_Death.ogg", Sound.class);
        queueAsset("sound/Dragon_Place.ogg", Sound.class);
        queueAsset("sound/Sprite_Death.ogg", Sound.class);
        queueAsset("sound/Sprite_Heal.ogg", Sound.class);
        queueAsset("sound/Sprite_Place.ogg", Sound.class);
        // BattleMusic is queued as Music rather than Sound, and onShown plays it through playBattleMusic.
        queueAsset("sound/BattleMusic.ogg", Music.class);
        queueAsset("sound/Phantom_Place.ogg", Sound.class);
        queueAsset("sound/Phantom_Attack.ogg", Sound.class);
        queueAsset("sound/Phantom_Death.ogg", Sound.class);
        queueAsset("sound/FireDemon_Place.ogg", Sound.class);
        queueAsset("sound/FireDemon_Attack.ogg", Sound.class);
        queueAsset("sound/FireDemon_Death.ogg", Sound.class);
        queueAsset("sound/PoisonDartTower_Attack.ogg", Sound.class);
        queueAsset("sound/IceCatapult_Fire.ogg", Sound.class);
        queueAsset("sound/IceCatapult_Impact.ogg", Sound.class);
        queueAsset("sound/FireDemon_RippleAttack.ogg", Sound.class);
        queueAsset("sound/HotOil_Trigger.ogg", Sound.class);
        queueAsset("sound/Spike_Trigger.ogg", Sound.class);
        queueAsset("sound/SnapVines_Trigger.ogg", Sound.class);
        queueAsset("sound/SnapVines_Finish.ogg", Sound.class);
        queueAsset("sound/SnapVines_Regrowth.ogg", Sound.class);
        // The three druid channel sounds are played by AbilityListener and
        // DruidChannelEndListener. The loop sound is loaded there a second time through
        // game.getAssets().loadSound so that the shared Sound can be looped and stopped.
        queueAsset("sound/Druid_Channel_End.ogg", Sound.class);
        queueAsset("sound/Druid_Channel_Loop.ogg", Sound.class);
        queueAsset("sound/Druid_Channel_Start.ogg", Sound.class);
        queueAsset("sound/Druid_Death.ogg", Sound.class);
        queueAsset("sound/Druid_Place.ogg", Sound.class);
        queueAsset("sound/Eyetower_attack_extend.ogg", Sound.class);
        queueAsset("sound/Eyetower_attack_OnGround.ogg", Sound.class);
        queueAsset("sound/StoneGolem_Death.ogg", Sound.class);
        queueAsset("sound/StoneGolem_Place.ogg", Sound.class);
        queueAsset("sound/StoneGolem_PoundAttack.ogg", Sound.class);
        queueAsset("sound/StoneGolem_Spike.ogg", Sound.class);

        // register game listeners
        addManagedListener(TargetPropMessage.class, new DestroyListener(this));
        addManagedListener(SingleTargetMessage.class, new ExpiringEntryListener(this));
        addManagedListener(ValueMessage.class, new EventForwardListener(this));
        addManagedListener(UnitLevel.class, new ProjectileSoundListener(this));
        addManagedListener(PathMessage.class, new EyeTowerAttackListener(this));
        addManagedListener(ResettableTreasureTask.class, new UnitAttackSoundListener(this));
        addManagedListener(LineSegmentMessage.class, new HealerSoundListener(this));
        addManagedListener(EffectMessage.class, new GoblinAttackListener(this));
        addManagedListener(TreasureTask.class, new SnapVinesListener(this));
        addManagedListener(TargetOnlyMessage.class, new SnapVinesRegrowthListener(this));
        addManagedListener(ToggleMessage.class, new TrapTriggerListener(this));
        // Only AbilityListener receives the game as well, because it checks whether sound is
        // enabled and loads the loop sound from the game's assets.
        addManagedListener(TargetedMessage.class, new AbilityListener(this, game));
        // Stops the channel loop that AbilityListener and LoopTask start.
        addManagedListener(ActorTargetMessage.class, new DruidChannelEndListener(this));
        addManagedListener(ActorOnlyMessage.class, new EyetowerListener(this));
	}

	/**
	 * Allow subclasses to respond to progress changes
	 */
	protected void onProgressChanged(float prevProgress, float newProgress, int prevTier, int newTier) {

	}
	
	/**
	 * Start the battle in fast-forward mode
	 */
	protected void beginBattle() {
		// Needs battle to be set, which createWorld does; calling this before createWorld would
		// throw a NullPointerException.
		battle.setFastForward(true);
	}
	
	/**
	 * Return all units to idle and close the debug stream
	 */
	protected void loadParticlePools() {
        // Every unit with a view is switched to its idle animation, and units without a view are
        // skipped. DestroyListener calls this once the destroyed fraction reaches 1.
        for (Unit unit : battle.getUnits()) {
            ParticleLayer view = unit.getView();
            if (view != null) {
                view.onEvent(AnimationType.idle);
            }
        }
        
        // Close debug stream
        PrintStream debugStream = battle.getDebugStream();
        // The stream is flushed before closing and then cleared on the battle, so a second call
        // skips the close.
        if (debugStream != null) {
        	debugStream.flush();
        	debugStream.close();
        	battle.setDebugStream(null);
        }
	}
	
	/**
	 * Override this to respond to units being all dead and gone, can be caused by units
	 * dying from defensive units or traps
	 * 
	 * Default implementation does NOTHING so you MUST override it if you want something 
	 * to happen in that situation!
	 */
	protected void onUnitsCleared() {
		
	}

	/**
	 * Do something when the kingdom gets a new tier
	 */
	protected void onTierReached(int tier) {

	}

	@Override
	protected void loadSceneAssets() {
		super.loadSceneAssets();

        // load the attack animation for buildings
        TextureAtlas uiAtlas = assetLoader.get("ui/animation.atlas");
		// Each frame lasts 0.045 s, so ten attackbuilding regions span 0.45 s. drawFloatingLabels
		// plays this animation without looping.
		attackAnimation = new Animation(0.045f, uiAtlas.findRegions("animation/attackbuilding"));
	}

	@Override
	protected void createWorld() {
		// The same object is stored in battle and in world, so base-class code working on world
		// and this class's battle-specific calls share one state. BehaviorRegistry.kingdomMode is
		// a static flag and stays set for later users. setClosing(false) means DestroyListener
		// ignores every destruction until closing is set to true.
		battle = new BattleState(gameData, assetLoader, resourceLoader, camera, uiRenderer, true);
		world = battle;

        // set kingdom mode in behavior registry
		BehaviorRegistry.kingdomMode = true;

        // set up initial state
		setClosing(false);
	}

	@Override
	public void render(float delta) {
		// Taken before super.render so that, if battleOver flips during that call,
		// printUpdateTicks runs on that frame only.
		boolean oldBattleOver = battleOver;

		super.render(delta);

		// if the battle just ended , log the task frames
		if (oldBattleOver != battleOver) {
			world.printUpdateTicks();
		}

        // update and draw floating labels
		Gdx.gl.glCullFace(GL20.GL_FRONT);
		// Drawn after super.render, so the overlays land on top of the frame just rendered.
		drawFloatingLabels(delta);
		Gdx.gl.glCullFace(GL20.GL_FRONT);
	}

	@Override
	protected void onSimulationStep(long time) {
	}

	@Override
	protected boolean shouldTick() {
		return !battleOver;
	}

    /**
	 * Update and draw floating labels
	 */
	private void drawFloatingLabels(float delta) {
        // Returning early on an empty list skips the batch begin and end and the pool traffic.
        if (floatingEffects.size == 0) {
            return;
        }
		
		// One pooled box and one vector are reused for every entry, then freed after the batch
		// ends.
		BoundingBox bb = VectorPool.obtainBoundingBox();
		Vector3 vec3 = VectorPool.obtainVector3();

        overlayBatch.begin();
        // Each frame is picked by the entry's time before this frame's delta is added, so a new
        // entry first shows frame 0. Entries are not removed here; with looping off, libGDX keeps
        // returning the last frame once the time passes the animation's end.
        for (Pair<GameObject, Float> p : floatingEffects) {
            GameObject go = p.getFirst();
            float time = p.getSecond();
            
            p.setSecond(time + delta);
            
            vec3.set(go.getPosition());
            go.applyBounds(bb);
            // The anchor is the object's position raised by half its bounds height, so y 0 with
            // height 4 gives 2, before camera.project maps it to screen pixels.
            vec3.y += bb.getDimensions().y / 2;
            camera.project(vec3);
            AtlasRegion region = (AtlasRegion)attackAnimation.getKeyFrame(time, false);
            // Centers the frame on the anchor, using the offsets and original size of the trimmed
            // atlas region. With originalWidth 64 and offsetX 3, x becomes the screen x plus 3
            // minus 32.
            overlayBatch.draw(region, vec3.x + region.offsetX - region.originalWidth / 2, vec3.y + region.offsetY - region.originalHeight / 2);
        }
        overlayBatch.end();
		
		VectorPool.free(bb);
		VectorPool.free(vec3);
	}

    /**
     * The order matters: position and angle are set, the unit is added to the battle's placed
     * list, the subclass hook runs, the unit is flagged as placed, its AI is reset, and only then
     * does a placement sound play.
     */
    protected void placeUnit(Unit unit, float x, float z, boolean instant) {
        final float flyingRange = Pathfinder.getFlyingRange(unit.getType());
		// Y is the type's flying range, so ground types with a range of 0 sit at y 0.
		unit.setPositionXYZ(x, flyingRange == 0f ? 0f : flyingRange, z);
        unit.setAngle(90);

        battle.addPlacedUnit(unit);

        // The hook runs after the unit joins the battle's placed units but before setPlaced(true),
        // so overrides see the unit's earlier placed state.
        onUnitPlaced(unit, instant);

        unit.setPlaced(true);

        // Reset the AI
        unit.clearActions();
        // Queued actions are cleared before the registry is notified, so the AI starts from an
        // empty action list.
        BehaviorRegistry.notifyEntityAdded(unit);

        // play sounds
        switch (unit.getType()) {
        case KNIGHT:
            audioSettings.playSound("sound/Ranger_Place.ogg");
            break;
        case ELVEN_ARCHER:
            audioSettings.playSound("sound/Archer_Place.ogg");
            break;
        case HALFLING:
            audioSettings.playSound("sound/Halfling_Place.ogg");
            break;
        case BRUTE:
            audioSettings.playSound("sound/CaveTroll_Place.ogg");
            break;
        case GOBLIN_MANIAC:
            audioSettings.playSound("sound/Goblin_Place.ogg");
            break;
        case GRIFFIN:
            audioSettings.playSound("sound/Griffin_Place.ogg");
            break;
        case WIZARD:
            audioSettings.playSound("sound/Wizard_Place.ogg");
            break;
        case HEALER:
            audioSettings.playSound("sound/Sprite_Place.ogg");
            break;
        case DRAGON:
            audioSettings.playSound("sound/Dragon_Place.ogg");
            break;
        case PHANTOM:
            audioSettings.playSound("sound/Phantom_Place.ogg");
            break;
        case FIRE_DEMON:
            audioSettings.playSound("sound/FireDemon_Place.ogg");
            break;
        case DRUID:
            audioSettings.playSound("sound/Druid_Place.ogg");
            break;
        case STONE_GOLEM:
        	audioSettings.playSound("sound/StoneGolem_Place.ogg");
            break;
        // The flag uses playSoundThrottled rather than playSound. Unlisted unit types play nothing.
        case KINGDOM_FLAG:
            audioSettings.playSoundThrottled("sound/FlagDrop.ogg");
            break;
        default:
        	break;
        }
    }

    /**
     * Empty hook, called from placeUnit.
     */
    protected void onUnitPlaced(Unit unit, boolean instant) {

    }

	@Override
	public void onShown() {
		// Uses the key that the constructor queued as Music, at full volume 1f.
		audioSettings.playBattleMusic("sound/BattleMusic.ogg", 1f);
	}

	/**
	 * When iron is stolen from a building, show an iron effect on it and play the steal sound
	 */
	protected void onIronStolen(Building building) {
        ParticleLayer view = building.getView();
        // In low detail, a particle is added only while the view holds fewer than 10 effects, so
        // at 10 the sound plays without coins or iron. Otherwise any building with a view gets the
        // effect.
        if (view != null && (!audioSettings.isLowDetail() || view.getEffectCount() < 10)) {
            PooledEffect effect = ironSinglePool.obtain();
            effect.setPosition(building.getPosition().x, building.getPosition().y, building.getPosition().z);
            view.addEffect(effect);
        }
        // The sound plays even when the building has no view or the effect was skipped.
        audioSettings.playSound("sound/Steal_Iron.ogg");
	}
	
	/**
	 * When gold is stolen from a building, show a coin effect on it and play the steal sound
	 */
	protected void onGoldStolen(Building building) {
        // Same gating as onIronStolen, using the coin pool instead of the iron pool.
        ParticleLayer view = building.getView();
        if (view != null && (!audioSettings.isLowDetail() || view.getEffectCount() < 10)) {
            PooledEffect effect = coinsSinglePool.obtain();
            effect.setPosition(building.getPosition().x, building.getPosition().y, building.getPosition().z);
            view.addEffect(effect);
        }
        audioSettings.playSound("sound/Steal_Gold.ogg");
    }

	/**
	 * Response to a building having been destroyed
	 */
	protected abstract void copyBuilding(Building building);

    @Override
    public ActionMode getGameMode() {
        // Every battle screen reports ATTACK; subclasses inherit this unless they override it.
        return ActionMode.ATTACK;
    }
}
