/*
 * Carries two strings, a referral value and a device id, as a grunt message that can be read from
 * and written to a stream in two layouts. The stream constructor picks the layout from the first
 * byte. In the tagged layout, read by readFields, the byte 16 precedes each field. In the marker
 * layout, read by readFieldsFromHeader, the int 42 precedes each field. writeFields and
 * writeLegacyFields write those same layouts in the same referral-then-device order, and the
 * readers rely on that order. Fields missing from the stream keep their empty-string defaults.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;

public class ReferralTracking extends GruntMessage {
   public String referralData;
   public String deviceId;

   public ReferralTracking() {
      super("ReferralTracking1");
      this.referralData = "";
      this.deviceId = "";
   }

   public ReferralTracking(MarkableInputStream in) throws IOException {
      super("ReferralTracking1", in);
      // Defaults are assigned before any parsing, so fields the stream lacks stay empty rather
      // than null.
      this.referralData = "";
      this.deviceId = "";
      // An empty body is treated as version V1, with both fields left at their defaults.
      if(in.available() == 0) {
         this.setVersion(GruntVersion.V1);
      } else {
         // 42 followed by three zero bytes selects the marker format, 43 the tagged format
         int format = in.read();
         if(format == 42) {
            // The bytes 42,0,0,0 take the place of the first marker int, so the header reader is
            // told the marker is already consumed; reading stops at the first nonzero byte, and
            // then both fields keep their defaults and no version is set.
            if(in.read() == 0 && in.read() == 0 && in.read() == 0) {
               this.setVersion(GruntVersion.V1);
               this.readFieldsFromHeader(in, true);
            }
         } else {
            if(format != 43) {
               // Any first byte other than 42 or 43, for example 7, aborts construction.
               throw new RuntimeException("Incompatable grunt version \'" + format + "\'");
            }

            this.readFields(in);
         }
      }

   }

   protected void readFields(MarkableInputStream in) throws IOException {
      if(in.available() != 0) {
         // RETURN stops parsing, so the device id keeps its default; READ consumes the referral
         // string.
         switch(this.readFieldAction(16, in)) {
         case READ:
            this.referralData = StreamUtils.readString(in);
            break;
         case RETURN:
            return;
         }
      }

      if(in.available() != 0) {
         switch(this.readFieldAction(16, in)) {
         case READ:
            this.deviceId = StreamUtils.readString(in);
         case RETURN:
         }
      }

   }

   protected void readFieldsFromHeader(MarkableInputStream in, boolean markerConsumed) throws IOException {
      // With markerConsumed false, the method first needs an int equal to 42, and any other int
      // leaves both fields unset; the device id is read only while bytes remain and its own marker
      // reads 42.
      if(markerConsumed || in.available() != 0 && StreamUtils.readInt(in) == 42) {
         this.referralData = StreamUtils.readString(in);
         if(in.available() != 0 && StreamUtils.readInt(in) == 42) {
            this.deviceId = StreamUtils.readString(in);
            return;
         }
      }

   }

   @Override
   public void writeFields(SizePrefixedOutputStream out) throws IOException {
      // The 16 written before each field is the value readFields passes to readFieldAction, and
      // both fields share it, so position alone tells them apart.
      out.write(16);
      StreamUtils.writeString(out, this.referralData);
      out.write(16);
      StreamUtils.writeString(out, this.deviceId);
   }

   @Override
   public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
      // Each string follows an int 42, the layout readFieldsFromHeader expects.
      StreamUtils.writeInt(out, 42);
      StreamUtils.writeString(out, this.referralData);
      StreamUtils.writeInt(out, 42);
      StreamUtils.writeString(out, this.deviceId);
   }

   @Override
   public String toString() {
      String referralPart = "referalData=" + this.referralData;
      String devicePart = ", deviceID=" + this.deviceId;
      return "ReferralTracking [" + referralPart + devicePart + "]";
   }
}
