/*
 * Holds a multiplayer battle report as boxed scalar fields plus three lists of actions, events and
 * building yields, and moves it to and from a stream in two layouts. The reading constructor
 * checks the first body byte: 43 sends the rest to the tagged reader, 42 followed by three zero
 * bytes sends it to the legacy reader, an empty body keeps every default as V1, and any other byte
 * throws. The tagged layout puts the byte 16 before each field and stores each list inside a block
 * as a count followed by one column per element field. The legacy layout puts the int 42 before
 * each field and stores lists element by element. Both readers can stop early, at the end of
 * input, on a RETURN action or on a wrong marker, and leave later fields at the defaults set here,
 * so each writer and its reader must keep the same field order.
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
import java.util.List;

/**
 * A multiplayer battle report, interim or final.
 */
public class Attack extends GruntMessage {
    /**
     * Every field starts non-null, so a message built empty, or read from a body that stops early,
     * still has a value for each writer to emit.
     */
    public Boolean interim = Boolean.FALSE;
    public Boolean pending = Boolean.FALSE;
    /**
     * Times go on the wire as the long from getTime and come back through new Date(long), so the
     * default is the Date for 0L; the writers call getTime on each Date field, so none of them may
     * be null when writing.
     */
    public Date startTime = new Date(0L);
    public Date endTime = new Date(0L);
    public Long alertId = Long.valueOf(0L);
    public Date alertTime = new Date(0L);
    public String defenderName = "";
    public Long availGold = Long.valueOf(0L);
    public Long offenseStun = Long.valueOf(0L);
    public Boolean flag = Boolean.FALSE;
    public Integer stars = Integer.valueOf(0);
    public Float destruction = Float.valueOf(0f);
    public Integer goldLooted = Integer.valueOf(0);
    public Integer ironLooted = Integer.valueOf(0);
    public Integer gloryChange = Integer.valueOf(0);
    /**
     * Each reader replaces these lists with new ones sized from the count it reads, so a list the
     * caller held before reading is not filled in place.
     */
    public List<Action> actions = new ArrayList<Action>();
    public List<BattleEvent> events = new ArrayList<BattleEvent>();
    public List<BuildingYield> yields = new ArrayList<BuildingYield>();

    public Attack() {
        // The name given to the superclass is the same in both constructors, so a message built
        // here and one read back share it.
        super("Attack1");
    }

