/*
 * Holds a match-found response with two nested records (world, opponent) and ten scalar fields,
 * and reads and writes it in two wire formats. The stream constructor picks the format from the
 * first body byte: 42 followed by three zero bytes selects the legacy reader, 43 the tagged
 * reader, and any other value throws. The tagged format puts byte 16 before each field and wraps
 * nested records in blocks; the legacy format puts int 42 before each field and nests records
 * without blocks. All four read and write methods use the same field order, so a field added or
 * moved must be changed in all of them together.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;
import java.util.Date;

/**
 * A match found: the opponent's world and player, and what the battle is worth.
 */
public class CombatMessage extends GruntMessage {
    /**
     * Both readers replace this default with a fresh instance before reading it, so the default
     * survives only when the field is absent from the input.
     */
    public WorldData world = new WorldData();
    public PlayerProto opponent = new PlayerProto();
    public Long playerId = Long.valueOf(0L);
    public String opponentName = "";
    public Long opponentLevel = Long.valueOf(0L);
    public Integer warLives = Integer.valueOf(0);
    public Integer warLivesMax = Integer.valueOf(0);
    public Integer gloryWin = Integer.valueOf(0);
    public Integer gloryLoss = Integer.valueOf(0);
    /**
     * Epoch zero is the default; the writers send it as getTime(), which is 0 here.
     */
    public Date startTime = new Date(0L);
    public Long lootId = Long.valueOf(0L);
    public Float initialProgress = Float.valueOf(0f);

    public CombatMessage() {
        super("FindMatchResponse1");
    }

    public CombatMessage(MarkableInputStream in) throws IOException {
        super("FindMatchResponse1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        if (format == 42) {
            // The reads short-circuit, so the first non-zero byte stops the check; in that case no
            // field is read, the version is not set, and every field keeps its default.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                // The version is set only here and for an empty body; the tagged path at 314 keeps
                // whatever version the superclass constructor set.
                this.setVersion(GruntVersion.V1);
                // The first four body bytes are already consumed, so true tells the legacy reader
                // not to look for a first marker.
                this.readFields(in, true);
            }
        } else if (format == 43) {
            this.readFields(in);
        } else {
            // This is an unchecked exception rather than IOException, so callers that catch only
            // IOException will not catch it.
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    /**
     * Tagged reader: each field after the byte 16; RETURN or the end of input leaves the rest at
     * their defaults.
     */
    protected void readFields(MarkableInputStream in) throws IOException {
        // Each field is guarded by an available() check, so a body that ends early leaves the
        // later fields at their defaults; an action other than READ or RETURN moves on to the next
        // field without reading.
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // This must stay matched with the beginBlock/endBlock pair at 525 and 527 in
                // writeFields, or the nested world and the fields after it fall out of step.
                in.beginBlock();
                this.world = new WorldData();
                this.world.readFields(in);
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
                this.opponent = new PlayerProto();
                this.opponent.readFields(in);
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
                this.opponentLevel = StreamUtils.readLong(in);
                break;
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
                this.gloryWin = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.gloryLoss = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // The long is taken as milliseconds since the epoch, mirroring getTime() at 547.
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
                this.lootId = StreamUtils.readLong(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.initialProgress = StreamUtils.readFloat(in);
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
        // The available() check comes first so readInt is never called on an empty stream; with
        // markerConsumed true, reading starts straight at the world record.
        if (!markerConsumed && (in.available() == 0 || StreamUtils.readInt(in) != 42)) {
            return;
        }
        this.world = new WorldData();
        this.world.readFields(in, false);
        // Every later field needs its own int 42 marker. Any other int ends the read after it has
        // been consumed, and a stream that runs out also stops here, so the remaining fields keep
        // their defaults.
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.opponent = new PlayerProto();
        // The opponent is read with readTaggedFields(in, false), while the world at 474 uses
        // readFields(in, false); its legacy writer counterpart is writeLegacyFields at 559.
        this.opponent.readTaggedFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.playerId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.opponentName = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.opponentLevel = StreamUtils.readLong(in);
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
        this.gloryWin = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.gloryLoss = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // The stored long is turned back into a Date, as in the tagged reader at 433.
        this.startTime = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.lootId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.initialProgress = StreamUtils.readFloat(in);
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        // All twelve fields are written unconditionally, each after byte 16; for example, a
        // playerId of 7 goes out as byte 16 followed by writeLong(7).
        out.write(16);
        out.beginBlock();
        this.world.writeFields(out);
        out.endBlock();
        out.write(16);
        out.beginBlock();
        this.opponent.writeFields(out);
        out.endBlock();
        out.write(16);
        StreamUtils.writeLong(out, this.playerId);
        out.write(16);
        StreamUtils.writeString(out, this.opponentName);
        out.write(16);
        StreamUtils.writeLong(out, this.opponentLevel);
        out.write(16);
        StreamUtils.writeInt(out, this.warLives);
        out.write(16);
        StreamUtils.writeInt(out, this.warLivesMax);
        out.write(16);
        StreamUtils.writeInt(out, this.gloryWin);
        out.write(16);
        StreamUtils.writeInt(out, this.gloryLoss);
        out.write(16);
        // A Date is sent as its millisecond value, the same form both readers rebuild with new
        // Date(long).
        StreamUtils.writeLong(out, this.startTime.getTime());
        out.write(16);
        StreamUtils.writeLong(out, this.lootId);
        out.write(16);
        StreamUtils.writeFloat(out, this.initialProgress);
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        // The int 42 is written before each of the twelve fields, including the first. That first
        // marker is what the stream constructor checks byte by byte before it calls the legacy
        // reader with markerConsumed true.
        StreamUtils.writeInt(out, 42);
        // Nested records are written without beginBlock/endBlock here, unlike at 525 and 529, to
        // match the legacy reader.
        this.world.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        this.opponent.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.playerId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.opponentName);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.opponentLevel);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.warLives);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.warLivesMax);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.gloryWin);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.gloryLoss);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.startTime.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.lootId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeFloat(out, this.initialProgress);
    }

    @Override
    public String toString() {
        // The nested world and opponent appear through their own toString methods.
        return "CombatMessage [world=" + this.world + ", opponent=" + this.opponent + ", playerId=" + this.playerId + ", opponentName=" + this.opponentName + ", opponentLevel=" + this.opponentLevel + ", warLives=" + this.warLives + ", warLivesMax=" + this.warLivesMax + ", gloryWin=" + this.gloryWin + ", gloryLoss=" + this.gloryLoss + ", startTime=" + this.startTime + ", lootId=" + this.lootId + ", initialProgress=" + this.initialProgress + "]";
    }
}
