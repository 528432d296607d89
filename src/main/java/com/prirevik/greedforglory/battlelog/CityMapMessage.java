/*
 * Carries a list of MatchSummary entries and converts it to and from two wire layouts, chosen by
 * the stream constructor from the first body byte. The tagged layout sits inside one block: the
 * match count, then one column per field. Each column is preceded by the byte 16 and holds that
 * field's value for every match in list order. The kingdomFlag and display columns open nested
 * blocks with their own sub-columns, and the slot maps inside display are flattened into sizes,
 * then keys, then values. writeFields emits exactly the sequence readFields consumes, so a change
 * to one must be mirrored in the other. The legacy layout hands each match to its own reader and
 * writer.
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

public class CityMapMessage extends GruntMessage {
    /**
     * Both readers replace this list with one sized from a checked count.
     */
    public List<MatchSummary> matches = new ArrayList<MatchSummary>();

    public CityMapMessage() {
        super("FindMatchesResponse1");
    }

    public CityMapMessage(MarkableInputStream in) throws IOException {
        super("FindMatchesResponse1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        if (format == 42) {
            // The && chain stops at the first nonzero byte. In that case no fields are read,
            // setVersion is not called, and the list stays empty.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                this.setVersion(GruntVersion.V1);
                this.readFields(in, true);
            }
        } else if (format == 43) {
            this.readFields(in);
        } else {
            // Any other first byte ends decoding with an unchecked RuntimeException rather than an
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
                in.beginBlock();
                int count1 = readCount(in);
                // All matches are created before the first column, so each column loop fills the
                // same objects in list order. A column of n values belongs to matches 0 through
                // n-1.
                this.matches = new ArrayList<MatchSummary>(count1);
                for (int i = 0; i < count1; i++) {
                    this.matches.add(new MatchSummary());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (MatchSummary e2 : this.matches) {
                            // Columns are known only by position. userId and kingdomId are both
                            // longs, so swapping their order on one side alone would exchange the
                            // values without any error.
                            e2.userId = StreamUtils.readLong(in);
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
                        for (MatchSummary e3 : this.matches) {
                            e3.userName = StreamUtils.readString(in);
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
                        for (MatchSummary e4 : this.matches) {
                            e4.kingdomId = StreamUtils.readLong(in);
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
                        for (MatchSummary e5 : this.matches) {
                            e5.kingdomName = StreamUtils.readString(in);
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
                        in.beginBlock();
                        for (MatchSummary e6 : this.matches) {
                            // Every match gets a fresh BattleSide before its name column is read.
                            // kingdomFlag is therefore non-null once this block is entered, even
                            // if the name column is absent.
                            e6.kingdomFlag = new BattleSide();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (MatchSummary e7 : this.matches) {
                                    e7.kingdomFlag.name = StreamUtils.readString(in);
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
                        for (MatchSummary e8 : this.matches) {
                            e8.availableGold = StreamUtils.readInt(in);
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
                        for (MatchSummary e9 : this.matches) {
                            e9.availableIron = StreamUtils.readInt(in);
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
                        for (MatchSummary e10 : this.matches) {
                            e10.availableGlory = StreamUtils.readInt(in);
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
                        for (MatchSummary e11 : this.matches) {
                            e11.isLocked = StreamUtils.readBoolean(in);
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
                        for (MatchSummary e12 : this.matches) {
                            // Ordinals outside CrossroadsChoice decode as ONE instead of failing.
                            // For example, 99 with fewer constants gives ONE.
                            e12.difficulty = readEnum(CrossroadsChoice.values(), StreamUtils.readInt(in), CrossroadsChoice.ONE);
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
                        for (MatchSummary e13 : this.matches) {
                            // The long is given to Date as milliseconds since the epoch. The
                            // writer sends getTime() back, so the value round-trips unchanged.
                            e13.startTime = new Date(StreamUtils.readLong(in));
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
                        for (MatchSummary e14 : this.matches) {
                            e14.searchId = StreamUtils.readString(in);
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
                        for (MatchSummary e15 : this.matches) {
                            e15.loseableGlory = StreamUtils.readInt(in);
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
                        in.beginBlock();
                        for (MatchSummary e16 : this.matches) {
                            // As with kingdomFlag, each match gets a new Appearance before any
                            // display sub-column is read.
                            e16.display = new Appearance();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (MatchSummary e17 : this.matches) {
                                    // An unknown gender ordinal decodes as Gender.DEFAULT.
                                    e17.display.gender = readEnum(Gender.values(), StreamUtils.readInt(in), Gender.DEFAULT);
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
                                // Slot maps arrive in three passes: every match's entry count,
                                // then all keys for all matches, then all string values. With two
                                // matches holding 2 and 1 slots, the stream has 2, 1, then keys k1
                                // k2 k3, then three strings. The first match takes k1 and k2 with
                                // the first two strings, and the second takes k3 with the last.
                                List<Integer> counts18 = new ArrayList<Integer>();
                                for (MatchSummary e20 : this.matches) {
                                    // Each count is checked against the bytes left at the moment
                                    // it is read, not against the total of all counts.
                                    counts18.add(readCount(in));
                                }
                                List<AvatarSlot> keys19 = new ArrayList<AvatarSlot>();
                                for (int count : counts18) {
                                    for (int i = 0; i < count; i++) {
                                        // An unknown key ordinal becomes AvatarSlot.NONE, so two
                                        // unknown keys in one match collapse into one entry.
                                        keys19.add(readEnum(AvatarSlot.values(), StreamUtils.readInt(in), AvatarSlot.NONE));
                                    }
                                }
                                // index21 walks the flat key list and element22 walks the counts.
                                // Both advance in the order the counts were read, which pairs each
                                // key with the string read right after it.
                                int index21 = 0;
                                int element22 = 0;
                                for (MatchSummary e23 : this.matches) {
                                    e23.display.slotMap = new EnumMap<AvatarSlot,String>(AvatarSlot.class);
                                    for (int i = counts18.get(element22++); i > 0; i--) {
                                        // A repeated key within one match makes put replace the
                                        // earlier string. That map then holds fewer entries than
                                        // its count, although every string is still consumed.
                                        e23.display.slotMap.put(keys19.get(index21++), StreamUtils.readString(in));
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
        // The constructor consumes the leading bytes itself and passes true, so this marker check
        // only runs for callers that pass false.
        if (!markerConsumed && (in.available() == 0 || StreamUtils.readInt(in) != 42)) {
            return;
        }
        int count24 = readCount(in);
        this.matches = new ArrayList<MatchSummary>(count24);
        for (int i = 0; i < count24; i++) {
            MatchSummary element25 = new MatchSummary();
            // Passing false makes each match check its own leading marker before its fields.
            element25.readFieldsVersioned(in, false);
            this.matches.add(element25);
        }
    }

    /**
     * A count must fit in the bytes left, so a corrupt one cannot size a huge list.
     */
    private static int readCount(MarkableInputStream in) throws IOException {
        int count = StreamUtils.readInt(in);
        // For example, a count of 10 with 4 bytes left, or any negative count, throws before a
        // list or counts entry is created.
        if (count < 0 || count > in.available()) {
            throw new IOException("Invalid element count " + count);
        }
        return count;
    }

    /**
     * An ordinal out of range gives the fallback constant.
     */
    private static <E> E readEnum(E[] values, int ordinal, E fallback) {
        // For an enum with 3 constants, ordinals 0 to 2 map directly, while 3 or -1 give the
        // fallback.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : fallback;
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        // Every match here needs non-null kingdomFlag, startTime, display and display.slotMap,
        // because the loops below dereference them.
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.matches.size());
        out.write(16);
        for (MatchSummary e26 : this.matches) {
            StreamUtils.writeLong(out, e26.userId);
        }
        out.write(16);
        for (MatchSummary e27 : this.matches) {
            StreamUtils.writeString(out, e27.userName);
        }
        out.write(16);
        for (MatchSummary e28 : this.matches) {
            StreamUtils.writeLong(out, e28.kingdomId);
        }
        out.write(16);
        for (MatchSummary e29 : this.matches) {
            StreamUtils.writeString(out, e29.kingdomName);
        }
        out.write(16);
        // The nested block around the name column lines up with the reader's beginBlock and
        // endBlock for kingdomFlag. Dropping either call would shift the reader onto the wrong
        // bytes.
        out.beginBlock();
        out.write(16);
        for (MatchSummary e30 : this.matches) {
            StreamUtils.writeString(out, e30.kingdomFlag.name);
        }
        out.endBlock();
        out.write(16);
        for (MatchSummary e31 : this.matches) {
            StreamUtils.writeInt(out, e31.availableGold);
        }
        out.write(16);
        for (MatchSummary e32 : this.matches) {
            StreamUtils.writeInt(out, e32.availableIron);
        }
        out.write(16);
        for (MatchSummary e33 : this.matches) {
            StreamUtils.writeInt(out, e33.availableGlory);
        }
        out.write(16);
        for (MatchSummary e34 : this.matches) {
            StreamUtils.writeBoolean(out, e34.isLocked);
        }
        out.write(16);
        for (MatchSummary e35 : this.matches) {
            // Enums travel as ordinals, so reordering or inserting CrossroadsChoice constants
            // changes what existing values decode to.
            StreamUtils.writeInt(out, e35.difficulty.ordinal());
        }
        out.write(16);
        for (MatchSummary e36 : this.matches) {
            StreamUtils.writeLong(out, e36.startTime.getTime());
        }
        out.write(16);
        for (MatchSummary e37 : this.matches) {
            StreamUtils.writeString(out, e37.searchId);
        }
        out.write(16);
        for (MatchSummary e38 : this.matches) {
            StreamUtils.writeInt(out, e38.loseableGlory);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (MatchSummary e39 : this.matches) {
            StreamUtils.writeInt(out, e39.display.gender.ordinal());
        }
        // One 16 covers the whole slot-map column, matching the reader's three passes: sizes for
        // all matches, then keys, then values.
        out.write(16);
        for (MatchSummary e40 : this.matches) {
            StreamUtils.writeInt(out, e40.display.slotMap.size());
        }
        for (MatchSummary e42 : this.matches) {
            // EnumMap iterates keys in ordinal order, and the map is not changed between this loop
            // and the value loop. The values are therefore written in the same order as their
            // keys.
            for (AvatarSlot key41 : e42.display.slotMap.keySet()) {
                StreamUtils.writeInt(out, key41.ordinal());
            }
        }
        for (MatchSummary e43 : this.matches) {
            for (AvatarSlot key41 : e43.display.slotMap.keySet()) {
                StreamUtils.writeString(out, e43.display.slotMap.get(key41));
            }
        }
        // The first endBlock closes the display block and the second closes the list block opened
        // at the top.
        out.endBlock();
        out.endBlock();
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        // This mirrors the legacy reader: the marker, the count, then each match's own legacy
        // fields in list order.
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.matches.size());
        for (MatchSummary element44 : this.matches) {
            element44.writeLegacyFields(out);
        }
    }

    @Override
    public String toString() {
        return "CityMapMessage [matches=" + this.matches + "]";
    }
}
