package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.game.data.trap.TrapStats;
import com.prirevik.greedforglory.dc.game.economy.ConstructionTimer;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.game.event.PairedActionMessage;
import com.prirevik.greedforglory.battlelog.TrapType;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.UiAssetPaths;

/**
 * Dialog for researching trap upgrades.
 * Shows a card for each trap, the research currently in progress and, once a trap is picked, its upgrade details.
 */
public class ResearchTrapWindow extends PopupDialog {

	/**
	 * Key for registering the research-end listener. dismiss() must unregister with this same key,
	 * so the two must stay in step. Value is this class name, ":", then the message class's simple
	 * name.
	 */
	private static final String logKey = ResearchTrapWindow.class.getName() + ":" + PairedActionMessage.class.getSimpleName();
	/**
	 * World time seen on the last draw. refresh() runs only when this differs from the current
	 * world time. Starts at 0, so the first draw at any nonzero time refreshes.
	 */
	private long lastCheckedTime;
	
	private Table listTable = new Table();
	private Table upgradeTable = new Table();
	private Image trapImage = new Image();	// Image of the selected trap
	
	private CityBuilder game;
	Building player;
	Skin skin;
	private Label trainTimeLabel;	//Remaining research time
	private Label trapNameLabel;	//Name of unit/trap being researched
	private Label levelLabel;	//Current level of unit/trap being upgraded.
	private Label titleLabel;	//Localized "RESEARCH UPGRADE" title
	private Label currentLevelLabel;
	private Label nextLevelLabel;
	private Table levelRow;	//The row containing the current level of unit/trap and the next level
	private Table cardGrid;		//Backing table holding all the individual cards for a single dialog.
	private TextButton buyButton;	//Button to start the Upgrading process.
	private Label descriptionLabel;	// Research time of the next level.
	private Table topPanel;			//Panel showing the research in progress
	private Table upgradingPanel;	//Sidepane on left side of top pane
	private Image upgradingIcon;	//Icon of unit being upgraded
	private TextButton finishNowButton;	//Opens the prompt to finish the research with diamonds.
	private Table statsTable;
	
	TrapType selectedTrap = TrapType.DEFAULT;	// Default trap type until one is selected.
	private Label ironDeltaLabel;	//increase of the refresh cost with the next level
	private Label supplyDeltaLabel;	//increase of the trap's main stat with the next level
	private Label timeDeltaLabel;	//increase of the effect duration in seconds with the next level
	private ResourceBar supplyBar;
	private ResourceBar ironBar;
	private ResourceBar timeBar;
	private Image damageIcon;
	private Image timeIcon;
	private Label supplyCostLabel;	// supply cost of the unit/trap being upgraded
	private Label maxAmmoLabel;  //maxAmmo of the unit/trap being upgraded
	private Label triggerRadiusLabel;	//Trigger radius of the trap being upgraded.
	
