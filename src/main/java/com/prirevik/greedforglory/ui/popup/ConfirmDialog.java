/*
 * Builds a yes/no popup with a title, a wrapped, centered message and two buttons in one row below
 * it. The shorter constructors chain to the nine-argument one. They fill in localized YES/NO
 * labels and orange/red button styles when these are omitted. Each button reports its choice
 * through the ConfirmCallback given to setListener, and clicks do nothing until one is set.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.support.Localization;

public class ConfirmDialog extends PopupWindow{

	protected TextButton yesButton, noButton;
	ConfirmCallback listener;
	
	public ConfirmDialog(CityBuilder app, String title, Skin skin, String icon, String message, String yesMessage, String noMessage) {
		this(app, title, skin, icon, message, yesMessage, noMessage, "orange_button", "red_button");
	}
	
	public ConfirmDialog(CityBuilder app, String title, Skin skin, String icon, String message) {
		this(app, title, skin, icon, message, Localization.getGenericString("YES"), Localization.getGenericString("NO"));
	}
	
	public ConfirmDialog(CityBuilder app, String title, Skin skin, String icon, String message, String yesMessage, String noMessage, String yesStyle, String noStyle) {
		super(app, title, skin, icon);
		
		titleTable.add(new Label(title, skin, "popup-title"));
		
		Label textLabel = new Label(message, skin, "diamond-upsale");
		textLabel.setWrap(true);
		textLabel.setAlignment(Align.center, Align.center);
		
		// Colspan 2 makes the message span both button columns of the next row, and its width is
		// 90% of the window's preferred width at this point.
		bodyTable.add(textLabel).width(getPrefWidth() * .9f).colspan(2);
		bodyTable.row();
		
		
		yesButton = new TextButton(yesMessage, skin, yesStyle);
		noButton = new TextButton(noMessage, skin, noStyle);
		
		bodyTable.add(yesButton).padTop(30f); 
		bodyTable.add(noButton).padTop(30f).padLeft(30f);
		
		yesButton.addListener(new ConfirmYesListener(this));
		noButton.addListener(new ConfirmNoListener(this));
	}
	
	/**
	 * The button listeners read this field at click time, so it may be set or replaced after
	 * construction.
	 */
	public void setListener(ConfirmCallback callback) {
		listener = callback;
	}
	
}
