/*
 * Carries the id of a battle to view and converts it to and from two binary layouts. The input
 * constructor reads a version byte: 42 followed by three zero bytes selects readLegacyFields, 43
 * selects readFields, and any other value throws. An empty stream leaves battleId at 0 and marks
 * the message V1. writeFields and writeLegacyFields produce the layouts those readers expect.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;

import java.io.IOException;

/**
 * Requests viewing a battle.
 */
public class ViewBattleMessage extends GruntMessage {

    protected void readFields(com.prirevik.io.stream.MarkableInputStream stream) throws IOException {
        if (stream.available() != 0) {
            // With a single field, any action from readFieldAction other than READ leaves battleId
            // at 0.
            switch (readFieldAction(16, stream)) {
                case READ:
                    battleId = com.prirevik.io.stream.StreamUtils.readLong(stream);
                    break;
                default:
                    break;
            }
        }
    }

    protected void readLegacyFields(com.prirevik.io.stream.MarkableInputStream stream, boolean first) throws IOException {
        // The constructor passes first as true after consuming the leading marker, so the id is
        // then read without another 42 check.
        if ((first || (stream.available() != 0 && com.prirevik.io.stream.StreamUtils.readInt(stream) == 42))) {
            battleId = com.prirevik.io.stream.StreamUtils.readLong(stream);
        }
    }

    @Override
    public void writeFields(com.prirevik.io.stream.SizePrefixedOutputStream stream) throws IOException {
        stream.write(16);
        com.prirevik.io.stream.StreamUtils.writeLong(stream, battleId);
    }

    @Override
    public void writeLegacyFields(com.prirevik.io.stream.SizePrefixedOutputStream stream) throws IOException {
        com.prirevik.io.stream.StreamUtils.writeInt(stream, 42);
        com.prirevik.io.stream.StreamUtils.writeLong(stream, battleId);
    }

    public ViewBattleMessage(com.prirevik.io.stream.MarkableInputStream input) throws IOException {
        super("ViewBattle1", input);
        if (input.available() == 0) {
            setVersion(GruntVersion.V1);
        } else {
            int version = input.read();
            if (version == 42) {
                // The && chain stops at the first nonzero byte, in which case no field is read and
                // battleId stays 0.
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

    public ViewBattleMessage() {
        super("ViewBattle1");
    }

    @Override
    public String toString() {
        String s = "";
        s += "iD=" + battleId;
        s = "ViewBattle [" + s + "]";
        return s;
    }

    ///////////////////////////////////////////////////////////////////////
    //
    // DATA FIELDS
    //
    ///////////////////////////////////////////////////////////////////////

    /**
     * the id of the battle to view
     */
    public Long battleId = 0L;
}
