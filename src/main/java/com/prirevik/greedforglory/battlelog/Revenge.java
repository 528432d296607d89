/*
 * Carries two long ids, a user to attack and a battle, as a grunt message. The stream constructor
 * reads them through readFields when the first byte is 43, where each value follows the byte 16.
 * It uses readFieldsFromHeader when the body starts 42,0,0,0, where each value follows the int 42.
 * writeFields and writeLegacyFields write those layouts in target-then-battle order. Both fields
 * use the same tag, so position alone tells them apart. Values the stream lacks stay 0.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;

public class Revenge extends GruntMessage {
   public Long toAttackUserId;
   public Long battleId;

   public Revenge() {
      super("Revenge1");
      this.toAttackUserId = Long.valueOf(0L);
      this.battleId = Long.valueOf(0L);
   }

   public Revenge(MarkableInputStream in) throws IOException {
      super("Revenge1", in);
      this.toAttackUserId = Long.valueOf(0L);
      this.battleId = Long.valueOf(0L);
      // An empty body sets V1 and keeps both ids at 0.
      if(in.available() == 0) {
         this.setVersion(GruntVersion.V1);
      } else {
         // 42 followed by three zero bytes selects the marker format, 43 the tagged format
         int format = in.read();
         if(format == 42) {
            // The bytes 42,0,0,0 take the place of the first marker int; reading stops at the
            // first nonzero byte, and then both ids stay 0 and no version is set.
            if(in.read() == 0 && in.read() == 0 && in.read() == 0) {
               this.setVersion(GruntVersion.V1);
               this.readFieldsFromHeader(in, true);
            }
         } else {
            if(format != 43) {
               // Any first byte other than 42 or 43 aborts construction.
               throw new RuntimeException("Incompatable grunt version \'" + format + "\'");
            }

            this.readFields(in);
         }
      }

   }

   protected void readFields(MarkableInputStream in) throws IOException {
      if(in.available() != 0) {
         // RETURN stops before the battle id, leaving it 0.
         switch(this.readFieldAction(16, in)) {
         case READ:
            this.toAttackUserId = Long.valueOf(StreamUtils.readLong(in));
            break;
         case RETURN:
            return;
         }
      }

      if(in.available() != 0) {
         switch(this.readFieldAction(16, in)) {
         case READ:
            this.battleId = Long.valueOf(StreamUtils.readLong(in));
         default:
         }
      }

   }

   protected void readFieldsFromHeader(MarkableInputStream in, boolean markerConsumed) throws IOException {
      if(markerConsumed || in.available() != 0 && StreamUtils.readInt(in) == 42) {
         this.toAttackUserId = Long.valueOf(StreamUtils.readLong(in));
         // battleId is read only when bytes remain and the next int is 42; otherwise only the
         // target id is set.
         if(in.available() != 0 && StreamUtils.readInt(in) == 42) {
            this.battleId = Long.valueOf(StreamUtils.readLong(in));
            return;
         }
      }

   }

   @Override
   public void writeFields(SizePrefixedOutputStream out) throws IOException {
      // The tag 16 matches the value readFields passes to readFieldAction, and the order here must
      // match the read order.
      out.write(16);
      StreamUtils.writeLong(out, this.toAttackUserId.longValue());
      out.write(16);
      StreamUtils.writeLong(out, this.battleId.longValue());
   }

   @Override
   public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
      // Each long follows an int 42, the layout readFieldsFromHeader expects.
      StreamUtils.writeInt(out, 42);
      StreamUtils.writeLong(out, this.toAttackUserId.longValue());
      StreamUtils.writeInt(out, 42);
      StreamUtils.writeLong(out, this.battleId.longValue());
   }

   @Override
   public String toString() {
      String targetPart = "toAttackUserID=" + this.toAttackUserId;
      String battlePart = ", battleID=" + this.battleId;
      return "Revenge [" + targetPart + battlePart + "]";
   }
}
