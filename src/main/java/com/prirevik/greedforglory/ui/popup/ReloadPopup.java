/*
 * Builds a popup window with a title, a wrapped centered message, and a localized reload button
 * that sends a keyed reload request through the platform bridge. The window's close button gets an
 * ExitListener for this popup.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.support.Localization;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

/**
 * Popup to display header, message, and a reload button
 */
public class ReloadPopup extends PopupWindow implements Marker {

    public ReloadPopup(CityBuilder game, String title, Skin skin, String skin2, String reloadDialog, String reloadKey) {
        super(game, title, skin, skin2);
        titleTable.add(new Label(title, skin, "popup-title"));

        Label textLabel = new Label(reloadDialog, skin);
        textLabel.setWrap(true);
        // 1 = center alignment
        textLabel.setAlignment(Align.center, Align.center);
        // Fixed at 90% of the popup's preferred width at this point, which gives the wrapped label
        // a width to break lines against.
        bodyTable.add(textLabel).width(getPrefWidth() * 0.9f);
        bodyTable.row();

        TextButton reloadButton = new TextButton(Localization.getGenericString("RELOAD"), skin, "orange_button");
        bodyTable.add(reloadButton).padTop(30);
        reloadButton.addListener(new ReloadButtonListener(this, game, reloadKey));
        closeButton.addListener(new ExitListener(this));

    }
}
