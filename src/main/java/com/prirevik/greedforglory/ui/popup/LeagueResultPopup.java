/*
 * Inbox entry announcing a league promotion or demotion. buildContent builds a header row (close
 * icon, result text, time) and a detail row (league medal beside the explanation and the new
 * league name), and attaches LeagueResultClickListener. layoutContent then shows the header alone
 * or the header plus detail, depending on the read flag. A dismiss through the upper-left corner
 * marks the entry read and reruns layoutContent, which collapses it.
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
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;

public class LeagueResultPopup extends InboxPopup {

    /**
     * Selects the promoted or the demoted string keys; it is fixed at construction.
     */
    private boolean promoted;

    private Table      headerTable;
    private Table      detailTable;

    public LeagueResultPopup(FallbackSkin assets, InboxMessage message, boolean promoted, float width) {
        super(assets, message, width);
        // Set after super() but before buildContent, which reads it.
        this.promoted = promoted;
        buildContent();
        layoutContent();
    }

    @Override
    public void layoutContent() {
        // Clearing first lets dismiss rerun this method without stacking a second table.
        this.clearChildren();

        super.layoutContent();

        // Read entries show only the header. The close image's cell is ignored so it takes no
        // space, and the image is hidden so it is not drawn.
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

        // Validating right away means sizes are known before dismiss asks the parent to relayout.
        invalidate();
        validate();
    }

    @SuppressWarnings("boxing")
    void buildContent() {
        headerTable = new Table();

        closeImage = new Image(closeIcon, Scaling.none);

        setTouchable(Touchable.enabled);
        // Taps with x under a quarter of the width and y above three quarters of the height
        // dismiss and delete the entry; scene2d y grows upward, so this is the upper-left corner.
        // For example, a 400 by 100 popup needs x < 100 and y > 75.
        addListener(new LeagueResultClickListener(this));

        icon = new Image(this.assets.getDrawable("popup/battlelog_icon_menu"), Scaling.none);
        timeLabel = new Label(" ", subtextStyle);
        Label leagueLabel = new Label(this.message.title, headerStyle);
        leagueLabel.setAlignment(Align.center);

        Label headerLabel = new Label("", this.bodyStyle);
        Label name2Label = new Label("", this.bodyStyle);
        if (promoted) {
            headerLabel.setText(Localization.getGenericString("INBOX_LEAGUE_PROMOTED"));
            name2Label.setText(Localization.getGenericString("INBOX_LEAGUE_PROMOTED_INFO"));
        } else {
            headerLabel.setText(Localization.getGenericString("INBOX_LEAGUE_DEMOTED"));
            name2Label.setText(Localization.getGenericString("INBOX_LEAGUE_DEMOTED_INFO"));
        }


        headerTable = new Table();
        headerTable.add(closeImage).padRight(DisplayScale.scaleDp(5)).expandY().center();
        headerTable.add(headerLabel).expand().left().fillY().top();
        headerTable.add(timeLabel).expandY().fillY().padRight(DisplayScale.scaleDp(5)).top();

        detailTable = new Table().padLeft(DisplayScale.scale(10)).padBottom(DisplayScale.scaleDp(10));

        Drawable d;

        // Each league maps to its medal drawable, and any league not listed falls back to the gold
        // medal.
        switch (message.league) {
            case BRONZE:
                d = assets.getDrawable("leagues/leagues_medal_bronze");
                detailTable.add(new Image(d));
                break;
            case COPPER:
                d = assets.getDrawable("leagues/leagues_medal_copper");
                detailTable.add(new Image(d));
                break;
            case DIAMOND:
                d = assets.getDrawable("leagues/leagues_medal_diamond");
                detailTable.add(new Image(d));
                break;
            case GOLD:
                d = assets.getDrawable("leagues/leagues_medal_gold");
                detailTable.add(new Image(d));
                break;
            case PLATINUM:
                d = assets.getDrawable("leagues/leagues_medal_platinum");
                detailTable.add(new Image(d));
                break;
            case SILVER:
                d = assets.getDrawable("leagues/leagues_medal_silver");
                detailTable.add(new Image(d));
                break;
            case TOP_DIAMOND:
                d = assets.getDrawable("leagues/leagues_medal_bigdiamond");
                detailTable.add(new Image(d));
                break;
            default:
                d = assets.getDrawable("leagues/leagues_medal_gold");
                detailTable.add(new Image(d));
                break;

        }

        Table rewardsTable = new Table();

        rewardsTable.add(name2Label).expandX().left();

        rewardsTable.row();
        // The league name comes from a key built from the enum name; for example, GOLD looks up
        // LEAGUE_GOLD. That name is inserted into the INBOX_LEAGUE_CHANGE_NAME pattern.
        Label leagueNameLabel = new Label(Localization.formatString("INBOX_LEAGUE_CHANGE_NAME", new Object[]{Localization.getGenericString("LEAGUE_" + message.league.name())}), this.headerStyle);
        rewardsTable.add(leagueNameLabel).expandX().left();

        // rewardsTable sits to the right of the medal, in the same detail row.
        detailTable.add(rewardsTable).expandX().fillX();

        rewardsTable.debug();
    }

    @Override
    public Vector2 getTapPoint() {
        // Returns the origin rather than a point computed from the layout.
        return new Vector2(0, 0);
    }

}
