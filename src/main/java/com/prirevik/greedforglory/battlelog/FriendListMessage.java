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
                                    e28.e = StreamUtils.readLong(in);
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
                                    e34.c = readEnum(ObstacleType.values(), StreamUtils.readInt(in), ObstacleType.ROCK_1);
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (ObstacleData e35 : this.kingdom.obstacles) {
                                    e35.d = new Date(StreamUtils.readLong(in));
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (ObstacleData e36 : this.kingdom.obstacles) {
                                    e36.e = StreamUtils.readLong(in);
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
                        List<Integer> counts37 = new ArrayList<Integer>();
                        counts37.add(readCount(in));
                        List<Long> keys38 = new ArrayList<Long>();
                        for (int count : counts37) {
                            for (int i = 0; i < count; i++) {
                                keys38.add(StreamUtils.readLong(in));
                            }
                        }
                        int index39 = 0;
                        int element40 = 0;
                        this.kingdom.traps = new HashMap<Long,TrapData>();
                        for (int i = counts37.get(element40++); i > 0; i--) {
                            TrapData value = new TrapData();
                            in.beginBlock();
                            value.readFields(in);
                            in.endBlock();
                            this.kingdom.traps.put(keys38.get(index39++), value);
                        }
                        break;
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
                        List<Integer> counts41 = new ArrayList<Integer>();
                        counts41.add(readCount(in));
                        List<UnitType2> keys42 = new ArrayList<UnitType2>();
                        for (int count : counts41) {
                            for (int i = 0; i < count; i++) {
                                keys42.add(readEnum(UnitType2.values(), StreamUtils.readInt(in), UnitType2.DEFAULT));
                            }
                        }
                        int index43 = 0;
                        int element44 = 0;
                        this.kingdom.unitCounts = new EnumMap<UnitType2,Integer>(UnitType2.class);
                        for (int i = counts41.get(element44++); i > 0; i--) {
                            this.kingdom.unitCounts.put(keys42.get(index43++), StreamUtils.readInt(in));
                        }
                        break;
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
                        List<Integer> counts45 = new ArrayList<Integer>();
                        counts45.add(readCount(in));
                        List<TrapType> keys46 = new ArrayList<TrapType>();
                        for (int count : counts45) {
                            for (int i = 0; i < count; i++) {
                                keys46.add(readEnum(TrapType.values(), StreamUtils.readInt(in), TrapType.DEFAULT));
                            }
                        }
                        int index47 = 0;
                        int element48 = 0;
                        this.kingdom.buildingCounts = new EnumMap<TrapType,Integer>(TrapType.class);
                        for (int i = counts45.get(element48++); i > 0; i--) {
                            this.kingdom.buildingCounts.put(keys46.get(index47++), StreamUtils.readInt(in));
                        }
                        break;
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
                int count49 = readCount(in);
                this.actions = new ArrayList<Action2>(count49);
                for (int i = 0; i < count49; i++) {
                    this.actions.add(new Action2());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (Action2 e50 : this.actions) {
                            e50.id = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (Action2 e51 : this.actions) {
                            e51.type = readEnum(ActionType.values(), StreamUtils.readInt(in), ActionType.DEFAULT);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (Action2 e52 : this.actions) {
                            e52.targetId = StreamUtils.readLong(in);
                        }
                        break;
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
                        for (Action2 e53 : this.actions) {
                            e53.position = new GridPosition();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (Action2 e54 : this.actions) {
                                    e54.position.a = StreamUtils.readFloat(in);
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (Action2 e55 : this.actions) {
                                    e55.position.b = StreamUtils.readFloat(in);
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
                        for (Action2 e56 : this.actions) {
                            e56.data = StreamUtils.readString(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (Action2 e57 : this.actions) {
                            e57.time = new Date(StreamUtils.readLong(in));
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (Action2 e58 : this.actions) {
                            e58.description = StreamUtils.readString(in);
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
                int count59 = readCount(in);
                this.units = new ArrayList<PlayerState>(count59);
                for (int i = 0; i < count59; i++) {
                    this.units.add(new PlayerState());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (PlayerState e60 : this.units) {
                            e60.a = StreamUtils.readLong(in);
                        }
                        break;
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
                        for (PlayerState e61 : this.units) {
                            e61.b = new GridPosition();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (PlayerState e62 : this.units) {
                                    e62.b.a = StreamUtils.readFloat(in);
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (PlayerState e63 : this.units) {
                                    e63.b.b = StreamUtils.readFloat(in);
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
                        for (PlayerState e64 : this.units) {
                            e64.c = readEnum(UnitType2.values(), StreamUtils.readInt(in), UnitType2.DEFAULT);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (PlayerState e65 : this.units) {
                            e65.d = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (PlayerState e66 : this.units) {
                            e66.e = StreamUtils.readLong(in);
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
        int count67 = readCount(in);
        this.actions = new ArrayList<Action2>(count67);
        for (int i = 0; i < count67; i++) {
            Action2 element68 = new Action2();
            element68.readFields(in, false);
            this.actions.add(element68);
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count69 = readCount(in);
        this.units = new ArrayList<PlayerState>(count69);
        for (int i = 0; i < count69; i++) {
            PlayerState element70 = new PlayerState();
            element70.readFields(in, false);
            this.units.add(element70);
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
        for (BuildingData e71 : this.kingdom.buildings) {
            StreamUtils.writeLong(out, e71.a);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (BuildingData e72 : this.kingdom.buildings) {
            StreamUtils.writeFloat(out, e72.b.a);
        }
        out.write(16);
        for (BuildingData e73 : this.kingdom.buildings) {
            StreamUtils.writeFloat(out, e73.b.b);
        }
        out.endBlock();
        out.write(16);
        for (BuildingData e74 : this.kingdom.buildings) {
            StreamUtils.writeInt(out, e74.c.ordinal());
        }
        out.write(16);
        for (BuildingData e75 : this.kingdom.buildings) {
            StreamUtils.writeInt(out, e75.d);
        }
        out.write(16);
        for (BuildingData e76 : this.kingdom.buildings) {
            StreamUtils.writeLong(out, e76.e.getTime());
        }
        out.write(16);
        for (BuildingData e77 : this.kingdom.buildings) {
            StreamUtils.writeLong(out, e77.f.getTime());
        }
        out.write(16);
        for (BuildingData e78 : this.kingdom.buildings) {
            StreamUtils.writeLong(out, e78.g.getTime());
        }
        out.write(16);
        for (BuildingData e79 : this.kingdom.buildings) {
            StreamUtils.writeLong(out, e79.h.getTime());
        }
        out.write(16);
        for (BuildingData e80 : this.kingdom.buildings) {
            StreamUtils.writeLong(out, e80.i);
        }
        out.write(16);
        for (BuildingData e81 : this.kingdom.buildings) {
            StreamUtils.writeLong(out, e81.j.getTime());
        }
        out.write(16);
        for (BuildingData e82 : this.kingdom.buildings) {
            StreamUtils.writeInt(out, e82.k);
        }
        out.write(16);
        for (BuildingData e83 : this.kingdom.buildings) {
            StreamUtils.writeInt(out, e83.l);
        }
        out.write(16);
        for (BuildingData e84 : this.kingdom.buildings) {
            StreamUtils.writeInt(out, e84.m);
        }
        out.endBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.kingdom.kingdomBuilders.size());
        for (Long key85 : this.kingdom.kingdomBuilders.keySet()) {
            StreamUtils.writeLong(out, key85);
        }
        for (Long key85 : this.kingdom.kingdomBuilders.keySet()) {
            out.beginBlock();
            this.kingdom.kingdomBuilders.get(key85).writeFields(out);
            out.endBlock();
        }
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.kingdom.players.size());
        out.write(16);
        for (PlayerState e86 : this.kingdom.players) {
            StreamUtils.writeLong(out, e86.a);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (PlayerState e87 : this.kingdom.players) {
            StreamUtils.writeFloat(out, e87.b.a);
        }
        out.write(16);
        for (PlayerState e88 : this.kingdom.players) {
            StreamUtils.writeFloat(out, e88.b.b);
        }
        out.endBlock();
        out.write(16);
        for (PlayerState e89 : this.kingdom.players) {
            StreamUtils.writeInt(out, e89.c.ordinal());
        }
        out.write(16);
        for (PlayerState e90 : this.kingdom.players) {
            StreamUtils.writeInt(out, e90.d);
        }
        out.write(16);
        for (PlayerState e91 : this.kingdom.players) {
            StreamUtils.writeLong(out, e91.e);
        }
        out.endBlock();
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.kingdom.obstacles.size());
        out.write(16);
        for (ObstacleData e92 : this.kingdom.obstacles) {
            StreamUtils.writeLong(out, e92.a);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (ObstacleData e93 : this.kingdom.obstacles) {
            StreamUtils.writeFloat(out, e93.b.a);
        }
        out.write(16);
        for (ObstacleData e94 : this.kingdom.obstacles) {
            StreamUtils.writeFloat(out, e94.b.b);
        }
        out.endBlock();
        out.write(16);
        for (ObstacleData e95 : this.kingdom.obstacles) {
            StreamUtils.writeInt(out, e95.c.ordinal());
        }
        out.write(16);
        for (ObstacleData e96 : this.kingdom.obstacles) {
            StreamUtils.writeLong(out, e96.d.getTime());
        }
        out.write(16);
        for (ObstacleData e97 : this.kingdom.obstacles) {
            StreamUtils.writeLong(out, e97.e);
        }
        out.endBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.kingdom.traps.size());
        for (Long key98 : this.kingdom.traps.keySet()) {
            StreamUtils.writeLong(out, key98);
        }
        for (Long key98 : this.kingdom.traps.keySet()) {
            out.beginBlock();
            this.kingdom.traps.get(key98).writeFields(out);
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
        for (UnitType2 key99 : this.kingdom.unitCounts.keySet()) {
            StreamUtils.writeInt(out, key99.ordinal());
        }
        for (UnitType2 key99 : this.kingdom.unitCounts.keySet()) {
            StreamUtils.writeInt(out, this.kingdom.unitCounts.get(key99));
        }
        out.write(16);
        StreamUtils.writeInt(out, this.kingdom.visualTheme.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.kingdom.buildingCounts.size());
        for (TrapType key100 : this.kingdom.buildingCounts.keySet()) {
            StreamUtils.writeInt(out, key100.ordinal());
        }
        for (TrapType key100 : this.kingdom.buildingCounts.keySet()) {
            StreamUtils.writeInt(out, this.kingdom.buildingCounts.get(key100));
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
        for (Action2 e101 : this.actions) {
            StreamUtils.writeInt(out, e101.id);
        }
        out.write(16);
        for (Action2 e102 : this.actions) {
            StreamUtils.writeInt(out, e102.type.ordinal());
        }
        out.write(16);
        for (Action2 e103 : this.actions) {
            StreamUtils.writeLong(out, e103.targetId);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (Action2 e104 : this.actions) {
            StreamUtils.writeFloat(out, e104.position.a);
        }
        out.write(16);
        for (Action2 e105 : this.actions) {
            StreamUtils.writeFloat(out, e105.position.b);
        }
        out.endBlock();
        out.write(16);
        for (Action2 e106 : this.actions) {
            StreamUtils.writeString(out, e106.data);
        }
        out.write(16);
        for (Action2 e107 : this.actions) {
            StreamUtils.writeLong(out, e107.time.getTime());
        }
        out.write(16);
        for (Action2 e108 : this.actions) {
            StreamUtils.writeString(out, e108.description);
        }
        out.endBlock();
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.units.size());
        out.write(16);
        for (PlayerState e109 : this.units) {
            StreamUtils.writeLong(out, e109.a);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (PlayerState e110 : this.units) {
            StreamUtils.writeFloat(out, e110.b.a);
        }
        out.write(16);
        for (PlayerState e111 : this.units) {
            StreamUtils.writeFloat(out, e111.b.b);
        }
        out.endBlock();
        out.write(16);
        for (PlayerState e112 : this.units) {
            StreamUtils.writeInt(out, e112.c.ordinal());
        }
        out.write(16);
        for (PlayerState e113 : this.units) {
            StreamUtils.writeInt(out, e113.d);
        }
        out.write(16);
        for (PlayerState e114 : this.units) {
            StreamUtils.writeLong(out, e114.e);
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
        for (Action2 element115 : this.actions) {
            element115.writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.units.size());
        for (PlayerState element116 : this.units) {
            element116.writeLegacyFields(out);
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
