package com.prirevik.net.client;

import static org.junit.Assert.assertEquals;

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

    /** One string field; the factory below knows only this name. */
    static class Note extends GruntMessage {
        String text;

        Note(String text) {
            super("Note1");
            this.text = text;
        }

        Note(MarkableInputStream in) throws IOException {
            super("Note1", in);
            in.read();
            text = StreamUtils.readString(in);
        }

        @Override
        public void writeFields(SizePrefixedOutputStream out) throws IOException {
            StreamUtils.writeString(out, text);
        }

        @Override
        public void writeLegacyFields(SizePrefixedOutputStream out) {
        }
    }

    static final MessageFactory FACTORY = new MessageFactory() {
        @Override
        public Message decode(MarkableInputStream stream) throws IOException {
            return "Note1".equals(StreamUtils.readBoundedString(stream, 30)) ? new Note(stream) : null;
        }
    };

    static class Recorder implements MessageListener<Note> {
        final String name;
        final BlockingQueue<String> got;

        Recorder(String name, BlockingQueue<String> got) {
            this.name = name;
            this.got = got;
        }

        @Override
        public void onMessage(Connection connection, Note message) {
            got.add(name + ":" + message.text);
        }
    }

    ServerSocket server;
    ExecutorService executor;
    BlockingQueue<String> events = new LinkedBlockingQueue<String>();
    Connection connection;
    Socket peer;
    ZlibCodec peerCodec = new ZlibCodec();

    @Before
    public void connect() throws Exception {
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(5000);
        executor = Executors.newSingleThreadExecutor();
        connection = new ConnectionBuilder(FACTORY).setHost("127.0.0.1").setPort(server.getLocalPort()).setExecutor(executor)
                .setConnectTimeout(10000).setReadTimeout(0).setTcpNoDelay(true).setWrapper(ZlibCodec.class)
                .setListener(new ConnectionStateListener() {
                    public void onOpen(Connection c) {
                        events.add("open");
                    }

                    public void onClose(Connection c) {
                        events.add("close");
                    }
                }).build();
        connection.open();
        peer = server.accept();
        peer.setSoTimeout(5000);
        assertEquals("open", events.poll(5, TimeUnit.SECONDS));
    }

    @After
    public void close() throws Exception {
        connection.close();
        peer.close();
        server.close();
        executor.shutdownNow();
    }

    Note readFrame() throws IOException {
        DataInputStream in = new DataInputStream(peer.getInputStream());
        byte[] frame = new byte[StreamUtils.readInt(in)];
        in.readFully(frame);
        return (Note) FACTORY.decode(new MarkableInputStream(peerCodec.unwrap(frame)));
    }

    void writeFrame(Note note) throws IOException {
        SizePrefixedOutputStream payload = new SizePrefixedOutputStream();
        note.write(payload);
        byte[] wrapped = peerCodec.wrap(payload.toByteArray());
        OutputStream out = peer.getOutputStream();
        StreamUtils.writeInt(out, wrapped.length);
        out.write(wrapped);
    }

    @Test
    public void messagesArriveWholeAndInOrder() throws Exception {
        // Long enough that the codec splits it over several zlib chunks
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 3000; i++) {
            text.append(i * 7919 % 1000).append(',');
        }
        connection.send(new Note(text.toString()));
        connection.send(new Note("second"));
        assertEquals(text.toString(), readFrame().text);
        assertEquals("second", readFrame().text);
    }

    @Test
    public void replyGoesToItsRequestFirstThenToTheRegisteredHandler() throws Exception {
        connection.registerHandler(Note.class, new Recorder("registered", events));
        Note request = new Note("ask");
        request.addHandler(Note.class, new Recorder("request", events));
        connection.send(new Note("no handler of its own"));
        connection.send(request);
        writeFrame(new Note("reply"));
        writeFrame(new Note("push"));
        assertEquals("request:reply", events.poll(5, TimeUnit.SECONDS));
        assertEquals("registered:push", events.poll(5, TimeUnit.SECONDS));
    }

    @Test(expected = NetworkException.class)
    public void lostLinkIsReportedAndRefusesSends() throws Exception {
        peer.close();
        assertEquals("close", events.poll(5, TimeUnit.SECONDS));
        connection.send(new Note("late"));
    }
}
