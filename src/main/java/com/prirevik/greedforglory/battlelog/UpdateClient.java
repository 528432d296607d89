/*
 * Carries a client update notice, made of a message, an update URL and a minimum version, read
 * from either of two layouts and written in either. The stream constructor reads one version byte.
 * A 42 followed by three zero bytes routes to readNested for the older layout of int-marker and
 * value pairs, and 43 routes to readBody for the tagged layout. writeFields and writeLegacyFields
 * produce those same two layouts, in the same field order.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;

public class UpdateClient extends GruntMessage {
    
    /**
     * These defaults of empty strings and 0 remain for any field missing from the stream.
     */
    public String message = "";
    public String updateURL = "";
    public Integer minVersion = 0;
    
    public UpdateClient() {
        super("UpdateClient1");
    }
    
    public UpdateClient(final MarkableInputStream in)
            throws IOException {
        super("UpdateClient1", in);
        // An empty body means version V1 with every field at its default.
        if (in.available() == 0) {
            setVersion(GruntVersion.V1);
        } else {
            // 42 marks the older layout (followed by three zero bytes), 43 the tagged layout
            final int nVer = in.read();
            if (nVer == 42) {
                // Reading stops at the first nonzero byte, leaving every field at its default.
                if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                    setVersion(GruntVersion.V1);
                    readNested(in, true);
                }
                return;
            }
            if (nVer != 43) {
                // Any other leading byte throws an unchecked exception.
                throw new RuntimeException("Incompatable grunt version '" + nVer + '\'');
            }
            readBody(in);
        }
    }
    
    /**
     * Reads message, updateURL and minVersion in that order. Running out of bytes before a tag
     * ends the read early with later fields at their defaults, and RETURN stops at once.
     */
    protected void readBody(final MarkableInputStream in)
            throws IOException {
        if (in.available() == 0) {
            return;
        }
        switch (readFieldAction(16, in)) {
            case READ:
                message = StreamUtils.readString(in);
                break;
            case RETURN:
                return;
            default:
                break;
        }
        if (in.available() == 0) {
            return;
        }
        switch (readFieldAction(16, in)) {
            case READ:
                updateURL = StreamUtils.readString(in);
                break;
            case RETURN:
                return;
            default:
                break;
        }
        if (in.available() == 0) {
            return;
        }
        // No RETURN case is needed on the last field, since returning and skipping both end the
        // method.
        switch (readFieldAction(16, in)) {
            case READ:
                minVersion = StreamUtils.readInt(in);
                break;
            default:
                break;
        }
    }
    
    /**
     * Each value sits behind an int 42 marker, and the first value's marker is skipped when bNoVer
     * is true. A missing or different marker, for example 7 before updateURL, stops decoding and
     * keeps the later defaults, with the marker int already consumed.
     */
    protected void readNested(final MarkableInputStream in, final boolean bNoVer)
            throws IOException {
        if (bNoVer || in.available() != 0) {
            if (bNoVer || StreamUtils.readInt(in) == 42) {
                message = StreamUtils.readString(in);
                if (in.available() != 0) {
                    if (StreamUtils.readInt(in) == 42) {
                        updateURL = StreamUtils.readString(in);
                        if (in.available() != 0) {
                            if (StreamUtils.readInt(in) == 42) {
                                minVersion = StreamUtils.readInt(in);
                            }
                        }
                    }
                }
            }
        }
    }
    
    @Override
    public void writeFields(final SizePrefixedOutputStream out)
            throws IOException {
        out.write(16);
        StreamUtils.writeString(out, message);
        out.write(16);
        StreamUtils.writeString(out, updateURL);
        out.write(16);
        // minVersion is unboxed here, so a null value throws NullPointerException.
        StreamUtils.writeInt(out, minVersion);
    }
    
    @Override
    public void writeLegacyFields(final SizePrefixedOutputStream out)
            throws IOException {
        // Mirrors readNested with bNoVer false: every value, the first included, is preceded by an
        // int 42.
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, message);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, updateURL);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, minVersion);
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("message=").append(message);
        sb.append(", updateURL=").append(updateURL);
        sb.append(", minVersion=").append(minVersion);
        return "UpdateClient [" + sb + ']';
    }
}
