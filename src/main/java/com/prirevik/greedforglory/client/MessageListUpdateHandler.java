/*
 * Replaces the client's achievement list with the received entries, removes some entries by type,
 * then refreshes the achievement badges. It does not post to the render thread; all of this
 * happens on the thread that calls onMessage.
 */
package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.dc.game.economy.PackageResolver;
import com.prirevik.greedforglory.battlelog.Achievement;
import com.prirevik.greedforglory.battlelog.Achievements;
import com.prirevik.greedforglory.dc.billing.AppConfig;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

import java.util.Iterator;

class MessageListUpdateHandler implements MessageListener<Achievements> {

	MessageListUpdateHandler(CityBuilder cb) {
		client = cb;
	}

	@Override
	public void onMessage(Connection connection, Achievements achievements) {
		client.achievements = achievements.entries;
		// The received list itself becomes client.achievements, so the iterator's remove edits the
		// client's list in place.
		final Iterator<Achievement> achIt = client.achievements.iterator();
		while (achIt.hasNext()) {
			final Achievement ach = achIt.next();
			switch (ach.type) {
				case RATE_CITY_OF_DRAGONS:
					// The rate entry for the other game is kept only when that game's package,
					// looked up by key, is installed.
					if (!client.isAppInstalled(PackageResolver.lookupPackage("cityOfDragons"))) {
						achIt.remove();
					}
					break;
				case GOOGLE_PLUS_RECOMMEND:
				case RATE_APP:
					// Only under the BOOSTER market are these two entry types removed, and then
					// only when this game's own package is not installed.
					if (AppConfig.CURRENT_MARKET == Market.BOOSTER && !client.isAppInstalled("com.prirevik.greedforglory")) {
						achIt.remove();
					}
					break;
				default:
			}
		}
		client.updateAchievementBadges();
	}
	
	final CityBuilder client;
	
}
