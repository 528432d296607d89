/*
 * Holds a player's social profile (id, name, level, image link, email, friend list, message, clan,
 * role and clan count) and converts it to and from a byte stream in two layouts. The stream
 * constructor checks the first body byte and passes the rest to one of the two readFields
 * overloads. writeFields and writeLegacyFields produce the matching layouts. All four methods walk
 * the ten fields in one fixed order, so adding or moving a field means changing all four together.
 * Any field missing from the input keeps the default set where it is declared.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;

/**
 * The player's Facebook details.
 */
public class FacebookUserInfo extends GruntMessage {
    /**
     * Every field starts non-null. The writers pass each value straight to StreamUtils with no
     * null check, so these defaults are what goes out for a message whose fields were never set.
     */
    public String userID = "";
    public String userName = "";
    public Integer userLevel = Integer.valueOf(0);
    public String imgURL = "";
    public String email = "";
    public String friendList = "";
    public String msg = "";
    public String userClan = "";
    /**
     * role and numClan are the last two fields and both travel as ints, in this order, in both
     * layouts.
     */
    public Integer role = Integer.valueOf(0);
    public Integer numClan = Integer.valueOf(0);

    /**
     * Builds a message with every field at its default, ready to be filled and written. It passes
     * the same name string as the stream constructor.
     */
    public FacebookUserInfo() {
        super("FacebookUserInfo1");
    }

    /**
     * Expects the stream to be positioned at the message body. The superclass constructor is given
     * the stream before any body byte is read here.
     */
    public FacebookUserInfo(MarkableInputStream in) throws IOException {
        super("FacebookUserInfo1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        if (format == 42) {
            // The && checks stop at the first non-zero byte. Example: 42, 5 reads only those two
            // bytes, and the constructor returns with every field at its default and no exception.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                this.setVersion(GruntVersion.V1);
                // Passes true because these four bytes take the place of the leading marker that
                // the legacy reader would otherwise read and compare with 42 before userID.
                this.readFields(in, true);
            }
        } else if (format == 43) {
            // The tagged reader starts right after the 43 byte. Each field it finds is handled by
            // readFieldAction before the value is read.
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
            // The action decides each field: READ reads the value, RETURN ends the whole method so
            // every later field keeps its value, and any other action skips this field without
            // touching it.
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.userID = StreamUtils.readString(in);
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
                this.userName = StreamUtils.readString(in);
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
                // The read type must match what writeFields writes at this position. Here it is an
                // int after two strings, so a mismatch would misalign every later field.
                this.userLevel = StreamUtils.readInt(in);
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
                this.imgURL = StreamUtils.readString(in);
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
                this.email = StreamUtils.readString(in);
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
                this.friendList = StreamUtils.readString(in);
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
                this.msg = StreamUtils.readString(in);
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
                this.userClan = StreamUtils.readString(in);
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
                this.role = StreamUtils.readInt(in);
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
                this.numClan = StreamUtils.readInt(in);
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
        // The available() test runs first, so no int is read at end of input. Otherwise the int is
        // consumed even when it is not 42, and the method returns after using up those bytes.
        if (!markerConsumed && (in.available() == 0 || StreamUtils.readInt(in) != 42)) {
            return;
        }
        this.userID = StreamUtils.readString(in);
        // Example: userID followed by an int 7 sets only userID; the other nine fields keep their
        // defaults.
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.userName = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.userLevel = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.imgURL = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.email = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.friendList = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.msg = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.userClan = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.role = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        // No marker check follows the last field, so any bytes after numClan are left unread by
        // this method.
        this.numClan = StreamUtils.readInt(in);
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        // Every field is written, none left out, each preceded by the byte 16 and in the order the
        // tagged reader walks them.
        out.write(16);
        StreamUtils.writeString(out, this.userID);
        out.write(16);
        StreamUtils.writeString(out, this.userName);
        out.write(16);
        StreamUtils.writeInt(out, this.userLevel);
        out.write(16);
        StreamUtils.writeString(out, this.imgURL);
        out.write(16);
        StreamUtils.writeString(out, this.email);
        out.write(16);
        StreamUtils.writeString(out, this.friendList);
        out.write(16);
        StreamUtils.writeString(out, this.msg);
        out.write(16);
        StreamUtils.writeString(out, this.userClan);
        out.write(16);
        StreamUtils.writeInt(out, this.role);
        out.write(16);
        StreamUtils.writeInt(out, this.numClan);
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        // Writes an int 42 before each field, matching the legacy reader's checks. The bytes the
        // stream constructor inspects first are not written by this method.
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.userID);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.userName);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.userLevel);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.imgURL);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.email);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.friendList);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.msg);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.userClan);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.role);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.numClan);
    }

    @Override
    public String toString() {
        return "FacebookUserInfo [userID=" + this.userID + ", userName=" + this.userName + ", userLevel=" + this.userLevel + ", imgURL=" + this.imgURL + ", email=" + this.email + ", friendList=" + this.friendList + ", msg=" + this.msg + ", userClan=" + this.userClan + ", role=" + this.role + ", numClan=" + this.numClan + "]";
    }
}
