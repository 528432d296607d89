/*
 * Carries a player's kingdom state (id, role, name, flag, league, division and current war) and
 * converts it to and from two binary layouts. The input constructor reads a leading version byte
 * and dispatches: 42 followed by three zero bytes goes to readLegacyFields, 43 goes to readFields,
 * and any other value throws. writeFields emits the layout readFields parses, with a 16 byte
 * before each value and the flag's name inside a begin/end block. writeLegacyFields puts the int
 * 42 before each value, as readLegacyFields expects. Fields absent from the stream keep their
 * declared defaults.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;

import java.io.IOException;

/**
 * Message that's sent to update the user about the state of their kingdom.
 */
public class UserKingdomUpdateMessage extends GruntMessage {

    /**
     * Reads fields in a fixed order, each guarded by an available() check, so a stream that ends
     * early leaves the remaining fields at their defaults. For each field, readFieldAction(16,
     * ...) decides the outcome: READ parses the value, RETURN stops parsing at once, and any other
     * action moves to the next field without reading in this method.
     */
    protected void readFields(com.prirevik.io.stream.MarkableInputStream stream) throws IOException {
        if (stream.available() != 0) {
            switch (readFieldAction(16, stream)) {
                case READ:
                    kingdomId = com.prirevik.io.stream.StreamUtils.readLong(stream);
                    break;
                case RETURN:
                    return;
                default:
                    break;
            }
        }
        if (stream.available() != 0) {
            switch (readFieldAction(16, stream)) {
                case READ:
                    int ordinal;
                    ordinal = com.prirevik.io.stream.StreamUtils.readInt(stream);
                    // An ordinal outside 0 to values().length - 1, for example -1, becomes MEMBER
                    // instead of causing an ArrayIndexOutOfBoundsException.
                    kingdomRole = (ordinal < 0 || ordinal >= MemberType.values().length) ? MemberType.MEMBER : MemberType.values()[ordinal];
                    break;
                case RETURN:
                    return;
                default:
                    break;
            }
        }
        if (stream.available() != 0) {
            switch (readFieldAction(16, stream)) {
                case READ:
                    kingdomName = com.prirevik.io.stream.StreamUtils.readString(stream);
                    break;
                case RETURN:
                    return;
                default:
                    break;
            }
        }
        if (stream.available() != 0) {
            switch (readFieldAction(16, stream)) {
                case READ:
                    // The flag is framed as a nested block with its own marker and name, matching
                    // the beginBlock/endBlock pair in writeFields; a fresh BattleSide replaces the
                    // default before its name is set.
                    stream.beginBlock();
                    kingdomFlag = new BattleSide();
                    if (stream.available() != 0) {
                        switch (readFieldAction(16, stream)) {
                            case READ:
                                kingdomFlag.name = com.prirevik.io.stream.StreamUtils.readString(stream);
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                        }
                    }
                    stream.endBlock();
                    break;
                case RETURN:
                    return;
                default:
                    break;
            }
        }
        if (stream.available() != 0) {
            switch (readFieldAction(16, stream)) {
                case READ:
                    int ordinal;
                    ordinal = com.prirevik.io.stream.StreamUtils.readInt(stream);
                    // As with the role, an out-of-range league ordinal falls back to COPPER.
                    kingdomLeague = (ordinal < 0 || ordinal >= KingdomLeague.values().length) ? KingdomLeague.COPPER : KingdomLeague.values()[ordinal];
                    break;
                case RETURN:
                    return;
                default:
                    break;
            }
        }
        if (stream.available() != 0) {
            switch (readFieldAction(16, stream)) {
                case READ:
                    kingdomDivision = com.prirevik.io.stream.StreamUtils.readLong(stream);
                    break;
                case RETURN:
                    return;
                default:
                    break;
            }
        }
        // Last field: no RETURN case is needed, because returning and breaking both end the method
        // here.
        if (stream.available() != 0) {
            switch (readFieldAction(16, stream)) {
                case READ:
                    currentWar = com.prirevik.io.stream.StreamUtils.readLong(stream);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each read is nested inside the previous one, so parsing stops at the first field whose 42
     * marker is missing or which lies past the end of the stream, and every later field keeps its
     * default. A non-42 int is still consumed by readInt before the comparison fails. When first
     * is true, the marker check for kingdomId is skipped, because the constructor has already
     * consumed the leading marker bytes.
     */
    protected void readLegacyFields(com.prirevik.io.stream.MarkableInputStream stream, boolean first) throws IOException {
        if ((first || (stream.available() != 0 && com.prirevik.io.stream.StreamUtils.readInt(stream) == 42))) {
            kingdomId = com.prirevik.io.stream.StreamUtils.readLong(stream);
            if (stream.available() != 0 && com.prirevik.io.stream.StreamUtils.readInt(stream) == 42) {
                int ordinal;
                ordinal = com.prirevik.io.stream.StreamUtils.readInt(stream);
                kingdomRole = (ordinal < 0 || ordinal >= MemberType.values().length) ? MemberType.MEMBER : MemberType.values()[ordinal];
                if (stream.available() != 0 && com.prirevik.io.stream.StreamUtils.readInt(stream) == 42) {
                    kingdomName = com.prirevik.io.stream.StreamUtils.readString(stream);
                    if (stream.available() != 0 && com.prirevik.io.stream.StreamUtils.readInt(stream) == 42) {
                        kingdomFlag = new BattleSide();
                        // Unlike readFields, this path hands the flag to BattleSide's own reader
                        // rather than parsing the name inline.
                        kingdomFlag.readFields(stream, false);
                        if (stream.available() != 0 && com.prirevik.io.stream.StreamUtils.readInt(stream) == 42) {
                            int ordinal2;
                            ordinal2 = com.prirevik.io.stream.StreamUtils.readInt(stream);
                            kingdomLeague = (ordinal2 < 0 || ordinal2 >= KingdomLeague.values().length) ? KingdomLeague.COPPER : KingdomLeague.values()[ordinal2];
                            if (stream.available() != 0 && com.prirevik.io.stream.StreamUtils.readInt(stream) == 42) {
                                kingdomDivision = com.prirevik.io.stream.StreamUtils.readLong(stream);
                                if (stream.available() != 0 && com.prirevik.io.stream.StreamUtils.readInt(stream) == 42) {
                                    currentWar = com.prirevik.io.stream.StreamUtils.readLong(stream);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void writeFields(com.prirevik.io.stream.SizePrefixedOutputStream stream) throws IOException {
        // Each value is preceded by the byte 16 that readFields passes to readFieldAction. Order
        // must stay in step with readFields.
        stream.write(16);
        com.prirevik.io.stream.StreamUtils.writeLong(stream, kingdomId);
        stream.write(16);
        // Enums travel as ordinals, so reordering the MemberType or KingdomLeague constants
        // changes what readers decode. kingdomRole, kingdomLeague and kingdomFlag must be non-null
        // here.
        com.prirevik.io.stream.StreamUtils.writeInt(stream, kingdomRole.ordinal());
        stream.write(16);
        com.prirevik.io.stream.StreamUtils.writeString(stream, kingdomName);
        stream.write(16);
        // The flag name sits in its own block with its own 16 marker, mirroring the nested read in
        // readFields.
        stream.beginBlock();
        stream.write(16);
        com.prirevik.io.stream.StreamUtils.writeString(stream, kingdomFlag.name);
        stream.endBlock();
        stream.write(16);
        com.prirevik.io.stream.StreamUtils.writeInt(stream, kingdomLeague.ordinal());
        stream.write(16);
        com.prirevik.io.stream.StreamUtils.writeLong(stream, kingdomDivision);
        stream.write(16);
        com.prirevik.io.stream.StreamUtils.writeLong(stream, currentWar);
    }

    @Override
    public void writeLegacyFields(com.prirevik.io.stream.SizePrefixedOutputStream stream) throws IOException {
        // Each value is preceded by the int 42, which readLegacyFields checks before reading it,
        // so the order must match that method's nesting.
        com.prirevik.io.stream.StreamUtils.writeInt(stream, 42);
        com.prirevik.io.stream.StreamUtils.writeLong(stream, kingdomId);
        com.prirevik.io.stream.StreamUtils.writeInt(stream, 42);
        com.prirevik.io.stream.StreamUtils.writeInt(stream, kingdomRole.ordinal());
        com.prirevik.io.stream.StreamUtils.writeInt(stream, 42);
        com.prirevik.io.stream.StreamUtils.writeString(stream, kingdomName);
        com.prirevik.io.stream.StreamUtils.writeInt(stream, 42);
        // BattleSide writes its own legacy form, just as the legacy reader delegates the flag to
        // BattleSide.
        kingdomFlag.writeLegacyFields(stream);
        com.prirevik.io.stream.StreamUtils.writeInt(stream, 42);
        com.prirevik.io.stream.StreamUtils.writeInt(stream, kingdomLeague.ordinal());
        com.prirevik.io.stream.StreamUtils.writeInt(stream, 42);
        com.prirevik.io.stream.StreamUtils.writeLong(stream, kingdomDivision);
        com.prirevik.io.stream.StreamUtils.writeInt(stream, 42);
        com.prirevik.io.stream.StreamUtils.writeLong(stream, currentWar);
    }

    /**
     * An empty stream marks the message V1 with all defaults. A version byte of 42 counts as
     * legacy only if the next three bytes are zero. The && chain stops reading at the first
     * nonzero byte, and then nothing more is parsed. A byte of 43 goes to readFields, and any
     * other byte, such as 7, throws a RuntimeException.
     */
    public UserKingdomUpdateMessage(com.prirevik.io.stream.MarkableInputStream input) throws IOException {
        super("UserKingdomUpdate1", input);
        if (input.available() == 0) {
            setVersion(GruntVersion.V1);
        } else {
            int version = input.read();
            if (version == 42) {
                if (input.read() == 0 && input.read() == 0 && input.read() == 0) {
                    setVersion(GruntVersion.V1);
                    readLegacyFields(input, true);
                }
            } else if (version == 43) {
                readFields(input);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + version + "'");
            }
        }

    }

    /**
     * Builds a message with default field values, ready to be filled in and written.
     */
    public UserKingdomUpdateMessage() {
        super("UserKingdomUpdate1");
    }

    @Override
    public String toString() {
        // A new message prints as UserKingdomUpdate [kingdomID=0, kingdomRole=MEMBER,
        // kingdomName=, ...], and the flag part comes from BattleSide's toString.
        String s = "";
        s += "kingdomID=" + kingdomId;
        s += ", kingdomRole=" + kingdomRole;
        s += ", kingdomName=" + kingdomName;
        s += ", kingdomFlag=" + kingdomFlag;
        s += ", kingdomLeague=" + kingdomLeague;
        s += ", kingdomDivision=" + kingdomDivision;
        s += ", currentWar=" + currentWar;
        s = "UserKingdomUpdate [" + s + "]";
        return s;
    }

    ///////////////////////////////////////////////////////////////////////
    //
    // DATA FIELDS
    //
    ///////////////////////////////////////////////////////////////////////

    /**
     * the kingdom id of the player's kingdom
     */
    public Long kingdomId = 0L;

    /**
     * the role the player has within the kingdom
     */
    public MemberType kingdomRole = MemberType.MEMBER;

    /**
     * the kingdom's name
     */
    public String kingdomName = "";

    /**
     * the kingdom's flag
     */
    public BattleSide kingdomFlag = new BattleSide();

    /**
     * the kingdom's league
     */
    public KingdomLeague kingdomLeague = KingdomLeague.COPPER;

    /**
     * the kingdom's division
     */
    public Long kingdomDivision = 0L;

    /**
     * the kingdom's current war
     */
    public Long currentWar = 0L;
}
