/*
 * BattleUnit carries a unit type and six integer counters and converts them to and from two wire
 * formats. The reading constructor looks at the first body byte: 42 followed by three zero bytes
 * selects the legacy reader, which expects the int 42 before each field, and 43 selects the tagged
 * reader, which asks readFieldAction about tag 16 before each field. Both readers fill fields in
 * the fixed order unitType, count, lostCount, level, health, slot, extra and may stop early,
 * leaving later fields at their defaults. writeFields and writeLegacyFields emit that same order,
 * so writers and readers must change together.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;

/**
 * A number of units of one type.
 */
public class BattleUnit extends GruntMessage {
    /**
     * Stored on the wire as its ordinal, so reordering the UnitType constants changes what
     * existing data decodes to.
     */
    public UnitType unitType = UnitType.DEFAULT;
    public Integer count = Integer.valueOf(0);
    public Integer lostCount = Integer.valueOf(0);
    public Integer level = Integer.valueOf(0);
    public Integer health = Integer.valueOf(0);
    public Integer slot = Integer.valueOf(0);
    public Integer extra = Integer.valueOf(0);

    public BattleUnit() {
        super("UnitSummary1");
    }

    public BattleUnit(MarkableInputStream in) throws IOException {
        super("UnitSummary1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        // If the byte is 42 but the next three bytes are not all zero, neither the version nor any
        // field is set, so every field keeps its default.
        if (format == 42) {
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                this.setVersion(GruntVersion.V1);
                // The four bytes just checked take the place of the first marker, so
                // markerConsumed is true and unitType is read at once.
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
        // Each of the seven blocks handles one field: READ decodes it, RETURN ends the method with
        // later fields at their defaults, and any other action skips only this field and moves on
        // to the next block.
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // An ordinal that is out of range, such as -1, falls back to UnitType.DEFAULT
                // instead of throwing.
                this.unitType = readEnum(UnitType.values(), StreamUtils.readInt(in), UnitType.DEFAULT);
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
                this.count = StreamUtils.readInt(in);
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
                this.lostCount = StreamUtils.readInt(in);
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
                this.level = StreamUtils.readInt(in);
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
                this.health = StreamUtils.readInt(in);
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
                this.slot = StreamUtils.readInt(in);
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
                this.extra = StreamUtils.readInt(in);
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
        // When the marker has not yet been read, an empty stream or a first int other than 42
        // leaves every field at its default.
        if (!markerConsumed && (in.available() == 0 || StreamUtils.readInt(in) != 42)) {
            return;
        }
        this.unitType = readEnum(UnitType.values(), StreamUtils.readInt(in), UnitType.DEFAULT);
        // A wrong marker is consumed before returning; for example, reading 7 here ends decoding
        // with count through extra at their defaults, and those four bytes are gone from the
        // stream.
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.count = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.lostCount = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.level = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.health = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.slot = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.extra = StreamUtils.readInt(in);
    }

    /**
     * An ordinal out of range gives the fallback constant.
     */
    private static <E> E readEnum(E[] values, int ordinal, E fallback) {
        // With three constants, ordinal 2 gives values[2], while 3 or -1 gives the fallback; the
        // upper bound uses values.length, so the check works for any enum array passed in.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : fallback;
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        // Each field gets the byte 16 that readFields(in) checks for, in the same order the reader
        // assigns them; moving a pair here would shift every later value into the wrong field.
        out.write(16);
        StreamUtils.writeInt(out, this.unitType.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.count);
        out.write(16);
        StreamUtils.writeInt(out, this.lostCount);
        out.write(16);
        StreamUtils.writeInt(out, this.level);
        out.write(16);
        StreamUtils.writeInt(out, this.health);
        out.write(16);
        StreamUtils.writeInt(out, this.slot);
        out.write(16);
        StreamUtils.writeInt(out, this.extra);
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        // Each field, including the first, is preceded by the int 42, which is the marker
        // readFields(in, false) checks before unitType and before each later field.
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.unitType.ordinal());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.count);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.lostCount);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.level);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.health);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.slot);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.extra);
    }

    @Override
    public String toString() {
        return "BattleUnit [unitType=" + this.unitType + ", count=" + this.count + ", lostCount=" + this.lostCount + ", level=" + this.level + ", health=" + this.health + ", slot=" + this.slot + ", extra=" + this.extra + "]";
    }
}
