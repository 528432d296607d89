/*
 * Wraps a libGDX Array in a new ArrayIterable; any other Iterable is returned unchanged.
 */
package com.prirevik.greedforglory.dc.support;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Array.ArrayIterable;

public class Iterables {

	@SuppressWarnings("unchecked")
	public static <T> Iterable<T> toIterable(Iterable<T> in) {
		return in instanceof Array ? new ArrayIterable<T>((Array<T>) in) : in;
	}

}
