/*
 * Carries one building's battle yield figures and converts them to and from two wire layouts. The
 * stream constructor looks at the first byte and picks either the legacy reader, which expects the
 * int 42 before each field, or the tagged reader, which expects the byte 16 before each field.
 * writeLegacyFields and writeFields emit the same seven fields in the same order for the matching
 * layout. Both readers can stop early and keep the field initialisers' values for whatever they
 * did not reach, so the declared field order is the wire order.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;

/**
 * What a building yields in a battle and how much of it is left.
 */
public class BuildingYield extends GruntMessage {
    /**
     * These initial values are what a message keeps when a reader stops before reaching the field.
     */
    public Long buildingId = Long.valueOf(0L);
    public Float gold = Float.valueOf(0f);
    public Float goldRemaining = Float.valueOf(0f);
    public Float iron = Float.valueOf(0f);
    public Float ironRemaining = Float.valueOf(0f);
    public Float damage = Float.valueOf(0f);
    public Float size = Float.valueOf(0f);

    public BuildingYield() {
        super("CombatBuildingExtra1");
    }

    /**
     * The superclass constructor gets the stream first; the format byte checked below is the next
     * byte it leaves unread.
     */
    public BuildingYield(MarkableInputStream in) throws IOException {
        super("CombatBuildingExtra1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        if (format == 42) {
            // The && chain stops at the first non-zero byte and leaves the later bytes unread; in
            // that case no field is read, setVersion is not called here, and every field keeps its
            // initial value.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                this.setVersion(GruntVersion.V1);
                // The constructor treats the four bytes it has just read as the first legacy
                // marker, so it tells the legacy reader not to look for that marker again.
                this.readFields(in, true);
            }
        } else if (format == 43) {
            // Unlike the two legacy cases above, the tagged path does not call setVersion here.
            this.readFields(in);
        } else {
            // Any first byte other than 42 or 43 stops construction with an unchecked
            // RuntimeException rather than an IOException.
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    /**
     * Tagged reader: each field after the byte 16; RETURN or the end of input leaves the rest at
     * their defaults.
     */
    protected void readFields(MarkableInputStream in) throws IOException {
        // Because available() is checked before each slot, a body that ends partway through still
        // builds a message, and the fields after the cut keep their defaults.
        if (in.available() != 0) {
            // Only READ reads a value. RETURN ends the whole method. Any other action moves on to
            // the next slot and leaves this field unchanged.
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.buildingId = StreamUtils.readLong(in);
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
                this.gold = StreamUtils.readFloat(in);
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
                this.goldRemaining = StreamUtils.readFloat(in);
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
                this.iron = StreamUtils.readFloat(in);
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
                this.ironRemaining = StreamUtils.readFloat(in);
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
                this.damage = StreamUtils.readFloat(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        // size is the last slot. Nothing after it is read by this method.
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.size = StreamUtils.readFloat(in);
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
        // When the first marker is still in the stream, an empty stream or any int other than 42
        // returns before buildingId, and all seven fields keep their defaults.
        if (!markerConsumed && (in.available() == 0 || StreamUtils.readInt(in) != 42)) {
            return;
        }
        this.buildingId = StreamUtils.readLong(in);
        // Each check reads a whole int even when it is not 42, so after an early return the stream
        // has already moved past those four bytes.
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.gold = StreamUtils.readFloat(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.goldRemaining = StreamUtils.readFloat(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.iron = StreamUtils.readFloat(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.ironRemaining = StreamUtils.readFloat(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.damage = StreamUtils.readFloat(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.size = StreamUtils.readFloat(in);
    }

    /**
     * Writes the tag 16 before each of the seven fields, in the order readFields(in) expects them.
     * A reader given fewer tags keeps defaults for the fields that are missing.
     */
    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        out.write(16);
        StreamUtils.writeLong(out, this.buildingId);
        out.write(16);
        StreamUtils.writeFloat(out, this.gold);
        out.write(16);
        StreamUtils.writeFloat(out, this.goldRemaining);
        out.write(16);
        StreamUtils.writeFloat(out, this.iron);
        out.write(16);
        StreamUtils.writeFloat(out, this.ironRemaining);
        out.write(16);
        StreamUtils.writeFloat(out, this.damage);
        out.write(16);
        StreamUtils.writeFloat(out, this.size);
    }

    /**
     * Starts with the int 42, which is the marker the legacy reader checks before buildingId, and
     * repeats it before each of the other six fields. Reordering these lines breaks legacy reads.
     */
    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.buildingId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeFloat(out, this.gold);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeFloat(out, this.goldRemaining);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeFloat(out, this.iron);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeFloat(out, this.ironRemaining);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeFloat(out, this.damage);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeFloat(out, this.size);
    }

    @Override
    public String toString() {
        return "BuildingYield [buildingId=" + this.buildingId + ", gold=" + this.gold + ", goldRemaining=" + this.goldRemaining + ", iron=" + this.iron + ", ironRemaining=" + this.ironRemaining + ", damage=" + this.damage + ", size=" + this.size + "]";
    }
}
