/*
 * Serializes and parses a smaller player record (id, name, glory, appearance, lives, starting
 * lives, last-activity value and shield end time) in the same two wire formats as PlayerWarRow.
 * The stream constructor checks the header byte and sends the body to readFieldsLegacy for
 * four-byte 42 tags or to readFields for one-byte 16 tags, with the appearance nested in a
 * beginBlock/endBlock region. writeFields and writeLegacyFields produce those layouts from the
 * public fields. The appearance reading and writing code matches PlayerWarRow's line for line, so
 * a change to one copy needs the same change in the other.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Summary message registered as "PlayerWarSummary1". It carries fewer fields than PlayerWarRow,
 * with userLastActive before warShieldEndTime, and all four read/write methods must keep that same
 * order.
 */
public class PlayerWarSummary extends GruntMessage {
   /**
    * All fields start non-null because both writers unbox them. Unlike PlayerWarRow,
    * userLastActive gets its default here rather than in the constructors.
    */
   public Long playerId = 0L;
   public String name = "";
   public Integer glory = 0;
   public Appearance display = new Appearance();
   public Integer lives = 0;
   public Integer startingLives = 0;
   public Long userLastActive = 0L;
   /**
    * Defaults to the epoch and is written as the millisecond count from getTime.
    */
   public Date warShieldEndTime = new Date(0L);

   public PlayerWarSummary() {
      super("PlayerWarSummary1");
   }

   public PlayerWarSummary(MarkableInputStream stream) throws IOException {
      super("PlayerWarSummary1", stream);
      // An empty body yields a V1 summary with every field at its default.
      if(stream.available() == 0) {
         this.setVersion(GruntVersion.V1);
      } else {
         // 42 followed by three zero bytes marks the legacy tagged format, 43 the current one
         int header = stream.read();
         if(header == 42) {
            if(stream.read() == 0 && stream.read() == 0 && stream.read() == 0) {
               this.setVersion(GruntVersion.V1);
               // Passing true makes the four header bytes count as the first legacy tag. If any of
               // the three bytes after 42 is nonzero, nothing is parsed and the fields stay at
               // their defaults.
               this.readFieldsLegacy(stream, true);
            }
         } else {
            // Any header other than 42 or 43 throws, with the offending byte in the message.
            if(header != 43) {
               throw new RuntimeException("Incompatable grunt version \'" + header + "\'");
            }

            // This path makes no setVersion call here.
            this.readFields(stream);
         }

      }
   }

