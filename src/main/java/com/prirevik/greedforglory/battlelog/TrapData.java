/*
 * Holds six values (longs a and e, ints d and f, a nested GridPosition b and a TrapType c) and
 * converts them to and from the tagged and legacy layouts chosen by the stream constructor. The
 * nested b is handed to GridPosition's own read and write methods: inside a block in the tagged
 * layout, and inline after a marker in the legacy one. c travels as its ordinal and is mapped back
 * through readEnum, so an unknown ordinal falls back instead of throwing. Readers and writers must
 * keep the same field order.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;

/**
 * A trap in the world: id, position, type, level, end time and ammo.
 */
public class TrapData extends GruntMessage {
    public Long a = Long.valueOf(0L);
    /**
     * Replaced by a new GridPosition on each read that reaches it, rather than filled in place.
     */
    public GridPosition b = new GridPosition();
    /**
     * Sent as its ordinal, so reordering or inserting TrapType constants changes what existing
     * bodies decode to.
     */
    public TrapType c = TrapType.DEFAULT;
    public Integer d = Integer.valueOf(0);
    public Long e = Long.valueOf(0L);
    public Integer f = Integer.valueOf(0);

    /**
     * Builds a message for sending; all six fields hold their defaults until set.
     */
    public TrapData() {
        super("TrapData1");
    }

    /**
     * Decodes a received body; setVersion is called only on the empty path and the legacy path.
     */
    public TrapData(MarkableInputStream in) throws IOException {
        super("TrapData1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        if (format == 42) {
            // If any of the three bytes after 42 is non-zero, nothing more is read and all fields
            // keep their defaults.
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
        // available() is checked before each tag, so a body ending after a and b leaves c, d, e
        // and f at their defaults.
        if (in.available() != 0) {
            // READ decodes the value, RETURN stops with all later fields untouched, and any other
            // action keeps this field and moves on.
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
                // beginBlock and endBlock bracket b's fields here in the same way out.beginBlock
                // and out.endBlock do in writeFields, so the two pairs must stay matched.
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
                // The decoded int is looked up as an ordinal; an out-of-range value gives
                // TrapType.DEFAULT.
                this.c = readEnum(TrapType.values(), StreamUtils.readInt(in), TrapType.DEFAULT);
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
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.f = StreamUtils.readInt(in);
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
        // With markerConsumed false, an empty stream or a first int other than 42 returns before a
        // is read.
        if (!markerConsumed && (in.available() == 0 || StreamUtils.readInt(in) != 42)) {
            return;
        }
        this.a = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.b = new GridPosition();
        // false mirrors writeLegacyFields, which writes TrapData's marker and then hands the
        // stream straight to b.writeLegacyFields.
        this.b.readFields(in, false);
        // A failed marker check returns without resetting the stream, and every later field keeps
        // its default.
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.c = readEnum(TrapType.values(), StreamUtils.readInt(in), TrapType.DEFAULT);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.d = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.e = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // No marker check follows f, so any bytes after it are left unread.
        this.f = StreamUtils.readInt(in);
    }

    /**
     * An ordinal out of range gives the fallback constant.
     */
    private static <E> E readEnum(E[] values, int ordinal, E fallback) {
        // Example: with three constants, ordinal 2 gives values[2], while 3 or -1 give fallback,
        // so the lookup never throws ArrayIndexOutOfBoundsException.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : fallback;
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        // All six fields are always written, each after tag byte 16, in the order the tagged
        // reader expects.
        out.write(16);
        StreamUtils.writeLong(out, this.a);
        out.write(16);
        out.beginBlock();
        this.b.writeFields(out);
        out.endBlock();
        out.write(16);
        // The ordinal is written here, which readEnum maps back on read.
        StreamUtils.writeInt(out, this.c.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.d);
        out.write(16);
        StreamUtils.writeLong(out, this.e);
        out.write(16);
        StreamUtils.writeInt(out, this.f);
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.a);
        StreamUtils.writeInt(out, 42);
        // Unlike the tagged writer, b's legacy fields are written inline with no block, directly
        // after this marker.
        this.b.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.c.ordinal());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.d);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.e);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.f);
    }

    @Override
    public String toString() {
        // b and c appear through their own toString; for c this is the constant name unless
        // TrapType overrides it.
        return "TrapData [a=" + this.a + ", b=" + this.b + ", c=" + this.c + ", d=" + this.d + ", e=" + this.e + ", f=" + this.f + "]";
    }
}
