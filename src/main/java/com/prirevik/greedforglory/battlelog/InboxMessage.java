/*
 * Holds one inbox entry and converts it to and from two wire formats. The stream constructor reads
 * the first body byte: 42 followed by three zero bytes selects the legacy reader, 43 selects the
 * tagged reader, and an empty body keeps every default. The legacy format puts the int 42 before
 * each field and stops at the first other marker. The tagged format puts the byte 16 before each
 * field, lets readFieldAction decide per field, and wraps nested objects in blocks. Both readers
 * fill the public fields in the same fixed order their matching writers emit them, so a field's
 * place in that order is its identity on the wire.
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
import java.util.Map;

/**
 * Every field starts at a non-null default, so a message cut short by either reader still has a
 * value in each field, and the writers can dereference each of them.
 */
public class InboxMessage extends GruntMessage {
    public Long id = Long.valueOf(0L);
    /**
     * NEW_REFERRAL is also the fallback readEnum gives when a received ordinal is out of range, so
     * a bad ordinal and an unset type look the same.
     */
    public InboxMessageType type = InboxMessageType.NEW_REFERRAL;
    /**
     * Date(0L) is the epoch; dates cross the wire as milliseconds from getTime.
     */
    public Date date = new Date(0L);
    public Boolean read = Boolean.FALSE;
    public Long senderId = Long.valueOf(0L);
    public String senderName = "";
    public Long targetId = Long.valueOf(0L);
    public String title = "";
    public Long kingdomId = Long.valueOf(0L);
    public String kingdomName = "";
    public BattleSide flag = new BattleSide();
    public Long inviterId = Long.valueOf(0L);
    public Long requesterId = Long.valueOf(0L);
    public Appearance appearance = new Appearance();
    public Integer honor = Integer.valueOf(0);
    public Integer rank = Integer.valueOf(0);
    public Integer rankDetail = Integer.valueOf(0);
    /**
     * COPPER doubles as the fallback for an out-of-range league ordinal.
     */
    public KingdomLeague league = KingdomLeague.COPPER;
    /**
     * An EnumMap iterates its keys in ordinal order, which the tagged writer relies on when it
     * walks keySet twice and expects the same order both times.
     */
    public Map<ResourceType,Integer> rewards = new EnumMap<ResourceType,Integer>(ResourceType.class);
    /**
     * In the tagged format this list is sent column by column, not unit by unit; see the reader's
     * last block.
     */
    public List<BattleUnit> units = new ArrayList<BattleUnit>();

    /**
     * Builds a message whose fields stay at their defaults until the caller sets them before
     * writing.
     */
    public InboxMessage() {
        super("InboxMessage1");
    }

