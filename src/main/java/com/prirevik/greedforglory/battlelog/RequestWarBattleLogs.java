/*
 * Carries a single war id as a grunt message. It is read either in a tagged layout, with byte 16
 * before the value, or in a marker layout, with int 42 before it. writeFields and
 * writeLegacyFields write those two layouts. The stream constructor picks the reader from the
 * first byte and leaves the id at 0 when the body is empty or the value is absent.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;

public class RequestWarBattleLogs extends GruntMessage {
   /**
    * The initializer runs right after super returns, so the id is 0 before the constructor body
    * starts parsing.
    */
   public Long warId = Long.valueOf(0L);

   public RequestWarBattleLogs() {
      super("RequestWarBattleLogs1");
   }

   public RequestWarBattleLogs(MarkableInputStream in) throws IOException {
      super("RequestWarBattleLogs1", in);
      if(in.available() == 0) {
         this.setVersion(GruntVersion.V1);
      } else {
         // 42 followed by three zero bytes selects the marker format, 43 the tagged format
         int format = in.read();
         if(format == 42) {
            // A nonzero byte among the three after 42 skips reading, leaving warId at 0 and no
            // version set.
            if(in.read() == 0 && in.read() == 0 && in.read() == 0) {
               this.setVersion(GruntVersion.V1);
               this.readFieldsFromHeader(in, true);
            }
         } else {
            if(format != 43) {
               throw new RuntimeException("Incompatable grunt version \'" + format + "\'");
            }

            this.readFields(in);
         }
      }

   }

   protected void readFields(MarkableInputStream in) throws IOException {
      if(in.available() != 0) {
         // Only READ consumes the long; any other action leaves the id at 0.
         switch(this.readFieldAction(16, in)) {
         case READ:
            this.warId = StreamUtils.readLong(in);
         default:
         }
      }

   }

   protected void readFieldsFromHeader(MarkableInputStream in, boolean markerConsumed) throws IOException {
      // markerConsumed true skips the marker check, because the constructor has already read
      // 42,0,0,0.
      if(markerConsumed || in.available() != 0 && StreamUtils.readInt(in) == 42) {
         this.warId = StreamUtils.readLong(in);
      }

   }

   @Override
   public void writeFields(SizePrefixedOutputStream out) throws IOException {
      // The tag 16 here matches the value readFields passes to readFieldAction.
      out.write(16);
      StreamUtils.writeLong(out, this.warId.longValue());
   }

   @Override
   public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
      StreamUtils.writeInt(out, 42);
      StreamUtils.writeLong(out, this.warId.longValue());
   }

   @Override
   public String toString() {
      String warPart = "warID=" + this.warId;
      return "RequestWarBattleLogs [" + warPart + "]";
   }
}
