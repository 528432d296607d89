/*
 * Holds one player's resources, profile and kingdom-war state; much of the kingdom and war data
 * lives inside the kingdomData ConfigProto rather than in fields here. The stat setters save
 * either a delta (for numeric stats) or the previous value and hand it to a small Runnable in this
 * package. That Runnable later restores the value, either through the same setter or by writing
 * the field directly. Accessors that go through kingdomData need setKingdomData to have run first,
 * while a few, such as isVip, getWarLives and getIndexOf, fall back to a default when it is null.
 */
package com.prirevik.greedforglory.dc.game.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.battlelog.Appearance;
import com.prirevik.greedforglory.battlelog.AvatarSlot;
import com.prirevik.greedforglory.battlelog.BattleSide;
import com.prirevik.greedforglory.battlelog.ConfigProto;
import com.prirevik.greedforglory.battlelog.Gender;
import com.prirevik.greedforglory.battlelog.LevelStatus;
import com.prirevik.greedforglory.battlelog.KingdomLeague;
import com.prirevik.greedforglory.battlelog.MemberType;
import com.prirevik.greedforglory.dc.game.ActionQueue;
import com.prirevik.greedforglory.dc.game.economy.KingdomEventListener;
import com.prirevik.greedforglory.dc.game.economy.ResourceRegen;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.game.event.MessageFactory;
import com.prirevik.greedforglory.dc.support.language.Language;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Player state behind Session. While notifyEnabled is set, most setters post a statChanged
 * message and queue a Runnable on ActionQueue that puts the previous value back. While it is
 * clear, they only store the value.
 */
public class PlayerData implements Session {
    /**
     * Returned both by getPlayerId and by the Session method getId.
     */
    private long playerId;
    
    /**
     * These six counters are package-visible so the matching update Runnables can read the current
     * value and pass the restored one back through the setter.
     */
    int diamonds;
    int gold;
    int iron;
    int level;
    int exp;
    int glory;
    private String name;
    private long shieldEndTime;
    /**
     * Starts false, so setters neither post nor queue until setNotifyEnabled(true) is called.
     */
    private boolean notifyEnabled;
    /**
     * Most kingdom, war and flag accessors read or write through this object, so it must be set
     * before they are used; ResourceUpdate writes its actionTimes map directly.
     */
    ConfigProto kingdomData;
    /**
     * kingdom, kingdomType and motto are package-visible so their update Runnables can restore
     * them without going back through the setters.
     */
    long kingdom;
    MemberType kingdomType;
    String motto;
    private String description;
    private BattleSide avatar;
    private long lastActiveTime;
    private KingdomLeague settings;
    private boolean inactive;
    private boolean active;
    private long warCooldown;
    private long protectionStart;
    private boolean customized;
    private long lastAttackTime;
    private long lastShareTime;
    private long kingdomWarTime;
    private long warStatus;
    private int rank;
    private int score;
    private long kingdomDivision;
    private long leagueSeason;
    private long targetId;
    private Appearance army;
    /**
     * Built once from kingdomData.kingdomInfos on the first getUnitsOfType call and not rebuilt
     * afterwards in this class, not even by setKingdomData.
     */
    private Map<Integer, Array<LevelStatus>> unitsByType;
    private Timestamp timestamp = new Timestamp(0);


    public long getPlayerId() {
        return playerId;
    }

    public void setPlayerId(long playerId) {
        this.playerId = playerId;
    }

    /**
     * A null argument only takes effect while nothing is held, and then stores a fresh
     * ConfigProto; once data is set, null leaves it unchanged, while a non-null argument always
     * replaces it.
     */
    public void setKingdomData(ConfigProto kingdomData) {
        if (this.kingdomData == null || kingdomData != null)
        {
            this.kingdomData = kingdomData;
            if (this.kingdomData == null) {
                this.kingdomData = new ConfigProto();
            }
        }
    }

    @Override
    public int getDiamonds() {
        return this.diamonds;
    }

