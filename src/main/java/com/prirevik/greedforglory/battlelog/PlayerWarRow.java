/*
 * Serializes and parses one player's row (id, name, glory, appearance, lives, horse cost, shield
 * end time, online flag, starting lives, gold, iron, difficulty and last-activity value) in two
 * wire formats. The stream constructor checks the leading header byte and sends the body either to
 * readFieldsLegacy, where each field follows a four-byte 42 tag, or to readFields, where each
 * follows a one-byte 16 tag and the nested Appearance sits inside a beginBlock/endBlock region.
 * writeFields and writeLegacyFields build the matching layouts from the public fields, which
 * callers set directly. Enums travel as ordinals and dates as millisecond longs, and the readers
 * map an out-of-range ordinal to a fixed default.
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
 * Player row message registered under the name "PlayerWarRow1". Its fields go out and come back in
 * one fixed order in both the tagged format (writeFields/readFields) and the legacy format
 * (writeLegacyFields/readFieldsLegacy), so adding, removing or reordering a field means changing
 * all four methods together.
 */
public class PlayerWarRow extends GruntMessage {
   /**
    * Every boxed field starts non-null because both writers unbox it with longValue, intValue or
    * booleanValue, which throws NullPointerException on null. A reader that stops early leaves any
    * field it did not reach at this default.
    */
   public Long playerId = 0L;
   public String name = "";
   public Integer glory = 0;
   public Appearance display = new Appearance();
   public Integer lives = 0;
   public Integer horseCost = 0;
   /**
    * Defaults to the epoch and travels as the millisecond count from getTime, so a round trip
    * keeps millisecond precision.
    */
   public Date warShieldEndTime = new Date(0L);
   public Boolean isOnline = false;
   public Integer startingLives = 0;
   public Integer availableGold = 0;
   public Integer availableIron = 0;
   /**
    * Gets its default of ONE in both constructors rather than here. It is written as its ordinal,
    * so reordering the CrossroadsChoice constants changes what existing data decodes to.
    */
   public CrossroadsChoice difficulty;
   public Long userLastActive;

   public PlayerWarRow() {
      super("PlayerWarRow1");
      this.difficulty = CrossroadsChoice.ONE;
      this.userLastActive = 0L;
   }

   public PlayerWarRow(MarkableInputStream stream) throws IOException {
      super("PlayerWarRow1", stream);
      // These defaults are set before any parsing, so a body that stops short still leaves
      // difficulty and userLastActive with defined values.
      this.difficulty = CrossroadsChoice.ONE;
      this.userLastActive = 0L;
      // An empty body is accepted as a V1 row with every field at its default.
      if(stream.available() == 0) {
         this.setVersion(GruntVersion.V1);
      } else {
         // 42 followed by three zero bytes marks the legacy tagged format, 43 the current one
         int header = stream.read();
         // The legacy path passes true because these four header bytes act as the first field's 42
         // tag from writeLegacyFields. If any of the three bytes after 42 is nonzero, nothing is
         // read and all fields keep their defaults.
         if(header == 42) {
            if(stream.read() == 0 && stream.read() == 0 && stream.read() == 0) {
               this.setVersion(GruntVersion.V1);
               this.readFieldsLegacy(stream, true);
            }
         } else {
            // Any other first byte aborts the parse; a first byte of 7, for example, throws with 7
            // in the message.
            if(header != 43) {
               throw new RuntimeException("Incompatable grunt version \'" + header + "\'");
            }

            // Unlike the empty and legacy paths, this path makes no setVersion call here.
            this.readFields(stream);
         }

      }
   }

