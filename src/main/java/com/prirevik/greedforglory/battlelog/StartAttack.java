/*
 * Carries a match id, a target level, a target kingdom and a list of excluded ids, and converts
 * them to and from two wire layouts. The stream constructor picks a layout from the first body
 * byte and hands the rest to one of the two readFields overloads. writeFields and
 * writeLegacyFields produce the matching tagged and legacy layouts. Each reader must visit the
 * fields in exactly the order its writer emits them. A field missing from a short body keeps the
 * default set at its declaration.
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

/**
 * Starts an attack on the chosen match, leaving out the others shown.
 */
public class StartAttack extends GruntMessage {
    /**
     * Each default here is what a reader leaves in place when the body ends, or a marker check
     * fails, before that field is reached.
     */
    public Long matchId = Long.valueOf(0L);
    public Integer targetLevel = Integer.valueOf(0);
    public Long targetKingdom = Long.valueOf(0L);
    /**
     * On any read that reaches this field, it is replaced by a new list sized to the decoded
     * count, not appended to.
     */
    public List<Long> excludedIds = new ArrayList<Long>();

    /**
     * Builds a message for sending; every field keeps its declared default until the caller
     * assigns it.
     */
    public StartAttack() {
        super("StartAttack1");
    }

    /**
     * Decodes a received body; setVersion is called only on the empty path and the legacy path.
     */
    public StartAttack(MarkableInputStream in) throws IOException {
        super("StartAttack1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        if (format == 42) {
            // The first legacy marker is read byte by byte here, so readFields is told it is
            // already consumed. If any of these three bytes is non-zero, no field is read and all
            // keep their defaults.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                this.setVersion(GruntVersion.V1);
                this.readFields(in, true);
            }
        } else if (format == 43) {
            this.readFields(in);
        } else {
            // Any other first byte, for example 7, ends decoding with an unchecked exception
            // rather than an IOException.
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    /**
     * Tagged reader: each field after the byte 16; RETURN or the end of input leaves the rest at
     * their defaults.
     */
    protected void readFields(MarkableInputStream in) throws IOException {
        // Because available() is checked before each tag, a body that stops after matchId and
        // targetLevel still decodes, leaving targetKingdom and excludedIds at their defaults.
        if (in.available() != 0) {
            // readFieldAction decides per tag 16: READ decodes the value, RETURN stops with all
            // later fields untouched, and any other action keeps this field unchanged and moves on
            // to the next.
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.matchId = StreamUtils.readLong(in);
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
                this.targetLevel = StreamUtils.readInt(in);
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
                this.targetKingdom = StreamUtils.readLong(in);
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
                // The list is a count followed by that many longs, as writeFields emits it;
                // readCount rejects an impossible count before the list is allocated.
                int count = readCount(in);
                this.excludedIds = new ArrayList<Long>(count);
                for (int i = 0; i < count; i++) {
                    this.excludedIds.add(StreamUtils.readLong(in));
                }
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
        // With markerConsumed false, an empty stream or a first int other than 42 returns before
        // matchId, so every field keeps its default.
        if (!markerConsumed && (in.available() == 0 || StreamUtils.readInt(in) != 42)) {
            return;
        }
        this.matchId = StreamUtils.readLong(in);
        // A failed check returns at once without resetting the stream, and every field after this
        // point keeps its default.
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.targetLevel = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.targetKingdom = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // Same count-then-longs layout and readCount bound as the tagged reader.
        int count1 = readCount(in);
        this.excludedIds = new ArrayList<Long>(count1);
        for (int i = 0; i < count1; i++) {
            this.excludedIds.add(StreamUtils.readLong(in));
        }
    }

    /**
     * A count must fit in the bytes left, so a corrupt one cannot size a huge list.
     */
    private static int readCount(MarkableInputStream in) throws IOException {
        // Example: with 40 bytes left after the count, a count of 5 passes, while -1 or 41 throw
        // before any list is created.
        int count = StreamUtils.readInt(in);
        if (count < 0 || count > in.available()) {
            throw new IOException("Invalid element count " + count);
        }
        return count;
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        // Every field is always written, each after tag byte 16, in the order the tagged reader
        // expects; the list is written as its size and then each element.
        out.write(16);
        StreamUtils.writeLong(out, this.matchId);
        out.write(16);
        StreamUtils.writeInt(out, this.targetLevel);
        out.write(16);
        StreamUtils.writeLong(out, this.targetKingdom);
        out.write(16);
        StreamUtils.writeInt(out, this.excludedIds.size());
        for (Long value2 : this.excludedIds) {
            StreamUtils.writeLong(out, value2);
        }
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        // Markers and values alternate, so adding a field means adding both a marker here and a
        // check at the same position in the legacy reader.
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.matchId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.targetLevel);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.targetKingdom);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.excludedIds.size());
        for (Long element3 : this.excludedIds) {
            StreamUtils.writeLong(out, element3);
        }
    }

    @Override
    public String toString() {
        // excludedIds appears in the List's own toString form, for example [3, 9].
        return "StartAttack [matchId=" + this.matchId + ", targetLevel=" + this.targetLevel + ", targetKingdom=" + this.targetKingdom + ", excludedIds=" + this.excludedIds + "]";
    }
}
