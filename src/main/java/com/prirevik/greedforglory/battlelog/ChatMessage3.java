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
import java.util.Map;

/**
 * A player's world; seed is also the world id.
 */
public class ChatMessage3 extends GruntMessage {
    public Long seed = Long.valueOf(0L);
    public List<BuildingData> buildings = new ArrayList<BuildingData>();
    public Map<Long,KingdomBuilder> kingdomBuilders = new HashMap<Long,KingdomBuilder>();
    public List<PlayerState> players = new ArrayList<PlayerState>();
    public List<ObstacleData> obstacles = new ArrayList<ObstacleData>();
    public Map<Long,TrapData> traps = new HashMap<Long,TrapData>();
    public Date researchEndTime = new Date(0L);
    public UnitType2 faction = UnitType2.DEFAULT;
    public Integer playerLevel = Integer.valueOf(0);
    public Map<UnitType2,Integer> unitCounts = new EnumMap<UnitType2,Integer>(UnitType2.class);
    public ObstacleVariant visualTheme = ObstacleVariant.DEFAULT;
    public Map<TrapType,Integer> buildingCounts = new EnumMap<TrapType,Integer>(TrapType.class);
    public Date lastSyncTime = new Date(0L);
    public Long lastUpdateTime = Long.valueOf(0L);
    public Date lastEventTime = new Date(0L);

    public ChatMessage3() {
        super("WorldData1");
    }

