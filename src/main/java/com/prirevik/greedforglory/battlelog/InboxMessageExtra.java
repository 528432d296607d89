/*
 * Reads and writes an inbox message's extra payload (kingdom id and name, flag name, per-resource
 * rewards, league, glory change, war id, per-unit counts, and reward rank and percent) in two wire
 * formats. The stream constructor checks a leading byte. 42 followed by three zero bytes selects
 * the legacy reader, where every field is preceded by the int 42 and the first failed marker stops
 * parsing. 43 selects the tagged reader, where every field is preceded by tag 16. writeFields and
 * writeLegacyFields emit fields in the order their readers expect, so field order must change in
 * reader and writer together. Any field the reader does not reach keeps its initial value.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InboxMessageExtra extends GruntMessage {
   /**
    * These initial values are what a decoded message keeps for any field the stream ends before or
    * the reader skips.
    */
   public Long kingdomId = Long.valueOf(0L);
   public String kingdomName = "";
   public BattleSide kingdomFlag = new BattleSide();
   /**
    * Starts as an EnumMap, so tagged writes list rewards in ordinal order; the legacy reader
    * replaces it with a HashMap, whose iteration order is not tied to ordinals.
    */
   public Map<ResourceType,Integer> rewards = new EnumMap(ResourceType.class);
   public KingdomLeague rewardKingdomLeague = KingdomLeague.COPPER;
   public Integer gloryDelta = Integer.valueOf(0);
   public Long warId = Long.valueOf(0L);
   /**
    * writeFields unboxes unitType, count and lostCount of every unit, so none of them may be null
    * when writing.
    */
   public List<BattleUnit> units = new ArrayList(0);
   public Integer rewardRank = Integer.valueOf(0);
   public Integer rewardPercent = Integer.valueOf(0);

   /**
    * Builds a message holding the defaults above, for filling in and writing.
    */
   public InboxMessageExtra() {
      super("InboxMessageExtra1");
   }

   /**
    * Decodes what follows the base class's part of the stream; an empty remainder gives version V1
    * with all defaults.
    */
   public InboxMessageExtra(MarkableInputStream in) throws IOException {
      super("InboxMessageExtra1", in);
      if (in.available() == 0) {
         this.setVersion(GruntVersion.V1);
      } else {
         // 42 starts the legacy format, 43 the tagged one
         int version = in.read();
         switch(version) {
         case 42:
            // The three bytes after 42 must be zero; otherwise the constructor returns with every
            // field at its default and no version set here.
            if (in.read() != 0 || in.read() != 0 || in.read() != 0) {
               return;
            }

            this.setVersion(GruntVersion.V1);
            // force=true skips the first marker check, because the four bytes just read already
            // served as that marker.
            this.readFields(in, true);
            break;
         case 43:
            // No version is set on this path, so it stays whatever the base constructor left.
            this.readFields(in);
            return;
         default:
            // Any other leading byte aborts decoding with an unchecked exception rather than an
            // IOException.
            throw new RuntimeException("Incompatable grunt version '" + version + "'");
         }
      }

   }

   /**
    * Tagged reader: each field is guarded by readFieldAction with tag 16. READ decodes the value,
    * RETURN abandons the rest of the message, and any other action leaves the field unchanged and
    * moves on. An exhausted stream also skips a field, so a short message fills only its leading
    * fields.
    */
   protected void readFields(MarkableInputStream in) throws IOException {
      if(in.available() != 0) {
         switch(this.readFieldAction(16, in)) {
         case READ:
            this.kingdomId = Long.valueOf(StreamUtils.readLong(in));
            break;
         case RETURN:
            return;
         default:
            break;
         }
      }

      if(in.available() != 0) {
         switch(this.readFieldAction(16, in)) {
         case READ:
            this.kingdomName = StreamUtils.readString(in);
            break;
         case RETURN:
            return;
         default:
            break;
         }
      }

      if(in.available() != 0) {
         switch(this.readFieldAction(16, in)) {
         case READ:
            // The flag is a nested block holding one tagged field, its name; a fresh BattleSide
            // replaces the default before the name is read.
            in.beginBlock();
            this.kingdomFlag = new BattleSide();
            if(in.available() != 0) {
               switch(this.readFieldAction(16, in)) {
               case READ:
                  this.kingdomFlag.name = StreamUtils.readString(in);
                  break;
               case RETURN:
                  return;
               default:
                  break;
               }
            }

            in.endBlock();
            break;
         case RETURN:
            return;
         default:
            break;
         }
      }

      if(in.available() != 0) {
         switch(this.readFieldAction(16, in)) {
         case READ: {
            // Tagged rewards are a count, then that many ordinals, then that many amounts, paired
            // by position. Example: count 2, ordinals 5 and 1, and amounts 30 and 10 map the
            // ordinal-5 type to 30 and the ordinal-1 type to 10.
            this.rewards = new EnumMap(ResourceType.class);
            int rewardCount = readCount(in);
            // all keys come first, then all values
            List<ResourceType> rewardTypes = new ArrayList<>();

            for(int index = 0; index < rewardCount; ++index) {
               int ordinal = StreamUtils.readInt(in);
               ResourceType type = ResourceType.GOLD;
               // Ordinals outside the enum fall back to GOLD. When two entries land on one key the
               // later amount wins, so ordinals -1 and 99 with amounts 10 and 20 leave GOLD at 20.
               if(ordinal >= 0 && ordinal < ResourceType.values().length) {
                  type = ResourceType.values()[ordinal];
               }

               rewardTypes.add(type);
            }

            List<Integer> rewardAmounts = new ArrayList<>();

            for(int index = 0; index < rewardCount; ++index) {
               Integer amount = Integer.valueOf(StreamUtils.readInt(in));
               rewardAmounts.add(amount);
            }

            for(int index = 0; index < rewardCount; ++index) {
               this.rewards.put(rewardTypes.get(index), rewardAmounts.get(index));
            }

            break;
         }
         case RETURN:
            return;
         default:
            break;
         }
      }

      if(in.available() != 0) {
         switch(this.readFieldAction(16, in)) {
         case READ: {
            int ordinal = StreamUtils.readInt(in);
            KingdomLeague league = KingdomLeague.COPPER;
            // Out-of-range league ordinals decode as COPPER instead of failing.
            if(ordinal >= 0 && ordinal < KingdomLeague.values().length) {
               league = KingdomLeague.values()[ordinal];
            }

            this.rewardKingdomLeague = league;
            break;
         }
         case RETURN:
            return;
         default:
            break;
         }
      }

      if(in.available() != 0) {
         switch(this.readFieldAction(16, in)) {
         case READ:
            this.gloryDelta = Integer.valueOf(StreamUtils.readInt(in));
            break;
         case RETURN:
            return;
         default:
            break;
         }
      }

      if(in.available() != 0) {
         switch(this.readFieldAction(16, in)) {
         case READ:
            this.warId = Long.valueOf(StreamUtils.readLong(in));
            break;
         case RETURN:
            return;
         default:
            break;
         }
      }

      if(in.available() != 0) {
         switch(this.readFieldAction(16, in)) {
         case READ: {
            in.beginBlock();
            // The unit count comes first inside the block and has no tag, matching writeFields.
            int unitCount = readCount(in);
            this.units = new ArrayList(unitCount);

            // Units are created up front so that each of the three tagged columns below fills the
            // same objects in list order; a skipped column leaves those fields at BattleUnit's
            // defaults.
            for(int index = 0; index < unitCount; ++index) {
               this.units.add(new BattleUnit());
            }

            // unit fields are stored one column at a time
            if(in.available() != 0) {
               switch(this.readFieldAction(16, in)) {
               case READ:
                  for(BattleUnit unit : this.units) {
                     int ordinal = StreamUtils.readInt(in);
                     UnitType unitType = UnitType.DEFAULT;
                     // Unknown unit type ordinals become UnitType.DEFAULT.
                     if(ordinal >= 0 && ordinal < UnitType.values().length) {
                        unitType = UnitType.values()[ordinal];
                     }

                     unit.unitType = unitType;
                  }
                  break;
               case RETURN:
                  return;
               default:
                  break;
               }
            }

            if(in.available() != 0) {
               switch(this.readFieldAction(16, in)) {
               case READ: {
                  // Example: with two units this column holds two ints; the first becomes
                  // units[0].count and the second units[1].count.
                  Iterator<BattleUnit> iterator = this.units.iterator();

                  while(iterator.hasNext()) {
                     BattleUnit unit = iterator.next();
                     unit.count = Integer.valueOf(StreamUtils.readInt(in));
                  }
                  break;
               }
               case RETURN:
                  return;
               default:
                  break;
               }
            }

            if(in.available() != 0) {
               switch(this.readFieldAction(16, in)) {
               case READ: {
                  Iterator<BattleUnit> iterator = this.units.iterator();

                  while(iterator.hasNext()) {
                     BattleUnit unit = iterator.next();
                     unit.lostCount = Integer.valueOf(StreamUtils.readInt(in));
                  }
                  break;
               }
               case RETURN:
                  return;
               default:
                  break;
               }
            }

            // Closes the units block opened above; a RETURN inside the block leaves the method
            // before reaching this line.
            in.endBlock();
            break;
         }
         case RETURN:
            return;
         default:
            break;
         }
      }

      if(in.available() != 0) {
         switch(this.readFieldAction(16, in)) {
         case READ:
            this.rewardRank = Integer.valueOf(StreamUtils.readInt(in));
            break;
         case RETURN:
            return;
         default:
            break;
         }
      }

      if(in.available() != 0) {
         switch(this.readFieldAction(16, in)) {
         case READ:
            this.rewardPercent = Integer.valueOf(StreamUtils.readInt(in));
            break;
         // This is the last field, so RETURN needs no case of its own; it ends the method like any
         // other action.
         default:
            break;
         }
      }
   }

   /**
    * Legacy reader: each field needs a preceding int 42, and the checks are nested. The first
    * absent or wrong marker, or an exhausted stream, leaves that field and every later one unread.
    * A wrong marker has still consumed the int that was read. force bypasses only the first check.
    */
   protected void readFields(MarkableInputStream in, boolean force) throws IOException {
      if(force || in.available() != 0 && StreamUtils.readInt(in) == 42) {
         this.kingdomId = Long.valueOf(StreamUtils.readLong(in));
         if(in.available() != 0 && StreamUtils.readInt(in) == 42) {
            this.kingdomName = StreamUtils.readString(in);
            if(in.available() != 0 && StreamUtils.readInt(in) == 42) {
               this.kingdomFlag = new BattleSide();
               // The flag, and below it each unit, decodes itself with its own legacy reader,
               // called with force=false so that it checks its own leading marker.
               this.kingdomFlag.readFields(in, false);
               if(in.available() != 0 && StreamUtils.readInt(in) == 42) {
                  // Legacy rewards interleave each ordinal with its amount, unlike the tagged
                  // layout's separate key and value runs.
                  int rewardCount = readCount(in);
                  this.rewards = new HashMap(rewardCount);

                  ResourceType type;
                  for(int index = 0; index < rewardCount; ++index) {
                     int ordinal = StreamUtils.readInt(in);
                     type = ResourceType.GOLD;
                     if(ordinal >= 0 && ordinal < ResourceType.values().length) {
                        ResourceType[] types = ResourceType.values();
                        type = types[ordinal];
                     }

                     Integer amount = Integer.valueOf(StreamUtils.readInt(in));
                     this.rewards.put(type, amount);
                  }

                  if(in.available() != 0 && StreamUtils.readInt(in) == 42) {
                     int leagueOrdinal = StreamUtils.readInt(in);
                     KingdomLeague league = KingdomLeague.COPPER;
                     if(leagueOrdinal >= 0 && leagueOrdinal < KingdomLeague.values().length) {
                        KingdomLeague[] leagues = KingdomLeague.values();
                        league = leagues[leagueOrdinal];
                     }

                     this.rewardKingdomLeague = league;
                     if(in.available() != 0 && StreamUtils.readInt(in) == 42) {
                        this.gloryDelta = Integer.valueOf(StreamUtils.readInt(in));
                        if(in.available() != 0 && StreamUtils.readInt(in) == 42) {
                           this.warId = Long.valueOf(StreamUtils.readLong(in));
                           if(in.available() != 0 && StreamUtils.readInt(in) == 42) {
                              int unitCount = readCount(in);
                              this.units = new ArrayList(unitCount);

                              for(int index = 0; index < unitCount; ++index) {
                                 BattleUnit unit = new BattleUnit();
                                 unit.readFields(in, false);
                                 this.units.add(unit);
                              }

                              if(in.available() != 0 && StreamUtils.readInt(in) == 42) {
                                 this.rewardRank = Integer.valueOf(StreamUtils.readInt(in));
                                 if(in.available() != 0 && StreamUtils.readInt(in) == 42) {
                                    this.rewardPercent = Integer.valueOf(StreamUtils.readInt(in));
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
    * Rejects a negative count, or one larger than the bytes the stream reports available, since
    * every element read takes at least one byte. Example: with 10 bytes left, a count of 11 throws
    * IOException before any list is sized.
    */
   private static int readCount(MarkableInputStream in) throws IOException {
      int count = StreamUtils.readInt(in);
      if(count < 0 || count > in.available()) {
         throw new IOException("Invalid element count " + count);
      }

      return count;
   }

   @Override
   public void writeFields(SizePrefixedOutputStream out) throws IOException {
      out.write(16);
      StreamUtils.writeLong(out, this.kingdomId.longValue());
      out.write(16);
      StreamUtils.writeString(out, this.kingdomName);
      out.write(16);
      // The flag goes in its own block, which holds only the tagged name.
      out.beginBlock();
      out.write(16);
      StreamUtils.writeString(out, this.kingdomFlag.name);
      out.endBlock();
      out.write(16);
      // The reward count follows its tag directly with no block, then come all ordinals, then all
      // amounts.
      StreamUtils.writeInt(out, this.rewards.size());
      // values are written in the same order as the keys
      List<ResourceType> keyOrder = new ArrayList<>();

      for(ResourceType type : this.rewards.keySet()) {
         StreamUtils.writeInt(out, type.ordinal());
         keyOrder.add(type);
      }

      for(ResourceType type : keyOrder) {
         StreamUtils.writeInt(out, ((Integer)this.rewards.get(type)).intValue());
      }

      out.write(16);
      StreamUtils.writeInt(out, this.rewardKingdomLeague.ordinal());
      out.write(16);
      StreamUtils.writeInt(out, this.gloryDelta.intValue());
      out.write(16);
      StreamUtils.writeLong(out, this.warId.longValue());
      out.write(16);
      // Units block: an untagged count, then three tagged columns (type ordinals, counts, lost
      // counts) of one int per unit. Two units write count 2, tag, 2 ordinals, tag, 2 counts, tag,
      // 2 lost counts.
      out.beginBlock();
      StreamUtils.writeInt(out, this.units.size());
      out.write(16);

      for(BattleUnit unit : this.units) {
         StreamUtils.writeInt(out, unit.unitType.ordinal());
      }

      out.write(16);

      for(BattleUnit unit : this.units) {
         StreamUtils.writeInt(out, unit.count.intValue());
      }

      out.write(16);

      for(BattleUnit unit : this.units) {
         StreamUtils.writeInt(out, unit.lostCount.intValue());
      }

      out.endBlock();
      out.write(16);
      StreamUtils.writeInt(out, this.rewardRank.intValue());
      out.write(16);
      StreamUtils.writeInt(out, this.rewardPercent.intValue());
   }

   @Override
   public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
      StreamUtils.writeInt(out, 42);
      StreamUtils.writeLong(out, this.kingdomId.longValue());
      StreamUtils.writeInt(out, 42);
      StreamUtils.writeString(out, this.kingdomName);
      StreamUtils.writeInt(out, 42);
      this.kingdomFlag.writeLegacyFields(out);
      StreamUtils.writeInt(out, 42);
      StreamUtils.writeInt(out, this.rewards.size());

      for(Map.Entry<ResourceType,Integer> entry : this.rewards.entrySet()) {
         StreamUtils.writeInt(out, ((ResourceType)entry.getKey()).ordinal());
         StreamUtils.writeInt(out, ((Integer)entry.getValue()).intValue());
      }

      StreamUtils.writeInt(out, 42);
      StreamUtils.writeInt(out, this.rewardKingdomLeague.ordinal());
      StreamUtils.writeInt(out, 42);
      StreamUtils.writeInt(out, this.gloryDelta.intValue());
      StreamUtils.writeInt(out, 42);
      StreamUtils.writeLong(out, this.warId.longValue());
      StreamUtils.writeInt(out, 42);
      StreamUtils.writeInt(out, this.units.size());

      for(BattleUnit unit : this.units) {
         unit.writeLegacyFields(out);
      }

      StreamUtils.writeInt(out, 42);
      StreamUtils.writeInt(out, this.rewardRank.intValue());
      StreamUtils.writeInt(out, 42);
      StreamUtils.writeInt(out, this.rewardPercent.intValue());
   }

   @Override
   public String toString() {
      StringBuilder kingdomIdText = (new StringBuilder()).append("kingdomID=").append(this.kingdomId);
      StringBuilder kingdomNameText = (new StringBuilder()).append(", kingdomName=").append(this.kingdomName);
      StringBuilder kingdomFlagText = (new StringBuilder()).append(", kingdomFlag=").append(this.kingdomFlag);
      StringBuilder rewardsText = (new StringBuilder()).append(", rewards=").append(this.rewards);
      StringBuilder leagueText = (new StringBuilder()).append(", rewardKingdomLeague=").append(this.rewardKingdomLeague);
      StringBuilder gloryDeltaText = (new StringBuilder()).append(", gloryDelta=").append(this.gloryDelta);
      StringBuilder warIdText = (new StringBuilder()).append(", warID=").append(this.warId);
      StringBuilder unitsText = (new StringBuilder()).append(", units=").append(this.units);
      StringBuilder rewardRankText = (new StringBuilder()).append(", rewardRank=").append(this.rewardRank);
      StringBuilder rewardPercentText = (new StringBuilder()).append(", rewardPercent=").append(this.rewardPercent);
      StringBuilder result = new StringBuilder();
      return result.append("InboxMessageExtra [").append(kingdomIdText).append(kingdomNameText).append(kingdomFlagText).append(rewardsText).append(leagueText).append(gloryDeltaText).append(warIdText).append(unitsText).append(rewardRankText).append(rewardPercentText).append("]").toString();
   }
}
