package com.prirevik.standin.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.standin.host.NoAds;
import com.prirevik.standin.host.NoOffers;
import com.prirevik.standin.host.NoSocial;

/**
 * Desktop start (not part of the game): runs CityBuilder in an LWJGL window with the desktop
 * stand-ins for the phone's hosts, and connects to the server named by -Dserver.address.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        DesktopSession session = new DesktopSession(800, 480);
        DesktopHost host = new DesktopHost();
        CityBuilder game = new CityBuilder(new UnpaidStore(), host, session.getVersionName(), host, host, new LogAnalytics(),
                new NoAds(), new NoOffers(), false, new NoSocial());
        host.game = game;
        game.setUserSession(session);
        LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
        config.title = "City Builder";
        config.useGL20 = true;
        config.width = session.getScreenWidth();
        config.height = session.getScreenHeight();
        new LwjglApplication(game, config);
        // the client info reads the screen, so the connection starts once the window is up
        game.initConnection(true);
    }
}
