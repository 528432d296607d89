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
import java.util.List;
import java.util.Map;

/**
 * The player's extra state: tutorial, flags, sale, kingdom and war values.
 */
public class ConfigProto extends GruntMessage {
    public TutorialStep tutorialStep = TutorialStep.START;
    public TutorialStep step = TutorialStep.START;
    public TutorialStep currentStep = TutorialStep.START;
    public TutorialStep lastStep = TutorialStep.START;
    public Integer stepSequence = Integer.valueOf(0);
    public Integer version = Integer.valueOf(0);
    public Boolean upToDate = Boolean.FALSE;
    public String language = "";
    public Date lastSeen = new Date(0L);
    public Date lastUpdate = new Date(0L);
    public Boolean vip = Boolean.FALSE;
    public List<String> flags = new ArrayList<String>();
    public List<String> grantedFlags = new ArrayList<String>();
    public List<String> ownedItems = new ArrayList<String>();
    public List<String> unlockedItems = new ArrayList<String>();
    public Map<String,Integer> indexes = new HashMap<String,Integer>();
    public Map<ActionType,Long> actionTimes = new EnumMap<ActionType,Long>(ActionType.class);
    public Map<String,Integer> saleFlags = new HashMap<String,Integer>();
    public Long saleEndTime = Long.valueOf(0L);
    public Map<Long,Integer> blockedUsers = new HashMap<Long,Integer>();
    public Long lastInviteTime = Long.valueOf(0L);
    public Boolean kingdomChanged = Boolean.FALSE;
    public Long kingdomEndTime = Long.valueOf(0L);
    public Long kingdomLockTime = Long.valueOf(0L);
    public Boolean kingdomLocked = Boolean.FALSE;
    public List<KingdomInfo2> kingdomInfos = new ArrayList<KingdomInfo2>();
    public Integer warHorses = Integer.valueOf(0);
    public Long warHorsesTime = Long.valueOf(0L);
    public Integer warLives = Integer.valueOf(0);
    public Integer warLivesMax = Integer.valueOf(0);
    public Date warShieldEnd = new Date(0L);

    public ConfigProto() {
        super("UserExtra1");
    }

