/*
 * Resource bar built as stacked layers: a stretched bar background, an icon hanging half off the
 * left edge and an optional buy button hanging three quarters off the right. A title sits raised
 * at the top and a centered value label fills the bar. After construction, only the value's text
 * and colour change.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.dc.support.DisplayScale;

public class ResourceRow extends Stack {
	private Drawable		icon;
	private Image			barBackground;
	private Image			iconImage;
	private Button		buyButton;
	private Label			titleLabel;
	private Label			valueLabel;

	public ResourceRow(Skin skin, String titleText, Drawable iconDrawable, boolean withBuyButton) {
		icon = iconDrawable;
		
		barBackground = new Image(skin.getDrawable("play/bar_bg_nobevel"), Scaling.stretch);
		
		Table bgTable = new Table();
		
		bgTable.add(barBackground).fillX().expandX();
		
		add(bgTable);
				
		Table iconTable = new Table();
				
		iconImage = new Image(iconDrawable);

		// A negative left padding of half the icon's width puts the icon's centre on the bar's
		// left edge.
		iconTable.add(iconImage).expand().left().padLeft(-iconDrawable.getMinWidth() / 2.0f);
		
		add(iconTable);
		
		if (withBuyButton) {
			buyButton = new Button(skin, "buy_button");
		
			Table buyTable = new Table();
		
			buyTable.add(buyButton).expand().right().padRight(-buyButton.getMinWidth() * 0.75f);
		
			add(buyTable);
		}

		Table titleTable = new Table();
		
		titleLabel = new Label(titleText, skin, "resource-title");

		titleTable.add(titleLabel).padLeft(DisplayScale.scaleDp(5)).padRight(DisplayScale.scaleDp(5)).expand().top().padTop(DisplayScale.scale(-3));
		
		add(titleTable);
				
		valueLabel = new Label(" ", skin, "resource-current");
		valueLabel.setAlignment(Align.center);
		
		Table valueTable = new Table();
		// A left padding of half the icon width keeps the value clear of the part of the icon that
		// overlaps the bar.
		valueTable.add(valueLabel).padLeft(iconDrawable.getMinWidth() / 2.0f).padRight(10.0f).expandX().fillX();
		
		add(valueTable);
	}
	
	public float getIconWidth() {
		return icon.getMinWidth();
	}
	
	public void setValueText(String value) {
		// Empty text is replaced by a single space, so the label never holds an empty string.
		if (value.length() == 0) value = " ";
		valueLabel.setText(value);
	}
	
	public void setValueColor(Color color) {
		valueLabel.setColor(color);
	}

	public Button getBuyButton() {
		// Null when the row was built without a buy button.
		return buyButton;
	}

	public Image getIconImage() {
		return iconImage;
	}
}
