/*
 * Carries one friend-list row and converts it to and from a tagged and a legacy wire form. The row
 * holds ids, names, an appearance, a last-active time, group and kingdom data, a member role and a
 * blocked flag. The stream constructor picks the reader from the first byte: 43 leads to the
 * tagged reader, where each field follows the byte 16, and 42 with three zero bytes leads to the
 * legacy reader, where each field follows the int 42. The appearance and groupFlag fields are
 * nested objects; in the tagged form each sits inside a block, and in the legacy form they are
 * read and written inline. All four read and write methods walk the thirteen fields in one fixed
 * order, so a change to one must be made to all of them.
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
 * A facebook friend row.
 */
public class EventEntry extends GruntMessage {
    /**
     * These defaults, including epoch dates and the MEMBER role, are what a field keeps when the
     * input ends or a reader returns before reaching it.
     */
    public Long id = Long.valueOf(0L);
    public String userId = "";
    public String title = "";
    public Appearance appearance = new Appearance();
    public Date lastActive = new Date(0L);
    public Long groupId = Long.valueOf(0L);
    public String groupName = "";
    public BattleSide groupFlag = new BattleSide();
    public Long kingdom = Long.valueOf(0L);
    public Long kingdomId = Long.valueOf(0L);
    public String kingdomName = "";
    public MemberType memberRole = MemberType.MEMBER;
    public Boolean blocked = Boolean.FALSE;

    public EventEntry() {
        super("FacebookRow1");
    }

    public EventEntry(MarkableInputStream in) throws IOException {
        super("FacebookRow1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        if (format == 42) {
            // The && chain stops at the first non-zero byte, and then nothing is read and every
            // field keeps its default; when all three are zero, those four bytes stand in for the
            // leading marker, so markerConsumed is true.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                this.setVersion(GruntVersion.V1);
                this.readFields(in, true);
            }
        } else if (format == 43) {
            this.readFields(in);
        } else {
            // Any first byte other than 42 or 43 is rejected with an unchecked exception rather
            // than an IOException.
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    /**
     * Tagged reader: each field after the byte 16; RETURN or the end of input leaves the rest at
     * their defaults.
     */
    protected void readFields(MarkableInputStream in) throws IOException {
        // Each block checks for remaining bytes first, so input that ends after any field leaves
        // the later ones at their defaults; a RETURN action stops reading at once, and any action
        // other than READ or RETURN leaves that field unchanged and moves to the next.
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
                this.userId = StreamUtils.readString(in);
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
                this.title = StreamUtils.readString(in);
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
                // The appearance is read inside its own block, matching the beginBlock and
                // endBlock that writeFields puts around it, and a fresh Appearance replaces the
                // default before reading.
                in.beginBlock();
                this.appearance = new Appearance();
                this.appearance.readFields(in);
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
                // lastActive travels as a long of milliseconds since the epoch, the value getTime
                // gives when writing.
                this.lastActive = new Date(StreamUtils.readLong(in));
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
                this.groupId = StreamUtils.readLong(in);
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
                this.groupName = StreamUtils.readString(in);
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
                // groupFlag is read inside a block as well, in step with the block writeFields
                // opens around it.
                in.beginBlock();
                this.groupFlag = new BattleSide();
                this.groupFlag.readFields(in);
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
                this.kingdom = StreamUtils.readLong(in);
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
                this.kingdomId = StreamUtils.readLong(in);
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
                this.kingdomName = StreamUtils.readString(in);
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
                // A role ordinal beyond the known MemberType constants falls back to MEMBER rather
                // than throwing.
                this.memberRole = readEnum(MemberType.values(), StreamUtils.readInt(in), MemberType.MEMBER);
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
    }

    /**
     * Legacy reader: each field after the int 42; markerConsumed skips the check of the first marker.
     * The first other marker or the end of input leaves the rest at their defaults.
     */
    protected void readFields(MarkableInputStream in, boolean markerConsumed) throws IOException {
        // In the legacy form a field is read only after an int 42; any other int or the end of
        // input returns and leaves the remaining fields at their defaults, so a record cut after
        // any field still loads.
        if (!markerConsumed && (in.available() == 0 || StreamUtils.readInt(in) != 42)) {
            return;
        }
        this.id = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.userId = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.title = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.appearance = new Appearance();
        // The legacy appearance data is read inline through readTaggedFields with false, with no
        // block around it, in step with writeLegacyFields.
        this.appearance.readTaggedFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.lastActive = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.groupId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.groupName = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.groupFlag = new BattleSide();
        // groupFlag is likewise read inline without a block, matching writeLegacyFields.
        this.groupFlag.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.kingdom = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.kingdomId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.kingdomName = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.memberRole = readEnum(MemberType.values(), StreamUtils.readInt(in), MemberType.MEMBER);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // blocked is the last field, so no marker is checked after it.
        this.blocked = StreamUtils.readBoolean(in);
    }

    /**
     * A count must fit in the bytes left, so a corrupt one cannot size a huge list.
     */
    private static int readCount(MarkableInputStream in) throws IOException {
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
        // For example, with a three-constant enum, ordinal 2 gives the third constant, while 3 or
        // -1 gives the fallback.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : fallback;
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        out.write(16);
        StreamUtils.writeLong(out, this.id);
        out.write(16);
        StreamUtils.writeString(out, this.userId);
        out.write(16);
        StreamUtils.writeString(out, this.title);
        out.write(16);
        // Nested objects are wrapped in a block here, and the tagged reader opens and closes the
        // same block around them, so the two must change together.
        out.beginBlock();
        this.appearance.writeFields(out);
        out.endBlock();
        out.write(16);
        StreamUtils.writeLong(out, this.lastActive.getTime());
        out.write(16);
        StreamUtils.writeLong(out, this.groupId);
        out.write(16);
        StreamUtils.writeString(out, this.groupName);
        out.write(16);
        out.beginBlock();
        this.groupFlag.writeFields(out);
        out.endBlock();
        out.write(16);
        StreamUtils.writeLong(out, this.kingdom);
        out.write(16);
        StreamUtils.writeLong(out, this.kingdomId);
        out.write(16);
        StreamUtils.writeString(out, this.kingdomName);
        out.write(16);
        // memberRole goes out as its ordinal, so reordering the MemberType constants changes how
        // existing data is read.
        StreamUtils.writeInt(out, this.memberRole.ordinal());
        out.write(16);
        // blocked is written last, matching its place as the final check in the tagged reader.
        StreamUtils.writeBoolean(out, this.blocked);
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        // Each field follows an int 42, in the order readFields(in, boolean) checks, because that
        // reader stops at the first marker that is not 42.
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.id);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.userId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.title);
        StreamUtils.writeInt(out, 42);
        // Nested objects are written inline with no block, as the legacy reader reads them.
        this.appearance.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.lastActive.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.groupId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.groupName);
        StreamUtils.writeInt(out, 42);
        this.groupFlag.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.kingdom);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.kingdomId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.kingdomName);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.memberRole.ordinal());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.blocked);
    }

    @Override
    public String toString() {
        return "EventEntry [id=" + this.id + ", userId=" + this.userId + ", title=" + this.title + ", appearance=" + this.appearance + ", lastActive=" + this.lastActive + ", groupId=" + this.groupId + ", groupName=" + this.groupName + ", groupFlag=" + this.groupFlag + ", kingdom=" + this.kingdom + ", kingdomId=" + this.kingdomId + ", kingdomName=" + this.kingdomName + ", memberRole=" + this.memberRole + ", blocked=" + this.blocked + "]";
    }
}