    /**
     * The superclass constructor is given the name and the stream first; the body bytes checked
     * below are what it leaves unread.
     */
    public InboxMessage(MarkableInputStream in) throws IOException {
        super("InboxMessage1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        // The three bytes are read only while each is zero; the first non-zero one stops the check
        // and leaves every field at its default.
        if (format == 42) {
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                this.setVersion(GruntVersion.V1);
                this.readFields(in, true);
            }
        } else if (format == 43) {
            this.readFields(in);
        } else {
            // Any other first byte, such as 7, raises an unchecked RuntimeException, so a caller
            // that catches only IOException will not catch it.
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    /**
     * Tagged reader: each field after the byte 16; RETURN or the end of input leaves the rest at
     * their defaults.
     */
    protected void readFields(MarkableInputStream in) throws IOException {
        // Each block below handles one field in writeFields order. A field is read only when
        // readFieldAction gives READ; RETURN ends the whole read, and any other action leaves that
        // field unchanged and moves on. For example, a body that ends after title leaves kingdomId
        // through units at their defaults.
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
                // Ordinals travel as ints; readEnum maps one outside the constant range to
                // NEW_REFERRAL instead of throwing.
                this.type = readEnum(InboxMessageType.values(), StreamUtils.readInt(in), InboxMessageType.NEW_REFERRAL);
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
                this.read = StreamUtils.readBoolean(in);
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
                this.senderId = StreamUtils.readLong(in);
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
                this.senderName = StreamUtils.readString(in);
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
                this.targetId = StreamUtils.readLong(in);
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
                this.title = StreamUtils.readString(in);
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
                // The writer wraps the nested BattleSide in beginBlock and endBlock, so the reader
                // must pair the same calls around it.
                in.beginBlock();
                // A fresh BattleSide means fields missing from the nested data take BattleSide's
                // defaults, not values left from an earlier read.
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
                this.inviterId = StreamUtils.readLong(in);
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
                this.requesterId = StreamUtils.readLong(in);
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
                this.appearance = new Appearance();
                this.appearance.readFields(in);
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
                this.honor = StreamUtils.readInt(in);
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
                this.rank = StreamUtils.readInt(in);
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
                this.rankDetail = StreamUtils.readInt(in);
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
                // As with type, an unknown league ordinal becomes COPPER.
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
                // The tagged layout sends the entry count, then all key ordinals, then all
                // amounts. With two entries the ints are count 2, key 1, key 2, amount 1, amount
                // 2. The keys are gathered first so each amount can be paired with the key at the
                // same position.
                int count1 = readCount(in);
                List<ResourceType> keys2 = new ArrayList<ResourceType>(count1);
                for (int i = 0; i < count1; i++) {
                    keys2.add(readEnum(ResourceType.values(), StreamUtils.readInt(in), ResourceType.GOLD));
                }
                this.rewards = new EnumMap<ResourceType,Integer>(ResourceType.class);
                for (ResourceType key : keys2) {
                    // If two received ordinals map to the same constant, for example two
                    // out-of-range ones that both become GOLD, the later put overwrites the
                    // earlier, and the map ends with fewer entries than the count.
                    this.rewards.put(key, StreamUtils.readInt(in));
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
                // The units block holds the count with no tag, then seven tagged columns in the
                // order unitType, count, lostCount, level, health, slot, extra. Each column has
                // one int per unit. With 2 units the ints run 2, then 16, type1, type2, then 16,
                // count1, count2, and so on.
                in.beginBlock();
                int count3 = readCount(in);
                // Every unit is created before any column is read, so a column that is skipped or
                // absent leaves that property at BattleUnit's default for every unit.
                this.units = new ArrayList<BattleUnit>(count3);
                for (int i = 0; i < count3; i++) {
                    this.units.add(new BattleUnit());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleUnit e4 : this.units) {
                            // An unknown unit type ordinal becomes UnitType.DEFAULT.
                            e4.unitType = readEnum(UnitType.values(), StreamUtils.readInt(in), UnitType.DEFAULT);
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
                        for (BattleUnit e5 : this.units) {
                            e5.count = StreamUtils.readInt(in);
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
                        for (BattleUnit e6 : this.units) {
                            e6.lostCount = StreamUtils.readInt(in);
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
                        for (BattleUnit e7 : this.units) {
                            e7.level = StreamUtils.readInt(in);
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
                        for (BattleUnit e8 : this.units) {
                            e8.health = StreamUtils.readInt(in);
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
                        for (BattleUnit e9 : this.units) {
                            e9.slot = StreamUtils.readInt(in);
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
                        for (BattleUnit e10 : this.units) {
                            e10.extra = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                // Closes the block opened before the count, after all seven columns have been
                // handled.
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
        // The constructor passes true after it has already read the four bytes 42, 0, 0, 0, so the
        // first marker check is skipped here. Any other caller passes false and the first int must
        // be 42. Each later check reads and uses up one int. If that int is not 42, or no bytes
        // remain, the fields from there on keep their defaults.
        if (!markerConsumed && (in.available() == 0 || StreamUtils.readInt(in) != 42)) {
            return;
        }
        this.id = StreamUtils.readLong(in);
        // For example, if the int after id is 7, reading stops there and type through units keep
        // their defaults.
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.type = readEnum(InboxMessageType.values(), StreamUtils.readInt(in), InboxMessageType.NEW_REFERRAL);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.date = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.read = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.senderId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.senderName = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.targetId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.title = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.kingdomId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.kingdomName = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // The nested BattleSide reads its own legacy fields and is passed false, so it checks its
        // own leading marker. No block surrounds it in this format.
        this.flag = new BattleSide();
        this.flag.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.inviterId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.requesterId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.appearance = new Appearance();
        // Unlike flag, the appearance is filled through readTaggedFields, again with false and
        // without a surrounding block.
        this.appearance.readTaggedFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.honor = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.rank = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.rankDetail = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.league = readEnum(KingdomLeague.values(), StreamUtils.readInt(in), KingdomLeague.COPPER);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // The legacy rewards layout interleaves key and amount per entry, unlike the tagged
        // layout's keys-then-amounts. Duplicate constants overwrite in the same way.
        int count11 = readCount(in);
        this.rewards = new EnumMap<ResourceType,Integer>(ResourceType.class);
        for (int i = 0; i < count11; i++) {
            ResourceType key12 = readEnum(ResourceType.values(), StreamUtils.readInt(in), ResourceType.GOLD);
            this.rewards.put(key12, StreamUtils.readInt(in));
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // Each unit reads its own full set of legacy fields in turn, so units are laid out row by
        // row here, not column by column.
        int count13 = readCount(in);
        this.units = new ArrayList<BattleUnit>(count13);
        for (int i = 0; i < count13; i++) {
            BattleUnit element14 = new BattleUnit();
            element14.readFields(in, false);
            this.units.add(element14);
        }
    }

    /**
     * A count must fit in the bytes left, so a corrupt one cannot size a huge list.
     */
    private static int readCount(MarkableInputStream in) throws IOException {
        // The count is checked against the bytes left in the stream. With 40 bytes available, a
        // count of 1000 or of -1 throws IOException before any list or map is sized from it.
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
        // For a three-constant enum, ordinals 0 to 2 select a constant, while 3 or -1 give the
        // fallback. Because the mapping is purely by ordinal, reordering or inserting enum
        // constants changes what already-encoded values mean.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : fallback;
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        // Writes the byte 16 before every top-level field in the order readFields(in) consumes
        // them. Adding a field anywhere but the end would shift the meaning of every field after
        // it for readers.
        out.write(16);
        StreamUtils.writeLong(out, this.id);
        out.write(16);
        // Enums are written as their ordinal, the value readEnum turns back into a constant.
        StreamUtils.writeInt(out, this.type.ordinal());
        out.write(16);
        StreamUtils.writeLong(out, this.date.getTime());
        out.write(16);
        StreamUtils.writeBoolean(out, this.read);
        out.write(16);
        StreamUtils.writeLong(out, this.senderId);
        out.write(16);
        StreamUtils.writeString(out, this.senderName);
        out.write(16);
        StreamUtils.writeLong(out, this.targetId);
        out.write(16);
        StreamUtils.writeString(out, this.title);
        out.write(16);
        StreamUtils.writeLong(out, this.kingdomId);
        out.write(16);
        StreamUtils.writeString(out, this.kingdomName);
        out.write(16);
        // Nested objects in the tagged format are framed by beginBlock and endBlock, matching the
        // reader's calls.
        out.beginBlock();
        this.flag.writeFields(out);
        out.endBlock();
        out.write(16);
        StreamUtils.writeLong(out, this.inviterId);
        out.write(16);
        StreamUtils.writeLong(out, this.requesterId);
        out.write(16);
        out.beginBlock();
        this.appearance.writeFields(out);
        out.endBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.honor);
        out.write(16);
        StreamUtils.writeInt(out, this.rank);
        out.write(16);
        StreamUtils.writeInt(out, this.rankDetail);
        out.write(16);
        StreamUtils.writeInt(out, this.league.ordinal());
        out.write(16);
        // Writes the size, then every key ordinal, then every amount. The two keySet walks visit
        // keys in the same enum order, so the n-th amount belongs to the n-th key as the reader
        // expects.
        StreamUtils.writeInt(out, this.rewards.size());
        for (ResourceType key15 : this.rewards.keySet()) {
            StreamUtils.writeInt(out, key15.ordinal());
        }
        for (ResourceType key15 : this.rewards.keySet()) {
            StreamUtils.writeInt(out, this.rewards.get(key15));
        }
        out.write(16);
        // The unit count is written inside the block without its own tag, and each of the seven
        // properties follows as a tagged column. This mirrors the reader's column loop, so the
        // column order here and there must stay identical.
        out.beginBlock();
        StreamUtils.writeInt(out, this.units.size());
        out.write(16);
        for (BattleUnit e16 : this.units) {
            StreamUtils.writeInt(out, e16.unitType.ordinal());
        }
        out.write(16);
        for (BattleUnit e17 : this.units) {
            StreamUtils.writeInt(out, e17.count);
        }
        out.write(16);
        for (BattleUnit e18 : this.units) {
            StreamUtils.writeInt(out, e18.lostCount);
        }
        out.write(16);
        for (BattleUnit e19 : this.units) {
            StreamUtils.writeInt(out, e19.level);
        }
        out.write(16);
        for (BattleUnit e20 : this.units) {
            StreamUtils.writeInt(out, e20.health);
        }
        out.write(16);
        for (BattleUnit e21 : this.units) {
            StreamUtils.writeInt(out, e21.slot);
        }
        out.write(16);
        for (BattleUnit e22 : this.units) {
            StreamUtils.writeInt(out, e22.extra);
        }
        out.endBlock();
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        // Every field, the first included, is preceded by the int 42, which the legacy reader
        // checks before each read.
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.id);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.type.ordinal());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.date.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.read);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.senderId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.senderName);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.targetId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.title);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.kingdomId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.kingdomName);
        StreamUtils.writeInt(out, 42);
        // The nested BattleSide writes its own legacy fields, which begin with the marker its
        // reader checks when passed false.
        this.flag.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.inviterId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.requesterId);
        StreamUtils.writeInt(out, 42);
        // The nested appearance is written with its legacy writer, with no block around it, to
        // match the legacy reader.
        this.appearance.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.honor);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.rank);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.rankDetail);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.league.ordinal());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.rewards.size());
        // Each entry is written as its key ordinal followed by its amount, the interleaved order
        // the legacy reader's loop consumes.
        for (Map.Entry<ResourceType,Integer> entry23 : this.rewards.entrySet()) {
            StreamUtils.writeInt(out, entry23.getKey().ordinal());
            StreamUtils.writeInt(out, entry23.getValue());
        }
        StreamUtils.writeInt(out, 42);
        // The count is followed by each unit's full legacy record in list order, matching the
        // reader's per-unit loop.
        StreamUtils.writeInt(out, this.units.size());
        for (BattleUnit element24 : this.units) {
            element24.writeLegacyFields(out);
        }
    }

    @Override
    public String toString() {
        // Nested objects, the map and the list are printed through their own toString.
        return "InboxMessage [id=" + this.id + ", type=" + this.type + ", date=" + this.date + ", read=" + this.read + ", senderId=" + this.senderId + ", senderName=" + this.senderName + ", targetId=" + this.targetId + ", title=" + this.title + ", kingdomId=" + this.kingdomId + ", kingdomName=" + this.kingdomName + ", flag=" + this.flag + ", inviterId=" + this.inviterId + ", requesterId=" + this.requesterId + ", appearance=" + this.appearance + ", honor=" + this.honor + ", rank=" + this.rank + ", rankDetail=" + this.rankDetail + ", league=" + this.league + ", rewards=" + this.rewards + ", units=" + this.units + "]";
    }
}
