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
                        this.guild.step = readEnum(TutorialStep.values(), StreamUtils.readInt(in), TutorialStep.START);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.guild.currentStep = readEnum(TutorialStep.values(), StreamUtils.readInt(in), TutorialStep.START);
                        break;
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
                                    e30.type = readEnum(UnitType2.values(), StreamUtils.readInt(in), UnitType2.DEFAULT);
                                }
                                break;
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
                                    e31.level = StreamUtils.readInt(in);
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
                        int count32 = readCount(in);
                        this.world.buildings = new ArrayList<BuildingData>(count32);
                        for (int i = 0; i < count32; i++) {
                            this.world.buildings.add(new BuildingData());
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (BuildingData e33 : this.world.buildings) {
                                    e33.a = StreamUtils.readLong(in);
                                }
                                break;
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
                                for (BuildingData e34 : this.world.buildings) {
                                    e34.b = new GridPosition();
                                }
                                if (in.available() != 0) {
                                    switch (this.readFieldAction(16, in)) {
                                    case READ:
                                        for (BuildingData e35 : this.world.buildings) {
                                            e35.b.a = StreamUtils.readFloat(in);
                                        }
                                        break;
                                    case RETURN:
                                        return;
                                    default:
                                        break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (this.readFieldAction(16, in)) {
                                    case READ:
                                        for (BuildingData e36 : this.world.buildings) {
                                            e36.b.b = StreamUtils.readFloat(in);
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
                                for (BuildingData e37 : this.world.buildings) {
                                    e37.c = readEnum(BuildingType.values(), StreamUtils.readInt(in), BuildingType.DEFAULT);
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (BuildingData e38 : this.world.buildings) {
                                    e38.d = StreamUtils.readInt(in);
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (BuildingData e39 : this.world.buildings) {
                                    e39.e = new Date(StreamUtils.readLong(in));
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (BuildingData e40 : this.world.buildings) {
                                    e40.f = new Date(StreamUtils.readLong(in));
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (BuildingData e41 : this.world.buildings) {
                                    e41.g = new Date(StreamUtils.readLong(in));
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (BuildingData e42 : this.world.buildings) {
                                    e42.h = new Date(StreamUtils.readLong(in));
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (BuildingData e43 : this.world.buildings) {
                                    e43.i = StreamUtils.readLong(in);
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (BuildingData e44 : this.world.buildings) {
                                    e44.j = new Date(StreamUtils.readLong(in));
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (BuildingData e45 : this.world.buildings) {
                                    e45.k = StreamUtils.readInt(in);
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (BuildingData e46 : this.world.buildings) {
                                    e46.l = StreamUtils.readInt(in);
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (BuildingData e47 : this.world.buildings) {
                                    e47.m = StreamUtils.readInt(in);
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
                        List<Integer> counts48 = new ArrayList<Integer>();
                        counts48.add(readCount(in));
                        List<Long> keys49 = new ArrayList<Long>();
                        for (int count : counts48) {
                            for (int i = 0; i < count; i++) {
                                keys49.add(StreamUtils.readLong(in));
                            }
                        }
                        int index50 = 0;
                        int element51 = 0;
                        this.world.kingdomBuilders = new HashMap<Long,KingdomBuilder>();
                        for (int i = counts48.get(element51++); i > 0; i--) {
                            KingdomBuilder value = new KingdomBuilder();
                            in.beginBlock();
                            value.readFields(in);
                            in.endBlock();
                            this.world.kingdomBuilders.put(keys49.get(index50++), value);
                        }
                        break;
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
                        int count52 = readCount(in);
                        this.world.players = new ArrayList<PlayerState>(count52);
                        for (int i = 0; i < count52; i++) {
                            this.world.players.add(new PlayerState());
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (PlayerState e53 : this.world.players) {
                                    e53.a = StreamUtils.readLong(in);
                                }
                                break;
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
                                for (PlayerState e54 : this.world.players) {
                                    e54.b = new GridPosition();
                                }
                                if (in.available() != 0) {
                                    switch (this.readFieldAction(16, in)) {
                                    case READ:
                                        for (PlayerState e55 : this.world.players) {
                                            e55.b.a = StreamUtils.readFloat(in);
                                        }
                                        break;
                                    case RETURN:
                                        return;
                                    default:
                                        break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (this.readFieldAction(16, in)) {
                                    case READ:
                                        for (PlayerState e56 : this.world.players) {
                                            e56.b.b = StreamUtils.readFloat(in);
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
                                for (PlayerState e57 : this.world.players) {
                                    e57.c = readEnum(UnitType2.values(), StreamUtils.readInt(in), UnitType2.DEFAULT);
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (PlayerState e58 : this.world.players) {
                                    e58.d = StreamUtils.readInt(in);
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (PlayerState e59 : this.world.players) {
                                    e59.e = new Date(StreamUtils.readLong(in));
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
                        int count60 = readCount(in);
                        this.world.obstacles = new ArrayList<ObstacleData>(count60);
                        for (int i = 0; i < count60; i++) {
                            this.world.obstacles.add(new ObstacleData());
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (ObstacleData e61 : this.world.obstacles) {
                                    e61.a = StreamUtils.readLong(in);
                                }
                                break;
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
                                for (ObstacleData e62 : this.world.obstacles) {
                                    e62.b = new GridPosition();
                                }
                                if (in.available() != 0) {
                                    switch (this.readFieldAction(16, in)) {
                                    case READ:
                                        for (ObstacleData e63 : this.world.obstacles) {
                                            e63.b.a = StreamUtils.readFloat(in);
                                        }
                                        break;
                                    case RETURN:
                                        return;
                                    default:
                                        break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (this.readFieldAction(16, in)) {
                                    case READ:
                                        for (ObstacleData e64 : this.world.obstacles) {
                                            e64.b.b = StreamUtils.readFloat(in);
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
                                for (ObstacleData e65 : this.world.obstacles) {
                                    e65.c = readEnum(ObstacleType.values(), StreamUtils.readInt(in), ObstacleType.BUSH);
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
                        List<Integer> counts66 = new ArrayList<Integer>();
                        counts66.add(readCount(in));
                        List<Long> keys67 = new ArrayList<Long>();
                        for (int count : counts66) {
                            for (int i = 0; i < count; i++) {
                                keys67.add(StreamUtils.readLong(in));
                            }
                        }
                        int index68 = 0;
                        int element69 = 0;
                        this.world.traps = new HashMap<Long,TrapData>();
                        for (int i = counts66.get(element69++); i > 0; i--) {
                            TrapData value = new TrapData();
                            in.beginBlock();
                            value.readFields(in);
                            in.endBlock();
                            this.world.traps.put(keys67.get(index68++), value);
                        }
                        break;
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
                        List<Integer> counts70 = new ArrayList<Integer>();
                        counts70.add(readCount(in));
                        List<UnitType2> keys71 = new ArrayList<UnitType2>();
                        for (int count : counts70) {
                            for (int i = 0; i < count; i++) {
                                keys71.add(readEnum(UnitType2.values(), StreamUtils.readInt(in), UnitType2.DEFAULT));
                            }
                        }
                        int index72 = 0;
                        int element73 = 0;
                        this.world.unitCounts = new EnumMap<UnitType2,Integer>(UnitType2.class);
                        for (int i = counts70.get(element73++); i > 0; i--) {
                            this.world.unitCounts.put(keys71.get(index72++), StreamUtils.readInt(in));
                        }
                        break;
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
                        List<Integer> counts74 = new ArrayList<Integer>();
                        counts74.add(readCount(in));
                        List<TrapType> keys75 = new ArrayList<TrapType>();
                        for (int count : counts74) {
                            for (int i = 0; i < count; i++) {
                                keys75.add(readEnum(TrapType.values(), StreamUtils.readInt(in), TrapType.DEFAULT));
                            }
                        }
                        int index76 = 0;
                        int element77 = 0;
                        this.world.buildingCounts = new EnumMap<TrapType,Integer>(TrapType.class);
                        for (int i = counts74.get(element77++); i > 0; i--) {
                            this.world.buildingCounts.put(keys75.get(index76++), StreamUtils.readInt(in));
                        }
                        break;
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
                int count78 = readCount(in);
                this.shopItems = new ArrayList<ShopItemEntry>(count78);
                for (int i = 0; i < count78; i++) {
                    this.shopItems.add(new ShopItemEntry());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (ShopItemEntry e79 : this.shopItems) {
                            e79.itemType = StreamUtils.readString(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (ShopItemEntry e80 : this.shopItems) {
                            e80.price = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (ShopItemEntry e81 : this.shopItems) {
                            e81.originalPrice = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (ShopItemEntry e82 : this.shopItems) {
                            e82.salePercent = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (ShopItemEntry e83 : this.shopItems) {
                            e83.isNew = StreamUtils.readBoolean(in);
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
                        List<Integer> counts84 = new ArrayList<Integer>();
                        counts84.add(readCount(in));
                        int element85 = 0;
                        this.settings.enabledApps = new ArrayList<String>();
                        for (int i = counts84.get(element85++); i > 0; i--) {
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
        this.player.readFields(in, false);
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
        int count86 = readCount(in);
        this.shopItems = new ArrayList<ShopItemEntry>(count86);
        for (int i = 0; i < count86; i++) {
            ShopItemEntry element87 = new ShopItemEntry();
            element87.readFields(in, false);
            this.shopItems.add(element87);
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
        for (AvatarSlot key88 : this.player.display.slotMap.keySet()) {
            StreamUtils.writeInt(out, key88.ordinal());
        }
        for (AvatarSlot key88 : this.player.display.slotMap.keySet()) {
            StreamUtils.writeString(out, this.player.display.slotMap.get(key88));
        }
        out.endBlock();
        out.endBlock();
        out.write(16);
        out.beginBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.guild.tutorialStep.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.guild.step.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.guild.currentStep.ordinal());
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
        for (String value89 : this.guild.flags) {
            StreamUtils.writeString(out, value89);
        }
        out.write(16);
        StreamUtils.writeInt(out, this.guild.grantedFlags.size());
        for (String value90 : this.guild.grantedFlags) {
            StreamUtils.writeString(out, value90);
        }
        out.write(16);
        StreamUtils.writeInt(out, this.guild.ownedItems.size());
        for (String value91 : this.guild.ownedItems) {
            StreamUtils.writeString(out, value91);
        }
        out.write(16);
        StreamUtils.writeInt(out, this.guild.unlockedItems.size());
        for (String value92 : this.guild.unlockedItems) {
            StreamUtils.writeString(out, value92);
        }
        out.write(16);
        StreamUtils.writeInt(out, this.guild.indexes.size());
        for (String key93 : this.guild.indexes.keySet()) {
            StreamUtils.writeString(out, key93);
        }
        for (String key93 : this.guild.indexes.keySet()) {
            StreamUtils.writeInt(out, this.guild.indexes.get(key93));
        }
        out.write(16);
        StreamUtils.writeInt(out, this.guild.actionTimes.size());
        for (ActionType key94 : this.guild.actionTimes.keySet()) {
            StreamUtils.writeInt(out, key94.ordinal());
        }
        for (ActionType key94 : this.guild.actionTimes.keySet()) {
            StreamUtils.writeLong(out, this.guild.actionTimes.get(key94));
        }
        out.write(16);
        StreamUtils.writeInt(out, this.guild.saleFlags.size());
        for (String key95 : this.guild.saleFlags.keySet()) {
            StreamUtils.writeString(out, key95);
        }
        for (String key95 : this.guild.saleFlags.keySet()) {
            StreamUtils.writeInt(out, this.guild.saleFlags.get(key95));
        }
        out.write(16);
        StreamUtils.writeLong(out, this.guild.saleEndTime);
        out.write(16);
        StreamUtils.writeInt(out, this.guild.blockedUsers.size());
        for (Long key96 : this.guild.blockedUsers.keySet()) {
            StreamUtils.writeLong(out, key96);
        }
        for (Long key96 : this.guild.blockedUsers.keySet()) {
            StreamUtils.writeInt(out, this.guild.blockedUsers.get(key96));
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
        for (KingdomInfo2 e97 : this.guild.kingdomInfos) {
            StreamUtils.writeInt(out, e97.type.ordinal());
        }
        out.write(16);
        for (KingdomInfo2 e98 : this.guild.kingdomInfos) {
            StreamUtils.writeInt(out, e98.level);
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
        for (BuildingData e99 : this.world.buildings) {
            StreamUtils.writeLong(out, e99.a);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (BuildingData e100 : this.world.buildings) {
            StreamUtils.writeFloat(out, e100.b.a);
        }
        out.write(16);
        for (BuildingData e101 : this.world.buildings) {
            StreamUtils.writeFloat(out, e101.b.b);
        }
        out.endBlock();
        out.write(16);
        for (BuildingData e102 : this.world.buildings) {
            StreamUtils.writeInt(out, e102.c.ordinal());
        }
        out.write(16);
        for (BuildingData e103 : this.world.buildings) {
            StreamUtils.writeInt(out, e103.d);
        }
        out.write(16);
        for (BuildingData e104 : this.world.buildings) {
            StreamUtils.writeLong(out, e104.e.getTime());
        }
        out.write(16);
        for (BuildingData e105 : this.world.buildings) {
            StreamUtils.writeLong(out, e105.f.getTime());
        }
        out.write(16);
        for (BuildingData e106 : this.world.buildings) {
            StreamUtils.writeLong(out, e106.g.getTime());
        }
        out.write(16);
        for (BuildingData e107 : this.world.buildings) {
            StreamUtils.writeLong(out, e107.h.getTime());
        }
        out.write(16);
        for (BuildingData e108 : this.world.buildings) {
            StreamUtils.writeLong(out, e108.i);
        }
        out.write(16);
        for (BuildingData e109 : this.world.buildings) {
            StreamUtils.writeLong(out, e109.j.getTime());
        }
        out.write(16);
        for (BuildingData e110 : this.world.buildings) {
            StreamUtils.writeInt(out, e110.k);
        }
        out.write(16);
        for (BuildingData e111 : this.world.buildings) {
            StreamUtils.writeInt(out, e111.l);
        }
        out.write(16);
        for (BuildingData e112 : this.world.buildings) {
            StreamUtils.writeInt(out, e112.m);
        }
        out.endBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.world.kingdomBuilders.size());
        for (Long key113 : this.world.kingdomBuilders.keySet()) {
            StreamUtils.writeLong(out, key113);
        }
        for (Long key113 : this.world.kingdomBuilders.keySet()) {
            out.beginBlock();
            this.world.kingdomBuilders.get(key113).writeFields(out);
            out.endBlock();
        }
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.world.players.size());
        out.write(16);
        for (PlayerState e114 : this.world.players) {
            StreamUtils.writeLong(out, e114.a);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (PlayerState e115 : this.world.players) {
            StreamUtils.writeFloat(out, e115.b.a);
        }
        out.write(16);
        for (PlayerState e116 : this.world.players) {
            StreamUtils.writeFloat(out, e116.b.b);
        }
        out.endBlock();
        out.write(16);
        for (PlayerState e117 : this.world.players) {
            StreamUtils.writeInt(out, e117.c.ordinal());
        }
        out.write(16);
        for (PlayerState e118 : this.world.players) {
            StreamUtils.writeInt(out, e118.d);
        }
        out.write(16);
        for (PlayerState e119 : this.world.players) {
            StreamUtils.writeLong(out, e119.e.getTime());
        }
        out.endBlock();
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.world.obstacles.size());
        out.write(16);
        for (ObstacleData e120 : this.world.obstacles) {
            StreamUtils.writeLong(out, e120.a);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (ObstacleData e121 : this.world.obstacles) {
            StreamUtils.writeFloat(out, e121.b.a);
        }
        out.write(16);
        for (ObstacleData e122 : this.world.obstacles) {
            StreamUtils.writeFloat(out, e122.b.b);
        }
        out.endBlock();
        out.write(16);
        for (ObstacleData e123 : this.world.obstacles) {
            StreamUtils.writeInt(out, e123.c.ordinal());
        }
        out.endBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.world.traps.size());
        for (Long key124 : this.world.traps.keySet()) {
            StreamUtils.writeLong(out, key124);
        }
        for (Long key124 : this.world.traps.keySet()) {
            out.beginBlock();
            this.world.traps.get(key124).writeFields(out);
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
        for (UnitType2 key125 : this.world.unitCounts.keySet()) {
            StreamUtils.writeInt(out, key125.ordinal());
        }
        for (UnitType2 key125 : this.world.unitCounts.keySet()) {
            StreamUtils.writeInt(out, this.world.unitCounts.get(key125));
        }
        out.write(16);
        StreamUtils.writeInt(out, this.world.visualTheme.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.world.buildingCounts.size());
        for (TrapType key126 : this.world.buildingCounts.keySet()) {
            StreamUtils.writeInt(out, key126.ordinal());
        }
        for (TrapType key126 : this.world.buildingCounts.keySet()) {
            StreamUtils.writeInt(out, this.world.buildingCounts.get(key126));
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
        for (ShopItemEntry e127 : this.shopItems) {
            StreamUtils.writeString(out, e127.itemType);
        }
        out.write(16);
        for (ShopItemEntry e128 : this.shopItems) {
            StreamUtils.writeInt(out, e128.price);
        }
        out.write(16);
        for (ShopItemEntry e129 : this.shopItems) {
            StreamUtils.writeInt(out, e129.originalPrice);
        }
        out.write(16);
        for (ShopItemEntry e130 : this.shopItems) {
            StreamUtils.writeInt(out, e130.salePercent);
        }
        out.write(16);
        for (ShopItemEntry e131 : this.shopItems) {
            StreamUtils.writeBoolean(out, e131.isNew);
        }
        out.endBlock();
        out.write(16);
        out.beginBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.settings.enabledApps.size());
        for (String value132 : this.settings.enabledApps) {
            StreamUtils.writeString(out, value132);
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
        for (ShopItemEntry element133 : this.shopItems) {
            element133.writeLegacyFields(out);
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