   /**
    * Each field is preceded by tag byte 16. Reading stops when the stream runs out or readFieldAction
    * yields RETURN, and every later field keeps its default.
    */
   protected void readFields(MarkableInputStream stream) throws IOException {
      if(stream.available() != 0) {
         // READ consumes the value, RETURN ends the whole parse, and any other action assigns
         // nothing and moves on to the next tag.
         switch(this.readFieldAction(16, stream)) {
         case READ:
            this.playerId = Long.valueOf(StreamUtils.readLong(stream));
            break;
         case RETURN:
            return;
         }
      }

      if(stream.available() != 0) {
         switch(this.readFieldAction(16, stream)) {
         case READ:
            this.name = StreamUtils.readString(stream);
            break;
         case RETURN:
            return;
         }
      }

      if(stream.available() != 0) {
         switch(this.readFieldAction(16, stream)) {
         case READ:
            this.glory = Integer.valueOf(StreamUtils.readInt(stream));
            break;
         case RETURN:
            return;
         }
      }

      if(stream.available() != 0) {
         switch(this.readFieldAction(16, stream)) {
         case READ:
            // The appearance is read inside the block opened by writeFields. A RETURN from either
            // inner switch leaves readFields before endBlock.
            stream.beginBlock();
            this.display = new Appearance();
            if(stream.available() != 0) {
               switch(this.readFieldAction(16, stream)) {
               case READ:
                  int genderIndex = StreamUtils.readInt(stream);
                  // An ordinal below 0 or at least Gender.values().length becomes Gender.DEFAULT.
                  this.display.gender = genderIndex >= 0 && genderIndex < Gender.values().length?Gender.values()[genderIndex]:Gender.DEFAULT;
                  break;
               case RETURN:
                  return;
               }
            }

            if(stream.available() != 0) {
               switch(this.readFieldAction(16, stream)) {
               case READ:
                  // all keys are read first, then the values in the same order
                  ArrayList counts = new ArrayList();
                  this.display.slotMap = new EnumMap(AvatarSlot.class);
                  // This count is what writeFields wrote as slotMap.size(). A count of 0 or less
                  // runs no loop and leaves an empty map.
                  counts.add(Integer.valueOf(StreamUtils.readInt(stream)));
                  ArrayList keyLists = new ArrayList();
                  keyLists.add(new ArrayList());

                  int i;
                  for(i = 0; i < ((Integer)counts.get(0)).intValue(); ++i) {
                     int slotIndex = StreamUtils.readInt(stream);
                     // An unknown ordinal becomes AvatarSlot.NONE. Two such keys collapse into one
                     // entry, and the later value wins.
                     AvatarSlot slot = slotIndex >= 0 && slotIndex < AvatarSlot.values().length?AvatarSlot.values()[slotIndex]:AvatarSlot.NONE;
                     ((List)keyLists.get(0)).add(slot);
                  }

                  ArrayList valueLists = new ArrayList();
                  valueLists.add(new ArrayList());

                  for(i = 0; i < ((Integer)counts.get(0)).intValue(); ++i) {
                     String value = StreamUtils.readString(stream);
                     ((List)valueLists.get(0)).add(value);
                  }

                  List keys = (List)keyLists.get(0);
                  List values = (List)valueLists.get(0);

                  // Keys and values are paired by position, matching the key-then-value order in
                  // writeFields.
                  for(i = 0; i < ((Integer)counts.get(0)).intValue(); ++i) {
                     ((Map)this.display.slotMap).put(keys.get(i), values.get(i));
                  }
                  break;
               case RETURN:
                  return;
               }
            }

            stream.endBlock();
            break;
         case RETURN:
            return;
         }
      }

      if(stream.available() != 0) {
         switch(this.readFieldAction(16, stream)) {
         case READ:
            this.lives = Integer.valueOf(StreamUtils.readInt(stream));
            break;
         case RETURN:
            return;
         }
      }

      if(stream.available() != 0) {
         switch(this.readFieldAction(16, stream)) {
         case READ:
            this.startingLives = Integer.valueOf(StreamUtils.readInt(stream));
            break;
         case RETURN:
            return;
         }
      }

      if(stream.available() != 0) {
         switch(this.readFieldAction(16, stream)) {
         case READ:
            // userLastActive comes before warShieldEndTime here, the reverse of PlayerWarRow.
            // Because both are read with readLong, swapping their order would put each value into
            // the other field without any error.
            this.userLastActive = Long.valueOf(StreamUtils.readLong(stream));
            break;
         case RETURN:
            return;
         }
      }

      if(stream.available() != 0) {
         switch(this.readFieldAction(16, stream)) {
         case READ:
            // As the last field it has no RETURN case, and any action other than READ leaves
            // warShieldEndTime unchanged.
            this.warShieldEndTime = new Date(StreamUtils.readLong(stream));
         default:
         }
      }
   }

   /**
    * Each field is read only if bytes remain and the next four-byte int tag is 42. The first
    * mismatch or the end of the stream stops the walk, with that tag already consumed and the
    * later fields left as they were. Passing true skips only the first tag check.
    */
   protected void readFieldsLegacy(MarkableInputStream stream, boolean thisTagAlreadyRead) throws IOException {
      if(thisTagAlreadyRead || stream.available() != 0 && StreamUtils.readInt(stream) == 42) {
         this.playerId = Long.valueOf(StreamUtils.readLong(stream));
         if(stream.available() != 0 && StreamUtils.readInt(stream) == 42) {
            this.name = StreamUtils.readString(stream);
            if(stream.available() != 0 && StreamUtils.readInt(stream) == 42) {
               this.glory = Integer.valueOf(StreamUtils.readInt(stream));
               if(stream.available() != 0 && StreamUtils.readInt(stream) == 42) {
                  this.display = new Appearance();
                  // Appearance parses its own legacy fields and must consume exactly what
                  // display.writeLegacyFields writes, or the following tags fall out of step.
                  this.display.readTaggedFields(stream, false);
                  if(stream.available() != 0 && StreamUtils.readInt(stream) == 42) {
                     this.lives = Integer.valueOf(StreamUtils.readInt(stream));
                     if(stream.available() != 0 && StreamUtils.readInt(stream) == 42) {
                        this.startingLives = Integer.valueOf(StreamUtils.readInt(stream));
                        if(stream.available() != 0 && StreamUtils.readInt(stream) == 42) {
                           this.userLastActive = Long.valueOf(StreamUtils.readLong(stream));
                           if(stream.available() != 0 && StreamUtils.readInt(stream) == 42) {
                              this.warShieldEndTime = new Date(StreamUtils.readLong(stream));
                           }
                        }
                     }
                  }
               }
            }
         }
      }

   }

