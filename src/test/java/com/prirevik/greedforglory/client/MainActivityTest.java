/*
 * Tests MainActivity's launch and login under Robolectric, where gdx natives and EGL are missing.
 * One test lets create fail at the GL surface and then checks how the CityBuilder was wired.
 * NoEglActivity replaces initialize with Gdx parts set by hand so that onCreate runs through.
 * logIn uses it against a StandInServer on a loopback port to check login and push registration
 * over two starts. noGame clears the Gdx statics after each test, and the last test checks that
 * onActivityResult reaches the store.
 */
package com.prirevik.greedforglory.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.prirevik.greedforglory.dc.model.ServerClient;
import com.prirevik.standin.server.StandInServer;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static {
        // no gdx natives under Robolectric
        GdxNativesLoader.disableNativesLoading = true;
    }

    /**
     * MainActivity carried past initialize, which needs EGL: the backend's parts are set as initialize
     * sets them, with no GL behind the screen, and onCreate goes on.
     */
    public static class NoEglActivity extends MainActivity {
        @Override
        public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
            Gdx.app = this;
            Gdx.files = new AndroidFiles(getAssets(), getFilesDir().getAbsolutePath());
            // getDesktopDisplayMode answers 800x480 at 60 Hz and 32 bits. Other methods answer
            // 1.5f for float results, 480 for int results and null otherwise. The (Object) cast
            // keeps the nested conditional typed as Object. Without it, 480 and null would be
            // promoted to float, so int methods would get a Float and a null result would throw on
            // unboxing.
            Gdx.graphics = (Graphics) Proxy.newProxyInstance(getClassLoader(), new Class[] {Graphics.class},
                    (proxy, method, args) -> method.getName().equals("getDesktopDisplayMode") ? new Graphics.DisplayMode(800, 480, 60, 32) { }
                            : method.getReturnType() == float.class ? 1.5f : method.getReturnType() == int.class ? (Object) 480 : null);
            // Every call answers the same String. Proxy discards it for void methods.
            Gdx.gl = (GLCommon) Proxy.newProxyInstance(getClassLoader(), new Class[] {GLCommon.class}, (proxy, method, args) -> "no GL");
        }
    }

    @After
    public void noGame() {
        Gdx.app = null;
        Gdx.files = null;
        Gdx.graphics = null;
        Gdx.gl = null;
    }

    @Test
    public void launchBuildsTheGameWithItsHostsAndSession() {
        // the GL surface needs EGL's natives, which Robolectric lacks too, so the launch stops
        // there, after the game is built with its hosts and session
        ActivityController<MainActivity> launch = Robolectric.buildActivity(MainActivity.class);
        try {
            // The create call is expected to stop with UnsatisfiedLinkError. If it does not, the
            // test still checks the wiring below.
            launch.create();
        } catch (UnsatisfiedLinkError noEgl) {
            assertTrue(noEgl.getMessage().contains("EGL"));
        }
        // get still returns the activity after create threw, and its game was already built before
        // the GL surface failed.
        MainActivity activity = launch.get();
        CityBuilder game = activity.game;
        assertSame(activity.settings, game.getUserSession());
        assertSame(activity, game.getBrowserBridge());
        assertSame(activity, game.getPlatformBridge());
        assertSame(activity, game.getSocialBridge());
        assertSame(activity.store, game.getAppConfig());
        assertTrue(activity.store instanceof GoogleStore);
    }

    /** Launches the activity and waits for the stand-in's boot data, which hands the store the connection. */
    static MainActivity logIn() throws InterruptedException {
        // NoEglActivity lets create finish, so the game's connection goes on to log in.
        MainActivity activity = Robolectric.buildActivity(NoEglActivity.class).create().get();
        ServerClient connection = activity.game.getConnection();
        // Polls every 50 ms until the boot data has handed the store this connection. The test's
        // 60-second timeout bounds the wait.
        while (((GoogleStore) activity.store).serverClient != connection) {
            Thread.sleep(50);
        }
        // Closing and shutting down lets the next logIn open a connection of its own.
        connection.close();
        connection.shutdown();
        return activity;
    }

    @Test(timeout = 60000)
    public void startLogsInWithTheAndroidIdAndRegistersForPushOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServer server = new StandInServer(new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1")), false);
        // run blocks, so the server gets its own thread while the test logs in.
        new Thread(server::run).start();
        BuildConfig.serverAddress = "127.0.0.1:" + server.getPort();
        // A fixed ANDROID_ID makes both starts present the same device.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1d2e3f4b5c6d7e");
        try {
            logIn();
            // GCM answers the first start's register call; GCMIntentService keeps the id it made
            Intent registration = shadowOf(app).getNextStartedService();
            Robolectric.buildIntentService(GCMIntentService.class, registration).create().get().onHandleIntent(registration);
            String regId = app.getSharedPreferences("cbPrefs", 0).getString("REGISTRATION", null);

            MainActivity second = logIn();
            // No started service on the second start shows push registration happens only once.
            assertNull(shadowOf(app).getNextStartedService());
            assertEquals(regId, second.settings.getGcmRegId());
            assertEquals("5a1d2e3f4b5c6d7e", second.settings.getDeviceId());
            // the stand-in knew the device again: both starts are the same player
            List<String> logins = new ArrayList<>();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(CityBuilder.logTag)) {
                if (item.msg.startsWith("UserID: ")) {
                    logins.add(item.msg);
                }
            }
            // Both starts must log the same user id, so the server matched the device on the
            // second login.
            assertEquals("[UserID: 1, UserID: 1]", logins.toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void googlePlayResultReachesTheStore() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        final List<Integer> results = new ArrayList<>();
        // The anonymous subclass only records the request code it is handed.
        activity.store = new GoogleStore(activity, activity) {
            @Override
            public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
                results.add(requestCode);
                return true;
            }
        };
        // Request code 1 must be passed on to the store unchanged.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent());
        assertEquals("[1]", results.toString());
    }
}
