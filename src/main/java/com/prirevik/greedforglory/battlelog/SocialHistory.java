/*
 * Holds a list of chat messages and a list of inbox messages, and moves them to and from a byte
 * stream in two layouts. The stream constructor reads one format byte. It then hands the body
 * either to the legacy reader, which expects the int marker 42 before each list and lets each
 * element read itself whole, or to the tagged reader. The tagged reader stores each element field
 * as one column of values for all elements, each column after the byte 16, with nested groups
 * bracketed by beginBlock and endBlock. writeFields and writeLegacyFields emit the two layouts in
 * the order the readers consume them, so a reader and its writer must change together. readCount
 * bounds each list or map size taken from the stream, and readEnum turns stored ordinals back into
 * constants.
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
import java.util.EnumMap;
import java.util.List;

/**
 * Chat and inbox history.
 */
public class SocialHistory extends GruntMessage {
    /**
     * Starts as an empty list rather than null, so an empty body, an early RETURN or a missing
     * first group still leaves an empty list. Both readers replace this list with a new one sized
     * by the stored count instead of adding to it.
     */
    public List<ChatMessage> chatHistory = new ArrayList<ChatMessage>();
    /**
     * Starts empty like chatHistory and stays that way when input ends, a RETURN comes, or the
     * legacy second marker is missing before the inbox group is reached.
     */
    public List<InboxMessage> inboxMessages = new ArrayList<InboxMessage>();

    /**
     * Builds a message with both lists empty, to be filled in by hand and then written. It passes
     * the superclass the same string the stream constructor passes.
     */
    public SocialHistory() {
        super("SocialHistory1");
    }

