/*
 * Carries one sample period's performance counters as a GruntMessage with thirteen Integer fields
 * and two String fields, readable from a tagged layout and from a legacy marker layout. The stream
 * constructor picks a layout from the first body byte and hands off to one of the two readFields
 * overloads, while writeFields and writeLegacyFields produce the matching layouts. Both readers
 * walk the fields in one fixed order and can stop early, so a shorter message leaves its trailing
 * fields at their initial values. Nothing here checks how values relate, such as pingMin against
 * pingMax or avgMemoryKb against maxHeapKb.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;

/**
 * Performance figures of one sample period.
 */
public class PerfReport extends GruntMessage {
    /**
     * Initial values double as the result for any field a message does not carry: 0 for every
     * Integer and the empty string for screenName and perfMode.
     */
    public Integer avgMemoryKb = Integer.valueOf(0);
    public Integer avgFps = Integer.valueOf(0);
    public Integer maxHeapKb = Integer.valueOf(0);
    public Integer sampleIndex = Integer.valueOf(0);
    public String screenName = "";
    public Integer pingCount = Integer.valueOf(0);
    public Integer pingTotal = Integer.valueOf(0);
    public Integer pingMax = Integer.valueOf(0);
    public Integer pingMin = Integer.valueOf(0);
    public Integer pingLost = Integer.valueOf(0);
    public Integer errors = Integer.valueOf(0);
    public Integer reconnects = Integer.valueOf(0);
    public Integer minRenderables = Integer.valueOf(0);
    public Integer maxRenderables = Integer.valueOf(0);
    public String perfMode = "";

    public PerfReport() {
        super("PerfReport1");
    }

    /**
     * An empty body gives V1 with all fifteen defaults. A body starting with 43 goes to
     * readFields(in) without setVersion being called here, and a body starting with any other
     * byte, such as 7, throws.
     */
    public PerfReport(MarkableInputStream in) throws IOException {
        super("PerfReport1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        if (format == 42) {
            // The && stops at the first nonzero byte; in that case no field is read and setVersion
            // is not called.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                this.setVersion(GruntVersion.V1);
                this.readFields(in, true);
            }
        } else if (format == 43) {
            this.readFields(in);
        } else {
            // This is a RuntimeException, not an IOException, so it passes through callers that
            // catch only the declared exception.
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    /**
     * Tagged reader: each field after the byte 16; RETURN or the end of input leaves the rest at
     * their defaults.
     */
    protected void readFields(MarkableInputStream in) throws IOException {
        // For each field, readFieldAction(16, in) decides what happens. READ assigns the value,
        // and RETURN stops reading and keeps every later default. Any other result skips this
        // assignment and moves on to the next field's check, so the field keeps its default.
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.avgMemoryKb = StreamUtils.readInt(in);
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
                this.avgFps = StreamUtils.readInt(in);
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
                this.maxHeapKb = StreamUtils.readInt(in);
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
                this.sampleIndex = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        // screenName is a String, so this slot uses readString; changing the read type of any slot
        // misaligns every field after it.
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.screenName = StreamUtils.readString(in);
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
                this.pingCount = StreamUtils.readInt(in);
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
                this.pingTotal = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        // pingMax comes before pingMin in both readers and both writers; any reordering has to be
        // made in all four places at once.
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.pingMax = StreamUtils.readInt(in);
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
                this.pingMin = StreamUtils.readInt(in);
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
                this.pingLost = StreamUtils.readInt(in);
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
                this.errors = StreamUtils.readInt(in);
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
                this.reconnects = StreamUtils.readInt(in);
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
                this.minRenderables = StreamUtils.readInt(in);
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
                this.maxRenderables = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        // perfMode is the last field, so a message that ends before it leaves it as the empty
        // string.
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.perfMode = StreamUtils.readString(in);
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
        // With markerConsumed false, the leading marker is checked here. The constructor passes
        // true because it has already read the header bytes that stand in that marker's place.
        if (!markerConsumed && (in.available() == 0 || StreamUtils.readInt(in) != 42)) {
            return;
        }
        // Each later marker check reads an int even when it is not 42, so after a mismatch that
        // int is already consumed.
        this.avgMemoryKb = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.avgFps = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.maxHeapKb = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.sampleIndex = StreamUtils.readInt(in);
        // If the stream ends after sampleIndex, available() is 0 here and the method returns, so
        // screenName and perfMode stay empty and pingCount through maxRenderables stay 0.
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.screenName = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.pingCount = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.pingTotal = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.pingMax = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.pingMin = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.pingLost = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.errors = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.reconnects = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.minRenderables = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.maxRenderables = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // No marker check follows perfMode, so any bytes after it are left unread by this method.
        this.perfMode = StreamUtils.readString(in);
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        // Each field is written as the byte 16 followed by its value, in the readers' order.
        // Because readers stop at RETURN or when input runs out, new fields belong at the end here
        // and at the end of both readers.
        out.write(16);
        StreamUtils.writeInt(out, this.avgMemoryKb);
        out.write(16);
        StreamUtils.writeInt(out, this.avgFps);
        out.write(16);
        StreamUtils.writeInt(out, this.maxHeapKb);
        out.write(16);
        StreamUtils.writeInt(out, this.sampleIndex);
        out.write(16);
        StreamUtils.writeString(out, this.screenName);
        out.write(16);
        StreamUtils.writeInt(out, this.pingCount);
        out.write(16);
        StreamUtils.writeInt(out, this.pingTotal);
        out.write(16);
        StreamUtils.writeInt(out, this.pingMax);
        out.write(16);
        StreamUtils.writeInt(out, this.pingMin);
        out.write(16);
        StreamUtils.writeInt(out, this.pingLost);
        out.write(16);
        StreamUtils.writeInt(out, this.errors);
        out.write(16);
        StreamUtils.writeInt(out, this.reconnects);
        out.write(16);
        StreamUtils.writeInt(out, this.minRenderables);
        out.write(16);
        StreamUtils.writeInt(out, this.maxRenderables);
        out.write(16);
        StreamUtils.writeString(out, this.perfMode);
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        // In the legacy layout the int 42 comes before every field, including the first one.
        // readFields(in, false) checks that first marker, and the constructor's legacy path skips
        // it.
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.avgMemoryKb);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.avgFps);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.maxHeapKb);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.sampleIndex);
        StreamUtils.writeInt(out, 42);
        // Strings carry the same marker as ints, so the reader knows a field's type only from its
        // position in the sequence.
        StreamUtils.writeString(out, this.screenName);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.pingCount);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.pingTotal);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.pingMax);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.pingMin);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.pingLost);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.errors);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.reconnects);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.minRenderables);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.maxRenderables);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.perfMode);
    }

    @Override
    public String toString() {
        // Every field is printed in declaration order and Strings appear as they are, so an empty
        // screenName shows as "screenName=" with nothing after it.
        return "PerfReport [avgMemoryKb=" + this.avgMemoryKb + ", avgFps=" + this.avgFps + ", maxHeapKb=" + this.maxHeapKb + ", sampleIndex=" + this.sampleIndex + ", screenName=" + this.screenName + ", pingCount=" + this.pingCount + ", pingTotal=" + this.pingTotal + ", pingMax=" + this.pingMax + ", pingMin=" + this.pingMin + ", pingLost=" + this.pingLost + ", errors=" + this.errors + ", reconnects=" + this.reconnects + ", minRenderables=" + this.minRenderables + ", maxRenderables=" + this.maxRenderables + ", perfMode=" + this.perfMode + "]";
    }
}
