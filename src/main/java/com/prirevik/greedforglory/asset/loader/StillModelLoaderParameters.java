package com.prirevik.greedforglory.asset.loader;

import b.a.d_2;

import com.badlogic.gdx.assets.AssetLoaderParameters;

/**
 * Carries no options; it exists only to type the loader's parameter.
 */
public class StillModelLoaderParameters extends AssetLoaderParameters<d_2> {
}
