/*
 * Builds a popup with a title, a wrapped and centered message, a tappable text box and an OK
 * button. Tapping the box opens a name input dialog through NameEditListener, and the submitted
 * text is written back into textLabel, which getText reads. OK reaches the handler from setHandler
 * through DialogOkListener as onChoice(true). That call carries only a boolean, so the entered
 * text has to be read with getText.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;

public class DiamondUpsaleDialog extends PopupWindow {

    /** Handler for the result of this dialog */
    ConfirmCallback handler;

    /** The editable label holding the text the player enters */
    Label textLabel;

    protected TextButton okButton;

    public DiamondUpsaleDialog(CityBuilder parent, String headerText, Skin skin, String instruction, String message, String buttonText) {
        super(parent, headerText, skin, instruction);
        titleTable.add(new Label(headerText, skin, "popup-title"));
        Label label = new Label(message, skin, "diamond-upsale");
        label.setWrap(true);
        label.setAlignment(Align.center, Align.center);
        // The message width is 90% of the dialog's preferred width as measured during
        // construction.
        bodyTable.add(label).width(this.getPrefWidth() * 0.9f).padBottom(DisplayScale.scaleDp(20)).padTop(DisplayScale.scaleDp(30));
        bodyTable.row();
        LabelStyle style = new LabelStyle(skin.getFont("myriad-24"), skin.getColor("white"));
        style.background = skin.getDrawable("kingdom/kingdom_typebox");
        // buttonText is only the box's starting text; it is replaced by whatever the name input
        // submits.
        textLabel = new Label(buttonText, style);
        textLabel.setWrap(true);
        textLabel.setAlignment(Align.left, Align.left);

        // A click on the label opens the input dialog; the listener's editing flag stops a second
        // one from opening while the first is pending.
        textLabel.addListener(new NameEditListener(this, skin, parent));
        bodyTable.add(textLabel).expand().fill().padLeft(DisplayScale.scaleDp(20)).padRight(DisplayScale.scaleDp(20));
        bodyTable.row();
        okButton = new TextButton(Localization.getGenericString("OK"), skin, "orange_button");
        bodyTable.add(okButton).padTop(DisplayScale.scaleDp(30)).padBottom(DisplayScale.scaleDp(30));

        okButton.addListener(new DialogOkListener(this));

    }

    public String getText() {
        return textLabel.getText().toString();
    }

    public void setHandler(ConfirmCallback handler) {
        this.handler = handler;
    }
}
