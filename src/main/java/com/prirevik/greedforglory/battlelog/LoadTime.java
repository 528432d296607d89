/*
 * Serializes a record of two identifier strings, two timestamps, a stage string and a duration in
 * two wire formats, tagged and legacy. The stream constructor picks the format from the first body
 * byte and hands off to the matching reader. writeFields and writeLegacyFields emit the same six
 * fields in the same order, so each reader must stay in step with its writer. Fields are known by
 * position rather than by tag value, since every tag is 16 and every legacy marker is 42. Anything
 * a short stream does not reach keeps the default set at declaration.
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
 * How long the client took from start to the boot data.
 */
public class LoadTime extends GruntMessage {
    public String userId = "";
    public String deviceId = "";
    /**
     * Dates default to the epoch, 0 ms. They travel as the long from getTime and come back through
     * new Date(long), so a round trip keeps the exact millisecond value.
     */
    public Date startTime = new Date(0L);
    public Date endTime = new Date(0L);
    public String stage = "";
    /**
     * Boxed, so the writers' unboxing throws NullPointerException if this is set to null;
     * startTime and endTime must likewise be non-null because the writers call getTime on them.
     */
    public Long durationMs = Long.valueOf(0L);

    public LoadTime() {
        super("LoadTime1");
    }

    public LoadTime(MarkableInputStream in) throws IOException {
        super("LoadTime1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        if (format == 42) {
            // The three zeros finish the first field's legacy marker, which is why the legacy
            // reader is told markerConsumed is true. If any of them is nonzero, nothing more is
            // read and every field keeps its default.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                this.setVersion(GruntVersion.V1);
                this.readFields(in, true);
            }
        } else if (format == 43) {
            // The tagged path sets no version here, so the message keeps the version it had after
            // the superclass constructor.
            this.readFields(in);
        } else {
            // Unchecked, so handlers that only catch IOException do not see it; a first byte of
            // 44, for example, ends up here.
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    /**
     * Tagged reader: each field after the byte 16; RETURN or the end of input leaves the rest at
     * their defaults.
     */
    protected void readFields(MarkableInputStream in) throws IOException {
        if (in.available() != 0) {
            // Fields are read in declaration order. A new field can only be appended after
            // durationMs without shifting the ones before it. A stream that ends after, say, the
            // third field leaves endTime, stage and durationMs at their defaults.
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.userId = StreamUtils.readString(in);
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
                this.deviceId = StreamUtils.readString(in);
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
                // The long is milliseconds since the epoch, as written from getTime in
                // writeFields.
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
                this.endTime = new Date(StreamUtils.readLong(in));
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
                this.stage = StreamUtils.readString(in);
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
                this.durationMs = StreamUtils.readLong(in);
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
        // With markerConsumed false this reads four bytes as the first marker. A value other than
        // 42 is consumed anyway and ends the read.
        if (!markerConsumed && (in.available() == 0 || StreamUtils.readInt(in) != 42)) {
            return;
        }
        this.userId = StreamUtils.readString(in);
        // Each later marker is checked the same way. A legacy stream holding only the marker and
        // userId, for example, leaves the other five fields at their defaults.
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.deviceId = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.startTime = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.endTime = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.stage = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.durationMs = StreamUtils.readLong(in);
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        // One tag byte 16 precedes every field, matching the readFieldAction(16, in) calls in the
        // tagged reader one for one.
        out.write(16);
        StreamUtils.writeString(out, this.userId);
        out.write(16);
        StreamUtils.writeString(out, this.deviceId);
        out.write(16);
        StreamUtils.writeLong(out, this.startTime.getTime());
        out.write(16);
        StreamUtils.writeLong(out, this.endTime.getTime());
        out.write(16);
        StreamUtils.writeString(out, this.stage);
        out.write(16);
        StreamUtils.writeLong(out, this.durationMs);
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        // The legacy reader checks these markers one at a time, so a marker written here without a
        // matching check there, or the reverse, shifts every later field.
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.userId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.deviceId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.startTime.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.endTime.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.stage);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.durationMs);
    }

    @Override
    public String toString() {
        // The dates print through Date.toString, which uses the JVM default time zone.
        return "LoadTime [userId=" + this.userId + ", deviceId=" + this.deviceId + ", startTime=" + this.startTime + ", endTime=" + this.endTime + ", stage=" + this.stage + ", durationMs=" + this.durationMs + "]";
    }
}
