/*
 * Serializes one reward: a name and two integers, diamonds and threshold. It reads either a legacy
 * body, where each field follows the int 42, or a tagged body, where each follows the byte 16. Any
 * field the stream does not reach keeps its declared default. Achievement and Achievements call
 * the field methods directly for nested rewards, so the field order here is also part of their
 * layouts.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;

public class AchievementReward extends GruntMessage {
    /**
     * The defaults are an empty name and zeros, kept when a field is absent.
     */
    public String name = "";
    public Integer diamonds = Integer.valueOf(0);
    public Integer threshold = Integer.valueOf(0);

    public AchievementReward() {
        super("AchievementReward1");
    }

    public AchievementReward(MarkableInputStream in) throws IOException {
        super("AchievementReward1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        if (format == 42) {
            // The three reads short-circuit, so a nonzero byte stops them and no legacy field is
            // read.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                this.setVersion(GruntVersion.V1);
                this.readFields(in, true);
            }
        } else if (format == 43) {
            this.readFields(in);
        } else {
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    /**
     * Tagged reader: each field after the byte 16; RETURN or the end of input leaves the rest at
     * their defaults.
     */
    protected void readFields(MarkableInputStream in) throws IOException {
        if (in.available() != 0) {
            // READ takes the field, RETURN stops with the later fields at their defaults, and any
            // other action skips just this field.
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.name = StreamUtils.readString(in);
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
                this.diamonds = StreamUtils.readInt(in);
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
                this.threshold = StreamUtils.readInt(in);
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
        // Achievement's legacy reader calls this with false, so each reward's 42 is checked and
        // consumed here.
        if (!markerConsumed && (in.available() == 0 || StreamUtils.readInt(in) != 42)) {
            return;
        }
        this.name = StreamUtils.readString(in);
        // Example: a name followed by an int other than 42 leaves diamonds and threshold at 0.
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.diamonds = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.threshold = StreamUtils.readInt(in);
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        // Writes name, diamonds and threshold in the order readFields expects. Callers wrap this
        // in a block for each reward.
        out.write(16);
        StreamUtils.writeString(out, this.name);
        out.write(16);
        StreamUtils.writeInt(out, this.diamonds);
        out.write(16);
        StreamUtils.writeInt(out, this.threshold);
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        // Starts with its own 42, which the caller's reader consumes by passing markerConsumed as
        // false.
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.name);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.diamonds);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.threshold);
    }

    @Override
    public String toString() {
        return "AchievementReward [name=" + this.name + ", diamonds=" + this.diamonds + ", threshold=" + this.threshold + "]";
    }
}
