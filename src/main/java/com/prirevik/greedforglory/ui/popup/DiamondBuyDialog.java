/*
 * Builds a popup offering a purchase for diamonds: a title, a wrapped, centered message and a buy
 * button labeled with the formatted price. Both constructors build the same layout. The second
 * also attaches a listener to the buy button, and addBuyListener can add more listeners later.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.prirevik.greedforglory.client.CityBuilder;

public class DiamondBuyDialog extends PopupWindow{

	protected TextButton buyButton;
	
	public DiamondBuyDialog(CityBuilder app, String title, Skin skin, String icon, String message, int price) {
		super(app, title, skin, icon);
		
		titleTable.add(new Label(title, skin, "popup-title"));
		
		Label textLabel = new Label(message, skin, "diamond-upsale");
		textLabel.setWrap(true);
		textLabel.setAlignment(Align.center, Align.center);
		
		// The message is 90% of the window's preferred width, and the table has a single column,
		// so the button sits centered below it.
		bodyTable.add(textLabel).width(getPrefWidth() * .9f);
		bodyTable.row();
		
		// The price goes through numberFormat, so 1500 may show as 1,500 depending on locale.
		buyButton = new TextButton(numberFormat.format(price), skin, "diamond_buy_button");
		bodyTable.add(buyButton).padTop(30f); 
	}
	
	public DiamondBuyDialog(CityBuilder app, String title, Skin skin, String icon, String message, int price, EventListener listener) {
		super(app, title, skin, icon);
		
		titleTable.add(new Label(title, skin, "popup-title"));
		
		Label textLabel = new Label(message, skin, "diamond-upsale");
		textLabel.setWrap(true);
		textLabel.setAlignment(Align.center, Align.center);
		
		bodyTable.add(textLabel).width(getPrefWidth() * .9f);
		bodyTable.row();
		
		buyButton = new TextButton(numberFormat.format(price), skin, "diamond_buy_button");
		bodyTable.add(buyButton).padTop(30f); 
		
		buyButton.addListener(listener);
	}
	
	public void addBuyListener(EventListener listener) {
		buyButton.addListener(listener);
	}
	
}
