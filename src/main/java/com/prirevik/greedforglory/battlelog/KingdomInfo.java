/*
 * Holds one kingdom's record of 23 fields and converts it to and from two wire formats, with the
 * constructor choosing the reader from the first body byte. Both formats put the fields in one
 * fixed order with no field identifiers, so a field is known only by its position. The tagged
 * format puts a 16 tag before each field and wraps the three BattleSide values in blocks. The
 * legacy format puts an int 42 before each field and inlines each BattleSide's own legacy fields.
 * Either reader may stop early and leave later fields at their defaults, so all four read and
 * write methods must list the fields in the same order.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;

/**
 * The first fields are the layout ListKingdomMembersResponse1 carries inline.
 */
public class KingdomInfo extends GruntMessage {
    /**
     * These initial values are what a field keeps when a reader stops or skips before it.
     */
    public Long id = Long.valueOf(0L);
    public String name = "";
    /**
     * Nested records start as empty BattleSide objects, so both writers can call into them on a
     * fresh message without a null check.
     */
    public BattleSide primarySide = new BattleSide();
    public Integer memberCount = Integer.valueOf(0);
    public Integer maxMembers = Integer.valueOf(0);
    public String description = "";
    /**
     * Enum defaults match the fallbacks passed to readEnum, so an out-of-range ordinal and a
     * missing field give the same value.
     */
    public KingdomPrivacy privacy = KingdomPrivacy.PRIVATE;
    public Integer requiredTrophies = Integer.valueOf(0);
    public KingdomLeague league = KingdomLeague.COPPER;
    public Integer trophies = Integer.valueOf(0);
    public Integer wins = Integer.valueOf(0);
    public Integer losses = Integer.valueOf(0);
    public Long createdAt = Long.valueOf(0L);
    public Integer level = Integer.valueOf(0);
    /**
     * Like primarySide, this and troopSlots are replaced by a new object whenever a reader reaches
     * them.
     */
    public BattleSide secondarySide = new BattleSide();
    public Integer rank = Integer.valueOf(0);
    public Integer points = Integer.valueOf(0);
    public Integer leagueLevel = Integer.valueOf(0);
    public KingdomLeague prizePool = KingdomLeague.COPPER;
    public BattleSide troopSlots = new BattleSide();
    public Integer lives = Integer.valueOf(0);
    public Long queueTime = Long.valueOf(0L);
    public Long warId = Long.valueOf(0L);

    public KingdomInfo() {
        super("KingdomInfo1");
    }

