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

/**
 * Both sides of a kingdom war, in either order.
 */
public class PushNotificationMessage extends GruntMessage {
    public KingdomWarSummary summaryA = new KingdomWarSummary();
    public KingdomWarSummary summaryB = new KingdomWarSummary();
    public Integer badgeCount = Integer.valueOf(0);

    public PushNotificationMessage() {
        super("WarSummary1");
    }

    public PushNotificationMessage(MarkableInputStream in) throws IOException {
        super("WarSummary1", in);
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
                this.summaryA = new KingdomWarSummary();
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.summaryA.kingdomId = StreamUtils.readLong(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.summaryA.ownerId = StreamUtils.readLong(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.summaryA.name = StreamUtils.readString(in);
                        break;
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
                        this.summaryA.flag = new BattleSide();
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                this.summaryA.flag.name = StreamUtils.readString(in);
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
                        this.summaryA.flagId = new BattleSide();
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                this.summaryA.flagId.name = StreamUtils.readString(in);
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
                        this.summaryA.side = new BattleSide();
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                this.summaryA.side.name = StreamUtils.readString(in);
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
                        this.summaryA.memberCount = StreamUtils.readInt(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.summaryA.maxMembers = StreamUtils.readInt(in);
                        break;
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
                        int count1 = readCount(in);
                        this.summaryA.members = new ArrayList<PlayerWarSummary>(count1);
                        for (int i = 0; i < count1; i++) {
                            this.summaryA.members.add(new PlayerWarSummary());
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (PlayerWarSummary e2 : this.summaryA.members) {
                                    e2.playerId = StreamUtils.readLong(in);
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (PlayerWarSummary e3 : this.summaryA.members) {
                                    e3.name = StreamUtils.readString(in);
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (PlayerWarSummary e4 : this.summaryA.members) {
                                    e4.glory = StreamUtils.readInt(in);
                                }
                                break;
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
                                for (PlayerWarSummary e5 : this.summaryA.members) {
                                    e5.display = new Appearance();
                                }
                                if (in.available() != 0) {
                                    switch (this.readFieldAction(16, in)) {
                                    case READ:
                                        for (PlayerWarSummary e6 : this.summaryA.members) {
                                            e6.display.gender = readEnum(Gender.values(), StreamUtils.readInt(in), Gender.DEFAULT);
                                        }
                                        break;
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
                                        for (PlayerWarSummary e9 : this.summaryA.members) {
                                            counts7.add(readCount(in));
                                        }
                                        List<AvatarSlot> keys8 = new ArrayList<AvatarSlot>();
                                        for (int count : counts7) {
                                            for (int i = 0; i < count; i++) {
                                                keys8.add(readEnum(AvatarSlot.values(), StreamUtils.readInt(in), AvatarSlot.NONE));
                                            }
                                        }
                                        int index10 = 0;
                                        int element11 = 0;
                                        for (PlayerWarSummary e12 : this.summaryA.members) {
                                            e12.display.slotMap = new EnumMap<AvatarSlot,String>(AvatarSlot.class);
                                            for (int i = counts7.get(element11++); i > 0; i--) {
                                                e12.display.slotMap.put(keys8.get(index10++), StreamUtils.readString(in));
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
                                for (PlayerWarSummary e13 : this.summaryA.members) {
                                    e13.lives = StreamUtils.readInt(in);
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (PlayerWarSummary e14 : this.summaryA.members) {
                                    e14.startingLives = StreamUtils.readInt(in);
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (PlayerWarSummary e15 : this.summaryA.members) {
                                    e15.userLastActive = StreamUtils.readLong(in);
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (PlayerWarSummary e16 : this.summaryA.members) {
                                    e16.warShieldEndTime = new Date(StreamUtils.readLong(in));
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
                        this.summaryA.points = StreamUtils.readInt(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.summaryA.hearts = StreamUtils.readInt(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.summaryA.honorChange = StreamUtils.readInt(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.summaryA.warPoints = StreamUtils.readInt(in);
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
                this.summaryB = new KingdomWarSummary();
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.summaryB.kingdomId = StreamUtils.readLong(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.summaryB.ownerId = StreamUtils.readLong(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.summaryB.name = StreamUtils.readString(in);
                        break;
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
                        this.summaryB.flag = new BattleSide();
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                this.summaryB.flag.name = StreamUtils.readString(in);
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
                        this.summaryB.flagId = new BattleSide();
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                this.summaryB.flagId.name = StreamUtils.readString(in);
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
                        this.summaryB.side = new BattleSide();
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                this.summaryB.side.name = StreamUtils.readString(in);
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
                        this.summaryB.memberCount = StreamUtils.readInt(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.summaryB.maxMembers = StreamUtils.readInt(in);
                        break;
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
                        this.summaryB.members = new ArrayList<PlayerWarSummary>(count17);
                        for (int i = 0; i < count17; i++) {
                            this.summaryB.members.add(new PlayerWarSummary());
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (PlayerWarSummary e18 : this.summaryB.members) {
                                    e18.playerId = StreamUtils.readLong(in);
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (PlayerWarSummary e19 : this.summaryB.members) {
                                    e19.name = StreamUtils.readString(in);
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (PlayerWarSummary e20 : this.summaryB.members) {
                                    e20.glory = StreamUtils.readInt(in);
                                }
                                break;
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
                                for (PlayerWarSummary e21 : this.summaryB.members) {
                                    e21.display = new Appearance();
                                }
                                if (in.available() != 0) {
                                    switch (this.readFieldAction(16, in)) {
                                    case READ:
                                        for (PlayerWarSummary e22 : this.summaryB.members) {
                                            e22.display.gender = readEnum(Gender.values(), StreamUtils.readInt(in), Gender.DEFAULT);
                                        }
                                        break;
                                    case RETURN:
                                        return;
                                    default:
                                        break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (this.readFieldAction(16, in)) {
                                    case READ:
                                        List<Integer> counts23 = new ArrayList<Integer>();
                                        for (PlayerWarSummary e25 : this.summaryB.members) {
                                            counts23.add(readCount(in));
                                        }
                                        List<AvatarSlot> keys24 = new ArrayList<AvatarSlot>();
                                        for (int count : counts23) {
                                            for (int i = 0; i < count; i++) {
                                                keys24.add(readEnum(AvatarSlot.values(), StreamUtils.readInt(in), AvatarSlot.NONE));
                                            }
                                        }
                                        int index26 = 0;
                                        int element27 = 0;
                                        for (PlayerWarSummary e28 : this.summaryB.members) {
                                            e28.display.slotMap = new EnumMap<AvatarSlot,String>(AvatarSlot.class);
                                            for (int i = counts23.get(element27++); i > 0; i--) {
                                                e28.display.slotMap.put(keys24.get(index26++), StreamUtils.readString(in));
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
                                for (PlayerWarSummary e29 : this.summaryB.members) {
                                    e29.lives = StreamUtils.readInt(in);
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (PlayerWarSummary e30 : this.summaryB.members) {
                                    e30.startingLives = StreamUtils.readInt(in);
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (PlayerWarSummary e31 : this.summaryB.members) {
                                    e31.userLastActive = StreamUtils.readLong(in);
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (PlayerWarSummary e32 : this.summaryB.members) {
                                    e32.warShieldEndTime = new Date(StreamUtils.readLong(in));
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
                        this.summaryB.points = StreamUtils.readInt(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.summaryB.hearts = StreamUtils.readInt(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.summaryB.honorChange = StreamUtils.readInt(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.summaryB.warPoints = StreamUtils.readInt(in);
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
                this.badgeCount = StreamUtils.readInt(in);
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
        this.summaryA = new KingdomWarSummary();
        this.summaryA.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.summaryB = new KingdomWarSummary();
        this.summaryB.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.badgeCount = StreamUtils.readInt(in);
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
        out.write(16);
        StreamUtils.writeLong(out, this.summaryA.kingdomId);
        out.write(16);
        StreamUtils.writeLong(out, this.summaryA.ownerId);
        out.write(16);
        StreamUtils.writeString(out, this.summaryA.name);
        out.write(16);
        out.beginBlock();
        out.write(16);
        StreamUtils.writeString(out, this.summaryA.flag.name);
        out.endBlock();
        out.write(16);
        out.beginBlock();
        out.write(16);
        StreamUtils.writeString(out, this.summaryA.flagId.name);
        out.endBlock();
        out.write(16);
        out.beginBlock();
        out.write(16);
        StreamUtils.writeString(out, this.summaryA.side.name);
        out.endBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.summaryA.memberCount);
        out.write(16);
        StreamUtils.writeInt(out, this.summaryA.maxMembers);
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.summaryA.members.size());
        out.write(16);
        for (PlayerWarSummary e33 : this.summaryA.members) {
            StreamUtils.writeLong(out, e33.playerId);
        }
        out.write(16);
        for (PlayerWarSummary e34 : this.summaryA.members) {
            StreamUtils.writeString(out, e34.name);
        }
        out.write(16);
        for (PlayerWarSummary e35 : this.summaryA.members) {
            StreamUtils.writeInt(out, e35.glory);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (PlayerWarSummary e36 : this.summaryA.members) {
            StreamUtils.writeInt(out, e36.display.gender.ordinal());
        }
        out.write(16);
        for (PlayerWarSummary e37 : this.summaryA.members) {
            StreamUtils.writeInt(out, e37.display.slotMap.size());
        }
        for (PlayerWarSummary e39 : this.summaryA.members) {
            for (AvatarSlot key38 : e39.display.slotMap.keySet()) {
                StreamUtils.writeInt(out, key38.ordinal());
            }
        }
        for (PlayerWarSummary e40 : this.summaryA.members) {
            for (AvatarSlot key38 : e40.display.slotMap.keySet()) {
                StreamUtils.writeString(out, e40.display.slotMap.get(key38));
            }
        }
        out.endBlock();
        out.write(16);
        for (PlayerWarSummary e41 : this.summaryA.members) {
            StreamUtils.writeInt(out, e41.lives);
        }
        out.write(16);
        for (PlayerWarSummary e42 : this.summaryA.members) {
            StreamUtils.writeInt(out, e42.startingLives);
        }
        out.write(16);
        for (PlayerWarSummary e43 : this.summaryA.members) {
            StreamUtils.writeLong(out, e43.userLastActive);
        }
        out.write(16);
        for (PlayerWarSummary e44 : this.summaryA.members) {
            StreamUtils.writeLong(out, e44.warShieldEndTime.getTime());
        }
        out.endBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.summaryA.points);
        out.write(16);
        StreamUtils.writeInt(out, this.summaryA.hearts);
        out.write(16);
        StreamUtils.writeInt(out, this.summaryA.honorChange);
        out.write(16);
        StreamUtils.writeInt(out, this.summaryA.warPoints);
        out.endBlock();
        out.write(16);
        out.beginBlock();
        out.write(16);
        StreamUtils.writeLong(out, this.summaryB.kingdomId);
        out.write(16);
        StreamUtils.writeLong(out, this.summaryB.ownerId);
        out.write(16);
        StreamUtils.writeString(out, this.summaryB.name);
        out.write(16);
        out.beginBlock();
        out.write(16);
        StreamUtils.writeString(out, this.summaryB.flag.name);
        out.endBlock();
        out.write(16);
        out.beginBlock();
        out.write(16);
        StreamUtils.writeString(out, this.summaryB.flagId.name);
        out.endBlock();
        out.write(16);
        out.beginBlock();
        out.write(16);
        StreamUtils.writeString(out, this.summaryB.side.name);
        out.endBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.summaryB.memberCount);
        out.write(16);
        StreamUtils.writeInt(out, this.summaryB.maxMembers);
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.summaryB.members.size());
        out.write(16);
        for (PlayerWarSummary e45 : this.summaryB.members) {
            StreamUtils.writeLong(out, e45.playerId);
        }
        out.write(16);
        for (PlayerWarSummary e46 : this.summaryB.members) {
            StreamUtils.writeString(out, e46.name);
        }
        out.write(16);
        for (PlayerWarSummary e47 : this.summaryB.members) {
            StreamUtils.writeInt(out, e47.glory);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (PlayerWarSummary e48 : this.summaryB.members) {
            StreamUtils.writeInt(out, e48.display.gender.ordinal());
        }
        out.write(16);
        for (PlayerWarSummary e49 : this.summaryB.members) {
            StreamUtils.writeInt(out, e49.display.slotMap.size());
        }
        for (PlayerWarSummary e51 : this.summaryB.members) {
            for (AvatarSlot key50 : e51.display.slotMap.keySet()) {
                StreamUtils.writeInt(out, key50.ordinal());
            }
        }
        for (PlayerWarSummary e52 : this.summaryB.members) {
            for (AvatarSlot key50 : e52.display.slotMap.keySet()) {
                StreamUtils.writeString(out, e52.display.slotMap.get(key50));
            }
        }
        out.endBlock();
        out.write(16);
        for (PlayerWarSummary e53 : this.summaryB.members) {
            StreamUtils.writeInt(out, e53.lives);
        }
        out.write(16);
        for (PlayerWarSummary e54 : this.summaryB.members) {
            StreamUtils.writeInt(out, e54.startingLives);
        }
        out.write(16);
        for (PlayerWarSummary e55 : this.summaryB.members) {
            StreamUtils.writeLong(out, e55.userLastActive);
        }
        out.write(16);
        for (PlayerWarSummary e56 : this.summaryB.members) {
            StreamUtils.writeLong(out, e56.warShieldEndTime.getTime());
        }
        out.endBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.summaryB.points);
        out.write(16);
        StreamUtils.writeInt(out, this.summaryB.hearts);
        out.write(16);
        StreamUtils.writeInt(out, this.summaryB.honorChange);
        out.write(16);
        StreamUtils.writeInt(out, this.summaryB.warPoints);
        out.endBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.badgeCount);
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        StreamUtils.writeInt(out, 42);
        this.summaryA.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        this.summaryB.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.badgeCount);
    }

    @Override
    public String toString() {
        return "PushNotificationMessage [summaryA=" + this.summaryA + ", summaryB=" + this.summaryB + ", badgeCount=" + this.badgeCount + "]";
    }
}
