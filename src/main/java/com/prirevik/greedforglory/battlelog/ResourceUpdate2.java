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
                                        e29.unitType = readEnum(UnitType2.values(), StreamUtils.readInt(in), UnitType2.DEFAULT);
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
                            e43.timestamp = new Date(StreamUtils.readLong(in));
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
                            e44.userId = StreamUtils.readLong(in);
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
                            e45.userName = StreamUtils.readString(in);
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
                            e46.kingdomId = StreamUtils.readLong(in);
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
                            e47.description = StreamUtils.readString(in);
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
                            e48.subtitle = StreamUtils.readString(in);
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
                            e49.version = StreamUtils.readInt(in);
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
                        for (ChatMessage e50 : this.chatHistory) {
                            e50.avatar = new BattleSide();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (ChatMessage e51 : this.chatHistory) {
                                    e51.avatar.name = StreamUtils.readString(in);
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
                        for (ChatMessage e52 : this.chatHistory) {
                            e52.flag = new BattleSide();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (ChatMessage e53 : this.chatHistory) {
                                    e53.flag.name = StreamUtils.readString(in);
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
                        for (ChatMessage e54 : this.chatHistory) {
                            e54.loadout = new Appearance();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (ChatMessage e55 : this.chatHistory) {
                                    e55.loadout.gender = readEnum(Gender.values(), StreamUtils.readInt(in), Gender.DEFAULT);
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
                                List<Integer> counts56 = new ArrayList<Integer>();
                                for (ChatMessage e58 : this.chatHistory) {
                                    counts56.add(readCount(in));
                                }
                                List<AvatarSlot> keys57 = new ArrayList<AvatarSlot>();
                                for (int count : counts56) {
                                    for (int i = 0; i < count; i++) {
                                        keys57.add(readEnum(AvatarSlot.values(), StreamUtils.readInt(in), AvatarSlot.NONE));
                                    }
                                }
                                int index59 = 0;
                                int element60 = 0;
                                for (ChatMessage e61 : this.chatHistory) {
                                    e61.loadout.slotMap = new EnumMap<AvatarSlot,String>(AvatarSlot.class);
                                    for (int i = counts56.get(element60++); i > 0; i--) {
                                        e61.loadout.slotMap.put(keys57.get(index59++), StreamUtils.readString(in));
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
                        for (ChatMessage e62 : this.chatHistory) {
                            e62.alignment = readEnum(Alignment.values(), StreamUtils.readInt(in), Alignment.LEFT);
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
                        for (ChatMessage e63 : this.chatHistory) {
                            e63.capacity = StreamUtils.readInt(in);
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
                            e64.filledSpace = StreamUtils.readInt(in);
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
                        for (ChatMessage e65 : this.chatHistory) {
                            e65.donationCount = StreamUtils.readInt(in);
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
                        for (ChatMessage e66 : this.chatHistory) {
                            int count67 = readCount(in);
                            e66.donations = new ArrayList<BattleUnit>(count67);
                            for (int i = 0; i < count67; i++) {
                                e66.donations.add(new BattleUnit());
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (ChatMessage e68 : this.chatHistory) {
                                    for (BattleUnit e69 : e68.donations) {
                                        e69.unitType = readEnum(UnitType2.values(), StreamUtils.readInt(in), UnitType2.DEFAULT);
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
                                for (ChatMessage e70 : this.chatHistory) {
                                    for (BattleUnit e71 : e70.donations) {
                                        e71.count = StreamUtils.readInt(in);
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
                                for (ChatMessage e72 : this.chatHistory) {
                                    for (BattleUnit e73 : e72.donations) {
                                        e73.lostCount = StreamUtils.readInt(in);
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
                                    for (BattleUnit e75 : e74.donations) {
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
                                    for (BattleUnit e77 : e76.donations) {
                                        e77.health = StreamUtils.readInt(in);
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
                                    for (BattleUnit e79 : e78.donations) {
                                        e79.slot = StreamUtils.readInt(in);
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
                                for (ChatMessage e80 : this.chatHistory) {
                                    for (BattleUnit e81 : e80.donations) {
                                        e81.extra = StreamUtils.readInt(in);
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
                        for (ChatMessage e82 : this.chatHistory) {
                            int count83 = readCount(in);
                            e82.troopDonations = new ArrayList<BattleUnit>(count83);
                            for (int i = 0; i < count83; i++) {
                                e82.troopDonations.add(new BattleUnit());
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (ChatMessage e84 : this.chatHistory) {
                                    for (BattleUnit e85 : e84.troopDonations) {
                                        e85.unitType = readEnum(UnitType2.values(), StreamUtils.readInt(in), UnitType2.DEFAULT);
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
                                for (ChatMessage e86 : this.chatHistory) {
                                    for (BattleUnit e87 : e86.troopDonations) {
                                        e87.count = StreamUtils.readInt(in);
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
                                for (ChatMessage e88 : this.chatHistory) {
                                    for (BattleUnit e89 : e88.troopDonations) {
                                        e89.lostCount = StreamUtils.readInt(in);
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
                                for (ChatMessage e90 : this.chatHistory) {
                                    for (BattleUnit e91 : e90.troopDonations) {
                                        e91.level = StreamUtils.readInt(in);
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
                                for (ChatMessage e92 : this.chatHistory) {
                                    for (BattleUnit e93 : e92.troopDonations) {
                                        e93.health = StreamUtils.readInt(in);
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
                                for (ChatMessage e94 : this.chatHistory) {
                                    for (BattleUnit e95 : e94.troopDonations) {
                                        e95.slot = StreamUtils.readInt(in);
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
                                for (ChatMessage e96 : this.chatHistory) {
                                    for (BattleUnit e97 : e96.troopDonations) {
                                        e97.extra = StreamUtils.readInt(in);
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
                        for (ChatMessage e98 : this.chatHistory) {
                            e98.housingCapacity = StreamUtils.readInt(in);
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
                        for (ChatMessage e99 : this.chatHistory) {
                            e99.housingUsed = StreamUtils.readInt(in);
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
                int count100 = readCount(in);
                this.inboxMessages = new ArrayList<InboxMessage>(count100);
                for (int i = 0; i < count100; i++) {
                    this.inboxMessages.add(new InboxMessage());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (InboxMessage e101 : this.inboxMessages) {
                            e101.id = StreamUtils.readLong(in);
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
                        for (InboxMessage e102 : this.inboxMessages) {
                            e102.type = readEnum(InboxMessageType.values(), StreamUtils.readInt(in), InboxMessageType.NEW_REFERRAL);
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
                        for (InboxMessage e103 : this.inboxMessages) {
                            e103.date = new Date(StreamUtils.readLong(in));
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
                        for (InboxMessage e104 : this.inboxMessages) {
                            e104.read = StreamUtils.readBoolean(in);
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
                        for (InboxMessage e105 : this.inboxMessages) {
                            e105.senderId = StreamUtils.readLong(in);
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
                        for (InboxMessage e106 : this.inboxMessages) {
                            e106.senderName = StreamUtils.readString(in);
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
                        for (InboxMessage e107 : this.inboxMessages) {
                            e107.targetId = StreamUtils.readLong(in);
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
                        for (InboxMessage e108 : this.inboxMessages) {
                            e108.title = StreamUtils.readString(in);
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
                        for (InboxMessage e109 : this.inboxMessages) {
                            e109.kingdomId = StreamUtils.readLong(in);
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
                        for (InboxMessage e110 : this.inboxMessages) {
                            e110.kingdomName = StreamUtils.readString(in);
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
                        for (InboxMessage e111 : this.inboxMessages) {
                            e111.flag = new BattleSide();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (InboxMessage e112 : this.inboxMessages) {
                                    e112.flag.name = StreamUtils.readString(in);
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
                            e113.inviterId = StreamUtils.readLong(in);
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
                            e114.requesterId = StreamUtils.readLong(in);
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
                        for (InboxMessage e115 : this.inboxMessages) {
                            e115.appearance = new Appearance();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (InboxMessage e116 : this.inboxMessages) {
                                    e116.appearance.gender = readEnum(Gender.values(), StreamUtils.readInt(in), Gender.DEFAULT);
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
                                List<Integer> counts117 = new ArrayList<Integer>();
                                for (InboxMessage e119 : this.inboxMessages) {
                                    counts117.add(readCount(in));
                                }
                                List<AvatarSlot> keys118 = new ArrayList<AvatarSlot>();
                                for (int count : counts117) {
                                    for (int i = 0; i < count; i++) {
                                        keys118.add(readEnum(AvatarSlot.values(), StreamUtils.readInt(in), AvatarSlot.NONE));
                                    }
                                }
                                int index120 = 0;
                                int element121 = 0;
                                for (InboxMessage e122 : this.inboxMessages) {
                                    e122.appearance.slotMap = new EnumMap<AvatarSlot,String>(AvatarSlot.class);
                                    for (int i = counts117.get(element121++); i > 0; i--) {
                                        e122.appearance.slotMap.put(keys118.get(index120++), StreamUtils.readString(in));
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
                        for (InboxMessage e123 : this.inboxMessages) {
                            e123.loadout = new Appearance();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (InboxMessage e124 : this.inboxMessages) {
                                    e124.loadout.gender = readEnum(Gender.values(), StreamUtils.readInt(in), Gender.DEFAULT);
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
                                List<Integer> counts125 = new ArrayList<Integer>();
                                for (InboxMessage e127 : this.inboxMessages) {
                                    counts125.add(readCount(in));
                                }
                                List<AvatarSlot> keys126 = new ArrayList<AvatarSlot>();
                                for (int count : counts125) {
                                    for (int i = 0; i < count; i++) {
                                        keys126.add(readEnum(AvatarSlot.values(), StreamUtils.readInt(in), AvatarSlot.NONE));
                                    }
                                }
                                int index128 = 0;
                                int element129 = 0;
                                for (InboxMessage e130 : this.inboxMessages) {
                                    e130.loadout.slotMap = new EnumMap<AvatarSlot,String>(AvatarSlot.class);
                                    for (int i = counts125.get(element129++); i > 0; i--) {
                                        e130.loadout.slotMap.put(keys126.get(index128++), StreamUtils.readString(in));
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
                        for (InboxMessage e131 : this.inboxMessages) {
                            e131.honor = StreamUtils.readInt(in);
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
                        for (InboxMessage e132 : this.inboxMessages) {
                            e132.rank = StreamUtils.readInt(in);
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
                        for (InboxMessage e133 : this.inboxMessages) {
                            e133.league = readEnum(KingdomLeague.values(), StreamUtils.readInt(in), KingdomLeague.COPPER);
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
                        List<Integer> counts134 = new ArrayList<Integer>();
                        for (InboxMessage e136 : this.inboxMessages) {
                            counts134.add(readCount(in));
                        }
                        List<ResourceType> keys135 = new ArrayList<ResourceType>();
                        for (int count : counts134) {
                            for (int i = 0; i < count; i++) {
                                keys135.add(readEnum(ResourceType.values(), StreamUtils.readInt(in), ResourceType.GOLD));
                            }
                        }
                        int index137 = 0;
                        int element138 = 0;
                        for (InboxMessage e139 : this.inboxMessages) {
                            e139.rewards = new EnumMap<ResourceType,Integer>(ResourceType.class);
                            for (int i = counts134.get(element138++); i > 0; i--) {
                                e139.rewards.put(keys135.get(index137++), StreamUtils.readInt(in));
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
                        for (InboxMessage e140 : this.inboxMessages) {
                            int count141 = readCount(in);
                            e140.units = new ArrayList<BattleUnit>(count141);
                            for (int i = 0; i < count141; i++) {
                                e140.units.add(new BattleUnit());
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (InboxMessage e142 : this.inboxMessages) {
                                    for (BattleUnit e143 : e142.units) {
                                        e143.unitType = readEnum(UnitType2.values(), StreamUtils.readInt(in), UnitType2.DEFAULT);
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
                                for (InboxMessage e144 : this.inboxMessages) {
                                    for (BattleUnit e145 : e144.units) {
                                        e145.count = StreamUtils.readInt(in);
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
                                for (InboxMessage e146 : this.inboxMessages) {
                                    for (BattleUnit e147 : e146.units) {
                                        e147.lostCount = StreamUtils.readInt(in);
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
                                for (InboxMessage e148 : this.inboxMessages) {
                                    for (BattleUnit e149 : e148.units) {
                                        e149.level = StreamUtils.readInt(in);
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
                                for (InboxMessage e150 : this.inboxMessages) {
                                    for (BattleUnit e151 : e150.units) {
                                        e151.health = StreamUtils.readInt(in);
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
                                for (InboxMessage e152 : this.inboxMessages) {
                                    for (BattleUnit e153 : e152.units) {
                                        e153.slot = StreamUtils.readInt(in);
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
                                for (InboxMessage e154 : this.inboxMessages) {
                                    for (BattleUnit e155 : e154.units) {
                                        e155.extra = StreamUtils.readInt(in);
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
        int count156 = readCount(in);
        this.chatHistory = new ArrayList<ChatMessage>(count156);
        for (int i = 0; i < count156; i++) {
            ChatMessage element157 = new ChatMessage();
            element157.readFields(in, false);
            this.chatHistory.add(element157);
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count158 = readCount(in);
        this.inboxMessages = new ArrayList<InboxMessage>(count158);
        for (int i = 0; i < count158; i++) {
            InboxMessage element159 = new InboxMessage();
            element159.readFields(in, false);
            this.inboxMessages.add(element159);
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
        for (ChatMessage e160 : this.chatHistory) {
            StreamUtils.writeInt(out, e160.channel.ordinal());
        }
        out.write(16);
        for (ChatMessage e161 : this.chatHistory) {
            StreamUtils.writeString(out, e161.text);
        }
        out.write(16);
        for (ChatMessage e162 : this.chatHistory) {
            StreamUtils.writeLong(out, e162.date.getTime());
        }
        out.write(16);
        for (ChatMessage e163 : this.chatHistory) {
            StreamUtils.writeLong(out, e163.senderId);
        }
        out.write(16);
        for (ChatMessage e164 : this.chatHistory) {
            StreamUtils.writeString(out, e164.senderName);
        }
        out.write(16);
        for (ChatMessage e165 : this.chatHistory) {
            StreamUtils.writeInt(out, e165.type.ordinal());
        }
        out.write(16);
        for (ChatMessage e166 : this.chatHistory) {
            StreamUtils.writeInt(out, e166.level);
        }
        out.write(16);
        for (ChatMessage e167 : this.chatHistory) {
            StreamUtils.writeInt(out, e167.rank);
        }
        out.write(16);
        for (ChatMessage e168 : this.chatHistory) {
            StreamUtils.writeInt(out, e168.score);
        }
        out.write(16);
        for (ChatMessage e169 : this.chatHistory) {
            StreamUtils.writeString(out, e169.clanName);
        }
        out.write(16);
        for (ChatMessage e170 : this.chatHistory) {
            StreamUtils.writeLong(out, e170.clanId);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (ChatMessage e171 : this.chatHistory) {
            StreamUtils.writeString(out, e171.side.name);
        }
        out.endBlock();
        out.write(16);
        for (ChatMessage e172 : this.chatHistory) {
            StreamUtils.writeLong(out, e172.battleId);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (ChatMessage e173 : this.chatHistory) {
            StreamUtils.writeInt(out, e173.appearance.gender.ordinal());
        }
        out.write(16);
        for (ChatMessage e174 : this.chatHistory) {
            StreamUtils.writeInt(out, e174.appearance.slotMap.size());
        }
        for (ChatMessage e176 : this.chatHistory) {
            for (AvatarSlot key175 : e176.appearance.slotMap.keySet()) {
                StreamUtils.writeInt(out, key175.ordinal());
            }
        }
        for (ChatMessage e177 : this.chatHistory) {
            for (AvatarSlot key175 : e177.appearance.slotMap.keySet()) {
                StreamUtils.writeString(out, e177.appearance.slotMap.get(key175));
            }
        }
        out.endBlock();
        out.write(16);
        for (ChatMessage e178 : this.chatHistory) {
            StreamUtils.writeLong(out, e178.replayId);
        }
        out.write(16);
        for (ChatMessage e179 : this.chatHistory) {
            StreamUtils.writeInt(out, e179.result);
        }
        out.write(16);
        out.beginBlock();
        for (ChatMessage e180 : this.chatHistory) {
            StreamUtils.writeInt(out, e180.units.size());
        }
        out.write(16);
        for (ChatMessage e181 : this.chatHistory) {
            for (BattleUnit e182 : e181.units) {
                StreamUtils.writeInt(out, e182.unitType.ordinal());
            }
        }
        out.write(16);
        for (ChatMessage e183 : this.chatHistory) {
            for (BattleUnit e184 : e183.units) {
                StreamUtils.writeInt(out, e184.count);
            }
        }
        out.write(16);
        for (ChatMessage e185 : this.chatHistory) {
            for (BattleUnit e186 : e185.units) {
                StreamUtils.writeInt(out, e186.lostCount);
            }
        }
        out.write(16);
        for (ChatMessage e187 : this.chatHistory) {
            for (BattleUnit e188 : e187.units) {
                StreamUtils.writeInt(out, e188.level);
            }
        }
        out.write(16);
        for (ChatMessage e189 : this.chatHistory) {
            for (BattleUnit e190 : e189.units) {
                StreamUtils.writeInt(out, e190.health);
            }
        }
        out.write(16);
        for (ChatMessage e191 : this.chatHistory) {
            for (BattleUnit e192 : e191.units) {
                StreamUtils.writeInt(out, e192.slot);
            }
        }
        out.write(16);
        for (ChatMessage e193 : this.chatHistory) {
            for (BattleUnit e194 : e193.units) {
                StreamUtils.writeInt(out, e194.extra);
            }
        }
        out.endBlock();
        out.write(16);
        for (ChatMessage e195 : this.chatHistory) {
            StreamUtils.writeLong(out, e195.messageId);
        }
        out.write(16);
        for (ChatMessage e196 : this.chatHistory) {
            StreamUtils.writeLong(out, e196.timestamp.getTime());
        }
        out.write(16);
        for (ChatMessage e197 : this.chatHistory) {
            StreamUtils.writeLong(out, e197.userId);
        }
        out.write(16);
        for (ChatMessage e198 : this.chatHistory) {
            StreamUtils.writeString(out, e198.userName);
        }
        out.write(16);
        for (ChatMessage e199 : this.chatHistory) {
            StreamUtils.writeLong(out, e199.kingdomId);
        }
        out.write(16);
        for (ChatMessage e200 : this.chatHistory) {
            StreamUtils.writeString(out, e200.description);
        }
        out.write(16);
        for (ChatMessage e201 : this.chatHistory) {
            StreamUtils.writeString(out, e201.subtitle);
        }
        out.write(16);
        for (ChatMessage e202 : this.chatHistory) {
            StreamUtils.writeInt(out, e202.version);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (ChatMessage e203 : this.chatHistory) {
            StreamUtils.writeString(out, e203.avatar.name);
        }
        out.endBlock();
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (ChatMessage e204 : this.chatHistory) {
            StreamUtils.writeString(out, e204.flag.name);
        }
        out.endBlock();
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (ChatMessage e205 : this.chatHistory) {
            StreamUtils.writeInt(out, e205.loadout.gender.ordinal());
        }
        out.write(16);
        for (ChatMessage e206 : this.chatHistory) {
            StreamUtils.writeInt(out, e206.loadout.slotMap.size());
        }
        for (ChatMessage e208 : this.chatHistory) {
            for (AvatarSlot key207 : e208.loadout.slotMap.keySet()) {
                StreamUtils.writeInt(out, key207.ordinal());
            }
        }
        for (ChatMessage e209 : this.chatHistory) {
            for (AvatarSlot key207 : e209.loadout.slotMap.keySet()) {
                StreamUtils.writeString(out, e209.loadout.slotMap.get(key207));
            }
        }
        out.endBlock();
        out.write(16);
        for (ChatMessage e210 : this.chatHistory) {
            StreamUtils.writeInt(out, e210.alignment.ordinal());
        }
        out.write(16);
        for (ChatMessage e211 : this.chatHistory) {
            StreamUtils.writeInt(out, e211.capacity);
        }
        out.write(16);
        for (ChatMessage e212 : this.chatHistory) {
            StreamUtils.writeInt(out, e212.filledSpace);
        }
        out.write(16);
        for (ChatMessage e213 : this.chatHistory) {
            StreamUtils.writeInt(out, e213.donationCount);
        }
        out.write(16);
        out.beginBlock();
        for (ChatMessage e214 : this.chatHistory) {
            StreamUtils.writeInt(out, e214.donations.size());
        }
        out.write(16);
        for (ChatMessage e215 : this.chatHistory) {
            for (BattleUnit e216 : e215.donations) {
                StreamUtils.writeInt(out, e216.unitType.ordinal());
            }
        }
        out.write(16);
        for (ChatMessage e217 : this.chatHistory) {
            for (BattleUnit e218 : e217.donations) {
                StreamUtils.writeInt(out, e218.count);
            }
        }
        out.write(16);
        for (ChatMessage e219 : this.chatHistory) {
            for (BattleUnit e220 : e219.donations) {
                StreamUtils.writeInt(out, e220.lostCount);
            }
        }
        out.write(16);
        for (ChatMessage e221 : this.chatHistory) {
            for (BattleUnit e222 : e221.donations) {
                StreamUtils.writeInt(out, e222.level);
            }
        }
        out.write(16);
        for (ChatMessage e223 : this.chatHistory) {
            for (BattleUnit e224 : e223.donations) {
                StreamUtils.writeInt(out, e224.health);
            }
        }
        out.write(16);
        for (ChatMessage e225 : this.chatHistory) {
            for (BattleUnit e226 : e225.donations) {
                StreamUtils.writeInt(out, e226.slot);
            }
        }
        out.write(16);
        for (ChatMessage e227 : this.chatHistory) {
            for (BattleUnit e228 : e227.donations) {
                StreamUtils.writeInt(out, e228.extra);
            }
        }
        out.endBlock();
        out.write(16);
        out.beginBlock();
        for (ChatMessage e229 : this.chatHistory) {
            StreamUtils.writeInt(out, e229.troopDonations.size());
        }
        out.write(16);
        for (ChatMessage e230 : this.chatHistory) {
            for (BattleUnit e231 : e230.troopDonations) {
                StreamUtils.writeInt(out, e231.unitType.ordinal());
            }
        }
        out.write(16);
        for (ChatMessage e232 : this.chatHistory) {
            for (BattleUnit e233 : e232.troopDonations) {
                StreamUtils.writeInt(out, e233.count);
            }
        }
        out.write(16);
        for (ChatMessage e234 : this.chatHistory) {
            for (BattleUnit e235 : e234.troopDonations) {
                StreamUtils.writeInt(out, e235.lostCount);
            }
        }
        out.write(16);
        for (ChatMessage e236 : this.chatHistory) {
            for (BattleUnit e237 : e236.troopDonations) {
                StreamUtils.writeInt(out, e237.level);
            }
        }
        out.write(16);
        for (ChatMessage e238 : this.chatHistory) {
            for (BattleUnit e239 : e238.troopDonations) {
                StreamUtils.writeInt(out, e239.health);
            }
        }
        out.write(16);
        for (ChatMessage e240 : this.chatHistory) {
            for (BattleUnit e241 : e240.troopDonations) {
                StreamUtils.writeInt(out, e241.slot);
            }
        }
        out.write(16);
        for (ChatMessage e242 : this.chatHistory) {
            for (BattleUnit e243 : e242.troopDonations) {
                StreamUtils.writeInt(out, e243.extra);
            }
        }
        out.endBlock();
        out.write(16);
        for (ChatMessage e244 : this.chatHistory) {
            StreamUtils.writeInt(out, e244.housingCapacity);
        }
        out.write(16);
        for (ChatMessage e245 : this.chatHistory) {
            StreamUtils.writeInt(out, e245.housingUsed);
        }
        out.endBlock();
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.inboxMessages.size());
        out.write(16);
        for (InboxMessage e246 : this.inboxMessages) {
            StreamUtils.writeLong(out, e246.id);
        }
        out.write(16);
        for (InboxMessage e247 : this.inboxMessages) {
            StreamUtils.writeInt(out, e247.type.ordinal());
        }
        out.write(16);
        for (InboxMessage e248 : this.inboxMessages) {
            StreamUtils.writeLong(out, e248.date.getTime());
        }
        out.write(16);
        for (InboxMessage e249 : this.inboxMessages) {
            StreamUtils.writeBoolean(out, e249.read);
        }
        out.write(16);
        for (InboxMessage e250 : this.inboxMessages) {
            StreamUtils.writeLong(out, e250.senderId);
        }
        out.write(16);
        for (InboxMessage e251 : this.inboxMessages) {
            StreamUtils.writeString(out, e251.senderName);
        }
        out.write(16);
        for (InboxMessage e252 : this.inboxMessages) {
            StreamUtils.writeLong(out, e252.targetId);
        }
        out.write(16);
        for (InboxMessage e253 : this.inboxMessages) {
            StreamUtils.writeString(out, e253.title);
        }
        out.write(16);
        for (InboxMessage e254 : this.inboxMessages) {
            StreamUtils.writeLong(out, e254.kingdomId);
        }
        out.write(16);
        for (InboxMessage e255 : this.inboxMessages) {
            StreamUtils.writeString(out, e255.kingdomName);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (InboxMessage e256 : this.inboxMessages) {
            StreamUtils.writeString(out, e256.flag.name);
        }
        out.endBlock();
        out.write(16);
        for (InboxMessage e257 : this.inboxMessages) {
            StreamUtils.writeLong(out, e257.inviterId);
        }
        out.write(16);
        for (InboxMessage e258 : this.inboxMessages) {
            StreamUtils.writeLong(out, e258.requesterId);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (InboxMessage e259 : this.inboxMessages) {
            StreamUtils.writeInt(out, e259.appearance.gender.ordinal());
        }
        out.write(16);
        for (InboxMessage e260 : this.inboxMessages) {
            StreamUtils.writeInt(out, e260.appearance.slotMap.size());
        }
        for (InboxMessage e262 : this.inboxMessages) {
            for (AvatarSlot key261 : e262.appearance.slotMap.keySet()) {
                StreamUtils.writeInt(out, key261.ordinal());
            }
        }
        for (InboxMessage e263 : this.inboxMessages) {
            for (AvatarSlot key261 : e263.appearance.slotMap.keySet()) {
                StreamUtils.writeString(out, e263.appearance.slotMap.get(key261));
            }
        }
        out.endBlock();
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (InboxMessage e264 : this.inboxMessages) {
            StreamUtils.writeInt(out, e264.loadout.gender.ordinal());
        }
        out.write(16);
        for (InboxMessage e265 : this.inboxMessages) {
            StreamUtils.writeInt(out, e265.loadout.slotMap.size());
        }
        for (InboxMessage e267 : this.inboxMessages) {
            for (AvatarSlot key266 : e267.loadout.slotMap.keySet()) {
                StreamUtils.writeInt(out, key266.ordinal());
            }
        }
        for (InboxMessage e268 : this.inboxMessages) {
            for (AvatarSlot key266 : e268.loadout.slotMap.keySet()) {
                StreamUtils.writeString(out, e268.loadout.slotMap.get(key266));
            }
        }
        out.endBlock();
        out.write(16);
        for (InboxMessage e269 : this.inboxMessages) {
            StreamUtils.writeInt(out, e269.honor);
        }
        out.write(16);
        for (InboxMessage e270 : this.inboxMessages) {
            StreamUtils.writeInt(out, e270.rank);
        }
        out.write(16);
        for (InboxMessage e271 : this.inboxMessages) {
            StreamUtils.writeInt(out, e271.league.ordinal());
        }
        out.write(16);
        for (InboxMessage e272 : this.inboxMessages) {
            StreamUtils.writeInt(out, e272.rewards.size());
        }
        for (InboxMessage e274 : this.inboxMessages) {
            for (ResourceType key273 : e274.rewards.keySet()) {
                StreamUtils.writeInt(out, key273.ordinal());
            }
        }
        for (InboxMessage e275 : this.inboxMessages) {
            for (ResourceType key273 : e275.rewards.keySet()) {
                StreamUtils.writeInt(out, e275.rewards.get(key273));
            }
        }
        out.write(16);
        out.beginBlock();
        for (InboxMessage e276 : this.inboxMessages) {
            StreamUtils.writeInt(out, e276.units.size());
        }
        out.write(16);
        for (InboxMessage e277 : this.inboxMessages) {
            for (BattleUnit e278 : e277.units) {
                StreamUtils.writeInt(out, e278.unitType.ordinal());
            }
        }
        out.write(16);
        for (InboxMessage e279 : this.inboxMessages) {
            for (BattleUnit e280 : e279.units) {
                StreamUtils.writeInt(out, e280.count);
            }
        }
        out.write(16);
        for (InboxMessage e281 : this.inboxMessages) {
            for (BattleUnit e282 : e281.units) {
                StreamUtils.writeInt(out, e282.lostCount);
            }
        }
        out.write(16);
        for (InboxMessage e283 : this.inboxMessages) {
            for (BattleUnit e284 : e283.units) {
                StreamUtils.writeInt(out, e284.level);
            }
        }
        out.write(16);
        for (InboxMessage e285 : this.inboxMessages) {
            for (BattleUnit e286 : e285.units) {
                StreamUtils.writeInt(out, e286.health);
            }
        }
        out.write(16);
        for (InboxMessage e287 : this.inboxMessages) {
            for (BattleUnit e288 : e287.units) {
                StreamUtils.writeInt(out, e288.slot);
            }
        }
        out.write(16);
        for (InboxMessage e289 : this.inboxMessages) {
            for (BattleUnit e290 : e289.units) {
                StreamUtils.writeInt(out, e290.extra);
            }
        }
        out.endBlock();
        out.endBlock();
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.chatHistory.size());
        for (ChatMessage element291 : this.chatHistory) {
            element291.writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.inboxMessages.size());
        for (InboxMessage element292 : this.inboxMessages) {
            element292.writeLegacyFields(out);
        }
    }

    @Override
    public String toString() {
        return "ResourceUpdate2 [chatHistory=" + this.chatHistory + ", inboxMessages=" + this.inboxMessages + "]";
    }
}
