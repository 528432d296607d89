/*
 * Builds the 3D views for units, buildings, traps, obstacles, wall connectors and projectiles,
 * loads their models and textures through the shared asset manager, and attaches pooled particle
 * effects to them. Most factory methods follow the same LoadMode pattern. Assets are queued unless
 * the mode is NO_LOAD, and FULL blocks with finishLoading. LOAD_ONLY stops after queueing and
 * returns null or attaches nothing. Any other mode fetches the loaded assets, sets the diffuse
 * texture and blending on each first material, and hands the view to the entity.
 * loadParticleEffects must run before any method that obtains from a pool. Building views also get
 * a tap callback, fill-level animation and mining or boost effects chosen by building type.
 */
package com.prirevik.greedforglory.dc.effects;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.IntAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;

import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.client.GdxLog;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.dc.game.entity.StorageInfo;
import com.prirevik.greedforglory.battlelog.ObstacleType;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.battlelog.ObstacleVariant;
import com.prirevik.greedforglory.dc.avatar.BaseGameplayScreen;
import com.prirevik.greedforglory.dc.avatar.ActionMode;
import com.prirevik.greedforglory.dc.game.economy.ResourceProduction;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.entity.World;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.entity.GameObject;
import com.prirevik.greedforglory.dc.game.entity.Obstacle;
import com.prirevik.greedforglory.dc.game.entity.PlaceholderBuilding;
import com.prirevik.greedforglory.dc.game.entity.PlayerMap;
import com.prirevik.greedforglory.dc.game.entity.Missile;
import com.prirevik.greedforglory.dc.game.entity.ProjectileType;
import com.prirevik.greedforglory.dc.game.entity.Trap;
import com.prirevik.greedforglory.dc.game.entity.Unit;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.data.building.WallStats;
import com.prirevik.greedforglory.dc.game.data.obstacle.ObstacleStats;
import com.prirevik.greedforglory.dc.game.data.trap.TrapStats;
import com.prirevik.greedforglory.dc.game.data.unit.ProjectileStats;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.support.VectorPool;
import com.prirevik.greedforglory.dc.support.GameAssetManager;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.VectorMath;

import java.util.Random;

/**
 * Provides ways to create various game views.
 */
public class ViewFactory {

	/**
	 * Tag passed to GdxLog.error; since it comes from Class.toString it carries the "class "
	 * prefix before the full name.
	 */
	private static final String TAG = ViewFactory.class.toString();

	private GameAssetManager assets;
	/**
	 * Particle pools, assigned only in loadParticleEffects; each field is null until that call, so
	 * every method that obtains an effect from a pool depends on it having run first.
	 */
	private ParticleEffectPool stoneGolemProjectilePool;
	private ParticleEffectPool demonTrailPool;
	private ParticleEffectPool magmaPool;
	private ParticleEffectPool wizballTailPool;
	private ParticleEffectPool fireballTrailPool;
	private ParticleEffectPool boostGlowPool;
	private ParticleEffectPool fireballBallPool;
	private ParticleEffectPool healProjectilePool;
	private ParticleEffectPool fireworkTrailPool;
	private ParticleEffectPool stoneGolemWalkPool;
	private ParticleEffectPool stoneGolemIdlePool;
	private ParticleEffectPool towerLightningBallLevel1Pool;
	private ParticleEffectPool towerLightningBallLevel2Pool;
	private ParticleEffectPool towerLightningBallLevel3Pool;
	private ParticleEffectPool firePool;
	private ParticleEffectPool fireLargePool;
	/**
	 * Used only on charred maps, to give burning obstacles a random angle and to roll whether
	 * other passable obstacles catch fire.
	 */
	private Random random = new Random();
	/**
	 * Supplies the city state that updateFillLevel passes to the production calculation.
	 */
	CityBuilder game;

	/**
	 * Constructor for this class.
	 * @param assets a reference to the asset manager
	 */
	public ViewFactory(GameAssetManager assets, CityBuilder game) {
		this.assets = assets;
		this.game = game;
	}

	/**
	 * Each pool except the wizball tail comes from getEffectPool with the flag passed straight
	 * through; the wizball tail pool is built by createParticleEffectPool with 8 when loadAlways
	 * is true and -1 otherwise, values interpreted by GameAssetManager.
	 */
	public void loadParticleEffects(boolean loadAlways) {
		magmaPool = assets.getEffectPool("magma", loadAlways);
		wizballTailPool = assets.createParticleEffectPool("wizball_tail", loadAlways ? 8 : -1);
		boostGlowPool = assets.getEffectPool("boostglow", loadAlways);
		fireballBallPool = assets.getEffectPool("fireball_ball", loadAlways);
		fireballTrailPool = assets.getEffectPool("fireball_trail", loadAlways);
		healProjectilePool = assets.getEffectPool("heal_projectile", loadAlways);
		fireworkTrailPool = assets.getEffectPool("firework_trail", loadAlways);
		stoneGolemWalkPool = assets.getEffectPool("stonegolem_walk", loadAlways);
		stoneGolemIdlePool = assets.getEffectPool("stonegolem_idle", loadAlways);
		stoneGolemProjectilePool = assets.getEffectPool("stonegolem_projectile", loadAlways);
		towerLightningBallLevel1Pool = assets.getEffectPool("tower_lightning_ball_level1", loadAlways);
		towerLightningBallLevel2Pool = assets.getEffectPool("tower_lightning_ball_level2", loadAlways);
		towerLightningBallLevel3Pool = assets.getEffectPool("tower_lightning_ball_level3", loadAlways);
		demonTrailPool = assets.getEffectPool("demon_trail", loadAlways);
		firePool = assets.getEffectPool("fire", loadAlways);
		fireLargePool = assets.getEffectPool("fire_large", loadAlways);
	}

