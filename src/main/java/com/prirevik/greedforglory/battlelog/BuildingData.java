/*
 * Holds one record of thirteen fields, a to m: two longs, four ints, a nested GridPosition, a
 * BuildingType and five Dates. It converts the record to and from the tagged and the legacy byte
 * format. The constructor picks the format from the first byte. The tagged reader expects a 16
 * before each field and the legacy reader an int 42, and writeFields and writeLegacyFields write
 * those layouts in the same a-to-m order. Dates travel as getTime milliseconds, and the enum
 * travels as its ordinal, which readEnum maps back with a fallback.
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
 * A building of the world: a id, b position, c type, d level, e upgrade end, f build end,
 * g boost end, h last collection, i timer total, j train start, k view, l pending count,
 * m collected amount.
 */
public class BuildingData extends GruntMessage {
    /**
     * Fields are read and written in declaration order from a to m, with no ids on the wire, so a
     * new field must go at the same position in all four methods.
     */
    public Long a = Long.valueOf(0L);
    public GridPosition b = new GridPosition();
    /**
     * This default is the same constant that readEnum returns for an unknown ordinal.
     */
    public BuildingType c = BuildingType.DEFAULT;
    public Integer d = Integer.valueOf(0);
    /**
     * Dates start at new Date(0L), the epoch. None of them may be null, because both writers call
     * getTime on them.
     */
    public Date e = new Date(0L);
    public Date f = new Date(0L);
    public Date g = new Date(0L);
    public Date h = new Date(0L);
    public Long i = Long.valueOf(0L);
    public Date j = new Date(0L);
    public Integer k = Integer.valueOf(0);
    public Integer l = Integer.valueOf(0);
    public Integer m = Integer.valueOf(0);

    public BuildingData() {
        super("BuildingData1");
    }

    public BuildingData(MarkableInputStream in) throws IOException {
        super("BuildingData1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        if (format == 42) {
            // The && stops at the first nonzero byte. If any of the three bytes is nonzero, no
            // field is read, setVersion is not called, and every field keeps its default.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                this.setVersion(GruntVersion.V1);
                this.readFields(in, true);
            }
        } else if (format == 43) {
            this.readFields(in);
        } else {
            // Any other first byte throws an unchecked RuntimeException, not an IOException.
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    /**
     * Tagged reader: each field after the byte 16; RETURN or the end of input leaves the rest at
     * their defaults.
     */
    protected void readFields(MarkableInputStream in) throws IOException {
        if (in.available() != 0) {
            // Only READ assigns the field. An action other than READ or RETURN falls to default
            // and leaves the field as it is.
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
                // GridPosition is read inside a block that matches the one writeFields opens
                // around it. A fresh instance replaces the default.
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
                // The int is an ordinal. If BuildingType had four constants, 4 or -1 would give
                // DEFAULT rather than an ArrayIndexOutOfBoundsException.
                this.c = readEnum(BuildingType.values(), StreamUtils.readInt(in), BuildingType.DEFAULT);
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
                // The long is milliseconds since the epoch, as written by getTime. A value of 0
                // gives the same epoch Date as the default.
                this.e = new Date(StreamUtils.readLong(in));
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
                this.f = new Date(StreamUtils.readLong(in));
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
                this.g = new Date(StreamUtils.readLong(in));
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
                this.h = new Date(StreamUtils.readLong(in));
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
                this.i = StreamUtils.readLong(in);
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
                this.j = new Date(StreamUtils.readLong(in));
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
                this.k = StreamUtils.readInt(in);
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
                this.l = StreamUtils.readInt(in);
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
                this.m = StreamUtils.readInt(in);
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
        // The constructor passes true because it has already consumed the bytes 42, 0, 0, 0.
        if (!markerConsumed && (in.available() == 0 || StreamUtils.readInt(in) != 42)) {
            return;
        }
        this.a = StreamUtils.readLong(in);
        // The marker int is consumed even when it does not match, so the stream is left past those
        // four bytes.
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.b = new GridPosition();
        // Passing false makes GridPosition check its own leading marker first.
        this.b.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.c = readEnum(BuildingType.values(), StreamUtils.readInt(in), BuildingType.DEFAULT);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.d = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.e = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.f = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.g = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.h = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.i = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.j = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.k = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.l = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.m = StreamUtils.readInt(in);
    }

    /**
     * An ordinal out of range gives the fallback constant.
     */
    private static <E> E readEnum(E[] values, int ordinal, E fallback) {
        // Example: with three values, ordinal 2 gives values[2], while 3 or -1 gives the fallback.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : fallback;
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        out.write(16);
        StreamUtils.writeLong(out, this.a);
        out.write(16);
        out.beginBlock();
        this.b.writeFields(out);
        out.endBlock();
        out.write(16);
        // The ordinal ties the wire value to the order of the constants. Reordering or inserting
        // BuildingType constants changes what previously written bytes read back as.
        StreamUtils.writeInt(out, this.c.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.d);
        out.write(16);
        // getTime gives milliseconds since the epoch, which the readers turn back into a Date with
        // new Date(long).
        StreamUtils.writeLong(out, this.e.getTime());
        out.write(16);
        StreamUtils.writeLong(out, this.f.getTime());
        out.write(16);
        StreamUtils.writeLong(out, this.g.getTime());
        out.write(16);
        StreamUtils.writeLong(out, this.h.getTime());
        out.write(16);
        StreamUtils.writeLong(out, this.i);
        out.write(16);
        StreamUtils.writeLong(out, this.j.getTime());
        out.write(16);
        StreamUtils.writeInt(out, this.k);
        out.write(16);
        StreamUtils.writeInt(out, this.l);
        out.write(16);
        StreamUtils.writeInt(out, this.m);
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        // The int 42 goes before each field, which the legacy reader checks before assigning that
        // field. GridPosition writes its own layout through writeLegacyFields.
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.a);
        StreamUtils.writeInt(out, 42);
        this.b.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.c.ordinal());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.d);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.e.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.f.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.g.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.h.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.i);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.j.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.k);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.l);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.m);
    }

    @Override
    public String toString() {
        // Dates print through Date.toString, which formats them in the default time zone.
        return "BuildingData [a=" + this.a + ", b=" + this.b + ", c=" + this.c + ", d=" + this.d + ", e=" + this.e + ", f=" + this.f + ", g=" + this.g + ", h=" + this.h + ", i=" + this.i + ", j=" + this.j + ", k=" + this.k + ", l=" + this.l + ", m=" + this.m + "]";
    }
}
