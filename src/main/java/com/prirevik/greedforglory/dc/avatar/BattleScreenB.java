/*
 * Runs an attack screen against an opponent's world. It builds the battle HUD, mirrors available
 * loot and damage stars, and drives a countdown that first starts the battle and then ends it. The
 * battle is prepared either by loadSceneAssets, when a target world is passed to the constructor,
 * or by restoreBattle, when loadLevel receives a saved battle message. Both paths call
 * BattleResolver.prepareAttack and seed the loot counters. onShown arms the countdown, and
 * onSimulationStep and beginBattle share timeRemaining and the battle's fast-forward flag. Every
 * exit goes through finishBattle, which either shows the result window or returns to the game
 * screen.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Timer;
import com.prirevik.net.client.Message;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.client.GdxLog;
import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.battlelog.BuildingUpdateHandlerMessage;
import com.prirevik.greedforglory.battlelog.CostWidget;
import com.prirevik.greedforglory.battlelog.TutorialStep;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.effects.LoadMode;
import com.prirevik.greedforglory.dc.effects.ParticleLayer;
import com.prirevik.greedforglory.dc.game.ProtoConverter;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.game.economy.BattleResolver;
import com.prirevik.greedforglory.dc.game.economy.KingdomUtils;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.entity.BattleState;
import com.prirevik.greedforglory.dc.game.entity.GameWorld;
import com.prirevik.greedforglory.dc.game.entity.PlayerData;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.entity.Unit;
import com.prirevik.greedforglory.dc.game.event.TargetPropMessage;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.ui.popup.BarFillMode;
import com.prirevik.greedforglory.ui.popup.BattleResultWindow;
import com.prirevik.greedforglory.ui.popup.ConfirmDialog;
import com.prirevik.greedforglory.ui.popup.PaddedTextButton;
import com.prirevik.greedforglory.ui.popup.ResourceDisplay;
import com.prirevik.greedforglory.ui.popup.ResourceLabel;
import com.prirevik.greedforglory.ui.popup.TroopSelectButton;

import java.util.LinkedList;
import java.util.List;

import org.acra.ACRA;

public class BattleScreenB extends DeployScreen {

	private static final String TAG = BattleScreenB.class.toString();
	private TextButton surrenderButton;
	private PaddedTextButton returnHomeButton;
	private Stack returnHomeStack;
	private BattleResultWindow attackPopup;
	ConfirmDialog infoPopup;
	private ResourceDisplay armyPanel;
	private Stack sparStack;
	private Table buttonTable;
	/**
	 * Highest damage tier reported by onTierReached; handleBack uses it to choose between the
	 * end-battle and surrender confirmations.
	 */
	int stars;

	/**
	 * Set to true on every unit placement in onUnitPlaced, whether or not the unit was popped.
	 */
	boolean unitKilled = false;
	/**
	 * Raised by onShown and cleared by the next render, so the sanity report below runs once per
	 * showing.
	 */
	private boolean reportPending = false;
	private GameWorld sparTarget;
	PlayerData opponent;
	/**
	 * Game-clock time of the attack, passed to prepareAttack and startPracticeReport;
	 * restoreBattle overwrites it with the saved timestamp.
	 */
	private long startTime;
	/**
	 * Countdown shared by onShown, beginBattle and onSimulationStep; it only ticks while positive,
	 * so it stops once it reaches zero or below.
	 */
	private long timeRemaining;
	private Label timeLabel;
	private Skin uiSkin;

	/**
	 * _gold and _iron become rowSpacing and columnSpacing, which serve as the loot limits in
	 * getBuildingDeployLimit and as the maxima of the player's own gold and iron bars.
	 */
	public BattleScreenB(final CityBuilder _game, final int _gold, final int _iron,
		final List<Unit> units, final long deployLimit, final Skin uiSkin, GameWorld _sparTarget,
		PlayerData _opponent) {
		super(_game, "attack");
		this.uiSkin = uiSkin;
		this.rowSpacing = _gold;
		this.columnSpacing = _iron;
		this.sparTarget = _sparTarget;
		this.opponent = _opponent;
		if (_sparTarget != null) {
			// Without a target world, startTime stays 0 until restoreBattle reads it from the
			// saved battle.
			startTime = GameClock.toGameTime(System.currentTimeMillis());
		}

		queueUnits(units, deployLimit);
		_game.setAdsEnabled(true);
		// The listener is registered before registerListeners so battle-end messages reach this
		// screen from construction on.
		this.addManagedListener(TargetPropMessage.class, new BattleEndListener(this));
		registerListeners();
	}

	@Override
	protected void copyBuilding(Building building) {
		// The resolver's result decides later whether placeUnits passes rotate to pushGameScreen,
		// because popBattle is !showingDeploy.
		showingDeploy = BattleResolver.destroyPracticeBuilding(battle, building, game.getCityState(), opponent);
	}

	@Override
	protected int getBuildingDeployLimit(Building b, float progress) {
		// The final false is passed through unchanged; the loot actually taken from b is bounded
		// by the two limits given at construction.
		return BattleResolver.collectResources(b, battle, progress, game.getCityState(), rowSpacing,
			columnSpacing, false);
	}

	@Override
	protected void loadParticlePools() {
		super.loadParticlePools();
		// Once a result window exists, no reload is scheduled, so closing that window is left to
		// finishBattle.
		if (attackPopup == null) {
			// libGDX Timer delays are in seconds, so the reload task runs two seconds after the
			// battle ends.
			Timer.schedule(new ReloadTimerTask(this), 2.0f);
		}
	}

	@Override
	protected void onUnitsCleared() {
		// Ends the battle early when every remaining deployable unit is a civilian type. An empty
		// availableUnits list also counts as none left.
		boolean noTrueTroops = true;
		for (Unit unit : availableUnits) {
			if (UnitStats.isNotExtendedCivilian(unit.getType())) {
				noTrueTroops = false;
				break;
			}
		}

		if (noTrueTroops) {
			// Same ending sequence as the second countdown expiry: finish the report, mark the
			// battle over, then schedule the reload.
			showingDeploy = BattleResolver.finishPracticeReport(battle, game.getCityState(), opponent,
				false, true);
			battleOver = true;
			loadParticlePools();
		}
	}

	@Override
	protected void onTierReached(int tierReached) {
		this.stars = tierReached;
		// Tier 0 keeps the surrender wording, and any star switches the button to an end-battle
		// label.
		if (tierReached > 0) {
			surrenderButton.setText(Localization.getGenericString("END_BATTLE"));
		}
	}

	@Override
	public void render(float delta) {
		// Set by onShown, so this check runs once, on the first frame after the screen is shown.
		if (reportPending) {
			// A missing opponent, or an active world whose damage denominator is zero, means
			// sumCapacity found no damage value, so the state is reported silently instead of
			// crashing.
			if (opponent == null || (world.isActive() && battle.getDamageDenominator() == 0)) {
				String error = "User=" + opponent
					+ " combatWorld.getDamageDenominator()=" + battle.getDamageDenominator()
					+ ", world building count=" + world.getTotalBuildings()
					+ ", world initialized=" + world.isActive();
				ACRA.getErrorReporter().handleSilentException(new Throwable(error));
			}
			reportPending = false;
		}

		// While closing is set, the loot bars follow the battle's remaining gold and iron every
		// frame, with animation, as buildings are looted.
		if (isClosing()) {
			primaryCounter.setMax(battle.getTotalGold());
			primaryCounter.setValue(battle.getCeilAvailableGold(), true);

			secondaryCounter.setMax(battle.getTotalIron());
			secondaryCounter.setValue(battle.getCeilAvailableIron(), true);
		}

		super.render(delta);
	}

	@Override
	protected void onSimulationStep(long steps) {
		super.onSimulationStep(steps);
		// Two-phase timer. The first expiry starts the battle the same way beginBattle does and
		// rearms the timer. Because the battle is then marked started, the second expiry finishes the
		// report and schedules the reload.
		if (timeRemaining > 0) {
			// Example: at 30 remaining and steps of 40 the value becomes -10, which triggers the
			// branch below. Since it is no longer positive, this block is skipped on later steps
			// until something rearms it.
			timeRemaining -= steps;
			if (timeRemaining <= 0) {
				// The fast-forward flag tells the two expiries apart. It is false on the first,
				// which sets it, and true on the second, which ends the battle.
				if (battle.isFastForward()) {
					showingDeploy = BattleResolver.finishPracticeReport(battle, game.getCityState(),
						opponent, false, true);
					battleOver = true;
					loadParticlePools();
				} else {
					BattleResolver.startPracticeReport(startTime, opponent.getPlayerId(), game.getCityState());
					battle.setFastForward(true);
					timeRemaining = BattleResolver.SHORT_DELAY_MS;
					surrenderButton.setVisible(true);
					// The surrender cell was added with ignore(), so it took no layout space.
					// Un-ignoring it and revalidating makes the table lay it out below the timer.
					buttonTable.getCell(surrenderButton).ignore(false).padTop(DisplayScale.scaleDp(5));
					buttonTable.invalidate();
					buttonTable.validate();
					returnHomeStack.setVisible(false);
				}
			}

			// Shows the value left after this step, so it may be zero or negative on the step the
			// countdown expires.
			timeLabel.setText(Localization.formatDuration(timeRemaining));
		}

	}

	@Override
	protected void initUi() {
		super.initUi();

		// Layout: a full-screen root holds mapStack. In mapStack, gridTable carries the HUD rows,
		// and overlays add the enemy army panel at the top and the troop bar at the bottom.
		Table root = new Table();
			{

			root.setFillParent(true);

			Stack mapStack = new Stack();
			gridTable = new Table();
			root.add(mapStack).fill().expand();
			mapStack.add(gridTable);

			rootGroup.addActor(root);

			armyPanel = new ResourceDisplay(skin);
			// The two gray bars show the loot still available in the target. render,
			// loadSceneAssets and restoreBattle set their max and value from the battle.
			primaryCounter = new ResourceLabel(skin, skin, "play/bar_gray_fill_",
				CityBuilder.getBottomBarHeight(), BarFillMode.FILL_FROM_LEFT, null, 5,
				0, 0, "resource-current", "resource-max");
			primaryCounter.setTitle("");

			secondaryCounter = new ResourceLabel(skin, skin, "play/bar_gray_fill_",
				CityBuilder.getBottomBarHeight(), BarFillMode.FILL_FROM_LEFT, null, 5,
				0, 0, "resource-current", "resource-max");
			secondaryCounter.setTitle("");

			Stack goldStack = new Stack();
			Stack ironStack = new Stack();
				{
				Table goldTable = new Table();
					{
					Image goldImage = new Image(skin, "battle/gold_noshadow");
					goldTable.add(goldImage).width(goldImage.getPrefWidth()).top().left()
						.padLeft(10).expandY();
					goldTable.add(primaryCounter).top().left().padLeft(-5);
				}
				goldStack.add(goldTable);

				Table goldLoot = new Table();
					{
					Label availLoot = new Label(Localization.getGenericString("AVAILABLE_LOOT"),
						new LabelStyle(skin.getFont("pb-shadow-12"), skin.getColor("silver")));

					// The label sits in its own table stacked over the gold row, aligned top-right
					// and nudged up by a negative pad.
					goldLoot.add(availLoot).expand().top().right().padTop(DisplayScale.scaleDp(-2f))
						.padRight(DisplayScale.scaleDp(5));
				}
				goldStack.add(goldLoot);

				Table ironTable = new Table();
					{
					Image ironImage = new Image(skin, "battle/iron_noshadow");
					ironTable.add(ironImage).width(ironImage.getPrefWidth()).top().left()
						.padLeft(10).expandY();
					ironTable.add(secondaryCounter).top().left().padLeft(-5);
				}
				ironStack.add(ironTable);

				// spar banner (built but not placed in the layout)
				Stack spar = new Stack();
					{
					Table sparBody = new Table();
					spar.add(new Image(skin.getDrawable("battle/honor_bg")));
					spar.add(sparBody);

					// spar icon
					Drawable icon = skin.getDrawable("battle/battle_icon_spar");
					sparBody.add(new Image(icon)).padLeft(icon.getMinWidth() * .15f);
					// spar text
					Table labelBody = new Table();
						LabelStyle labelStyle = new LabelStyle(skin.getFont("pb-shadow-30"),
							skin.getColor("diamond-blue"));
						Label txt = new Label(Localization.getGenericString("SPAR_LABEL"), labelStyle);
					labelBody.add(txt).expandX();
					labelBody.row();
						labelStyle = new LabelStyle(skin.getFont("pb-shadow-24"),
							skin.getColor("white"));
						Label duration = new Label(Localization.getGenericString("SPAR_SUB_LABEL"), labelStyle);
					duration.setWrap(true);
					duration.setAlignment(Align.center);
					labelBody.add(duration).width(txt.getPrefWidth() * 1.3f);
					sparBody.add(labelBody).expandX();
				}

				// damage stars and percentage
				Stack damageStack = new Stack();
					{
					Table timeBody = new Table();
					damageStack.add(new Image(skin.getDrawable("play/bar_bg_nobevel"),
						Scaling.stretch));
					damageStack.add(timeBody);

					// Star images are stacked so each tier image overlays the empty star0. The
					// three tier icons start hidden, and tierOneIcon's preferred height fixes the
					// row's minimum height.
					Stack tiers = new Stack();
					tiers.add(new Image(skin, "battle/damage_star0"));
					tierOneIcon = new Image(skin, "battle/damage_star1");
					tiers.add(tierOneIcon);
					tierOneIcon.setVisible(false);
					tierTwoIcon = new Image(skin, "battle/damage_star2");
					tiers.add(tierTwoIcon);
					tierTwoIcon.setVisible(false);
					tierThreeIcon = new Image(skin, "battle/damage_star3");
					tiers.add(tierThreeIcon);
					tierThreeIcon.setVisible(false);

					timeBody.add(tiers).minHeight(tierOneIcon.getPrefHeight()).padLeft(10).left().expand();

					Table percentBody = new Table();
					percentBody.add(new Label(Localization.getGenericString("BATTLE_OUTCOME_DAMAGE"), skin, "attack-damage"));
					percentBody.row();
					// Starts at 0% until damage is reported.
					percentLabel = new Label("0%", skin, "attack-damage");
					percentBody.add(percentLabel);
					timeBody.add(percentBody).padLeft(DisplayScale.scaleDp(5)).padRight(DisplayScale.scaleDp(5));

				}

				final SelectClickListener selectListener = new SelectClickListener(this);

				// 'next' icon overlay (built but not placed in the layout)
				final Table nextBody = new Table();
					{
					Drawable nextIcon = skin.getDrawable("battle/button_next_icon");
					nextBody.add(new Image(nextIcon)).expand().right().padRight(10);
					nextBody.setTouchable(Touchable.disabled);
				}

				surrenderButton = new TextButton(Localization.getGenericString("SURRENDER"), skin, "red_button");
				// Hidden until the battle begins. The ignore() below also keeps the surrender
				// button out of the layout until then.
				surrenderButton.setVisible(false);
				surrenderButton.addListener(new KingdomToggleListener(this));

				final Stack buttonStack = buildTimerStack();
				buttonTable = new Table();
				buttonTable.add(buttonStack).expandX().right().padRight(DisplayScale.scaleDp(5));
				buttonTable.row();
				buttonTable.add(surrenderButton).ignore();

				// battle returnhome
				returnHomeButton = new PaddedTextButton("", skin, "return_home_reg");
				// Enlarges the touch area beyond the drawn button by its width on one side and
				// half its width and half its height on two others.
				returnHomeButton.setHitPadding(returnHomeButton.getWidth(), returnHomeButton.getWidth() / 2.0f, returnHomeButton.getHeight() / 2.0f, 0);
				returnHomeButton.addListener(new KingdomRefreshListener(this));
				returnHomeStack = new Stack();
					{
					Table rtnBody = new Table();
					Drawable rtnIcon = skin.getDrawable("battle/button_return_home_icon");
					rtnBody.add(new Image(rtnIcon));
					// Disabling touch on the overlay lets clicks fall through to the return-home
					// button stacked beneath it.
					rtnBody.setTouchable(Touchable.disabled);

					Label rtnLabel = new Label(Localization.getGenericString("BATTLE_RETURN_HOME"),
						skin, "battle-return-home");
					rtnLabel.setWrap(true);
					rtnLabel.setAlignment(Align.center, Align.center);
					// The label gets 90% of the width left after the icon and wraps inside it.
					rtnBody.add(rtnLabel).expand().width((returnHomeButton.getPrefWidth() - rtnIcon.getMinWidth()) * 0.9f);

					returnHomeStack.add(returnHomeButton);
					returnHomeStack.add(rtnBody);
				}

				// troops
				Table troopTable = new Table();
				// With a minimum of zero, adding buttons leaves every troop unchecked. Raising it
				// to one afterwards means that once a troop is checked, libGDX's ButtonGroup keeps
				// at least one checked.
				unitButtonGroup.setMinCheckCount(0);
				for (BattleUnit u : unitCounts) {
					// hide defaults
					if (u.unitType == UnitType.DEFAULT) {
						continue;
					}

					final TroopSelectButton troop = new TroopSelectButton(skin, u);

					final Button b = troop.getButton();
					// Each button is named after its unit type, which gives the shared
					// selectListener a way to tell which troop was picked.
					b.setName(u.unitType.name());
					b.addListener(selectListener);
					unitButtonGroup.add(b);
					troopTable.add(troop).bottom().expandY().padLeft(5).padRight(5).padBottom(5);
				}
				unitButtonGroup.setMinCheckCount(1);

				unitScrollPane = new ScrollPane(troopTable);
				// Horizontal scrolling only; vertical scrolling is disabled.
				unitScrollPane.setScrollingDisabled(false, true);
				// childrenOnly lets touches on empty parts of the troop bar pass through to the
				// map below.
				troopTable.setTouchable(Touchable.childrenOnly);
				unitScrollPane.setTouchable(Touchable.childrenOnly);

				Stack goldIronStack = new Stack();
				Stack ironStack2 = new Stack();
				// These two bars show the player's own stores, filling from the right, against the
				// limits passed to the constructor.
				goldLabel = new ResourceLabel(skin, skin, "play/bar_gold_fill_",
					CityBuilder.getBottomBarHeight(), BarFillMode.FILL_FROM_RIGHT, null, 5,
					0, 0, "resource-current", "resource-max");
				goldLabel.setTitle("");
				final Table goldBarTable = new Table();
				goldBarTable.add(goldLabel);
					final Image goldImage = new Image(skin, "battle/gold_noshadow");
					goldBarTable.add(goldImage).width(goldImage.getPrefWidth());
				goldIronStack.add(goldBarTable);
				ironLabel = new ResourceLabel(skin, skin, "play/bar_iron_fill_",
					CityBuilder.getBottomBarHeight(), BarFillMode.FILL_FROM_RIGHT, null, 5,
					0, 0, "resource-current", "resource-max");
				ironLabel.setTitle("");
				final Table ironTable2 = new Table();
				ironTable2.add(ironLabel);
					final Image ironImage = new Image(skin, "battle/iron_noshadow");
					ironTable2.add(ironImage).width(ironImage.getPrefWidth());
				ironStack2.add(ironTable2);

				goldLabel.setMax(rowSpacing);
				ironLabel.setMax(columnSpacing);
				goldLabel.setValue(game.getCityState().getGold(), false);
				ironLabel.setValue(game.getCityState().getIron(), false);

				// setup spar body
				{
					sparStack = new Stack();
					final Image honorBackground = new Image(skin.getDrawable("play/bar_bg_nobevel"));
					final Table sparBody = new Table();
					Image sparIcon = new Image(skin.getDrawable("battle/battle_icon_spar"));
					sparIcon.setScaling(Scaling.fit);
					Table textStack = new Table();
					LabelStyle labelStyle = new LabelStyle(skin.getFont("pb-shadow-16"),
						skin.getColor("diamond-blue"));
					Label primaryText = new Label(Localization.getGenericString("SPAR_LABEL"),
						labelStyle);
					labelStyle = new LabelStyle(skin.getFont("pb-shadow-16"),
						skin.getColor("white"));
					Label secondaryText = new Label(Localization.getGenericString("SPAR_NO_TROOPS_LOST"),
						labelStyle);
					primaryText.setAlignment(Align.center, Align.center);
					secondaryText.setAlignment(Align.center, Align.center);
					textStack.add(primaryText).expandX().fillX();
					textStack.row();
					textStack.add(secondaryText).expandX().fillX().padTop(DisplayScale.scaleDp(-5));
					sparBody.add(sparIcon).fill().padLeft(DisplayScale.scaleDp(5));
					sparBody.add(textStack).fillX().expandX();
					sparStack.add(honorBackground);
					sparStack.add(sparBody);
				}

				Table leftPanel = new Table();
				Table rightPanel = new Table();
				leftPanel.add(goldStack).padLeft(-10).expandX().left().padTop(DisplayScale.scaleDp(5));
				leftPanel.row();
				leftPanel.add(ironStack).padLeft(-10).expandX().left().padTop(DisplayScale.scaleDp(0));
				leftPanel.row();
				// The width reuses the gold row's counter and the gold icon from the player bar,
				// so the spar and damage panels line up with the bars above them.
				leftPanel.add(sparStack).padLeft(-5).left()
					.width(primaryCounter.getPrefWidth() + goldImage.getPrefWidth()).expandX()
					.padTop(DisplayScale.scaleDp(5));
				leftPanel.row();
				leftPanel.add(damageStack).padLeft(-5).left()
					.width(primaryCounter.getPrefWidth() + goldImage.getPrefWidth()).expandX()
					.padTop(DisplayScale.scaleDp(2));
				rightPanel.add(goldIronStack).padTop(DisplayScale.scaleDp(5)).colspan(2).top().expandX()
					.right();
				rightPanel.row();
				rightPanel.add(ironStack2).padTop(DisplayScale.scaleDp(0)).colspan(2).top().expandX()
					.right();

				// enemy army panel
				final Table enemyArmyTable = new Table();
				enemyArmyTable.add(armyPanel).padTop(DisplayScale.scaleDp(5));
				enemyArmyTable.row();
				// The empty expanding cell pushes the army panel to the top of the overlay.
				enemyArmyTable.add().expand();
				mapStack.add(enemyArmyTable);

				gridTable.add(leftPanel).top().expandX().left().colspan(2);
				gridTable.add(rightPanel).top().expandX().right().colspan(2);
				gridTable.row();
				gridTable.add(returnHomeStack).colspan(2).expandY().bottom().padLeft(DisplayScale.scaleDp(5)).left().padBottom(DisplayScale.scaleDp(10));
				gridTable.add(buttonTable).bottom().colspan(2).right().padRight(5).padBottom(DisplayScale.scaleDp(10));

				gridTable.row();

				Table unitTable = new Table();
				fadeImage = new Image(skin.getDrawable("play/bar_bg_nobevel"));
				unitTable.add(fadeImage).expand().fill().padTop(DisplayScale.scaleDp(-5));

				Stack unitStack = new Stack();
				unitStack.add(unitTable);
				unitStack.add(unitScrollPane);

				Table troopTable2 = new Table();
				troopTable2.add(unitStack).expand().bottom().fillX();
				mapStack.add(troopTable2);

				selectionStack = new Stack();

				// This row is sized to the troop bar overlaid at the bottom of mapStack, keeping
				// the return-home and timer buttons above it.
				gridTable.add(selectionStack).height(unitStack.getPrefHeight());
			}
		}
	}

	/**
	 * Builds the timer bar and stores its label in timeLabel for onSimulationStep and the loaders
	 * to update.
	 */
	protected Stack buildTimerStack() {
		Stack stack = new Stack();
		Image image = new Image(skin.getDrawable("play/bar_bg_nobevel"), Scaling.stretch);
		Table table = new Table();
		Image icon = new Image(skin.getDrawable("popup/icon_time"));
		// The placeholder text is only used to measure a minimum width; it is replaced before the
		// method returns.
		timeLabel = new Label("5m 55s", skin);
		timeLabel.setAlignment(Align.center, Align.center);
		// A negative left pad of half the icon's width makes it overhang the bar's left edge.
		table.add(icon).padLeft(icon.getPrefWidth() / -2);
		table.add(timeLabel).fill().minWidth(timeLabel.getPrefWidth() + DisplayScale.scaleDp(10)).expandX();
		stack.add(image);
		stack.add(table);
		timeLabel.setText(Localization.formatDuration(timeRemaining));
		return stack;
	}

	/**
	 * Confirmation shown on back once at least one star is earned. It is stored in infoPopup so
	 * finishBattle can close it.
	 */
	final void showEndBattlePopup() {
		infoPopup = new ConfirmDialog(game, Localization.getGenericString("END_BATTLE_TITLE"),
			skin, "popup_info", Localization.getGenericString("END_BATTLE_INFO"));
		SpendConfirmCallback callback = new SpendConfirmCallback(this);
		infoPopup.setListener(callback);
		infoPopup.show(game.getStage());
	}

	/**
	 * Confirmation shown on back before any star is earned; the dialog differs from the end-battle
	 * one only in text and callback.
	 */
	final void showSurrenderPopup() {
		infoPopup = new ConfirmDialog(game, Localization.getGenericString("SURRENDER_TITLE"),
			skin, "popup_info", Localization.getGenericString("SURRENDER_INFO"));
		ClearConfirmCallback callback = new ClearConfirmCallback(this);
		infoPopup.setListener(callback);
		infoPopup.show(game.getStage());
	}

	void placeUnits(boolean aborted) {
		// Game-screen rotation is requested only when the last resolver result left showingDeploy
		// false.
		boolean popBattle = !showingDeploy;
		finishBattle(aborted, true, popBattle);
	}

	/**
	 * Marks the battle over and turns ads off before branching, so both outcomes leave the screen
	 * in the same ended state.
	 */
	private void finishBattle(boolean aborted, boolean pushGame, boolean rotate) {
		battleOver = true;
		game.setAdsEnabled(false);
		if (infoPopup != null) {
			infoPopup.close();
		}
		// An aborted finish shows the result window at most once, and only while this screen is
		// current. It reads the opponent's name, so opponent must be set.
		if (aborted) {
			if (attackPopup != null) {
				return;
			}
			if (game.getScreen() != this) {
				return;
			}
			attackPopup = new BattleResultWindow(skin, game, battle, opponent.getName(), rootGroup, -1, true, deployedCounts);
			attackPopup.showOnStage(game.getStage());
		} else {
			// Both tutorial steps trigger the same refresh, and when the step is DEPLOY_WIZARDS
			// the second check reads the step again after that refresh.
			if (game.getGuildSnapshot().tutorialStep == TutorialStep.DEPLOY_WIZARDS) {
				game.refreshGame();
			}
			if (game.getGuildSnapshot().tutorialStep == TutorialStep.ATTACK_INTRO) {
				game.refreshGame();
			}

			// An open result window is closed instead of pushing the game screen, which leaves any
			// navigation to that window.
			if (attackPopup != null) {
				attackPopup.close();
			} else {
				game.pushGameScreen(pushGame, rotate);
			}
		}

	}

	@Override
	protected void onIronStolen(Building stuff) {

		ParticleLayer effectsLayer = stuff.getView();
		// The effect is skipped when the building has no view, or in low detail once the layer
		// already holds 10 effects. The sound plays regardless.
		if (effectsLayer != null && (!audioSettings.isLowDetail() || effectsLayer.getEffectCount() < 10)) {
			final PooledEffect coinsExplode = ironSingleGrayPool.obtain();
			coinsExplode.setPosition(stuff.getPosition().x,stuff.getPosition().y,stuff.getPosition().z);
			effectsLayer.addEffect(coinsExplode);
		}

		audioSettings.playSound("sound/Steal_Iron.ogg");
	}

	@Override
	protected void onGoldStolen(Building stuff) {

		ParticleLayer effectsLayer = stuff.getView();
		if (effectsLayer != null && (!audioSettings.isLowDetail() || effectsLayer.getEffectCount() < 10)) {
			// Same rule as onIronStolen, using the gold coin pool and gold sound.
			final PooledEffect coinsExplode = coinsSingleGrayPool.obtain();
			coinsExplode.setPosition(stuff.getPosition().x,stuff.getPosition().y,stuff.getPosition().z);
			effectsLayer.addEffect(coinsExplode);
		}

		audioSettings.playSound("sound/Steal_Gold.ogg");
	}

	@Override
	protected void beginBattle() {
		super.beginBattle();

		// Matches the first countdown expiry in onSimulationStep, but leaves fast-forward false.
		// The next expiry, after SHORT_DELAY_MS, therefore takes the start branch once more before
		// the ending branch.
		BattleResolver.startPracticeReport(startTime, opponent.getPlayerId(), game.getCityState());
		timeRemaining = BattleResolver.SHORT_DELAY_MS;
		surrenderButton.setVisible(true);
		buttonTable.getCell(surrenderButton).ignore(false).padTop(DisplayScale.scaleDp(5));
		buttonTable.invalidate();
		buttonTable.validate();
		returnHomeStack.setVisible(false);
	}

	@Override
	protected void onUnitPlaced(Unit u, boolean popped) {
		unitKilled = true;
		// Every placement, including popped units, is recorded with its current position.
		BattleResolver.recordPracticePlacement(u, u.getPosition(), popped);
	}

	@Override
	public boolean loadLevel(List<Message> messages, LoadMode loadMode) {
		boolean handled = false;
		// Example: [CostWidget, BuildingUpdate, CostWidget] restores the battle, then finishes it
		// and stops, so the last message is never read and the result is true. The result is true
		// only if a CostWidget came before any building update.
		for (Message message : messages) {


			if (message instanceof CostWidget) {
				restoreBattle((CostWidget)message, loadMode);
				handled = true;

			} else if (message instanceof BuildingUpdateHandlerMessage) {
				handleBuildingUpdate((BuildingUpdateHandlerMessage)message);
				break;
			} else {
				GdxLog.error(TAG, "Found unexpected message type: " + message);
			}
		}
		return handled;
	}

	@Override
	protected void loadSceneAssets() {
		super.loadSceneAssets();
		// Runs only when a target world was given, which is also the case where the constructor
		// set startTime.
		if (sparTarget != null) {
			ActionMode mode = getGameMode();
			loadWorldState(sparTarget, mode);
			TimedEntity castle = KingdomUtils.findCastle(world);
			// keep units housed in the castle (moved onto it), remove the rest
			List<Unit> units = new LinkedList<>();
			for (Unit unit : world.getUnits()) {
				// Units owned by the castle are kept and moved onto it. All others are collected
				// and removed after the loop, and with no castle every unit is removed.
				if(castle != null && unit.getOwnerId() == castle.getObjectId()) {
					unit.setPosition(castle.getPosition());
				} else {
					units.add(unit);
				}
			}
			for (Unit unit : units) {
				world.removeUnit(unit);
			}
			// The denominator must be set before the world goes active; a zero value is what
			// render reports as an error.
			sumCapacity(battle);

			armyPanel.setDisplayName(opponent.getName());
			armyPanel.setItem(opponent.getArmy());

			armyPanel.setResourceKind(opponent.getAvatar());
			armyPanel.setValue(opponent.getDescription());

			BattleResolver.prepareAttack(battle, opponent, game.getCityState(),
				0, startTime, 0, 0, 1.0f);

			primaryCounter.setMax(battle.getTotalGold());
			primaryCounter.setValue(battle.getCeilAvailableGold(), false);

			secondaryCounter.setMax(battle.getTotalIron());
			secondaryCounter.setValue(battle.getCeilAvailableIron(), false);

			stopEffect();

			// The label shows the full half-minute while onShown sets the live value.
			timeLabel.setText(Localization.formatDuration(BattleResolver.HALF_MINUTE_MS));

			// Units are loaded with FULL before the world is displayed, then the world is refreshed,
			// activated and marked ready, in that order.
			super.loadUnits(LoadMode.FULL);
			super.displayWorld(mode, LoadMode.FULL);
			super.refreshWorldState(mode.getAttacking());

			world.setActive(true);
			// Enabling closing makes render keep the loot bars in sync with the battle from now
			// on.
			setClosing(true);
		}
	}

	/**
	 * Sums each building's damage value into the battle's damage denominator; with no buildings it
	 * stays 0.
	 */
	private static void sumCapacity(BattleState state) {
		int totalCap = 0;

		for (TimedEntity defense : state.getBuildings()) {
			// add this building's capacity
			totalCap += BattleResolver.getDamageValue(defense);
		}
		state.setDamageDenominator(totalCap);
	}

	protected void restoreBattle(CostWidget widget, LoadMode loadMode) {
		// Units load with the caller's mode even when the world itself is not reloaded.
		super.loadUnits(loadMode);
		ActionMode mode = getGameMode();
		if (loadMode != LoadMode.NO_LOAD) {
			// Only the castle-scoped part of the saved world is loaded, and the opponent and start
			// time come from the same message.
			super.loadWorld(widget.world, mode, AffectedScope.CASTLE_ONLY);
			opponent = ProtoConverter.createPlayer(widget.player, null, widget.playerId);
			startTime = widget.timestamp.getTime();
			// reapply the battle
			BattleResolver.prepareAttack(battle, opponent, game.getCityState(), 0,
				startTime, 0, 0, 1.0f);
			primaryCounter.setMax(battle.getTotalGold());
			primaryCounter.setValue(battle.getCeilAvailableGold(), false);
			secondaryCounter.setMax(battle.getTotalIron());
			secondaryCounter.setValue(battle.getCeilAvailableIron(), false);
			stopEffect();
			timeLabel.setText(Localization.formatDuration(BattleResolver.HALF_MINUTE_MS));
		}

		super.displayWorld(mode, loadMode);
		// LOAD_ONLY stops after display, leaving the world inactive and the loot bars unsynced by
		// render.
		if (loadMode != LoadMode.LOAD_ONLY) {
			super.refreshWorldState(mode.getAttacking());
			world.setActive(true);
			setClosing(true);
		}
	}

	@Override
	public void onShown() {
		super.onShown();
		// Each showing restarts the countdown at half a minute; its first expiry starts the battle
		// if beginBattle has not.
		timeRemaining = BattleResolver.HALF_MINUTE_MS;
		reportPending = true;
	}

	@Override
	public final boolean handleBack() {
		// Before the battle starts, the surrender button is hidden, so back leaves at once; an
		// existing result window also leaves directly. The method always reports back as handled.
		if (!(surrenderButton.isVisible()) || attackPopup != null) {
			placeUnits(false);
		} else {
			if (stars > 0) {
				showEndBattlePopup();
			} else {
				showSurrenderPopup();
			}
		}
		return true;
	}

	public void handleBuildingUpdate(BuildingUpdateHandlerMessage message) {
		// Brings this screen to the front and drops queued callbacks before ending. The finish is
		// non-aborted with pushGame false and rotate true.
		game.pushScreen(this, true);
		game.clearPendingCallbacks();
		finishBattle(false, false, true);

	}
}
