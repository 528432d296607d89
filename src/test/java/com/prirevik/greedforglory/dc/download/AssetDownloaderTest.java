/*
 * Tests the asset downloader against a local HTTP server. Setup builds two zip archives in memory,
 * serves them under /live/, and registers a DownloadReceiver whose callback appends "done" or
 * "failed" strings to a shared list. Each test builds an intent pointing at that server, runs the
 * service's handler on the test thread, and drains the main looper so broadcasts reach the
 * receiver. It then checks the unpacked files under the assets directory and the recorded events.
 */
package com.prirevik.greedforglory.dc.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.prirevik.greedforglory.client.DownloadCallback;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetDownloaderTest {
    private HttpServer server;
    /**
     * Holds completion and failure events in arrival order, so a test can compare the whole
     * sequence with one toString.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void serveArchive() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("ui/"));
            out.putNextEntry(new ZipEntry("ui/avatar_items.txt"));
            out.write("hat".getBytes("UTF-8"));
            // The name climbs one level above the unpack target, so this entry probes whether
            // unpacking keeps files inside the assets directory.
            out.putNextEntry(new ZipEntry("../outside.txt"));
            out.write("x".getBytes("UTF-8"));
        }
        byte[] body = zip.toByteArray();
        ByteArrayOutputStream nested = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(nested)) {
            // a file in a folder that has no entry of its own
            out.putNextEntry(new ZipEntry("sound/horn.txt"));
            out.write("toot".getBytes("UTF-8"));
        }
        // Port 0 lets the operating system choose a free port; download reads the chosen one back
        // through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/live/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Only paths ending in extra.zip or nested.zip get a body; any other name, such as
            // gone.zip, falls through to null and a 404.
            byte[] file = path.endsWith("/extra.zip") ? body : path.endsWith("/nested.zip") ? nested.toByteArray() : null;
            // A length of -1 tells the JDK server that no body follows, which matches the empty
            // write below.
            exchange.sendResponseHeaders(file != null ? 200 : 404, file != null ? file.length : -1);
            exchange.getResponseBody().write(file != null ? file : new byte[0]);
            exchange.close();
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        context.registerReceiver(new DownloadReceiver(new DownloadCallback() {
            public void onFailed(String url, String error) {
                events.add("failed " + error);
            }

            public void onFileDone(String url, String fileName, String path) {
                events.add("done " + path);
            }

            // Progress is ignored so the event list holds only completions and failures.
            public void onProgress(String url, String fileName, int percent, long bytesDone, long bytesTotal) {
            }
        }), intentFilter(), Context.RECEIVER_NOT_EXPORTED);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static IntentFilter intentFilter() {
        IntentFilter filter = new IntentFilter("com.prirevik.greedforglory.dc.intent.action.PROGRESS");
        filter.addAction("com.prirevik.greedforglory.dc.intent.action.FAILURE");
        return filter;
    }

    private void download(String file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssetDownloader.class);
        intent.putExtra("downloadSite", "http://127.0.0.1:" + server.getAddress().getPort() + "/live/");
        intent.putExtra("downloadFile", file);
        intent.putExtra("filesDir", RuntimeEnvironment.getApplication().getFilesDir().getPath());
        // Calling onHandleIntent directly runs the whole download synchronously, instead of on the
        // service's worker thread.
        Robolectric.buildIntentService(AssetDownloader.class, intent).create().get().onHandleIntent(intent);
        // Broadcasts are delivered through the main looper, so they are flushed here before any
        // assertion reads the events.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void archiveIsDownloadedAndUnpackedIntoTheAssets() throws Exception {
        download("extra.zip");
        File unpacked = new File(AssetDownloader.getAssetsDir() + "ui/avatar_items.txt");
        assertEquals("hat", new String(Files.readAllBytes(unpacked.toPath()), "UTF-8"));
        // the entry that points outside the assets directory is not written
        assertEquals(false, new File(AssetDownloader.getAssetsDir() + "../outside.txt").exists());
        // Exactly one event is expected, and its path is the assets directory followed by the
        // archive's own name.
        assertEquals("[done " + AssetDownloader.getAssetsDir() + "extra.zip]", events.toString());
    }

    @Test
    public void archiveWithoutFolderEntriesIsUnpacked() throws Exception {
        download("nested.zip");
        File unpacked = new File(AssetDownloader.getAssetsDir() + "sound/horn.txt");
        assertEquals("toot", new String(Files.readAllBytes(unpacked.toPath()), "UTF-8"));
        assertEquals("[done " + AssetDownloader.getAssetsDir() + "nested.zip]", events.toString());
    }

    @Test
    public void missingFileIsReportedAsFailed() {
        download("gone.zip");
        // The 404 produces a single failure whose error text is the requested file name.
        assertEquals("[failed gone.zip]", events.toString());
    }
}
