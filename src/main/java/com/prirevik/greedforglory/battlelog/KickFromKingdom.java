/*
 * Carries the id of the user to remove from a kingdom. It is read from the legacy layout (leading
 * byte 42, three zero bytes, then the id) or the tagged layout (leading byte 43, tag 16, then the
 * id), and written in either. A stream that stops early leaves the id at 0.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;

public class KickFromKingdom extends GruntMessage {
   public Long userToKick = Long.valueOf(0L);

   public KickFromKingdom() {
      super("KickFromKingdom1");
   }

   /**
    * An empty remainder gives version V1 and id 0; an unknown leading byte throws a
    * RuntimeException.
    */
   public KickFromKingdom(MarkableInputStream in) throws IOException {
      super("KickFromKingdom1", in);
      if(in.available() == 0) {
         this.setVersion(GruntVersion.V1);
      } else {
         // 42 starts the legacy format, 43 the tagged one
         int version = in.read();
         switch(version) {
         case 42:
            // Nonzero padding bytes end decoding with the id still at 0.
            if(in.read() != 0 || in.read() != 0 || in.read() != 0) {
               return;
            }

            this.setVersion(GruntVersion.V1);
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

   protected void readFields(MarkableInputStream in) throws IOException {
      if(in.available() != 0) {
         switch(this.readFieldAction(16, in)) {
         case READ:
            // READ falls through to an empty default, so only READ changes the id.
            this.userToKick = Long.valueOf(StreamUtils.readLong(in));
         default:
         }
      }
   }

   protected void readFields(MarkableInputStream in, boolean force) throws IOException {
      // With force=false the id needs a leading int 42; any other int is consumed and the id stays
      // 0.
      if(force || in.available() != 0 && StreamUtils.readInt(in) == 42) {
         this.userToKick = Long.valueOf(StreamUtils.readLong(in));
      }

   }

   @Override
   public void writeFields(SizePrefixedOutputStream out) throws IOException {
      // Tag 16 before the id is what the tagged reader's readFieldAction looks for.
      out.write(16);
      StreamUtils.writeLong(out, this.userToKick.longValue());
   }

   @Override
   public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
      StreamUtils.writeInt(out, 42);
      StreamUtils.writeLong(out, this.userToKick.longValue());
   }

   @Override
   public String toString() {
      StringBuilder userToKickText = (new StringBuilder()).append("userToKick=").append(this.userToKick);
      StringBuilder result = new StringBuilder();
      return result.append("KickFromKingdom [").append(userToKickText).append("]").toString();
   }
}
