package com.prirevik.greedforglory.client;

import java.sql.Date;

public class BuildConfig {
    public static final Market market = Market.BOOSTER;
    public static final ServerEnvironment environment = ServerEnvironment.LIVE;
    // -Dserver.address=host:port points the client at another server, such as one on this machine
    // (read once, so a test sets these two settings itself)
    public static String serverAddress = System.getProperty("server.address", environment.getAddress());
    // -Ddownload.site=http://host:port/ points the asset downloads at another site, such as a folder served on this machine
    public static String downloadSite = System.getProperty("download.site", "https://cdn.game.example/");
    // -Dreplay.verify=id,id names battles that ReplayVerifier plays back once the city is open
    public static final String replayVerify = System.getProperty("replay.verify");
    public static final int serverPort = environment.getPort();
    public static final Integer overrideId = null;
    public static final Integer overrideCode = null;
    public static final long buildDate = Date.valueOf("2013-09-25").getTime();
    public static boolean debugMode = false;
}
