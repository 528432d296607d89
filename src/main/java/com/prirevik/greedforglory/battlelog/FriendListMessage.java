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
 * A replay: the defender's world, the attack's actions and the two players.
 */
public class FriendListMessage extends GruntMessage {
    public Long battleId = Long.valueOf(0L);
    public Boolean singlePlayer = Boolean.FALSE;
    public ChatMessage3 kingdom = new ChatMessage3();
    public Date startTime = new Date(0L);
    public Date endTime = new Date(0L);
    public Date lastUpdate = new Date(0L);
    public List<Action2> actions = new ArrayList<Action2>();
    public List<PlayerState> units = new ArrayList<PlayerState>();
    public String attackerName = "";
    public Integer attackerLevel = Integer.valueOf(0);
    public Integer attackerScore = Integer.valueOf(0);
    public String defenderName = "";
    public Integer defenderLevel = Integer.valueOf(0);
    public Integer defenderScore = Integer.valueOf(0);
    public Boolean attackWon = Boolean.FALSE;
    public Integer gold = Integer.valueOf(0);
    public Integer iron = Integer.valueOf(0);
    public Integer goldStorage = Integer.valueOf(0);
    public Integer ironStorage = Integer.valueOf(0);
    public Integer goldCollectors = Integer.valueOf(0);
    public Integer ironCollectors = Integer.valueOf(0);
    public Boolean shieldActive = Boolean.FALSE;
    public Float shieldFraction = Float.valueOf(0f);

    public FriendListMessage() {
        super("ViewBattleResponse1");
    }

