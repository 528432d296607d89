/*
 * Classifies achievement types with two static switch predicates: isRewardAction accepts a fixed
 * set of ten types, and isPurchaseOrReferral accepts only MAKE_PURCHASE and REFER_FRIEND, both of
 * which are also in that set.
 */
package com.prirevik.greedforglory.dc.game;

import com.prirevik.greedforglory.battlelog.AchievementType;

public class ActionChecks {
    
    public static boolean isRewardAction(AchievementType achievement) {
        // A null achievement throws NullPointerException here, as any Java switch on a null enum
        // does.
        switch (achievement) {
            case RATE_APP:
            case LIKE_FB:
            case CONNECT_FB:
            case CONNECT_ACHIEVEMENTS:
            case MAKE_PURCHASE:
            case GOOGLE_PLUS_RECOMMEND:
            case JOIN_KINGDOM:
            case REFER_FRIEND:
            case CITY_OF_DRAGONS_APP:
            case RATE_CITY_OF_DRAGONS:
                return true;
                
            default:
                return false;
        }
    }
    
    public static boolean isPurchaseOrReferral(AchievementType achievement) {
        switch (achievement) {
            case MAKE_PURCHASE:
            case REFER_FRIEND:
                return true;
                
            default:
                return false;
        }
    }
}
