/*
 * Serializes a message, registered under the type name WarAttackData1, that holds a kingdom name,
 * a nested BattleSide, a list of PlayerWarRow rows and a badge count, in two wire formats. The
 * stream constructor picks the format from the first body byte and fills the public fields through
 * the tagged or the legacy readFields. writeFields and writeLegacyFields emit the same fields in
 * the same order, so each reader step must stay paired with its writer step. In the tagged format
 * the rows go column by column: one count, then each row field for all rows under its own 16 tag,
 * all inside one block. In the legacy format each row is read and written whole after a single
 * count.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;

public class ServerTimeMessage extends GruntMessage {
    /**
     * These initial values are what a field keeps when its tag or marker is missing or the body
     * ends early. The writers dereference flag, kingdoms and badgeCount, so these must be non-null
     * before writing.
     */
    public String kingdomName = "";
    public BattleSide flag = new BattleSide();
    public List<PlayerWarRow> kingdoms = new ArrayList<PlayerWarRow>();
    public Integer badgeCount = Integer.valueOf(0);

    public ServerTimeMessage() {
        super("WarAttackData1");
    }

    public ServerTimeMessage(MarkableInputStream in) throws IOException {
        super("WarAttackData1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        if (format == 42) {
            // If any of the three bytes after 42 is not zero, no field is read and no version is
            // set here. Because the reads short-circuit, any bytes after the first non-zero one
            // stay unread.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                this.setVersion(GruntVersion.V1);
                // true because the 42 and three zero bytes just read take the place of the first
                // legacy marker, which readFields(in, false) would otherwise read as an int.
                this.readFields(in, true);
            }
        } else if (format == 43) {
            this.readFields(in);
        } else {
            // Any first byte other than 42 or 43 aborts parsing with an unchecked exception rather
            // than an IOException.
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    /**
     * Tagged reader: each field after the byte 16; RETURN or the end of input leaves the rest at
     * their defaults.
     */
    protected void readFields(MarkableInputStream in) throws IOException {
        // Every block follows one pattern: read only while bytes remain and let readFieldAction
        // check the tag 16. On READ the value is read, and on RETURN the whole method stops. On
        // any other action the field is left as it is and parsing moves on to the next tag.
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.kingdomName = StreamUtils.readString(in);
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
                // The flag is read inside a beginBlock/endBlock pair, matching the pair that
                // writeFields puts around flag.writeFields. The fresh BattleSide drops any earlier
                // value before reading.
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
                in.beginBlock();
                // The row count comes first in the block with no tag of its own, because
                // writeFields emits it directly after beginBlock. Empty rows are created up front
                // so that each later column can fill one field of every row in list order.
                int count1 = readCount(in);
                this.kingdoms = new ArrayList<PlayerWarRow>(count1);
                for (int i = 0; i < count1; i++) {
                    this.kingdoms.add(new PlayerWarRow());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        // Each column loop reads exactly one value per row, so a column only lines
                        // up when it was written with the same row count; for example, a count of
                        // 3 means three longs follow this tag.
                        for (PlayerWarRow e2 : this.kingdoms) {
                            e2.playerId = StreamUtils.readLong(in);
                        }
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
                        for (PlayerWarRow e3 : this.kingdoms) {
                            e3.name = StreamUtils.readString(in);
                        }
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
                        for (PlayerWarRow e4 : this.kingdoms) {
                            e4.glory = StreamUtils.readInt(in);
                        }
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
                        // The display columns sit in a nested block of their own. Every row gets a
                        // new Appearance first, so gender and slot map can be assigned even when
                        // one of those columns is skipped.
                        in.beginBlock();
                        for (PlayerWarRow e5 : this.kingdoms) {
                            e5.display = new Appearance();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (PlayerWarRow e6 : this.kingdoms) {
                                    e6.display.gender = readEnum(Gender.values(), StreamUtils.readInt(in), Gender.DEFAULT);
                                }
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
                                // Slot maps are stored as three flat runs: one size per row, then
                                // every key of every row, then every value in the same order.
                                // counts7 and keys8 collect the first two runs; element11 then
                                // walks the sizes and index10 walks the keys while the values are
                                // read. With sizes 2 and 1 and keys k0, k1, k2, row 0 gets k0 and
                                // k1 with the next two strings, and row 1 gets k2. A repeated key
                                // within one row makes put overwrite, leaving a smaller map, and
                                // an out-of-range key ordinal becomes AvatarSlot.NONE.
                                List<Integer> counts7 = new ArrayList<Integer>();
                                for (PlayerWarRow e9 : this.kingdoms) {
                                    counts7.add(readCount(in));
                                }
                                List<AvatarSlot> keys8 = new ArrayList<AvatarSlot>();
                                for (int count : counts7) {
                                    for (int i = 0; i < count; i++) {
                                        keys8.add(readEnum(AvatarSlot.values(), StreamUtils.readInt(in), AvatarSlot.NONE));
                                    }
                                }
                                int index10 = 0;
                                int element11 = 0;
                                for (PlayerWarRow e12 : this.kingdoms) {
                                    e12.display.slotMap = new EnumMap<AvatarSlot,String>(AvatarSlot.class);
                                    for (int i = counts7.get(element11++); i > 0; i--) {
                                        e12.display.slotMap.put(keys8.get(index10++), StreamUtils.readString(in));
                                    }
                                }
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
                // The remaining columns keep the one-value-per-row rule, in the order writeFields
                // emits them after the display block.
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (PlayerWarRow e13 : this.kingdoms) {
                            e13.lives = StreamUtils.readInt(in);
                        }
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
                        for (PlayerWarRow e14 : this.kingdoms) {
                            e14.horseCost = StreamUtils.readInt(in);
                        }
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
                        for (PlayerWarRow e15 : this.kingdoms) {
                            e15.warShieldEndTime = new Date(StreamUtils.readLong(in));
                        }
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
                        for (PlayerWarRow e16 : this.kingdoms) {
                            e16.isOnline = StreamUtils.readBoolean(in);
                        }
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
                        for (PlayerWarRow e17 : this.kingdoms) {
                            e17.startingLives = StreamUtils.readInt(in);
                        }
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
                        for (PlayerWarRow e18 : this.kingdoms) {
                            e18.availableGold = StreamUtils.readInt(in);
                        }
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
                        for (PlayerWarRow e19 : this.kingdoms) {
                            e19.availableIron = StreamUtils.readInt(in);
                        }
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
                        for (PlayerWarRow e20 : this.kingdoms) {
                            // An unknown difficulty ordinal maps to CrossroadsChoice.ONE instead
                            // of failing.
                            e20.difficulty = readEnum(CrossroadsChoice.values(), StreamUtils.readInt(in), CrossroadsChoice.ONE);
                        }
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
                        for (PlayerWarRow e21 : this.kingdoms) {
                            e21.userLastActive = StreamUtils.readLong(in);
                        }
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
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // badgeCount is a boxed Integer, so the int read here is autoboxed.
                this.badgeCount = StreamUtils.readInt(in);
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
        // In the legacy layout each row is complete on its own, unlike the column layout of the
        // tagged reader. Reading stops at the first marker that is not 42 or at the end of input.
        if (!markerConsumed && (in.available() == 0 || StreamUtils.readInt(in) != 42)) {
            return;
        }
        this.kingdomName = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.flag = new BattleSide();
        this.flag.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // readCount bounds the row count before the list is sized. Each row is then read in full
        // before the next, in the order writeLegacyFields writes them.
        int count22 = readCount(in);
        this.kingdoms = new ArrayList<PlayerWarRow>(count22);
        for (int i = 0; i < count22; i++) {
            PlayerWarRow element23 = new PlayerWarRow();
            element23.readFieldsLegacy(in, false);
            this.kingdoms.add(element23);
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.badgeCount = StreamUtils.readInt(in);
    }

    /**
     * A count must fit in the bytes left, so a corrupt one cannot size a huge list.
     */
    private static int readCount(MarkableInputStream in) throws IOException {
        // For example, a count of 1000 with 40 bytes left throws an IOException, and so does -1; a
        // count of 0 is accepted and yields an empty list.
        int count = StreamUtils.readInt(in);
        if (count < 0 || count > in.available()) {
            throw new IOException("Invalid element count " + count);
        }
        return count;
    }

    /**
     * An ordinal out of range gives the fallback constant.
     */
    private static <E> E readEnum(E[] values, int ordinal, E fallback) {
        // For example, ordinal 5 with four constants gives the fallback, and so does any negative
        // value.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : fallback;
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        // Each 16 written here must match one readFieldAction call in readFields at the same
        // position, so adding or moving a field means changing both methods in step.
        out.write(16);
        StreamUtils.writeString(out, this.kingdomName);
        out.write(16);
        out.beginBlock();
        this.flag.writeFields(out);
        out.endBlock();
        out.write(16);
        out.beginBlock();
        // The count is written right after beginBlock with no tag, as the reader expects. Every
        // column below then writes exactly one value per row.
        StreamUtils.writeInt(out, this.kingdoms.size());
        out.write(16);
        for (PlayerWarRow e24 : this.kingdoms) {
            StreamUtils.writeLong(out, e24.playerId);
        }
        out.write(16);
        for (PlayerWarRow e25 : this.kingdoms) {
            StreamUtils.writeString(out, e25.name);
        }
        out.write(16);
        for (PlayerWarRow e26 : this.kingdoms) {
            StreamUtils.writeInt(out, e26.glory);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (PlayerWarRow e27 : this.kingdoms) {
            StreamUtils.writeInt(out, e27.display.gender.ordinal());
        }
        out.write(16);
        // Slot maps go out as all sizes, then all keys, then all values. keySet is walked twice on
        // the same EnumMap, so keys and values come out in the same ordinal order and line up when
        // read back.
        for (PlayerWarRow e28 : this.kingdoms) {
            StreamUtils.writeInt(out, e28.display.slotMap.size());
        }
        for (PlayerWarRow e30 : this.kingdoms) {
            for (AvatarSlot key29 : e30.display.slotMap.keySet()) {
                StreamUtils.writeInt(out, key29.ordinal());
            }
        }
        for (PlayerWarRow e31 : this.kingdoms) {
            for (AvatarSlot key29 : e31.display.slotMap.keySet()) {
                StreamUtils.writeString(out, e31.display.slotMap.get(key29));
            }
        }
        out.endBlock();
        out.write(16);
        for (PlayerWarRow e32 : this.kingdoms) {
            StreamUtils.writeInt(out, e32.lives);
        }
        out.write(16);
        for (PlayerWarRow e33 : this.kingdoms) {
            StreamUtils.writeInt(out, e33.horseCost);
        }
        out.write(16);
        for (PlayerWarRow e34 : this.kingdoms) {
            StreamUtils.writeLong(out, e34.warShieldEndTime.getTime());
        }
        out.write(16);
        for (PlayerWarRow e35 : this.kingdoms) {
            StreamUtils.writeBoolean(out, e35.isOnline);
        }
        out.write(16);
        for (PlayerWarRow e36 : this.kingdoms) {
            StreamUtils.writeInt(out, e36.startingLives);
        }
        out.write(16);
        for (PlayerWarRow e37 : this.kingdoms) {
            StreamUtils.writeInt(out, e37.availableGold);
        }
        out.write(16);
        for (PlayerWarRow e38 : this.kingdoms) {
            StreamUtils.writeInt(out, e38.availableIron);
        }
        out.write(16);
        for (PlayerWarRow e39 : this.kingdoms) {
            // Enums travel as ordinals, so reordering or inserting constants in Gender, AvatarSlot
            // or CrossroadsChoice changes what existing data decodes to.
            StreamUtils.writeInt(out, e39.difficulty.ordinal());
        }
        out.write(16);
        for (PlayerWarRow e40 : this.kingdoms) {
            StreamUtils.writeLong(out, e40.userLastActive);
        }
        out.endBlock();
        out.write(16);
        // badgeCount is auto-unboxed for writing.
        StreamUtils.writeInt(out, this.badgeCount);
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        // The legacy layout puts the int 42 before each top-level field. After the count, the rows
        // write themselves one after another with no column split.
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.kingdomName);
        StreamUtils.writeInt(out, 42);
        this.flag.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.kingdoms.size());
        for (PlayerWarRow element41 : this.kingdoms) {
            element41.writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.badgeCount);
    }

    @Override
    public String toString() {
        return "ServerTimeMessage [kingdomName=" + this.kingdomName + ", flag=" + this.flag + ", kingdoms=" + this.kingdoms + ", badgeCount=" + this.badgeCount + "]";
    }
}
