/*
 * Holds thirty-three client and device fields and converts them to and from two wire layouts,
 * picked by the stream constructor from the first body byte. In the tagged layout each field is
 * the byte 16 followed by its value. In the legacy layout an int 42 comes before each value, and
 * reading stops at the first other marker. Fields are known only by position, with no name or
 * number on the wire. Both readers and both writers must therefore keep the same field order. Any
 * field neither reader reaches keeps the initial value declared on the class.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;

/**
 * The first message of a connection: the device, the build and whether this is a reconnect.
 */
public class ClientInfo extends GruntMessage {
    /**
     * These initial values are what a decoded message reports for every field past the point where
     * input ended or reading stopped. Changing one changes how short messages from older senders
     * read.
     */
    public String deviceId = "";
    public Integer buildNumber = Integer.valueOf(0);
    public String language = "";
    public String country = "";
    public Integer timezoneOffset = Integer.valueOf(0);
    public String appVersion = "";
    public String osVersion = "";
    public String osName = "";
    public String gpuRenderer = "";
    public String gpuVendor = "";
    public Integer screenHeight = Integer.valueOf(0);
    public Integer screenWidth = Integer.valueOf(0);
    public String carrier = "";
    public String networkType = "";
    public String platform = "";
    public String glVersion = "";
    /**
     * ppiX, ppiY and density are the only float fields, read and written with readFloat and
     * writeFloat in both layouts.
     */
    public Float ppiX = Float.valueOf(0f);
    public Float ppiY = Float.valueOf(0f);
    public String installSource = "";
    public Integer versionCode = Integer.valueOf(0);
    public Integer displayLongSide = Integer.valueOf(0);
    public Integer displayShortSide = Integer.valueOf(0);
    public Float density = Float.valueOf(0f);
    public String deviceModel = "";
    public String manufacturer = "";
    public String accountName = "";
    public String brand = "";
    public String packageName = "";
    public String uiLanguage = "";
    /**
     * tablet and reconnect are the two Boolean fields, read and written with readBoolean and
     * writeBoolean in both layouts.
     */
    public Boolean tablet = Boolean.FALSE;
    public String buildId = "";
    public Boolean reconnect = Boolean.FALSE;
    /**
     * GOOGLE is both the starting value and the fallback readEnum returns when a received ordinal
     * falls outside StoreType.
     */
    public StoreType store = StoreType.GOOGLE;

    public ClientInfo() {
        super("ClientInfo1");
    }

