/*
 * Shows the kingdom tab screen to a player who cannot use kingdoms yet: a centred column of icon,
 * headline, sub text and an unlock button whose tap goes to UnlockKingdomListener. Its tab set is
 * fixed to the join variant with the first tab selected, and back always returns to the city game
 * screen.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

public class UnlockKingdomScreen extends KingdomTabScreen {

    private Screen returnScreen;

    public UnlockKingdomScreen(CityBuilder game) {
        this(game, null);
    }

    public UnlockKingdomScreen(CityBuilder game, Screen returnScreen) {
        super(game, "unlockKingdom");

        this.returnScreen = returnScreen;
        selectedTab = 0;
        tabs = new KingdomTab[] {
            KingdomTab.JOIN_KINGDOM,
            KingdomTab.KINGDOM_LEAGUES,
            KingdomTab.TOP_PLAYERS,
            KingdomTab.SEARCH_KINGDOMS,
        };
    }

    @Override
    public void initSkin() {
        super.initSkin();
    }

    @Override
    protected void buildLayout() {
        super.buildLayout();

        // Padding is top, left, bottom, right: 10 above, 20 at each side and none below, all
        // scaled.
        Table content = new Table().pad(DisplayScale.scale(10), DisplayScale.scale(20), DisplayScale.scale(0), DisplayScale.scale(20));
        contentStack.add(content);

        LabelStyle loc30K = new LabelStyle(skin.getFont("myriad-30"), skin.getColor("info-dark-brown"));
        LabelStyle loc20K = new LabelStyle(skin.getFont("myriad-20"), skin.getColor("info-dark-brown"));
        LabelStyle loc24 = new LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("white"));

        Image icon = new Image(skin.getDrawable("chat/icon_unlock_kingdoms"));
        content.add(icon).expandX();
        content.row();

        Label top = new Label(Localization.getGenericString("UNLOCK_KINGDOM_MAIN"), loc30K);
        content.add(top).padTop(DisplayScale.scale(10));
        content.row();

        Label middle = new Label(Localization.getGenericString("UNLOCK_KINGDOM_SUB"), loc20K);
        content.add(middle).padTop(DisplayScale.scale(10));
        content.row();

        // The label table sits over the button in one stack and ignores touches, so taps on the
        // text still reach the button and its listener.
        Stack button = new Stack();
        Table buttonTable = new Table();

        // The third drawable is the checked state; null leaves the button with only its up and
        // down looks.
        Button buttonBase = new Button(skin.getDrawable("chat/button_unlock_kingdom"), skin.getDrawable("chat/button_unlock_kingdom_down"), null);
        buttonBase.addListener(new UnlockKingdomListener(this));
        button.add(buttonBase);
        button.add(buttonTable);

        Label buttonText = new Label(Localization.getGenericString("UNLOCK_KINGDOMS"), loc24);
        // 1 = centered
        buttonText.setAlignment(Align.center);
        // The text cell expands over the whole button and is pushed to its right edge, 30 scaled
        // pixels in.
        buttonTable.add(buttonText).expand().right().padRight(DisplayScale.scale(30));
        buttonTable.setTouchable(Touchable.disabled);
        // expandY gives the button the leftover height below the labels, and the bottom pad keeps
        // 20 scaled pixels clear.
        content.add(button).expandY().padBottom(DisplayScale.scale(20));
    }

    @Override
    public boolean handleBack() {
        // Returning true tells the caller the back press was handled here.
        game.returnToGameScreen();
        return true;
    }
}
