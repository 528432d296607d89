/*
 * Checks that GameSettings reads the install referrer saved in cbPrefs and reports the app
 * version. Gdx.app is a proxy whose every call answers AndroidPreferences over the shared
 * preferences named by its first argument. A preferences lookup by name therefore reads the same
 * Android store the test writes. noGame clears the static after the test.
 */
package com.prirevik.greedforglory.client;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidPreferences;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameSettingsTest {

    @After
    public void noGame() {
        Gdx.app = null;
    }

    @Test
    public void sessionReadsTheDeviceAndTheSavedReferrer() {
        final Application app = RuntimeEnvironment.getApplication();
        // the game's preferences as the Android backend serves them
        Gdx.app = (com.badlogic.gdx.Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {com.badlogic.gdx.Application.class},
                (proxy, method, args) -> new AndroidPreferences(app.getSharedPreferences((String) args[0], 0)));
        // commit writes synchronously, so the value is stored before GameSettings is created and
        // reads it.
        app.getSharedPreferences("cbPrefs", 0).edit().putString("INSTALL_REFERRER", "spring|google|none|none").commit();

        GameSettings settings = new GameSettings(app);
        settings.collectConnectivity(app);
        assertEquals("spring|google|none|none", settings.getInstallSource());
        assertEquals("1.0", settings.getAppVersion());
    }
}
