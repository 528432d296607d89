/*
 * Serializes a list of achievements. The legacy format writes the count and then each
 * Achievement's full legacy body in turn. The tagged format is columnar: inside one block it
 * writes the count, then one 16-marked column per Achievement field, holding that field for every
 * entry in list order. The tagged reader first creates default entries for the count and then
 * fills them column by column, so a skipped column or an early RETURN leaves those entries at
 * their defaults. Rewards are split into three runs (per-entry counts, all keys, all bodies) and
 * rejoined by walking two indexes.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

public class Achievements extends GruntMessage {
    public List<Achievement> entries = new ArrayList<Achievement>();

    public Achievements() {
        super("Achievements1");
    }

    public Achievements(MarkableInputStream in) throws IOException {
        super("Achievements1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        // Only 42 followed by three zero bytes enters the legacy reader, with V1 set before
        // reading.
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
                // The whole columnar list sits in one block, matching the writer's beginBlock
                // after the first 16.
                in.beginBlock();
                // Every column below is read for exactly this many entries.
                int count1 = readCount(in);
                this.entries = new ArrayList<Achievement>(count1);
                for (int i = 0; i < count1; i++) {
                    // Entries start at Achievement's defaults, which they keep for any column that
                    // is skipped or never reached.
                    this.entries.add(new Achievement());
                }
                if (in.available() != 0) {
                    // For each column, READ fills that field on every entry, RETURN ends the whole
                    // read, and any other action leaves the column at its defaults.
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (Achievement e2 : this.entries) {
                            // Column values are consumed in list order, one int per entry, so
                            // entry i takes the i-th value.
                            e2.type = readEnum(AchievementType.values(), StreamUtils.readInt(in), AchievementType.DEFAULT);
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
                        for (Achievement e3 : this.entries) {
                            e3.level = readEnum(AchievementLevel.values(), StreamUtils.readInt(in), AchievementLevel.NONE);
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
                        for (Achievement e4 : this.entries) {
                            e4.achievedLevel = readEnum(AchievementLevel.values(), StreamUtils.readInt(in), AchievementLevel.NONE);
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
                        for (Achievement e5 : this.entries) {
                            e5.claimedLevel = readEnum(AchievementLevel.values(), StreamUtils.readInt(in), AchievementLevel.NONE);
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
                        for (Achievement e6 : this.entries) {
                            e6.title = readEnum(AchievementLevel.values(), StreamUtils.readInt(in), AchievementLevel.NONE);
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
                        for (Achievement e7 : this.entries) {
                            e7.progress = StreamUtils.readInt(in);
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
                        // Reward counts come first, one per entry, each bounded by the bytes left
                        // at that point.
                        List<Integer> counts8 = new ArrayList<Integer>();
                        for (Achievement e10 : this.entries) {
                            counts8.add(readCount(in));
                        }
                        List<AchievementLevel> keys9 = new ArrayList<AchievementLevel>();
                        for (int count : counts8) {
                            for (int i = 0; i < count; i++) {
                                // The keys of all entries are read back to back, and their
                                // grouping is known only from counts8.
                                keys9.add(readEnum(AchievementLevel.values(), StreamUtils.readInt(in), AchievementLevel.NONE));
                            }
                        }
                        // index11 walks the flat key list and element12 walks the per-entry
                        // counts. Example: counts [2,1] and keys [GOLD, BRONZE, SILVER] give the
                        // first entry GOLD and BRONZE and the second SILVER, with bodies read in
                        // that same order.
                        int index11 = 0;
                        int element12 = 0;
                        for (Achievement e13 : this.entries) {
                            // Each entry gets a fresh map even when its count is 0, replacing its
                            // default one.
                            e13.rewards = new EnumMap<AchievementLevel,AchievementReward>(AchievementLevel.class);
                            for (int i = counts8.get(element12++); i > 0; i--) {
                                AchievementReward value = new AchievementReward();
                                in.beginBlock();
                                value.readFields(in);
                                in.endBlock();
                                // A repeated key within one entry keeps only the last body, though
                                // that body's bytes are still read.
                                e13.rewards.put(keys9.get(index11++), value);
                            }
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                // Closes the block opened before the count once the columns have been handled.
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
        int count14 = readCount(in);
        this.entries = new ArrayList<Achievement>(count14);
        for (int i = 0; i < count14; i++) {
            Achievement element15 = new Achievement();
            // Passing false makes each entry check its own leading 42, which
            // Achievement.writeLegacyFields emits.
            element15.readFields(in, false);
            this.entries.add(element15);
        }
    }

    /**
     * A count must fit in the bytes left, so a corrupt one cannot size a huge list.
     */
    private static int readCount(MarkableInputStream in) throws IOException {
        int count = StreamUtils.readInt(in);
        // Example: with 20 bytes left, a count of 21 throws IOException.
        if (count < 0 || count > in.available()) {
            throw new IOException("Invalid element count " + count);
        }
        return count;
    }

    /**
     * An ordinal out of range gives the fallback constant.
     */
    private static <E> E readEnum(E[] values, int ordinal, E fallback) {
        // Example: ordinal 2 against AchievementLevel gives SILVER, while 5 gives the fallback.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : fallback;
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        // The column order here must match the reader's column order exactly, since columns carry
        // no field names.
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.entries.size());
        out.write(16);
        for (Achievement e16 : this.entries) {
            StreamUtils.writeInt(out, e16.type.ordinal());
        }
        out.write(16);
        for (Achievement e17 : this.entries) {
            StreamUtils.writeInt(out, e17.level.ordinal());
        }
        out.write(16);
        for (Achievement e18 : this.entries) {
            StreamUtils.writeInt(out, e18.achievedLevel.ordinal());
        }
        out.write(16);
        for (Achievement e19 : this.entries) {
            StreamUtils.writeInt(out, e19.claimedLevel.ordinal());
        }
        out.write(16);
        for (Achievement e20 : this.entries) {
            StreamUtils.writeInt(out, e20.title.ordinal());
        }
        out.write(16);
        for (Achievement e21 : this.entries) {
            StreamUtils.writeInt(out, e21.progress);
        }
        out.write(16);
        // Rewards go out as all sizes, then all keys, then all bodies. Each loop walks entries in
        // list order and each EnumMap keySet in ordinal order, so keys and bodies line up.
        for (Achievement e22 : this.entries) {
            StreamUtils.writeInt(out, e22.rewards.size());
        }
        for (Achievement e24 : this.entries) {
            for (AchievementLevel key23 : e24.rewards.keySet()) {
                StreamUtils.writeInt(out, key23.ordinal());
            }
        }
        for (Achievement e25 : this.entries) {
            for (AchievementLevel key23 : e25.rewards.keySet()) {
                // One block per reward, matching the reader's beginBlock and endBlock around each
                // AchievementReward.readFields.
                out.beginBlock();
                e25.rewards.get(key23).writeFields(out);
                out.endBlock();
            }
        }
        // Closes the block opened after the first 16, the same point where the reader closes its
        // block.
        out.endBlock();
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        // The legacy layout is the 42, the count, then each Achievement's own legacy body in list
        // order.
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.entries.size());
        for (Achievement element26 : this.entries) {
            element26.writeLegacyFields(out);
        }
    }

    @Override
    public String toString() {
        return "Achievements [entries=" + this.entries + "]";
    }
}
