/*
 * Builds a full-screen tabbed layout: a wooden header bar holding one button per entry of tabs and
 * a close button, placed over a body area whose bodyStack subclasses can fill. initSkin must run
 * first, since it fetches the skin, creates rootStack and then calls buildLayout. Tab clicks go
 * through one shared change listener, which turns the button name back into a WarTab and passes it
 * to tabListener.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.ui.popup.DrawableUtils;

public class TabbedScreen extends BaseScreen {
	
	/**
	 * Top-level stack that matches full screen size for overlaying the tab header atop the body.
	 */
	protected Stack rootStack;
	
	protected Stack bodyStack;
	/**
	 * Must be set before initSkin, because buildLayout iterates it; its order is the left-to-right
	 * order of the buttons, and a single entry makes that button untouchable.
	 */
	protected WarTab[] tabs;
	/**
	 * Index into tabs of the button that starts checked; stays 0 unless set.
	 */
	protected int selectedTab;
	
	protected Button closeButton;
	private Label badgeLabel;
	private Table badgeTable;
	
	protected WarTabListener tabListener = null;
	protected Table tabTable = new Table();
	
	/**
	 * One instance serves every tab button, telling them apart only by actor name.
	 */
	private ChangeListener tabChangeListener = new WarTabChangeListener(this);
	
	protected long battleId;
	
	public TabbedScreen(CityBuilder game, String screenName, long warId, long battleId) {
		super(game, screenName);
		
		this.battleId = battleId;
		
		// warId becomes the handler's attackerId, which decides which kingdom later tab screens
		// show.
		tabListener = new WarTabSelectionHandler(this, warId, battleId);
	}

	@Override
	public void initSkin() {
		super.initSkin();
		
		rootStack = new Stack();
		rootStack.setFillParent(true);
		rootGroup.addActor(rootStack);
		
		closeButton = new Button(skin.getDrawable("common/button_close"), skin.getDrawable("common/button_close_down"));
		closeButton.addListener(new TabbedScreenCloseListener(this));
		
		buildLayout();
	}

	protected void buildLayout() {
		Drawable wood = DrawableUtils.loadDrawable(skin, "build_woodbar");
		Image tabBackground = new Image(wood, Scaling.stretch);
		Stack headerStack = new Stack();
		Table bgTable = new Table();
		bgTable.add(tabBackground).expand().fillX().top();
		headerStack.add(bgTable);
		rootStack.add(headerStack);
		
		Table headerTable = new Table();
		headerStack.add(headerTable);
		
		LabelStyle tabTextStyle = new LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("chat-tan"));
		
		headerTable.add(tabTable).padLeft(DisplayScale.scaleDp(40)).top().expandY().fillX();
		
		int i = 0;
		for (WarTab tabType : tabs) {
			String drawableName = "chat/tab";
			String drawableDownName = "chat/tab_down";
			// Only the ATTACK tab's look depends on war horses; with none it gets the disabled
			// art, but the change listener is still added.
			if (tabType == WarTab.ATTACK) {
				if (game.getCityState().getWarHorses() > 0) {
					drawableName = "war/war_tab_attack";
					drawableDownName = "war/war_tab_attack_down";
				} else {
					drawableName = "war/war_tab_attack_disabled";
					drawableDownName = "war/war_tab_attack_disabled_down";
				}
			}
			// The checked drawable is the down one, so the selected tab stays pressed.
			Button tab = new Button(skin.getDrawable(drawableName), skin.getDrawable(drawableDownName), skin.getDrawable(drawableDownName));
			if (i == selectedTab) {
				tab.setChecked(true);
			}
			tab.addListener(tabChangeListener);
			
			// WarTabChangeListener turns this name back into a WarTab, so it must be the exact
			// constant name.
			tab.setName(tabType.name());
	        if (tabs.length == 1) {
	            tab.setTouchable(Touchable.disabled);
	        }
			
	        Label tabLabel = new Label(Localization.getGenericString("TAB_WAR_" + tabType.name()), tabTextStyle);
	        tabLabel.setAlignment(Align.center);
	        tabLabel.setTouchable(Touchable.disabled);
	        
	        // Padding is a share of the gap between bar and tab height: a bar of 100 and a tab of
	        // 60 leave 40, giving 16 above and below and 20 on each side.
	        Table paddingTable = new Table().padTop((tabBackground.getHeight()-tab.getPrefHeight()) * 0.4f).padBottom((tabBackground.getHeight()-tab.getPrefHeight()) * 0.4f)
	        				.padRight((tabBackground.getHeight()-tab.getPrefHeight()) * 0.5f).padLeft((tabBackground.getHeight()-tab.getPrefHeight()) * 0.5f);
	        paddingTable.add(tabLabel);
	        
	        if (tabType == WarTab.REPLAYS) {
				Image badgeImage = new Image(skin.getDrawable("play/notification_chat"));
				badgeLabel = new Label("0", new LabelStyle(skin.getFont("myriad-24"), skin.getColor("white")));
				badgeLabel.setAlignment(Align.center, Align.center);
				
				Stack badgeStack = new Stack();
				badgeStack.add(badgeImage);
				badgeStack.add(badgeLabel);
				badgeTable = new Table();
				badgeTable.setTouchable(Touchable.disabled);
				// The negative right pad pushes the badge a quarter of its width past the tab's
				// right edge; it stays hidden until setBadgeCount gets a positive count.
				badgeTable.add(badgeStack).expand().right().top().padRight(badgeImage.getPrefWidth() * -0.25f);
				badgeTable.setVisible(false);
	        }
	        
			Stack tabStack = new Stack();
			tabStack.add(tab);
			tabStack.add(paddingTable);
			
			if (tabType == WarTab.REPLAYS) {
				tabStack.add(badgeTable);
			}
			
			// Top padding of bar height minus stack height puts the tab's bottom on the bar's
			// bottom, e.g. a bar of 100 and a stack of 70 give 30.
			tabTable.add(tabStack).top().expandY().padTop(tabBackground.getHeight() - tabStack.getPrefHeight()).padRight(DisplayScale.scale(7));
		
			i++;
		}
		
		headerTable.add(closeButton).top().right().padRight(DisplayScale.scale(7)).expandX();
		
		// Padding by the bar height starts the body below the header, so this later-added layer
		// does not cover the tabs.
		Table bodyTable = new Table().padTop(tabBackground.getHeight());
		
		bodyStack = new Stack();
		Drawable bgDrawable = DrawableUtils.loadDrawable(skin, "kingdom_bg");
		Image allOfTheBackground = new Image(bgDrawable);
		bodyStack.add(allOfTheBackground);
		
		bodyTable.add(bodyStack).fill().expand();
		rootStack.add(bodyTable);
	}

	@Override
    public void render(float deltaTime) {
    	// Only delegates: the base sleeps to keep frames at about 15 per second at most and calls
    	// disconnectOnIdle once ten minutes pass since the last activity.
    	super.render(deltaTime);
    }

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}
	
    @Override
    public boolean handleBack() {
        // Back always goes to the game screen and returns true.
        game.returnToGameScreen();
        return true;
    }
    
    /**
     * Needs REPLAYS in tabs, since only that branch of buildLayout creates badgeLabel and
     * badgeTable; zero or negative counts just hide the badge.
     */
    protected void setBadgeCount(int count) {
    	if (count > 0) {
    		badgeLabel.setText(String.valueOf(count));
    		badgeTable.setVisible(true);
    	} else {
    		badgeTable.setVisible(false);
    	}
    }

}
