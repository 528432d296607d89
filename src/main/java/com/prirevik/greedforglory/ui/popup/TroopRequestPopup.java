/*
 * Popup that asks the player for troop request text: a title, a localized description, a text
 * field prefilled with initialText, and an OK button. Pressing OK or typing Enter in the field
 * calls the ConfirmCallback with true, and the caller then reads the text through getInputText.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;

public class TroopRequestPopup
extends PopupWindow {
    /**
     * This is package-visible so OkClickListener and InputEnterListener can call it; until
     * setSubmitListener runs it is null and submitting does nothing.
     */
    ConfirmCallback submitListener;
    private TextField input;
    protected TextButton okButton;

    public TroopRequestPopup(CityBuilder cityBuilder, String title, Skin skin, String windowStyle, String initialText) {
        super(cityBuilder, title, skin, windowStyle);
        this.titleTable.add(new Label(title, skin, "popup-title"));
        // skin.get returns the skin's stored style, so the 5-unit side insets set on its
        // background reach every widget that uses this style.
        TextField.TextFieldStyle textFieldStyle = skin.get("kingdom_descrip", TextField.TextFieldStyle.class);
        textFieldStyle.background.setLeftWidth(DisplayScale.scale(5.0f));
        textFieldStyle.background.setRightWidth(DisplayScale.scale(5.0f));
        this.input = new TextField(initialText, textFieldStyle);
        this.input.setTextFieldListener(new InputEnterListener(this));
        Label label = new Label(Localization.getGenericString("REQUEST_TROOPS_DESCRIPTION"), new Label.LabelStyle(skin.getFont("pb-shadow-30"), skin.getColor("white")));
        this.bodyTable.add(label).padTop(DisplayScale.scaleDp(20.0f));
        this.bodyTable.row();
        this.bodyTable.add(this.input).expand().fill().padLeft(DisplayScale.scaleDp(20.0f)).padRight(DisplayScale.scaleDp(20.0f)).padTop(DisplayScale.scaleDp(20.0f));
        this.bodyTable.row();
        this.okButton = new TextButton(Localization.getGenericString("OK"), skin, "orange_button");
        this.bodyTable.add(this.okButton).padTop(DisplayScale.scaleDp(30.0f)).padBottom(DisplayScale.scaleDp(30.0f));
        this.okButton.addListener(new OkClickListener(this));
    }

    public String getInputText() {
        return this.input.getText().toString();
    }

    public void setSubmitListener(ConfirmCallback confirmCallback) {
        this.submitListener = confirmCallback;
    }

    @Override
    protected boolean isTopAligned() {
        return true;
    }
}
