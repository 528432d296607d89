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
                        int count32 = readCount(in);
                        this.worldState.buildings = new ArrayList<BuildingData>(count32);
                        for (int i = 0; i < count32; i++) {
                            this.worldState.buildings.add(new BuildingData());
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (BuildingData e33 : this.worldState.buildings) {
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
                                for (BuildingData e34 : this.worldState.buildings) {
                                    e34.b = new GridPosition();
                                }
                                if (in.available() != 0) {
                                    switch (this.readFieldAction(16, in)) {
                                    case READ:
                                        for (BuildingData e35 : this.worldState.buildings) {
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
                                        for (BuildingData e36 : this.worldState.buildings) {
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
                                for (BuildingData e37 : this.worldState.buildings) {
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
                                for (BuildingData e38 : this.worldState.buildings) {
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
                                for (BuildingData e39 : this.worldState.buildings) {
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
                                for (BuildingData e40 : this.worldState.buildings) {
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
                                for (BuildingData e41 : this.worldState.buildings) {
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
                                for (BuildingData e42 : this.worldState.buildings) {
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
                                for (BuildingData e43 : this.worldState.buildings) {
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
                                for (BuildingData e44 : this.worldState.buildings) {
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
                                for (BuildingData e45 : this.worldState.buildings) {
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
                                for (BuildingData e46 : this.worldState.buildings) {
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
                                for (BuildingData e47 : this.worldState.buildings) {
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
                        this.worldState.kingdomBuilders = new HashMap<Long,KingdomBuilder>();
                        for (int i = counts48.get(element51++); i > 0; i--) {
                            KingdomBuilder value = new KingdomBuilder();
                            in.beginBlock();
                            value.readFields(in);
                            in.endBlock();
                            this.worldState.kingdomBuilders.put(keys49.get(index50++), value);
                        }
                        break;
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
                        this.worldState.players = new ArrayList<PlayerState>(count52);
                        for (int i = 0; i < count52; i++) {
                            this.worldState.players.add(new PlayerState());
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (PlayerState e53 : this.worldState.players) {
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
                                for (PlayerState e54 : this.worldState.players) {
                                    e54.b = new GridPosition();
                                }
                                if (in.available() != 0) {
                                    switch (this.readFieldAction(16, in)) {
                                    case READ:
                                        for (PlayerState e55 : this.worldState.players) {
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
                                        for (PlayerState e56 : this.worldState.players) {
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
                                for (PlayerState e57 : this.worldState.players) {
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
                                for (PlayerState e58 : this.worldState.players) {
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
                                for (PlayerState e59 : this.worldState.players) {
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
                        this.worldState.obstacles = new ArrayList<ObstacleData>(count60);
                        for (int i = 0; i < count60; i++) {
                            this.worldState.obstacles.add(new ObstacleData());
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (ObstacleData e61 : this.worldState.obstacles) {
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
                                for (ObstacleData e62 : this.worldState.obstacles) {
                                    e62.b = new GridPosition();
                                }
                                if (in.available() != 0) {
                                    switch (this.readFieldAction(16, in)) {
                                    case READ:
                                        for (ObstacleData e63 : this.worldState.obstacles) {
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
                                        for (ObstacleData e64 : this.worldState.obstacles) {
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
                                for (ObstacleData e65 : this.worldState.obstacles) {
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
                        this.worldState.traps = new HashMap<Long,TrapData>();
                        for (int i = counts66.get(element69++); i > 0; i--) {
                            TrapData value = new TrapData();
                            in.beginBlock();
                            value.readFields(in);
                            in.endBlock();
                            this.worldState.traps.put(keys67.get(index68++), value);
                        }
                        break;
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
                        this.worldState.unitCounts = new EnumMap<UnitType2,Integer>(UnitType2.class);
                        for (int i = counts70.get(element73++); i > 0; i--) {
                            this.worldState.unitCounts.put(keys71.get(index72++), StreamUtils.readInt(in));
                        }
                        break;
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
                        this.worldState.buildingCounts = new EnumMap<TrapType,Integer>(TrapType.class);
                        for (int i = counts74.get(element77++); i > 0; i--) {
                            this.worldState.buildingCounts.put(keys75.get(index76++), StreamUtils.readInt(in));
                        }
                        break;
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
        this.player.readFields(in, false);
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
        int count84 = readCount(in);
        this.shopItems = new ArrayList<ShopItemEntry>(count84);
        for (int i = 0; i < count84; i++) {
            ShopItemEntry element85 = new ShopItemEntry();
            element85.readFields(in, false);
            this.shopItems.add(element85);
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
        for (AvatarSlot key86 : this.player.display.slotMap.keySet()) {
            StreamUtils.writeInt(out, key86.ordinal());
        }
        for (AvatarSlot key86 : this.player.display.slotMap.keySet()) {
            StreamUtils.writeString(out, this.player.display.slotMap.get(key86));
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
        for (String value87 : this.guild.flags) {
            StreamUtils.writeString(out, value87);
        }
        out.write(16);
        StreamUtils.writeInt(out, this.guild.grantedFlags.size());
        for (String value88 : this.guild.grantedFlags) {
            StreamUtils.writeString(out, value88);
        }
        out.write(16);
        StreamUtils.writeInt(out, this.guild.ownedItems.size());
        for (String value89 : this.guild.ownedItems) {
            StreamUtils.writeString(out, value89);
        }
        out.write(16);
        StreamUtils.writeInt(out, this.guild.unlockedItems.size());
        for (String value90 : this.guild.unlockedItems) {
            StreamUtils.writeString(out, value90);
        }
        out.write(16);
        StreamUtils.writeInt(out, this.guild.indexes.size());
        for (String key91 : this.guild.indexes.keySet()) {
            StreamUtils.writeString(out, key91);
        }
        for (String key91 : this.guild.indexes.keySet()) {
            StreamUtils.writeInt(out, this.guild.indexes.get(key91));
        }
        out.write(16);
        StreamUtils.writeInt(out, this.guild.actionTimes.size());
        for (ActionType key92 : this.guild.actionTimes.keySet()) {
            StreamUtils.writeInt(out, key92.ordinal());
        }
        for (ActionType key92 : this.guild.actionTimes.keySet()) {
            StreamUtils.writeLong(out, this.guild.actionTimes.get(key92));
        }
        out.write(16);
        StreamUtils.writeInt(out, this.guild.saleFlags.size());
        for (String key93 : this.guild.saleFlags.keySet()) {
            StreamUtils.writeString(out, key93);
        }
        for (String key93 : this.guild.saleFlags.keySet()) {
            StreamUtils.writeInt(out, this.guild.saleFlags.get(key93));
        }
        out.write(16);
        StreamUtils.writeLong(out, this.guild.saleEndTime);
        out.write(16);
        StreamUtils.writeInt(out, this.guild.blockedUsers.size());
        for (Long key94 : this.guild.blockedUsers.keySet()) {
            StreamUtils.writeLong(out, key94);
        }
        for (Long key94 : this.guild.blockedUsers.keySet()) {
            StreamUtils.writeInt(out, this.guild.blockedUsers.get(key94));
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
        for (KingdomInfo2 e95 : this.guild.kingdomInfos) {
            StreamUtils.writeInt(out, e95.type.ordinal());
        }
        out.write(16);
        for (KingdomInfo2 e96 : this.guild.kingdomInfos) {
            StreamUtils.writeInt(out, e96.level);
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
        for (BuildingData e97 : this.worldState.buildings) {
            StreamUtils.writeLong(out, e97.a);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (BuildingData e98 : this.worldState.buildings) {
            StreamUtils.writeFloat(out, e98.b.a);
        }
        out.write(16);
        for (BuildingData e99 : this.worldState.buildings) {
            StreamUtils.writeFloat(out, e99.b.b);
        }
        out.endBlock();
        out.write(16);
        for (BuildingData e100 : this.worldState.buildings) {
            StreamUtils.writeInt(out, e100.c.ordinal());
        }
        out.write(16);
        for (BuildingData e101 : this.worldState.buildings) {
            StreamUtils.writeInt(out, e101.d);
        }
        out.write(16);
        for (BuildingData e102 : this.worldState.buildings) {
            StreamUtils.writeLong(out, e102.e.getTime());
        }
        out.write(16);
        for (BuildingData e103 : this.worldState.buildings) {
            StreamUtils.writeLong(out, e103.f.getTime());
        }
        out.write(16);
        for (BuildingData e104 : this.worldState.buildings) {
            StreamUtils.writeLong(out, e104.g.getTime());
        }
        out.write(16);
        for (BuildingData e105 : this.worldState.buildings) {
            StreamUtils.writeLong(out, e105.h.getTime());
        }
        out.write(16);
        for (BuildingData e106 : this.worldState.buildings) {
            StreamUtils.writeLong(out, e106.i);
        }
        out.write(16);
        for (BuildingData e107 : this.worldState.buildings) {
            StreamUtils.writeLong(out, e107.j.getTime());
        }
        out.write(16);
        for (BuildingData e108 : this.worldState.buildings) {
            StreamUtils.writeInt(out, e108.k);
        }
        out.write(16);
        for (BuildingData e109 : this.worldState.buildings) {
            StreamUtils.writeInt(out, e109.l);
        }
        out.write(16);
        for (BuildingData e110 : this.worldState.buildings) {
            StreamUtils.writeInt(out, e110.m);
        }
        out.endBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.worldState.kingdomBuilders.size());
        for (Long key111 : this.worldState.kingdomBuilders.keySet()) {
            StreamUtils.writeLong(out, key111);
        }
        for (Long key111 : this.worldState.kingdomBuilders.keySet()) {
            out.beginBlock();
            this.worldState.kingdomBuilders.get(key111).writeFields(out);
            out.endBlock();
        }
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.worldState.players.size());
        out.write(16);
        for (PlayerState e112 : this.worldState.players) {
            StreamUtils.writeLong(out, e112.a);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (PlayerState e113 : this.worldState.players) {
            StreamUtils.writeFloat(out, e113.b.a);
        }
        out.write(16);
        for (PlayerState e114 : this.worldState.players) {
            StreamUtils.writeFloat(out, e114.b.b);
        }
        out.endBlock();
        out.write(16);
        for (PlayerState e115 : this.worldState.players) {
            StreamUtils.writeInt(out, e115.c.ordinal());
        }
        out.write(16);
        for (PlayerState e116 : this.worldState.players) {
            StreamUtils.writeInt(out, e116.d);
        }
        out.write(16);
        for (PlayerState e117 : this.worldState.players) {
            StreamUtils.writeLong(out, e117.e.getTime());
        }
        out.endBlock();
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.worldState.obstacles.size());
        out.write(16);
        for (ObstacleData e118 : this.worldState.obstacles) {
            StreamUtils.writeLong(out, e118.a);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (ObstacleData e119 : this.worldState.obstacles) {
            StreamUtils.writeFloat(out, e119.b.a);
        }
        out.write(16);
        for (ObstacleData e120 : this.worldState.obstacles) {
            StreamUtils.writeFloat(out, e120.b.b);
        }
        out.endBlock();
        out.write(16);
        for (ObstacleData e121 : this.worldState.obstacles) {
            StreamUtils.writeInt(out, e121.c.ordinal());
        }
        out.endBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.worldState.traps.size());
        for (Long key122 : this.worldState.traps.keySet()) {
            StreamUtils.writeLong(out, key122);
        }
        for (Long key122 : this.worldState.traps.keySet()) {
            out.beginBlock();
            this.worldState.traps.get(key122).writeFields(out);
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
        for (UnitType2 key123 : this.worldState.unitCounts.keySet()) {
            StreamUtils.writeInt(out, key123.ordinal());
        }
        for (UnitType2 key123 : this.worldState.unitCounts.keySet()) {
            StreamUtils.writeInt(out, this.worldState.unitCounts.get(key123));
        }
        out.write(16);
        StreamUtils.writeInt(out, this.worldState.visualTheme.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.worldState.buildingCounts.size());
        for (TrapType key124 : this.worldState.buildingCounts.keySet()) {
            StreamUtils.writeInt(out, key124.ordinal());
        }
        for (TrapType key124 : this.worldState.buildingCounts.keySet()) {
            StreamUtils.writeInt(out, this.worldState.buildingCounts.get(key124));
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
        for (ShopItemEntry e125 : this.shopItems) {
            StreamUtils.writeString(out, e125.itemType);
        }
        out.write(16);
        for (ShopItemEntry e126 : this.shopItems) {
            StreamUtils.writeInt(out, e126.price);
        }
        out.write(16);
        for (ShopItemEntry e127 : this.shopItems) {
            StreamUtils.writeInt(out, e127.originalPrice);
        }
        out.write(16);
        for (ShopItemEntry e128 : this.shopItems) {
            StreamUtils.writeInt(out, e128.salePercent);
        }
        out.write(16);
        for (ShopItemEntry e129 : this.shopItems) {
            StreamUtils.writeBoolean(out, e129.isNew);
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
        for (ShopItemEntry element130 : this.shopItems) {
            element130.writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.animate);
    }

    @Override
    public String toString() {
        return "MailMessage [time=" + this.time + ", player=" + this.player + ", guild=" + this.guild + ", worldState=" + this.worldState + ", shopItems=" + this.shopItems + ", animate=" + this.animate + "]";
    }
}
