// Stand-in game server (the real one is not part of this project): one client's socket. Frames are
// an int length (little-endian) and then the message wrapped by ZlibCodec, as the client's
// Connection sends and reads them.
package com.prirevik.standin.server;

import com.prirevik.greedforglory.battlelog.MessageDecoder;
import com.prirevik.greedforglory.dc.model.ZlibCodec;
import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import com.prirevik.net.client.Message;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ClientLink implements Runnable {
    private static final Logger logger = Logger.getLogger(ClientLink.class.getName());

    private final StandInServer server;
    private final Socket socket;
    private final ZlibCodec codec = new ZlibCodec();
    private OutputStream out;

    // The player who logged in on this link, null before ClientInfo1
    PlayerRecord player;
    // When the last frame arrived, in System.nanoTime
    long receivedAt;

    ClientLink(StandInServer server, Socket socket) {
        this.server = server;
        this.socket = socket;
    }

    /**
     * Reads frames until the client goes, handing each message to the server in order.
     */
    @Override
    public void run() {
        try {
            socket.setTcpNoDelay(true);
            out = socket.getOutputStream();
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            while (true) {
                byte[] frame = new byte[StreamUtils.readInt(in)];
                in.readFully(frame);
                receivedAt = System.nanoTime();
                Message message = MessageDecoder.getInstance().decode(new MarkableInputStream(codec.unwrap(frame)));
                if (message != null) {
                    server.handle(this, message);
                }
            }
        } catch (IOException e) {
            logger.log(Level.FINE, "Client gone: " + e);
        } catch (RuntimeException e) {
            logger.log(Level.WARNING, "Dropping the client after a bad message", e);
        }
        close();
    }

    /**
     * Writes the message as one frame; a link that can't be written to is closed.
     */
    public void send(GruntMessage message) {
        try {
            SizePrefixedOutputStream payload = new SizePrefixedOutputStream();
            message.write(payload);
            synchronized (codec) {
                byte[] wrapped = codec.wrap(payload.toByteArray());
                ByteArrayOutputStream frame = new ByteArrayOutputStream(wrapped.length + 4);
                StreamUtils.writeInt(frame, wrapped.length);
                frame.write(wrapped);
                frame.writeTo(out);
            }
        } catch (IOException e) {
            logger.log(Level.FINE, "Could not send " + message.getName() + ": " + e);
            close();
        }
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException e) {
            logger.log(Level.FINE, "Problem closing the socket", e);
        }
        server.disconnected(this);
    }
}
