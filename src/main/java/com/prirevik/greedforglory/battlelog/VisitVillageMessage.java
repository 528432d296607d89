/*
 * Carries the user id of the village to visit and converts it to and from two binary layouts. The
 * input constructor reads one version byte and dispatches: 42 followed by three zero bytes goes to
 * readLegacyFields, 43 to readFields, and anything else throws a RuntimeException. writeFields
 * prefixes the id with the byte 16 and writeLegacyFields with the int 42, matching what each
 * reader checks.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;

import java.io.IOException;

/**
 * Requests a visit to another user's village.
 */
public class VisitVillageMessage extends GruntMessage {

    protected void readFields(com.prirevik.io.stream.MarkableInputStream stream) throws IOException {
        // An empty stream or an action other than READ leaves visitUserId at its default of 0.
        if (stream.available() != 0) {
            switch (readFieldAction(16, stream)) {
                case READ:
                    visitUserId = com.prirevik.io.stream.StreamUtils.readLong(stream);
                    break;
                default:
                    break;
            }
        }
    }

    protected void readLegacyFields(com.prirevik.io.stream.MarkableInputStream stream, boolean first) throws IOException {
        // Unless first is set, the int 42 marker must come before the id. A different int is still
        // consumed by readInt, and the id is then not read.
        if ((first || (stream.available() != 0 && com.prirevik.io.stream.StreamUtils.readInt(stream) == 42))) {
            visitUserId = com.prirevik.io.stream.StreamUtils.readLong(stream);
        }
    }

    @Override
    public void writeFields(com.prirevik.io.stream.SizePrefixedOutputStream stream) throws IOException {
        stream.write(16);
        com.prirevik.io.stream.StreamUtils.writeLong(stream, visitUserId);
    }

    @Override
    public void writeLegacyFields(com.prirevik.io.stream.SizePrefixedOutputStream stream) throws IOException {
        com.prirevik.io.stream.StreamUtils.writeInt(stream, 42);
        com.prirevik.io.stream.StreamUtils.writeLong(stream, visitUserId);
    }

    public VisitVillageMessage(com.prirevik.io.stream.MarkableInputStream input) throws IOException {
        super("VisitVillage1", input);
        // An empty input yields a V1 message whose id is 0.
        if (input.available() == 0) {
            setVersion(GruntVersion.V1);
        } else {
            int version = input.read();
            if (version == 42) {
                if (input.read() == 0 && input.read() == 0 && input.read() == 0) {
                    setVersion(GruntVersion.V1);
                    readLegacyFields(input, true);
                }
            } else if (version == 43) {
                readFields(input);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + version + "'");
            }
        }

    }

    public VisitVillageMessage() {
        super("VisitVillage1");
    }

    @Override
    public String toString() {
        String s = "";
        // A new message prints as VisitVillage [toVisitUserID=0].
        s += "toVisitUserID=" + visitUserId;
        s = "VisitVillage [" + s + "]";
        return s;
    }

    ///////////////////////////////////////////////////////////////////////
    //
    // DATA FIELDS
    //
    ///////////////////////////////////////////////////////////////////////

    /**
     * The user ID of the user whose village is visited.
     */
    public Long visitUserId = 0L;
}
