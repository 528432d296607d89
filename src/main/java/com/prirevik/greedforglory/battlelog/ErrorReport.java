/*
 * Carries a crash report (user id, platform, timestamp and a map of named string fields) and
 * converts it to and from a tagged and a legacy wire form. The stream constructor picks the reader
 * from the first byte. A 43 leads to the tagged reader, where each field follows the byte 16; a 42
 * with three zero bytes leads to the legacy reader, where each field follows the int 42. The two
 * forms lay out the map differently: the tagged form puts all keys and then all values after the
 * count, while the legacy form alternates key and value, so each reader must stay matched to its
 * writer. Both readers pass the entry count through readCount before reading entries.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A crash report: who, when, and the report's fields by name.
 */
public class ErrorReport extends GruntMessage {
    /**
     * These defaults, including a timestamp at the epoch, stay in place for any field the input
     * does not reach.
     */
    public String userId = "";
    public Platform platform = Platform.ANDROID;
    public Date timestamp = new Date(0L);
    public Map<String,String> fields = new HashMap<String,String>();

    public ErrorReport() {
        super("ErrorReport1");
    }

    public ErrorReport(MarkableInputStream in) throws IOException {
        super("ErrorReport1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        if (format == 42) {
            // The && chain stops at the first non-zero byte, leaving every field at its default;
            // otherwise these four bytes stand in for the leading marker, so markerConsumed is
            // true.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                this.setVersion(GruntVersion.V1);
                this.readFields(in, true);
            }
        } else if (format == 43) {
            this.readFields(in);
        } else {
            // Any first byte other than 42 or 43 is rejected with an unchecked exception.
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    /**
     * Tagged reader: each field after the byte 16; RETURN or the end of input leaves the rest at
     * their defaults.
     */
    protected void readFields(MarkableInputStream in) throws IOException {
        if (in.available() != 0) {
            // A RETURN action stops reading at once, and any action other than READ or RETURN
            // leaves this field unchanged and goes on to the next.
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
                // A platform ordinal beyond the known constants falls back to ANDROID rather than
                // throwing.
                this.platform = readEnum(Platform.values(), StreamUtils.readInt(in), Platform.ANDROID);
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
                // The timestamp travels as a long of milliseconds since the epoch, the value
                // Date.getTime gives when writing.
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
                // All keys are read into a list first, then values are paired with them in the
                // same order, matching the two passes in writeFields; for count 2 with keys a, b
                // and then values x, y, the map becomes a=x, b=y, and with a duplicate key the
                // later value wins, leaving fewer entries than count.
                int count = readCount(in);
                List<String> keys = new ArrayList<String>(count);
                for (int i = 0; i < count; i++) {
                    keys.add(StreamUtils.readString(in));
                }
                // The map is replaced only after every key has been read, so if reading a key
                // throws, fields keeps its previous content.
                this.fields = new HashMap<String,String>();
                for (String key : keys) {
                    this.fields.put(key, StreamUtils.readString(in));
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
        this.userId = StreamUtils.readString(in);
        // A field is read only after an int 42; any other int or the end of input returns with the
        // rest at their defaults.
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.platform = readEnum(Platform.values(), StreamUtils.readInt(in), Platform.ANDROID);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.timestamp = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // In the legacy form each key is followed at once by its value, unlike the tagged form; a
        // repeated key keeps its last value.
        int count1 = readCount(in);
        this.fields = new HashMap<String,String>();
        for (int i = 0; i < count1; i++) {
            String key2 = StreamUtils.readString(in);
            this.fields.put(key2, StreamUtils.readString(in));
        }
    }

    /**
     * A count must fit in the bytes left, so a corrupt one cannot size a huge list.
     */
    private static int readCount(MarkableInputStream in) throws IOException {
        int count = StreamUtils.readInt(in);
        // A negative count or one larger than the bytes left throws: with 4 bytes left, a count of
        // 10 or -1 fails, while a count of 0 yields an empty map.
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
        StreamUtils.writeString(out, this.userId);
        out.write(16);
        // Platform goes out as its ordinal, so reordering the Platform constants changes how
        // existing data is read.
        StreamUtils.writeInt(out, this.platform.ordinal());
        out.write(16);
        StreamUtils.writeLong(out, this.timestamp.getTime());
        out.write(16);
        // Keys and values are written in two passes over the same unmodified HashMap, whose
        // iteration order is the same both times, so the nth value belongs to the nth key, as the
        // tagged reader expects.
        StreamUtils.writeInt(out, this.fields.size());
        for (String key3 : this.fields.keySet()) {
            StreamUtils.writeString(out, key3);
        }
        for (String key3 : this.fields.keySet()) {
            StreamUtils.writeString(out, this.fields.get(key3));
        }
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.userId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.platform.ordinal());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.timestamp.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.fields.size());
        // The legacy form interleaves each key with its value, as the legacy reader reads them.
        for (Map.Entry<String,String> entry4 : this.fields.entrySet()) {
            StreamUtils.writeString(out, entry4.getKey());
            StreamUtils.writeString(out, entry4.getValue());
        }
    }

    @Override
    public String toString() {
        return "ErrorReport [userId=" + this.userId + ", platform=" + this.platform + ", timestamp=" + this.timestamp + ", fields=" + this.fields + "]";
    }
}
