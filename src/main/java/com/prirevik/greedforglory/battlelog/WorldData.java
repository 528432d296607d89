/*
 * Holds one player's world and moves it over the wire in two formats. The legacy format puts the
 * int 42 before each top-level field and writes list elements and map entries one after another.
 * The tagged format puts the byte 16 before each field and lays list contents out column by column
 * inside blocks. The reading constructor picks the format from the first byte and calls the
 * matching readFields overload, and writeFields and writeLegacyFields emit the same seventeen
 * fields in the order the readers take them. Both readers leave later fields at their defaults
 * when input ends early, and both use readCount and readEnum.
 */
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
public class WorldData extends GruntMessage {
    public Long seed = Long.valueOf(0L);
    /**
     * In the tagged form this list travels as one block: the count, then one tagged column per
     * element field. Element i's value sits at position i of every column, so all columns must
     * have exactly as many entries as the count.
     */
    public List<BuildingData> buildings = new ArrayList<BuildingData>();
    /**
     * Keys are longs. The tagged form writes every key first and then each value in its own block,
     * both in keySet order, and the reader pairs key i with block i by position.
     */
    public Map<Long,KingdomBuilder> kingdomBuilders = new HashMap<Long,KingdomBuilder>();
    public List<PlayerState> players = new ArrayList<PlayerState>();
    public List<ObstacleData> obstacles = new ArrayList<ObstacleData>();
    /**
     * Laid out on the wire like kingdomBuilders: long keys with TrapData values, in separate
     * blocks after all keys in the tagged form, or inline after each key in the legacy form.
     */
    public Map<Long,TrapData> traps = new HashMap<Long,TrapData>();
    /**
     * Every Date field travels as getTime() milliseconds and comes back through new Date(long).
     * The default Date(0L) goes out as 0 and reads back equal.
     */
    public Date researchEndTime = new Date(0L);
    /**
     * Read through readEnum with UnitType.DEFAULT as the fallback. Any ordinal outside the 19
     * UnitType constants becomes DEFAULT rather than raising an exception.
     */
    public UnitType faction = UnitType.DEFAULT;
    public Integer playerLevel = Integer.valueOf(0);
    /**
     * An EnumMap iterates in ordinal order, so both writers emit these entries sorted by UnitType
     * ordinal. Both readers build a fresh EnumMap, and because unknown ordinals all become
     * DEFAULT, several of them collapse into one entry with the last value kept.
     */
    public Map<UnitType,Integer> unitCounts = new EnumMap<UnitType,Integer>(UnitType.class);
    public ObstacleVariant visualTheme = ObstacleVariant.DEFAULT;
    /**
     * Keyed by TrapType. It travels exactly like unitCounts, as ordinals in ordinal order, and an
     * ordinal outside the five TrapType constants maps to TrapType.DEFAULT.
     */
    public Map<TrapType,Integer> buildingCounts = new EnumMap<TrapType,Integer>(TrapType.class);
    /**
     * In the tagged form each BattleUnit here is spread over seven int columns: the unitType
     * ordinal, count, lostCount, level, health, slot and extra, always in that order in both the
     * reader and the writer.
     */
    public List<BattleUnit> resourceSlots = new ArrayList<BattleUnit>();
    public Date lastSyncTime = new Date(0L);
    /**
     * A raw Long, unlike the Date fields on either side of it. It is written and read as a long
     * with no getTime() or new Date step.
     */
    public Long lastUpdateTime = Long.valueOf(0L);
    public Date lastEventTime = new Date(0L);
    // Each barracks' queue, an entry per queued unit type under the barracks' id
    public List<LostUnitEntry> unitQueues = new ArrayList<LostUnitEntry>();

    /**
     * Builds a message with every field at its default, ready to be filled in and written. It
     * passes the superclass the same message name as the reading constructor.
     */
    public WorldData() {
        super("WorldData1");
    }

