/*
 * Carries a message named UnitDeath1 with a unit type, two grid positions and a nested death
 * record, reads it from either wire format and writes it in both. The stream constructor picks the
 * reader from the first body byte, as in the other messages here. In the tagged layout each
 * position is a block filled by GridPosition's own reader, while info's two fields are read inline
 * in a block of their own. The legacy layout puts an int 42 before every field, including the two
 * inside info. Each writer mirrors its reader, so the two must change together.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;

public class BattleEvent extends GruntMessage {
    /**
     * Sent as its ordinal; readEnum maps an unknown ordinal back to UnitType.DEFAULT.
     */
    public UnitType type = UnitType.DEFAULT;
    /**
     * Replaced by a new GridPosition whenever this field is read, so values from an earlier object
     * never mix with values from the stream.
     */
    public GridPosition position = new GridPosition();
    public GridPosition gridPosition = new GridPosition();
    /**
     * Its id and level are read and written here in this class, not by UnitDeathInfo.
     */
    public UnitDeathInfo info = new UnitDeathInfo();

    public BattleEvent() {
        super("UnitDeath1");
    }

    public BattleEvent(MarkableInputStream in) throws IOException {
        super("UnitDeath1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        // As in the other messages, 42 followed by a nonzero byte reads no fields and leaves all
        // of them at their defaults.
        if (format == 42) {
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
            switch (this.readFieldAction(16, in)) {
            case READ:
                // An ordinal below zero or at least UnitType.values().length gives
                // UnitType.DEFAULT.
                this.type = readEnum(UnitType.values(), StreamUtils.readInt(in), UnitType.DEFAULT);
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
                // beginBlock and endBlock bracket GridPosition's own tagged reader, matching the
                // block that writeFields puts around the position's writeFields.
                in.beginBlock();
                this.position = new GridPosition();
                this.position.readFields(in);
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
                in.beginBlock();
                this.gridPosition = new GridPosition();
                this.gridPosition.readFields(in);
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
                in.beginBlock();
                // info is rebuilt and its two fields are read inline, each behind its own 16; a
                // RETURN at either one leaves the whole method.
                this.info = new UnitDeathInfo();
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.info.id = StreamUtils.readLong(in);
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
                        this.info.level = StreamUtils.readInt(in);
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
        this.type = readEnum(UnitType.values(), StreamUtils.readInt(in), UnitType.DEFAULT);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.position = new GridPosition();
        this.position.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.gridPosition = new GridPosition();
        this.gridPosition.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // The 42 checked at 739 marks info itself; the writer puts a second 42 before id, which
        // the next check consumes.
        this.info = new UnitDeathInfo();
        // Unlike the top-level checks, a mismatch here does not return: the int is consumed, id
        // keeps its default and the next int is still tested for level.
        if (in.available() != 0 && StreamUtils.readInt(in) == 42) {
            this.info.id = StreamUtils.readLong(in);
        }
        if (in.available() != 0 && StreamUtils.readInt(in) == 42) {
            this.info.level = StreamUtils.readInt(in);
        }
    }

    /**
     * An ordinal out of range gives the fallback constant.
     */
    private static <E> E readEnum(E[] values, int ordinal, E fallback) {
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : fallback;
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        // Each position and info is written inside its own block, matching the beginBlock and
        // endBlock pairs in readFields(in).
        out.write(16);
        StreamUtils.writeInt(out, this.type.ordinal());
        out.write(16);
        out.beginBlock();
        this.position.writeFields(out);
        out.endBlock();
        out.write(16);
        out.beginBlock();
        this.gridPosition.writeFields(out);
        out.endBlock();
        out.write(16);
        // info's block holds its own markers, so the reader finds one 16 before id and one before
        // level.
        out.beginBlock();
        out.write(16);
        StreamUtils.writeLong(out, this.info.id);
        out.write(16);
        StreamUtils.writeInt(out, this.info.level);
        out.endBlock();
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.type.ordinal());
        StreamUtils.writeInt(out, 42);
        this.position.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        this.gridPosition.writeLegacyFields(out);
        // The two 42s in a row are the marker for info and then info's own marker before id, as
        // the legacy reader checks both.
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.info.id);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.info.level);
    }

    @Override
    public String toString() {
        return "BattleEvent [type=" + this.type + ", position=" + this.position + ", gridPosition=" + this.gridPosition + ", info=" + this.info + "]";
    }
}
