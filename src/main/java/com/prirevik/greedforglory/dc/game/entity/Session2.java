package com.prirevik.greedforglory.dc.game.entity;

import com.prirevik.greedforglory.dc.game.economy.KingdomEventListener;
import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.battlelog.Appearance;
import com.prirevik.greedforglory.battlelog.AvatarSlot;
import com.prirevik.greedforglory.battlelog.Gender;

import java.util.Collection;

/**
 * Per-session player state: timestamps, flags, score, rank, level, appearance and an event
 * listener.
 */
public interface Session2 {
    long getActionTime(ActionType actionType);
    
    String getSessionId();
    
    void setPlayerLevel(int checkBuildingBounds);
    
    /**
     * Takes varargs, so an event can carry any number of string values, including none.
     */
    void logEvent(int eventType, String... cost);
    
    void setLastLogin(long lastLogin2);
    
    /**
     * Times are kept per ActionType; getActionTime reads the value for the same type.
     */
    void setActionTime(ActionType build, long time);
    
    void setGender(Gender gender);
    
    void setAvatar(AvatarSlot body, String avatar);
    
    void setOnline(boolean online);
    /**
     * hasFlag only reports whether the flag is present; getFlagCount returns a number for the same
     * flag name.
     */
    boolean hasFlag(String flag);
    
    int getFlagCount(String flag);
    
    long getLastLogin();
    
    void setRank(int rank);
    
    /**
     * Varargs, like logEvent: the notification may carry no arguments at all.
     */
    void addNotification(int interval, String... args);
    
    void setLastSave(long currentTime);
    int getRank();
    
    void setLevel(int level);
    
    void reportError(int site, String... message);
    
    void setLastSync(long version);
    int getScore();
    void setScore(int score);
    void setCreatedAt(long regulation);
    
    int getLevelCount();
    void setLastPurchase(long lastPurchase2);
    
    int getAttempts();
    
    int getRetries();
    
    int getErrors();
    
    long getTotalPlaytime();
    
    long getSessionStart();
    
    long getLastSeen();
    
    boolean isPremium();
    
    boolean isTutorialDone();
    
    long getLastReward();
    
    long getLastPurchase();
    
    long getCreatedAt();
    
    KingdomEventListener getEventListener();
    
    long getLastSync();
    
    boolean isOnline();
    Appearance getAppearance();
    long getLastSave();
    int getTotalLevel();
    int getXp();
    long getLastActionTime();
    Collection<String> getFlags();

    /**
     * The number stored under the key, or -1 when there is none.
     */
    int getIndexOf(String key);
    
}
