/*
 * Reads and writes one battle record as a GruntMessage named "Battle1", in either of two wire
 * formats, and derives the display fields a single viewer sees from the raw columns. The stream
 * constructor looks at the first byte of the body and hands off to the tagged reader or the legacy
 * reader. Each reader's field order must match its writer exactly: readFields(in) pairs with
 * writeFields, and readFields(in, markerConsumed) pairs with writeLegacyFields. The tagged format
 * puts the byte 16 before each field, wraps nested objects and unit lists in blocks, and stores
 * unit lists column by column. The legacy format puts the int 42 before each field and stores each
 * unit whole, one after another. Both readers can stop early and leave every later field at its
 * default; seenBy then works on whatever fields are already filled.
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
 * A battle-log row. The first fields are the columns BattleLog1 carries for each battle.
 */
public class BattleRecord extends GruntMessage {
    /**
     * The raw battle id; seenBy copies it into battleId. Like every field here it starts non-null,
     * because the writers use each field without a null check (time.getTime(), troops.size(),
     * attackerSide.writeFields) and a record built by the no-arg constructor must still be
     * writable.
     */
    public Long id = Long.valueOf(0L);
    /**
     * seenBy compares this with the viewer id to decide which side the viewer played: a match
     * makes the viewer the attacker, and any other value makes the viewer the defender.
     */
    public Long attackerId = Long.valueOf(0L);
    /**
     * Becomes the display name in seenBy when the viewer is the defender; defenderName is used
     * when the viewer is the attacker.
     */
    public String attackerName = "";
    public Integer attackerLevel = Integer.valueOf(0);
    public Long defenderId = Long.valueOf(0L);
    /**
     * seenBy copies goldLooted into coins and foodLooted into iron, the same way for both viewers.
     */
    public Integer goldLooted = Integer.valueOf(0);
    public Integer foodLooted = Integer.valueOf(0);
    public Integer stars = Integer.valueOf(0);
    /**
     * seenBy copies this one value into both maxStars and armyLevel.
     */
    public Integer destructionPercent = Integer.valueOf(0);
    /**
     * seenBy writes the viewer's own trophy change into honor and honorChange: this field when the
     * viewer attacked, defenderTrophyChange otherwise.
     */
    public Integer attackerTrophyChange = Integer.valueOf(0);
    public Integer defenderTrophyChange = Integer.valueOf(0);
    /**
     * Starts at the epoch, new Date(0L), rather than null. Both formats carry a Date as the long
     * from getTime and rebuild it with new Date(long), so a round trip keeps the exact
     * millisecond.
     */
    public Date time = new Date(0L);
    /**
     * Feeds revengeAllowed in seenBy: when this is true, revengeAllowed always becomes false,
     * whichever side the viewer played.
     */
    public Boolean revenged = Boolean.FALSE;
    /**
     * The raw unit list of the attack. In the tagged format it travels as one block of columns,
     * and in the legacy format as a count followed by each unit's legacy record. After seenBy,
     * units refers to this same list.
     */
    public List<BattleUnit> troops = new ArrayList<BattleUnit>();
    public Boolean attackerWon = Boolean.FALSE;
    public String defenderName = "";
    public Long attackerGuildId = Long.valueOf(0L);
    /**
     * seenBy hands this same object, not a copy, either to side and opponentFlag or to playerFlag.
     * A later change made through any of those fields therefore shows up here too.
     */
    public BattleSide attackerSide = new BattleSide();
    public String attackerGuildName = "";
    public Long defenderGuildId = Long.valueOf(0L);
    public BattleSide defenderSide = new BattleSide();
    public String defenderGuildName = "";
    public Integer attackerCastleLevel = Integer.valueOf(0);
    public Integer defenderCastleLevel = Integer.valueOf(0);
    public Date revengeExpiry = new Date(0L);
    /**
     * Read by seenBy: true sets both replayState and outcome to 9, and false sets both to 0.
     */
    public Boolean replayAvailable = Boolean.FALSE;
    public Boolean shared = Boolean.FALSE;
    public Integer defenderLevel = Integer.valueOf(0);
    public Long replayId = Long.valueOf(0L);
    /**
     * seenBy assigns the opponent's Appearance to loadout and armyInfo, so this object may end up
     * shared with those two fields.
     */
    public Appearance attackerAppearance = new Appearance();
    public Appearance defenderAppearance = new Appearance();
    public Long attackerHeroId = Long.valueOf(0L);
    public Long defenderHeroId = Long.valueOf(0L);
    /**
     * Read from the stream in both formats, but seenBy replaces it with id.
     */
    public Long battleId = Long.valueOf(0L);
    public Date timestamp = new Date(0L);
    public Date date = new Date(0L);
    public Date endDate = new Date(0L);
    public Date battleTime = new Date(0L);
    public Date cooldownEnd = new Date(0L);
    /**
     * Set by seenBy to the opponent's name: defenderName for an attacking viewer, attackerName for
     * a defending one.
     */
    public String name = "";
    public String subtitle = "";
    public Long playerId = Long.valueOf(0L);
    public String playerName = "";
    public BattleSide playerFlag = new BattleSide();
    public String opponentName = "";
    public BattleSide opponentFlag = new BattleSide();
    public Long firstPlayerId = Long.valueOf(0L);
    public Long secondPlayerId = Long.valueOf(0L);
    /**
     * seenBy copies attackerId here and defenderId into revengeDefenderId, the same way for either
     * viewer.
     */
    public Long revengeAttackerId = Long.valueOf(0L);
    public Long revengeDefenderId = Long.valueOf(0L);
    public Long guildId = Long.valueOf(0L);
    public String guildName = "";
    public BattleSide flag = new BattleSide();
    public Long flagId = Long.valueOf(0L);
    /**
     * After seenBy, side and opponentFlag refer to one and the same BattleSide, the opponent's.
     */
    public BattleSide side = new BattleSide();
    public Appearance loadout = new Appearance();
    public Appearance avatar = new Appearance();
    public Appearance armyInfo = new Appearance();
    public Integer armyLevel = Integer.valueOf(0);
    public Integer level = Integer.valueOf(0);
    /**
     * The display unit list. After seenBy it is the very list held by troops, so adding or
     * removing units through either field changes both.
     */
    public List<BattleUnit> units = new ArrayList<BattleUnit>();
    public Integer maxStars = Integer.valueOf(0);
    public Integer damagePercent = Integer.valueOf(0);
    public Integer damageDone = Integer.valueOf(0);
    public Integer goldStolen = Integer.valueOf(0);
    public Integer ironStolen = Integer.valueOf(0);
    public Boolean noLoot = Boolean.FALSE;
    public Integer coins = Integer.valueOf(0);
    public Integer diamonds = Integer.valueOf(0);
    public Integer iron = Integer.valueOf(0);
    public Long score = Long.valueOf(0L);
    public Integer honor = Integer.valueOf(0);
    public Integer honorChange = Integer.valueOf(0);
    public Integer heartsLost = Integer.valueOf(0);
    public Integer rank = Integer.valueOf(0);
    /**
     * seenBy always sets outcome and replayState together, to 9 or to 0 depending on
     * replayAvailable.
     */
    public Integer outcome = Integer.valueOf(0);
    public Integer eventType = Integer.valueOf(0);
    public Integer replayState = Integer.valueOf(0);
    public String replayKey = "";
    public Boolean victory = Boolean.FALSE;
    public Boolean active = Boolean.FALSE;
    public Boolean isNew = Boolean.FALSE;
    public Boolean online = Boolean.FALSE;
    public Boolean blocked = Boolean.FALSE;
    public Boolean campaign = Boolean.FALSE;
    public Boolean spar = Boolean.FALSE;
    public Boolean closePanel = Boolean.FALSE;
    /**
     * Arrives from the stream in both formats, but seenBy recomputes it. It becomes true only when
     * the viewer is the defender and the battle has not been revenged.
     */
    public Boolean revengeAllowed = Boolean.FALSE;
    public String sparName = "";
    public String sparSubtitle = "";
    public Integer sparScore = Integer.valueOf(0);
    public BattleSide sparSide = new BattleSide();
    public Long sparFlagId = Long.valueOf(0L);
    public Appearance sparLoadout = new Appearance();
    /**
     * status and statusDetail are the last fields in both formats. A stream that stops early
     * therefore leaves them at 0 and the empty string before any other field is affected.
     */
    public Integer status = Integer.valueOf(0);
    public String statusDetail = "";

