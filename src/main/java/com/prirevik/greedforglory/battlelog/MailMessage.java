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

/**
 * A resync: player, extra state and world anew.
 */
public class MailMessage extends GruntMessage {
    public Long time = Long.valueOf(0L);
    public PlayerProto player = new PlayerProto();
    public ConfigProto guild = new ConfigProto();
    public ChatMessage3 worldState = new ChatMessage3();
    public List<ShopItemEntry> shopItems = new ArrayList<ShopItemEntry>();
    public Boolean animate = Boolean.FALSE;

    public MailMessage() {
        super("ResyncData1");
    }

    public MailMessage(MarkableInputStream in) throws IOException {
        super("ResyncData1", in);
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
                this.time = StreamUtils.readLong(in);
                break;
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
                this.player = new PlayerProto();
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.player.diamonds = StreamUtils.readInt(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.player.gold = StreamUtils.readInt(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.player.iron = StreamUtils.readInt(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.player.level = StreamUtils.readInt(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.player.eXP = StreamUtils.readInt(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.player.shieldEndTime = new Date(StreamUtils.readLong(in));
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.player.glory = StreamUtils.readInt(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.player.userName = StreamUtils.readString(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.player.kingdomID = StreamUtils.readLong(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.player.kingdomRole = readEnum(MemberType.values(), StreamUtils.readInt(in), MemberType.MEMBER);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.player.referralCode = StreamUtils.readString(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.player.facebookID = StreamUtils.readLong(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.player.kingdomName = StreamUtils.readString(in);
                        break;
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
                        this.player.kingdomFlag = new BattleSide();
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                this.player.kingdomFlag.name = StreamUtils.readString(in);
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
                        this.player.isVIP = StreamUtils.readBoolean(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.player.creationDate = StreamUtils.readLong(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.player.vIPEndDate = StreamUtils.readLong(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.player.vIPSubscription = StreamUtils.readBoolean(in);
                        break;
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
                        this.player.display = new Appearance();
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                this.player.display.gender = readEnum(Gender.values(), StreamUtils.readInt(in), Gender.DEFAULT);
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                List<Integer> counts1 = new ArrayList<Integer>();
                                counts1.add(readCount(in));
                                List<AvatarSlot> keys2 = new ArrayList<AvatarSlot>();
                                for (int count : counts1) {
                                    for (int i = 0; i < count; i++) {
                                        keys2.add(readEnum(AvatarSlot.values(), StreamUtils.readInt(in), AvatarSlot.NONE));
                                    }
                                }
                                int index3 = 0;
                                int element4 = 0;
                                this.player.display.slotMap = new EnumMap<AvatarSlot,String>(AvatarSlot.class);
                                for (int i = counts1.get(element4++); i > 0; i--) {
                                    this.player.display.slotMap.put(keys2.get(index3++), StreamUtils.readString(in));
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
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                in.beginBlock();
                this.guild = new ConfigProto();
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.guild.tutorialStep = readEnum(TutorialStep.values(), StreamUtils.readInt(in), TutorialStep.START);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.guild.lastStep = readEnum(TutorialStep.values(), StreamUtils.readInt(in), TutorialStep.START);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.guild.stepSequence = StreamUtils.readInt(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.guild.version = StreamUtils.readInt(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.guild.upToDate = StreamUtils.readBoolean(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.guild.language = StreamUtils.readString(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.guild.lastSeen = new Date(StreamUtils.readLong(in));
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.guild.lastUpdate = new Date(StreamUtils.readLong(in));
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.guild.vip = StreamUtils.readBoolean(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        List<Integer> counts5 = new ArrayList<Integer>();
                        counts5.add(readCount(in));
                        int element6 = 0;
                        this.guild.flags = new ArrayList<String>();
                        for (int i = counts5.get(element6++); i > 0; i--) {
                            this.guild.flags.add(StreamUtils.readString(in));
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
                        List<Integer> counts7 = new ArrayList<Integer>();
                        counts7.add(readCount(in));
                        int element8 = 0;
                        this.guild.grantedFlags = new ArrayList<String>();
                        for (int i = counts7.get(element8++); i > 0; i--) {
                            this.guild.grantedFlags.add(StreamUtils.readString(in));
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
                        List<Integer> counts9 = new ArrayList<Integer>();
                        counts9.add(readCount(in));
                        int element10 = 0;
                        this.guild.ownedItems = new ArrayList<String>();
                        for (int i = counts9.get(element10++); i > 0; i--) {
                            this.guild.ownedItems.add(StreamUtils.readString(in));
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
                        List<Integer> counts11 = new ArrayList<Integer>();
                        counts11.add(readCount(in));
                        int element12 = 0;
                        this.guild.unlockedItems = new ArrayList<String>();
                        for (int i = counts11.get(element12++); i > 0; i--) {
                            this.guild.unlockedItems.add(StreamUtils.readString(in));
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
                        List<Integer> counts13 = new ArrayList<Integer>();
                        counts13.add(readCount(in));
                        List<String> keys14 = new ArrayList<String>();
                        for (int count : counts13) {
                            for (int i = 0; i < count; i++) {
                                keys14.add(StreamUtils.readString(in));
                            }
                        }
                        int index15 = 0;
                        int element16 = 0;
                        this.guild.indexes = new HashMap<String,Integer>();
                        for (int i = counts13.get(element16++); i > 0; i--) {
                            this.guild.indexes.put(keys14.get(index15++), StreamUtils.readInt(in));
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
                        List<Integer> counts17 = new ArrayList<Integer>();
                        counts17.add(readCount(in));
                        List<ActionType> keys18 = new ArrayList<ActionType>();
                        for (int count : counts17) {
                            for (int i = 0; i < count; i++) {
                                keys18.add(readEnum(ActionType.values(), StreamUtils.readInt(in), ActionType.DEFAULT));
                            }
                        }
                        int index19 = 0;
                        int element20 = 0;
                        this.guild.actionTimes = new EnumMap<ActionType,Long>(ActionType.class);
                        for (int i = counts17.get(element20++); i > 0; i--) {
                            this.guild.actionTimes.put(keys18.get(index19++), StreamUtils.readLong(in));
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
                        List<Integer> counts21 = new ArrayList<Integer>();
                        counts21.add(readCount(in));
                        List<String> keys22 = new ArrayList<String>();
                        for (int count : counts21) {
                            for (int i = 0; i < count; i++) {
                                keys22.add(StreamUtils.readString(in));
                            }
                        }
                        int index23 = 0;
                        int element24 = 0;
                        this.guild.saleFlags = new HashMap<String,Integer>();
                        for (int i = counts21.get(element24++); i > 0; i--) {
                            this.guild.saleFlags.put(keys22.get(index23++), StreamUtils.readInt(in));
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
                        this.guild.saleEndTime = StreamUtils.readLong(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        List<Integer> counts25 = new ArrayList<Integer>();
                        counts25.add(readCount(in));
                        List<Long> keys26 = new ArrayList<Long>();
                        for (int count : counts25) {
                            for (int i = 0; i < count; i++) {
                                keys26.add(StreamUtils.readLong(in));
                            }
                        }
                        int index27 = 0;
                        int element28 = 0;
                        this.guild.blockedUsers = new HashMap<Long,Integer>();
                        for (int i = counts25.get(element28++); i > 0; i--) {
                            this.guild.blockedUsers.put(keys26.get(index27++), StreamUtils.readInt(in));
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
                        this.guild.lastInviteTime = StreamUtils.readLong(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.guild.kingdomChanged = StreamUtils.readBoolean(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.guild.kingdomEndTime = StreamUtils.readLong(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.guild.kingdomLockTime = StreamUtils.readLong(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.guild.kingdomLocked = StreamUtils.readBoolean(in);
                        break;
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
                        int count29 = readCount(in);
                        this.guild.kingdomInfos = new ArrayList<KingdomInfo2>(count29);
                        for (int i = 0; i < count29; i++) {
                            this.guild.kingdomInfos.add(new KingdomInfo2());
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (KingdomInfo2 e30 : this.guild.kingdomInfos) {
                                    e30.id = StreamUtils.readString(in);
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
                                for (KingdomInfo2 e31 : this.guild.kingdomInfos) {
                                    e31.stageId = StreamUtils.readString(in);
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
                                for (KingdomInfo2 e32 : this.guild.kingdomInfos) {
                                    e32.name = StreamUtils.readString(in);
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
                                for (KingdomInfo2 e33 : this.guild.kingdomInfos) {
                                    e33.type = readEnum(UnitType2.values(), StreamUtils.readInt(in), UnitType2.DEFAULT);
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
                                for (KingdomInfo2 e34 : this.guild.kingdomInfos) {
                                    e34.stars = StreamUtils.readInt(in);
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
                                for (KingdomInfo2 e35 : this.guild.kingdomInfos) {
                                    e35.goldRemaining = StreamUtils.readInt(in);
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
                                for (KingdomInfo2 e36 : this.guild.kingdomInfos) {
                                    e36.ironRemaining = StreamUtils.readInt(in);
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
                                for (KingdomInfo2 e37 : this.guild.kingdomInfos) {
                                    e37.goldDamage = StreamUtils.readFloat(in);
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
                                for (KingdomInfo2 e38 : this.guild.kingdomInfos) {
                                    e38.ironDamage = StreamUtils.readFloat(in);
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
                                for (KingdomInfo2 e39 : this.guild.kingdomInfos) {
                                    e39.rewardRemaining = StreamUtils.readInt(in);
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
                                for (KingdomInfo2 e40 : this.guild.kingdomInfos) {
                                    e40.damageMultiplier = StreamUtils.readFloat(in);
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
                                for (KingdomInfo2 e41 : this.guild.kingdomInfos) {
                                    e41.armorMultiplier = StreamUtils.readFloat(in);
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
                                for (KingdomInfo2 e42 : this.guild.kingdomInfos) {
                                    e42.coins = StreamUtils.readInt(in);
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
                                for (KingdomInfo2 e43 : this.guild.kingdomInfos) {
                                    e43.iron = StreamUtils.readInt(in);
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
                                for (KingdomInfo2 e44 : this.guild.kingdomInfos) {
                                    e44.diamonds = StreamUtils.readInt(in);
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
                        this.guild.warHorses = StreamUtils.readInt(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.guild.warHorsesTime = StreamUtils.readLong(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.guild.warLives = StreamUtils.readInt(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.guild.warLivesMax = StreamUtils.readInt(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.guild.warShieldEnd = new Date(StreamUtils.readLong(in));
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
                this.worldState = new ChatMessage3();
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.worldState.seed = StreamUtils.readLong(in);
                        break;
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
                        int count45 = readCount(in);
                        this.worldState.buildings = new ArrayList<BuildingData>(count45);
                        for (int i = 0; i < count45; i++) {
                            this.worldState.buildings.add(new BuildingData());
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (BuildingData e46 : this.worldState.buildings) {
                                    e46.a = StreamUtils.readLong(in);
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
                                for (BuildingData e47 : this.worldState.buildings) {
                                    e47.b = new GridPosition();
                                }
                                if (in.available() != 0) {
                                    switch (this.readFieldAction(16, in)) {
                                    case READ:
                                        for (BuildingData e48 : this.worldState.buildings) {
                                            e48.b.a = StreamUtils.readFloat(in);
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
                                        for (BuildingData e49 : this.worldState.buildings) {
                                            e49.b.b = StreamUtils.readFloat(in);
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
                                for (BuildingData e50 : this.worldState.buildings) {
                                    e50.c = readEnum(BuildingType.values(), StreamUtils.readInt(in), BuildingType.DEFAULT);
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
                                for (BuildingData e51 : this.worldState.buildings) {
                                    e51.d = StreamUtils.readInt(in);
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
                                for (BuildingData e52 : this.worldState.buildings) {
                                    e52.e = new Date(StreamUtils.readLong(in));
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
                                for (BuildingData e53 : this.worldState.buildings) {
                                    e53.f = new Date(StreamUtils.readLong(in));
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
                                for (BuildingData e54 : this.worldState.buildings) {
                                    e54.g = new Date(StreamUtils.readLong(in));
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
                                for (BuildingData e55 : this.worldState.buildings) {
                                    e55.h = new Date(StreamUtils.readLong(in));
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
                                for (BuildingData e56 : this.worldState.buildings) {
                                    e56.i = StreamUtils.readLong(in);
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
                                for (BuildingData e57 : this.worldState.buildings) {
                                    e57.j = new Date(StreamUtils.readLong(in));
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
                                for (BuildingData e58 : this.worldState.buildings) {
                                    e58.k = StreamUtils.readInt(in);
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
                                for (BuildingData e59 : this.worldState.buildings) {
                                    e59.l = StreamUtils.readInt(in);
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
                                for (BuildingData e60 : this.worldState.buildings) {
                                    e60.m = StreamUtils.readInt(in);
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
                        List<Integer> counts61 = new ArrayList<Integer>();
                        counts61.add(readCount(in));
                        List<Long> keys62 = new ArrayList<Long>();
                        for (int count : counts61) {
                            for (int i = 0; i < count; i++) {
                                keys62.add(StreamUtils.readLong(in));
                            }
                        }
                        int index63 = 0;
                        int element64 = 0;
                        this.worldState.kingdomBuilders = new HashMap<Long,KingdomBuilder>();
                        for (int i = counts61.get(element64++); i > 0; i--) {
                            KingdomBuilder value = new KingdomBuilder();
                            in.beginBlock();
                            value.readFields(in);
                            in.endBlock();
                            this.worldState.kingdomBuilders.put(keys62.get(index63++), value);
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
                        int count65 = readCount(in);
                        this.worldState.players = new ArrayList<PlayerState>(count65);
                        for (int i = 0; i < count65; i++) {
                            this.worldState.players.add(new PlayerState());
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (PlayerState e66 : this.worldState.players) {
                                    e66.a = StreamUtils.readLong(in);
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
                                for (PlayerState e67 : this.worldState.players) {
                                    e67.b = new GridPosition();
                                }
                                if (in.available() != 0) {
                                    switch (this.readFieldAction(16, in)) {
                                    case READ:
                                        for (PlayerState e68 : this.worldState.players) {
                                            e68.b.a = StreamUtils.readFloat(in);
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
                                        for (PlayerState e69 : this.worldState.players) {
                                            e69.b.b = StreamUtils.readFloat(in);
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
                                for (PlayerState e70 : this.worldState.players) {
                                    e70.c = readEnum(UnitType2.values(), StreamUtils.readInt(in), UnitType2.DEFAULT);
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
                                for (PlayerState e71 : this.worldState.players) {
                                    e71.d = StreamUtils.readInt(in);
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
                                for (PlayerState e72 : this.worldState.players) {
                                    e72.e = StreamUtils.readLong(in);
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
                        int count73 = readCount(in);
                        this.worldState.obstacles = new ArrayList<ObstacleData>(count73);
                        for (int i = 0; i < count73; i++) {
                            this.worldState.obstacles.add(new ObstacleData());
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (ObstacleData e74 : this.worldState.obstacles) {
                                    e74.a = StreamUtils.readLong(in);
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
                                for (ObstacleData e75 : this.worldState.obstacles) {
                                    e75.b = new GridPosition();
                                }
                                if (in.available() != 0) {
                                    switch (this.readFieldAction(16, in)) {
                                    case READ:
                                        for (ObstacleData e76 : this.worldState.obstacles) {
                                            e76.b.a = StreamUtils.readFloat(in);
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
                                        for (ObstacleData e77 : this.worldState.obstacles) {
                                            e77.b.b = StreamUtils.readFloat(in);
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
                                for (ObstacleData e78 : this.worldState.obstacles) {
                                    e78.c = readEnum(ObstacleType.values(), StreamUtils.readInt(in), ObstacleType.ROCK_1);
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
                                for (ObstacleData e79 : this.worldState.obstacles) {
                                    e79.d = new Date(StreamUtils.readLong(in));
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
                                for (ObstacleData e80 : this.worldState.obstacles) {
                                    e80.e = StreamUtils.readLong(in);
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
                        List<Integer> counts81 = new ArrayList<Integer>();
                        counts81.add(readCount(in));
                        List<Long> keys82 = new ArrayList<Long>();
                        for (int count : counts81) {
                            for (int i = 0; i < count; i++) {
                                keys82.add(StreamUtils.readLong(in));
                            }
                        }
                        int index83 = 0;
                        int element84 = 0;
                        this.worldState.traps = new HashMap<Long,TrapData>();
                        for (int i = counts81.get(element84++); i > 0; i--) {
                            TrapData value = new TrapData();
                            in.beginBlock();
                            value.readFields(in);
                            in.endBlock();
                            this.worldState.traps.put(keys82.get(index83++), value);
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
                        this.worldState.researchEndTime = new Date(StreamUtils.readLong(in));
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.worldState.faction = readEnum(UnitType2.values(), StreamUtils.readInt(in), UnitType2.DEFAULT);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.worldState.playerLevel = StreamUtils.readInt(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        List<Integer> counts85 = new ArrayList<Integer>();
                        counts85.add(readCount(in));
                        List<UnitType2> keys86 = new ArrayList<UnitType2>();
                        for (int count : counts85) {
                            for (int i = 0; i < count; i++) {
                                keys86.add(readEnum(UnitType2.values(), StreamUtils.readInt(in), UnitType2.DEFAULT));
                            }
                        }
                        int index87 = 0;
                        int element88 = 0;
                        this.worldState.unitCounts = new EnumMap<UnitType2,Integer>(UnitType2.class);
                        for (int i = counts85.get(element88++); i > 0; i--) {
                            this.worldState.unitCounts.put(keys86.get(index87++), StreamUtils.readInt(in));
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
                        this.worldState.visualTheme = readEnum(ObstacleVariant.values(), StreamUtils.readInt(in), ObstacleVariant.DEFAULT);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        List<Integer> counts89 = new ArrayList<Integer>();
                        counts89.add(readCount(in));
                        List<TrapType> keys90 = new ArrayList<TrapType>();
                        for (int count : counts89) {
                            for (int i = 0; i < count; i++) {
                                keys90.add(readEnum(TrapType.values(), StreamUtils.readInt(in), TrapType.DEFAULT));
                            }
                        }
                        int index91 = 0;
                        int element92 = 0;
                        this.worldState.buildingCounts = new EnumMap<TrapType,Integer>(TrapType.class);
                        for (int i = counts89.get(element92++); i > 0; i--) {
                            this.worldState.buildingCounts.put(keys90.get(index91++), StreamUtils.readInt(in));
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
                        this.worldState.lastSyncTime = new Date(StreamUtils.readLong(in));
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.worldState.lastUpdateTime = StreamUtils.readLong(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.worldState.lastEventTime = new Date(StreamUtils.readLong(in));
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
                int count93 = readCount(in);
                this.shopItems = new ArrayList<ShopItemEntry>(count93);
                for (int i = 0; i < count93; i++) {
                    this.shopItems.add(new ShopItemEntry());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (ShopItemEntry e94 : this.shopItems) {
                            e94.itemType = StreamUtils.readString(in);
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
                        for (ShopItemEntry e95 : this.shopItems) {
                            e95.price = StreamUtils.readInt(in);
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
                        for (ShopItemEntry e96 : this.shopItems) {
                            e96.originalPrice = StreamUtils.readInt(in);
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
                        for (ShopItemEntry e97 : this.shopItems) {
                            e97.salePercent = StreamUtils.readInt(in);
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
                        for (ShopItemEntry e98 : this.shopItems) {
                            e98.isNew = StreamUtils.readBoolean(in);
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
                this.animate = StreamUtils.readBoolean(in);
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
        this.time = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.player = new PlayerProto();
        this.player.readTaggedFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.guild = new ConfigProto();
        this.guild.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.worldState = new ChatMessage3();
        this.worldState.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count99 = readCount(in);
        this.shopItems = new ArrayList<ShopItemEntry>(count99);
        for (int i = 0; i < count99; i++) {
            ShopItemEntry element100 = new ShopItemEntry();
            element100.readFields(in, false);
            this.shopItems.add(element100);
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.animate = StreamUtils.readBoolean(in);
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
        StreamUtils.writeLong(out, this.time);
        out.write(16);
        out.beginBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.player.diamonds);
        out.write(16);
        StreamUtils.writeInt(out, this.player.gold);
        out.write(16);
        StreamUtils.writeInt(out, this.player.iron);
        out.write(16);
        StreamUtils.writeInt(out, this.player.level);
        out.write(16);
        StreamUtils.writeInt(out, this.player.eXP);
        out.write(16);
        StreamUtils.writeLong(out, this.player.shieldEndTime.getTime());
        out.write(16);
        StreamUtils.writeInt(out, this.player.glory);
        out.write(16);
        StreamUtils.writeString(out, this.player.userName);
        out.write(16);
        StreamUtils.writeLong(out, this.player.kingdomID);
        out.write(16);
        StreamUtils.writeInt(out, this.player.kingdomRole.ordinal());
        out.write(16);
        StreamUtils.writeString(out, this.player.referralCode);
        out.write(16);
        StreamUtils.writeLong(out, this.player.facebookID);
        out.write(16);
        StreamUtils.writeString(out, this.player.kingdomName);
        out.write(16);
        out.beginBlock();
        out.write(16);
        StreamUtils.writeString(out, this.player.kingdomFlag.name);
        out.endBlock();
        out.write(16);
        StreamUtils.writeBoolean(out, this.player.isVIP);
        out.write(16);
        StreamUtils.writeLong(out, this.player.creationDate);
        out.write(16);
        StreamUtils.writeLong(out, this.player.vIPEndDate);
        out.write(16);
        StreamUtils.writeBoolean(out, this.player.vIPSubscription);
        out.write(16);
        out.beginBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.player.display.gender.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.player.display.slotMap.size());
        for (AvatarSlot key101 : this.player.display.slotMap.keySet()) {
            StreamUtils.writeInt(out, key101.ordinal());
        }
        for (AvatarSlot key101 : this.player.display.slotMap.keySet()) {
            StreamUtils.writeString(out, this.player.display.slotMap.get(key101));
        }
        out.endBlock();
        out.endBlock();
        out.write(16);
        out.beginBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.guild.tutorialStep.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.guild.lastStep.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.guild.stepSequence);
        out.write(16);
        StreamUtils.writeInt(out, this.guild.version);
        out.write(16);
        StreamUtils.writeBoolean(out, this.guild.upToDate);
        out.write(16);
        StreamUtils.writeString(out, this.guild.language);
        out.write(16);
        StreamUtils.writeLong(out, this.guild.lastSeen.getTime());
        out.write(16);
        StreamUtils.writeLong(out, this.guild.lastUpdate.getTime());
        out.write(16);
        StreamUtils.writeBoolean(out, this.guild.vip);
        out.write(16);
        StreamUtils.writeInt(out, this.guild.flags.size());
        for (String value102 : this.guild.flags) {
            StreamUtils.writeString(out, value102);
        }
        out.write(16);
        StreamUtils.writeInt(out, this.guild.grantedFlags.size());
        for (String value103 : this.guild.grantedFlags) {
            StreamUtils.writeString(out, value103);
        }
        out.write(16);
        StreamUtils.writeInt(out, this.guild.ownedItems.size());
        for (String value104 : this.guild.ownedItems) {
            StreamUtils.writeString(out, value104);
        }
        out.write(16);
        StreamUtils.writeInt(out, this.guild.unlockedItems.size());
        for (String value105 : this.guild.unlockedItems) {
            StreamUtils.writeString(out, value105);
        }
        out.write(16);
        StreamUtils.writeInt(out, this.guild.indexes.size());
        for (String key106 : this.guild.indexes.keySet()) {
            StreamUtils.writeString(out, key106);
        }
        for (String key106 : this.guild.indexes.keySet()) {
            StreamUtils.writeInt(out, this.guild.indexes.get(key106));
        }
        out.write(16);
        StreamUtils.writeInt(out, this.guild.actionTimes.size());
        for (ActionType key107 : this.guild.actionTimes.keySet()) {
            StreamUtils.writeInt(out, key107.ordinal());
        }
        for (ActionType key107 : this.guild.actionTimes.keySet()) {
            StreamUtils.writeLong(out, this.guild.actionTimes.get(key107));
        }
        out.write(16);
        StreamUtils.writeInt(out, this.guild.saleFlags.size());
        for (String key108 : this.guild.saleFlags.keySet()) {
            StreamUtils.writeString(out, key108);
        }
        for (String key108 : this.guild.saleFlags.keySet()) {
            StreamUtils.writeInt(out, this.guild.saleFlags.get(key108));
        }
        out.write(16);
        StreamUtils.writeLong(out, this.guild.saleEndTime);
        out.write(16);
        StreamUtils.writeInt(out, this.guild.blockedUsers.size());
        for (Long key109 : this.guild.blockedUsers.keySet()) {
            StreamUtils.writeLong(out, key109);
        }
        for (Long key109 : this.guild.blockedUsers.keySet()) {
            StreamUtils.writeInt(out, this.guild.blockedUsers.get(key109));
        }
        out.write(16);
        StreamUtils.writeLong(out, this.guild.lastInviteTime);
        out.write(16);
        StreamUtils.writeBoolean(out, this.guild.kingdomChanged);
        out.write(16);
        StreamUtils.writeLong(out, this.guild.kingdomEndTime);
        out.write(16);
        StreamUtils.writeLong(out, this.guild.kingdomLockTime);
        out.write(16);
        StreamUtils.writeBoolean(out, this.guild.kingdomLocked);
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.guild.kingdomInfos.size());
        out.write(16);
        for (KingdomInfo2 e110 : this.guild.kingdomInfos) {
            StreamUtils.writeString(out, e110.id);
        }
        out.write(16);
        for (KingdomInfo2 e111 : this.guild.kingdomInfos) {
            StreamUtils.writeString(out, e111.stageId);
        }
        out.write(16);
        for (KingdomInfo2 e112 : this.guild.kingdomInfos) {
            StreamUtils.writeString(out, e112.name);
        }
        out.write(16);
        for (KingdomInfo2 e113 : this.guild.kingdomInfos) {
            StreamUtils.writeInt(out, e113.type.ordinal());
        }
        out.write(16);
        for (KingdomInfo2 e114 : this.guild.kingdomInfos) {
            StreamUtils.writeInt(out, e114.stars);
        }
        out.write(16);
        for (KingdomInfo2 e115 : this.guild.kingdomInfos) {
            StreamUtils.writeInt(out, e115.goldRemaining);
        }
        out.write(16);
        for (KingdomInfo2 e116 : this.guild.kingdomInfos) {
            StreamUtils.writeInt(out, e116.ironRemaining);
        }
        out.write(16);
        for (KingdomInfo2 e117 : this.guild.kingdomInfos) {
            StreamUtils.writeFloat(out, e117.goldDamage);
        }
        out.write(16);
        for (KingdomInfo2 e118 : this.guild.kingdomInfos) {
            StreamUtils.writeFloat(out, e118.ironDamage);
        }
        out.write(16);
        for (KingdomInfo2 e119 : this.guild.kingdomInfos) {
            StreamUtils.writeInt(out, e119.rewardRemaining);
        }
        out.write(16);
        for (KingdomInfo2 e120 : this.guild.kingdomInfos) {
            StreamUtils.writeFloat(out, e120.damageMultiplier);
        }
        out.write(16);
        for (KingdomInfo2 e121 : this.guild.kingdomInfos) {
            StreamUtils.writeFloat(out, e121.armorMultiplier);
        }
        out.write(16);
        for (KingdomInfo2 e122 : this.guild.kingdomInfos) {
            StreamUtils.writeInt(out, e122.coins);
        }
        out.write(16);
        for (KingdomInfo2 e123 : this.guild.kingdomInfos) {
            StreamUtils.writeInt(out, e123.iron);
        }
        out.write(16);
        for (KingdomInfo2 e124 : this.guild.kingdomInfos) {
            StreamUtils.writeInt(out, e124.diamonds);
        }
        out.endBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.guild.warHorses);
        out.write(16);
        StreamUtils.writeLong(out, this.guild.warHorsesTime);
        out.write(16);
        StreamUtils.writeInt(out, this.guild.warLives);
        out.write(16);
        StreamUtils.writeInt(out, this.guild.warLivesMax);
        out.write(16);
        StreamUtils.writeLong(out, this.guild.warShieldEnd.getTime());
        out.endBlock();
        out.write(16);
        out.beginBlock();
        out.write(16);
        StreamUtils.writeLong(out, this.worldState.seed);
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.worldState.buildings.size());
        out.write(16);
        for (BuildingData e125 : this.worldState.buildings) {
            StreamUtils.writeLong(out, e125.a);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (BuildingData e126 : this.worldState.buildings) {
            StreamUtils.writeFloat(out, e126.b.a);
        }
        out.write(16);
        for (BuildingData e127 : this.worldState.buildings) {
            StreamUtils.writeFloat(out, e127.b.b);
        }
        out.endBlock();
        out.write(16);
        for (BuildingData e128 : this.worldState.buildings) {
            StreamUtils.writeInt(out, e128.c.ordinal());
        }
        out.write(16);
        for (BuildingData e129 : this.worldState.buildings) {
            StreamUtils.writeInt(out, e129.d);
        }
        out.write(16);
        for (BuildingData e130 : this.worldState.buildings) {
            StreamUtils.writeLong(out, e130.e.getTime());
        }
        out.write(16);
        for (BuildingData e131 : this.worldState.buildings) {
            StreamUtils.writeLong(out, e131.f.getTime());
        }
        out.write(16);
        for (BuildingData e132 : this.worldState.buildings) {
            StreamUtils.writeLong(out, e132.g.getTime());
        }
        out.write(16);
        for (BuildingData e133 : this.worldState.buildings) {
            StreamUtils.writeLong(out, e133.h.getTime());
        }
        out.write(16);
        for (BuildingData e134 : this.worldState.buildings) {
            StreamUtils.writeLong(out, e134.i);
        }
        out.write(16);
        for (BuildingData e135 : this.worldState.buildings) {
            StreamUtils.writeLong(out, e135.j.getTime());
        }
        out.write(16);
        for (BuildingData e136 : this.worldState.buildings) {
            StreamUtils.writeInt(out, e136.k);
        }
        out.write(16);
        for (BuildingData e137 : this.worldState.buildings) {
            StreamUtils.writeInt(out, e137.l);
        }
        out.write(16);
        for (BuildingData e138 : this.worldState.buildings) {
            StreamUtils.writeInt(out, e138.m);
        }
        out.endBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.worldState.kingdomBuilders.size());
        for (Long key139 : this.worldState.kingdomBuilders.keySet()) {
            StreamUtils.writeLong(out, key139);
        }
        for (Long key139 : this.worldState.kingdomBuilders.keySet()) {
            out.beginBlock();
            this.worldState.kingdomBuilders.get(key139).writeFields(out);
            out.endBlock();
        }
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.worldState.players.size());
        out.write(16);
        for (PlayerState e140 : this.worldState.players) {
            StreamUtils.writeLong(out, e140.a);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (PlayerState e141 : this.worldState.players) {
            StreamUtils.writeFloat(out, e141.b.a);
        }
        out.write(16);
        for (PlayerState e142 : this.worldState.players) {
            StreamUtils.writeFloat(out, e142.b.b);
        }
        out.endBlock();
        out.write(16);
        for (PlayerState e143 : this.worldState.players) {
            StreamUtils.writeInt(out, e143.c.ordinal());
        }
        out.write(16);
        for (PlayerState e144 : this.worldState.players) {
            StreamUtils.writeInt(out, e144.d);
        }
        out.write(16);
        for (PlayerState e145 : this.worldState.players) {
            StreamUtils.writeLong(out, e145.e);
        }
        out.endBlock();
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.worldState.obstacles.size());
        out.write(16);
        for (ObstacleData e146 : this.worldState.obstacles) {
            StreamUtils.writeLong(out, e146.a);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (ObstacleData e147 : this.worldState.obstacles) {
            StreamUtils.writeFloat(out, e147.b.a);
        }
        out.write(16);
        for (ObstacleData e148 : this.worldState.obstacles) {
            StreamUtils.writeFloat(out, e148.b.b);
        }
        out.endBlock();
        out.write(16);
        for (ObstacleData e149 : this.worldState.obstacles) {
            StreamUtils.writeInt(out, e149.c.ordinal());
        }
        out.write(16);
        for (ObstacleData e150 : this.worldState.obstacles) {
            StreamUtils.writeLong(out, e150.d.getTime());
        }
        out.write(16);
        for (ObstacleData e151 : this.worldState.obstacles) {
            StreamUtils.writeLong(out, e151.e);
        }
        out.endBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.worldState.traps.size());
        for (Long key152 : this.worldState.traps.keySet()) {
            StreamUtils.writeLong(out, key152);
        }
        for (Long key152 : this.worldState.traps.keySet()) {
            out.beginBlock();
            this.worldState.traps.get(key152).writeFields(out);
            out.endBlock();
        }
        out.write(16);
        StreamUtils.writeLong(out, this.worldState.researchEndTime.getTime());
        out.write(16);
        StreamUtils.writeInt(out, this.worldState.faction.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.worldState.playerLevel);
        out.write(16);
        StreamUtils.writeInt(out, this.worldState.unitCounts.size());
        for (UnitType2 key153 : this.worldState.unitCounts.keySet()) {
            StreamUtils.writeInt(out, key153.ordinal());
        }
        for (UnitType2 key153 : this.worldState.unitCounts.keySet()) {
            StreamUtils.writeInt(out, this.worldState.unitCounts.get(key153));
        }
        out.write(16);
        StreamUtils.writeInt(out, this.worldState.visualTheme.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.worldState.buildingCounts.size());
        for (TrapType key154 : this.worldState.buildingCounts.keySet()) {
            StreamUtils.writeInt(out, key154.ordinal());
        }
        for (TrapType key154 : this.worldState.buildingCounts.keySet()) {
            StreamUtils.writeInt(out, this.worldState.buildingCounts.get(key154));
        }
        out.write(16);
        StreamUtils.writeLong(out, this.worldState.lastSyncTime.getTime());
        out.write(16);
        StreamUtils.writeLong(out, this.worldState.lastUpdateTime);
        out.write(16);
        StreamUtils.writeLong(out, this.worldState.lastEventTime.getTime());
        out.endBlock();
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.shopItems.size());
        out.write(16);
        for (ShopItemEntry e155 : this.shopItems) {
            StreamUtils.writeString(out, e155.itemType);
        }
        out.write(16);
        for (ShopItemEntry e156 : this.shopItems) {
            StreamUtils.writeInt(out, e156.price);
        }
        out.write(16);
        for (ShopItemEntry e157 : this.shopItems) {
            StreamUtils.writeInt(out, e157.originalPrice);
        }
        out.write(16);
        for (ShopItemEntry e158 : this.shopItems) {
            StreamUtils.writeInt(out, e158.salePercent);
        }
        out.write(16);
        for (ShopItemEntry e159 : this.shopItems) {
            StreamUtils.writeBoolean(out, e159.isNew);
        }
        out.endBlock();
        out.write(16);
        StreamUtils.writeBoolean(out, this.animate);
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.time);
        StreamUtils.writeInt(out, 42);
        this.player.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        this.guild.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        this.worldState.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.shopItems.size());
        for (ShopItemEntry element160 : this.shopItems) {
            element160.writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.animate);
    }

    @Override
    public String toString() {
        return "MailMessage [time=" + this.time + ", player=" + this.player + ", guild=" + this.guild + ", worldState=" + this.worldState + ", shopItems=" + this.shopItems + ", animate=" + this.animate + "]";
    }
}
