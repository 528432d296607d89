/*
 * Loader parameters for a Model, with no options beyond the base class.
 */
package com.prirevik.greedforglory.asset.loader;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.graphics.g3d.Model;

public class StillModelLoaderParameters extends AssetLoaderParameters<Model> {
}
