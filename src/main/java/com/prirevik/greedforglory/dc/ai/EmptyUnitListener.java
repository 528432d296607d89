/*
 * Implements BuildingListener with four empty callbacks, so a TimedEntity can hold a listener that
 * ignores creation, updates, pair changes and route changes.
 */
package com.prirevik.greedforglory.dc.ai;

import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;

final class EmptyUnitListener implements BuildingListener {

	@Override
	public void onPairChange(TimedEntity effect, Entity newPair) {

	}

	@Override
	public void onCreated(TimedEntity effect) {

	}

	@Override
	public void onUpdate(TimedEntity effect) {

	}

	@Override
	public void onRouteChange(TimedEntity effect, Entity route) {
		
	}

}
