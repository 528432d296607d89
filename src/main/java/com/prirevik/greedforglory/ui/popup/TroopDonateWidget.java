/*
 * Builds a donate button for one troop type, with the troop's icon and count overlays stacked on
 * the button and a housing-space caption below. setRemaining and setCount keep the remaining and
 * trained counters in step with their labels. setRemaining also decides whether the button is
 * enabled and which icon variant shows. After each donation the TroopDonateListener accepts, a
 * DonateClickListener updates both counters. Call setUnit before setRemaining, which passes the
 * unit to KingdomMoves.canTrainUnit.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.greedforglory.battlelog.ChatMessage;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.game.economy.KingdomMoves;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.UiAssetPaths;

public class TroopDonateWidget extends Table{
	
	/**
	 * Static, so these styles are built once from the first skin and shared by every widget.
	 */
	private static LabelStyle countStyle, captionStyle;
	
	int remaining, trained;
	
	private ChatMessage unit;
	private Skin skin;
	
	UnitType troop;
	
	TroopDonateListener donation;
	
	private Image icon;
	private Button donateButton;
	private Label countLabel, leftLabel;
	private Table levelBars;
	
	public TroopDonateWidget(Skin skin, UnitType troopType, TroopDonateListener donation) {
		this.skin = skin;
		// Runs after the skin field is set, because loadStyles reads it.
		loadStyles();
		
		Stack overlayStack = new Stack();
		
		this.troop = troopType;
		this.donation = donation;
		
		icon = new Image();
		icon.setTouchable(Touchable.disabled);
		// Starts with the disabled icon, a hidden count and "0 left" until setRemaining and
		// setCount are called.
		icon.setDrawable(skin.getDrawable(UiAssetPaths.troopQueueIconPath(troopType) + "_disabled"));
		
		donateButton = new Button(skin.getDrawable("popup/button_train_unit"), skin.getDrawable("popup/button_train_unit_training"));
		donateButton.getStyle().disabled = skin.getDrawable("popup/button_train_unit_disabled");
		donateButton.addListener(new DonateClickListener(this));
		
		Table topTable = new Table();
		topTable.add(icon);
		
		countLabel = new Label("0x", countStyle);
		countLabel.setVisible(false);
		leftLabel = new Label ("0 left", captionStyle);
		levelBars = new Table();
		
		Table iconOverTable = new Table();
		Table textOverTable = new Table();
		
		iconOverTable.add(textOverTable).width(icon.getPrefWidth()).height(icon.getPrefHeight());
		// The overlays take no touches, so presses fall through to the button at the bottom of the
		// stack.
		textOverTable.setTouchable(Touchable.disabled);
		textOverTable.add(levelBars).top().left().expandX();
		textOverTable.row();
		textOverTable.add(countLabel).top().left().expand().padLeft(DisplayScale.scale(5));
		textOverTable.row();
		textOverTable.add(leftLabel).left().padLeft(DisplayScale.scale(5));
		
		overlayStack.add(donateButton);
		overlayStack.add(topTable);		
		overlayStack.add(iconOverTable);	
		
		Label capacityLabel = new Label(Localization.formatString("DONATE_TROOP_BUTTON_CAPACITY", new Object[]{UnitStats.getHousingSpace(troopType)}), 
				new LabelStyle(skin.getFont("myriad-16"), skin.getColor("info-dark-brown")));
		
		add(overlayStack);
		row();
		add(capacityLabel);
	}
	
	public void setCount(int count) {
		// Zero hides the count, while 3 shows "3x".
		countLabel.setVisible(count != 0);
		countLabel.setText(count + "x");
		trained = count;
	}
	
	public void setRemaining(int remaining) {
		this.remaining = remaining;
		leftLabel.setText(remaining + " " + Localization.getGenericString("DONATE_LEFT"));
		
		// Disabled when nothing remains or the troop can't be trained for the current unit, and
		// the icon then takes the _disabled suffix.
		donateButton.setDisabled(remaining <= 0 || 
				!KingdomMoves.canTrainUnit(troop, getUnit()));
		
		String base = UiAssetPaths.troopQueueIconPath(troop);
		
		base = donateButton.isDisabled() ? base + "_disabled" : base;
		
		icon.setDrawable(skin.getDrawable(base));
	}
	
	public UnitType getTroop() { return troop; }
	
	public void loadStyles() {
		if(countStyle == null)
			countStyle = new LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("white"));
		
		if(captionStyle == null)
			captionStyle = new LabelStyle(skin.getFont("pb-shadow-20"), skin.getColor("chat-tan"));
	}
	
	public int getRemaining() {
		return remaining;
	}

	public ChatMessage getUnit() {
		return unit;
	}

	public void setUnit(ChatMessage unit) {
		this.unit = unit;
	}
	
	public void setLevel(int level) {
		// Bars are added up to the level but never removed. Only bars before position level are
		// then shown, so level 3 shows two bars and hides the third, and a lower level hides the
		// extras.
		while(levelBars.getChildren().size < level) {
			levelBars.add(new Image(skin.getDrawable("popup/level_bar_large")));
		}
		
		int i = 1;
		
		for(Actor actor : levelBars.getChildren()) {
			actor.setVisible(i < level);
			i++;
		}
	}
}
