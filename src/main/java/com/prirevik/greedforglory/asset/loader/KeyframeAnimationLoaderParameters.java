/*
 * Loader parameters for a KanAsset, adding no options to the base class.
 */
package com.prirevik.greedforglory.asset.loader;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.prirevik.greedforglory.dc.effects.KanAsset;

public class KeyframeAnimationLoaderParameters extends AssetLoaderParameters<KanAsset> {
}
