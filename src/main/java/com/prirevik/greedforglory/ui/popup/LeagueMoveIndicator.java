/*
 * Shows a league change as a medal icon for the old league with an up or down arrow drawn over it.
 * The indicator is visible only when both leagues are non-null and differ. The direction comes
 * from comparing enum ordinals. The skin is kept so later calls to setLeagueChange can look up
 * drawables. Two static helpers map a league to its small icon drawable name or its full-size
 * medal drawable name.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.battlelog.KingdomLeague;

public class LeagueMoveIndicator extends Stack {
    
    private Image arrowImage = new Image();
    private Image medalIcon = new Image();
    private Skin skin;
    
    
    /**
     * The skin must be stored before setLeagueChange runs, because the update methods read it.
     * Adding the medal first puts the arrow on top of it.
     */
    public LeagueMoveIndicator(Skin skin2, KingdomLeague oldLeage, KingdomLeague newLeague){
        this.arrowImage.setScaling(Scaling.fit);
        this.skin = skin2;
        add(medalIcon);
        add(arrowImage);
        setLeagueChange(oldLeage, newLeague);
    }
    
    public void setLeagueChange(KingdomLeague oldLeage, KingdomLeague newLeague){
        // A null league on either side hides the indicator and returns before any images are
        // touched, so the null never reaches the switch in getMedalIconPath.
        if(oldLeage == null || newLeague == null){
            setVisible(false);
            return;
        }
        
        //images are still updated when the league did not change, only hidden
        setVisible(oldLeage != newLeague);
        
        updateMedalIcon(oldLeage);
        
        updateArrow(oldLeage, newLeague);
    }
    
    /**
     * A higher old ordinal means up: an old ordinal of 3 and a new ordinal of 1 picks the move-up
     * arrow. Equal ordinals fall to move-down, but that case is already hidden.
     */
    private void updateArrow(KingdomLeague oldLeage, KingdomLeague newLeague){
        if(oldLeage.ordinal() > newLeague.ordinal()){
            arrowImage.setDrawable(skin.getDrawable("leagues/leagues_moveup"));
        }else{
            arrowImage.setDrawable(skin.getDrawable("leagues/leagues_movedown"));

        }
    }
    
    /**
     * Only the old league's icon is shown; the new league is shown by the arrow alone.
     */
    private void updateMedalIcon(KingdomLeague oldLeage){
        //update the medal
        String medal = getMedalIconPath(oldLeage);
        medalIcon.setDrawable(skin.getDrawable(medal));
    }
    
    /**
     * Each listed league maps to its "_icon" drawable name. The initial bronze value is returned
     * for any league without a case. A null argument throws at the switch.
     */
    public static String getMedalIconPath(KingdomLeague oldLeage){
        String medal = "leagues/leagues_medal_bronze_icon";
        switch(oldLeage){
            case BRONZE:
                medal = "leagues/leagues_medal_bronze_icon";
                break;
            case COPPER:
                medal = "leagues/leagues_medal_copper_icon";
                break;
            case DIAMOND:
                medal = "leagues/leagues_medal_diamond_icon";
                break;
            case GOLD:
                medal = "leagues/leagues_medal_gold_icon";
                break;
            case PLATINUM:
                medal = "leagues/leagues_medal_platinum_icon";
                break;
            case SILVER:
                medal = "leagues/leagues_medal_silver_icon";
                break;
            case TOP_DIAMOND:
                medal = "leagues/leagues_medal_bigdiamond_icon";
                break;
        }
        return medal;
    }
    
    /**
     * Same mapping without the "_icon" suffix, giving the full-size medal names that LeagueCard
     * uses. Bronze is the fallback for any league without a case.
     */
    public static String getMedalPath(KingdomLeague oldLeage){
        String medal = "leagues/leagues_medal_bronze";
        switch(oldLeage){
            case BRONZE:
                medal = "leagues/leagues_medal_bronze";
                break;
            case COPPER:
                medal = "leagues/leagues_medal_copper";
                break;
            case DIAMOND:
                medal = "leagues/leagues_medal_diamond";
                break;
            case GOLD:
                medal = "leagues/leagues_medal_gold";
                break;
            case PLATINUM:
                medal = "leagues/leagues_medal_platinum";
                break;
            case SILVER:
                medal = "leagues/leagues_medal_silver";
                break;
            case TOP_DIAMOND:
                medal = "leagues/leagues_medal_bigdiamond";
                break;
        }
        return medal;
    }
}
