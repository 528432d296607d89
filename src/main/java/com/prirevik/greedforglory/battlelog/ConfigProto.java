/*
 * Holds one player's extra state as public fields and converts it to and from two binary layouts.
 * The stream constructor picks the layout from the first byte after the superclass has taken the
 * stream. The byte 42 followed by three zero bytes starts the legacy layout, which readFields(in,
 * true) reads. The byte 43 starts the tagged layout, which readFields(in) reads, and an empty body
 * leaves every field at its initializer. writeFields and writeLegacyFields emit the fields in the
 * same order as their matching readers, so adding or reordering a field means changing the field
 * list, both readers and both writers together.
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
 * The player's extra state: tutorial, flags, sale, kingdom and war values.
 */
public class ConfigProto extends GruntMessage {
    /**
     * Each initializer is the value a field keeps when a reader stops or skips before reaching it,
     * and the value written for a message built with the no-argument constructor. Enum fields
     * travel as ordinals, so reordering the constants of TutorialStep, ActionType or UnitType
     * changes what stored ordinals decode to.
     */
    public TutorialStep tutorialStep = TutorialStep.START;
    /**
     * Shares the ordinal encoding and the START fallback with tutorialStep.
     */
    public TutorialStep lastStep = TutorialStep.START;
    public Integer stepSequence = Integer.valueOf(0);
    public Integer version = Integer.valueOf(0);
    public Boolean upToDate = Boolean.FALSE;
    public String language = "";
    /**
     * Dates travel as their millisecond value from getTime and come back through new Date(long),
     * so the initializer is millisecond zero. A null Date here makes both writers throw
     * NullPointerException at getTime.
     */
    public Date lastSeen = new Date(0L);
    public Date lastUpdate = new Date(0L);
    public Boolean vip = Boolean.FALSE;
    /**
     * Each of the four string lists is written as a count followed by its strings in list order,
     * the same in both layouts, and is read back into a new ArrayList in that order.
     */
    public List<String> flags = new ArrayList<String>();
    public List<String> grantedFlags = new ArrayList<String>();
    public List<String> ownedItems = new ArrayList<String>();
    public List<String> unlockedItems = new ArrayList<String>();
    /**
     * In the tagged layout this map, actionTimes, saleFlags and blockedUsers are written as the
     * count, then every key, then every value. The legacy layout interleaves key and value for
     * each entry instead. HashMap order is unspecified, so two maps with the same contents may
     * produce entries in different byte order.
     */
    public Map<String,Integer> indexes = new HashMap<String,Integer>();
    /**
     * An EnumMap iterates in ordinal order, so actionTimes is always written with keys ascending
     * by ordinal. Out-of-range ordinals read back all become ActionType.DEFAULT, and a later value
     * for the same key replaces an earlier one, so the map can come back smaller than its written
     * count.
     */
    public Map<ActionType,Long> actionTimes = new EnumMap<ActionType,Long>(ActionType.class);
    public Map<String,Integer> saleFlags = new HashMap<String,Integer>();
    public Long saleEndTime = Long.valueOf(0L);
    /**
     * Keys are written as longs and values as ints in both layouts.
     */
    public Map<Long,Integer> blockedUsers = new HashMap<Long,Integer>();
    public Long lastInviteTime = Long.valueOf(0L);
    public Boolean kingdomChanged = Boolean.FALSE;
    public Long kingdomEndTime = Long.valueOf(0L);
    public Long kingdomLockTime = Long.valueOf(0L);
    public Boolean kingdomLocked = Boolean.FALSE;
    /**
     * In the tagged layout these elements are written column by column inside a block: all ids,
     * then all stageIds, and so on. In the legacy layout they are written element by element
     * through the writeLegacyFields method of LevelStatus.
     */
    public List<LevelStatus> kingdomInfos = new ArrayList<LevelStatus>();
    public Integer warHorses = Integer.valueOf(0);
    public Long warHorsesTime = Long.valueOf(0L);
    public Integer warLives = Integer.valueOf(0);
    public Integer warLivesMax = Integer.valueOf(0);
    /**
     * warShieldEnd is the last field in both readers and both writers, so a read that reaches it
     * has consumed every field.
     */
    public Date warShieldEnd = new Date(0L);

