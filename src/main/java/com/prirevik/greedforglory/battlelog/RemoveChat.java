/*
 * Carries a chat id and a chat channel as a grunt message, readable and writable in a tagged
 * layout (byte 16 before each field) or a marker layout (int 42 before each field). The stream
 * constructor chooses between readFields and readFieldsFromHeader from the first byte, and the two
 * write methods produce the matching layouts in id-then-channel order. The channel travels as its
 * enum ordinal, so reordering or inserting ChatChannel constants changes how existing data
 * decodes. Missing fields keep the defaults 0 and GLOBAL.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;

public class RemoveChat extends GruntMessage {
   public Long chatId;
   public ChatChannel room;

   public RemoveChat() {
      super("RemoveChat1");
      this.chatId = 0L;
      this.room = ChatChannel.GLOBAL;
   }

   public RemoveChat(MarkableInputStream in) throws IOException {
      super("RemoveChat1", in);
      this.chatId = 0L;
      // Defaults are set before parsing, so a short stream leaves id 0 and channel GLOBAL.
      this.room = ChatChannel.GLOBAL;
      if(in.available() == 0) {
         this.setVersion(GruntVersion.V1);
      } else {
         // 42 followed by three zero bytes selects the marker format, 43 the tagged format
         int format = in.read();
         if(format == 42) {
            // Only 42 followed by three zero bytes enters the marker path; a nonzero byte ends
            // reading there and leaves the defaults.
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
         // RETURN from the first tag skips the channel entirely, so it stays GLOBAL.
         switch(this.readFieldAction(16, in)) {
         case READ:
            this.chatId = StreamUtils.readLong(in);
            break;
         case RETURN:
            return;
         }
      }

      if(in.available() != 0) {
         switch(this.readFieldAction(16, in)) {
         case READ:
            int ordinal = StreamUtils.readInt(in);
            this.room = ChatChannel.GLOBAL;
            // Ordinals outside the enum fall back to GLOBAL; for example, both -1 and
            // values().length itself give GLOBAL.
            if(ordinal >= 0 && ordinal < ChatChannel.values().length) {
               this.room = ChatChannel.values()[ordinal];
            }
         case RETURN:
         }
      }

   }

   protected void readFieldsFromHeader(MarkableInputStream in, boolean markerConsumed) throws IOException {
      if(markerConsumed || in.available() != 0 && StreamUtils.readInt(in) == 42) {
         this.chatId = StreamUtils.readLong(in);
         // The channel is read only when bytes remain and the next int is the 42 marker; otherwise
         // it stays GLOBAL while the chat id is already set.
         if(in.available() != 0 && StreamUtils.readInt(in) == 42) {
            int ordinal = StreamUtils.readInt(in);
            this.room = ChatChannel.GLOBAL;
            if(ordinal >= 0 && ordinal < ChatChannel.values().length) {
               this.room = ChatChannel.values()[ordinal];
            }
         }
      }

   }

   @Override
   public void writeFields(SizePrefixedOutputStream out) throws IOException {
      out.write(16);
      StreamUtils.writeLong(out, this.chatId.longValue());
      out.write(16);
      // The ordinal is written as an int, which both readers range-check against
      // ChatChannel.values().
      StreamUtils.writeInt(out, this.room.ordinal());
   }

   @Override
   public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
      StreamUtils.writeInt(out, 42);
      StreamUtils.writeLong(out, this.chatId.longValue());
      StreamUtils.writeInt(out, 42);
      StreamUtils.writeInt(out, this.room.ordinal());
   }

   @Override
   public String toString() {
      String chatPart = "chatID=" + this.chatId;
      String roomPart = ", room=" + this.room;
      return "RemoveChat [" + chatPart + roomPart + "]";
   }
}
