/*
 * Holds one action record and converts it to and from two wire layouts: a tagged one, where each
 * field follows the byte 16, and a legacy one, where each field follows the int 42. The stream
 * constructor looks at the first body byte to choose a reader, and writeFields and
 * writeLegacyFields produce the two layouts. Both readers fill the public fields in one fixed
 * order, and the writers must use that same order. Fields start at non-null defaults, so any field
 * the input lacks keeps its default after reading.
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
 * One player action: its id, type, the object it acts on, where, its data and when.
 */
public class Action extends GruntMessage {
    /**
     * Defaults are non-null because both writers unbox or dereference every field, so setting any
     * of them to null makes writing throw NullPointerException.
     */
    public Integer id = Integer.valueOf(0);
    /**
     * Travels on the wire as its ordinal, so reordering the ActionType constants changes what
     * earlier-written messages decode to.
     */
    public ActionType type = ActionType.DEFAULT;
    public Long targetId = Long.valueOf(0L);
    public GridPosition position = new GridPosition();
    public String data = "";
    /**
     * Carried as epoch milliseconds through getTime; the default is the epoch itself.
     */
    public Date time = new Date(0L);
    public String description = "";

    public Action() {
        super("Action1");
    }

    public Action(MarkableInputStream in) throws IOException {
        super("Action1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        // A first byte of 42 must be followed by three zero bytes, and those four bytes take the
        // place of the first legacy marker, which is why the legacy reader is called with
        // markerConsumed set to true.
        if (format == 42) {
            // The && chain stops at the first nonzero byte, and then no field is read and every
            // field keeps its default.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                this.setVersion(GruntVersion.V1);
                this.readFields(in, true);
            }
        } else if (format == 43) {
            this.readFields(in);
        } else {
            // Any other first byte is rejected; for example, a first byte of 7 gives the message
            // Incompatable grunt version '7'.
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    /**
     * Tagged reader: each field after the byte 16; RETURN or the end of input leaves the rest at
     * their defaults.
     */
    protected void readFields(MarkableInputStream in) throws IOException {
        // Each block is guarded by available(), so input that ends after the type field leaves
        // targetId through description at their defaults. Any readFieldAction result other than
        // READ or RETURN skips this field and moves on to the next.
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.id = StreamUtils.readInt(in);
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
                // An ordinal outside ActionType's range becomes DEFAULT instead of throwing.
                this.type = readEnum(ActionType.values(), StreamUtils.readInt(in), ActionType.DEFAULT);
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
                // The nested position is read inside a beginBlock/endBlock pair that matches the
                // one writeFields puts around it. A fresh GridPosition is created so values from
                // the old one never carry over.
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
                this.data = StreamUtils.readString(in);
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
        if (in.available() != 0) {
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
    }

    /**
     * Legacy reader: each field after the int 42; markerConsumed skips the check of the first marker.
     * The first other marker or the end of input leaves the rest at their defaults.
     */
    protected void readFields(MarkableInputStream in, boolean markerConsumed) throws IOException {
        // When markerConsumed is false, the first int read must be 42. The constructor passes true
        // because the 42,0,0,0 prefix has already stood in for that marker.
        if (!markerConsumed && (in.available() == 0 || StreamUtils.readInt(in) != 42)) {
            return;
        }
        this.id = StreamUtils.readInt(in);
        // Each check consumes one int even when it is not 42. For example, if the int after id is
        // 99, reading ends and type through description stay at their defaults.
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.type = readEnum(ActionType.values(), StreamUtils.readInt(in), ActionType.DEFAULT);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.targetId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.position = new GridPosition();
        // Unlike the tagged path, no block surrounds the nested position, and its legacy reader is
        // called with false rather than true.
        this.position.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.data = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.time = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.description = StreamUtils.readString(in);
    }

    /**
     * An ordinal out of range gives the fallback constant.
     */
    private static <E> E readEnum(E[] values, int ordinal, E fallback) {
        // For a values array of length 3, ordinals 0 to 2 index into it, while 3 or -1 return the
        // fallback.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : fallback;
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        // Field order here must match both readers, since no field numbers are written, so a new
        // field goes at the end of all four read and write methods.
        out.write(16);
        StreamUtils.writeInt(out, this.id);
        out.write(16);
        StreamUtils.writeInt(out, this.type.ordinal());
        out.write(16);
        StreamUtils.writeLong(out, this.targetId);
        out.write(16);
        // The nested position gets its own beginBlock/endBlock pair, which the tagged reader
        // mirrors.
        out.beginBlock();
        this.position.writeFields(out);
        out.endBlock();
        out.write(16);
        StreamUtils.writeString(out, this.data);
        out.write(16);
        // A Date at 1000 ms is written as the long 1000 and read back as new Date(1000).
        StreamUtils.writeLong(out, this.time.getTime());
        out.write(16);
        StreamUtils.writeString(out, this.description);
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        // Every field, the first included, is preceded by the int 42, which the legacy reader
        // checks before each field.
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.id);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.type.ordinal());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.targetId);
        StreamUtils.writeInt(out, 42);
        this.position.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.data);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.time.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.description);
    }

    @Override
    public String toString() {
        return "Action [id=" + this.id + ", type=" + this.type + ", targetId=" + this.targetId + ", position=" + this.position + ", data=" + this.data + ", time=" + this.time + ", description=" + this.description + "]";
    }
}