    /**
     * Records the change as a delta rather than the old value: with 100 diamonds, setDiamonds(70)
     * stores delta -30 and DiamondsUpdate later sets 70 - (-30) = 100, provided nothing else
     * changed diamonds in between.
     */
    @Override
    public void setDiamonds(int value, String... extra) {
        int delta = value - this.diamonds;
        this.diamonds = value;
        if (this.notifyEnabled) {
            MessageBus.post(MessageFactory.newModifierMessage(this, PlayerStat.DIAMONDS));
            ActionQueue.addRunnable(new DiamondsUpdate(this, delta));
        }

    }

    @Override
    public int getGold() {
        return this.gold;
    }

    /**
     * Same delta scheme as setDiamonds, undone by GoldUpdate.
     */
    @Override
    public void setGold(int value, String... extra) {
        int delta = value - this.gold;
        this.gold = value;
        if (this.notifyEnabled) {
            MessageBus.post(MessageFactory.newModifierMessage(this, PlayerStat.GOLD));
            ActionQueue.addRunnable(new GoldUpdate(this, delta));
        }

    }

    @Override
    public int getIron() {
        return this.iron;
    }

    /**
     * Same delta scheme as setDiamonds, undone by IronUpdate.
     */
    @Override
    public void setIron(int value, String... extra) {
        int delta = value - this.iron;
        this.iron = value;
        if (this.notifyEnabled) {
            MessageBus.post(MessageFactory.newModifierMessage(this, PlayerStat.IRON));
            ActionQueue.addRunnable(new IronUpdate(this, delta));
        }

    }

    @Override
    public int getLevel() {
        return this.level;
    }

    /**
     * Same delta scheme as setDiamonds, undone by LevelUpdate.
     */
    @Override
    public void setLevel(int value)
    {
        int delta = value - this.level;
        this.level = value;
        if (this.notifyEnabled) {
            MessageBus.post(MessageFactory.newModifierMessage(this, PlayerStat.LEVEL));
            ActionQueue.addRunnable(new LevelUpdate(this, delta));
        }

    }

    @Override
    public int getExp() {
        return this.exp;
    }

    /**
     * Same delta scheme as setDiamonds, undone by ExpUpdate.
     */
    @Override
    public void setExp(int value) {
        int delta = value - this.exp;
        this.exp = value;
        if (this.notifyEnabled) {
            MessageBus.post(MessageFactory.newModifierMessage(this, PlayerStat.EXP));
            ActionQueue.addRunnable(new ExpUpdate(this, delta));
        }

    }

    @Override
    public int getGlory() {
        return this.glory;
    }

    /**
     * Same delta scheme as setDiamonds, undone by GloryUpdate.
     */
    @Override
    public void setGlory(int value) {
        int delta = value - this.glory;
        this.glory = value;
        if (this.notifyEnabled) {
            MessageBus.post(MessageFactory.newModifierMessage(this, PlayerStat.GLORY));
            ActionQueue.addRunnable(new GloryUpdate(this, delta));
        }

    }

    @Override
    public long getShieldEndTime() {
        return this.shieldEndTime;
    }

    @Override
    public String getName() {
        return this.name;
    }

    /**
     * A String cannot be subtracted, so the previous name itself is saved for NameUpdate.
     */
    public void setName(String value)
    {
        String prev = this.name;
        this.name = value;
        if (this.notifyEnabled) {
            MessageBus.post(MessageFactory.newModifierMessage(this, PlayerStat.NAME));
            ActionQueue.addRunnable(new NameUpdate(this, prev));
        }

    }

    /**
     * Saves the previous end time; restoring goes through this setter again, so SHIELD_END_TIME is
     * posted once more.
     */
    @Override
    public void setShieldEndTime(long value) {
        long prev = this.shieldEndTime;
        this.shieldEndTime = value;
        if (this.notifyEnabled) {
            MessageBus.post(MessageFactory.newModifierMessage(this, PlayerStat.SHIELD_END_TIME));
            ActionQueue.addRunnable(new ShieldEndUpdate(this, prev));
        }

    }

    /**
     * Only flips the flag; changes made while it was false are not recorded later.
     */
    public void setNotifyEnabled(boolean value) {

        this.notifyEnabled = value;

    }

