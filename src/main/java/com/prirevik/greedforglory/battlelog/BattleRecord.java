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
import java.util.List;

/**
 * A battle-log row. The first fields are the columns BattleLog1 carries for each battle.
 */
public class BattleRecord extends GruntMessage {
    public Long id = Long.valueOf(0L);
    public Long attackerId = Long.valueOf(0L);
    public String attackerName = "";
    public Integer attackerLevel = Integer.valueOf(0);
    public Long defenderId = Long.valueOf(0L);
    public Integer goldLooted = Integer.valueOf(0);
    public Integer foodLooted = Integer.valueOf(0);
    public Integer stars = Integer.valueOf(0);
    public Integer destructionPercent = Integer.valueOf(0);
    public Integer attackerTrophyChange = Integer.valueOf(0);
    public Integer defenderTrophyChange = Integer.valueOf(0);
    public Date time = new Date(0L);
    public Boolean revenged = Boolean.FALSE;
    public List<BattleUnit> troops = new ArrayList<BattleUnit>();
    public Boolean attackerWon = Boolean.FALSE;
    public String defenderName = "";
    public Long attackerGuildId = Long.valueOf(0L);
    public BattleSide attackerSide = new BattleSide();
    public String attackerGuildName = "";
    public Long defenderGuildId = Long.valueOf(0L);
    public BattleSide defenderSide = new BattleSide();
    public String defenderGuildName = "";
    public Integer attackerCastleLevel = Integer.valueOf(0);
    public Integer defenderCastleLevel = Integer.valueOf(0);
    public Date revengeExpiry = new Date(0L);
    public Boolean replayAvailable = Boolean.FALSE;
    public Boolean shared = Boolean.FALSE;
    public Integer defenderLevel = Integer.valueOf(0);
    public Long replayId = Long.valueOf(0L);
    public Appearance attackerAppearance = new Appearance();
    public Appearance defenderAppearance = new Appearance();
    public Long attackerHeroId = Long.valueOf(0L);
    public Long defenderHeroId = Long.valueOf(0L);
    public Long battleId = Long.valueOf(0L);
    public Date timestamp = new Date(0L);
    public Date date = new Date(0L);
    public Date endDate = new Date(0L);
    public Date battleTime = new Date(0L);
    public Date cooldownEnd = new Date(0L);
    public Long duration = Long.valueOf(0L);
    public BattleSide attacker = new BattleSide();
    public BattleSide defender = new BattleSide();
    public String name = "";
    public String title = "";
    public String message = "";
    public String notes = "";
    public String subtitle = "";
    public Long playerId = Long.valueOf(0L);
    public String playerName = "";
    public BattleSide playerFlag = new BattleSide();
    public Long opponentId = Long.valueOf(0L);
    public String opponentName = "";
    public BattleSide opponentFlag = new BattleSide();
    public Long firstPlayerId = Long.valueOf(0L);
    public Long secondPlayerId = Long.valueOf(0L);
    public Long revengeAttackerId = Long.valueOf(0L);
    public Long revengeDefenderId = Long.valueOf(0L);
    public Long guildId = Long.valueOf(0L);
    public String guildName = "";
    public BattleSide flag = new BattleSide();
    public Long flagId = Long.valueOf(0L);
    public BattleSide side = new BattleSide();
    public Appearance loadout = new Appearance();
    public Appearance avatar = new Appearance();
    public Appearance armyInfo = new Appearance();
    public Integer armyLevel = Integer.valueOf(0);
    public Integer level = Integer.valueOf(0);
    public List<BattleUnit> units = new ArrayList<BattleUnit>();
    public Integer maxStars = Integer.valueOf(0);
    public Integer damagePercent = Integer.valueOf(0);
    public Integer damageDone = Integer.valueOf(0);
    public Integer goldStolen = Integer.valueOf(0);
    public Integer ironStolen = Integer.valueOf(0);
    public Boolean noLoot = Boolean.FALSE;
    public Integer coins = Integer.valueOf(0);
    public Integer diamonds = Integer.valueOf(0);
    public Integer iron = Integer.valueOf(0);
    public Integer gold = Integer.valueOf(0);
    public Integer food = Integer.valueOf(0);
    public Integer wood = Integer.valueOf(0);
    public Long score = Long.valueOf(0L);
    public Long points = Long.valueOf(0L);
    public Long reward = Long.valueOf(0L);
    public Integer honor = Integer.valueOf(0);
    public Integer honorChange = Integer.valueOf(0);
    public Integer heartsLost = Integer.valueOf(0);
    public Integer trophies = Integer.valueOf(0);
    public Integer rank = Integer.valueOf(0);
    public Integer rating = Integer.valueOf(0);
    public Integer attacks = Integer.valueOf(0);
    public Integer defenses = Integer.valueOf(0);
    public Long seed = Long.valueOf(0L);
    public Integer outcome = Integer.valueOf(0);
    public Integer eventType = Integer.valueOf(0);
    public Integer replayState = Integer.valueOf(0);
    public String replayKey = "";
    public Boolean replayed = Boolean.FALSE;
    public Boolean ranked = Boolean.FALSE;
    public Boolean surrendered = Boolean.FALSE;
    public Boolean won = Boolean.FALSE;
    public Boolean victory = Boolean.FALSE;
    public Boolean active = Boolean.FALSE;
    public Boolean isNew = Boolean.FALSE;
    public Boolean online = Boolean.FALSE;
    public Boolean blocked = Boolean.FALSE;
    public Boolean campaign = Boolean.FALSE;
    public Boolean closePanel = Boolean.FALSE;
    public Boolean revengeAllowed = Boolean.FALSE;
    public String sparName = "";
    public String sparSubtitle = "";
    public Integer sparScore = Integer.valueOf(0);
    public BattleSide sparSide = new BattleSide();
    public Long sparFlagId = Long.valueOf(0L);
    public Appearance sparLoadout = new Appearance();
    public Integer status = Integer.valueOf(0);
    public String statusDetail = "";

