package com.prirevik.net.client;

import java.io.DataInputStream;

/**
 * Runs the reading side of a connection on a thread of its own.
 */
class ReaderTask implements Runnable {

    final Connection connection;
    final DataInputStream in;

    ReaderTask(Connection connection, DataInputStream in) {
        this.connection = connection;
        this.in = in;
    }

    @Override
    public void run() {
        connection.read(in);
    }
}
