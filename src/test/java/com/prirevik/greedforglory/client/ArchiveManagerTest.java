package com.prirevik.greedforglory.client;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.backends.android.AndroidPreferences;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArchiveManagerTest {

    @After
    public void noGame() {
        Gdx.app = null;
        Gdx.files = null;
        Gdx.graphics = null;
    }

    @Test
    public void indexedArchivesAreFetchedUnlessAlreadyDone() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        Gdx.app = (com.badlogic.gdx.Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {com.badlogic.gdx.Application.class},
                (proxy, method, args) -> new AndroidPreferences(app.getSharedPreferences((String) args[0], 0)));
        Gdx.files = new AndroidFiles(app.getAssets());
        Gdx.graphics = (com.badlogic.gdx.Graphics) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {com.badlogic.gdx.Graphics.class},
                (proxy, method, args) -> 1.5f);
        final File index = new File(app.getFilesDir(), "index.txt");
        Files.write(index.toPath(), "http://cdn.test/a.zip\nhttp://cdn.test/b.zip\n".getBytes("UTF-8"));
        app.getSharedPreferences("archive_prefs", 0).edit().putBoolean("http://cdn.test/a.zip", true).commit();
        final List<String> requested = new ArrayList<>();
        // the host fetches each address at once and reports it done under its site and file name
        ShareHost host = new ShareHost() {
            public void download(String url, DownloadCallback callback) {
                requested.add(url);
                int cut = url.lastIndexOf('/') + 1;
                callback.onProgress(url.substring(0, cut), url.substring(cut), 100, 1, 1);
                callback.onFileDone(url.substring(0, cut), url.substring(cut), url.endsWith("index.txt") ? index.getPath() : "unused");
            }

            public void openUrl(String url) {
            }
        };
        CityBuilder city = new CityBuilder(null, null, "test", null, host, null, null, null, true, null);
        ArchiveManager archives = new ArchiveManager(city);
        archives.start();
        assertEquals("http://cdn.test/b.zip", requested.get(1));
        assertEquals(2, requested.size());
        assertEquals(DownloadState.FINISHED, archives.getState());
        assertEquals(true, app.getSharedPreferences("archive_prefs", 0).getBoolean("http://cdn.test/b.zip", false));
    }
}
