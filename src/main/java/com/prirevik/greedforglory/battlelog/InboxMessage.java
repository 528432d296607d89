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
import java.util.List;
import java.util.Map;

public class InboxMessage extends GruntMessage {
    public Long id = Long.valueOf(0L);
    public InboxMessageType type = InboxMessageType.NEW_REFERRAL;
    public Date date = new Date(0L);
    public Boolean read = Boolean.FALSE;
    public Long senderId = Long.valueOf(0L);
    public String senderName = "";
    public Long targetId = Long.valueOf(0L);
    public String title = "";
    public Long kingdomId = Long.valueOf(0L);
    public String kingdomName = "";
    public BattleSide flag = new BattleSide();
    public Long inviterId = Long.valueOf(0L);
    public Long requesterId = Long.valueOf(0L);
    public Appearance appearance = new Appearance();
    public Appearance loadout = new Appearance();
    public Integer honor = Integer.valueOf(0);
    public Integer rank = Integer.valueOf(0);
    public KingdomLeague league = KingdomLeague.COPPER;
    public Map<ResourceType,Integer> rewards = new EnumMap<ResourceType,Integer>(ResourceType.class);
    public List<BattleUnit> units = new ArrayList<BattleUnit>();

    public InboxMessage() {
        super("InboxMessage1");
    }

