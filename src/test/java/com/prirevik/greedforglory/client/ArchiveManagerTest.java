/*
 * Tests ArchiveManager's fetching of asset archives against a local HttpServer under Robolectric.
 * cityServedBy installs a handler that records each requested path and serves an index listing
 * a.zip and b.zip, with every other path getting the same zip bytes. It also points
 * BuildConfig.downloadSite at that server and builds a CityBuilder around a MainActivity with
 * minimal Gdx globals. update starts the manager, then runs each AssetDownloader intent it starts
 * by hand. The tests check the request order, the unpacked file and the per-URL done flags in
 * archive_prefs.
 */
package com.prirevik.greedforglory.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.prirevik.greedforglory.dc.download.AssetDownloader;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArchiveManagerTest {
    static {
        // no gdx natives under Robolectric
        GdxNativesLoader.disableNativesLoading = true;
    }

    /**
     * The Gdx fields are static, so they are cleared after each test to keep one test's activity
     * and proxies out of the next.
     */
    @After
    public void noGame() {
        Gdx.app = null;
        Gdx.files = null;
        Gdx.graphics = null;
    }

    /** Starts the archive updater and runs each download the activity starts, as the device would. */
    static void update(CityBuilder city) {
        Application app = RuntimeEnvironment.getApplication();
        new ArchiveManager(city).start();
        // getNextStartedService removes the intent it returns. The loop therefore ends only when
        // no start is left, including starts made while an earlier download was handled.
        for (Intent download; (download = shadowOf(app).getNextStartedService()) != null; ) {
            Robolectric.buildIntentService(AssetDownloader.class, download).create().handleIntent();
            // Runs whatever the download posted to the main thread before the next intent is
            // taken.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Serves the hdpi index of a.zip and b.zip from 127.0.0.1, each archive holding zip (a missing path answers 404),
     * and makes the game that the updater works for, pointed at that site.
     */
    static CityBuilder cityServedBy(HttpServer site, final byte[] zip, final String missing, final List<String> requested) {
        final String root = "http://127.0.0.1:" + site.getAddress().getPort() + "/";
        site.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requested.add(path);
            // The index body is two lines of absolute URLs under root.
            byte[] body = path.endsWith("index.txt") ? (root + "a.zip\n" + root + "b.zip\n").getBytes("UTF-8") : zip;
            if (path.equals(missing)) {
                // A length of -1 tells HttpServer there is no response body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            // Closing ends the exchange. Without it the client would wait for more of the
            // response.
            exchange.close();
        });
        site.start();
        BuildConfig.downloadSite = root;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        Gdx.app = activity;
        Gdx.files = new AndroidFiles(RuntimeEnvironment.getApplication().getAssets());
        // Every Graphics call answers 1.5f. That is Android's hdpi density, which matches the hdpi
        // path in the index request.
        Gdx.graphics = (com.badlogic.gdx.Graphics) Proxy.newProxyInstance(ArchiveManagerTest.class.getClassLoader(), new Class[] {com.badlogic.gdx.Graphics.class},
                (proxy, method, args) -> 1.5f);
        return new CityBuilder(null, null, "test", null, activity, null, null, null, true, null);
    }

    @Test
    public void indexedArchivesAreFetchedUnpackedAndMarkedDoneOnce() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // try-with-resources closes the ZipOutputStream, which writes the central directory.
        // Without it the bytes would not form a readable archive.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("ui/"));
            out.putNextEntry(new ZipEntry("ui/avatar_items.txt"));
            out.write("hat".getBytes("UTF-8"));
        }
        final List<String> requested = new ArrayList<>();
        // Port 0 binds any free port. cityServedBy reads the chosen port back from the server's
        // address.
        HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        CityBuilder city = cityServedBy(site, zip.toByteArray(), null, requested);
        String root = BuildConfig.downloadSite;
        try {
            update(city);
            // The index first, then the two archives in the order it lists them.
            assertEquals("[/live/hdpi/index.txt, /a.zip, /b.zip]", requested.toString());
            assertEquals("hat", new String(Files.readAllBytes(new File(AssetDownloader.getAssetsDir() + "ui/avatar_items.txt").toPath()), "UTF-8"));
            // The done flag is keyed by the archive's full URL.
            assertEquals(true, app.getSharedPreferences("archive_prefs", 0).getBoolean(root + "b.zip", false));
            // the next start fetches the index alone
            update(city);
            // Only one more request (3 + 1 = 4) shows that both archives marked done were skipped
            // and only the index was fetched.
            assertEquals(4, requested.size());
        } finally {
            site.stop(0);
        }
    }

    @Test
    public void aFailedArchiveIsLeftForTheNextStartAndTheRestAreFetched() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("ui/avatar_items.txt"));
            out.write("hat".getBytes("UTF-8"));
        }
        final List<String> requested = new ArrayList<>();
        HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Requests for /a.zip are answered with 404, so only a.zip fails.
        CityBuilder city = cityServedBy(site, zip.toByteArray(), "/a.zip", requested);
        String root = BuildConfig.downloadSite;
        try {
            update(city);
            assertEquals("[/live/hdpi/index.txt, /a.zip, /b.zip]", requested.toString());
            // a.zip keeps the default false and will be requested on a later start, while b.zip is
            // still fetched and marked.
            assertEquals(false, app.getSharedPreferences("archive_prefs", 0).getBoolean(root + "a.zip", false));
            assertEquals(true, app.getSharedPreferences("archive_prefs", 0).getBoolean(root + "b.zip", false));
        } finally {
            site.stop(0);
        }
    }
}
