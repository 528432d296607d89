package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;

/**
 * The village of the player visited: world, player and id.
 */
public class AllianceMessage extends GruntMessage {
    public WorldData village = new WorldData();
    public PlayerProto player = new PlayerProto();
    public Long playerId = Long.valueOf(0L);

    public AllianceMessage() {
        super("VisitVillageResponse1");
    }

    public AllianceMessage(MarkableInputStream in) throws IOException {
        super("VisitVillageResponse1", in);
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
                in.beginBlock();
                this.village = new WorldData();
                this.village.readFields(in);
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
                this.player = new PlayerProto();
                this.player.readFields(in);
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
    }

    /**
     * Legacy reader: each field after the int 42; markerConsumed skips the check of the first marker.
     * The first other marker or the end of input leaves the rest at their defaults.
     */
    protected void readFields(MarkableInputStream in, boolean markerConsumed) throws IOException {
        if (!markerConsumed && (in.available() == 0 || StreamUtils.readInt(in) != 42)) {
            return;
        }
        this.village = new WorldData();
        this.village.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.player = new PlayerProto();
        this.player.readTaggedFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.playerId = StreamUtils.readLong(in);
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        out.write(16);
        out.beginBlock();
        this.village.writeFields(out);
        out.endBlock();
        out.write(16);
        out.beginBlock();
        this.player.writeFields(out);
        out.endBlock();
        out.write(16);
        StreamUtils.writeLong(out, this.playerId);
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        StreamUtils.writeInt(out, 42);
        this.village.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        this.player.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.playerId);
    }

    @Override
    public String toString() {
        return "AllianceMessage [village=" + this.village + ", player=" + this.player + ", playerId=" + this.playerId + "]";
    }
}