    public InboxMessage(MarkableInputStream in) throws IOException {
        super("InboxMessage1", in);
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
                this.id = StreamUtils.readLong(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.type = readEnum(InboxMessageType.values(), StreamUtils.readInt(in), InboxMessageType.NEW_REFERRAL);
                break;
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
                this.read = StreamUtils.readBoolean(in);
                break;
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
                this.targetId = StreamUtils.readLong(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.title = StreamUtils.readString(in);
                break;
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
                this.kingdomName = StreamUtils.readString(in);
                break;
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
                this.inviterId = StreamUtils.readLong(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.requesterId = StreamUtils.readLong(in);
                break;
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
                        List<Integer> counts5 = new ArrayList<Integer>();
                        counts5.add(readCount(in));
                        List<AvatarSlot> keys6 = new ArrayList<AvatarSlot>();
                        for (int count : counts5) {
                            for (int i = 0; i < count; i++) {
                                keys6.add(readEnum(AvatarSlot.values(), StreamUtils.readInt(in), AvatarSlot.NONE));
                            }
                        }
                        int index7 = 0;
                        int element8 = 0;
                        this.loadout.slotMap = new EnumMap<AvatarSlot,String>(AvatarSlot.class);
                        for (int i = counts5.get(element8++); i > 0; i--) {
                            this.loadout.slotMap.put(keys6.get(index7++), StreamUtils.readString(in));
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
                this.honor = StreamUtils.readInt(in);
                break;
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
                this.league = readEnum(KingdomLeague.values(), StreamUtils.readInt(in), KingdomLeague.COPPER);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                int count9 = readCount(in);
                List<ResourceType> keys10 = new ArrayList<ResourceType>(count9);
                for (int i = 0; i < count9; i++) {
                    keys10.add(readEnum(ResourceType.values(), StreamUtils.readInt(in), ResourceType.GOLD));
                }
                this.rewards = new EnumMap<ResourceType,Integer>(ResourceType.class);
                for (ResourceType key : keys10) {
                    this.rewards.put(key, StreamUtils.readInt(in));
                }
                break;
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
                int count11 = readCount(in);
                this.units = new ArrayList<BattleUnit>(count11);
                for (int i = 0; i < count11; i++) {
                    this.units.add(new BattleUnit());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleUnit e12 : this.units) {
                            e12.unitType = readEnum(UnitType2.values(), StreamUtils.readInt(in), UnitType2.DEFAULT);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleUnit e13 : this.units) {
                            e13.count = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleUnit e14 : this.units) {
                            e14.lostCount = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleUnit e15 : this.units) {
                            e15.level = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleUnit e16 : this.units) {
                            e16.health = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleUnit e17 : this.units) {
                            e17.slot = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleUnit e18 : this.units) {
                            e18.extra = StreamUtils.readInt(in);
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
    }

    /**
     * Legacy reader: each field after the int 42; markerConsumed skips the check of the first marker.
     * The first other marker or the end of input leaves the rest at their defaults.
     */
    protected void readFields(MarkableInputStream in, boolean markerConsumed) throws IOException {
        if (!markerConsumed && (in.available() == 0 || StreamUtils.readInt(in) != 42)) {
            return;
        }
        this.id = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.type = readEnum(InboxMessageType.values(), StreamUtils.readInt(in), InboxMessageType.NEW_REFERRAL);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.date = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.read = StreamUtils.readBoolean(in);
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
        this.targetId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.title = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.kingdomId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.kingdomName = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.flag = new BattleSide();
        this.flag.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.inviterId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.requesterId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.appearance = new Appearance();
        this.appearance.readTaggedFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.loadout = new Appearance();
        this.loadout.readTaggedFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.honor = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.rank = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.league = readEnum(KingdomLeague.values(), StreamUtils.readInt(in), KingdomLeague.COPPER);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count19 = readCount(in);
        this.rewards = new EnumMap<ResourceType,Integer>(ResourceType.class);
        for (int i = 0; i < count19; i++) {
            ResourceType key20 = readEnum(ResourceType.values(), StreamUtils.readInt(in), ResourceType.GOLD);
            this.rewards.put(key20, StreamUtils.readInt(in));
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count21 = readCount(in);
        this.units = new ArrayList<BattleUnit>(count21);
        for (int i = 0; i < count21; i++) {
            BattleUnit element22 = new BattleUnit();
            element22.readFields(in, false);
            this.units.add(element22);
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
        StreamUtils.writeLong(out, this.id);
        out.write(16);
        StreamUtils.writeInt(out, this.type.ordinal());
        out.write(16);
        StreamUtils.writeLong(out, this.date.getTime());
        out.write(16);
        StreamUtils.writeBoolean(out, this.read);
        out.write(16);
        StreamUtils.writeLong(out, this.senderId);
        out.write(16);
        StreamUtils.writeString(out, this.senderName);
        out.write(16);
        StreamUtils.writeLong(out, this.targetId);
        out.write(16);
        StreamUtils.writeString(out, this.title);
        out.write(16);
        StreamUtils.writeLong(out, this.kingdomId);
        out.write(16);
        StreamUtils.writeString(out, this.kingdomName);
        out.write(16);
        out.beginBlock();
        out.write(16);
        StreamUtils.writeString(out, this.flag.name);
        out.endBlock();
        out.write(16);
        StreamUtils.writeLong(out, this.inviterId);
        out.write(16);
        StreamUtils.writeLong(out, this.requesterId);
        out.write(16);
        out.beginBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.appearance.gender.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.appearance.slotMap.size());
        for (AvatarSlot key23 : this.appearance.slotMap.keySet()) {
            StreamUtils.writeInt(out, key23.ordinal());
        }
        for (AvatarSlot key23 : this.appearance.slotMap.keySet()) {
            StreamUtils.writeString(out, this.appearance.slotMap.get(key23));
        }
        out.endBlock();
        out.write(16);
        out.beginBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.loadout.gender.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.loadout.slotMap.size());
        for (AvatarSlot key24 : this.loadout.slotMap.keySet()) {
            StreamUtils.writeInt(out, key24.ordinal());
        }
        for (AvatarSlot key24 : this.loadout.slotMap.keySet()) {
            StreamUtils.writeString(out, this.loadout.slotMap.get(key24));
        }
        out.endBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.honor);
        out.write(16);
        StreamUtils.writeInt(out, this.rank);
        out.write(16);
        StreamUtils.writeInt(out, this.league.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.rewards.size());
        for (ResourceType key25 : this.rewards.keySet()) {
            StreamUtils.writeInt(out, key25.ordinal());
        }
        for (ResourceType key25 : this.rewards.keySet()) {
            StreamUtils.writeInt(out, this.rewards.get(key25));
        }
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.units.size());
        out.write(16);
        for (BattleUnit e26 : this.units) {
            StreamUtils.writeInt(out, e26.unitType.ordinal());
        }
        out.write(16);
        for (BattleUnit e27 : this.units) {
            StreamUtils.writeInt(out, e27.count);
        }
        out.write(16);
        for (BattleUnit e28 : this.units) {
            StreamUtils.writeInt(out, e28.lostCount);
        }
        out.write(16);
        for (BattleUnit e29 : this.units) {
            StreamUtils.writeInt(out, e29.level);
        }
        out.write(16);
        for (BattleUnit e30 : this.units) {
            StreamUtils.writeInt(out, e30.health);
        }
        out.write(16);
        for (BattleUnit e31 : this.units) {
            StreamUtils.writeInt(out, e31.slot);
        }
        out.write(16);
        for (BattleUnit e32 : this.units) {
            StreamUtils.writeInt(out, e32.extra);
        }
        out.endBlock();
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.id);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.type.ordinal());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.date.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.read);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.senderId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.senderName);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.targetId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.title);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.kingdomId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.kingdomName);
        StreamUtils.writeInt(out, 42);
        this.flag.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.inviterId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.requesterId);
        StreamUtils.writeInt(out, 42);
        this.appearance.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        this.loadout.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.honor);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.rank);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.league.ordinal());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.rewards.size());
        for (Map.Entry<ResourceType,Integer> entry33 : this.rewards.entrySet()) {
            StreamUtils.writeInt(out, entry33.getKey().ordinal());
            StreamUtils.writeInt(out, entry33.getValue());
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.units.size());
        for (BattleUnit element34 : this.units) {
            element34.writeLegacyFields(out);
        }
    }

    @Override
    public String toString() {
        return "InboxMessage [id=" + this.id + ", type=" + this.type + ", date=" + this.date + ", read=" + this.read + ", senderId=" + this.senderId + ", senderName=" + this.senderName + ", targetId=" + this.targetId + ", title=" + this.title + ", kingdomId=" + this.kingdomId + ", kingdomName=" + this.kingdomName + ", flag=" + this.flag + ", inviterId=" + this.inviterId + ", requesterId=" + this.requesterId + ", appearance=" + this.appearance + ", loadout=" + this.loadout + ", honor=" + this.honor + ", rank=" + this.rank + ", league=" + this.league + ", rewards=" + this.rewards + ", units=" + this.units + "]";
    }
}
