package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings by name, 1 for on and 0 for off.
 */
public class SettingsSync extends GruntMessage {
    public Map<String,Integer> values = new HashMap<String,Integer>();

    public SettingsSync() {
        super("SettingsSync1");
    }

    public SettingsSync(MarkableInputStream in) throws IOException {
        super("SettingsSync1", in);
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
                int count = readCount(in);
                List<String> keys = new ArrayList<String>(count);
                for (int i = 0; i < count; i++) {
                    keys.add(StreamUtils.readString(in));
                }
                this.values = new HashMap<String,Integer>();
                for (String key : keys) {
                    this.values.put(key, StreamUtils.readInt(in));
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
        if (!markerConsumed && (in.available() == 0 || StreamUtils.readInt(in) != 42)) {
            return;
        }
        int count1 = readCount(in);
        this.values = new HashMap<String,Integer>();
        for (int i = 0; i < count1; i++) {
            String key2 = StreamUtils.readString(in);
            this.values.put(key2, StreamUtils.readInt(in));
        }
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
        StreamUtils.writeInt(out, this.values.size());
        for (String key3 : this.values.keySet()) {
            StreamUtils.writeString(out, key3);
        }
        for (String key3 : this.values.keySet()) {
            StreamUtils.writeInt(out, this.values.get(key3));
        }
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.values.size());
        for (Map.Entry<String,Integer> entry4 : this.values.entrySet()) {
            StreamUtils.writeString(out, entry4.getKey());
            StreamUtils.writeInt(out, entry4.getValue());
        }
    }

    @Override
    public String toString() {
        return "SettingsSync [values=" + this.values + "]";
    }
}