   /**
    * Reads what writeFields wrote, with tag byte 16 before each field. Reading stops once the
    * stream is exhausted or readFieldAction yields RETURN, and every later field keeps its default,
    * so a body with fewer trailing fields still parses.
    */
   protected void readFields(MarkableInputStream stream) throws IOException {
      if(stream.available() != 0) {
         // This is the pattern for every field: READ consumes the value, RETURN ends the whole
         // parse, and any other action assigns nothing and moves on to the next tag, leaving this
         // field at its current value.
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
            // The appearance is read inside the block that writeFields opened with beginBlock. A
            // RETURN from either inner switch leaves readFields before endBlock is reached.
            stream.beginBlock();
            // A fresh Appearance replaces the old one before its fields are read, so any inner
            // field the block lacks takes Appearance's own default.
            this.display = new Appearance();
            if(stream.available() != 0) {
               switch(this.readFieldAction(16, stream)) {
               case READ:
                  int genderIndex = StreamUtils.readInt(stream);
                  // An ordinal outside Gender's range, such as -1 or any value of at least
                  // Gender.values().length, becomes Gender.DEFAULT.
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
                  // This count is what writeFields wrote as slotMap.size(). A count of 0, or a
                  // negative one, runs none of the three loops and leaves an empty map.
                  counts.add(Integer.valueOf(StreamUtils.readInt(stream)));
                  ArrayList keyLists = new ArrayList();
                  keyLists.add(new ArrayList());

                  int i;
                  for(i = 0; i < ((Integer)counts.get(0)).intValue(); ++i) {
                     int slotIndex = StreamUtils.readInt(stream);
                     // An unknown slot ordinal falls back to AvatarSlot.NONE. If two keys both
                     // fall back, the later put overwrites the earlier one, so the map can end up
                     // with fewer entries than the count.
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

                  // Pairs the i-th key with the i-th value, which relies on writeFields emitting
                  // the values in the same order as the keys.
                  for(i = 0; i < ((Integer)counts.get(0)).intValue(); ++i) {
                     ((Map)this.display.slotMap).put(keys.get(i), values.get(i));
                  }
                  break;
               case RETURN:
                  return;
               }
            }

            // Closes the appearance block only after both inner fields, matching the endBlock call
            // in writeFields.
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
            this.horseCost = Integer.valueOf(StreamUtils.readInt(stream));
            break;
         case RETURN:
            return;
         }
      }

      if(stream.available() != 0) {
         switch(this.readFieldAction(16, stream)) {
         case READ:
            this.warShieldEndTime = new Date(StreamUtils.readLong(stream));
            break;
         case RETURN:
            return;
         }
      }

      if(stream.available() != 0) {
         switch(this.readFieldAction(16, stream)) {
         case READ:
            this.isOnline = Boolean.valueOf(StreamUtils.readBoolean(stream));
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
            this.availableGold = Integer.valueOf(StreamUtils.readInt(stream));
            break;
         case RETURN:
            return;
         }
      }

      if(stream.available() != 0) {
         switch(this.readFieldAction(16, stream)) {
         case READ:
            this.availableIron = Integer.valueOf(StreamUtils.readInt(stream));
            break;
         case RETURN:
            return;
         }
      }

      if(stream.available() != 0) {
         switch(this.readFieldAction(16, stream)) {
         case READ:
            int difficultyIndex = StreamUtils.readInt(stream);
            // An out-of-range ordinal becomes ONE, the same value the constructors assign.
            this.difficulty = difficultyIndex >= 0 && difficultyIndex < CrossroadsChoice.values().length?CrossroadsChoice.values()[difficultyIndex]:CrossroadsChoice.ONE;
            break;
         case RETURN:
            return;
         }
      }

      if(stream.available() != 0) {
         switch(this.readFieldAction(16, stream)) {
         case READ:
            // As the last field it has no RETURN case, and any action other than READ leaves
            // userLastActive at its current value.
            this.userLastActive = Long.valueOf(StreamUtils.readLong(stream));
         default:
         }
      }
   }

