package com.prirevik.greedforglory.client;

/**
 * Receives each entry read from the asset index, then the end of the index.
 */
public interface IndexCallback {
    void onLog(String msg);

    void onIndexComplete();
}