    /**
     * Builds a record under the message name "Battle1" with every field at its default, ready to
     * be filled in and written.
     */
    public BattleRecord() {
        super("Battle1");
    }

    /**
     * Reads one record from the stream. The base constructor gets the same message name and the
     * stream first, then the body's first byte picks the format, and the chosen reader overwrites
     * defaults in place.
     */
    public BattleRecord(MarkableInputStream in) throws IOException {
        super("Battle1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        // Legacy path: the byte 42 must be followed by three zero bytes. The && chain reads those
        // bytes one at a time, so the first nonzero byte ends the check and no further bytes are
        // read.
        if (format == 42) {
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                // Only the legacy path sets V1 here; the tagged path does not call setVersion.
                this.setVersion(GruntVersion.V1);
                // The four bytes 42, 0, 0, 0 take the place of the legacy layout's first marker.
                // That is why the legacy reader is told the marker is already consumed and starts
                // directly at id.
                this.readFields(in, true);
            }
        } else if (format == 43) {
            // Tagged path: there are no zero bytes to skip, so the next byte read is the tag of
            // the first field.
            this.readFields(in);
        } else {
            // Any other first byte aborts with an unchecked RuntimeException, not an IOException,
            // so callers that catch only IOException will not handle it. For example, a first byte
            // of 7 gives the message "Incompatable grunt version '7'".
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    /**
     * Tagged reader: each field after the byte 16; RETURN or the end of input leaves the rest at
     * their defaults.
     */
    protected void readFields(MarkableInputStream in) throws IOException {
        // Every tagged field sits behind this same guard. If no bytes are available, that counts
        // as the end of the message and the field keeps its default. Otherwise readFieldAction,
        // given the expected tag 16, decides the case: READ reads the value, RETURN stops the
        // whole read, and any other action reads nothing for this field and moves on to the next
        // guard.
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // id must stay in first position because writeFields writes it right after the
                // first tag. Moving any block shifts where every later field lands.
                this.id = StreamUtils.readLong(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // Each long is read with readLong to match writeLong in writeFields. A read method
                // that differs from the one used on the write side would misalign every field
                // after it.
                this.attackerId = StreamUtils.readLong(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // Strings go through StreamUtils.readString, the counterpart of writeString in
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
                // Ints are read with readInt to match writeInt on the write side. Any mismatch in
                // method pairs shifts all later fields.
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
                this.defenderId = StreamUtils.readLong(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // Loot amounts are stored as they arrive. No range check is made, so negative or
                // very large ints are kept.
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
                this.foodLooted = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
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
                // The field name suggests a percentage, but any int on the wire is accepted
                // without clamping.
                this.destructionPercent = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.attackerTrophyChange = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // Trophy changes keep their sign as read. seenBy later chooses one of the two for
                // the viewer.
                this.defenderTrophyChange = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // The long is a millisecond count. Wrapping it in a new Date gives a fresh object,
                // so a Date held elsewhere from before is not changed.
                this.time = new Date(StreamUtils.readLong(in));
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // readBoolean's result is autoboxed into the Boolean field. It is later read by
                // seenBy when it derives revengeAllowed.
                this.revenged = StreamUtils.readBoolean(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        // troops is the first compound field. Its single tag is followed by a block holding the
        // count and then one tagged column per unit property. The column order here must match the
        // order in writeFields: unitType, count, lostCount, level, health, slot, extra.
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // Opens the block that writeFields opens with out.beginBlock for this list. The
                // matching endBlock comes after the last column.
                in.beginBlock();
                // readCount rejects a negative count or one larger than the bytes left. A corrupt
                // count therefore throws IOException before any list is sized.
                int count1 = readCount(in);
                // A fresh list replaces the default one, and the loop fills it with default units
                // first. This is needed because each column that follows assigns one property
                // across units that already exist; it does not create them.
                this.troops = new ArrayList<BattleUnit>(count1);
                for (int i = 0; i < count1; i++) {
                    this.troops.add(new BattleUnit());
                }
                // Column layout: one tag, then one value per unit in list order. With 3 units, the
                // unitType column is tag 16 followed by 3 ints, and the count column is then
                // another tag 16 followed by 3 more ints.
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleUnit e2 : this.troops) {
                            // readEnum maps the int to a UnitType by ordinal. A negative or
                            // too-large ordinal, such as 99 when fewer constants exist, gives
                            // UnitType.DEFAULT instead of an exception.
                            e2.unitType = readEnum(UnitType.values(), StreamUtils.readInt(in), UnitType.DEFAULT);
                        }
                        break;
                    case RETURN:
                        // RETURN here leaves the whole method from inside the block. The remaining
                        // columns keep their BattleUnit defaults, and every record field after
                        // troops keeps its default too.
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleUnit e3 : this.troops) {
                            // When the list is empty, each column is only its tag, because the
                            // loop body never runs. The reader still consumes the tag through
                            // readFieldAction.
                            e3.count = StreamUtils.readInt(in);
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
                        for (BattleUnit e4 : this.troops) {
                            // Each column walks the list in the same order that writeFields used,
                            // so the i-th value always lands on the i-th unit.
                            e4.lostCount = StreamUtils.readInt(in);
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
                        for (BattleUnit e5 : this.troops) {
                            e5.level = StreamUtils.readInt(in);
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
                        for (BattleUnit e6 : this.troops) {
                            // If the stream ends before this column, in.available() is 0 and
                            // health stays at its default on every unit; the columns already read
                            // keep their values.
                            e6.health = StreamUtils.readInt(in);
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
                        for (BattleUnit e7 : this.troops) {
                            e7.slot = StreamUtils.readInt(in);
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
                        for (BattleUnit e8 : this.troops) {
                            // extra is the last of the seven columns. After it, only the block
                            // close remains for this list.
                            e8.extra = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                // Closes the troops block, pairing with the beginBlock above and with out.endBlock
                // in writeFields. The next guard then reads the tag of attackerWon.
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
                // From here on the layout returns to one tag and one value per field until the
                // next nested object.
                this.attackerWon = StreamUtils.readBoolean(in);
                break;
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
                this.attackerGuildId = StreamUtils.readLong(in);
                break;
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
                // A new BattleSide is created before reading so that nothing from the default or
                // from an earlier read survives. The side's own tagged readFields consumes its
                // fields inside this block.
                this.attackerSide = new BattleSide();
                this.attackerSide.readFields(in);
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
                this.attackerGuildName = StreamUtils.readString(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.defenderGuildId = StreamUtils.readLong(in);
                break;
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
                this.defenderSide = new BattleSide();
                // Same pattern as attackerSide: the defender's BattleSide is read in its own
                // block, between defenderGuildId and defenderGuildName.
                this.defenderSide.readFields(in);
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
                this.defenderGuildName = StreamUtils.readString(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.attackerCastleLevel = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.defenderCastleLevel = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // revengeExpiry follows the same Date rule as time: a millisecond long wrapped in
                // a fresh Date.
                this.revengeExpiry = new Date(StreamUtils.readLong(in));
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // replayAvailable later drives replayState and outcome in seenBy: true becomes 9
                // and false becomes 0.
                this.replayAvailable = StreamUtils.readBoolean(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.shared = StreamUtils.readBoolean(in);
                break;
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
                this.replayId = StreamUtils.readLong(in);
                break;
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
                // An Appearance follows the same pattern as a side: a fresh object reads its own
                // fields inside the block that writeFields wraps with beginBlock and endBlock.
                this.attackerAppearance = new Appearance();
                this.attackerAppearance.readFields(in);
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
                this.defenderAppearance = new Appearance();
                this.defenderAppearance.readFields(in);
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
                this.attackerHeroId = StreamUtils.readLong(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.defenderHeroId = StreamUtils.readLong(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // battleId is read here, but seenBy replaces it with id.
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
                // timestamp and date are read as separate Dates here, but seenBy makes both refer
                // to the Date in time.
                this.timestamp = new Date(StreamUtils.readLong(in));
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.date = new Date(StreamUtils.readLong(in));
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.endDate = new Date(StreamUtils.readLong(in));
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.battleTime = new Date(StreamUtils.readLong(in));
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // cooldownEnd is read from the stream only. Nothing in this class derives or
                // changes it afterwards.
                this.cooldownEnd = new Date(StreamUtils.readLong(in));
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.name = StreamUtils.readString(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // subtitle is read here, and seenBy later sets it to the opponent's guild name.
                this.subtitle = StreamUtils.readString(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.playerId = StreamUtils.readLong(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.playerName = StreamUtils.readString(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // playerFlag is read here, and seenBy later reassigns it to the viewer's own side
                // object.
                in.beginBlock();
                this.playerFlag = new BattleSide();
                this.playerFlag.readFields(in);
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
                this.opponentName = StreamUtils.readString(in);
                break;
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
                this.opponentFlag = new BattleSide();
                // opponentFlag is read here, and seenBy later makes it the same object as side.
                this.opponentFlag.readFields(in);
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
                this.firstPlayerId = StreamUtils.readLong(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.secondPlayerId = StreamUtils.readLong(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // The revenge ids read here are overwritten by seenBy with attackerId and
                // defenderId.
                this.revengeAttackerId = StreamUtils.readLong(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.revengeDefenderId = StreamUtils.readLong(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.guildId = StreamUtils.readLong(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.guildName = StreamUtils.readString(in);
                break;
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
                this.flag = new BattleSide();
                this.flag.readFields(in);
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
                // flagId is read here, and seenBy later sets it to the opponent's guild id.
                this.flagId = StreamUtils.readLong(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // side is read here in its own block, and seenBy later makes it the opponent's
                // BattleSide.
                in.beginBlock();
                this.side = new BattleSide();
                this.side.readFields(in);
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
                // loadout and armyInfo are read as separate Appearances, and seenBy later makes
                // them one shared object.
                this.loadout = new Appearance();
                this.loadout.readFields(in);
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
                this.avatar = new Appearance();
                this.avatar.readFields(in);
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
                this.armyInfo = new Appearance();
                this.armyInfo.readFields(in);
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
                // armyLevel is read here, and seenBy later overwrites it with destructionPercent.
                this.armyLevel = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.level = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // units uses the same block-and-column layout as troops, with its own count and
                // the same seven columns in the same order.
                in.beginBlock();
                // The count is checked again against the bytes left in the stream at this point,
                // not against anything read earlier.
                int count9 = readCount(in);
                this.units = new ArrayList<BattleUnit>(count9);
                for (int i = 0; i < count9; i++) {
                    this.units.add(new BattleUnit());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleUnit e10 : this.units) {
                            // Unknown ordinals fall back to UnitType.DEFAULT, just as they do in
                            // troops.
                            e10.unitType = readEnum(UnitType.values(), StreamUtils.readInt(in), UnitType.DEFAULT);
                        }
                        break;
                    case RETURN:
                        // As with troops, RETURN here leaves from inside the block and keeps unit
                        // and record defaults for everything not yet read.
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleUnit e11 : this.units) {
                            e11.count = StreamUtils.readInt(in);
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
                        for (BattleUnit e12 : this.units) {
                            e12.lostCount = StreamUtils.readInt(in);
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
                        for (BattleUnit e13 : this.units) {
                            e13.level = StreamUtils.readInt(in);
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
                        for (BattleUnit e14 : this.units) {
                            e14.health = StreamUtils.readInt(in);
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
                        for (BattleUnit e15 : this.units) {
                            e15.slot = StreamUtils.readInt(in);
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
                        for (BattleUnit e16 : this.units) {
                            e16.extra = StreamUtils.readInt(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                // Closes the units block, pairing with out.endBlock after the units columns in
                // writeFields.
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
                // maxStars is read here, and seenBy later overwrites it with destructionPercent.
                this.maxStars = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.damagePercent = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.damageDone = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.goldStolen = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.ironStolen = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.noLoot = StreamUtils.readBoolean(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // coins and iron are read here, and seenBy later overwrites them with goldLooted
                // and foodLooted.
                this.coins = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.diamonds = StreamUtils.readInt(in);
                break;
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
                // score is a long on the wire, unlike the int fields around it, so it needs
                // readLong in this position.
                this.score = StreamUtils.readLong(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // honor and honorChange are both read here, and seenBy later sets both to the
                // viewer's trophy change.
                this.honor = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.honorChange = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.heartsLost = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.rank = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // outcome and replayState are both read here, and seenBy later sets both to 9 or
                // 0.
                this.outcome = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.eventType = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.replayState = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.replayKey = StreamUtils.readString(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.victory = StreamUtils.readBoolean(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.active = StreamUtils.readBoolean(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.isNew = StreamUtils.readBoolean(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.online = StreamUtils.readBoolean(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.blocked = StreamUtils.readBoolean(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.campaign = StreamUtils.readBoolean(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.spar = StreamUtils.readBoolean(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.closePanel = StreamUtils.readBoolean(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // revengeAllowed is read here, but seenBy recomputes it from the viewer's role and
                // revenged.
                this.revengeAllowed = StreamUtils.readBoolean(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.sparName = StreamUtils.readString(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.sparSubtitle = StreamUtils.readString(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.sparScore = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // sparSide is read in its own block, between sparScore and sparFlagId.
                in.beginBlock();
                this.sparSide = new BattleSide();
                this.sparSide.readFields(in);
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
                this.sparFlagId = StreamUtils.readLong(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // sparLoadout is read in its own block, just before status.
                in.beginBlock();
                this.sparLoadout = new Appearance();
                this.sparLoadout.readFields(in);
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
                this.status = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // statusDetail is the last field. After it the method returns without reading
                // anything more.
                this.statusDetail = StreamUtils.readString(in);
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
        // With markerConsumed false, the reader first needs a byte available and then an int equal
        // to 42. The int is consumed even when it does not match, and in that case the read stops
        // with every field at its default.
        if (!markerConsumed && (in.available() == 0 || StreamUtils.readInt(in) != 42)) {
            return;
        }
        // id comes right after the first marker, whether the constructor consumed that marker as
        // bytes or the check above consumed it.
        this.id = StreamUtils.readLong(in);
        // Each later field repeats this test: end of input, or an int other than 42, stops the
        // read at that point. For example, a stream that ends after attackerName leaves
        // attackerLevel and everything after it at their defaults.
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.attackerId = StreamUtils.readLong(in);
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
        this.defenderId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.goldLooted = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.foodLooted = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.stars = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.destructionPercent = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.attackerTrophyChange = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.defenderTrophyChange = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // A legacy Date is the same millisecond long as in the tagged format, rebuilt as a fresh
        // Date.
        this.time = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.revenged = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // A legacy list differs from a tagged one: it is a count followed by each unit's complete
        // legacy record in turn, row by row rather than column by column, with no block around it.
        int count17 = readCount(in);
        this.troops = new ArrayList<BattleUnit>(count17);
        for (int i = 0; i < count17; i++) {
            // Each element is created fresh and reads its own legacy fields, in the order its
            // writeLegacyFields wrote them. It is added to the list only after that read returns.
            BattleUnit element18 = new BattleUnit();
            element18.readFields(in, false);
            this.troops.add(element18);
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.attackerWon = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.defenderName = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.attackerGuildId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // In the legacy format a nested side has no block. Its fields sit inline between this
        // record's markers.
        this.attackerSide = new BattleSide();
        this.attackerSide.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.attackerGuildName = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.defenderGuildId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.defenderSide = new BattleSide();
        this.defenderSide.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.defenderGuildName = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.attackerCastleLevel = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.defenderCastleLevel = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.revengeExpiry = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.replayAvailable = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.shared = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.defenderLevel = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.replayId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.attackerAppearance = new Appearance();
        // A fresh Appearance is created and then filled by readTaggedFields(in, false), reading
        // inline at this position in the stream.
        this.attackerAppearance.readTaggedFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.defenderAppearance = new Appearance();
        this.defenderAppearance.readTaggedFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.attackerHeroId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.defenderHeroId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.battleId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.timestamp = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.date = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.endDate = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.battleTime = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.cooldownEnd = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.name = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.subtitle = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.playerId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.playerName = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // playerFlag is read inline with readFields(in, false), like the other BattleSide fields
        // in this format.
        this.playerFlag = new BattleSide();
        this.playerFlag.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.opponentName = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.opponentFlag = new BattleSide();
        this.opponentFlag.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.firstPlayerId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.secondPlayerId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.revengeAttackerId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.revengeDefenderId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.guildId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.guildName = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.flag = new BattleSide();
        this.flag.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.flagId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.side = new BattleSide();
        this.side.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // loadout, avatar and armyInfo are each read into a fresh Appearance, in the order
        // writeLegacyFields writes them.
        this.loadout = new Appearance();
        this.loadout.readTaggedFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.avatar = new Appearance();
        this.avatar.readTaggedFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.armyInfo = new Appearance();
        this.armyInfo.readTaggedFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.armyLevel = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.level = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // units uses the same count-then-rows layout as troops, and its count is checked against
        // the bytes left at this point.
        int count19 = readCount(in);
        this.units = new ArrayList<BattleUnit>(count19);
        for (int i = 0; i < count19; i++) {
            BattleUnit element20 = new BattleUnit();
            element20.readFields(in, false);
            this.units.add(element20);
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.maxStars = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.damagePercent = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.damageDone = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.goldStolen = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.ironStolen = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.noLoot = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.coins = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.diamonds = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.iron = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.score = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.honor = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.honorChange = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.heartsLost = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.rank = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.outcome = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.eventType = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.replayState = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.replayKey = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.victory = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.active = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.isNew = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.online = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.blocked = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.campaign = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.spar = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.closePanel = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.revengeAllowed = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.sparName = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.sparSubtitle = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.sparScore = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.sparSide = new BattleSide();
        this.sparSide.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.sparFlagId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.sparLoadout = new Appearance();
        this.sparLoadout.readTaggedFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.status = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // statusDetail is the last legacy field, so it has no marker check after it.
        this.statusDetail = StreamUtils.readString(in);
    }

    /**
     * A count must fit in the bytes left, so a corrupt one cannot size a huge list.
     */
    private static int readCount(MarkableInputStream in) throws IOException {
        // Reads the count as an int; the check that follows compares it with the bytes still
        // available in the stream.
        int count = StreamUtils.readInt(in);
        // Example: with 12 bytes left, a count of 12 passes and 13 throws "Invalid element count
        // 13"; a count of -1 always throws. A count of 0 passes even when no bytes are left.
        if (count < 0 || count > in.available()) {
            throw new IOException("Invalid element count " + count);
        }
        return count;
    }

    /**
     * An ordinal out of range gives the fallback constant.
     */
    private static <E> E readEnum(E[] values, int ordinal, E fallback) {
        // Bounds check on the ordinal. With 4 constants, ordinal 3 gives values[3], while 4 or -1
        // gives the fallback. The method is generic, so it works with any enum's values() array.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : fallback;
    }

    /**
     * Writes exactly the layout that readFields(in) parses: tag 16 before every field, in the same
     * order, with every field always written and none skipped.
     */
    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        // The first tag leads id, matching the first guard in the tagged reader.
        out.write(16);
        StreamUtils.writeLong(out, this.id);
        out.write(16);
        StreamUtils.writeLong(out, this.attackerId);
        out.write(16);
        StreamUtils.writeString(out, this.attackerName);
        out.write(16);
        StreamUtils.writeInt(out, this.attackerLevel);
        out.write(16);
        StreamUtils.writeLong(out, this.defenderId);
        out.write(16);
        StreamUtils.writeInt(out, this.goldLooted);
        out.write(16);
        StreamUtils.writeInt(out, this.foodLooted);
        out.write(16);
        StreamUtils.writeInt(out, this.stars);
        out.write(16);
        StreamUtils.writeInt(out, this.destructionPercent);
        out.write(16);
        StreamUtils.writeInt(out, this.attackerTrophyChange);
        out.write(16);
        StreamUtils.writeInt(out, this.defenderTrophyChange);
        out.write(16);
        // A Date goes out as its millisecond long. A null Date would throw NullPointerException
        // here.
        StreamUtils.writeLong(out, this.time.getTime());
        out.write(16);
        StreamUtils.writeBoolean(out, this.revenged);
        out.write(16);
        // Opens the troops block: the size comes first, then seven columns, each led by tag 16,
        // mirroring what the reader expects after its beginBlock.
        out.beginBlock();
        // This size is the value readCount checks on the reading side; it cannot exceed the bytes
        // that follow in the message.
        StreamUtils.writeInt(out, this.troops.size());
        out.write(16);
        for (BattleUnit e21 : this.troops) {
            // Units are stored by enum ordinal, so reordering or inserting UnitType constants
            // changes what stored values mean. A null unitType would throw NullPointerException
            // here.
            StreamUtils.writeInt(out, e21.unitType.ordinal());
        }
        out.write(16);
        for (BattleUnit e22 : this.troops) {
            StreamUtils.writeInt(out, e22.count);
        }
        out.write(16);
        for (BattleUnit e23 : this.troops) {
            StreamUtils.writeInt(out, e23.lostCount);
        }
        out.write(16);
        for (BattleUnit e24 : this.troops) {
            StreamUtils.writeInt(out, e24.level);
        }
        out.write(16);
        for (BattleUnit e25 : this.troops) {
            StreamUtils.writeInt(out, e25.health);
        }
        out.write(16);
        for (BattleUnit e26 : this.troops) {
            StreamUtils.writeInt(out, e26.slot);
        }
        out.write(16);
        for (BattleUnit e27 : this.troops) {
            StreamUtils.writeInt(out, e27.extra);
        }
        // Closes the troops block before the tag of attackerWon, matching in.endBlock in the
        // reader.
        out.endBlock();
        out.write(16);
        StreamUtils.writeBoolean(out, this.attackerWon);
        out.write(16);
        StreamUtils.writeString(out, this.defenderName);
        out.write(16);
        StreamUtils.writeLong(out, this.attackerGuildId);
        out.write(16);
        // A nested side is written by its own writeFields inside a block, which the reader opens
        // and closes around its readFields.
        out.beginBlock();
        this.attackerSide.writeFields(out);
        out.endBlock();
        out.write(16);
        StreamUtils.writeString(out, this.attackerGuildName);
        out.write(16);
        StreamUtils.writeLong(out, this.defenderGuildId);
        out.write(16);
        out.beginBlock();
        this.defenderSide.writeFields(out);
        out.endBlock();
        out.write(16);
        StreamUtils.writeString(out, this.defenderGuildName);
        out.write(16);
        StreamUtils.writeInt(out, this.attackerCastleLevel);
        out.write(16);
        StreamUtils.writeInt(out, this.defenderCastleLevel);
        out.write(16);
        // revengeExpiry follows the same millisecond rule as time.
        StreamUtils.writeLong(out, this.revengeExpiry.getTime());
        out.write(16);
        StreamUtils.writeBoolean(out, this.replayAvailable);
        out.write(16);
        StreamUtils.writeBoolean(out, this.shared);
        out.write(16);
        StreamUtils.writeInt(out, this.defenderLevel);
        out.write(16);
        StreamUtils.writeLong(out, this.replayId);
        out.write(16);
        out.beginBlock();
        // An Appearance is written inside its own block, in the same position where the reader
        // expects it.
        this.attackerAppearance.writeFields(out);
        out.endBlock();
        out.write(16);
        out.beginBlock();
        this.defenderAppearance.writeFields(out);
        out.endBlock();
        out.write(16);
        StreamUtils.writeLong(out, this.attackerHeroId);
        out.write(16);
        StreamUtils.writeLong(out, this.defenderHeroId);
        out.write(16);
        StreamUtils.writeLong(out, this.battleId);
        out.write(16);
        StreamUtils.writeLong(out, this.timestamp.getTime());
        out.write(16);
        StreamUtils.writeLong(out, this.date.getTime());
        out.write(16);
        StreamUtils.writeLong(out, this.endDate.getTime());
        out.write(16);
        StreamUtils.writeLong(out, this.battleTime.getTime());
        out.write(16);
        StreamUtils.writeLong(out, this.cooldownEnd.getTime());
        out.write(16);
        StreamUtils.writeString(out, this.name);
        out.write(16);
        StreamUtils.writeString(out, this.subtitle);
        out.write(16);
        StreamUtils.writeLong(out, this.playerId);
        out.write(16);
        StreamUtils.writeString(out, this.playerName);
        out.write(16);
        out.beginBlock();
        this.playerFlag.writeFields(out);
        out.endBlock();
        out.write(16);
        StreamUtils.writeString(out, this.opponentName);
        out.write(16);
        out.beginBlock();
        this.opponentFlag.writeFields(out);
        out.endBlock();
        out.write(16);
        StreamUtils.writeLong(out, this.firstPlayerId);
        out.write(16);
        StreamUtils.writeLong(out, this.secondPlayerId);
        out.write(16);
        StreamUtils.writeLong(out, this.revengeAttackerId);
        out.write(16);
        StreamUtils.writeLong(out, this.revengeDefenderId);
        out.write(16);
        StreamUtils.writeLong(out, this.guildId);
        out.write(16);
        StreamUtils.writeString(out, this.guildName);
        out.write(16);
        out.beginBlock();
        this.flag.writeFields(out);
        out.endBlock();
        out.write(16);
        StreamUtils.writeLong(out, this.flagId);
        out.write(16);
        out.beginBlock();
        this.side.writeFields(out);
        out.endBlock();
        out.write(16);
        out.beginBlock();
        this.loadout.writeFields(out);
        out.endBlock();
        out.write(16);
        out.beginBlock();
        this.avatar.writeFields(out);
        out.endBlock();
        out.write(16);
        out.beginBlock();
        this.armyInfo.writeFields(out);
        out.endBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.armyLevel);
        out.write(16);
        StreamUtils.writeInt(out, this.level);
        out.write(16);
        // units is written with the same size-then-seven-columns layout as troops, in the same
        // column order.
        out.beginBlock();
        StreamUtils.writeInt(out, this.units.size());
        out.write(16);
        for (BattleUnit e28 : this.units) {
            StreamUtils.writeInt(out, e28.unitType.ordinal());
        }
        out.write(16);
        for (BattleUnit e29 : this.units) {
            StreamUtils.writeInt(out, e29.count);
        }
        out.write(16);
        for (BattleUnit e30 : this.units) {
            StreamUtils.writeInt(out, e30.lostCount);
        }
        out.write(16);
        for (BattleUnit e31 : this.units) {
            StreamUtils.writeInt(out, e31.level);
        }
        out.write(16);
        for (BattleUnit e32 : this.units) {
            StreamUtils.writeInt(out, e32.health);
        }
        out.write(16);
        for (BattleUnit e33 : this.units) {
            StreamUtils.writeInt(out, e33.slot);
        }
        out.write(16);
        for (BattleUnit e34 : this.units) {
            StreamUtils.writeInt(out, e34.extra);
        }
        out.endBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.maxStars);
        out.write(16);
        StreamUtils.writeInt(out, this.damagePercent);
        out.write(16);
        StreamUtils.writeInt(out, this.damageDone);
        out.write(16);
        StreamUtils.writeInt(out, this.goldStolen);
        out.write(16);
        StreamUtils.writeInt(out, this.ironStolen);
        out.write(16);
        StreamUtils.writeBoolean(out, this.noLoot);
        out.write(16);
        StreamUtils.writeInt(out, this.coins);
        out.write(16);
        StreamUtils.writeInt(out, this.diamonds);
        out.write(16);
        StreamUtils.writeInt(out, this.iron);
        out.write(16);
        // score is written as a long, matching readLong in both readers.
        StreamUtils.writeLong(out, this.score);
        out.write(16);
        StreamUtils.writeInt(out, this.honor);
        out.write(16);
        StreamUtils.writeInt(out, this.honorChange);
        out.write(16);
        StreamUtils.writeInt(out, this.heartsLost);
        out.write(16);
        StreamUtils.writeInt(out, this.rank);
        out.write(16);
        StreamUtils.writeInt(out, this.outcome);
        out.write(16);
        StreamUtils.writeInt(out, this.eventType);
        out.write(16);
        StreamUtils.writeInt(out, this.replayState);
        out.write(16);
        StreamUtils.writeString(out, this.replayKey);
        out.write(16);
        StreamUtils.writeBoolean(out, this.victory);
        out.write(16);
        StreamUtils.writeBoolean(out, this.active);
        out.write(16);
        StreamUtils.writeBoolean(out, this.isNew);
        out.write(16);
        StreamUtils.writeBoolean(out, this.online);
        out.write(16);
        StreamUtils.writeBoolean(out, this.blocked);
        out.write(16);
        StreamUtils.writeBoolean(out, this.campaign);
        out.write(16);
        StreamUtils.writeBoolean(out, this.spar);
        out.write(16);
        StreamUtils.writeBoolean(out, this.closePanel);
        out.write(16);
        StreamUtils.writeBoolean(out, this.revengeAllowed);
        out.write(16);
        StreamUtils.writeString(out, this.sparName);
        out.write(16);
        StreamUtils.writeString(out, this.sparSubtitle);
        out.write(16);
        StreamUtils.writeInt(out, this.sparScore);
        out.write(16);
        out.beginBlock();
        this.sparSide.writeFields(out);
        out.endBlock();
        out.write(16);
        StreamUtils.writeLong(out, this.sparFlagId);
        out.write(16);
        out.beginBlock();
        this.sparLoadout.writeFields(out);
        out.endBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.status);
        out.write(16);
        // statusDetail closes the tagged layout with no trailing marker or terminator.
        StreamUtils.writeString(out, this.statusDetail);
    }

    /**
     * Writes the layout that readFields(in, markerConsumed) parses: int 42 before every field and
     * no blocks. Lists are written as a size followed by each unit's own legacy record.
     */
    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        // This first marker is the one the legacy reader either checks itself or treats as already
        // consumed.
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.id);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.attackerId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.attackerName);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.attackerLevel);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.defenderId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.goldLooted);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.foodLooted);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.stars);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.destructionPercent);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.attackerTrophyChange);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.defenderTrophyChange);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.time.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.revenged);
        StreamUtils.writeInt(out, 42);
        // Writes the size and then whole units one after another, matching the row-by-row loop in
        // the legacy reader.
        StreamUtils.writeInt(out, this.troops.size());
        for (BattleUnit element35 : this.troops) {
            element35.writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.attackerWon);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.defenderName);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.attackerGuildId);
        StreamUtils.writeInt(out, 42);
        // A nested side writes its legacy fields inline, with no block around them.
        this.attackerSide.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.attackerGuildName);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.defenderGuildId);
        StreamUtils.writeInt(out, 42);
        this.defenderSide.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.defenderGuildName);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.attackerCastleLevel);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.defenderCastleLevel);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.revengeExpiry.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.replayAvailable);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.shared);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.defenderLevel);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.replayId);
        StreamUtils.writeInt(out, 42);
        // Each Appearance writes its own legacy fields inline, in the same order as the reader's
        // Appearance calls.
        this.attackerAppearance.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        this.defenderAppearance.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.attackerHeroId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.defenderHeroId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.battleId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.timestamp.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.date.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.endDate.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.battleTime.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.cooldownEnd.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.name);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.subtitle);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.playerId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.playerName);
        StreamUtils.writeInt(out, 42);
        this.playerFlag.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.opponentName);
        StreamUtils.writeInt(out, 42);
        this.opponentFlag.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.firstPlayerId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.secondPlayerId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.revengeAttackerId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.revengeDefenderId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.guildId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.guildName);
        StreamUtils.writeInt(out, 42);
        this.flag.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.flagId);
        StreamUtils.writeInt(out, 42);
        this.side.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        this.loadout.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        this.avatar.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        this.armyInfo.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.armyLevel);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.level);
        StreamUtils.writeInt(out, 42);
        // units uses the same size-then-rows layout as troops.
        StreamUtils.writeInt(out, this.units.size());
        for (BattleUnit element36 : this.units) {
            element36.writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.maxStars);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.damagePercent);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.damageDone);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.goldStolen);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.ironStolen);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.noLoot);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.coins);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.diamonds);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.iron);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.score);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.honor);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.honorChange);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.heartsLost);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.rank);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.outcome);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.eventType);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.replayState);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.replayKey);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.victory);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.active);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.isNew);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.online);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.blocked);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.campaign);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.spar);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.closePanel);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.revengeAllowed);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.sparName);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.sparSubtitle);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.sparScore);
        StreamUtils.writeInt(out, 42);
        this.sparSide.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.sparFlagId);
        StreamUtils.writeInt(out, 42);
        this.sparLoadout.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.status);
        StreamUtils.writeInt(out, 42);
        // statusDetail is the last legacy field, with no marker after it.
        StreamUtils.writeString(out, this.statusDetail);
    }

    /**
     * Fills the fields the battle-log rows show from the columns BattleLog1 carries, as the player
     * with this id sees the battle: the other side is the opponent.
     */
    public void seenBy(long viewerId) {
        // attacked is true when the viewer is the attacker, and every choice below depends on it.
        // Example: with attackerId 7 and defenderId 9, viewer 7 gives true, while viewer 9 or any
        // other id gives false.
        boolean attacked = this.attackerId.longValue() == viewerId;
        // battleId and both revenge ids are copied straight across, the same for either viewer.
        this.battleId = this.id;
        this.revengeAttackerId = this.attackerId;
        this.revengeDefenderId = this.defenderId;
        // The opponent's details: for viewer 7 as attacker, name becomes defenderName, subtitle
        // becomes defenderGuildName, and flagId becomes defenderGuildId. For viewer 9, all three
        // come from the attacker's fields.
        this.name = attacked ? this.defenderName : this.attackerName;
        this.subtitle = attacked ? this.defenderGuildName : this.attackerGuildName;
        this.flagId = attacked ? this.defenderGuildId : this.attackerGuildId;
        // A chained assignment: side and opponentFlag both refer to the opponent's BattleSide
        // object itself, not a copy. Changing one of them therefore changes attackerSide or
        // defenderSide too.
        this.side = this.opponentFlag = attacked ? this.defenderSide : this.attackerSide;
        // playerFlag gets the viewer's own side, the one not chosen for side.
        this.playerFlag = attacked ? this.attackerSide : this.defenderSide;
        // loadout and armyInfo share the opponent's Appearance object.
        this.loadout = this.armyInfo = attacked ? this.defenderAppearance : this.attackerAppearance;
        // The viewer's own trophy change. With attackerTrophyChange 12 and defenderTrophyChange
        // -12, honor and honorChange become 12 for viewer 7 and -12 for viewer 9.
        this.honor = this.honorChange = attacked ? this.attackerTrophyChange : this.defenderTrophyChange;
        // Loot maps to the display currencies the same way for either viewer.
        this.coins = this.goldLooted;
        this.iron = this.foodLooted;
        // After this, units and troops are one list.
        this.units = this.troops;
        // The chain copies destructionPercent into both fields; for example, 75 gives maxStars 75
        // and armyLevel 75.
        this.maxStars = this.armyLevel = this.destructionPercent;
        // Afterwards, timestamp, date and time all refer to one Date object, so changing it
        // through one field changes it through all three.
        this.timestamp = this.date = this.time;
        // replayAvailable true gives 9 in both replayState and outcome; false gives 0 in both.
        this.replayState = this.outcome = this.replayAvailable ? 9 : 0;
        // Attacker viewer gives false. Defender viewer gives true when revenged is false and false
        // when revenged is true.
        this.revengeAllowed = !attacked && !this.revenged;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order. Nested sides, appearances and unit lists print
        // through their own toString, and Dates print through Date.toString.
        return "BattleRecord [id=" + this.id + ", attackerId=" + this.attackerId + ", attackerName=" + this.attackerName + ", attackerLevel=" + this.attackerLevel + ", defenderId=" + this.defenderId + ", goldLooted=" + this.goldLooted + ", foodLooted=" + this.foodLooted + ", stars=" + this.stars + ", destructionPercent=" + this.destructionPercent + ", attackerTrophyChange=" + this.attackerTrophyChange + ", defenderTrophyChange=" + this.defenderTrophyChange + ", time=" + this.time + ", revenged=" + this.revenged + ", troops=" + this.troops + ", attackerWon=" + this.attackerWon + ", defenderName=" + this.defenderName + ", attackerGuildId=" + this.attackerGuildId + ", attackerSide=" + this.attackerSide + ", attackerGuildName=" + this.attackerGuildName + ", defenderGuildId=" + this.defenderGuildId + ", defenderSide=" + this.defenderSide + ", defenderGuildName=" + this.defenderGuildName + ", attackerCastleLevel=" + this.attackerCastleLevel + ", defenderCastleLevel=" + this.defenderCastleLevel + ", revengeExpiry=" + this.revengeExpiry + ", replayAvailable=" + this.replayAvailable + ", shared=" + this.shared + ", defenderLevel=" + this.defenderLevel + ", replayId=" + this.replayId + ", attackerAppearance=" + this.attackerAppearance + ", defenderAppearance=" + this.defenderAppearance + ", attackerHeroId=" + this.attackerHeroId + ", defenderHeroId=" + this.defenderHeroId + ", battleId=" + this.battleId + ", timestamp=" + this.timestamp + ", date=" + this.date + ", endDate=" + this.endDate + ", battleTime=" + this.battleTime + ", cooldownEnd=" + this.cooldownEnd + ", name=" + this.name + ", subtitle=" + this.subtitle + ", playerId=" + this.playerId + ", playerName=" + this.playerName + ", playerFlag=" + this.playerFlag + ", opponentName=" + this.opponentName + ", opponentFlag=" + this.opponentFlag + ", firstPlayerId=" + this.firstPlayerId + ", secondPlayerId=" + this.secondPlayerId + ", revengeAttackerId=" + this.revengeAttackerId + ", revengeDefenderId=" + this.revengeDefenderId + ", guildId=" + this.guildId + ", guildName=" + this.guildName + ", flag=" + this.flag + ", flagId=" + this.flagId + ", side=" + this.side + ", loadout=" + this.loadout + ", avatar=" + this.avatar + ", armyInfo=" + this.armyInfo + ", armyLevel=" + this.armyLevel + ", level=" + this.level + ", units=" + this.units + ", maxStars=" + this.maxStars + ", damagePercent=" + this.damagePercent + ", damageDone=" + this.damageDone + ", goldStolen=" + this.goldStolen + ", ironStolen=" + this.ironStolen + ", noLoot=" + this.noLoot + ", coins=" + this.coins + ", diamonds=" + this.diamonds + ", iron=" + this.iron + ", score=" + this.score + ", honor=" + this.honor + ", honorChange=" + this.honorChange + ", heartsLost=" + this.heartsLost + ", rank=" + this.rank + ", outcome=" + this.outcome + ", eventType=" + this.eventType + ", replayState=" + this.replayState + ", replayKey=" + this.replayKey + ", victory=" + this.victory + ", active=" + this.active + ", isNew=" + this.isNew + ", online=" + this.online + ", blocked=" + this.blocked + ", campaign=" + this.campaign + ", spar=" + this.spar + ", closePanel=" + this.closePanel + ", revengeAllowed=" + this.revengeAllowed + ", sparName=" + this.sparName + ", sparSubtitle=" + this.sparSubtitle + ", sparScore=" + this.sparScore + ", sparSide=" + this.sparSide + ", sparFlagId=" + this.sparFlagId + ", sparLoadout=" + this.sparLoadout + ", status=" + this.status + ", statusDetail=" + this.statusDetail + "]";
    }
}
