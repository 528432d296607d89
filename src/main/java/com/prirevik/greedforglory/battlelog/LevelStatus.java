/*
 * Carries one stage's identifiers, unit type and numeric progress, reward and damage values, and
 * converts them to and from two wire formats. The constructor reads the first byte of the body to
 * choose between the legacy reader and the tagged reader, and writeFields and writeLegacyFields
 * produce the matching layouts. Both layouts hold the same fifteen fields in the same fixed order,
 * each field behind a marker: the byte 16 in the tagged layout, the int 42 in the legacy one.
 * Readers overwrite fields one at a time and can stop early, so any field they don't reach keeps
 * its initial value.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;

/**
 * A single player stage and the player's progress on it.
 */
public class LevelStatus extends GruntMessage {
    /**
     * Each field starts at an empty string, zero or DEFAULT. These are the values left when a
     * reader stops before reaching the field, and the values written for a message built with the
     * no-argument constructor.
     */
    public String id = "";
    public String stageId = "";
    public String name = "";
    /**
     * DEFAULT is also the value that an out-of-range ordinal maps to on read.
     */
    public UnitType type = UnitType.DEFAULT;
    public Integer stars = Integer.valueOf(0);
    public Integer goldRemaining = Integer.valueOf(0);
    public Integer ironRemaining = Integer.valueOf(0);
    public Float goldDamage = Float.valueOf(0f);
    public Float ironDamage = Float.valueOf(0f);
    public Integer rewardRemaining = Integer.valueOf(0);
    public Float damageMultiplier = Float.valueOf(0f);
    public Float armorMultiplier = Float.valueOf(0f);
    public Integer coins = Integer.valueOf(0);
    public Integer iron = Integer.valueOf(0);
    public Integer diamonds = Integer.valueOf(0);

    /**
     * Builds a record with every field at its initial value, to be filled before writing.
     */
    public LevelStatus() {
        super("LevelStatus1");
    }