    @Override
    public long getId() {
        return this.playerId;
    }

    /**
     * Returns 0L both when the action has no entry and when it maps to null; kingdomData must be
     * set.
     */
    @Override
    public long getActionTime(ActionType action) {
        Long retval = this.kingdomData.actionTimes.get(action);
        return retval == null ? 0L : retval;
    }

    @Override
    public void setActionTime(ActionType action, long time) {
        // put returns the prior time or null, and that is what ResourceUpdate puts back; unlike
        // the stat setters, no message is posted.
        Long prev = this.kingdomData.actionTimes.put(action, time);
        if (this.notifyEnabled) {
            ActionQueue.addRunnable(new ResourceUpdate(this, action, prev));
        }

    }

    @Override
    public long getKingdom() {
        return this.kingdom;
    }

    public void setKingdom(long value)
    {
        // KingdomUpdate writes the field directly, so restoring the old kingdom neither posts
        // KINGDOM nor queues another update.
        long prev = this.kingdom;
        this.kingdom = value;
        if (this.notifyEnabled)
        {
            MessageBus.post(MessageFactory.newModifierMessage(this, PlayerStat.KINGDOM));
            ActionQueue.addRunnable(new KingdomUpdate(this, prev));
        }

    }

    public MemberType getKingdomType() {
        return this.kingdomType;
    }

    public void setKingdomType(MemberType kingdomType) {
        // No message is posted for a kingdom type change; only the previous value is queued.
        MemberType prev = this.kingdomType;
        this.kingdomType = kingdomType;
        if (this.notifyEnabled) {
            ActionQueue.addRunnable(new KingdomTypeUpdate(this, prev));
        }
    }

    public String getMotto() {
        return this.motto;
    }

    public void setMotto(String motto) {
        // Like setKingdomType, queues the old motto without posting a message.
        String prev = this.motto;
        this.motto = motto;
        if (this.notifyEnabled) {
            ActionQueue.addRunnable(new MottoUpdate(this, prev));
        }

    }

    @Override
    public long getLastSeenTime() {
        // lastSeen, lastUpdate and warShieldEnd keep their times as objects inside kingdomData, so
        // these accessors need both kingdomData and that object to be non-null.
        return this.kingdomData.lastSeen.getTime();
    }

