package com.prirevik.greedforglory.dc.game.entity;

import com.prirevik.greedforglory.dc.game.economy.KingdomEventListener;
import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.battlelog.Appearance;
import com.prirevik.greedforglory.battlelog.AvatarSlot;
import com.prirevik.greedforglory.battlelog.BattleSide;
import com.prirevik.greedforglory.battlelog.Gender;

import java.util.Collection;

/**
 * The player's own state: resources, level, experience, glory, shield, kingdom and war state,
 * avatar and flags.
 */
public interface Session {
    int getDiamonds();
    void setDiamonds(int value, String... extra);
    int getGold();
    void setGold(int value, String... extra);
    int getIron();
    void setIron(int value, String... extra);
    int getLevel();
    void setLevel(int value);
    int getExp();
    void setExp(int value);
    int getGlory();
    void setGlory(int value);
    long getShieldEndTime();
    String getName();
    void setShieldEndTime(long value);
    long getId();
    long getActionTime(ActionType action);
    void setActionTime(ActionType action, long time);
    long getKingdom();
    long getLastSeenTime();
    boolean isInactive();
    long getLastUpdateTime();
    KingdomEventListener getEventListener();
    long getKingdomEndTime();
    void setKingdomEndTime(long value);
    boolean isActive();
    long getWarCooldown();
    long getKingdomLockTime();
    void setKingdomLockTime(long kingdomLockTime);
    Appearance getArmy();
    boolean isKingdomLocked();
    void setKingdomLocked(boolean val);
    void setGender(Gender gender);
    void setSlot(AvatarSlot slot, String val);
    boolean addFlag(String flag);
    Collection<String> getFlags();
    long getWarShieldTime();
    void setWarShieldTime(long value);
    int getWarHorses();
    void setWarHorses(int val);
    int getWarLives();
    long getWarHorsesTime();
    void setWarHorsesTime(long value);
    int getIndexOf(String key);
    boolean isVip();
    BattleSide getAvatar();
    Collection<String> getOwnedItems();
    void addOwnedItem(String item);
    /** When the last first-win bonus was granted; the next one waits out the protection span. */
    long getProtectionStart();
    void setProtectionStart(long time);
    /** Set once the player has changed the avatar's base look; later changes cost a fee. */
    boolean isCustomized();
    void setCustomized(boolean customized);
    /** When the player last started a skirmish; the next waits out the cooldown. */
    long getLastAttackTime();
    void setLastAttackTime(long time);
    /** When the player last shared a replay; the next share waits out the cooldown. */
    long getLastShareTime();
    void setLastShareTime(long time);
}
