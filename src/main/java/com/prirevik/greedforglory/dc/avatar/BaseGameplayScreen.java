/*
 * Drives the 3D kingdom view that gameplay screens share. The constructor sets up the camera and
 * event listeners, and initSkin loads the UI group, the world, the ground assets and the shared
 * static particle pools. loadWorldForMode brings in new state: it resets and fills the GameWorld
 * (loadWorld), builds the views (displayWorld), then places units, registers entities with
 * BehaviorRegistry and activates the world. render draws the ground, advances the simulation by
 * the frame delta or in fixed 25 ms steps, then draws entities and effects. Input is mostly handed
 * on to GameCamera, and subclasses hook in through onSimulationStep, shouldTick, getGameMode and
 * loadLevel.
 */
package com.prirevik.greedforglory.dc.avatar;

import aurelienribon.tweenengine.TweenManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.prirevik.net.client.Message;
import com.prirevik.greedforglory.battlelog.BuildingData;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.KingdomBuilder;
import com.prirevik.greedforglory.battlelog.LostUnitEntry;
import com.prirevik.greedforglory.battlelog.ObstacleData;
import com.prirevik.greedforglory.battlelog.PlayerState;
import com.prirevik.greedforglory.battlelog.TrapData;
import com.prirevik.greedforglory.battlelog.TrapType;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.battlelog.WorldData;
import com.prirevik.greedforglory.client.CameraMode;
import com.prirevik.greedforglory.client.CameraSettings;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.client.GameCamera;
import com.prirevik.greedforglory.client.GameException;
import com.prirevik.greedforglory.client.GameScreenListener;
import com.prirevik.greedforglory.client.PerfStats;
import com.prirevik.greedforglory.client.ZoomGestureDetector;
import com.prirevik.greedforglory.dc.effects.LoadMode;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.Iterables;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.TutorialSteps;
import com.prirevik.greedforglory.dc.support.VectorPool;
import com.prirevik.greedforglory.dc.support.EnvModelLoader;
import com.prirevik.greedforglory.dc.support.EffectMeshes;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.errors.ErrorStrings;
import com.prirevik.greedforglory.ui.popup.ErrorPopup;
import com.prirevik.greedforglory.ui.popup.ConfirmDialog;
import com.prirevik.greedforglory.dc.ai.BehaviorRegistry;
import com.prirevik.greedforglory.dc.ai.BuilderAssigner;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.entity.GameObject;
import com.prirevik.greedforglory.dc.game.entity.GameWorld;
import com.prirevik.greedforglory.dc.game.entity.Obstacle;
import com.prirevik.greedforglory.dc.game.entity.ObstacleImpl;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.entity.Trap;
import com.prirevik.greedforglory.dc.game.entity.Unit;
import com.prirevik.greedforglory.dc.game.entity.Pickup;
import com.prirevik.greedforglory.dc.game.event.BoolTargetMessage;
import com.prirevik.greedforglory.dc.game.event.SpawnMessage;
import com.prirevik.greedforglory.dc.game.event.DeathMessage;
import com.prirevik.greedforglory.dc.game.event.StopMessage;
import com.prirevik.greedforglory.dc.game.event.HolderMessage;
import com.prirevik.greedforglory.dc.game.event.UnitLevel;
import com.prirevik.greedforglory.dc.game.event.ModifierMessage;
import com.prirevik.greedforglory.dc.game.event.ActorMessage;
import com.prirevik.greedforglory.dc.game.event.UnitHolder;
import com.prirevik.greedforglory.dc.game.event.ResettableTreasureTask;
import com.prirevik.greedforglory.dc.game.event.TargetedMessage;
import com.prirevik.greedforglory.dc.game.event.ActorTargetMessage;
import com.prirevik.greedforglory.dc.game.economy.RemainingTimeRules;
import com.prirevik.greedforglory.dc.game.economy.ConstructionTimer;
import com.prirevik.greedforglory.dc.game.economy.KingdomUtils;
import com.prirevik.greedforglory.dc.game.ProtoConverter;
import com.prirevik.greedforglory.dc.game.ActionOption;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

public abstract class BaseGameplayScreen extends BaseScreen implements InputProcessor, GameScreenListener {
	/**
	 * The pools are static, so every screen of this kind shares them. loadParticlePools fills them
	 * once, keyed on coinsSinglePool being null, and the low-detail setting in force at that first
	 * load is kept for all later screens.
	 */
	protected static ParticleEffectPool       coinsSinglePool;
	protected static ParticleEffectPool       ironSinglePool;
	protected static ParticleEffectPool       ghostPool;
	protected static ParticleEffectPool       debrisPool;
	protected static ParticleEffectPool       trebuchetPool;
	protected static ParticleEffectPool       boostPool;
	protected static ParticleEffectPool       bombPool;
	protected static ParticleEffectPool       upgradePool;
	protected static ParticleEffectPool       diamonds1Pool;
	protected static ParticleEffectPool       diamonds2Pool;
	protected static ParticleEffectPool       diamonds3Pool;
	protected static ParticleEffectPool       coinsSingleGrayPool;
	protected static ParticleEffectPool       ironSingleGrayPool;
	protected static ParticleEffectPool       fireworkExplosionRedPool;
	protected static ParticleEffectPool       fireballExplosionPool;
	protected static ParticleEffectPool       healPool;
	protected static ParticleEffectPool       fireWall3Pool;
	protected static ParticleEffectPool       snowballExplosionPool;
	protected static ParticleEffectPool       fearBasePool;
	protected static ParticleEffectPool       fearContPool;
	protected static ParticleEffectPool       fear2ContPool;
	protected static ParticleEffectPool       stonegolemAttackPool;
	protected static ParticleEffectPool       towerLightningLaserPool;
	protected static ParticleEffectPool       trapOilPool;
	
	protected static final DecimalFormat decimalFormat2 = new DecimalFormat();
	
	protected Mesh mesh;
	protected Group actorGroup;
	protected Texture	outlineTexture;
	protected Mesh		effectMesh;
	/**
	 * Wall-clock millis until which render draws effectMesh. startEffect sets it three seconds
	 * ahead, and stopEffect sets it to Long.MAX_VALUE so the mesh stays drawn.
	 */
	protected long		effectEndTime;
	
