/*
 * Builds a banner card for one league. It shows the league's medal and title, a winner line that
 * setWinnerScore fills in later, and a prize grid. The grid lists coin and iron rewards, plus
 * diamonds where nonzero, for first, second and third place, and a not-ranked row when that row
 * has any reward. The constructor calls loadRewards before building any widgets, because the grid
 * reads the reward arrays. As a Stack, the widget draws the red banner image first and the content
 * table over it.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import com.prirevik.greedforglory.battlelog.KingdomLeague;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.dc.game.economy.KingdomUtils;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;

import java.text.DecimalFormat;

public class LeagueInfoWidget extends Stack {
    private static final DecimalFormat numberFormat = new DecimalFormat();

    /**
     * Index i holds the reward for position i+1 as passed to KingdomUtils.calculateCost. Indices 0
     * to 2 feed the first, second and third place rows, and index 3 feeds the not-ranked row.
     */
    private int[] goldRewards = { 0, 0, 0, 0 };
    private int[] ironRewards = { 0, 0, 0, 0 };
    private int[] diamondRewards = { 0, 0, 0, 0 };

    private Label winnerLabel;

    public LeagueInfoWidget(Skin skin, KingdomLeague goalLeague) {
        // Must come first: the grid built below reads the arrays this fills.
        loadRewards(goalLeague);
        
        Image medal = new Image();
        // Leagues without a case leave the medal image with no drawable. A null league throws in
        // this switch, after loadRewards has run and before any widget is built.
        switch (goalLeague) {
        case BRONZE:
            medal.setDrawable(skin.getDrawable("leagues/leagues_medal_bronze"));
            break;
        case COPPER:
            medal.setDrawable(skin.getDrawable("leagues/leagues_medal_copper"));
            break;
        case DIAMOND:
            medal.setDrawable(skin.getDrawable("leagues/leagues_medal_diamond"));
            break;
        case GOLD:
            medal.setDrawable(skin.getDrawable("leagues/leagues_medal_gold"));
            break;
        case PLATINUM:
            medal.setDrawable(skin.getDrawable("leagues/leagues_medal_platinum"));
            break;
        case SILVER:
            medal.setDrawable(skin.getDrawable("leagues/leagues_medal_silver"));
            break;
        case TOP_DIAMOND:
            medal.setDrawable(skin.getDrawable("leagues/leagues_medal_bigdiamond"));
            break;
        default:
            break;
        }
        
        // The first child added to a Stack is drawn underneath, so the red banner sits behind the
        // content.
        add(new Image(skin.getDrawable("kingdom/kingdom_banner_red")));
        Table content = new Table();
        content.add(medal).padLeft(DisplayScale.scale(15));
        Table Title = new Table();
        // A single space gives the label a line's height before setWinnerScore supplies real text.
        winnerLabel = new Label(" ", new LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("white")));
        Title.add(new Label(Localization.formatString("LEAGUE_TITLE", Localization.getGenericString("LEAGUE_" + goalLeague.name())), new LabelStyle(skin.getFont("myriad-24"), skin.getColor("chat-tan"))));
        Title.row();
        Title.add(new Label(Localization.getGenericString("LEAGUE_WINNER_HEADER"), new LabelStyle(skin.getFont("myriad-20"), skin.getColor("beige"))));
        Title.row();
        Title.add(winnerLabel);
        content.add(Title).expandX();
        Table prizes = new Table();

        Table prizeInfo = new Table();
        prizes.add(new Label(Localization.getGenericString("LEAGUE_PRIZE_INFO"), new LabelStyle(skin.getFont("myriad-12"),
                skin.getColor("beige"))));
        prizes.row();
        prizes.add(prizeInfo);

        // A negative top pad pulls each number label up, lining the digits up with the reward
        // icons beside them.
        float rewardsXHeight = DisplayScale.scale(-4);
        prizeInfo.add(
                new Label(Localization.formatString("LEAGUE_RANKING", Localization.getGenericString("TOURNAMENT_FIRST")),
                        new LabelStyle(skin.getFont("myriad-16"), skin.getColor("gold")))).right();
        // Diamond cells are added only for a positive amount, so a row has 7 cells with diamonds
        // or 5 without; the dividers span 7 columns to cover the widest row.
        if (diamondRewards[0] > 0) {
            prizeInfo.add(new Image(skin.getDrawable("common/icon_diamond_xsmall"))).padLeft(DisplayScale.scale(6));
            prizeInfo.add(new Label(numberFormat.format(diamondRewards[0]), new LabelStyle(skin.getFont("pb-shadow-16"), skin.getColor("white")))).padTop(rewardsXHeight);
        }
        prizeInfo.add(new Image(skin.getDrawable("common/icon_coin_xsmall"))).padLeft(DisplayScale.scale(3));
        prizeInfo.add(new Label(numberFormat.format(goldRewards[0]), new LabelStyle(skin.getFont("pb-shadow-16"), skin.getColor("white")))).padTop(rewardsXHeight);
        prizeInfo.add(new Image(skin.getDrawable("common/icon_iron_xsmall"))).padLeft(DisplayScale.scale(6));
        prizeInfo.add(new Label(numberFormat.format(ironRewards[0]), new LabelStyle(skin.getFont("pb-shadow-16"), skin.getColor("white")))).padTop(rewardsXHeight);

        prizeInfo.row();
        prizeInfo.add(new Image(skin.getDrawable("leagues/leagues_button_divider"))).fillX().expandX().colspan(7);

        prizeInfo.row();

        prizeInfo.add(new Label(Localization.formatString("LEAGUE_RANKING", Localization.getGenericString("TOURNAMENT_SECOND")),
                new LabelStyle(skin.getFont("myriad-16"), skin.getColor("white")))).right();
        if (diamondRewards[1] > 0) {
            prizeInfo.add(new Image(skin.getDrawable("common/icon_diamond_xsmall"))).padLeft(DisplayScale.scale(6));
            prizeInfo.add(new Label(numberFormat.format(diamondRewards[1]), new LabelStyle(skin.getFont("pb-shadow-16"), skin.getColor("white")))).padTop(rewardsXHeight);
        }
        prizeInfo.add(new Image(skin.getDrawable("common/icon_coin_xsmall"))).padLeft(DisplayScale.scale(3));
        prizeInfo.add(new Label(numberFormat.format(goldRewards[1]), new LabelStyle(skin.getFont("pb-shadow-16"), skin.getColor("white")))).padTop(rewardsXHeight);
        prizeInfo.add(new Image(skin.getDrawable("common/icon_iron_xsmall"))).padLeft(DisplayScale.scale(6));
        prizeInfo.add(new Label(numberFormat.format(ironRewards[1]), new LabelStyle(skin.getFont("pb-shadow-16"), skin.getColor("white")))).padTop(rewardsXHeight);

        prizeInfo.row();
        prizeInfo.add(new Image(skin.getDrawable("leagues/leagues_button_divider"))).fillX().expandX().colspan(7);

        prizeInfo.row();

        prizeInfo.add(
                new Label(Localization.formatString("LEAGUE_RANKING", Localization.getGenericString("TOURNAMENT_THIRD")),
                        new LabelStyle(skin.getFont("myriad-16"), skin.getColor("bronze")))).right();
        if (diamondRewards[2] > 0) {
            prizeInfo.add(new Image(skin.getDrawable("common/icon_diamond_xsmall"))).padLeft(DisplayScale.scale(6));
            prizeInfo.add(new Label(numberFormat.format(diamondRewards[2]), new LabelStyle(skin.getFont("pb-shadow-16"), skin.getColor("white")))).padTop(rewardsXHeight);
        }
        prizeInfo.add(new Image(skin.getDrawable("common/icon_coin_xsmall"))).padLeft(DisplayScale.scale(3));
        prizeInfo.add(new Label(numberFormat.format(goldRewards[2]), new LabelStyle(skin.getFont("pb-shadow-16"), skin.getColor("white")))).padTop(rewardsXHeight);
        prizeInfo.add(new Image(skin.getDrawable("common/icon_iron_xsmall"))).padLeft(DisplayScale.scale(6));
        prizeInfo.add(new Label(numberFormat.format(ironRewards[2]), new LabelStyle(skin.getFont("pb-shadow-16"), skin.getColor("white")))).padTop(rewardsXHeight);
        // The not-ranked row appears only when its three rewards do not sum to zero.
        if (diamondRewards[3] + ironRewards[3] + goldRewards[3] != 0) {
            prizeInfo.row();
            prizeInfo.add(new Image(skin.getDrawable("leagues/leagues_button_divider"))).fillX().expandX().colspan(7);

            prizeInfo.row();

            prizeInfo.add(new Label(Localization.getGenericString("LEAGUE_NOT_RANKED"),
                    new LabelStyle(skin.getFont("myriad-16"), skin.getColor("silver")))).right();
            if (diamondRewards[3] > 0) {
                prizeInfo.add(new Image(skin.getDrawable("common/icon_diamond_xsmall"))).padLeft(DisplayScale.scale(6));
                prizeInfo.add(new Label(numberFormat.format(diamondRewards[3]), new LabelStyle(skin.getFont("pb-shadow-16"), skin.getColor("white")))).padTop(rewardsXHeight);
            } else if (diamondRewards[2] > 0 || diamondRewards[1] > 0 || diamondRewards[0] > 0) {
                prizeInfo.add();
                prizeInfo.add();
            }
            prizeInfo.add(new Image(skin.getDrawable("common/icon_coin_xsmall"))).padLeft(DisplayScale.scale(3));
            prizeInfo.add(new Label(numberFormat.format(goldRewards[3]), new LabelStyle(skin.getFont("pb-shadow-16"), skin.getColor("white")))).padTop(rewardsXHeight);
            prizeInfo.add(new Image(skin.getDrawable("common/icon_iron_xsmall"))).padLeft(DisplayScale.scale(6));
            prizeInfo.add(new Label(numberFormat.format(ironRewards[3]), new LabelStyle(skin.getFont("pb-shadow-16"), skin.getColor("white")))).padTop(rewardsXHeight);    
        }

        // The prize block sits to the right of the expanding title, with fixed scaled padding.
        content.add(prizes).padRight(DisplayScale.scale(25)).padTop(DisplayScale.scale(10)).padBottom(DisplayScale.scale(10));
        add(content);
    }

    private void loadRewards(KingdomLeague goalLeague) {
        // Positions 1 to 4 map to array indices 0 to 3. The third argument to calculateCost is
        // always 1 here.
        for (int i = 1 ; i <= 4 ; ++i) {
            goldRewards[i-1] = KingdomUtils.calculateCost(goalLeague, i, 1, ResourceType.GOLD);
            ironRewards[i-1] = KingdomUtils.calculateCost(goalLeague, i, 1, ResourceType.IRON);
            diamondRewards[i-1] = KingdomUtils.calculateCost(goalLeague, i, 1, ResourceType.DIAMONDS);
        }
    }
    
    public void setWinnerScore(long score) {
        // The score is shown through Localization.formatDuration, with 2 as its second argument,
        // replacing the placeholder space.
        winnerLabel.setText(Localization.formatDuration(score, 2));
    }

}
