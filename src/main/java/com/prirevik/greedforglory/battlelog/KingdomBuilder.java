/*
 * Carries a builder owner's id and name plus a building id, in a tagged layout (tag 16 before each
 * field) or a legacy one (int 42 before each field). The stream constructor picks the reader from
 * the first byte: 43, or 42 followed by three zeros. Each reader fills owner id, owner name, then
 * building id, and stops early when input runs out or a marker check fails. The writers emit the
 * same order, so readers and writers must change together.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;

public class KingdomBuilder extends GruntMessage {
   public Long builderOwnerId = Long.valueOf(0L);
   public String builderOwnerName = "";
   public Long buildingId = Long.valueOf(0L);

   public KingdomBuilder() {
      super("KingdomBuilder1");
   }

   /**
    * No remaining bytes means version V1 with all three defaults; an unknown leading byte throws.
    */
   public KingdomBuilder(MarkableInputStream in) throws IOException {
      super("KingdomBuilder1", in);
      if (in.available() == 0) {
         this.setVersion(GruntVersion.V1);
      } else {
         // 42 starts the legacy format, 43 the tagged one
         int version = in.read();
         switch(version) {
         case 42:
            // Nonzero bytes after 42 stop decoding here, keeping the defaults and setting no
            // version.
            if (in.read() != 0 || in.read() != 0 || in.read() != 0) {
               return;
            }

            this.setVersion(GruntVersion.V1);
            // The bytes just read count as the first marker, hence force=true.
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
    * RETURN after either of the first two fields leaves the later ones at their defaults; other
    * actions besides READ skip only the current field.
    */
   protected void readFields(MarkableInputStream in) throws IOException {
      if (in.available() != 0) {
         switch(this.readFieldAction(16, in)) {
         case READ:
            this.builderOwnerId = Long.valueOf(StreamUtils.readLong(in));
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
            this.builderOwnerName = StreamUtils.readString(in);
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
            this.buildingId = Long.valueOf(StreamUtils.readLong(in));
         // READ falls through into an empty default, which acts the same as a break.
         default:
         }
      }
   }

   /**
    * Because the checks are nested, a missing or wrong name marker also leaves buildingId unread,
    * even if more bytes follow.
    */
   protected void readFields(MarkableInputStream in, boolean force) throws IOException {
      if (force || in.available() != 0 && StreamUtils.readInt(in) == 42) {
         this.builderOwnerId = Long.valueOf(StreamUtils.readLong(in));
         if (in.available() != 0 && StreamUtils.readInt(in) == 42) {
            this.builderOwnerName = StreamUtils.readString(in);
            if (in.available() != 0 && StreamUtils.readInt(in) == 42) {
               this.buildingId = Long.valueOf(StreamUtils.readLong(in));
            }
         }
      }

   }

   @Override
   public void writeFields(SizePrefixedOutputStream out) throws IOException {
      out.write(16);
      StreamUtils.writeLong(out, this.builderOwnerId.longValue());
      out.write(16);
      StreamUtils.writeString(out, this.builderOwnerName);
      out.write(16);
      StreamUtils.writeLong(out, this.buildingId.longValue());
   }

   @Override
   public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
      StreamUtils.writeInt(out, 42);
      StreamUtils.writeLong(out, this.builderOwnerId.longValue());
      StreamUtils.writeInt(out, 42);
      StreamUtils.writeString(out, this.builderOwnerName);
      StreamUtils.writeInt(out, 42);
      StreamUtils.writeLong(out, this.buildingId.longValue());
   }

   @Override
   public String toString() {
      StringBuilder ownerIdText = (new StringBuilder()).append("builderOwnerID=").append(this.builderOwnerId);
      StringBuilder ownerNameText = (new StringBuilder()).append(", builderOwnerName=").append(this.builderOwnerName);
      StringBuilder buildingIdText = (new StringBuilder()).append(", buildingID=").append(this.buildingId);
      StringBuilder result = new StringBuilder();
      return result.append("KingdomBuilder [").append(ownerIdText).append(ownerNameText).append(buildingIdText).append("]").toString();
   }
}
