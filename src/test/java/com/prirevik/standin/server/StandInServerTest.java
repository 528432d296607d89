package com.prirevik.standin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prirevik.greedforglory.battlelog.Action2;
import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.battlelog.BootData;
import com.prirevik.greedforglory.battlelog.BuildingData;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.CityEventMessage;
import com.prirevik.greedforglory.battlelog.ClientInfo;
import com.prirevik.greedforglory.battlelog.GameSync;
import com.prirevik.greedforglory.battlelog.MessageDecoder;
import com.prirevik.greedforglory.client.BuildConfig;
import com.prirevik.greedforglory.dc.model.ZlibCodec;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.ConnectionBuilder;
import com.prirevik.net.client.ConnectionStateListener;
import com.prirevik.net.client.Message;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * The client's Connection, pointed at the stand-in by the server setting, logs in and syncs city
 * actions on 127.0.0.1.
 */
public class StandInServerTest {
    StandInServer server;
    ExecutorService executor = Executors.newSingleThreadExecutor();
    Connection connection;
    BlockingQueue<Message> replies = new LinkedBlockingQueue<Message>();

    @After
    public void close() throws Exception {
        connection.close();
        server.stop();
        executor.shutdownNow();
    }

    static Action2 action(int id, ActionType type, long target, long time) {
        Action2 action = new Action2();
        action.id = id;
        action.type = type;
        action.targetId = target;
        action.time = new Date(time);
        return action;
    }

    @Test(timeout = 20000)
    public void loginGetsBootDataAndEachSyncedActionItsResult() throws Exception {
        server = new StandInServer(new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1")), false);
        new Thread(server::run).start();
        System.setProperty("server.address", "127.0.0.1:" + server.getPort());
        String[] address = BuildConfig.serverAddress.split(":");
        connection = new ConnectionBuilder(MessageDecoder.getInstance()).setHost(address[0]).setPort(Integer.parseInt(address[1]))
                .setExecutor(executor).setConnectTimeout(10000).setReadTimeout(0).setTcpNoDelay(true).setWrapper(ZlibCodec.class)
                .setListener(new ConnectionStateListener() {
                    public void onOpen(Connection c) {
                    }

                    public void onClose(Connection c) {
                    }
                }).build();
        connection.registerHandler(BootData.class, (c, boot) -> replies.add(boot));
        connection.open();
        ClientInfo info = new ClientInfo();
        info.deviceId = "device-1";
        connection.send(info);
        BootData boot = (BootData) replies.poll(10, TimeUnit.SECONDS);
        BuildingData mine = null;
        for (BuildingData building : boot.world.buildings) {
            if (building.c == BuildingType.GOLD_MINE) {
                mine = building;
            }
        }
        assertTrue(boot.userId > 0L && boot.player.gold > 0 && mine != null);

        // An hour later the mine has gold to collect; its upgrade starts once, and a second start
        // while it builds is refused.
        long later = System.currentTimeMillis() + 3600000L;
        GameSync sync = new GameSync();
        sync.actions.add(action(1, ActionType.COLLECT_GOLD, mine.a, later));
        sync.actions.add(action(2, ActionType.UPGRADE, mine.a, later));
        sync.actions.add(action(3, ActionType.UPGRADE, mine.a, later));
        sync.addHandler(CityEventMessage.class, (c, response) -> replies.add(response));
        connection.send(sync);
        CityEventMessage results = (CityEventMessage) replies.poll(10, TimeUnit.SECONDS);
        assertEquals(3, results.responses.size());
        assertEquals(Boolean.TRUE, results.responses.get(0).success);
        assertEquals(Boolean.TRUE, results.responses.get(1).success);
        assertEquals(Boolean.FALSE, results.responses.get(2).success);
    }
}