    public Attack(MarkableInputStream in) throws IOException {
        // The superclass constructor is handed the stream first, and the bytes it leaves are the
        // body parsed below.
        super("Attack1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            // The version is set to V1 only here and on the legacy path; on the tagged path it is
            // left as the superclass set it.
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        if (format == 42) {
            // The && chain reads the three bytes one at a time and stops at the first nonzero one,
            // so a 42 with a bad tail consumes only up to that byte, reads no fields and does not
            // set V1; the message keeps its defaults without an exception.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                this.setVersion(GruntVersion.V1);
                // True is passed because the four bytes just checked take the place of the legacy
                // reader's first marker, so it goes straight to the first value.
                this.readFields(in, true);
            }
        } else if (format == 43) {
            // The 43 byte is consumed here, so the tagged reader starts directly at the first
            // field's marker.
            this.readFields(in);
        } else {
            // Any first byte other than 42 or 43 is rejected; for example a body starting with 44
            // ends the construction with this exception and no fields are read.
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    /**
     * Tagged reader: each field after the byte 16; RETURN or the end of input leaves the rest at
     * their defaults.
     */
    protected void readFields(MarkableInputStream in) throws IOException {
        // Each scalar field follows the same step: with bytes left, readFieldAction is asked about
        // tag 16; READ reads the value into the field, RETURN ends the whole read, and any other
        // action leaves the field at its current value and goes on to the next field. With no
        // bytes left the step is skipped, so a short body simply leaves the later fields at their
        // defaults.
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.interim = StreamUtils.readBoolean(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.pending = StreamUtils.readBoolean(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // The stored long is turned back into a Date, matching the getTime value the
                // writer emits for the same field.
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
                // Assigning the result of readLong to a Long field autoboxes it; the same holds
                // for the Integer, Float and Boolean fields below.
                this.alertId = StreamUtils.readLong(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.alertTime = new Date(StreamUtils.readLong(in));
                break;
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
                this.availGold = StreamUtils.readLong(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.offenseStun = StreamUtils.readLong(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.flag = StreamUtils.readBoolean(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // Stars, looted amounts and glory change are ints on the wire, while gold and stun
                // above are longs, so the read width must match the writer for each field.
                this.stars = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.destruction = StreamUtils.readFloat(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.goldLooted = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.ironLooted = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.gloryChange = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        // The action list is held inside a block: first the count, then one column per Action
        // field, each column holding that field for every element in list order. For 2 actions the
        // block holds the count 2, then 16 with id0 and id1, then 16 with type0 and type1, and so
        // on through the position sub-block, data, time and description.
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                in.beginBlock();
                int count1 = readCount(in);
                // Every placeholder Action is created before any column is read, because each
                // column loop below walks the whole list and fills one field of each element.
                this.actions = new ArrayList<Action>(count1);
                for (int i = 0; i < count1; i++) {
                    this.actions.add(new Action());
                }
                // A column whose action is not READ is skipped as a whole, so that field stays at
                // the Action default for every element, never for only some of them.
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (Action e2 : this.actions) {
                            e2.id = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        // This return leaves the entire reader, not just the action block, so all
                        // later fields and lists keep their defaults.
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (Action e3 : this.actions) {
                            // The type travels as its ordinal; readEnum turns an ordinal outside
                            // ActionType's range into ActionType.DEFAULT rather than throwing.
                            e3.type = readEnum(ActionType.values(), StreamUtils.readInt(in), ActionType.DEFAULT);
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
                        for (Action e4 : this.actions) {
                            e4.targetId = StreamUtils.readLong(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                // Position is a nested block with its own two columns. Each action gets a fresh
                // GridPosition before either column is read, so an absent column leaves that
                // coordinate at the GridPosition default for every element.
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        in.beginBlock();
                        for (Action e5 : this.actions) {
                            e5.position = new GridPosition();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (Action e6 : this.actions) {
                                    // All a values come before all b values; for 2 actions the
                                    // column order is a0, a1, then b0, b1 in the next column.
                                    e6.position.a = StreamUtils.readFloat(in);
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
                                for (Action e7 : this.actions) {
                                    e7.position.b = StreamUtils.readFloat(in);
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
                        // Closes the position sub-block opened above, before the next action
                        // column is read at the level of the action block.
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
                        for (Action e8 : this.actions) {
                            e8.data = StreamUtils.readString(in);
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
                        for (Action e9 : this.actions) {
                            e9.time = new Date(StreamUtils.readLong(in));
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
                        for (Action e10 : this.actions) {
                            e10.description = StreamUtils.readString(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                // Closes the action block, after which the reader returns to the top-level field
                // sequence for the event list.
                in.endBlock();
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        // The event list uses the same block layout as the actions: a count, then a type column
        // read through readEnum, and three sub-blocks for position, grid position and death info,
        // each holding one column per member.
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                in.beginBlock();
                int count11 = readCount(in);
                // The count has already been checked by readCount against the bytes left, so this
                // capacity is bounded by the input size.
                this.events = new ArrayList<BattleEvent>(count11);
                for (int i = 0; i < count11; i++) {
                    this.events.add(new BattleEvent());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleEvent e12 : this.events) {
                            // An ordinal outside UnitType's range becomes UnitType.DEFAULT; for
                            // example, with 4 constants, ordinal 7 yields DEFAULT.
                            e12.type = readEnum(UnitType.values(), StreamUtils.readInt(in), UnitType.DEFAULT);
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
                        for (BattleEvent e13 : this.events) {
                            e13.position = new GridPosition();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (BattleEvent e14 : this.events) {
                                    e14.position.a = StreamUtils.readFloat(in);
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
                                for (BattleEvent e15 : this.events) {
                                    e15.position.b = StreamUtils.readFloat(in);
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
                        for (BattleEvent e16 : this.events) {
                            // The grid position gets its own fresh GridPosition per event,
                            // separate from the position object set in the sub-block above.
                            e16.gridPosition = new GridPosition();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (BattleEvent e17 : this.events) {
                                    e17.gridPosition.a = StreamUtils.readFloat(in);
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
                                for (BattleEvent e18 : this.events) {
                                    e18.gridPosition.b = StreamUtils.readFloat(in);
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
                        for (BattleEvent e19 : this.events) {
                            // The death info is rebuilt for every event before its columns are
                            // read, so an id or level column that is absent leaves that member at
                            // the UnitDeathInfo default.
                            e19.info = new UnitDeathInfo();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (BattleEvent e20 : this.events) {
                                    e20.info.id = StreamUtils.readLong(in);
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
                                for (BattleEvent e21 : this.events) {
                                    // The level column is an int, while the id column before it
                                    // holds a long per event.
                                    e21.info.level = StreamUtils.readInt(in);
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
        // The yield list holds a long building id column followed by six float columns, in the
        // same order the writer emits them.
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                in.beginBlock();
                int count22 = readCount(in);
                // As with the other lists, a count that passed readCount can be zero, which gives
                // an empty list; the columns that follow then read nothing for it.
                this.yields = new ArrayList<BuildingYield>(count22);
                for (int i = 0; i < count22; i++) {
                    this.yields.add(new BuildingYield());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BuildingYield e23 : this.yields) {
                            e23.buildingId = StreamUtils.readLong(in);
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
                        for (BuildingYield e24 : this.yields) {
                            e24.gold = StreamUtils.readFloat(in);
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
                        for (BuildingYield e25 : this.yields) {
                            e25.goldRemaining = StreamUtils.readFloat(in);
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
                        for (BuildingYield e26 : this.yields) {
                            e26.iron = StreamUtils.readFloat(in);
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
                        for (BuildingYield e27 : this.yields) {
                            e27.ironRemaining = StreamUtils.readFloat(in);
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
                        for (BuildingYield e28 : this.yields) {
                            e28.damage = StreamUtils.readFloat(in);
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
                        for (BuildingYield e29 : this.yields) {
                            e29.size = StreamUtils.readFloat(in);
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
        // When the constructor has not already consumed it, the first marker must be the int 42;
        // an empty stream or any other int leaves every field at its default.
        if (!markerConsumed && (in.available() == 0 || StreamUtils.readInt(in) != 42)) {
            return;
        }
        // Each following step reads one value and then requires another int 42 before the next
        // one, so the first missing or wrong marker ends the read with the rest left unchanged.
        this.interim = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.pending = StreamUtils.readBoolean(in);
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
        this.alertId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.alertTime = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.defenderName = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.availGold = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.offenseStun = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.flag = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.stars = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.destruction = StreamUtils.readFloat(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.goldLooted = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.ironLooted = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.gloryChange = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // Legacy lists are row-major: each element reads all of its own fields through its own
        // legacy reader before the next one starts, unlike the column layout of the tagged format.
        int count30 = readCount(in);
        this.actions = new ArrayList<Action>(count30);
        for (int i = 0; i < count30; i++) {
            Action element31 = new Action();
            // False is passed, so, unlike the top-level call from the constructor, the element's
            // reader is not told that a first marker was already consumed.
            element31.readFields(in, false);
            this.actions.add(element31);
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count32 = readCount(in);
        this.events = new ArrayList<BattleEvent>(count32);
        for (int i = 0; i < count32; i++) {
            BattleEvent element33 = new BattleEvent();
            element33.readFields(in, false);
            this.events.add(element33);
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count34 = readCount(in);
        this.yields = new ArrayList<BuildingYield>(count34);
        for (int i = 0; i < count34; i++) {
            BuildingYield element35 = new BuildingYield();
            element35.readFields(in, false);
            this.yields.add(element35);
        }
    }

    /**
     * A count must fit in the bytes left, so a corrupt one cannot size a huge list.
     */
    private static int readCount(MarkableInputStream in) throws IOException {
        // The count is a plain int with no marker of its own; it is rejected when negative or
        // larger than the bytes left. For example, with 10 bytes left a count of 12 throws, while
        // a count of 10 passes even if the elements take more than one byte each.
        int count = StreamUtils.readInt(in);
        if (count < 0 || count > in.available()) {
            // This IOException leaves the constructor, so no partly read message is returned to
            // the caller.
            throw new IOException("Invalid element count " + count);
        }
        return count;
    }

    /**
     * An ordinal out of range gives the fallback constant.
     */
    private static <E> E readEnum(E[] values, int ordinal, E fallback) {
        // Both ends of the range are checked; with 3 constants, ordinals 0 to 2 map to
        // values[0..2], while -1 or 3 give the fallback.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : fallback;
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        // Every field is written unconditionally, each after the byte 16, in exactly the order the
        // tagged reader asks for them; adding, removing or moving a field here must be mirrored
        // there.
        out.write(16);
        StreamUtils.writeBoolean(out, this.interim);
        out.write(16);
        StreamUtils.writeBoolean(out, this.pending);
        out.write(16);
        StreamUtils.writeLong(out, this.startTime.getTime());
        out.write(16);
        StreamUtils.writeLong(out, this.endTime.getTime());
        out.write(16);
        StreamUtils.writeLong(out, this.alertId);
        out.write(16);
        StreamUtils.writeLong(out, this.alertTime.getTime());
        out.write(16);
        StreamUtils.writeString(out, this.defenderName);
        out.write(16);
        StreamUtils.writeLong(out, this.availGold);
        out.write(16);
        StreamUtils.writeLong(out, this.offenseStun);
        out.write(16);
        StreamUtils.writeBoolean(out, this.flag);
        out.write(16);
        StreamUtils.writeInt(out, this.stars);
        out.write(16);
        StreamUtils.writeFloat(out, this.destruction);
        out.write(16);
        StreamUtils.writeInt(out, this.goldLooted);
        out.write(16);
        StreamUtils.writeInt(out, this.ironLooted);
        out.write(16);
        StreamUtils.writeInt(out, this.gloryChange);
        out.write(16);
        // Each list is written inside a block as its size and then one marked column per element
        // field, the same column-major order the tagged reader rebuilds it from.
        out.beginBlock();
        StreamUtils.writeInt(out, this.actions.size());
        out.write(16);
        for (Action e36 : this.actions) {
            StreamUtils.writeInt(out, e36.id);
        }
        out.write(16);
        for (Action e37 : this.actions) {
            // The ordinal is what crosses the wire, so reordering or inserting constants in
            // ActionType changes what older data decodes to; the reader falls back to DEFAULT only
            // for ordinals out of range.
            StreamUtils.writeInt(out, e37.type.ordinal());
        }
        out.write(16);
        for (Action e38 : this.actions) {
            StreamUtils.writeLong(out, e38.targetId);
        }
        out.write(16);
        // Position coordinates sit in their own nested block, closed by the matching endBlock
        // before the data column is written.
        out.beginBlock();
        out.write(16);
        for (Action e39 : this.actions) {
            // The writer calls position.a on every action, so each element's position must be set
            // before writing.
            StreamUtils.writeFloat(out, e39.position.a);
        }
        out.write(16);
        for (Action e40 : this.actions) {
            StreamUtils.writeFloat(out, e40.position.b);
        }
        out.endBlock();
        out.write(16);
        for (Action e41 : this.actions) {
            StreamUtils.writeString(out, e41.data);
        }
        out.write(16);
        for (Action e42 : this.actions) {
            StreamUtils.writeLong(out, e42.time.getTime());
        }
        out.write(16);
        for (Action e43 : this.actions) {
            StreamUtils.writeString(out, e43.description);
        }
        out.endBlock();
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.events.size());
        out.write(16);
        for (BattleEvent e44 : this.events) {
            // The event types are written as UnitType ordinals and read back through readEnum with
            // UnitType.DEFAULT.
            StreamUtils.writeInt(out, e44.type.ordinal());
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (BattleEvent e45 : this.events) {
            StreamUtils.writeFloat(out, e45.position.a);
        }
        out.write(16);
        for (BattleEvent e46 : this.events) {
            StreamUtils.writeFloat(out, e46.position.b);
        }
        out.endBlock();
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (BattleEvent e47 : this.events) {
            StreamUtils.writeFloat(out, e47.gridPosition.a);
        }
        out.write(16);
        for (BattleEvent e48 : this.events) {
            StreamUtils.writeFloat(out, e48.gridPosition.b);
        }
        out.endBlock();
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (BattleEvent e49 : this.events) {
            StreamUtils.writeLong(out, e49.info.id);
        }
        out.write(16);
        for (BattleEvent e50 : this.events) {
            StreamUtils.writeInt(out, e50.info.level);
        }
        out.endBlock();
        // Two blocks close here: the death info sub-block, then the event list block opened before
        // the event count.
        out.endBlock();
        out.write(16);
        out.beginBlock();
        // The yield block is the last top-level field and is written after every other field, with
        // nothing following it.
        StreamUtils.writeInt(out, this.yields.size());
        out.write(16);
        for (BuildingYield e51 : this.yields) {
            StreamUtils.writeLong(out, e51.buildingId);
        }
        out.write(16);
        for (BuildingYield e52 : this.yields) {
            StreamUtils.writeFloat(out, e52.gold);
        }
        out.write(16);
        for (BuildingYield e53 : this.yields) {
            StreamUtils.writeFloat(out, e53.goldRemaining);
        }
        out.write(16);
        for (BuildingYield e54 : this.yields) {
            StreamUtils.writeFloat(out, e54.iron);
        }
        out.write(16);
        for (BuildingYield e55 : this.yields) {
            StreamUtils.writeFloat(out, e55.ironRemaining);
        }
        out.write(16);
        for (BuildingYield e56 : this.yields) {
            StreamUtils.writeFloat(out, e56.damage);
        }
        out.write(16);
        for (BuildingYield e57 : this.yields) {
            StreamUtils.writeFloat(out, e57.size);
        }
        out.endBlock();
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        // The legacy layout writes the int 42 before every field, the first one included; the
        // legacy reader skips that first check only when the constructor has already consumed the
        // opening bytes.
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.interim);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.pending);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.startTime.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.endTime.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.alertId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.alertTime.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.defenderName);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.availGold);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.offenseStun);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.flag);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.stars);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeFloat(out, this.destruction);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.goldLooted);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.ironLooted);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.gloryChange);
        StreamUtils.writeInt(out, 42);
        // After the marker, each list is written as its size followed by every element's own
        // legacy fields in list order, which is the row-major layout the legacy reader loops over.
        StreamUtils.writeInt(out, this.actions.size());
        for (Action element58 : this.actions) {
            element58.writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.events.size());
        for (BattleEvent element59 : this.events) {
            element59.writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.yields.size());
        for (BuildingYield element60 : this.yields) {
            element60.writeLegacyFields(out);
        }
    }

    @Override
    public String toString() {
        // Lists and dates are printed through their own toString, so the output for an element
        // depends on that element's class.
        return "Attack [interim=" + this.interim + ", pending=" + this.pending + ", startTime=" + this.startTime + ", endTime=" + this.endTime + ", alertId=" + this.alertId + ", alertTime=" + this.alertTime + ", defenderName=" + this.defenderName + ", availGold=" + this.availGold + ", offenseStun=" + this.offenseStun + ", flag=" + this.flag + ", stars=" + this.stars + ", destruction=" + this.destruction + ", goldLooted=" + this.goldLooted + ", ironLooted=" + this.ironLooted + ", gloryChange=" + this.gloryChange + ", actions=" + this.actions + ", events=" + this.events + ", yields=" + this.yields + "]";
    }
}
