/*
 * Shows the avatar screen's confirm action as either a buy button with a diamond price or a save
 * button, chosen by the price passed to setPrice. Each call clears and rebuilds the stack's
 * children. One click listener, created in the constructor, is reused by every rebuilt button, so
 * clicking either variant applies the customization the same way.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;

public class AvatarPurchaseButton extends Stack {
    Skin skin;
    CityBuilder game;

    private ChangeListener clickListener;

    public AvatarPurchaseButton(CityBuilder game, Skin skin) {
        clickListener = new AvatarPurchaseClickListener(this);
        this.skin = skin;
        this.game = game;
    }

    public void setPrice(int price) {
        boolean needFakeBuyButton = false;
        // While the free change is unused, show the regular price struck out
        if (price == 0 && !game.getCityState().isCustomized()) {
            price = 200;
            needFakeBuyButton = true;
        }
        // clear() removes the previous button and labels so that repeated calls do not stack
        // layouts.
        clear();
        // Any price of 0 or less reaches the save branch, for example 0 after customization.
        if (price > 0) {
            ImageButton buyButton = new ImageButton(
                    skin.getDrawable("avatar/avatar_button_buy"),
                    skin.getDrawable("avatar/avatar_button_buy_down")
            );
            buyButton.addListener(clickListener);
            Table label = new Table();
            Label buyLabel = new Label(
                    Localization.getGenericString("AVATAR_BUTTON_PURCHASE"),
                    new LabelStyle(skin.getFont("pb-shadow-30"), skin.getColor("white"))
            );
            Table priceTable = new Table();
            Stack priceStack = new Stack();
            Label priceLabel = new Label(String.valueOf(price),
                    new LabelStyle(skin.getFont("pb-shadow-24"),
                            skin.getColor("white")
                    )
            );
            priceStack.add(priceLabel);
            priceTable.add(new Image(skin.getDrawable("common/icon_diamond_small"))).padRight(2);
            priceTable.add(priceStack).padBottom(5).padRight(5);

            if (needFakeBuyButton) {
                // The real price is drawn at half opacity beneath the strike line, which is scaled
                // to 2 dp high and stretched across the price label's width.
                priceLabel.setColor(1f, 1f, 1f, 0.5f);
                Image strike = new Image(skin.getDrawable("avatar/price_strikethrough"));
                Table strikeContainer = new Table();
                strikeContainer.add(strike)
                        .padTop(DisplayScale.scaleDp(3))
                        .height(DisplayScale.scaleDp(2))
                        .expandX().fillX();
                priceStack.add(strikeContainer);
                // The FREE! text sits to the right of the struck price in the same row.
                priceTable.add(
                        new Label("FREE!",
                                new LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("white"))
                        )
                ).padBottom(5);
            }

            label.add(buyLabel);
            label.row();
            label.add(priceTable).expandX();

            // The labels are untouchable so that clicks fall through to the ImageButton beneath
            // them.
            label.setTouchable(Touchable.disabled);

            add(buyButton);
            add(label);
        } else {
            ImageButton saveButton = new ImageButton(
                    skin.getDrawable("avatar/avatar_button_save"),
                    skin.getDrawable("avatar/avatar_button_save_down")
            );
            saveButton.addListener(clickListener);
            Table label = new Table();
            label.add(new Label(
                    Localization.getGenericString("SAVE"),
                    new LabelStyle(skin.getFont("pb-shadow-30"), skin.getColor("white"))
            ));
            label.setTouchable(Touchable.disabled);
            add(saveButton);
            add(label);
        }
    }
}
