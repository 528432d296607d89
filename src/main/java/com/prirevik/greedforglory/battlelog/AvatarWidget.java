/*
 * Carries a message named QueueLostUnits1 that holds two ints, a date and two lists, and reads it
 * from either of two wire formats while writing it in both. The stream constructor picks the
 * reader from the first body byte. The legacy reader expects an int 42 before each field and reads
 * each list element by element. The tagged reader expects the byte 16 before each field and reads
 * each list column by column inside blocks opened by beginBlock and closed by endBlock. Each
 * writer produces the layout its reader consumes, so any field added or moved must change a reader
 * and its writer together.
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
import java.util.List;

/**
 * Lost units put back in the barracks queue.
 */
public class AvatarWidget extends GruntMessage {
    /**
     * Read and written as an int in both formats; the writers unbox it, so it must not be null
     * when a message is written.
     */
    public Integer mode = Integer.valueOf(0);
    public Integer actionId = Integer.valueOf(0);
    /**
     * Defaults to the epoch; on the wire it is the millisecond value from getTime, and readers
     * rebuild it with new Date.
     */
    public Date date = new Date(0L);
    /**
     * In the tagged form this list is a block holding the count, then every timestamp, then a
     * nested block with one column per troops field across all entries.
     */
    public List<LostUnitEntry> entries = new ArrayList<LostUnitEntry>();
    /**
     * In the tagged form this list is a block holding the count and then one column per BattleUnit
     * field, with no nested block.
     */
    public List<BattleUnit> units = new ArrayList<BattleUnit>();

    public AvatarWidget() {
        super("QueueLostUnits1");
    }