   /**
    * Walks the legacy layout as a chain: a field is read only if bytes remain and the next
    * four-byte int tag equals 42. The first mismatch or the end of the stream stops the walk and
    * leaves the later fields untouched, and a tag that is not 42 is still consumed. Passing true
    * skips only the first tag check, for a caller that has already consumed that tag.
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
                  // The nested appearance is parsed by Appearance itself. It has to consume
                  // exactly what display.writeLegacyFields writes, or every later 42 tag is read
                  // from the wrong position.
                  this.display.readTaggedFields(stream, false);
                  if(stream.available() != 0 && StreamUtils.readInt(stream) == 42) {
                     this.lives = Integer.valueOf(StreamUtils.readInt(stream));
                     if(stream.available() != 0 && StreamUtils.readInt(stream) == 42) {
                        this.horseCost = Integer.valueOf(StreamUtils.readInt(stream));
                        if(stream.available() != 0 && StreamUtils.readInt(stream) == 42) {
                           this.warShieldEndTime = new Date(StreamUtils.readLong(stream));
                           if(stream.available() != 0 && StreamUtils.readInt(stream) == 42) {
                              this.isOnline = Boolean.valueOf(StreamUtils.readBoolean(stream));
                              if(stream.available() != 0 && StreamUtils.readInt(stream) == 42) {
                                 this.startingLives = Integer.valueOf(StreamUtils.readInt(stream));
                                 if(stream.available() != 0 && StreamUtils.readInt(stream) == 42) {
                                    this.availableGold = Integer.valueOf(StreamUtils.readInt(stream));
                                    if(stream.available() != 0 && StreamUtils.readInt(stream) == 42) {
                                       this.availableIron = Integer.valueOf(StreamUtils.readInt(stream));
                                       if(stream.available() != 0 && StreamUtils.readInt(stream) == 42) {
                                          int difficultyIndex = StreamUtils.readInt(stream);
                                          // Uses the same range check as readFields, so an
                                          // out-of-range ordinal becomes ONE.
                                          this.difficulty = difficultyIndex >= 0 && difficultyIndex < CrossroadsChoice.values().length?CrossroadsChoice.values()[difficultyIndex]:CrossroadsChoice.ONE;
                                          if(stream.available() != 0 && StreamUtils.readInt(stream) == 42) {
                                             this.userLastActive = Long.valueOf(StreamUtils.readLong(stream));
                                          }
                                       }
                                    }
                                 }
                              }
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
    * Writes byte 16 and then the value for each field, in the order readFields expects, with the
    * appearance wrapped in beginBlock/endBlock and carrying its own two 16-tagged fields. display,
    * its gender and slotMap, difficulty and every boxed field must be non-null here, or the
    * unboxing or ordinal call throws NullPointerException.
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
      // Records each key in the order it is written so that the value loop below emits the values
      // in exactly that order, since readFields pairs them by position. For a map holding A→x and
      // B→y, iterated as A then B, the output is 2, ord(A), ord(B), x, y.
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
      StreamUtils.writeInt(stream, this.horseCost.intValue());
      stream.write(16);
      StreamUtils.writeLong(stream, this.warShieldEndTime.getTime());
      stream.write(16);
      StreamUtils.writeBoolean(stream, this.isOnline.booleanValue());
      stream.write(16);
      StreamUtils.writeInt(stream, this.startingLives.intValue());
      stream.write(16);
      StreamUtils.writeInt(stream, this.availableGold.intValue());
      stream.write(16);
      StreamUtils.writeInt(stream, this.availableIron.intValue());
      stream.write(16);
      // Written as an ordinal; both readers turn an out-of-range ordinal back into ONE.
      StreamUtils.writeInt(stream, this.difficulty.ordinal());
      stream.write(16);
      StreamUtils.writeLong(stream, this.userLastActive.longValue());
   }

   /**
    * Emits a four-byte 42 tag before each value, in the order readFieldsLegacy checks them. Unlike
    * writeFields, there is no block around the appearance, whose bytes come from
    * Appearance.writeLegacyFields.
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
      StreamUtils.writeInt(stream, this.horseCost.intValue());
      StreamUtils.writeInt(stream, 42);
      StreamUtils.writeLong(stream, this.warShieldEndTime.getTime());
      StreamUtils.writeInt(stream, 42);
      StreamUtils.writeBoolean(stream, this.isOnline.booleanValue());
      StreamUtils.writeInt(stream, 42);
      StreamUtils.writeInt(stream, this.startingLives.intValue());
      StreamUtils.writeInt(stream, 42);
      StreamUtils.writeInt(stream, this.availableGold.intValue());
      StreamUtils.writeInt(stream, 42);
      StreamUtils.writeInt(stream, this.availableIron.intValue());
      StreamUtils.writeInt(stream, 42);
      StreamUtils.writeInt(stream, this.difficulty.ordinal());
      StreamUtils.writeInt(stream, 42);
      StreamUtils.writeLong(stream, this.userLastActive.longValue());
   }

   /**
    * Lists the fields in declaration order under the label "iD" first. display prints through
    * Appearance's own toString and warShieldEndTime through Date.toString, which uses the default
    * time zone.
    */
   public String toString() {
      String idPart = "iD=" + this.playerId;
      String namePart = ", name=" + this.name;
      String gloryPart = ", glory=" + this.glory;
      String displayPart = ", display=" + this.display;
      String livesPart = ", lives=" + this.lives;
      String horseCostPart = ", horseCost=" + this.horseCost;
      String warShieldPart = ", warShieldEndTime=" + this.warShieldEndTime;
      String onlinePart = ", isOnline=" + this.isOnline;
      String startingLivesPart = ", startingLives=" + this.startingLives;
      String goldPart = ", availableGold=" + this.availableGold;
      String ironPart = ", availableIron=" + this.availableIron;
      String difficultyPart = ", difficulty=" + this.difficulty;
      String lastActivePart = ", userLastActive=" + this.userLastActive;
      return "PlayerWarRow [" + idPart + namePart + gloryPart + displayPart + livesPart + horseCostPart + warShieldPart + onlinePart + startingLivesPart + goldPart + ironPart + difficultyPart + lastActivePart + "]";
   }
}
