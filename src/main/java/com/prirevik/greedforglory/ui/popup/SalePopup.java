/*
 * Popup advertising a diamond or free-builder sale, where the offer value picks both the picture
 * and the time-limit headline. The continue button's listener calls the callback's onConfirm and
 * then closeAfterConfirm. Closing any other way goes through close, which runs onClose after the
 * base close. closeAfterConfirm does not go through close, so a confirmed popup reports onConfirm
 * without onClose.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.support.Localization;

/**
 * Popup that offers a deal on diamonds or the bonus builder.
 */
public class SalePopup extends PopupWindow {

    /**
     * Package-visible so the continue listener can call onConfirm; it stays null until
     * setCallback, and both uses check for null.
     */
    SalePopupCallback callback;

    /**
     * Constructs the popup.
     * @param gameContext the game's context
     * @param title the popup title
     * @param offer the kind of offer to show
     * @param skin the skin
     */
    public SalePopup(CityBuilder gameContext, String title, SaleOffer offer, Skin skin) {
        super(gameContext, title, skin, "popup_info");

        titleTable.add(new Label(title, skin, "popup-title"));

        Image img;
        Label upper;

        // Both diamond offers use the diamond picture; the two builder offers, and a null offer,
        // use the builder picture.
        if (offer == SaleOffer.DIAMOND_24 ||
            offer == SaleOffer.DIAMOND_48) {
            img = new Image(skin.getDrawable("popup/sale_50_diamonds"));
        } else {
            img = new Image(skin.getDrawable("popup/sale_freebuilder"));
        }

        // The 48 variants show the two-days text; the others show the today-only text.
        if (offer == SaleOffer.DIAMOND_48 ||
            offer == SaleOffer.BONUS_BUILDER_48) {
            upper = new Label(Localization.getGenericString("SALE_TWO_DAYS"),
                new Label.LabelStyle(skin.getFont("pb-shadow-30"), skin.getColor("popup-yellow")));
        } else {
            upper = new Label(Localization.getGenericString("SALE_TODAY_ONLY"),
                new Label.LabelStyle(skin.getFont("pb-shadow-30"), skin.getColor("popup-yellow")));
        }

        TextButton footerButton = new TextButton(Localization.getGenericString("SALE_CONTINUE"), skin, "orange_button");
        footerButton.addListener(new SalePopupListener(this));

        Table lowerTable = new Table();
        lowerTable.add(upper).expandY().bottom();
        lowerTable.row();
        lowerTable.add(footerButton).expandY();

        bodyTable.add(img);
        bodyTable.add(lowerTable).expandY().fillY();
    }

    /**
     * Sets the callback to run on close.
     * @param callback the callback
     */
    public void setCallback(SalePopupCallback callback) {
        this.callback = callback;
    }

    @Override
    public void close() {
        super.close();
        if (this.callback != null) {
            this.callback.onClose();
        }
    }

    public void closeAfterConfirm() {
        // The removal action takes effect when the popup next acts, and only the inherited close
        // listener is notified, not callback.onClose.
        this.addAction(Actions.removeActor());
        if (this.closeListener != null) {
            this.closeListener.onClose();
        }
    }
}
