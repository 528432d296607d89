package com.prirevik.io.stream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

/**
 * An input stream that is backed by a byte array and supports length prefixed blocks.<br>
 * Each block starts with a 4 byte int holding its length; while a block is marked, available() only counts the bytes left in it.
 */
public class MarkableInputStream extends ByteArrayInputStream {
    /**
     * Stack of block end positions, newest first; each entry is an absolute index into the array.
     */
    private List<Integer> marks = new LinkedList<Integer>();

    /**
     * Constructs a stream backed by the given array.
     */
    public MarkableInputStream(byte[] array) {
        super(array);
    }

    /**
     * Reads the length prefix of a block and stores the position where that block ends.<br>
     * This should be called before any of the block's data is read.
     */
    public void mark() throws IOException {
        int numBytes = StreamUtils.readInt(this);
        // While an outer block is marked, available() counts only what is left in that block, so a
        // nested block cannot claim bytes past its parent's end.
        if (numBytes < 0 || numBytes > available()) {
            throw new IOException("Block size of " + numBytes + " does not fit in the remaining " + available() + " bytes");
        }
        // pos is now just past the 4 byte prefix. A prefix at 0 holding 10 gives an end of 14.
        marks.add(0, pos + numBytes);
    }

    /**
     * Moves the stream to the end of the most recently marked block and drops that mark. This should be called exactly once for each call to mark().
     */
    public void skipToMarkEnd() {
        pos = marks.remove(0);
    }

    /** Same as mark(). */
    public void beginBlock() throws IOException {
        mark();
    }

    /** Same as mark(). */
    public void enterBlock() throws IOException {
        mark();
    }

    /** Same as skipToMarkEnd(). */
    public void endBlock() {
        skipToMarkEnd();
    }

    /** Same as skipToMarkEnd(). */
    public void exitBlock() {
        skipToMarkEnd();
    }

    /** Same as skipToMarkEnd(). */
    public void unmark() {
        skipToMarkEnd();
    }

    /** Same as skipToMarkEnd(). */
    public void release() {
        skipToMarkEnd();
    }

    @Override
    public synchronized int available() {
        // Clamped to 0 once reading has gone past the end of the current block.
        return marks.isEmpty() ? super.available() : Math.max(0, marks.get(0) - pos);
    }
}
