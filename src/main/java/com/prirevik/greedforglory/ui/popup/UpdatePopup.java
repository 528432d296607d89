/*
 * Shows a popup asking the player to update, with a title, a wrapped centered message and an
 * orange update button. The update button reports onResult(true) to the listener set through
 * setListener, while the window's close button quits the application. Both actions are handled by
 * separate listener classes that take this popup as their owner.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.support.Localization;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

public class UpdatePopup extends PopupWindow implements Marker {

    /**
     * Package-visible so UpdateClickListener can read it; it may stay null, in which case the
     * update button does nothing.
     */
    UpdateListener listener;

    public UpdatePopup(CityBuilder cb, String title, Skin skin, String iconName, String text) {
        super(cb, title, skin, iconName);

        Label label = new Label(title, skin, "popup-title");
        titleTable.add(label);

        label = new Label(text, skin, "diamond-upsale");
        label.setWrap(true);
        // centered both ways
        label.setAlignment(Align.center, Align.center);
        // The message is limited to 90% of the popup's preferred width so that wrapping has a
        // fixed width to work against.
        bodyTable.add(label).width(this.getPrefWidth() * 0.90f).colspan(1);
        bodyTable.row();

        final TextButton updateButton = new TextButton(Localization.getGenericString("UPDATE_GAME"), skin, "orange_button");
        bodyTable.add(updateButton).padTop(30);
        updateButton.addListener(new UpdateClickListener(this));

        // Closing this popup exits the game rather than just dismissing the window.
        this.closeButton.addListener(new ExitClickListener(this));
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

}
