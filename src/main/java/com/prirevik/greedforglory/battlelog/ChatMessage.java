/*
 * Carries one chat entry, from its text and sender through clan, battle and replay details to
 * capacity and housing counts, and converts it to and from two layouts. The stream constructor
 * picks the legacy reader, which expects the int 42 before every field, or the tagged reader,
 * which expects the byte 16; writeLegacyFields and writeFields produce the matching layouts.
 * Nested BattleSide and Appearance values use their own readers and writers in both layouts,
 * wrapped in blocks in the tagged one. BattleUnit entries are delegated in the legacy layout but
 * stored inline, column by column, in the tagged one. Either reader can stop early and keep
 * defaults for what it did not reach.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.greedforglory.ui.popup.Alignment;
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
 * A chat line. The first fields are the layout UpdateChat1 carries inline.
 */
public class ChatMessage extends GruntMessage {
    /**
     * Enum fields travel as ordinals and come back through readEnum. An ordinal outside
     * ChatChannel, MessageType or Alignment falls back to that field's initial constant.
     */
    public ChatChannel channel = ChatChannel.GLOBAL;
    public String text = "";
    /**
     * Travels as milliseconds since the epoch. The default Date(0L) is the epoch itself, which is
     * the value left when a reader stops before this field.
     */
    public Date date = new Date(0L);
    public Long senderId = Long.valueOf(0L);
    public String senderName = "";
    public MessageType type = MessageType.NORMAL;
    public Integer level = Integer.valueOf(0);
    public Integer rank = Integer.valueOf(0);
    public Integer score = Integer.valueOf(0);
    public String clanName = "";
    public Long clanId = Long.valueOf(0L);
    /**
     * Readers replace side and appearance with fresh instances. If a reader stops earlier, these
     * initial instances stay in place.
     */
    public BattleSide side = new BattleSide();
    public Long battleId = Long.valueOf(0L);
    public Appearance appearance = new Appearance();
    public Long replayId = Long.valueOf(0L);
    public Integer result = Integer.valueOf(0);
    /**
     * The tagged layout stores this list as columns (all unit types, then all counts, and so on),
     * while the legacy layout stores it one whole unit after another.
     */
    public List<BattleUnit> units = new ArrayList<BattleUnit>();
    public Long messageId = Long.valueOf(0L);
    public String description = "";
    public String subtitle = "";
    /**
     * An int field of the chat entry, carried like any other. It is separate from the grunt
     * version set through setVersion and does not affect which reader runs.
     */
    public Integer version = Integer.valueOf(0);
    /**
     * Although Alignment comes from the popup UI package, it is encoded like the other enums: by
     * ordinal, with LEFT as the fallback.
     */
    public Alignment alignment = Alignment.LEFT;
    public Integer capacity = Integer.valueOf(0);
    public Integer filledSpace = Integer.valueOf(0);
    public Integer donationCount = Integer.valueOf(0);
    public Integer housingCapacity = Integer.valueOf(0);
    public Integer housingUsed = Integer.valueOf(0);

    public ChatMessage() {
        super("Chat1");
    }

