/*
 * Carries a kingdom id and whether an invite is being accepted. It decodes from either the legacy
 * layout (first byte 42, then three zeros, with int 42 before each field) or the tagged layout
 * (first byte 43, with tag 16 before each field), and writes either. Fields the stream does not
 * reach keep their defaults of 0 and false.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;

public class JoinKingdom extends GruntMessage {
   public Long kingdomId = Long.valueOf(0L);
   public Boolean isInviteAccept = Boolean.valueOf(false);

   public JoinKingdom() {
      super("JoinKingdom1");
   }

   /**
    * An empty remainder gives version V1 with defaults; a leading byte other than 42 or 43 throws
    * an unchecked exception.
    */
   public JoinKingdom(MarkableInputStream in) throws IOException {
      super("JoinKingdom1", in);
      if (in.available() == 0) {
         this.setVersion(GruntVersion.V1);
      } else {
         // 42 starts the legacy format, 43 the tagged one
         int version = in.read();
         switch(version) {
         case 42:
            // Nonzero bytes after 42 end decoding with the defaults kept and no version set.
            if (in.read() != 0 || in.read() != 0 || in.read() != 0) {
               return;
            }

            this.setVersion(GruntVersion.V1);
            // force=true because the four bytes just read already took the place of the kingdom
            // id's marker.
            this.readFields(in, true);
            return;
         case 43:
            this.readFields(in);
            return;
         default:
            throw new RuntimeException("Incompatable grunt version '" + version + "'");
         }
      }
   }

   /**
    * RETURN after the id skips the flag; any other action besides READ leaves the id as it is and
    * goes on.
    */
   protected void readFields(MarkableInputStream in) throws IOException {
      if (in.available() != 0) {
         switch(this.readFieldAction(16, in)) {
         case READ:
            this.kingdomId = Long.valueOf(StreamUtils.readLong(in));
            break;
         case RETURN:
            return;
         default:
            break;
         }
      }

      if (in.available() != 0) {
         switch(this.readFieldAction(16, in)) {
         case READ:
            this.isInviteAccept = Boolean.valueOf(StreamUtils.readBoolean(in));
         // With no break, READ falls into the empty default, which has the same effect as a break.
         default:
         }
      }
   }

   /**
    * The flag is read only when a second 42 marker follows the id; without it the flag stays
    * false.
    */
   protected void readFields(MarkableInputStream in, boolean force) throws IOException {
      if (force || in.available() != 0 && StreamUtils.readInt(in) == 42) {
         this.kingdomId = Long.valueOf(StreamUtils.readLong(in));
         if (in.available() != 0 && StreamUtils.readInt(in) == 42) {
            this.isInviteAccept = Boolean.valueOf(StreamUtils.readBoolean(in));
         }
      }

   }

   @Override
   public void writeFields(SizePrefixedOutputStream out) throws IOException {
      out.write(16);
      StreamUtils.writeLong(out, this.kingdomId.longValue());
      out.write(16);
      StreamUtils.writeBoolean(out, this.isInviteAccept.booleanValue());
   }

   @Override
   public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
      StreamUtils.writeInt(out, 42);
      StreamUtils.writeLong(out, this.kingdomId.longValue());
      StreamUtils.writeInt(out, 42);
      StreamUtils.writeBoolean(out, this.isInviteAccept.booleanValue());
   }

   @Override
   public String toString() {
      StringBuilder kingdomIdText = (new StringBuilder()).append("kingdomID=").append(this.kingdomId);
      StringBuilder inviteAcceptText = (new StringBuilder()).append(", isInviteAccept=").append(this.isInviteAccept);
      StringBuilder result = new StringBuilder();
      return result.append("JoinKingdom [").append(kingdomIdText).append(inviteAcceptText).append("]").toString();
   }
}
