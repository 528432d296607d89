/*
 * Builds the multiplayer tab of the battle menu in two columns. The left column holds the loot
 * bonus, a shield notice and the attack button. The right column shows an unlock panel, a loading
 * label, a kingdom-war overview or a personal-war view. buildUi fills the right column at once for
 * the two unlock cases; otherwise it sends a request and leaves the loading label up until
 * showKingdomWar or showPersonalWar clears the column, builds the view and swaps it in. render
 * runs every frame to refresh the shield, war-protection and match countdowns, and startBattle
 * charges the match cost before pushing the attack screens.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.client.GameException;
import com.prirevik.greedforglory.dc.game.event.HolderMessage;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.game.event.ModifierMessage;
import com.prirevik.greedforglory.dc.game.economy.BattleResolver;
import com.prirevik.greedforglory.dc.game.economy.KingdomUtils;
import com.prirevik.greedforglory.dc.game.economy.OfflineProtection;
import com.prirevik.greedforglory.dc.game.entity.GameWorld;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.battlelog.GetWarSummary;
import com.prirevik.greedforglory.battlelog.KingdomWarSummary;
import com.prirevik.greedforglory.battlelog.ListKingdomMembers;
import com.prirevik.greedforglory.battlelog.ListKingdomMembersResponse;
import com.prirevik.greedforglory.battlelog.PushNotificationMessage;
import com.prirevik.greedforglory.battlelog.TutorialStep;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.ui.popup.FlagPanel;
import com.prirevik.greedforglory.ui.popup.HeartsBar;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

public class MultiplayerBattleScreen extends BattleTabScreen {

	/**
	 * Static and built once, on the first buildUi of the process, so later screens reuse the fonts
	 * and drawables captured then. Both show methods read it, so they depend on buildUi having
	 * run.
	 */
	private static TextButton.TextButtonStyle matchButtonStyle;

	private Table rootTable;
	/**
	 * Right column, stacked over loadingPanel in the same cell. It starts hidden and is made
	 * visible once real content has been added.
	 */
	private Table contentPanel;
	/**
	 * Holds only the loading label that fills the right column while a server reply is awaited.
	 */
	private Table loadingPanel;

	/**
	 * Stays null until showKingdomWar builds the prepare button, and render skips its update while
	 * it is null.
	 */
	private Label matchTimerLabel;

	private Label shieldTimerLabel;
	/**
	 * Sits in mainTable. render hides it and ignores its cell when no shield time is left, so the
	 * rows below close the gap.
	 */
	private Table shieldPanel;

	private Label warProtectTimerLabel;
	/**
	 * Gets a parent only when showPersonalWar adds it to the layout. render checks hasParent
	 * first, because before that getParent has no table to cast.
	 */
	private Table warProtectPanel;

	/**
	 * Taken from the game screen at construction and used for the town center level, the special
	 * unit check and the castle lookup.
	 */
	GameWorld world;

	/**
	 * Selects the MULTIPLAYER tab by its ordinal and attaches a BattleStartListener for
	 * ModifierMessage through addManagedListener. It also writes the visited flag and flushes it
	 * at once, so the flag is saved without waiting for a later flush.
	 */
	public MultiplayerBattleScreen(CityBuilder game) {
		super(game, "battle-multiplayer");
		this.selectedIndex = BattleMode.MULTIPLAYER.ordinal();

		this.world = game.getGameScreen().getWorld();

		this.addManagedListener(ModifierMessage.class, new BattleStartListener(this, game));

		registerListeners();
		preferences.putBoolean("VISITED_MULTIPLAYER_BATTLE", true);
		preferences.flush();
	}

	/**
	 * Lays out both columns and then picks what the right column shows. In the two request cases
	 * the loading label stays visible until a show method runs.
	 */
	@Override
	protected void buildUi() {
		super.buildUi();

		// The multiplayer tab shows honor, not stars.
		this.honorStack.setVisible(true);
		this.starStack.setVisible(false);

		this.rootTable = new Table().pad(DisplayScale.scaleDp(8), DisplayScale.scaleDp(10), DisplayScale.scaleDp(5),
				DisplayScale.scaleDp(10));
		this.kingdomStack.add(rootTable);
		Table mainTable = new Table();
		mainTable.setBackground(this.skin.getDrawable("common/black_bg"));
		this.contentPanel = new Table();
		this.contentPanel.setBackground(this.skin.getDrawable("common/black_bg"));
		Stack stack = new Stack();
		this.loadingPanel = new Table();
		stack.add(this.loadingPanel);
		stack.add(this.contentPanel);
		// Content starts hidden behind the loading label, and each branch at the end or a show
		// method reveals it.
		this.contentPanel.setVisible(false);
		this.loadingPanel.add(new Label(Localization.getGenericString("LOADING"),
				new LabelStyle(this.skin.getFont("myriad-24"), this.skin.getColor("info-dark-brown"))));
		float padding = DisplayScale.scaleDp(20);
		// Each column's widget takes half the screen width with the 20dp padding added around it;
		// on a 1280-wide screen each widget is 640 wide.
		this.rootTable.add(mainTable).expand().fill().pad(padding).width(BaseScreen.getScreenWidth() / 2f);
		this.rootTable.add(stack).expand().fill().pad(padding).width(BaseScreen.getScreenWidth() / 2f);

		// Prep the protection timer labels here so other methods on this screen can use them
		this.shieldTimerLabel = new Label(" ", new LabelStyle(this.skin.getFont("pb-shadow-24"), this.skin.getColor("white")));
		this.warProtectTimerLabel = new Label(" ", new LabelStyle(this.skin.getFont("pb-shadow-24"), this.skin.getColor("white")));

		// Bonus
		Table bonusTable = new Table().padRight(DisplayScale.scaleDp(10));
		bonusTable.setBackground(this.skin.getDrawable("battle_menu/notification_bg_firstwin"));
		Drawable battleImage = this.skin.getDrawable("battle_menu/notification_firstwin");
		// A negative left pad of half the image width makes the icon hang halfway outside the
		// panel's left edge; a 64-wide image is shifted 32 to the left. The shield and war panels
		// below use the same offset.
		bonusTable.add(new Image(battleImage)).padLeft(battleImage.getMinWidth() / -2f).expandX().left();
		// When isProtectionOver is true, the panel lists the bonus title, info and loot amounts.
		// Otherwise it shows the cooldown text and the time left from getProtectionTimeLeft.
		if (OfflineProtection.isProtectionOver(game.getCityState())) {
			Table details = new Table();
			bonusTable.add(details);
			details.add(new Label(Localization.getGenericString("BATTLE_MENU_BONUS_TITLE"),
					new LabelStyle(this.skin.getFont("myriad-24"), this.skin.getColor("light-orange")))).expandY().top();
			Label bonusLabel = new Label(Localization.getGenericString("BATTLE_MENU_BONUS_INFO"),
					new LabelStyle(this.skin.getFont("myriad-20"), this.skin.getColor("white")));
			details.row();
			details.add(bonusLabel).padLeft(DisplayScale.scaleDp(5)).padRight(DisplayScale.scaleDp(10));
			details.row();
			Table loot = new Table();
			// The limit is computed from the city state, the current town center level and the
			// present moment converted to game time, so it is fixed once the panel is built.
			int goldValue = OfflineProtection.getLootLimit(game.getCityState(), game.getGameScreen().getWorld()
					.getTownCenterLevel(), GameClock.toGameTime(System.currentTimeMillis()));
			loot.add(new Image(this.skin.getDrawable("common/icon_coin_small")));
			loot.add(
					new Label(decimalFormat.format(goldValue), new LabelStyle(this.skin
							.getFont("pb-shadow-24"), this.skin.getColor("white")))).padTop(
					DisplayScale.scaleDp(-3));
			loot.add(new Image(this.skin.getDrawable("common/icon_iron_small"))).padLeft(DisplayScale.scaleDp(10));
			loot.add(
					new Label(decimalFormat.format(goldValue), new LabelStyle(this.skin.getFont("pb-shadow-24"),
							this.skin.getColor("white")))).padTop(DisplayScale.scaleDp(-3));
			details.add(loot).padBottom(DisplayScale.scaleDp(7)).colspan(2).padTop(DisplayScale.scaleDp(7));
		} else {
			bonusTable.add(
					new Label(Localization.getGenericString("BATTLE_MENU_BONUS_COOLDOWN"), new LabelStyle(this.skin
							.getFont("myriad-20"), this.skin.getColor("light-orange")))).expand().top();
			bonusTable.row();
			bonusTable.add(
					new Label(Localization.formatDuration(OfflineProtection.getProtectionTimeLeft(game
							.getCityState()), 2), new LabelStyle(this.skin.getFont("pb-shadow-24"),
							this.skin.getColor("white")))).expand().colspan(2);
		}
		// An empty expanding cell takes up the leftover width, so the bonus content stays pushed
		// to the left.
		bonusTable.add().expandX();

		// Shield notification
		this.shieldPanel = new Table();
		this.shieldPanel.setBackground(this.skin.getDrawable("battle_menu/notification_bg_shield"));
		Drawable shieldImage = this.skin.getDrawable("battle_menu/notification_shield");
		this.shieldPanel.add(new Image(shieldImage)).padLeft(shieldImage.getMinWidth() / -2f);
		this.shieldPanel.add(new Label(Localization.getGenericString("SHIELD_ACTIVE"), new LabelStyle(this.skin
				.getFont("myriad-16"), this.skin.getColor("info-dark-brown"))));
		this.shieldPanel.add(this.shieldTimerLabel).expandX().right().padRight(DisplayScale.scaleDp(7));

		// War protection notification
		this.warProtectPanel = new Table();
		this.warProtectPanel.setBackground(this.skin.getDrawable("battle_menu/notification_bg_warprotect"));
		Drawable warImage = this.skin.getDrawable("war/war_icon_heart_protected");
		this.warProtectPanel.add(new Image(warImage)).padLeft(warImage.getMinWidth() / -2f);
		this.warProtectPanel.add(new Label(Localization.getGenericString("WAR_PROTECTION_ACTIVE"), new LabelStyle(this.skin
				.getFont("myriad-16"), this.skin.getColor("info-dark-brown"))));
		this.warProtectPanel.add(this.warProtectTimerLabel).expandX().right().padRight(DisplayScale.scaleDp(7));

		// Attack button
		Stack attackButtonStack = new Stack();
		Button attackButton = new Button(skin.getDrawable("buttons/button_orange_w559"),
				skin.getDrawableOrDefault("buttons/button_orange_w559_down", null));
		// disable while in tutorial
		if (this.game.getGuildSnapshot().tutorialStep != TutorialStep.END) {
			attackButton.setDisabled(true);
		}
		attackButton.addListener(new AttackClickListener(this));
		attackButtonStack.add(attackButton);
		Table attackButtonContentTable = new Table().padBottom(10f).padTop(10f);
		// The overlay ignores touches, so clicks pass through to the attack button beneath it in
		// the stack.
		attackButtonContentTable.setTouchable(Touchable.disabled);
		Table goldTable = new Table().top();
		// Shows goldForLevel for the town center level, the same level startBattle passes to
		// chargeMatchCost.
		goldTable.add(
				new Label(decimalFormat.format(BattleResolver.goldForLevel(world.getTownCenterLevel())), this.skin,
						"battle-menu-search-small")).expandX();
		goldTable.add(new Image(skin.getDrawable("common/icon_coin_small"))).expandX().padTop(5f);
		attackButtonContentTable
				.add(new Label(Localization.getGenericString("FIND_MATCH"), this.skin, "battle-menu-search-big")).expandY();
		attackButtonContentTable.row();
		attackButtonContentTable.add(goldTable).expandY().top();
		attackButtonStack.add(attackButtonContentTable);

		Table bottomTable = new Table();
		bottomTable.add(bonusTable).expandY().bottom();
		Stack battleStack = new Stack();
		Image battleModeImage = new Image(this.skin.getDrawable("battle_menu/attack_multiplayer_crossroads"));
		battleStack.add(battleModeImage);
		battleStack.add(bottomTable);
		mainTable.add(battleStack).expand().fill();
		mainTable.row();
		// render toggles this cell with ignore(), so the attack button moves up when no shield is
		// shown.
		mainTable.add(this.shieldPanel).expandX().fillX().padBottom(DisplayScale.scaleDp(5));
		mainTable.row();
		mainTable.add(attackButtonStack).padTop(DisplayScale.scaleDp(10)).expandX().fillX();

		// Shared across every instance; the kingdom view copies it before changing images, so
		// changes made there do not reach other buttons.
		if (matchButtonStyle == null) {
			matchButtonStyle = new TextButton.TextButtonStyle(this.skin.getDrawable("buttons/button_red_w559"),
					this.skin.getDrawable("buttons/button_red_w559_down"), null, this.skin.getFont("pb-shadow-30"));
			matchButtonStyle.disabled = this.skin.getDrawable("buttons/button_gray_w559");
			matchButtonStyle.font = this.skin.getFont("pb-shadow-30");
			matchButtonStyle.fontColor = this.skin.getColor("white");
		}

		// A castle at level 0 gets the unlock panel. A missing castle falls through to the next
		// checks. Kingdom id 0 gets the join panel. A positive kingdom war time sends
		// GetWarSummary. Anything else sends ListKingdomMembers, and only the first two branches
		// reveal the content panel here.
		TimedEntity castle = KingdomUtils.findCastle(this.world);
		if (castle != null && castle.getLevel() == 0) {
			this.contentPanel.setVisible(true);
			this.loadingPanel.setVisible(false);
			this.contentPanel.add(buildUnlockPanel(false)).expand();
		} else if (this.game.getCityState().getKingdom() == 0L) {
			this.contentPanel.setVisible(true);
			this.loadingPanel.setVisible(false);
			this.contentPanel.add(buildUnlockPanel(true)).expand();
		} else if (this.game.getCityState().getKingdomWarTime() > 0) {
			GetWarSummary getWarSummary = new GetWarSummary();
			getWarSummary.kingdomId = this.game.getCityState().getKingdomWarTime();
			this.game.getConnection().send(getWarSummary);
		} else {
			ListKingdomMembers listKingdomMembers = new ListKingdomMembers();
			listKingdomMembers.kingdomId = this.game.getCityState().getKingdom();
			this.game.getConnection().send(listKingdomMembers);
		}
	}

	/**
	 * Fills the right column from a kingdom members reply. The top row shows the flag, glory
	 * points, member count and win-loss record. Below it goes either the prepare button with the
	 * match timer or the find match button, chosen by the kingdom war time.
	 */
	public void showKingdomWar(ListKingdomMembersResponse warState) {
		// The reply swaps in the column's content: a screen put in place by a war update gets the
		// reply to the old one's request too, and a resync after the update puts it in place twice
		this.contentPanel.clearChildren();

		FlagPanel flag = new FlagPanel(this.skin, null, false);
		flag.setFlag(warState.kingdomInfo.primarySide, false);

		LabelStyle smallText = new LabelStyle(this.skin.getFont("pb-shadow-20"), this.skin.getColor("silver"));
		LabelStyle bigText = new LabelStyle(this.skin.getFont("pb-shadow-30"), this.skin.getColor("white"));

		Table gloryTable = new Table();
		gloryTable.add(new Label(Localization.getGenericString("KINGDOM_STAT_GLORY"), smallText));
		gloryTable.row();
		gloryTable.add(new Label(decimalFormat.format(warState.kingdomInfo.points), bigText));
		Table memberTable = new Table();
		memberTable.add(new Label(Localization.getGenericString("KINGDOM_STAT_MEMBERS"), smallText));
		memberTable.row();
		// The member count is the size of the members list in the reply, not a stored total.
		memberTable.add(new Label(decimalFormat.format(warState.members.size()), bigText));
		Table recordTable = new Table();
		recordTable.add(new Label(Localization.getGenericString("KINGDOM_STAT_RECORD"), smallText));
		recordTable.row();
		// The record reads wins then losses; 12 wins and 3 losses show as "12 - 3".
		recordTable.add(new Label(String.format("%1$d - %2$d", warState.kingdomInfo.wins, warState.kingdomInfo.losses), bigText));

		Table flagTable = new Table();
		flagTable.add(flag).padLeft(DisplayScale.scaleDp(-10)).padTop(DisplayScale.scaleDp(-10));
		Table statTable = new Table();
		statTable.debug();
		statTable.add(flagTable);
		statTable.add(gloryTable).expand().top();
		statTable.add(memberTable).expand().top();
		statTable.add(recordTable).expand().top();

		TextButton buttonContent = new TextButton(Localization.getGenericString("KINGDOM_WAR_FIND_MATCH_BUTTON"), matchButtonStyle);

		// A queueTime of 0 gives this button gray up and down images. The style is copied first
		// because matchButtonStyle is static and shared, and editing it directly would gray every
		// button built from it.
		if (warState.kingdomInfo.queueTime == 0) {
			buttonContent.setStyle(new TextButton.TextButtonStyle(matchButtonStyle));
			buttonContent.getStyle().up = this.skin.getDrawable("buttons/button_gray_w559");
			buttonContent.getStyle().down = this.skin.getDrawable("buttons/button_gray_w559_down");
		}
		buttonContent.addListener(new FindMatchClickListener(this, warState));

		Stack prepareStack = new Stack();
		// The prepare button opens the map. Its caption and timer sit on matchContent, which
		// ignores touches so the button still receives them.
		Button prepareButton = new Button(matchButtonStyle);
		prepareButton.addListener(new MapOpenListener(this, warState));
		// Made again on each call, so render updates the label that is on screen now.
		this.matchTimerLabel = new Label(" ", new LabelStyle(this.skin.getFont("pb-shadow-24"), this.skin.getColor("white")));
		Table matchContent = new Table();
		matchContent.setTouchable(Touchable.disabled);
		matchContent.add(
				new Label(Localization.getGenericString("KINGDOM_WAR_FIND_MATCH_BUTTON"), new LabelStyle(this.skin
						.getFont("pb-shadow-30"), this.skin.getColor("white")))).colspan(2);
		matchContent.row();
		matchContent.add(new Image(this.skin.getDrawable("war/war_icon")));
		// Pulls the timer up by 30% of its own preferred height; a 30px label moves 9px up.
		matchContent.add(this.matchTimerLabel).padTop(matchTimerLabel.getPrefHeight() * -0.3f);
		prepareStack.add(prepareButton);
		prepareStack.add(matchContent);

		// Its drawable is set below, once the war time decides between the prepare and peace
		// looks.
		Image background = new Image();
		Stack stack = new Stack();
		stack.add(background);
		Table content = new Table();
		content.add(statTable).top().expand().fillX();
		stack.add(content);

		this.contentPanel.add(stack).expand().fill().top();
		this.contentPanel.row();
		// Only a war time of exactly -1 selects the prepare layout. Any other value shows the
		// peace background and the find match button.
		if (this.game.getCityState().getKingdomWarTime() == -1L) {
			this.contentPanel.add(prepareStack).expandX().fillX().padTop(DisplayScale.scaleDp(10));
			background.setDrawable(this.skin.getDrawable("battle_menu/attack_kingdom_prepare"));
		} else {
			background.setDrawable(this.skin.getDrawable("battle_menu/attack_kingdom_peace"));
			this.contentPanel.add(buttonContent).expandX().fillX().padTop(DisplayScale.scaleDp(10));
		}

		// Content is revealed only after it is fully built, and it replaces the loading label.
		this.contentPanel.setVisible(true);
		this.loadingPanel.setVisible(false);
	}

	/**
	 * Shows a running war between two kingdoms. Our flag and lives are on the left and the enemy's
	 * on the right, with the player's own war hearts and the war protection notice below.
	 */
	public void showPersonalWar(PushNotificationMessage warNotification) {
		KingdomWarSummary ourWar = warNotification.summaryA;
		KingdomWarSummary enemyWar = warNotification.summaryB;
		// The notification carries both sides in either order, and the two are swapped when
		// summaryA is not this city's kingdom. If neither id matches, summaryB is treated as ours.
		if (ourWar.kingdomId != this.game.getCityState().getKingdom()) {
			ourWar = warNotification.summaryB;
			enemyWar = warNotification.summaryA;
		}
		// As in showKingdomWar, the content is swapped, not added under a panel already shown
		this.contentPanel.clearChildren();

		FlagPanel flag = new FlagPanel(this.skin, null, false);
		FlagPanel enemyFlag = new FlagPanel(this.skin, null, false);

		flag.setFlag(ourWar.flag, false);
		enemyFlag.setFlag(enemyWar.flag, false);

		LabelStyle bigText = new LabelStyle(this.skin.getFont("pb-shadow-30"), this.skin.getColor("white"));

		Table livesTable = new Table();
		livesTable.add(
				new Label(Localization.getGenericString("LIVES_LEFT"), new LabelStyle(this.skin
						.getFont("pb-shadow-24"), this.skin.getColor("white")))).colspan(3);
		livesTable.row();
		// Each side's points are shown as its lives left, ours on the left of the hearts icon.
		livesTable.add(new Label(decimalFormat.format(ourWar.points), bigText)).expandX();
		livesTable.add(new Image(this.skin.getDrawable("war/war_icon_hearts"))).expandX();
		livesTable.add(new Label(decimalFormat.format(enemyWar.points), bigText)).expandX();

		Table ourTotalLivesTable = new Table();
		ourTotalLivesTable.add(
				new Label(Localization.getGenericString("YOUR_LIVES_LEFT"), new LabelStyle(this.skin
						.getFont("pb-shadow-24"), this.skin.getColor("white"))));
		HeartsBar warProtectHearts = new HeartsBar(this.skin);
		ourTotalLivesTable.add(warProtectHearts).padLeft(DisplayScale.scaleDp(3));
		// Fills the hearts to the current war lives out of the maximum, for this player only,
		// apart from the kingdom totals above.
		warProtectHearts.setHearts(this.game.getCityState().getWarLives(), this.game.getCityState().getWarLivesMax(), false);

		Table section = new Table();
		section.add(flag).expandX().left().padLeft(DisplayScale.scaleDp(-10)).padTop(DisplayScale.scaleDp(-10));
		section.add(livesTable).expandX().fillX().top();
		section.add(enemyFlag).expandX().right().padRight(DisplayScale.scaleDp(-10)).padTop(DisplayScale.scaleDp(-10));
		section.row();
		section.add(ourTotalLivesTable).expand().bottom().colspan(3).padBottom(DisplayScale.scaleDp(10));

		TextButton buttonContent = new TextButton(Localization.getGenericString("KINGDOM_WAR_FIND_MATCH_BUTTON"), matchButtonStyle);
		// Clicks go to ProfileOpenListener, not to the FindWarScreen path used by the kingdom
		// view.
		buttonContent.addListener(new ProfileOpenListener(this));

		Stack stack = new Stack();
		stack.add(new Image(this.skin.getDrawable("battle_menu/attack_kingdom_war")));
		Table content = new Table();
		content.add(section).expand().fill();
		content.row();
		// Adding the panel here gives it a parent, which turns on its countdown in render.
		content.add(this.warProtectPanel).padBottom(DisplayScale.scaleDp(5)).expandX().fillX();
		stack.add(content);
		this.contentPanel.add(stack).expand().fill();
		this.contentPanel.row();
		this.contentPanel.add(buttonContent).expandX().fillX().padTop(DisplayScale.scaleDp(10));

		this.contentPanel.setVisible(true);
		this.loadingPanel.setVisible(false);
	}

	/**
	 * Charges the match cost for the current town center level. On a GameException it posts the
	 * error on the message bus and returns, so nothing else changes. On success it unregisters the
	 * game screen's listeners, clears recent crossroads entries and pushes a crossroads screen
	 * that wraps a new attack screen, with the current screen as its base.
	 */
	final void startBattle() {
		try {
			BattleResolver.chargeMatchCost(this.game.getCityState(), this.world.getTownCenterLevel());
		} catch (GameException ex) {
			MessageBus.post(new HolderMessage(ex));
			return;
		}
		// Listeners are dropped only after the charge succeeds, so a failed charge leaves the game
		// screen still listening.
		this.game.getGameScreen().unregisterListeners();
		CrossroadsScreen.clearRecent(true);
		AttackScreen attackScreen = new AttackScreen(this.game, this.world, this.skin, true, false);
		this.game.pushScreen(new CrossroadsScreen(game, (BaseScreen) this.game.getScreen(), attackScreen, true, false), true);
	}

	@Override
	public void render(float renderTime) {
		// Shield time left in game time: with an end time of 5000 and a current time of 3200 it is
		// 1800, so the panel shows. Zero or less hides the panel and ignores its cell.
		long currentTime = this.game.getCityState().getShieldEndTime() - GameClock.toGameTime(System.currentTimeMillis());
		if (currentTime > 0) {
			this.shieldPanel.setVisible(true);
			this.shieldTimerLabel.setText(Localization.formatDuration(currentTime, 2));
			((Table) this.shieldPanel.getParent()).getCell(this.shieldPanel).ignore(false);
		} else {
			this.shieldPanel.setVisible(false);
			((Table) this.shieldPanel.getParent()).getCell(this.shieldPanel).ignore();
		}

		// Skipped until showPersonalWar has placed the panel, because the cell lookup needs its
		// parent table.
		if (this.warProtectPanel.hasParent()) {
			// Same test as for the shield, measured against the war shield end time.
			currentTime = this.game.getCityState().getWarShieldTime() - GameClock.toGameTime(System.currentTimeMillis());
			if (currentTime > 0) {
				this.warProtectPanel.setVisible(true);
				this.warProtectTimerLabel.setText(Localization.formatDuration(currentTime, 2));
				((Table) this.warProtectPanel.getParent()).getCell(this.warProtectPanel).ignore(false);
			} else {
				this.warProtectPanel.setVisible(false);
				((Table) this.warProtectPanel.getParent()).getCell(this.warProtectPanel).ignore();
			}
		}

		if (this.matchTimerLabel != null) {
			this.matchTimerLabel.setText(Localization.formatDuration(this.game.getServerSkew() - GameClock.toGameTime(System.currentTimeMillis())));
		}
	}

	/**
	 * Builds the column shown when kingdoms are locked or not joined: an icon, a main and a sub
	 * message, and a button with a label on top. With forJoiningKingdom true, the main message and
	 * the button label switch to the join texts. The sub message and AttackTargetListener stay the
	 * same in both cases.
	 */
	private Table buildUnlockPanel(boolean forJoiningKingdom) {
		LabelStyle bigText = new LabelStyle(this.skin.getFont("myriad-30"), this.skin.getColor("info-dark-brown"));
		LabelStyle littleText = new LabelStyle(this.skin.getFont("myriad-20"), this.skin.getColor("info-dark-brown"));
		LabelStyle buttonText = new LabelStyle(this.skin.getFont("pb-shadow-24"), this.skin.getColor("white"));

		Table lockedKingdomMessage = new Table();
		lockedKingdomMessage.add(new Image(this.skin.getDrawable("chat/icon_unlock_kingdoms"))).expandX();
		lockedKingdomMessage.row();
		Label oneLabel = new Label(Localization.getGenericString("UNLOCK_KINGDOM_MAIN"), bigText);
		if (forJoiningKingdom) {
			oneLabel.setText(Localization.getGenericString("JOIN_KINGDOM_FOR_WAR_UPSALE"));
		}
		oneLabel.setWrap(true);
		// 1 = centered
		oneLabel.setAlignment(Align.center);
		Label twoLabel = new Label(Localization.getGenericString("UNLOCK_KINGDOM_SUB"), littleText);
		twoLabel.setWrap(true);
		twoLabel.setAlignment(Align.center);
		// Both messages wrap at 0.4 of the screen width, so a 1280-wide screen wraps them at 512.
		lockedKingdomMessage.add(oneLabel).padTop(DisplayScale.scale(10)).width(BaseScreen.getScreenWidth() * 0.4f);
		lockedKingdomMessage.row();
		lockedKingdomMessage.add(twoLabel).padTop(DisplayScale.scale(10)).width(BaseScreen.getScreenWidth() * 0.4f);
		lockedKingdomMessage.row();

		Stack buttonStack = new Stack();
		Table buttonLabelTable = new Table();

		Button ciccaButton = new Button(this.skin.getDrawable("chat/button_unlock_kingdom"),
				this.skin.getDrawable("chat/button_unlock_kingdom_down"), null);
		ciccaButton.addListener(new AttackTargetListener(this));
		buttonStack.add(ciccaButton);
		buttonStack.add(buttonLabelTable);

		Label buttonLabel = new Label(Localization.getGenericString("UNLOCK_KINGDOMS"), buttonText);
		if (forJoiningKingdom) {
			buttonLabel.setText(Localization.getGenericString("JOIN_KINGDOM"));
		}
		buttonLabel.setAlignment(Align.center);
		buttonLabelTable.add(buttonLabel).expand().right().padRight(DisplayScale.scale(30));
		// The label table ignores touches, so the button under it in the stack receives the click.
		buttonLabelTable.setTouchable(Touchable.disabled);

		lockedKingdomMessage.add(buttonStack).expandY().padBottom(DisplayScale.scale(20));
		return lockedKingdomMessage;
	}

}
