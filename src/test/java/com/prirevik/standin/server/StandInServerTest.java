package com.prirevik.standin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.Action2;
import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.battlelog.BootData;
import com.prirevik.greedforglory.battlelog.BuildingData;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.CityEventMessage;
import com.prirevik.greedforglory.battlelog.ClientInfo;
import com.prirevik.greedforglory.battlelog.GameSync;
import com.prirevik.greedforglory.dc.model.ServerClient;
import com.prirevik.net.client.Message;
import com.prirevik.net.client.NetworkException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * The client's ServerClient, pointed at the stand-in by the server setting, logs in and syncs city
 * actions on 127.0.0.1.
 */
public class StandInServerTest {
    StandInServer server;
    ServerClient client;
    BlockingQueue<Message> replies = new LinkedBlockingQueue<Message>();

    /** What the game does once connected: takes BootData1 and sends ClientInfo1. */
    class Login implements Runnable {
        @Override
        public void run() {
            try {
                client.registerHandler(BootData.class, (connection, boot) -> replies.add(boot));
            } catch (NetworkException e) {
                throw new IllegalStateException(e);
            }
            ClientInfo info = new ClientInfo();
            info.deviceId = "device-1";
            client.send(info);
        }
    }

    @After
    public void close() throws Exception {
        client.close();
        client.shutdown();
        server.stop();
        Gdx.app = null;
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
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] { Application.class },
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return null;
                    }
                });
        server = new StandInServer(new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1")), false);
        new Thread(server::run).start();
        client = new ServerClient(() -> { }, () -> { });
        // The stand-in's own port: BuildConfig reads server.address once, when a test first loads it.
        client.setServerAddress("127.0.0.1:" + server.getPort());
        client.setListeners(new Login(), () -> { });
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
        client.send(sync);
        CityEventMessage results = (CityEventMessage) replies.poll(10, TimeUnit.SECONDS);
        assertEquals(3, results.responses.size());
        assertEquals(Boolean.TRUE, results.responses.get(0).success);
        assertEquals(Boolean.TRUE, results.responses.get(1).success);
        assertEquals(Boolean.FALSE, results.responses.get(2).success);
    }
}
