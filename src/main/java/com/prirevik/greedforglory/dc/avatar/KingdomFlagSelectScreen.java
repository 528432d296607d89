/*
 * A kingdom tab screen for picking a kingdom flag. It lays out a scrolling grid of flag buttons,
 * one per small flag image. A shared FlagSelectListener sends the chosen number to the
 * create-kingdom screen this screen was opened from. Back pops this screen.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.support.DisplayScale;

public class KingdomFlagSelectScreen extends KingdomTabScreen {

	/**
	 * Receives the chosen flag number from FlagSelectListener.
	 */
	KingdomCreateScreen createKingdomScreen;

	public KingdomFlagSelectScreen(CityBuilder game, KingdomCreateScreen createKingdomScreen) {
		super(game, "kingdomFlagSelect");
		this.tabs = new KingdomTab[] {
			KingdomTab.CHOOSE_FLAG,
			KingdomTab.KINGDOM_LEAGUES,
			KingdomTab.TOP_PLAYERS,
			KingdomTab.SEARCH_KINGDOMS,
		};
		this.selectedTab = 0;
		this.createKingdomScreen = createKingdomScreen;
	}

	@Override
	public void initSkin() {
		super.initSkin();
	}

	@Override
	protected void buildLayout() {
		super.buildLayout();
		
		Table headerTable = new Table().pad(DisplayScale.scale(10f), DisplayScale.scale(20f), DisplayScale.scale(0f), DisplayScale.scale(20f));

		ScrollPane scrollPane = new ScrollPane(headerTable);
		scrollPane.setScrollingDisabled(true, false);
		contentStack.add(scrollPane);
		
		FlagSelectListener flagSelectListener = new FlagSelectListener(this);
		
		ImageButtonStyle empty = new ImageButtonStyle(skin.getDrawable("kingdom/button_brown2"), skin.getDrawable("kingdom/button_brown2_down"), null, null, null, null);
		
		float padding = DisplayScale.scale(5);
		// add listener to each button
		for(int i = 1; i < 62 ; ++i){
			// Each button copies the shared brown button style and adds its own flag image.
			ImageButtonStyle imgButtonStyle = new ImageButtonStyle(empty);
			imgButtonStyle.imageUp = skin.getDrawable("flags/small_flag" + i);
			ImageButton flagButton = new ImageButton(imgButtonStyle);
			headerTable.add(flagButton).pad(padding, padding, padding, padding).expand().minWidth(flagButton.getPrefWidth() * 1.5f).minHeight(flagButton.getPrefHeight() * 1.25f);	     
			flagButton.addListener(flagSelectListener);
			// The button name carries the flag number that FlagSelectListener parses back.
			flagButton.setName(Integer.toString(i));
			
			// A new row starts after every tenth flag, giving six rows of ten and a last row of
			// one.
			if(i % 10 == 0){
				headerTable.row();
			}
		}
	}

	@Override
	public boolean handleBack() {
		this.game.popScreen();
		return true;
	}
}