    /**
     * Reads one message body from in. Apart from the empty-body case below, the first byte picks
     * the layout. With 42, the version is set to V1 and the legacy reader runs only when the next
     * three bytes are all zero, and it runs with its first marker counted as consumed. With 43,
     * the tagged reader runs, and no version is set in this constructor.
     */
    public SocialHistory(MarkableInputStream in) throws IOException {
        super("SocialHistory1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        if (format == 42) {
            // The && chain stops at the first non-zero byte. For 42 followed by 0 and then 7, two
            // more bytes are read, no version is set, nothing else is read, and both lists stay
            // empty without any error.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                this.setVersion(GruntVersion.V1);
                this.readFields(in, true);
            }
        } else if (format == 43) {
            // The 43 byte has already been consumed, so the tagged reader starts directly at the
            // first field marker.
            this.readFields(in);
        } else {
            // Any other first byte fails with an unchecked RuntimeException rather than an
            // IOException, so a caller that catches only IOException does not catch it. The
            // message carries the byte's numeric value.
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    /**
     * Tagged reader: each field after the byte 16; RETURN or the end of input leaves the rest at
     * their defaults.
     */
    protected void readFields(MarkableInputStream in) throws IOException {
        // The layout is column-wise: after a list's count, each element field is stored as one run
        // holding that field for every element in list order. For two chat messages the group
        // holds count 2, then 16, channel of message 0, channel of message 1, then 16, text 0,
        // text 1, and so on. Each column has the same available check in front of it, so data that
        // stops after any column leaves every later column at its default.
        if (in.available() != 0) {
            // Only READ reads the chat group. RETURN ends the whole method, so the inbox group is
            // skipped as well. Any other action goes to default, leaves chatHistory as it is and
            // moves on to the inbox field.
            switch (this.readFieldAction(16, in)) {
            case READ:
                // Opens the chat group at the point where writeFields calls beginBlock. The
                // matching endBlock sits at the end of this case, after the last chat column.
                in.beginBlock();
                // The count comes right after beginBlock with no marker of its own, as writeFields
                // writes it. readCount throws IOException for a negative value or one larger than
                // the bytes still available.
                int count1 = readCount(in);
                // The list is created with the count as its capacity and then filled, so its size
                // equals the count before any column is read.
                this.chatHistory = new ArrayList<ChatMessage>(count1);
                for (int i = 0; i < count1; i++) {
                    // Every element is created before any column is read, because each column loop
                    // walks the whole list and sets one field per element. A message whose column
                    // is absent keeps what the no-argument ChatMessage constructor gave it.
                    this.chatHistory.add(new ChatMessage());
                }
                if (in.available() != 0) {
                    // Each chat column below follows this shape: check for input, take the action,
                    // and on READ read exactly one value per message in list order. A RETURN at
                    // any column ends the whole read. That column, every later chat column and the
                    // whole inbox group keep their defaults, and the open chat block is left
                    // without its endBlock call.
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (ChatMessage e2 : this.chatHistory) {
                            // Enums are stored as int ordinals. An ordinal outside ChatChannel's
                            // range becomes GLOBAL instead of throwing, so a message with an
                            // unknown channel number still loads.
                            e2.channel = readEnum(ChatChannel.values(), StreamUtils.readInt(in), ChatChannel.GLOBAL);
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
                        for (ChatMessage e3 : this.chatHistory) {
                            // Strings use StreamUtils.readString, the counterpart of the
                            // writeString call that writeFields uses for the same column.
                            e3.text = StreamUtils.readString(in);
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
                        for (ChatMessage e4 : this.chatHistory) {
                            // The long is the millisecond value that writeFields takes from
                            // Date.getTime, turned back into a Date. Every message gets its own
                            // new Date object.
                            e4.date = new Date(StreamUtils.readLong(in));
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
                        for (ChatMessage e5 : this.chatHistory) {
                            // Long columns such as this one are copied as they stand, with no
                            // range check.
                            e5.senderId = StreamUtils.readLong(in);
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
                        for (ChatMessage e6 : this.chatHistory) {
                            // Read in the same order as in writeFields: senderName comes after
                            // senderId and before type.
                            e6.senderName = StreamUtils.readString(in);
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
                        for (ChatMessage e7 : this.chatHistory) {
                            // An ordinal outside MessageType's range becomes NORMAL.
                            e7.type = readEnum(MessageType.values(), StreamUtils.readInt(in), MessageType.NORMAL);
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
                        for (ChatMessage e8 : this.chatHistory) {
                            // Plain int columns such as level, rank and score are stored one int
                            // per message and copied without any range check.
                            e8.level = StreamUtils.readInt(in);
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
                        for (ChatMessage e9 : this.chatHistory) {
                            e9.rank = StreamUtils.readInt(in);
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
                        for (ChatMessage e10 : this.chatHistory) {
                            e10.score = StreamUtils.readInt(in);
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
                        for (ChatMessage e11 : this.chatHistory) {
                            // clanName precedes clanId in the stream, and writeFields keeps the
                            // same order. Swapping the two blocks in only one of the methods would
                            // make the string and long reads misalign.
                            e11.clanName = StreamUtils.readString(in);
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
                        for (ChatMessage e12 : this.chatHistory) {
                            e12.clanId = StreamUtils.readLong(in);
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
                        // The side field is a nested group with its own beginBlock and endBlock.
                        // It holds one column, the side name, behind its own 16 marker.
                        in.beginBlock();
                        for (ChatMessage e13 : this.chatHistory) {
                            // A fresh BattleSide is set on every message before the name column is
                            // read. The name loop can therefore assign side.name without a null
                            // check, and a group that ends before the name column still leaves a
                            // non-null side on each message.
                            e13.side = new BattleSide();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (ChatMessage e14 : this.chatHistory) {
                                    e14.side.name = StreamUtils.readString(in);
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        // Closes the side group and pairs with the beginBlock above, just as
                        // writeFields closes its side block right after the names.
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
                        for (ChatMessage e15 : this.chatHistory) {
                            // battleId is a top-level chat column again, read after the side group
                            // has closed.
                            e15.battleId = StreamUtils.readLong(in);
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
                        // The appearance field is a nested group holding two columns, gender and
                        // the slot map, and is bracketed like the side group.
                        in.beginBlock();
                        for (ChatMessage e16 : this.chatHistory) {
                            // Each message gets a new Appearance before either inner column is
                            // read, so the gender and slot-map loops can write into it directly.
                            e16.appearance = new Appearance();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (ChatMessage e17 : this.chatHistory) {
                                    // An ordinal outside Gender's range becomes Gender.DEFAULT.
                                    e17.appearance.gender = readEnum(Gender.values(), StreamUtils.readInt(in), Gender.DEFAULT);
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
                                // The slot-map column has three runs with no markers between them:
                                // one entry count per message, then every key for all messages,
                                // then every value. All counts are kept in counts18 first, because
                                // every key of every message comes in the stream before the first
                                // value.
                                List<Integer> counts18 = new ArrayList<Integer>();
                                for (ChatMessage e20 : this.chatHistory) {
                                    counts18.add(readCount(in));
                                }
                                // Keys are gathered into one flat list in message order, with
                                // entry counts summed across messages. An ordinal outside
                                // AvatarSlot's range becomes NONE.
                                List<AvatarSlot> keys19 = new ArrayList<AvatarSlot>();
                                for (int count : counts18) {
                                    for (int i = 0; i < count; i++) {
                                        keys19.add(readEnum(AvatarSlot.values(), StreamUtils.readInt(in), AvatarSlot.NONE));
                                    }
                                }
                                // index21 walks the flat key list and element22 walks the counts.
                                // With counts [2, 1] and keys [a, b, c], message 0 gets a and b
                                // paired with the first two strings, and message 1 gets c paired
                                // with the third. index21 then ends at 3.
                                int index21 = 0;
                                int element22 = 0;
                                for (ChatMessage e23 : this.chatHistory) {
                                    // Each message gets a new EnumMap even when its count is zero,
                                    // so the slot map is not null once this column has been read.
                                    // Two equal keys for one message, including two that both fell
                                    // back to NONE, collapse into one entry that holds the later
                                    // string.
                                    e23.appearance.slotMap = new EnumMap<AvatarSlot,String>(AvatarSlot.class);
                                    for (int i = counts18.get(element22++); i > 0; i--) {
                                        e23.appearance.slotMap.put(keys19.get(index21++), StreamUtils.readString(in));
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
                        for (ChatMessage e24 : this.chatHistory) {
                            // replayId and result are top-level chat columns that sit between the
                            // appearance group and the units group.
                            e24.replayId = StreamUtils.readLong(in);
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
                        for (ChatMessage e25 : this.chatHistory) {
                            e25.result = StreamUtils.readInt(in);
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
                        // The units group starts with one readCount per message, each taken
                        // directly after beginBlock with no marker. Every unit list is therefore
                        // sized and filled with empty BattleUnit objects before the first unit
                        // column.
                        in.beginBlock();
                        for (ChatMessage e26 : this.chatHistory) {
                            // Each per-message count is checked against the bytes left at that
                            // moment, not against the sum of all counts. A count of zero gives
                            // that message an empty units list.
                            int count27 = readCount(in);
                            e26.units = new ArrayList<BattleUnit>(count27);
                            for (int i = 0; i < count27; i++) {
                                e26.units.add(new BattleUnit());
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (ChatMessage e28 : this.chatHistory) {
                                    // Unit columns are nested: each run holds all units of message
                                    // 0, then all units of message 1, and so on. With unit counts
                                    // 2 and 1, this column holds three ints, for unit 0 and unit 1
                                    // of message 0 and unit 0 of message 1.
                                    for (BattleUnit e29 : e28.units) {
                                        // An ordinal outside UnitType's range becomes
                                        // UnitType.DEFAULT.
                                        e29.unitType = readEnum(UnitType.values(), StreamUtils.readInt(in), UnitType.DEFAULT);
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
                                for (ChatMessage e30 : this.chatHistory) {
                                    for (BattleUnit e31 : e30.units) {
                                        e31.count = StreamUtils.readInt(in);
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
                                for (ChatMessage e32 : this.chatHistory) {
                                    for (BattleUnit e33 : e32.units) {
                                        e33.lostCount = StreamUtils.readInt(in);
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
                                for (ChatMessage e34 : this.chatHistory) {
                                    for (BattleUnit e35 : e34.units) {
                                        e35.level = StreamUtils.readInt(in);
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
                                for (ChatMessage e36 : this.chatHistory) {
                                    for (BattleUnit e37 : e36.units) {
                                        e37.health = StreamUtils.readInt(in);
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
                                for (ChatMessage e38 : this.chatHistory) {
                                    for (BattleUnit e39 : e38.units) {
                                        e39.slot = StreamUtils.readInt(in);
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
                                for (ChatMessage e40 : this.chatHistory) {
                                    for (BattleUnit e41 : e40.units) {
                                        // extra is the last unit column. A unit field added here
                                        // must also be written, in the same position, in the units
                                        // part of writeFields.
                                        e41.extra = StreamUtils.readInt(in);
                                    }
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        // Closes the units group opened after its marker, matching the writer's
                        // endBlock after the extra column.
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
                        for (ChatMessage e42 : this.chatHistory) {
                            // messageId and the columns after it are again one value per message
                            // at the top level of the chat group.
                            e42.messageId = StreamUtils.readLong(in);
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
                        for (ChatMessage e43 : this.chatHistory) {
                            e43.description = StreamUtils.readString(in);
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
                        for (ChatMessage e44 : this.chatHistory) {
                            e44.subtitle = StreamUtils.readString(in);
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
                        for (ChatMessage e45 : this.chatHistory) {
                            // This version column is a plain int stored on each ChatMessage. It is
                            // separate from the GruntVersion that the constructor sets on the
                            // whole message.
                            e45.version = StreamUtils.readInt(in);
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
                        for (ChatMessage e46 : this.chatHistory) {
                            // An ordinal outside the imported Alignment enum's range becomes
                            // Alignment.LEFT.
                            e46.alignment = readEnum(Alignment.values(), StreamUtils.readInt(in), Alignment.LEFT);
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
                        for (ChatMessage e47 : this.chatHistory) {
                            // capacity, filledSpace, donationCount, housingCapacity and
                            // housingUsed are plain int columns. They are read in this order,
                            // which writeFields also uses.
                            e47.capacity = StreamUtils.readInt(in);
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
                        for (ChatMessage e48 : this.chatHistory) {
                            e48.filledSpace = StreamUtils.readInt(in);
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
                        for (ChatMessage e49 : this.chatHistory) {
                            e49.donationCount = StreamUtils.readInt(in);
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
                        for (ChatMessage e50 : this.chatHistory) {
                            e50.housingCapacity = StreamUtils.readInt(in);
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
                        for (ChatMessage e51 : this.chatHistory) {
                            // housingUsed is the last chat column. A new chat field has to be
                            // appended after it, in both this reader and writeFields, so that
                            // older data that ends earlier still reads cleanly.
                            e51.housingUsed = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                // Closes the chat group. It is reached only when no chat column returned early.
                in.endBlock();
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        // The inbox group works like the chat group: its own action, beginBlock, count, elements
        // created up front, then one column per InboxMessage field. It is reached after the chat
        // group is read, or when the chat field's action was neither READ nor RETURN.
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                in.beginBlock();
                // The same readCount bound applies, now measured against the bytes left after the
                // whole chat group.
                int count52 = readCount(in);
                this.inboxMessages = new ArrayList<InboxMessage>(count52);
                for (int i = 0; i < count52; i++) {
                    // Every InboxMessage is created before the columns run, so a missing column
                    // leaves the no-argument constructor's values on each element.
                    this.inboxMessages.add(new InboxMessage());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (InboxMessage e53 : this.inboxMessages) {
                            // id is the first inbox column, a long per message.
                            e53.id = StreamUtils.readLong(in);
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
                        for (InboxMessage e54 : this.inboxMessages) {
                            // An ordinal outside InboxMessageType's range becomes NEW_REFERRAL.
                            e54.type = readEnum(InboxMessageType.values(), StreamUtils.readInt(in), InboxMessageType.NEW_REFERRAL);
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
                        for (InboxMessage e55 : this.inboxMessages) {
                            // Milliseconds from Date.getTime in the writer, rebuilt into a new
                            // Date for each inbox message.
                            e55.date = new Date(StreamUtils.readLong(in));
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
                        for (InboxMessage e56 : this.inboxMessages) {
                            // Booleans use readBoolean, the counterpart of writeBoolean in
                            // writeFields.
                            e56.read = StreamUtils.readBoolean(in);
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
                        for (InboxMessage e57 : this.inboxMessages) {
                            e57.senderId = StreamUtils.readLong(in);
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
                        for (InboxMessage e58 : this.inboxMessages) {
                            e58.senderName = StreamUtils.readString(in);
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
                        for (InboxMessage e59 : this.inboxMessages) {
                            e59.targetId = StreamUtils.readLong(in);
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
                        for (InboxMessage e60 : this.inboxMessages) {
                            // title and kingdomName are string columns read with readString, like
                            // the sender name before them.
                            e60.title = StreamUtils.readString(in);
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
                        for (InboxMessage e61 : this.inboxMessages) {
                            e61.kingdomId = StreamUtils.readLong(in);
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
                        for (InboxMessage e62 : this.inboxMessages) {
                            e62.kingdomName = StreamUtils.readString(in);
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
                        for (InboxMessage e63 : this.inboxMessages) {
                            // flag is a BattleSide, like ChatMessage.side, and is read the same
                            // way: a new object on every message, then a nested group holding one
                            // name column.
                            e63.flag = new BattleSide();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (InboxMessage e64 : this.inboxMessages) {
                                    e64.flag.name = StreamUtils.readString(in);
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
                        for (InboxMessage e65 : this.inboxMessages) {
                            e65.inviterId = StreamUtils.readLong(in);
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
                        for (InboxMessage e66 : this.inboxMessages) {
                            e66.requesterId = StreamUtils.readLong(in);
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
                        for (InboxMessage e67 : this.inboxMessages) {
                            // The inbox appearance group mirrors the chat one: new Appearance
                            // objects first, then gender and slot-map columns.
                            e67.appearance = new Appearance();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (InboxMessage e68 : this.inboxMessages) {
                                    e68.appearance.gender = readEnum(Gender.values(), StreamUtils.readInt(in), Gender.DEFAULT);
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
                                // Uses the same three-run layout as the chat slot map: counts for
                                // all inbox messages, then all keys, then all values, paired
                                // through index72 and element73.
                                List<Integer> counts69 = new ArrayList<Integer>();
                                for (InboxMessage e71 : this.inboxMessages) {
                                    counts69.add(readCount(in));
                                }
                                List<AvatarSlot> keys70 = new ArrayList<AvatarSlot>();
                                for (int count : counts69) {
                                    for (int i = 0; i < count; i++) {
                                        keys70.add(readEnum(AvatarSlot.values(), StreamUtils.readInt(in), AvatarSlot.NONE));
                                    }
                                }
                                int index72 = 0;
                                int element73 = 0;
                                for (InboxMessage e74 : this.inboxMessages) {
                                    // A new EnumMap is set even for a zero count. Duplicate keys
                                    // keep only the later string.
                                    e74.appearance.slotMap = new EnumMap<AvatarSlot,String>(AvatarSlot.class);
                                    for (int i = counts69.get(element73++); i > 0; i--) {
                                        e74.appearance.slotMap.put(keys70.get(index72++), StreamUtils.readString(in));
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
                        for (InboxMessage e75 : this.inboxMessages) {
                            // honor, rank and rankDetail are plain int columns with no range
                            // check.
                            e75.honor = StreamUtils.readInt(in);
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
                        for (InboxMessage e76 : this.inboxMessages) {
                            e76.rank = StreamUtils.readInt(in);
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
                        for (InboxMessage e77 : this.inboxMessages) {
                            e77.rankDetail = StreamUtils.readInt(in);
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
                        for (InboxMessage e78 : this.inboxMessages) {
                            // An ordinal outside KingdomLeague's range becomes COPPER.
                            e78.league = readEnum(KingdomLeague.values(), StreamUtils.readInt(in), KingdomLeague.COPPER);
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
                        // Rewards use the slot-map layout with ResourceType keys and int values.
                        // They sit at the top level of the inbox group, not in a nested block, so
                        // no beginBlock is called for them.
                        List<Integer> counts79 = new ArrayList<Integer>();
                        for (InboxMessage e81 : this.inboxMessages) {
                            counts79.add(readCount(in));
                        }
                        List<ResourceType> keys80 = new ArrayList<ResourceType>();
                        for (int count : counts79) {
                            for (int i = 0; i < count; i++) {
                                // An ordinal outside ResourceType's range becomes GOLD. Because
                                // put replaces, a duplicate key, such as a second fallback GOLD,
                                // keeps only the later amount.
                                keys80.add(readEnum(ResourceType.values(), StreamUtils.readInt(in), ResourceType.GOLD));
                            }
                        }
                        int index82 = 0;
                        int element83 = 0;
                        for (InboxMessage e84 : this.inboxMessages) {
                            e84.rewards = new EnumMap<ResourceType,Integer>(ResourceType.class);
                            // counts79 and index82 give each message its own slice of keys80. With
                            // counts [1, 2] and keys [x, y, z], message 0 gets x with the first
                            // int, and message 1 gets y and z with the next two.
                            for (int i = counts79.get(element83++); i > 0; i--) {
                                e84.rewards.put(keys80.get(index82++), StreamUtils.readInt(in));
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
                        in.beginBlock();
                        for (InboxMessage e85 : this.inboxMessages) {
                            // Inbox unit counts are read one per message straight after
                            // beginBlock, as in the chat units group, and each is checked against
                            // the bytes then left.
                            int count86 = readCount(in);
                            e85.units = new ArrayList<BattleUnit>(count86);
                            for (int i = 0; i < count86; i++) {
                                e85.units.add(new BattleUnit());
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (InboxMessage e87 : this.inboxMessages) {
                                    for (BattleUnit e88 : e87.units) {
                                        e88.unitType = readEnum(UnitType.values(), StreamUtils.readInt(in), UnitType.DEFAULT);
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
                                for (InboxMessage e89 : this.inboxMessages) {
                                    for (BattleUnit e90 : e89.units) {
                                        e90.count = StreamUtils.readInt(in);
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
                                for (InboxMessage e91 : this.inboxMessages) {
                                    for (BattleUnit e92 : e91.units) {
                                        e92.lostCount = StreamUtils.readInt(in);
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
                                for (InboxMessage e93 : this.inboxMessages) {
                                    for (BattleUnit e94 : e93.units) {
                                        e94.level = StreamUtils.readInt(in);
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
                                for (InboxMessage e95 : this.inboxMessages) {
                                    for (BattleUnit e96 : e95.units) {
                                        e96.health = StreamUtils.readInt(in);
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
                                for (InboxMessage e97 : this.inboxMessages) {
                                    for (BattleUnit e98 : e97.units) {
                                        e98.slot = StreamUtils.readInt(in);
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
                                for (InboxMessage e99 : this.inboxMessages) {
                                    for (BattleUnit e100 : e99.units) {
                                        e100.extra = StreamUtils.readInt(in);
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
                // Closes the inbox group. This is the last step when the data runs through every
                // column.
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
        // When markerConsumed is false, the int 42 must come first, and an empty stream or any
        // other int returns with both lists untouched. The constructor passes true because it has
        // already checked the leading bytes itself.
        if (!markerConsumed && (in.available() == 0 || StreamUtils.readInt(in) != 42)) {
            return;
        }
        // Elements are read one after another, each in full before the next. This differs from the
        // column layout of the tagged reader.
        int count101 = readCount(in);
        this.chatHistory = new ArrayList<ChatMessage>(count101);
        for (int i = 0; i < count101; i++) {
            ChatMessage element102 = new ChatMessage();
            // Each element reads from the current stream position with markerConsumed false.
            // Whatever it consumes comes before the next element or the second marker.
            element102.readFields(in, false);
            this.chatHistory.add(element102);
        }
        // The inbox list needs a second int 42. Without one, the method returns with chatHistory
        // filled and inboxMessages still the initial empty list.
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count103 = readCount(in);
        this.inboxMessages = new ArrayList<InboxMessage>(count103);
        for (int i = 0; i < count103; i++) {
            InboxMessage element104 = new InboxMessage();
            element104.readFields(in, false);
            this.inboxMessages.add(element104);
        }
    }

    /**
     * A count must fit in the bytes left, so a corrupt one cannot size a huge list.
     */
    private static int readCount(MarkableInputStream in) throws IOException {
        int count = StreamUtils.readInt(in);
        // Zero passes and gives an empty list. The bound is in.available(), so a count of 10 with
        // 6 bytes left throws IOException, as does any negative count.
        if (count < 0 || count > in.available()) {
            throw new IOException("Invalid element count " + count);
        }
        return count;
    }

    /**
     * An ordinal out of range gives the fallback constant.
     */
    private static <E> E readEnum(E[] values, int ordinal, E fallback) {
        // For an enum with three constants, ordinals 0 to 2 give those constants, while -1 or 3
        // give fallback. Each caller passes the enum's values() array and a constant of the same
        // enum.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : fallback;
    }

    /**
     * Writes the tagged layout that the tagged readFields consumes, field for field. The byte 16
     * goes before each field, beginBlock and endBlock go around the chat group, the inbox group
     * and each nested group, sizes are ints, and enums are ordinals. It writes no 42 or 43 format
     * byte. Every date, enum, side, flag, appearance, slotMap, rewards map and units list that the
     * loops dereference must be non-null, or a NullPointerException stops the write partway
     * through.
     */
    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        // The marker for chatHistory, then beginBlock and the count, matching the reader's action
        // check, beginBlock and readCount.
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.chatHistory.size());
        // Each column repeats this pattern: one 16, then one value per message in list order. This
        // is the order in which the reader assigns the values to the list it has just built.
        out.write(16);
        for (ChatMessage e105 : this.chatHistory) {
            StreamUtils.writeInt(out, e105.channel.ordinal());
        }
        out.write(16);
        for (ChatMessage e106 : this.chatHistory) {
            StreamUtils.writeString(out, e106.text);
        }
        out.write(16);
        for (ChatMessage e107 : this.chatHistory) {
            // getTime gives the milliseconds that the reader turns back into a Date.
            StreamUtils.writeLong(out, e107.date.getTime());
        }
        out.write(16);
        for (ChatMessage e108 : this.chatHistory) {
            StreamUtils.writeLong(out, e108.senderId);
        }
        out.write(16);
        for (ChatMessage e109 : this.chatHistory) {
            StreamUtils.writeString(out, e109.senderName);
        }
        out.write(16);
        for (ChatMessage e110 : this.chatHistory) {
            StreamUtils.writeInt(out, e110.type.ordinal());
        }
        out.write(16);
        for (ChatMessage e111 : this.chatHistory) {
            StreamUtils.writeInt(out, e111.level);
        }
        out.write(16);
        for (ChatMessage e112 : this.chatHistory) {
            StreamUtils.writeInt(out, e112.rank);
        }
        out.write(16);
        for (ChatMessage e113 : this.chatHistory) {
            StreamUtils.writeInt(out, e113.score);
        }
        out.write(16);
        for (ChatMessage e114 : this.chatHistory) {
            StreamUtils.writeString(out, e114.clanName);
        }
        out.write(16);
        for (ChatMessage e115 : this.chatHistory) {
            StreamUtils.writeLong(out, e115.clanId);
        }
        out.write(16);
        // Nested side group: marker, beginBlock, its own marker, the names, endBlock.
        out.beginBlock();
        out.write(16);
        for (ChatMessage e116 : this.chatHistory) {
            StreamUtils.writeString(out, e116.side.name);
        }
        out.endBlock();
        out.write(16);
        for (ChatMessage e117 : this.chatHistory) {
            StreamUtils.writeLong(out, e117.battleId);
        }
        out.write(16);
        // Nested appearance group: marker, beginBlock, then the gender column and the slot-map
        // column, each with its own marker.
        out.beginBlock();
        out.write(16);
        for (ChatMessage e118 : this.chatHistory) {
            StreamUtils.writeInt(out, e118.appearance.gender.ordinal());
        }
        // Slot-map column: one 16, then a size per message, then all keys, then all values, with
        // no marker between the three runs.
        out.write(16);
        for (ChatMessage e119 : this.chatHistory) {
            StreamUtils.writeInt(out, e119.appearance.slotMap.size());
        }
        // Keys and values are written in two separate passes over keySet. The reader pairs the
        // n-th key with the n-th value, so both passes depend on the map returning its keys in the
        // same order each time.
        for (ChatMessage e121 : this.chatHistory) {
            for (AvatarSlot key120 : e121.appearance.slotMap.keySet()) {
                StreamUtils.writeInt(out, key120.ordinal());
            }
        }
        for (ChatMessage e122 : this.chatHistory) {
            for (AvatarSlot key120 : e122.appearance.slotMap.keySet()) {
                StreamUtils.writeString(out, e122.appearance.slotMap.get(key120));
            }
        }
        out.endBlock();
        out.write(16);
        for (ChatMessage e123 : this.chatHistory) {
            StreamUtils.writeLong(out, e123.replayId);
        }
        out.write(16);
        for (ChatMessage e124 : this.chatHistory) {
            StreamUtils.writeInt(out, e124.result);
        }
        out.write(16);
        // Units group: after beginBlock come the per-message unit counts with no marker, then the
        // seven unit columns, each behind its own marker.
        out.beginBlock();
        for (ChatMessage e125 : this.chatHistory) {
            StreamUtils.writeInt(out, e125.units.size());
        }
        out.write(16);
        for (ChatMessage e126 : this.chatHistory) {
            // Nested loops write units message by message, the same order in which the reader
            // fills them.
            for (BattleUnit e127 : e126.units) {
                StreamUtils.writeInt(out, e127.unitType.ordinal());
            }
        }
        out.write(16);
        for (ChatMessage e128 : this.chatHistory) {
            for (BattleUnit e129 : e128.units) {
                StreamUtils.writeInt(out, e129.count);
            }
        }
        out.write(16);
        for (ChatMessage e130 : this.chatHistory) {
            for (BattleUnit e131 : e130.units) {
                StreamUtils.writeInt(out, e131.lostCount);
            }
        }
        out.write(16);
        for (ChatMessage e132 : this.chatHistory) {
            for (BattleUnit e133 : e132.units) {
                StreamUtils.writeInt(out, e133.level);
            }
        }
        out.write(16);
        for (ChatMessage e134 : this.chatHistory) {
            for (BattleUnit e135 : e134.units) {
                StreamUtils.writeInt(out, e135.health);
            }
        }
        out.write(16);
        for (ChatMessage e136 : this.chatHistory) {
            for (BattleUnit e137 : e136.units) {
                StreamUtils.writeInt(out, e137.slot);
            }
        }
        out.write(16);
        for (ChatMessage e138 : this.chatHistory) {
            for (BattleUnit e139 : e138.units) {
                StreamUtils.writeInt(out, e139.extra);
            }
        }
        out.endBlock();
        out.write(16);
        for (ChatMessage e140 : this.chatHistory) {
            StreamUtils.writeLong(out, e140.messageId);
        }
        out.write(16);
        for (ChatMessage e141 : this.chatHistory) {
            StreamUtils.writeString(out, e141.description);
        }
        out.write(16);
        for (ChatMessage e142 : this.chatHistory) {
            StreamUtils.writeString(out, e142.subtitle);
        }
        out.write(16);
        for (ChatMessage e143 : this.chatHistory) {
            StreamUtils.writeInt(out, e143.version);
        }
        out.write(16);
        for (ChatMessage e144 : this.chatHistory) {
            StreamUtils.writeInt(out, e144.alignment.ordinal());
        }
        out.write(16);
        for (ChatMessage e145 : this.chatHistory) {
            StreamUtils.writeInt(out, e145.capacity);
        }
        out.write(16);
        for (ChatMessage e146 : this.chatHistory) {
            StreamUtils.writeInt(out, e146.filledSpace);
        }
        out.write(16);
        for (ChatMessage e147 : this.chatHistory) {
            StreamUtils.writeInt(out, e147.donationCount);
        }
        out.write(16);
        for (ChatMessage e148 : this.chatHistory) {
            StreamUtils.writeInt(out, e148.housingCapacity);
        }
        out.write(16);
        for (ChatMessage e149 : this.chatHistory) {
            StreamUtils.writeInt(out, e149.housingUsed);
        }
        // Closes the chat group. The inbox field marker follows at the top level.
        out.endBlock();
        out.write(16);
        out.beginBlock();
        // The inbox count follows beginBlock directly, mirroring the chat group.
        StreamUtils.writeInt(out, this.inboxMessages.size());
        out.write(16);
        for (InboxMessage e150 : this.inboxMessages) {
            StreamUtils.writeLong(out, e150.id);
        }
        out.write(16);
        for (InboxMessage e151 : this.inboxMessages) {
            StreamUtils.writeInt(out, e151.type.ordinal());
        }
        out.write(16);
        for (InboxMessage e152 : this.inboxMessages) {
            StreamUtils.writeLong(out, e152.date.getTime());
        }
        out.write(16);
        for (InboxMessage e153 : this.inboxMessages) {
            // One boolean per message, read back with readBoolean.
            StreamUtils.writeBoolean(out, e153.read);
        }
        out.write(16);
        for (InboxMessage e154 : this.inboxMessages) {
            StreamUtils.writeLong(out, e154.senderId);
        }
        out.write(16);
        for (InboxMessage e155 : this.inboxMessages) {
            StreamUtils.writeString(out, e155.senderName);
        }
        out.write(16);
        for (InboxMessage e156 : this.inboxMessages) {
            StreamUtils.writeLong(out, e156.targetId);
        }
        out.write(16);
        for (InboxMessage e157 : this.inboxMessages) {
            StreamUtils.writeString(out, e157.title);
        }
        out.write(16);
        for (InboxMessage e158 : this.inboxMessages) {
            StreamUtils.writeLong(out, e158.kingdomId);
        }
        out.write(16);
        for (InboxMessage e159 : this.inboxMessages) {
            StreamUtils.writeString(out, e159.kingdomName);
        }
        out.write(16);
        // Nested flag group, laid out exactly like the chat side group.
        out.beginBlock();
        out.write(16);
        for (InboxMessage e160 : this.inboxMessages) {
            StreamUtils.writeString(out, e160.flag.name);
        }
        out.endBlock();
        out.write(16);
        for (InboxMessage e161 : this.inboxMessages) {
            StreamUtils.writeLong(out, e161.inviterId);
        }
        out.write(16);
        for (InboxMessage e162 : this.inboxMessages) {
            StreamUtils.writeLong(out, e162.requesterId);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (InboxMessage e163 : this.inboxMessages) {
            StreamUtils.writeInt(out, e163.appearance.gender.ordinal());
        }
        // The inbox slot-map column uses the same sizes, keys and values runs as the chat slot
        // map.
        out.write(16);
        for (InboxMessage e164 : this.inboxMessages) {
            StreamUtils.writeInt(out, e164.appearance.slotMap.size());
        }
        for (InboxMessage e166 : this.inboxMessages) {
            for (AvatarSlot key165 : e166.appearance.slotMap.keySet()) {
                StreamUtils.writeInt(out, key165.ordinal());
            }
        }
        for (InboxMessage e167 : this.inboxMessages) {
            for (AvatarSlot key165 : e167.appearance.slotMap.keySet()) {
                StreamUtils.writeString(out, e167.appearance.slotMap.get(key165));
            }
        }
        out.endBlock();
        out.write(16);
        for (InboxMessage e168 : this.inboxMessages) {
            StreamUtils.writeInt(out, e168.honor);
        }
        out.write(16);
        for (InboxMessage e169 : this.inboxMessages) {
            StreamUtils.writeInt(out, e169.rank);
        }
        out.write(16);
        for (InboxMessage e170 : this.inboxMessages) {
            StreamUtils.writeInt(out, e170.rankDetail);
        }
        out.write(16);
        for (InboxMessage e171 : this.inboxMessages) {
            StreamUtils.writeInt(out, e171.league.ordinal());
        }
        // Rewards: one marker, then sizes, keys and values, all inside the inbox group and with no
        // nested block. The values are taken from get in the same keySet order as the keys.
        out.write(16);
        for (InboxMessage e172 : this.inboxMessages) {
            StreamUtils.writeInt(out, e172.rewards.size());
        }
        for (InboxMessage e174 : this.inboxMessages) {
            for (ResourceType key173 : e174.rewards.keySet()) {
                StreamUtils.writeInt(out, key173.ordinal());
            }
        }
        for (InboxMessage e175 : this.inboxMessages) {
            for (ResourceType key173 : e175.rewards.keySet()) {
                StreamUtils.writeInt(out, e175.rewards.get(key173));
            }
        }
        out.write(16);
        // The inbox units group, laid out like the chat units group.
        out.beginBlock();
        for (InboxMessage e176 : this.inboxMessages) {
            StreamUtils.writeInt(out, e176.units.size());
        }
        out.write(16);
        for (InboxMessage e177 : this.inboxMessages) {
            for (BattleUnit e178 : e177.units) {
                StreamUtils.writeInt(out, e178.unitType.ordinal());
            }
        }
        out.write(16);
        for (InboxMessage e179 : this.inboxMessages) {
            for (BattleUnit e180 : e179.units) {
                StreamUtils.writeInt(out, e180.count);
            }
        }
        out.write(16);
        for (InboxMessage e181 : this.inboxMessages) {
            for (BattleUnit e182 : e181.units) {
                StreamUtils.writeInt(out, e182.lostCount);
            }
        }
        out.write(16);
        for (InboxMessage e183 : this.inboxMessages) {
            for (BattleUnit e184 : e183.units) {
                StreamUtils.writeInt(out, e184.level);
            }
        }
        out.write(16);
        for (InboxMessage e185 : this.inboxMessages) {
            for (BattleUnit e186 : e185.units) {
                StreamUtils.writeInt(out, e186.health);
            }
        }
        out.write(16);
        for (InboxMessage e187 : this.inboxMessages) {
            for (BattleUnit e188 : e187.units) {
                StreamUtils.writeInt(out, e188.slot);
            }
        }
        out.write(16);
        for (InboxMessage e189 : this.inboxMessages) {
            for (BattleUnit e190 : e189.units) {
                StreamUtils.writeInt(out, e190.extra);
            }
        }
        // The first endBlock closes the inbox units group, and the second closes the inbox group.
        out.endBlock();
        out.endBlock();
    }

    /**
     * Writes the layout that the legacy readFields reads: int 42, the chat count and each
     * ChatMessage's legacy fields in order, then int 42, the inbox count and each InboxMessage's
     * legacy fields. Nothing is written before the first 42 here.
     */
    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.chatHistory.size());
        for (ChatMessage element191 : this.chatHistory) {
            element191.writeLegacyFields(out);
        }
        // This second marker is the one the legacy reader checks before the inbox list. Without
        // it, a reader stops after the chat messages.
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.inboxMessages.size());
        for (InboxMessage element192 : this.inboxMessages) {
            element192.writeLegacyFields(out);
        }
    }

    /**
     * Relies on each list's toString, which prints the elements' own toString in list order.
     */
    @Override
    public String toString() {
        return "SocialHistory [chatHistory=" + this.chatHistory + ", inboxMessages=" + this.inboxMessages + "]";
    }
}
