/*
 * Carries five string fields as a grunt message, in either of two wire formats. The stream
 * constructor picks a reader from the first body byte: after 42 and three zero bytes it calls the
 * legacy reader with the marker already consumed, and after 43 it calls the tagged reader.
 * writeFields and writeLegacyFields write the fields in the same order their readers take them, so
 * a new field must go at the same place in a format's reader and its writer. Any field that is not
 * read keeps its empty-string default.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;

/**
 * Asks to verify a Google Play purchase: the product, the store's token for it, the app, and the
 * payload and purchase id the purchase was started with.
 */
public class IAPVerificationRequest extends GruntMessage {
    /**
     * Empty strings are what a missing or skipped field is left holding, and what the writers send
     * for a field that was never set.
     */
    public String sku = "";
    public String purchaseToken = "";
    public String packageName = "";
    public String payload = "";
    public String purchaseId = "";

    public IAPVerificationRequest() {
        super("IAPVerificationRequest1");
    }

    public IAPVerificationRequest(MarkableInputStream in) throws IOException {
        super("IAPVerificationRequest1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        if (format == 42) {
            // If any of the three bytes after 42 is not zero, this constructor sets no version and
            // reads nothing, so all five fields stay empty.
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
            // Only READ leads to reading the string. RETURN stops before the remaining fields, and
            // any other action skips just this field and goes on to the next check.
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.sku = StreamUtils.readString(in);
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
                this.purchaseToken = StreamUtils.readString(in);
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
                this.packageName = StreamUtils.readString(in);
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
                this.payload = StreamUtils.readString(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        // Input that ends before this point, for example after packageName, leaves payload and
        // purchaseId empty.
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.purchaseId = StreamUtils.readString(in);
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
        this.sku = StreamUtils.readString(in);
        // Each field after sku needs its own int 42 before it. If the body ends right after sku,
        // purchaseToken, packageName, payload and purchaseId all stay empty. A different int there
        // also stops the read, after that int has been consumed.
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.purchaseToken = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.packageName = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.payload = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.purchaseId = StreamUtils.readString(in);
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        // Every field is written with its 16 tag, even when it is empty, so the tagged reader gets
        // all five back in this order.
        out.write(16);
        StreamUtils.writeString(out, this.sku);
        out.write(16);
        StreamUtils.writeString(out, this.purchaseToken);
        out.write(16);
        StreamUtils.writeString(out, this.packageName);
        out.write(16);
        StreamUtils.writeString(out, this.payload);
        out.write(16);
        StreamUtils.writeString(out, this.purchaseId);
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        // Each int 42 comes just before one field, matching one marker check in the legacy reader.
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.sku);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.purchaseToken);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.packageName);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.payload);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.purchaseId);
    }

    @Override
    public String toString() {
        // Joins the five fields in declaration order. An empty field shows as nothing after its
        // equals sign.
        return "IAPVerificationRequest [sku=" + this.sku + ", purchaseToken=" + this.purchaseToken + ", packageName=" + this.packageName + ", payload=" + this.payload + ", purchaseId=" + this.purchaseId + "]";
    }
}
