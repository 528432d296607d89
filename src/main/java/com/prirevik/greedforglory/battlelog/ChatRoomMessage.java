package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Google achievements to report; the client answers with GoogleAchievementUpdated1.
 */
public class ChatRoomMessage extends GruntMessage {
    public List<String> achievementIds = new ArrayList<String>();
    public Integer steps = Integer.valueOf(0);
    public Long requestId = Long.valueOf(0L);

    public ChatRoomMessage() {
        super("UpdateGoogleAchievement1");
    }

    public ChatRoomMessage(MarkableInputStream in) throws IOException {
        super("UpdateGoogleAchievement1", in);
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
                int count1 = readCount(in);
                this.achievementIds = new ArrayList<String>(count1);
                for (int i = 0; i < count1; i++) {
                    this.achievementIds.add(StreamUtils.readString(in));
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
                this.steps = StreamUtils.readInt(in);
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
                this.requestId = StreamUtils.readLong(in);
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
        int count2 = readCount(in);
        this.achievementIds = new ArrayList<String>(count2);
        for (int i = 0; i < count2; i++) {
            this.achievementIds.add(StreamUtils.readString(in));
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.steps = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.requestId = StreamUtils.readLong(in);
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

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        out.write(16);
        StreamUtils.writeInt(out, this.achievementIds.size());
        for (String value3 : this.achievementIds) {
            StreamUtils.writeString(out, value3);
        }
        out.write(16);
        StreamUtils.writeInt(out, this.steps);
        out.write(16);
        StreamUtils.writeLong(out, this.requestId);
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.achievementIds.size());
        for (String element4 : this.achievementIds) {
            StreamUtils.writeString(out, element4);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.steps);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.requestId);
    }

    @Override
    public String toString() {
        return "ChatRoomMessage [achievementIds=" + this.achievementIds + ", steps=" + this.steps + ", requestId=" + this.requestId + "]";
    }
}