	protected Texture		worldTexture;
	protected GameWorld		world;
	protected long			worldId;
	protected Skin			skin2;
	/**
	 * Milliseconds of frame time not yet spent as 25 ms fast-forward steps; render carries the
	 * remainder over to the next frame.
	 */
	private long									accumulatedTime;
	private Array<com.badlogic.gdx.graphics.g3d.ModelInstance>	renderables		= new Array<com.badlogic.gdx.graphics.g3d.ModelInstance>();
	/**
	 * Source of ids for units spawned on the client. Each spawn takes the current value and
	 * decrements it, so these ids run -1, -2, -3 and so on.
	 */
	private int										unitOrderCounter	= -1;
	
	protected UnitType					spawnType			= UnitType.VILLAGER;
	protected boolean						fastForward         = false;

	protected boolean		firstFrame		= true;	// Don't update game logic on the first frame
	
	private BitmapFont.TextBounds textBounds = new BitmapFont.TextBounds();
	
	protected com.prirevik.greedforglory.common.ui.CachingModelBatch uiRenderer;
	protected DecalBatch				decalBatch;
	protected TweenManager			resourceLoader;
	protected ShaderProgram	shader;
	protected TweenManager			updater;
	protected GameCamera				camera;
	
	public BaseGameplayScreen(CityBuilder game, String screenName) {
		super(game, screenName);
		uiRenderer = game.getModelBatch();
		decalBatch = game.getDecalBatch();
		resourceLoader = game.getTweenManager();
		shader = game.getUnshadedShader();
		updater = new TweenManager();
		
		// Before the tutorial is complete the camera is built with an extra 175f argument;
		// otherwise the three-argument constructor is used.
		if ( TutorialSteps.isTutorialComplete(game)) {
			this.camera = new GameCamera(30f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		}
		else {
			this.camera = new GameCamera(30f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), 175f);
		}
		// The viewport built from Gdx.graphics is replaced by the stage size, and resize does the
		// same. Camera math therefore runs in stage units.
		this.camera.viewportWidth = game.getStage().getWidth();
		this.camera.viewportHeight = game.getStage().getHeight();
		this.camera.far = 500f;
		this.camera.near = 10f;
		CameraTransitionScreen.setCameraBounds(this.camera, true);
		// Only queued here. loadSceneAssets reads the texture back from assetLoader, so it must
		// have finished loading by the time initSkin runs.
		queueTexture("textures/outline.cim", false);
		
		addManagedListener(BoolTargetMessage.class, new ShopOpenListener(this));
		addManagedListener(SpawnMessage.class, new WalkActionListener(this));
		addManagedListener(DeathMessage.class, new JumpTriggerListener(this));
		addManagedListener(StopMessage.class, new JumpCommandListener(this));
		addManagedListener(HolderMessage.class, new EventForwarder(this));
		addManagedListener(UnitLevel.class, new ActionEventListener(this));
		addManagedListener(ModifierMessage.class, new HoardDemolishListener(this));
		addManagedListener(ActorMessage.class, new ParticleSpawnListener(this));
		addManagedListener(UnitHolder.class, new ProjectileImpactListener(this));
		// ResettableTreasureTask gets two listeners (this one and AttackDirectionListener), so
		// both handle each such event.
		addManagedListener(ResettableTreasureTask.class, new DruidAimListener(this));
		addManagedListener(TargetedMessage.class, new DisableCommandListener(this));
		addManagedListener(ActorTargetMessage.class, new DisableEventListener(this));
		addManagedListener(ResettableTreasureTask.class, new AttackDirectionListener(this));
	}

	/** @return the camera object */
	public GameCamera getCamera() {
		return camera;
	}
	
	/** @return the geometric center of the non-wall buildings in the world */
	public Vector3 getBuildingCentroid() {
		// Averages only x and z; y stays 0. Walls are skipped, so a long wall line does not pull
		// the centre. Example: non-wall buildings at x 10 and 30 give x 20.
		Vector3 buildingCentroid = new Vector3();
		float bCount = 0;
		for ( Building b : world.getBuildings() ) {
			if ( b.getType() == BuildingType.WALL) {
				continue;
			}
			buildingCentroid.x += b.getPosition().x;
			buildingCentroid.z += b.getPosition().z;
			bCount++;
		}
		// The count is a float, so with no non-wall buildings this is 0/0 and both coordinates
		// come out NaN. Callers need at least one non-wall building.
		buildingCentroid.x /= bCount;
		buildingCentroid.z /= bCount;
		return buildingCentroid;
	}
	
	/**
	 * Focus camera settings on full set of buildings.
	 */
	public void focusCamera() {
		// The distance is set at once to 205, and the follow below then eases the camera out to
		// 225 at smoothing 0.05, keeping the current pitch goal.
		camera.setDistance(205);
		
		CameraSettings targetCamera = new CameraSettings();
		
		targetCamera.setSmoothing(0.05f);
		targetCamera.setDistance(225);
		targetCamera.setPitch(camera.getPitchGoal());
		Vector3 centroid = getBuildingCentroid();
		targetCamera.setTargetX(centroid.x);
		targetCamera.setTargetZ(centroid.z);
		
		camera.follow(targetCamera);	
	}

	public void focusOnBuilding(Building building) {
		CameraSettings targetCamera = new CameraSettings();
		
		targetCamera.setSmoothing(0.05f);
		targetCamera.setDistance(160);
		targetCamera.setPitch(40f);
		// The target is shifted by 1% of screen height, plus on x and minus on z. For example, a
		// screen height of 1080 moves it 10.8 units each way.
		targetCamera.setTargetX(building.getPosition().x + getScreenHeight()*0.01f);
		targetCamera.setTargetZ(building.getPosition().z - getScreenHeight()*0.01f);
		
		camera.follow(targetCamera);	
	}

	protected void onUpdateFailed(HolderMessage updateFailedMessage) {	
		// Shows a persistent popup with the localized text for the exception's error code in the
		// current language.
		ErrorPopup.showPersistent(
				ErrorStrings.getMessage(
						Localization.getCurrentLanguage()
						, updateFailedMessage.getException().getErrorCode())
						,
				false);	
	}

