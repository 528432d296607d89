/*
 * Holds the record of one battle: id and times, the defender's world as a nested WorldData, the
 * list of actions, a list of PlayerState entries, both players' names, levels and scores, the
 * result, resource counts and shield state. The stream constructor picks the tagged or legacy
 * reader from the first body byte, and writeFields and writeLegacyFields emit the matching
 * layouts. The tagged layout puts WorldData and each list inside a block and stores each list by
 * columns, one field for every element in turn. The legacy layout stores each nested object and
 * list element whole, through that object's own reader and writer. In both layouts, reader and
 * writer must visit fields and columns in exactly the same order.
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
 * A replay: the defender's world, the attack's actions and the two players.
 */
public class FriendListMessage extends GruntMessage {
    /**
     * Every field starts non-null because the writers dereference or unbox them with no check, for
     * example getTime() on each Date and size() on each list.
     */
    public Long battleId = Long.valueOf(0L);
    public Boolean singlePlayer = Boolean.FALSE;
    /**
     * Nested message read and written by WorldData's own methods: inside a block in the tagged
     * layout, after a 42 marker in the legacy one.
     */
    public WorldData kingdom = new WorldData();
    /**
     * Dates travel as the long from getTime(). The default new Date(0L) is written as 0 and reads
     * back as an equal Date.
     */
    public Date startTime = new Date(0L);
    public Date endTime = new Date(0L);
    public Date lastUpdate = new Date(0L);
    /**
     * In the tagged layout the list is stored by columns: first the count, then all ids, then all
     * types, and so on for each Action field.
     */
    public List<Action> actions = new ArrayList<Action>();
    /**
     * Stored like actions: a count, then one column per PlayerState field in the tagged layout, or
     * whole elements in the legacy one.
     */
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
    /**
     * Last field in both layouts, read and written as a float.
     */
    public Float shieldFraction = Float.valueOf(0f);

    /**
     * Builds a message with every field at its declared default, ready to fill and send. It passes
     * the same name string as the stream constructor.
     */
    public FriendListMessage() {
        super("ViewBattleResponse1");
    }

