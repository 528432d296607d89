/*
 * Carries one kingdom row (id, name, flag, two leagues, members, glory figures and a war id) and
 * converts it to and from two wire layouts. The stream constructor picks the layout from the first
 * body byte and hands off to the tagged or the legacy readFields. writeFields and
 * writeLegacyFields emit the same fields in the same order, so each reader must stay in step with
 * its writer. Every field starts at a default and a reader overwrites only the fields it reaches,
 * so a short body leaves the later fields at their defaults. The flag is read and written through
 * BattleSide's own matching methods.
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

public class KingdomSummary extends GruntMessage {
    public Long id = Long.valueOf(0L);
    public String name = "";
    public BattleSide flag = new BattleSide();
    /**
     * Both leagues travel as ordinals, and COPPER is also the readEnum fallback, so an unknown
     * ordinal reads the same as this default.
     */
    public KingdomLeague league = KingdomLeague.COPPER;
    public KingdomLeague cost = KingdomLeague.COPPER;
    /**
     * Sent as its own int; neither reader nor writer checks it against memberIds.size().
     */
    public Integer memberCount = Integer.valueOf(0);
    /**
     * Readers replace this list with a new one sized by the checked count rather than adding to
     * it.
     */
    public List<Long> memberIds = new ArrayList<Long>();
    public Integer glory = Integer.valueOf(0);
    public Integer requiredGlory = Integer.valueOf(0);
    public Integer totalGlory = Integer.valueOf(0);
    public Integer rankTrend = Integer.valueOf(0);
    public Integer badgeCount = Integer.valueOf(0);
    public Long warId = Long.valueOf(0L);

    public KingdomSummary() {
        super("KingdomRow1");
    }

    /**
     * The super constructor runs first, then the first body byte chooses the reader; any byte
     * other than 42 or 43 throws a RuntimeException.
     */
    public KingdomSummary(MarkableInputStream in) throws IOException {
        super("KingdomRow1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        if (format == 42) {
            // The three reads short-circuit: the first nonzero byte stops them, and then no field
            // is read, the version is not set to V1 and every field keeps its default.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                this.setVersion(GruntVersion.V1);
                this.readFields(in, true);
            }
        } else if (format == 43) {
            // The tagged path does not call setVersion here.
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
        // Checking available() before each marker means a body that ends between two fields stops
        // reading there, with the later fields at their defaults.
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.id = StreamUtils.readLong(in);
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
                // The flag is framed by beginBlock and endBlock, mirroring writeFields; a fresh
                // BattleSide replaces the current one, so no earlier flag values survive a READ.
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
                // Example: ordinal 2 gives PLATINUM, while 7 or -1 lies outside the seven
                // constants and gives COPPER.
                this.league = readEnum(KingdomLeague.values(), StreamUtils.readInt(in), KingdomLeague.COPPER);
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
                this.cost = readEnum(KingdomLeague.values(), StreamUtils.readInt(in), KingdomLeague.COPPER);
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
                this.memberCount = StreamUtils.readInt(in);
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
                // The list is rebuilt with the checked count and then filled with exactly that
                // many longs, in stream order.
                int count1 = readCount(in);
                this.memberIds = new ArrayList<Long>(count1);
                for (int i = 0; i < count1; i++) {
                    this.memberIds.add(StreamUtils.readLong(in));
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
                this.glory = StreamUtils.readInt(in);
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
                this.requiredGlory = StreamUtils.readInt(in);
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
                this.totalGlory = StreamUtils.readInt(in);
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
                this.rankTrend = StreamUtils.readInt(in);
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
                this.badgeCount = StreamUtils.readInt(in);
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
                this.warId = StreamUtils.readLong(in);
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
        this.id = StreamUtils.readLong(in);
        // Unlike the tagged reader, this layout has no skip action: a matched 42 is always
        // followed by reading the value, and any other int ends reading.
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.name = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // In this layout the flag has no block framing; false is the value the readers here use
        // when the first marker is still in the stream.
        this.flag = new BattleSide();
        this.flag.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.league = readEnum(KingdomLeague.values(), StreamUtils.readInt(in), KingdomLeague.COPPER);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.cost = readEnum(KingdomLeague.values(), StreamUtils.readInt(in), KingdomLeague.COPPER);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.memberCount = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // Same count check as the tagged path: with 8 bytes left a count of 9 throws IOException
        // instead of sizing the list.
        int count2 = readCount(in);
        this.memberIds = new ArrayList<Long>(count2);
        for (int i = 0; i < count2; i++) {
            this.memberIds.add(StreamUtils.readLong(in));
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.glory = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.requiredGlory = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.totalGlory = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.rankTrend = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.badgeCount = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.warId = StreamUtils.readLong(in);
    }

    /**
     * A count must fit in the bytes left, so a corrupt one cannot size a huge list.
     */
    private static int readCount(MarkableInputStream in) throws IOException {
        // Example: a count of 5 with 40 bytes left passes; -1, or 50 with 40 bytes left, throws.
        // The bound is in bytes, not elements.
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
        // Both bounds are checked, so a negative int from the stream cannot index the array.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : fallback;
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        out.write(16);
        StreamUtils.writeLong(out, this.id);
        out.write(16);
        StreamUtils.writeString(out, this.name);
        out.write(16);
        // This block framing must mirror the beginBlock and endBlock in the tagged reader, or
        // every later field is read from the wrong place.
        out.beginBlock();
        this.flag.writeFields(out);
        out.endBlock();
        out.write(16);
        // Enums go out as ordinals, so reordering the KingdomLeague constants changes what every
        // encoded league means.
        StreamUtils.writeInt(out, this.league.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.cost.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.memberCount);
        out.write(16);
        // The length goes first so the reader can check it with readCount and size the list before
        // the longs.
        StreamUtils.writeInt(out, this.memberIds.size());
        for (Long value3 : this.memberIds) {
            StreamUtils.writeLong(out, value3);
        }
        out.write(16);
        StreamUtils.writeInt(out, this.glory);
        out.write(16);
        StreamUtils.writeInt(out, this.requiredGlory);
        out.write(16);
        StreamUtils.writeInt(out, this.totalGlory);
        out.write(16);
        StreamUtils.writeInt(out, this.rankTrend);
        out.write(16);
        StreamUtils.writeInt(out, this.badgeCount);
        out.write(16);
        StreamUtils.writeLong(out, this.warId);
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        // Field order here must match the legacy reader exactly, with one 42 before each value;
        // the flag writes its own legacy fields between two of these markers.
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.id);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.name);
        StreamUtils.writeInt(out, 42);
        this.flag.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.league.ordinal());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.cost.ordinal());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.memberCount);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.memberIds.size());
        for (Long element4 : this.memberIds) {
            StreamUtils.writeLong(out, element4);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.glory);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.requiredGlory);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.totalGlory);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.rankTrend);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.badgeCount);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.warId);
    }

    @Override
    public String toString() {
        return "KingdomSummary [id=" + this.id + ", name=" + this.name + ", flag=" + this.flag + ", league=" + this.league + ", cost=" + this.cost + ", memberCount=" + this.memberCount + ", memberIds=" + this.memberIds + ", glory=" + this.glory + ", requiredGlory=" + this.requiredGlory + ", totalGlory=" + this.totalGlory + ", rankTrend=" + this.rankTrend + ", badgeCount=" + this.badgeCount + ", warId=" + this.warId + "]";
    }
}
