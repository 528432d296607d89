package com.prirevik.greedforglory.client;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchBuildsTheGameWithItsHostsAndSession() {
        // no gdx natives under Robolectric; the GL surface needs EGL's natives, which Robolectric
        // lacks too, so the launch stops there, after the game is built with its hosts and session
        GdxNativesLoader.disableNativesLoading = true;
        ActivityController<MainActivity> launch = Robolectric.buildActivity(MainActivity.class);
        try {
            launch.create();
        } catch (UnsatisfiedLinkError noEgl) {
            assertTrue(noEgl.getMessage().contains("EGL"));
        }
        MainActivity activity = launch.get();
        CityBuilder game = activity.game;
        assertSame(activity.settings, game.getUserSession());
        assertSame(activity, game.getBrowserBridge());
        assertSame(activity, game.getPlatformBridge());
        assertSame(activity, game.getSocialBridge());
        assertSame(activity.store, game.getAppConfig());
        assertTrue(activity.store instanceof GoogleStore);
    }
}