	protected void spawnBuilderAt(final TimedEntity b,  LoadMode mode) {
		// In low detail no decorative builder is spawned at all.
		if (audioSettings.isLowDetail())
			return;
		// The current time is converted to game time so it can be compared with the entities'
		// build, upgrade and obstacle end times.
		final long n = GameClock.toGameTime(System.currentTimeMillis());
		Entity timedObject = null;
		for ( Building building : world.getBuildings() ) {
			// First choice is the first building still being built or upgraded (the later of its
			// two end times is in the future) that no builder already targets. Otherwise b is
			// used, and obstacles are tried only when b is null.
			if ( Math.max(building.getBuildEndTime(), building.getUpgradeEndTime()) > n && !isBuilderTargeted(building) ) {
				timedObject = building;
				break;
			}
		}
		if ( timedObject == null ) {
			timedObject = b;
		}
		if ( timedObject == null ) {
			for ( Obstacle obstacle : world.getObstacles() ) {
				if ( obstacle.getEndTime() > n && !isBuilderTargeted(obstacle) ) {
					timedObject = obstacle;
					break;
				}
			}
		}
		Unit u = new Unit(this.world, UnitType.BUILDER);
		this.gameData.loadUnit(u, mode);
		// The builder starts on the target's position and is pushed along x by half the target's
		// capacity in grid cells. For example, capacity 3 and cell size 10 add 15.
		u.setPosition(timedObject.getPosition());
		final Vector3 position = u.getPosition();
		position.x += timedObject.getCapacity() / 2.0f * this.world.getGrid().getCellSize();
		u.setObjectId(this.unitOrderCounter--);
		// Assignment comes before addUnit, so isBuilderTargeted already sees this target on the
		// next spawn and a second builder picks different work.
		BuilderAssigner.assignBuilder(u, timedObject);
		this.world.addUnit(u);
		BehaviorRegistry.notifyEntityAdded(u);
	}

