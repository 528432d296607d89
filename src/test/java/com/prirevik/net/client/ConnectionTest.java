/*
 * Runs a Connection against a ServerSocket on the loopback address that plays the peer with its
 * own ZlibCodec, reading and writing frames as an int length from StreamUtils followed by the
 * wrapped bytes. connect() builds the connection with ZlibCodec as its wrapper and a single-thread
 * executor, opens it, accepts the socket and waits for the state listener's "open" before each
 * test; close() tears all of it down afterwards. The tests check that sent messages arrive whole
 * and in order, and that replies reach the handler attached to a request and the handler
 * registered on the connection in that order.
 */
package com.prirevik.net.client;

import static org.junit.Assert.assertEquals;

import com.prirevik.greedforglory.battlelog.MessageDecoder;
import com.prirevik.greedforglory.battlelog.ReconnectionComplete;
import com.prirevik.greedforglory.battlelog.Revenge;
import com.prirevik.greedforglory.battlelog.SendChat;
import com.prirevik.greedforglory.dc.model.ZlibCodec;
import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A Connection against a server socket on 127.0.0.1 that frames and wraps the same way.
 */
public class ConnectionTest {

    /**
     * Adds its name to the shared queue for each ReconnectionComplete it is given, so the order of
     * names shows which handler ran first.
     */
    static class Recorder implements MessageListener<ReconnectionComplete> {
        final String name;
        final BlockingQueue<String> got;

        Recorder(String name, BlockingQueue<String> got) {
            this.name = name;
            this.got = got;
        }

        @Override
        public void onMessage(Connection connection, ReconnectionComplete message) {
            got.add(name);
        }
    }

    ServerSocket server;
    ExecutorService executor;
    /**
     * Shared by the state listener and both Recorders, so "open", "close" and handler names are
     * read from one queue in the order they were added.
     */
    BlockingQueue<String> events = new LinkedBlockingQueue<String>();
    Connection connection;
    Socket peer;
    /**
     * The peer's codec, the same class as the wrapper set on the connection, so the peer can
     * unwrap what the connection sends and wrap what it reads.
     */
    ZlibCodec peerCodec = new ZlibCodec();

    @Before
    public void connect() throws Exception {
        // Port 0 lets the system choose a free port; the 5 s timeout makes accept() fail rather
        // than hang if the connection never arrives.
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(5000);
        executor = Executors.newSingleThreadExecutor();
        connection = new ConnectionBuilder(MessageDecoder.getInstance()).setHost("127.0.0.1").setPort(server.getLocalPort())
                .setExecutor(executor).setConnectTimeout(10000).setReadTimeout(0).setTcpNoDelay(true).setWrapper(ZlibCodec.class)
                .setListener(new ConnectionStateListener() {
                    public void onOpen(Connection c) {
                        events.add("open");
                    }

                    public void onClose(Connection c) {
                        events.add("close");
                    }
                }).build();
        connection.open();
        // accept() waits, up to the 5 s timeout, for the socket that open() connects.
        peer = server.accept();
        peer.setSoTimeout(5000);
        // Blocks until the listener reports open; poll gives null after 5 s, which fails the
        // assert, so every test starts on an open connection.
        assertEquals("open", events.poll(5, TimeUnit.SECONDS));
    }

    @After
    public void close() throws Exception {
        connection.close();
        peer.close();
        server.close();
        executor.shutdownNow();
    }

    /**
     * Reads one frame as the peer: the int length, exactly that many bytes with readFully, then
     * unwraps with the peer codec and decodes with the same MessageDecoder the connection was
     * built with.
     */
    Message readFrame() throws IOException {
        DataInputStream in = new DataInputStream(peer.getInputStream());
        byte[] frame = new byte[StreamUtils.readInt(in)];
        in.readFully(frame);
        return MessageDecoder.getInstance().decode(new MarkableInputStream(peerCodec.unwrap(frame)));
    }

    /**
     * Mirror of readFrame: serialises the message, wraps it with the peer codec, and writes the
     * wrapped length before the wrapped bytes.
     */
    void writeFrame(GruntMessage message) throws IOException {
        SizePrefixedOutputStream payload = new SizePrefixedOutputStream();
        message.write(payload);
        byte[] wrapped = peerCodec.wrap(payload.toByteArray());
        OutputStream out = peer.getOutputStream();
        StreamUtils.writeInt(out, wrapped.length);
        out.write(wrapped);
    }

    @Test
    public void messagesArriveWholeAndInOrder() throws Exception {
        // Long enough that the codec splits it over several zlib chunks
        StringBuilder text = new StringBuilder();
        // Each of the 3000 entries is a number from 0 to 999 and a comma, so the text runs to
        // several thousand characters.
        for (int i = 0; i < 3000; i++) {
            text.append(i * 7919 % 1000).append(',');
        }
        SendChat chat = new SendChat();
        chat.text = text.toString();
        Revenge revenge = new Revenge();
        revenge.toAttackUserId = 7L;
        // Every byte of this value differs, so a wrong byte order or a truncated long would change
        // the value read back.
        revenge.battleId = 0x0102030405060708L;
        connection.send(chat);
        connection.send(revenge);
        // Frames are read in the order sent, so the chat must come out first and the Revenge
        // second.
        assertEquals(text.toString(), ((SendChat) readFrame()).text);
        Revenge got = (Revenge) readFrame();
        assertEquals(Long.valueOf(7L), got.toAttackUserId);
        assertEquals(Long.valueOf(0x0102030405060708L), got.battleId);
    }

    @Test
    public void replyGoesToItsRequestFirstThenToTheRegisteredHandler() throws Exception {
        connection.registerHandler(ReconnectionComplete.class, new Recorder("registered", events));
        Revenge request = new Revenge();
        request.addHandler(ReconnectionComplete.class, new Recorder("request", events));
        connection.send(new Revenge());
        connection.send(request);
        writeFrame(new ReconnectionComplete());
        writeFrame(new ReconnectionComplete());
        // The test expects the request's Recorder before the registered one, although a
        // handler-less Revenge was sent first; poll waits up to 5 s for each name.
        assertEquals("request", events.poll(5, TimeUnit.SECONDS));
        assertEquals("registered", events.poll(5, TimeUnit.SECONDS));
    }
}