    /**
     * Example: an empty body gives V1 with all defaults, a body starting 43 is read by
     * readFields(in), and any first byte other than 42 or 43 throws.
     */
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
            // The checks stop at the first non-zero byte. In that case the constructor returns
            // with every field at its default and no exception.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                this.setVersion(GruntVersion.V1);
                // Passes true because these four bytes take the place of the leading marker the
                // legacy reader would otherwise compare with 42 before battleId.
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
        // The action decides each field: READ reads the value, RETURN leaves the whole method so
        // every later field keeps its value, and any other action skips this field unchanged.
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
                // The block markers here mirror the beginBlock and endBlock around
                // kingdom.writeFields in writeFields. WorldData's own reader consumes what lies
                // between them.
                in.beginBlock();
                // A new WorldData replaces the current one, so any field the nested reader skips
                // keeps WorldData's fresh default.
                this.kingdom = new WorldData();
                this.kingdom.readFields(in);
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
                // The long is milliseconds since the epoch, as Date uses it, matching getTime() in
                // the writer.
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
                // The count is read straight after beginBlock with no 16 tag before it, because
                // writeFields writes size() with no tag at that point.
                int count1 = readCount(in);
                this.actions = new ArrayList<Action>(count1);
                // All elements are created before any column is read, because each column loop
                // fills one field across the whole list. A skipped column leaves that field as new
                // Action() set it in every element.
                for (int i = 0; i < count1; i++) {
                    this.actions.add(new Action());
                }
                if (in.available() != 0) {
                    // Example: with a count of 3, this column reads three ints and gives them to
                    // the first, second and third Action in list order.
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (Action e2 : this.actions) {
                            e2.id = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        // RETURN here leaves the enclosing method, not only this list. Every later
                        // column and every later top-level field keeps its current value.
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (Action e3 : this.actions) {
                            // Ordinals go through readEnum, so a value outside ActionType's range
                            // becomes ActionType.DEFAULT instead of throwing. The writer sends
                            // type.ordinal().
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
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        // Positions form a block nested inside the actions block, holding two
                        // columns: a first, then b.
                        in.beginBlock();
                        for (Action e5 : this.actions) {
                            // Every action gets a new GridPosition before either column is read.
                            // position stays non-null even when both columns are skipped, and the
                            // writer relies on this when it reads position.a and position.b.
                            e5.position = new GridPosition();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (Action e6 : this.actions) {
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
                        // Closes only the positions block. The actions block stays open until
                        // after the description column.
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
                            // Column of one string per action, in the same list order as every
                            // other column.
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
                            // Each long becomes a Date, as for startTime. The writer calls
                            // getTime() on every element's time.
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
                // Closes the actions block opened before the count, mirroring endBlock after the
                // description column in writeFields.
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
                // Same shape as the actions list: the count has no tag, all elements are created
                // first, then each column fills one field across the list.
                int count11 = readCount(in);
                this.units = new ArrayList<PlayerState>(count11);
                for (int i = 0; i < count11; i++) {
                    this.units.add(new PlayerState());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (PlayerState e12 : this.units) {
                            // Column a: one long per entry, in list order.
                            e12.a = StreamUtils.readLong(in);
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
                        for (PlayerState e13 : this.units) {
                            // Each entry gets a new GridPosition before its two float columns are
                            // read, so b is non-null even if both columns are skipped.
                            e13.b = new GridPosition();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (PlayerState e14 : this.units) {
                                    e14.b.a = StreamUtils.readFloat(in);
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
                                for (PlayerState e15 : this.units) {
                                    e15.b.b = StreamUtils.readFloat(in);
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
                        for (PlayerState e16 : this.units) {
                            // Column c goes through readEnum, so an out-of-range ordinal becomes
                            // UnitType.DEFAULT. The writer sends c.ordinal().
                            e16.c = readEnum(UnitType.values(), StreamUtils.readInt(in), UnitType.DEFAULT);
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
                        for (PlayerState e17 : this.units) {
                            // Column d holds one int per entry. Column e, next, holds one long per
                            // entry.
                            e17.d = StreamUtils.readInt(in);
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
                        for (PlayerState e18 : this.units) {
                            e18.e = StreamUtils.readLong(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                // Closes the units block opened before its count.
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
                // From here on every field is a single scalar after its tag, in the same order as
                // writeFields.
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
                // Booleans go through StreamUtils.readBoolean, matching writeBoolean in the
                // writer.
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
                // Last field: nothing else is checked, so any bytes after shieldFraction are left
                // unread by this method.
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
        // The available() test runs first, so no int is read at end of input. Otherwise the int is
        // consumed even when it is not 42, and the method returns.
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
        // Passes false, so the nested reader checks its own leading marker. writeLegacyFields
        // likewise writes the outer 42 and then lets kingdom.writeLegacyFields write its own
        // bytes.
        this.kingdom = new WorldData();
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
        // In the legacy layout a list is its count followed by whole elements, each read by the
        // element's own readFields. Example: a count of 2 reads two complete Action records back
        // to back.
        int count19 = readCount(in);
        this.actions = new ArrayList<Action>(count19);
        for (int i = 0; i < count19; i++) {
            Action element20 = new Action();
            element20.readFields(in, false);
            this.actions.add(element20);
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // Same pattern for units: the count is checked by readCount, then each PlayerState reads
        // itself with markerConsumed false.
        int count21 = readCount(in);
        this.units = new ArrayList<PlayerState>(count21);
        for (int i = 0; i < count21; i++) {
            PlayerState element22 = new PlayerState();
            element22.readFields(in, false);
            this.units.add(element22);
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
        // Last legacy field, with no marker check after it, so any trailing bytes are left unread.
        this.shieldFraction = StreamUtils.readFloat(in);
    }

    /**
     * A count must fit in the bytes left, so a corrupt one cannot size a huge list.
     */
    private static int readCount(MarkableInputStream in) throws IOException {
        // Example: with 8 bytes left, a count of 8 passes and 9 throws IOException; a negative
        // count also throws. The bound holds for any element that takes at least one byte.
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
        // Example: with four constants, ordinal 3 gives the fourth, while 4 or -1 gives the
        // fallback. Bad input never throws here.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : fallback;
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        // Every field is written, none left out, each after a 16 tag, in the order the tagged
        // reader expects. kingdom and both lists each go inside their own block.
        out.write(16);
        StreamUtils.writeLong(out, this.battleId);
        out.write(16);
        StreamUtils.writeBoolean(out, this.singlePlayer);
        out.write(16);
        // The block brackets exactly what kingdom.writeFields writes, matching the beginBlock and
        // endBlock around kingdom.readFields in the reader.
        out.beginBlock();
        this.kingdom.writeFields(out);
        out.endBlock();
        out.write(16);
        StreamUtils.writeLong(out, this.startTime.getTime());
        out.write(16);
        StreamUtils.writeLong(out, this.endTime.getTime());
        out.write(16);
        StreamUtils.writeLong(out, this.lastUpdate.getTime());
        out.write(16);
        // Actions block: the size, then one tagged column per field in the order id, type,
        // targetId, position (a nested block with a then b), data, time, description.
        out.beginBlock();
        // No tag comes before the size, because the reader takes the count straight after
        // beginBlock.
        StreamUtils.writeInt(out, this.actions.size());
        out.write(16);
        for (Action e23 : this.actions) {
            StreamUtils.writeInt(out, e23.id);
        }
        out.write(16);
        for (Action e24 : this.actions) {
            // Enums go out as ordinal(), so reordering or inserting ActionType constants changes
            // what already-written data decodes to.
            StreamUtils.writeInt(out, e24.type.ordinal());
        }
        out.write(16);
        for (Action e25 : this.actions) {
            StreamUtils.writeLong(out, e25.targetId);
        }
        out.write(16);
        // Nested positions block: a tag, then beginBlock, then a tag before each of the two float
        // columns.
        out.beginBlock();
        out.write(16);
        for (Action e26 : this.actions) {
            StreamUtils.writeFloat(out, e26.position.a);
        }
        out.write(16);
        for (Action e27 : this.actions) {
            StreamUtils.writeFloat(out, e27.position.b);
        }
        out.endBlock();
        out.write(16);
        for (Action e28 : this.actions) {
            StreamUtils.writeString(out, e28.data);
        }
        out.write(16);
        for (Action e29 : this.actions) {
            // Each action's time, type and position must be non-null here, because they are
            // dereferenced with no check.
            StreamUtils.writeLong(out, e29.time.getTime());
        }
        out.write(16);
        for (Action e30 : this.actions) {
            StreamUtils.writeString(out, e30.description);
        }
        out.endBlock();
        out.write(16);
        // Units block, built like the actions block: the size with no tag, then tagged columns a,
        // b (a nested block), c, d, e.
        out.beginBlock();
        StreamUtils.writeInt(out, this.units.size());
        out.write(16);
        for (PlayerState e31 : this.units) {
            StreamUtils.writeLong(out, e31.a);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (PlayerState e32 : this.units) {
            StreamUtils.writeFloat(out, e32.b.a);
        }
        out.write(16);
        for (PlayerState e33 : this.units) {
            StreamUtils.writeFloat(out, e33.b.b);
        }
        out.endBlock();
        out.write(16);
        for (PlayerState e34 : this.units) {
            // As with ActionType, UnitType goes out as ordinal(), so the order of its constants is
            // part of the format.
            StreamUtils.writeInt(out, e34.c.ordinal());
        }
        out.write(16);
        for (PlayerState e35 : this.units) {
            StreamUtils.writeInt(out, e35.d);
        }
        out.write(16);
        for (PlayerState e36 : this.units) {
            StreamUtils.writeLong(out, e36.e);
        }
        // Closes the units block. The scalar fields that follow are written outside any block.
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
        // Legacy layout: an int 42 before every top-level field. kingdom and each list element
        // write themselves through writeLegacyFields, and the legacy reader reads them back with
        // readFields(in, false).
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.battleId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.singlePlayer);
        StreamUtils.writeInt(out, 42);
        // kingdom is written whole at this point, matching kingdom.readFields(in, false) after the
        // third marker in the legacy reader.
        this.kingdom.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.startTime.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.endTime.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.lastUpdate.getTime());
        StreamUtils.writeInt(out, 42);
        // The size, then each element's full legacy record back to back, with no marker written by
        // this method between elements.
        StreamUtils.writeInt(out, this.actions.size());
        for (Action element37 : this.actions) {
            element37.writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.units.size());
        // Same for units: the size, then each PlayerState's own legacy record in list order.
        for (PlayerState element38 : this.units) {
            element38.writeLegacyFields(out);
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
