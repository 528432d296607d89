/*
 * Shows a modal popup with a wrapped message, a one-line text field and an OK button. OK's
 * listener reports true to the handler set by setHandler, and the caller reads getText. show
 * places the popup like any PopupWindow, then gives the text field keyboard focus.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;

/**
 * Asks for one line of text under a message: OK reports true to the handler, which reads the
 * text and closes the dialog; the close button closes it without a report.
 */
public class TextInputDialog extends PopupWindow {
    private final TextField textField;
    ConfirmCallback handler;

    public TextInputDialog(CityBuilder app, String title, Skin skin, String windowStyle, String message, String defaultText) {
        super(app, title, skin, windowStyle);
        // The window's own title is empty, so the title appears as this label in the header row.
        titleTable.add(new Label(title, skin, "popup-title"));

        Label messageLabel = new Label(message, skin, "diamond-upsale");
        messageLabel.setWrap(true);
        messageLabel.setAlignment(Align.center, Align.center);
        // The message wraps within 90% of getPrefWidth, which is three quarters of the screen
        // width. A 1000 px screen gives 750 * 0.9 = 675 px.
        bodyTable.add(messageLabel).width(getPrefWidth() * .9f);
        bodyTable.row();

        textField = new TextField(defaultText, skin);
        bodyTable.add(textField).width(getPrefWidth() * .6f).padTop(DisplayScale.scaleDp(20));
        bodyTable.row();

        TextButton okButton = new TextButton(Localization.getGenericString("OK"), skin, "orange_button");
        okButton.addListener(new TextInputOkListener(this));
        bodyTable.add(okButton).padTop(DisplayScale.scaleDp(20)).padBottom(DisplayScale.scaleDp(20));
    }

    public void setHandler(ConfirmCallback handler) {
        this.handler = handler;
    }

    public String getText() {
        return textField.getText();
    }

    @Override
    public void show(Stage stage) {
        super.show(stage);
        // super.show gave the dialog keyboard focus. Moving it to the field means typing goes
        // there at once.
        stage.setKeyboardFocus(textField);
    }
}
