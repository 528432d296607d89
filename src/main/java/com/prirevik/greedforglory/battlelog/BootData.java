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

public class BootData extends GruntMessage {
    public Long userId = Long.valueOf(0L);
    public String accountName = "";
    public Long serverTime = Long.valueOf(0L);
    public Long serverSkew = Long.valueOf(0L);
    public Long lastSyncTime = Long.valueOf(0L);
    public Boolean offline = Boolean.FALSE;
    public Boolean returningPlayer = Boolean.FALSE;
    public PlayerProto player = new PlayerProto();
    public ConfigProto guild = new ConfigProto();
    public ChatMessage3 world = new ChatMessage3();
    public List<ShopItemEntry> shopItems = new ArrayList<ShopItemEntry>();
    public ABTestGroups settings = new ABTestGroups();
    public String actionQueueConfig = "";

    public BootData() {
        super("BootData1");
    }

    public BootData(MarkableInputStream in) throws IOException {
        super("BootData1", in);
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
                this.userId = StreamUtils.readLong(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.accountName = StreamUtils.readString(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.serverTime = StreamUtils.readLong(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.serverSkew = StreamUtils.readLong(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.lastSyncTime = StreamUtils.readLong(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.offline = StreamUtils.readBoolean(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.returningPlayer = StreamUtils.readBoolean(in);
                break;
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
                this.world = new ChatMessage3();
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.world.seed = StreamUtils.readLong(in);
                        break;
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
                        this.world.buildings = new ArrayList<BuildingData>(count45);
                        for (int i = 0; i < count45; i++) {
                            this.world.buildings.add(new BuildingData());
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (BuildingData e46 : this.world.buildings) {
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
                                for (BuildingData e47 : this.world.buildings) {
                                    e47.b = new GridPosition();
                                }
                                if (in.available() != 0) {
                                    switch (this.readFieldAction(16, in)) {
                                    case READ:
                                        for (BuildingData e48 : this.world.buildings) {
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
                                        for (BuildingData e49 : this.world.buildings) {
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
                                for (BuildingData e50 : this.world.buildings) {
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
                                for (BuildingData e51 : this.world.buildings) {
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
                                for (BuildingData e52 : this.world.buildings) {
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
                                for (BuildingData e53 : this.world.buildings) {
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
                                for (BuildingData e54 : this.world.buildings) {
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
                                for (BuildingData e55 : this.world.buildings) {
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
                                for (BuildingData e56 : this.world.buildings) {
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
                                for (BuildingData e57 : this.world.buildings) {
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
                                for (BuildingData e58 : this.world.buildings) {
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
                                for (BuildingData e59 : this.world.buildings) {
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
                                for (BuildingData e60 : this.world.buildings) {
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
                        this.world.kingdomBuilders = new HashMap<Long,KingdomBuilder>();
                        for (int i = counts61.get(element64++); i > 0; i--) {
                            KingdomBuilder value = new KingdomBuilder();
                            in.beginBlock();
                            value.readFields(in);
                            in.endBlock();
                            this.world.kingdomBuilders.put(keys62.get(index63++), value);
                        }
                        break;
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
                        this.world.players = new ArrayList<PlayerState>(count65);
                        for (int i = 0; i < count65; i++) {
                            this.world.players.add(new PlayerState());
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (PlayerState e66 : this.world.players) {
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
                                for (PlayerState e67 : this.world.players) {
                                    e67.b = new GridPosition();
                                }
                                if (in.available() != 0) {
                                    switch (this.readFieldAction(16, in)) {
                                    case READ:
                                        for (PlayerState e68 : this.world.players) {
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
                                        for (PlayerState e69 : this.world.players) {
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
                                for (PlayerState e70 : this.world.players) {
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
                                for (PlayerState e71 : this.world.players) {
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
                                for (PlayerState e72 : this.world.players) {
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
                        this.world.obstacles = new ArrayList<ObstacleData>(count73);
                        for (int i = 0; i < count73; i++) {
                            this.world.obstacles.add(new ObstacleData());
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (ObstacleData e74 : this.world.obstacles) {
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
                                for (ObstacleData e75 : this.world.obstacles) {
                                    e75.b = new GridPosition();
                                }
                                if (in.available() != 0) {
                                    switch (this.readFieldAction(16, in)) {
                                    case READ:
                                        for (ObstacleData e76 : this.world.obstacles) {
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
                                        for (ObstacleData e77 : this.world.obstacles) {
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
                                for (ObstacleData e78 : this.world.obstacles) {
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
                                for (ObstacleData e79 : this.world.obstacles) {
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
                                for (ObstacleData e80 : this.world.obstacles) {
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
                        this.world.traps = new HashMap<Long,TrapData>();
                        for (int i = counts81.get(element84++); i > 0; i--) {
                            TrapData value = new TrapData();
                            in.beginBlock();
                            value.readFields(in);
                            in.endBlock();
                            this.world.traps.put(keys82.get(index83++), value);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.world.researchEndTime = new Date(StreamUtils.readLong(in));
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.world.faction = readEnum(UnitType2.values(), StreamUtils.readInt(in), UnitType2.DEFAULT);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.world.playerLevel = StreamUtils.readInt(in);
                        break;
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
                        this.world.unitCounts = new EnumMap<UnitType2,Integer>(UnitType2.class);
                        for (int i = counts85.get(element88++); i > 0; i--) {
                            this.world.unitCounts.put(keys86.get(index87++), StreamUtils.readInt(in));
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.world.visualTheme = readEnum(ObstacleVariant.values(), StreamUtils.readInt(in), ObstacleVariant.DEFAULT);
                        break;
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
                        this.world.buildingCounts = new EnumMap<TrapType,Integer>(TrapType.class);
                        for (int i = counts89.get(element92++); i > 0; i--) {
                            this.world.buildingCounts.put(keys90.get(index91++), StreamUtils.readInt(in));
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.world.lastSyncTime = new Date(StreamUtils.readLong(in));
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.world.lastUpdateTime = StreamUtils.readLong(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.world.lastEventTime = new Date(StreamUtils.readLong(in));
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
                in.beginBlock();
                this.settings = new ABTestGroups();
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        List<Integer> counts99 = new ArrayList<Integer>();
                        counts99.add(readCount(in));
                        int element100 = 0;
                        this.settings.enabledApps = new ArrayList<String>();
                        for (int i = counts99.get(element100++); i > 0; i--) {
                            this.settings.enabledApps.add(StreamUtils.readString(in));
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
                this.actionQueueConfig = StreamUtils.readString(in);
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
        this.userId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.accountName = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.serverTime = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.serverSkew = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.lastSyncTime = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.offline = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.returningPlayer = StreamUtils.readBoolean(in);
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
        this.world = new ChatMessage3();
        this.world.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count101 = readCount(in);
        this.shopItems = new ArrayList<ShopItemEntry>(count101);
        for (int i = 0; i < count101; i++) {
            ShopItemEntry element102 = new ShopItemEntry();
            element102.readFields(in, false);
            this.shopItems.add(element102);
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.settings = new ABTestGroups();
        this.settings.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.actionQueueConfig = StreamUtils.readString(in);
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
        StreamUtils.writeLong(out, this.userId);
        out.write(16);
        StreamUtils.writeString(out, this.accountName);
        out.write(16);
        StreamUtils.writeLong(out, this.serverTime);
        out.write(16);
        StreamUtils.writeLong(out, this.serverSkew);
        out.write(16);
        StreamUtils.writeLong(out, this.lastSyncTime);
        out.write(16);
        StreamUtils.writeBoolean(out, this.offline);
        out.write(16);
        StreamUtils.writeBoolean(out, this.returningPlayer);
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
        for (AvatarSlot key103 : this.player.display.slotMap.keySet()) {
            StreamUtils.writeInt(out, key103.ordinal());
        }
        for (AvatarSlot key103 : this.player.display.slotMap.keySet()) {
            StreamUtils.writeString(out, this.player.display.slotMap.get(key103));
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
        for (String value104 : this.guild.flags) {
            StreamUtils.writeString(out, value104);
        }
        out.write(16);
        StreamUtils.writeInt(out, this.guild.grantedFlags.size());
        for (String value105 : this.guild.grantedFlags) {
            StreamUtils.writeString(out, value105);
        }
        out.write(16);
        StreamUtils.writeInt(out, this.guild.ownedItems.size());
        for (String value106 : this.guild.ownedItems) {
            StreamUtils.writeString(out, value106);
        }
        out.write(16);
        StreamUtils.writeInt(out, this.guild.unlockedItems.size());
        for (String value107 : this.guild.unlockedItems) {
            StreamUtils.writeString(out, value107);
        }
        out.write(16);
        StreamUtils.writeInt(out, this.guild.indexes.size());
        for (String key108 : this.guild.indexes.keySet()) {
            StreamUtils.writeString(out, key108);
        }
        for (String key108 : this.guild.indexes.keySet()) {
            StreamUtils.writeInt(out, this.guild.indexes.get(key108));
        }
        out.write(16);
        StreamUtils.writeInt(out, this.guild.actionTimes.size());
        for (ActionType key109 : this.guild.actionTimes.keySet()) {
            StreamUtils.writeInt(out, key109.ordinal());
        }
        for (ActionType key109 : this.guild.actionTimes.keySet()) {
            StreamUtils.writeLong(out, this.guild.actionTimes.get(key109));
        }
        out.write(16);
        StreamUtils.writeInt(out, this.guild.saleFlags.size());
        for (String key110 : this.guild.saleFlags.keySet()) {
            StreamUtils.writeString(out, key110);
        }
        for (String key110 : this.guild.saleFlags.keySet()) {
            StreamUtils.writeInt(out, this.guild.saleFlags.get(key110));
        }
        out.write(16);
        StreamUtils.writeLong(out, this.guild.saleEndTime);
        out.write(16);
        StreamUtils.writeInt(out, this.guild.blockedUsers.size());
        for (Long key111 : this.guild.blockedUsers.keySet()) {
            StreamUtils.writeLong(out, key111);
        }
        for (Long key111 : this.guild.blockedUsers.keySet()) {
            StreamUtils.writeInt(out, this.guild.blockedUsers.get(key111));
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
        for (KingdomInfo2 e112 : this.guild.kingdomInfos) {
            StreamUtils.writeString(out, e112.id);
        }
        out.write(16);
        for (KingdomInfo2 e113 : this.guild.kingdomInfos) {
            StreamUtils.writeString(out, e113.stageId);
        }
        out.write(16);
        for (KingdomInfo2 e114 : this.guild.kingdomInfos) {
            StreamUtils.writeString(out, e114.name);
        }
        out.write(16);
        for (KingdomInfo2 e115 : this.guild.kingdomInfos) {
            StreamUtils.writeInt(out, e115.type.ordinal());
        }
        out.write(16);
        for (KingdomInfo2 e116 : this.guild.kingdomInfos) {
            StreamUtils.writeInt(out, e116.stars);
        }
        out.write(16);
        for (KingdomInfo2 e117 : this.guild.kingdomInfos) {
            StreamUtils.writeInt(out, e117.goldRemaining);
        }
        out.write(16);
        for (KingdomInfo2 e118 : this.guild.kingdomInfos) {
            StreamUtils.writeInt(out, e118.ironRemaining);
        }
        out.write(16);
        for (KingdomInfo2 e119 : this.guild.kingdomInfos) {
            StreamUtils.writeFloat(out, e119.goldDamage);
        }
        out.write(16);
        for (KingdomInfo2 e120 : this.guild.kingdomInfos) {
            StreamUtils.writeFloat(out, e120.ironDamage);
        }
        out.write(16);
        for (KingdomInfo2 e121 : this.guild.kingdomInfos) {
            StreamUtils.writeInt(out, e121.rewardRemaining);
        }
        out.write(16);
        for (KingdomInfo2 e122 : this.guild.kingdomInfos) {
            StreamUtils.writeFloat(out, e122.damageMultiplier);
        }
        out.write(16);
        for (KingdomInfo2 e123 : this.guild.kingdomInfos) {
            StreamUtils.writeFloat(out, e123.armorMultiplier);
        }
        out.write(16);
        for (KingdomInfo2 e124 : this.guild.kingdomInfos) {
            StreamUtils.writeInt(out, e124.coins);
        }
        out.write(16);
        for (KingdomInfo2 e125 : this.guild.kingdomInfos) {
            StreamUtils.writeInt(out, e125.iron);
        }
        out.write(16);
        for (KingdomInfo2 e126 : this.guild.kingdomInfos) {
            StreamUtils.writeInt(out, e126.diamonds);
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
        StreamUtils.writeLong(out, this.world.seed);
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.world.buildings.size());
        out.write(16);
        for (BuildingData e127 : this.world.buildings) {
            StreamUtils.writeLong(out, e127.a);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (BuildingData e128 : this.world.buildings) {
            StreamUtils.writeFloat(out, e128.b.a);
        }
        out.write(16);
        for (BuildingData e129 : this.world.buildings) {
            StreamUtils.writeFloat(out, e129.b.b);
        }
        out.endBlock();
        out.write(16);
        for (BuildingData e130 : this.world.buildings) {
            StreamUtils.writeInt(out, e130.c.ordinal());
        }
        out.write(16);
        for (BuildingData e131 : this.world.buildings) {
            StreamUtils.writeInt(out, e131.d);
        }
        out.write(16);
        for (BuildingData e132 : this.world.buildings) {
            StreamUtils.writeLong(out, e132.e.getTime());
        }
        out.write(16);
        for (BuildingData e133 : this.world.buildings) {
            StreamUtils.writeLong(out, e133.f.getTime());
        }
        out.write(16);
        for (BuildingData e134 : this.world.buildings) {
            StreamUtils.writeLong(out, e134.g.getTime());
        }
        out.write(16);
        for (BuildingData e135 : this.world.buildings) {
            StreamUtils.writeLong(out, e135.h.getTime());
        }
        out.write(16);
        for (BuildingData e136 : this.world.buildings) {
            StreamUtils.writeLong(out, e136.i);
        }
        out.write(16);
        for (BuildingData e137 : this.world.buildings) {
            StreamUtils.writeLong(out, e137.j.getTime());
        }
        out.write(16);
        for (BuildingData e138 : this.world.buildings) {
            StreamUtils.writeInt(out, e138.k);
        }
        out.write(16);
        for (BuildingData e139 : this.world.buildings) {
            StreamUtils.writeInt(out, e139.l);
        }
        out.write(16);
        for (BuildingData e140 : this.world.buildings) {
            StreamUtils.writeInt(out, e140.m);
        }
        out.endBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.world.kingdomBuilders.size());
        for (Long key141 : this.world.kingdomBuilders.keySet()) {
            StreamUtils.writeLong(out, key141);
        }
        for (Long key141 : this.world.kingdomBuilders.keySet()) {
            out.beginBlock();
            this.world.kingdomBuilders.get(key141).writeFields(out);
            out.endBlock();
        }
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.world.players.size());
        out.write(16);
        for (PlayerState e142 : this.world.players) {
            StreamUtils.writeLong(out, e142.a);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (PlayerState e143 : this.world.players) {
            StreamUtils.writeFloat(out, e143.b.a);
        }
        out.write(16);
        for (PlayerState e144 : this.world.players) {
            StreamUtils.writeFloat(out, e144.b.b);
        }
        out.endBlock();
        out.write(16);
        for (PlayerState e145 : this.world.players) {
            StreamUtils.writeInt(out, e145.c.ordinal());
        }
        out.write(16);
        for (PlayerState e146 : this.world.players) {
            StreamUtils.writeInt(out, e146.d);
        }
        out.write(16);
        for (PlayerState e147 : this.world.players) {
            StreamUtils.writeLong(out, e147.e);
        }
        out.endBlock();
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.world.obstacles.size());
        out.write(16);
        for (ObstacleData e148 : this.world.obstacles) {
            StreamUtils.writeLong(out, e148.a);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (ObstacleData e149 : this.world.obstacles) {
            StreamUtils.writeFloat(out, e149.b.a);
        }
        out.write(16);
        for (ObstacleData e150 : this.world.obstacles) {
            StreamUtils.writeFloat(out, e150.b.b);
        }
        out.endBlock();
        out.write(16);
        for (ObstacleData e151 : this.world.obstacles) {
            StreamUtils.writeInt(out, e151.c.ordinal());
        }
        out.write(16);
        for (ObstacleData e152 : this.world.obstacles) {
            StreamUtils.writeLong(out, e152.d.getTime());
        }
        out.write(16);
        for (ObstacleData e153 : this.world.obstacles) {
            StreamUtils.writeLong(out, e153.e);
        }
        out.endBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.world.traps.size());
        for (Long key154 : this.world.traps.keySet()) {
            StreamUtils.writeLong(out, key154);
        }
        for (Long key154 : this.world.traps.keySet()) {
            out.beginBlock();
            this.world.traps.get(key154).writeFields(out);
            out.endBlock();
        }
        out.write(16);
        StreamUtils.writeLong(out, this.world.researchEndTime.getTime());
        out.write(16);
        StreamUtils.writeInt(out, this.world.faction.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.world.playerLevel);
        out.write(16);
        StreamUtils.writeInt(out, this.world.unitCounts.size());
        for (UnitType2 key155 : this.world.unitCounts.keySet()) {
            StreamUtils.writeInt(out, key155.ordinal());
        }
        for (UnitType2 key155 : this.world.unitCounts.keySet()) {
            StreamUtils.writeInt(out, this.world.unitCounts.get(key155));
        }
        out.write(16);
        StreamUtils.writeInt(out, this.world.visualTheme.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.world.buildingCounts.size());
        for (TrapType key156 : this.world.buildingCounts.keySet()) {
            StreamUtils.writeInt(out, key156.ordinal());
        }
        for (TrapType key156 : this.world.buildingCounts.keySet()) {
            StreamUtils.writeInt(out, this.world.buildingCounts.get(key156));
        }
        out.write(16);
        StreamUtils.writeLong(out, this.world.lastSyncTime.getTime());
        out.write(16);
        StreamUtils.writeLong(out, this.world.lastUpdateTime);
        out.write(16);
        StreamUtils.writeLong(out, this.world.lastEventTime.getTime());
        out.endBlock();
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.shopItems.size());
        out.write(16);
        for (ShopItemEntry e157 : this.shopItems) {
            StreamUtils.writeString(out, e157.itemType);
        }
        out.write(16);
        for (ShopItemEntry e158 : this.shopItems) {
            StreamUtils.writeInt(out, e158.price);
        }
        out.write(16);
        for (ShopItemEntry e159 : this.shopItems) {
            StreamUtils.writeInt(out, e159.originalPrice);
        }
        out.write(16);
        for (ShopItemEntry e160 : this.shopItems) {
            StreamUtils.writeInt(out, e160.salePercent);
        }
        out.write(16);
        for (ShopItemEntry e161 : this.shopItems) {
            StreamUtils.writeBoolean(out, e161.isNew);
        }
        out.endBlock();
        out.write(16);
        out.beginBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.settings.enabledApps.size());
        for (String value162 : this.settings.enabledApps) {
            StreamUtils.writeString(out, value162);
        }
        out.endBlock();
        out.write(16);
        StreamUtils.writeString(out, this.actionQueueConfig);
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.userId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.accountName);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.serverTime);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.serverSkew);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.lastSyncTime);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.offline);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.returningPlayer);
        StreamUtils.writeInt(out, 42);
        this.player.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        this.guild.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        this.world.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.shopItems.size());
        for (ShopItemEntry element163 : this.shopItems) {
            element163.writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        this.settings.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.actionQueueConfig);
    }

    @Override
    public String toString() {
        return "BootData [userId=" + this.userId + ", accountName=" + this.accountName + ", serverTime=" + this.serverTime + ", serverSkew=" + this.serverSkew + ", lastSyncTime=" + this.lastSyncTime + ", offline=" + this.offline + ", returningPlayer=" + this.returningPlayer + ", player=" + this.player + ", guild=" + this.guild + ", world=" + this.world + ", shopItems=" + this.shopItems + ", settings=" + this.settings + ", actionQueueConfig=" + this.actionQueueConfig + "]";
    }
}
