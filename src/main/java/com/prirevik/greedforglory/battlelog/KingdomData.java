/*
 * Reads and writes a list of top kingdoms plus an end time, in one of two wire formats that the
 * constructor picks from the first body byte. In the tagged format all kingdoms sit column by
 * column inside one block: first the count, then, for each attribute, a 16 tag and that attribute
 * for every kingdom in list order. So the tagged reader first builds empty summaries and then
 * fills one attribute across all of them per column. The legacy format writes a marker, the count
 * and then each summary's own legacy fields. Each writer emits exactly the order its reader
 * expects, so a change to one must be matched in the other.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class KingdomData extends GruntMessage {
    /**
     * Starts empty, not null, so writing a fresh message gives a count of 0. Both readers replace
     * it with a new list sized from the stream.
     */
    public List<KingdomSummary> kingdoms = new ArrayList<KingdomSummary>();
    /**
     * Keeps 0 when a reader stops or skips before this field.
     */
    public Long endTime = Long.valueOf(0L);

    public KingdomData() {
        super("ListTopKingdomsResponse1");
    }

    /**
     * Only the empty-body and legacy paths call setVersion here; the tagged path leaves the
     * version as the superclass set it.
     */
    public KingdomData(MarkableInputStream in) throws IOException {
        super("ListTopKingdomsResponse1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        if (format == 42) {
            // The four bytes just read stand in for the leading marker, so the legacy reader is
            // told it was consumed. If any of the three later bytes is nonzero, the check stops at
            // that byte and no field is read, so every field keeps its default.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                this.setVersion(GruntVersion.V1);
                this.readFields(in, true);
            }
        } else if (format == 43) {
            this.readFields(in);
        } else {
            // Any other first byte, such as 0 or 44, rejects the message with an unchecked
            // exception rather than an IOException.
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    /**
     * Tagged reader: each field after the byte 16; RETURN or the end of input leaves the rest at
     * their defaults.
     */
    protected void readFields(MarkableInputStream in) throws IOException {
        if (in.available() != 0) {
            // Only this outer READ opens the block that holds every kingdom column. A skip or
            // RETURN here leaves the list as it was.
            switch (this.readFieldAction(16, in)) {
            case READ:
                in.beginBlock();
                int count1 = readCount(in);
                // Placeholders come first because each later column loop walks the list in order
                // and sets one attribute on every element. A count of 0 gives an empty list, and
                // every column loop then runs zero times.
                this.kingdoms = new ArrayList<KingdomSummary>(count1);
                for (int i = 0; i < count1; i++) {
                    this.kingdoms.add(new KingdomSummary());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        // Each column holds exactly one value per kingdom, so with 3 kingdoms this
                        // loop reads three longs in list order.
                        for (KingdomSummary e2 : this.kingdoms) {
                            e2.id = StreamUtils.readLong(in);
                        }
                        break;
                    case RETURN:
                        // RETURN inside the block leaves the method at once, so endTime also keeps
                        // its value.
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (KingdomSummary e3 : this.kingdoms) {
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
                        // The flags form a nested block of their own. A new flag is made for every
                        // kingdom before any name is read, so a skipped name column still leaves
                        // each flag non-null.
                        in.beginBlock();
                        for (KingdomSummary e4 : this.kingdoms) {
                            e4.flag = new BattleSide();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (KingdomSummary e5 : this.kingdoms) {
                                    e5.flag.name = StreamUtils.readString(in);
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
                        for (KingdomSummary e6 : this.kingdoms) {
                            // An ordinal outside the enum's range becomes COPPER instead of
                            // throwing.
                            e6.league = readEnum(KingdomLeague.values(), StreamUtils.readInt(in), KingdomLeague.COPPER);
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
                        for (KingdomSummary e7 : this.kingdoms) {
                            // This column is decoded with the same enum and fallback as league.
                            e7.cost = readEnum(KingdomLeague.values(), StreamUtils.readInt(in), KingdomLeague.COPPER);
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
                        for (KingdomSummary e8 : this.kingdoms) {
                            e8.memberCount = StreamUtils.readInt(in);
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
                        // Member ids are stored as all the per-kingdom counts first and then every
                        // id in kingdom order, so two passes are needed. With counts 2 and 0, the
                        // first kingdom takes the next two longs and the second gets an empty
                        // list.
                        List<Integer> counts9 = new ArrayList<Integer>();
                        for (KingdomSummary e10 : this.kingdoms) {
                            counts9.add(readCount(in));
                        }
                        // Index into counts9 that advances in step with the second pass, which
                        // walks the same list order as the first.
                        int element11 = 0;
                        for (KingdomSummary e12 : this.kingdoms) {
                            e12.memberIds = new ArrayList<Long>();
                            for (int i = counts9.get(element11++); i > 0; i--) {
                                e12.memberIds.add(StreamUtils.readLong(in));
                            }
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
                        for (KingdomSummary e13 : this.kingdoms) {
                            e13.glory = StreamUtils.readInt(in);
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
                        for (KingdomSummary e14 : this.kingdoms) {
                            e14.requiredGlory = StreamUtils.readInt(in);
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
                        for (KingdomSummary e15 : this.kingdoms) {
                            e15.totalGlory = StreamUtils.readInt(in);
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
                        for (KingdomSummary e16 : this.kingdoms) {
                            e16.rankTrend = StreamUtils.readInt(in);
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
                        for (KingdomSummary e17 : this.kingdoms) {
                            e17.badgeCount = StreamUtils.readInt(in);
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
                        for (KingdomSummary e18 : this.kingdoms) {
                            e18.warId = StreamUtils.readLong(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                // Closes the kingdoms block opened after the outer READ, so the endTime tag is
                // read outside it.
                in.endBlock();
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        // endTime is the only top-level field after the kingdoms block and is read only if bytes
        // remain.
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.endTime = StreamUtils.readLong(in);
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
        // The count is checked against the bytes left before it sizes the list.
        int count19 = readCount(in);
        this.kingdoms = new ArrayList<KingdomSummary>(count19);
        for (int i = 0; i < count19; i++) {
            KingdomSummary element20 = new KingdomSummary();
            // false leaves the check of each element's first marker to the element's own reader,
            // since the legacy writer puts no marker between the count and each element.
            element20.readFields(in, false);
            this.kingdoms.add(element20);
        }
        // A missing or wrong marker before endTime leaves it at 0. The int read for the check is
        // consumed either way.
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.endTime = StreamUtils.readLong(in);
    }

    /**
     * A count must fit in the bytes left, so a corrupt one cannot size a huge list.
     */
    private static int readCount(MarkableInputStream in) throws IOException {
        // With 10 bytes left, a count of 11 or -1 throws, while 0 through 10 pass.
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
        // With a three-constant array, ordinals 0 to 2 map to constants and 3 or -1 give the
        // fallback.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : fallback;
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        // Mirrors the tagged reader step by step: a 16 tag before the kingdoms block, before each
        // column inside it and before endTime. Every summary's flag, league, cost and memberIds is
        // dereferenced, so none may be null.
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.kingdoms.size());
        out.write(16);
        for (KingdomSummary e21 : this.kingdoms) {
            StreamUtils.writeLong(out, e21.id);
        }
        out.write(16);
        for (KingdomSummary e22 : this.kingdoms) {
            StreamUtils.writeString(out, e22.name);
        }
        out.write(16);
        // The flag names get their own nested block, matching the beginBlock the reader calls
        // before the name column.
        out.beginBlock();
        out.write(16);
        for (KingdomSummary e23 : this.kingdoms) {
            StreamUtils.writeString(out, e23.flag.name);
        }
        out.endBlock();
        out.write(16);
        for (KingdomSummary e24 : this.kingdoms) {
            StreamUtils.writeInt(out, e24.league.ordinal());
        }
        out.write(16);
        for (KingdomSummary e25 : this.kingdoms) {
            StreamUtils.writeInt(out, e25.cost.ordinal());
        }
        out.write(16);
        for (KingdomSummary e26 : this.kingdoms) {
            StreamUtils.writeInt(out, e26.memberCount);
        }
        out.write(16);
        // All member counts are written before any member id, which is the layout the reader's two
        // passes expect.
        for (KingdomSummary e27 : this.kingdoms) {
            StreamUtils.writeInt(out, e27.memberIds.size());
        }
        for (KingdomSummary e29 : this.kingdoms) {
            for (Long value28 : e29.memberIds) {
                StreamUtils.writeLong(out, value28);
            }
        }
        out.write(16);
        for (KingdomSummary e30 : this.kingdoms) {
            StreamUtils.writeInt(out, e30.glory);
        }
        out.write(16);
        for (KingdomSummary e31 : this.kingdoms) {
            StreamUtils.writeInt(out, e31.requiredGlory);
        }
        out.write(16);
        for (KingdomSummary e32 : this.kingdoms) {
            StreamUtils.writeInt(out, e32.totalGlory);
        }
        out.write(16);
        for (KingdomSummary e33 : this.kingdoms) {
            StreamUtils.writeInt(out, e33.rankTrend);
        }
        out.write(16);
        for (KingdomSummary e34 : this.kingdoms) {
            StreamUtils.writeInt(out, e34.badgeCount);
        }
        out.write(16);
        for (KingdomSummary e35 : this.kingdoms) {
            StreamUtils.writeLong(out, e35.warId);
        }
        out.endBlock();
        // endTime goes after the block closes, as the second top-level field.
        out.write(16);
        StreamUtils.writeLong(out, this.endTime);
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        // Legacy layout: marker, count, each summary's own legacy fields, then a marker and
        // endTime, the same sequence the legacy reader walks.
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.kingdoms.size());
        for (KingdomSummary element36 : this.kingdoms) {
            element36.writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.endTime);
    }

    @Override
    public String toString() {
        // The kingdoms print through the list's toString, so each summary's own toString decides
        // their text.
        return "KingdomData [kingdoms=" + this.kingdoms + ", endTime=" + this.endTime + "]";
    }
}
