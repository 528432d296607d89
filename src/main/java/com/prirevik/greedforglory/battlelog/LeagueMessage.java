/*
 * Holds a ranked list of player rows and converts it to and from two wire formats. The constructor
 * reads the first byte of the body to choose between the legacy reader and the tagged reader.
 * writeFields and writeLegacyFields produce the matching layouts. The tagged layout is
 * column-oriented: the row count comes first, then each field is written for every row in turn,
 * each column behind its own 16 tag. The flag and appearance columns sit in nested blocks. In the
 * legacy layout each row serializes itself after a 42 marker and the count.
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

public class LeagueMessage extends GruntMessage {
    /**
     * Starts empty, so a message built with the no-argument constructor writes a zero count. Both
     * writers call size() on this list, so it must not be null when written.
     */
    public List<PlayerRow> players = new ArrayList<PlayerRow>();

    /**
     * Builds a message with no players, to be filled before either writer is called.
     */
    public LeagueMessage() {
        super("ListTopPlayersResponse1");
    }

    /**
     * Reads a body from in and picks the reader from its first byte. Any first byte other than 42
     * or 43 throws a RuntimeException that names it.
     */
    public LeagueMessage(MarkableInputStream in) throws IOException {
        super("ListTopPlayersResponse1", in);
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
        // The outer tag guards the whole players section; if that field is not read, players keeps
        // the list it already had.
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // Everything up to the endBlock at the end of this case is read inside the block
                // opened here, which matches the block the writer opens after its first tag.
                in.beginBlock();
                int count1 = readCount(in);
                // The list is sized to the count and filled with fresh rows first, because each
                // later column loop walks the same rows by position and sets one field per row.
                // Example: a count of 3 creates r0, r1 and r2, and the playerId column then reads
                // exactly three longs into them in that order.
                this.players = new ArrayList<PlayerRow>(count1);
                for (int i = 0; i < count1; i++) {
                    this.players.add(new PlayerRow());
                }
                // Each column below is optional. When input has ended or the action is neither
                // READ nor RETURN, the rows keep their constructed value for that field. RETURN
                // stops reading at once.
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (PlayerRow e2 : this.players) {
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
                        for (PlayerRow e3 : this.players) {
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
                        for (PlayerRow e4 : this.players) {
                            e4.rankDelta = StreamUtils.readInt(in);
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
                        for (PlayerRow e5 : this.players) {
                            e5.troopsDonated = StreamUtils.readInt(in);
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
                        for (PlayerRow e6 : this.players) {
                            e6.glory = StreamUtils.readInt(in);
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
                        for (PlayerRow e7 : this.players) {
                            // Roles travel as ordinals; an ordinal below zero or past the last
                            // MemberType constant becomes MEMBER instead of throwing.
                            e7.kingdomRole = readEnum(MemberType.values(), StreamUtils.readInt(in), MemberType.MEMBER);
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
                        for (PlayerRow e8 : this.players) {
                            e8.troopsReceived = StreamUtils.readInt(in);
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
                        for (PlayerRow e9 : this.players) {
                            e9.kingdomId = StreamUtils.readLong(in);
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
                        for (PlayerRow e10 : this.players) {
                            e10.kingdomName = StreamUtils.readString(in);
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
                        // The flag column has its own nested block. Every row gets a new
                        // BattleSide before the name column, so the name loop has an object to
                        // write into on every row.
                        in.beginBlock();
                        for (PlayerRow e11 : this.players) {
                            e11.flag = new BattleSide();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (PlayerRow e12 : this.players) {
                                    e12.flag.name = StreamUtils.readString(in);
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
                        for (PlayerRow e13 : this.players) {
                            e13.builderNeeded = StreamUtils.readBoolean(in);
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
                        // The appearance columns share one nested block, and fresh Appearance
                        // objects are created first for the same reason as in the flag block.
                        in.beginBlock();
                        for (PlayerRow e14 : this.players) {
                            e14.display = new Appearance();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (PlayerRow e15 : this.players) {
                                    e15.display.gender = readEnum(Gender.values(), StreamUtils.readInt(in), Gender.DEFAULT);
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
                                // Slot maps are spread over three runs under a single tag: every
                                // row's entry count, then all keys of all rows, then all values of
                                // all rows. The counts are gathered first so that the keys can be
                                // read in one pass.
                                List<Integer> counts16 = new ArrayList<Integer>();
                                for (PlayerRow e18 : this.players) {
                                    // Each count is checked against the bytes left at that moment,
                                    // not against the sum of all counts.
                                    counts16.add(readCount(in));
                                }
                                List<AvatarSlot> keys17 = new ArrayList<AvatarSlot>();
                                for (int count : counts16) {
                                    for (int i = 0; i < count; i++) {
                                        // Keys are read as ordinals; an ordinal below zero or past
                                        // the last AvatarSlot constant becomes NONE.
                                        keys17.add(readEnum(AvatarSlot.values(), StreamUtils.readInt(in), AvatarSlot.NONE));
                                    }
                                }
                                // index19 walks the flat key list across all rows, while element20
                                // walks the per-row counts. Example: counts [2, 1] with keys k0,
                                // k1 and k2 give row 0 the keys k0 and k1 with the next two
                                // strings read, and row 1 the key k2 with the third string.
                                int index19 = 0;
                                int element20 = 0;
                                for (PlayerRow e21 : this.players) {
                                    // Every row gets a map even when its count is zero. A key that
                                    // appears twice for one row keeps only the last string put for
                                    // it.
                                    e21.display.slotMap = new EnumMap<AvatarSlot,String>(AvatarSlot.class);
                                    for (int i = counts16.get(element20++); i > 0; i--) {
                                        e21.display.slotMap.put(keys17.get(index19++), StreamUtils.readString(in));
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
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (PlayerRow e22 : this.players) {
                            e22.userLastActive = StreamUtils.readLong(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                // Closes the block opened before the count.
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
        // The count is bounded by the bytes left. Each row then reads its own legacy fields and,
        // because false is passed, checks its own first marker. The row is added with whatever
        // that reader leaves in it.
        int count23 = readCount(in);
        this.players = new ArrayList<PlayerRow>(count23);
        for (int i = 0; i < count23; i++) {
            PlayerRow element24 = new PlayerRow();
            element24.readFields(in, false);
            this.players.add(element24);
        }
    }

    /**
     * A count must fit in the bytes left, so a corrupt one cannot size a huge list.
     */
    private static int readCount(MarkableInputStream in) throws IOException {
        int count = StreamUtils.readInt(in);
        // Example: with 10 bytes available, a count of 10 or 0 passes and 11 or -1 throws
        // IOException.
        if (count < 0 || count > in.available()) {
            throw new IOException("Invalid element count " + count);
        }
        return count;
    }

    /**
     * An ordinal out of range gives the fallback constant.
     */
    private static <E> E readEnum(E[] values, int ordinal, E fallback) {
        // Example: ordinal 0 gives values[0], while -1 or values.length gives fallback.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : fallback;
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        // Columns must be written in the same order the tagged reader consumes them. The reader
        // matches columns only by position, so adding or moving a column here without the same
        // change there shifts every later field.
        out.write(16);
        out.beginBlock();
        // The count goes inside the block, right after the tag that opens it, which is where the
        // reader looks for it.
        StreamUtils.writeInt(out, this.players.size());
        out.write(16);
        for (PlayerRow e25 : this.players) {
            StreamUtils.writeLong(out, e25.playerId);
        }
        out.write(16);
        for (PlayerRow e26 : this.players) {
            StreamUtils.writeString(out, e26.name);
        }
        out.write(16);
        for (PlayerRow e27 : this.players) {
            StreamUtils.writeInt(out, e27.rankDelta);
        }
        out.write(16);
        for (PlayerRow e28 : this.players) {
            StreamUtils.writeInt(out, e28.troopsDonated);
        }
        out.write(16);
        for (PlayerRow e29 : this.players) {
            StreamUtils.writeInt(out, e29.glory);
        }
        out.write(16);
        for (PlayerRow e30 : this.players) {
            // Enums are stored as ordinals, so reordering the MemberType constants changes how
            // stored roles read back.
            StreamUtils.writeInt(out, e30.kingdomRole.ordinal());
        }
        out.write(16);
        for (PlayerRow e31 : this.players) {
            StreamUtils.writeInt(out, e31.troopsReceived);
        }
        out.write(16);
        for (PlayerRow e32 : this.players) {
            StreamUtils.writeLong(out, e32.kingdomId);
        }
        out.write(16);
        for (PlayerRow e33 : this.players) {
            StreamUtils.writeString(out, e33.kingdomName);
        }
        out.write(16);
        // Opens the nested flag block, which mirrors the block the reader opens for that column.
        out.beginBlock();
        out.write(16);
        for (PlayerRow e34 : this.players) {
            StreamUtils.writeString(out, e34.flag.name);
        }
        out.endBlock();
        out.write(16);
        for (PlayerRow e35 : this.players) {
            StreamUtils.writeBoolean(out, e35.builderNeeded);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (PlayerRow e36 : this.players) {
            StreamUtils.writeInt(out, e36.display.gender.ordinal());
        }
        // One tag covers the counts, the keys and the values, matching the three runs the reader
        // expects. The key loop and the value loop both iterate the same EnumMap keySet, which
        // follows enum order, so the n-th value written belongs to the n-th key written.
        out.write(16);
        for (PlayerRow e37 : this.players) {
            StreamUtils.writeInt(out, e37.display.slotMap.size());
        }
        for (PlayerRow e39 : this.players) {
            for (AvatarSlot key38 : e39.display.slotMap.keySet()) {
                StreamUtils.writeInt(out, key38.ordinal());
            }
        }
        for (PlayerRow e40 : this.players) {
            for (AvatarSlot key38 : e40.display.slotMap.keySet()) {
                StreamUtils.writeString(out, e40.display.slotMap.get(key38));
            }
        }
        out.endBlock();
        out.write(16);
        for (PlayerRow e41 : this.players) {
            StreamUtils.writeLong(out, e41.userLastActive);
        }
        // Closes the outer block opened after the first tag.
        out.endBlock();
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        // The legacy layout is the 42 marker, the row count, then each row's own legacy encoding.
        // It has no nested blocks and no per-column tags.
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.players.size());
        for (PlayerRow element42 : this.players) {
            element42.writeLegacyFields(out);
        }
    }

    @Override
    public String toString() {
        return "LeagueMessage [players=" + this.players + "]";
    }
}
