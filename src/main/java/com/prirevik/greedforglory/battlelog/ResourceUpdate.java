/*
 * Carries a resource type and an integer delta as a grunt message. The type travels as its
 * ResourceType ordinal and is decoded with a range check that falls back to GOLD. The stream
 * constructor picks readFields (byte 16 before each field) or readFieldsFromHeader (int 42 before
 * each field) from the first byte. writeFields and writeLegacyFields write the same two layouts in
 * type-then-delta order. Missing fields keep GOLD and 0.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;

public class ResourceUpdate extends GruntMessage {
   public ResourceType resourceType;
   public Integer delta;

   public ResourceUpdate() {
      super("ResourceUpdate1");
      // GOLD, not the first constant DIAMONDS, is the default both here and in the out-of-range
      // fallback.
      this.resourceType = ResourceType.GOLD;
      this.delta = Integer.valueOf(0);
   }

   public ResourceUpdate(MarkableInputStream in) throws IOException {
      super("ResourceUpdate1", in);
      // Defaults are set before parsing, so a short stream leaves GOLD and 0.
      this.resourceType = ResourceType.GOLD;
      this.delta = Integer.valueOf(0);
      if(in.available() == 0) {
         this.setVersion(GruntVersion.V1);
      } else {
         // 42 followed by three zero bytes selects the marker format, 43 the tagged format
         int format = in.read();
         if(format == 42) {
            // Only 42 followed by three zero bytes enters the marker path; a nonzero byte stops
            // reading and keeps the defaults.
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
         switch(this.readFieldAction(16, in)) {
         case READ:
            int ordinal = StreamUtils.readInt(in);
            this.resourceType = ResourceType.GOLD;
            // With three constants, ordinal 0 gives DIAMONDS and 2 gives IRON, while 3 or -1 give
            // GOLD.
            if(ordinal >= 0 && ordinal < ResourceType.values().length) {
               this.resourceType = ResourceType.values()[ordinal];
            }
            break;
         // RETURN after the first tag leaves the delta at 0.
         case RETURN:
            return;
         }
      }

      if(in.available() != 0) {
         switch(this.readFieldAction(16, in)) {
         case READ:
            this.delta = Integer.valueOf(StreamUtils.readInt(in));
         default:
         }
      }

   }

   protected void readFieldsFromHeader(MarkableInputStream in, boolean markerConsumed) throws IOException {
      if(markerConsumed || in.available() != 0 && StreamUtils.readInt(in) == 42) {
         int ordinal = StreamUtils.readInt(in);
         this.resourceType = ResourceType.GOLD;
         if(ordinal >= 0 && ordinal < ResourceType.values().length) {
            this.resourceType = ResourceType.values()[ordinal];
         }

         // The delta is read only when bytes remain and the next int is 42; otherwise it stays 0
         // while the type is already set.
         if(in.available() != 0 && StreamUtils.readInt(in) == 42) {
            this.delta = Integer.valueOf(StreamUtils.readInt(in));
            return;
         }
      }

   }

   @Override
   public void writeFields(SizePrefixedOutputStream out) throws IOException {
      out.write(16);
      // Writing the ordinal ties the format to the declared order of ResourceType.
      StreamUtils.writeInt(out, this.resourceType.ordinal());
      out.write(16);
      StreamUtils.writeInt(out, this.delta.intValue());
   }

   @Override
   public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
      // Each int value follows an int 42, the layout readFieldsFromHeader expects.
      StreamUtils.writeInt(out, 42);
      StreamUtils.writeInt(out, this.resourceType.ordinal());
      StreamUtils.writeInt(out, 42);
      StreamUtils.writeInt(out, this.delta.intValue());
   }

   @Override
   public String toString() {
      String typePart = "type=" + this.resourceType;
      String deltaPart = ", delta=" + this.delta;
      return "ResourceUpdate [" + typePart + deltaPart + "]";
   }
}
