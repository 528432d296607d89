/*
 * Holds five public fields and moves them to and from a byte stream in two layouts: a tagged one
 * with the byte 16 before each field and the position nested in a block, and a legacy one with an
 * int 42 before each field. The stream constructor reads one format byte and hands the rest of the
 * body to the matching reader. writeFields and writeLegacyFields emit the same five fields in the
 * same order, so adding or moving a field means changing all four read and write methods together.
 * Enum c travels as its ordinal and is decoded through readEnum.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;

/**
 * A unit in the world: id, position, type, level and spawn time.
 */
public class PlayerState extends GruntMessage {
    /**
     * Every field starts non-null, so a body that stops early still leaves a usable value in each
     * field that was not read.
     */
    public Long a = Long.valueOf(0L);
    public GridPosition b = new GridPosition();
    public UnitType c = UnitType.DEFAULT;
    public Integer d = Integer.valueOf(0);
    public Long e = Long.valueOf(0L);

    public PlayerState() {
        super("UnitData1");
    }

    public PlayerState(MarkableInputStream in) throws IOException {
        super("UnitData1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        if (format == 42) {
            // If any of the three bytes after 42 is nonzero, no field is read, every default
            // stays, and the version is not set here.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                this.setVersion(GruntVersion.V1);
                // true is passed because the four header bytes already took the place of the first
                // 42 marker, so the legacy reader must not look for it again.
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
            // Any action other than READ or RETURN skips this field without reading a value and
            // goes on to the next tag.
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.a = StreamUtils.readLong(in);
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
                // The position is read inside a block, matching beginBlock/endBlock in
                // writeFields, and b is replaced with a fresh GridPosition rather than reused.
                in.beginBlock();
                this.b = new GridPosition();
                this.b.readFields(in);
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
                // The ordinal passes through readEnum, so an unknown value gives UnitType.DEFAULT
                // instead of an exception.
                this.c = readEnum(UnitType.values(), StreamUtils.readInt(in), UnitType.DEFAULT);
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
                this.d = StreamUtils.readInt(in);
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
                this.e = StreamUtils.readLong(in);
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
        // Each marker check reads four bytes whatever their value, so a marker other than 42 is
        // consumed before reading stops.
        if (!markerConsumed && (in.available() == 0 || StreamUtils.readInt(in) != 42)) {
            return;
        }
        this.a = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.b = new GridPosition();
        // false makes GridPosition's legacy reader check its own leading marker instead of
        // assuming it was consumed.
        this.b.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.c = readEnum(UnitType.values(), StreamUtils.readInt(in), UnitType.DEFAULT);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.d = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.e = StreamUtils.readLong(in);
    }

    /**
     * An ordinal out of range gives the fallback constant.
     */
    private static <E> E readEnum(E[] values, int ordinal, E fallback) {
        // Example: with three constants, ordinal 2 gives values[2], while 3 or -1 give the
        // fallback.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : fallback;
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        out.write(16);
        StreamUtils.writeLong(out, this.a);
        out.write(16);
        // The position goes between beginBlock and endBlock, which readFields reopens with
        // in.beginBlock before reading b.
        out.beginBlock();
        this.b.writeFields(out);
        out.endBlock();
        out.write(16);
        // Only the ordinal is stored, so reordering UnitType constants changes how stored messages
        // decode.
        StreamUtils.writeInt(out, this.c.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.d);
        out.write(16);
        StreamUtils.writeLong(out, this.e);
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        // Markers and fields alternate strictly here, matching the chain of marker checks in the
        // legacy reader; dropping a marker shifts every later field.
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.a);
        StreamUtils.writeInt(out, 42);
        this.b.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.c.ordinal());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.d);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.e);
    }

    @Override
    public String toString() {
        return "PlayerState [a=" + this.a + ", b=" + this.b + ", c=" + this.c + ", d=" + this.d + ", e=" + this.e + "]";
    }
}
