/*
 * Holds one reply listing a kingdom's members and describing the kingdom, and converts it to and
 * from a byte stream in two layouts. The stream constructor reads a leading version byte. Byte 42
 * sends decoding to readFieldsWithTag, which reads the older tagged layout one member row at a
 * time. Byte 43 sends it to readFields, which reads the marker layout column by column.
 * writeLegacyFields and writeFields produce those two layouts, and each reader must follow its
 * writer's field order exactly. Both readers replace, and both writers read, the same two fields,
 * members and kingdomInfo.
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

public class ListKingdomMembersResponse extends GruntMessage {
    /**
     * Builds an empty response to fill in and then write. It passes the same message name as the
     * stream constructor, and members and kingdomInfo keep their field initialisers.
     */
    public ListKingdomMembersResponse(){
        super("ListKingdomMembersResponse1");
    }

    /**
     * Starts as an empty list, so a response that never reads a member list still has a non-null
     * list. Each reader replaces it with a new list sized from the decoded count, and never
     * appends to the old one.
     */
    public List<PlayerRow> members = new ArrayList<>(0);
    /**
     * Starts as a default KingdomInfo, so toString and writeLegacyFields have an object to work on
     * even when the stream carried no kingdom data. Both readers swap in a fresh instance before
     * filling it.
     */
    public KingdomInfo kingdomInfo = new KingdomInfo();

    /**
     * Decodes a response from the stream. An unknown version byte throws RuntimeException, not
     * IOException, so a caller that catches only IOException will not catch that case.
     */
    public ListKingdomMembersResponse(MarkableInputStream stream) throws IOException {
        super("ListKingdomMembersResponse1", stream);
        // A stream with nothing left after the superclass constructor is taken as a V1 response
        // with every field at its default, and no version byte is read.
        if(stream.available() == 0) { setVersion(GruntVersion.V1); return; }
        // InputStream.read returns a single byte as 0 to 255, so the version is one raw byte and
        // not a StreamUtils int.
        int grunt_version = stream.read();
        switch(grunt_version) {
            case 42: {
                // The && chain stops at the first non-zero byte. For example, 42 0 0 0 gives a V1
                // legacy read. With 42 0 5, reading stops after the 5, two bytes past the version
                // byte, and nothing else is read. setVersion is not called and no exception is
                // thrown, so members and kingdomInfo keep their defaults.
                if(stream.read() == 0 && stream.read() == 0 && stream.read() == 0) {
                    setVersion(GruntVersion.V1);
                    // Passing true makes readFieldsWithTag skip its own leading readInt check for
                    // 42, because the version bytes just read stand in for that tag.
                    readFieldsWithTag(stream, true);
                }
            } break;
            case 43: {
                // Version 43 uses the field-marker, column-oriented layout that writeFields produces.
                readFields(stream);
            } break;
            // Any version byte other than 42 or 43 ends here, for example 41, 44 or 0.
            default:
                throw new RuntimeException("Incompatable grunt version '" + grunt_version + "'");
        }
    }

    /**
     * Reads the marker layout in two top-level groups, the member columns and then kingdomInfo.
     * Before each field the code checks available(), so a stream that ends early leaves every
     * later field at its current value instead of failing. Nested groups use the same
     * check-then-gate pattern, one level deeper.
     */
    protected void readFields(MarkableInputStream stream) throws IOException {
        if(stream.available() != 0) {
            // Every field is gated by readFieldAction. READ means a value follows. RETURN stops
            // all further reading, and the remaining fields keep their current values. Any other
            // result reads no value for that field and moves on to the next.
            switch(readFieldAction(16, stream)) {
                case READ: {
                    // beginBlock here pairs with the endBlock after the userLastActive column,
                    // matching the block writeFields opens for members. The flag, display,
                    // kingdomInfo and both side groups use the same pairing.
                    stream.beginBlock();
                    // Set member field - members
                    int count = readCount(stream);
                    // All rows are created before any column is read. Every column loop then walks
                    // the same list in the same order and gives each row exactly one value. With a
                    // count of 0 the column loops read no values, but each field marker is still
                    // checked.
                    members = new ArrayList<>(count);
                    for(int iter=0;iter<count;iter++){
                        PlayerRow val = new PlayerRow();
                        members.add(val);
                    }
                    // Member data arrives by column, not by member. Each field holds one value for
                    // every member, in list order, before the next field starts. The reader and
                    // writeFields must keep the same field order and the same per-member order.
                    if(stream.available() != 0) {
                        switch(readFieldAction(16, stream)) {
                            case READ: {
                                // Set member field - playerId
                                Iterator<PlayerRow> iterator = members.iterator();
                                while(iterator.hasNext()) {
                                    PlayerRow val = iterator.next();
                                    // Example: with three members, this reads three longs in a row
                                    // and gives them to members 0, 1 and 2 in list order. A column
                                    // with fewer values than members would shift every later
                                    // column.
                                    val.playerId = StreamUtils.readLong(stream);
                                }
                                break;
                            }
                            case RETURN:
                                return;
                            default:
                                break;
                        }
                    }
                    if(stream.available() != 0) {
                        switch(readFieldAction(16, stream)) {
                            case READ: {
                                // Set member field - name
                                Iterator<PlayerRow> iterator = members.iterator();
                                while(iterator.hasNext()) {
                                    PlayerRow val = iterator.next();
                                    // Each member's name is read in list order. The writer emits
                                    // the same names in the same order from writeFields.
                                    val.name = StreamUtils.readString(stream);
                                }
                                break;
                            }
                            case RETURN:
                                return;
                            default:
                                break;
                        }
                    }
                    if(stream.available() != 0) {
                        switch(readFieldAction(16, stream)) {
                            case READ: {
                                // Set member field - rankDelta
                                Iterator<PlayerRow> iterator = members.iterator();
                                while(iterator.hasNext()) {
                                    PlayerRow val = iterator.next();
                                    // An int per member, read in the same list order as every
                                    // other column.
                                    val.rankDelta = StreamUtils.readInt(stream);
                                }
                                break;
                            }
                            case RETURN:
                                return;
                            default:
                                break;
                        }
                    }
                    if(stream.available() != 0) {
                        switch(readFieldAction(16, stream)) {
                            case READ: {
                                // Set member field - troopsDonated
                                Iterator<PlayerRow> iterator = members.iterator();
                                while(iterator.hasNext()) {
                                    PlayerRow val = iterator.next();
                                    // An int per member. The writer emits troopsDonated with
                                    // writeInt in the matching position.
                                    val.troopsDonated = StreamUtils.readInt(stream);
                                }
                                break;
                            }
                            case RETURN:
                                return;
                            default:
                                break;
                        }
                    }
                    if(stream.available() != 0) {
                        switch(readFieldAction(16, stream)) {
                            case READ: {
                                // Set member field - glory
                                Iterator<PlayerRow> iterator = members.iterator();
                                while(iterator.hasNext()) {
                                    PlayerRow val = iterator.next();
                                    // An int per member, in list order.
                                    val.glory = StreamUtils.readInt(stream);
                                }
                                break;
                            }
                            case RETURN:
                                return;
                            default:
                                break;
                        }
                    }
                    if(stream.available() != 0) {
                        switch(readFieldAction(16, stream)) {
                            case READ: {
                                // Set member field - kingdomRole
                                Iterator<PlayerRow> iterator = members.iterator();
                                while(iterator.hasNext()) {
                                    PlayerRow val = iterator.next();
                                    // Enum values travel as ordinals, so each value depends on
                                    // MemberType's declaration order staying the same between
                                    // writer and reader.
                                    int ordinal = StreamUtils.readInt(stream);
                                    // An ordinal outside the enum falls back to MEMBER instead of
                                    // throwing. For example, -1, or an index equal to
                                    // MemberType.values().length, both give MEMBER.
                                    val.kingdomRole = ordinal < 0 || ordinal >= MemberType.values().length ? MemberType.MEMBER : MemberType.values()[ordinal];
                                }
                                break;
                            }
                            case RETURN:
                                return;
                            default:
                                break;
                        }
                    }
                    if(stream.available() != 0) {
                        switch(readFieldAction(16, stream)) {
                            case READ: {
                                // Set member field - troopsReceived
                                Iterator<PlayerRow> iterator = members.iterator();
                                while(iterator.hasNext()) {
                                    PlayerRow val = iterator.next();
                                    // An int per member. On the write side this column comes after
                                    // kingdomRole and before kingdomId.
                                    val.troopsReceived = StreamUtils.readInt(stream);
                                }
                                break;
                            }
                            case RETURN:
                                return;
                            default:
                                break;
                        }
                    }
                    if(stream.available() != 0) {
                        switch(readFieldAction(16, stream)) {
                            case READ: {
                                // Set member field - kingdomId
                                Iterator<PlayerRow> iterator = members.iterator();
                                while(iterator.hasNext()) {
                                    PlayerRow val = iterator.next();
                                    // A long per member, read as StreamUtils.readLong to match the
                                    // writer's writeLong.
                                    val.kingdomId = StreamUtils.readLong(stream);
                                }
                                break;
                            }
                            case RETURN:
                                return;
                            default:
                                break;
                        }
                    }
                    if(stream.available() != 0) {
                        switch(readFieldAction(16, stream)) {
                            case READ: {
                                // Set member field - kingdomName
                                Iterator<PlayerRow> iterator = members.iterator();
                                while(iterator.hasNext()) {
                                    PlayerRow val = iterator.next();
                                    // A string per member, in list order.
                                    val.kingdomName = StreamUtils.readString(stream);
                                }
                                break;
                            }
                            case RETURN:
                                return;
                            default:
                                break;
                        }
                    }
                    if(stream.available() != 0) {
                        switch(readFieldAction(16, stream)) {
                            case READ: {
                                // flag has its own block inside the members block, and the block
                                // is closed before the next member column is checked.
                                stream.beginBlock();
                                // Set member field - flag
                                Iterator<PlayerRow> iterator = members.iterator();
                                while(iterator.hasNext()) {
                                    PlayerRow val = iterator.next();
                                    // Every member gets a fresh BattleSide before the name column
                                    // is checked. So flag is non-null for all rows even when that
                                    // column is skipped, and then only its name keeps its default.
                                    val.flag = new BattleSide();
                                }
                                if(stream.available() != 0) {
                                    switch(readFieldAction(16, stream)) {
                                        case READ: {
                                            // Set member field - name
                                            Iterator<PlayerRow> nestedIterator = members.iterator();
                                            while(nestedIterator.hasNext()) {
                                                PlayerRow val = nestedIterator.next();
                                                // The flag names are a single column inside the flag
                                                // block, one string per member in list order.
                                                val.flag.name = StreamUtils.readString(stream);
                                            }
                                            break;
                                        }
                                        case RETURN:
                                            return;
                                        default:
                                            break;
                                    }
                                }
                                // Reached only when the name gate did not return, so the flag
                                // block closes before builderNeeded is read.
                                stream.endBlock();
                                break;
                            }
                            case RETURN:
                                return;
                            default:
                                break;
                        }
                    }
                    if(stream.available() != 0) {
                        switch(readFieldAction(16, stream)) {
                            case READ: {
                                // Set member field - builderNeeded
                                Iterator<PlayerRow> iterator = members.iterator();
                                while(iterator.hasNext()) {
                                    PlayerRow val = iterator.next();
                                    // A boolean per member, read with readBoolean to match the
                                    // writer's writeBoolean.
                                    val.builderNeeded = StreamUtils.readBoolean(stream);
                                }
                                break;
                            }
                            case RETURN:
                                return;
                            default:
                                break;
                        }
                    }
                    if(stream.available() != 0) {
                        switch(readFieldAction(16, stream)) {
                            case READ: {
                                // display opens a block nested inside the members block, holding
                                // two columns: gender and then the slot maps.
                                stream.beginBlock();
                                // Set member field - display
                                Iterator<PlayerRow> iterator = members.iterator();
                                while(iterator.hasNext()) {
                                    PlayerRow val = iterator.next();
                                    // Every member gets a new Appearance before its columns are
                                    // read, so display and its gender and slotMap defaults exist
                                    // even if both inner gates skip.
                                    val.display = new Appearance();
                                }
                                if(stream.available() != 0) {
                                    switch(readFieldAction(16, stream)) {
                                        case READ: {
                                            // Set member field - gender
                                            for(PlayerRow val : members) {
                                                int ordinal = StreamUtils.readInt(stream);
                                                // An out-of-range ordinal gives Gender.DEFAULT. For
                                                // example, 2 with only two Gender constants gives
                                                // DEFAULT.
                                                val.display.gender = ordinal < 0 || ordinal >= Gender.values().length ? Gender.DEFAULT : Gender.values()[ordinal];
                                            }
                                            break;
                                        }
                                        case RETURN:
                                            return;
                                        default:
                                            break;
                                    }
                                }
                                if(stream.available() != 0) {
                                    switch(readFieldAction(16, stream)) {
                                        case READ: {
                                            // Set field of map member slots: all sizes, then all keys, then all values
                                            List<Integer> mapMemberSizeList = new ArrayList<>();
                                            for(PlayerRow val : members) {
                                                // Every member gets a new, empty EnumMap before its
                                                // size is read. A member with size 0 ends up with an
                                                // empty map, not the previous one.
                                                val.display.slotMap = new EnumMap<>(AvatarSlot.class);
                                                mapMemberSizeList.add(Integer.valueOf(StreamUtils.readInt(stream)));
                                            }
                                            List<List<AvatarSlot>> keyLists = new ArrayList<>();
                                            int memberIndex = 0;
                                            for(PlayerRow val : members) {
                                                keyLists.add(new ArrayList<AvatarSlot>());
                                                // The size recorded in the first pass sets how many
                                                // keys are read here, so the sizes and this loop
                                                // must stay in step index by index.
                                                int iterCount = mapMemberSizeList.get(memberIndex).intValue();
                                                for(int i=0;i<iterCount;i++) {
                                                    int ordinal = StreamUtils.readInt(stream);
                                                    // An unknown ordinal maps to AvatarSlot.NONE. Two
                                                    // keys can therefore become the same constant, and
                                                    // then the later put at pairing time overwrites the
                                                    // earlier one, leaving the map with fewer entries
                                                    // than its stated size.
                                                    AvatarSlot key = ordinal < 0 || ordinal >= AvatarSlot.values().length ? AvatarSlot.NONE : AvatarSlot.values()[ordinal];
                                                    keyLists.get(memberIndex).add(key);
                                                }
                                                memberIndex++;
                                            }
                                            List<List<String>> valLists = new ArrayList<>();
                                            memberIndex = 0;
                                            // Values are read in the same member order and
                                            // per-member count as the keys, so value i belongs to
                                            // key i of the same member.
                                            for(PlayerRow val : members) {
                                                valLists.add(new ArrayList<String>());
                                                int iterCount = mapMemberSizeList.get(memberIndex).intValue();
                                                for(int i=0;i<iterCount;i++) {
                                                    String value = StreamUtils.readString(stream);
                                                    valLists.get(memberIndex).add(value);
                                                }
                                                memberIndex++;
                                            }
                                            memberIndex = 0;
                                            // Only after all three passes is each map filled,
                                            // pairing keys.get(i) with vals.get(i) for i below
                                            // that member's recorded size.
                                            for(PlayerRow val : members) {
                                                List<AvatarSlot> keys = keyLists.get(memberIndex);
                                                List<String> vals = valLists.get(memberIndex);
                                                int iterCount = mapMemberSizeList.get(memberIndex).intValue();
                                                for(int i=0;i<iterCount;i++) {
                                                    val.display.slotMap.put(keys.get(i), vals.get(i));
                                                }
                                                memberIndex++;
                                            }
                                            break;
                                        }
                                        case RETURN:
                                            return;
                                        default:
                                            break;
                                    }
                                }
                                stream.endBlock();
                                break;
                            }
                            case RETURN:
                                return;
                            default:
                                break;
                        }
                    }
                    if(stream.available() != 0) {
                        switch(readFieldAction(16, stream)) {
                            case READ: {
                                // Set member field - userLastActive
                                Iterator<PlayerRow> iterator = members.iterator();
                                while(iterator.hasNext()) {
                                    PlayerRow val = iterator.next();
                                    // A long per member. This is the last member column, just
                                    // before the members block closes.
                                    val.userLastActive = StreamUtils.readLong(stream);
                                }
                                break;
                            }
                            case RETURN:
                                return;
                            default:
                                break;
                        }
                    }
                    // Closes the block opened at the start of the members field. It is reached
                    // only when no inner gate returned.
                    stream.endBlock();
                    break;
                }
                case RETURN:
                    return;
                default:
                    break;
            }
        }
        if(stream.available() != 0) {
            switch(readFieldAction(16, stream)) {
                case READ:
                    stream.beginBlock();
                    // Set field of nested member kingdomInfo
                    kingdomInfo = new KingdomInfo();
                    if(stream.available() != 0) {
                        switch(readFieldAction(16, stream)) {
                            case READ:
                                // Set field of nested member id
                                kingdomInfo.id = StreamUtils.readLong(stream);
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                        }
                    }
                    if(stream.available() != 0) {
                        switch(readFieldAction(16, stream)) {
                            case READ:
                                // Set field of nested member name
                                kingdomInfo.name = StreamUtils.readString(stream);
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                        }
                    }
                    if(stream.available() != 0) {
                        switch(readFieldAction(16, stream)) {
                            case READ:
                                // primarySide is a nested block holding a single name field, in
                                // the same way as the per-member flag.
                                stream.beginBlock();
                                // Set field of nested member primarySide
                                kingdomInfo.primarySide = new BattleSide();
                                if(stream.available() != 0) {
                                    switch(readFieldAction(16, stream)) {
                                        case READ:
                                            // Set field of nested member name
                                            kingdomInfo.primarySide.name = StreamUtils.readString(stream);
                                            break;
                                        case RETURN:
                                            return;
                                        default:
                                            break;
                                    }
                                }
                                // Closes the primarySide block before memberCount is checked.
                                stream.endBlock();
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                        }
                    }
                    if(stream.available() != 0) {
                        switch(readFieldAction(16, stream)) {
                            case READ:
                                // Set field of nested member memberCount
                                kingdomInfo.memberCount = StreamUtils.readInt(stream);
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                        }
                    }
                    if(stream.available() != 0) {
                        switch(readFieldAction(16, stream)) {
                            case READ:
                                // Set field of nested member maxMembers
                                kingdomInfo.maxMembers = StreamUtils.readInt(stream);
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                        }
                    }
                    if(stream.available() != 0) {
                        switch(readFieldAction(16, stream)) {
                            case READ:
                                // Set field of nested member description
                                kingdomInfo.description = StreamUtils.readString(stream);
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                        }
                    }
                    if(stream.available() != 0) {
                        switch(readFieldAction(16, stream)) {
                            case READ: {
                                // Set field of nested member privacy
                                int ordinal = StreamUtils.readInt(stream);
                                // An ordinal outside KingdomPrivacy falls back to PRIVATE. For
                                // example, -3 gives PRIVATE.
                                kingdomInfo.privacy = ordinal < 0 || ordinal >= KingdomPrivacy.values().length ? KingdomPrivacy.PRIVATE : KingdomPrivacy.values()[ordinal];
                                break;
                            }
                            case RETURN:
                                return;
                            default:
                                break;
                        }
                    }
                    if(stream.available() != 0) {
                        switch(readFieldAction(16, stream)) {
                            case READ:
                                // Set field of nested member requiredTrophies
                                kingdomInfo.requiredTrophies = StreamUtils.readInt(stream);
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                        }
                    }
                    if(stream.available() != 0) {
                        switch(readFieldAction(16, stream)) {
                            case READ: {
                                // Set field of nested member league
                                int ordinal = StreamUtils.readInt(stream);
                                // An ordinal outside KingdomLeague falls back to COPPER instead of
                                // throwing.
                                kingdomInfo.league = ordinal < 0 || ordinal >= KingdomLeague.values().length ? KingdomLeague.COPPER : KingdomLeague.values()[ordinal];
                                break;
                            }
                            case RETURN:
                                return;
                            default:
                                break;
                        }
                    }
                    if(stream.available() != 0) {
                        switch(readFieldAction(16, stream)) {
                            case READ:
                                // Set field of nested member trophies
                                kingdomInfo.trophies = StreamUtils.readInt(stream);
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                        }
                    }
                    if(stream.available() != 0) {
                        switch(readFieldAction(16, stream)) {
                            case READ:
                                // Set field of nested member wins
                                kingdomInfo.wins = StreamUtils.readInt(stream);
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                        }
                    }
                    if(stream.available() != 0) {
                        switch(readFieldAction(16, stream)) {
                            case READ:
                                // Set field of nested member losses
                                kingdomInfo.losses = StreamUtils.readInt(stream);
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                        }
                    }
                    if(stream.available() != 0) {
                        switch(readFieldAction(16, stream)) {
                            case READ:
                                // Set field of nested member createdAt
                                kingdomInfo.createdAt = StreamUtils.readLong(stream);
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                        }
                    }
                    if(stream.available() != 0) {
                        switch(readFieldAction(16, stream)) {
                            case READ:
                                // Set field of nested member level
                                kingdomInfo.level = StreamUtils.readInt(stream);
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                        }
                    }
                    if(stream.available() != 0) {
                        switch(readFieldAction(16, stream)) {
                            case READ:
                                stream.beginBlock();
                                // Set field of nested member secondarySide
                                kingdomInfo.secondarySide = new BattleSide();
                                if(stream.available() != 0) {
                                    switch(readFieldAction(16, stream)) {
                                        case READ:
                                            // Set field of nested member name
                                            kingdomInfo.secondarySide.name = StreamUtils.readString(stream);
                                            break;
                                        case RETURN:
                                            return;
                                        default:
                                            break;
                                    }
                                }
                                stream.endBlock();
                                break;
                            case RETURN:
                                return;
                            default:
                                break;
                        }
                    }
                    // Closes the kingdomInfo block. It is reached only when none of the inner
                    // gates returned.
                    stream.endBlock();
                    break;
                // This switch has no RETURN case, so RETURN falls to default, and kingdomInfo
                // keeps its current value just as with any other result.
                default:
                    break;
            }
        }
    }

    /**
     * Reads the tagged legacy layout: an int tag 42, the member count, each PlayerRow read as a
     * whole row, a second int tag 42, and then kingdomInfo. This is the layout writeLegacyFields
     * produces.
     */
    protected void readFieldsWithTag(MarkableInputStream stream, boolean useV1Mode) throws IOException {
        // With useV1Mode false, the method needs bytes left and a leading int equal to 42.
        // Otherwise nothing else is read and members and kingdomInfo keep their values. The
        // readInt consumes its bytes whether or not the tag matches.
        if(useV1Mode || (stream.available() != 0 && StreamUtils.readInt(stream) == 42))
        {
            // Uses the same bounds check as the marker layout, so a negative or oversized count
            // throws IOException before any rows are built.
            int count = readCount(stream);
            members = new ArrayList<>(count);
            for(int iter=0;iter<count;iter++){
                PlayerRow val = new PlayerRow();
                // Unlike readFields, each row reads all of its own fields before the next row
                // starts. false is passed down to the row reader as the useV1Mode argument.
                val.readFields(stream, false);
                members.add(val);
            }
            // kingdomInfo is read only after a second int tag of 42. If the stream has ended, or
            // the tag differs, the members already read stay and kingdomInfo keeps its old value.
            if(stream.available() == 0 || !(StreamUtils.readInt(stream) == 42)) return;
            kingdomInfo = new KingdomInfo();
            // kingdomInfo reads its own fields in the legacy layout, again passing false.
            kingdomInfo.readFields(stream, false);
        }
    }

    /**
     * Reads a list length as an int and checks it against what the stream still holds, so
     * ArrayList(count) never preallocates more slots than there are bytes left.
     */
    private static int readCount(MarkableInputStream stream) throws IOException {
        int count = StreamUtils.readInt(stream);
        // Example: with 3 bytes left, a count of 5 or -1 throws IOException("Invalid list size 5")
        // or ("Invalid list size -1"), while 3 or 0 is accepted.
        if(count < 0 || count > stream.available()) {
            throw new IOException("Invalid list size " + count);
        }
        return count;
    }

    /**
     * Writes the marker layout that readFields decodes. It writes every field every time, and
     * unboxes with intValue, longValue and booleanValue. So each boxed numeric or boolean field of
     * every member and of kingdomInfo must be non-null, as must each member's flag, display,
     * gender and slotMap, kingdomInfo's enums and both sides, or a NullPointerException is thrown
     * partway through the stream.
     */
    @Override
    public void writeFields(SizePrefixedOutputStream stream) throws IOException {
        // Every field is prefixed with 16, the value readFields passes to readFieldAction. Fields
        // are written in exactly the order readFields checks them, and reordering either side
        // breaks decoding.
        stream.write(16);
        stream.beginBlock();
        // Field - Start writing List field members
        StreamUtils.writeInt(stream, members.size());
        // From here each column is one marker followed by one value per member, in list order,
        // matching the reader's Iterator loops.
        stream.write(16); // Field - Write list field playerId
        for(PlayerRow val : members) {
            StreamUtils.writeLong(stream, val.playerId.longValue());
        }
        stream.write(16); // Field - Write list field name
        for(PlayerRow val : members) {
            StreamUtils.writeString(stream, val.name);
        }
        stream.write(16); // Field - Write list field rankDelta
        for(PlayerRow val : members) {
            StreamUtils.writeInt(stream, val.rankDelta.intValue());
        }
        stream.write(16); // Field - Write list field troopsDonated
        for(PlayerRow val : members) {
            StreamUtils.writeInt(stream, val.troopsDonated.intValue());
        }
        stream.write(16); // Field - Write list field glory
        for(PlayerRow val : members) {
            StreamUtils.writeInt(stream, val.glory.intValue());
        }
        stream.write(16); // Field - Write list field kingdomRole
        for(PlayerRow val : members) {
            // Enums are written as ordinals, and the reader maps an unknown ordinal to a default
            // constant.
            StreamUtils.writeInt(stream, val.kingdomRole.ordinal());
        }
        stream.write(16); // Field - Write list field troopsReceived
        for(PlayerRow val : members) {
            StreamUtils.writeInt(stream, val.troopsReceived.intValue());
        }
        stream.write(16); // Field - Write list field kingdomId
        for(PlayerRow val : members) {
            StreamUtils.writeLong(stream, val.kingdomId.longValue());
        }
        stream.write(16); // Field - Write list field kingdomName
        for(PlayerRow val : members) {
            StreamUtils.writeString(stream, val.kingdomName);
        }
        stream.write(16); // Field - Write list field flag
        // A nested block holds the flag columns, just as the reader opens a block before reading
        // the flag name column.
        stream.beginBlock();
        stream.write(16); // Field - Write list field name
        for(PlayerRow val : members) {
            StreamUtils.writeString(stream, val.flag.name);
        }
        // Closes the flag block before the builderNeeded marker, matching the reader's endBlock
        // after the flag name.
        stream.endBlock();
        stream.write(16); // Field - Write list field builderNeeded
        for(PlayerRow val : members) {
            StreamUtils.writeBoolean(stream, val.builderNeeded.booleanValue());
        }
        stream.write(16); // Field - Write list field display
        // The display block holds two columns, gender and then the slot maps, in the reader's
        // order.
        stream.beginBlock();
        stream.write(16); // Field - Write list field gender
        for(PlayerRow val : members) {
            StreamUtils.writeInt(stream, val.display.gender.ordinal());
        }
        stream.write(16); // Field - Write list field slotMap
        // First of the three slot-map passes: every member's map size, in list order, so the
        // reader knows how many keys and values belong to each member.
        for(PlayerRow val : members) {
            StreamUtils.writeInt(stream, val.display.slotMap.size());
        }
        // All keys of every member first, then all values in the same key order
        Map<Object, List<AvatarSlot>> keyListMap = new HashMap<>();
        for(PlayerRow out : members) {
            // keyListMap is keyed by the map object, and HashMap compares maps with equals.
            // Members whose slot maps are equal share one entry, whose list is replaced and then
            // filled again with the same keys. The recorded list fixes the order in which the
            // values are written.
            keyListMap.put(out.display.slotMap, new ArrayList<AvatarSlot>());
            for(AvatarSlot key : out.display.slotMap.keySet()) {
                // Keys are written as ordinals, in the EnumMap's iteration order.
                StreamUtils.writeInt(stream, key.ordinal());
                keyListMap.get(out.display.slotMap).add(key);
            }
        }
        for(PlayerRow out : members) {
            // Values are written by walking the recorded key list, so value i of each member lines
            // up with key i as the reader pairs them.
            for(AvatarSlot key : keyListMap.get(out.display.slotMap)) {
                StreamUtils.writeString(stream, out.display.slotMap.get(key));
            }
        }
        // Closes the display block before the userLastActive marker.
        stream.endBlock();
        stream.write(16); // Field - Write list field userLastActive
        for(PlayerRow val : members) {
            StreamUtils.writeLong(stream, val.userLastActive.longValue());
        }
        // Closes the members block opened right after the first marker.
        stream.endBlock();
        stream.write(16); // Field - Write nested member field kingdomInfo
        // kingdomInfo is written as single values inside its own block, in the order readFields
        // checks them.
        stream.beginBlock();
        stream.write(16); // Field - Write member field id
        StreamUtils.writeLong(stream, kingdomInfo.id.longValue());
        stream.write(16); // Field - Write member field name
        StreamUtils.writeString(stream, kingdomInfo.name);
        stream.write(16); // Field - Write member field primarySide
        // primarySide gets its own block holding one marker and the name.
        stream.beginBlock();
        stream.write(16); // Field - Write member field name
        StreamUtils.writeString(stream, kingdomInfo.primarySide.name);
        stream.endBlock();
        stream.write(16); // Field - Write member field memberCount
        StreamUtils.writeInt(stream, kingdomInfo.memberCount.intValue());
        stream.write(16); // Field - Write member field maxMembers
        StreamUtils.writeInt(stream, kingdomInfo.maxMembers.intValue());
        stream.write(16); // Field - Write member field description
        StreamUtils.writeString(stream, kingdomInfo.description);
        stream.write(16); // Field - Write member field privacy
        // privacy and league are written as ordinals, and the reader falls back to PRIVATE and
        // COPPER for values out of range.
        StreamUtils.writeInt(stream, kingdomInfo.privacy.ordinal());
        stream.write(16); // Field - Write member field requiredTrophies
        StreamUtils.writeInt(stream, kingdomInfo.requiredTrophies.intValue());
        stream.write(16); // Field - Write member field league
        StreamUtils.writeInt(stream, kingdomInfo.league.ordinal());
        stream.write(16); // Field - Write member field trophies
        StreamUtils.writeInt(stream, kingdomInfo.trophies.intValue());
        stream.write(16); // Field - Write member field wins
        StreamUtils.writeInt(stream, kingdomInfo.wins.intValue());
        stream.write(16); // Field - Write member field losses
        StreamUtils.writeInt(stream, kingdomInfo.losses.intValue());
        stream.write(16); // Field - Write member field createdAt
        StreamUtils.writeLong(stream, kingdomInfo.createdAt.longValue());
        stream.write(16); // Field - Write member field level
        StreamUtils.writeInt(stream, kingdomInfo.level.intValue());
        stream.write(16); // Field - Write member field secondarySide
        // secondarySide is written the same way as primarySide, and it is the last sub-field in
        // the kingdomInfo block.
        stream.beginBlock();
        stream.write(16); // Field - Write member field name
        StreamUtils.writeString(stream, kingdomInfo.secondarySide.name);
        stream.endBlock();
        // Closes the kingdomInfo block, so the blocks opened in this method are all closed when it
        // returns.
        stream.endBlock();
    }

    /**
     * Writes the legacy layout that readFieldsWithTag decodes when called with useV1Mode false: an
     * int tag 42, the member count, each row, a second int tag 42, and then kingdomInfo.
     */
    @Override
    public void writeLegacyFields(SizePrefixedOutputStream stream) throws IOException {
        // The tag is written with writeInt, matching the StreamUtils.readInt check in
        // readFieldsWithTag. It is not the single version byte the stream constructor reads.
        StreamUtils.writeInt(stream, 42);
        // Field - Start writing List field members
        StreamUtils.writeInt(stream, members.size());
        for(PlayerRow out : members) {
            // Each PlayerRow writes its own legacy fields, so rows are written one at a time and
            // not by column.
            out.writeLegacyFields(stream);
        }
        StreamUtils.writeInt(stream, 42); // Field - Start writing nested member field kingdomInfo
        // kingdomInfo writes itself after the second tag, matching the reader, which reads
        // kingdomInfo only when that tag is 42.
        kingdomInfo.writeLegacyFields(stream);
    }

    /**
     * Members are printed through the list's toString, which calls each PlayerRow's toString.
     */
    public String toString(){ String str = "";
        str += "members=" + members;
        str += ", ";
        str += "kingdomInfo=" + kingdomInfo;
        // The result looks like ListKingdomMembersResponse [members=[...], kingdomInfo=...], with
        // the member list in list order.
        return "ListKingdomMembersResponse [" + str + "]";
    }
}