    /**
     * Shares the format detection of the other messages in this package; only the field readers
     * differ.
     */
    public AvatarWidget(MarkableInputStream in) throws IOException {
        super("QueueLostUnits1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        // The && stops at the first nonzero byte, so 42, 0, 5 consumes three bytes, reads no
        // fields and leaves every field at its default.
        if (format == 42) {
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                this.setVersion(GruntVersion.V1);
                this.readFields(in, true);
            }
        } else if (format == 43) {
            this.readFields(in);
        } else {
            // Any first byte other than 42 or 43, for example 44, rejects the whole message.
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    /**
     * Tagged reader: each field after the byte 16; RETURN or the end of input leaves the rest at
     * their defaults.
     */
    protected void readFields(MarkableInputStream in) throws IOException {
        // Any action other than READ or RETURN skips the assignment, so this field keeps its
        // default and the check for the next field still runs.
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.mode = StreamUtils.readInt(in);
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
                this.actionId = StreamUtils.readInt(in);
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
                this.date = new Date(StreamUtils.readLong(in));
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
                // The entries list is one block: its count comes first, and then each column fills
                // one field for all entries before the next column starts.
                in.beginBlock();
                // The count is checked before anything is allocated; a count of 3 creates three
                // empty entries that the later columns fill by position.
                int count1 = readCount(in);
                this.entries = new ArrayList<LostUnitEntry>(count1);
                for (int i = 0; i < count1; i++) {
                    // Placeholders are needed because values arrive per field, not per entry; a
                    // column missing from the input leaves that field as the new LostUnitEntry set
                    // it.
                    this.entries.add(new LostUnitEntry());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        // A column has no length of its own: it holds exactly one long per entry,
                        // in list order, so the writer must emit the same count in the same order.
                        for (LostUnitEntry e2 : this.entries) {
                            e2.timestamp = StreamUtils.readLong(in);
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
                        // The troops of all entries form a second block nested in the first; each
                        // entry gets a fresh BattleUnit first, so an absent column leaves that
                        // field as the new unit set it.
                        in.beginBlock();
                        for (LostUnitEntry e3 : this.entries) {
                            e3.troops = new BattleUnit();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (LostUnitEntry e4 : this.entries) {
                                    // With values of length n, an ordinal of -1 or n or more gives
                                    // UnitType.DEFAULT instead of throwing.
                                    e4.troops.unitType = readEnum(UnitType.values(), StreamUtils.readInt(in), UnitType.DEFAULT);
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
                                for (LostUnitEntry e5 : this.entries) {
                                    e5.troops.count = StreamUtils.readInt(in);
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
                                for (LostUnitEntry e6 : this.entries) {
                                    e6.troops.lostCount = StreamUtils.readInt(in);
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
                                for (LostUnitEntry e7 : this.entries) {
                                    e7.troops.level = StreamUtils.readInt(in);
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
                                for (LostUnitEntry e8 : this.entries) {
                                    e8.troops.health = StreamUtils.readInt(in);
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
                                for (LostUnitEntry e9 : this.entries) {
                                    e9.troops.slot = StreamUtils.readInt(in);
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
                                for (LostUnitEntry e10 : this.entries) {
                                    e10.troops.extra = StreamUtils.readInt(in);
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        // Closes the nested troops block; the endBlock at 317 then closes the
                        // outer entries block, in reverse order of opening.
                        in.endBlock();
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
                // Same column scheme as the troops block, but with its own count and without an
                // enclosing timestamp column.
                in.beginBlock();
                // This count is independent of the entries count, so the two lists can differ in
                // length.
                int count11 = readCount(in);
                this.units = new ArrayList<BattleUnit>(count11);
                for (int i = 0; i < count11; i++) {
                    this.units.add(new BattleUnit());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleUnit e12 : this.units) {
                            e12.unitType = readEnum(UnitType.values(), StreamUtils.readInt(in), UnitType.DEFAULT);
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
                        for (BattleUnit e13 : this.units) {
                            e13.count = StreamUtils.readInt(in);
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
                        for (BattleUnit e14 : this.units) {
                            e14.lostCount = StreamUtils.readInt(in);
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
                        for (BattleUnit e15 : this.units) {
                            e15.level = StreamUtils.readInt(in);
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
                        for (BattleUnit e16 : this.units) {
                            e16.health = StreamUtils.readInt(in);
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
                        for (BattleUnit e17 : this.units) {
                            e17.slot = StreamUtils.readInt(in);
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
                        for (BattleUnit e18 : this.units) {
                            e18.extra = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                // Closes the units block opened at 328 once all seven columns are done or skipped.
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
        // The stream constructor passes true after it has consumed the format bytes itself; with
        // false, the first int must be 42 or nothing is read.
        if (!markerConsumed && (in.available() == 0 || StreamUtils.readInt(in) != 42)) {
            return;
        }
        this.mode = StreamUtils.readInt(in);
        // Every later field has the same guard: no bytes left, or any int other than 42, ends the
        // read, and the remaining fields keep their defaults.
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.actionId = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.date = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // readCount also guards the legacy lists, so a count larger than the bytes left throws
        // instead of sizing a list.
        int count19 = readCount(in);
        this.entries = new ArrayList<LostUnitEntry>(count19);
        for (int i = 0; i < count19; i++) {
            LostUnitEntry element20 = new LostUnitEntry();
            // Elements are read one after another in full, so a list of 2 means two complete
            // elements follow, each read by its own readFields with false.
            element20.readFields(in, false);
            this.entries.add(element20);
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // The units count follows its own marker after the last entry, so the entries must use
        // exactly the bytes their writer produced.
        int count21 = readCount(in);
        this.units = new ArrayList<BattleUnit>(count21);
        for (int i = 0; i < count21; i++) {
            BattleUnit element22 = new BattleUnit();
            element22.readFields(in, false);
            this.units.add(element22);
        }
    }

    /**
     * A count must fit in the bytes left, so a corrupt one cannot size a huge list.
     */
    private static int readCount(MarkableInputStream in) throws IOException {
        // The count comes straight from the stream as a signed int, so a negative value has to be
        // rejected here.
        int count = StreamUtils.readInt(in);
        // The bound assumes each element takes at least one byte: with 10 bytes left, 10 passes
        // and 11 throws, as does -1.
        if (count < 0 || count > in.available()) {
            throw new IOException("Invalid element count " + count);
        }
        return count;
    }

    /**
     * An ordinal out of range gives the fallback constant.
     */
    private static <E> E readEnum(E[] values, int ordinal, E fallback) {
        // A bounds check stands in for values[ordinal], which would throw on a bad ordinal; -1 and
        // values.length both return fallback.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : fallback;
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        // Writes the layout readFields(in) expects: one 16 before every field and column, and each
        // list in a block with its count first.
        out.write(16);
        StreamUtils.writeInt(out, this.mode);
        out.write(16);
        StreamUtils.writeInt(out, this.actionId);
        out.write(16);
        StreamUtils.writeLong(out, this.date.getTime());
        out.write(16);
        // The count is written inside the block, because the reader calls beginBlock before
        // readCount.
        out.beginBlock();
        StreamUtils.writeInt(out, this.entries.size());
        out.write(16);
        for (LostUnitEntry e23 : this.entries) {
            StreamUtils.writeLong(out, e23.timestamp);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (LostUnitEntry e24 : this.entries) {
            // Every entry needs a non-null troops with a non-null unitType here, since each column
            // dereferences it; the ordinal is what readEnum maps back.
            StreamUtils.writeInt(out, e24.troops.unitType.ordinal());
        }
        out.write(16);
        for (LostUnitEntry e25 : this.entries) {
            StreamUtils.writeInt(out, e25.troops.count);
        }
        out.write(16);
        for (LostUnitEntry e26 : this.entries) {
            StreamUtils.writeInt(out, e26.troops.lostCount);
        }
        out.write(16);
        for (LostUnitEntry e27 : this.entries) {
            StreamUtils.writeInt(out, e27.troops.level);
        }
        out.write(16);
        for (LostUnitEntry e28 : this.entries) {
            StreamUtils.writeInt(out, e28.troops.health);
        }
        out.write(16);
        for (LostUnitEntry e29 : this.entries) {
            StreamUtils.writeInt(out, e29.troops.slot);
        }
        out.write(16);
        for (LostUnitEntry e30 : this.entries) {
            StreamUtils.writeInt(out, e30.troops.extra);
        }
        // Closes the troops block and then the entries block, the reverse of the order in which
        // they were opened at 501 and 508.
        out.endBlock();
        out.endBlock();
        out.write(16);
        out.beginBlock();
        // The units list gets its own block and count, so its length is read back independently of
        // entries.
        StreamUtils.writeInt(out, this.units.size());
        out.write(16);
        for (BattleUnit e31 : this.units) {
            StreamUtils.writeInt(out, e31.unitType.ordinal());
        }
        out.write(16);
        for (BattleUnit e32 : this.units) {
            StreamUtils.writeInt(out, e32.count);
        }
        out.write(16);
        for (BattleUnit e33 : this.units) {
            StreamUtils.writeInt(out, e33.lostCount);
        }
        out.write(16);
        for (BattleUnit e34 : this.units) {
            StreamUtils.writeInt(out, e34.level);
        }
        out.write(16);
        for (BattleUnit e35 : this.units) {
            StreamUtils.writeInt(out, e35.health);
        }
        out.write(16);
        for (BattleUnit e36 : this.units) {
            StreamUtils.writeInt(out, e36.slot);
        }
        out.write(16);
        for (BattleUnit e37 : this.units) {
            StreamUtils.writeInt(out, e37.extra);
        }
        out.endBlock();
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        // Puts the int 42 before each field and writes each list as its size followed by every
        // element's own legacy fields, the order readFields(in, false) reads them back in.
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.mode);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.actionId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.date.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.entries.size());
        for (LostUnitEntry element38 : this.entries) {
            element38.writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.units.size());
        for (BattleUnit element39 : this.units) {
            element39.writeLegacyFields(out);
        }
    }

    @Override
    public String toString() {
        return "AvatarWidget [mode=" + this.mode + ", actionId=" + this.actionId + ", date=" + this.date + ", entries=" + this.entries + ", units=" + this.units + "]";
    }
}