    public KingdomInfo(MarkableInputStream in) throws IOException {
        super("KingdomInfo1", in);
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
                // The four bytes already read stand in for the first marker, hence true. A nonzero
                // byte among the three leaves every field at its default and skips setVersion.
                this.readFields(in, true);
            }
        } else if (format == 43) {
            this.readFields(in);
        } else {
            // Any other first byte, such as 0 or 44, throws an unchecked exception.
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    /**
     * Tagged reader: each field after the byte 16; RETURN or the end of input leaves the rest at
     * their defaults.
     */
    protected void readFields(MarkableInputStream in) throws IOException {
        // Each field is read only while bytes remain. READ stores it, RETURN ends the whole read,
        // and any other action skips it, so the field keeps its current value.
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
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
                // The nested side is read inside its own block, the same bracketing writeFields
                // uses. It goes into a fresh object, so nothing from an earlier value survives.
                in.beginBlock();
                this.primarySide = new BattleSide();
                this.primarySide.readFields(in);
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
                this.memberCount = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.maxMembers = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.description = StreamUtils.readString(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // An ordinal outside KingdomPrivacy's range, such as -1, gives PRIVATE.
                this.privacy = readEnum(KingdomPrivacy.values(), StreamUtils.readInt(in), KingdomPrivacy.PRIVATE);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.requiredTrophies = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // An out-of-range ordinal gives COPPER, the same as the field's default.
                this.league = readEnum(KingdomLeague.values(), StreamUtils.readInt(in), KingdomLeague.COPPER);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.trophies = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.wins = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.losses = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.createdAt = StreamUtils.readLong(in);
                break;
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
                // Read the same way as primarySide: inside a block, into a fresh object.
                in.beginBlock();
                this.secondarySide = new BattleSide();
                this.secondarySide.readFields(in);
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
                this.points = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.leagueLevel = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // Decoded with the same enum and fallback as league.
                this.prizePool = readEnum(KingdomLeague.values(), StreamUtils.readInt(in), KingdomLeague.COPPER);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // The third nested side, again inside its own block.
                in.beginBlock();
                this.troopSlots = new BattleSide();
                this.troopSlots.readFields(in);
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
                this.lives = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.queueTime = StreamUtils.readLong(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // warId is the last tagged field, so a stream that reaches here sets all 23.
                this.warId = StreamUtils.readLong(in);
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
        // Unless the constructor already consumed it, the first marker must be the int 42. An
        // empty stream or any other value leaves every field at its default.
        if (!markerConsumed && (in.available() == 0 || StreamUtils.readInt(in) != 42)) {
            return;
        }
        this.id = StreamUtils.readLong(in);
        // Each check reads a whole int before comparing, so a wrong marker is consumed and the
        // read ends. For example, if the stream ends after name, the check before primarySide
        // finds no bytes, and that side and every later field keep their defaults.
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.name = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.primarySide = new BattleSide();
        // false hands the check of the nested message's first marker to its own reader; the outer
        // 42 has just been consumed.
        this.primarySide.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.memberCount = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.maxMembers = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.description = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // Out-of-range ordinals give PRIVATE here, as in the tagged reader.
        this.privacy = readEnum(KingdomPrivacy.values(), StreamUtils.readInt(in), KingdomPrivacy.PRIVATE);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.requiredTrophies = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.league = readEnum(KingdomLeague.values(), StreamUtils.readInt(in), KingdomLeague.COPPER);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.trophies = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.wins = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.losses = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.createdAt = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.level = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.secondarySide = new BattleSide();
        this.secondarySide.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.rank = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.points = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.leagueLevel = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.prizePool = readEnum(KingdomLeague.values(), StreamUtils.readInt(in), KingdomLeague.COPPER);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.troopSlots = new BattleSide();
        this.troopSlots.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.lives = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.queueTime = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // warId is the last field and has no marker after it.
        this.warId = StreamUtils.readLong(in);
    }

    /**
     * An ordinal out of range gives the fallback constant.
     */
    private static <E> E readEnum(E[] values, int ordinal, E fallback) {
        // Only the bounds are checked; with an empty values array, every ordinal gives the
        // fallback.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : fallback;
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        // Writes tags and fields in the tagged reader's order. primarySide, secondarySide and
        // troopSlots must be non-null, and each goes inside its own block.
        out.write(16);
        StreamUtils.writeLong(out, this.id);
        out.write(16);
        StreamUtils.writeString(out, this.name);
        out.write(16);
        out.beginBlock();
        this.primarySide.writeFields(out);
        out.endBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.memberCount);
        out.write(16);
        StreamUtils.writeInt(out, this.maxMembers);
        out.write(16);
        StreamUtils.writeString(out, this.description);
        out.write(16);
        // Enums go out as their ordinal, so reordering the constants changes what the readers
        // decode.
        StreamUtils.writeInt(out, this.privacy.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.requiredTrophies);
        out.write(16);
        StreamUtils.writeInt(out, this.league.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.trophies);
        out.write(16);
        StreamUtils.writeInt(out, this.wins);
        out.write(16);
        StreamUtils.writeInt(out, this.losses);
        out.write(16);
        StreamUtils.writeLong(out, this.createdAt);
        out.write(16);
        StreamUtils.writeInt(out, this.level);
        out.write(16);
        out.beginBlock();
        this.secondarySide.writeFields(out);
        out.endBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.rank);
        out.write(16);
        StreamUtils.writeInt(out, this.points);
        out.write(16);
        StreamUtils.writeInt(out, this.leagueLevel);
        out.write(16);
        // prizePool is a KingdomLeague and is written by ordinal, like league.
        StreamUtils.writeInt(out, this.prizePool.ordinal());
        out.write(16);
        out.beginBlock();
        this.troopSlots.writeFields(out);
        out.endBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.lives);
        out.write(16);
        StreamUtils.writeLong(out, this.queueTime);
        out.write(16);
        // Last tagged field; nothing follows it, so the stream ends here.
        StreamUtils.writeLong(out, this.warId);
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        // One int 42 goes before each of the 23 fields, matching the checks in the legacy reader,
        // so a reader that stops at any marker still holds every earlier field.
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.id);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.name);
        StreamUtils.writeInt(out, 42);
        // The nested side's legacy fields follow the outer marker directly.
        this.primarySide.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.memberCount);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.maxMembers);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.description);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.privacy.ordinal());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.requiredTrophies);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.league.ordinal());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.trophies);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.wins);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.losses);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.createdAt);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.level);
        StreamUtils.writeInt(out, 42);
        this.secondarySide.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.rank);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.points);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.leagueLevel);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.prizePool.ordinal());
        StreamUtils.writeInt(out, 42);
        // troopSlots is inlined the same way as the other two sides.
        this.troopSlots.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.lives);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.queueTime);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.warId);
    }

    @Override
    public String toString() {
        // The three sides print through BattleSide's own toString, and strings print as is.
        return "KingdomInfo [id=" + this.id + ", name=" + this.name + ", primarySide=" + this.primarySide + ", memberCount=" + this.memberCount + ", maxMembers=" + this.maxMembers + ", description=" + this.description + ", privacy=" + this.privacy + ", requiredTrophies=" + this.requiredTrophies + ", league=" + this.league + ", trophies=" + this.trophies + ", wins=" + this.wins + ", losses=" + this.losses + ", createdAt=" + this.createdAt + ", level=" + this.level + ", secondarySide=" + this.secondarySide + ", rank=" + this.rank + ", points=" + this.points + ", leagueLevel=" + this.leagueLevel + ", prizePool=" + this.prizePool + ", troopSlots=" + this.troopSlots + ", lives=" + this.lives + ", queueTime=" + this.queueTime + ", warId=" + this.warId + "]";
    }
}
