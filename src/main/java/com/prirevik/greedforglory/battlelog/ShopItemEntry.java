/*
 * Holds one shop listing (an item type string, current and original price, sale percentage and a
 * new flag) and converts it to and from two wire layouts. The stream constructor picks the layout
 * from the first body byte and hands the rest to either the tagged reader or the legacy reader,
 * while writeFields and writeLegacyFields emit those same two layouts. Both readers identify
 * fields purely by position, so the field order in each reader must match its writer. Fields start
 * at empty, zero or false, and any field a short message does not carry keeps that value.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;

public class ShopItemEntry extends GruntMessage {
    public String itemType = "";
    public Integer price = Integer.valueOf(0);
    public Integer originalPrice = Integer.valueOf(0);
    public Integer salePercent = Integer.valueOf(0);
    public Boolean isNew = Boolean.FALSE;

    public ShopItemEntry() {
        super("StoreItem1");
    }

    public ShopItemEntry(MarkableInputStream in) throws IOException {
        super("StoreItem1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        if (format == 42) {
            // The && chain stops at the first nonzero byte; in that case neither reader runs and
            // every field keeps its default.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                this.setVersion(GruntVersion.V1);
                // Passing true skips the leading-marker check, since those four bytes have just
                // been read here.
                this.readFields(in, true);
            }
        } else if (format == 43) {
            this.readFields(in);
        } else {
            // Any first byte other than 42 or 43 aborts the read with an unchecked exception
            // naming that byte value.
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    /**
     * Tagged reader: each field after the byte 16; RETURN or the end of input leaves the rest at
     * their defaults.
     */
    protected void readFields(MarkableInputStream in) throws IOException {
        // Example: a body of 43, 16, itemType, 16, price that then ends fills the first two
        // fields, while originalPrice, salePercent and isNew stay 0, 0 and false because each
        // later available() check fails.
        if (in.available() != 0) {
            // Any action other than READ or RETURN skips only this field, leaving its default, and
            // moves on to the next marker check.
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.itemType = StreamUtils.readString(in);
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
                this.price = StreamUtils.readInt(in);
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
                this.originalPrice = StreamUtils.readInt(in);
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
                this.salePercent = StreamUtils.readInt(in);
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
                this.isNew = StreamUtils.readBoolean(in);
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
        this.itemType = StreamUtils.readString(in);
        // Each later field needs its own int 42 first; a different value is consumed and then ends
        // the read, so everything after it keeps its default.
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.price = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.originalPrice = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.salePercent = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.isNew = StreamUtils.readBoolean(in);
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        // The field order here must match the tagged reader exactly, since fields are identified
        // only by their position after each 16 marker.
        out.write(16);
        StreamUtils.writeString(out, this.itemType);
        out.write(16);
        StreamUtils.writeInt(out, this.price);
        out.write(16);
        StreamUtils.writeInt(out, this.originalPrice);
        out.write(16);
        StreamUtils.writeInt(out, this.salePercent);
        out.write(16);
        StreamUtils.writeBoolean(out, this.isNew);
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        // Same order as the legacy reader, with each value preceded by the int marker that reader
        // checks.
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.itemType);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.price);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.originalPrice);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.salePercent);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.isNew);
    }

    @Override
    public String toString() {
        return "ShopItemEntry [itemType=" + this.itemType + ", price=" + this.price + ", originalPrice=" + this.originalPrice + ", salePercent=" + this.salePercent + ", isNew=" + this.isNew + "]";
    }
}
