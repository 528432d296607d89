/*
 * Plays the server for a ServerClient over a loopback ServerSocket, reading and writing frames by
 * hand as a StreamUtils length followed by ZlibCodec-wrapped message bytes. A proxy Gdx.app copies
 * every log and error message into a queue, which lets the first test wait until the client
 * reports the link closed. That test drops the first connection and sends twice while the link is
 * down. It then expects the next connection to carry the hello and, after the server's
 * ReconnectionComplete, the two queued messages in order. The second test closes the socket before
 * any connect and waits for the failure callback.
 */
package com.prirevik.greedforglory.dc.model;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.MessageDecoder;
import com.prirevik.greedforglory.battlelog.ReconnectionComplete;
import com.prirevik.greedforglory.battlelog.Revenge;
import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;
import com.prirevik.net.client.NetworkException;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * ServerClient against a server socket on 127.0.0.1 that drops the link once.
 */
public class ServerClientTest {

    /** What the game does once connected: waits for ReconnectionComplete1, then says hello past the queue. */
    static class Hello implements Runnable, MessageListener<ReconnectionComplete> {
        /**
         * Set after the ServerClient is built, since the client takes this object in its own
         * constructor.
         */
        ServerClient client;

        @Override
        public void run() {
            try {
                client.registerHandler(ReconnectionComplete.class, this);
            } catch (NetworkException e) {
                throw new IllegalStateException(e);
            }
            // Revenge with id 0 is the hello that the server side expects first on every
            // connection.
            client.sendOrQueue(revenge(0), true);
        }

        @Override
        public void onMessage(Connection connection, ReconnectionComplete message) {
            // Telling the client that the reconnection is complete is what lets the messages
            // queued while the link was down go out.
            client.onReconnected();
        }
    }

    final BlockingQueue<String> logs = new LinkedBlockingQueue<String>();
    ServerSocket server;
    ServerClient client;

    @Before
    public void listen() throws IOException {
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] { Application.class },
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("log") || method.getName().equals("error")) {
                            // args[1] is the message in log(tag, message) and error(tag, message);
                            // the proxy answers every other call with null.
                            logs.add((String) args[1]);
                        }
                        return null;
                    }
                });
        // Port 0 takes any free port, and a backlog of 1 suffices for one client; the 10 s accept
        // timeout turns a client that never connects into an exception instead of a hang.
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(10000);
    }

    @After
    public void stop() throws IOException {
        client.close();
        client.shutdown();
        server.close();
        Gdx.app = null;
    }

    static Revenge revenge(long toAttackUserId) {
        Revenge revenge = new Revenge();
        revenge.toAttackUserId = toAttackUserId;
        return revenge;
    }

    static long readRevenge(Socket peer, ZlibCodec codec) throws IOException {
        DataInputStream in = new DataInputStream(peer.getInputStream());
        // The length is read first, then readFully blocks until exactly that many wrapped bytes
        // have arrived.
        byte[] frame = new byte[StreamUtils.readInt(in)];
        in.readFully(frame);
        return ((Revenge) MessageDecoder.getInstance().decode(new MarkableInputStream(codec.unwrap(frame)))).toAttackUserId;
    }

    static void write(Socket peer, ZlibCodec codec, GruntMessage message) throws IOException {
        SizePrefixedOutputStream payload = new SizePrefixedOutputStream();
        message.write(payload);
        byte[] wrapped = codec.wrap(payload.toByteArray());
        StreamUtils.writeInt(peer.getOutputStream(), wrapped.length);
        peer.getOutputStream().write(wrapped);
    }

    @Test
    public void droppedLinkIsReconnectedAndTheQueueFlushedInOrder() throws Exception {
        Hello hello = new Hello();
        Runnable nothing = new Runnable() {
            @Override
            public void run() {
            }
        };
        client = new ServerClient(nothing, hello);
        hello.client = client;
        client.setServerAddress("127.0.0.1:" + server.getLocalPort());
        client.setListeners(hello, nothing);

        Socket first = server.accept();
        // A fresh codec for each accepted socket, used for every frame on that socket.
        ZlibCodec firstCodec = new ZlibCodec();
        assertEquals(0L, readRevenge(first, firstCodec));
        first.close();
        String log;
        // Polls log lines until one ends in "closed", the client's sign that it saw the drop, so
        // the sends below happen while it is disconnected.
        do {
            log = logs.poll(5, TimeUnit.SECONDS);
        } while (!log.endsWith("closed"));

        client.send(revenge(1));
        client.send(revenge(2));
        Socket second = server.accept();
        ZlibCodec secondCodec = new ZlibCodec();
        // The hello comes before the queued revenges, even though those were sent first.
        assertEquals(0L, readRevenge(second, secondCodec));
        write(second, secondCodec, new ReconnectionComplete());
        assertEquals(1L, readRevenge(second, secondCodec));
        assertEquals(2L, readRevenge(second, secondCodec));
        second.close();
    }

    /** With the server gone for longer than the three reconnects, the last failed try runs the failure callback (the reload popup). */
    @Test(timeout = 30000)
    public void lastFailedReconnectRunsTheFailureCallback() throws Exception {
        BlockingQueue<String> failures = new LinkedBlockingQueue<String>();
        Runnable nothing = new Runnable() {
            @Override
            public void run() {
            }
        };
        client = new ServerClient(() -> failures.add("lost"), nothing);
        client.setServerAddress("127.0.0.1:" + server.getLocalPort());
        // With the socket closed before any send, every connection attempt is refused.
        server.close();
        client.send(revenge(1));
        assertEquals("lost", failures.take());
    }
}