	public ResearchTrapWindow(CityBuilder game, Building player, FallbackSkin skin, float width, float height) {
		super(skin, height, width, "researchTrapWindow");
		this.game = game;
		this.skin = skin;
		this.player = player;
		
		//The UI below is created by starting from the top of this window and then working down
		//Remaining research time
		trainTimeLabel = new Label("", skin, "train-time");
		trainTimeLabel.setWrap(true);
		trainTimeLabel.setAlignment(Align.center);
		
		//Construct a blank label of the name of unit that is being upgraded
		trapNameLabel = new Label("", skin);
		levelLabel = new Label("", skin);
		
		//Localized Title label
		titleLabel = new Label(Localization.getGenericString("RESEARCH_UPGRADE"), skin, "popup-title");
		content.add(titleLabel).padTop(0);
		content.row();
		
		//Highlights the Level being upgraded
		currentLevelLabel = new Label("", skin, "popup-subtitle");
		nextLevelLabel = new Label("", skin, "popup-subtitle");
		levelRow = new Table();
		levelRow.add(currentLevelLabel).padRight(20);
		levelRow.add(new Image(skin, "popup/arrow")).padTop(10);
		levelRow.add(nextLevelLabel).padLeft(20);
		content.add(levelRow).padBottom(0);
		// Hidden on the card list; showTrapUpgrade shows it and hideUpgradePanel hides it again.
		levelRow.setVisible(false);
		
		//Holds a card for each trap
		cardGrid = new Table();
		
		//The button labelled Upgrade with the iron cost of the to be upgraded unit
		buyButton = new TextButton("", skin, "iron_buy_button");
		buyButton.getLabelCell().padLeft(30).padBottom(5);
		//for the buyButton, we add a change listener, making the "pressing" of the button call those actions.
		buyButton.addListener(new UpgradeClickListener(this, game));
		
		//Research time of the next level
		descriptionLabel = new Label("", skin);
		descriptionLabel.setWrap(true);
		descriptionLabel.setAlignment(Align.center, Align.center);
		
		//top panel, with the stats background
		topPanel = new Table().padRight(50).padLeft(50);
		Stack topStack = new Stack();
		Drawable stats_bg_dr = DrawableUtils.loadDrawable(skin, "stats_bg");
		Image statsBg = new Image(stats_bg_dr);
		topStack.add(statsBg);
		topStack.add(topPanel);
		
		//The upgrading panel (leftside of the stats panel)
		upgradingPanel = new Table();
		upgradingPanel.add(new Label(Localization.getGenericString("UPGRADING"), skin, "research-subtitle")).colspan(2);
		upgradingPanel.row();
		// Only a unit research fills the icon here. The refresh() at the end of the constructor
		// also covers trap research. A null type leaves the icon empty.
		UnitType type = game.getGameScreen().getWorld().getFaction();
		int level = game.getGameScreen().getWorld().getPlayerLevel();
		upgradingIcon = new Image();
		if (type != null) {
			Drawable upgradeDrawable = skin.getDrawable(UiAssetPaths.troopTrainIconPath(type));
			upgradingIcon.setDrawable(upgradeDrawable);
			trapNameLabel.setText(Localization.getUnitName(type));
		}
		upgradingPanel.add(upgradingIcon);
		
		//This is the TABLE for the name of the unit and its level.
		Table nameLevelPane = new Table();
		nameLevelPane.add(trapNameLabel).top();
		nameLevelPane.row();
		levelLabel.setText(Localization.formatString("LEVEL_X", level));
		nameLevelPane.add(levelLabel).padLeft(5).top();
		upgradingPanel.add(nameLevelPane).top();
		topPanel.add(upgradingPanel).padRight(20).expandX();	//add this stuff to the stats panel of the full window.
		
		//Total research time panel
		Stack timePanel = new Stack();
		Drawable traintimeDrawable = skin.getDrawable("popup/popup_traintime");
		timePanel.add(new Image(traintimeDrawable));
		topPanel.add(timePanel).right().top();	//adds the panel into the Top Panel
		
		Table labelAndTime = new Table();
		labelAndTime.add(new Label(Localization.getGenericString("TOTAL_TIME"), skin, "research-subtitle")).top().expandY();
		labelAndTime.row();
		// Width follows the background image so wrapped text stays inside the time panel.
		labelAndTime.add(trainTimeLabel).width(traintimeDrawable.getMinWidth()).top().expand(); 
		timePanel.add(labelAndTime);
	
		//Finish Now PANEL
		Table finishNowLabelAndButton = new Table();
		finishNowLabelAndButton.add(new Label(Localization.getGenericString("FINISH_NOW"), skin, "research-subtitle")).top();
		finishNowButton = new TextButton("", skin, "diamond_buy_button");
		finishNowButton.addListener(new FinishClickListener(this, game));
		finishNowLabelAndButton.row();
		finishNowLabelAndButton.add(finishNowButton);
		topPanel.add(finishNowLabelAndButton).top().right();
		//END OF TOPPANEL
		
		// STATS BAR SETUP
		supplyDeltaLabel = new Label("", skin);  //Increase of the trap's main stat.
		timeDeltaLabel = new Label("", skin);  // Increase of the effect duration in seconds.
		ironDeltaLabel = new Label("", skin);
		
		statsTable = new Table();
		Table statsTableTwo = new Table();
		
		
		
		
		
		
		
		
		
		
		
		// Ranges of 0 to 100 are placeholders. showTrapUpgrade sets each max to the stat at the
		// trap's max level.
		supplyBar = new ResourceBar(skin, "popup/info_bar_bg", "popup/info_bar_fill", "popup/info_bar_upgrade", BarFillMode.FILL_FROM_LEFT, 0, 100, "X", false);
		ironBar = new ResourceBar(skin, "popup/info_bar_bg", "popup/info_bar_fill", "popup/info_bar_upgrade", BarFillMode.FILL_FROM_LEFT, 0, 100, Localization.getGenericString("REFRESH_COST"), false);
		timeBar = new ResourceBar(skin, "popup/info_bar_bg", "popup/info_bar_fill", "popup/info_bar_upgrade", BarFillMode.FILL_FROM_LEFT, 0, 100, "Y", false);
		Stack bonusesTableStack = new Stack(); // stack holding the info stats table over its background.
		Drawable bonusesBonusDrawable = skin.getDrawable("popup/attacked_by_bg");
		Image bonusesImage = new Image(bonusesBonusDrawable, Scaling.stretch);
		bonusesTableStack.add(bonusesImage);
		bonusesTableStack.add(statsTableTwo);
		
		//Add the value columns into the stats table.
		statsTable.add(supplyDeltaLabel).padTop(30).padRight(7);
		damageIcon = new Image(skin.getDrawable("popup/icon_damage"));
		statsTable.add(damageIcon).padTop(30).padRight(7);
		statsTable.add(supplyBar);	
		
		statsTable.row();
		statsTable.add(timeDeltaLabel).padTop(30).padRight(7);
		// Starts with the damage icon; showTrapUpgrade swaps in the effect icon whenever this row
		// is shown.
		timeIcon = new Image(skin.getDrawable("popup/icon_damage"));
		statsTable.add(timeIcon).padTop(30).padRight(7);
		statsTable.add(timeBar);
		
		statsTable.row();
		statsTable.add(ironDeltaLabel).padTop(30).padRight(7);
		statsTable.add(new Image(skin.getDrawable("common/icon_iron_large"))).padTop(30).padRight(7);
		statsTable.add(ironBar);
		
		supplyCostLabel = new Label("", skin, "info-stats-subheader");
		maxAmmoLabel = new Label("", skin, "info-stats-subheader");
		triggerRadiusLabel = new Label("", skin, "info-stats-subheader");
		Table infoStatTable = new Table();  //The stats table with Supply Cost, Max Ammo, and Trigger Radius
		Drawable stats_bar_dr = skin.getDrawable("popup/stats_bar");
		infoStatTable.add(new Label(Localization.getGenericString("INFO_SUPPLY_COST"), skin, "info-stats-subtitle"));
		infoStatTable.add(supplyCostLabel);
		infoStatTable.row();
		infoStatTable.add(new Image(stats_bar_dr)).colspan(2);
		infoStatTable.row();
		infoStatTable.add(new Label(Localization.getGenericString("INFO_MAX_AMMO"), this.skin, "info-stats-subtitle"));
		infoStatTable.add(maxAmmoLabel);
		infoStatTable.row();
		infoStatTable.add(new Image(stats_bar_dr)).colspan(2);
		infoStatTable.row();
		infoStatTable.add(new Label(Localization.getGenericString("INFO_TRIGGER_RADIUS"), this.skin, "info-stats-subtitle"));
		infoStatTable.add(triggerRadiusLabel);
		
		statsTableTwo.add(infoStatTable).expandX().padRight(25);
		//END OF STATS BAR SETUP
		
		//put the cardGrid into the main "list table"
		listTable.add(cardGrid).top().expandX().fillX().padTop(15);
		listTable.row();
		
		// listTable and upgradeTable share listStack below; only one of them is visible at a time.
		listTable.add(topStack).expand().fillX().padBottom(30).padRight(10).bottom().right();
		
		
		//New tables used for the upgrade panel
		Table upgradeTopPanel = new Table();
		Table upgradeBottomPanel = new Table();
		
		//statsTable does not need a bg, no lines between stat bars.
		upgradeTopPanel.add(statsTable);
		upgradeTopPanel.row();
		upgradeTopPanel.add(bonusesTableStack).expandY().top().padBottom(7);
		
		Table upgradeTopPanelBottom = new Table();
		upgradeTopPanelBottom.add(trapImage).expand().top();
		upgradeBottomPanel.add(upgradeTopPanelBottom);
		upgradeBottomPanel.row();
		Table buttonWrapper = new Table().top();
		upgradeBottomPanel.add(buttonWrapper).expandY().top();
		
		Table upgradeTimePanel = new Table();
		Table upgradeCostPanel = new Table();
		buttonWrapper.add(new Label(Localization.getGenericString("UPGRADE_TIME"), skin)).expandX();
		buttonWrapper.add(new Label(Localization.getGenericString("UPGRADE_TRAP"), skin)).expandX();
		buttonWrapper.row();
		buttonWrapper.add(upgradeTimePanel).expandX();
		buttonWrapper.add(upgradeCostPanel).expandX();
		//Upgrade time display
		final Stack buyIron = new Stack();
		Drawable cityBuilderArray = skin.getDrawable("popup/popup_traintime");
		buyIron.add(new Image(cityBuilderArray));
		Table divideButtons = new Table();
		divideButtons.add(descriptionLabel).expand().width(cityBuilderArray.getMinWidth());
		buyIron.add(divideButtons);
		upgradeTimePanel.add(buyIron);
		upgradeCostPanel.add(buyButton);
		
		upgradeTable.add(upgradeBottomPanel).expand().fillY().bottom();
		upgradeTable.add(upgradeTopPanel).expand().fillY();
		// Stays hidden until a card is picked.
		upgradeTable.setVisible(false);
		final Stack listStack = new Stack();
		listStack.add(listTable);
		listStack.add(upgradeTable);
		
		this.body.add(listStack).expand().fill();
		
		// The back button returns to the card list; it does not dismiss the window.
		backButton.addListener(new CloseWindowListener(this));
	
		// The first refresh builds the card grid, so the grid is filled before the window is
		// shown.
		refresh();
		// Refresh when the research end time changes.
		MessageBus.addListener(logKey, PairedActionMessage.class, new ResearchEndListener(this));
	}
	
	
	@Override
	public void dismiss() {
		super.dismiss();
		// Uses the same key as the constructor, so a dismissed window stops getting refresh calls.
		MessageBus.removeListener(logKey, PairedActionMessage.class);
		
	}
	
	
	/**
	 * Fills the upgrade panel with current and next-level values, then swaps it in for the card
	 * list. A trap already at max level is ignored, so the level + 1 lookups below never go past
	 * the max.
	 */
	void showTrapUpgrade(final TrapType selectedTrapType) {
		int playerTrapLevel = game.getGameScreen().getWorld().getBuildingCount(selectedTrapType);
		int maxTrapLevel = TrapStats.getLevelCount(selectedTrapType);
		if (playerTrapLevel >= maxTrapLevel) {
			return;
		}
		
		titleLabel.setText(Localization.formatString("RESEARCH_UPGRADE_X", Localization.getTrapName(selectedTrapType)));
		buyButton.setDisabled(player.getWorld().getResearchEndTime() > 0);
		selectedTrap = selectedTrapType;
		currentLevelLabel.setText(Localization.formatString("LEVEL_X", playerTrapLevel));
		nextLevelLabel.setText(Localization.formatString("LEVEL_X", playerTrapLevel + 1));
		
		levelRow.setVisible(true);
		
		int fromIron = TrapStats.getRefreshCost(selectedTrapType, playerTrapLevel);
		int toIron = TrapStats.getRefreshCost(selectedTrapType, playerTrapLevel + 1);
		
		// Each bar spans up to the max-level value, with the fill at the current level and the
		// secondary mark at the next. Example: cost 10 now and 15 next gives "+5".
		int maxIron = TrapStats.getRefreshCost(selectedTrapType, maxTrapLevel);
		ironBar.setMax(maxIron);
		ironBar.setCurrent(fromIron);
		ironBar.setSecondaryValue(toIron);
		
		// This delta is the refresh-cost change and is shown on the iron row.
		int supplyDelta = toIron - fromIron;
		ironDeltaLabel.setText("+" + Integer.toString(supplyDelta));
		
		int fromSupply = TrapStats.getXValue(selectedTrapType, playerTrapLevel);
		int toSupply = TrapStats.getXValue(selectedTrapType, playerTrapLevel + 1);
		int maxSupply = TrapStats.getXValue(selectedTrapType, maxTrapLevel);
		
		int supplyDeltaAlt = toSupply - fromSupply;
		supplyBar.setMax(maxSupply);
		supplyBar.setCurrent(fromSupply);
		supplyBar.setSecondaryValue(toSupply);
		supplyBar.setTitle(Localization.getTrapXName(selectedTrapType));	//name of the trap's main stat
		supplyDeltaLabel.setText("+" + Integer.toString(supplyDeltaAlt));	//+50 text on upgrade panel
		// Cleared on every call so the SCARECROW "seconds" suffix does not stay on the next trap
		// shown. Only the switch below sets it again.
		supplyBar.setSuffix(null);

		// Chooses the main-stat icon for the trap; any type not listed gets the damage icon.
		switch (selectedTrapType) {
			case SNAP_VINES:
				damageIcon.setDrawable(skin.getDrawable("popup/icon_heal"));
				break;
			case SCARECROW:
				damageIcon.setDrawable(skin.getDrawable("popup/icon_time"));
				supplyBar.setSuffix(Localization.getGenericString("SECONDS"));
				break;
			default:
				damageIcon.setDrawable(skin.getDrawable("popup/icon_damage"));
				break;
		}

		int fromSeconds = 0;
		int toSeconds = 0;
		int maxSeconds = 0;
		
		int timeDelta = 0;
		
		// Integer division by 1000 drops the remainder. For example, 2500 becomes 2, and anything
		// under 1000 becomes 0.
		fromSeconds = TrapStats.getScarecrowFearDuration(selectedTrapType, playerTrapLevel) / 1000;
		toSeconds = TrapStats.getScarecrowFearDuration(selectedTrapType, playerTrapLevel + 1) / 1000;
		maxSeconds = TrapStats.getScarecrowFearDuration(selectedTrapType, maxTrapLevel) / 1000;
		// Only the current level's duration decides whether the row shows. statsTable is kept
		// between selections, so each branch must set both visibility and ignore.
		if (fromSeconds == 0) {
			timeBar.setVisible(false);
			timeDeltaLabel.setVisible(false);
			timeIcon.setVisible(false);
			// Ignored cells take no room in the layout; hiding them alone would leave an empty
			// row.
			statsTable.getCell(timeBar).ignore(true);
			statsTable.getCell(timeDeltaLabel).ignore(true);
			statsTable.getCell(timeIcon).ignore(true);
		} else {
			timeBar.setMax(maxSeconds);
			timeBar.setCurrent(fromSeconds);
			timeBar.setSecondaryValue(toSeconds);
			timeBar.setTitle(Localization.getTrapYName(selectedTrapType));
			timeBar.setSuffix(Localization.getGenericString("SECONDS"));
			timeDelta = toSeconds - fromSeconds;
			timeDeltaLabel.setText("+" + Integer.toString(timeDelta));
			timeIcon.setDrawable(skin.getDrawable("popup/icon_effect"));
			timeBar.setVisible(true);
			timeDeltaLabel.setVisible(true);
			timeIcon.setVisible(true);
			statsTable.getCell(timeBar).ignore(false);
			statsTable.getCell(timeDeltaLabel).ignore(false);
			statsTable.getCell(timeIcon).ignore(false);
		}
		
		supplyCostLabel.setText(Integer.toString(TrapStats.getSupply(selectedTrapType)));
		maxAmmoLabel.setText(Integer.toString(TrapStats.getAmmo(selectedTrapType)));
		triggerRadiusLabel.setText(Localization.formatString("TILES_X", TrapStats.getTriggerRadius(selectedTrapType)));
		
		Drawable topImageDrawable = skin.getDrawable(UiAssetPaths.trapInfoPath(selectedTrapType));	//retrieve the trap image
		trapImage.setDrawable(topImageDrawable);
		

		//Displays the correct amount of iron	
		buyButton.setText(format.format(TrapStats.getResearchCost(selectedTrapType, playerTrapLevel+1)));
		
		descriptionLabel.setText(Localization.formatDuration(TrapStats.getResearchTime(selectedTrapType, playerTrapLevel + 1), 2));
		
		backButton.setVisible(true);
		listTable.setVisible(false);
		upgradeTable.setVisible(true);
	}

