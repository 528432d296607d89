/*
 * Builds an upsell dialog on top of PopupWindow: a title, a wrapped and centred message in the
 * diamond-upsale style, and an orange buy button on the next row. The button's UpsaleBuyListener
 * holds the app, building category and skin. A press therefore closes this popup and opens the
 * store screen for that category.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.game.data.building.BuildingCategory;

public class UpsalePopup extends PopupWindow {
	
	protected TextButton buyButton;

	public UpsalePopup(CityBuilder app, String title, Skin skin, String bg, String message, String buttonText, final BuildingCategory item) {
		super(app, title, skin, bg);
		
		// add content to the title table
		Label t = new Label(title, skin, "popup-title");
		this.titleTable.add(t);
		
		// add content to the body table
		Label b = new Label(message, skin, "diamond-upsale");
		b.setWrap(true);
        b.setAlignment(Align.center, Align.center);
		// Wrapping needs a fixed width. For example, a preferred width of 500 gives a label 450
		// wide.
		this.bodyTable.add(b).width(this.getPrefWidth() * 0.9f);
		
		// add a button
		this.bodyTable.row();
		buyButton = new TextButton(buttonText, skin, "orange_button");
		this.bodyTable.add(buyButton).padTop(30);
		
		// add some listeners to handle actions
		buyButton.addListener(new UpsaleBuyListener(this, app, item, skin));
	}

}
