/*
 * Static shortcuts to Gdx.app info, error and debug logging. They depend on Gdx.app, so they only
 * work once libGDX has started.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;

public class GdxLog {
    public static void info(String tag, String msg) {
        Gdx.app.log(tag, msg);
    }

    public static void error(String tag, String msg) {
        Gdx.app.error(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Gdx.app.error(tag, msg, t);
    }

    public static void debug(String tag, String msg) {
        Gdx.app.debug(tag, msg);
    }
}