	/** Hide the research info panel and go back to the card list */
	void hideUpgradePanel() {
		backButton.setVisible(false);
		upgradeTable.setVisible(false);
		listTable.setVisible(true);
		titleLabel.setText(Localization.getGenericString("RESEARCH_UPGRADE"));
		levelRow.setVisible(false);
	}

	/** Updates the labels and fields based on the current state */
	final void refresh() {
		long timeDiff = ConstructionTimer.getTimeDifference(game.getGameScreen().getWorld().getResearchEndTime(), GameClock.toGameTime(System.currentTimeMillis()));
		// A positive difference means research is still running; zero or less hides the panel.
		if (timeDiff > 0) {
			upgradingPanel.setVisible(true);
			trainTimeLabel.setText(Localization.formatDuration(timeDiff));
			trainTimeLabel.setVisible(true);
			finishNowButton.setDisabled(false);
		} else {
			upgradingPanel.setVisible(false);
			trainTimeLabel.setVisible(false);
			// With nothing running, draw stops updating this text, so it is set to "0" here.
			finishNowButton.setText("0");
			finishNowButton.setDisabled(true);
		}
		
		UnitType type = game.getGameScreen().getWorld().getFaction();
		int level = game.getGameScreen().getWorld().getPlayerLevel();
		
		if (type != null && type != UnitType.DEFAULT) {
			String iconPath = UiAssetPaths.troopTrainIconPath(type);
			Drawable upgradeDrawable = skin.getDrawable(iconPath);
			upgradingIcon.setDrawable(upgradeDrawable);
			trapNameLabel.setText(Localization.getUnitName(type));
			levelLabel.setText(Localization.formatString("LEVEL_X", level));
		}
		TrapType trapType = game.getGameScreen().getWorld().getSelectedType();

		if (trapType !=null && trapType != TrapType.DEFAULT) {
			String iconPath = UiAssetPaths.trapPopupIconPath(trapType);
			Drawable upgradeDrawable = skin.getDrawable(iconPath);
			upgradingIcon.setDrawable(upgradeDrawable);
			trapNameLabel.setText(Localization.getTrapName(trapType));
			levelLabel.setText(Localization.formatString("LEVEL_X", level));
		}
		
		cardGrid.clear();
		rebuildTrapCards();
	}
	
