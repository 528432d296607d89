/*
 * Reads and writes a list of ActionResponse entries, each an action id and a success flag, in one
 * of two wire layouts. The stream constructor picks the layout from the first body byte and calls
 * the matching readFields overload. writeFields and writeLegacyFields produce the byte sequences
 * those two readers consume. The tagged layout stores the list by column: the count, then every
 * actionId, then every success flag. The legacy layout writes the count and lets each element read
 * and write its own fields.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CityEventMessage extends GruntMessage {
    /**
     * Both readers replace this list with a new one sized from a checked count, so after decoding
     * it is never null.
     */
    public List<ActionResponse> responses = new ArrayList<ActionResponse>();

    public CityEventMessage() {
        super("GameSyncResponse1");
    }

    public CityEventMessage(MarkableInputStream in) throws IOException {
        super("GameSyncResponse1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        if (format == 42) {
            // The && chain stops at the first nonzero byte. In that case no fields are read,
            // setVersion is not called, and the list stays empty.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                this.setVersion(GruntVersion.V1);
                this.readFields(in, true);
            }
        } else if (format == 43) {
            this.readFields(in);
        } else {
            // A first byte other than 42 or 43 ends decoding with an unchecked RuntimeException
            // rather than an IOException.
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    /**
     * Tagged reader: each field after the byte 16; RETURN or the end of input leaves the rest at
     * their defaults.
     */
    protected void readFields(MarkableInputStream in) throws IOException {
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                in.beginBlock();
                int count1 = readCount(in);
                // Every element exists before the first column is read, so each column loop fills
                // the same objects in list order. With a count of 0 the column loops read no
                // values.
                this.responses = new ArrayList<ActionResponse>(count1);
                for (int i = 0; i < count1; i++) {
                    this.responses.add(new ActionResponse());
                }
                // If a column is missing from the end of the stream, those fields keep whatever a
                // new ActionResponse holds.
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (ActionResponse e2 : this.responses) {
                            e2.actionId = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (ActionResponse e3 : this.responses) {
                            e3.success = StreamUtils.readBoolean(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                in.endBlock();
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
    }

    /**
     * Legacy reader: each field after the int 42; markerConsumed skips the check of the first marker.
     * The first other marker or the end of input leaves the rest at their defaults.
     */
    protected void readFields(MarkableInputStream in, boolean markerConsumed) throws IOException {
        if (!markerConsumed && (in.available() == 0 || StreamUtils.readInt(in) != 42)) {
            return;
        }
        // Each element gets false, so it checks its own leading marker before its fields.
        int count4 = readCount(in);
        this.responses = new ArrayList<ActionResponse>(count4);
        for (int i = 0; i < count4; i++) {
            ActionResponse element5 = new ActionResponse();
            element5.readFields(in, false);
            this.responses.add(element5);
        }
    }

    /**
     * A count must fit in the bytes left, so a corrupt one cannot size a huge list.
     */
    private static int readCount(MarkableInputStream in) throws IOException {
        int count = StreamUtils.readInt(in);
        // For example, a count of 5 with 3 bytes left, or a count of -1, throws before any list is
        // allocated. A count of 0 yields an empty list.
        if (count < 0 || count > in.available()) {
            throw new IOException("Invalid element count " + count);
        }
        return count;
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        // This mirrors the tagged reader: one 16 opens the list block, and another 16 precedes
        // each column. For two responses with ids 7 and 9 and flags true and false, the block
        // holds the size 2, then 16, 7, 9, then 16, true, false.
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.responses.size());
        out.write(16);
        for (ActionResponse e6 : this.responses) {
            StreamUtils.writeInt(out, e6.actionId);
        }
        out.write(16);
        for (ActionResponse e7 : this.responses) {
            StreamUtils.writeBoolean(out, e7.success);
        }
        out.endBlock();
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        // This mirrors the legacy reader: the marker, the count, then each element's own legacy
        // fields in list order.
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.responses.size());
        for (ActionResponse element8 : this.responses) {
            element8.writeLegacyFields(out);
        }
    }

    @Override
    public String toString() {
        return "CityEventMessage [responses=" + this.responses + "]";
    }
}