	/**
	 * Gives the unit a plain CompositeView. The view is flagged translucent when any of its parts is
	 * translucent.
	 */
	public void loadUnit(Unit dummyUnit, LoadMode loadMode) {
		// Under LOAD_ONLY the models are only queued and this returns null, which is why the view
		// is built only in the other modes.
		Array<ModelInstance> models = loadUnitModels(dummyUnit, loadMode);
		if (loadMode != LoadMode.LOAD_ONLY) {
			CompositeView unitView = new CompositeView(models);
			unitView.setTranslucent(hasTranslucentPart(models));
			// Scale and effects are applied before the view is handed to the unit, so the unit
			// never holds a half-configured view.
			applyUnitScale(unitView, dummyUnit);
			addUnitEffects(unitView, dummyUnit);
			dummyUnit.setView(unitView);
		}
	}

	private boolean hasTranslucentPart(Array<ModelInstance> models) {
		for (ModelInstance model : models) {
			if (assets.isTranslucent(model.model)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Always looks up the ORC entry at the unit's level, whatever the unit's own type is, and
	 * unlike createUnit applies no scale and no unit effects to the overlay.
	 */
	public void createOrcUnit(Unit unit, Skin smallSkin, Group container, LoadMode loadMode) {
		String[] modelNames1 = UnitStats.getScenePath(UnitType.ORC, unit.getLevel()).split(",");
		String[] modelNames2 = UnitStats.getImagePath(UnitType.ORC, unit.getLevel()).split(",");
		Array<ModelInstance> models = loadModels(modelNames1, modelNames2, loadMode);
		if (loadMode != LoadMode.LOAD_ONLY) {
			unit.setView(new UnitOverlay(models, smallSkin, container));
		}
	}

	/**
	 * Same model pipeline as loadUnit, but the models go into a UnitOverlay drawn into the given
	 * UI group with the small skin, and no translucency flag is set.
	 */
	public void createUnit(Unit unit, Skin smallSkin, Group container, LoadMode loadMode) {
		Array<ModelInstance> models = loadUnitModels(unit, loadMode);

		if (loadMode != LoadMode.LOAD_ONLY) {
			UnitOverlay unitView = new UnitOverlay(models, smallSkin, container);
			applyUnitScale(unitView, unit);
			addUnitEffects(unitView, unit);
			unit.setView(unitView);
		}
	}

	/**
	 * Types not listed keep the view's existing scale; for example a PHANTOM is drawn at half
	 * size, a FIRE_DEMON or STONE_GOLEM at 0.85 and a VILLAGER at full size.
	 */
	private void applyUnitScale(CompositeView unitView, Unit unit) {
		switch (unit.getType()) {
		case KNIGHT:
			unitView.setUniformScale(0.65f);
			break;
		case BRUTE:
			unitView.setUniformScale(0.7f);
			break;
		case ELVEN_ARCHER:
			unitView.setUniformScale(0.65f);
			break;
		case BUILDER:
			unitView.setUniformScale(0.75f);
			break;
		case WIZARD:
			unitView.setUniformScale(0.65f);
			break;
		case GOBLIN_MANIAC:
			unitView.setUniformScale(0.65f);
			break;
		case HALFLING:
			unitView.setUniformScale(0.65f);
			break;
		case VILLAGER:
			unitView.setUniformScale(1f);
			break;
		case DRAGON:
			unitView.setUniformScale(0.65f);
			break;
		case PHANTOM:
			unitView.setUniformScale(0.5f);
			break;
		case FIRE_DEMON:
			unitView.setUniformScale(0.85f);
			break;
		case STONE_GOLEM:
			unitView.setUniformScale(0.85f);
			break;
		case DRUID:
			unitView.setUniformScale(0.65f);
			break;
		default:
			break;
		
		}
	}

	/**
	 * Effects are attached at zero offset with Long.MAX_VALUE as the end time, so they last as
	 * long as the view; allowCompletion makes the demon trail and golem idle effects stop
	 * repeating and run out after their current cycle, while the golem walk effect is left
	 * unchanged.
	 */
	private void addUnitEffects(CompositeView unitView, Unit unit) {
		switch (unit.getType()) {
		case FIRE_DEMON:
			PooledEffect trail = demonTrailPool.obtain();
			trail.allowCompletion();
			unitView.addEffect(trail, 0f, 0f, 0f, Long.MAX_VALUE, false);
			break;
		case STONE_GOLEM:
			unitView.addEffect(stoneGolemWalkPool.obtain(), 0f, 0f, 0f, Long.MAX_VALUE, false);
			PooledEffect idle = stoneGolemIdlePool.obtain();
			idle.allowCompletion();
			unitView.addEffect(idle, 0f, 0f, 0f, Long.MAX_VALUE, false);
			break;
		default:
			break;
		}
	}

	/**
	 * The scene path names the models and the image path names their textures, both as
	 * comma-separated lists paired by position.
	 */
	private Array<ModelInstance> loadUnitModels(Unit unit, LoadMode loadMode) {
		String[] modelNames1 = UnitStats.getScenePath(unit.getType(), unit.getLevel()).split(",");
		String[] modelNames2 = UnitStats.getImagePath(unit.getType(), unit.getLevel()).split(",");
		return loadModels(modelNames1, modelNames2, loadMode);
	}
		/**
		 * Creates one instance per model name: .sm names become static ModelInstances, .kan names
		 * become AnimationClips over a KanAsset, and other extensions are logged and skipped.
		 * Textures are then queued and, outside LOAD_ONLY, texture i becomes the diffuse of model
		 * i's first material. For example "a.sm,b.kan" with "a.etcx,b.etcx" gives a static model
		 * textured with a.etcx and a clip textured with b.etcx, so both lists must be the same
		 * length and every model must load.
		 */
		private Array<ModelInstance> loadModels(String[] modelNames1, String[] modelNames2, LoadMode loadMode) {
		Array<ModelInstance> models = new Array<ModelInstance>();
		for (int i = 0; i < modelNames1.length; i++) {

			String modelName = modelNames1[i];
			// Under LOAD_ONLY the loaders return null, so nothing is added and the list stays
			// empty.
			if (modelName.endsWith(".sm")) {
				Model model = loadModel("models/" + modelName, loadMode);
				if (model != null) {
					models.add(new ModelInstance(model));
				}
			} else if (modelName.endsWith(".kan")) {
				KanAsset asset = loadAnimatedModel("models/" + modelName, loadMode);
				if (asset != null) {
					models.add(new AnimationClip(asset));
				}
			} else {
				GdxLog.error(TAG, "Unsupported extension found for path: " + modelName);
			}
		}

		// Mipmaps with a trilinear minification filter and a linear magnification filter; every
		// texture in this class is loaded with these settings.
		if (loadMode != LoadMode.NO_LOAD) {
			TextureParameter param = new TextureParameter();
			param.genMipMaps = true;
			param.magFilter = TextureFilter.Linear;
			param.minFilter = TextureFilter.MipMapLinearLinear;

			for (String modelName : modelNames2) {
				this.assets.load("models/" + modelName, Texture.class, param);
			}

			// FULL blocks until every queued asset is ready so the get calls below succeed;
			// NO_LOAD queues nothing and relies on the textures already being in the manager.
			if (loadMode == LoadMode.FULL) {
				this.assets.finishLoading();
			}
		}

		// LOAD_ONLY returns null rather than the empty list, and every caller checks the mode
		// before using the result.
		if (loadMode == LoadMode.LOAD_ONLY) {
			return null;
		} else {
			// textures are matched to the models by index
			for (int i = 0; i < modelNames2.length; i++) {
				Texture tex = (Texture) this.assets.get("models/" + modelNames2[i]);
				(models.get(i)).materials.get(0).set(TextureAttribute.createDiffuse(tex));
				
				// Textures with an alpha channel get standard source-alpha blending and a cull
				// face of 0, which turns off back-face culling so both sides of cut-out geometry
				// are drawn.
				if (this.assets.hasAlpha(tex)) {
					(models.get(i)).materials.get(0).set(new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA));
					(models.get(i)).materials.get(0).set(IntAttribute.createCullFace(0));
				}
			}
		}
		return models;
	}
	/**
	 * The entity's capacity, clamped to 2..5, picks a square ruin crate and ground of that size:
	 * capacity 1 gives 2x2, 3 gives 3x3 and 7 gives 5x5. The returned BuildingOverlay is not
	 * attached to the entity, so the caller must place it, and the method returns null under
	 * LOAD_ONLY.
	 */
	public CompositeView createDestroyedBuilding(TimedEntity building, Skin smallSkin, Skin largeSkin, Group container, LoadMode loadMode) {
		int size = building.getCapacity();
		if (size < 2) {
			size = 2;
		} else if (size > 5) {
			size = 5;
		}
		String crateName = "buildings/Destroyed_Building_" + size + "x" + size + ".sm";
		Model crate = loadModel("models/" + crateName, loadMode);
		Model ground = loadModel("models/Base.sm", loadMode);
		ObstacleVariant buildingVariant = ObstacleVariant.DEFAULT;
		// An entity without a world falls back to the DEFAULT theme.
		if (building.getWorld() != null) {
			buildingVariant = building.getWorld().getVisualTheme();
		}
		String groundTextureName;
		// Only CHARRED has its own ground; every other theme uses the default destroyed-building
		// ground for that size.
		switch (buildingVariant) {
		case CHARRED:
			groundTextureName = size + "x" + size + "_Charred_Ground.cim";
			break;
		default:
			groundTextureName = "buildings/Destroyed_Building_Ground_" + size + "x" + size + ".cim";
			break;
		}

		if (loadMode != LoadMode.NO_LOAD) {
			TextureParameter param = new TextureParameter();
			param.genMipMaps = true;
			param.magFilter = TextureFilter.Linear;
			param.minFilter = TextureFilter.MipMapLinearLinear;

			// The crate texture is shared by all sizes; only the ground texture depends on size
			// and theme.
			assets.load("models/" + "buildings/Destroyed_Building.etcx", Texture.class, param);			
			assets.load("models/" + groundTextureName, Texture.class, param);


			if (loadMode == LoadMode.FULL) {
				this.assets.finishLoading();
			}
		}

		if (loadMode == LoadMode.LOAD_ONLY) {
			return null;
		}

		ModelInstance groundModel = new ModelInstance(ground);
		Texture tex = assets.get("models/" + groundTextureName);

		groundModel.materials.get(0).set(TextureAttribute.createDiffuse(tex));
		// Blending plus an alpha test of 0.5 discards ground pixels below half opacity, so the
		// square base shows an irregular edge.
		groundModel.materials.get(0).set(new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA));
		groundModel.materials.get(0).set(FloatAttribute.createAlphaTest(0.5f));

		ModelInstance crateModel = new ModelInstance(crate);
		Texture tex2 = assets.get("models/" + "buildings/Destroyed_Building.etcx");
		crateModel.materials.get(0).set(TextureAttribute.createDiffuse(tex2));
		Array<ModelInstance> crateArray = new Array<ModelInstance>();
		crateArray.add(crateModel);

		return new BuildingOverlay(crateArray, groundModel, smallSkin, largeSkin, container);
	}

	/**
	 * Queues the model unless the mode is NO_LOAD, blocks under FULL, returns null under LOAD_ONLY
	 * and otherwise fetches from the manager, so under NO_LOAD the model must already be loaded.
	 */
	private Model loadModel(String modelName, LoadMode loadMode) {
		if (loadMode != LoadMode.NO_LOAD) {
			this.assets.load(modelName, Model.class);
			if (loadMode == LoadMode.FULL) {
				this.assets.finishLoading();
			}
		} 
		return loadMode == LoadMode.LOAD_ONLY ? null : (Model) this.assets.get(modelName, Model.class);
	}
	
	/**
	 * Same mode handling as loadModel, for animated KanAsset files.
	 */
	private KanAsset loadAnimatedModel(String modelName, LoadMode loadMode) {
		if (loadMode != LoadMode.NO_LOAD) {
			this.assets.load(modelName, KanAsset.class);
			if (loadMode == LoadMode.FULL) {
				this.assets.finishLoading();
			}
		} 
		return loadMode == LoadMode.LOAD_ONLY ? null : (KanAsset) this.assets.get(modelName, KanAsset.class);
	}

	/**
	 * Builds the view from already resolved name lists. The steps are: load the models, add a
	 * ground base if a ground texture is given, apply per-type material tweaks, wrap everything in
	 * an overlay that fits the action mode, then add type effects, the tap callback and any
	 * running boost glow.
	 */
	public void loadBuildingModels(Building building, Skin smallSkin, Skin largeSkin, Group container, ActionMode pvpType,
			String[] modelNames1, String[] modelNames2, String groundTextureName, BaseGameplayScreen view, LoadMode loadMode) {

		// Read once at the start in game time and compared with the boost end time at the end of
		// the method.
		long currentTime = GameClock.toGameTime(System.currentTimeMillis());

		Array<ModelInstance> models = loadModels(modelNames1, modelNames2, loadMode);

		ObstacleVariant variant = ObstacleVariant.DEFAULT;
		if (building.getWorld() != null) {
			variant = building.getWorld().getVisualTheme();
		}

		// The ground instance stays null under LOAD_ONLY because loadModel returns null there.
		ModelInstance ground = null;
		if (groundTextureName != null) {
			Model model = loadModel("models/Base.sm", loadMode);
			if (model != null) {
				ground = new ModelInstance(model);
			}
			if (loadMode != LoadMode.NO_LOAD) {
				TextureParameter param = new TextureParameter();
				param.genMipMaps = true;
				param.magFilter = TextureFilter.Linear;
				param.minFilter = TextureFilter.MipMapLinearLinear;

				// Walls never queue a ground texture, though createBuildingActor already passes
				// none for walls.
				if (building.getType() != BuildingType.WALL) {
					assets.load("models/" + groundTextureName, Texture.class, param);
				}
				
				if (loadMode == LoadMode.FULL) {
					this.assets.finishLoading();
				}
			}
		}

		// Under LOAD_ONLY only the loads are queued; no view is built and the building is left
		// untouched.
		if (loadMode == LoadMode.LOAD_ONLY) {
			return;
		}

		if (groundTextureName != null) {
			Texture tex = this.assets.get("models/" + groundTextureName);
				ground.materials.get(0).set(TextureAttribute.createDiffuse(tex));
			ground.materials.get(0).set(new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA));
			ground.materials.get(0).set(FloatAttribute.createAlphaTest(0.5f));
		}

			// Level 0 castles get alpha cutout on their first model, and charred orc strongholds
			// on their second, so on charred maps that stronghold's model list needs at least two
			// entries.
			switch (building.getType()) {
			
			case KINGDOM_CASTLE:
				if (models != null && building.getLevel() == 0) {
					models.get(0).materials.get(0).set(new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA));
					models.get(0).materials.get(0).set(FloatAttribute.createAlphaTest(0.5f));
				}
				break;
			case ORC_STRONGHOLD:
				if (variant == ObstacleVariant.CHARRED) {
					models.get(1).materials.get(0).set(new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA));
					models.get(1).materials.get(0).set(FloatAttribute.createAlphaTest(0.5f));
				}
				break;
			default:
				break;
		
		}

		CompositeView buildingView;
		// Attacking modes get a health overlay that has no large skin; every other mode gets a
		// BuildingOverlay, which is suppressed in VISIT mode.
		if (pvpType.getAttacking()) {
			buildingView = new BuildingHealthOverlay(models, ground, smallSkin, container);
		} else {
			buildingView = new BuildingOverlay(models, ground, smallSkin, largeSkin, container);
			if (pvpType == ActionMode.VISIT) {
				((BuildingOverlay) buildingView).setSuppressed(true);
			}
		}

		// The view must be set here, before the type switch, because updateFillLevel,
		// addMiningEffect and addBuildingListener all read it back through building.getView().
		building.setView(buildingView);

		switch (building.getType()) {
		case ORC_STRONGHOLD:
			buildingView.setColor(0.6f, 0.8f, 0.6f);
			break;
		// Storage buildings start with the fill animation that matches their current contents.
		case GOLD_HOARD:
		case IRON_PIT:
			updateFillLevel(building);
			break;

		case IRON_QUARRY:
			addMiningEffect(building);
			break;

		// Eye towers are tinted grey and get a lightning ball 22 units above the base: level 1 and
		// level 2 use their own pools, and any other level, 0 included, uses the level 3 pool.
		case EYE_TOWER:
			buildingView.setColor(0.75f, 0.75f, 0.75f);
			switch (building.getLevel()) {

			case 1:
				buildingView.addEffect(towerLightningBallLevel1Pool.obtain(), 0.0f, 22.0f, 0.0f);
				break;
			case 2:
				buildingView.addEffect(towerLightningBallLevel2Pool.obtain(), 0.0f, 22.0f, 0.0f);
				break;
			default:
				buildingView.addEffect(towerLightningBallLevel3Pool.obtain(), 0.0f, 22.0f, 0.0f);
				break;
			}
			break;

		default:
			break;

		}
		addBuildingListener(building, view);

		// A boost whose end time is still in the future gets its glow straight away.
		if (building.getBoostEndTime() > currentTime) {
			addBuildingEffect(building);
		}
	}

	/**
	 * Adds a glow 5 units above the base that expires at the boost end time converted to real
	 * time; a building without a view is skipped.
	 */
	public void addBuildingEffect(Building building) {
		ParticleLayer view = building.getView();
		if (view != null) {
			view.addEffect(boostGlowPool.obtain(), 0.0f, 5.0f, 0.0f, GameClock.toRealTime(building.getBoostEndTime()));
		}
	}

	/**
	 * Resolves model, texture and ground names from BuildingStats for the world's theme, type and
	 * level; walls get no ground texture. In single-player attacks the builder shop is swapped for
	 * an orc barracks with a flag; the DEFAULT theme also replaces the ground and the CHARRED
	 * theme keeps the one from the stats.
	 */
	public void createBuildingActor(Building building, Skin smallSkin, Skin largeSkin, Group container,
			ActionMode pvpType, BaseGameplayScreen view, LoadMode loadMode) {
		ObstacleVariant variant = ObstacleVariant.DEFAULT;
		if (building.getWorld() != null) {
			variant = building.getWorld().getVisualTheme();
		}

		String[] modelNames1 = BuildingStats.getIconName(variant, building.getType(), building.getLevel()).split(",");
		String[] modelNames2 = BuildingStats.getTextureName(variant, building.getType(), building.getLevel()).split(",");
		String groundTextureName = null;
		if (building.getType() != BuildingType.WALL) {
			groundTextureName = BuildingStats.getGroundTexture(variant, building.getType(), building.getLevel());
		}
		switch (building.getType()) {
		
		case BUILDER_SHOP: {
			if (pvpType == ActionMode.SINGLE_PLAYER_ATTACK) {
				modelNames1 = new String[] { "buildings/Barracks_Orc.sm", "buildings/Orc_Hut_Flag.kan" };
				switch (variant) {
				case DEFAULT:

					modelNames2 = new String[] { "buildings/Barracks_Orc.etcx", "buildings/Warcamp_Level5.etcx" };
					groundTextureName = "buildings/Barracks_Ground.cim";

					break;
				case CHARRED:
					modelNames2 = new String[] { "buildings/Barracks_Dragon.etcx", "buildings/Warcamp_Level10.etcx" };
					break;
				default:
					break;
				
				}
			}
			break;
		}
		default:
			break;
		
		}
		
		// In ATTACK mode a building that is being built or upgraded gets a construction fence as
		// its last model and texture; for example size 4 adds Construct_Fence_4x4.sm with
		// Construct_Fence.etcx. For other sizes the longer arrays are dropped and the original
		// lists are used.
		if (pvpType == ActionMode.ATTACK && (building.getBuildEndTime() > 0 || building.getUpgradeEndTime() > 0)) {
			String[] newModelNames1 = new String[modelNames1.length + 1];
			String[] newModelNames2 = new String[modelNames2.length + 1];

			System.arraycopy(modelNames1, 0, newModelNames1, 0, modelNames1.length);
			System.arraycopy(modelNames2, 0, newModelNames2, 0, modelNames2.length);

			// only sizes 3 to 5 have a construction fence model
			if (building.getSize() >= 3 && building.getSize() <= 5) {
				String fenceModel = "buildings/Construct_Fence_" + building.getSize() + "x" + building.getSize() + ".sm";
				newModelNames1[newModelNames1.length - 1] = fenceModel;
				newModelNames2[newModelNames2.length - 1] = "buildings/Construct_Fence.etcx";

				modelNames1 = newModelNames1;
				modelNames2 = newModelNames2;
			}
		}
		loadBuildingModels(building, smallSkin, largeSkin, container, pvpType, modelNames1, modelNames2, groundTextureName, view,
				loadMode);
	}

	/**
	 * Hot oil traps get a magma effect placed 2 units below the top of their first model's
	 * bounding box; the box is borrowed from VectorPool and returned right after use.
	 */
	public void createTrap(Trap trap, LoadMode loadMode) {
		String[] modelNames1 = TrapStats.getModel(trap.getType(), trap.getLevel()).split(",");
		String[] modelNames2 = TrapStats.getTexture(trap.getType(), trap.getLevel()).split(",");
		Array<ModelInstance> models = loadModels(modelNames1, modelNames2, loadMode);
		if (loadMode != LoadMode.LOAD_ONLY) {
			CompositeView trapView = new CompositeView(models);
			trap.setView(trapView);
			switch (trap.getType()) {
			case HOT_OIL:
				if (trapView instanceof CompositeView) {
					PooledEffect effect = magmaPool.obtain();
					ModelInstance model = (ModelInstance) trapView.getModels().get(0);
					BoundingBox box = VectorPool.obtainBoundingBox();
					model.model.calculateBoundingBox(box);
					trapView.addEffect(effect, 0.0f, box.getDimensions().y - 2.0f, 0.0f);
					VectorPool.free(box);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Only trap types with both an affected model and an affected texture get a decoration. It is
	 * placed at the target's position and stored on the trap under the target's object id, so each
	 * target keeps one decoration.
	 */
	public void createTrapTargetView(Trap trap, TimedEntity target, LoadMode loadMode) {
		String modelNames = TrapStats.getAffectedModel(trap.getType(), trap.getLevel());
		String texNames = TrapStats.getAffectedTexture(trap.getType(), trap.getLevel());
		if (modelNames != null && texNames != null) {
			Array<ModelInstance> models = loadModels(modelNames.split(","), texNames.split(","), loadMode);
			if (loadMode != LoadMode.LOAD_ONLY) {
				CompositeView decor = new CompositeView(models);
				decor.setPosition(target.getPosition());
				trap.putView(target.getObjectId(), decor);
			}
		}
	}

	/**
	 * Loads the obstacle model and texture plus an optional ground base, which is skipped when the
	 * ground texture name is empty. A view is built only outside LOAD_ONLY and only when both
	 * models loaded, and on charred maps some obstacles are also set on fire.
	 */
	public void createObstacleView(Obstacle obstacle, Skin smallSkin, Skin largeSkin, Group container, LoadMode loadMode,
			ObstacleVariant variant) {
		Model model = loadModel("models/" + ObstacleStats.getModel(variant, obstacle.getType()), loadMode);
		Model ground = loadModel("models/Base.sm", loadMode);
		String groundTextureName = ObstacleStats.getGroundTexture(variant, obstacle.getType());

		if (loadMode != LoadMode.NO_LOAD) {
			TextureParameter param = new TextureParameter();
			param.genMipMaps = true;
			param.magFilter = TextureFilter.Linear;
			param.minFilter = TextureFilter.MipMapLinearLinear;

			assets.load("models/" + ObstacleStats.getTexture(variant, obstacle.getType()), Texture.class, param);
			if (groundTextureName.length() > 0) {
				assets.load("models/" + groundTextureName, Texture.class, param);
			}

			if (loadMode == LoadMode.FULL) {
				this.assets.finishLoading();
			}
		}

		if (loadMode != LoadMode.LOAD_ONLY && model != null && ground != null) {
			ModelInstance obstacleModel = new ModelInstance(model);
			obstacleModel.materials.get(0).set(TextureAttribute.createDiffuse(
					assets.get("models/" + ObstacleStats.getTexture(variant, obstacle.getType()), Texture.class)));

			ModelInstance groundModel = null;
			// Without a ground texture the view is built with a null ground instance.
			if (groundTextureName.length() > 0) {
				groundModel = new ModelInstance(ground);
				groundModel.materials.get(0).set(TextureAttribute.createDiffuse(
						assets.get("models/" + ObstacleStats.getGroundTexture(variant, obstacle.getType()), Texture.class)));
				groundModel.materials.get(0).set(new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA));
				groundModel.materials.get(0).set(FloatAttribute.createAlphaTest(0.5f));
			}

			// Foliage and fire holes need alpha cutout so their transparent texture areas are
			// discarded instead of drawn as solid.
			switch (obstacle.getType()) {
			case BUSH:
			case TREE_1:
			case TREE_2:
			case TREE_3:
			case FIRE_HOLE:
				obstacleModel.materials.get(0).set(new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA));
				obstacleModel.materials.get(0).set(FloatAttribute.createAlphaTest(0.5f));
				break;
			default:
				break;
			}

			ObstacleView obstacleView = new ObstacleView(obstacleModel, groundModel, smallSkin, largeSkin, container);
			((GameObject) obstacle).setView(obstacleView);

			if (variant == ObstacleVariant.CHARRED) {
				boolean onFire = false;
				switch (obstacle.getType()) {
				case FIRE_HOLE:
				case RUBBLE_2X2:
				case RUBBLE_3X3:
					onFire = true;
					// nextInt(360) yields 0..359, so each burning fire hole or rubble pile faces a
					// random direction.
					obstacle.setAngle(random.nextInt(360));
					break;
				default:
					// a quarter of the other burnable obstacles catch fire on charred maps
					if (ObstacleStats.isPassable(obstacle.getType()) && obstacle.getType() != ObstacleType.BUSH) {
						onFire = random.nextFloat() < 0.25f;
					}
					break;
				}

				// The fire sits at half the height of the view's bounds; 3x3 rubble uses the large
				// fire and every other burning obstacle the normal one.
				if (onFire) {
					BoundingBox box = VectorPool.obtainBoundingBox();
					obstacleView.calcBounds(box);
					switch (obstacle.getType()) {
					case RUBBLE_3X3:
						obstacleView.addEffect(fireLargePool.obtain(), 0.0f, box.getDimensions().y / 2.0f, 0.0f);
						break;
					default:
						obstacleView.addEffect(firePool.obtain(), 0.0f, box.getDimensions().y / 2.0f, 0.0f);
						break;
					}
					VectorPool.free(box);
				}
			}
		}
	}

	/**
	 * An obstacle without a world is drawn with the DEFAULT theme.
	 */
	public void createObstacle(Obstacle obstacle, Skin smallSkin, Skin largeSkin, Group container, LoadMode loadMode) {
		ObstacleVariant variant = ObstacleVariant.DEFAULT;
		if (obstacle.getWorld() != null) {
			variant = obstacle.getWorld().getVisualTheme();
		}
		createObstacleView(obstacle, smallSkin, largeSkin, container, loadMode, variant);
	}

	/**
	 * Walls are lowered to ground level once their view exists; under LOAD_ONLY there is no view,
	 * so the elevation is not touched.
	 */
	public void createBuildingView(Building building, ActionMode pvpType, Skin smallSkin, Skin largeSkin,
			Group container, BaseGameplayScreen view, LoadMode loadMode) {
		createBuildingActor(building, smallSkin, largeSkin, container, pvpType, view, loadMode);

		if (loadMode != LoadMode.LOAD_ONLY && building.getType() == BuildingType.WALL) {
			building.setElevation(0.0F);
		}
	}

	/**
	 * Builds the connector piece between wall segments for the given level; the view is set only
	 * when the model was loaded.
	 */
	public void addWall(PlaceholderBuilding wall, int level, LoadMode loadMode) {
		Model model = loadModel("models/" + WallStats.getConnectorModel(level), loadMode);

		if (loadMode != LoadMode.NO_LOAD) {
			TextureParameter param = new TextureParameter();
			param.genMipMaps = true;
			param.magFilter = TextureFilter.Linear;
			param.minFilter = TextureFilter.MipMapLinearLinear;

			this.assets.load("models/" + WallStats.getConnectorTexture(level), Texture.class, param);


			if (loadMode == LoadMode.FULL) {
				this.assets.finishLoading();
			}
		}

		if (loadMode != LoadMode.LOAD_ONLY) {
			
			if (model != null) {
				ModelInstance wallModel = new ModelInstance(model);
				Texture tex = (Texture) this.assets.get("models/" + WallStats.getConnectorTexture(level));
				(wallModel.materials.get(0)).set(TextureAttribute.createDiffuse(tex));

				wall.setView(new CompositeView(wallModel));
			}
				
		}

	}

	/**
	 * Particle projectiles get a InfiniteBoundsEffect and no model. Every other projectile is loaded with
	 * FULL, which blocks until its model and texture are ready.
	 */
	public void addProjectile(Missile projectile, int level) {
		ProjectileType type = projectile.getType();
		switch (type) {

		case WIZARD_SPELL: {
			// Each particle projectile gets an InfiniteBoundsEffect view before its effects are
			// added; DRAGON_FIRE stacks a ball and a trail, and DRUID_VINE gets an empty view.
			InfiniteBoundsEffect pev = new InfiniteBoundsEffect();
			projectile.setView(pev);
			PooledEffect tailEffect = wizballTailPool.obtain();
			pev.addEffect(tailEffect);
			break;
		}
		case HEALER_SPELL: {
			InfiniteBoundsEffect pev = new InfiniteBoundsEffect();
			projectile.setView(pev);
			PooledEffect tailEffect = healProjectilePool.obtain();
			pev.addEffect(tailEffect);
			break;
		}
		case DRAGON_FIRE: {
			InfiniteBoundsEffect pev = new InfiniteBoundsEffect();
			projectile.setView(pev);
			PooledEffect ball = fireballBallPool.obtain();
			pev.addEffect(ball);
			PooledEffect trail = fireballTrailPool.obtain();
			pev.addEffect(trail);
			break;
		}
		case SHOCKWAVE: {
			InfiniteBoundsEffect pev = new InfiniteBoundsEffect();
			projectile.setView(pev);
			PooledEffect ball = stoneGolemProjectilePool.obtain();
			pev.addEffect(ball);
			break;
		}
		
		case DRUID_VINE: {
			InfiniteBoundsEffect pev = new InfiniteBoundsEffect();
			projectile.setView(pev);
			break;
		}

		default: {
			// With level 2, for example, a path such as x#.sm becomes x2.sm.
			String modelPath = ProjectileStats.getModel(type);
			// '#' in the model path stands for the level
			if (modelPath.contains("#")) {
				modelPath = modelPath.replace("#", Integer.toString(level));
			}
			// Model projectiles always load with FULL, so the calling thread blocks until the
			// model is ready.
			Model rend = loadModel("models/" + modelPath, LoadMode.FULL);
			ModelInstance model = new ModelInstance(rend);
			TextureParameter param = new TextureParameter();
			param.genMipMaps = true;
			param.magFilter = TextureFilter.Linear;
			param.minFilter = TextureFilter.MipMapLinearLinear;

			this.assets.load("models/" + ProjectileStats.getTexture(type), Texture.class, param);

			// Blocks again so that the texture queued just above can be fetched at once.
			this.assets.finishLoading();
			String textureFile = ProjectileStats.getTexture(type);
			Texture tex = (Texture) this.assets.get("models/" + textureFile);
			(model.materials.get(0)).set(TextureAttribute.createDiffuse(tex));

			// Arrows get alpha cutout with culling turned off, so both faces of the flat fletching
			// are drawn.
			switch (type) {
			case ARCHER_ARROW:
			case BALLISTA_ARROW:
			case ARCHER_ARROW_HIGH:
				(model.materials.get(0)).set(new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA));
				(model.materials.get(0)).set(IntAttribute.createCullFace(0));
				(model.materials.get(0)).set(FloatAttribute.createAlphaTest(0.5f));
				break;
			
			default:
				break;
			
			}

			CompositeView projView = new CompositeView(model);
			// Archer arrows are scaled by 1.5, and wizard rockets get a firework trail that moves
			// with the model.
			switch (type) {
			case ARCHER_ARROW:
				projView.setUniformScale(1.5f);
				break;
			case TREBUCHET_STONE:
				projView.setUniformScale(1.0f);
				break;
			case WIZARD_ROCKET: {
				PooledEffect trail = fireworkTrailPool.obtain();
				projView.addEffect(trail);		
				break;
			}
			default:
				break;
			}
			projectile.setView(projView);
			break;
		}
		}
		
	}

	/**
	 * Puts a magma effect on top of the first model's bounding box. The quarry's effect is offset
	 * by -2 on x and z, while the pit's is centred and skipped when there are no models. Views
	 * that are not CompositeView get nothing.
	 */
	public void addMiningEffect(Building building) {
		switch (building.getType()) {
		
		case IRON_QUARRY: {
			ParticleLayer view = building.getView();
			if (view instanceof CompositeView) {
				CompositeView multiGroupView = (CompositeView) view;
				PooledEffect effect = magmaPool.obtain();
				Array<ModelInstance> models = multiGroupView.getModels();
				ModelInstance model = models.get(0);
				BoundingBox box = VectorPool.obtainBoundingBox();
				model.model.calculateBoundingBox(box);
				view.addEffect(effect, -2.0f, box.getDimensions().y, -2.0f);

				VectorPool.free(box);
			}
			break;
		}
		case IRON_PIT: {
			ParticleLayer view = building.getView();
			if (view instanceof CompositeView) {
				CompositeView multiGroupView = (CompositeView) view;
				PooledEffect effect = magmaPool.obtain();
				Array<ModelInstance> models = multiGroupView.getModels();
				if (models != null && models.size > 0) {
					ModelInstance model = models.get(0);
					BoundingBox box = VectorPool.obtainBoundingBox();
					model.model.calculateBoundingBox(box);
					view.addEffect(effect, 0.0f, box.getDimensions().y, 0.0f);
					VectorPool.free(box);
				}
			}
			break;
		}
		default:
			break;
		
		}

	}

	/**
	 * For quarries and pits this calls clearEffects on the view, so it acts on the whole effect
	 * layer rather than only the mining effect.
	 */
	public void stopMiningEffect(Building building) {
		switch (building.getType()) {
		
		case IRON_QUARRY:
		case IRON_PIT:
			ParticleLayer view = building.getView();
			if (view != null) {
				view.clearEffects();
			}
			break;
		default:
			break;
		
		}
	}

	/**
	 * Capacity comes from the building stats and the amount from the production model, but for a
	 * PlayerMap with storage info both include the extra capacity and stock. For example 450 of
	 * 1000 gives 0.45, which plays fill_mid. A zero capacity makes the ratio NaN or infinite, and
	 * since every comparison is then false, it plays fill_full.
	 */
	public void updateFillLevel(Building building) {
		float maxLevel = BuildingStats.getCapacity(building.getType(), building.getLevel());
		float currentLevel = ResourceProduction.getProducedAmount(building, game.getCityState(), GameClock.toGameTime(System.currentTimeMillis()));
		World buildingData = building.getWorld();
		if (buildingData instanceof PlayerMap) {
			StorageInfo caps = ((PlayerMap) buildingData).getStorageInfo(building);
			if (caps != null) {
				maxLevel = caps.capacity + caps.extraCapacity;
				currentLevel = caps.stored + caps.extraStored;
			}
		}

		float fillLevel = currentLevel / maxLevel;

		// Existing effects are cleared first so that re-adding the mining effect never stacks a
		// second one.
		stopMiningEffect(building);
		ParticleLayer view = building.getView();
		if (view != null) {

			if (fillLevel < .15f) {
				view.onEvent(AnimationType.fill_empty);
			} else {
				if (fillLevel < .40f) {
					view.onEvent(AnimationType.fill_empty_mid);
				} else if (fillLevel < .60f) {
					view.onEvent(AnimationType.fill_mid);
				} else if (fillLevel < .80f) {
					view.onEvent(AnimationType.fill_mid_full);
				} else {
					view.onEvent(AnimationType.fill_full);
				}

				// The mining effect is re-added only from 0.15 upward, so a nearly empty storage
				// shows no effect.
				addMiningEffect(building);
			}

		}
	}

	/**
	 * The mode comes from the screen, not from the ActionMode the view was built with, so a visit
	 * callback depends on the screen reporting VISIT.
	 */
	public void addBuildingListener(Building building, BaseGameplayScreen view) {
		// In visit mode, every building view gets the visit listener. Otherwise only the five
		// building types listed get a type-specific listener. Views that are not BuildingOverlay get
		// none.
		if (view.getGameMode() == ActionMode.VISIT) {
			ParticleLayer buildingImage = building.getView();
			if (buildingImage instanceof BuildingOverlay) {
				((BuildingOverlay) buildingImage).setCallback(new ActivateBuildingTask(this, view, building));
			}
		} else {
			switch (building.getType()) {
			
			case IRON_QUARRY: {
				ParticleLayer view2 = building.getView();
				if (view2 instanceof BuildingOverlay) {
					((BuildingOverlay) view2).setCallback(new SyncBuildingTask(this, building));
				}
				break;
			}
			case GOLD_MINE: {
				ParticleLayer view2 = building.getView();
				if (view2 instanceof BuildingOverlay) {
					((BuildingOverlay) view2).setCallback(new RefreshBuildingTask(this, building));
				}
				break;

			}
			case BARRACKS: {
				ParticleLayer view2 = building.getView();
				if (view2 instanceof BuildingOverlay) {
					((BuildingOverlay) view2).setCallback(new TrainBuildingTask(this, view, building));
				}
				break;
			}
			case TRAINING_GROUNDS: {
				ParticleLayer view2 = building.getView();
				if (view2 instanceof BuildingOverlay) {
					((BuildingOverlay) view2).setCallback(new ResearchBuildingTask(this, view, building));
				}
				break;
			}
			case TOWN_CENTER:
				ParticleLayer view2 = building.getView();
				if (view2 instanceof BuildingOverlay) {
					((BuildingOverlay) view2).setCallback(new CollectDiamondsTask(this, view, building));
				}
				break;
			
			
			default:
				break;
			}
		}
	}

	/**
	 * Always loads with FULL, so it blocks until the models and textures are ready; the two lists
	 * are paired by position as in loadModels.
	 */
	public CompositeView loadEffectModel(String modelNames, String texNames) {
		String[] modelNames1 = modelNames.split(",");
		String[] modelNames2 = texNames.split(",");
		Array<ModelInstance> models = loadModels(modelNames1, modelNames2, LoadMode.FULL);
		CompositeView eff = new CompositeView(models);
		return eff;
	}

	public CompositeView loadDruidDisableEffect() {
		return loadEffectModel("buffs/DruidDisable.kan", "buffs/DruidDisable.etcx");
	}

	/**
	 * Stretched to 1.2 on y only, so the vine is drawn taller without getting wider.
	 */
	public CompositeView loadDruidVineEffect() {
		CompositeView decor = loadEffectModel(ProjectileStats.getModel(ProjectileType.DRUID_VINE), ProjectileStats.getTexture(ProjectileType.DRUID_VINE));
        decor.setScale(1.0F, 1.2F, 1.0F);
        return decor;
	}
	
	/**
	 * The returned view is placed at the start point but is not attached to any entity.
	 */
	public CompositeView loadShockwaveEffect(Vector3 start) {
		CompositeView decor = loadEffectModel(ProjectileStats.getModel(ProjectileType.SHOCKWAVE), ProjectileStats.getTexture(ProjectileType.SHOCKWAVE));
		decor.setPosition(start);
		return decor;
	}

	/**
	 * Rotated to face from start to end and placed at start. The z scale is 1 plus the distance,
	 * so a bolt from (0,0,0) to (0,0,10) is scaled by 11 along z.
	 */
	public CompositeView loadLightningEffect(Vector3 start, Vector3 end) {
		CompositeView decor = loadEffectModel(ProjectileStats.getModel(ProjectileType.LIGHTNING_FIRE), ProjectileStats.getTexture(ProjectileType.LIGHTNING_FIRE));
        Vector3 angles = VectorMath.directionAngles(start, end);
        decor.setRotation(angles.x, angles.y, angles.z);
        decor.setPosition(start.x, start.y, start.z);
        // stretch the bolt along its length to reach the end point
        decor.setScale(1.0F, 1.0F, 1.0F + start.dst(end));
        return decor;
	}	
	
	/**
	 * Exposes the pools to callers that obtain effects themselves; like the fields, they are null
	 * until loadParticleEffects has run.
	 */
	public ParticleEffectPool getStoneGolemProjectilePool() {
		return stoneGolemProjectilePool;
	}

	public ParticleEffectPool getDemonTrailPool() {
		return demonTrailPool;
	}

	/**
	 * Only CHARRED has its own grass tiles; every other theme uses the default tiles.
	 */
	public String getGroundTexturePath(ObstacleVariant variant) {
		String path;
		switch (variant) {
		case CHARRED:
			path = "textures/Grass_Tiles_Charred.etcx";
			break;
		default:
			path = "textures/Grass_Tiles.etcx";
			break;
		}
		return path;
	}

	/**
	 * Repeat wrapping on both axes lets one tile texture cover the whole map, and finishLoading
	 * blocks until it can be returned.
	 */
	public Texture loadGroundTexture(ObstacleVariant variant) {
		String path = getGroundTexturePath(variant);
		TextureParameter param = new TextureParameter();
		param.genMipMaps = true;
		param.magFilter = TextureFilter.Linear;
		param.minFilter = TextureFilter.MipMapLinearLinear;
		param.wrapU = TextureWrap.Repeat;
		param.wrapV = TextureWrap.Repeat;
		assets.load(path, Texture.class, param);
		assets.finishLoading();
		return assets.get(path, Texture.class);
	}
}
