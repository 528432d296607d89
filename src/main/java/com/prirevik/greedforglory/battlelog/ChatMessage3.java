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
                List<Integer> counts17 = new ArrayList<Integer>();
                counts17.add(readCount(in));
                List<Long> keys18 = new ArrayList<Long>();
                for (int count : counts17) {
                    for (int i = 0; i < count; i++) {
                        keys18.add(StreamUtils.readLong(in));
                    }
                }
                int index19 = 0;
                int element20 = 0;
                this.kingdomBuilders = new HashMap<Long,KingdomBuilder>();
                for (int i = counts17.get(element20++); i > 0; i--) {
                    KingdomBuilder value = new KingdomBuilder();
                    in.beginBlock();
                    value.readFields(in);
                    in.endBlock();
                    this.kingdomBuilders.put(keys18.get(index19++), value);
                }
                break;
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
                int count21 = readCount(in);
                this.players = new ArrayList<PlayerState>(count21);
                for (int i = 0; i < count21; i++) {
                    this.players.add(new PlayerState());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (PlayerState e22 : this.players) {
                            e22.a = StreamUtils.readLong(in);
                        }
                        break;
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
                        for (PlayerState e23 : this.players) {
                            e23.b = new GridPosition();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (PlayerState e24 : this.players) {
                                    e24.b.a = StreamUtils.readFloat(in);
                                }
                                break;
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
                                    e25.b.b = StreamUtils.readFloat(in);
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
                        for (PlayerState e26 : this.players) {
                            e26.c = readEnum(UnitType2.values(), StreamUtils.readInt(in), UnitType2.DEFAULT);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (PlayerState e27 : this.players) {
                            e27.d = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (PlayerState e28 : this.players) {
                            e28.e = new Date(StreamUtils.readLong(in));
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
                int count29 = readCount(in);
                this.obstacles = new ArrayList<ObstacleData>(count29);
                for (int i = 0; i < count29; i++) {
                    this.obstacles.add(new ObstacleData());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (ObstacleData e30 : this.obstacles) {
                            e30.a = StreamUtils.readLong(in);
                        }
                        break;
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
                        for (ObstacleData e31 : this.obstacles) {
                            e31.b = new GridPosition();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (ObstacleData e32 : this.obstacles) {
                                    e32.b.a = StreamUtils.readFloat(in);
                                }
                                break;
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
                                    e33.b.b = StreamUtils.readFloat(in);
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
                        for (ObstacleData e34 : this.obstacles) {
                            e34.c = readEnum(ObstacleType.values(), StreamUtils.readInt(in), ObstacleType.BUSH);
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
                List<Integer> counts35 = new ArrayList<Integer>();
                counts35.add(readCount(in));
                List<Long> keys36 = new ArrayList<Long>();
                for (int count : counts35) {
                    for (int i = 0; i < count; i++) {
                        keys36.add(StreamUtils.readLong(in));
                    }
                }
                int index37 = 0;
                int element38 = 0;
                this.traps = new HashMap<Long,TrapData>();
                for (int i = counts35.get(element38++); i > 0; i--) {
                    TrapData value = new TrapData();
                    in.beginBlock();
                    value.readFields(in);
                    in.endBlock();
                    this.traps.put(keys36.get(index37++), value);
                }
                break;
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
                List<Integer> counts39 = new ArrayList<Integer>();
                counts39.add(readCount(in));
                List<UnitType2> keys40 = new ArrayList<UnitType2>();
                for (int count : counts39) {
                    for (int i = 0; i < count; i++) {
                        keys40.add(readEnum(UnitType2.values(), StreamUtils.readInt(in), UnitType2.DEFAULT));
                    }
                }
                int index41 = 0;
                int element42 = 0;
                this.unitCounts = new EnumMap<UnitType2,Integer>(UnitType2.class);
                for (int i = counts39.get(element42++); i > 0; i--) {
                    this.unitCounts.put(keys40.get(index41++), StreamUtils.readInt(in));
                }
                break;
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
                List<Integer> counts43 = new ArrayList<Integer>();
                counts43.add(readCount(in));
                List<TrapType> keys44 = new ArrayList<TrapType>();
                for (int count : counts43) {
                    for (int i = 0; i < count; i++) {
                        keys44.add(readEnum(TrapType.values(), StreamUtils.readInt(in), TrapType.DEFAULT));
                    }
                }
                int index45 = 0;
                int element46 = 0;
                this.buildingCounts = new EnumMap<TrapType,Integer>(TrapType.class);
                for (int i = counts43.get(element46++); i > 0; i--) {
                    this.buildingCounts.put(keys44.get(index45++), StreamUtils.readInt(in));
                }
                break;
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
        int count47 = readCount(in);
        this.buildings = new ArrayList<BuildingData>(count47);
        for (int i = 0; i < count47; i++) {
            BuildingData element48 = new BuildingData();
            element48.readFields(in, false);
            this.buildings.add(element48);
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count49 = readCount(in);
        this.kingdomBuilders = new HashMap<Long,KingdomBuilder>();
        for (int i = 0; i < count49; i++) {
            Long key50 = StreamUtils.readLong(in);
            KingdomBuilder value51 = new KingdomBuilder();
            value51.readFields(in, false);
            this.kingdomBuilders.put(key50, value51);
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count52 = readCount(in);
        this.players = new ArrayList<PlayerState>(count52);
        for (int i = 0; i < count52; i++) {
            PlayerState element53 = new PlayerState();
            element53.readFields(in, false);
            this.players.add(element53);
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count54 = readCount(in);
        this.obstacles = new ArrayList<ObstacleData>(count54);
        for (int i = 0; i < count54; i++) {
            ObstacleData element55 = new ObstacleData();
            element55.readFields(in, false);
            this.obstacles.add(element55);
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count56 = readCount(in);
        this.traps = new HashMap<Long,TrapData>();
        for (int i = 0; i < count56; i++) {
            Long key57 = StreamUtils.readLong(in);
            TrapData value58 = new TrapData();
            value58.readFields(in, false);
            this.traps.put(key57, value58);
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
        int count59 = readCount(in);
        this.unitCounts = new EnumMap<UnitType2,Integer>(UnitType2.class);
        for (int i = 0; i < count59; i++) {
            UnitType2 key60 = readEnum(UnitType2.values(), StreamUtils.readInt(in), UnitType2.DEFAULT);
            this.unitCounts.put(key60, StreamUtils.readInt(in));
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.visualTheme = readEnum(ObstacleVariant.values(), StreamUtils.readInt(in), ObstacleVariant.DEFAULT);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count61 = readCount(in);
        this.buildingCounts = new EnumMap<TrapType,Integer>(TrapType.class);
        for (int i = 0; i < count61; i++) {
            TrapType key62 = readEnum(TrapType.values(), StreamUtils.readInt(in), TrapType.DEFAULT);
            this.buildingCounts.put(key62, StreamUtils.readInt(in));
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
        for (BuildingData e63 : this.buildings) {
            StreamUtils.writeLong(out, e63.a);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (BuildingData e64 : this.buildings) {
            StreamUtils.writeFloat(out, e64.b.a);
        }
        out.write(16);
        for (BuildingData e65 : this.buildings) {
            StreamUtils.writeFloat(out, e65.b.b);
        }
        out.endBlock();
        out.write(16);
        for (BuildingData e66 : this.buildings) {
            StreamUtils.writeInt(out, e66.c.ordinal());
        }
        out.write(16);
        for (BuildingData e67 : this.buildings) {
            StreamUtils.writeInt(out, e67.d);
        }
        out.write(16);
        for (BuildingData e68 : this.buildings) {
            StreamUtils.writeLong(out, e68.e.getTime());
        }
        out.write(16);
        for (BuildingData e69 : this.buildings) {
            StreamUtils.writeLong(out, e69.f.getTime());
        }
        out.write(16);
        for (BuildingData e70 : this.buildings) {
            StreamUtils.writeLong(out, e70.g.getTime());
        }
        out.write(16);
        for (BuildingData e71 : this.buildings) {
            StreamUtils.writeLong(out, e71.h.getTime());
        }
        out.write(16);
        for (BuildingData e72 : this.buildings) {
            StreamUtils.writeLong(out, e72.i);
        }
        out.write(16);
        for (BuildingData e73 : this.buildings) {
            StreamUtils.writeLong(out, e73.j.getTime());
        }
        out.write(16);
        for (BuildingData e74 : this.buildings) {
            StreamUtils.writeInt(out, e74.k);
        }
        out.write(16);
        for (BuildingData e75 : this.buildings) {
            StreamUtils.writeInt(out, e75.l);
        }
        out.write(16);
        for (BuildingData e76 : this.buildings) {
            StreamUtils.writeInt(out, e76.m);
        }
        out.endBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.kingdomBuilders.size());
        for (Long key77 : this.kingdomBuilders.keySet()) {
            StreamUtils.writeLong(out, key77);
        }
        for (Long key77 : this.kingdomBuilders.keySet()) {
            out.beginBlock();
            this.kingdomBuilders.get(key77).writeFields(out);
            out.endBlock();
        }
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.players.size());
        out.write(16);
        for (PlayerState e78 : this.players) {
            StreamUtils.writeLong(out, e78.a);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (PlayerState e79 : this.players) {
            StreamUtils.writeFloat(out, e79.b.a);
        }
        out.write(16);
        for (PlayerState e80 : this.players) {
            StreamUtils.writeFloat(out, e80.b.b);
        }
        out.endBlock();
        out.write(16);
        for (PlayerState e81 : this.players) {
            StreamUtils.writeInt(out, e81.c.ordinal());
        }
        out.write(16);
        for (PlayerState e82 : this.players) {
            StreamUtils.writeInt(out, e82.d);
        }
        out.write(16);
        for (PlayerState e83 : this.players) {
            StreamUtils.writeLong(out, e83.e.getTime());
        }
        out.endBlock();
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.obstacles.size());
        out.write(16);
        for (ObstacleData e84 : this.obstacles) {
            StreamUtils.writeLong(out, e84.a);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (ObstacleData e85 : this.obstacles) {
            StreamUtils.writeFloat(out, e85.b.a);
        }
        out.write(16);
        for (ObstacleData e86 : this.obstacles) {
            StreamUtils.writeFloat(out, e86.b.b);
        }
        out.endBlock();
        out.write(16);
        for (ObstacleData e87 : this.obstacles) {
            StreamUtils.writeInt(out, e87.c.ordinal());
        }
        out.endBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.traps.size());
        for (Long key88 : this.traps.keySet()) {
            StreamUtils.writeLong(out, key88);
        }
        for (Long key88 : this.traps.keySet()) {
            out.beginBlock();
            this.traps.get(key88).writeFields(out);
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
        for (UnitType2 key89 : this.unitCounts.keySet()) {
            StreamUtils.writeInt(out, key89.ordinal());
        }
        for (UnitType2 key89 : this.unitCounts.keySet()) {
            StreamUtils.writeInt(out, this.unitCounts.get(key89));
        }
        out.write(16);
        StreamUtils.writeInt(out, this.visualTheme.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.buildingCounts.size());
        for (TrapType key90 : this.buildingCounts.keySet()) {
            StreamUtils.writeInt(out, key90.ordinal());
        }
        for (TrapType key90 : this.buildingCounts.keySet()) {
            StreamUtils.writeInt(out, this.buildingCounts.get(key90));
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
        for (BuildingData element91 : this.buildings) {
            element91.writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.kingdomBuilders.size());
        for (Map.Entry<Long,KingdomBuilder> entry92 : this.kingdomBuilders.entrySet()) {
            StreamUtils.writeLong(out, entry92.getKey());
            entry92.getValue().writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.players.size());
        for (PlayerState element93 : this.players) {
            element93.writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.obstacles.size());
        for (ObstacleData element94 : this.obstacles) {
            element94.writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.traps.size());
        for (Map.Entry<Long,TrapData> entry95 : this.traps.entrySet()) {
            StreamUtils.writeLong(out, entry95.getKey());
            entry95.getValue().writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.researchEndTime.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.faction.ordinal());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.playerLevel);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.unitCounts.size());
        for (Map.Entry<UnitType2,Integer> entry96 : this.unitCounts.entrySet()) {
            StreamUtils.writeInt(out, entry96.getKey().ordinal());
            StreamUtils.writeInt(out, entry96.getValue());
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.visualTheme.ordinal());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.buildingCounts.size());
        for (Map.Entry<TrapType,Integer> entry97 : this.buildingCounts.entrySet()) {
            StreamUtils.writeInt(out, entry97.getKey().ordinal());
            StreamUtils.writeInt(out, entry97.getValue());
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
