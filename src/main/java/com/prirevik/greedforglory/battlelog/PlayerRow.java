/*
 * Holds one player's battle-log row and moves it to and from two binary layouts: a header layout,
 * where a header byte of 16 precedes each field, and a tagged layout, where an int 42 precedes
 * each field. The stream constructor reads the first byte and sends the rest of the input to the
 * matching readFields overload. The writers emit the fields in the same fixed order that the
 * readers expect. BattleSide and Appearance are written inline as nested blocks in the header
 * layout, and through their own legacy methods in the tagged layout.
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
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlayerRow extends GruntMessage {

  /**
   * Every field starts non-null because the writers unbox these values and dereference flag and
   * display. A null here makes writing throw NullPointerException. The defaults are also what a
   * reader leaves in place when input ends early.
   */
  public Long playerId = 0L;
  public String name = "";
  public Integer rankDelta = 0;
  public Integer troopsDonated = 0;
  public Integer glory = 0;
  /**
   * Stored as its ordinal, so reordering MemberType constants changes how existing data decodes.
   * An ordinal outside the enum range decodes to MEMBER.
   */
  public MemberType kingdomRole = MemberType.MEMBER;
  public Integer troopsReceived = 0;
  public Long kingdomId = 0L;
  public String kingdomName = "";
  public BattleSide flag = new BattleSide();
  public Boolean builderNeeded = false;
  public Appearance display = new Appearance();
  public Long userLastActive = 0L;

  /**
   * Builds a row with all defaults, ready to be filled in and written.
   */
  public PlayerRow() {
    super("PlayerRow1");
  }

  public PlayerRow(MarkableInputStream in) throws IOException {
    super("PlayerRow1", in);
    // An empty stream is accepted as a V1 row with every field at its default.
    if (in.available() == 0) {
      setVersion(GruntVersion.V1);
    } else {
      // '*' followed by three zero bytes selects the tagged V1 layout, '+' the field-header layout
      int h = in.read();
      if (h == '*') {
        // The && short-circuits, so reading stops at the first non-zero byte. For '*', 0, 5 the
        // third byte is never consumed, no version is set, no fields are read, and the row keeps
        // its defaults.
        if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
          setVersion(GruntVersion.V1);
          // The four prefix bytes are already consumed, so true tells the tagged reader not to
          // expect a tag before playerId.
          readFields(in, true);
        } 
      } else if (h == '+') {
        // The header-layout path does not call setVersion.
        readFields(in);
      } else {
        // Any other first byte fails with an unchecked RuntimeException rather than an
        // IOException.
        throw new RuntimeException("Incompatable grunt version '" + h + "'");
      } 
    } 
  }

  /**
   * Fields are read in exactly the order writeFields emits them. Each one needs input left and a
   * header accepted by readFieldAction(16, in). RETURN ends the read and leaves every later field at
   * its default, so fields added only at the end keep shorter streams readable.
   */
  protected void readFields(MarkableInputStream in) throws IOException {
    if(in.available() != 0)
    {
      // The 16 matches the header byte writeFields puts before each field. Any action other than
      // READ or RETURN consumes no value here and moves on to the next field's header.
      switch(readFieldAction(16, in))
      {
      default:
          break;

      case READ: 
          playerId = Long.valueOf(StreamUtils.readLong(in));
          break;

      case RETURN: 
          return;
      }
    }
    if(in.available() != 0)
    {
      switch(readFieldAction(16, in))
      {
      default:
          break;

      case READ: 
          name = StreamUtils.readString(in);
          break;

      case RETURN: 
          return;
      }
    }
    if(in.available() != 0)
    {
      switch(readFieldAction(16, in))
      {
      default:
          break;

      case READ: 
          rankDelta = Integer.valueOf(StreamUtils.readInt(in));
          break;

      case RETURN: 
          return;
      }
    }
    if(in.available() != 0)
    {
      switch(readFieldAction(16, in))
      {
      default:
          break;

      case READ: 
          troopsDonated = Integer.valueOf(StreamUtils.readInt(in));
          break;

      case RETURN: 
          return;
      }
    }
    if(in.available() != 0)
    {
      switch(readFieldAction(16, in))
      {
      default:
          break;

      case READ: 
          glory = Integer.valueOf(StreamUtils.readInt(in));
          break;

      case RETURN: 
          return;
      }
    }
    if(in.available() != 0)
    {
      switch(readFieldAction(16, in))
      {
      default:
          break;

      case READ: 
      {
          // The same bounds check as the tagged reader, so both layouts decode a bad ordinal the
          // same way.
          int ord = StreamUtils.readInt(in);
          kingdomRole = (ord < 0 || ord >= MemberType.values().length ? MemberType.MEMBER : MemberType.values()[ord]);
          break;
      }

      case RETURN: 
          return;
      }
    }
    if(in.available() != 0)
    {
      switch(readFieldAction(16, in))
      {
      default:
          break;

      case READ: 
          troopsReceived = Integer.valueOf(StreamUtils.readInt(in));
          break;

      case RETURN: 
          return;
      }
    }
    if(in.available() != 0)
    {
      switch(readFieldAction(16, in))
      {
      default:
          break;

      case READ: 
          kingdomId = Long.valueOf(StreamUtils.readLong(in));
          break;

      case RETURN: 
          return;
      }
    }
    if(in.available() != 0)
    {
      switch(readFieldAction(16, in))
      {
      default:
          break;

      case READ: 
          kingdomName = StreamUtils.readString(in);
          break;

      case RETURN: 
          return;
      }
    }
    if(in.available() != 0)
    {
      switch(readFieldAction(16, in))
      {
      default:
          break;

      case READ: 
          // Pairs with beginBlock/endBlock in writeFields, so the nested BattleSide fields are
          // read inside their own block.
          in.enterBlock();
          // A fresh object is created before reading, so a block that carries no name yields a
          // default BattleSide.
          flag = new BattleSide();
          if(in.available() != 0)
          {
              switch(readFieldAction(16, in))
              {
              default:
                  break;

              case READ: 
                  flag.name = StreamUtils.readString(in);
                  break;

              // RETURN inside the nested block ends the whole readFields call, not only the block,
              // so builderNeeded, display and userLastActive keep their defaults.
              case RETURN: 
                  return;
              }
          }
          in.exitBlock();
          break;

      case RETURN: 
          return;
      }
    }
    if(in.available() != 0)
    {
      switch(readFieldAction(16, in))
      {
      default:
          break;

      case READ: 
          builderNeeded = Boolean.valueOf(StreamUtils.readBoolean(in));
          break;

      case RETURN: 
          return;
      }
    }
    if(in.available() != 0)
    {
      switch(readFieldAction(16, in))
      {
      default:
          break;

      case READ: 
          in.enterBlock();
          display = new Appearance();
          if(in.available() != 0)
          {
              switch(readFieldAction(16, in))
              {
              default:
                  break;

              case READ: 
              {
                  int ord = StreamUtils.readInt(in);
                  // An unknown gender ordinal falls back to Gender.DEFAULT.
                  display.gender = (ord < 0 || ord >= Gender.values().length ? Gender.DEFAULT : Gender.values()[ord]);
                  break;
              }

              case RETURN: 
                  return;
              }
          }
          if(in.available() != 0)
          {
              switch(readFieldAction(16, in))
              {
              default:
                  break;

              case READ: 
              {
                  // keys and values are written as two separate runs of the same length
                  List cnt = new ArrayList();
                  // EnumMap iterates keys in enum declaration order, and that is the key order
                  // writeFields emits.
                  display.slotMap = new EnumMap(AvatarSlot.class);
                  cnt.add(Integer.valueOf(StreamUtils.readInt(in)));
                  // every entry takes at least one byte of the remaining input
                  if(((Integer)cnt.get(0)).intValue() > in.available()) {
                      throw new IOException("Slot count " + cnt.get(0) + " exceeds remaining input");
                  }
                  List lsts[] = new List[1];
                  lsts[0] = new ArrayList();
                  Integer cnt0 = (Integer)cnt.get(0);
                  for(int i = 0; i < cnt0.intValue(); i++) {
                      int ord = StreamUtils.readInt(in);
                      // An unknown key ordinal becomes NONE. Two entries that decode to the same
                      // key collapse in the put below, with the later value winning, so slotMap
                      // can end up smaller than the count.
                      AvatarSlot value = ord < 0 || ord >= AvatarSlot.values().length ? AvatarSlot.NONE : AvatarSlot.values()[ord];
                      lsts[0].add(value);
                  }

                  List lsts0[] = new List[1];
                  lsts0[0] = new ArrayList();
                  Integer cnt1 = (Integer)cnt.get(0);
                  for(int i = 0; i < cnt1.intValue(); i++) {
                      String value = StreamUtils.readString(in);
                      lsts0[0].add(value);
                  }

                  List lst = lsts[0];
                  List lst0 = lsts0[0];
                  Integer cnt2 = (Integer)cnt.get(0);
                  // Key i is paired with value i, which relies on both runs having been written in
                  // the same key order.
                  for(int i = 0; i < cnt2.intValue(); i++) {
                      ((Map)display.slotMap).put(lst.get(i), lst0.get(i));
                  }
                  break;
              }

              case RETURN: 
                  return;
              }
          }
          in.exitBlock();
          break;

      case RETURN: 
          return;
      }
    }
    // This is the last field, so a RETURN action here needs no separate case: the method ends
    // either way.
    if(in.available() != 0)
    {
        switch(readFieldAction(16, in))
        {
        default:
          break;

        case READ: 
          userLastActive = Long.valueOf(StreamUtils.readLong(in));
          break;
        }
    }
  }

  /**
   * Before each field, the reader stops if input is exhausted or if the next int is not 42. The
   * tag int is consumed even when it does not match. When n is true, the check before playerId is
   * skipped.
   */
  protected void readFields(MarkableInputStream in, boolean n) throws IOException {
    if (!n && (in.available() == 0 || StreamUtils.readInt(in) != 42))
      return; 
    playerId = Long.valueOf(StreamUtils.readLong(in));
    if (in.available() == 0 || StreamUtils.readInt(in) != 42)
      return; 
    name = StreamUtils.readString(in);
    if (in.available() == 0 || StreamUtils.readInt(in) != 42)
      return; 
    rankDelta = Integer.valueOf(StreamUtils.readInt(in));
    if (in.available() == 0 || StreamUtils.readInt(in) != 42)
      return; 
    troopsDonated = Integer.valueOf(StreamUtils.readInt(in));
    if (in.available() == 0 || StreamUtils.readInt(in) != 42)
      return; 
    glory = Integer.valueOf(StreamUtils.readInt(in));
    if (in.available() == 0 || StreamUtils.readInt(in) != 42)
      return; 
    int ord = StreamUtils.readInt(in);
    kingdomRole = (ord < 0 || ord >= MemberType.values().length) ? MemberType.MEMBER : MemberType.values()[ord];
    if (in.available() == 0 || StreamUtils.readInt(in) != 42)
      return; 
    troopsReceived = Integer.valueOf(StreamUtils.readInt(in));
    if (in.available() == 0 || StreamUtils.readInt(in) != 42)
      return; 
    kingdomId = Long.valueOf(StreamUtils.readLong(in));
    if (in.available() == 0 || StreamUtils.readInt(in) != 42)
      return; 
    kingdomName = StreamUtils.readString(in);
    if (in.available() == 0 || StreamUtils.readInt(in) != 42)
      return; 
    flag = new BattleSide();
    // false makes the nested reader check for its own leading tag.
    flag.readFields(in, false);
    if (in.available() == 0 || StreamUtils.readInt(in) != 42)
      return; 
    builderNeeded = Boolean.valueOf(StreamUtils.readBoolean(in));
    if (in.available() == 0 || StreamUtils.readInt(in) != 42)
      return; 
    display = new Appearance();
    // The nested Appearance reads its own tagged fields, also checking its leading tag because
    // false is passed.
    display.readTaggedFields(in, false);
    if (in.available() == 0 || StreamUtils.readInt(in) != 42)
      return; 
    userLastActive = Long.valueOf(StreamUtils.readLong(in));
    return;
  }

  @Override
  public void writeFields(SizePrefixedOutputStream out) throws IOException {
    // Fields go out in a fixed order and each is preceded by the 16 header byte. Inserting or
    // reordering a field here requires the same change in readFields.
    out.write(16);
    StreamUtils.writeLong(out, this.playerId.longValue());
    out.write(16);
    StreamUtils.writeString(out, this.name);
    out.write(16);
    StreamUtils.writeInt(out, this.rankDelta.intValue());
    out.write(16);
    StreamUtils.writeInt(out, this.troopsDonated.intValue());
    out.write(16);
    StreamUtils.writeInt(out, this.glory.intValue());
    out.write(16);
    StreamUtils.writeInt(out, this.kingdomRole.ordinal());
    out.write(16);
    StreamUtils.writeInt(out, this.troopsReceived.intValue());
    out.write(16);
    StreamUtils.writeLong(out, this.kingdomId.longValue());
    out.write(16);
    StreamUtils.writeString(out, this.kingdomName);
    out.write(16);
    // The nested BattleSide is wrapped in a block so the reader can enter and exit it as a unit.
    out.beginBlock();
    out.write(16);
    StreamUtils.writeString(out, this.flag.name);
    out.endBlock();
    out.write(16);
    StreamUtils.writeBoolean(out, this.builderNeeded.booleanValue());
    out.write(16);
    out.beginBlock();
    out.write(16);
    StreamUtils.writeInt(out, this.display.gender.ordinal());
    out.write(16);
    // The entry count is written once and serves as the length of both the key run and the value
    // run that follow.
    StreamUtils.writeInt(out, this.display.slotMap.size());
    // all keys first, remembering their order, then the values in that same order
    Map numesl = new HashMap();
    List sloSlo = new ArrayList();
    numesl.put(this.display.slotMap, sloSlo);
    Set<AvatarSlot> enuSet = this.display.slotMap.keySet();
    for (AvatarSlot obj : enuSet) {
      StreamUtils.writeInt(out, obj.ordinal());
      sloSlo.add(obj);
    } 
    // This lookup returns the same sloSlo list filled above, so the values are written in exactly
    // the order the keys were.
    List<AvatarSlot> sloSlo1 = (List<AvatarSlot>)numesl.get(this.display.slotMap);
    for (AvatarSlot obj : sloSlo1)
      StreamUtils.writeString(out, this.display.slotMap.get(obj)); 
    out.endBlock();
    out.write(16);
    StreamUtils.writeLong(out, this.userLastActive.longValue());
  }

  @Override
  public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
    // The legacy layout puts an int 42 before every field and uses no header bytes or blocks.
    // Nested objects write themselves through their own writeLegacyFields.
    StreamUtils.writeInt(out, 42);
    StreamUtils.writeLong(out, this.playerId.longValue());
    StreamUtils.writeInt(out, 42);
    StreamUtils.writeString(out, this.name);
    StreamUtils.writeInt(out, 42);
    StreamUtils.writeInt(out, this.rankDelta.intValue());
    StreamUtils.writeInt(out, 42);
    StreamUtils.writeInt(out, this.troopsDonated.intValue());
    StreamUtils.writeInt(out, 42);
    StreamUtils.writeInt(out, this.glory.intValue());
    StreamUtils.writeInt(out, 42);
    StreamUtils.writeInt(out, this.kingdomRole.ordinal());
    StreamUtils.writeInt(out, 42);
    StreamUtils.writeInt(out, this.troopsReceived.intValue());
    StreamUtils.writeInt(out, 42);
    StreamUtils.writeLong(out, this.kingdomId.longValue());
    StreamUtils.writeInt(out, 42);
    StreamUtils.writeString(out, this.kingdomName);
    StreamUtils.writeInt(out, 42);
    this.flag.writeLegacyFields(out);
    StreamUtils.writeInt(out, 42);
    StreamUtils.writeBoolean(out, this.builderNeeded.booleanValue());
    StreamUtils.writeInt(out, 42);
    this.display.writeLegacyFields(out);
    StreamUtils.writeInt(out, 42);
    StreamUtils.writeLong(out, this.userLastActive.longValue());
  }

  @Override
  public String toString() {
    // The labels read "iD" and "kingdomID" rather than the field names, so any parsing of this
    // output must match these exact strings.
    String idText = "iD=" + this.playerId;
    String nameText = ", name=" + this.name;
    String rankDeltaText = ", rankDelta=" + this.rankDelta;
    String troopsDonatedText = ", troopsDonated=" + this.troopsDonated;
    String gloryText = ", glory=" + this.glory;
    String kingdomRoleText = ", kingdomRole=" + this.kingdomRole;
    String troopsReceivedText = ", troopsReceived=" + this.troopsReceived;
    String kingdomIdText = ", kingdomID=" + this.kingdomId;
    String kingdomNameText = ", kingdomName=" + this.kingdomName;
    String flagText = ", flag=" + this.flag;
    String builderNeededText = ", builderNeeded=" + this.builderNeeded;
    String displayText = ", display=" + this.display;
    String userLastActiveText = ", userLastActive=" + this.userLastActive;
    // Concatenating flag and display calls their toString methods, which nests their text inside
    // this row's text.
    return "PlayerRow [" + idText + nameText + rankDeltaText + troopsDonatedText + gloryText + kingdomRoleText + troopsReceivedText + kingdomIdText + kingdomNameText + flagText + builderNeededText + displayText + userLastActiveText + "]";
  }
}
