/*
 * Carries two player-related longs, a skip time, an immediate flag, two dates and a boost, and
 * converts them to and from a tagged and a legacy wire layout. The stream constructor reads the
 * first body byte to choose a layout and passes the rest of the stream to the matching readFields
 * overload. writeFields and writeLegacyFields emit the same seven fields in the same order the
 * readers consume them. Dates cross the wire as millisecond longs and are rebuilt as new Date
 * objects on read. A short body leaves its trailing fields at their declared defaults.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;
import java.util.Date;

/**
 * Starts a practice battle against a player.
 */
public class StartSkirmish extends GruntMessage {
    /**
     * Every field starts non-null; the writers pass each value straight to StreamUtils, and a null
     * startTime or time would throw NullPointerException at getTime().
     */
    public Long opponentId = Long.valueOf(0L);
    public Long targetId = Long.valueOf(0L);
    public Integer skipTime = Integer.valueOf(0);
    public Boolean immediate = Boolean.FALSE;
    /**
     * Dates travel as milliseconds from the epoch, via getTime() on write and new Date(long) on
     * read; for example, the default new Date(0L) is sent as 0 and read back as an equal Date.
     */
    public Date startTime = new Date(0L);
    public Date time = new Date(0L);
    public Integer boost = Integer.valueOf(0);

    /**
     * Builds a message for sending; all seven fields hold their defaults until set.
     */
    public StartSkirmish() {
        super("StartSkirmish1");
    }

    /**
     * Decodes a received body; setVersion is called only on the empty path and the legacy path.
     */
    public StartSkirmish(MarkableInputStream in) throws IOException {
        super("StartSkirmish1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        if (format == 42) {
            // If any of the three bytes after 42 is non-zero, nothing more is read and all seven
            // fields keep their defaults.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                this.setVersion(GruntVersion.V1);
                this.readFields(in, true);
            }
        } else if (format == 43) {
            this.readFields(in);
        } else {
            // Any other first byte, for example 7, throws an unchecked exception rather than an
            // IOException.
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    /**
     * Tagged reader: each field after the byte 16; RETURN or the end of input leaves the rest at
     * their defaults.
     */
    protected void readFields(MarkableInputStream in) throws IOException {
        // available() is checked before each tag, so a body holding only opponentId and targetId
        // decodes, with the other five at their defaults.
        if (in.available() != 0) {
            // READ decodes the value, RETURN stops with every later field untouched, and any other
            // action keeps this field and moves on to the next tag.
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.opponentId = StreamUtils.readLong(in);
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
                this.targetId = StreamUtils.readLong(in);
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
                this.skipTime = StreamUtils.readInt(in);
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
                this.immediate = StreamUtils.readBoolean(in);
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
                // Each read stores a fresh Date, so a Date a caller obtained earlier from this
                // field is not modified.
                this.startTime = new Date(StreamUtils.readLong(in));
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
                this.time = new Date(StreamUtils.readLong(in));
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        // boost is the last tagged field; a body that ends after time leaves it at 0.
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.boost = StreamUtils.readInt(in);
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
        // opponentId is read.
        if (!markerConsumed && (in.available() == 0 || StreamUtils.readInt(in) != 42)) {
            return;
        }
        this.opponentId = StreamUtils.readLong(in);
        // A failed marker check returns without resetting the stream, so its int stays consumed
        // and every later field keeps its default.
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.targetId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.skipTime = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.immediate = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.startTime = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.time = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // No marker check follows boost, so any bytes after it are left unread.
        this.boost = StreamUtils.readInt(in);
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        // All seven fields are always written, each after tag byte 16; changing the order here
        // without changing the tagged reader would assign values to the wrong fields.
        out.write(16);
        StreamUtils.writeLong(out, this.opponentId);
        out.write(16);
        StreamUtils.writeLong(out, this.targetId);
        out.write(16);
        StreamUtils.writeInt(out, this.skipTime);
        out.write(16);
        StreamUtils.writeBoolean(out, this.immediate);
        out.write(16);
        // The Date is reduced to its millisecond value, which is what the reader passes back to
        // new Date(long).
        StreamUtils.writeLong(out, this.startTime.getTime());
        out.write(16);
        StreamUtils.writeLong(out, this.time.getTime());
        out.write(16);
        StreamUtils.writeInt(out, this.boost);
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        // Each value follows an int 42, which the legacy reader checks before reading the next
        // field.
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.opponentId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.targetId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.skipTime);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.immediate);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.startTime.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.time.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.boost);
    }

    @Override
    public String toString() {
        // Dates print through Date.toString, which formats them in the default time zone.
        return "StartSkirmish [opponentId=" + this.opponentId + ", targetId=" + this.targetId + ", skipTime=" + this.skipTime + ", immediate=" + this.immediate + ", startTime=" + this.startTime + ", time=" + this.time + ", boost=" + this.boost + "]";
    }
}
