/*
 * Carries one stage description and converts it to and from the tagged and legacy layouts: a name,
 * a UnitType, a nested WorldData and five integer amounts. The stream constructor picks the layout
 * from the first body byte and calls the matching reader. Both readers fill fields in declaration
 * order and can stop early, leaving the defaults for the rest. The nested WorldData is read and
 * written through its own methods, inside a block in the tagged layout and straight after its
 * marker in the legacy one.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;

/**
 * A single player stage to attack: its name, kind, world and loot.
 */
public class ExpeditionMessage extends GruntMessage {
    /**
     * These defaults are what a field keeps when a reader stops before it. The Integer fields are
     * unboxed when written, so none may be null at write time.
     */
    public String name = "";
    public UnitType type = UnitType.DEFAULT;
    public WorldData mapId = new WorldData();
    public Integer goldAmount = Integer.valueOf(0);
    public Integer ironAmount = Integer.valueOf(0);
    public Integer elixirAmount = Integer.valueOf(0);
    public Integer gold = Integer.valueOf(0);
    public Integer iron = Integer.valueOf(0);

    public ExpeditionMessage() {
        super("Level1");
    }

    public ExpeditionMessage(MarkableInputStream in) throws IOException {
        super("Level1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        if (format == 42) {
            // A 42 followed by any nonzero byte reads nothing and does not set the version here.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                this.setVersion(GruntVersion.V1);
                this.readFields(in, true);
            }
        } else if (format == 43) {
            this.readFields(in);
        } else {
            // Any other first byte ends in an unchecked RuntimeException rather than an
            // IOException.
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
                // The name is the first tagged field; the string read replaces the empty default.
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
                // An ordinal outside UnitType's range becomes UnitType.DEFAULT.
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
                // The world data sits in its own block and replaces the default instance before it
                // is read.
                in.beginBlock();
                this.mapId = new WorldData();
                this.mapId.readFields(in);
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
                this.goldAmount = StreamUtils.readInt(in);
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
                this.ironAmount = StreamUtils.readInt(in);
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
                this.elixirAmount = StreamUtils.readInt(in);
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
                this.gold = StreamUtils.readInt(in);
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
                this.iron = StreamUtils.readInt(in);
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
        // A marker check consumes the int even when it is not 42, so stopping early leaves the
        // stream past that int.
        if (!markerConsumed && (in.available() == 0 || StreamUtils.readInt(in) != 42)) {
            return;
        }
        this.name = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.type = readEnum(UnitType.values(), StreamUtils.readInt(in), UnitType.DEFAULT);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // The marker before mapId is consumed here; the nested reader gets false and handles what
        // follows on its own.
        this.mapId = new WorldData();
        this.mapId.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.goldAmount = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.ironAmount = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.elixirAmount = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.gold = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // The last legacy field; any bytes after it are left unread.
        this.iron = StreamUtils.readInt(in);
    }

    /**
     * An ordinal out of range gives the fallback constant.
     */
    private static <E> E readEnum(E[] values, int ordinal, E fallback) {
        // With n constants, ordinals 0 to n-1 select one, while n or any negative value gives the
        // fallback.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : fallback;
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        // Marker byte, then value, for each field, in the same order the tagged reader checks
        // them. Reordering here breaks every reader of these bytes.
        out.write(16);
        StreamUtils.writeString(out, this.name);
        out.write(16);
        // Enum written as its ordinal; reordering UnitType's constants changes how stored values
        // decode.
        StreamUtils.writeInt(out, this.type.ordinal());
        out.write(16);
        // The block around mapId lets the reader's beginBlock and endBlock bracket the nested
        // fields.
        out.beginBlock();
        this.mapId.writeFields(out);
        out.endBlock();
        out.write(16);
        // Unboxing a null amount here throws NullPointerException.
        StreamUtils.writeInt(out, this.goldAmount);
        out.write(16);
        StreamUtils.writeInt(out, this.ironAmount);
        out.write(16);
        StreamUtils.writeInt(out, this.elixirAmount);
        out.write(16);
        StreamUtils.writeInt(out, this.gold);
        out.write(16);
        StreamUtils.writeInt(out, this.iron);
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        // The legacy order writes the int 42 before every field, including the first, in the order
        // readFields reads them.
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.name);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.type.ordinal());
        StreamUtils.writeInt(out, 42);
        // The world data's own legacy fields follow its marker directly, with no block.
        this.mapId.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.goldAmount);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.ironAmount);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.elixirAmount);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.gold);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.iron);
    }

    @Override
    public String toString() {
        // Prints every field, using the toString of WorldData and UnitType.
        return "ExpeditionMessage [name=" + this.name + ", type=" + this.type + ", mapId=" + this.mapId + ", goldAmount=" + this.goldAmount + ", ironAmount=" + this.ironAmount + ", elixirAmount=" + this.elixirAmount + ", gold=" + this.gold + ", iron=" + this.iron + "]";
    }
}