	private boolean isBuilderTargeted(final Entity o) {
		// Scans every unit in the world on each call, so each builder spawn costs time linear in
		// the unit count.
		for ( Unit unit : this.world.getUnits() ) {
			if ((unit.getType() == UnitType.BUILDER) 
					&& o.equals(BuilderAssigner.getBuilderTarget(unit)) ) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void initSkin() {
		super.initSkin();
		this.initUi();
		this.loadSceneAssets();
		this.loadParticlePools();
	}
	
	protected void initUi() {
		this.actorGroup = new Group();
		this.rootGroup.addActor(this.actorGroup);
		this.skin2 = this.game.getUiSkin();
	}
	
	protected void loadSceneAssets() {
		// createWorld comes first because refreshWorldTexture reads the world's visual theme.
		this.createWorld();
		this.renderables = EnvModelLoader.loadFieldTiles(assetLoader);
		this.renderables.addAll(EnvModelLoader.loadRoads(assetLoader));		
		refreshWorldTexture();
		mesh = EnvModelLoader.createGroundMesh();
		this.outlineTexture = assetLoader.get("textures/outline.cim");
	}
	
	protected void createWorld() { 
		this.world = new GameWorld(this.gameData, this.assetLoader, this.resourceLoader, this.camera, this.uiRenderer, 
				false, (this instanceof GameplayScreen));
		// A fresh world starts out of kingdom mode; refreshWorldState sets the flag again from the
		// attack flag.
		BehaviorRegistry.kingdomMode = false;
	}

	private void loadParticlePools() {
		if (coinsSinglePool == null) {
			boostPool                = assetLoader.getEffectPool("boost", audioSettings.isLowDetail());
			bombPool            	 = assetLoader.getEffectPool("bomb", audioSettings.isLowDetail());
			coinsSinglePool          = assetLoader.getEffectPool("coins_single", audioSettings.isLowDetail());
			coinsSingleGrayPool      = assetLoader.getEffectPool("coins_single_gray", audioSettings.isLowDetail());
			debrisPool            	 = assetLoader.getEffectPool("debris", audioSettings.isLowDetail());
			diamonds1Pool			 = assetLoader.getEffectPool("diamonds_1", audioSettings.isLowDetail());
			diamonds2Pool   	     = assetLoader.getEffectPool("diamonds_2", audioSettings.isLowDetail());
			diamonds3Pool            = assetLoader.getEffectPool("diamonds_3", audioSettings.isLowDetail());
			fearBasePool             = assetLoader.getEffectPool("fear_base", audioSettings.isLowDetail());
			fearContPool             = assetLoader.getEffectPool("fear_cont", audioSettings.isLowDetail());
			fear2ContPool            = assetLoader.getEffectPool("fear2_cont", audioSettings.isLowDetail());
			fireWall3Pool            = assetLoader.getEffectPool("fire_wall3", audioSettings.isLowDetail());
			fireballExplosionPool    = assetLoader.getEffectPool("fireball_explosion", audioSettings.isLowDetail());
			// The red firework pool is the only one built through createParticleEffectPool, with a
			// size argument of 6 in low detail and -1 otherwise.
			fireworkExplosionRedPool = assetLoader.createParticleEffectPool("firework_explosion_red", (audioSettings.isLowDetail()) ? 6 : -1);
			ghostPool            	 = assetLoader.getEffectPool("ghost", audioSettings.isLowDetail());
			healPool            	 = assetLoader.getEffectPool("heal", audioSettings.isLowDetail());
			ironSinglePool           = assetLoader.getEffectPool("iron_single", audioSettings.isLowDetail());
			ironSingleGrayPool       = assetLoader.getEffectPool("iron_single_gray", audioSettings.isLowDetail());
			stonegolemAttackPool	 = assetLoader.getEffectPool("stonegolem_attack", audioSettings.isLowDetail());
			snowballExplosionPool    = assetLoader.getEffectPool("snowball_explosion", audioSettings.isLowDetail());
			trebuchetPool            	 = assetLoader.getEffectPool("trebuchet", audioSettings.isLowDetail());
			upgradePool            	 = assetLoader.getEffectPool("upgrade", audioSettings.isLowDetail());
			towerLightningLaserPool   = assetLoader.getEffectPool("tower_lightning_laser", audioSettings.isLowDetail());
			trapOilPool               = assetLoader.getEffectPool("trap_oil", audioSettings.isLowDetail());
		}		
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		PerfStats.start("BaseGameplayScreen.render");
		
		// Tweens owned by this screen advance once per frame, before drawing. hide kills them all.
		this.updater.update(delta);
		Gdx.gl.glClearColor(0.45f, 0.63f, 0.12f, 1.0f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		this.camera.updateMomentum(delta);
		this.camera.update();
		Gdx.gl.glEnable(GL20.GL_CULL_FACE);
		Gdx.gl.glCullFace(GL20.GL_BACK);
		Gdx.gl.glEnable(GL20.GL_TEXTURE_2D);
		Gdx.gl20.glEnable(GL20.GL_DEPTH_TEST);
		Gdx.gl20.glDepthFunc(GL20.GL_LEQUAL);
		Gdx.gl20.glDepthMask(true);
		shader.begin();
		// The world texture is loaded lazily if it is missing, so the bind below always has a
		// texture.
		if (worldTexture == null) {
			refreshWorldTexture();
		}
		worldTexture.bind(0);
		// A failed u_diffuse lookup logs the shader's info before the exception is rethrown.
		try {
		shader.setUniformi("u_diffuse", 0);
		} catch (IllegalArgumentException x) {
			CityBuilder.logShaderInfo(shader);
			throw x;
		}
		shader.setUniformMatrix("u_projView", this.camera.combined);
		this.mesh.render(shader, 4);
		
		// The overlay is drawn only while the current time is before effectEndTime and a mesh
		// exists. Blending is on just for this draw, using the outline texture.
		if (System.currentTimeMillis() < effectEndTime && effectMesh != null){
			Gdx.gl20.glEnable(GL20.GL_BLEND);
		    outlineTexture.bind(0);
		    effectMesh.render(shader, GL20.GL_TRIANGLES);
		    Gdx.gl20.glDisable(GL20.GL_BLEND);
		}

		shader.end();
		
		if (this.firstFrame) {
			this.firstFrame = false;
		}
		else {
			// Fast-forward runs fixed 25 ms steps. For example, a 0.06 s frame adds 60 ms and
			// steps at 60 and 35, leaving 10 ms. The test is strict, so exactly 25 ms waits for
			// the next frame.
			if (this.fastForward) {
				this.accumulatedTime += delta * 1000.0f;
				while (this.accumulatedTime > 25L) {
					if (shouldTick()) {
						// In fast-forward the subclass hook runs before the world update; in the
						// normal path below it runs after.
						onSimulationStep(25L);
					}

					this.world.update(25L, shouldTick());
					this.accumulatedTime -= 25L;
					CityBuilder.addToTimeBase(25L);
				}
			}
			else {
				// Truncated to whole milliseconds, and the fraction is lost rather than carried
				// over. A 0.0166 s frame gives 16 ms.
				final long elapsed = (long)(delta * 1000.0f);
				this.world.update(elapsed, shouldTick());
				if (shouldTick()) {
					onSimulationStep(elapsed);
				}

				// The global time base advances by the same milliseconds the world was stepped, so
				// game time matches the simulation.
				CityBuilder.addToTimeBase(elapsed);
			}
		}

		// Visuals advance every frame, including the first frame and ticks skipped by shouldTick.
		this.world.updateVisuals(delta);
		
		shader.begin();
		uiRenderer.begin(this.camera);
		Gdx.gl.glEnable(GL20.GL_TEXTURE_2D);
		shader.setUniformi("u_diffuse", 0);
		// The world adds its models to uiRenderer inside the begin/end pair, and the static field
		// tiles and roads are added after it.
		this.world.render(this.camera.combined, shader, uiRenderer, decalBatch);
		for ( com.badlogic.gdx.graphics.g3d.ModelInstance asset : this.renderables ) {
			uiRenderer.add(asset);
		}
		
		shader.end();
		uiRenderer.end();		
		
		// Depth writes are turned off before the effect decals and left off when render returns,
		// and culling is switched to front faces at the end.
		Gdx.gl20.glDepthMask(false);
		

		this.world.renderEffects(decalBatch);
		Gdx.gl.glCullFace(GL20.GL_FRONT);
		PerfStats.stop("BaseGameplayScreen.render");
	}
	
	protected void drawPlayerLabel(final BitmapFont f) {
		// Only a hovered ObstacleImpl gets a label; any other hovered object draws nothing here.
		if ( this.world.getHovered() instanceof ObstacleImpl) {
			final ObstacleImpl score = (ObstacleImpl)this.world.getHovered();
			final Vector3 position = VectorPool.obtainVector3();
			position.set(score.getPosition());
			final BoundingBox bounds = VectorPool.obtainBoundingBox();
			score.applyBounds(bounds);
			// The label anchor sits 3 units above the top of the obstacle's bounding box and is
			// then projected to screen coordinates.
			position.y += bounds.getDimensions().y + 3.0f;
			this.camera.project(position);
			// While the obstacle still has time remaining, the label is raised a further 30
			// pixels.
			if (RemainingTimeRules.remainingTime(score, this.world, ((CityBuilder) Gdx.app.getApplicationListener()).getCityState(), 
					false, (this instanceof GameplayScreen)) > 0L) {
				position.y += 30.0f;
			}
			this.drawLabel(f, Localization.getObstacleName(score.getType()), position);
			// Both pooled objects go back to VectorPool, because they were obtained from it above.
			VectorPool.free(bounds);
			VectorPool.free(position);
		}
	}
	
	protected void drawBuildingLabel(final BitmapFont f) {
		if ( this.world.getHovered() instanceof Building) {
			final Building building = (Building)this.world.getHovered();
			final Vector3 position = VectorPool.obtainVector3();
			position.set(building.getPosition());
			final BoundingBox bounds = VectorPool.obtainBoundingBox();
			building.applyBounds(bounds);
			position.y += bounds.getDimensions().y + 3.0f;
			this.camera.project(position);
			// The label is lifted by 25 scaled pixels, never less than 25, only while construction
			// time remains. If the lookup throws GameException, the label stays where it is.
			try {
				if (ConstructionTimer.getRemainingConstructionTime(building, this.world, ((CityBuilder) Gdx.app.getApplicationListener()).getCityState(), 
						false, (this instanceof GameplayScreen)) > 0L) {
					position.y += Math.max(25.0f, DisplayScale.scale(25.0f));
				}
			}
			catch (GameException ex) {}
			if (building.getLevel() > 0) {
				this.drawTwoLineLabel(f, Localization.getBuildingName(building.getType()), 
						(building.getType() == BuildingType.BUILDER_SHOP) ? null : Localization.formatString(
						"LEVEL_X", new Object[] { building.getLevel() }), 
						position);
			}
			else {
				this.drawLabel(f, Localization.getBuildingName(building.getType()), position);
			}
			VectorPool.free(bounds);
			VectorPool.free(position);
		}
	}
	
	protected void drawLabel(final BitmapFont f, final String text, final Vector3 v) {
		// A new TextBounds is allocated on each call. drawTwoLineLabel reuses the textBounds field
		// instead.
		final BitmapFont.TextBounds tb = new BitmapFont.TextBounds();
		f.getBounds(text, tb);
		this.spriteBatch.begin();
		f.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		f.draw(this.spriteBatch, text, v.x - tb.width / 2.0f, v.y + tb.height);
		this.spriteBatch.end();
	}
	
	protected void drawBuilderFromLabel(final BitmapFont f, final String line2, final Vector3 v) {
		final BitmapFont.TextBounds tb = new BitmapFont.TextBounds();
		f.getBounds(Localization.getGenericString("BUILDER_FROM"), tb);
		final BitmapFont.TextBounds tb2 = new BitmapFont.TextBounds();
		f.getBounds(line2, tb2);
		this.spriteBatch.begin();
		f.setColor(this.skin.getColor("light-orange"));
		// Both lines are drawn below the anchor, each centred on v.x. The orange header sits one
		// header-height down, and line2 sits one further line-height below it.
		f.draw(this.spriteBatch, Localization.getGenericString("BUILDER_FROM"), v.x - tb.width / 2.0f, v.y - tb.height);
		f.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		f.draw(this.spriteBatch, line2, v.x - tb2.width / 2.0f, v.y - tb.height - tb2.height);
		this.spriteBatch.end();
	}
	
	protected void drawTwoLineLabel(final BitmapFont f, final String line1, final String line2, final Vector3 v) {
		// Only one line is measured: line2 when present, otherwise line1. Its height spaces both
		// lines, and line1 is drawn two heights above the anchor.
		if (line2 == null) {
			f.getBounds(line1, this.textBounds);
		}
		else {
			f.getBounds(line2, this.textBounds);
		}
		this.spriteBatch.begin();
		if (line2 != null) {
			f.setColor(0.95f, 0.95f, 0.0f, 1.0f);
			f.draw(this.spriteBatch, line2, v.x - this.textBounds.width / 2.0f, v.y + this.textBounds.height);
		}
		f.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		// The wrap width is 0 with CENTER alignment, so line1 is centred on v.x.
		f.drawMultiLine(this.spriteBatch, line1, v.x, v.y + this.textBounds.height * 2.0f, 0.0f, BitmapFont.HAlignment.CENTER);
		this.spriteBatch.end();
	}

	/**
	 * Called with each simulated slice in milliseconds, but only when shouldTick is true; the base
	 * does nothing.
	 */
	protected void onSimulationStep(final long elapsed) {
	}
	
	/**
	 * Also passed to world.update; subclasses return false to pause game logic while visuals keep
	 * moving.
	 */
	protected boolean shouldTick() {
		return true;
	}
	
	@Override
	public void resize(final int width, final int height) {
		this.camera.viewportWidth = this.game.getStage().getWidth();
		this.camera.viewportHeight = this.game.getStage().getHeight();
	}
	
	@Override
	public InputProcessor[] getInputProcessors() {
		// The gesture detector comes before this screen, so gestures are handled first and raw key
		// and touch events then reach the methods below.
		return new InputProcessor[] { this.createGestureListener(), this };
	}
	
	protected InputProcessor createGestureListener() {
		return new ZoomGestureDetector(BaseScreen.dpToPixels(20.0f), 0.4f, 1.1f, 0.15f, this);
	}
	
	protected void spawnBuilderShops(final LoadMode load) {
		// Each builder shop gets one decorative builder, and spawnBuilderAt picks which job it
		// goes to.
		for (final TimedEntity obj : Iterables.toIterable(world.getBuildings())) {
			if (obj.getType() == BuildingType.BUILDER_SHOP) {
				this.spawnBuilderAt(obj, load);
			}
		}
	}
	
	protected void spawnRandomUnits(final GameWorld world, final boolean load, final LoadMode mode) {
		if (this.audioSettings.isLowDetail()) {
			return;
		}
		final Random rand = new Random();
		int i = 0;
		while (i < 8) {
			final Unit unit = new Unit(world, this.spawnType);
			// The x and z values are uniform in [-115, 115), found as nextFloat × 230 - 115, with
			// y at 0. For example, nextFloat 0.5 gives 0.
			unit.setPosition(new Vector3(rand.nextFloat() * 230.0f + -115.0f, 0.0f, rand.nextFloat() * 230.0f + -115.0f));
			unit.setObjectId(this.unitOrderCounter--);
			world.addUnit(unit);
			// The unit is added to the world first. Its view is loaded only when load is true, and
			// loadWorld passes false because displayWorld loads units later.
			if (load) {
				this.gameData.loadUnit(unit, mode);
			}
			++i;
		}
	}

	
	@Override
	public void show() {
		this.game.markActivity();
		// A camera following units on its own is handed back to the user, and the game screen is
		// told it is not attached.
		if (this.camera.isAutoFollowing()) {
			this.camera.setAutoFollow(this.world, false);
			this.game.getGameScreen().setCameraAttached(false);
		}
	}
	
	@Override
	public void hide() {
		// Clears every tween on updater, so animations started on this screen do not run on after
		// it is hidden.
		this.updater.killAll();
	}
	
	@Override
	public void pause() {
	}
	
	@Override
	public void resume() {
	}
	
	@Override
	public boolean touchDown(final float x, final float y, final int pointer, final int button) {
		return this.camera.touchDown(x, y, pointer, button);
	}
	
	@Override
	public boolean tap(final float x, final float y, final int count, final int button) {
		return this.camera.tap(x, y, count, button);
	}
	
	@Override
	public boolean longPress(final float x, final float y) {
		return this.camera.longPress(x, y);
	}
	
	@Override
	public boolean fling(final float velocityX, final float velocityY, final int button) {
		return this.camera.fling(velocityX, velocityY, button);
	}
	
	@Override
	public boolean pan(final float x, final float y, final float deltaX, final float deltaY) {
		return this.camera.pan(x, y, deltaX, deltaY);
	}
	
	@Override
	public boolean panStop(final float x, final float y, final int pointer, final int button) {
		return this.camera.panStop(x, y, pointer, button);
	}
	
	@Override
	public boolean zoom(final float originalDistance, final float currentDistance) {
		return this.camera.zoom(originalDistance, currentDistance);
	}
	
	@Override
	public boolean pinch(final Vector2 initialPointer1, final Vector2 initialPointer2, final Vector2 pointer1, final Vector2 pointer2) {
		return this.camera.pinch(initialPointer1, initialPointer2, pointer1, pointer2);
	}
	
	@Override
	public boolean scrolled(final int amount) {
		final CameraSettings settings = new CameraSettings();
		// Each scroll notch changes distance by 10, clamped to [50, max distance]. For example,
		// 200 with amount 3 gives 230, unless the maximum is lower. It returns false so the event
		// still reaches later processors.
		float distance = this.camera.getDistance() + amount * 10;
		distance = Math.max(50f, Math.min(this.camera.getMaxDistance(), distance));
		settings.setDistance(distance);
		this.camera.follow(settings);
		return false;
	}
	
	public void loadWorldForMode(final WorldData newState, final ActionMode mode, final AffectedScope wantUnits, final LoadMode loadMode) {
		// NO_LOAD skips the reset and the state load and only rebuilds views; LOAD_ONLY loads and
		// builds views but skips placement, AI registration and activation.
		if (loadMode != LoadMode.NO_LOAD) {
			PerfStats.start("BaseGameplay.clearWorld");
			this.world.reset();
			PerfStats.stop("BaseGameplay.clearWorld");
			PerfStats.start("BaseGameplay.initWorld");
			this.loadWorld(newState, mode, wantUnits);
			PerfStats.stop("BaseGameplay.initWorld");
		}
		PerfStats.start("BaseGameplay.initWorldDisplay");
		this.displayWorld(mode, loadMode);
		PerfStats.stop("BaseGameplay.initWorldDisplay");

		if (loadMode != LoadMode.LOAD_ONLY) {
			PerfStats.start("BaseGameplay.initUnitPositions");
			// Placement runs after displayWorld, so the unit views already exist when positions
			// change.
			placeUnits(mode.getAttacking());
			PerfStats.stop("BaseGameplay.initUnitPositions");
			PerfStats.start("BaseGameplay.initWorldAI");
			this.refreshWorldState(mode.getAttacking());
			PerfStats.stop("BaseGameplay.initWorldAI");
			this.world.setActive(true);
		}
	}

	private void placeUnits(boolean attacking) {
		// Place units in their appropriate buildings
		if (!attacking) {
			for (Unit us : world.getUnits()) {
				TimedEntity bld = world.getBuildingById(us.getOwnerId());
				if (bld != null) {
					Vector3 loc = VectorPool.obtainVector3();
					BehaviorRegistry.placeNearBuilding(world, bld, us, loc);
					us.setPosition(loc);
					VectorPool.free(loc);
				}
			}
		}
	}
	
	protected void loadWorld(final WorldData newState, final ActionMode mode, final AffectedScope drop) {
		// The seed also becomes worldId.
		this.world.setRandomSeed(newState.seed.longValue());
		this.worldId = newState.seed;
		for (final BuildingData bupdate : newState.buildings) {
			final Building building = ProtoConverter.createBuilding(bupdate, this.world);
			// DEFAULT buildings are dropped, and because continue runs first, any kingdom builder
			// stored for that building is dropped too.
			if (building.getType() == BuildingType.DEFAULT) {
				continue;
			}
			building.setTracking(true);
			this.world.addBuilding(building);
			// The scheduled event is looked up by the building data's a field. A building with no
			// entry simply gets none.
			final KingdomBuilder broadcast = newState.kingdomBuilders.get(bupdate.a);
			if (broadcast == null) {
				continue;
			}
			this.world.addScheduledEvent(broadcast);
		}
		
		// The castle id is read only after the buildings are added, because it comes from the
		// world's buildings.
		final long castle = KingdomUtils.getCastleId(this.world);
		for (final PlayerState pup : newState.players) {
			// AffectedScope decides which player entries become units, given the castle id.
			if (drop.appliesTo(pup, castle)) {
				final Unit unit = ProtoConverter.createUnit(pup, this.world);
				if (unit.getType() == UnitType.DEFAULT) {
					continue;
				}
				// A unit kept under the castle's id is the castle's troop (as CASTLE_ONLY takes it).
				if (pup.a.longValue() == castle) {
					unit.setOwnerId(castle);
				}
				// Castle-owned troops count as garrisoned in every mode except BUILD.
				if (unit.getOwnerId() == castle && mode != ActionMode.BUILD) {
					unit.setGarrisoned(true);
				}
				unit.setTracking(true);
				this.world.addUnit(unit);
			}
		}
		for (final ObstacleData sup : newState.obstacles) {
			final ObstacleImpl obstacle = ProtoConverter.createObstacle(sup, this.world);
			obstacle.setTracking(true);
			this.world.addObstacle(obstacle);
		}
		// Traps are kept under the id of the wall they sit on, as the world keeps them (addArmy).
		for (final Map.Entry<Long, TrapData> tup : newState.traps.entrySet()) {
			final Trap trap = ProtoConverter.createTrap(tup.getValue(), this.world);
			trap.setBuildingId(tup.getKey());
			trap.setTracking(true);
			this.world.addArmy((Pickup)trap);
		}
		// Research, faction, level, counts, theme, resource slots and barracks queues are loaded
		// only when not attacking. An attacking load leaves whatever values the world already holds.
		if (!mode.getAttacking()) {
			this.world.setResearchEndTime(newState.researchEndTime.getTime());
			this.world.setFaction(newState.faction);
			this.world.setPlayerLevel(newState.playerLevel);
			for (final Map.Entry<UnitType, Integer> entry : newState.unitCounts.entrySet()) {
				this.world.setUnitCount(entry.getKey(), entry.getValue());
			}
			this.world.setVisualTheme(newState.visualTheme);
			for (final Map.Entry<TrapType, Integer> entry2 : newState.buildingCounts.entrySet()) {
				this.world.setBuildingCount(entry2.getKey(), entry2.getValue());
			}
			this.world.setResourceSlots((Iterable)newState.resourceSlots);
			for (final LostUnitEntry entry : newState.unitQueues) {
				((Building)this.world.getBuildingById(entry.timestamp)).restoreQueue(Collections.singletonList(entry.troops));
			}
		}
		// Decorative builders are added in every mode except single-player attack. Both here and
		// the villagers below are added without loading views, which displayWorld does later.
		if (this.getGameMode() != ActionMode.SINGLE_PLAYER_ATTACK) {
			this.spawnBuilderShops(LoadMode.LOAD_ONLY);
		}
		this.world.setLastSyncTime(newState.lastSyncTime.getTime());
		this.world.setLastUpdateTime(newState.lastUpdateTime);
		this.world.setLastEventTime(newState.lastEventTime.getTime());
		this.spawnRandomUnits(this.world, false, LoadMode.NO_LOAD);
	}
	
	protected void refreshWorldState(final boolean attack) {
		// kingdomMode and the world are static on BehaviorRegistry, so this rebinds AI to the most
		// recently loaded screen.
		BehaviorRegistry.kingdomMode = attack;
		BehaviorRegistry.setWorld(this.world);
		// Buildings, units and traps are registered with the AI; obstacles are not.
		for (final Building obj : Iterables.toIterable(world.getBuildings())) {
			BehaviorRegistry.notifyEntityAdded(obj);
		}
		for (Unit o : this.world.getUnits() ) {
			BehaviorRegistry.notifyEntityAdded(o);
		}
		for (Trap o : this.world.getArmies() ) {
			BehaviorRegistry.notifyEntityAdded(o);
		}
	}
	
	protected void displayWorld(final ActionMode mode, final LoadMode load) {
		PerfStats.start("BaseGameplay.buildingDisplay");
		for (final Building obj : Iterables.toIterable(this.world.getBuildings())) {
			this.gameData.createBuildingView(obj, mode, this.skin, this.skin2, this.actorGroup, this, load);
		}
		
		// Connectors between buildings are rebuilt unless this is a LOAD_ONLY pass.
		if (load != LoadMode.LOAD_ONLY) {
			this.world.reloadConnectors(load);
		}
		PerfStats.stop("BaseGameplay.buildingDisplay");
		PerfStats.start("BaseGameplay.unitDisplay");
		for (final Unit u : this.world.getUnits()) {
			// Attacking modes create unit views with the skin and actor group, while other modes
			// only load the unit's model.
			if (mode.getAttacking()) {
				this.gameData.createUnit(u, this.skin, this.actorGroup, load);
			}
			else {
				this.gameData.loadUnit(u, load);
			}
		}
		PerfStats.stop("BaseGameplay.unitDisplay");
		PerfStats.start("BaseGameplay.obstacleDisplay");
		for (final ObstacleImpl obstacle : this.world.getObstacles()) {
			this.gameData.createObstacle(obstacle, this.skin, this.skin2, this.actorGroup, load);
		}
		PerfStats.stop("BaseGameplay.obstacleDisplay");
		PerfStats.start("BaseGameplay.trapDisplay");
		for (final Trap trap : this.world.getArmies()) {
			this.gameData.createTrap(trap, load);
		}
		PerfStats.stop("BaseGameplay.trapDisplay");
	}
	
	// Camera Helpful Keys
	@Override
	public boolean keyDown(final int keycode) {
		// Keyboard camera controls work only when getSocialBridge returns null. Any key then
		// switches the camera to USER mode, even one that matches no case.
		if (this.game.getSocialBridge() == null) {
			this.camera.setMode(CameraMode.USER);
			final CameraSettings update = new CameraSettings();
			// Each recognised keycode changes pitch or rotation by 5, or distance by 15, or calls
			// a camera reset, auto-follow or smoothing toggle. Unlike scrolled, distance is not
			// clamped here.
			switch (keycode) {
				case 20: {
					update.setPitch(this.camera.getPitch() + 5.0f);
					this.camera.follow(update);
					break;
				}
				case 19: {
					update.setPitch(this.camera.getPitch() - 5.0f);
					this.camera.follow(update);
					break;
				}
				case 21: {
					update.setRotation(this.camera.getRotation() + 5.0f);
					this.camera.follow(update);
					break;
				}
				case 22: {
					update.setRotation(this.camera.getRotation() - 5.0f);
					this.camera.follow(update);
					break;
				}
				case 54: {
					update.setDistance(this.camera.getDistance() + 15.0f);
					this.camera.follow(update);
					break;
				}
				case 29: {
					update.setDistance(this.camera.getDistance() - 15.0f);
					this.camera.follow(update);
					break;
				}
				case 37: {
					this.camera.resetView();
					break;
				}
				case 44: {
					this.camera.resetZoom();
					break;
				}
				case 43: {
					this.camera.resetTilt();
					break;
				}
				case 47: {
					// Auto-follow is switched on here and the game screen is told the camera is
					// attached; show undoes both.
					this.camera.setAutoFollow(this.world, true);
					this.game.getGameScreen().setCameraAttached(true);
					break;
				}
				case 49: {
					this.camera.toggleSmoothing();
					break;
				}
			}
		}
		return false;
	}
	
	@Override
	public boolean keyUp(final int keycode) {
		return false;
	}
	
	@Override
	public boolean keyTyped(final char character) {
		return false;
	}
	
	@Override
	public boolean touchDown(final int screenX, final int screenY, final int pointer, final int button) {
		return false;
	}
	
	@Override
	public boolean touchUp(final int screenX, final int screenY, final int pointer, final int button) {
		return false;
	}
	
	@Override
	public boolean touchDragged(final int screenX, final int screenY, final int pointer) {
		return false;
	}
	
	@Override
	public boolean mouseMoved(final int screenX, final int screenY) {
		return false;
	}
	
	protected void startEffect() {
		// The overlay mesh is rebuilt with the false flag and shown for three seconds of
		// wall-clock time. The old mesh is passed in, for EffectMeshes to build from.
		effectMesh =  EffectMeshes.build(world, false, effectMesh);
		effectEndTime = System.currentTimeMillis() + 3000L;
	}
	
	protected void stopEffect() {
		// Rebuilt with the true flag and shown with no end time; startEffect's three-second limit
		// applies again only when it is called.
		effectMesh = EffectMeshes.build(world, true, effectMesh);
		effectEndTime = Long.MAX_VALUE;
	}

	protected void onUnitPlaced(final Unit data, final boolean context) {
	}

	/**
	 * An action button was pressed for an object; screens that show action buttons handle it.
	 */
	public void onObjectAction(final GameObject object, final ActionOption option) {
	}
	
	/**
	 * Defaults to BUILD. loadWorld checks it for single-player attack before spawning builders.
	 */
	public ActionMode getGameMode() {
		return ActionMode.BUILD;
	}
	
	public abstract boolean loadLevel(final List<Message> p0, final LoadMode p1);
	
	protected void showQuitDialog() {
		final ConfirmDialog dialog = new ConfirmDialog(this.game, Localization.getGenericString("QUIT_TITLE"), this.skin, "popup_info", Localization.getGenericString("QUIT_INFO"));
		// The callback receives both this screen and the dialog it answers.
		dialog.setListener(new ExitPromptCallback(this, dialog));
		dialog.show(this.game.getStage());
	}
	
	@Override
	public void dispose() {
		super.dispose();
		// Each resource is nulled after release, so a second dispose call skips it.
		if (this.world != null) {
			this.world.dispose();
		}
		if (this.worldTexture != null) {
			CityBuilder.unloadTexture(this.worldTexture);
			this.worldTexture = null;
		}
		if (this.mesh != null) {
			this.mesh.dispose();
			this.mesh = null;
		}
		if (this.effectMesh != null) {
			this.effectMesh.dispose();
			this.effectMesh = null;
		}
	}

	public void resetWorld(final boolean kingdom) {
		if (kingdom) {
			// Villagers and builders are first gathered into a separate array and removed
			// afterwards, so world units are not removed while the world's unit collection is
			// being iterated.
			final Array<Unit> selling = new Array<Unit>();
			for (final Unit unit : this.world.getUnits()) {
				switch (unit.getType()) {
					case VILLAGER:
					case BUILDER: {
						selling.add(unit);
					}
				}
			}
			for (Unit sgo : (Array<Unit>)selling) {
				this.world.removeUnit(sgo);
			}
		}
		else {
			// Outside kingdom mode the decorative villagers and shop builders are added again,
			// with full view loading, since no displayWorld pass follows.
			this.spawnRandomUnits(this.world, true, LoadMode.FULL);
			this.spawnBuilderShops(LoadMode.FULL);
		}
	}
	
	/**
	 * Loads from another GameWorld instead of WorldData. Unlike loadWorld, it filters no DEFAULT
	 * types, does not rewrite owners to the castle, and skips placeUnits and refreshWorldState,
	 * but it still builds views and activates the world.
	 */
	protected void loadWorldState(final GameWorld gameWorld, final ActionMode mode) {
		this.world.setRandomSeed(gameWorld.getRandomSeed());
		this.worldId = gameWorld.getRandomSeed();
		for (final Building building : gameWorld.getBuildings()) {
			final Building e = copyBuilding(building);
			e.setTracking(true);
			this.world.addBuilding(e);
		}
		// The castle id comes from the buildings just copied in, so the buildings loop must run
		// first.
		final long castle = KingdomUtils.getCastleId(this.world);
		for (final Unit unit : gameWorld.getUnits()) {
			final Unit u = copyUnit(unit);

			
			if (u.getOwnerId() == castle && mode != ActionMode.BUILD) {
				u.setGarrisoned(true);
			}
			u.setTracking(true);
			this.world.addUnit(u);
		}
		for (final ObstacleImpl obstacle : gameWorld.getObstacles()) {
			final ObstacleImpl o = copyObstacle(obstacle);
			o.setTracking(true);
			this.world.addObstacle(o);
		}
		for (final Trap trap : gameWorld.getArmies()) {
			final Trap t = copyTrap(trap);
			t.setTracking(true);
			this.world.addArmy((Pickup)t);
		}
		this.displayWorld(mode, LoadMode.FULL);
		this.world.setActive(true);
	}

	private ObstacleImpl copyObstacle(final ObstacleImpl obstacle) {
		// The new obstacle belongs to this screen's world; id, type, position and both times are
		// taken from the source.
		final ObstacleImpl u = new ObstacleImpl(this.world);
		u.setObjectId(obstacle.getObjectId());
		u.setType(obstacle.getType());
		u.setPosition(obstacle.getPosition());
		u.setTotalTime(obstacle.getTotalTime());
		u.setEndTime(obstacle.getEndTime());
		return u;
	}
	
	private Unit copyUnit(final Unit unit) {
		// The type is set through the constructor and the remaining listed fields through setters,
		// and tracking is switched on here as well.
		final Unit u = new Unit(this.world, unit.getType());
		u.setObjectId(unit.getObjectId());
		u.setPosition(unit.getPosition());
		u.setGarrisoned(unit.isGarrisoned());
		u.setOwnerId(unit.getOwnerId());
		u.setHealth(unit.getHealth());
		u.setTracking(true);
		return u;
	}
	
	private Building copyBuilding(final Building building) {
		// Only the fields set below are carried over into a new building owned by this world.
		// Tracking is switched on by the caller.
		final Building e = new Building(this.world);
		e.setObjectId(building.getObjectId());
		e.setPosition(building.getPosition());
		e.setLevel(building.getLevel());
		e.setType(building.getType());
		e.setBoostEndTime(building.getBoostEndTime());
		e.setBuildEndTime(building.getBuildEndTime());
		e.setLastCollectionTime(building.getLastCollectionTime());
		e.setUpgradeEndTime(building.getUpgradeEndTime());
		e.setTimerTotalTime(building.getTimerTotalTime());
		e.setTrainStartTime(building.getTrainStartTime());
		e.setHealth(building.getHealth());
		e.setPendingCount(building.getPendingCount());
		e.setCollectedAmount(building.getCollectedAmount());
		return e;
	}
	
	private Trap copyTrap(final Trap trap) {
		// A new trap of the same type is created for this world. Its building id is not set here,
		// whereas loadWorld sets it.
		final Trap t = new Trap(this.world, trap.getType());
		t.setObjectId(trap.getObjectId());
		t.setPosition(trap.getPosition());
		t.setTriggered(trap.isTriggered());
		t.setCount(trap.getCount());
		t.setTimestamp(trap.getTimestamp());
		t.setTracking(true);
		return t;
	}
	
	public void refreshWorldTexture() {
		// The previous texture is unloaded before the replacement for the world's current visual
		// theme is loaded, so a theme change does not keep two loaded.
		if (worldTexture != null) {
			CityBuilder.unloadTexture(worldTexture);
			worldTexture = null;
		}
		this.worldTexture = gameData.loadGroundTexture(this.world.getVisualTheme());
	}
	
}
