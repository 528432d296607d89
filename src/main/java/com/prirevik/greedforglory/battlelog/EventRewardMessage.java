/*
 * Holds a list of EventEntry records and moves it to and from two byte layouts. The stream
 * constructor looks at the first body byte. An empty body leaves the defaults. The legacy marker
 * sends the stream to a reader that hands each entry its own fields in turn. The tagged marker
 * sends it to a column-wise reader that creates every entry first, then fills one field across all
 * of them before moving to the next. writeFields and writeLegacyFields produce those same layouts,
 * so each writer's field order must match its reader exactly, including the nested blocks for
 * appearance and group flag.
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

public class EventRewardMessage extends GruntMessage {
    /**
     * Both readers replace this list rather than append to it. If the body is empty or the tagged
     * reader skips the list field, the message keeps zero entries.
     */
    public List<EventEntry> events = new ArrayList<EventEntry>();

    public EventRewardMessage() {
        super("ListFacebookFriendsResponse1");
    }

    public EventRewardMessage(MarkableInputStream in) throws IOException {
        super("ListFacebookFriendsResponse1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        if (format == 42) {
            // The && chain stops at the first nonzero byte. In that case no field is read and the
            // version is not set here.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                this.setVersion(GruntVersion.V1);
                // true tells the legacy reader that its leading marker was already consumed by the
                // byte checks above.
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
                // The whole list sits in one block, opened here and closed after the last column.
                in.beginBlock();
                int count1 = readCount(in);
                // Entries are created with their defaults before any column is read. Each column
                // below is then filled by walking the list in this order, and an entry whose
                // columns are absent keeps its defaults. readCount has already rejected a negative
                // count or one larger than the bytes left.
                this.events = new ArrayList<EventEntry>(count1);
                for (int i = 0; i < count1; i++) {
                    this.events.add(new EventEntry());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        // Exactly one value per entry, in list order, which is the order
                        // writeFields emits them.
                        for (EventEntry e2 : this.events) {
                            e2.id = StreamUtils.readLong(in);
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
                        for (EventEntry e3 : this.events) {
                            e3.userId = StreamUtils.readString(in);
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
                        for (EventEntry e4 : this.events) {
                            e4.title = StreamUtils.readString(in);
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
                        // Appearance has its own nested block. Every entry gets a fresh Appearance
                        // first, so its fields keep their defaults when the nested columns are
                        // absent.
                        in.beginBlock();
                        for (EventEntry e5 : this.events) {
                            e5.appearance = new Appearance();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (EventEntry e6 : this.events) {
                                    // An ordinal outside Gender's range becomes Gender.DEFAULT
                                    // instead of failing.
                                    e6.appearance.gender = readEnum(Gender.values(), StreamUtils.readInt(in), Gender.DEFAULT);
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
                                // The slot maps come in three flat runs: one count per entry, then
                                // every key of every entry, then every string. Example: two
                                // entries with maps of 2 and 1 slots give counts [2, 1], then
                                // three key ordinals, then three strings. The first entry takes
                                // keys 0-1 with strings 0-1, and the second takes key 2 with
                                // string 2.
                                List<Integer> counts7 = new ArrayList<Integer>();
                                for (EventEntry e9 : this.events) {
                                    counts7.add(readCount(in));
                                }
                                List<AvatarSlot> keys8 = new ArrayList<AvatarSlot>();
                                for (int count : counts7) {
                                    for (int i = 0; i < count; i++) {
                                        // Unknown ordinals become AvatarSlot.NONE. If two keys of
                                        // one entry resolve to the same constant, the later put
                                        // keeps only the last string.
                                        keys8.add(readEnum(AvatarSlot.values(), StreamUtils.readInt(in), AvatarSlot.NONE));
                                    }
                                }
                                int index10 = 0;
                                int element11 = 0;
                                for (EventEntry e12 : this.events) {
                                    e12.appearance.slotMap = new EnumMap<AvatarSlot,String>(AvatarSlot.class);
                                    // element11 steps through the counts once per entry and
                                    // index10 through the flat key list. The strings, read in the
                                    // same flat order, therefore pair with the keys they were
                                    // written after.
                                    for (int i = counts7.get(element11++); i > 0; i--) {
                                        e12.appearance.slotMap.put(keys8.get(index10++), StreamUtils.readString(in));
                                    }
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        // Closes the appearance block; the outer list block stays open.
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
                        for (EventEntry e13 : this.events) {
                            // The long is milliseconds since the epoch, the same value getTime
                            // gives in writeFields.
                            e13.lastActive = new Date(StreamUtils.readLong(in));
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
                        for (EventEntry e14 : this.events) {
                            e14.groupId = StreamUtils.readLong(in);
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
                        for (EventEntry e15 : this.events) {
                            e15.groupName = StreamUtils.readString(in);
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
                        // The group flag is a second nested block with a single name column. Each
                        // entry gets a fresh BattleSide before it is filled.
                        in.beginBlock();
                        for (EventEntry e16 : this.events) {
                            e16.groupFlag = new BattleSide();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (EventEntry e17 : this.events) {
                                    e17.groupFlag.name = StreamUtils.readString(in);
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
                        for (EventEntry e18 : this.events) {
                            e18.kingdom = StreamUtils.readLong(in);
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
                        for (EventEntry e19 : this.events) {
                            e19.kingdomId = StreamUtils.readLong(in);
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
                        for (EventEntry e20 : this.events) {
                            e20.kingdomName = StreamUtils.readString(in);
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
                        for (EventEntry e21 : this.events) {
                            // Unknown role ordinals fall back to MemberType.MEMBER.
                            e21.memberRole = readEnum(MemberType.values(), StreamUtils.readInt(in), MemberType.MEMBER);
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
                        for (EventEntry e22 : this.events) {
                            e22.blocked = StreamUtils.readBoolean(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                // Closes the list block opened after the first marker.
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
        // Unlike the tagged layout, the legacy one stores entries one after another, each reading
        // all its own fields before the next starts.
        int count23 = readCount(in);
        this.events = new ArrayList<EventEntry>(count23);
        for (int i = 0; i < count23; i++) {
            EventEntry element24 = new EventEntry();
            element24.readFields(in, false);
            this.events.add(element24);
        }
    }

    /**
     * A count must fit in the bytes left, so a corrupt one cannot size a huge list.
     */
    private static int readCount(MarkableInputStream in) throws IOException {
        int count = StreamUtils.readInt(in);
        // Example: a count of 10 with 6 bytes left throws, while 0 is accepted and gives an empty
        // list. The count is bounded by the bytes left, not by the size each element needs.
        if (count < 0 || count > in.available()) {
            throw new IOException("Invalid element count " + count);
        }
        return count;
    }

    /**
     * An ordinal out of range gives the fallback constant.
     */
    private static <E> E readEnum(E[] values, int ordinal, E fallback) {
        // Example: with three constants, ordinals 0 to 2 select a constant, and -1 or 3 give the
        // fallback.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : fallback;
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        // Each column is preceded by the marker byte the tagged reader checks, and the order here
        // must match it column for column. The list block opens after the first marker, as the
        // reader expects.
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.events.size());
        out.write(16);
        for (EventEntry e25 : this.events) {
            StreamUtils.writeLong(out, e25.id);
        }
        out.write(16);
        for (EventEntry e26 : this.events) {
            StreamUtils.writeString(out, e26.userId);
        }
        out.write(16);
        for (EventEntry e27 : this.events) {
            StreamUtils.writeString(out, e27.title);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        // Every entry's appearance and gender must be non-null here, since both are dereferenced
        // without checks.
        for (EventEntry e28 : this.events) {
            StreamUtils.writeInt(out, e28.appearance.gender.ordinal());
        }
        out.write(16);
        // The map column is written in three passes: all sizes, then all keys, then all strings.
        // The key and string passes walk the same unmodified keySet of each map and so see the
        // same order, which means the n-th string belongs to the n-th key, matching the flat reads
        // in readFields.
        for (EventEntry e29 : this.events) {
            StreamUtils.writeInt(out, e29.appearance.slotMap.size());
        }
        for (EventEntry e31 : this.events) {
            for (AvatarSlot key30 : e31.appearance.slotMap.keySet()) {
                StreamUtils.writeInt(out, key30.ordinal());
            }
        }
        for (EventEntry e32 : this.events) {
            for (AvatarSlot key30 : e32.appearance.slotMap.keySet()) {
                StreamUtils.writeString(out, e32.appearance.slotMap.get(key30));
            }
        }
        // Closes the appearance block before the next column's marker.
        out.endBlock();
        out.write(16);
        for (EventEntry e33 : this.events) {
            // lastActive must be non-null; the reader rebuilds it with new Date of this long.
            StreamUtils.writeLong(out, e33.lastActive.getTime());
        }
        out.write(16);
        for (EventEntry e34 : this.events) {
            StreamUtils.writeLong(out, e34.groupId);
        }
        out.write(16);
        for (EventEntry e35 : this.events) {
            StreamUtils.writeString(out, e35.groupName);
        }
        out.write(16);
        // Nested group-flag block, mirroring the reader's second beginBlock.
        out.beginBlock();
        out.write(16);
        for (EventEntry e36 : this.events) {
            StreamUtils.writeString(out, e36.groupFlag.name);
        }
        out.endBlock();
        out.write(16);
        for (EventEntry e37 : this.events) {
            StreamUtils.writeLong(out, e37.kingdom);
        }
        out.write(16);
        for (EventEntry e38 : this.events) {
            StreamUtils.writeLong(out, e38.kingdomId);
        }
        out.write(16);
        for (EventEntry e39 : this.events) {
            StreamUtils.writeString(out, e39.kingdomName);
        }
        out.write(16);
        for (EventEntry e40 : this.events) {
            // Enums travel as ordinals, so reordering MemberType's constants changes what existing
            // bytes decode to.
            StreamUtils.writeInt(out, e40.memberRole.ordinal());
        }
        out.write(16);
        for (EventEntry e41 : this.events) {
            StreamUtils.writeBoolean(out, e41.blocked);
        }
        // Closes the outer list block; nothing follows it in the tagged body.
        out.endBlock();
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        // The legacy body is the int 42, the entry count, then each entry's own legacy fields, in
        // the order readFields(in, true) reads them back.
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.events.size());
        for (EventEntry element42 : this.events) {
            element42.writeLegacyFields(out);
        }
    }

    @Override
    public String toString() {
        // Relies on the list's toString, which calls each EventEntry's toString.
        return "EventRewardMessage [events=" + this.events + "]";
    }
}
