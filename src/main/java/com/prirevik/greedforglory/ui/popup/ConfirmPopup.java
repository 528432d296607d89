/*
 * Builds a popup window with a title, a message in the brown info style, and one orange button. A
 * click on that button reaches the callback as onChoice(true).
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.support.DisplayScale;

/**
 * Basic popup to display header, message, and a confirm button
 */
public class ConfirmPopup extends PopupWindow {

    /**
     * Read when the button is clicked, not at construction, so setConfirmCallback may be called
     * any time before the user clicks.
     */
    ConfirmCallback confirmCallback;
    protected TextButton actionButton;

    public ConfirmPopup(CityBuilder game, String title, String message, String buttonText, Skin skin, String skin2) {
        super(game, title, skin, skin2);
        titleTable.add(new Label(title, skin, "popup-title"));
        Label trainingInfoLabel = new Label(message, new LabelStyle(skin.getFont("myriad-30"), skin.getColor("info-dark-brown")));
        bodyTable.add(trainingInfoLabel).padTop(DisplayScale.scaleDp(20f));
        bodyTable.row();
        bodyTable.row();
        actionButton = new TextButton(buttonText, skin, "orange_button");
        bodyTable.add(actionButton).padTop(DisplayScale.scaleDp(30f)).padBottom(DisplayScale.scaleDp(30f));
        // The listener holds the popup itself, not the callback, which is why a later callback
        // change still takes effect.
        actionButton.addListener(new ConfirmButtonListener(this));
    }

    public void setConfirmCallback(ConfirmCallback callback) {
        this.confirmCallback = callback;
    }

}
