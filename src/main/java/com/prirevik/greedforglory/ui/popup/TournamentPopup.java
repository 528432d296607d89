/*
 * Inbox entry for a tournament award. buildContent builds a header (close icon, award title, time)
 * and a detail table. The detail table holds the rank text, a medal row with the rewards beside
 * it, and, for ranked results, an extra line. layoutContent then shows only the header when read,
 * or the header plus detail otherwise. TournamentClickListener dismisses the entry through the
 * upper-left corner, which marks it read and reruns layoutContent.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.battlelog.InboxMessage;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;

import java.text.DecimalFormat;

public class TournamentPopup extends InboxPopup {

    /**
     * One formatter shared by all instances. A default DecimalFormat groups digits by the default
     * locale, so 12500 becomes "12,500" in an English locale.
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat();
    private Table                      headerTable;
    private Table                      detailTable;

    public TournamentPopup(FallbackSkin assets, InboxMessage message, float width) {
        super(assets, message, width);

        buildContent();
        layoutContent();
    }

    @Override
    public void layoutContent() {
        // Clearing first lets dismiss rerun this method without duplicating tables.
        this.clearChildren();

        super.layoutContent();

        // The close cell is ignored so it takes no space, and the image is hidden so it is not
        // drawn.
        if (read) {
            headerTable.getCell(closeImage).ignore();
            closeImage.setVisible(false);
            Table table = new Table();
            table.add(headerTable).expandX().fillX();
            add(table);
        } else {
            Table table = new Table();
            table.add(headerTable).expandX().fillX();
            table.row();
            table.add(detailTable).expandX().fillX();
            add(table);
        }

        // Validating now means sizes are ready when dismiss asks the parent to relayout.
        invalidate();
        validate();
    }

    @SuppressWarnings("boxing")
    void buildContent() {
        headerTable = new Table();

        closeImage = new Image(closeIcon, Scaling.none);

        setTouchable(Touchable.enabled);
        addListener(new TournamentClickListener(this));

        icon = new Image(this.assets.getDrawable("popup/battlelog_icon_menu"), Scaling.none);
        timeLabel = new Label(" ", subtextStyle);
        Label leagueLabel = new Label(this.message.title, headerStyle);
        leagueLabel.setAlignment(Align.center);

        headerTable = new Table();
        headerTable.add(closeImage).padRight(DisplayScale.scaleDp(5)).expandY().center();
        headerTable.add(new Label(Localization.getGenericString("INBOX_TOURNAMENT_AWARD_TITLE"), bodyStyle)).expand().left().fillY().top();
        headerTable.add(timeLabel).expandY().fillY().padRight(DisplayScale.scaleDp(5)).top();

        // Added to detailTable before it is filled by the league switch below; the table lays out
        // its contents when validated, so the later additions still show.
        Table medalTable = new Table();

        detailTable = new Table().padLeft(DisplayScale.scale(10)).padBottom(DisplayScale.scaleDp(10));

        // Rank 0 gets generic text, and any other rank, including a negative one, gets the ranked
        // text. There, the rank number has Localization's ordinal suffix appended.
        if (this.message.rank == 0) {
            Label rankLabel = new Label(Localization.getGenericString("INBOX_TOURNAMENT_REWARD_INFO"), bodyStyle);
            rankLabel.setWrap(true);
            rankLabel.setAlignment(Align.left);
            // Wrapped labels need an explicit width. 0.8 of the popup width gives 400 when the
            // width is 500.
            detailTable.add(rankLabel).expandX().left().width(this.width*0.8f);
        } else {
            Label rankLabel = new Label(Localization.formatString("INBOX_TOURNAMENT_REWARD_INFO_RANK", new Object[]{this.message.rank + Localization.getOrdinalSuffix(this.message.rank)}), bodyStyle);
            rankLabel.setWrap(true);
            rankLabel.setAlignment(Align.left);
            detailTable.add(rankLabel).expandX().left().width(this.width*0.8f);
        }
        detailTable.row();
        detailTable.add(medalTable).expandX().left();

        // Only a positive rank adds the rankDetail line, so a negative rank shows ranked text but
        // no extra line.
        if (this.message.rank > 0) {
            detailTable.row();
            Label rankRewardsLabel = new Label(Localization.formatString("INBOX_TOURNAMENT_REWARD_INFO_RANK_MORE", new Object[]{this.message.rankDetail}), bodyStyle);
            rankRewardsLabel.setWrap(true);
            rankRewardsLabel.setAlignment(Align.left);
            detailTable.add(rankRewardsLabel).expandX().left().width(this.width*0.8f);
        }

        Drawable d;
        Table    rewardsTable;

        rewardsTable = new Table();

        // Medal per league, with a gold fallback for any league not listed.
        switch (this.message.league) {
            case BRONZE:
                d = this.assets.getDrawable("leagues/leagues_medal_bronze");
                medalTable.add(new Image(d));
                break;
            case COPPER:
                d = this.assets.getDrawable("leagues/leagues_medal_copper");
                medalTable.add(new Image(d));
                break;
            case DIAMOND:
                d = this.assets.getDrawable("leagues/leagues_medal_diamond");
                medalTable.add(new Image(d));
                break;
            case GOLD:
                d = this.assets.getDrawable("leagues/leagues_medal_gold");
                medalTable.add(new Image(d));
                break;
            case PLATINUM:
                d = this.assets.getDrawable("leagues/leagues_medal_platinum");
                medalTable.add(new Image(d));
                break;
            case SILVER:
                d = this.assets.getDrawable("leagues/leagues_medal_silver");
                medalTable.add(new Image(d));
                break;
            case TOP_DIAMOND:
                d = this.assets.getDrawable("leagues/leagues_medal_bigdiamond");
                medalTable.add(new Image(d));
                break;
            default:
                d = this.assets.getDrawable("leagues/leagues_medal_gold");
                medalTable.add(new Image(d));
                break;

        }
        medalTable.add(rewardsTable).expandX().left();

        // Diamonds appear only when present and above zero, while gold and iron appear whenever
        // their key exists, even with zero. Each reward row is an icon followed by its amount. The
        // negative padTop pulls the amount up by 5 scaled dp toward the icon.
        if ((this.message.rewards.containsKey(ResourceType.DIAMONDS)) && this.message.rewards.get(ResourceType.DIAMONDS) > 0) {
            rewardsTable.add(new Image(this.assets.getDrawable("common/icon_diamond_small")));
            rewardsTable.add(new Label(TournamentPopup.decimalFormat.format(this.message.rewards.get(ResourceType.DIAMONDS)), this.whiteStyle)).padTop(DisplayScale.scaleDp(-5)).expandX().left();
            rewardsTable.row();
        }

        if (this.message.rewards.containsKey(ResourceType.GOLD)) {
            rewardsTable.add(new Image(this.assets.getDrawable("common/icon_coin_small")));
            rewardsTable.add(new Label(TournamentPopup.decimalFormat.format(this.message.rewards.get(ResourceType.GOLD)), this.whiteStyle)).padTop(DisplayScale.scaleDp(-5)).expandX().left();
            rewardsTable.row();
        }

        // Iron is the last row, so no row() call follows it.
        if (this.message.rewards.containsKey(ResourceType.IRON)) {
            rewardsTable.add(new Image(this.assets.getDrawable("common/icon_iron_small")));
            rewardsTable.add(new Label(TournamentPopup.decimalFormat.format(this.message.rewards.get(ResourceType.IRON)), this.whiteStyle)).padTop(DisplayScale.scaleDp(-5)).expandX().left();
        }


    }

    @Override
    public Vector2 getTapPoint() {
        // Returns the origin rather than a point computed from the layout.
        return new Vector2(0, 0);
    }

}
