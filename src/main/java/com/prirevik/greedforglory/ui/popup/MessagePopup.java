/*
 * Popup window with a title label, a wrapped and centered message, and an OK button that closes
 * the popup through MessagePopupOkListener. The message width is 90% of the window's preferred
 * width, as reported by PopupWindow during construction.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.support.Localization;

public class MessagePopup extends PopupWindow {

    public MessagePopup(CityBuilder game, String setTitle, Skin skin, String setSubtitle, String message) {
        super(game, setTitle, skin, setSubtitle);

        this.titleTable.add(new Label(setTitle, skin, "popup-title"));

        Label label = new Label(message, skin);
        label.setWrap(true);
        label.setAlignment(Align.center, Align.center);

        bodyTable.add(label).width(getPrefWidth() * 0.9f);
        bodyTable.row();

        TextButton okButton = new TextButton(Localization.getGenericString("OK"), skin, "orange_button");
        bodyTable.add(okButton).padTop(30f);
        okButton.addListener(new MessagePopupOkListener(this));
    }
}
