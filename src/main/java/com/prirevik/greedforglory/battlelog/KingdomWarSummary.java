/*
 * Carries one kingdom's war standing (ids, name, flag, member limits, a list of per-player war
 * rows and four totals) and converts it to and from the tagged and legacy wire layouts. The stream
 * constructor chooses the layout from the first body byte. The two layouts store the member list
 * differently: the tagged one is columnar, with one marker per member property followed by that
 * property for every member, while the legacy one writes each PlayerWarSummary whole through its
 * own legacy methods. Readers overwrite fields in order and stop early on a RETURN, a wrong marker
 * or the end of input, leaving the later fields at their defaults.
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

public class KingdomWarSummary extends GruntMessage {
    public Long kingdomId = Long.valueOf(0L);
    public Long ownerId = Long.valueOf(0L);
    public String name = "";
    public BattleSide flag = new BattleSide();
    public Integer memberCount = Integer.valueOf(0);
    public Integer maxMembers = Integer.valueOf(0);
    /**
     * Readers replace this list. In the tagged layout every element is created before any property
     * is read, so each property of an element comes from a separate column.
     */
    public List<PlayerWarSummary> members = new ArrayList<PlayerWarSummary>();
    public Integer points = Integer.valueOf(0);
    public Integer hearts = Integer.valueOf(0);
    public Integer honorChange = Integer.valueOf(0);
    public Integer warPoints = Integer.valueOf(0);

    public KingdomWarSummary() {
        super("KingdomWarSummary1");
    }

    /**
     * The super constructor runs first; after that a 42 selects the legacy reader, a 43 the tagged
     * reader, and any other first byte throws.
     */
    public KingdomWarSummary(MarkableInputStream in) throws IOException {
        super("KingdomWarSummary1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        if (format == 42) {
            // If any of the three bytes is not zero, reading stops at it, no field is read and the
            // version stays unset.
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
                this.kingdomId = StreamUtils.readLong(in);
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
                this.ownerId = StreamUtils.readLong(in);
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
                // Block framing around the flag mirrors writeFields; a fresh BattleSide replaces
                // the current one before it is filled.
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
                this.maxMembers = StreamUtils.readInt(in);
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
                // The whole member list sits in one block: the count, then each property column
                // behind its own marker.
                in.beginBlock();
                // The count is read after beginBlock because writeFields writes size() after its
                // own beginBlock; swapping these breaks the framing.
                int count1 = readCount(in);
                this.members = new ArrayList<PlayerWarSummary>(count1);
                // Elements are created up front because each column below fills one property
                // across all of them; an element whose column is skipped keeps whatever its
                // constructor set.
                for (int i = 0; i < count1; i++) {
                    this.members.add(new PlayerWarSummary());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        // Example with members A and B: the stream holds the marker, A's id, then
                        // B's id, and this loop reads them in list order.
                        for (PlayerWarSummary e2 : this.members) {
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
                        for (PlayerWarSummary e3 : this.members) {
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
                        for (PlayerWarSummary e4 : this.members) {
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
                        // The appearances form a nested block. Every member gets a fresh
                        // Appearance before its two columns are read, so no member keeps an older
                        // display object.
                        in.beginBlock();
                        for (PlayerWarSummary e5 : this.members) {
                            e5.display = new Appearance();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (PlayerWarSummary e6 : this.members) {
                                    // A gender ordinal outside Gender.values() becomes
                                    // Gender.DEFAULT.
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
                                // The slot column has three runs: one count per member, then the
                                // keys of all members, then the values. Example: A with 2 slots
                                // and B with 1 gives counts [2, 1], keys k1 k2 k3, then A's two
                                // strings and B's one; index10 walks the flat key list while
                                // element11 walks the counts.
                                List<Integer> counts7 = new ArrayList<Integer>();
                                for (PlayerWarSummary e9 : this.members) {
                                    // Each count is checked against the bytes left at the moment
                                    // it is read, one count at a time.
                                    counts7.add(readCount(in));
                                }
                                List<AvatarSlot> keys8 = new ArrayList<AvatarSlot>();
                                for (int count : counts7) {
                                    for (int i = 0; i < count; i++) {
                                        // An unknown slot ordinal becomes AvatarSlot.NONE, so two
                                        // unknown keys for one member land on the same map entry
                                        // and the later string wins.
                                        keys8.add(readEnum(AvatarSlot.values(), StreamUtils.readInt(in), AvatarSlot.NONE));
                                    }
                                }
                                int index10 = 0;
                                int element11 = 0;
                                for (PlayerWarSummary e12 : this.members) {
                                    // Each member gets a new EnumMap, so a map from an earlier
                                    // read is never reused; its iteration follows key ordinal
                                    // order.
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
                        // Closes the appearance block before the remaining member columns.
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
                        for (PlayerWarSummary e13 : this.members) {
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
                        for (PlayerWarSummary e14 : this.members) {
                            e14.startingLives = StreamUtils.readInt(in);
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
                        for (PlayerWarSummary e15 : this.members) {
                            e15.userLastActive = StreamUtils.readLong(in);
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
                        for (PlayerWarSummary e16 : this.members) {
                            // Each long becomes a java.util.Date in milliseconds, the inverse of
                            // the getTime() call in writeFields.
                            e16.warShieldEndTime = new Date(StreamUtils.readLong(in));
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                // Closes the member-list block; the four totals follow outside it.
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
                this.points = StreamUtils.readInt(in);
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
                this.hearts = StreamUtils.readInt(in);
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
                this.honorChange = StreamUtils.readInt(in);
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
                this.warPoints = StreamUtils.readInt(in);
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
        this.kingdomId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.ownerId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.name = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.flag = new BattleSide();
        this.flag.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.memberCount = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.maxMembers = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // Legacy members are stored row by row: after the checked count, each element reads all
        // its legacy fields before the next element begins.
        int count17 = readCount(in);
        this.members = new ArrayList<PlayerWarSummary>(count17);
        for (int i = 0; i < count17; i++) {
            PlayerWarSummary element18 = new PlayerWarSummary();
            // false is the value the readers here use when the element's first marker is still in
            // the stream.
            element18.readFieldsLegacy(in, false);
            this.members.add(element18);
        }
        // After the last member the marker pattern resumes for the four totals.
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.points = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.hearts = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.honorChange = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.warPoints = StreamUtils.readInt(in);
    }

    /**
     * A count must fit in the bytes left, so a corrupt one cannot size a huge list.
     */
    private static int readCount(MarkableInputStream in) throws IOException {
        // Example: 3 with 12 bytes left passes; -2, or 20 with 12 bytes left, throws IOException
        // before any list is built.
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
        // Both bounds are checked, so a negative ordinal cannot index the array.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : fallback;
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        out.write(16);
        StreamUtils.writeLong(out, this.kingdomId);
        out.write(16);
        StreamUtils.writeLong(out, this.ownerId);
        out.write(16);
        StreamUtils.writeString(out, this.name);
        out.write(16);
        // Flag block framing must mirror the tagged reader's beginBlock and endBlock.
        out.beginBlock();
        this.flag.writeFields(out);
        out.endBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.memberCount);
        out.write(16);
        StreamUtils.writeInt(out, this.maxMembers);
        out.write(16);
        // Opens the member block; the count and every column marker must appear in exactly the
        // order the tagged reader consumes them.
        out.beginBlock();
        StreamUtils.writeInt(out, this.members.size());
        out.write(16);
        // One marker, then that property for every member in list order; the reader fills its
        // pre-created elements in the same order.
        for (PlayerWarSummary e19 : this.members) {
            StreamUtils.writeLong(out, e19.playerId);
        }
        out.write(16);
        for (PlayerWarSummary e20 : this.members) {
            StreamUtils.writeString(out, e20.name);
        }
        out.write(16);
        for (PlayerWarSummary e21 : this.members) {
            StreamUtils.writeInt(out, e21.glory);
        }
        out.write(16);
        // Nested appearance block: the gender column, then the slot column as counts, all keys and
        // all values, matching the three runs the reader expects.
        out.beginBlock();
        out.write(16);
        for (PlayerWarSummary e22 : this.members) {
            StreamUtils.writeInt(out, e22.display.gender.ordinal());
        }
        out.write(16);
        // The slot counts for every member are written before any key so the reader can read all
        // counts first.
        for (PlayerWarSummary e23 : this.members) {
            StreamUtils.writeInt(out, e23.display.slotMap.size());
        }
        for (PlayerWarSummary e25 : this.members) {
            // The value loop below walks the same keySet again; pairing value k with key k relies
            // on both passes yielding the same order.
            for (AvatarSlot key24 : e25.display.slotMap.keySet()) {
                StreamUtils.writeInt(out, key24.ordinal());
            }
        }
        for (PlayerWarSummary e26 : this.members) {
            for (AvatarSlot key24 : e26.display.slotMap.keySet()) {
                StreamUtils.writeString(out, e26.display.slotMap.get(key24));
            }
        }
        // Closes the appearance block before the lives column.
        out.endBlock();
        out.write(16);
        for (PlayerWarSummary e27 : this.members) {
            StreamUtils.writeInt(out, e27.lives);
        }
        out.write(16);
        for (PlayerWarSummary e28 : this.members) {
            StreamUtils.writeInt(out, e28.startingLives);
        }
        out.write(16);
        for (PlayerWarSummary e29 : this.members) {
            StreamUtils.writeLong(out, e29.userLastActive);
        }
        out.write(16);
        for (PlayerWarSummary e30 : this.members) {
            // getTime() gives the milliseconds the reader turns back into a Date; a member whose
            // warShieldEndTime is null throws a NullPointerException here.
            StreamUtils.writeLong(out, e30.warShieldEndTime.getTime());
        }
        // Closes the member block before the totals, matching the reader's endBlock.
        out.endBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.points);
        out.write(16);
        StreamUtils.writeInt(out, this.hearts);
        out.write(16);
        StreamUtils.writeInt(out, this.honorChange);
        out.write(16);
        StreamUtils.writeInt(out, this.warPoints);
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        // Field order must match the legacy reader exactly; the members go out as size() followed
        // by each element's own legacy fields, with no marker between elements.
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.kingdomId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.ownerId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.name);
        StreamUtils.writeInt(out, 42);
        this.flag.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.memberCount);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.maxMembers);
        StreamUtils.writeInt(out, 42);
        // The reader checks this size with readCount against the bytes left, so it has to be the
        // true number of elements written next.
        StreamUtils.writeInt(out, this.members.size());
        for (PlayerWarSummary element31 : this.members) {
            element31.writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.points);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.hearts);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.honorChange);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.warPoints);
    }

    @Override
    public String toString() {
        return "KingdomWarSummary [kingdomId=" + this.kingdomId + ", ownerId=" + this.ownerId + ", name=" + this.name + ", flag=" + this.flag + ", memberCount=" + this.memberCount + ", maxMembers=" + this.maxMembers + ", members=" + this.members + ", points=" + this.points + ", hearts=" + this.hearts + ", honorChange=" + this.honorChange + ", warPoints=" + this.warPoints + "]";
    }
}
