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
public class ResourceUpdate2 extends GruntMessage {
    public List<ChatMessage> chatHistory = new ArrayList<ChatMessage>();
    public List<InboxMessage> inboxMessages = new ArrayList<InboxMessage>();

    public ResourceUpdate2() {
        super("SocialHistory1");
    }

    public ResourceUpdate2(MarkableInputStream in) throws IOException {
        super("SocialHistory1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        if (format == 42) {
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
                in.beginBlock();
                int count1 = readCount(in);
                this.chatHistory = new ArrayList<ChatMessage>(count1);
                for (int i = 0; i < count1; i++) {
                    this.chatHistory.add(new ChatMessage());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (ChatMessage e2 : this.chatHistory) {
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
                        in.beginBlock();
                        for (ChatMessage e13 : this.chatHistory) {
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
                        in.beginBlock();
                        for (ChatMessage e16 : this.chatHistory) {
                            e16.appearance = new Appearance();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (ChatMessage e17 : this.chatHistory) {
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
                                List<Integer> counts18 = new ArrayList<Integer>();
                                for (ChatMessage e20 : this.chatHistory) {
                                    counts18.add(readCount(in));
                                }
                                List<AvatarSlot> keys19 = new ArrayList<AvatarSlot>();
                                for (int count : counts18) {
                                    for (int i = 0; i < count; i++) {
                                        keys19.add(readEnum(AvatarSlot.values(), StreamUtils.readInt(in), AvatarSlot.NONE));
                                    }
                                }
                                int index21 = 0;
                                int element22 = 0;
                                for (ChatMessage e23 : this.chatHistory) {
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
                        in.beginBlock();
                        for (ChatMessage e26 : this.chatHistory) {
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
                                    for (BattleUnit e29 : e28.units) {
                                        e29.type = readEnum(UnitType2.values(), StreamUtils.readInt(in), UnitType2.DEFAULT);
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
                                        e31.level = StreamUtils.readInt(in);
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
                                        e33.count = StreamUtils.readInt(in);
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
                                        e35.lostCount = StreamUtils.readInt(in);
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
                        for (ChatMessage e36 : this.chatHistory) {
                            e36.messageId = StreamUtils.readLong(in);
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
                        for (ChatMessage e37 : this.chatHistory) {
                            e37.timestamp = new Date(StreamUtils.readLong(in));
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
                            e38.userId = StreamUtils.readLong(in);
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
                        for (ChatMessage e39 : this.chatHistory) {
                            e39.userName = StreamUtils.readString(in);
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
                            e40.kingdomId = StreamUtils.readLong(in);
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
                        for (ChatMessage e41 : this.chatHistory) {
                            e41.description = StreamUtils.readString(in);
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
                        for (ChatMessage e42 : this.chatHistory) {
                            e42.subtitle = StreamUtils.readString(in);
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
                            e43.version = StreamUtils.readInt(in);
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
                        for (ChatMessage e44 : this.chatHistory) {
                            e44.avatar = new BattleSide();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (ChatMessage e45 : this.chatHistory) {
                                    e45.avatar.name = StreamUtils.readString(in);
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
                        in.beginBlock();
                        for (ChatMessage e46 : this.chatHistory) {
                            e46.flag = new BattleSide();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (ChatMessage e47 : this.chatHistory) {
                                    e47.flag.name = StreamUtils.readString(in);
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
                        in.beginBlock();
                        for (ChatMessage e48 : this.chatHistory) {
                            e48.loadout = new Appearance();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (ChatMessage e49 : this.chatHistory) {
                                    e49.loadout.gender = readEnum(Gender.values(), StreamUtils.readInt(in), Gender.DEFAULT);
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
                                List<Integer> counts50 = new ArrayList<Integer>();
                                for (ChatMessage e52 : this.chatHistory) {
                                    counts50.add(readCount(in));
                                }
                                List<AvatarSlot> keys51 = new ArrayList<AvatarSlot>();
                                for (int count : counts50) {
                                    for (int i = 0; i < count; i++) {
                                        keys51.add(readEnum(AvatarSlot.values(), StreamUtils.readInt(in), AvatarSlot.NONE));
                                    }
                                }
                                int index53 = 0;
                                int element54 = 0;
                                for (ChatMessage e55 : this.chatHistory) {
                                    e55.loadout.slotMap = new EnumMap<AvatarSlot,String>(AvatarSlot.class);
                                    for (int i = counts50.get(element54++); i > 0; i--) {
                                        e55.loadout.slotMap.put(keys51.get(index53++), StreamUtils.readString(in));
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
                        for (ChatMessage e56 : this.chatHistory) {
                            e56.alignment = readEnum(Alignment.values(), StreamUtils.readInt(in), Alignment.LEFT);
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
                        for (ChatMessage e57 : this.chatHistory) {
                            e57.capacity = StreamUtils.readInt(in);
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
                        for (ChatMessage e58 : this.chatHistory) {
                            e58.filledSpace = StreamUtils.readInt(in);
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
                        for (ChatMessage e59 : this.chatHistory) {
                            e59.donationCount = StreamUtils.readInt(in);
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
                        for (ChatMessage e60 : this.chatHistory) {
                            int count61 = readCount(in);
                            e60.donations = new ArrayList<BattleUnit>(count61);
                            for (int i = 0; i < count61; i++) {
                                e60.donations.add(new BattleUnit());
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (ChatMessage e62 : this.chatHistory) {
                                    for (BattleUnit e63 : e62.donations) {
                                        e63.type = readEnum(UnitType2.values(), StreamUtils.readInt(in), UnitType2.DEFAULT);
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
                                for (ChatMessage e64 : this.chatHistory) {
                                    for (BattleUnit e65 : e64.donations) {
                                        e65.level = StreamUtils.readInt(in);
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
                                for (ChatMessage e66 : this.chatHistory) {
                                    for (BattleUnit e67 : e66.donations) {
                                        e67.count = StreamUtils.readInt(in);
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
                                for (ChatMessage e68 : this.chatHistory) {
                                    for (BattleUnit e69 : e68.donations) {
                                        e69.lostCount = StreamUtils.readInt(in);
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
                        in.beginBlock();
                        for (ChatMessage e70 : this.chatHistory) {
                            int count71 = readCount(in);
                            e70.troopDonations = new ArrayList<BattleUnit>(count71);
                            for (int i = 0; i < count71; i++) {
                                e70.troopDonations.add(new BattleUnit());
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (ChatMessage e72 : this.chatHistory) {
                                    for (BattleUnit e73 : e72.troopDonations) {
                                        e73.type = readEnum(UnitType2.values(), StreamUtils.readInt(in), UnitType2.DEFAULT);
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
                                for (ChatMessage e74 : this.chatHistory) {
                                    for (BattleUnit e75 : e74.troopDonations) {
                                        e75.level = StreamUtils.readInt(in);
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
                                for (ChatMessage e76 : this.chatHistory) {
                                    for (BattleUnit e77 : e76.troopDonations) {
                                        e77.count = StreamUtils.readInt(in);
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
                                for (ChatMessage e78 : this.chatHistory) {
                                    for (BattleUnit e79 : e78.troopDonations) {
                                        e79.lostCount = StreamUtils.readInt(in);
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
                        for (ChatMessage e80 : this.chatHistory) {
                            e80.housingCapacity = StreamUtils.readInt(in);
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
                        for (ChatMessage e81 : this.chatHistory) {
                            e81.housingUsed = StreamUtils.readInt(in);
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
                in.beginBlock();
                int count82 = readCount(in);
                this.inboxMessages = new ArrayList<InboxMessage>(count82);
                for (int i = 0; i < count82; i++) {
                    this.inboxMessages.add(new InboxMessage());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (InboxMessage e83 : this.inboxMessages) {
                            e83.id = StreamUtils.readLong(in);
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
                        for (InboxMessage e84 : this.inboxMessages) {
                            e84.type = readEnum(InboxMessageType.values(), StreamUtils.readInt(in), InboxMessageType.NEW_REFERRAL);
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
                        for (InboxMessage e85 : this.inboxMessages) {
                            e85.date = new Date(StreamUtils.readLong(in));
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
                        for (InboxMessage e86 : this.inboxMessages) {
                            e86.read = StreamUtils.readBoolean(in);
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
                        for (InboxMessage e87 : this.inboxMessages) {
                            e87.senderId = StreamUtils.readLong(in);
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
                        for (InboxMessage e88 : this.inboxMessages) {
                            e88.senderName = StreamUtils.readString(in);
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
                            e89.targetId = StreamUtils.readLong(in);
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
                        for (InboxMessage e90 : this.inboxMessages) {
                            e90.title = StreamUtils.readString(in);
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
                            e91.kingdomId = StreamUtils.readLong(in);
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
                        for (InboxMessage e92 : this.inboxMessages) {
                            e92.kingdomName = StreamUtils.readString(in);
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
                        for (InboxMessage e93 : this.inboxMessages) {
                            e93.flag = new BattleSide();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (InboxMessage e94 : this.inboxMessages) {
                                    e94.flag.name = StreamUtils.readString(in);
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
                        for (InboxMessage e95 : this.inboxMessages) {
                            e95.inviterId = StreamUtils.readLong(in);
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
                        for (InboxMessage e96 : this.inboxMessages) {
                            e96.requesterId = StreamUtils.readLong(in);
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
                        for (InboxMessage e97 : this.inboxMessages) {
                            e97.appearance = new Appearance();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (InboxMessage e98 : this.inboxMessages) {
                                    e98.appearance.gender = readEnum(Gender.values(), StreamUtils.readInt(in), Gender.DEFAULT);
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
                                List<Integer> counts99 = new ArrayList<Integer>();
                                for (InboxMessage e101 : this.inboxMessages) {
                                    counts99.add(readCount(in));
                                }
                                List<AvatarSlot> keys100 = new ArrayList<AvatarSlot>();
                                for (int count : counts99) {
                                    for (int i = 0; i < count; i++) {
                                        keys100.add(readEnum(AvatarSlot.values(), StreamUtils.readInt(in), AvatarSlot.NONE));
                                    }
                                }
                                int index102 = 0;
                                int element103 = 0;
                                for (InboxMessage e104 : this.inboxMessages) {
                                    e104.appearance.slotMap = new EnumMap<AvatarSlot,String>(AvatarSlot.class);
                                    for (int i = counts99.get(element103++); i > 0; i--) {
                                        e104.appearance.slotMap.put(keys100.get(index102++), StreamUtils.readString(in));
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
                        in.beginBlock();
                        for (InboxMessage e105 : this.inboxMessages) {
                            e105.loadout = new Appearance();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (InboxMessage e106 : this.inboxMessages) {
                                    e106.loadout.gender = readEnum(Gender.values(), StreamUtils.readInt(in), Gender.DEFAULT);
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
                                List<Integer> counts107 = new ArrayList<Integer>();
                                for (InboxMessage e109 : this.inboxMessages) {
                                    counts107.add(readCount(in));
                                }
                                List<AvatarSlot> keys108 = new ArrayList<AvatarSlot>();
                                for (int count : counts107) {
                                    for (int i = 0; i < count; i++) {
                                        keys108.add(readEnum(AvatarSlot.values(), StreamUtils.readInt(in), AvatarSlot.NONE));
                                    }
                                }
                                int index110 = 0;
                                int element111 = 0;
                                for (InboxMessage e112 : this.inboxMessages) {
                                    e112.loadout.slotMap = new EnumMap<AvatarSlot,String>(AvatarSlot.class);
                                    for (int i = counts107.get(element111++); i > 0; i--) {
                                        e112.loadout.slotMap.put(keys108.get(index110++), StreamUtils.readString(in));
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
                        for (InboxMessage e113 : this.inboxMessages) {
                            e113.honor = StreamUtils.readInt(in);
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
                        for (InboxMessage e114 : this.inboxMessages) {
                            e114.rank = StreamUtils.readInt(in);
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
                        for (InboxMessage e115 : this.inboxMessages) {
                            e115.league = readEnum(KingdomLeague.values(), StreamUtils.readInt(in), KingdomLeague.COPPER);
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
                        List<Integer> counts116 = new ArrayList<Integer>();
                        for (InboxMessage e118 : this.inboxMessages) {
                            counts116.add(readCount(in));
                        }
                        List<ResourceType> keys117 = new ArrayList<ResourceType>();
                        for (int count : counts116) {
                            for (int i = 0; i < count; i++) {
                                keys117.add(readEnum(ResourceType.values(), StreamUtils.readInt(in), ResourceType.GOLD));
                            }
                        }
                        int index119 = 0;
                        int element120 = 0;
                        for (InboxMessage e121 : this.inboxMessages) {
                            e121.rewards = new EnumMap<ResourceType,Integer>(ResourceType.class);
                            for (int i = counts116.get(element120++); i > 0; i--) {
                                e121.rewards.put(keys117.get(index119++), StreamUtils.readInt(in));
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
                        for (InboxMessage e122 : this.inboxMessages) {
                            int count123 = readCount(in);
                            e122.units = new ArrayList<BattleUnit>(count123);
                            for (int i = 0; i < count123; i++) {
                                e122.units.add(new BattleUnit());
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (InboxMessage e124 : this.inboxMessages) {
                                    for (BattleUnit e125 : e124.units) {
                                        e125.type = readEnum(UnitType2.values(), StreamUtils.readInt(in), UnitType2.DEFAULT);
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
                                for (InboxMessage e126 : this.inboxMessages) {
                                    for (BattleUnit e127 : e126.units) {
                                        e127.level = StreamUtils.readInt(in);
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
                                for (InboxMessage e128 : this.inboxMessages) {
                                    for (BattleUnit e129 : e128.units) {
                                        e129.count = StreamUtils.readInt(in);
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
                                for (InboxMessage e130 : this.inboxMessages) {
                                    for (BattleUnit e131 : e130.units) {
                                        e131.lostCount = StreamUtils.readInt(in);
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
        if (!markerConsumed && (in.available() == 0 || StreamUtils.readInt(in) != 42)) {
            return;
        }
        int count132 = readCount(in);
        this.chatHistory = new ArrayList<ChatMessage>(count132);
        for (int i = 0; i < count132; i++) {
            ChatMessage element133 = new ChatMessage();
            element133.readFields(in, false);
            this.chatHistory.add(element133);
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count134 = readCount(in);
        this.inboxMessages = new ArrayList<InboxMessage>(count134);
        for (int i = 0; i < count134; i++) {
            InboxMessage element135 = new InboxMessage();
            element135.readFields(in, false);
            this.inboxMessages.add(element135);
        }
    }

    /**
     * A count must fit in the bytes left, so a corrupt one cannot size a huge list.
     */
    private static int readCount(MarkableInputStream in) throws IOException {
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
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : fallback;
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.chatHistory.size());
        out.write(16);
        for (ChatMessage e136 : this.chatHistory) {
            StreamUtils.writeInt(out, e136.channel.ordinal());
        }
        out.write(16);
        for (ChatMessage e137 : this.chatHistory) {
            StreamUtils.writeString(out, e137.text);
        }
        out.write(16);
        for (ChatMessage e138 : this.chatHistory) {
            StreamUtils.writeLong(out, e138.date.getTime());
        }
        out.write(16);
        for (ChatMessage e139 : this.chatHistory) {
            StreamUtils.writeLong(out, e139.senderId);
        }
        out.write(16);
        for (ChatMessage e140 : this.chatHistory) {
            StreamUtils.writeString(out, e140.senderName);
        }
        out.write(16);
        for (ChatMessage e141 : this.chatHistory) {
            StreamUtils.writeInt(out, e141.type.ordinal());
        }
        out.write(16);
        for (ChatMessage e142 : this.chatHistory) {
            StreamUtils.writeInt(out, e142.level);
        }
        out.write(16);
        for (ChatMessage e143 : this.chatHistory) {
            StreamUtils.writeInt(out, e143.rank);
        }
        out.write(16);
        for (ChatMessage e144 : this.chatHistory) {
            StreamUtils.writeInt(out, e144.score);
        }
        out.write(16);
        for (ChatMessage e145 : this.chatHistory) {
            StreamUtils.writeString(out, e145.clanName);
        }
        out.write(16);
        for (ChatMessage e146 : this.chatHistory) {
            StreamUtils.writeLong(out, e146.clanId);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (ChatMessage e147 : this.chatHistory) {
            StreamUtils.writeString(out, e147.side.name);
        }
        out.endBlock();
        out.write(16);
        for (ChatMessage e148 : this.chatHistory) {
            StreamUtils.writeLong(out, e148.battleId);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (ChatMessage e149 : this.chatHistory) {
            StreamUtils.writeInt(out, e149.appearance.gender.ordinal());
        }
        out.write(16);
        for (ChatMessage e150 : this.chatHistory) {
            StreamUtils.writeInt(out, e150.appearance.slotMap.size());
        }
        for (ChatMessage e152 : this.chatHistory) {
            for (AvatarSlot key151 : e152.appearance.slotMap.keySet()) {
                StreamUtils.writeInt(out, key151.ordinal());
            }
        }
        for (ChatMessage e153 : this.chatHistory) {
            for (AvatarSlot key151 : e153.appearance.slotMap.keySet()) {
                StreamUtils.writeString(out, e153.appearance.slotMap.get(key151));
            }
        }
        out.endBlock();
        out.write(16);
        for (ChatMessage e154 : this.chatHistory) {
            StreamUtils.writeLong(out, e154.replayId);
        }
        out.write(16);
        for (ChatMessage e155 : this.chatHistory) {
            StreamUtils.writeInt(out, e155.result);
        }
        out.write(16);
        out.beginBlock();
        for (ChatMessage e156 : this.chatHistory) {
            StreamUtils.writeInt(out, e156.units.size());
        }
        out.write(16);
        for (ChatMessage e157 : this.chatHistory) {
            for (BattleUnit e158 : e157.units) {
                StreamUtils.writeInt(out, e158.type.ordinal());
            }
        }
        out.write(16);
        for (ChatMessage e159 : this.chatHistory) {
            for (BattleUnit e160 : e159.units) {
                StreamUtils.writeInt(out, e160.level);
            }
        }
        out.write(16);
        for (ChatMessage e161 : this.chatHistory) {
            for (BattleUnit e162 : e161.units) {
                StreamUtils.writeInt(out, e162.count);
            }
        }
        out.write(16);
        for (ChatMessage e163 : this.chatHistory) {
            for (BattleUnit e164 : e163.units) {
                StreamUtils.writeInt(out, e164.lostCount);
            }
        }
        out.endBlock();
        out.write(16);
        for (ChatMessage e165 : this.chatHistory) {
            StreamUtils.writeLong(out, e165.messageId);
        }
        out.write(16);
        for (ChatMessage e166 : this.chatHistory) {
            StreamUtils.writeLong(out, e166.timestamp.getTime());
        }
        out.write(16);
        for (ChatMessage e167 : this.chatHistory) {
            StreamUtils.writeLong(out, e167.userId);
        }
        out.write(16);
        for (ChatMessage e168 : this.chatHistory) {
            StreamUtils.writeString(out, e168.userName);
        }
        out.write(16);
        for (ChatMessage e169 : this.chatHistory) {
            StreamUtils.writeLong(out, e169.kingdomId);
        }
        out.write(16);
        for (ChatMessage e170 : this.chatHistory) {
            StreamUtils.writeString(out, e170.description);
        }
        out.write(16);
        for (ChatMessage e171 : this.chatHistory) {
            StreamUtils.writeString(out, e171.subtitle);
        }
        out.write(16);
        for (ChatMessage e172 : this.chatHistory) {
            StreamUtils.writeInt(out, e172.version);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (ChatMessage e173 : this.chatHistory) {
            StreamUtils.writeString(out, e173.avatar.name);
        }
        out.endBlock();
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (ChatMessage e174 : this.chatHistory) {
            StreamUtils.writeString(out, e174.flag.name);
        }
        out.endBlock();
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (ChatMessage e175 : this.chatHistory) {
            StreamUtils.writeInt(out, e175.loadout.gender.ordinal());
        }
        out.write(16);
        for (ChatMessage e176 : this.chatHistory) {
            StreamUtils.writeInt(out, e176.loadout.slotMap.size());
        }
        for (ChatMessage e178 : this.chatHistory) {
            for (AvatarSlot key177 : e178.loadout.slotMap.keySet()) {
                StreamUtils.writeInt(out, key177.ordinal());
            }
        }
        for (ChatMessage e179 : this.chatHistory) {
            for (AvatarSlot key177 : e179.loadout.slotMap.keySet()) {
                StreamUtils.writeString(out, e179.loadout.slotMap.get(key177));
            }
        }
        out.endBlock();
        out.write(16);
        for (ChatMessage e180 : this.chatHistory) {
            StreamUtils.writeInt(out, e180.alignment.ordinal());
        }
        out.write(16);
        for (ChatMessage e181 : this.chatHistory) {
            StreamUtils.writeInt(out, e181.capacity);
        }
        out.write(16);
        for (ChatMessage e182 : this.chatHistory) {
            StreamUtils.writeInt(out, e182.filledSpace);
        }
        out.write(16);
        for (ChatMessage e183 : this.chatHistory) {
            StreamUtils.writeInt(out, e183.donationCount);
        }
        out.write(16);
        out.beginBlock();
        for (ChatMessage e184 : this.chatHistory) {
            StreamUtils.writeInt(out, e184.donations.size());
        }
        out.write(16);
        for (ChatMessage e185 : this.chatHistory) {
            for (BattleUnit e186 : e185.donations) {
                StreamUtils.writeInt(out, e186.type.ordinal());
            }
        }
        out.write(16);
        for (ChatMessage e187 : this.chatHistory) {
            for (BattleUnit e188 : e187.donations) {
                StreamUtils.writeInt(out, e188.level);
            }
        }
        out.write(16);
        for (ChatMessage e189 : this.chatHistory) {
            for (BattleUnit e190 : e189.donations) {
                StreamUtils.writeInt(out, e190.count);
            }
        }
        out.write(16);
        for (ChatMessage e191 : this.chatHistory) {
            for (BattleUnit e192 : e191.donations) {
                StreamUtils.writeInt(out, e192.lostCount);
            }
        }
        out.endBlock();
        out.write(16);
        out.beginBlock();
        for (ChatMessage e193 : this.chatHistory) {
            StreamUtils.writeInt(out, e193.troopDonations.size());
        }
        out.write(16);
        for (ChatMessage e194 : this.chatHistory) {
            for (BattleUnit e195 : e194.troopDonations) {
                StreamUtils.writeInt(out, e195.type.ordinal());
            }
        }
        out.write(16);
        for (ChatMessage e196 : this.chatHistory) {
            for (BattleUnit e197 : e196.troopDonations) {
                StreamUtils.writeInt(out, e197.level);
            }
        }
        out.write(16);
        for (ChatMessage e198 : this.chatHistory) {
            for (BattleUnit e199 : e198.troopDonations) {
                StreamUtils.writeInt(out, e199.count);
            }
        }
        out.write(16);
        for (ChatMessage e200 : this.chatHistory) {
            for (BattleUnit e201 : e200.troopDonations) {
                StreamUtils.writeInt(out, e201.lostCount);
            }
        }
        out.endBlock();
        out.write(16);
        for (ChatMessage e202 : this.chatHistory) {
            StreamUtils.writeInt(out, e202.housingCapacity);
        }
        out.write(16);
        for (ChatMessage e203 : this.chatHistory) {
            StreamUtils.writeInt(out, e203.housingUsed);
        }
        out.endBlock();
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.inboxMessages.size());
        out.write(16);
        for (InboxMessage e204 : this.inboxMessages) {
            StreamUtils.writeLong(out, e204.id);
        }
        out.write(16);
        for (InboxMessage e205 : this.inboxMessages) {
            StreamUtils.writeInt(out, e205.type.ordinal());
        }
        out.write(16);
        for (InboxMessage e206 : this.inboxMessages) {
            StreamUtils.writeLong(out, e206.date.getTime());
        }
        out.write(16);
        for (InboxMessage e207 : this.inboxMessages) {
            StreamUtils.writeBoolean(out, e207.read);
        }
        out.write(16);
        for (InboxMessage e208 : this.inboxMessages) {
            StreamUtils.writeLong(out, e208.senderId);
        }
        out.write(16);
        for (InboxMessage e209 : this.inboxMessages) {
            StreamUtils.writeString(out, e209.senderName);
        }
        out.write(16);
        for (InboxMessage e210 : this.inboxMessages) {
            StreamUtils.writeLong(out, e210.targetId);
        }
        out.write(16);
        for (InboxMessage e211 : this.inboxMessages) {
            StreamUtils.writeString(out, e211.title);
        }
        out.write(16);
        for (InboxMessage e212 : this.inboxMessages) {
            StreamUtils.writeLong(out, e212.kingdomId);
        }
        out.write(16);
        for (InboxMessage e213 : this.inboxMessages) {
            StreamUtils.writeString(out, e213.kingdomName);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (InboxMessage e214 : this.inboxMessages) {
            StreamUtils.writeString(out, e214.flag.name);
        }
        out.endBlock();
        out.write(16);
        for (InboxMessage e215 : this.inboxMessages) {
            StreamUtils.writeLong(out, e215.inviterId);
        }
        out.write(16);
        for (InboxMessage e216 : this.inboxMessages) {
            StreamUtils.writeLong(out, e216.requesterId);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (InboxMessage e217 : this.inboxMessages) {
            StreamUtils.writeInt(out, e217.appearance.gender.ordinal());
        }
        out.write(16);
        for (InboxMessage e218 : this.inboxMessages) {
            StreamUtils.writeInt(out, e218.appearance.slotMap.size());
        }
        for (InboxMessage e220 : this.inboxMessages) {
            for (AvatarSlot key219 : e220.appearance.slotMap.keySet()) {
                StreamUtils.writeInt(out, key219.ordinal());
            }
        }
        for (InboxMessage e221 : this.inboxMessages) {
            for (AvatarSlot key219 : e221.appearance.slotMap.keySet()) {
                StreamUtils.writeString(out, e221.appearance.slotMap.get(key219));
            }
        }
        out.endBlock();
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (InboxMessage e222 : this.inboxMessages) {
            StreamUtils.writeInt(out, e222.loadout.gender.ordinal());
        }
        out.write(16);
        for (InboxMessage e223 : this.inboxMessages) {
            StreamUtils.writeInt(out, e223.loadout.slotMap.size());
        }
        for (InboxMessage e225 : this.inboxMessages) {
            for (AvatarSlot key224 : e225.loadout.slotMap.keySet()) {
                StreamUtils.writeInt(out, key224.ordinal());
            }
        }
        for (InboxMessage e226 : this.inboxMessages) {
            for (AvatarSlot key224 : e226.loadout.slotMap.keySet()) {
                StreamUtils.writeString(out, e226.loadout.slotMap.get(key224));
            }
        }
        out.endBlock();
        out.write(16);
        for (InboxMessage e227 : this.inboxMessages) {
            StreamUtils.writeInt(out, e227.honor);
        }
        out.write(16);
        for (InboxMessage e228 : this.inboxMessages) {
            StreamUtils.writeInt(out, e228.rank);
        }
        out.write(16);
        for (InboxMessage e229 : this.inboxMessages) {
            StreamUtils.writeInt(out, e229.league.ordinal());
        }
        out.write(16);
        for (InboxMessage e230 : this.inboxMessages) {
            StreamUtils.writeInt(out, e230.rewards.size());
        }
        for (InboxMessage e232 : this.inboxMessages) {
            for (ResourceType key231 : e232.rewards.keySet()) {
                StreamUtils.writeInt(out, key231.ordinal());
            }
        }
        for (InboxMessage e233 : this.inboxMessages) {
            for (ResourceType key231 : e233.rewards.keySet()) {
                StreamUtils.writeInt(out, e233.rewards.get(key231));
            }
        }
        out.write(16);
        out.beginBlock();
        for (InboxMessage e234 : this.inboxMessages) {
            StreamUtils.writeInt(out, e234.units.size());
        }
        out.write(16);
        for (InboxMessage e235 : this.inboxMessages) {
            for (BattleUnit e236 : e235.units) {
                StreamUtils.writeInt(out, e236.type.ordinal());
            }
        }
        out.write(16);
        for (InboxMessage e237 : this.inboxMessages) {
            for (BattleUnit e238 : e237.units) {
                StreamUtils.writeInt(out, e238.level);
            }
        }
        out.write(16);
        for (InboxMessage e239 : this.inboxMessages) {
            for (BattleUnit e240 : e239.units) {
                StreamUtils.writeInt(out, e240.count);
            }
        }
        out.write(16);
        for (InboxMessage e241 : this.inboxMessages) {
            for (BattleUnit e242 : e241.units) {
                StreamUtils.writeInt(out, e242.lostCount);
            }
        }
        out.endBlock();
        out.endBlock();
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.chatHistory.size());
        for (ChatMessage element243 : this.chatHistory) {
            element243.writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.inboxMessages.size());
        for (InboxMessage element244 : this.inboxMessages) {
            element244.writeLegacyFields(out);
        }
    }

    @Override
    public String toString() {
        return "ResourceUpdate2 [chatHistory=" + this.chatHistory + ", inboxMessages=" + this.inboxMessages + "]";
    }
}
