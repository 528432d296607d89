/*
 * Carries the six string fields of a purchase verification request and converts them to and from
 * two wire layouts: a tagged one, where each string follows the byte 16, and a legacy one, where
 * each follows the int 42. The stream constructor picks the reader from the first body byte. Both
 * readers fill sku, purchaseToken, userId, packageName, gameUserId and serverId in that fixed
 * order, and the two writers must follow the same order. Every field starts as the empty string,
 * so a field missing from the input reads back as empty.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;

/**
 * Asks to verify an Amazon purchase.
 */
public class AmazonVerificationRequest extends GruntMessage {
    /**
     * Each field starts as the empty string, so a request built with the no-argument constructor
     * can be written with every field present.
     */
    public String sku = "";
    public String purchaseToken = "";
    public String userId = "";
    public String packageName = "";
    public String gameUserId = "";
    public String serverId = "";

    public AmazonVerificationRequest() {
        super("AmazonVerificationRequest1");
    }

    public AmazonVerificationRequest(MarkableInputStream in) throws IOException {
        super("AmazonVerificationRequest1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        if (format == 42) {
            // After 42, the three zero bytes complete the four bytes that replace the first legacy
            // marker, so readFields is called with markerConsumed set to true. A nonzero byte
            // among them ends construction with no field read.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                this.setVersion(GruntVersion.V1);
                this.readFields(in, true);
            }
        } else if (format == 43) {
            this.readFields(in);
        } else {
            // Any first byte other than 42 or 43 throws, and the message includes that byte's
            // value.
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    /**
     * Tagged reader: each field after the byte 16; RETURN or the end of input leaves the rest at
     * their defaults.
     */
    protected void readFields(MarkableInputStream in) throws IOException {
        // The six guarded blocks run in field order, and once available() reaches zero every later
        // block is skipped. For example, input that ends after userId leaves packageName,
        // gameUserId and serverId empty.
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.sku = StreamUtils.readString(in);
                break;
            // RETURN stops reading at once, even with bytes left, so the fields after this one
            // stay at their defaults.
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
                this.gameUserId = StreamUtils.readString(in);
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
                this.serverId = StreamUtils.readString(in);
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
        // Called on its own with markerConsumed false, this needs a leading int 42 before sku. It
        // returns with every field empty if the input is empty or starts with anything else.
        if (!markerConsumed && (in.available() == 0 || StreamUtils.readInt(in) != 42)) {
            return;
        }
        this.sku = StreamUtils.readString(in);
        // Each marker check consumes one int whatever its value, so a value other than 42, say 0
        // after sku, ends reading with the remaining five fields empty.
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.purchaseToken = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.userId = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.packageName = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.gameUserId = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.serverId = StreamUtils.readString(in);
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        // The byte 16 before each string is the tag that the tagged reader passes to
        // readFieldAction. The strings must stay in the reader's order, since no field number is
        // written.
        out.write(16);
        StreamUtils.writeString(out, this.sku);
        out.write(16);
        StreamUtils.writeString(out, this.purchaseToken);
        out.write(16);
        StreamUtils.writeString(out, this.userId);
        out.write(16);
        StreamUtils.writeString(out, this.packageName);
        out.write(16);
        StreamUtils.writeString(out, this.gameUserId);
        out.write(16);
        StreamUtils.writeString(out, this.serverId);
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        // The legacy layout writes the int 42 before all six strings, including the first, which
        // matches the check readFields makes when markerConsumed is false.
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.sku);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.purchaseToken);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.userId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.packageName);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.gameUserId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.serverId);
    }

    @Override
    public String toString() {
        return "AmazonVerificationRequest [sku=" + this.sku + ", purchaseToken=" + this.purchaseToken + ", userId=" + this.userId + ", packageName=" + this.packageName + ", gameUserId=" + this.gameUserId + ", serverId=" + this.serverId + "]";
    }
}
