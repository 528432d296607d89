/*
 * Popup for renaming the player's city. It shows a wrapped info label, a text field filled with
 * the current name, a button that fills in a random name, and a confirm button labelled with the
 * gem cost that starts the confirmation flow.
 */
package com.prirevik.greedforglory.ui.popup;

import static com.prirevik.greedforglory.dc.support.DisplayScale.scaleDp;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

public class NameChangePopup extends PopupWindow {
	TextField nameField;
	protected TextButton confirmButton;

	public NameChangePopup(final CityBuilder app, final Skin skin, final String popupTitle, final String infoText, int gemCost) {
		super(app, popupTitle, skin, "popup_info");

		titleTable.add(new Label(popupTitle, skin, "popup-title"));
		final Label label = new Label(infoText, skin, "diamond-upsale");
		label.setWrap(true);
		label.setAlignment(Align.center, Align.center);
		// The label and the field span two columns so they sit above the two-button row below.
		bodyTable.add(label).width(getPrefWidth() * 0.9f).colspan(2);
		bodyTable.row();

		// The style is the instance the skin holds, so these side paddings are set on it for every
		// user of that style.
		TextField.TextFieldStyle style = skin.get("kingdom_descrip", TextField.TextFieldStyle.class);
		style.background.setLeftWidth(DisplayScale.scale(5f));
		style.background.setRightWidth(DisplayScale.scale(5f));

		nameField = new TextField(app.getCityState().getName(), style);
		nameField.setTextFieldFilter(TutorialWindow.createNameFilter());
		// Names are capped at 20 characters and filtered as they are typed by the filter from
		// TutorialWindow.
		nameField.setMaxLength(20);
		bodyTable.add(nameField).fillX().padLeft(scaleDp(30)).padRight(scaleDp(30)).colspan(2);
		bodyTable.row();

		final TextButton randomButton = new TextButton(Localization.getGenericString("RANDOM"), skin, "orange_button");
		confirmButton = new TextButton(numberFormat.format(gemCost), skin, "diamond_buy_button");
		bodyTable.add(randomButton).padTop(30);
		bodyTable.add(confirmButton).padTop(30);

		randomButton.addListener(new RandomNameListener(this));
		confirmButton.addListener(new NameChangeConfirmListener(this, skin, gemCost));
	}

	@Override
	protected boolean isTopAligned() {
		return true;
	}
}