    /**
     * Reads a message from in. The superclass constructor runs first with the same name, and then
     * the first remaining byte of the body selects legacy reading (42) or tagged reading (43).
     */
    public WorldData(MarkableInputStream in) throws IOException {
        super("WorldData1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            // Marks the message V1 even though nothing was read, so an empty body ends up as a
            // legacy message with all seventeen fields at their defaults.
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        // The format byte is consumed here, so neither readFields overload sees it. Example: a
        // body 43, 16, then the seed takes the tagged path, with the reader starting at the 16. A
        // body 42, 0, 0, 0, then the seed takes the legacy path.
        if (format == 42) {
            // The && stops at the first nonzero byte. In that case the version is not set and no
            // field is read, so every field keeps its default and no error is raised.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                this.setVersion(GruntVersion.V1);
                // The four bytes just read open the legacy body where its first marker would be
                // checked. Passing true tells the legacy reader not to look for that marker again
                // and to start with seed.
                this.readFields(in, true);
            }
        } else if (format == 43) {
            // Unlike both V1 paths above, the tagged path does not call setVersion here.
            this.readFields(in);
        } else {
            // Any other first byte aborts construction with an unchecked RuntimeException rather
            // than an IOException. Callers that only catch IOException will not catch it.
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    /**
     * Tagged reader: each field after the byte 16; RETURN or the end of input leaves the rest at
     * their defaults.
     */
    protected void readFields(MarkableInputStream in) throws IOException {
        // Every top-level field follows the same pattern. If no bytes remain, that field is
        // skipped. Otherwise readFieldAction is asked about tag 16: READ consumes the value,
        // RETURN ends the whole read, and any other action keeps the current value and moves on.
        // The seventeen checks run in the exact order writeFields emits the tags.
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // seed is a single long directly after its tag.
                this.seed = StreamUtils.readLong(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        // For buildings, the block opens with the element count and then holds one tagged column
        // per element field. Example: two buildings give count 2, then a tag and two longs for a,
        // then a nested block of positions, and so on down to the last int column m.
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // This pairs with the out.beginBlock() that writeFields places right after this
                // field's tag. The matching endBlock below closes it after column m.
                in.beginBlock();
                // readCount rejects a negative count, or one larger than the number of bytes left,
                // before the list is sized.
                int count1 = readCount(in);
                this.buildings = new ArrayList<BuildingData>(count1);
                // Every element is created up front with its constructor defaults, because each
                // column loop below fills one field across all elements. If a column's action is
                // not READ, that field keeps its default in every building.
                for (int i = 0; i < count1; i++) {
                    this.buildings.add(new BuildingData());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        // Column a holds one long per building, in list order.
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
                        // Positions form their own nested block holding two float columns. Every
                        // building gets a new GridPosition before the columns fill its a and b.
                        in.beginBlock();
                        for (BuildingData e3 : this.buildings) {
                            e3.b = new GridPosition();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (BuildingData e4 : this.buildings) {
                                    // The first float column gives every building's position a.
                                    // The next column gives every b.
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
                        // This closes the position block, which comes before the c column on the
                        // wire.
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
                            // Column c holds BuildingType ordinals. readEnum turns an out-of-range
                            // ordinal into BuildingType.DEFAULT.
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
                            // Columns d, k, l and m are ints, columns e, f, g, h and j are
                            // millisecond longs wrapped as Dates, and column i is a plain long.
                            // The reader must take them in exactly this sequence, because a column
                            // carries only the shared tag 16 and no field name.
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
                            // Each Date column reads one long per building and wraps it with new
                            // Date(long), which undoes the getTime() call in writeFields.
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
                // This closes the buildings block that was opened before the count was read.
                in.endBlock();
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        // kingdomBuilders has no surrounding block. The count and all keys come first, then one
        // block per value.
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // The count is checked against the bytes left before any key is read, so the key
                // list is never sized beyond them.
                int count17 = readCount(in);
                List<Long> keys18 = new ArrayList<Long>(count17);
                for (int i = 0; i < count17; i++) {
                    keys18.add(StreamUtils.readLong(in));
                }
                // The map is replaced, not merged, so any entries from the defaults or from an
                // earlier read are dropped.
                this.kingdomBuilders = new HashMap<Long,KingdomBuilder>();
                // Values follow in key order, so key i gets the i-th block. A repeated key makes
                // put replace the earlier value, so the map can end up with fewer entries than the
                // count.
                for (Long key : keys18) {
                    KingdomBuilder value = new KingdomBuilder();
                    in.beginBlock();
                    // Each KingdomBuilder reads its own tagged fields inside the block bracketed
                    // here. This matches the beginBlock, writeFields, endBlock sequence in
                    // writeFields.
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
        // For players, the block has the same shape as buildings. Its columns are a (long), a
        // nested position block b, c (a UnitType ordinal), d (int) and e (long).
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
                        // This is the same nested position block as for buildings: a fresh
                        // GridPosition for every player, then an a float column and a b float
                        // column.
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
                            // For players, unknown c ordinals fall back to UnitType.DEFAULT.
                            e24.c = readEnum(UnitType.values(), StreamUtils.readInt(in), UnitType.DEFAULT);
                        }
                        break;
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
        // For obstacles, the block holds the count, then column a (long), a nested position block,
        // c (an ObstacleType ordinal), d (milliseconds wrapped as a Date) and e (long).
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
                            // The fallback here is ObstacleType.ROCK_1, so an ordinal outside
                            // ObstacleType's range reads as that constant.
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
        // traps has the same layout as kingdomBuilders: the count, all long keys, then one block
        // per TrapData value, paired with the keys by position. Repeated keys keep the last value.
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
        // researchEndTime, faction and playerLevel are single values, each after its own tag: a
        // millisecond long wrapped as a Date, a UnitType ordinal and an int.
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
                this.faction = readEnum(UnitType.values(), StreamUtils.readInt(in), UnitType.DEFAULT);
                break;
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
        // unitCounts holds the count, then every key ordinal, then every value int, and values are
        // taken in key order. Example: count 2, keys 1 and 6, values 3 and 5 give KNIGHT=3 and
        // WIZARD=5.
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                int count37 = readCount(in);
                List<UnitType> keys38 = new ArrayList<UnitType>(count37);
                for (int i = 0; i < count37; i++) {
                    // Ordinals outside 0 to 18 become DEFAULT here. So if two keys are unknown,
                    // both map to DEFAULT and the second value overwrites the first when the
                    // values are put.
                    keys38.add(readEnum(UnitType.values(), StreamUtils.readInt(in), UnitType.DEFAULT));
                }
                this.unitCounts = new EnumMap<UnitType,Integer>(UnitType.class);
                for (UnitType key : keys38) {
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
                // visualTheme falls back to ObstacleVariant.DEFAULT for an out-of-range ordinal.
                this.visualTheme = readEnum(ObstacleVariant.values(), StreamUtils.readInt(in), ObstacleVariant.DEFAULT);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        // buildingCounts has the same key-column-then-value-column shape as unitCounts, with
        // TrapType keys. A negative ordinal, or one of 5 or more, becomes TrapType.DEFAULT.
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
        // resourceSlots is a block holding the count and seven int columns. The first column holds
        // UnitType ordinals and the other six hold plain ints.
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                in.beginBlock();
                int count41 = readCount(in);
                this.resourceSlots = new ArrayList<BattleUnit>(count41);
                for (int i = 0; i < count41; i++) {
                    this.resourceSlots.add(new BattleUnit());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleUnit e42 : this.resourceSlots) {
                            e42.unitType = readEnum(UnitType.values(), StreamUtils.readInt(in), UnitType.DEFAULT);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleUnit e43 : this.resourceSlots) {
                            e43.count = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleUnit e44 : this.resourceSlots) {
                            e44.lostCount = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleUnit e45 : this.resourceSlots) {
                            e45.level = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleUnit e46 : this.resourceSlots) {
                            e46.health = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleUnit e47 : this.resourceSlots) {
                            e47.slot = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleUnit e48 : this.resourceSlots) {
                            e48.extra = StreamUtils.readInt(in);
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
        // Of these three time values, lastSyncTime and lastEventTime are wrapped as Dates and
        // lastUpdateTime stays a raw long.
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
        // unitQueues is a block holding the count and a long column of timestamps. Then comes a
        // nested block that gives every entry a new BattleUnit and fills its seven columns in the
        // same order as resourceSlots.
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                in.beginBlock();
                int count112 = readCount(in);
                this.unitQueues = new ArrayList<LostUnitEntry>(count112);
                for (int i = 0; i < count112; i++) {
                    this.unitQueues.add(new LostUnitEntry());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (LostUnitEntry e113 : this.unitQueues) {
                            e113.timestamp = StreamUtils.readLong(in);
                        }
                        break;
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
                        for (LostUnitEntry e114 : this.unitQueues) {
                            // troops must exist on every entry before the column loops below
                            // assign into it.
                            e114.troops = new BattleUnit();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (LostUnitEntry e115 : this.unitQueues) {
                                    e115.troops.unitType = readEnum(UnitType.values(), StreamUtils.readInt(in), UnitType.DEFAULT);
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (LostUnitEntry e116 : this.unitQueues) {
                                    e116.troops.count = StreamUtils.readInt(in);
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (LostUnitEntry e117 : this.unitQueues) {
                                    e117.troops.lostCount = StreamUtils.readInt(in);
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (LostUnitEntry e118 : this.unitQueues) {
                                    e118.troops.level = StreamUtils.readInt(in);
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (LostUnitEntry e119 : this.unitQueues) {
                                    e119.troops.health = StreamUtils.readInt(in);
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (LostUnitEntry e120 : this.unitQueues) {
                                    e120.troops.slot = StreamUtils.readInt(in);
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (LostUnitEntry e121 : this.unitQueues) {
                                    e121.troops.extra = StreamUtils.readInt(in);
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
                // This closes the unitQueues block. It is the seventeenth and last field, so
                // nothing follows on the tagged path.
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
        // With markerConsumed false, the first int must be 42. At end of input, or for any other
        // value, nothing is read and every field keeps its default.
        if (!markerConsumed && (in.available() == 0 || StreamUtils.readInt(in) != 42)) {
            return;
        }
        // seed comes straight after the first marker, with no tag byte.
        this.seed = StreamUtils.readLong(in);
        // Every later field repeats this check. The read stops quietly at end of input, or at any
        // int other than 42, leaving that field and all after it unchanged. A wrong marker has
        // already been consumed when the method returns.
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // Legacy lists store whole elements back to back. After the count, each BuildingData reads
        // its own legacy fields, and false makes it check its own leading marker.
        int count49 = readCount(in);
        this.buildings = new ArrayList<BuildingData>(count49);
        for (int i = 0; i < count49; i++) {
            BuildingData element50 = new BuildingData();
            element50.readFields(in, false);
            this.buildings.add(element50);
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // Legacy maps interleave keys and values. Each entry is a long key followed at once by the
        // value's legacy fields, which is the order writeLegacyFields emits from entrySet.
        int count51 = readCount(in);
        this.kingdomBuilders = new HashMap<Long,KingdomBuilder>();
        for (int i = 0; i < count51; i++) {
            Long key52 = StreamUtils.readLong(in);
            KingdomBuilder value53 = new KingdomBuilder();
            value53.readFields(in, false);
            this.kingdomBuilders.put(key52, value53);
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count54 = readCount(in);
        this.players = new ArrayList<PlayerState>(count54);
        for (int i = 0; i < count54; i++) {
            PlayerState element55 = new PlayerState();
            element55.readFields(in, false);
            this.players.add(element55);
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count56 = readCount(in);
        this.obstacles = new ArrayList<ObstacleData>(count56);
        for (int i = 0; i < count56; i++) {
            ObstacleData element57 = new ObstacleData();
            element57.readFields(in, false);
            this.obstacles.add(element57);
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count58 = readCount(in);
        this.traps = new HashMap<Long,TrapData>();
        for (int i = 0; i < count58; i++) {
            Long key59 = StreamUtils.readLong(in);
            TrapData value60 = new TrapData();
            value60.readFields(in, false);
            this.traps.put(key59, value60);
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.researchEndTime = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // faction uses the same readEnum fallback, UnitType.DEFAULT, as the tagged path.
        this.faction = readEnum(UnitType.values(), StreamUtils.readInt(in), UnitType.DEFAULT);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.playerLevel = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // Each legacy enum-map entry is a key ordinal followed by its value int, instead of the
        // tagged form's separate key column and value column.
        int count61 = readCount(in);
        this.unitCounts = new EnumMap<UnitType,Integer>(UnitType.class);
        for (int i = 0; i < count61; i++) {
            UnitType key62 = readEnum(UnitType.values(), StreamUtils.readInt(in), UnitType.DEFAULT);
            this.unitCounts.put(key62, StreamUtils.readInt(in));
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.visualTheme = readEnum(ObstacleVariant.values(), StreamUtils.readInt(in), ObstacleVariant.DEFAULT);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count63 = readCount(in);
        this.buildingCounts = new EnumMap<TrapType,Integer>(TrapType.class);
        for (int i = 0; i < count63; i++) {
            TrapType key64 = readEnum(TrapType.values(), StreamUtils.readInt(in), TrapType.DEFAULT);
            this.buildingCounts.put(key64, StreamUtils.readInt(in));
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count65 = readCount(in);
        this.resourceSlots = new ArrayList<BattleUnit>(count65);
        for (int i = 0; i < count65; i++) {
            BattleUnit element66 = new BattleUnit();
            element66.readFields(in, false);
            this.resourceSlots.add(element66);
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
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // unitQueues is the last legacy field. Each LostUnitEntry reads its own legacy fields,
        // with false so it checks its leading marker.
        int count122 = readCount(in);
        this.unitQueues = new ArrayList<LostUnitEntry>(count122);
        for (int i = 0; i < count122; i++) {
            LostUnitEntry element123 = new LostUnitEntry();
            element123.readFields(in, false);
            this.unitQueues.add(element123);
        }
    }

    /**
     * A count must fit in the bytes left, so a corrupt one cannot size a huge list.
     */
    private static int readCount(MarkableInputStream in) throws IOException {
        int count = StreamUtils.readInt(in);
        // Example: a count of 10 with 4 bytes left throws Invalid element count 10, while a count
        // of 0 always passes. Since the bound is the number of bytes left, a list is never
        // presized beyond it.
        if (count < 0 || count > in.available()) {
            throw new IOException("Invalid element count " + count);
        }
        return count;
    }

    /**
     * An ordinal out of range gives the fallback constant.
     */
    private static <E> E readEnum(E[] values, int ordinal, E fallback) {
        // Example with UnitType's 19 constants: 6 gives WIZARD, while 19 or -1 give the fallback.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : fallback;
    }

    /**
     * Writes the tagged body but not the format byte. Every field and column starts with the byte
     * 16, and the beginBlock and endBlock nesting mirrors the tagged reader exactly. A change on
     * one side needs the same change on the other, or the reader would take a column for the wrong
     * field.
     */
    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        out.write(16);
        StreamUtils.writeLong(out, this.seed);
        out.write(16);
        // The buildings block holds the count, then one tagged column per element field, a through
        // m.
        out.beginBlock();
        StreamUtils.writeInt(out, this.buildings.size());
        out.write(16);
        for (BuildingData e67 : this.buildings) {
            StreamUtils.writeLong(out, e67.a);
        }
        out.write(16);
        // The nested position block holds an a float column and then a b float column for every
        // building.
        out.beginBlock();
        out.write(16);
        for (BuildingData e68 : this.buildings) {
            StreamUtils.writeFloat(out, e68.b.a);
        }
        out.write(16);
        for (BuildingData e69 : this.buildings) {
            StreamUtils.writeFloat(out, e69.b.b);
        }
        out.endBlock();
        out.write(16);
        for (BuildingData e70 : this.buildings) {
            StreamUtils.writeInt(out, e70.c.ordinal());
        }
        out.write(16);
        for (BuildingData e71 : this.buildings) {
            StreamUtils.writeInt(out, e71.d);
        }
        out.write(16);
        for (BuildingData e72 : this.buildings) {
            // Dates go out as getTime() milliseconds, and the reader wraps them back with new
            // Date(long).
            StreamUtils.writeLong(out, e72.e.getTime());
        }
        out.write(16);
        for (BuildingData e73 : this.buildings) {
            StreamUtils.writeLong(out, e73.f.getTime());
        }
        out.write(16);
        for (BuildingData e74 : this.buildings) {
            StreamUtils.writeLong(out, e74.g.getTime());
        }
        out.write(16);
        for (BuildingData e75 : this.buildings) {
            StreamUtils.writeLong(out, e75.h.getTime());
        }
        out.write(16);
        for (BuildingData e76 : this.buildings) {
            StreamUtils.writeLong(out, e76.i);
        }
        out.write(16);
        for (BuildingData e77 : this.buildings) {
            StreamUtils.writeLong(out, e77.j.getTime());
        }
        out.write(16);
        for (BuildingData e78 : this.buildings) {
            StreamUtils.writeInt(out, e78.k);
        }
        out.write(16);
        for (BuildingData e79 : this.buildings) {
            StreamUtils.writeInt(out, e79.l);
        }
        out.write(16);
        for (BuildingData e80 : this.buildings) {
            StreamUtils.writeInt(out, e80.m);
        }
        // This closes the buildings block, balancing the beginBlock written after the field's tag.
        out.endBlock();
        out.write(16);
        // Map layout: the size, every key, then every value in its own block. Both loops walk
        // keySet in the same order, so the reader pairs key i with block i. Changing the map
        // between the two loops would break that pairing.
        StreamUtils.writeInt(out, this.kingdomBuilders.size());
        for (Long key81 : this.kingdomBuilders.keySet()) {
            StreamUtils.writeLong(out, key81);
        }
        for (Long key81 : this.kingdomBuilders.keySet()) {
            out.beginBlock();
            this.kingdomBuilders.get(key81).writeFields(out);
            out.endBlock();
        }
        out.write(16);
        // The players block holds the count, a long column, a nested position block, a UnitType
        // ordinal column, an int column and a long column.
        out.beginBlock();
        StreamUtils.writeInt(out, this.players.size());
        out.write(16);
        for (PlayerState e82 : this.players) {
            StreamUtils.writeLong(out, e82.a);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (PlayerState e83 : this.players) {
            StreamUtils.writeFloat(out, e83.b.a);
        }
        out.write(16);
        for (PlayerState e84 : this.players) {
            StreamUtils.writeFloat(out, e84.b.b);
        }
        out.endBlock();
        out.write(16);
        for (PlayerState e85 : this.players) {
            StreamUtils.writeInt(out, e85.c.ordinal());
        }
        out.write(16);
        for (PlayerState e86 : this.players) {
            StreamUtils.writeInt(out, e86.d);
        }
        out.write(16);
        for (PlayerState e87 : this.players) {
            StreamUtils.writeLong(out, e87.e);
        }
        out.endBlock();
        out.write(16);
        // The obstacles block has the same shape as players, except that c is an ObstacleType
        // ordinal and d goes out as milliseconds.
        out.beginBlock();
        StreamUtils.writeInt(out, this.obstacles.size());
        out.write(16);
        for (ObstacleData e88 : this.obstacles) {
            StreamUtils.writeLong(out, e88.a);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (ObstacleData e89 : this.obstacles) {
            StreamUtils.writeFloat(out, e89.b.a);
        }
        out.write(16);
        for (ObstacleData e90 : this.obstacles) {
            StreamUtils.writeFloat(out, e90.b.b);
        }
        out.endBlock();
        out.write(16);
        for (ObstacleData e91 : this.obstacles) {
            StreamUtils.writeInt(out, e91.c.ordinal());
        }
        out.write(16);
        for (ObstacleData e92 : this.obstacles) {
            StreamUtils.writeLong(out, e92.d.getTime());
        }
        out.write(16);
        for (ObstacleData e93 : this.obstacles) {
            StreamUtils.writeLong(out, e93.e);
        }
        out.endBlock();
        out.write(16);
        // traps uses the kingdomBuilders layout: the size, all keys, then each TrapData value in
        // its own block in keySet order.
        StreamUtils.writeInt(out, this.traps.size());
        for (Long key94 : this.traps.keySet()) {
            StreamUtils.writeLong(out, key94);
        }
        for (Long key94 : this.traps.keySet()) {
            out.beginBlock();
            this.traps.get(key94).writeFields(out);
            out.endBlock();
        }
        out.write(16);
        StreamUtils.writeLong(out, this.researchEndTime.getTime());
        out.write(16);
        StreamUtils.writeInt(out, this.faction.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.playerLevel);
        out.write(16);
        // unitCounts writes the size, then the keys as ordinals, then the values in the same key
        // order. The EnumMap walks both loops in ordinal order.
        StreamUtils.writeInt(out, this.unitCounts.size());
        for (UnitType key95 : this.unitCounts.keySet()) {
            StreamUtils.writeInt(out, key95.ordinal());
        }
        for (UnitType key95 : this.unitCounts.keySet()) {
            StreamUtils.writeInt(out, this.unitCounts.get(key95));
        }
        out.write(16);
        StreamUtils.writeInt(out, this.visualTheme.ordinal());
        out.write(16);
        // buildingCounts uses the same two-pass shape with TrapType ordinals.
        StreamUtils.writeInt(out, this.buildingCounts.size());
        for (TrapType key96 : this.buildingCounts.keySet()) {
            StreamUtils.writeInt(out, key96.ordinal());
        }
        for (TrapType key96 : this.buildingCounts.keySet()) {
            StreamUtils.writeInt(out, this.buildingCounts.get(key96));
        }
        out.write(16);
        // The resourceSlots block holds the count and seven int columns, with unitType written as
        // its ordinal.
        out.beginBlock();
        StreamUtils.writeInt(out, this.resourceSlots.size());
        out.write(16);
        for (BattleUnit e97 : this.resourceSlots) {
            StreamUtils.writeInt(out, e97.unitType.ordinal());
        }
        out.write(16);
        for (BattleUnit e98 : this.resourceSlots) {
            StreamUtils.writeInt(out, e98.count);
        }
        out.write(16);
        for (BattleUnit e99 : this.resourceSlots) {
            StreamUtils.writeInt(out, e99.lostCount);
        }
        out.write(16);
        for (BattleUnit e100 : this.resourceSlots) {
            StreamUtils.writeInt(out, e100.level);
        }
        out.write(16);
        for (BattleUnit e101 : this.resourceSlots) {
            StreamUtils.writeInt(out, e101.health);
        }
        out.write(16);
        for (BattleUnit e102 : this.resourceSlots) {
            StreamUtils.writeInt(out, e102.slot);
        }
        out.write(16);
        for (BattleUnit e103 : this.resourceSlots) {
            StreamUtils.writeInt(out, e103.extra);
        }
        out.endBlock();
        out.write(16);
        StreamUtils.writeLong(out, this.lastSyncTime.getTime());
        out.write(16);
        StreamUtils.writeLong(out, this.lastUpdateTime);
        out.write(16);
        StreamUtils.writeLong(out, this.lastEventTime.getTime());
        out.write(16);
        // The unitQueues block holds the count, the timestamp column, and then a nested block with
        // the seven troops columns.
        out.beginBlock();
        StreamUtils.writeInt(out, this.unitQueues.size());
        out.write(16);
        for (LostUnitEntry e124 : this.unitQueues) {
            StreamUtils.writeLong(out, e124.timestamp);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (LostUnitEntry e125 : this.unitQueues) {
            StreamUtils.writeInt(out, e125.troops.unitType.ordinal());
        }
        out.write(16);
        for (LostUnitEntry e126 : this.unitQueues) {
            StreamUtils.writeInt(out, e126.troops.count);
        }
        out.write(16);
        for (LostUnitEntry e127 : this.unitQueues) {
            StreamUtils.writeInt(out, e127.troops.lostCount);
        }
        out.write(16);
        for (LostUnitEntry e128 : this.unitQueues) {
            StreamUtils.writeInt(out, e128.troops.level);
        }
        out.write(16);
        for (LostUnitEntry e129 : this.unitQueues) {
            StreamUtils.writeInt(out, e129.troops.health);
        }
        out.write(16);
        for (LostUnitEntry e130 : this.unitQueues) {
            StreamUtils.writeInt(out, e130.troops.slot);
        }
        out.write(16);
        for (LostUnitEntry e131 : this.unitQueues) {
            StreamUtils.writeInt(out, e131.troops.extra);
        }
        out.endBlock();
        // This closes the outer unitQueues block. The two endBlock calls undo the two beginBlock
        // calls in reverse order.
        out.endBlock();
    }

    /**
     * Writes the legacy body: the int 42 before each of the seventeen fields, lists as their size
     * followed by each element's own legacy fields, and maps as their size followed by key and
     * value per entry. The first 42 is the marker the legacy reader either checks or, when called
     * from the constructor, skips.
     */
    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.seed);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.buildings.size());
        for (BuildingData element104 : this.buildings) {
            element104.writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.kingdomBuilders.size());
        // entrySet writes each key right before its value, matching the legacy reader's per-entry
        // loop of key, then readFields.
        for (Map.Entry<Long,KingdomBuilder> entry105 : this.kingdomBuilders.entrySet()) {
            StreamUtils.writeLong(out, entry105.getKey());
            entry105.getValue().writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.players.size());
        for (PlayerState element106 : this.players) {
            element106.writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.obstacles.size());
        for (ObstacleData element107 : this.obstacles) {
            element107.writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.traps.size());
        for (Map.Entry<Long,TrapData> entry108 : this.traps.entrySet()) {
            StreamUtils.writeLong(out, entry108.getKey());
            entry108.getValue().writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.researchEndTime.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.faction.ordinal());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.playerLevel);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.unitCounts.size());
        // Each entry writes its key ordinal and then its value, unlike the tagged writer's two
        // passes.
        for (Map.Entry<UnitType,Integer> entry109 : this.unitCounts.entrySet()) {
            StreamUtils.writeInt(out, entry109.getKey().ordinal());
            StreamUtils.writeInt(out, entry109.getValue());
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.visualTheme.ordinal());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.buildingCounts.size());
        for (Map.Entry<TrapType,Integer> entry110 : this.buildingCounts.entrySet()) {
            StreamUtils.writeInt(out, entry110.getKey().ordinal());
            StreamUtils.writeInt(out, entry110.getValue());
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.resourceSlots.size());
        for (BattleUnit element111 : this.resourceSlots) {
            element111.writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.lastSyncTime.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.lastUpdateTime);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.lastEventTime.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.unitQueues.size());
        for (LostUnitEntry element132 : this.unitQueues) {
            element132.writeLegacyFields(out);
        }
    }

    @Override
    public String toString() {
        // Lists and maps print through their own toString, so the output grows with the number of
        // buildings, players, obstacles and other entries.
        return "WorldData [seed=" + this.seed + ", buildings=" + this.buildings + ", kingdomBuilders=" + this.kingdomBuilders + ", players=" + this.players + ", obstacles=" + this.obstacles + ", traps=" + this.traps + ", researchEndTime=" + this.researchEndTime + ", faction=" + this.faction + ", playerLevel=" + this.playerLevel + ", unitCounts=" + this.unitCounts + ", visualTheme=" + this.visualTheme + ", buildingCounts=" + this.buildingCounts + ", resourceSlots=" + this.resourceSlots + ", lastSyncTime=" + this.lastSyncTime + ", lastUpdateTime=" + this.lastUpdateTime + ", lastEventTime=" + this.lastEventTime + ", unitQueues=" + this.unitQueues + "]";
    }
}
