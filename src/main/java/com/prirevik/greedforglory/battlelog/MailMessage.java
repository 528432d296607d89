/*
 * Serializes a composite message in a tagged and a legacy format: a long time, three nested
 * messages, a list of shop item entries and a boolean flag. The stream constructor reads the
 * format byte and calls the matching reader. Each reader walks the fields in the same order as its
 * writer and leaves unreached fields at their declared defaults. In the tagged format each nested
 * message sits inside a block and the shop list is stored column by column. In the legacy format
 * nested messages are written inline with their own markers, and the shop list is stored entry by
 * entry. Changing field order in a reader or writer without its partner misaligns everything after
 * it.
 */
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
 * A resync: player, extra state and world anew.
 */
public class MailMessage extends GruntMessage {
    public Long time = Long.valueOf(0L);
    /**
     * Nested defaults are fresh empty instances, so the writers can call writeFields or
     * writeLegacyFields on each without a null check. The readers assign new instances rather than
     * filling these in place.
     */
    public PlayerProto player = new PlayerProto();
    public ConfigProto guild = new ConfigProto();
    public WorldData worldState = new WorldData();
    /**
     * The readers create the entries before filling their properties. In the tagged format every
     * entry takes one value from each column, in list order.
     */
    public List<ShopItemEntry> shopItems = new ArrayList<ShopItemEntry>();
    public Boolean animate = Boolean.FALSE;

    public MailMessage() {
        super("ResyncData1");
    }

