/*
 * Carries an achievement type and a claimed flag as the grunt message UpdateFakeAchievement1, read
 * from the older marker-delimited layout or the tagged layout and written in either. The stream
 * constructor picks the layout from one version byte, then readNested or readBody fills whichever
 * fields are present. Both writers emit the type as its enum ordinal and markClaimed as a boolean,
 * in that order.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;

public class UpdateFakeAchievement extends GruntMessage {
    
    public AchievementType type;
    public Boolean markClaimed;
    
    public UpdateFakeAchievement() {
        super("UpdateFakeAchievement1");
        type = AchievementType.DEFAULT;
        markClaimed = false;
    }
    
    public UpdateFakeAchievement(final MarkableInputStream in)
            throws IOException {
        super("UpdateFakeAchievement1", in);
        // Defaults are set before parsing so that fields missing from a short or empty stream keep
        // DEFAULT and false.
        type = AchievementType.DEFAULT;
        markClaimed = false;
        if (in.available() == 0) {
            setVersion(GruntVersion.V1);
        } else {
            // 42 marks the older layout (followed by three zero bytes), 43 the tagged layout
            final int nVer = in.read();
            if (nVer == 42) {
                // A nonzero byte among the three ends construction with the defaults kept and no
                // setVersion call.
                if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                    setVersion(GruntVersion.V1);
                    readNested(in, true);
                }
                return;
            }
            if (nVer != 43) {
                // Any leading byte other than 42 or 43 throws RuntimeException.
                throw new RuntimeException("Incompatable grunt version '" + nVer + '\'');
            }
            readBody(in);
        }
    }
    
    protected void readBody(final MarkableInputStream in)
            throws IOException {
        if (in.available() == 0) {
            return;
        }
        switch (readFieldAction(16, in)) {
            case READ:
                final int typeIndex = StreamUtils.readInt(in);
                // An ordinal outside the enum, such as -1 or values().length, maps to DEFAULT
                // instead of throwing.
                type = ((typeIndex >= 0
                        && typeIndex < AchievementType.values().length)
                        ? AchievementType.values()[typeIndex]
                        : AchievementType.DEFAULT);
                break;
            case RETURN:
                return;
            default:
                break;
        }
        if (in.available() == 0) {
            return;
        }
        // As this is the last field, no RETURN case is handled; both outcomes end the method.
        switch (readFieldAction(16, in)) {
            case READ:
                markClaimed = StreamUtils.readBoolean(in);
                break;
            default:
                break;
        }
    }
    
    /**
     * The type value needs an int 42 marker before it unless bNoVer is true. The claimed flag is
     * read only when more bytes follow and its own marker is 42; otherwise markClaimed stays
     * false.
     */
    protected void readNested(final MarkableInputStream in, final boolean bNoVer)
            throws IOException {
        if (bNoVer || in.available() != 0) {
            if (bNoVer || StreamUtils.readInt(in) == 42) {
                final int typeIndex = StreamUtils.readInt(in);
                type = ((typeIndex >= 0
                        && typeIndex < AchievementType.values().length)
                        ? AchievementType.values()[typeIndex]
                        : AchievementType.DEFAULT);
                if (in.available() != 0) {
                    if (StreamUtils.readInt(in) == 42) {
                        markClaimed = StreamUtils.readBoolean(in);
                    }
                }
            }
        }
    }
    
    @Override
    public void writeFields(final SizePrefixedOutputStream out)
            throws IOException {
        out.write(16);
        StreamUtils.writeInt(out, type.ordinal());
        out.write(16);
        // markClaimed is unboxed here, so a null value throws NullPointerException.
        StreamUtils.writeBoolean(out, markClaimed);
    }
    
    @Override
    public void writeLegacyFields(final SizePrefixedOutputStream out)
            throws IOException {
        // Writes the same values as writeFields, each behind an int 42 marker instead of a 16 tag
        // byte.
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, type.ordinal());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, markClaimed);
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("type=").append(type);
        sb.append(", markClaimed=").append(markClaimed);
        return "UpdateFakeAchievement [" + sb + ']';
    }
}
