/*
 * Builds one card showing a league: a tinted button background with a medal, title, divider,
 * top-prize amounts in gold, iron and diamonds, and a bottom slot where a view button and a "my
 * division" label share the same space. The card holds its league and an optional
 * LeagueCardListener, which LeagueCardClickListener calls with that league when the card is
 * clicked. setLocked and setHighlighted each rewrite the background alpha, the button and the
 * divider, so whichever is called last decides how those look.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.battlelog.KingdomLeague;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.dc.game.economy.KingdomUtils;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;

import java.text.DecimalFormat;

public class LeagueCard extends Stack {
    /**
     * Shared by all cards and set once, from the first skin passed to the constructor, to the
     * height of the tallest medal drawable; -1 means not yet measured.
     */
    private static float medalHeight = -1;
    /**
     * Package-private so LeagueCardClickListener can read it; null means clicks are ignored.
     */
    LeagueCardListener listener;
    private Image buttonImage = new Image();
    private Image medalImage = new Image();
    private Label myDivisionLabel;
    private TextButton viewButton;
    private Image divider;
    /**
     * Shared by every card; a default DecimalFormat groups digits by the default locale, so 12500
     * shows as "12,500" in a US locale.
     */
    private final static DecimalFormat formatter = new DecimalFormat();
    final KingdomLeague league;


        
    public LeagueCard(Skin skin2, final KingdomLeague league) {
        this.league = league;
        if (medalHeight < 0) medalHeight = skin2.getDrawable("leagues/leagues_medal_bigdiamond").getMinHeight();
        // The league's enum name builds the lookup key, e.g. GOLD reads "LEAGUE_GOLD", which is
        // then placed into the LEAGUE_NAME format string.
        Label titleLabel = new Label(Localization.formatString("LEAGUE_NAME", Localization.getGenericString("LEAGUE_" + league.name())),
                new LabelStyle(skin2.getFont("pb-shadow-20"), skin2.getColor("white")));
        titleLabel.setAlignment(Align.center, Align.center);

        //select the images based on the leage
        int gold = KingdomUtils.calculateCost(league, 1, 1, ResourceType.GOLD);
        int iron = KingdomUtils.calculateCost(league, 1, 1, ResourceType.IRON);
        int diamonds = KingdomUtils.calculateCost(league, 1, 1, ResourceType.DIAMONDS);
        // The three prize amounts come from calculateCost with the league and fixed 1, 1
        // arguments. In the switch, any league without a case leaves both images with no drawable.
        switch(league) {
            case COPPER:
                buttonImage.setDrawable(skin2.getDrawable("leagues/leagues_button_copper"));
                medalImage.setDrawable(skin2.getDrawable("leagues/leagues_medal_copper"));
                break;
            case BRONZE:
                buttonImage.setDrawable(skin2.getDrawable("leagues/leagues_button_bronze"));
                medalImage.setDrawable(skin2.getDrawable("leagues/leagues_medal_bronze"));
                break;
            case SILVER:
                buttonImage.setDrawable(skin2.getDrawable("leagues/leagues_button_silver"));
                medalImage.setDrawable(skin2.getDrawable("leagues/leagues_medal_silver"));
                break;
            case GOLD:
                buttonImage.setDrawable(skin2.getDrawable("leagues/leagues_button_gold"));
                medalImage.setDrawable(skin2.getDrawable("leagues/leagues_medal_gold"));
                break;
            case PLATINUM:
                buttonImage.setDrawable(skin2.getDrawable("leagues/leagues_button_platinum"));
                medalImage.setDrawable(skin2.getDrawable("leagues/leagues_medal_platinum"));
                break;
            case DIAMOND:
                buttonImage.setDrawable(skin2.getDrawable("leagues/leagues_button_diamond"));
                medalImage.setDrawable(skin2.getDrawable("leagues/leagues_medal_diamond"));
                break;
            case TOP_DIAMOND:
                buttonImage.setDrawable(skin2.getDrawable("leagues/leagues_button_bigdiamond"));
                medalImage.setDrawable(skin2.getDrawable("leagues/leagues_medal_bigdiamond"));
                break;
        }
        add(buttonImage);
        medalImage.setScaling(Scaling.fit);
        LabelStyle ls = new LabelStyle(skin2.getFont("pb-shadow-16"), skin2.getColor("white"));
        // The bottom padding keeps the content a little above the background's lower edge.
        Table t1 = new Table().padBottom(DisplayScale.scale(7));
        add(t1);
        // If the tallest medal is 120 high and this one is 90, the top pad is 30, so the bottom
        // edges of all medals line up across cards.
        t1.add(medalImage).padTop(medalHeight - medalImage.getPrefHeight());//pad smaller medals down to line up with the tallest one
        t1.row();
        t1.add(titleLabel);
        t1.row();
        t1.add(new Image(skin2.getDrawable("leagues/leagues_button_divider"))).fillX().expandX();
        t1.row();
        t1.add(new Label(Localization.getGenericString("LEAGUE_TOP_PRIZE"), new LabelStyle(skin2.getFont("myriad-16"), skin2.getColor("info-dark-brown"))));
        t1.row();
        Table t2 = new Table();
        t2.add(new Image(skin2.getDrawable("common/icon_coin_small")));
        // The negative top pad pulls each amount up to sit beside its icon.
        t2.add(new Label(formatter.format(gold), ls)).padTop(DisplayScale.scale(-8));
        t1.add(t2);
        t1.row();
        Table t3 = new Table();
        t3.add(new Image(skin2.getDrawable("common/icon_iron_small")));
        t3.add(new Label(formatter.format(iron), ls)).padTop(DisplayScale.scale(-8));
        t1.add(t3);
        t1.row();
        Table t4 = new Table();
        t4.add(new Image(skin2.getDrawable("common/icon_diamond_small")));
        t4.add(new Label(formatter.format(diamonds), ls)).padTop(DisplayScale.scale(-8));
        t1.add(t4);
        // The diamond row is hidden when the league pays no diamonds, i.e. when the cost is 0 or
        // negative.
        t4.setVisible(diamonds > 0);
        
        //label shown in place of the button while the card is highlighted
        myDivisionLabel = new Label(Localization.getGenericString("LEAGUE_MY_DIVISION"), 
                new LabelStyle(skin2.getFont("pb-shadow-24"), skin2.getColor("white")));
        myDivisionLabel.setWrap(true);
        myDivisionLabel.setAlignment(Align.center, Align.center);
        myDivisionLabel.setVisible(false);
        
        Table myDivisionTable = new Table();
        // The card's preferred width is read here, before the button stack is added, so it
        // reflects only the children added so far; the label wraps at 80% of that width.
        myDivisionTable.add(myDivisionLabel).width(getPrefWidth() * .8f);
        
        t1.row();
        // This empty, vertically expanding cell takes up the extra height, which pushes the
        // divider and button to the bottom of the card.
        t1.add().expandY();

        t1.row();
        divider= new Image(skin2.getDrawable("leagues/leagues_button_divider"));
        t1.add(divider).fillX().expandX().padBottom(DisplayScale.scale(3));
        TextButtonStyle buttonStyle = new TextButtonStyle(
        skin2.getDrawable("kingdom/kingdom_banner_button"),skin2.getDrawable("kingdom/kingdom_banner_button_down"),null, null);
        buttonStyle.font = skin2.getFont("pb-shadow-24");
        buttonStyle.fontColor = skin2.getColor("white");
        viewButton = new TextButton("VIEW", buttonStyle);

        
        // Both children sit in the same Stack cell, so the label can replace the button by
        // toggling visibility without shifting the layout.
        Stack s = new Stack();
        s.add(viewButton);
        s.add(myDivisionTable);
        
        t1.row();
        t1.add(s);
        // The listener covers the whole card, not only the button, so a click anywhere reports the
        // card's league.
        addListener(new LeagueCardClickListener(this));
    }
    
    /**
     * When locked, the background fades to 20% alpha, the button and divider are hidden, and the
     * card stops receiving touch input, so clicks never reach the listener. Unlocking restores
     * these but does not touch the "my division" label.
     */
    public void setLocked(boolean locked){
        buttonImage.getColor().a = locked  ? .2f : 1.0f; 
        viewButton.setVisible(!locked);
        divider.setVisible(!locked);
        setTouchable(locked?Touchable.disabled:Touchable.enabled);
    }
    
    /**
     * When highlighted, the label replaces the button, the background is fully opaque and the
     * divider is shown. When not highlighted, the background drops to 20% alpha, the same as a
     * locked card, but touch input is left as it is.
     */
    public void setHighlighted(boolean highlighted){  
        myDivisionLabel.setVisible(highlighted);//this replaces the button
        viewButton.setVisible(!highlighted);
        buttonImage.getColor().a = highlighted ? 1.0f : .2f;
        divider.setVisible(highlighted);
        
    }
    
    /**
     * Replaces any previous listener; passing null makes clicks do nothing.
     */
    public void setCardListener(LeagueCardListener listener) {
        this.listener = listener;
    }
}