    public ClientInfo(MarkableInputStream in) throws IOException {
        super("ClientInfo1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        if (format == 42) {
            // The && chain stops at the first nonzero byte. In that case no fields are read,
            // setVersion is not called, and every field keeps its initial value.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                this.setVersion(GruntVersion.V1);
                this.readFields(in, true);
            }
        } else if (format == 43) {
            this.readFields(in);
        } else {
            // Any other first byte ends decoding with an unchecked RuntimeException rather than an
            // IOException.
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    /**
     * Tagged reader: each field after the byte 16; RETURN or the end of input leaves the rest at
     * their defaults.
     */
    protected void readFields(MarkableInputStream in) throws IOException {
        // The blocks below each take one field, in the order shared with writeFields. A sender
        // that stops early leaves the trailing fields at their initial values. A field added at
        // the end is therefore absent from older streams, while one inserted in the middle would
        // shift every later field onto the wrong value.
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.deviceId = StreamUtils.readString(in);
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
                // Only the position tells the reader which type comes next. If this slot held a
                // string on one side and an int on the other, every later field would be misread.
                this.buildNumber = StreamUtils.readInt(in);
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
                // language, country and the following strings are adjacent same-typed fields.
                // Swapping two of them on one side alone would exchange their values with no
                // error.
                this.language = StreamUtils.readString(in);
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
                this.country = StreamUtils.readString(in);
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
                // The int is stored as received. No range check or unit conversion happens on read
                // or write.
                this.timezoneOffset = StreamUtils.readInt(in);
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
                this.appVersion = StreamUtils.readString(in);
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
                this.osVersion = StreamUtils.readString(in);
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
                this.osName = StreamUtils.readString(in);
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
                this.gpuRenderer = StreamUtils.readString(in);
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
                this.gpuVendor = StreamUtils.readString(in);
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
                // screenHeight comes before screenWidth here and in both writers. Since both are
                // ints, a swap on one side alone would silently exchange them.
                this.screenHeight = StreamUtils.readInt(in);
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
                this.screenWidth = StreamUtils.readInt(in);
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
                this.carrier = StreamUtils.readString(in);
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
                this.networkType = StreamUtils.readString(in);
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
                this.platform = StreamUtils.readString(in);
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
                this.glVersion = StreamUtils.readString(in);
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
                // ppiX is read before ppiY. As with the screen sizes, a swap on one side would go
                // unnoticed because both slots hold floats.
                this.ppiX = StreamUtils.readFloat(in);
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
                this.ppiY = StreamUtils.readFloat(in);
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
                this.installSource = StreamUtils.readString(in);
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
                this.versionCode = StreamUtils.readInt(in);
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
                // displayLongSide precedes displayShortSide in every reader and writer. Both are
                // ints, so their order is the only thing that tells them apart.
                this.displayLongSide = StreamUtils.readInt(in);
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
                this.displayShortSide = StreamUtils.readInt(in);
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
                // density is the third and last float field, after the two display sides.
                this.density = StreamUtils.readFloat(in);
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
                this.deviceModel = StreamUtils.readString(in);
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
                this.manufacturer = StreamUtils.readString(in);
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
                this.accountName = StreamUtils.readString(in);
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
                this.brand = StreamUtils.readString(in);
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
                this.uiLanguage = StreamUtils.readString(in);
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
                // tablet is the first of the two Boolean fields. buildId, a string, sits between
                // it and reconnect.
                this.tablet = StreamUtils.readBoolean(in);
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
                this.buildId = StreamUtils.readString(in);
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
                // reconnect is the second-to-last field, so it is read only when the stream
                // reaches this far.
                this.reconnect = StreamUtils.readBoolean(in);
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
                // The store ordinal is the final field. An ordinal outside StoreType, such as -1,
                // gives GOOGLE instead of an exception.
                this.store = readEnum(StoreType.values(), StreamUtils.readInt(in), StoreType.GOOGLE);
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
        // The constructor consumes the leading bytes itself and passes true, so this check only
        // runs for callers that pass false.
        if (!markerConsumed && (in.available() == 0 || StreamUtils.readInt(in) != 42)) {
            return;
        }
        this.deviceId = StreamUtils.readString(in);
        // Each check reads a full int even when it is not 42, and then every remaining field keeps
        // its initial value. For example, a body holding deviceId followed by the int 7 sets only
        // deviceId.
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // The value types follow the same order as the tagged reader. buildNumber is the second
        // field, an int, in both layouts.
        this.buildNumber = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.language = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.country = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.timezoneOffset = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.appVersion = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.osVersion = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.osName = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.gpuRenderer = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.gpuVendor = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.screenHeight = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.screenWidth = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.carrier = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.networkType = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.platform = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.glVersion = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // Float fields use the same marker pattern. Only the read call for the value changes.
        this.ppiX = StreamUtils.readFloat(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.ppiY = StreamUtils.readFloat(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.installSource = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.versionCode = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.displayLongSide = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.displayShortSide = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.density = StreamUtils.readFloat(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.deviceModel = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.manufacturer = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.accountName = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.brand = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.packageName = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.uiLanguage = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // Even a Boolean field gets a full int marker before it in this layout.
        this.tablet = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.buildId = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.reconnect = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // The last field has no marker after it. A complete legacy body ends right after the store
        // ordinal.
        this.store = readEnum(StoreType.values(), StreamUtils.readInt(in), StoreType.GOOGLE);
    }

    /**
     * An ordinal out of range gives the fallback constant.
     */
    private static <E> E readEnum(E[] values, int ordinal, E fallback) {
        // With three StoreType constants, for example, ordinals 0 to 2 map directly, while 3 or -1
        // give the fallback.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : fallback;
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        // Each value is preceded by the byte 16, in the same order readFields expects. A message
        // written here is read back in full by the tagged reader, with no field left at its
        // initial value.
        out.write(16);
        StreamUtils.writeString(out, this.deviceId);
        out.write(16);
        StreamUtils.writeInt(out, this.buildNumber);
        out.write(16);
        StreamUtils.writeString(out, this.language);
        out.write(16);
        StreamUtils.writeString(out, this.country);
        out.write(16);
        StreamUtils.writeInt(out, this.timezoneOffset);
        out.write(16);
        StreamUtils.writeString(out, this.appVersion);
        out.write(16);
        StreamUtils.writeString(out, this.osVersion);
        out.write(16);
        StreamUtils.writeString(out, this.osName);
        out.write(16);
        StreamUtils.writeString(out, this.gpuRenderer);
        out.write(16);
        StreamUtils.writeString(out, this.gpuVendor);
        out.write(16);
        // screenHeight is written before screenWidth, matching both readers.
        StreamUtils.writeInt(out, this.screenHeight);
        out.write(16);
        StreamUtils.writeInt(out, this.screenWidth);
        out.write(16);
        StreamUtils.writeString(out, this.carrier);
        out.write(16);
        StreamUtils.writeString(out, this.networkType);
        out.write(16);
        StreamUtils.writeString(out, this.platform);
        out.write(16);
        StreamUtils.writeString(out, this.glVersion);
        out.write(16);
        // ppiX, ppiY and later density go through writeFloat, matching the readFloat calls in both
        // readers.
        StreamUtils.writeFloat(out, this.ppiX);
        out.write(16);
        StreamUtils.writeFloat(out, this.ppiY);
        out.write(16);
        StreamUtils.writeString(out, this.installSource);
        out.write(16);
        StreamUtils.writeInt(out, this.versionCode);
        out.write(16);
        StreamUtils.writeInt(out, this.displayLongSide);
        out.write(16);
        StreamUtils.writeInt(out, this.displayShortSide);
        out.write(16);
        StreamUtils.writeFloat(out, this.density);
        out.write(16);
        StreamUtils.writeString(out, this.deviceModel);
        out.write(16);
        StreamUtils.writeString(out, this.manufacturer);
        out.write(16);
        StreamUtils.writeString(out, this.accountName);
        out.write(16);
        StreamUtils.writeString(out, this.brand);
        out.write(16);
        StreamUtils.writeString(out, this.packageName);
        out.write(16);
        StreamUtils.writeString(out, this.uiLanguage);
        out.write(16);
        StreamUtils.writeBoolean(out, this.tablet);
        out.write(16);
        StreamUtils.writeString(out, this.buildId);
        out.write(16);
        StreamUtils.writeBoolean(out, this.reconnect);
        out.write(16);
        // store travels as its ordinal. Reordering or inserting StoreType constants changes what
        // values written earlier decode to, and ordinals unknown to the reader come back as
        // GOOGLE.
        StreamUtils.writeInt(out, this.store.ordinal());
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        // An int 42 goes before every value, the marker the legacy reader checks before each
        // field. If one is dropped, that reader takes the next value as the marker and, unless it
        // happens to equal 42, stops there with all later fields at their initial values.
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.deviceId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.buildNumber);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.language);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.country);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.timezoneOffset);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.appVersion);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.osVersion);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.osName);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.gpuRenderer);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.gpuVendor);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.screenHeight);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.screenWidth);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.carrier);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.networkType);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.platform);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.glVersion);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeFloat(out, this.ppiX);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeFloat(out, this.ppiY);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.installSource);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.versionCode);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.displayLongSide);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.displayShortSide);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeFloat(out, this.density);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.deviceModel);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.manufacturer);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.accountName);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.brand);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.packageName);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.uiLanguage);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.tablet);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.buildId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.reconnect);
        StreamUtils.writeInt(out, 42);
        // No marker follows the store ordinal, matching the legacy reader, which stops after
        // reading it.
        StreamUtils.writeInt(out, this.store.ordinal());
    }

    @Override
    public String toString() {
        // Lists all thirty-three fields in declaration order, including deviceId and accountName,
        // so logging this object writes those values out.
        return "ClientInfo [deviceId=" + this.deviceId + ", buildNumber=" + this.buildNumber + ", language=" + this.language + ", country=" + this.country + ", timezoneOffset=" + this.timezoneOffset + ", appVersion=" + this.appVersion + ", osVersion=" + this.osVersion + ", osName=" + this.osName + ", gpuRenderer=" + this.gpuRenderer + ", gpuVendor=" + this.gpuVendor + ", screenHeight=" + this.screenHeight + ", screenWidth=" + this.screenWidth + ", carrier=" + this.carrier + ", networkType=" + this.networkType + ", platform=" + this.platform + ", glVersion=" + this.glVersion + ", ppiX=" + this.ppiX + ", ppiY=" + this.ppiY + ", installSource=" + this.installSource + ", versionCode=" + this.versionCode + ", displayLongSide=" + this.displayLongSide + ", displayShortSide=" + this.displayShortSide + ", density=" + this.density + ", deviceModel=" + this.deviceModel + ", manufacturer=" + this.manufacturer + ", accountName=" + this.accountName + ", brand=" + this.brand + ", packageName=" + this.packageName + ", uiLanguage=" + this.uiLanguage + ", tablet=" + this.tablet + ", buildId=" + this.buildId + ", reconnect=" + this.reconnect + ", store=" + this.store + "]";
    }
}
