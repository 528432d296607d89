package com.prirevik.net.client;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The link to the game server: one TCP socket. Each message goes out as one frame, an int length
 * (little-endian) and then the message wrapped by the DataWrapper. A reader thread of its own reads
 * the frames, decodes them through the MessageFactory and hands each message, on the executor, to
 * the oldest sent request that has a handler for its class, or else to the handler registered for
 * its class.
 */
public class Connection {
    private static final Logger logger = Logger.getLogger(Connection.class.getName());

    private final MessageFactory factory;
    private final String host;
    private final int port;
    private final ExecutorService executor;
    private final int connectTimeout;
    private final int readTimeout;
    private final boolean tcpNoDelay;
    private final DataWrapper wrapper;
    private final ConnectionStateListener listener;

    // Handlers for every message of a class, and the requests sent with handlers of their own
    private final Map<Class<?>, MessageListener<?>> handlers = new ConcurrentHashMap<Class<?>, MessageListener<?>>();
    private final Queue<GruntMessage> pendingRequests = new ConcurrentLinkedQueue<GruntMessage>();

    private final AtomicBoolean open = new AtomicBoolean(false);
    private Socket socket;
    private OutputStream out;

    Connection(ConnectionBuilder builder, DataWrapper wrapper) {
        this.factory = builder.factory;
        this.host = builder.host;
        this.port = builder.port;
        this.executor = builder.executor;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.tcpNoDelay = builder.tcpNoDelay;
        this.wrapper = wrapper;
        this.listener = builder.listener;
    }

    /**
     * Connects the socket, tells the listener, then starts reading.
     * 
     * @throws NetworkException with the IOException as its cause if the socket could not connect
     */
    public void open() throws NetworkException {
        DataInputStream in;
        try {
            socket = new Socket();
            socket.setTcpNoDelay(tcpNoDelay);
            socket.setSoTimeout(readTimeout);
            socket.connect(new InetSocketAddress(host, port), connectTimeout);
            out = socket.getOutputStream();
            in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        } catch (IOException e) {
            try {
                socket.close();
            } catch (IOException closeError) {
                logger.log(Level.FINE, "Problem closing the socket", closeError);
            }
            throw new NetworkException("Could not connect to " + host + ":" + port, e);
        }
        open.set(true);
        // Told before reading starts, so what it queues on the executor runs before any message.
        listener.onOpen(this);
        Thread reader = new Thread(new ReaderTask(this, in), "Connection reader " + host + ":" + port);
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * Closes the socket and tells the listener, once; a closed connection sends nothing more.
     */
    public void close() {
        if (!open.compareAndSet(true, false)) {
            return;
        }
        try {
            socket.close();
        } catch (IOException e) {
            logger.log(Level.FINE, "Problem closing the socket", e);
        }
        synchronized (wrapper) {
            wrapper.closeInput();
            wrapper.closeOutput();
        }
        listener.onClose(this);
    }

    /**
     * Writes the message as one frame. A request with handlers waits for its reply from then on.
     * 
     * @throws NetworkException if the connection is closed or the write failed; a failed write
     *             closes it
     */
    public void send(Message message) throws NetworkException {
        GruntMessage request = (GruntMessage) message;
        try {
            SizePrefixedOutputStream payload = new SizePrefixedOutputStream();
            request.write(payload);
            synchronized (wrapper) {
                if (!open.get()) {
                    throw new NetworkException("Not Connected");
                }
                byte[] wrapped = wrapper.wrap(payload.toByteArray());
                ByteArrayOutputStream frame = new ByteArrayOutputStream(wrapped.length + 4);
                StreamUtils.writeInt(frame, wrapped.length);
                frame.write(wrapped);
                if (request.hasHandlers()) {
                    pendingRequests.add(request);
                }
                frame.writeTo(out);
            }
        } catch (IOException e) {
            close();
            throw new NetworkException("Problem sending " + request.getName() + " to " + host + ":" + port, e);
        }
    }

    /**
     * Every message of the class that no request waits for goes to this handler.
     */
    public <M extends Message> void registerHandler(Class<M> messageClass, MessageListener<M> handler) {
        handlers.put(messageClass, handler);
    }

    /**
     * Reads frames until the link ends, then closes.
     */
    void read(DataInputStream in) {
        try {
            while (open.get()) {
                byte[] frame = new byte[StreamUtils.readInt(in)];
                in.readFully(frame);
                Message message = factory.decode(new MarkableInputStream(wrapper.unwrap(frame)));
                if (message != null) {
                    executor.execute(new DispatchTask(this, message));
                }
            }
        } catch (Exception e) {
            if (open.get()) {
                logger.log(Level.INFO, "Connection to " + host + ":" + port + " lost: " + e);
            }
        }
        close();
    }

    @SuppressWarnings("unchecked")
    void dispatch(Message message) {
        Class<Message> messageClass = (Class<Message>) message.getClass();
        for (GruntMessage request : pendingRequests) {
            MessageListener<Message> handler = request.getHandler(messageClass);
            if (handler != null) {
                pendingRequests.remove(request);
                handler.onMessage(this, message);
                return;
            }
        }
        MessageListener<Message> handler = (MessageListener<Message>) handlers.get(messageClass);
        if (handler != null) {
            handler.onMessage(this, message);
        }
    }
}
