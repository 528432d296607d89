package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;
import java.util.Date;

/**
 * time travels as a long of epoch milliseconds from Date.getTime(), so the default Date(0L)
 * round-trips as 0.
 */
public class RequestTroops extends GruntMessage {
   public Date time;
   public String message;

   public RequestTroops() {
      super("RequestTroops1");
      this.time = new Date(0L);
      this.message = "";
   }

   public RequestTroops(MarkableInputStream in) throws IOException {
      super("RequestTroops1", in);
      this.time = new Date(0L);
      this.message = "";
      // An empty body leaves time at the epoch and message empty.
      if(in.available() == 0) {
         this.setVersion(GruntVersion.V1);
      } else {
         // 42 followed by three zero bytes selects the marker format, 43 the tagged format
         int format = in.read();
         if(format == 42) {
            // A 42 not followed by three zero bytes skips all field reading.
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
         // A RETURN action stops here, before message is read.
         switch(this.readFieldAction(16, in)) {
         case READ:
            this.time = new Date(StreamUtils.readLong(in));
            break;
         case RETURN:
            return;
         }
      }

      if(in.available() != 0) {
         switch(this.readFieldAction(16, in)) {
         case READ:
            this.message = StreamUtils.readString(in);
         case RETURN:
         }
      }

   }

   protected void readFieldsFromHeader(MarkableInputStream in, boolean markerConsumed) throws IOException {
      // markerConsumed true means the constructor already consumed the first marker.
      if(markerConsumed || in.available() != 0 && StreamUtils.readInt(in) == 42) {
         this.time = new Date(StreamUtils.readLong(in));
         // message is read only if bytes remain and the next int is 42; otherwise it stays empty.
         if(in.available() != 0 && StreamUtils.readInt(in) == 42) {
            this.message = StreamUtils.readString(in);
            return;
         }
      }

   }

   @Override
   public void writeFields(SizePrefixedOutputStream out) throws IOException {
      out.write(16);
      // time must be non-null, since getTime() on null throws NullPointerException.
      StreamUtils.writeLong(out, this.time.getTime());
      out.write(16);
      StreamUtils.writeString(out, this.message);
   }

   @Override
   public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
      StreamUtils.writeInt(out, 42);
      StreamUtils.writeLong(out, this.time.getTime());
      StreamUtils.writeInt(out, 42);
      StreamUtils.writeString(out, this.message);
   }

   @Override
   public String toString() {
      String timePart = "time=" + this.time;
      String messagePart = ", message=" + this.message;
      return "RequestTroops [" + timePart + messagePart + "]";
   }
}
