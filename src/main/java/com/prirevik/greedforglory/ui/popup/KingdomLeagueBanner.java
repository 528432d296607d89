/*
 * Builds a banner for the kingdom leagues: a red background image with a row laid over it holding
 * a league image, a column of header, winner and prize labels, an optional button, and a wrapped
 * prize-info text. The button reports to a BannerActionCallback through BannerButtonListener,
 * which reads this class's package-private callback field. The prize label shows a single space
 * until setPrizeAmount is called.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.prirevik.greedforglory.dc.support.Localization;

public class KingdomLeagueBanner extends Stack {

    /**
     * Package-private so BannerButtonListener can read it when the button fires; it may be null.
     */
    BannerActionCallback callback;
    private Label prizeLabel;

    public KingdomLeagueBanner(Skin skin2, BannerActionCallback callback, boolean showButton) {
        this.callback = callback;
        // Stack draws children in the order added, so the background goes first and the content
        // table added at the end is drawn over it.
        add(new Image(skin2.getDrawable("kingdom/kingdom_banner_red")));

        Table t = new Table();
        t.add(new Image(skin2.getDrawable("leagues/leagues_bannerimg")));

        Table contentTable = new Table();

        // Kept as a field so setPrizeAmount can replace its text later; the single space is the
        // placeholder until then.
        prizeLabel = new Label(" ", new LabelStyle(skin2.getFont("pb-shadow-24"), skin2.getColor("white")));

        contentTable.add(new Label(Localization.getGenericString("KINGDOM_LEAGUES_HEADER"), new LabelStyle(skin2.getFont("myriad-24"), skin2.getColor("chat-tan"))));
        contentTable.row();
        contentTable.add(new Label(Localization.getGenericString("KINGDOM_LEAGUES_WINNER_LABEL"), new LabelStyle(skin2.getFont("myriad-20"), skin2.getColor("beige"))));
        contentTable.row();
        contentTable.add(prizeLabel);

        t.add(contentTable).expandX();

        TextButtonStyle textButtonStyle = new TextButtonStyle(skin2.getDrawable("kingdom/kingdom_banner_button"), skin2.getDrawable("kingdom/kingdom_banner_button_down"), null, null);
        textButtonStyle.font = skin2.getFont("pb-shadow-24");
        textButtonStyle.fontColor = skin2.getColor("white");
        TextButton enterButton = new TextButton(Localization.getGenericString("LEAGUE_MY_DIVISION"), textButtonStyle);
        enterButton.addListener(new BannerButtonListener(this));
        t.add(enterButton);
        // When showButton is false, the button is hidden but stays in the row with its listener
        // attached.
        enterButton.setVisible(showButton);

        Table bonusTable = new Table();

        Label rewardLabel = new Label(Localization.getGenericString("KINGDOM_LEAGUES_PRIZE_INFO"), new LabelStyle(skin2.getFont("myriad-16"), skin2.getColor("chat-tan")));
        rewardLabel.setWrap(true);
        rewardLabel.setAlignment(Align.center, Align.center);
        // The width is fixed at 30% of the screen width at construction time, e.g. 360 pixels on a
        // 1200-pixel-wide screen, and is not recomputed later.
        bonusTable.add(rewardLabel).width(Gdx.graphics.getWidth() * .3f);

        t.add(bonusTable).expandX();

        add(t);
    }

    /**
     * The value is passed unchanged to Localization.formatDuration with 2 as the second argument,
     * and the result replaces the prize label's text.
     */
    public void setPrizeAmount(long prizeAmount) {
        long millis = prizeAmount;
        prizeLabel.setText(Localization.formatDuration(millis, 2));
    }
}