    public MailMessage(MarkableInputStream in) throws IOException {
        super("ResyncData1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        if (format == 42) {
            // The three zero bytes finish the first legacy marker, hence markerConsumed true. A
            // nonzero byte among them ends the read with every field at its default.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                this.setVersion(GruntVersion.V1);
                this.readFields(in, true);
            }
        } else if (format == 43) {
            // No version is set on this path; it stays as the superclass constructor left it.
            this.readFields(in);
        } else {
            // Unchecked, so handlers catching only IOException do not see it.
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
                this.time = StreamUtils.readLong(in);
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
                // The nested message is read between beginBlock and endBlock, pairing with the
                // beginBlock and endBlock around the matching writeFields call. The nested class's
                // own tagged reader runs inside.
                in.beginBlock();
                this.player = new PlayerProto();
                this.player.readFields(in);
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
                in.beginBlock();
                this.guild = new ConfigProto();
                this.guild.readFields(in);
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
                in.beginBlock();
                this.worldState = new WorldData();
                this.worldState.readFields(in);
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
                in.beginBlock();
                // The entries are created empty up front, because each column that follows fills
                // one property across every entry at once.
                int count1 = readCount(in);
                this.shopItems = new ArrayList<ShopItemEntry>(count1);
                for (int i = 0; i < count1; i++) {
                    this.shopItems.add(new ShopItemEntry());
                }
                // Columns follow in the writer's order: itemType, price, originalPrice,
                // salePercent, isNew. With two entries A and B, the stream here holds tag 16, A's
                // and B's item types, tag 16, both prices, and so on. A column the input does not
                // reach leaves that property at its default for every entry.
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        // Each column must hold exactly one value per entry, since the loop reads
                        // count values back to back with no separator.
                        for (ShopItemEntry e2 : this.shopItems) {
                            e2.itemType = StreamUtils.readString(in);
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
                        for (ShopItemEntry e3 : this.shopItems) {
                            e3.price = StreamUtils.readInt(in);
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
                        for (ShopItemEntry e4 : this.shopItems) {
                            e4.originalPrice = StreamUtils.readInt(in);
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
                        for (ShopItemEntry e5 : this.shopItems) {
                            e5.salePercent = StreamUtils.readInt(in);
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
                        for (ShopItemEntry e6 : this.shopItems) {
                            e6.isNew = StreamUtils.readBoolean(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                // The block closes only after all five columns, matching out.endBlock after the
                // isNew column in writeFields.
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
                this.animate = StreamUtils.readBoolean(in);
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
        // With markerConsumed false, the first four bytes must be 42 or reading stops with every
        // field at its default.
        if (!markerConsumed && (in.available() == 0 || StreamUtils.readInt(in) != 42)) {
            return;
        }
        this.time = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.player = new PlayerProto();
        this.player.readTaggedFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // Legacy nested messages are read inline with no block around them. Passing false makes
        // the nested reader read its own first marker from the stream, after the outer 42 just
        // checked.
        this.guild = new ConfigProto();
        this.guild.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.worldState = new WorldData();
        this.worldState.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // The legacy list is stored entry by entry: a count, then each entry's full legacy
        // encoding, which the entry reads itself with its own markers. A count of 1000 with 12
        // bytes left, for example, throws IOException before any entry is built.
        int count7 = readCount(in);
        this.shopItems = new ArrayList<ShopItemEntry>(count7);
        for (int i = 0; i < count7; i++) {
            ShopItemEntry element8 = new ShopItemEntry();
            element8.readFields(in, false);
            this.shopItems.add(element8);
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.animate = StreamUtils.readBoolean(in);
    }

    /**
     * A count must fit in the bytes left, so a corrupt one cannot size a huge list.
     */
    private static int readCount(MarkableInputStream in) throws IOException {
        int count = StreamUtils.readInt(in);
        // Each element is assumed to take at least one byte. A count of zero passes and yields an
        // empty list.
        if (count < 0 || count > in.available()) {
            throw new IOException("Invalid element count " + count);
        }
        return count;
    }

    /**
     * An ordinal out of range gives the fallback constant.
     */
    private static <E> E readEnum(E[] values, int ordinal, E fallback) {
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : fallback;
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        // Same order as the tagged reader: time, the three nested blocks, the shop block and
        // animate, each behind the tag 16.
        out.write(16);
        StreamUtils.writeLong(out, this.time);
        out.write(16);
        out.beginBlock();
        this.player.writeFields(out);
        out.endBlock();
        out.write(16);
        out.beginBlock();
        this.guild.writeFields(out);
        out.endBlock();
        out.write(16);
        out.beginBlock();
        this.worldState.writeFields(out);
        out.endBlock();
        // Inside the shop block the count is followed by five tagged columns. For entries A and B,
        // the itemType column is the tag, then A's string, then B's. This is the layout the tagged
        // reader fills column by column.
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.shopItems.size());
        out.write(16);
        for (ShopItemEntry e9 : this.shopItems) {
            StreamUtils.writeString(out, e9.itemType);
        }
        out.write(16);
        for (ShopItemEntry e10 : this.shopItems) {
            StreamUtils.writeInt(out, e10.price);
        }
        out.write(16);
        for (ShopItemEntry e11 : this.shopItems) {
            StreamUtils.writeInt(out, e11.originalPrice);
        }
        out.write(16);
        for (ShopItemEntry e12 : this.shopItems) {
            StreamUtils.writeInt(out, e12.salePercent);
        }
        out.write(16);
        for (ShopItemEntry e13 : this.shopItems) {
            StreamUtils.writeBoolean(out, e13.isNew);
        }
        out.endBlock();
        out.write(16);
        StreamUtils.writeBoolean(out, this.animate);
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        // A 42 marker goes before each top-level field. Nested messages and list entries are
        // written by their own writeLegacyFields with no block around them.
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.time);
        StreamUtils.writeInt(out, 42);
        this.player.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        this.guild.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        this.worldState.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        // The count, then the entries one after another: the row layout the legacy reader reads
        // back entry by entry.
        StreamUtils.writeInt(out, this.shopItems.size());
        for (ShopItemEntry element14 : this.shopItems) {
            element14.writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.animate);
    }

    @Override
    public String toString() {
        // Includes each nested message's and list entry's toString, so the text grows with the
        // whole message.
        return "MailMessage [time=" + this.time + ", player=" + this.player + ", guild=" + this.guild + ", worldState=" + this.worldState + ", shopItems=" + this.shopItems + ", animate=" + this.animate + "]";
    }
}
