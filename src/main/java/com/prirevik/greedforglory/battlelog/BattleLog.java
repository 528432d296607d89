/*
 * Converts a list of battle records to and from a binary stream in two layouts: a column layout,
 * where each field is stored for every record before the next field, and an older row layout,
 * where each record is stored whole. The stream constructor reads one byte to pick the layout.
 * Marker 42 followed by three zero bytes goes through readEntries, where each record decodes
 * itself; 43 goes through readFields. writeFields writes the columns in the same order, puts a
 * 0x0010 tag before each section and wraps nested structures in beginBlock/endBlock pairs, which
 * readFields matches with mark/unmark. Reader and writer share only the battles list, so a change
 * to one side's field order must also be made on the other side.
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

public class BattleLog extends GruntMessage {
    /**
     * Each read that finds a count assigns a fresh list here instead of clearing the old one, so a
     * caller still holding the previous list keeps its contents. The list stays empty when the
     * stream has nothing left, or when the legacy marker is not followed by three zero bytes.
     */
    public List<BattleRecord> battles = new ArrayList<BattleRecord>(0);

    /**
     * Starts with an empty battles list; records are added to it directly before writeFields or
     * writeLegacyFields is called.
     */
    public BattleLog() {
        super("BattleLog1");
    }

    /**
     * Decodes a log from the stream after the base constructor has read its part. The first
     * remaining byte selects the layout. Any value other than 42 or 43 ends with an unchecked
     * RuntimeException rather than an IOException.
     */
    public BattleLog(MarkableInputStream is) throws IOException {
        super("BattleLog1", is);
        // A stream with nothing left after the base constructor is accepted as an empty V1 log,
        // and battles stays empty.
        if (is.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }

        // read() returns a single byte as 0 to 255, so only that one byte is compared here; the
        // rest of the layout follows it.
        int version = is.read();
        if (version == 42) {
            // Older format: the marker is followed by three zero bytes
            if (is.read() == 0 && is.read() == 0 && is.read() == 0) {
                setVersion(GruntVersion.V1);
                // required is true because this constructor has already consumed the marker and
                // its zero bytes one at a time, so readEntries must not look for a marker int
                // again.
                readEntries(is, true);
            }
            // If any of the three bytes after 42 is nonzero, the && stops at that byte and nothing
            // more is read. The log stays empty and this constructor sets no version.
            return;
        } else if (version != 43) {
            // For example, a first byte of 44 ends here with the message "Incompatable grunt
            // version '44'".
            throw new RuntimeException("Incompatable grunt version '" + version + "'");
        }

        // Version 43 uses the column layout; this constructor itself calls no setVersion on this
        // path.
        readFields(is);
    }

    // Fields are stored column by column: each field is read for every record before the next one
    protected void readFields(MarkableInputStream is) throws IOException {
        if (is.available() == 0) return;
        // The outermost section wraps everything else: the record count, every column and every
        // nested block.
        switch(readFieldAction(0x0010, is)) {
            case READ:
                // This mark() pairs with the unmark() at the end of this case, matching the
                // beginBlock()/endBlock() that writeFields puts around its whole body.
                is.mark();
                {
                    // The count is checked against the bytes still available, so a corrupt count
                    // throws an IOException before any list is sized from it.
                    int j = readCount(is, 0);
                    battles = new ArrayList<BattleRecord>(j);
                    // Every record is created empty first, so that each later column loop can set
                    // one field across all records in list order.
                    for (int k = 0; k < j; k++) {
                        BattleRecord t = new BattleRecord();
                        battles.add(t);
                    }
                }
                // Columns must be read in exactly the order writeFields writes them. Each loop
                // reads one value per record, so the n-th value in a column belongs to
                // battles.get(n).
                if (is.available() != 0) {
                    switch(readFieldAction(0x0010, is)) {
                        case READ:
                            for (BattleRecord t : battles) {
                                t.id = StreamUtils.readLong(is);
                            }
                            break;
                        // RETURN leaves readFields entirely, not just this section. Fields after
                        // this point keep whatever values the new BattleRecord objects were
                        // created with.
                        case RETURN:
                            return;
                    }
                }
                if (is.available() != 0) {
                    switch(readFieldAction(0x0010, is)) {
                        case READ:
                            for (BattleRecord t : battles) {
                                t.attackerId = StreamUtils.readLong(is);
                            }
                            break;
                        case RETURN:
                            return;
                    }
                }
                if (is.available() != 0) {
                    switch(readFieldAction(0x0010, is)) {
                        case READ:
                            for (BattleRecord t : battles) {
                                t.attackerName = StreamUtils.readString(is);
                            }
                            break;
                        case RETURN:
                            return;
                    }
                }
                if (is.available() != 0) {
                    switch(readFieldAction(0x0010, is)) {
                        case READ:
                            for (BattleRecord t : battles) {
                                t.attackerLevel = StreamUtils.readInt(is);
                            }
                            break;
                        case RETURN:
                            return;
                    }
                }
                if (is.available() != 0) {
                    switch(readFieldAction(0x0010, is)) {
                        case READ:
                            for (BattleRecord t : battles) {
                                t.defenderId = StreamUtils.readLong(is);
                            }
                            break;
                        case RETURN:
                            return;
                    }
                }
                if (is.available() != 0) {
                    switch(readFieldAction(0x0010, is)) {
                        case READ:
                            for (BattleRecord t : battles) {
                                t.goldLooted = StreamUtils.readInt(is);
                            }
                            break;
                        case RETURN:
                            return;
                    }
                }
                if (is.available() != 0) {
                    switch(readFieldAction(0x0010, is)) {
                        case READ:
                            for (BattleRecord t : battles) {
                                t.foodLooted = StreamUtils.readInt(is);
                            }
                            break;
                        case RETURN:
                            return;
                    }
                }
                if (is.available() != 0) {
                    switch(readFieldAction(0x0010, is)) {
                        case READ:
                            for (BattleRecord t : battles) {
                                t.stars = StreamUtils.readInt(is);
                            }
                            break;
                        case RETURN:
                            return;
                    }
                }
                if (is.available() != 0) {
                    switch(readFieldAction(0x0010, is)) {
                        case READ:
                            for (BattleRecord t : battles) {
                                t.destructionPercent = StreamUtils.readInt(is);
                            }
                            break;
                        case RETURN:
                            return;
                    }
                }
                if (is.available() != 0) {
                    switch(readFieldAction(0x0010, is)) {
                        case READ:
                            for (BattleRecord t : battles) {
                                t.attackerTrophyChange = StreamUtils.readInt(is);
                            }
                            break;
                        case RETURN:
                            return;
                    }
                }
                if (is.available() != 0) {
                    switch(readFieldAction(0x0010, is)) {
                        case READ:
                            for (BattleRecord t : battles) {
                                t.defenderTrophyChange = StreamUtils.readInt(is);
                            }
                            break;
                        case RETURN:
                            return;
                    }
                }
                if (is.available() != 0) {
                    switch(readFieldAction(0x0010, is)) {
                        case READ:
                            for (BattleRecord t : battles) {
                                // The stored long goes straight into new Date(long), so it is
                                // milliseconds since the epoch, the same value writeFields gets
                                // from getTime().
                                t.time = new Date(StreamUtils.readLong(is));
                            }
                            break;
                        case RETURN:
                            return;
                    }
                }
                if (is.available() != 0) {
                    switch(readFieldAction(0x0010, is)) {
                        case READ:
                            for (BattleRecord t : battles) {
                                t.revenged = StreamUtils.readBoolean(is);
                            }
                            break;
                        case RETURN:
                            return;
                    }
                }
                if (is.available() != 0) {
                    switch(readFieldAction(0x0010, is)) {
                        case READ:
                            // Troop data is a nested block. The per-record counts come first and
                            // have no tag of their own; after them comes one tagged column for
                            // each BattleUnit field, covering all troops of all records.
                            is.mark();
                            long troopTotal = 0;
                            for (BattleRecord t : battles) {
                                // troopTotal holds the counts already accepted for earlier
                                // records, so the bound covers the whole troop column. For
                                // example, if 40 bytes remain when the second count is read,
                                // counts of 30 and then 15 fail on the second record because 30 +
                                // 15 > 40.
                                int j = readCount(is, troopTotal);
                                troopTotal += j;
                                // Each record gets a new list sized by its own count and filled
                                // with empty BattleUnit objects, which the following unit columns
                                // populate.
                                t.troops = new ArrayList<BattleUnit>(j);
                                for (int k = 0; k < j; k++) {
                                    BattleUnit t2 = new BattleUnit();
                                    t.troops.add(t2);
                                }
                            }
                            // Unit columns walk the records in order and, within each record, its
                            // troops in order, the same nesting writeFields uses. A unit's type,
                            // count and level therefore come from the same position in three
                            // separate columns.
                            if (is.available() != 0) {
                                switch(readFieldAction(0x0010, is)) {
                                    case READ:
                                        for (BattleRecord t : battles) {
                                            for (BattleUnit t2 : t.troops) {
                                                int ordinal = StreamUtils.readInt(is);
                                                // An out-of-range or negative ordinal maps to
                                                // UnitType.DEFAULT instead of throwing.
                                                t2.unitType = ordinal >= 0 && ordinal < UnitType.values().length ? UnitType.values()[ordinal] : UnitType.DEFAULT;
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return;
                                }
                            }
                            if (is.available() != 0) {
                                switch(readFieldAction(0x0010, is)) {
                                    case READ:
                                        for (BattleRecord t : battles) {
                                            for (BattleUnit t2 : t.troops) {
                                                t2.count = StreamUtils.readInt(is);
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return;
                                }
                            }
                            if (is.available() != 0) {
                                switch(readFieldAction(0x0010, is)) {
                                    case READ:
                                        for (BattleRecord t : battles) {
                                            for (BattleUnit t2 : t.troops) {
                                                t2.level = StreamUtils.readInt(is);
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return;
                                }
                            }
                            // Closes the troop block opened by mark() above; this line is reached
                            // only when none of the inner sections returned.
                            is.unmark();
                            break;
                        case RETURN:
                            return;
                    }
                }
                if (is.available() != 0) {
                    switch(readFieldAction(0x0010, is)) {
                        case READ:
                            for (BattleRecord t : battles) {
                                t.attackerWon = StreamUtils.readBoolean(is);
                            }
                            break;
                        case RETURN:
                            return;
                    }
                }
                if (is.available() != 0) {
                    switch(readFieldAction(0x0010, is)) {
                        case READ:
                            for (BattleRecord t : battles) {
                                t.defenderName = StreamUtils.readString(is);
                            }
                            break;
                        case RETURN:
                            return;
                    }
                }
                if (is.available() != 0) {
                    switch(readFieldAction(0x0010, is)) {
                        case READ:
                            for (BattleRecord t : battles) {
                                t.attackerGuildId = StreamUtils.readLong(is);
                            }
                            break;
                        case RETURN:
                            return;
                    }
                }
                if (is.available() != 0) {
                    switch(readFieldAction(0x0010, is)) {
                        case READ:
                            // A BattleSide is created for every record as soon as this section is
                            // present. If its name column is absent, name keeps whatever new
                            // BattleSide() gave it.
                            is.mark();
                            for (BattleRecord t : battles) {
                                t.attackerSide = new BattleSide();
                            }
                            if (is.available() != 0) {
                                switch(readFieldAction(0x0010, is)) {
                                    case READ:
                                        for (BattleRecord t : battles) {
                                            t.attackerSide.name = StreamUtils.readString(is);
                                        }
                                        break;
                                    case RETURN:
                                        return;
                                }
                            }
                            is.unmark();
                            break;
                        case RETURN:
                            return;
                    }
                }
                if (is.available() != 0) {
                    switch(readFieldAction(0x0010, is)) {
                        case READ:
                            for (BattleRecord t : battles) {
                                t.attackerGuildName = StreamUtils.readString(is);
                            }
                            break;
                        case RETURN:
                            return;
                    }
                }
                if (is.available() != 0) {
                    switch(readFieldAction(0x0010, is)) {
                        case READ:
                            for (BattleRecord t : battles) {
                                t.defenderGuildId = StreamUtils.readLong(is);
                            }
                            break;
                        case RETURN:
                            return;
                    }
                }
                if (is.available() != 0) {
                    switch(readFieldAction(0x0010, is)) {
                        case READ:
                            // Same shape as the attacker side block above, but it fills
                            // defenderSide.
                            is.mark();
                            for (BattleRecord t : battles) {
                                t.defenderSide = new BattleSide();
                            }
                            if (is.available() != 0) {
                                switch(readFieldAction(0x0010, is)) {
                                    case READ:
                                        for (BattleRecord t : battles) {
                                            t.defenderSide.name = StreamUtils.readString(is);
                                        }
                                        break;
                                    case RETURN:
                                        return;
                                }
                            }
                            is.unmark();
                            break;
                        case RETURN:
                            return;
                    }
                }
                if (is.available() != 0) {
                    switch(readFieldAction(0x0010, is)) {
                        case READ:
                            for (BattleRecord t : battles) {
                                t.defenderGuildName = StreamUtils.readString(is);
                            }
                            break;
                        case RETURN:
                            return;
                    }
                }
                if (is.available() != 0) {
                    switch(readFieldAction(0x0010, is)) {
                        case READ:
                            for (BattleRecord t : battles) {
                                t.attackerCastleLevel = StreamUtils.readInt(is);
                            }
                            break;
                        case RETURN:
                            return;
                    }
                }
                if (is.available() != 0) {
                    switch(readFieldAction(0x0010, is)) {
                        case READ:
                            for (BattleRecord t : battles) {
                                t.defenderCastleLevel = StreamUtils.readInt(is);
                            }
                            break;
                        case RETURN:
                            return;
                    }
                }
                if (is.available() != 0) {
                    switch(readFieldAction(0x0010, is)) {
                        case READ:
                            for (BattleRecord t : battles) {
                                // Read as epoch milliseconds, like time.
                                t.revengeExpiry = new Date(StreamUtils.readLong(is));
                            }
                            break;
                        case RETURN:
                            return;
                    }
                }
                if (is.available() != 0) {
                    switch(readFieldAction(0x0010, is)) {
                        case READ:
                            for (BattleRecord t : battles) {
                                t.replayAvailable = StreamUtils.readBoolean(is);
                            }
                            break;
                        case RETURN:
                            return;
                    }
                }
                if (is.available() != 0) {
                    switch(readFieldAction(0x0010, is)) {
                        case READ:
                            for (BattleRecord t : battles) {
                                t.shared = StreamUtils.readBoolean(is);
                            }
                            break;
                        case RETURN:
                            return;
                    }
                }
                if (is.available() != 0) {
                    switch(readFieldAction(0x0010, is)) {
                        case READ:
                            for (BattleRecord t : battles) {
                                t.defenderLevel = StreamUtils.readInt(is);
                            }
                            break;
                        case RETURN:
                            return;
                    }
                }
                if (is.available() != 0) {
                    switch(readFieldAction(0x0010, is)) {
                        case READ:
                            for (BattleRecord t : battles) {
                                t.replayId = StreamUtils.readLong(is);
                            }
                            break;
                        case RETURN:
                            return;
                    }
                }
                if (is.available() != 0) {
                    switch(readFieldAction(0x0010, is)) {
                        case READ:
                            // Appearance block: a tagged gender column, then one tagged slot-map
                            // section that holds all map sizes, then all keys, then all values,
                            // with no tags between those three parts.
                            is.mark();
                            for (BattleRecord t : battles) {
                                t.attackerAppearance = new Appearance();
                            }
                            if (is.available() != 0) {
                                switch(readFieldAction(0x0010, is)) {
                                    case READ:
                                        for (BattleRecord t : battles) {
                                            int ordinal = StreamUtils.readInt(is);
                                            // Ordinals outside 0 to Gender.values().length - 1,
                                            // such as -1, become Gender.DEFAULT instead of
                                            // throwing.
                                            t.attackerAppearance.gender = ordinal >= 0 && ordinal < Gender.values().length ? Gender.values()[ordinal] : Gender.DEFAULT;
                                        }
                                        break;
                                    case RETURN:
                                        return;
                                }
                            }
                            if (is.available() != 0) {
                                switch(readFieldAction(0x0010, is)) {
                                    case READ:
                                        // Sizes for every record are read first because keys and
                                        // values are stored as two separate runs that span all
                                        // records, and the same sizes split both runs.
                                        List<Integer> listSizes = new ArrayList<Integer>();
                                        long slotTotal = 0;
                                        for (BattleRecord t : battles) {
                                            t.attackerAppearance.slotMap = new EnumMap<AvatarSlot, String>(AvatarSlot.class);
                                            // slotTotal bounds the sum of all map sizes against
                                            // the remaining bytes, in the same way troopTotal does
                                            // for troops.
                                            int size = readCount(is, slotTotal);
                                            slotTotal += size;
                                            listSizes.add(size);
                                        }

                                        // Keys for every record are held here because values
                                        // arrive only after all keys, so no map can be filled
                                        // until both runs have been read.
                                        List<List<AvatarSlot>> storedMapKeys = new ArrayList<List<AvatarSlot>>();
                                        int index = 0;
                                        for (BattleRecord t : battles) {
                                            storedMapKeys.add(new ArrayList<AvatarSlot>());
                                            int listSize = listSizes.get(index);
                                            for (int mapIt = 0; mapIt < listSize; mapIt++) {
                                                int ordinal = StreamUtils.readInt(is);
                                                // Ordinals outside the AvatarSlot range become
                                                // AvatarSlot.NONE.
                                                AvatarSlot enumType = ordinal >= 0 && ordinal < AvatarSlot.values().length ? AvatarSlot.values()[ordinal] : AvatarSlot.NONE;
                                                storedMapKeys.get(index).add(enumType);
                                            }
                                            index++;
                                        }

                                        // Values are split by the same listSizes, so value i of a
                                        // record pairs with key i of that record.
                                        List<List<String>> storedMapValues = new ArrayList<List<String>>();
                                        index = 0;
                                        for (BattleRecord t : battles) {
                                            storedMapValues.add(new ArrayList<String>());
                                            int listSize = listSizes.get(index);
                                            for (int mapIt = 0; mapIt < listSize; mapIt++) {
                                                String value = StreamUtils.readString(is);
                                                storedMapValues.get(index).add(value);
                                            }
                                            index++;
                                        }

                                        index = 0;
                                        for (BattleRecord t : battles) {
                                            List<AvatarSlot> keys = storedMapKeys.get(index);
                                            List<String> values = storedMapValues.get(index);
                                            int listSize = listSizes.get(index);
                                            for (int mapIt = 0; mapIt < listSize; mapIt++) {
                                                // A repeated key overwrites the earlier entry. If
                                                // two stored ordinals are both out of range, both
                                                // become NONE, the map keeps one entry holding the
                                                // second value, and its size ends up below the
                                                // stored count.
                                                t.attackerAppearance.slotMap.put(keys.get(mapIt), values.get(mapIt));
                                            }
                                            index++;
                                        }
                                        break;
                                    case RETURN:
                                        return;
                                }
                            }
                            is.unmark();
                            break;
                        case RETURN:
                            return;
                    }
                }
                if (is.available() != 0) {
                    switch(readFieldAction(0x0010, is)) {
                        case READ:
                            // Defender appearance uses the same layout and rules as the attacker
                            // appearance block above.
                            is.mark();
                            for (BattleRecord t : battles) {
                                t.defenderAppearance = new Appearance();
                            }
                            if (is.available() != 0) {
                                switch(readFieldAction(0x0010, is)) {
                                    case READ:
                                        for (BattleRecord t : battles) {
                                            int ordinal = StreamUtils.readInt(is);
                                            t.defenderAppearance.gender = ordinal >= 0 && ordinal < Gender.values().length ? Gender.values()[ordinal] : Gender.DEFAULT;
                                        }
                                        break;
                                    case RETURN:
                                        return;
                                }
                            }
                            if (is.available() != 0) {
                                switch(readFieldAction(0x0010, is)) {
                                    case READ:
                                        List<Integer> listSizes = new ArrayList<Integer>();
                                        long slotTotal = 0;
                                        for (BattleRecord t : battles) {
                                            t.defenderAppearance.slotMap = new EnumMap<AvatarSlot, String>(AvatarSlot.class);
                                            int size = readCount(is, slotTotal);
                                            slotTotal += size;
                                            listSizes.add(size);
                                        }

                                        List<List<AvatarSlot>> storedMapKeys = new ArrayList<List<AvatarSlot>>();
                                        int index = 0;
                                        for (BattleRecord t : battles) {
                                            storedMapKeys.add(new ArrayList<AvatarSlot>());
                                            int listSize = listSizes.get(index);
                                            for (int mapIt = 0; mapIt < listSize; mapIt++) {
                                                int ordinal = StreamUtils.readInt(is);
                                                AvatarSlot enumType = ordinal >= 0 && ordinal < AvatarSlot.values().length ? AvatarSlot.values()[ordinal] : AvatarSlot.NONE;
                                                storedMapKeys.get(index).add(enumType);
                                            }
                                            index++;
                                        }

                                        List<List<String>> storedMapValues = new ArrayList<List<String>>();
                                        index = 0;
                                        for (BattleRecord t : battles) {
                                            storedMapValues.add(new ArrayList<String>());
                                            int listSize = listSizes.get(index);
                                            for (int mapIt = 0; mapIt < listSize; mapIt++) {
                                                String value = StreamUtils.readString(is);
                                                storedMapValues.get(index).add(value);
                                            }
                                            index++;
                                        }

                                        index = 0;
                                        for (BattleRecord t : battles) {
                                            List<AvatarSlot> keys = storedMapKeys.get(index);
                                            List<String> values = storedMapValues.get(index);
                                            int listSize = listSizes.get(index);
                                            for (int mapIt = 0; mapIt < listSize; mapIt++) {
                                                t.defenderAppearance.slotMap.put(keys.get(mapIt), values.get(mapIt));
                                            }
                                            index++;
                                        }
                                        break;
                                    case RETURN:
                                        return;
                                }
                            }
                            is.unmark();
                            break;
                        case RETURN:
                            return;
                    }
                }
                // The hero ids are the last two columns. A stream that ends before them leaves
                // them at their creation values through the available() checks.
                if (is.available() != 0) {
                    switch(readFieldAction(0x0010, is)) {
                        case READ:
                            for (BattleRecord t : battles) {
                                t.attackerHeroId = StreamUtils.readLong(is);
                            }
                            break;
                        case RETURN:
                            return;
                    }
                }
                if (is.available() != 0) {
                    switch(readFieldAction(0x0010, is)) {
                        case READ:
                            for (BattleRecord t : battles) {
                                t.defenderHeroId = StreamUtils.readLong(is);
                            }
                            break;
                        case RETURN:
                            return;
                    }
                }
                // Closes the outer block opened right after the record count was read.
                is.unmark();
                break;
            case RETURN:
                return;
        }
    }

    /**
     * Reads the older row layout, in which each record decodes all of its own fields before the
     * next record starts, unlike the column order of readFields. With required false, it first
     * looks for the 42 marker as an int and does nothing if the stream is empty or the int
     * differs. When the stream has bytes, that int is consumed even if it isn't 42.
     */
    protected void readEntries(MarkableInputStream is, boolean required) throws IOException {
        if (!required && (is.available() == 0 || StreamUtils.readInt(is) != 42)) return;
        {
            // The count is bounded by the remaining bytes, and the resulting list replaces
            // battles.
            int i = readCount(is, 0);
            battles = new ArrayList<BattleRecord>(i);
            for (int j = 0; j < i; j++) {
                BattleRecord t = new BattleRecord();
                // Each record reads its own fields through BattleRecord.readFields and is added in
                // stream order.
                t.readFields(is, false);
                battles.add(t);
            }
        }
    }

    /**
     * Reads a list length and rejects it if it is negative or if, added to allocated, it exceeds
     * is.available(). allocated is a long, so the sum can't overflow int: 2,000,000,000 already
     * accepted plus a count of 2,000,000,000 gives 4,000,000,000 and is rejected instead of
     * wrapping to a negative value.
     */
    private static int readCount(MarkableInputStream is, long allocated) throws IOException {
        int count = StreamUtils.readInt(is);
        if (count < 0 || allocated + count > is.available()) {
            throw new IOException("Invalid element count: " + count);
        }
        return count;
    }

    @Override
    public void writeFields(SizePrefixedOutputStream os) throws IOException {
        // Each section is preceded by a 0x0010 byte, which the reader's readFieldAction checks
        // before taking that section.
        os.write(0x0010);
        // The record count follows beginBlock directly with no tag, which matches readFields
        // calling readCount right after mark().
        os.beginBlock();
        StreamUtils.writeInt(os, battles.size());
        // From here on, each tagged loop writes one column: one value for every record in list
        // order.
        os.write(0x0010);
        for (BattleRecord t : battles) {
            StreamUtils.writeLong(os, t.id);
        }
        os.write(0x0010);
        for (BattleRecord t : battles) {
            StreamUtils.writeLong(os, t.attackerId);
        }
        os.write(0x0010);
        for (BattleRecord t : battles) {
            StreamUtils.writeString(os, t.attackerName);
        }
        os.write(0x0010);
        for (BattleRecord t : battles) {
            StreamUtils.writeInt(os, t.attackerLevel);
        }
        os.write(0x0010);
        for (BattleRecord t : battles) {
            StreamUtils.writeLong(os, t.defenderId);
        }
        os.write(0x0010);
        for (BattleRecord t : battles) {
            StreamUtils.writeInt(os, t.goldLooted);
        }
        os.write(0x0010);
        for (BattleRecord t : battles) {
            StreamUtils.writeInt(os, t.foodLooted);
        }
        os.write(0x0010);
        for (BattleRecord t : battles) {
            StreamUtils.writeInt(os, t.stars);
        }
        os.write(0x0010);
        for (BattleRecord t : battles) {
            StreamUtils.writeInt(os, t.destructionPercent);
        }
        os.write(0x0010);
        for (BattleRecord t : battles) {
            StreamUtils.writeInt(os, t.attackerTrophyChange);
        }
        os.write(0x0010);
        for (BattleRecord t : battles) {
            StreamUtils.writeInt(os, t.defenderTrophyChange);
        }
        os.write(0x0010);
        for (BattleRecord t : battles) {
            // time is written as getTime() milliseconds. A null time throws here, after the
            // earlier columns have already been written to the stream.
            StreamUtils.writeLong(os, t.time.getTime());
        }
        os.write(0x0010);
        for (BattleRecord t : battles) {
            StreamUtils.writeBoolean(os, t.revenged);
        }
        os.write(0x0010);
        // Troop block: the per-record sizes come first and untagged, then the three tagged unit
        // columns. Sizes must come before unit data because the reader creates every troop list
        // before it reads any unit.
        os.beginBlock();
        for (BattleRecord t : battles) {
            StreamUtils.writeInt(os, t.troops.size());
        }
        os.write(0x0010);
        for (BattleRecord t : battles) {
            for (BattleUnit t2 : t.troops) {
                // Enums are stored by ordinal. Reordering or inserting constants in UnitType,
                // Gender or AvatarSlot changes how existing data reads.
                StreamUtils.writeInt(os, t2.unitType.ordinal());
            }
        }
        os.write(0x0010);
        for (BattleRecord t : battles) {
            for (BattleUnit t2 : t.troops) {
                StreamUtils.writeInt(os, t2.count);
            }
        }
        os.write(0x0010);
        for (BattleRecord t : battles) {
            for (BattleUnit t2 : t.troops) {
                StreamUtils.writeInt(os, t2.level);
            }
        }
        // Closes the troop block; the sections after this are back at the outer level.
        os.endBlock();
        os.write(0x0010);
        for (BattleRecord t : battles) {
            StreamUtils.writeBoolean(os, t.attackerWon);
        }
        os.write(0x0010);
        for (BattleRecord t : battles) {
            StreamUtils.writeString(os, t.defenderName);
        }
        os.write(0x0010);
        for (BattleRecord t : battles) {
            StreamUtils.writeLong(os, t.attackerGuildId);
        }
        os.write(0x0010);
        // The side block holds a single tagged column of names, and the reader creates a
        // BattleSide for each record when it finds this block.
        os.beginBlock();
        os.write(0x0010);
        for (BattleRecord t : battles) {
            StreamUtils.writeString(os, t.attackerSide.name);
        }
        os.endBlock();
        os.write(0x0010);
        for (BattleRecord t : battles) {
            StreamUtils.writeString(os, t.attackerGuildName);
        }
        os.write(0x0010);
        for (BattleRecord t : battles) {
            StreamUtils.writeLong(os, t.defenderGuildId);
        }
        os.write(0x0010);
        os.beginBlock();
        os.write(0x0010);
        for (BattleRecord t : battles) {
            StreamUtils.writeString(os, t.defenderSide.name);
        }
        os.endBlock();
        os.write(0x0010);
        for (BattleRecord t : battles) {
            StreamUtils.writeString(os, t.defenderGuildName);
        }
        os.write(0x0010);
        for (BattleRecord t : battles) {
            StreamUtils.writeInt(os, t.attackerCastleLevel);
        }
        os.write(0x0010);
        for (BattleRecord t : battles) {
            StreamUtils.writeInt(os, t.defenderCastleLevel);
        }
        os.write(0x0010);
        for (BattleRecord t : battles) {
            // revengeExpiry is stored as epoch milliseconds from getTime(), like time, and the
            // reader rebuilds it with new Date(long).
            StreamUtils.writeLong(os, t.revengeExpiry.getTime());
        }
        os.write(0x0010);
        for (BattleRecord t : battles) {
            StreamUtils.writeBoolean(os, t.replayAvailable);
        }
        os.write(0x0010);
        for (BattleRecord t : battles) {
            StreamUtils.writeBoolean(os, t.shared);
        }
        os.write(0x0010);
        for (BattleRecord t : battles) {
            StreamUtils.writeInt(os, t.defenderLevel);
        }
        os.write(0x0010);
        for (BattleRecord t : battles) {
            StreamUtils.writeLong(os, t.replayId);
        }
        os.write(0x0010);
        // Appearance block: a tagged gender column, then one tagged section containing all map
        // sizes, all keys and all values, in that order.
        os.beginBlock();
        os.write(0x0010);
        for (BattleRecord t : battles) {
            StreamUtils.writeInt(os, t.attackerAppearance.gender.ordinal());
        }
        os.write(0x0010);
        // All sizes are written before any key, so the reader can split the key and value runs
        // that follow into per-record pieces.
        for (BattleRecord t : battles) {
            StreamUtils.writeInt(os, t.attackerAppearance.slotMap.size());
        }
        // Records the key order used while writing keys, so that values are then written in the
        // same order and key i stays aligned with value i. Entries are keyed by each slotMap. Two
        // records with equal maps share one entry, which still gives the right order because equal
        // maps have the same keys.
        Map<Object, List<AvatarSlot>> orderedMapElements = new HashMap<Object, List<AvatarSlot>>();
        for (BattleRecord t : battles) {
            orderedMapElements.put(t.attackerAppearance.slotMap, new ArrayList<AvatarSlot>());
            for (AvatarSlot enumType : t.attackerAppearance.slotMap.keySet()) {
                StreamUtils.writeInt(os, enumType.ordinal());
                orderedMapElements.get(t.attackerAppearance.slotMap).add(enumType);
            }
        }
        // This second pass writes values only after every record's keys, matching the reader,
        // which reads all keys before any value.
        for (BattleRecord t : battles) {
            for (AvatarSlot enumType : orderedMapElements.get(t.attackerAppearance.slotMap)) {
                StreamUtils.writeString(os, t.attackerAppearance.slotMap.get(enumType));
            }
        }
        // Closes the attacker appearance block.
        os.endBlock();
        os.write(0x0010);
        // Defender appearance mirrors the attacker block exactly and uses its own order map.
        os.beginBlock();
        os.write(0x0010);
        for (BattleRecord t : battles) {
            StreamUtils.writeInt(os, t.defenderAppearance.gender.ordinal());
        }
        os.write(0x0010);
        for (BattleRecord t : battles) {
            StreamUtils.writeInt(os, t.defenderAppearance.slotMap.size());
        }
        Map<Object, List<AvatarSlot>> orderedDefenderMapElements = new HashMap<Object, List<AvatarSlot>>();
        for (BattleRecord t : battles) {
            orderedDefenderMapElements.put(t.defenderAppearance.slotMap, new ArrayList<AvatarSlot>());
            for (AvatarSlot enumType : t.defenderAppearance.slotMap.keySet()) {
                StreamUtils.writeInt(os, enumType.ordinal());
                orderedDefenderMapElements.get(t.defenderAppearance.slotMap).add(enumType);
            }
        }
        for (BattleRecord t : battles) {
            for (AvatarSlot enumType : orderedDefenderMapElements.get(t.defenderAppearance.slotMap)) {
                StreamUtils.writeString(os, t.defenderAppearance.slotMap.get(enumType));
            }
        }
        os.endBlock();
        os.write(0x0010);
        for (BattleRecord t : battles) {
            StreamUtils.writeLong(os, t.attackerHeroId);
        }
        os.write(0x0010);
        for (BattleRecord t : battles) {
            StreamUtils.writeLong(os, t.defenderHeroId);
        }
        // Closes the outer block opened right after the first tag.
        os.endBlock();
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream os) throws IOException {
        StreamUtils.writeInt(os, 42);
        StreamUtils.writeInt(os, battles.size());
        for (BattleRecord t : battles) {
            // Records are written in list order, and readEntries rebuilds the list in that same
            // order.
            t.writeLegacyFields(os);
        }
    }

    @Override
    public String toString() {
        String s = "";
        s += "battles=";
        s += this.battles;
        return "BattleLog [" + s + "]";
    }
}
