/*
 * Carries a kingdom edit (description, flag, minimum glory and privacy) and converts it to and
 * from two wire forms. The stream constructor reads the first byte to pick a reader. A 43 leads to
 * the tagged reader, where each field follows the byte 16 and the flag sits in its own block. A 42
 * followed by three zero bytes leads to the legacy reader, where each field follows the int 42.
 * Both writers emit the four fields in the same order that both readers expect, so a new field
 * belongs at the end of all four methods.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;

/**
 * Changes the player's kingdom.
 */
public class EditKingdom extends GruntMessage {
    /**
     * These starting values are what a field keeps when the input ends before it, a reader returns
     * early, or the tagged reader does not take the READ branch for it.
     */
    public String description = "";
    public BattleSide flag = new BattleSide();
    public Integer minGlory = Integer.valueOf(0);
    public KingdomPrivacy privacy = KingdomPrivacy.PRIVATE;

    public EditKingdom() {
        super("EditKingdom1");
    }

    public EditKingdom(MarkableInputStream in) throws IOException {
        super("EditKingdom1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        // The && chain stops at the first non-zero byte, and then no field is read, so all keep
        // their defaults; when all three are zero, those four bytes take the place of the leading
        // marker, hence markerConsumed is true.
        if (format == 42) {
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                this.setVersion(GruntVersion.V1);
                this.readFields(in, true);
            }
        } else if (format == 43) {
            this.readFields(in);
        } else {
            // Any first byte other than 42 or 43 is rejected with an unchecked exception rather
            // than an IOException.
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    /**
     * Tagged reader: each field after the byte 16; RETURN or the end of input leaves the rest at
     * their defaults.
     */
    protected void readFields(MarkableInputStream in) throws IOException {
        if (in.available() != 0) {
            // A RETURN action stops reading at once; any action other than READ or RETURN leaves
            // this field as it is and moves on to the next check.
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.description = StreamUtils.readString(in);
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
                // The flag is read between beginBlock and endBlock, matching the block writeFields
                // wraps around it, and a fresh BattleSide replaces the default before reading.
                in.beginBlock();
                this.flag = new BattleSide();
                this.flag.readFields(in);
                in.endBlock();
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
                this.minGlory = StreamUtils.readInt(in);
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
                // The privacy ordinal goes through readEnum, so an ordinal beyond the known
                // constants falls back to PRIVATE instead of throwing.
                this.privacy = readEnum(KingdomPrivacy.values(), StreamUtils.readInt(in), KingdomPrivacy.PRIVATE);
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
        this.description = StreamUtils.readString(in);
        // A field is read only after an int 42; any other int or the end of input returns with the
        // remaining fields at their defaults, so a record cut after any field still loads.
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.flag = new BattleSide();
        // In the legacy form the flag is read inline, with no block around it.
        this.flag.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.minGlory = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.privacy = readEnum(KingdomPrivacy.values(), StreamUtils.readInt(in), KingdomPrivacy.PRIVATE);
    }

    /**
     * An ordinal out of range gives the fallback constant.
     */
    private static <E> E readEnum(E[] values, int ordinal, E fallback) {
        // For example, with a three-constant enum, ordinal 2 gives the third constant, while 3 or
        // -1 gives the fallback.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : fallback;
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        out.write(16);
        StreamUtils.writeString(out, this.description);
        out.write(16);
        out.beginBlock();
        this.flag.writeFields(out);
        out.endBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.minGlory);
        out.write(16);
        // Privacy goes out as its ordinal, so reordering the KingdomPrivacy constants changes how
        // existing data is read.
        StreamUtils.writeInt(out, this.privacy.ordinal());
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        // Each field follows the int 42, in the order readFields(in, boolean) checks, because that
        // reader stops at the first marker that is not 42.
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.description);
        StreamUtils.writeInt(out, 42);
        this.flag.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.minGlory);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.privacy.ordinal());
    }

    @Override
    public String toString() {
        return "EditKingdom [description=" + this.description + ", flag=" + this.flag + ", minGlory=" + this.minGlory + ", privacy=" + this.privacy + "]";
    }
}