    /**
     * Builds a message with every field at its initializer, under the same message name that the
     * stream constructor passes to the superclass.
     */
    public ConfigProto() {
        super("UserExtra1");
    }

    /**
     * The superclass constructor gets the stream before anything is read here, so the format byte
     * is the first byte left once it returns.
     */
    public ConfigProto(MarkableInputStream in) throws IOException {
        super("UserExtra1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        // Only the byte 42 followed by exactly three zero bytes selects the legacy reader. Passing
        // true tells that reader its first marker has already been taken by these four reads. The
        // && chain stops at the first non-zero byte; in that case no reader runs, setVersion is
        // not called, and every field keeps its initializer.
        if (format == 42) {
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                this.setVersion(GruntVersion.V1);
                this.readFields(in, true);
            }
        } else if (format == 43) {
            this.readFields(in);
        } else {
            // Any other first byte throws an unchecked RuntimeException rather than an
            // IOException, so a caller that catches only IOException will not see it.
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    /**
     * Tagged reader: each field after the byte 16; RETURN or the end of input leaves the rest at
     * their defaults.
     */
    protected void readFields(MarkableInputStream in) throws IOException {
        // Every field follows the same step. If no bytes are left, the read stops quietly.
        // Otherwise readFieldAction is asked about the next tag. READ decodes the value, RETURN
        // ends the whole read, and any other action moves on to the next field without decoding
        // one here, so the field keeps its current value.
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // An ordinal outside the range of TutorialStep becomes START instead of throwing,
                // for example 99 when there are fewer than a hundred constants.
                this.tutorialStep = readEnum(TutorialStep.values(), StreamUtils.readInt(in), TutorialStep.START);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.lastStep = readEnum(TutorialStep.values(), StreamUtils.readInt(in), TutorialStep.START);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // writeFields writes the same byte 16 before every field, so only position tells
                // fields apart. This sequence of steps must stay in the writer's order.
                this.stepSequence = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.version = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // Booleans go through the StreamUtils boolean reader, which pairs with
                // writeBoolean in writeFields.
                this.upToDate = StreamUtils.readBoolean(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // The language string is read through StreamUtils and replaces the empty
                // initializer only when this step returns READ.
                this.language = StreamUtils.readString(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // The long is the millisecond value the writer took from getTime.
                this.lastSeen = new Date(StreamUtils.readLong(in));
                break;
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
                this.vip = StreamUtils.readBoolean(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // readCount rejects a negative count, or one larger than the bytes left, before
                // the ArrayList is sized with it, so the constructor never gets a negative or
                // outsized capacity.
                int count1 = readCount(in);
                this.flags = new ArrayList<String>(count1);
                for (int i = 0; i < count1; i++) {
                    this.flags.add(StreamUtils.readString(in));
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
                int count2 = readCount(in);
                this.grantedFlags = new ArrayList<String>(count2);
                for (int i = 0; i < count2; i++) {
                    this.grantedFlags.add(StreamUtils.readString(in));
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
                int count3 = readCount(in);
                this.ownedItems = new ArrayList<String>(count3);
                for (int i = 0; i < count3; i++) {
                    this.ownedItems.add(StreamUtils.readString(in));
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
                int count4 = readCount(in);
                this.unlockedItems = new ArrayList<String>(count4);
                for (int i = 0; i < count4; i++) {
                    this.unlockedItems.add(StreamUtils.readString(in));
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
                // All keys arrive first as one run of count strings. They are held in this list
                // until the values that follow can be paired with them by position, so the nth
                // value belongs to the nth key.
                int count5 = readCount(in);
                List<String> keys6 = new ArrayList<String>(count5);
                for (int i = 0; i < count5; i++) {
                    keys6.add(StreamUtils.readString(in));
                }
                // A new map replaces the initializer instead of being merged into it. A key that
                // repeats in the stream keeps the last value paired with it.
                this.indexes = new HashMap<String,Integer>();
                for (String key : keys6) {
                    this.indexes.put(key, StreamUtils.readInt(in));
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
                int count7 = readCount(in);
                List<ActionType> keys8 = new ArrayList<ActionType>(count7);
                for (int i = 0; i < count7; i++) {
                    // Each key ordinal passes through readEnum with DEFAULT as the fallback. For a
                    // three-constant enum, ordinals 1, 99 and 98 give the constant at 1, DEFAULT
                    // and DEFAULT, and DEFAULT ends up mapped to the third long.
                    keys8.add(readEnum(ActionType.values(), StreamUtils.readInt(in), ActionType.DEFAULT));
                }
                this.actionTimes = new EnumMap<ActionType,Long>(ActionType.class);
                for (ActionType key : keys8) {
                    this.actionTimes.put(key, StreamUtils.readLong(in));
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
                int count9 = readCount(in);
                List<String> keys10 = new ArrayList<String>(count9);
                for (int i = 0; i < count9; i++) {
                    keys10.add(StreamUtils.readString(in));
                }
                this.saleFlags = new HashMap<String,Integer>();
                for (String key : keys10) {
                    this.saleFlags.put(key, StreamUtils.readInt(in));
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
                this.saleEndTime = StreamUtils.readLong(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                int count11 = readCount(in);
                // Same keys-then-values layout as indexes, but with long keys.
                List<Long> keys12 = new ArrayList<Long>(count11);
                for (int i = 0; i < count11; i++) {
                    keys12.add(StreamUtils.readLong(in));
                }
                this.blockedUsers = new HashMap<Long,Integer>();
                for (Long key : keys12) {
                    this.blockedUsers.put(key, StreamUtils.readInt(in));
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
                this.lastInviteTime = StreamUtils.readLong(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.kingdomChanged = StreamUtils.readBoolean(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.kingdomEndTime = StreamUtils.readLong(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.kingdomLockTime = StreamUtils.readLong(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.kingdomLocked = StreamUtils.readBoolean(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // The block opens after the tag and before the count, matching writeFields, which
                // writes its tag byte, then calls beginBlock, then writes the count.
                in.beginBlock();
                int count13 = readCount(in);
                // Elements are created up front with their initializers. Each following column
                // then sets one property on all of them in list order, so a skipped column leaves
                // that property at its initializer for every element.
                this.kingdomInfos = new ArrayList<LevelStatus>(count13);
                for (int i = 0; i < count13; i++) {
                    this.kingdomInfos.add(new LevelStatus());
                }
                if (in.available() != 0) {
                    // Column tags are asked about exactly like top-level ones. A RETURN on any
                    // column ends the whole readFields call, so the fields after kingdomInfos also
                    // keep their initializers.
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (LevelStatus e14 : this.kingdomInfos) {
                            e14.id = StreamUtils.readString(in);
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
                        for (LevelStatus e15 : this.kingdomInfos) {
                            e15.stageId = StreamUtils.readString(in);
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
                        for (LevelStatus e16 : this.kingdomInfos) {
                            e16.name = StreamUtils.readString(in);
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
                        for (LevelStatus e17 : this.kingdomInfos) {
                            // Unit ordinals out of range fall back to UnitType.DEFAULT for that
                            // element.
                            e17.type = readEnum(UnitType.values(), StreamUtils.readInt(in), UnitType.DEFAULT);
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
                        for (LevelStatus e18 : this.kingdomInfos) {
                            e18.stars = StreamUtils.readInt(in);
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
                        for (LevelStatus e19 : this.kingdomInfos) {
                            e19.goldRemaining = StreamUtils.readInt(in);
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
                        for (LevelStatus e20 : this.kingdomInfos) {
                            e20.ironRemaining = StreamUtils.readInt(in);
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
                        for (LevelStatus e21 : this.kingdomInfos) {
                            // goldDamage, ironDamage, damageMultiplier and armorMultiplier are
                            // floats, while the other numeric columns are ints. Reading a column
                            // with the wrong width would shift every value after it.
                            e21.goldDamage = StreamUtils.readFloat(in);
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
                        for (LevelStatus e22 : this.kingdomInfos) {
                            e22.ironDamage = StreamUtils.readFloat(in);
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
                        for (LevelStatus e23 : this.kingdomInfos) {
                            e23.rewardRemaining = StreamUtils.readInt(in);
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
                        for (LevelStatus e24 : this.kingdomInfos) {
                            e24.damageMultiplier = StreamUtils.readFloat(in);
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
                        for (LevelStatus e25 : this.kingdomInfos) {
                            e25.armorMultiplier = StreamUtils.readFloat(in);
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
                        for (LevelStatus e26 : this.kingdomInfos) {
                            e26.coins = StreamUtils.readInt(in);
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
                        for (LevelStatus e27 : this.kingdomInfos) {
                            e27.iron = StreamUtils.readInt(in);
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
                        for (LevelStatus e28 : this.kingdomInfos) {
                            e28.diamonds = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                // Closes the block opened for this field before its count was read, so the war
                // fields that follow are read outside it.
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
                this.warHorses = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.warHorsesTime = StreamUtils.readLong(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.warLives = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.warLivesMax = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // Last field of the tagged layout; nothing is read after it, even if bytes remain.
                this.warShieldEnd = new Date(StreamUtils.readLong(in));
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
        // With markerConsumed false, the reader first needs a leading 42. An empty stream, or any
        // other int, returns at once with every field untouched.
        if (!markerConsumed && (in.available() == 0 || StreamUtils.readInt(in) != 42)) {
            return;
        }
        this.tutorialStep = readEnum(TutorialStep.values(), StreamUtils.readInt(in), TutorialStep.START);
        // Every marker check reads a whole int. If it is not 42, that int is still consumed and
        // the read ends, leaving this field and all later ones at their current values.
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.lastStep = readEnum(TutorialStep.values(), StreamUtils.readInt(in), TutorialStep.START);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.stepSequence = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.version = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.upToDate = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.language = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.lastSeen = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.lastUpdate = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.vip = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // Lists have the same layout as in the tagged format: a count, checked by readCount, then
        // that many strings.
        int count29 = readCount(in);
        this.flags = new ArrayList<String>(count29);
        for (int i = 0; i < count29; i++) {
            this.flags.add(StreamUtils.readString(in));
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count30 = readCount(in);
        this.grantedFlags = new ArrayList<String>(count30);
        for (int i = 0; i < count30; i++) {
            this.grantedFlags.add(StreamUtils.readString(in));
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count31 = readCount(in);
        this.ownedItems = new ArrayList<String>(count31);
        for (int i = 0; i < count31; i++) {
            this.ownedItems.add(StreamUtils.readString(in));
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count32 = readCount(in);
        this.unlockedItems = new ArrayList<String>(count32);
        for (int i = 0; i < count32; i++) {
            this.unlockedItems.add(StreamUtils.readString(in));
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // Each entry is a key immediately followed by its value, so no key list is needed. A key
        // that repeats keeps the last value.
        int count33 = readCount(in);
        this.indexes = new HashMap<String,Integer>();
        for (int i = 0; i < count33; i++) {
            String key34 = StreamUtils.readString(in);
            this.indexes.put(key34, StreamUtils.readInt(in));
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count35 = readCount(in);
        this.actionTimes = new EnumMap<ActionType,Long>(ActionType.class);
        for (int i = 0; i < count35; i++) {
            // Out-of-range key ordinals collapse into ActionType.DEFAULT here as well, and the
            // last value read for it wins.
            ActionType key36 = readEnum(ActionType.values(), StreamUtils.readInt(in), ActionType.DEFAULT);
            this.actionTimes.put(key36, StreamUtils.readLong(in));
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count37 = readCount(in);
        this.saleFlags = new HashMap<String,Integer>();
        for (int i = 0; i < count37; i++) {
            String key38 = StreamUtils.readString(in);
            this.saleFlags.put(key38, StreamUtils.readInt(in));
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.saleEndTime = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // Each entry is a long key followed by its int value.
        int count39 = readCount(in);
        this.blockedUsers = new HashMap<Long,Integer>();
        for (int i = 0; i < count39; i++) {
            Long key40 = StreamUtils.readLong(in);
            this.blockedUsers.put(key40, StreamUtils.readInt(in));
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.lastInviteTime = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.kingdomChanged = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.kingdomEndTime = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.kingdomLockTime = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.kingdomLocked = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // The count is bounded by readCount before the list is sized.
        int count41 = readCount(in);
        this.kingdomInfos = new ArrayList<LevelStatus>(count41);
        for (int i = 0; i < count41; i++) {
            LevelStatus element42 = new LevelStatus();
            // false is passed because nothing here has taken a marker on the element's behalf. How
            // the element checks its own leading bytes is up to LevelStatus.
            element42.readFields(in, false);
            // The element is added even if its reader stopped early, so the list always holds
            // exactly count elements.
            this.kingdomInfos.add(element42);
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.warHorses = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.warHorsesTime = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.warLives = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.warLivesMax = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // The last field has no marker after it, so the read ends here.
        this.warShieldEnd = new Date(StreamUtils.readLong(in));
    }

    /**
     * A count must fit in the bytes left, so a corrupt one cannot size a huge list.
     */
    private static int readCount(MarkableInputStream in) throws IOException {
        // available() is taken after the count's own bytes have been consumed. For example, with 6
        // bytes left, a count of 6 passes, while a count of 7 or -1 throws IOException.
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
        // Works with any values() array, and values() returns a fresh copy on each call. With
        // three constants, ordinals 0 to 2 map directly, while 3 or -1 give the fallback.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : fallback;
    }

    /**
     * Writes the tagged layout that readFields(in) expects. The byte 16 goes before every field,
     * enums go as ordinals, dates as getTime milliseconds, and collections as a count followed by
     * their contents. A null enum or Date field throws NullPointerException at ordinal() or
     * getTime().
     */
    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        out.write(16);
        StreamUtils.writeInt(out, this.tutorialStep.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.lastStep.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.stepSequence);
        out.write(16);
        StreamUtils.writeInt(out, this.version);
        out.write(16);
        StreamUtils.writeBoolean(out, this.upToDate);
        out.write(16);
        StreamUtils.writeString(out, this.language);
        out.write(16);
        StreamUtils.writeLong(out, this.lastSeen.getTime());
        out.write(16);
        StreamUtils.writeLong(out, this.lastUpdate.getTime());
        out.write(16);
        StreamUtils.writeBoolean(out, this.vip);
        out.write(16);
        StreamUtils.writeInt(out, this.flags.size());
        for (String value43 : this.flags) {
            StreamUtils.writeString(out, value43);
        }
        out.write(16);
        StreamUtils.writeInt(out, this.grantedFlags.size());
        for (String value44 : this.grantedFlags) {
            StreamUtils.writeString(out, value44);
        }
        out.write(16);
        StreamUtils.writeInt(out, this.ownedItems.size());
        for (String value45 : this.ownedItems) {
            StreamUtils.writeString(out, value45);
        }
        out.write(16);
        StreamUtils.writeInt(out, this.unlockedItems.size());
        for (String value46 : this.unlockedItems) {
            StreamUtils.writeString(out, value46);
        }
        out.write(16);
        // Keys and values are written in two passes over the same keySet. The map must not change
        // between the passes, or the reader would pair values with the wrong keys.
        StreamUtils.writeInt(out, this.indexes.size());
        for (String key47 : this.indexes.keySet()) {
            StreamUtils.writeString(out, key47);
        }
        for (String key47 : this.indexes.keySet()) {
            StreamUtils.writeInt(out, this.indexes.get(key47));
        }
        out.write(16);
        // The EnumMap keySet runs in ordinal order, so the key ordinals and their longs come out
        // in the same ascending order in both passes.
        StreamUtils.writeInt(out, this.actionTimes.size());
        for (ActionType key48 : this.actionTimes.keySet()) {
            StreamUtils.writeInt(out, key48.ordinal());
        }
        for (ActionType key48 : this.actionTimes.keySet()) {
            StreamUtils.writeLong(out, this.actionTimes.get(key48));
        }
        out.write(16);
        StreamUtils.writeInt(out, this.saleFlags.size());
        for (String key49 : this.saleFlags.keySet()) {
            StreamUtils.writeString(out, key49);
        }
        for (String key49 : this.saleFlags.keySet()) {
            StreamUtils.writeInt(out, this.saleFlags.get(key49));
        }
        out.write(16);
        StreamUtils.writeLong(out, this.saleEndTime);
        out.write(16);
        // Long keys are written first, then int values, in the same keySet order.
        StreamUtils.writeInt(out, this.blockedUsers.size());
        for (Long key50 : this.blockedUsers.keySet()) {
            StreamUtils.writeLong(out, key50);
        }
        for (Long key50 : this.blockedUsers.keySet()) {
            StreamUtils.writeInt(out, this.blockedUsers.get(key50));
        }
        out.write(16);
        StreamUtils.writeLong(out, this.lastInviteTime);
        out.write(16);
        StreamUtils.writeBoolean(out, this.kingdomChanged);
        out.write(16);
        StreamUtils.writeLong(out, this.kingdomEndTime);
        out.write(16);
        StreamUtils.writeLong(out, this.kingdomLockTime);
        out.write(16);
        StreamUtils.writeBoolean(out, this.kingdomLocked);
        // The tag goes out before beginBlock and the count inside the block, the same nesting that
        // readFields undoes.
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.kingdomInfos.size());
        // Every one of the fifteen columns gets its own 16 even when the list is empty, so an
        // empty list still writes fifteen tags with no values after them.
        out.write(16);
        for (LevelStatus e51 : this.kingdomInfos) {
            StreamUtils.writeString(out, e51.id);
        }
        out.write(16);
        for (LevelStatus e52 : this.kingdomInfos) {
            StreamUtils.writeString(out, e52.stageId);
        }
        out.write(16);
        for (LevelStatus e53 : this.kingdomInfos) {
            StreamUtils.writeString(out, e53.name);
        }
        out.write(16);
        for (LevelStatus e54 : this.kingdomInfos) {
            // A null type on any element throws NullPointerException at ordinal().
            StreamUtils.writeInt(out, e54.type.ordinal());
        }
        out.write(16);
        for (LevelStatus e55 : this.kingdomInfos) {
            StreamUtils.writeInt(out, e55.stars);
        }
        out.write(16);
        for (LevelStatus e56 : this.kingdomInfos) {
            StreamUtils.writeInt(out, e56.goldRemaining);
        }
        out.write(16);
        for (LevelStatus e57 : this.kingdomInfos) {
            StreamUtils.writeInt(out, e57.ironRemaining);
        }
        out.write(16);
        for (LevelStatus e58 : this.kingdomInfos) {
            StreamUtils.writeFloat(out, e58.goldDamage);
        }
        out.write(16);
        for (LevelStatus e59 : this.kingdomInfos) {
            StreamUtils.writeFloat(out, e59.ironDamage);
        }
        out.write(16);
        for (LevelStatus e60 : this.kingdomInfos) {
            StreamUtils.writeInt(out, e60.rewardRemaining);
        }
        out.write(16);
        for (LevelStatus e61 : this.kingdomInfos) {
            StreamUtils.writeFloat(out, e61.damageMultiplier);
        }
        out.write(16);
        for (LevelStatus e62 : this.kingdomInfos) {
            StreamUtils.writeFloat(out, e62.armorMultiplier);
        }
        out.write(16);
        for (LevelStatus e63 : this.kingdomInfos) {
            StreamUtils.writeInt(out, e63.coins);
        }
        out.write(16);
        for (LevelStatus e64 : this.kingdomInfos) {
            StreamUtils.writeInt(out, e64.iron);
        }
        out.write(16);
        for (LevelStatus e65 : this.kingdomInfos) {
            StreamUtils.writeInt(out, e65.diamonds);
        }
        // The block ends before the war fields' tags, matching the endBlock call in readFields.
        out.endBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.warHorses);
        out.write(16);
        StreamUtils.writeLong(out, this.warHorsesTime);
        out.write(16);
        StreamUtils.writeInt(out, this.warLives);
        out.write(16);
        StreamUtils.writeInt(out, this.warLivesMax);
        out.write(16);
        // Millisecond value of the shield end, read back with new Date(long).
        StreamUtils.writeLong(out, this.warShieldEnd.getTime());
    }

    /**
     * Writes the legacy layout: the int 42 before every field including the first, maps as key and
     * value interleaved for each entry, and each LevelStatus through its own writeLegacyFields.
     * readFields(in, false) reads this starting from the first marker. The stream constructor
     * instead checks the first four bytes as 42, 0, 0, 0 and then calls readFields(in, true).
     */
    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.tutorialStep.ordinal());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.lastStep.ordinal());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.stepSequence);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.version);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.upToDate);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.language);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.lastSeen.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.lastUpdate.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.vip);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.flags.size());
        for (String element66 : this.flags) {
            StreamUtils.writeString(out, element66);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.grantedFlags.size());
        for (String element67 : this.grantedFlags) {
            StreamUtils.writeString(out, element67);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.ownedItems.size());
        for (String element68 : this.ownedItems) {
            StreamUtils.writeString(out, element68);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.unlockedItems.size());
        for (String element69 : this.unlockedItems) {
            StreamUtils.writeString(out, element69);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.indexes.size());
        // A single pass over entrySet keeps each key next to its own value, so unlike the tagged
        // writer there is no pairing across two passes.
        for (Map.Entry<String,Integer> entry70 : this.indexes.entrySet()) {
            StreamUtils.writeString(out, entry70.getKey());
            StreamUtils.writeInt(out, entry70.getValue());
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.actionTimes.size());
        // Keys are written as ordinals and read back through readEnum with the DEFAULT fallback.
        for (Map.Entry<ActionType,Long> entry71 : this.actionTimes.entrySet()) {
            StreamUtils.writeInt(out, entry71.getKey().ordinal());
            StreamUtils.writeLong(out, entry71.getValue());
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.saleFlags.size());
        for (Map.Entry<String,Integer> entry72 : this.saleFlags.entrySet()) {
            StreamUtils.writeString(out, entry72.getKey());
            StreamUtils.writeInt(out, entry72.getValue());
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.saleEndTime);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.blockedUsers.size());
        for (Map.Entry<Long,Integer> entry73 : this.blockedUsers.entrySet()) {
            StreamUtils.writeLong(out, entry73.getKey());
            StreamUtils.writeInt(out, entry73.getValue());
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.lastInviteTime);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.kingdomChanged);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.kingdomEndTime);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.kingdomLockTime);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.kingdomLocked);
        StreamUtils.writeInt(out, 42);
        // The count comes first, and then each element's legacy fields follow, one element at a
        // time.
        StreamUtils.writeInt(out, this.kingdomInfos.size());
        for (LevelStatus element74 : this.kingdomInfos) {
            element74.writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.warHorses);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.warHorsesTime);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.warLives);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.warLivesMax);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.warShieldEnd.getTime());
    }

    /**
     * Lists every field in declaration order. Collections and dates use their own toString, so
     * kingdomInfos prints through the toString of LevelStatus.
     */
    @Override
    public String toString() {
        return "ConfigProto [tutorialStep=" + this.tutorialStep + ", lastStep=" + this.lastStep + ", stepSequence=" + this.stepSequence + ", version=" + this.version + ", upToDate=" + this.upToDate + ", language=" + this.language + ", lastSeen=" + this.lastSeen + ", lastUpdate=" + this.lastUpdate + ", vip=" + this.vip + ", flags=" + this.flags + ", grantedFlags=" + this.grantedFlags + ", ownedItems=" + this.ownedItems + ", unlockedItems=" + this.unlockedItems + ", indexes=" + this.indexes + ", actionTimes=" + this.actionTimes + ", saleFlags=" + this.saleFlags + ", saleEndTime=" + this.saleEndTime + ", blockedUsers=" + this.blockedUsers + ", lastInviteTime=" + this.lastInviteTime + ", kingdomChanged=" + this.kingdomChanged + ", kingdomEndTime=" + this.kingdomEndTime + ", kingdomLockTime=" + this.kingdomLockTime + ", kingdomLocked=" + this.kingdomLocked + ", kingdomInfos=" + this.kingdomInfos + ", warHorses=" + this.warHorses + ", warHorsesTime=" + this.warHorsesTime + ", warLives=" + this.warLives + ", warLivesMax=" + this.warLivesMax + ", warShieldEnd=" + this.warShieldEnd + "]";
    }
}
