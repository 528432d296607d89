package com.prirevik.greedforglory.dc.model;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.Appearance;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.Message;
import com.prirevik.net.client.MessageListener;
import com.prirevik.net.client.NetworkException;

import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * We need a few things from the host, a send method that is willing to wait for a connection to the server and a
 * reconnect strategy.
 */
public class ServerClient {
    static final String TAG = ServerClient.class.getName();

    // Host and port we connect to
    AtomicReference<String> host;
    AtomicReference<Integer> port;

    // Connection, if we are connected
    Connection connection;

    // Error from the last time we attempted to connect
    AtomicReference<Exception> lastError;

    // Executors to do our work, one for coordination, timing and sending, and one for network callbacks
    final ScheduledExecutorService scheduler;
    final ExecutorService networkExecutor;

    // The task we are running to reconnect if we don't currently have a connection
    AtomicReference<Runnable> reconnectTask;

    // List of messages to send when we get connected
    final Queue<Message> pendingMessages;

    volatile boolean closing = false;

    final Runnable onFailure;
    final Runnable onConnected;

    public ServerClient(Runnable onFailure, Runnable onConnected) {
        host = new AtomicReference<String>();
        port = new AtomicReference<Integer>();
        lastError = new AtomicReference<Exception>();
        reconnectTask = new AtomicReference<Runnable>();
        this.onFailure = onFailure;
        this.onConnected = onConnected;
        pendingMessages = new LinkedBlockingQueue<Message>();

        scheduler = Executors.newSingleThreadScheduledExecutor(new SendThreadFactory(this));
        networkExecutor = Executors.newSingleThreadExecutor(new NetworkThreadFactory(this));
    }

    /**
     * Attempts to connect the the host and port server.
     */
    public void connect(Runnable onConnected, Runnable onFailure) {
        scheduler.execute(new ConnectTask(this, onConnected, onFailure));
    }

    /**
     * Connects, running onConnected once the connection is open and onFailure if it could not be opened.
     */
    public void setListeners(Runnable onConnected, Runnable onFailure) {
        connect(onConnected, onFailure);
    }

    /**
     * Should be called when we are destroyed
     */
    public void shutdown() {
        scheduler.shutdown();
        networkExecutor.shutdown();
        try {
            scheduler.awaitTermination(10000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Gdx.app.log(TAG, "Failed to finish sendExecutor", e);
        }

        try {
            networkExecutor.awaitTermination(10000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Gdx.app.log(TAG, "Failed to finish networkExecutor", e);
        }

        if (connection != null) {
            connection.close();
        }
    }

    /**
     * Sets the endpoint from a string. This string will be formatted as "host:port"
     * 
     * @return True if the string was correctly formatted, false if not
     */
    public boolean setServerAddress(String cmd) {
        boolean toReturn = true;
        String[] connectParts = cmd.split(":");
        if (connectParts.length == 2) {
            try {
                setEndpoint(connectParts[0], Integer.parseInt(connectParts[1]));
            } catch (NumberFormatException e) {
                toReturn = false;
            }
        } else if (connectParts.length == 1) {
            setEndpoint(connectParts[0], 10010);
        } else {
            toReturn = false;
        }
        return toReturn;
    }

    /**
     * Sets the endpoint for the socket. Should be called before connecting.
     * 
     * @param host The host to connect to
     * @param port The port the the host to connect to
     */
    public void setEndpoint(String host, int port) {
        this.host.set(host);
        this.port.set(port);
    }

    /**
     * Gets the last error we encountered while trying to connect to the game server
     */
    public Exception getLastError() {
        return lastError.get();
    }

    final Connection requireConnection() throws NetworkException {
        Connection toReturn = connection;
        if (toReturn == null) {
            throw new NetworkException("Not Connected");
        } else {
            return toReturn;
        }
    }

    /**
     * Will issue a send as soon as possible. While a reconnect is pending the message is queued instead.
     * 
     * @param request Message to be sent
     */
    public void send(Message request) {
        sendOrQueue(request, false);
    }

    /**
     * Queues the message while a reconnect is pending unless force is set, otherwise schedules it for sending.
     */
    public void sendOrQueue(Message request, boolean force) {
        if (!scheduler.isShutdown() && !scheduler.isTerminated()) {
            if (reconnectTask.get() != null && !force) {
                pendingMessages.add(request);
            } else {
                scheduler.execute(new SendTask(this, request));
            }
        }
    }

    /**
     * Register a message handler for the given message class on the current connection.
     * 
     * @param messageClass The message class to associate with the handler
     * @param handler The message handler that will be used for the message class
     * @throws NetworkException If we are not connected or could not register a handler.
     */
    public <M extends Message> void registerHandler(Class<M> messageClass, MessageListener<M> handler) throws NetworkException {
        requireConnection().registerHandler(messageClass, handler);
    }

    /**
     * Will attempt to flush out any messages that are currently in the pending queue.
     */
    public void onReconnected() {
        scheduler.execute(new FlushTask(this));
    }

    /**
     * Should be the last call on this object. It will shutdown the reconnect ping which will allow the thread pool to
     * terminate.
     */
    public void close() {
        closing = true;
    }

    /**
     * Drops the connection without reconnecting.
     */
    public void disconnect() {
        closing = true;
        if (connection != null) {
            connection.close();
        }
    }

    /**
     * Sends the player's new avatar appearance.
     */
    public void updateAppearance(Appearance appearance) {
        send(appearance);
    }

}