    public ChatMessage3(MarkableInputStream in) throws IOException {
        super("WorldData1", in);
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
                this.seed = StreamUtils.readLong(in);
                break;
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
                this.buildings = new ArrayList<BuildingData>(count1);
                for (int i = 0; i < count1; i++) {
                    this.buildings.add(new BuildingData());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BuildingData e2 : this.buildings) {
                            e2.a = StreamUtils.readLong(in);
                        }
                        break;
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
                        for (BuildingData e3 : this.buildings) {
                            e3.b = new GridPosition();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (BuildingData e4 : this.buildings) {
                                    e4.b.a = StreamUtils.readFloat(in);
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (BuildingData e5 : this.buildings) {
                                    e5.b.b = StreamUtils.readFloat(in);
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
                        for (BuildingData e6 : this.buildings) {
                            e6.c = readEnum(BuildingType.values(), StreamUtils.readInt(in), BuildingType.DEFAULT);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BuildingData e7 : this.buildings) {
                            e7.d = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BuildingData e8 : this.buildings) {
                            e8.e = new Date(StreamUtils.readLong(in));
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BuildingData e9 : this.buildings) {
                            e9.f = new Date(StreamUtils.readLong(in));
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BuildingData e10 : this.buildings) {
                            e10.g = new Date(StreamUtils.readLong(in));
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BuildingData e11 : this.buildings) {
                            e11.h = new Date(StreamUtils.readLong(in));
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BuildingData e12 : this.buildings) {
                            e12.i = StreamUtils.readLong(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BuildingData e13 : this.buildings) {
                            e13.j = new Date(StreamUtils.readLong(in));
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BuildingData e14 : this.buildings) {
                            e14.k = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BuildingData e15 : this.buildings) {
                            e15.l = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BuildingData e16 : this.buildings) {
                            e16.m = StreamUtils.readInt(in);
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
                int count17 = readCount(in);
                List<Long> keys18 = new ArrayList<Long>(count17);
                for (int i = 0; i < count17; i++) {
                    keys18.add(StreamUtils.readLong(in));
                }
                this.kingdomBuilders = new HashMap<Long,KingdomBuilder>();
                for (Long key : keys18) {
                    KingdomBuilder value = new KingdomBuilder();
                    in.beginBlock();
                    value.readFields(in);
                    in.endBlock();
                    this.kingdomBuilders.put(key, value);
                }
                break;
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
                int count19 = readCount(in);
                this.players = new ArrayList<PlayerState>(count19);
                for (int i = 0; i < count19; i++) {
                    this.players.add(new PlayerState());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (PlayerState e20 : this.players) {
                            e20.a = StreamUtils.readLong(in);
                        }
                        break;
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
                        for (PlayerState e21 : this.players) {
                            e21.b = new GridPosition();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (PlayerState e22 : this.players) {
                                    e22.b.a = StreamUtils.readFloat(in);
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (PlayerState e23 : this.players) {
                                    e23.b.b = StreamUtils.readFloat(in);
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
                        for (PlayerState e24 : this.players) {
                            e24.c = readEnum(UnitType2.values(), StreamUtils.readInt(in), UnitType2.DEFAULT);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (PlayerState e25 : this.players) {
                            e25.d = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (PlayerState e26 : this.players) {
                            e26.e = StreamUtils.readLong(in);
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
                int count27 = readCount(in);
                this.obstacles = new ArrayList<ObstacleData>(count27);
                for (int i = 0; i < count27; i++) {
                    this.obstacles.add(new ObstacleData());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (ObstacleData e28 : this.obstacles) {
                            e28.a = StreamUtils.readLong(in);
                        }
                        break;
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
                        for (ObstacleData e29 : this.obstacles) {
                            e29.b = new GridPosition();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (ObstacleData e30 : this.obstacles) {
                                    e30.b.a = StreamUtils.readFloat(in);
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (ObstacleData e31 : this.obstacles) {
                                    e31.b.b = StreamUtils.readFloat(in);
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
                        for (ObstacleData e32 : this.obstacles) {
                            e32.c = readEnum(ObstacleType.values(), StreamUtils.readInt(in), ObstacleType.ROCK_1);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (ObstacleData e33 : this.obstacles) {
                            e33.d = new Date(StreamUtils.readLong(in));
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (ObstacleData e34 : this.obstacles) {
                            e34.e = StreamUtils.readLong(in);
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
                int count35 = readCount(in);
                List<Long> keys36 = new ArrayList<Long>(count35);
                for (int i = 0; i < count35; i++) {
                    keys36.add(StreamUtils.readLong(in));
                }
                this.traps = new HashMap<Long,TrapData>();
                for (Long key : keys36) {
                    TrapData value = new TrapData();
                    in.beginBlock();
                    value.readFields(in);
                    in.endBlock();
                    this.traps.put(key, value);
                }
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.researchEndTime = new Date(StreamUtils.readLong(in));
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.faction = readEnum(UnitType2.values(), StreamUtils.readInt(in), UnitType2.DEFAULT);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.playerLevel = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                int count37 = readCount(in);
                List<UnitType2> keys38 = new ArrayList<UnitType2>(count37);
                for (int i = 0; i < count37; i++) {
                    keys38.add(readEnum(UnitType2.values(), StreamUtils.readInt(in), UnitType2.DEFAULT));
                }
                this.unitCounts = new EnumMap<UnitType2,Integer>(UnitType2.class);
                for (UnitType2 key : keys38) {
                    this.unitCounts.put(key, StreamUtils.readInt(in));
                }
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.visualTheme = readEnum(ObstacleVariant.values(), StreamUtils.readInt(in), ObstacleVariant.DEFAULT);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                int count39 = readCount(in);
                List<TrapType> keys40 = new ArrayList<TrapType>(count39);
                for (int i = 0; i < count39; i++) {
                    keys40.add(readEnum(TrapType.values(), StreamUtils.readInt(in), TrapType.DEFAULT));
                }
                this.buildingCounts = new EnumMap<TrapType,Integer>(TrapType.class);
                for (TrapType key : keys40) {
                    this.buildingCounts.put(key, StreamUtils.readInt(in));
                }
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.lastSyncTime = new Date(StreamUtils.readLong(in));
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.lastUpdateTime = StreamUtils.readLong(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.lastEventTime = new Date(StreamUtils.readLong(in));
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
        this.seed = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count41 = readCount(in);
        this.buildings = new ArrayList<BuildingData>(count41);
        for (int i = 0; i < count41; i++) {
            BuildingData element42 = new BuildingData();
            element42.readFields(in, false);
            this.buildings.add(element42);
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count43 = readCount(in);
        this.kingdomBuilders = new HashMap<Long,KingdomBuilder>();
        for (int i = 0; i < count43; i++) {
            Long key44 = StreamUtils.readLong(in);
            KingdomBuilder value45 = new KingdomBuilder();
            value45.readFields(in, false);
            this.kingdomBuilders.put(key44, value45);
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count46 = readCount(in);
        this.players = new ArrayList<PlayerState>(count46);
        for (int i = 0; i < count46; i++) {
            PlayerState element47 = new PlayerState();
            element47.readFields(in, false);
            this.players.add(element47);
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count48 = readCount(in);
        this.obstacles = new ArrayList<ObstacleData>(count48);
        for (int i = 0; i < count48; i++) {
            ObstacleData element49 = new ObstacleData();
            element49.readFields(in, false);
            this.obstacles.add(element49);
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count50 = readCount(in);
        this.traps = new HashMap<Long,TrapData>();
        for (int i = 0; i < count50; i++) {
            Long key51 = StreamUtils.readLong(in);
            TrapData value52 = new TrapData();
            value52.readFields(in, false);
            this.traps.put(key51, value52);
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.researchEndTime = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.faction = readEnum(UnitType2.values(), StreamUtils.readInt(in), UnitType2.DEFAULT);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.playerLevel = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count53 = readCount(in);
        this.unitCounts = new EnumMap<UnitType2,Integer>(UnitType2.class);
        for (int i = 0; i < count53; i++) {
            UnitType2 key54 = readEnum(UnitType2.values(), StreamUtils.readInt(in), UnitType2.DEFAULT);
            this.unitCounts.put(key54, StreamUtils.readInt(in));
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.visualTheme = readEnum(ObstacleVariant.values(), StreamUtils.readInt(in), ObstacleVariant.DEFAULT);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count55 = readCount(in);
        this.buildingCounts = new EnumMap<TrapType,Integer>(TrapType.class);
        for (int i = 0; i < count55; i++) {
            TrapType key56 = readEnum(TrapType.values(), StreamUtils.readInt(in), TrapType.DEFAULT);
            this.buildingCounts.put(key56, StreamUtils.readInt(in));
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.lastSyncTime = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.lastUpdateTime = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.lastEventTime = new Date(StreamUtils.readLong(in));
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
        StreamUtils.writeLong(out, this.seed);
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.buildings.size());
        out.write(16);
        for (BuildingData e57 : this.buildings) {
            StreamUtils.writeLong(out, e57.a);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (BuildingData e58 : this.buildings) {
            StreamUtils.writeFloat(out, e58.b.a);
        }
        out.write(16);
        for (BuildingData e59 : this.buildings) {
            StreamUtils.writeFloat(out, e59.b.b);
        }
        out.endBlock();
        out.write(16);
        for (BuildingData e60 : this.buildings) {
            StreamUtils.writeInt(out, e60.c.ordinal());
        }
        out.write(16);
        for (BuildingData e61 : this.buildings) {
            StreamUtils.writeInt(out, e61.d);
        }
        out.write(16);
        for (BuildingData e62 : this.buildings) {
            StreamUtils.writeLong(out, e62.e.getTime());
        }
        out.write(16);
        for (BuildingData e63 : this.buildings) {
            StreamUtils.writeLong(out, e63.f.getTime());
        }
        out.write(16);
        for (BuildingData e64 : this.buildings) {
            StreamUtils.writeLong(out, e64.g.getTime());
        }
        out.write(16);
        for (BuildingData e65 : this.buildings) {
            StreamUtils.writeLong(out, e65.h.getTime());
        }
        out.write(16);
        for (BuildingData e66 : this.buildings) {
            StreamUtils.writeLong(out, e66.i);
        }
        out.write(16);
        for (BuildingData e67 : this.buildings) {
            StreamUtils.writeLong(out, e67.j.getTime());
        }
        out.write(16);
        for (BuildingData e68 : this.buildings) {
            StreamUtils.writeInt(out, e68.k);
        }
        out.write(16);
        for (BuildingData e69 : this.buildings) {
            StreamUtils.writeInt(out, e69.l);
        }
        out.write(16);
        for (BuildingData e70 : this.buildings) {
            StreamUtils.writeInt(out, e70.m);
        }
        out.endBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.kingdomBuilders.size());
        for (Long key71 : this.kingdomBuilders.keySet()) {
            StreamUtils.writeLong(out, key71);
        }
        for (Long key71 : this.kingdomBuilders.keySet()) {
            out.beginBlock();
            this.kingdomBuilders.get(key71).writeFields(out);
            out.endBlock();
        }
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.players.size());
        out.write(16);
        for (PlayerState e72 : this.players) {
            StreamUtils.writeLong(out, e72.a);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (PlayerState e73 : this.players) {
            StreamUtils.writeFloat(out, e73.b.a);
        }
        out.write(16);
        for (PlayerState e74 : this.players) {
            StreamUtils.writeFloat(out, e74.b.b);
        }
        out.endBlock();
        out.write(16);
        for (PlayerState e75 : this.players) {
            StreamUtils.writeInt(out, e75.c.ordinal());
        }
        out.write(16);
        for (PlayerState e76 : this.players) {
            StreamUtils.writeInt(out, e76.d);
        }
        out.write(16);
        for (PlayerState e77 : this.players) {
            StreamUtils.writeLong(out, e77.e);
        }
        out.endBlock();
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.obstacles.size());
        out.write(16);
        for (ObstacleData e78 : this.obstacles) {
            StreamUtils.writeLong(out, e78.a);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (ObstacleData e79 : this.obstacles) {
            StreamUtils.writeFloat(out, e79.b.a);
        }
        out.write(16);
        for (ObstacleData e80 : this.obstacles) {
            StreamUtils.writeFloat(out, e80.b.b);
        }
        out.endBlock();
        out.write(16);
        for (ObstacleData e81 : this.obstacles) {
            StreamUtils.writeInt(out, e81.c.ordinal());
        }
        out.write(16);
        for (ObstacleData e82 : this.obstacles) {
            StreamUtils.writeLong(out, e82.d.getTime());
        }
        out.write(16);
        for (ObstacleData e83 : this.obstacles) {
            StreamUtils.writeLong(out, e83.e);
        }
        out.endBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.traps.size());
        for (Long key84 : this.traps.keySet()) {
            StreamUtils.writeLong(out, key84);
        }
        for (Long key84 : this.traps.keySet()) {
            out.beginBlock();
            this.traps.get(key84).writeFields(out);
            out.endBlock();
        }
        out.write(16);
        StreamUtils.writeLong(out, this.researchEndTime.getTime());
        out.write(16);
        StreamUtils.writeInt(out, this.faction.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.playerLevel);
        out.write(16);
        StreamUtils.writeInt(out, this.unitCounts.size());
        for (UnitType2 key85 : this.unitCounts.keySet()) {
            StreamUtils.writeInt(out, key85.ordinal());
        }
        for (UnitType2 key85 : this.unitCounts.keySet()) {
            StreamUtils.writeInt(out, this.unitCounts.get(key85));
        }
        out.write(16);
        StreamUtils.writeInt(out, this.visualTheme.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.buildingCounts.size());
        for (TrapType key86 : this.buildingCounts.keySet()) {
            StreamUtils.writeInt(out, key86.ordinal());
        }
        for (TrapType key86 : this.buildingCounts.keySet()) {
            StreamUtils.writeInt(out, this.buildingCounts.get(key86));
        }
        out.write(16);
        StreamUtils.writeLong(out, this.lastSyncTime.getTime());
        out.write(16);
        StreamUtils.writeLong(out, this.lastUpdateTime);
        out.write(16);
        StreamUtils.writeLong(out, this.lastEventTime.getTime());
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.seed);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.buildings.size());
        for (BuildingData element87 : this.buildings) {
            element87.writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.kingdomBuilders.size());
        for (Map.Entry<Long,KingdomBuilder> entry88 : this.kingdomBuilders.entrySet()) {
            StreamUtils.writeLong(out, entry88.getKey());
            entry88.getValue().writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.players.size());
        for (PlayerState element89 : this.players) {
            element89.writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.obstacles.size());
        for (ObstacleData element90 : this.obstacles) {
            element90.writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.traps.size());
        for (Map.Entry<Long,TrapData> entry91 : this.traps.entrySet()) {
            StreamUtils.writeLong(out, entry91.getKey());
            entry91.getValue().writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.researchEndTime.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.faction.ordinal());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.playerLevel);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.unitCounts.size());
        for (Map.Entry<UnitType2,Integer> entry92 : this.unitCounts.entrySet()) {
            StreamUtils.writeInt(out, entry92.getKey().ordinal());
            StreamUtils.writeInt(out, entry92.getValue());
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.visualTheme.ordinal());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.buildingCounts.size());
        for (Map.Entry<TrapType,Integer> entry93 : this.buildingCounts.entrySet()) {
            StreamUtils.writeInt(out, entry93.getKey().ordinal());
            StreamUtils.writeInt(out, entry93.getValue());
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.lastSyncTime.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.lastUpdateTime);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.lastEventTime.getTime());
    }

    @Override
    public String toString() {
        return "ChatMessage3 [seed=" + this.seed + ", buildings=" + this.buildings + ", kingdomBuilders=" + this.kingdomBuilders + ", players=" + this.players + ", obstacles=" + this.obstacles + ", traps=" + this.traps + ", researchEndTime=" + this.researchEndTime + ", faction=" + this.faction + ", playerLevel=" + this.playerLevel + ", unitCounts=" + this.unitCounts + ", visualTheme=" + this.visualTheme + ", buildingCounts=" + this.buildingCounts + ", lastSyncTime=" + this.lastSyncTime + ", lastUpdateTime=" + this.lastUpdateTime + ", lastEventTime=" + this.lastEventTime + "]";
    }
}
