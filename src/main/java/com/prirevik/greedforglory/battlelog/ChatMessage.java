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
 * A chat line. The first fields are the layout UpdateChat1 carries inline.
 */
public class ChatMessage extends GruntMessage {
    public ChatChannel channel = ChatChannel.GLOBAL;
    public String text = "";
    public Date date = new Date(0L);
    public Long senderId = Long.valueOf(0L);
    public String senderName = "";
    public MessageType type = MessageType.NORMAL;
    public Integer level = Integer.valueOf(0);
    public Integer rank = Integer.valueOf(0);
    public Integer score = Integer.valueOf(0);
    public String clanName = "";
    public Long clanId = Long.valueOf(0L);
    public BattleSide side = new BattleSide();
    public Long battleId = Long.valueOf(0L);
    public Appearance appearance = new Appearance();
    public Long replayId = Long.valueOf(0L);
    public Integer result = Integer.valueOf(0);
    public List<BattleUnit> units = new ArrayList<BattleUnit>();
    public Long messageId = Long.valueOf(0L);
    public Date timestamp = new Date(0L);
    public Long userId = Long.valueOf(0L);
    public String userName = "";
    public Long kingdomId = Long.valueOf(0L);
    public String description = "";
    public String subtitle = "";
    public Integer version = Integer.valueOf(0);
    public BattleSide avatar = new BattleSide();
    public BattleSide flag = new BattleSide();
    public Appearance loadout = new Appearance();
    public Alignment alignment = Alignment.LEFT;
    public Integer capacity = Integer.valueOf(0);
    public Integer filledSpace = Integer.valueOf(0);
    public Integer donationCount = Integer.valueOf(0);
    public List<BattleUnit> donations = new ArrayList<BattleUnit>();
    public List<BattleUnit> troopDonations = new ArrayList<BattleUnit>();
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
                in.beginBlock();
                this.side = new BattleSide();
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.side.name = StreamUtils.readString(in);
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
                in.beginBlock();
                this.appearance = new Appearance();
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.appearance.gender = readEnum(Gender.values(), StreamUtils.readInt(in), Gender.DEFAULT);
                        break;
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
                        this.appearance.slotMap = new EnumMap<AvatarSlot,String>(AvatarSlot.class);
                        for (int i = counts1.get(element4++); i > 0; i--) {
                            this.appearance.slotMap.put(keys2.get(index3++), StreamUtils.readString(in));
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
                in.beginBlock();
                int count5 = readCount(in);
                this.units = new ArrayList<BattleUnit>(count5);
                for (int i = 0; i < count5; i++) {
                    this.units.add(new BattleUnit());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleUnit e6 : this.units) {
                            e6.unitType = readEnum(UnitType2.values(), StreamUtils.readInt(in), UnitType2.DEFAULT);
                        }
                        break;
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
                            e7.count = StreamUtils.readInt(in);
                        }
                        break;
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
                            e8.lostCount = StreamUtils.readInt(in);
                        }
                        break;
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
                            e9.level = StreamUtils.readInt(in);
                        }
                        break;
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
                            e10.health = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleUnit e11 : this.units) {
                            e11.slot = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleUnit e12 : this.units) {
                            e12.extra = StreamUtils.readInt(in);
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
                this.timestamp = new Date(StreamUtils.readLong(in));
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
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
                this.userName = StreamUtils.readString(in);
                break;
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
                in.beginBlock();
                this.avatar = new BattleSide();
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.avatar.name = StreamUtils.readString(in);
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
                this.flag = new BattleSide();
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.flag.name = StreamUtils.readString(in);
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
                this.loadout = new Appearance();
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.loadout.gender = readEnum(Gender.values(), StreamUtils.readInt(in), Gender.DEFAULT);
                        break;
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
                        List<AvatarSlot> keys14 = new ArrayList<AvatarSlot>();
                        for (int count : counts13) {
                            for (int i = 0; i < count; i++) {
                                keys14.add(readEnum(AvatarSlot.values(), StreamUtils.readInt(in), AvatarSlot.NONE));
                            }
                        }
                        int index15 = 0;
                        int element16 = 0;
                        this.loadout.slotMap = new EnumMap<AvatarSlot,String>(AvatarSlot.class);
                        for (int i = counts13.get(element16++); i > 0; i--) {
                            this.loadout.slotMap.put(keys14.get(index15++), StreamUtils.readString(in));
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
                in.beginBlock();
                int count17 = readCount(in);
                this.donations = new ArrayList<BattleUnit>(count17);
                for (int i = 0; i < count17; i++) {
                    this.donations.add(new BattleUnit());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleUnit e18 : this.donations) {
                            e18.unitType = readEnum(UnitType2.values(), StreamUtils.readInt(in), UnitType2.DEFAULT);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleUnit e19 : this.donations) {
                            e19.count = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleUnit e20 : this.donations) {
                            e20.lostCount = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleUnit e21 : this.donations) {
                            e21.level = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleUnit e22 : this.donations) {
                            e22.health = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleUnit e23 : this.donations) {
                            e23.slot = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleUnit e24 : this.donations) {
                            e24.extra = StreamUtils.readInt(in);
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
                int count25 = readCount(in);
                this.troopDonations = new ArrayList<BattleUnit>(count25);
                for (int i = 0; i < count25; i++) {
                    this.troopDonations.add(new BattleUnit());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleUnit e26 : this.troopDonations) {
                            e26.unitType = readEnum(UnitType2.values(), StreamUtils.readInt(in), UnitType2.DEFAULT);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleUnit e27 : this.troopDonations) {
                            e27.count = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleUnit e28 : this.troopDonations) {
                            e28.lostCount = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleUnit e29 : this.troopDonations) {
                            e29.level = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleUnit e30 : this.troopDonations) {
                            e30.health = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleUnit e31 : this.troopDonations) {
                            e31.slot = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleUnit e32 : this.troopDonations) {
                            e32.extra = StreamUtils.readInt(in);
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
        if (!markerConsumed && (in.available() == 0 || StreamUtils.readInt(in) != 42)) {
            return;
        }
        this.channel = readEnum(ChatChannel.values(), StreamUtils.readInt(in), ChatChannel.GLOBAL);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.text = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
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
        this.side.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.battleId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.appearance = new Appearance();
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
        int count33 = readCount(in);
        this.units = new ArrayList<BattleUnit>(count33);
        for (int i = 0; i < count33; i++) {
            BattleUnit element34 = new BattleUnit();
            element34.readFields(in, false);
            this.units.add(element34);
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.messageId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.timestamp = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.userId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.userName = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.kingdomId = StreamUtils.readLong(in);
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
        this.avatar = new BattleSide();
        this.avatar.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.flag = new BattleSide();
        this.flag.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.loadout = new Appearance();
        this.loadout.readTaggedFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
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
        int count35 = readCount(in);
        this.donations = new ArrayList<BattleUnit>(count35);
        for (int i = 0; i < count35; i++) {
            BattleUnit element36 = new BattleUnit();
            element36.readFields(in, false);
            this.donations.add(element36);
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count37 = readCount(in);
        this.troopDonations = new ArrayList<BattleUnit>(count37);
        for (int i = 0; i < count37; i++) {
            BattleUnit element38 = new BattleUnit();
            element38.readFields(in, false);
            this.troopDonations.add(element38);
        }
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
        out.beginBlock();
        out.write(16);
        StreamUtils.writeString(out, this.side.name);
        out.endBlock();
        out.write(16);
        StreamUtils.writeLong(out, this.battleId);
        out.write(16);
        out.beginBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.appearance.gender.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.appearance.slotMap.size());
        for (AvatarSlot key39 : this.appearance.slotMap.keySet()) {
            StreamUtils.writeInt(out, key39.ordinal());
        }
        for (AvatarSlot key39 : this.appearance.slotMap.keySet()) {
            StreamUtils.writeString(out, this.appearance.slotMap.get(key39));
        }
        out.endBlock();
        out.write(16);
        StreamUtils.writeLong(out, this.replayId);
        out.write(16);
        StreamUtils.writeInt(out, this.result);
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.units.size());
        out.write(16);
        for (BattleUnit e40 : this.units) {
            StreamUtils.writeInt(out, e40.unitType.ordinal());
        }
        out.write(16);
        for (BattleUnit e41 : this.units) {
            StreamUtils.writeInt(out, e41.count);
        }
        out.write(16);
        for (BattleUnit e42 : this.units) {
            StreamUtils.writeInt(out, e42.lostCount);
        }
        out.write(16);
        for (BattleUnit e43 : this.units) {
            StreamUtils.writeInt(out, e43.level);
        }
        out.write(16);
        for (BattleUnit e44 : this.units) {
            StreamUtils.writeInt(out, e44.health);
        }
        out.write(16);
        for (BattleUnit e45 : this.units) {
            StreamUtils.writeInt(out, e45.slot);
        }
        out.write(16);
        for (BattleUnit e46 : this.units) {
            StreamUtils.writeInt(out, e46.extra);
        }
        out.endBlock();
        out.write(16);
        StreamUtils.writeLong(out, this.messageId);
        out.write(16);
        StreamUtils.writeLong(out, this.timestamp.getTime());
        out.write(16);
        StreamUtils.writeLong(out, this.userId);
        out.write(16);
        StreamUtils.writeString(out, this.userName);
        out.write(16);
        StreamUtils.writeLong(out, this.kingdomId);
        out.write(16);
        StreamUtils.writeString(out, this.description);
        out.write(16);
        StreamUtils.writeString(out, this.subtitle);
        out.write(16);
        StreamUtils.writeInt(out, this.version);
        out.write(16);
        out.beginBlock();
        out.write(16);
        StreamUtils.writeString(out, this.avatar.name);
        out.endBlock();
        out.write(16);
        out.beginBlock();
        out.write(16);
        StreamUtils.writeString(out, this.flag.name);
        out.endBlock();
        out.write(16);
        out.beginBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.loadout.gender.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.loadout.slotMap.size());
        for (AvatarSlot key47 : this.loadout.slotMap.keySet()) {
            StreamUtils.writeInt(out, key47.ordinal());
        }
        for (AvatarSlot key47 : this.loadout.slotMap.keySet()) {
            StreamUtils.writeString(out, this.loadout.slotMap.get(key47));
        }
        out.endBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.alignment.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.capacity);
        out.write(16);
        StreamUtils.writeInt(out, this.filledSpace);
        out.write(16);
        StreamUtils.writeInt(out, this.donationCount);
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.donations.size());
        out.write(16);
        for (BattleUnit e48 : this.donations) {
            StreamUtils.writeInt(out, e48.unitType.ordinal());
        }
        out.write(16);
        for (BattleUnit e49 : this.donations) {
            StreamUtils.writeInt(out, e49.count);
        }
        out.write(16);
        for (BattleUnit e50 : this.donations) {
            StreamUtils.writeInt(out, e50.lostCount);
        }
        out.write(16);
        for (BattleUnit e51 : this.donations) {
            StreamUtils.writeInt(out, e51.level);
        }
        out.write(16);
        for (BattleUnit e52 : this.donations) {
            StreamUtils.writeInt(out, e52.health);
        }
        out.write(16);
        for (BattleUnit e53 : this.donations) {
            StreamUtils.writeInt(out, e53.slot);
        }
        out.write(16);
        for (BattleUnit e54 : this.donations) {
            StreamUtils.writeInt(out, e54.extra);
        }
        out.endBlock();
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.troopDonations.size());
        out.write(16);
        for (BattleUnit e55 : this.troopDonations) {
            StreamUtils.writeInt(out, e55.unitType.ordinal());
        }
        out.write(16);
        for (BattleUnit e56 : this.troopDonations) {
            StreamUtils.writeInt(out, e56.count);
        }
        out.write(16);
        for (BattleUnit e57 : this.troopDonations) {
            StreamUtils.writeInt(out, e57.lostCount);
        }
        out.write(16);
        for (BattleUnit e58 : this.troopDonations) {
            StreamUtils.writeInt(out, e58.level);
        }
        out.write(16);
        for (BattleUnit e59 : this.troopDonations) {
            StreamUtils.writeInt(out, e59.health);
        }
        out.write(16);
        for (BattleUnit e60 : this.troopDonations) {
            StreamUtils.writeInt(out, e60.slot);
        }
        out.write(16);
        for (BattleUnit e61 : this.troopDonations) {
            StreamUtils.writeInt(out, e61.extra);
        }
        out.endBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.housingCapacity);
        out.write(16);
        StreamUtils.writeInt(out, this.housingUsed);
    }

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
        StreamUtils.writeInt(out, this.units.size());
        for (BattleUnit element62 : this.units) {
            element62.writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.messageId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.timestamp.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.userId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.userName);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.kingdomId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.description);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.subtitle);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.version);
        StreamUtils.writeInt(out, 42);
        this.avatar.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        this.flag.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        this.loadout.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.alignment.ordinal());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.capacity);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.filledSpace);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.donationCount);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.donations.size());
        for (BattleUnit element63 : this.donations) {
            element63.writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.troopDonations.size());
        for (BattleUnit element64 : this.troopDonations) {
            element64.writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.housingCapacity);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.housingUsed);
    }

    @Override
    public String toString() {
        return "ChatMessage [channel=" + this.channel + ", text=" + this.text + ", date=" + this.date + ", senderId=" + this.senderId + ", senderName=" + this.senderName + ", type=" + this.type + ", level=" + this.level + ", rank=" + this.rank + ", score=" + this.score + ", clanName=" + this.clanName + ", clanId=" + this.clanId + ", side=" + this.side + ", battleId=" + this.battleId + ", appearance=" + this.appearance + ", replayId=" + this.replayId + ", result=" + this.result + ", units=" + this.units + ", messageId=" + this.messageId + ", timestamp=" + this.timestamp + ", userId=" + this.userId + ", userName=" + this.userName + ", kingdomId=" + this.kingdomId + ", description=" + this.description + ", subtitle=" + this.subtitle + ", version=" + this.version + ", avatar=" + this.avatar + ", flag=" + this.flag + ", loadout=" + this.loadout + ", alignment=" + this.alignment + ", capacity=" + this.capacity + ", filledSpace=" + this.filledSpace + ", donationCount=" + this.donationCount + ", donations=" + this.donations + ", troopDonations=" + this.troopDonations + ", housingCapacity=" + this.housingCapacity + ", housingUsed=" + this.housingUsed + "]";
    }
}
