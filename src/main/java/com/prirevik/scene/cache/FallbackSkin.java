package com.prirevik.scene.cache;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Extends Skin by adding a default fallback drawable
 */
public class FallbackSkin extends Skin {

	public FallbackSkin(FileHandle skinFile) {
		super(skinFile);
	}
	
	/**
	 * Returns the drawable with the given name, casted to a {@link Drawable}, or the default fallback if it could not be found.
	 */
    public Drawable getDrawableOrDefault(String name, String fallback) {
		Drawable drawable;
		try {
			drawable = getDrawable(name);
		} catch (GdxRuntimeException dne) {
			drawable = getDrawable(fallback);
		}
		return drawable;
	}
	
}
