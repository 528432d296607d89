/*
 * Builds static 3D scenery as arrays of ModelInstances, plus a flat ground mesh, loading every
 * asset synchronously through a libGDX AssetManager. Each public load method describes its scene
 * as a ModelSpec array that pairs a model path with a texture path and material flags, then hands
 * it to loadSpecs. loadSpecs loads each model, loads all textures in one batch, and then applies
 * texture, optional blending and optional alpha test to each instance's first material.
 * loadFieldTiles runs this four times and rotates each copy into its own quadrant;
 * createGroundMesh builds its quad without any asset.
 */
package com.prirevik.greedforglory.dc.support;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.client.GdxLog;
import com.prirevik.greedforglory.dc.effects.AnimationClip;
import com.prirevik.greedforglory.dc.effects.KanAsset;
import com.prirevik.greedforglory.dc.support.language.Language;

public class EnvModelLoader {

	private static final String tag = EnvModelLoader.class.toString();

	/**
	 * Queues the model, blocks until the manager's whole queue is done, then fetches it, so any
	 * assets queued earlier also finish loading here.
	 */
	private static Model loadModel(AssetManager am, String specPath) {
		am.load(specPath, Model.class);
		am.finishLoading();
		return am.get(specPath, Model.class);
	}

	/**
	 * Same blocking load, for a KanAsset that loadSpecs wraps in an AnimationClip.
	 */
	private static KanAsset loadKanimation(AssetManager am, String specPath) {
		am.load(specPath, KanAsset.class);
		am.finishLoading();
		return am.get(specPath, KanAsset.class);
	}

