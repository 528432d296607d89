/*
 * Round-trips values through SizePrefixedOutputStream and MarkableInputStream: blocks opened with
 * beginBlock and closed with endBlock are read back with mark() and left with skipToMarkEnd(). The
 * other two cases expect an IOException, one for a nested block that claims more bytes than its
 * parent holds and one for a string longer than the bound given to readBoundedString.
 */
package com.prirevik.io.stream;

import static org.junit.Assert.assertEquals;

import java.io.IOException;

import org.junit.Test;

public class BlockStreamTest {

    @Test
    public void nestedBlocksReadBackAndSkip() throws IOException {
        SizePrefixedOutputStream out = new SizePrefixedOutputStream();
        out.beginBlock();
        StreamUtils.writeString(out, "héllo");
        out.beginBlock();
        StreamUtils.writeLong(out, -2L);
        out.endBlock();
        StreamUtils.writeInt(out, 7);
        out.endBlock();
        StreamUtils.writeBoolean(out, true);

        MarkableInputStream in = new MarkableInputStream(out.toByteArray());
        in.mark();
        assertEquals("héllo", StreamUtils.readString(in));
        in.mark();
        // After the second mark only the inner block's long is unread, and the test expects
        // exactly 8 bytes to be left in that block.
        assertEquals(8, in.available());
        // Skipping passes over the unread long and lands on the int that follows the inner block
        // inside the outer one.
        in.skipToMarkEnd();
        assertEquals(7, StreamUtils.readInt(in));
        in.skipToMarkEnd();
        assertEquals(true, StreamUtils.readBoolean(in));
    }

    @Test(expected = IOException.class)
    public void blockLongerThanItsParentIsRefused() throws IOException {
        SizePrefixedOutputStream out = new SizePrefixedOutputStream();
        StreamUtils.writeInt(out, 4);
        StreamUtils.writeInt(out, 100);
        MarkableInputStream in = new MarkableInputStream(out.toByteArray());
        in.mark();
        // The first mark takes 4 as the outer length, so the second, reading 100 as a nested
        // length inside those 4 bytes, is expected to throw.
        in.mark();
    }

    @Test(expected = IOException.class)
    public void boundedStringRefusesOversize() throws IOException {
        SizePrefixedOutputStream out = new SizePrefixedOutputStream();
        StreamUtils.writeString(out, "too long");
        StreamUtils.readBoundedString(new MarkableInputStream(out.toByteArray()), 3);
    }
}
