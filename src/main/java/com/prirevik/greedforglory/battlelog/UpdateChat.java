/*
 * Carries one chat entry as the grunt message UpdateChat1, reading it from a stream in either of
 * two layouts and writing it back in either. The stream constructor reads one version byte. It
 * sends the tagged layout to readBody, which walks the ChatMessage fields in a fixed order with
 * each one behind a 16 tag. It sends the older layout to readNested, which hands the record to
 * ChatMessage.readFields. writeFields emits the tagged layout and writeLegacyFields the older one,
 * so the field order in writeFields and readBody must stay in step. The side, appearance and units
 * records each sit inside their own begin/end block.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateChat extends GruntMessage {
    
    /**
     * Replaced by a fresh ChatMessage whenever a payload's outer record is actually read, so
     * values from this default instance do not survive such a decode.
     */
    public ChatMessage chat = new ChatMessage();
    
    /**
     * Builds an empty message for sending; fill chat before calling writeFields, which
     * dereferences its date, side, appearance and units.
     */
    public UpdateChat() {
        super("UpdateChat1");
    }
    
    public UpdateChat(MarkableInputStream in)
            throws IOException {
        super("UpdateChat1", in);
        // A body with no bytes left is taken as version V1, with the default chat left in place.
        if (in.available() == 0) {
            setVersion(GruntVersion.V1);
        } else {
            // 42 marks the older layout (followed by three zero bytes), 43 the tagged layout
            final int nVer = in.read();
            if (nVer == 42) {
                // The && chain stops at the first nonzero byte. A bad marker therefore consumes
                // one to three bytes and leaves chat at its default without raising an error.
                if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                    setVersion(GruntVersion.V1);
                    // Passing true skips the int 42 marker that readNested would otherwise require
                    // before the record.
                    readNested(in, true);
                }
                return;
            }
            if (nVer != 43) {
                // Any other leading byte, such as 44, aborts construction with an unchecked
                // exception rather than an IOException.
                throw new RuntimeException("Incompatable grunt version '" + nVer + '\'');
            }
            // No setVersion call is made on this path, so the version stays as the superclass
            // constructor left it.
            readBody(in);
        }
    }
    
    /**
     * Reads the tagged layout: an outer tag opens a block holding the ChatMessage, and inside it a
     * tag checked by readFieldAction precedes each field. Before each field, an empty block means
     * the remaining fields were not sent and keep the values new ChatMessage() gave them. A READ
     * action decodes the value, RETURN leaves the method at once with the rest unread, and any
     * other action moves to the next field without consuming a value.
     */
    protected void readBody(MarkableInputStream in)
            throws IOException {
        // Nothing after the version byte leaves chat unchanged.
        if (in.available() == 0) {
            return;
        }
        switch (readFieldAction(16, in)) {
            case READ:
                in.beginBlock();
                chat = new ChatMessage();
                if (in.available() == 0) {
                    in.endBlock();
                    break;
                }
                switch (readFieldAction(16, in)) {
                    case READ:
                        final int channelIndex = StreamUtils.readInt(in);
                        // An ordinal outside the enum's range, such as -1 or values().length,
                        // falls back to GLOBAL instead of throwing; the same clamp guards every
                        // enum field read below.
                        chat.channel = ((channelIndex >= 0 && channelIndex < ChatChannel.values().length) ? ChatChannel.values()[channelIndex]
                                : ChatChannel.GLOBAL);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                }
                if (in.available() == 0) {
                    in.endBlock();
                    break;
                }
                switch (readFieldAction(16, in)) {
                    case READ:
                        chat.text = StreamUtils.readString(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                }
                if (in.available() == 0) {
                    in.endBlock();
                    break;
                }
                switch (readFieldAction(16, in)) {
                    case READ:
                        // The long is taken as epoch milliseconds, matching the getTime() value
                        // that writeFields emits.
                        chat.date = new Date(StreamUtils.readLong(in));
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                }
                if (in.available() == 0) {
                    in.endBlock();
                    break;
                }
                switch (readFieldAction(16, in)) {
                    case READ:
                        chat.senderId = StreamUtils.readLong(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                }
                if (in.available() == 0) {
                    in.endBlock();
                    break;
                }
                switch (readFieldAction(16, in)) {
                    case READ:
                        chat.senderName = StreamUtils.readString(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                }
                if (in.available() == 0) {
                    in.endBlock();
                    break;
                }
                switch (readFieldAction(16, in)) {
                    case READ:
                        final int typeIndex = StreamUtils.readInt(in);
                        chat.type = ((typeIndex >= 0 && typeIndex < MessageType.values().length) ? MessageType.values()[typeIndex]
                                : MessageType.NORMAL);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                }
                if (in.available() == 0) {
                    in.endBlock();
                    break;
                }
                switch (readFieldAction(16, in)) {
                    case READ:
                        chat.level = StreamUtils.readInt(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                }
                if (in.available() == 0) {
                    in.endBlock();
                    break;
                }
                switch (readFieldAction(16, in)) {
                    case READ:
                        chat.rank = StreamUtils.readInt(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                }
                if (in.available() == 0) {
                    in.endBlock();
                    break;
                }
                switch (readFieldAction(16, in)) {
                    case READ:
                        chat.score = StreamUtils.readInt(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                }
                if (in.available() == 0) {
                    in.endBlock();
                    break;
                }
                switch (readFieldAction(16, in)) {
                    case READ:
                        chat.clanName = StreamUtils.readString(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                }
                if (in.available() == 0) {
                    in.endBlock();
                    break;
                }
                switch (readFieldAction(16, in)) {
                    case READ:
                        chat.clanId = StreamUtils.readLong(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                }
                if (in.available() == 0) {
                    in.endBlock();
                    break;
                }
                switch (readFieldAction(16, in)) {
                    case READ:
                        // The side has a block of its own: its single field is read and the inner
                        // block is closed before reading of the outer record resumes.
                        in.beginBlock();
                        chat.side = new BattleSide();
                        // This break leaves the outer switch, so an empty side block is closed and
                        // reading moves on to battleId.
                        if (in.available() == 0) {
                            in.endBlock();
                            break;
                        }
                        switch (readFieldAction(16, in)) {
                            case READ:
                                chat.side.name = StreamUtils.readString(in);
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                        }
                        in.endBlock();
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                }
                if (in.available() == 0) {
                    in.endBlock();
                    break;
                }
                switch (readFieldAction(16, in)) {
                    case READ:
                        chat.battleId = StreamUtils.readLong(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                }
                if (in.available() == 0) {
                    in.endBlock();
                    break;
                }
                switch (readFieldAction(16, in)) {
                    case READ:
                        // The appearance record has its own block holding gender and then the slot
                        // map, read in that order.
                        in.beginBlock();
                        chat.appearance = new Appearance();
                        if (in.available() == 0) {
                            in.endBlock();
                            break;
                        }
                        switch (readFieldAction(16, in)) {
                            case READ:
                                final int genderIndex = StreamUtils.readInt(in);
                                chat.appearance.gender = ((genderIndex >= 0
                                        && genderIndex < Gender.values().length)
                                ? Gender.values()[genderIndex] : Gender.DEFAULT);
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                        }
                        if (in.available() == 0) {
                            in.endBlock();
                            break;
                        }
                        switch (readFieldAction(16, in)) {
                            case READ:
                                // all slots are written first, then all values in the same order
                                final List sizes = new ArrayList();
                                chat.appearance.slotMap = new EnumMap<>(AvatarSlot.class);
                                sizes
                                        .add(StreamUtils.readInt(in));
                                List slotLists = new ArrayList();
                                slotLists.add(new ArrayList());
                                // A zero or negative count runs no iterations and yields an empty
                                // EnumMap.
                                for (int i = 0, count = (Integer) sizes
                                        .get(0); i < count; ++i) {
                                    final int slotIndex = StreamUtils
                                            .readInt(in);
                                    // Every out-of-range slot ordinal maps to NONE, so several bad
                                    // ordinals collapse onto one key.
                                    final AvatarSlot slot = (slotIndex >= 0
                                            && slotIndex < AvatarSlot
                                            .values().length)
                                            ? AvatarSlot.values()[slotIndex]
                                            : AvatarSlot.NONE;
                                    ((List) slotLists.get(0)).add(
                                            slot);
                                }
                                List valueLists = new ArrayList();
                                valueLists.add(new ArrayList());
                                for (int i = 0, count = (Integer) sizes
                                        .get(0); i < count; ++i) {
                                    ((List) valueLists.get(0))
                                            .add(StreamUtils
                                                    .readString(in));
                                }
                                final List slotList = (List) slotLists
                                        .get(0);
                                final List valueList = (List) valueLists
                                        .get(0);
                                // put overwrites, so a repeated slot keeps the value at its last
                                // position; for example, slots [NONE, NONE] with values [a, b]
                                // leave NONE mapped to b.
                                for (int i = 0, count = (Integer) sizes
                                        .get(0); i < count; ++i) {
                                    ((Map) chat.appearance.slotMap).put(slotList.get(i),
                                            valueList.get(i));
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                        }
                        in.endBlock();
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                }
                if (in.available() == 0) {
                    in.endBlock();
                    break;
                }
                switch (readFieldAction(16, in)) {
                    case READ:
                        chat.replayId = StreamUtils.readLong(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                }
                if (in.available() == 0) {
                    in.endBlock();
                    break;
                }
                switch (readFieldAction(16, in)) {
                    case READ:
                        chat.result = StreamUtils.readInt(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                }
                if (in.available() == 0) {
                    in.endBlock();
                    break;
                }
                switch (readFieldAction(16, in)) {
                    case READ:
                        in.beginBlock();
                        // The unit count comes straight after the block opens, with no tag in
                        // front of it, matching writeFields.
                        final int unitCount = StreamUtils
                                .readInt(in);
                        // Rejecting a count above the bytes left caps the list allocation; for
                        // example, 1000 units with 12 bytes remaining throws an IOException before
                        // any unit is created.
                        if (unitCount < 0 || unitCount > in.available()) {
                            throw new IOException("Invalid unit count '" + unitCount + '\'');
                        }
                        chat.units = new ArrayList<>(unitCount);
                        // Units are created empty first because their fields arrive column by
                        // column: all types, then all levels, then all counts, each column as long
                        // as unitCount.
                        for (int i = 0; i < unitCount; ++i) {
                            final BattleUnit unit = new BattleUnit();
                            chat.units.add(unit);
                        }
                        if (in.available() == 0) {
                            in.endBlock();
                            break;
                        }
                        switch (readFieldAction(16, in)) {
                            case READ:
                                for (final BattleUnit unit : chat.units) {
                                    final int unitTypeIndex = StreamUtils.readInt(in);
                                    // Unknown unit type ordinals fall back to DEFAULT.
                                    unit.unitType = ((unitTypeIndex >= 0 && unitTypeIndex < UnitType.values().length)
                                                   ? UnitType.values()[unitTypeIndex]
                                                   : UnitType.DEFAULT);
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                        }
                        if (in.available() == 0) {
                            in.endBlock();
                            break;
                        }
                        switch (readFieldAction(16, in)) {
                            case READ:
                                for (final BattleUnit unit : chat.units) {
                                    unit.level = StreamUtils.readInt(in);
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                        }
                        if (in.available() == 0) {
                            in.endBlock();
                            break;
                        }
                        switch (readFieldAction(16, in)) {
                            case READ:
                                for (final BattleUnit unit : chat.units) {
                                    unit.count = StreamUtils.readInt(in);
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                        }
                        in.endBlock();
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                }
                // Closes the outer ChatMessage block after the last known field has been handled.
                in.endBlock();
                break;
            // Any action other than READ on the outer tag leaves chat unchanged.
            default:
                break;
        }
    }
    
    /**
     * Reads the older layout. With bNoVer false it first needs bytes in the stream and an int
     * equal to 42, or chat is left alone. With bNoVer true, as the constructor passes after
     * checking the marker bytes, both checks are skipped. Decoding of the fields is delegated to
     * ChatMessage.readFields.
     */
    protected void readNested(MarkableInputStream in, boolean bNoVer)
            throws IOException {
        if (bNoVer || in.available() != 0) {
            if (bNoVer || StreamUtils.readInt(in) == 42) {
                chat = new ChatMessage();
                chat.readFields(in, false);
            }
        }
    }
    
    /**
     * Writes the tagged layout that readBody reads: a 16 tag before the outer block and before
     * each field, with side, appearance and units in blocks of their own. Every field is always
     * written. A null date, side, appearance, slotMap or units list throws NullPointerException
     * here.
     */
    @Override
    public void writeFields(SizePrefixedOutputStream out)
            throws IOException {
        out.write(16);
        out.beginBlock();
        out.write(16);
        StreamUtils.writeInt(out, chat.channel.ordinal());
        out.write(16);
        StreamUtils.writeString(out, chat.text);
        out.write(16);
        StreamUtils.writeLong(out, chat.date.getTime());
        out.write(16);
        StreamUtils.writeLong(out, chat.senderId);
        out.write(16);
        StreamUtils.writeString(out, chat.senderName);
        out.write(16);
        StreamUtils.writeInt(out, chat.type.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, chat.level);
        out.write(16);
        StreamUtils.writeInt(out, chat.rank);
        out.write(16);
        StreamUtils.writeInt(out, chat.score);
        out.write(16);
        StreamUtils.writeString(out, chat.clanName);
        out.write(16);
        StreamUtils.writeLong(out, chat.clanId);
        out.write(16);
        out.beginBlock();
        out.write(16);
        StreamUtils.writeString(out, chat.side.name);
        out.endBlock();
        out.write(16);
        StreamUtils.writeLong(out, chat.battleId);
        out.write(16);
        out.beginBlock();
        out.write(16);
        StreamUtils.writeInt(out, chat.appearance.gender.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, chat.appearance.slotMap.size());
        // Slots are gathered into a list during the ordinal pass so the value pass walks the same
        // order, keeping each value paired with its slot by position.
        final Map<Map<AvatarSlot, String>, List<AvatarSlot>> allSetsOfOptions = new HashMap<>();
        allSetsOfOptions.put(chat.appearance.slotMap, new ArrayList<AvatarSlot>());
        final Map<AvatarSlot, String> curSetOfOptions = chat.appearance.slotMap;
        AvatarSlot entry = null;
        for (final Map.Entry entry2 : curSetOfOptions
                .entrySet()) {
            entry = (AvatarSlot) entry2.getKey();
            StreamUtils.writeInt(out, entry.ordinal());
            allSetsOfOptions.get(chat.appearance.slotMap).add(
                    entry);
        }
        // Values follow all the slot ordinals, matching the two separate loops in readBody.
        for (final AvatarSlot currChosenOption : allSetsOfOptions
                .get(chat.appearance.slotMap)) {
            StreamUtils.writeString(out, chat.appearance.slotMap.get(currChosenOption));
        }
        out.endBlock();
        out.write(16);
        StreamUtils.writeLong(out, chat.replayId);
        out.write(16);
        StreamUtils.writeInt(out, chat.result);
        out.write(16);
        out.beginBlock();
        // The count has no tag before it, because readBody reads it straight after opening the
        // block.
        StreamUtils.writeInt(out, chat.units.size());
        out.write(16);
        // Columns are written in the order type, level, count, each one across all units, which is
        // the order readBody fills them.
        for (final BattleUnit unit : chat.units) {
            StreamUtils.writeInt(out, unit.unitType.ordinal());
        }
        out.write(16);
        for (final BattleUnit unit : chat.units) {
            StreamUtils.writeInt(out, unit.level);
        }
        out.write(16);
        for (final BattleUnit unit : chat.units) {
            StreamUtils.writeInt(out, unit.count);
        }
        out.endBlock();
        // Closes the outer block opened after the first tag.
        out.endBlock();
    }
    
    /**
     * Writes the older layout: an int 42 marker, then ChatMessage's own legacy fields, which
     * readNested reads back when called with bNoVer false.
     */
    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out)
            throws IOException {
        StreamUtils.writeInt(out, 42);
        chat.writeLegacyFields(out);
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("chat=").append(chat);
        return "UpdateChat [" + sb + ']';
    }
}