    public BattleRecord() {
        super("Battle1");
    }

    public BattleRecord(MarkableInputStream in) throws IOException {
        super("Battle1", in);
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
                this.id = StreamUtils.readLong(in);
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
                this.attackerId = StreamUtils.readLong(in);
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
                this.attackerName = StreamUtils.readString(in);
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
                this.attackerLevel = StreamUtils.readInt(in);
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
                this.defenderId = StreamUtils.readLong(in);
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
                this.foodLooted = StreamUtils.readInt(in);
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
                this.destructionPercent = StreamUtils.readInt(in);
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
                this.attackerTrophyChange = StreamUtils.readInt(in);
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
                this.defenderTrophyChange = StreamUtils.readInt(in);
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
                this.time = new Date(StreamUtils.readLong(in));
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
                this.revenged = StreamUtils.readBoolean(in);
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
                this.troops = new ArrayList<BattleUnit>(count1);
                for (int i = 0; i < count1; i++) {
                    this.troops.add(new BattleUnit());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleUnit e2 : this.troops) {
                            e2.unitType = readEnum(UnitType2.values(), StreamUtils.readInt(in), UnitType2.DEFAULT);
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
                        for (BattleUnit e3 : this.troops) {
                            e3.count = StreamUtils.readInt(in);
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
                        for (BattleUnit e4 : this.troops) {
                            e4.lostCount = StreamUtils.readInt(in);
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
                        for (BattleUnit e5 : this.troops) {
                            e5.level = StreamUtils.readInt(in);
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
                        for (BattleUnit e6 : this.troops) {
                            e6.health = StreamUtils.readInt(in);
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
                        for (BattleUnit e7 : this.troops) {
                            e7.slot = StreamUtils.readInt(in);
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
                        for (BattleUnit e8 : this.troops) {
                            e8.extra = StreamUtils.readInt(in);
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
                this.attackerWon = StreamUtils.readBoolean(in);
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
                this.attackerGuildId = StreamUtils.readLong(in);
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
                this.attackerSide = new BattleSide();
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.attackerSide.name = StreamUtils.readString(in);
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
                this.attackerGuildName = StreamUtils.readString(in);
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
                this.defenderGuildId = StreamUtils.readLong(in);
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
                this.defenderSide = new BattleSide();
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.defenderSide.name = StreamUtils.readString(in);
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
                this.defenderGuildName = StreamUtils.readString(in);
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
                this.attackerCastleLevel = StreamUtils.readInt(in);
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
                this.defenderCastleLevel = StreamUtils.readInt(in);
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
                this.revengeExpiry = new Date(StreamUtils.readLong(in));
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
                this.replayAvailable = StreamUtils.readBoolean(in);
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
                this.shared = StreamUtils.readBoolean(in);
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
                this.defenderLevel = StreamUtils.readInt(in);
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
                this.replayId = StreamUtils.readLong(in);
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
                this.attackerAppearance = new Appearance();
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.attackerAppearance.gender = readEnum(Gender.values(), StreamUtils.readInt(in), Gender.DEFAULT);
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
                        List<AvatarSlot> keys10 = new ArrayList<AvatarSlot>();
                        for (int count : counts9) {
                            for (int i = 0; i < count; i++) {
                                keys10.add(readEnum(AvatarSlot.values(), StreamUtils.readInt(in), AvatarSlot.NONE));
                            }
                        }
                        int index11 = 0;
                        int element12 = 0;
                        this.attackerAppearance.slotMap = new EnumMap<AvatarSlot,String>(AvatarSlot.class);
                        for (int i = counts9.get(element12++); i > 0; i--) {
                            this.attackerAppearance.slotMap.put(keys10.get(index11++), StreamUtils.readString(in));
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
                this.defenderAppearance = new Appearance();
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.defenderAppearance.gender = readEnum(Gender.values(), StreamUtils.readInt(in), Gender.DEFAULT);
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
                        List<AvatarSlot> keys14 = new ArrayList<AvatarSlot>();
                        for (int count : counts13) {
                            for (int i = 0; i < count; i++) {
                                keys14.add(readEnum(AvatarSlot.values(), StreamUtils.readInt(in), AvatarSlot.NONE));
                            }
                        }
                        int index15 = 0;
                        int element16 = 0;
                        this.defenderAppearance.slotMap = new EnumMap<AvatarSlot,String>(AvatarSlot.class);
                        for (int i = counts13.get(element16++); i > 0; i--) {
                            this.defenderAppearance.slotMap.put(keys14.get(index15++), StreamUtils.readString(in));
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
                this.attackerHeroId = StreamUtils.readLong(in);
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
                this.defenderHeroId = StreamUtils.readLong(in);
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
                this.battleId = StreamUtils.readLong(in);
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
                this.timestamp = new Date(StreamUtils.readLong(in));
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
                this.date = new Date(StreamUtils.readLong(in));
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
                this.endDate = new Date(StreamUtils.readLong(in));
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
                this.battleTime = new Date(StreamUtils.readLong(in));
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
                this.cooldownEnd = new Date(StreamUtils.readLong(in));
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
                this.duration = StreamUtils.readLong(in);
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
                this.attacker = new BattleSide();
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.attacker.name = StreamUtils.readString(in);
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
                this.defender = new BattleSide();
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.defender.name = StreamUtils.readString(in);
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
                this.name = StreamUtils.readString(in);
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
                this.title = StreamUtils.readString(in);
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
                this.message = StreamUtils.readString(in);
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
                this.notes = StreamUtils.readString(in);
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
                this.subtitle = StreamUtils.readString(in);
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
                this.playerId = StreamUtils.readLong(in);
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
                this.playerName = StreamUtils.readString(in);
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
                this.playerFlag = new BattleSide();
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.playerFlag.name = StreamUtils.readString(in);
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
                this.opponentId = StreamUtils.readLong(in);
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
                this.opponentName = StreamUtils.readString(in);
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
                this.opponentFlag = new BattleSide();
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.opponentFlag.name = StreamUtils.readString(in);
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
                this.firstPlayerId = StreamUtils.readLong(in);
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
                this.secondPlayerId = StreamUtils.readLong(in);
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
                this.revengeAttackerId = StreamUtils.readLong(in);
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
                this.revengeDefenderId = StreamUtils.readLong(in);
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
                this.guildId = StreamUtils.readLong(in);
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
                this.guildName = StreamUtils.readString(in);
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
                this.flag = new BattleSide();
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.flag.name = StreamUtils.readString(in);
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
                this.flagId = StreamUtils.readLong(in);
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
                this.side = new BattleSide();
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.side.name = StreamUtils.readString(in);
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
                this.loadout = new Appearance();
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.loadout.gender = readEnum(Gender.values(), StreamUtils.readInt(in), Gender.DEFAULT);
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
                        List<AvatarSlot> keys18 = new ArrayList<AvatarSlot>();
                        for (int count : counts17) {
                            for (int i = 0; i < count; i++) {
                                keys18.add(readEnum(AvatarSlot.values(), StreamUtils.readInt(in), AvatarSlot.NONE));
                            }
                        }
                        int index19 = 0;
                        int element20 = 0;
                        this.loadout.slotMap = new EnumMap<AvatarSlot,String>(AvatarSlot.class);
                        for (int i = counts17.get(element20++); i > 0; i--) {
                            this.loadout.slotMap.put(keys18.get(index19++), StreamUtils.readString(in));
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
                this.avatar = new Appearance();
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.avatar.gender = readEnum(Gender.values(), StreamUtils.readInt(in), Gender.DEFAULT);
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
                        List<AvatarSlot> keys22 = new ArrayList<AvatarSlot>();
                        for (int count : counts21) {
                            for (int i = 0; i < count; i++) {
                                keys22.add(readEnum(AvatarSlot.values(), StreamUtils.readInt(in), AvatarSlot.NONE));
                            }
                        }
                        int index23 = 0;
                        int element24 = 0;
                        this.avatar.slotMap = new EnumMap<AvatarSlot,String>(AvatarSlot.class);
                        for (int i = counts21.get(element24++); i > 0; i--) {
                            this.avatar.slotMap.put(keys22.get(index23++), StreamUtils.readString(in));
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
                this.armyInfo = new Appearance();
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.armyInfo.gender = readEnum(Gender.values(), StreamUtils.readInt(in), Gender.DEFAULT);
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
                        List<Integer> counts25 = new ArrayList<Integer>();
                        counts25.add(readCount(in));
                        List<AvatarSlot> keys26 = new ArrayList<AvatarSlot>();
                        for (int count : counts25) {
                            for (int i = 0; i < count; i++) {
                                keys26.add(readEnum(AvatarSlot.values(), StreamUtils.readInt(in), AvatarSlot.NONE));
                            }
                        }
                        int index27 = 0;
                        int element28 = 0;
                        this.armyInfo.slotMap = new EnumMap<AvatarSlot,String>(AvatarSlot.class);
                        for (int i = counts25.get(element28++); i > 0; i--) {
                            this.armyInfo.slotMap.put(keys26.get(index27++), StreamUtils.readString(in));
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
                this.armyLevel = StreamUtils.readInt(in);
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
                this.level = StreamUtils.readInt(in);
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
                int count29 = readCount(in);
                this.units = new ArrayList<BattleUnit>(count29);
                for (int i = 0; i < count29; i++) {
                    this.units.add(new BattleUnit());
                }
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        for (BattleUnit e30 : this.units) {
                            e30.unitType = readEnum(UnitType2.values(), StreamUtils.readInt(in), UnitType2.DEFAULT);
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
                        for (BattleUnit e31 : this.units) {
                            e31.count = StreamUtils.readInt(in);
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
                        for (BattleUnit e32 : this.units) {
                            e32.lostCount = StreamUtils.readInt(in);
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
                        for (BattleUnit e33 : this.units) {
                            e33.level = StreamUtils.readInt(in);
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
                        for (BattleUnit e34 : this.units) {
                            e34.health = StreamUtils.readInt(in);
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
                        for (BattleUnit e35 : this.units) {
                            e35.slot = StreamUtils.readInt(in);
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
                        for (BattleUnit e36 : this.units) {
                            e36.extra = StreamUtils.readInt(in);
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
                this.maxStars = StreamUtils.readInt(in);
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
                this.damagePercent = StreamUtils.readInt(in);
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
                this.damageDone = StreamUtils.readInt(in);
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
                this.goldStolen = StreamUtils.readInt(in);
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
                this.ironStolen = StreamUtils.readInt(in);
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
                this.noLoot = StreamUtils.readBoolean(in);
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
                this.coins = StreamUtils.readInt(in);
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
                this.diamonds = StreamUtils.readInt(in);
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
                this.iron = StreamUtils.readInt(in);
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
                this.gold = StreamUtils.readInt(in);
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
                this.food = StreamUtils.readInt(in);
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
                this.wood = StreamUtils.readInt(in);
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
                this.score = StreamUtils.readLong(in);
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
                this.points = StreamUtils.readLong(in);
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
                this.reward = StreamUtils.readLong(in);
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
                this.honor = StreamUtils.readInt(in);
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
                this.honorChange = StreamUtils.readInt(in);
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
                this.heartsLost = StreamUtils.readInt(in);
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
                this.trophies = StreamUtils.readInt(in);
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
                this.rank = StreamUtils.readInt(in);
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
                this.rating = StreamUtils.readInt(in);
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
                this.attacks = StreamUtils.readInt(in);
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
                this.defenses = StreamUtils.readInt(in);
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
                this.seed = StreamUtils.readLong(in);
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
                this.outcome = StreamUtils.readInt(in);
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
                this.eventType = StreamUtils.readInt(in);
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
                this.replayState = StreamUtils.readInt(in);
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
                this.replayKey = StreamUtils.readString(in);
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
                this.replayed = StreamUtils.readBoolean(in);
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
                this.ranked = StreamUtils.readBoolean(in);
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
                this.surrendered = StreamUtils.readBoolean(in);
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
                this.won = StreamUtils.readBoolean(in);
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
                this.victory = StreamUtils.readBoolean(in);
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
                this.active = StreamUtils.readBoolean(in);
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
                this.isNew = StreamUtils.readBoolean(in);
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
                this.online = StreamUtils.readBoolean(in);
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
                this.blocked = StreamUtils.readBoolean(in);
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
                this.campaign = StreamUtils.readBoolean(in);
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
                this.closePanel = StreamUtils.readBoolean(in);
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
                this.revengeAllowed = StreamUtils.readBoolean(in);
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
                this.sparName = StreamUtils.readString(in);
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
                this.sparSubtitle = StreamUtils.readString(in);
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
                this.sparScore = StreamUtils.readInt(in);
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
                this.sparSide = new BattleSide();
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.sparSide.name = StreamUtils.readString(in);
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
                this.sparFlagId = StreamUtils.readLong(in);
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
                this.sparLoadout = new Appearance();
                if (in.available() != 0) {
                    switch (this.readFieldAction(16, in)) {
                    case READ:
                        this.sparLoadout.gender = readEnum(Gender.values(), StreamUtils.readInt(in), Gender.DEFAULT);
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
                        List<Integer> counts37 = new ArrayList<Integer>();
                        counts37.add(readCount(in));
                        List<AvatarSlot> keys38 = new ArrayList<AvatarSlot>();
                        for (int count : counts37) {
                            for (int i = 0; i < count; i++) {
                                keys38.add(readEnum(AvatarSlot.values(), StreamUtils.readInt(in), AvatarSlot.NONE));
                            }
                        }
                        int index39 = 0;
                        int element40 = 0;
                        this.sparLoadout.slotMap = new EnumMap<AvatarSlot,String>(AvatarSlot.class);
                        for (int i = counts37.get(element40++); i > 0; i--) {
                            this.sparLoadout.slotMap.put(keys38.get(index39++), StreamUtils.readString(in));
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
                this.status = StreamUtils.readInt(in);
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
                this.statusDetail = StreamUtils.readString(in);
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
        this.id = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.attackerId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.attackerName = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.attackerLevel = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.defenderId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.goldLooted = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.foodLooted = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.stars = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.destructionPercent = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.attackerTrophyChange = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.defenderTrophyChange = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.time = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.revenged = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count41 = readCount(in);
        this.troops = new ArrayList<BattleUnit>(count41);
        for (int i = 0; i < count41; i++) {
            BattleUnit element42 = new BattleUnit();
            element42.readFields(in, false);
            this.troops.add(element42);
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.attackerWon = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.defenderName = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.attackerGuildId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.attackerSide = new BattleSide();
        this.attackerSide.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.attackerGuildName = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.defenderGuildId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.defenderSide = new BattleSide();
        this.defenderSide.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.defenderGuildName = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.attackerCastleLevel = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.defenderCastleLevel = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.revengeExpiry = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.replayAvailable = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.shared = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.defenderLevel = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.replayId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.attackerAppearance = new Appearance();
        this.attackerAppearance.readTaggedFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.defenderAppearance = new Appearance();
        this.defenderAppearance.readTaggedFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.attackerHeroId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.defenderHeroId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.battleId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.timestamp = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.date = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.endDate = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.battleTime = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.cooldownEnd = new Date(StreamUtils.readLong(in));
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.duration = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.attacker = new BattleSide();
        this.attacker.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.defender = new BattleSide();
        this.defender.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.name = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.title = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.message = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.notes = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.subtitle = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.playerId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.playerName = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.playerFlag = new BattleSide();
        this.playerFlag.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.opponentId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.opponentName = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.opponentFlag = new BattleSide();
        this.opponentFlag.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.firstPlayerId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.secondPlayerId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.revengeAttackerId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.revengeDefenderId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.guildId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.guildName = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.flag = new BattleSide();
        this.flag.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.flagId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.side = new BattleSide();
        this.side.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.loadout = new Appearance();
        this.loadout.readTaggedFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.avatar = new Appearance();
        this.avatar.readTaggedFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.armyInfo = new Appearance();
        this.armyInfo.readTaggedFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.armyLevel = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.level = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        int count43 = readCount(in);
        this.units = new ArrayList<BattleUnit>(count43);
        for (int i = 0; i < count43; i++) {
            BattleUnit element44 = new BattleUnit();
            element44.readFields(in, false);
            this.units.add(element44);
        }
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.maxStars = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.damagePercent = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.damageDone = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.goldStolen = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.ironStolen = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.noLoot = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.coins = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.diamonds = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.iron = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.gold = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.food = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.wood = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.score = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.points = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.reward = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.honor = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.honorChange = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.heartsLost = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.trophies = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.rank = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.rating = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.attacks = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.defenses = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.seed = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.outcome = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.eventType = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.replayState = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.replayKey = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.replayed = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.ranked = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.surrendered = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.won = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.victory = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.active = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.isNew = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.online = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.blocked = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.campaign = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.closePanel = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.revengeAllowed = StreamUtils.readBoolean(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.sparName = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.sparSubtitle = StreamUtils.readString(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.sparScore = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.sparSide = new BattleSide();
        this.sparSide.readFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.sparFlagId = StreamUtils.readLong(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.sparLoadout = new Appearance();
        this.sparLoadout.readTaggedFields(in, false);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.status = StreamUtils.readInt(in);
        if (in.available() == 0 || StreamUtils.readInt(in) != 42) {
            return;
        }
        this.statusDetail = StreamUtils.readString(in);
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
        StreamUtils.writeLong(out, this.id);
        out.write(16);
        StreamUtils.writeLong(out, this.attackerId);
        out.write(16);
        StreamUtils.writeString(out, this.attackerName);
        out.write(16);
        StreamUtils.writeInt(out, this.attackerLevel);
        out.write(16);
        StreamUtils.writeLong(out, this.defenderId);
        out.write(16);
        StreamUtils.writeInt(out, this.goldLooted);
        out.write(16);
        StreamUtils.writeInt(out, this.foodLooted);
        out.write(16);
        StreamUtils.writeInt(out, this.stars);
        out.write(16);
        StreamUtils.writeInt(out, this.destructionPercent);
        out.write(16);
        StreamUtils.writeInt(out, this.attackerTrophyChange);
        out.write(16);
        StreamUtils.writeInt(out, this.defenderTrophyChange);
        out.write(16);
        StreamUtils.writeLong(out, this.time.getTime());
        out.write(16);
        StreamUtils.writeBoolean(out, this.revenged);
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.troops.size());
        out.write(16);
        for (BattleUnit e45 : this.troops) {
            StreamUtils.writeInt(out, e45.unitType.ordinal());
        }
        out.write(16);
        for (BattleUnit e46 : this.troops) {
            StreamUtils.writeInt(out, e46.count);
        }
        out.write(16);
        for (BattleUnit e47 : this.troops) {
            StreamUtils.writeInt(out, e47.lostCount);
        }
        out.write(16);
        for (BattleUnit e48 : this.troops) {
            StreamUtils.writeInt(out, e48.level);
        }
        out.write(16);
        for (BattleUnit e49 : this.troops) {
            StreamUtils.writeInt(out, e49.health);
        }
        out.write(16);
        for (BattleUnit e50 : this.troops) {
            StreamUtils.writeInt(out, e50.slot);
        }
        out.write(16);
        for (BattleUnit e51 : this.troops) {
            StreamUtils.writeInt(out, e51.extra);
        }
        out.endBlock();
        out.write(16);
        StreamUtils.writeBoolean(out, this.attackerWon);
        out.write(16);
        StreamUtils.writeString(out, this.defenderName);
        out.write(16);
        StreamUtils.writeLong(out, this.attackerGuildId);
        out.write(16);
        out.beginBlock();
        out.write(16);
        StreamUtils.writeString(out, this.attackerSide.name);
        out.endBlock();
        out.write(16);
        StreamUtils.writeString(out, this.attackerGuildName);
        out.write(16);
        StreamUtils.writeLong(out, this.defenderGuildId);
        out.write(16);
        out.beginBlock();
        out.write(16);
        StreamUtils.writeString(out, this.defenderSide.name);
        out.endBlock();
        out.write(16);
        StreamUtils.writeString(out, this.defenderGuildName);
        out.write(16);
        StreamUtils.writeInt(out, this.attackerCastleLevel);
        out.write(16);
        StreamUtils.writeInt(out, this.defenderCastleLevel);
        out.write(16);
        StreamUtils.writeLong(out, this.revengeExpiry.getTime());
        out.write(16);
        StreamUtils.writeBoolean(out, this.replayAvailable);
        out.write(16);
        StreamUtils.writeBoolean(out, this.shared);
        out.write(16);
        StreamUtils.writeInt(out, this.defenderLevel);
        out.write(16);
        StreamUtils.writeLong(out, this.replayId);
        out.write(16);
        out.beginBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.attackerAppearance.gender.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.attackerAppearance.slotMap.size());
        for (AvatarSlot key52 : this.attackerAppearance.slotMap.keySet()) {
            StreamUtils.writeInt(out, key52.ordinal());
        }
        for (AvatarSlot key52 : this.attackerAppearance.slotMap.keySet()) {
            StreamUtils.writeString(out, this.attackerAppearance.slotMap.get(key52));
        }
        out.endBlock();
        out.write(16);
        out.beginBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.defenderAppearance.gender.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.defenderAppearance.slotMap.size());
        for (AvatarSlot key53 : this.defenderAppearance.slotMap.keySet()) {
            StreamUtils.writeInt(out, key53.ordinal());
        }
        for (AvatarSlot key53 : this.defenderAppearance.slotMap.keySet()) {
            StreamUtils.writeString(out, this.defenderAppearance.slotMap.get(key53));
        }
        out.endBlock();
        out.write(16);
        StreamUtils.writeLong(out, this.attackerHeroId);
        out.write(16);
        StreamUtils.writeLong(out, this.defenderHeroId);
        out.write(16);
        StreamUtils.writeLong(out, this.battleId);
        out.write(16);
        StreamUtils.writeLong(out, this.timestamp.getTime());
        out.write(16);
        StreamUtils.writeLong(out, this.date.getTime());
        out.write(16);
        StreamUtils.writeLong(out, this.endDate.getTime());
        out.write(16);
        StreamUtils.writeLong(out, this.battleTime.getTime());
        out.write(16);
        StreamUtils.writeLong(out, this.cooldownEnd.getTime());
        out.write(16);
        StreamUtils.writeLong(out, this.duration);
        out.write(16);
        out.beginBlock();
        out.write(16);
        StreamUtils.writeString(out, this.attacker.name);
        out.endBlock();
        out.write(16);
        out.beginBlock();
        out.write(16);
        StreamUtils.writeString(out, this.defender.name);
        out.endBlock();
        out.write(16);
        StreamUtils.writeString(out, this.name);
        out.write(16);
        StreamUtils.writeString(out, this.title);
        out.write(16);
        StreamUtils.writeString(out, this.message);
        out.write(16);
        StreamUtils.writeString(out, this.notes);
        out.write(16);
        StreamUtils.writeString(out, this.subtitle);
        out.write(16);
        StreamUtils.writeLong(out, this.playerId);
        out.write(16);
        StreamUtils.writeString(out, this.playerName);
        out.write(16);
        out.beginBlock();
        out.write(16);
        StreamUtils.writeString(out, this.playerFlag.name);
        out.endBlock();
        out.write(16);
        StreamUtils.writeLong(out, this.opponentId);
        out.write(16);
        StreamUtils.writeString(out, this.opponentName);
        out.write(16);
        out.beginBlock();
        out.write(16);
        StreamUtils.writeString(out, this.opponentFlag.name);
        out.endBlock();
        out.write(16);
        StreamUtils.writeLong(out, this.firstPlayerId);
        out.write(16);
        StreamUtils.writeLong(out, this.secondPlayerId);
        out.write(16);
        StreamUtils.writeLong(out, this.revengeAttackerId);
        out.write(16);
        StreamUtils.writeLong(out, this.revengeDefenderId);
        out.write(16);
        StreamUtils.writeLong(out, this.guildId);
        out.write(16);
        StreamUtils.writeString(out, this.guildName);
        out.write(16);
        out.beginBlock();
        out.write(16);
        StreamUtils.writeString(out, this.flag.name);
        out.endBlock();
        out.write(16);
        StreamUtils.writeLong(out, this.flagId);
        out.write(16);
        out.beginBlock();
        out.write(16);
        StreamUtils.writeString(out, this.side.name);
        out.endBlock();
        out.write(16);
        out.beginBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.loadout.gender.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.loadout.slotMap.size());
        for (AvatarSlot key54 : this.loadout.slotMap.keySet()) {
            StreamUtils.writeInt(out, key54.ordinal());
        }
        for (AvatarSlot key54 : this.loadout.slotMap.keySet()) {
            StreamUtils.writeString(out, this.loadout.slotMap.get(key54));
        }
        out.endBlock();
        out.write(16);
        out.beginBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.avatar.gender.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.avatar.slotMap.size());
        for (AvatarSlot key55 : this.avatar.slotMap.keySet()) {
            StreamUtils.writeInt(out, key55.ordinal());
        }
        for (AvatarSlot key55 : this.avatar.slotMap.keySet()) {
            StreamUtils.writeString(out, this.avatar.slotMap.get(key55));
        }
        out.endBlock();
        out.write(16);
        out.beginBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.armyInfo.gender.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.armyInfo.slotMap.size());
        for (AvatarSlot key56 : this.armyInfo.slotMap.keySet()) {
            StreamUtils.writeInt(out, key56.ordinal());
        }
        for (AvatarSlot key56 : this.armyInfo.slotMap.keySet()) {
            StreamUtils.writeString(out, this.armyInfo.slotMap.get(key56));
        }
        out.endBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.armyLevel);
        out.write(16);
        StreamUtils.writeInt(out, this.level);
        out.write(16);
        out.beginBlock();
        StreamUtils.writeInt(out, this.units.size());
        out.write(16);
        for (BattleUnit e57 : this.units) {
            StreamUtils.writeInt(out, e57.unitType.ordinal());
        }
        out.write(16);
        for (BattleUnit e58 : this.units) {
            StreamUtils.writeInt(out, e58.count);
        }
        out.write(16);
        for (BattleUnit e59 : this.units) {
            StreamUtils.writeInt(out, e59.lostCount);
        }
        out.write(16);
        for (BattleUnit e60 : this.units) {
            StreamUtils.writeInt(out, e60.level);
        }
        out.write(16);
        for (BattleUnit e61 : this.units) {
            StreamUtils.writeInt(out, e61.health);
        }
        out.write(16);
        for (BattleUnit e62 : this.units) {
            StreamUtils.writeInt(out, e62.slot);
        }
        out.write(16);
        for (BattleUnit e63 : this.units) {
            StreamUtils.writeInt(out, e63.extra);
        }
        out.endBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.maxStars);
        out.write(16);
        StreamUtils.writeInt(out, this.damagePercent);
        out.write(16);
        StreamUtils.writeInt(out, this.damageDone);
        out.write(16);
        StreamUtils.writeInt(out, this.goldStolen);
        out.write(16);
        StreamUtils.writeInt(out, this.ironStolen);
        out.write(16);
        StreamUtils.writeBoolean(out, this.noLoot);
        out.write(16);
        StreamUtils.writeInt(out, this.coins);
        out.write(16);
        StreamUtils.writeInt(out, this.diamonds);
        out.write(16);
        StreamUtils.writeInt(out, this.iron);
        out.write(16);
        StreamUtils.writeInt(out, this.gold);
        out.write(16);
        StreamUtils.writeInt(out, this.food);
        out.write(16);
        StreamUtils.writeInt(out, this.wood);
        out.write(16);
        StreamUtils.writeLong(out, this.score);
        out.write(16);
        StreamUtils.writeLong(out, this.points);
        out.write(16);
        StreamUtils.writeLong(out, this.reward);
        out.write(16);
        StreamUtils.writeInt(out, this.honor);
        out.write(16);
        StreamUtils.writeInt(out, this.honorChange);
        out.write(16);
        StreamUtils.writeInt(out, this.heartsLost);
        out.write(16);
        StreamUtils.writeInt(out, this.trophies);
        out.write(16);
        StreamUtils.writeInt(out, this.rank);
        out.write(16);
        StreamUtils.writeInt(out, this.rating);
        out.write(16);
        StreamUtils.writeInt(out, this.attacks);
        out.write(16);
        StreamUtils.writeInt(out, this.defenses);
        out.write(16);
        StreamUtils.writeLong(out, this.seed);
        out.write(16);
        StreamUtils.writeInt(out, this.outcome);
        out.write(16);
        StreamUtils.writeInt(out, this.eventType);
        out.write(16);
        StreamUtils.writeInt(out, this.replayState);
        out.write(16);
        StreamUtils.writeString(out, this.replayKey);
        out.write(16);
        StreamUtils.writeBoolean(out, this.replayed);
        out.write(16);
        StreamUtils.writeBoolean(out, this.ranked);
        out.write(16);
        StreamUtils.writeBoolean(out, this.surrendered);
        out.write(16);
        StreamUtils.writeBoolean(out, this.won);
        out.write(16);
        StreamUtils.writeBoolean(out, this.victory);
        out.write(16);
        StreamUtils.writeBoolean(out, this.active);
        out.write(16);
        StreamUtils.writeBoolean(out, this.isNew);
        out.write(16);
        StreamUtils.writeBoolean(out, this.online);
        out.write(16);
        StreamUtils.writeBoolean(out, this.blocked);
        out.write(16);
        StreamUtils.writeBoolean(out, this.campaign);
        out.write(16);
        StreamUtils.writeBoolean(out, this.closePanel);
        out.write(16);
        StreamUtils.writeBoolean(out, this.revengeAllowed);
        out.write(16);
        StreamUtils.writeString(out, this.sparName);
        out.write(16);
        StreamUtils.writeString(out, this.sparSubtitle);
        out.write(16);
        StreamUtils.writeInt(out, this.sparScore);
        out.write(16);
        out.beginBlock();
        out.write(16);
        StreamUtils.writeString(out, this.sparSide.name);
        out.endBlock();
        out.write(16);
        StreamUtils.writeLong(out, this.sparFlagId);
        out.write(16);
        out.beginBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.sparLoadout.gender.ordinal());
        out.write(16);
        StreamUtils.writeInt(out, this.sparLoadout.slotMap.size());
        for (AvatarSlot key64 : this.sparLoadout.slotMap.keySet()) {
            StreamUtils.writeInt(out, key64.ordinal());
        }
        for (AvatarSlot key64 : this.sparLoadout.slotMap.keySet()) {
            StreamUtils.writeString(out, this.sparLoadout.slotMap.get(key64));
        }
        out.endBlock();
        out.write(16);
        StreamUtils.writeInt(out, this.status);
        out.write(16);
        StreamUtils.writeString(out, this.statusDetail);
    }

    @Override
    public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.id);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.attackerId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.attackerName);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.attackerLevel);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.defenderId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.goldLooted);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.foodLooted);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.stars);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.destructionPercent);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.attackerTrophyChange);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.defenderTrophyChange);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.time.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.revenged);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.troops.size());
        for (BattleUnit element65 : this.troops) {
            element65.writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.attackerWon);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.defenderName);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.attackerGuildId);
        StreamUtils.writeInt(out, 42);
        this.attackerSide.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.attackerGuildName);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.defenderGuildId);
        StreamUtils.writeInt(out, 42);
        this.defenderSide.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.defenderGuildName);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.attackerCastleLevel);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.defenderCastleLevel);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.revengeExpiry.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.replayAvailable);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.shared);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.defenderLevel);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.replayId);
        StreamUtils.writeInt(out, 42);
        this.attackerAppearance.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        this.defenderAppearance.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.attackerHeroId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.defenderHeroId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.battleId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.timestamp.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.date.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.endDate.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.battleTime.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.cooldownEnd.getTime());
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.duration);
        StreamUtils.writeInt(out, 42);
        this.attacker.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        this.defender.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.name);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.title);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.message);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.notes);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.subtitle);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.playerId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.playerName);
        StreamUtils.writeInt(out, 42);
        this.playerFlag.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.opponentId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.opponentName);
        StreamUtils.writeInt(out, 42);
        this.opponentFlag.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.firstPlayerId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.secondPlayerId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.revengeAttackerId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.revengeDefenderId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.guildId);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.guildName);
        StreamUtils.writeInt(out, 42);
        this.flag.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.flagId);
        StreamUtils.writeInt(out, 42);
        this.side.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        this.loadout.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        this.avatar.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        this.armyInfo.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.armyLevel);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.level);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.units.size());
        for (BattleUnit element66 : this.units) {
            element66.writeLegacyFields(out);
        }
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.maxStars);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.damagePercent);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.damageDone);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.goldStolen);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.ironStolen);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.noLoot);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.coins);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.diamonds);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.iron);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.gold);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.food);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.wood);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.score);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.points);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.reward);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.honor);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.honorChange);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.heartsLost);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.trophies);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.rank);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.rating);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.attacks);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.defenses);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.seed);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.outcome);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.eventType);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.replayState);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.replayKey);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.replayed);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.ranked);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.surrendered);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.won);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.victory);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.active);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.isNew);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.online);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.blocked);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.campaign);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.closePanel);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeBoolean(out, this.revengeAllowed);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.sparName);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.sparSubtitle);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.sparScore);
        StreamUtils.writeInt(out, 42);
        this.sparSide.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeLong(out, this.sparFlagId);
        StreamUtils.writeInt(out, 42);
        this.sparLoadout.writeLegacyFields(out);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeInt(out, this.status);
        StreamUtils.writeInt(out, 42);
        StreamUtils.writeString(out, this.statusDetail);
    }

    @Override
    public String toString() {
        return "BattleRecord [id=" + this.id + ", attackerId=" + this.attackerId + ", attackerName=" + this.attackerName + ", attackerLevel=" + this.attackerLevel + ", defenderId=" + this.defenderId + ", goldLooted=" + this.goldLooted + ", foodLooted=" + this.foodLooted + ", stars=" + this.stars + ", destructionPercent=" + this.destructionPercent + ", attackerTrophyChange=" + this.attackerTrophyChange + ", defenderTrophyChange=" + this.defenderTrophyChange + ", time=" + this.time + ", revenged=" + this.revenged + ", troops=" + this.troops + ", attackerWon=" + this.attackerWon + ", defenderName=" + this.defenderName + ", attackerGuildId=" + this.attackerGuildId + ", attackerSide=" + this.attackerSide + ", attackerGuildName=" + this.attackerGuildName + ", defenderGuildId=" + this.defenderGuildId + ", defenderSide=" + this.defenderSide + ", defenderGuildName=" + this.defenderGuildName + ", attackerCastleLevel=" + this.attackerCastleLevel + ", defenderCastleLevel=" + this.defenderCastleLevel + ", revengeExpiry=" + this.revengeExpiry + ", replayAvailable=" + this.replayAvailable + ", shared=" + this.shared + ", defenderLevel=" + this.defenderLevel + ", replayId=" + this.replayId + ", attackerAppearance=" + this.attackerAppearance + ", defenderAppearance=" + this.defenderAppearance + ", attackerHeroId=" + this.attackerHeroId + ", defenderHeroId=" + this.defenderHeroId + ", battleId=" + this.battleId + ", timestamp=" + this.timestamp + ", date=" + this.date + ", endDate=" + this.endDate + ", battleTime=" + this.battleTime + ", cooldownEnd=" + this.cooldownEnd + ", duration=" + this.duration + ", attacker=" + this.attacker + ", defender=" + this.defender + ", name=" + this.name + ", title=" + this.title + ", message=" + this.message + ", notes=" + this.notes + ", subtitle=" + this.subtitle + ", playerId=" + this.playerId + ", playerName=" + this.playerName + ", playerFlag=" + this.playerFlag + ", opponentId=" + this.opponentId + ", opponentName=" + this.opponentName + ", opponentFlag=" + this.opponentFlag + ", firstPlayerId=" + this.firstPlayerId + ", secondPlayerId=" + this.secondPlayerId + ", revengeAttackerId=" + this.revengeAttackerId + ", revengeDefenderId=" + this.revengeDefenderId + ", guildId=" + this.guildId + ", guildName=" + this.guildName + ", flag=" + this.flag + ", flagId=" + this.flagId + ", side=" + this.side + ", loadout=" + this.loadout + ", avatar=" + this.avatar + ", armyInfo=" + this.armyInfo + ", armyLevel=" + this.armyLevel + ", level=" + this.level + ", units=" + this.units + ", maxStars=" + this.maxStars + ", damagePercent=" + this.damagePercent + ", damageDone=" + this.damageDone + ", goldStolen=" + this.goldStolen + ", ironStolen=" + this.ironStolen + ", noLoot=" + this.noLoot + ", coins=" + this.coins + ", diamonds=" + this.diamonds + ", iron=" + this.iron + ", gold=" + this.gold + ", food=" + this.food + ", wood=" + this.wood + ", score=" + this.score + ", points=" + this.points + ", reward=" + this.reward + ", honor=" + this.honor + ", honorChange=" + this.honorChange + ", heartsLost=" + this.heartsLost + ", trophies=" + this.trophies + ", rank=" + this.rank + ", rating=" + this.rating + ", attacks=" + this.attacks + ", defenses=" + this.defenses + ", seed=" + this.seed + ", outcome=" + this.outcome + ", eventType=" + this.eventType + ", replayState=" + this.replayState + ", replayKey=" + this.replayKey + ", replayed=" + this.replayed + ", ranked=" + this.ranked + ", surrendered=" + this.surrendered + ", won=" + this.won + ", victory=" + this.victory + ", active=" + this.active + ", isNew=" + this.isNew + ", online=" + this.online + ", blocked=" + this.blocked + ", campaign=" + this.campaign + ", closePanel=" + this.closePanel + ", revengeAllowed=" + this.revengeAllowed + ", sparName=" + this.sparName + ", sparSubtitle=" + this.sparSubtitle + ", sparScore=" + this.sparScore + ", sparSide=" + this.sparSide + ", sparFlagId=" + this.sparFlagId + ", sparLoadout=" + this.sparLoadout + ", status=" + this.status + ", statusDetail=" + this.statusDetail + "]";
    }
}