	//ALL CARDS are (re)created in this function.
	private void rebuildTrapCards() {
		cardGrid.clear();
		// One listener is shared by all cards; it reads the trap type from the card that fired.
		TrapCardSelectListener trapSelect = new TrapCardSelectListener(this);
		int type = 0;
		boolean firstRow = true;
		for (TrapType trapType : TrapType.values()) {
			int playerTrapLevel = game.getGameScreen().getWorld().getBuildingCount(trapType);
			int maxUpgradeLevel = TrapStats.getLevelCount(trapType);
			// The level is clamped to the max, so a trap already at max looks up the max level's
			// cost and not one past it.
			int ironCost = TrapStats.getResearchCost(trapType, Math.min(maxUpgradeLevel, playerTrapLevel + 1));
			if (ironCost < 0) {
				continue;
			}
			boolean canTrain = game.getCityState().getIron() >= ironCost;
			
			//CALCULATE IF THE BUTTON SHOULD BE AVAILABLE
			int buildingLevelNeeded = TrapStats.getKeepLevel(trapType);  // index by trapType Enum the level of building needed.
			boolean buildingAvailable = false;
			if (game.getGameScreen().getWorld().getTownCenterLevel() >= buildingLevelNeeded) {
					buildingAvailable = true;
			}
			
			//NOW CALCULATE IF THE UPDGRADE BUTTON SHOULD BE DISABLED OR NOT!
			int playerLevelNeeded = TrapStats.getLibraryLevel(trapType, Math.min(maxUpgradeLevel, playerTrapLevel + 1));
			boolean canUpgrade = false;
			if (player.getLevel() >= playerLevelNeeded && buildingAvailable) {
				canUpgrade = true;
			}
			TrapTrainSlot trainSlot = new TrapTrainSlot(skin, trapType, canTrain, canUpgrade, buildingAvailable, playerLevelNeeded, buildingLevelNeeded, ironCost, playerTrapLevel);
			// Locked cards get no listener and so cannot open the upgrade panel.
			if (canUpgrade) {
				trainSlot.addTrainListener(trapSelect);
			}
			// Only the first row gets 12 of bottom padding; firstRow turns false after the fifth
			// card.
			cardGrid.add(trainSlot).expandX().padBottom(firstRow ? 12 : 0);
			type++;
			// Starts a new row after every fifth card. For example, 12 cards give rows of 5, 5 and
			// 2.
			if (type % 5 == 0) {
				cardGrid.row();
				firstRow = false;
			}
		}
	}
	
	@Override
	public void draw(SpriteBatch batch, float delta) {
		long now = player.getWorld().getResearchEndTime();
		if (lastCheckedTime != now) {
			refresh();
			lastCheckedTime = now;
		}
		if (trainTimeLabel.isVisible()) {
			long timeDiff = ConstructionTimer.getTimeDifference(game.getGameScreen().getWorld().getResearchEndTime(), GameClock.toGameTime(System.currentTimeMillis()));
			trainTimeLabel.setText(Localization.formatDuration(timeDiff));
			finishNowButton.setText(format.format(ConstructionTimer.getDiamondCostForTime(timeDiff)));
		}
		super.draw(batch, delta);
	}
}
