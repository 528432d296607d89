package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SearchKingdomsResponse extends GruntMessage {
    public List<KingdomSummary> results = new ArrayList<KingdomSummary>();

    public SearchKingdomsResponse() {
        super("SearchKingdomsResponse1");
    }

    public SearchKingdomsResponse(MarkableInputStream in) throws IOException {
        super("SearchKingdomsResponse1", in);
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
                in.beginBlock();
                int count1 = readCount(in);
                this.results = new ArrayList<KingdomSummary>(count1);
                for (int i = 0; i < count1; i++) {
                    this.results.add(new KingdomSummary());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (KingdomSummary e2 : this.results) {
                            e2.id = StreamUtils.readLong(in);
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
                        for (KingdomSummary e3 : this.results) {
                            e3.kingdomId = StreamUtils.readLong(in);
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
                        for (KingdomSummary e4 : this.results) {
                            e4.name = StreamUtils.readString(in);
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
                        for (KingdomSummary e5 : this.results) {
                            e5.flag = new BattleSide();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (KingdomSummary e6 : this.results) {
                                    e6.flag.name = StreamUtils.readString(in);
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
                        for (KingdomSummary e7 : this.results) {
                            e7.emblem = new BattleSide();
                        }
                        if (in.available() != 0) {
                            switch (this.readFieldAction(16, in)) {
                            case READ:
                                for (KingdomSummary e8 : this.results) {
                                    e8.emblem.name = StreamUtils.readString(in);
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
                        for (KingdomSummary e9 : this.results) {
                            e9.league = readEnum(KingdomLeague.values(), StreamUtils.readInt(in), KingdomLeague.COPPER);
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
                        for (KingdomSummary e10 : this.results) {
                            e10.cost = readEnum(KingdomLeague.values(), StreamUtils.readInt(in), KingdomLeague.COPPER);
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
                        for (KingdomSummary e11 : this.results) {
                            e11.memberCount = StreamUtils.readInt(in);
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
                        List<Integer> counts12 = new ArrayList<Integer>();
                        for (KingdomSummary e13 : this.results) {
                            counts12.add(readCount(in));
                        }
                        int element14 = 0;
                        for (KingdomSummary e15 : this.results) {
                            e15.memberIds = new ArrayList<Long>();
                            for (int i = counts12.get(element14++); i > 0; i--) {
                                e15.memberIds.add(StreamUtils.readLong(in));
                            }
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
                        for (KingdomSummary e16 : this.results) {
                            e16.glory = StreamUtils.readInt(in);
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
                        for (KingdomSummary e17 : this.results) {
                            e17.requiredGlory = StreamUtils.readInt(in);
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
                        for (KingdomSummary e18 : this.results) {
                            e18.totalGlory = StreamUtils.readInt(in);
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
                        for (KingdomSummary e19 : this.results) {
                            e19.rankTrend = StreamUtils.readInt(in);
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
                        for (KingdomSummary e20 : this.results) {
                            e20.badgeCount = StreamUtils.readInt(in);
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
                        for (KingdomSummary e21 : this.results) {
                            e21.warId = StreamUtils.readLong(in);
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
        int count22 = readCount(in);
        this.results = new ArrayList<KingdomSummary>(count22);
        for (int i = 0; i < count22; i++) {
            KingdomSummary element23 = new KingdomSummary();
            element23.readFields(in, false);
            this.results.add(element23);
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
        out.beginBlock();
        StreamUtils.writeInt(out, this.results.size());
        out.write(16);
        for (KingdomSummary e24 : this.results) {
            StreamUtils.writeLong(out, e24.id);
        }
        out.write(16);
        for (KingdomSummary e25 : this.results) {
            StreamUtils.writeLong(out, e25.kingdomId);
        }
        out.write(16);
        for (KingdomSummary e26 : this.results) {
            StreamUtils.writeString(out, e26.name);
        }
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (KingdomSummary e27 : this.results) {
            StreamUtils.writeString(out, e27.flag.name);
        }
        out.endBlock();
        out.write(16);
        out.beginBlock();
        out.write(16);
        for (KingdomSummary e28 : this.results) {
            StreamUtils.writeString(out, e28.emblem.name);
        }
        out.endBlock();
        out.write(16);
        for (KingdomSummary e29 : this.results) {
            StreamUtils.writeInt(out, e29.league.ordinal());
        }
        out.write(16);
        for (KingdomSummary e30 : this.results) {
            StreamUtils.writeInt(out, e30.cost.ordinal());
        }
        out.write(16);
        for (KingdomSummary e31 : this.results) {
            StreamUtils.writeInt(out, e31.memberCount);
        }
        out.write(16);
        for (KingdomSummary e32 : this.results) {
            StreamUtils.writeInt(out, e32.memberIds.size());
        }
        for (KingdomSummary e34 : this.results) {
            for (Long value33 : e34.memberIds) {
                StreamUtils.writeLong(out, value33);
            }
        }
        out.write(16);
        for (KingdomSummary e35 : this.results) {
            StreamUtils.writeInt(out, e35.glory);
        }
        out.write(16);
        for (KingdomSummary e36 : this.results) {
            StreamUtils.writeInt(out, e36.requiredGlory);
        }
        out.write(16);
        for (KingdomSummary e37 : this.results) {
            StreamUtils.writeInt(out, e37.totalGlory);
        }
        out.write(16);
        for (KingdomSummary e38 : this.results) {
            StreamUtils.writeInt(out, e38.rankTrend);
        }
        out.write(16);
        for (KingdomSummary e39 : this.results) {
            StreamUtils.writeInt(out, e39.badgeCount);
        }
        out.write(16);
        for (KingdomSummary e40 : this.results) {
            StreamUtils.writeLong(out, e40.warId);
        }
        out.endBlock();
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.results.size());
        for (KingdomSummary element41 : this.results) {
            element41.writeLegacyFields(out);
        }
    }

    @Override
    public String toString() {
        return "SearchKingdomsResponse [results=" + this.results + "]";
    }
}