    public ChatMessage(MarkableInputStream in) throws IOException {
        super("Chat1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        if (format == 42) {
            // The && chain stops at the first non-zero byte and leaves the later bytes unread. In
            // that case no field is read and the message keeps every default.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                this.setVersion(GruntVersion.V1);
                // The constructor treats the four bytes just read as the first legacy marker, so
                // the legacy reader is told not to check for it again.
                this.readFields(in, true);
            }
        } else if (format == 43) {
            // Unlike both V1 paths, the tagged path does not call setVersion here.
            this.readFields(in);
        } else {
            // Any other first byte ends construction with an unchecked exception.
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    /**
     * Tagged reader: each field after the byte 16; RETURN or the end of input leaves the rest at
     * their defaults.
     */
    protected void readFields(MarkableInputStream in) throws IOException {
        // Each of the 27 slots below has the same shape: stop quietly at end of input, read the
        // value on READ, return from the method on RETURN, and otherwise move on with the field
        // unchanged.
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.channel = readEnum(ChatChannel.values(), StreamUtils.readInt(in), ChatChannel.GLOBAL);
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
                this.text = StreamUtils.readString(in);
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
                // The long is milliseconds since the epoch, the same value writeFields takes from
                // getTime.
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
                // A negative ordinal such as -1 is outside MessageType, so type becomes NORMAL
                // instead of throwing.
                this.type = readEnum(MessageType.values(), StreamUtils.readInt(in), MessageType.NORMAL);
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
                this.level = StreamUtils.readInt(in);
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
                this.score = StreamUtils.readInt(in);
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
                this.clanName = StreamUtils.readString(in);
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
                this.clanId = StreamUtils.readLong(in);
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
                // The block opened here closes right after BattleSide reads its tagged fields. It
                // pairs with the block that writeFields wraps around side.writeFields.
                in.beginBlock();
                this.side = new BattleSide();
                this.side.readFields(in);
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
                this.battleId = StreamUtils.readLong(in);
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
                // This block pairs with the one writeFields wraps around appearance.writeFields.
                // Appearance reads its own tagged fields inside it.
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
                this.replayId = StreamUtils.readLong(in);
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
                this.result = StreamUtils.readInt(in);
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
                // Inside this block the count comes first, with no tag of its own, followed by up
                // to seven tagged columns that each hold one int per unit.
                in.beginBlock();
                // readCount throws if the count is negative or larger than the bytes left, so the
                // list is never sized from such a value.
                int count1 = readCount(in);
                this.units = new ArrayList<BattleUnit>(count1);
                // Placeholder units are created first so that each column loop below can fill one
                // property across every unit. A column that never arrives leaves that property as
                // new BattleUnit() set it.
                for (int i = 0; i < count1; i++) {
                    this.units.add(new BattleUnit());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        // Worked example: with two units the block holds the count 2, then 16,
                        // type0, type1, then 16, count0, count1, and so on through extra. That
                        // makes 1 + 7 × (1 + 2) = 22 items.
                        for (BattleUnit e2 : this.units) {
                            e2.unitType = readEnum(UnitType.values(), StreamUtils.readInt(in), UnitType.DEFAULT);
                        }
                        break;
                    case RETURN:
                        // RETURN inside a column leaves the whole method, not just the units
                        // block, so every later field of the message keeps its default.
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleUnit e3 : this.units) {
                            e3.count = StreamUtils.readInt(in);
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
                        for (BattleUnit e4 : this.units) {
                            e4.lostCount = StreamUtils.readInt(in);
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
                            e5.level = StreamUtils.readInt(in);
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
                            e6.health = StreamUtils.readInt(in);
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
                            e7.slot = StreamUtils.readInt(in);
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
                            e8.extra = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                // Closes the units block opened at the start of this slot.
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
                this.messageId = StreamUtils.readLong(in);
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
                this.description = StreamUtils.readString(in);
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
                this.subtitle = StreamUtils.readString(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        // This value belongs to the chat entry; the choice of reader was made by the constructor's
        // format byte.
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.version = StreamUtils.readInt(in);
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
                // An ordinal outside Alignment gives LEFT.
                this.alignment = readEnum(Alignment.values(), StreamUtils.readInt(in), Alignment.LEFT);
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
                this.capacity = StreamUtils.readInt(in);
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
                this.filledSpace = StreamUtils.readInt(in);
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
                this.donationCount = StreamUtils.readInt(in);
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
                this.housingCapacity = StreamUtils.readInt(in);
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
                this.housingUsed = StreamUtils.readInt(in);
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
        // With markerConsumed false, a missing first marker or any int other than 42 returns
        // before channel, and every field keeps its default.
        if (!markerConsumed && (in.available() == 0 || StreamUtils.readInt(in) != 42)) {
            return;
        }
        this.channel = readEnum(ChatChannel.values(), StreamUtils.readInt(in), ChatChannel.GLOBAL);
        // Each marker check reads four bytes whether or not they hold 42, so after an early return
        // the stream has moved past them.
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.text = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // Dates travel as a long of milliseconds in both layouts.
        this.date = new Date(StreamUtils.readLong(in));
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
        this.type = readEnum(MessageType.values(), StreamUtils.readInt(in), MessageType.NORMAL);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.level = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.rank = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.score = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.clanName = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.clanId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.side = new BattleSide();
        // Reads BattleSide's legacy fields with false as the flag. This call must stay paired with
        // side.writeLegacyFields in writeLegacyFields.
        this.side.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.battleId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.appearance = new Appearance();
        // Appearance is read here through readTaggedFields with false and written back through
        // appearance.writeLegacyFields, so the two calls must change together.
        this.appearance.readTaggedFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.replayId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.result = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // In the legacy layout the count is followed by each unit's legacy fields, one unit at a
        // time, in the row order that writeLegacyFields uses.
        int count9 = readCount(in);
        this.units = new ArrayList<BattleUnit>(count9);
        for (int i = 0; i < count9; i++) {
            BattleUnit element10 = new BattleUnit();
            // Each unit is fully read before the next one begins, so list order matches write
            // order.
            element10.readFields(in, false);
            this.units.add(element10);
        }
        // A 42 must follow the last unit before messageId. With a count of 0, this check comes
        // straight after the count.
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.messageId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.description = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.subtitle = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.version = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // An ordinal outside Alignment gives LEFT, just as it does in the tagged reader.
        this.alignment = readEnum(Alignment.values(), StreamUtils.readInt(in), Alignment.LEFT);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.capacity = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.filledSpace = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.donationCount = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.housingCapacity = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.housingUsed = StreamUtils.readInt(in);
    }

    /**
     * A count must fit in the bytes left, so a corrupt one cannot size a huge list.
     */
    private static int readCount(MarkableInputStream in) throws IOException {
        int count = StreamUtils.readInt(in);
        // For example, with 5 bytes left a count of 6 or -1 throws, while 5 passes. The check
        // bounds the list's size, not its contents, and the IOException propagates out of the
        // constructor.
        if (count < 0 || count > in.available()) {
            throw new IOException("Invalid element count " + count);
        }
        return count;
    }

    /**
     * An ordinal out of range gives the fallback constant.
     */
    private static <E> E readEnum(E[] values, int ordinal, E fallback) {
        // Example with ChatChannel's three constants: ordinal 2 gives VIP, while 3 or -1 gives the
        // fallback.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : fallback;
    }

    /**
     * Writes tag 16 before each of the 27 slots, in the order readFields(in) reads them. Nested
     * values and the unit columns are placed inside begin and end blocks.
     */
    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        out.write(16);
        StreamUtils.writeInt(out, this.channel.ordinal());
        out.write(16);
        StreamUtils.writeString(out, this.text);
        out.write(16);
        StreamUtils.writeLong(out, this.date.getTime());
        out.write(16);
        StreamUtils.writeLong(out, this.senderId);
        out.write(16);
        StreamUtils.writeString(out, this.senderName);
        out.write(16);
        StreamUtils.writeInt(out, this.type.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.level);
        out.write(16);
        StreamUtils.writeInt(out, this.rank);
        out.write(16);
        StreamUtils.writeInt(out, this.score);
        out.write(16);
        StreamUtils.writeString(out, this.clanName);
        out.write(16);
        StreamUtils.writeLong(out, this.clanId);
        out.write(16);
        // The tagged reader expects side inside a block and calls beginBlock and endBlock around
        // BattleSide's reader, so both ends must keep the block.
        out.beginBlock();
        this.side.writeFields(out);
        out.endBlock();
        out.write(16);
        StreamUtils.writeLong(out, this.battleId);
        out.write(16);
        out.beginBlock();
        this.appearance.writeFields(out);
        out.endBlock();
        out.write(16);
        StreamUtils.writeLong(out, this.replayId);
        out.write(16);
        StreamUtils.writeInt(out, this.result);
        out.write(16);
        out.beginBlock();
        // The count is the first value in the units block and has no tag; readCount reads it
        // directly after beginBlock.
        StreamUtils.writeInt(out, this.units.size());
        // Seven columns follow, each a tag and then one int per unit in list order. The reader
        // fills units in that same order, so list position pairs up the columns.
        out.write(16);
        for (BattleUnit e11 : this.units) {
            StreamUtils.writeInt(out, e11.unitType.ordinal());
        }
        out.write(16);
        for (BattleUnit e12 : this.units) {
            StreamUtils.writeInt(out, e12.count);
        }
        out.write(16);
        for (BattleUnit e13 : this.units) {
            StreamUtils.writeInt(out, e13.lostCount);
        }
        out.write(16);
        for (BattleUnit e14 : this.units) {
            StreamUtils.writeInt(out, e14.level);
        }
        out.write(16);
        for (BattleUnit e15 : this.units) {
            StreamUtils.writeInt(out, e15.health);
        }
        out.write(16);
        for (BattleUnit e16 : this.units) {
            StreamUtils.writeInt(out, e16.slot);
        }
        out.write(16);
        for (BattleUnit e17 : this.units) {
            StreamUtils.writeInt(out, e17.extra);
        }
        out.endBlock();
        // messageId and the fields after it are written after endBlock, at the top level of the
        // message.
        out.write(16);
        StreamUtils.writeLong(out, this.messageId);
        out.write(16);
        StreamUtils.writeString(out, this.description);
        out.write(16);
        StreamUtils.writeString(out, this.subtitle);
        out.write(16);
        StreamUtils.writeInt(out, this.version);
        out.write(16);
        StreamUtils.writeInt(out, this.alignment.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.capacity);
        out.write(16);
        StreamUtils.writeInt(out, this.filledSpace);
        out.write(16);
        StreamUtils.writeInt(out, this.donationCount);
        out.write(16);
        StreamUtils.writeInt(out, this.housingCapacity);
        out.write(16);
        StreamUtils.writeInt(out, this.housingUsed);
    }

    /**
     * Mirrors readFields(in, markerConsumed): 27 fields, each preceded by the int 42, with side,
     * appearance and each unit written by their own legacy writers.
     */
    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.channel.ordinal());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.text);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.date.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.senderId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.senderName);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.type.ordinal());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.level);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.rank);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.score);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.clanName);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.clanId);
        StreamUtils.writeInt(out, 42);
        // Nothing written by this method marks where side's legacy fields end, so the reader has
        // to consume exactly what this call writes before it checks the next 42.
        this.side.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.battleId);
        StreamUtils.writeInt(out, 42);
        this.appearance.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.replayId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.result);
        StreamUtils.writeInt(out, 42);
        // Writes the size first, then each unit's legacy fields in list order, which the legacy
        // reader reads back as rows.
        StreamUtils.writeInt(out, this.units.size());
        for (BattleUnit element18 : this.units) {
            element18.writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.messageId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.description);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.subtitle);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.version);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.alignment.ordinal());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.capacity);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.filledSpace);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.donationCount);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.housingCapacity);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.housingUsed);
    }

    @Override
    public String toString() {
        // Nested values and the unit list are printed through string concatenation, which calls
        // their toString.
        return "ChatMessage [channel=" + this.channel + ", text=" + this.text + ", date=" + this.date + ", senderId=" + this.senderId + ", senderName=" + this.senderName + ", type=" + this.type + ", level=" + this.level + ", rank=" + this.rank + ", score=" + this.score + ", clanName=" + this.clanName + ", clanId=" + this.clanId + ", side=" + this.side + ", battleId=" + this.battleId + ", appearance=" + this.appearance + ", replayId=" + this.replayId + ", result=" + this.result + ", units=" + this.units + ", messageId=" + this.messageId + ", description=" + this.description + ", subtitle=" + this.subtitle + ", version=" + this.version + ", alignment=" + this.alignment + ", capacity=" + this.capacity + ", filledSpace=" + this.filledSpace + ", donationCount=" + this.donationCount + ", housingCapacity=" + this.housingCapacity + ", housingUsed=" + this.housingUsed + "]";
    }
}