   /**
    * Writes tag byte 16 and then each value, in readFields order, with the appearance inside
    * beginBlock/endBlock. A null display, gender, slotMap or boxed field throws
    * NullPointerException while unboxing or calling ordinal.
    */
   @Override
   public void writeFields(SizePrefixedOutputStream stream) throws IOException {
      stream.write(16);
      StreamUtils.writeLong(stream, this.playerId.longValue());
      stream.write(16);
      StreamUtils.writeString(stream, this.name);
      stream.write(16);
      StreamUtils.writeInt(stream, this.glory.intValue());
      stream.write(16);
      stream.beginBlock();
      stream.write(16);
      StreamUtils.writeInt(stream, this.display.gender.ordinal());
      stream.write(16);
      StreamUtils.writeInt(stream, this.display.slotMap.size());
      // Keeps the written key order so that the values follow in that same order; for two entries
      // A→x and B→y the output is 2, ord(A), ord(B), x, y.
      Map keyOrder = new HashMap();
      keyOrder.put(this.display.slotMap, new ArrayList());
      Iterator iterator = this.display.slotMap.keySet().iterator();

      while(iterator.hasNext()) {
         AvatarSlot slot = (AvatarSlot)iterator.next();
         StreamUtils.writeInt(stream, slot.ordinal());
         ((List)keyOrder.get(this.display.slotMap)).add(slot);
      }

      iterator = ((List)keyOrder.get(this.display.slotMap)).iterator();

      while(iterator.hasNext()) {
         AvatarSlot slot = (AvatarSlot)iterator.next();
         StreamUtils.writeString(stream, this.display.slotMap.get(slot));
      }

      stream.endBlock();
      stream.write(16);
      StreamUtils.writeInt(stream, this.lives.intValue());
      stream.write(16);
      StreamUtils.writeInt(stream, this.startingLives.intValue());
      stream.write(16);
      StreamUtils.writeLong(stream, this.userLastActive.longValue());
      stream.write(16);
      StreamUtils.writeLong(stream, this.warShieldEndTime.getTime());
   }

   /**
    * Writes a four-byte 42 tag before each value, in the order readFieldsLegacy checks them, and
    * lets Appearance write its own legacy bytes.
    */
   @Override
   public void writeLegacyFields(SizePrefixedOutputStream stream) throws IOException {
      StreamUtils.writeInt(stream, 42);
      StreamUtils.writeLong(stream, this.playerId.longValue());
      StreamUtils.writeInt(stream, 42);
      StreamUtils.writeString(stream, this.name);
      StreamUtils.writeInt(stream, 42);
      StreamUtils.writeInt(stream, this.glory.intValue());
      StreamUtils.writeInt(stream, 42);
      this.display.writeLegacyFields(stream);
      StreamUtils.writeInt(stream, 42);
      StreamUtils.writeInt(stream, this.lives.intValue());
      StreamUtils.writeInt(stream, 42);
      StreamUtils.writeInt(stream, this.startingLives.intValue());
      StreamUtils.writeInt(stream, 42);
      StreamUtils.writeLong(stream, this.userLastActive.longValue());
      StreamUtils.writeInt(stream, 42);
      StreamUtils.writeLong(stream, this.warShieldEndTime.getTime());
   }

   /**
    * Lists the fields in declaration order, starting with the label "iD". display uses
    * Appearance's toString and the shield time uses Date.toString in the default time zone.
    */
   public String toString() {
      String idPart = "iD=" + this.playerId;
      String namePart = ", name=" + this.name;
      String gloryPart = ", glory=" + this.glory;
      String displayPart = ", display=" + this.display;
      String livesPart = ", lives=" + this.lives;
      String startingLivesPart = ", startingLives=" + this.startingLives;
      String lastActivePart = ", userLastActive=" + this.userLastActive;
      String warShieldPart = ", warShieldEndTime=" + this.warShieldEndTime;
      return "PlayerWarSummary [" + idPart + namePart + gloryPart + displayPart + livesPart + startingLivesPart + lastActivePart + warShieldPart + "]";
   }
}