	/**
	 * Returns one ModelInstance per spec, in spec order. Every spec path must end in .sm or .kan. The
	 * texture loop pairs models.get(i) with specs[i], so an entry that is only logged would shift
	 * every later pairing.
	 */
	private static Array<ModelInstance> loadSpecs(AssetManager am, ModelSpec[] specs) {
		Array<ModelInstance> models = new Array<ModelInstance>();
		for (int i = 0; i < specs.length; i++) {
			String spec = specs[i].specPath;
			// The extension alone picks the loader; AnimationClip must itself be a ModelInstance
			// to be added to this Array.
			if (spec.endsWith(".sm")) {
				models.add(new ModelInstance(loadModel(am, spec)));
			} else if (spec.endsWith(".kan")) {
				models.add(new AnimationClip(loadKanimation(am, spec)));
			} else {
				GdxLog.error(tag, "Unsupported extension found for path: " + spec);
			}
		}
		// Both parameter sets build mipmaps with linear magnification and trilinear minification;
		// they differ only in that wrapFilter repeats along U and V, and repeatWrap chooses
		// between them.
		TextureParameter filter = new TextureParameter();
		filter.genMipMaps = true;
		filter.magFilter = TextureFilter.Linear;
		filter.minFilter = TextureFilter.MipMapLinearLinear;
		
		TextureParameter wrapFilter = new TextureParameter();
		wrapFilter.genMipMaps = true;
		wrapFilter.magFilter = TextureFilter.Linear;
		wrapFilter.minFilter = TextureFilter.MipMapLinearLinear;
		wrapFilter.wrapU = TextureWrap.Repeat;
		wrapFilter.wrapV = TextureWrap.Repeat;
		// All textures are queued before the single finishLoading below, so they load as one batch
		// rather than blocking once per texture.
		for (ModelSpec env : specs) {
			if (env.repeatWrap) {
				am.load(env.texturePath, Texture.class, wrapFilter);
			} else {
				am.load(env.texturePath, Texture.class, filter);
			}
		}
		am.finishLoading();
		for (int i = 0; i < specs.length; i++) {
			ModelSpec env = specs[i];
			// Specs that name the same texture path get the same Texture object back, so those
			// instances share it.
			Texture texture = am.get(env.texturePath);
			TextureAttribute atlasRegion = TextureAttribute.createDiffuse(texture);
			// Only the first material of each instance is changed; set replaces any diffuse
			// texture attribute the model already carried.
			models.get(i).materials.get(0).set(atlasRegion);
			if (env.blended) {
				// Standard alpha blending: the source is weighted by its alpha, the destination by
				// one minus that alpha.
				models.get(i).materials.get(0).set(new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA));
			}
			// The -1f entries add no alpha-test attribute; 0.1f or 0.5f become the cutoff
			// threshold.
			if (env.alphaTest >= 0) {
				models.get(i).materials.get(0).set(FloatAttribute.createAlphaTest(env.alphaTest));
			}
		}
		return models;
	}

	public static Array<ModelInstance> loadRoads(AssetManager am) {
		Array<ModelInstance> arena = new Array<ModelInstance>();
		ModelSpec[] env = new ModelSpec[] {
			new ModelSpec("models/env/Roads.sm", "models/env/Roads.cim", true, 0.1f, true),
			new ModelSpec("models/env/Corners.sm", "models/env/Corners.cim", true, 0.5f, false),
		};
		// Copies loadSpecs' result into a new Array holding the same instances.
		arena.addAll(loadSpecs(am, env));
		return arena;
	}

	public static Array<ModelInstance> loadTransitions(GameAssetManager am) {
		Array<ModelInstance> arena = new Array<ModelInstance>();
		ModelSpec[] env = new ModelSpec[] {
			new ModelSpec("models/env/transition/Transition_Ground.sm", "models/env/Ground.etcx", false, -1f, true),
			new ModelSpec("models/env/transition/Transition_Path.sm", "models/env/Roads.cim", true, 0.1f, true),
			new ModelSpec("models/env/transition/Transition_Dirt_Patch.sm", "models/env/Forest_Patch_Dirt.cim", true, 0.1f, false),
			new ModelSpec("models/env/transition/Transition_Grass_Patch.sm", "models/env/Forest_Patch_Grass.cim", true, 0.1f, false),
			new ModelSpec("models/env/transition/Transition_Trees.sm", "models/obstacles/Tree.cim", true, 0.5f, false),
			new ModelSpec("models/env/transition/Transition_Trees_2.sm", "models/obstacles/Tree.cim", true, 0.5f, false),
		};
		arena.addAll(loadSpecs(am, env));
		return arena;
	}

    /**
     * Builds the fifth crossroads entry: multiplayer uses the Crossroads_Choose mesh and single
     * player uses Crossroads_Loading, and the locale changes only the texture path.
     */
    private static ModelSpec crossroadsSpec(boolean multiplayer, Language locale) {
        String texturePath = null;

        if (multiplayer) {
            // FRENCH, GERMAN and SPANISH append an underscore and locale.getCode() to the texture
            // name, and every other language uses the base name; for example, multiplayer with
            // GERMAN yields Crossroads_Choose_ plus the code plus .cim. A null locale makes the
            // switch throw NullPointerException.
            switch (locale) {
                case FRENCH:
                case GERMAN:
                case SPANISH:
                    texturePath = "models/env/transition/Crossroads_Choose_" + locale.getCode();
                    break;
                default:
                    texturePath = "models/env/transition/Crossroads_Choose";
                    break;
            }
            return new ModelSpec("models/env/transition/Crossroads_Choose.sm", texturePath + ".cim", true, 0.1f, false);
        } else {

            switch (locale) {
                case FRENCH:
                case GERMAN:
                case SPANISH:
                    texturePath = "models/env/transition/Crossroads_Loading_" + locale.getCode();
                    break;
                default:
                    texturePath = "models/env/transition/Crossroads_Loading";
                    break;
            }

            return new ModelSpec("models/env/transition/Crossroads_Loading.sm", texturePath + ".cim", true, 0.1f, false);
        }
    }

	/**
	 * The localized sign sits fifth in the list. The last entry is a .kan file, so it becomes an
	 * AnimationClip rather than a plain ModelInstance.
	 */
	public static Array<ModelInstance> loadCrossroads(GameAssetManager am, boolean multiplayer, Language locale) {
		Array<ModelInstance> arena = new Array<ModelInstance>();
		// Ground, Roads, Tree and patch textures repeat paths used by the field and transition
		// specs, so while those remain loaded the manager returns the existing files.
		ModelSpec[] env = new ModelSpec[] {
			new ModelSpec("models/env/transition/Crossroads_Ground.sm", "models/env/Ground.etcx", false, -1f, true),
			new ModelSpec("models/env/transition/Crossroads_Paths.sm", "models/env/Roads.cim", true, 0.1f, true),
			new ModelSpec("models/env/transition/Crossroads_Path_Middle.sm", "models/env/transition/Crossroads_Path_Middle.cim", true, 0.5f, false),
			new ModelSpec("models/env/transition/Crossroads_Sign.sm", "models/env/transition/Crossroads_Sign.etcx", false, -1f, false),
            crossroadsSpec(multiplayer, locale),
			new ModelSpec("models/env/transition/Crossroads_Bushes.sm", "models/obstacles/Shrub.cim", true, 0.5f, false),
			new ModelSpec("models/env/transition/Crossroads_Rocks.sm", "models/env/rocky/Rocks2.etcx", false, -1f, false),
			new ModelSpec("models/env/transition/Crossroads_Dirt_Patch.sm", "models/env/Forest_Patch_Dirt.cim", true, 0.1f, false),
			new ModelSpec("models/env/transition/Crossroads_Grass_Patch.sm", "models/env/Forest_Patch_Grass.cim", true, 0.1f, false),
			new ModelSpec("models/env/transition/Crossroads_Grass.sm", "models/env/transition/Crossroads_Grass.cim", true, 0.5f, false),
			new ModelSpec("models/env/transition/Crossroads_Well.sm", "models/env/transition/Crossroads_Well.etcx", false, -1f, false),
			new ModelSpec("models/env/transition/Crossroads_Trees.sm", "models/obstacles/Tree.cim", true, 0.5f, false),
			new ModelSpec("models/env/transition/Crossroads_Flag.kan", "models/buildings/Warcamp_Level1.etcx", false, -1f, false),
		};
		arena.addAll(loadSpecs(am, env));
		return arena;
	}

	public static Array<ModelInstance> loadFieldTiles(AssetManager am) {

		Array<ModelInstance> arena = new Array<ModelInstance>();
		// Forest quadrant: ground, dirt, grass and lake patches, rocks and trees, six instances
		// per pass.
		ModelSpec[] forestSpecs = new ModelSpec[] {
			new ModelSpec("models/env/Ground.sm", "models/env/Ground.etcx", false, -1f, true),
			new ModelSpec("models/env/Forest_Patch_Dirt.sm", "models/env/Forest_Patch_Dirt.cim", true, 0.1f, false),
			new ModelSpec("models/env/Forest_Patch_Grass.sm", "models/env/Forest_Patch_Grass.cim", true, 0.1f, false),
			new ModelSpec("models/env/Forest_Patch_Lake.sm", "models/env/Forest_Patch_Lake.cim", true, 0.5f, false),
			new ModelSpec("models/env/Forest_Rocks.sm", "models/env/Forest_Rocks.etcx", false, -1f, false),
			new ModelSpec("models/env/Forest_Trees.sm", "models/obstacles/Tree.cim", true, 0.5f, false),
		};

		// Rocky quadrant: ground, three Mt meshes, two rock sets, two patches and trees, nine
		// instances per pass.
		ModelSpec[] rockySpecs = new ModelSpec[] {
			new ModelSpec("models/env/Ground.sm", "models/env/Ground.etcx", false, -1f, true),
			new ModelSpec("models/env/rocky/Mt1.sm", "models/env/rocky/Mt1.etcx", false, -1f, false),
			new ModelSpec("models/env/rocky/Mt2.sm", "models/env/rocky/Mt2.etcx", false, -1f, false),
			new ModelSpec("models/env/rocky/Mt3.sm", "models/env/rocky/Mt3.etcx", false, -1f, false),
			new ModelSpec("models/env/rocky/Rock_Trees.sm", "models/obstacles/Tree.cim", true, 0.5f, false),
			new ModelSpec("models/env/rocky/Rocks1.sm", "models/env/rocky/Rocks1.etcx", false, -1f, false),
			new ModelSpec("models/env/rocky/Rocks2.sm", "models/env/rocky/Rocks2.etcx", false, -1f, false),
			new ModelSpec("models/env/rocky/Rocks_Patch_1.sm", "models/env/rocky/Rocks_Patch_1.cim", true, 0.1f, false),
			new ModelSpec("models/env/rocky/Rocks_Patch_3.sm", "models/env/rocky/Rocks_Patch_3.cim", true, 0.1f, false),
		};

		Array<ModelInstance> models = null;
		// Each pass calls loadSpecs again, so every quadrant gets new ModelInstance objects and the
		// rotation below lands on that quadrant's refs only.
		for (int i = 0; i < 4; i++) {
			// Quadrant i turns by 90 * i degrees about Y; 0 and 180 get the rocky set and 90 and
			// 270 the forest set, giving 9 + 6 + 9 + 6 = 30 instances in arena.
			float angle = 90 * i;
			if (i % 2 == 0) {
				models = loadSpecs(am, rockySpecs);
			} else {
				models = loadSpecs(am, forestSpecs);
			}
			for (int j = 0; j < models.size; j++) {
				ModelInstance model = models.get(j);
				// Matrix4.rotate takes the angle in degrees about the given axis.
				model.transform.rotate(Vector3.Y, angle);
				model.transform.translate(0, 0, 0);
			}
			arena.addAll(models);
		}
		return arena;
	}

	/**
	 * Builds a static quad 210 units on a side, centred on the origin at y = -0.1, just below y =
	 * 0, with UVs above 1 so the texture repeats across it.
	 */
	public static Mesh createGroundMesh() {
		int centersX = 4;
		int centersZ = 4;
		float frustumSize = 105f;
		float tileSize = 5f;
		// 2 * 105 / 5 / 4 = 10.5 for both vTile and uTile, so UVs run from 0 to 10.5 across 210
		// units: one texture repeat every 20 units, which is tileSize 5 times 4 centres.
		float vTile = 2 * frustumSize / tileSize / centersX;
		float uTile = 2 * frustumSize / tileSize / centersZ;
		float minY = -0.1f;

		// x, y, z, u, v
		float[] vertices = new float[] { -frustumSize, minY, -frustumSize, 0, 0, -frustumSize, minY, frustumSize, 0, uTile, frustumSize, minY,
			frustumSize, vTile, uTile, frustumSize, minY, -frustumSize, vTile, 0 };

		// winding order
		short[] indices = new short[] { 0, 1, 2, 2, 3, 0 };

		// usages: position and texture coordinates
		Mesh m = new Mesh(true, 4, 6, new VertexAttribute(Usage.Position, 3, "a_position"), new VertexAttribute(Usage.TextureCoordinates, 2,
			"a_texCoord0"));
		m.setVertices(vertices);
		m.setIndices(indices);

		return m;
	}

}