    public void setLastSeenTime(long time) {
        this.kingdomData.lastSeen.setTime(time);
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public BattleSide getAvatar() {
        return this.avatar;
    }

    public void setAvatar(BattleSide avatar) {
        // Posts KINGDOM_FLAG whether or not notifyEnabled is set, and queues nothing to restore
        // the old avatar.
        this.avatar = avatar;
        MessageBus.post(MessageFactory.newModifierMessage(this, PlayerStat.KINGDOM_FLAG));
    }

    public long getLastActiveTime() {
        return this.lastActiveTime;
    }

    public KingdomLeague getSettings() {
        return this.settings;
    }

    public void setLastActiveTime(long lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    public boolean isVip() {
        // False when no kingdomData has been set.
        return this.kingdomData != null ? this.kingdomData.vip : false;
    }

    /**
     * The avatar items the player owns, held in kingdomData itself.
     */
    public Collection<String> getOwnedItems() {
        return this.kingdomData.ownedItems;
    }

    public void addOwnedItem(String item) {
        this.kingdomData.ownedItems.add(item);
    }

    public void setSettings(KingdomLeague settings) {
        this.settings = settings;
    }

    public long getKingdomWarTime() {
        return this.kingdomWarTime;
    }

    public void setKingdomWarTime(long kingdomWarTime) {
        long prev = this.kingdomWarTime;
        this.kingdomWarTime = kingdomWarTime;
        // Posts KINGDOM_WAR only for an actual change while notifications are on; no restoring
        // update is queued.
        if (this.notifyEnabled && kingdomWarTime != prev) {
            MessageBus.post(MessageFactory.newModifierMessage(this, PlayerStat.KINGDOM_WAR));
        }

    }

    /**
     * The kingdom war's state from the server's war updates: above 0 started, 0 ended, -1 queued.
     */
    public long getWarStatus() {
        return this.warStatus;
    }

    public void setWarStatus(long warStatus) {
        this.warStatus = warStatus;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setKingdomDivision(long kingdomDivision) {
        this.kingdomDivision = kingdomDivision;
    }

    public long getLeagueSeason() {
        return this.leagueSeason;
    }

    public void setLeagueSeason(long leagueSeason) {
        this.leagueSeason = leagueSeason;
    }

    @Override
    public boolean isInactive() {
        return this.inactive;
    }

    public void setInactive(boolean inactive) {
        this.inactive = inactive;
    }

    @Override
    public long getLastUpdateTime() {
        return this.kingdomData.lastUpdate.getTime();
    }

    public void setLastUpdateTime(long value) {
        this.kingdomData.lastUpdate.setTime(value);
    }

    @Override
    public KingdomEventListener getEventListener() {
        // Casts the libGDX application listener, so the running ApplicationListener must implement
        // KingdomEventListener or a ClassCastException is thrown.
        return (KingdomEventListener)Gdx.app.getApplicationListener();
    }

    @Override
    public long getKingdomEndTime()
    {
        return this.kingdomData.kingdomEndTime;
    }

    @Override
    public void setKingdomEndTime(long value)
    {
        this.kingdomData.kingdomEndTime = value;
    }

    public void setTimestamp(Timestamp value)
    {
        this.timestamp = value;
    }

    @Override
    public boolean isActive()
    {
        return this.active;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    @Override
    public long getWarCooldown()
    {
        return this.warCooldown;
    }

    public void setWarCooldown(long value)
    {
        this.warCooldown = value;
    }

    @Override
    public long getKingdomLockTime()
    {
        return this.kingdomData.kingdomLockTime;
    }

    @Override
    public void setKingdomLockTime(long kingdomLockTime)
    {
        this.kingdomData.kingdomLockTime = kingdomLockTime;
    }

    @Override
    public Appearance getArmy()
    {
        return this.army;
    }

    public void setArmy(Appearance army)
    {
        this.army = army;
    }

    @Override
    public boolean isKingdomLocked()
    {
        return this.kingdomData.kingdomLocked;
    }

    @Override
    public void setKingdomLocked(boolean val)
    {
        this.kingdomData.kingdomLocked = val;
    }

    @Override
    public void setGender(Gender gender)
    {
        // Requires setArmy to have supplied a non-null Appearance first.
        this.army.gender = gender;
    }

    @Override
    public void setSlot(AvatarSlot slot, String val)
    {
        // A null value removes the slot entry instead of storing null.
        if (val == null)
            this.army.slotMap.remove(slot);
        else
            this.army.slotMap.put(slot, val);
    }

    @Override
    public boolean addFlag(String flag)
    {
        // Returns false without adding when the flag is already present, so adding the same flag
        // twice makes the second call return false.
        return this.kingdomData.flags.contains(flag) ? false : this.kingdomData.flags.add(flag);
    }

    @Override
    public Collection<String> getFlags()
    {
        return this.kingdomData.flags;
    }

    @Override
    public long getWarShieldTime()
    {
        // Returns 0 when no kingdomData is set instead of failing.
        return this.kingdomData != null ? this.kingdomData.warShieldEnd.getTime() : 0;
    }

    @Override
    public void setWarShieldTime(long value)
    {
        this.kingdomData.warShieldEnd.setTime(value);
        if(notifyEnabled)
            MessageBus.post(MessageFactory.newModifierMessage(this, PlayerStat.KINGDOM_WAR_SHIELD));
    }

    @Override
    public int getWarHorses()
    {
        return this.kingdomData.warHorses;
    }

    @Override
    public void setWarHorses(int val)
    {
        // Horse count and horse time both post KINGDOM_WAR_HORSES, so the stat alone does not say
        // which one changed.
        this.kingdomData.warHorses = val;
        if(notifyEnabled)
            MessageBus.post(MessageFactory.newModifierMessage(this, PlayerStat.KINGDOM_WAR_HORSES));
    }

    @Override
    public int getWarLives()
    {
        return this.kingdomData != null ? this.kingdomData.warLives : 0;
    }

    @Override
    public long getWarHorsesTime()
    {
        return this.kingdomData.warHorsesTime;
    }

    @Override
    public void setWarHorsesTime(long value)
    {
        this.kingdomData.warHorsesTime = value;
        if(notifyEnabled)
            MessageBus.post(MessageFactory.newModifierMessage(this, PlayerStat.KINGDOM_WAR_HORSES));
    }

    public int getWarLivesMax()
    {
        return this.kingdomData != null ? this.kingdomData.warLivesMax : 0;
    }

    /**
     * The war ends a fixed SEVEN_DAYS_MILLIS after warHorsesTime.
     */
    public long getWarEndTime()
    {
        return getWarHorsesTime() + ResourceRegen.SEVEN_DAYS_MILLIS;
    }

    public void setLanguage(Language value)
    {
        // Does nothing when no kingdomData is set or the code is unchanged, so LANGUAGE is posted
        // only on a real change; value must be non-null once kingdomData exists.
        if(this.kingdomData != null && !value.getCode().equals(this.kingdomData.language))
        {
            this.kingdomData.language = value.getCode();
            if(notifyEnabled)
                MessageBus.post(MessageFactory.newModifierMessage(this, PlayerStat.LANGUAGE));
        }
    }

    public boolean hasFlag(String flag)
    {
        // Checks grantedFlags, a separate collection from the flags used by addFlag and getFlags.
        return this.kingdomData.grantedFlags.contains(flag);
    }

    public Array<LevelStatus> getUnitsOfType(int typeId)
    {
        // Groups entries by the ordinal of their type: entries with ordinals 0, 0 and 2 give lists
        // under keys 0 and 2, and getUnitsOfType(1) then returns null.
        if(this.unitsByType == null)
        {
            this.unitsByType = new HashMap<>();

            for(LevelStatus info : kingdomData.kingdomInfos)
            {
                Array<LevelStatus> unitList = unitsByType.get(info.type.ordinal());
                if(unitList == null)
                {
                    unitList = new Array<>();
                    unitsByType.put(info.type.ordinal(), unitList);
                }
                unitList.add(info);
            }
        }

        return unitsByType.get(typeId);
    }

    public void setWarLives(int value)
    {
        // Lives and their maximum both post KINGDOM_WAR_LIVES.
        this.kingdomData.warLives = value;
        if(notifyEnabled)
            MessageBus.post(MessageFactory.newModifierMessage(this, PlayerStat.KINGDOM_WAR_LIVES));
    }

    public void setWarLivesMax(int value)
    {
        this.kingdomData.warLivesMax = value;
        if(notifyEnabled)
            MessageBus.post(MessageFactory.newModifierMessage(this, PlayerStat.KINGDOM_WAR_LIVES));
    }

    @Override
    public int getIndexOf(String key)
    {
        // -1 means the index is unknown, both when no kingdomData is set and when the key is
        // missing.
        if(this.kingdomData == null)
            return -1;
        Integer retval = this.kingdomData.indexes.get(key);
        return retval == null ? -1 : retval;
    }

    @Override
    public long getProtectionStart()
    {
        return this.protectionStart;
    }

    @Override
    public void setProtectionStart(long time)
    {
        this.protectionStart = time;
    }

    @Override
    public boolean isCustomized()
    {
        return this.customized;
    }

    @Override
    public void setCustomized(boolean customized)
    {
        this.customized = customized;
    }

    @Override
    public long getLastAttackTime()
    {
        return this.lastAttackTime;
    }

    @Override
    public void setLastAttackTime(long time)
    {
        this.lastAttackTime = time;
    }

    @Override
    public long getLastShareTime()
    {
        return this.lastShareTime;
    }

    @Override
    public void setLastShareTime(long time)
    {
        this.lastShareTime = time;
    }

    /**
     * The player whose lives the next battle result shows; 0 while no war target is set.
     */
    public long getTargetId()
    {
        return this.targetId;
    }

    public void setTargetId(long targetId)
    {
        this.targetId = targetId;
    }
}
