package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;
import java.util.Date;

/**
 * A chat line the player sends.
 */
public class SendChat extends GruntMessage {
    public ChatChannel channel = ChatChannel.GLOBAL;
    public String text = "";
    public Date timestamp = new Date(0L);

    public SendChat() {
        super("SendChat1");
    }

    public SendChat(MarkableInputStream in) throws IOException {
        super("SendChat1", in);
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
                this.channel = readEnum(ChatChannel.values(), StreamUtils.readInt(in), ChatChannel.GLOBAL);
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
                this.text = StreamUtils.readString(in);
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
                this.timestamp = new Date(StreamUtils.readLong(in));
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
        this.channel = readEnum(ChatChannel.values(), StreamUtils.readInt(in), ChatChannel.GLOBAL);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.text = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.timestamp = new Date(StreamUtils.readLong(in));
    }

    /**
     * An ordinal out of range gives the fallback constant.
     */
    private static <E> E readEnum(E[] values, int ordinal, E fallback) {
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : fallback;
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        out.write(16);
        StreamUtils.writeInt(out, this.channel.ordinal());
        out.write(16);
        StreamUtils.writeString(out, this.text);
        out.write(16);
        StreamUtils.writeLong(out, this.timestamp.getTime());
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.channel.ordinal());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.text);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.timestamp.getTime());
    }

    @Override
    public String toString() {
        return "SendChat [channel=" + this.channel + ", text=" + this.text + ", timestamp=" + this.timestamp + "]";
    }
}