    public FriendListMessage(MarkableInputStream in) throws IOException {
        super("ViewBattleResponse1", in);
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
                this.singlePlayer = StreamUtils.readBoolean(in);
                break;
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
                this.kingdom = new ChatMessage3();
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.kingdom.seed = StreamUtils.readLong(in);
                        break;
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
                        this.kingdom.buildings = new ArrayList<BuildingData>(count1);
                        for (int i = 0; i < count1; i++) {
                            this.kingdom.buildings.add(new BuildingData());
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (BuildingData e2 : this.kingdom.buildings) {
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
                                for (BuildingData e3 : this.kingdom.buildings) {
                                    e3.b = new GridPosition();
                                }
                                if (in.available() != 0) {
                                    switch (this.readFieldAction(16, in)) {
                                    case READ:
                                        for (BuildingData e4 : this.kingdom.buildings) {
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
                                        for (BuildingData e5 : this.kingdom.buildings) {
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
                                for (BuildingData e6 : this.kingdom.buildings) {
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
                                for (BuildingData e7 : this.kingdom.buildings) {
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
                                for (BuildingData e8 : this.kingdom.buildings) {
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
                                for (BuildingData e9 : this.kingdom.buildings) {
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
                                for (BuildingData e10 : this.kingdom.buildings) {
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
                                for (BuildingData e11 : this.kingdom.buildings) {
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
                                for (BuildingData e12 : this.kingdom.buildings) {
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
                                for (BuildingData e13 : this.kingdom.buildings) {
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
                                for (BuildingData e14 : this.kingdom.buildings) {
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
                                for (BuildingData e15 : this.kingdom.buildings) {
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
                                for (BuildingData e16 : this.kingdom.buildings) {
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
                        this.kingdom.kingdomBuilders = new HashMap<Long,KingdomBuilder>();
                        for (int i = counts17.get(element20++); i > 0; i--) {
                            KingdomBuilder value = new KingdomBuilder();
                            in.beginBlock();
                            value.readFields(in);
                            in.endBlock();
                            this.kingdom.kingdomBuilders.put(keys18.get(index19++), value);
                        }
                        break;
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
                        this.kingdom.players = new ArrayList<PlayerState>(count21);
                        for (int i = 0; i < count21; i++) {
                            this.kingdom.players.add(new PlayerState());
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (PlayerState e22 : this.kingdom.players) {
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
                                for (PlayerState e23 : this.kingdom.players) {
                                    e23.b = new GridPosition();
                                }
                                if (in.available() != 0) {
                                    switch (this.readFieldAction(16, in)) {
                                    case READ:
                                        for (PlayerState e24 : this.kingdom.players) {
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
                                        for (PlayerState e25 : this.kingdom.players) {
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
                                for (PlayerState e26 : this.kingdom.players) {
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
                                for (PlayerState e27 : this.kingdom.players) {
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
                                for (PlayerState e28 : this.kingdom.players) {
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
                        this.kingdom.obstacles = new ArrayList<ObstacleData>(count29);
                        for (int i = 0; i < count29; i++) {
                            this.kingdom.obstacles.add(new ObstacleData());
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (ObstacleData e30 : this.kingdom.obstacles) {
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
                                for (ObstacleData e31 : this.kingdom.obstacles) {
                                    e31.b = new GridPosition();
                                }
                                if (in.available() != 0) {
                                    switch (this.readFieldAction(16, in)) {
                                    case READ:
                                        for (ObstacleData e32 : this.kingdom.obstacles) {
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
                                        for (ObstacleData e33 : this.kingdom.obstacles) {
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
                                for (ObstacleData e34 : this.kingdom.obstacles) {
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
                        this.kingdom.traps = new HashMap<Long,TrapData>();
                        for (int i = counts35.get(element38++); i > 0; i--) {
                            TrapData value = new TrapData();
                            in.beginBlock();
                            value.readFields(in);
                            in.endBlock();
                            this.kingdom.traps.put(keys36.get(index37++), value);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.kingdom.researchEndTime = new Date(StreamUtils.readLong(in));
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.kingdom.faction = readEnum(UnitType2.values(), StreamUtils.readInt(in), UnitType2.DEFAULT);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.kingdom.playerLevel = StreamUtils.readInt(in);
                        break;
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
                        this.kingdom.unitCounts = new EnumMap<UnitType2,Integer>(UnitType2.class);
                        for (int i = counts39.get(element42++); i > 0; i--) {
                            this.kingdom.unitCounts.put(keys40.get(index41++), StreamUtils.readInt(in));
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.kingdom.visualTheme = readEnum(ObstacleVariant.values(), StreamUtils.readInt(in), ObstacleVariant.DEFAULT);
                        break;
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
                        this.kingdom.buildingCounts = new EnumMap<TrapType,Integer>(TrapType.class);
                        for (int i = counts43.get(element46++); i > 0; i--) {
                            this.kingdom.buildingCounts.put(keys44.get(index45++), StreamUtils.readInt(in));
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.kingdom.lastSyncTime = new Date(StreamUtils.readLong(in));
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.kingdom.lastUpdateTime = StreamUtils.readLong(in);
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.kingdom.lastEventTime = new Date(StreamUtils.readLong(in));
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
                this.startTime = new Date(StreamUtils.readLong(in));
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.endTime = new Date(StreamUtils.readLong(in));
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.lastUpdate = new Date(StreamUtils.readLong(in));
                break;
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
                int count47 = readCount(in);
                this.actions = new ArrayList<Action2>(count47);
                for (int i = 0; i < count47; i++) {
                    this.actions.add(new Action2());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (Action2 e48 : this.actions) {
                            e48.id = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (Action2 e49 : this.actions) {
                            e49.type = readEnum(ActionType.values(), StreamUtils.readInt(in), ActionType.DEFAULT);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (Action2 e50 : this.actions) {
                            e50.time = new Date(StreamUtils.readLong(in));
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
                int count51 = readCount(in);
                this.units = new ArrayList<PlayerState>(count51);
                for (int i = 0; i < count51; i++) {
                    this.units.add(new PlayerState());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (PlayerState e52 : this.units) {
                            e52.a = StreamUtils.readLong(in);
                        }
                        break;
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
                        for (PlayerState e53 : this.units) {
                            e53.b = new GridPosition();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (PlayerState e54 : this.units) {
                                    e54.b.a = StreamUtils.readFloat(in);
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (PlayerState e55 : this.units) {
                                    e55.b.b = StreamUtils.readFloat(in);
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
                        for (PlayerState e56 : this.units) {
                            e56.c = readEnum(UnitType2.values(), StreamUtils.readInt(in), UnitType2.DEFAULT);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (PlayerState e57 : this.units) {
                            e57.d = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (PlayerState e58 : this.units) {
                            e58.e = new Date(StreamUtils.readLong(in));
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
                this.attackerName = StreamUtils.readString(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.attackerLevel = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.attackerScore = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.defenderName = StreamUtils.readString(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.defenderLevel = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.defenderScore = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.attackWon = StreamUtils.readBoolean(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.gold = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.iron = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.goldStorage = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.ironStorage = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.goldCollectors = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.ironCollectors = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.shieldActive = StreamUtils.readBoolean(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.shieldFraction = StreamUtils.readFloat(in);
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
        this.battleId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.singlePlayer = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.kingdom = new ChatMessage3();
        this.kingdom.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.startTime = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.endTime = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.lastUpdate = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count59 = readCount(in);
        this.actions = new ArrayList<Action2>(count59);
        for (int i = 0; i < count59; i++) {
            Action2 element60 = new Action2();
            element60.readFields(in, false);
            this.actions.add(element60);
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count61 = readCount(in);
        this.units = new ArrayList<PlayerState>(count61);
        for (int i = 0; i < count61; i++) {
            PlayerState element62 = new PlayerState();
            element62.readFields(in, false);
            this.units.add(element62);
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.attackerName = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.attackerLevel = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.attackerScore = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.defenderName = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.defenderLevel = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.defenderScore = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.attackWon = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.gold = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.iron = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.goldStorage = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.ironStorage = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.goldCollectors = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.ironCollectors = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.shieldActive = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.shieldFraction = StreamUtils.readFloat(in);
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
        StreamUtils.writeLong(out, this.battleId);
        out.write(16);
        StreamUtils.writeBoolean(out, this.singlePlayer);
        out.write(16);
        out.beginBlock();
        out.write(16);
        StreamUtils.writeLong(out, this.kingdom.seed);
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.kingdom.buildings.size());
        out.write(16);
        for (BuildingData e63 : this.kingdom.buildings) {
            StreamUtils.writeLong(out, e63.a);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (BuildingData e64 : this.kingdom.buildings) {
            StreamUtils.writeFloat(out, e64.b.a);
        }
        out.write(16);
        for (BuildingData e65 : this.kingdom.buildings) {
            StreamUtils.writeFloat(out, e65.b.b);
        }
        out.endBlock();
        out.write(16);
        for (BuildingData e66 : this.kingdom.buildings) {
            StreamUtils.writeInt(out, e66.c.ordinal());
        }
        out.write(16);
        for (BuildingData e67 : this.kingdom.buildings) {
            StreamUtils.writeInt(out, e67.d);
        }
        out.write(16);
        for (BuildingData e68 : this.kingdom.buildings) {
            StreamUtils.writeLong(out, e68.e.getTime());
        }
        out.write(16);
        for (BuildingData e69 : this.kingdom.buildings) {
            StreamUtils.writeLong(out, e69.f.getTime());
        }
        out.write(16);
        for (BuildingData e70 : this.kingdom.buildings) {
            StreamUtils.writeLong(out, e70.g.getTime());
        }
        out.write(16);
        for (BuildingData e71 : this.kingdom.buildings) {
            StreamUtils.writeLong(out, e71.h.getTime());
        }
        out.write(16);
        for (BuildingData e72 : this.kingdom.buildings) {
            StreamUtils.writeLong(out, e72.i);
        }
        out.write(16);
        for (BuildingData e73 : this.kingdom.buildings) {
            StreamUtils.writeLong(out, e73.j.getTime());
        }
        out.write(16);
        for (BuildingData e74 : this.kingdom.buildings) {
            StreamUtils.writeInt(out, e74.k);
        }
        out.write(16);
        for (BuildingData e75 : this.kingdom.buildings) {
            StreamUtils.writeInt(out, e75.l);
        }
        out.write(16);
        for (BuildingData e76 : this.kingdom.buildings) {
            StreamUtils.writeInt(out, e76.m);
        }
        out.endBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.kingdom.kingdomBuilders.size());
        for (Long key77 : this.kingdom.kingdomBuilders.keySet()) {
            StreamUtils.writeLong(out, key77);
        }
        for (Long key77 : this.kingdom.kingdomBuilders.keySet()) {
            out.beginBlock();
            this.kingdom.kingdomBuilders.get(key77).writeFields(out);
            out.endBlock();
        }
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.kingdom.players.size());
        out.write(16);
        for (PlayerState e78 : this.kingdom.players) {
            StreamUtils.writeLong(out, e78.a);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (PlayerState e79 : this.kingdom.players) {
            StreamUtils.writeFloat(out, e79.b.a);
        }
        out.write(16);
        for (PlayerState e80 : this.kingdom.players) {
            StreamUtils.writeFloat(out, e80.b.b);
        }
        out.endBlock();
        out.write(16);
        for (PlayerState e81 : this.kingdom.players) {
            StreamUtils.writeInt(out, e81.c.ordinal());
        }
        out.write(16);
        for (PlayerState e82 : this.kingdom.players) {
            StreamUtils.writeInt(out, e82.d);
        }
        out.write(16);
        for (PlayerState e83 : this.kingdom.players) {
            StreamUtils.writeLong(out, e83.e.getTime());
        }
        out.endBlock();
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.kingdom.obstacles.size());
        out.write(16);
        for (ObstacleData e84 : this.kingdom.obstacles) {
            StreamUtils.writeLong(out, e84.a);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (ObstacleData e85 : this.kingdom.obstacles) {
            StreamUtils.writeFloat(out, e85.b.a);
        }
        out.write(16);
        for (ObstacleData e86 : this.kingdom.obstacles) {
            StreamUtils.writeFloat(out, e86.b.b);
        }
        out.endBlock();
        out.write(16);
        for (ObstacleData e87 : this.kingdom.obstacles) {
            StreamUtils.writeInt(out, e87.c.ordinal());
        }
        out.endBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.kingdom.traps.size());
        for (Long key88 : this.kingdom.traps.keySet()) {
            StreamUtils.writeLong(out, key88);
        }
        for (Long key88 : this.kingdom.traps.keySet()) {
            out.beginBlock();
            this.kingdom.traps.get(key88).writeFields(out);
            out.endBlock();
        }
        out.write(16);
        StreamUtils.writeLong(out, this.kingdom.researchEndTime.getTime());
        out.write(16);
        StreamUtils.writeInt(out, this.kingdom.faction.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.kingdom.playerLevel);
        out.write(16);
        StreamUtils.writeInt(out, this.kingdom.unitCounts.size());
        for (UnitType2 key89 : this.kingdom.unitCounts.keySet()) {
            StreamUtils.writeInt(out, key89.ordinal());
        }
        for (UnitType2 key89 : this.kingdom.unitCounts.keySet()) {
            StreamUtils.writeInt(out, this.kingdom.unitCounts.get(key89));
        }
        out.write(16);
        StreamUtils.writeInt(out, this.kingdom.visualTheme.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.kingdom.buildingCounts.size());
        for (TrapType key90 : this.kingdom.buildingCounts.keySet()) {
            StreamUtils.writeInt(out, key90.ordinal());
        }
        for (TrapType key90 : this.kingdom.buildingCounts.keySet()) {
            StreamUtils.writeInt(out, this.kingdom.buildingCounts.get(key90));
        }
        out.write(16);
        StreamUtils.writeLong(out, this.kingdom.lastSyncTime.getTime());
        out.write(16);
        StreamUtils.writeLong(out, this.kingdom.lastUpdateTime);
        out.write(16);
        StreamUtils.writeLong(out, this.kingdom.lastEventTime.getTime());
        out.endBlock();
        out.write(16);
        StreamUtils.writeLong(out, this.startTime.getTime());
        out.write(16);
        StreamUtils.writeLong(out, this.endTime.getTime());
        out.write(16);
        StreamUtils.writeLong(out, this.lastUpdate.getTime());
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.actions.size());
        out.write(16);
        for (Action2 e91 : this.actions) {
            StreamUtils.writeInt(out, e91.id);
        }
        out.write(16);
        for (Action2 e92 : this.actions) {
            StreamUtils.writeInt(out, e92.type.ordinal());
        }
        out.write(16);
        for (Action2 e93 : this.actions) {
            StreamUtils.writeLong(out, e93.time.getTime());
        }
        out.endBlock();
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.units.size());
        out.write(16);
        for (PlayerState e94 : this.units) {
            StreamUtils.writeLong(out, e94.a);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (PlayerState e95 : this.units) {
            StreamUtils.writeFloat(out, e95.b.a);
        }
        out.write(16);
        for (PlayerState e96 : this.units) {
            StreamUtils.writeFloat(out, e96.b.b);
        }
        out.endBlock();
        out.write(16);
        for (PlayerState e97 : this.units) {
            StreamUtils.writeInt(out, e97.c.ordinal());
        }
        out.write(16);
        for (PlayerState e98 : this.units) {
            StreamUtils.writeInt(out, e98.d);
        }
        out.write(16);
        for (PlayerState e99 : this.units) {
            StreamUtils.writeLong(out, e99.e.getTime());
        }
        out.endBlock();
        out.write(16);
        StreamUtils.writeString(out, this.attackerName);
        out.write(16);
        StreamUtils.writeInt(out, this.attackerLevel);
        out.write(16);
        StreamUtils.writeInt(out, this.attackerScore);
        out.write(16);
        StreamUtils.writeString(out, this.defenderName);
        out.write(16);
        StreamUtils.writeInt(out, this.defenderLevel);
        out.write(16);
        StreamUtils.writeInt(out, this.defenderScore);
        out.write(16);
        StreamUtils.writeBoolean(out, this.attackWon);
        out.write(16);
        StreamUtils.writeInt(out, this.gold);
        out.write(16);
        StreamUtils.writeInt(out, this.iron);
        out.write(16);
        StreamUtils.writeInt(out, this.goldStorage);
        out.write(16);
        StreamUtils.writeInt(out, this.ironStorage);
        out.write(16);
        StreamUtils.writeInt(out, this.goldCollectors);
        out.write(16);
        StreamUtils.writeInt(out, this.ironCollectors);
        out.write(16);
        StreamUtils.writeBoolean(out, this.shieldActive);
        out.write(16);
        StreamUtils.writeFloat(out, this.shieldFraction);
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.battleId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.singlePlayer);
        StreamUtils.writeInt(out, 42);
        this.kingdom.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.startTime.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.endTime.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.lastUpdate.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.actions.size());
        for (Action2 element100 : this.actions) {
            element100.writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.units.size());
        for (PlayerState element101 : this.units) {
            element101.writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.attackerName);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.attackerLevel);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.attackerScore);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.defenderName);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.defenderLevel);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.defenderScore);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.attackWon);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.gold);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.iron);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.goldStorage);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.ironStorage);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.goldCollectors);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.ironCollectors);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.shieldActive);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeFloat(out, this.shieldFraction);
    }

    @Override
    public String toString() {
        return "FriendListMessage [battleId=" + this.battleId + ", singlePlayer=" + this.singlePlayer + ", kingdom=" + this.kingdom + ", startTime=" + this.startTime + ", endTime=" + this.endTime + ", lastUpdate=" + this.lastUpdate + ", actions=" + this.actions + ", units=" + this.units + ", attackerName=" + this.attackerName + ", attackerLevel=" + this.attackerLevel + ", attackerScore=" + this.attackerScore + ", defenderName=" + this.defenderName + ", defenderLevel=" + this.defenderLevel + ", defenderScore=" + this.defenderScore + ", attackWon=" + this.attackWon + ", gold=" + this.gold + ", iron=" + this.iron + ", goldStorage=" + this.goldStorage + ", ironStorage=" + this.ironStorage + ", goldCollectors=" + this.goldCollectors + ", ironCollectors=" + this.ironCollectors + ", shieldActive=" + this.shieldActive + ", shieldFraction=" + this.shieldFraction + "]";
    }
}
