/*
 * Builds the battle menu's top strip: a wood bar holding a hidden back button, one tab per battle
 * mode, a glory counter and a close button, layered over a kingdom background. Each tab click goes
 * through BattleModeTabListener to modeListener, whose BattleModeHandler calls showTab with saving
 * on. The chosen mode is stored under "battleTabKey" in "notification_prefs", and showSavedTab
 * reopens it later. initSkin must create root and both buttons before buildUi runs, because
 * buildUi places them.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.battlelog.TutorialStep;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.game.economy.OfflineProtection;
import com.prirevik.greedforglory.dc.game.entity.GameWorld;
import com.prirevik.greedforglory.dc.game.entity.Unit;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.ui.popup.ChatBadge;
import com.prirevik.greedforglory.ui.popup.DrawableUtils;

import java.text.DecimalFormat;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

public class BattleTabScreen extends BaseScreen {

	protected Stack root, kingdomStack, woodbarStack;
	protected Button backButton, closeButton;
	protected Table tabTable;
	protected Widget kingdomBg;
	protected ChatBadge topBar;
	protected Stack starStack, honorStack;
	protected Label starLabel;
	protected CityBuilder game2;
	/**
	 * Position among the tabs actually added, not within modes; as an int field it starts at 0, so
	 * the first shown tab is checked.
	 */
	protected int selectedIndex;
	/**
	 * The order here is the left-to-right order of the tabs.
	 */
	protected BattleMode[] modes = { BattleMode.MULTIPLAYER, BattleMode.SINGLEPLAYER };
	/**
	 * Set to a BattleModeHandler in the constructor; the tab listener still checks it for null at
	 * click time.
	 */
	protected ModeListener modeListener = null;
	/**
	 * The same file that showTab writes "battleTabKey" to; buildUi also reads the
	 * VISITED_MULTIPLAYER_BATTLE flag from it.
	 */
	protected final Preferences preferences = Gdx.app.getPreferences("notification_prefs");
	/**
	 * One listener is shared by every tab button; it tells them apart by the actor's name.
	 */
	private ChangeListener tabListener = new BattleModeTabListener(this);

	public BattleTabScreen(CityBuilder game, String name) {
		super(game, name);
		this.game2 = game;
		modeListener = new BattleModeHandler(this);
	}

	public static void showSavedTab(CityBuilder game, boolean noAnimation) {
		String tabName = Gdx.app.getPreferences("notification_prefs").getString("battleTabKey", BattleMode.SINGLEPLAYER.name());
		// SINGLEPLAYER is used both when no key is stored and when the stored text is not a
		// constant name, since valueOf then throws.
		BattleMode battleMode = BattleMode.SINGLEPLAYER;
		try {
			battleMode = BattleMode.valueOf(tabName);
		} catch (Exception ignored) {
		}
		// savePref is false because the mode has just been read from the preferences.
		showTab(game, battleMode, noAnimation, false);
	}

	/**
	 * Pushes a new screen for the mode on each call. With savePref, the name is written and
	 * flushed, so picking MULTIPLAYER stores "MULTIPLAYER".
	 */
	static void showTab(CityBuilder game, BattleMode battleMode, boolean noAnimation, boolean savePref) {
		switch (battleMode) {
			case MULTIPLAYER:
				game.pushScreen(new MultiplayerBattleScreen(game), noAnimation);
				break;
			case SINGLEPLAYER:
				game.pushScreen(new SinglePlayerBattleMenu(game), noAnimation);
				break;
		}
		if (savePref) {
			Preferences pref = Gdx.app.getPreferences("notification_prefs");
			pref.putString("battleTabKey", battleMode.name());
			pref.flush();
		}
	}

	@Override
	public void initSkin() {
		super.initSkin();
		this.root = new Stack();
		this.root.setFillParent(true);
		this.rootGroup.addActor(this.root);

		this.backButton = new Button(this.skin.getDrawable("common/button_back"),
				this.skin.getDrawable("common/button_back_down"));
		this.closeButton = new Button(this.skin.getDrawable("common/button_close"),
				this.skin.getDrawable("common/button_close_down"));

		// The back button is built but starts hidden, leaving the close button as the visible
		// exit.
		this.backButton.setVisible(false);
		this.closeButton.addListener(new BattleTabCloseListener(this));

		// Runs last because buildUi adds root content and both buttons to its tables.
		this.buildUi();
	}

	protected void buildUi() {
		Drawable woodbar = DrawableUtils.loadDrawable(this.skin, "build_woodbar");
		Image woodbarImage = new Image(woodbar, Scaling.stretch);

		this.woodbarStack = new Stack();
		Table woodbarTable = new Table();
		woodbarTable.add(woodbarImage).expand().fillX().top();
		this.woodbarStack.add(woodbarTable);

		this.root.add(this.woodbarStack);

		Table topTable = new Table();
		this.woodbarStack.add(topTable);
		// The top row runs left to right: back button, tab strip, counters, close button.
		topTable.add(this.backButton).top().left().padLeft(DisplayScale.scale(7.0F)).padRight(DisplayScale.scale(7.0F));

		this.backButton.addListener(new BattleTabBackListener(this));

		this.topBar = new ChatBadge(this.skin);
		LabelStyle battleTabStyle = new LabelStyle(this.skin.getFont("pb-shadow-24"), this.skin.getColor("chat-tan"));

		this.tabTable = new Table();

		// Counts only the tabs that are added, so when MULTIPLAYER is skipped, SINGLEPLAYER takes
		// index 0.
		int tabIndex = 0;
		for (BattleMode battleMode1 : this.modes) {
			// The multiplayer tab only appears once the tutorial is finished
			if ((this.game.getGuildSnapshot().tutorialStep != TutorialStep.END) && battleMode1 == BattleMode.MULTIPLAYER) {
				continue;
			}
			Table labelTable = new Table();
			Button tabButton = new Button(this.skin.getDrawable("friends/tab_bg"), this.skin.getDrawable("friends/tab_bg_down"), this.skin.getDrawable("friends/tab_bg_down"));
			Label tabLabel = new Label(Localization.getGenericString("TAB_BATTLE_" + battleMode1.name()), battleTabStyle);
			labelTable.add(tabLabel);
			// Label layers ignore touches, so clicks fall through to the button beneath them in
			// the Stack.
			labelTable.setTouchable(Touchable.disabled);

			if (tabIndex == this.selectedIndex) {
				tabButton.setChecked(true);
			}
			tabButton.addListener(this.tabListener);
			// BattleModeTabListener turns this name back into a BattleMode with Enum.valueOf, so it
			// must stay the exact constant name.
			tabButton.setName(battleMode1.name());
			tabLabel.setAlignment(Align.center);
			tabLabel.setTouchable(Touchable.disabled);

			Stack stack = new Stack();
			stack.add(tabButton);
			stack.add(labelTable);

			// Badges go on the MULTIPLAYER tab only when selectedIndex is 1. The NEW ribbon shows
			// until VISITED_MULTIPLAYER_BATTLE is true; after that, a first-win badge shows once
			// protection has run out.
			if ((battleMode1 == BattleMode.MULTIPLAYER) && (this.selectedIndex == 1)) {
				if (!this.preferences.getBoolean("VISITED_MULTIPLAYER_BATTLE", false)) {
					Image newRibbonImage = new Image(this.skin.getDrawable("play/notification"));
					Label newLabel = new Label(Localization.getGenericString("RANK_NEW"), new LabelStyle(this.skin.getFont("myriad-24"), this.skin.getColor("white")));

					Table newRibbonTable = new Table();
					newRibbonTable.add(newLabel).expand().padLeft(DisplayScale.scaleDp(10.0F)).padRight(DisplayScale.scaleDp(10.0F));
					Stack newRibbon = new Stack();
					newRibbon.add(newRibbonImage);
					newRibbon.add(newRibbonTable);

					Table ribbonTable = new Table();
					ribbonTable.add(newRibbon).expand().right().top()
							.padRight(newRibbonImage.getPrefWidth() / -4.0F);
					ribbonTable.setTouchable(Touchable.disabled);
					stack.add(ribbonTable);
				} else {
					// battleProtTimeLeft holds the milliseconds since protection began, after the
					// start is converted from game time to wall-clock time.
					long battleProtTimeLeft = System.currentTimeMillis() - GameClock.toRealTime(this.game.getCityState().getProtectionStart());

					// Becomes true once the elapsed time reaches PROTECTION_MILLIS. For example,
					// with 1000 allowed and 1200 elapsed, 1000 - 1200 = -200, which is at most 0.
					if (OfflineProtection.PROTECTION_MILLIS - battleProtTimeLeft <= 0L) {
						Image firstWinImage = new Image(this.skin.getDrawable("play/notification_firstwin"));
						Table firstWinTable = new Table();
						firstWinTable.add(firstWinImage).expand().right().top()
								.padRight(firstWinImage.getPrefWidth() / -4.0F);
						firstWinTable.setTouchable(Touchable.disabled);
						stack.add(firstWinTable);
					}
				}
			}

			// The top pad pushes each tab down so its bottom lines up with the wood bar's bottom;
			// a bar 100 high and a tab 60 high give a pad of 40. The image's height is already set
			// here because Image sizes itself to its drawable when built.
			this.tabTable.add(stack).expandY().top().padTop(woodbarImage.getHeight() - stack.getPrefHeight())
					.padRight(DisplayScale.scale(7.0F));

			tabIndex++;
		}

		topTable.add(this.tabTable).top().expandY();

		this.honorStack = new Stack();
		Image honorBg = new Image(this.skin.getDrawable("build/build_supply_bg"));
		Table honorTable = new Table();
		Image honorIconImage = new Image(this.skin.getDrawable("common/icon_honor"));
		// DecimalFormat uses the default locale's grouping, so 12345 becomes "12,345" in a US
		// locale.
		Label honorLabel = new Label(new DecimalFormat().format(this.game.getCityState().getGlory()),
				new LabelStyle(this.skin.getFont("pb-shadow-24"), this.skin.getColor("soft-yellow")));
		this.honorStack.add(honorBg);
		this.honorStack.add(honorTable);
		// A negative left pad of 30% of the icon's width pulls the icon partly over the
		// background's left edge.
		honorTable.add(honorIconImage).padLeft(honorIconImage.getPrefWidth() * -0.3F);
		honorTable.add(honorLabel).expandX();

		this.starStack = new Stack();
		Image starBg = new Image(this.skin.getDrawable("build/build_supply_bg"));
		Table starTable = new Table();
		Image starIconImage = new Image(this.skin.getDrawable("battle_menu/singleplayer_icon_star"));
		this.starLabel = new Label(" ", new LabelStyle(this.skin.getFont("pb-shadow-24"), this.skin.getColor("white")));
		this.starStack.add(starBg);
		this.starStack.add(starTable);
		starTable.add(starIconImage).padLeft(starIconImage.getPrefWidth() * -0.3F);
		starTable.add(this.starLabel).expandX();

		// Honor and star counters share one Stack cell and overlap.
		Stack supplyStack = new Stack();
		supplyStack.add(this.honorStack);
		supplyStack.add(this.starStack);

		// starStack starts hidden with a blank label, so only the glory count shows until it is
		// made visible.
		this.starStack.setVisible(false);

		topTable.add(supplyStack).expandX().top().right().padTop(DisplayScale.scaleDp(15.0F))
				.padRight(DisplayScale.scaleDp(30.0F));
		topTable.add(this.closeButton).top().right().padRight(DisplayScale.scale(7.0F));

		// Padded by the wood bar's height so the kingdom area starts below the bar; root stacks it
		// with woodbarStack.
		Table kingdomTable = new Table().padTop(woodbarImage.getHeight());

		this.kingdomStack = new Stack();

		// Created only when nothing has set it yet, so a kingdomBg assigned before buildUi is
		// kept.
		if (this.kingdomBg == null) {
			this.kingdomBg = new Image(DrawableUtils.loadDrawable(this.skin, "kingdom_bg"));
		}
		this.kingdomStack.add(this.kingdomBg);

		kingdomTable.add(this.kingdomStack).fill().expand();

		this.root.add(kingdomTable);
	}

	/**
	 * Returns true at the first unit whose type UnitStats.isMilitary accepts; an empty unit list
	 * gives false.
	 */
	protected boolean hasSpecialUnit(GameWorld gameWorld) {
		boolean hasSpecial = false;

		for (Unit unit : gameWorld.getUnits()) {
			if (UnitStats.isMilitary(unit.getType())) {
				hasSpecial = true;
				break;
			}
		}

		return hasSpecial;
	}

	@Override
	public void render(float delta) {
		// Only defers to BaseScreen; the lifecycle hooks below do nothing.
		super.render(delta);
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
		// Pops this screen and returns true, reporting the back press as handled.
		this.game.popScreen();
		return true;
	}

}
