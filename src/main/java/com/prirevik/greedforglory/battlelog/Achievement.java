/*
 * Serializes one achievement: its kind, four medal levels, a progress count and a map from level
 * to reward. The stream constructor picks a wire format from the first byte. In the legacy format
 * every field follows the int 42, and in the tagged format every field follows the byte 16; any
 * field the stream does not reach keeps its declared default. Enums travel as ordinals and are
 * mapped back through readEnum, so reordering an enum changes what stored data decodes to. Nested
 * rewards go through AchievementReward's own field methods in both directions.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class Achievement extends GruntMessage {
    /**
     * These defaults are what a field keeps when the stream stops before it or when
     * readFieldAction skips it.
     */
    public AchievementType type = AchievementType.DEFAULT;
    public AchievementLevel level = AchievementLevel.NONE;
    public AchievementLevel achievedLevel = AchievementLevel.NONE;
    public AchievementLevel claimedLevel = AchievementLevel.NONE;
    public AchievementLevel title = AchievementLevel.NONE;
    public Integer progress = Integer.valueOf(0);
    /**
     * EnumMap iterates its keys in ordinal order, so both writers emit rewards from NONE up to
     * GOLD whatever the insertion order.
     */
    public Map<AchievementLevel,AchievementReward> rewards = new EnumMap<AchievementLevel,AchievementReward>(AchievementLevel.class);

    public Achievement() {
        super("Achievement1");
    }

    /**
     * Hands the stream to the GruntMessage constructor first, then decodes the body in whichever
     * format its first byte names.
     */
    public Achievement(MarkableInputStream in) throws IOException {
        super("Achievement1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        if (format == 42) {
            // Only a full 42,0,0,0 prefix reads legacy fields. read returns -1 at end of stream,
            // so a short prefix fails the check and every field stays at its default.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                this.setVersion(GruntVersion.V1);
                this.readFields(in, true);
            }
        } else if (format == 43) {
            // The 43 byte is already consumed, so the tagged reader starts at the first field
            // marker.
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
            // READ decodes this field. RETURN ends the read with every later field at its default.
            // Any other action leaves this field at its default and moves on to the next.
            switch (this.readFieldAction(16, in)) {
            case READ:
                // Example: ordinal 4 reads as ARMS_RACE, while 30 or more, or a negative value,
                // falls back to DEFAULT.
                this.type = readEnum(AchievementType.values(), StreamUtils.readInt(in), AchievementType.DEFAULT);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.level = readEnum(AchievementLevel.values(), StreamUtils.readInt(in), AchievementLevel.NONE);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.achievedLevel = readEnum(AchievementLevel.values(), StreamUtils.readInt(in), AchievementLevel.NONE);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.claimedLevel = readEnum(AchievementLevel.values(), StreamUtils.readInt(in), AchievementLevel.NONE);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.title = readEnum(AchievementLevel.values(), StreamUtils.readInt(in), AchievementLevel.NONE);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.progress = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                // Tagged rewards arrive as a count, then every key, then one block per value in
                // key order, matching writeFields.
                int count1 = readCount(in);
                List<AchievementLevel> keys2 = new ArrayList<AchievementLevel>(count1);
                for (int i = 0; i < count1; i++) {
                    // Several out-of-range ordinals all become NONE, and the put below keeps only
                    // the last value for a repeated key.
                    keys2.add(readEnum(AchievementLevel.values(), StreamUtils.readInt(in), AchievementLevel.NONE));
                }
                this.rewards = new EnumMap<AchievementLevel,AchievementReward>(AchievementLevel.class);
                for (AchievementLevel key : keys2) {
                    AchievementReward value = new AchievementReward();
                    // Each reward's fields sit between beginBlock and endBlock, mirroring the
                    // writer's calls around every nested writeFields.
                    in.beginBlock();
                    // The one-argument readFields reads the reward in tagged form, with its own 16
                    // markers.
                    value.readFields(in);
                    in.endBlock();
                    this.rewards.put(key, value);
                }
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
        // With markerConsumed false, the leading int must be 42. It is consumed whether or not it
        // matches, and a mismatch or empty input returns with every field at its default.
        if (!markerConsumed && (in.available() == 0 || StreamUtils.readInt(in) != 42)) {
            return;
        }
        this.type = readEnum(AchievementType.values(), StreamUtils.readInt(in), AchievementType.DEFAULT);
        // Example: after type, an int of 7 here is consumed and the method returns, leaving level
        // through rewards at their defaults.
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.level = readEnum(AchievementLevel.values(), StreamUtils.readInt(in), AchievementLevel.NONE);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.achievedLevel = readEnum(AchievementLevel.values(), StreamUtils.readInt(in), AchievementLevel.NONE);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.claimedLevel = readEnum(AchievementLevel.values(), StreamUtils.readInt(in), AchievementLevel.NONE);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.title = readEnum(AchievementLevel.values(), StreamUtils.readInt(in), AchievementLevel.NONE);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.progress = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // In legacy form each key is followed at once by its reward, unlike the tagged layout.
        int count3 = readCount(in);
        this.rewards = new EnumMap<AchievementLevel,AchievementReward>(AchievementLevel.class);
        for (int i = 0; i < count3; i++) {
            AchievementLevel key4 = readEnum(AchievementLevel.values(), StreamUtils.readInt(in), AchievementLevel.NONE);
            AchievementReward value5 = new AchievementReward();
            // Passing false makes the reward check its own leading 42, which its writeLegacyFields
            // emits before the name.
            value5.readFields(in, false);
            this.rewards.put(key4, value5);
        }
    }

    /**
     * A count must fit in the bytes left, so a corrupt one cannot size a huge list.
     */
    private static int readCount(MarkableInputStream in) throws IOException {
        int count = StreamUtils.readInt(in);
        // Example: with 8 bytes left, a count of 9 or -1 throws IOException before any list is
        // sized.
        if (count < 0 || count > in.available()) {
            throw new IOException("Invalid element count " + count);
        }
        return count;
    }

    /**
     * An ordinal out of range gives the fallback constant.
     */
    private static <E> E readEnum(E[] values, int ordinal, E fallback) {
        // Example: ordinal 3 against AchievementLevel gives GOLD, while 4 or -1 gives the
        // fallback.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : fallback;
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        // Fields go out in the order the tagged reader consumes them, each after a 16. A new field
        // therefore needs the same position in every reader and writer.
        out.write(16);
        StreamUtils.writeInt(out, this.type.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.level.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.achievedLevel.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.claimedLevel.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.title.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.progress);
        out.write(16);
        // The count comes first, then all keys, then all reward bodies. Both loops walk keySet in
        // the same ordinal order, so key i pairs with body i.
        StreamUtils.writeInt(out, this.rewards.size());
        for (AchievementLevel key6 : this.rewards.keySet()) {
            StreamUtils.writeInt(out, key6.ordinal());
        }
        for (AchievementLevel key6 : this.rewards.keySet()) {
            out.beginBlock();
            this.rewards.get(key6).writeFields(out);
            out.endBlock();
        }
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        // The legacy layout repeats the int 42 before every field and nests each reward's legacy
        // fields right after its key.
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.type.ordinal());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.level.ordinal());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.achievedLevel.ordinal());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.claimedLevel.ordinal());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.title.ordinal());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.progress);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.rewards.size());
        for (Map.Entry<AchievementLevel,AchievementReward> entry7 : this.rewards.entrySet()) {
            StreamUtils.writeInt(out, entry7.getKey().ordinal());
            entry7.getValue().writeLegacyFields(out);
        }
    }

    @Override
    public String toString() {
        return "Achievement [type=" + this.type + ", level=" + this.level + ", achievedLevel=" + this.achievedLevel + ", claimedLevel=" + this.claimedLevel + ", title=" + this.title + ", progress=" + this.progress + ", rewards=" + this.rewards + "]";
    }
}
