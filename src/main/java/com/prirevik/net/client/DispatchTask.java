package com.prirevik.net.client;

/**
 * Hands one received message to its handler on the connection's executor.
 */
class DispatchTask implements Runnable {

    final Connection connection;
    final Message message;

    DispatchTask(Connection connection, Message message) {
        this.connection = connection;
        this.message = message;
    }

    @Override
    public void run() {
        connection.dispatch(message);
    }
}