    public ConfigProto(MarkableInputStream in) throws IOException {
        super("UserExtra1", in);
        // An empty body is a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 and three zero bytes start the legacy format, 43 the tagged one
        int format = in.read();
        if (format == 42) {
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                this.setVersion(GruntVersion.V1);
                this.readFields(in, true);
            }
        } else if (format == 43) {
            this.readFields(in);
        } else {
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    /**
     * Tagged reader: each field after the byte 16; RETURN or the end of input leaves the rest at
     * their defaults.
     */
    protected void readFields(MarkableInputStream in) throws IOException {
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.tutorialStep = readEnum(TutorialStep.values(), StreamUtils.readInt(in), TutorialStep.START);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.step = readEnum(TutorialStep.values(), StreamUtils.readInt(in), TutorialStep.START);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.currentStep = readEnum(TutorialStep.values(), StreamUtils.readInt(in), TutorialStep.START);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.lastStep = readEnum(TutorialStep.values(), StreamUtils.readInt(in), TutorialStep.START);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.stepSequence = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.version = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.upToDate = StreamUtils.readBoolean(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.language = StreamUtils.readString(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.lastSeen = new Date(StreamUtils.readLong(in));
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.lastUpdate = new Date(StreamUtils.readLong(in));
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.vip = StreamUtils.readBoolean(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                List<Integer> counts1 = new ArrayList<Integer>();
                counts1.add(readCount(in));
                int element2 = 0;
                this.flags = new ArrayList<String>();
                for (int i = counts1.get(element2++); i > 0; i--) {
                    this.flags.add(StreamUtils.readString(in));
                }
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                List<Integer> counts3 = new ArrayList<Integer>();
                counts3.add(readCount(in));
                int element4 = 0;
                this.grantedFlags = new ArrayList<String>();
                for (int i = counts3.get(element4++); i > 0; i--) {
                    this.grantedFlags.add(StreamUtils.readString(in));
                }
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                List<Integer> counts5 = new ArrayList<Integer>();
                counts5.add(readCount(in));
                int element6 = 0;
                this.ownedItems = new ArrayList<String>();
                for (int i = counts5.get(element6++); i > 0; i--) {
                    this.ownedItems.add(StreamUtils.readString(in));
                }
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                List<Integer> counts7 = new ArrayList<Integer>();
                counts7.add(readCount(in));
                int element8 = 0;
                this.unlockedItems = new ArrayList<String>();
                for (int i = counts7.get(element8++); i > 0; i--) {
                    this.unlockedItems.add(StreamUtils.readString(in));
                }
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                List<Integer> counts9 = new ArrayList<Integer>();
                counts9.add(readCount(in));
                List<String> keys10 = new ArrayList<String>();
                for (int count : counts9) {
                    for (int i = 0; i < count; i++) {
                        keys10.add(StreamUtils.readString(in));
                    }
                }
                int index11 = 0;
                int element12 = 0;
                this.indexes = new HashMap<String,Integer>();
                for (int i = counts9.get(element12++); i > 0; i--) {
                    this.indexes.put(keys10.get(index11++), StreamUtils.readInt(in));
                }
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                List<Integer> counts13 = new ArrayList<Integer>();
                counts13.add(readCount(in));
                List<ActionType> keys14 = new ArrayList<ActionType>();
                for (int count : counts13) {
                    for (int i = 0; i < count; i++) {
                        keys14.add(readEnum(ActionType.values(), StreamUtils.readInt(in), ActionType.DEFAULT));
                    }
                }
                int index15 = 0;
                int element16 = 0;
                this.actionTimes = new EnumMap<ActionType,Long>(ActionType.class);
                for (int i = counts13.get(element16++); i > 0; i--) {
                    this.actionTimes.put(keys14.get(index15++), StreamUtils.readLong(in));
                }
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                List<Integer> counts17 = new ArrayList<Integer>();
                counts17.add(readCount(in));
                List<String> keys18 = new ArrayList<String>();
                for (int count : counts17) {
                    for (int i = 0; i < count; i++) {
                        keys18.add(StreamUtils.readString(in));
                    }
                }
                int index19 = 0;
                int element20 = 0;
                this.saleFlags = new HashMap<String,Integer>();
                for (int i = counts17.get(element20++); i > 0; i--) {
                    this.saleFlags.put(keys18.get(index19++), StreamUtils.readInt(in));
                }
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.saleEndTime = StreamUtils.readLong(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                List<Integer> counts21 = new ArrayList<Integer>();
                counts21.add(readCount(in));
                List<Long> keys22 = new ArrayList<Long>();
                for (int count : counts21) {
                    for (int i = 0; i < count; i++) {
                        keys22.add(StreamUtils.readLong(in));
                    }
                }
                int index23 = 0;
                int element24 = 0;
                this.blockedUsers = new HashMap<Long,Integer>();
                for (int i = counts21.get(element24++); i > 0; i--) {
                    this.blockedUsers.put(keys22.get(index23++), StreamUtils.readInt(in));
                }
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.lastInviteTime = StreamUtils.readLong(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.kingdomChanged = StreamUtils.readBoolean(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.kingdomEndTime = StreamUtils.readLong(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.kingdomLockTime = StreamUtils.readLong(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.kingdomLocked = StreamUtils.readBoolean(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                in.beginBlock();
                int count25 = readCount(in);
                this.kingdomInfos = new ArrayList<KingdomInfo2>(count25);
                for (int i = 0; i < count25; i++) {
                    this.kingdomInfos.add(new KingdomInfo2());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (KingdomInfo2 e26 : this.kingdomInfos) {
                            e26.type = readEnum(UnitType2.values(), StreamUtils.readInt(in), UnitType2.DEFAULT);
                        }
                        break;
                    case RETURN:
                        return;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (KingdomInfo2 e27 : this.kingdomInfos) {
                            e27.level = StreamUtils.readInt(in);
                        }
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
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.warHorses = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.warHorsesTime = StreamUtils.readLong(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.warLives = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.warLivesMax = StreamUtils.readInt(in);
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (this.readFieldAction(16, in)) {
            case READ:
                this.warShieldEnd = new Date(StreamUtils.readLong(in));
                break;
            case RETURN:
                return;
            default:
                break;
            }
        }
    }

    /**
     * Legacy reader: each field after the int 42; markerConsumed skips the check of the first marker.
     * The first other marker or the end of input leaves the rest at their defaults.
     */
    protected void readFields(MarkableInputStream in, boolean markerConsumed) throws IOException {
        if (!markerConsumed && (in.available() == 0 || StreamUtils.readInt(in) != 42)) {
            return;
        }
        this.tutorialStep = readEnum(TutorialStep.values(), StreamUtils.readInt(in), TutorialStep.START);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.step = readEnum(TutorialStep.values(), StreamUtils.readInt(in), TutorialStep.START);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.currentStep = readEnum(TutorialStep.values(), StreamUtils.readInt(in), TutorialStep.START);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.lastStep = readEnum(TutorialStep.values(), StreamUtils.readInt(in), TutorialStep.START);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.stepSequence = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.version = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.upToDate = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.language = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.lastSeen = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.lastUpdate = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.vip = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count28 = readCount(in);
        this.flags = new ArrayList<String>(count28);
        for (int i = 0; i < count28; i++) {
            this.flags.add(StreamUtils.readString(in));
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count29 = readCount(in);
        this.grantedFlags = new ArrayList<String>(count29);
        for (int i = 0; i < count29; i++) {
            this.grantedFlags.add(StreamUtils.readString(in));
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count30 = readCount(in);
        this.ownedItems = new ArrayList<String>(count30);
        for (int i = 0; i < count30; i++) {
            this.ownedItems.add(StreamUtils.readString(in));
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count31 = readCount(in);
        this.unlockedItems = new ArrayList<String>(count31);
        for (int i = 0; i < count31; i++) {
            this.unlockedItems.add(StreamUtils.readString(in));
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count32 = readCount(in);
        this.indexes = new HashMap<String,Integer>();
        for (int i = 0; i < count32; i++) {
            String key33 = StreamUtils.readString(in);
            this.indexes.put(key33, StreamUtils.readInt(in));
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count34 = readCount(in);
        this.actionTimes = new EnumMap<ActionType,Long>(ActionType.class);
        for (int i = 0; i < count34; i++) {
            ActionType key35 = readEnum(ActionType.values(), StreamUtils.readInt(in), ActionType.DEFAULT);
            this.actionTimes.put(key35, StreamUtils.readLong(in));
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count36 = readCount(in);
        this.saleFlags = new HashMap<String,Integer>();
        for (int i = 0; i < count36; i++) {
            String key37 = StreamUtils.readString(in);
            this.saleFlags.put(key37, StreamUtils.readInt(in));
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.saleEndTime = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count38 = readCount(in);
        this.blockedUsers = new HashMap<Long,Integer>();
        for (int i = 0; i < count38; i++) {
            Long key39 = StreamUtils.readLong(in);
            this.blockedUsers.put(key39, StreamUtils.readInt(in));
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.lastInviteTime = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.kingdomChanged = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.kingdomEndTime = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.kingdomLockTime = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.kingdomLocked = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count40 = readCount(in);
        this.kingdomInfos = new ArrayList<KingdomInfo2>(count40);
        for (int i = 0; i < count40; i++) {
            KingdomInfo2 element41 = new KingdomInfo2();
            element41.readFields(in, false);
            this.kingdomInfos.add(element41);
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.warHorses = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.warHorsesTime = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.warLives = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.warLivesMax = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.warShieldEnd = new Date(StreamUtils.readLong(in));
    }

    /**
     * A count must fit in the bytes left, so a corrupt one cannot size a huge list.
     */
    private static int readCount(MarkableInputStream in) throws IOException {
        int count = StreamUtils.readInt(in);
        if (count < 0 || count > in.available()) {
            throw new IOException("Invalid element count " + count);
        }
        return count;
    }

    /**
     * An ordinal out of range gives the fallback constant.
     */
    private static <E> E readEnum(E[] values, int ordinal, E fallback) {
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : fallback;
    }

    @Override
    public void writeFields(SizePrefixedOutputStream out) throws IOException {
        out.write(16);
        StreamUtils.writeInt(out, this.tutorialStep.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.step.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.currentStep.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.lastStep.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.stepSequence);
        out.write(16);
        StreamUtils.writeInt(out, this.version);
        out.write(16);
        StreamUtils.writeBoolean(out, this.upToDate);
        out.write(16);
        StreamUtils.writeString(out, this.language);
        out.write(16);
        StreamUtils.writeLong(out, this.lastSeen.getTime());
        out.write(16);
        StreamUtils.writeLong(out, this.lastUpdate.getTime());
        out.write(16);
        StreamUtils.writeBoolean(out, this.vip);
        out.write(16);
        StreamUtils.writeInt(out, this.flags.size());
        for (String value42 : this.flags) {
            StreamUtils.writeString(out, value42);
        }
        out.write(16);
        StreamUtils.writeInt(out, this.grantedFlags.size());
        for (String value43 : this.grantedFlags) {
            StreamUtils.writeString(out, value43);
        }
        out.write(16);
        StreamUtils.writeInt(out, this.ownedItems.size());
        for (String value44 : this.ownedItems) {
            StreamUtils.writeString(out, value44);
        }
        out.write(16);
        StreamUtils.writeInt(out, this.unlockedItems.size());
        for (String value45 : this.unlockedItems) {
            StreamUtils.writeString(out, value45);
        }
        out.write(16);
        StreamUtils.writeInt(out, this.indexes.size());
        for (String key46 : this.indexes.keySet()) {
            StreamUtils.writeString(out, key46);
        }
        for (String key46 : this.indexes.keySet()) {
            StreamUtils.writeInt(out, this.indexes.get(key46));
        }
        out.write(16);
        StreamUtils.writeInt(out, this.actionTimes.size());
        for (ActionType key47 : this.actionTimes.keySet()) {
            StreamUtils.writeInt(out, key47.ordinal());
        }
        for (ActionType key47 : this.actionTimes.keySet()) {
            StreamUtils.writeLong(out, this.actionTimes.get(key47));
        }
        out.write(16);
        StreamUtils.writeInt(out, this.saleFlags.size());
        for (String key48 : this.saleFlags.keySet()) {
            StreamUtils.writeString(out, key48);
        }
        for (String key48 : this.saleFlags.keySet()) {
            StreamUtils.writeInt(out, this.saleFlags.get(key48));
        }
        out.write(16);
        StreamUtils.writeLong(out, this.saleEndTime);
        out.write(16);
        StreamUtils.writeInt(out, this.blockedUsers.size());
        for (Long key49 : this.blockedUsers.keySet()) {
            StreamUtils.writeLong(out, key49);
        }
        for (Long key49 : this.blockedUsers.keySet()) {
            StreamUtils.writeInt(out, this.blockedUsers.get(key49));
        }
        out.write(16);
        StreamUtils.writeLong(out, this.lastInviteTime);
        out.write(16);
        StreamUtils.writeBoolean(out, this.kingdomChanged);
        out.write(16);
        StreamUtils.writeLong(out, this.kingdomEndTime);
        out.write(16);
        StreamUtils.writeLong(out, this.kingdomLockTime);
        out.write(16);
        StreamUtils.writeBoolean(out, this.kingdomLocked);
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.kingdomInfos.size());
        out.write(16);
        for (KingdomInfo2 e50 : this.kingdomInfos) {
            StreamUtils.writeInt(out, e50.type.ordinal());
        }
        out.write(16);
        for (KingdomInfo2 e51 : this.kingdomInfos) {
            StreamUtils.writeInt(out, e51.level);
        }
        out.endBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.warHorses);
        out.write(16);
        StreamUtils.writeLong(out, this.warHorsesTime);
        out.write(16);
        StreamUtils.writeInt(out, this.warLives);
        out.write(16);
        StreamUtils.writeInt(out, this.warLivesMax);
        out.write(16);
        StreamUtils.writeLong(out, this.warShieldEnd.getTime());
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.tutorialStep.ordinal());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.step.ordinal());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.currentStep.ordinal());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.lastStep.ordinal());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.stepSequence);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.version);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.upToDate);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.language);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.lastSeen.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.lastUpdate.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.vip);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.flags.size());
        for (String element52 : this.flags) {
            StreamUtils.writeString(out, element52);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.grantedFlags.size());
        for (String element53 : this.grantedFlags) {
            StreamUtils.writeString(out, element53);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.ownedItems.size());
        for (String element54 : this.ownedItems) {
            StreamUtils.writeString(out, element54);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.unlockedItems.size());
        for (String element55 : this.unlockedItems) {
            StreamUtils.writeString(out, element55);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.indexes.size());
        for (Map.Entry<String,Integer> entry56 : this.indexes.entrySet()) {
            StreamUtils.writeString(out, entry56.getKey());
            StreamUtils.writeInt(out, entry56.getValue());
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.actionTimes.size());
        for (Map.Entry<ActionType,Long> entry57 : this.actionTimes.entrySet()) {
            StreamUtils.writeInt(out, entry57.getKey().ordinal());
            StreamUtils.writeLong(out, entry57.getValue());
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.saleFlags.size());
        for (Map.Entry<String,Integer> entry58 : this.saleFlags.entrySet()) {
            StreamUtils.writeString(out, entry58.getKey());
            StreamUtils.writeInt(out, entry58.getValue());
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.saleEndTime);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.blockedUsers.size());
        for (Map.Entry<Long,Integer> entry59 : this.blockedUsers.entrySet()) {
            StreamUtils.writeLong(out, entry59.getKey());
            StreamUtils.writeInt(out, entry59.getValue());
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.lastInviteTime);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.kingdomChanged);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.kingdomEndTime);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.kingdomLockTime);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.kingdomLocked);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.kingdomInfos.size());
        for (KingdomInfo2 element60 : this.kingdomInfos) {
            element60.writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.warHorses);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.warHorsesTime);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.warLives);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.warLivesMax);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.warShieldEnd.getTime());
    }

    @Override
    public String toString() {
        return "ConfigProto [tutorialStep=" + this.tutorialStep + ", step=" + this.step + ", currentStep=" + this.currentStep + ", lastStep=" + this.lastStep + ", stepSequence=" + this.stepSequence + ", version=" + this.version + ", upToDate=" + this.upToDate + ", language=" + this.language + ", lastSeen=" + this.lastSeen + ", lastUpdate=" + this.lastUpdate + ", vip=" + this.vip + ", flags=" + this.flags + ", grantedFlags=" + this.grantedFlags + ", ownedItems=" + this.ownedItems + ", unlockedItems=" + this.unlockedItems + ", indexes=" + this.indexes + ", actionTimes=" + this.actionTimes + ", saleFlags=" + this.saleFlags + ", saleEndTime=" + this.saleEndTime + ", blockedUsers=" + this.blockedUsers + ", lastInviteTime=" + this.lastInviteTime + ", kingdomChanged=" + this.kingdomChanged + ", kingdomEndTime=" + this.kingdomEndTime + ", kingdomLockTime=" + this.kingdomLockTime + ", kingdomLocked=" + this.kingdomLocked + ", kingdomInfos=" + this.kingdomInfos + ", warHorses=" + this.warHorses + ", warHorsesTime=" + this.warHorsesTime + ", warLives=" + this.warLives + ", warLivesMax=" + this.warLivesMax + ", warShieldEnd=" + this.warShieldEnd + "]";
    }
}
