package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.KingdomBuilderApplied;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

/**
* This callback is caused by somebody using a kingdom builder on you.  We then throw up
* a popup telling you that they used a builder on you, and which building it was applied to.
*/
class KingdomBuilderMessageHandler implements MessageListener<KingdomBuilderApplied> {

	KingdomBuilderMessageHandler(CityBuilder cb) {
		client = cb;
	}

	@Override
	public void onMessage(Connection connection, KingdomBuilderApplied builderMessage) {
		// Deferred with postRunnable so the world and popup are touched on the libGDX render
		// thread; the task checks the screen again when it runs.
		Gdx.app.postRunnable(new KingdomBuilderAppliedTask(this, builderMessage));
	}

	final CityBuilder client;

}
