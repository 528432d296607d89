package com.prirevik.io.stream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

/**
 * A stream that automatically fills in the size of certain sizable blocks of data that get written.<br>
 * Call beginBlock() before writing the data in the sizable section.<br>
 * Call endBlock() when finished, and the beginning of the area will be filled in with the size as an int.
 */
public class SizePrefixedOutputStream extends ByteArrayOutputStream {
    private static final byte[] LENGTH_PLACEHOLDER = {0, 0, 0, 0};

    /**
     * Stack of placeholder offsets, newest first, so nested blocks close in reverse order.
     */
    private List<Integer> lengthOffsets = new LinkedList<Integer>();

    /**
     * Begins a block of data that will have its size automatically written to the area before it.
     */
    public void beginBlock() throws IOException {
        // Records where the placeholder starts, before it is written.
        lengthOffsets.add(0, count);
        write(LENGTH_PLACEHOLDER);
    }

    /**
     * Closes the most recently begun block and fills in its size.
     */
    public void endBlock() {
        int lengthOffset = lengthOffsets.remove(0);
        // The size excludes the 4 byte prefix. A block begun at 10 with 6 data bytes gives 20 - 10
        // - 4 = 6.
        int size = count - lengthOffset - 4;
        // Low byte first, the same order StreamUtils.readInt reads.
        buf[lengthOffset] = (byte) size;
        buf[lengthOffset + 1] = (byte) (size >> 8);
        buf[lengthOffset + 2] = (byte) (size >> 16);
        buf[lengthOffset + 3] = (byte) (size >> 24);
    }

    /**
     * Returns the backing byte array. This is generally used to pass the byte array to a reader which is reading the stream.
     */
    public byte[] getBuffer() {
        // The array may be longer than the data written; bytes from size() onward are not part of
        // the stream.
        return buf;
    }
}
