/*
 * Holds one battle log's list of actions and converts it to and from two wire formats. The stream
 * constructor reads the first byte to choose a format. The tagged format is column by column: it
 * reads the count first, creates that many empty Action objects, then fills one field across all
 * of them per tagged column, with position nested in its own block. The legacy format hands each
 * element to Action's own legacy reader. writeFields and writeLegacyFields emit the same layouts
 * in the order the readers expect.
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
import java.util.List;

public class GameSync extends GruntMessage {
    /**
     * Starts empty, so an empty body or a skipped first column leaves a list with no actions.
     */
    public List<Action> actions = new ArrayList<Action>();

    public GameSync() {
        super("GameSync1");
    }

    public GameSync(MarkableInputStream in) throws IOException {
        super("GameSync1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        if (format == 42) {
            // If any of the three bytes is not zero, nothing more is read and no error is raised,
            // so the actions keep their defaults.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                this.setVersion(GruntVersion.V1);
                this.readFields(in, true);
            }
        } else if (format == 43) {
            // This path does not call setVersion; only the empty-body and legacy paths do.
            this.readFields(in);
        } else {
            // Any other first byte, such as 44, fails with an unchecked exception rather than an
            // IOException.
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
                // Pairs with the endBlock at the end of this case, matching the
                // beginBlock/endBlock pair around the columns in writeFields.
                in.beginBlock();
                int count1 = readCount(in);
                // The count must come first because every later column loops over this list. It
                // creates placeholders so those loops can fill each element in place.
                this.actions = new ArrayList<Action>(count1);
                for (int i = 0; i < count1; i++) {
                    this.actions.add(new Action());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        // One int is read per action, in list order, so the column must hold
                        // exactly as many values as the count.
                        for (Action e2 : this.actions) {
                            e2.id = StreamUtils.readInt(in);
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
                        for (Action e3 : this.actions) {
                            // If a sent ordinal is outside ActionType's range, this stores DEFAULT
                            // instead of throwing.
                            e3.type = readEnum(ActionType.values(), StreamUtils.readInt(in), ActionType.DEFAULT);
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
                        for (Action e4 : this.actions) {
                            e4.targetId = StreamUtils.readLong(in);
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
                        // Position is a nested block with two float columns, mirroring the inner
                        // beginBlock in writeFields.
                        in.beginBlock();
                        for (Action e5 : this.actions) {
                            // Every action gets a fresh GridPosition before its coordinates are
                            // read, so the a and b loops never see a null position.
                            e5.position = new GridPosition();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (Action e6 : this.actions) {
                                    e6.position.a = StreamUtils.readFloat(in);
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
                                for (Action e7 : this.actions) {
                                    e7.position.b = StreamUtils.readFloat(in);
                                }
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                            }
                        }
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
                        for (Action e8 : this.actions) {
                            e8.data = StreamUtils.readString(in);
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
                        for (Action e9 : this.actions) {
                            // The long is passed to the Date constructor as milliseconds since the
                            // epoch, the inverse of getTime in writeFields.
                            e9.time = new Date(StreamUtils.readLong(in));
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
                        for (Action e10 : this.actions) {
                            e10.description = StreamUtils.readString(in);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                in.endBlock();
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
        // With markerConsumed false, a missing int 42 or an empty stream returns without touching
        // the actions.
        if (!markerConsumed && (in.available() == 0 || StreamUtils.readInt(in) != 42)) {
            return;
        }
        int count11 = readCount(in);
        this.actions = new ArrayList<Action>(count11);
        for (int i = 0; i < count11; i++) {
            Action element12 = new Action();
            // Passes false so that each element checks its own leading 42 marker.
            element12.readFields(in, false);
            this.actions.add(element12);
        }
    }

    /**
     * A count must fit in the bytes left, so a corrupt one cannot size a huge list.
     */
    private static int readCount(MarkableInputStream in) throws IOException {
        // Example: if 3 bytes remain and the count read is 10, it throws; a count of -1 also
        // throws. A count of 0 is accepted and gives an empty list.
        int count = StreamUtils.readInt(in);
        if (count < 0 || count > in.available()) {
            throw new IOException("Invalid element count " + count);
        }
        return count;
    }

    /**
     * An ordinal out of range gives the fallback constant.
     */
    private static <E> E readEnum(E[] values, int ordinal, E fallback) {
        // With three constants, ordinals -1 and 3 both give the fallback, and ordinal 1 gives
        // values[1].
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : fallback;
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        // Each byte 16 precedes one column. The columns come in the same order readFields consumes
        // them: count, id, type, targetId, position (a, b), data, time, description.
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.actions.size());
        out.write(16);
        for (Action e13 : this.actions) {
            StreamUtils.writeInt(out, e13.id);
        }
        out.write(16);
        for (Action e14 : this.actions) {
            // Only the ordinal goes on the wire, so reordering ActionType constants changes how
            // old data is read. A null type throws a NullPointerException here.
            StreamUtils.writeInt(out, e14.type.ordinal());
        }
        out.write(16);
        for (Action e15 : this.actions) {
            StreamUtils.writeLong(out, e15.targetId);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (Action e16 : this.actions) {
            // Every action needs a non-null position here, or this loop throws a
            // NullPointerException.
            StreamUtils.writeFloat(out, e16.position.a);
        }
        out.write(16);
        for (Action e17 : this.actions) {
            StreamUtils.writeFloat(out, e17.position.b);
        }
        out.endBlock();
        out.write(16);
        for (Action e18 : this.actions) {
            StreamUtils.writeString(out, e18.data);
        }
        out.write(16);
        for (Action e19 : this.actions) {
            // A null time throws a NullPointerException here, so each action must have a time
            // before it is written.
            StreamUtils.writeLong(out, e19.time.getTime());
        }
        out.write(16);
        for (Action e20 : this.actions) {
            StreamUtils.writeString(out, e20.description);
        }
        out.endBlock();
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        // This leading int 42 is the marker that the stream constructor checks and that readFields
        // with markerConsumed false reads.
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.actions.size());
        for (Action element21 : this.actions) {
            element21.writeLegacyFields(out);
        }
    }

    @Override
    public String toString() {
        return "GameSync [actions=" + this.actions + "]";
    }
}
