/*
 * Builds a two-choice popup asking whether to spend diamonds to keep an avatar. The constructor
 * lays out a description that spans both columns. Below it, one row holds a diamond button with a
 * price overlay and a red discard button. Each button gets a listener that reads the
 * package-visible callback field and reports true for keep or false for discard. Nothing here
 * closes the popup. When the save is free, the description changes, and the price stays visible
 * but is dimmed and struck through.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

/**
 * Popup to spend diamonds to save a player's avatar.
 */
public class AvatarSavePopup extends PopupWindow {

    /**
     * Read by the keep and discard listeners when a button fires; when it is null, a press is
     * ignored.
     */
    AvatarSaveCallback callback;
    private Button keepButton;
    private TextButton discardButton;

    /**
     * Constructs a new popup for saving avatars.
     * @param gameContext the game's context
     * @param skin the skin
     * @param price the price
     * @param free whether or not this save is free
     * @param callback the callback
     */
    public AvatarSavePopup(CityBuilder gameContext, FallbackSkin skin, String price, boolean free, AvatarSaveCallback callback) {
        super(gameContext, Localization.getGenericString("AVATAR_SAVE_PROMPT_TITLE"), skin, "default");

        this.callback = callback;
        this.titleTable.add(new Label(Localization.getGenericString("AVATAR_SAVE_PROMPT_TITLE"), skin, "popup-title"));

        String descString = Localization.getGenericString("AVATAR_SAVE_PROMPT_DESC");
        if (free) {
            descString = Localization.getGenericString("AVATAR_SAVE_PROMPT_DESC_FREE");
        }
        Label desc = new Label(descString, skin, "diamond-upsale");
        desc.setWrap(true);
        desc.setAlignment(Align.center, Align.center);
        // Spans two columns so the description sits above both buttons in the next row. The width
        // is 90% of the popup's preferred width, so 300 gives 270, and wrapping needs that fixed
        // width to break lines.
        this.bodyTable.add(desc).width(this.getPrefWidth() * .9f).colspan(2);
        this.bodyTable.row();

        keepButton = new Button(skin.getDrawable("buttons/button_diamond_w217"), skin.getDrawable("buttons/button_diamond_w217_down"));

        Stack keepDiamondsStack = new Stack();
        Table addButtonTable = new Table();
        // The overlay sits above the button in the stack, so it must ignore touches or it would
        // swallow presses meant for the button.
        addButtonTable.setTouchable(Touchable.disabled);
        Image addIcon = new Image(skin.getDrawable("common/icon_diamond_large"));

        Stack priceStack = new Stack();
        Label priceLabel = new Label(String.valueOf(price), new Label.LabelStyle(skin.getFont("pb-shadow-30"), skin.getColor("white")));
        priceStack.add(priceLabel);
        addButtonTable.add(addIcon).padRight(DisplayScale.scaleDp(5));
        addButtonTable.add(priceStack);
        keepDiamondsStack.add(keepButton);
        keepDiamondsStack.add(addButtonTable);
        if (free) {
            // Half alpha plus the strikethrough image layered in priceStack shows the usual price
            // as crossed out while this save costs nothing.
            priceLabel.setColor(1, 1, 1, .5f);
            Image image = new Image(skin.getDrawable("avatar/price_strikethrough"));
            Table strikeTable = new Table();
            strikeTable.add(image).padTop(DisplayScale.scaleDp(3)).height(DisplayScale.scaleDp(2)).expandX().fillX();
            priceStack.add(strikeTable);
        }

        discardButton = new TextButton(Localization.getGenericString("DISCARD"), skin, "red_button");
        this.bodyTable.add(keepDiamondsStack).padTop(DisplayScale.scaleDp(15));
        this.bodyTable.add(discardButton).padTop(DisplayScale.scaleDp(15)).padLeft(DisplayScale.scaleDp(15));

        keepButton.addListener(new AvatarKeepListener(this));
        discardButton.addListener(new AvatarDiscardListener(this));
    }
}