    /**
     * Reads a body from in and picks the reader from its first byte. Any first byte other than 42
     * or 43 throws a RuntimeException that names it.
     */
    public LevelStatus(MarkableInputStream in) throws IOException {
        super("LevelStatus1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        if (format == 42) {
            // The bytes 42, 0, 0, 0 are taken as the first int 42 marker that the legacy layout
            // starts with, so the legacy reader is told that marker is already consumed.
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
        // Fields are identified only by position: the n-th tag read is taken as the n-th field
        // below. Example: a body that holds three tagged strings and then ends sets id, stageId
        // and name, while type through diamonds keep their initial values.
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.id = StreamUtils.readString(in);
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
                this.stageId = StreamUtils.readString(in);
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
                // The unit type travels as an ordinal; a negative or too-large ordinal falls back
                // to DEFAULT instead of throwing.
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
                this.stars = StreamUtils.readInt(in);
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
                this.goldRemaining = StreamUtils.readInt(in);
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
                this.ironRemaining = StreamUtils.readInt(in);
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
                // The two damage values and both multipliers are read as floats. The writer must
                // use writeFloat at the same positions, or every later field is read at the wrong
                // offset.
                this.goldDamage = StreamUtils.readFloat(in);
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
                this.ironDamage = StreamUtils.readFloat(in);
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
                this.rewardRemaining = StreamUtils.readInt(in);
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
                this.damageMultiplier = StreamUtils.readFloat(in);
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
                this.armorMultiplier = StreamUtils.readFloat(in);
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
                this.coins = StreamUtils.readInt(in);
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
    }

    /**
     * Legacy reader: each field after the int 42; markerConsumed skips the check of the first marker.
     * The first other marker or the end of input leaves the rest at their defaults.
     */
    protected void readFields(MarkableInputStream in, boolean markerConsumed) throws IOException {
        if (!markerConsumed && (in.available() == 0 || StreamUtils.readInt(in) != 42)) {
            return;
        }
        // When markerConsumed is true, reading starts here because the constructor has already
        // taken the four marker bytes.
        this.id = StreamUtils.readString(in);
        // Each marker check reads a full int even when it is not 42, so those bytes are gone when
        // the method returns. Example: if the marker after name reads 41, type and every later
        // field keep their initial values.
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.stageId = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.name = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // Uses the same ordinal-to-constant rule as the tagged reader, with DEFAULT as the
        // fallback.
        this.type = readEnum(UnitType.values(), StreamUtils.readInt(in), UnitType.DEFAULT);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.stars = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.goldRemaining = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.ironRemaining = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.goldDamage = StreamUtils.readFloat(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.ironDamage = StreamUtils.readFloat(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.rewardRemaining = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.damageMultiplier = StreamUtils.readFloat(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.armorMultiplier = StreamUtils.readFloat(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.coins = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.iron = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // The last field has no marker check after it, and any bytes that follow are left unread.
        this.diamonds = StreamUtils.readInt(in);
    }

    /**
     * An ordinal out of range gives the fallback constant.
     */
    private static <E> E readEnum(E[] values, int ordinal, E fallback) {
        // Example: ordinal -1 returns fallback, and ordinal 0 returns the first constant.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : fallback;
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        // The tagged layout writes every field behind a 16 tag, in exactly the order
        // readFields(in) consumes them. A field added after diamonds in both methods leaves
        // shorter bodies readable, because the reader stops at the end of input.
        out.write(16);
        StreamUtils.writeString(out, this.id);
        out.write(16);
        StreamUtils.writeString(out, this.stageId);
        out.write(16);
        StreamUtils.writeString(out, this.name);
        out.write(16);
        // Writes the ordinal, so reordering the UnitType constants changes how stored types read
        // back.
        StreamUtils.writeInt(out, this.type.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.stars);
        out.write(16);
        StreamUtils.writeInt(out, this.goldRemaining);
        out.write(16);
        StreamUtils.writeInt(out, this.ironRemaining);
        out.write(16);
        StreamUtils.writeFloat(out, this.goldDamage);
        out.write(16);
        StreamUtils.writeFloat(out, this.ironDamage);
        out.write(16);
        StreamUtils.writeInt(out, this.rewardRemaining);
        out.write(16);
        StreamUtils.writeFloat(out, this.damageMultiplier);
        out.write(16);
        StreamUtils.writeFloat(out, this.armorMultiplier);
        out.write(16);
        StreamUtils.writeInt(out, this.coins);
        out.write(16);
        StreamUtils.writeInt(out, this.iron);
        out.write(16);
        StreamUtils.writeInt(out, this.diamonds);
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        // The legacy layout writes each field behind an int 42 marker, in the same order the
        // legacy reader checks them; all fifteen fields get a marker, including the first.
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.id);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.stageId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.name);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.type.ordinal());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.stars);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.goldRemaining);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.ironRemaining);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeFloat(out, this.goldDamage);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeFloat(out, this.ironDamage);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.rewardRemaining);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeFloat(out, this.damageMultiplier);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeFloat(out, this.armorMultiplier);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.coins);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.iron);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.diamonds);
    }

    @Override
    public String toString() {
        // Lists every field in declaration order.
        return "LevelStatus [id=" + this.id + ", stageId=" + this.stageId + ", name=" + this.name + ", type=" + this.type + ", stars=" + this.stars + ", goldRemaining=" + this.goldRemaining + ", ironRemaining=" + this.ironRemaining + ", goldDamage=" + this.goldDamage + ", ironDamage=" + this.ironDamage + ", rewardRemaining=" + this.rewardRemaining + ", damageMultiplier=" + this.damageMultiplier + ", armorMultiplier=" + this.armorMultiplier + ", coins=" + this.coins + ", iron=" + this.iron + ", diamonds=" + this.diamonds + "]";
    }
}
