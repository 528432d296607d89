package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SinglePlayerAttack extends GruntMessage {
    public Boolean interim = Boolean.FALSE;
    public Boolean pending = Boolean.FALSE;
    public Date startTime = new Date(0L);
    public Date endTime = new Date(0L);
    public String defenderName = "";
    public Integer stars = Integer.valueOf(0);
    public Float destruction = Float.valueOf(0f);
    public Integer goldLooted = Integer.valueOf(0);
    public Integer ironLooted = Integer.valueOf(0);
    public Integer reward = Integer.valueOf(0);
    public List<Action2> actions = new ArrayList<Action2>();
    public List<BattleEvent> events = new ArrayList<BattleEvent>();
    public List<BuildingYield> yields = new ArrayList<BuildingYield>();

    public SinglePlayerAttack() {
        super("SinglePlayerAttack1");
    }

    public SinglePlayerAttack(MarkableInputStream in) throws IOException {
        super("SinglePlayerAttack1", in);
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
                this.interim = StreamUtils.readBoolean(in);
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
                this.pending = StreamUtils.readBoolean(in);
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
                this.startTime = new Date(StreamUtils.readLong(in));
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
                this.endTime = new Date(StreamUtils.readLong(in));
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
                this.defenderName = StreamUtils.readString(in);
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
                this.stars = StreamUtils.readInt(in);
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
                this.destruction = StreamUtils.readFloat(in);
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
                this.goldLooted = StreamUtils.readInt(in);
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
                this.ironLooted = StreamUtils.readInt(in);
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
                this.reward = StreamUtils.readInt(in);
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
                int count1 = readCount(in);
                this.actions = new ArrayList<Action2>(count1);
                for (int i = 0; i < count1; i++) {
                    this.actions.add(new Action2());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (Action2 e2 : this.actions) {
                            e2.id = StreamUtils.readInt(in);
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
                        for (Action2 e3 : this.actions) {
                            e3.type = readEnum(ActionType.values(), StreamUtils.readInt(in), ActionType.DEFAULT);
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
                        for (Action2 e4 : this.actions) {
                            e4.time = new Date(StreamUtils.readLong(in));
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
                in.beginBlock();
                int count5 = readCount(in);
                this.events = new ArrayList<BattleEvent>(count5);
                for (int i = 0; i < count5; i++) {
                    this.events.add(new BattleEvent());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleEvent e6 : this.events) {
                            e6.type = readEnum(UnitType2.values(), StreamUtils.readInt(in), UnitType2.DEFAULT);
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
                        in.beginBlock();
                        for (BattleEvent e7 : this.events) {
                            e7.position = new GridPosition();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (BattleEvent e8 : this.events) {
                                    e8.position.a = StreamUtils.readFloat(in);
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
                                for (BattleEvent e9 : this.events) {
                                    e9.position.b = StreamUtils.readFloat(in);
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
                        in.beginBlock();
                        for (BattleEvent e10 : this.events) {
                            e10.gridPosition = new GridPosition();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (BattleEvent e11 : this.events) {
                                    e11.gridPosition.a = StreamUtils.readFloat(in);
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
                                for (BattleEvent e12 : this.events) {
                                    e12.gridPosition.b = StreamUtils.readFloat(in);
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
                        in.beginBlock();
                        for (BattleEvent e13 : this.events) {
                            e13.info = new UnitDeathInfo();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (BattleEvent e14 : this.events) {
                                    e14.info.id = StreamUtils.readLong(in);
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
                                for (BattleEvent e15 : this.events) {
                                    e15.info.level = StreamUtils.readInt(in);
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
                in.beginBlock();
                int count16 = readCount(in);
                this.yields = new ArrayList<BuildingYield>(count16);
                for (int i = 0; i < count16; i++) {
                    this.yields.add(new BuildingYield());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BuildingYield e17 : this.yields) {
                            e17.buildingId = StreamUtils.readLong(in);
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
                        for (BuildingYield e18 : this.yields) {
                            e18.size = StreamUtils.readInt(in);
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
    }

    /**
     * Legacy reader: each field after the int 42; markerConsumed skips the check of the first marker.
     * The first other marker or the end of input leaves the rest at their defaults.
     */
    protected void readFields(MarkableInputStream in, boolean markerConsumed) throws IOException {
        if (!markerConsumed && (in.available() == 0 || StreamUtils.readInt(in) != 42)) {
            return;
        }
        this.interim = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.pending = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.startTime = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.endTime = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.defenderName = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.stars = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.destruction = StreamUtils.readFloat(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.goldLooted = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.ironLooted = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.reward = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count19 = readCount(in);
        this.actions = new ArrayList<Action2>(count19);
        for (int i = 0; i < count19; i++) {
            Action2 element20 = new Action2();
            element20.readFields(in, false);
            this.actions.add(element20);
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count21 = readCount(in);
        this.events = new ArrayList<BattleEvent>(count21);
        for (int i = 0; i < count21; i++) {
            BattleEvent element22 = new BattleEvent();
            element22.readFields(in, false);
            this.events.add(element22);
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count23 = readCount(in);
        this.yields = new ArrayList<BuildingYield>(count23);
        for (int i = 0; i < count23; i++) {
            BuildingYield element24 = new BuildingYield();
            element24.readFields(in, false);
            this.yields.add(element24);
        }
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
        StreamUtils.writeBoolean(out, this.interim);
        out.write(16);
        StreamUtils.writeBoolean(out, this.pending);
        out.write(16);
        StreamUtils.writeLong(out, this.startTime.getTime());
        out.write(16);
        StreamUtils.writeLong(out, this.endTime.getTime());
        out.write(16);
        StreamUtils.writeString(out, this.defenderName);
        out.write(16);
        StreamUtils.writeInt(out, this.stars);
        out.write(16);
        StreamUtils.writeFloat(out, this.destruction);
        out.write(16);
        StreamUtils.writeInt(out, this.goldLooted);
        out.write(16);
        StreamUtils.writeInt(out, this.ironLooted);
        out.write(16);
        StreamUtils.writeInt(out, this.reward);
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.actions.size());
        out.write(16);
        for (Action2 e25 : this.actions) {
            StreamUtils.writeInt(out, e25.id);
        }
        out.write(16);
        for (Action2 e26 : this.actions) {
            StreamUtils.writeInt(out, e26.type.ordinal());
        }
        out.write(16);
        for (Action2 e27 : this.actions) {
            StreamUtils.writeLong(out, e27.time.getTime());
        }
        out.endBlock();
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.events.size());
        out.write(16);
        for (BattleEvent e28 : this.events) {
            StreamUtils.writeInt(out, e28.type.ordinal());
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (BattleEvent e29 : this.events) {
            StreamUtils.writeFloat(out, e29.position.a);
        }
        out.write(16);
        for (BattleEvent e30 : this.events) {
            StreamUtils.writeFloat(out, e30.position.b);
        }
        out.endBlock();
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (BattleEvent e31 : this.events) {
            StreamUtils.writeFloat(out, e31.gridPosition.a);
        }
        out.write(16);
        for (BattleEvent e32 : this.events) {
            StreamUtils.writeFloat(out, e32.gridPosition.b);
        }
        out.endBlock();
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (BattleEvent e33 : this.events) {
            StreamUtils.writeLong(out, e33.info.id);
        }
        out.write(16);
        for (BattleEvent e34 : this.events) {
            StreamUtils.writeInt(out, e34.info.level);
        }
        out.endBlock();
        out.endBlock();
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.yields.size());
        out.write(16);
        for (BuildingYield e35 : this.yields) {
            StreamUtils.writeLong(out, e35.buildingId);
        }
        out.write(16);
        for (BuildingYield e36 : this.yields) {
            StreamUtils.writeInt(out, e36.size);
        }
        out.endBlock();
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.interim);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.pending);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.startTime.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.endTime.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.defenderName);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.stars);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeFloat(out, this.destruction);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.goldLooted);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.ironLooted);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.reward);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.actions.size());
        for (Action2 element37 : this.actions) {
            element37.writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.events.size());
        for (BattleEvent element38 : this.events) {
            element38.writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.yields.size());
        for (BuildingYield element39 : this.yields) {
            element39.writeLegacyFields(out);
        }
    }

    @Override
    public String toString() {
        return "SinglePlayerAttack [interim=" + this.interim + ", pending=" + this.pending + ", startTime=" + this.startTime + ", endTime=" + this.endTime + ", defenderName=" + this.defenderName + ", stars=" + this.stars + ", destruction=" + this.destruction + ", goldLooted=" + this.goldLooted + ", ironLooted=" + this.ironLooted + ", reward=" + this.reward + ", actions=" + this.actions + ", events=" + this.events + ", yields=" + this.yields + "]";
    }
}
