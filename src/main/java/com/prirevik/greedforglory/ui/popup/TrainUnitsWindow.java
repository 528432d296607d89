/*
 * A popup for a training building that lists trainable unit types as paged cards, shows the
 * building's queue with its total remaining time and a finish-now diamond cost, and can switch to
 * a detail view for one unit type. The constructor stacks three layers (a scrollable info table,
 * the main table with queue, cards and page dots, and a tutorial arrow overlay), fills the queue
 * via refreshEnabledUnits and registers a message bus listener that dismiss removes. draw
 * refreshes capacity, queue time and the finish-now button each frame, and closes the popup once
 * the tutorial reaches its training-complete step. showUnitInfo and showTrainList switch views and
 * share the name and capacity labels.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.data.unit.BuildingCategory;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.game.event.ComponentPairMessage;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.game.economy.BarracksTraining;
import com.prirevik.greedforglory.dc.game.economy.ConstructionTimer;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.Session;
import com.prirevik.greedforglory.dc.game.entity.World;
import com.prirevik.greedforglory.battlelog.TutorialStep;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.UiAssetPaths;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

public class TrainUnitsWindow extends PopupDialog {
	
	private CityBuilder context;
	private Skin skin;
	World army;
	Session resources;
	Building city;
	/**
	 * Static, so it holds the group value for the building of the most recently constructed
	 * window; shown as the limit in unitLimitLabel.
	 */
	static int unitLimit;
	/**
	 * Knights already in the world, counted only during the FINISH_TRAINING tutorial step; added
	 * to queued space to measure tutorial progress toward 20.
	 */
	int knightCount;
	Image arrowImage;
	private Label timeLabel;
	private Image unitIcon;
	/**
	 * Built from this class name and the message type name; registration and removal must use this
	 * same key.
	 */
	private static final String listenerKey = TrainUnitsWindow.class.getName() + ":" + ComponentPairMessage.class.getSimpleName();
	private ResourceBar damageBar;
	private ResourceBar hpBar;
	private ResourceBar costBar;
	private Image damageIcon;
	private Label unitDescLabel;
	private Label favTargetLabel;
	private Label damageTypeLabel;
	private Label targetsLabel;
	private Label housingLabel;
	private Label trainTimeLabel;
	private Label speedLabel;
	private Label nameLabel;
	private Label capacityLabel;
	Label tutorialLabel;
	Stack arrowStack;
	ImageButton prevButton;
	ImageButton nextButton;
	private Table mainTable;
	private Table infoTable;
	ScrollPane unitScroll;
	/**
	 * Cards keyed by unit type, holding only the types that passed the non-negative check in the
	 * constructor, so lookups elsewhere must allow for null.
	 */
	private Map<UnitType, UnitTrainCard> unitButtons;
	Set<UnitType> unlockedUnits;
	Drawable pageOnIcon;
	Drawable pageOffIcon;
	Image pageOnImage;
	Image pageOffImage;
	/**
	 * Shown in place of the remaining time once army power has reached war camp power.
	 */
	private CharSequence queueFullText;
	private TrainQueue queueWidget;
	private Table queueColumn;
	Label unitLimitLabel;
	private TextButton finishNowButton;
	
	/**
	 * Builds the whole layout once. The card loop must finish before queueWidget is created, and
	 * refreshEnabledUnits needs both the cards and the queue widget, so the order of these steps
	 * matters.
	 */
	public TrainUnitsWindow(CityBuilder context, Building city, FallbackSkin skin, float height, float width) {
		super(skin, width, height, "trainUnitsWindow");
		this.arrowStack = new Stack();
		this.mainTable = new Table();
		this.infoTable = new Table();
		this.unitButtons = new HashMap();
		this.unlockedUnits = new HashSet();
		this.pageOnIcon = skin.getDrawable("popup/train_page_on");
		this.pageOffIcon = skin.getDrawable("popup/train_page_off");
		this.pageOnImage = new Image(this.pageOnIcon);
		this.pageOffImage = new Image(this.pageOffIcon);
		this.queueFullText = Localization.getGenericString("QUEUE_TIMER_FULL");
		this.context = context;
		this.skin = skin;
		this.army = context.getGameScreen().getWorld();
		this.resources = context.getCityState();
		this.city = city;
		// Queue capacity from building stats for this building's type and level.
		unitLimit = BuildingStats.getGroupValue(this.city.getType(), this.city.getLevel());
		// Outside this tutorial step knightCount keeps its default of 0.
		if (context.getGuildSnapshot().tutorialStep == TutorialStep.FINISH_TRAINING) {
			this.knightCount = 0;
			Iterator it = context.getGameScreen().getWorld().getUnits().iterator();

			while (it.hasNext()) {
				Effect u = (Effect) it.next();
				if (u.getType() == UnitType.KNIGHT) {
					++this.knightCount;
				}
			}
		}

		this.arrowImage = new Image(skin.getDrawable("tutorial/tutorial_arrow"));
		// The corner arrow, rotated to point diagonally, stays hidden until the knight card
		// decides which tutorial arrow to show.
		this.arrowImage.setRotation(135.0F);
		this.arrowImage.setVisible(false);
		this.arrowStack.setVisible(false);
		this.timeLabel = new Label("", skin, "train-time");
		this.timeLabel.setWrap(true);
		this.timeLabel.setAlignment(Align.center);
		this.infoTable.setVisible(false);
		this.mainTable.setVisible(true);
		// The info view, the main view and the arrow overlay share one Stack, so their visibility
		// flags decide which view the player sees.
		Stack main = new Stack();
		Table arrowHolder = new Table();
		// The overlay ignores touches so the cards beneath remain clickable.
		arrowHolder.setTouchable(Touchable.disabled);
		arrowHolder.add(this.arrowImage).expand().top().right();
		main.add(new ScrollPane(this.infoTable));
		main.add(this.mainTable);
		main.add(arrowHolder);
		this.body.add(main).fill().expand();
		this.unitIcon = new Image();
		// Bars start with a range of 0 to 100; showUnitInfo replaces their max and current values
		// for the chosen unit.
		this.damageBar = new ResourceBar(skin, "popup/info_bar_bg", "popup/info_bar_fill", BarFillMode.FILL_FROM_LEFT,
																		 0, 100, Localization.getGenericString("DAMAGE_PER_SECOND"), false);
		this.hpBar = new ResourceBar(skin, "popup/info_bar_bg", "popup/info_bar_fill", BarFillMode.FILL_FROM_LEFT,
																 0, 100, Localization.getGenericString("HIT_POINTS"), false);
		this.costBar = new ResourceBar(skin, "popup/info_bar_bg", "popup/info_bar_fill", BarFillMode.FILL_FROM_LEFT,
																	 0, 100, Localization.getGenericString("TRAINING_COST"), false);
		Table barTable = new Table();
		this.damageIcon = new Image(skin.getDrawable("popup/icon_damage"));
		barTable.add(this.damageIcon).padTop(30.0F).padRight(7.0F);
		barTable.add(this.damageBar);
		barTable.row();
		barTable.add(new Image(skin.getDrawable("popup/icon_hp"))).padTop(10.0F).padRight(7.0F);
		barTable.add(this.hpBar).padTop(-20.0F);
		barTable.row();
		barTable.add(new Image(skin.getDrawable("common/icon_iron_large"))).padTop(10.0F).padRight(7.0F);
		barTable.add(this.costBar).padTop(-20.0F);
		Table topRow = new Table();
		Table topRight = new Table();
		topRow.add(this.unitIcon);
		topRow.row();
		topRight.add(barTable);
		topRight.row();
		this.infoTable.add(topRow).expandX();
		this.infoTable.add(topRight).expandX().left();
		Table stats = new Table();
		Stack darkFont = new Stack();
		Drawable statsBackground = skin.getDrawable("popup/attacked_by_bg");
		darkFont.add(new Image(statsBackground, Scaling.stretch));
		darkFont.add(stats);
		LabelStyle descStyle = new LabelStyle(skin.getFont("myriad-16"), skin.getColor("info-dark-brown"));
		this.unitDescLabel = new Label(" ", descStyle);
		this.unitDescLabel.setAlignment(Align.center, Align.center);
		this.unitDescLabel.setWrap(true);
		// The description label is 40 percent of the popup's preferred width.
		topRow.add(this.unitDescLabel).width(this.getPrefWidth() * 0.4F);
		topRight.add(darkFont).padTop(3.0F);
		this.favTargetLabel = new Label("", skin, "info-stats-subheader");
		this.damageTypeLabel = new Label("", skin, "info-stats-subheader");
		this.targetsLabel = new Label("", skin, "info-stats-subheader");
		this.housingLabel = new Label("", skin, "info-stats-subheader");
		this.trainTimeLabel = new Label("", skin, "info-stats-subheader");
		this.speedLabel = new Label("", skin, "info-stats-subheader");
		Table statTable = new Table();
		Drawable statsBar = skin.getDrawable("popup/stats_bar");
		statTable.add(new Label(Localization.getGenericString("INFO_FAVORITE_TARGET"), skin, "info-stats-subtitle"));
		statTable.add(this.favTargetLabel);
		statTable.row();
		statTable.add(new Image(statsBar)).colspan(2);
		statTable.row();
		statTable.add(new Label(Localization.getGenericString("INFO_DAMAGE_TYPE"), skin, "info-stats-subtitle"));
		statTable.add(this.damageTypeLabel);
		statTable.row();
		statTable.add(new Image(statsBar)).colspan(2);
		statTable.row();
		statTable.add(new Label(Localization.getGenericString("INFO_TARGETS"), skin, "info-stats-subtitle"));
		statTable.add(this.targetsLabel);
		statTable.row();
		statTable.add(new Image(statsBar)).colspan(2);
		statTable.row();
		statTable.add(new Label(Localization.getGenericString("INFO_HOUSING_SPACE"), skin, "info-stats-subtitle"));
		statTable.add(this.housingLabel);
		statTable.row();
		statTable.add(new Image(statsBar)).colspan(2);
		statTable.row();
		statTable.add(new Label(Localization.getGenericString("INFO_TRAINING_TIME"), skin, "info-stats-subtitle"));
		statTable.add(this.trainTimeLabel);
		statTable.row();
		statTable.add(new Image(statsBar)).colspan(2);
		statTable.row();
		statTable.add(new Label(Localization.getGenericString("INFO_MOVEMENT_SPEED"), skin, "info-stats-subtitle"));
		statTable.add(this.speedLabel);
		stats.add(statTable).expandX().padRight(25.0F);
		this.nameLabel = new Label(Localization.getGenericString("TRAIN_TROOPS"),skin,"popup-title");
		this.content.add(this.nameLabel);
		this.content.row();
		World world = context.getGameScreen().getWorld();
		this.capacityLabel = new Label(Localization.formatString("ARMY_CAPACITY",new Object[]{Integer.valueOf(world.getArmyPower()),
																													 Integer.valueOf(world.getWarCampPower())}),skin,"popup-subtitle");
		this.content.add(this.capacityLabel);
		// A single action listener is shared by all cards for training, and a single page listener
		// opens unit info.
		TrainTroopsAction listener = new TrainTroopsAction(this, context);
		PageSelectListener infoListener = new PageSelectListener(this);
		Table units = (new Table()).padTop(DisplayScale.scaleDp(10.0F));
		this.tutorialLabel = new Label(Localization.formatString("TUTORIAL_TRAIN_TROOP",new Object[]{Integer.valueOf(0), Integer.valueOf(20)}), skin);
		int unitCount = 0;
		this.unitButtons.clear();
		this.prevButton = new ImageButton(skin.getDrawable("popup/button_train_back"), skin.getDrawable("popup/button_train_back_down"));
		this.nextButton = new ImageButton(skin.getDrawable("popup/button_train_next"), skin.getDrawable("popup/button_train_next_down"));
		this.prevButton.setVisible(false);
		// One page of cards spans the popup's preferred width minus both paging buttons.
		float pageWidth = this.getPrefWidth() - this.prevButton.getPrefWidth() - this.nextButton.getPrefWidth();
		Table unitRow = (new Table()).padRight(this.nextButton.getPrefWidth());
		UnitType[] remainingCells;
		UnitType[] types = remainingCells = UnitType.values();
		int typeCount = remainingCells.length;
		int typeIndex = 0;

		// Walks the unit types in declaration order. The first branch runs once after the last
		// type, finishes the layout and returns, and that is the loop's only exit.
		while (true) {
			if (typeIndex >= typeCount) {
				// Fill the last page with empty cells so it keeps the full page size
				if (unitRow.getParent() == null) {
					// Pads the unfinished page to 8 cells, starting after the cards already on it;
					// e.g. 10 cards leave 2 there, so cells 2 to 7 are added with a row break
					// after cell 3. A KNIGHT card must exist, because its preferred height sets
					// each empty cell's minimum height.
					for (int cell = unitCount % 8; cell < 8; ++cell) {
						unitRow.add().expand().minHeight(((UnitTrainCard) this.unitButtons.get(UnitType.KNIGHT)).getPrefHeight());
						if (cell == 3) {
							unitRow.row();
							unitRow.add().height(DisplayScale.scaleDp(5.0F));
							unitRow.row();
						}
					}

					unitRow.row();
					unitRow.add().height(DisplayScale.scaleDp(5.0F));
					unitRow.row();
					units.add(unitRow).width(pageWidth).expandY();
				}

				// The queue widget receives this window so its slots can call back into it.
				this.queueWidget = new TrainQueue(skin, this, city);
				this.queueColumn = new Table();
				this.queueColumn.add(this.queueWidget).expand().fillX().fillY().right().top();
				Stack timeStack = new Stack();
				Drawable timeBackground = skin.getDrawable("popup/popup_traintime");
				timeStack.add(new Image(timeBackground));
				this.queueColumn.add(timeStack).right().top();
				Table timeTable = new Table();
				timeTable.add(new Label(Localization.getGenericString("QUEUE_TIME"), skin, "generic-subtitle-small")).top().expandY();
				timeTable.row();
				timeTable.add(this.timeLabel).width(timeBackground.getMinWidth()).expandX();
				timeTable.row();
				// Queued housing space is shown against unitLimit through the TRAIN_UNIT_LIMIT
				// format.
				int currentUnits = BarracksTraining.sumQueueSpace(city);
				this.unitLimitLabel = new Label(Localization.formatString("TRAIN_UNIT_LIMIT",
																																	 new Object[]{Integer.valueOf(currentUnits),
																																								Integer.valueOf(unitLimit)}), skin,
																			"train-limit");
				timeTable.add(this.unitLimitLabel);
				timeStack.add(timeTable);
				Table finishNowTable = new Table();
				finishNowTable.add(new Label(Localization.getGenericString("FINISH_NOW"), skin, "generic-subtitle-small")).top();
				this.finishNowButton = new TextButton("", skin, "diamond_buy_button");
				this.finishNowButton.addListener(new RefreshStatsListener(this, context));
				finishNowTable.row();
				finishNowTable.add(this.finishNowButton);
				this.queueColumn.add(finishNowTable).top().right();
				this.mainTable.add(this.queueColumn).expandX().fillX().padRight(10.0F).padTop(20.0F).top().right();
				this.mainTable.row();
				this.unitScroll = new ScrollPane(units);
				// Clearing listeners drops the pane's own drag and scroll handling, and vertical
				// scrolling is disabled, so pages change through the prev and next buttons.
				this.unitScroll.clearListeners();
				this.unitScroll.setScrollingDisabled(false, true);
				this.unitScroll.setOverscroll(false, false);
				Image arrowIcon = new Image(skin.getDrawable("tutorial/tutorial_arrow"));
				Table arrow = new Table();
				// Transform must be on for the table's rotation to render; it turns 180 degrees
				// about the icon's centre.
				arrow.setTransform(true);
				arrow.add(arrowIcon);
				arrow.setOrigin(arrowIcon.getWidth() / 2.0F, arrowIcon.getHeight() / 2.0F);
				arrow.rotate(180.0F);
				this.arrowStack.add(arrow);
				Table tLabel = new Table();
				this.tutorialLabel.setAlignment(Align.center);
				tLabel.add(this.tutorialLabel).expand();
				this.arrowStack.add(tLabel);
				// The arrow stack is added as a plain child of the cards table rather than as a
				// cell, so show positions it by hand under the knight card.
				units.addActor(this.arrowStack);
				this.arrowStack.setSize(arrowIcon.getPrefWidth(), arrowIcon.getPrefHeight());
				this.prevButton.addListener(new ScrollLeftListener(this));
				this.nextButton.addListener(new ScrollRightListener(this));
				Table buttonRow = new Table();
				buttonRow.add(this.prevButton);
				buttonRow.add(this.unitScroll);
				buttonRow.add(this.nextButton);
				this.mainTable.add(buttonRow).fillX().top();
				this.mainTable.row();
				Table dotRow = new Table();
				dotRow.add(this.pageOnImage).expandX().right().padRight(DisplayScale.scaleDp(5.0F));
				dotRow.add(this.pageOffImage).expandX().left();
				this.mainTable.add(dotRow).expand().top().padTop(DisplayScale.scaleDp(-5.0F));
				this.backButton.addListener(new RefreshListener(this));
				// Fills the queue and marks the cards of queued types before the listener starts
				// receiving messages.
				this.refreshEnabledUnits();
				MessageBus.addListener(listenerKey, ComponentPairMessage.class, new UnitQueueListener(this, context));
				return;
			}

			UnitType card = types[typeIndex];
			// A negative value skips the type entirely, so no card is made for it; otherwise the
			// value is compared with the city's iron to set levelOkay.
			int levelReq = UnitStats.getArmor(card, context.getGameScreen().getWorld().getUnitCount(card));
			if (levelReq >= 0) {
				boolean levelOkay = context.getCityState().getIron() >= levelReq;
				int required = UnitStats.getBarracksLevel(card);
				// barracksOkay requires this building's level to reach the type's required level.
				boolean barracksOkay = city.getLevel() >= required;
				UnitTrainCard currentStatsTrainCard = new UnitTrainCard(skin, card, levelOkay, barracksOkay, required, levelReq,
																																context.getGameScreen().getWorld().getUnitCount(card),
																																listener);
				this.unitButtons.put(card, currentStatsTrainCard);
				// During FINISH_TRAINING the knight card drives the tutorial. Below 20 queued
				// space plus existing knights, the bouncing stack with its progress text is shown;
				// at 20 or more, the corner arrow is shown instead. E.g. 5 queued plus 3 knights
				// gives 8, so the stack bounces and the label is formatted with 8 and 20.
				if (context.getGuildSnapshot().tutorialStep == TutorialStep.FINISH_TRAINING && card == UnitType.KNIGHT) {
					if (BarracksTraining.sumQueueSpace(city) + this.knightCount < 20) {
						this.arrowImage.setVisible(false);
						this.arrowImage.clearActions();
						this.arrowStack.setVisible(true);
						// A repeat count of -1 loops forever: up 10, then back down 10, each over
						// half a second.
						this.arrowStack.addAction(Actions.repeat(-1, Actions.sequence(Actions.moveBy(0.0F, 10.0F, 0.5F),
																																					Actions.moveBy(0.0F, -10.0F,
																																												 0.5F))));
					} else {
						this.arrowStack.setVisible(false);
						this.arrowImage.setVisible(true);
						this.arrowImage.addAction(Actions.repeat(-1, Actions.sequence(Actions.moveBy(10.0F, 10.0F, 0.5F),
																																					Actions.moveBy(-10.0F, -10.0F,
																																												 0.5F))));
					}

					this.tutorialLabel.setText(Localization.formatString("TUTORIAL_TRAIN_TROOP",
																															 new Object[]{Integer.valueOf(
																																 BarracksTraining.sumQueueSpace(city)
																																 + this.knightCount),
																															 Integer.valueOf(20)}));
				}

				currentStatsTrainCard.addInfoListener(infoListener);
				unitRow.add(currentStatsTrainCard).expand().padTop(DisplayScale.scaleDp(8.0F));
				++unitCount;
				// Four cards per row, two rows per page
				if (unitCount % 4 == 0) {
					unitRow.row();
					unitRow.add().height(DisplayScale.scaleDp(5.0F));
					unitRow.row();
					if (unitCount % 8 == 0) {
						units.add(unitRow).width(pageWidth).maxWidth(pageWidth).expandY();
						unitRow = (new Table()).padRight(this.nextButton.getPrefWidth());
					}
				}
			}

			++typeIndex;
		}
	}
	
	/**
	 * Rebuilds the queue widget from the building's queue, then marks each card as training
	 * exactly when its type appears in that queue; types without a card are skipped.
	 */
	public void refreshEnabledUnits() {
		this.queueWidget.update(this.city.getQueue());
		Set<UnitType> enabledTypes = this.queueWidget.getUnitTypes();
		UnitType[] types = UnitType.values();
		int typeCount = types.length;

		for (int index = 0; index < typeCount; ++index) {
			UnitType unitType = types[index];
			UnitTrainCard card = this.unitButtons.get(unitType);
			if (card != null) {
				card.setTraining(enabledTypes.contains(unitType));
			}
		}

	}
	
	/**
	 * Delegates to BarracksTraining.untrainUnit with this building, the current world and the city
	 * state, and returns its result.
	 */
	public boolean cancelTraining(UnitType u, int quantity) {
		return BarracksTraining.untrainUnit(u, this.city, this.context.getGameScreen().getWorld(), this.context.getCityState(), quantity);
	}
	
	/**
	 * Runs every frame; once the tutorial reaches TRAIN_COMPLETE it closes the popup and skips
	 * drawing, otherwise it refreshes the labels before drawing.
	 */
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (this.context.getGuildSnapshot().tutorialStep == TutorialStep.TRAIN_COMPLETE) {
			this.arrowStack.setVisible(false);
			this.dismiss();
		} else {
			World army = this.context.getGameScreen().getWorld();
			// Capacity text is updated only in the list view, because the info view reuses this
			// label for the unit level.
			if (!this.infoTable.isVisible()) {
				this.capacityLabel
						.setText(Localization.formatString("ARMY_CAPACITY", army.getArmyPower(), army.getWarCampPower()));
			}


			if (this.city.getQueue().iterator().hasNext()) {
				long remainingTime = 0L;

				TrainingQueueSlot time;
				// Sums remaining time over the queue slots that hold an item; e.g. slots with 30
				// and 45 left give 75.
				for (Iterator timeRemaining = this.queueWidget.getChildren().iterator(); timeRemaining.hasNext();
						 remainingTime = time.getItem() != null ? remainingTime + time.getRemainingTime() : remainingTime) {
					time = (TrainingQueueSlot) timeRemaining.next();
				}

				if (army.getArmyPower() < army.getWarCampPower()) {
					this.timeLabel.setText(Localization.formatDuration(remainingTime));
				} else {
					this.timeLabel.setText(this.queueFullText);
				}

				this.timeLabel.setVisible(true);
				// Diamond cost comes from the time still needed to finish the queues at the
				// current game time; a cost of zero or less leaves the button empty and disabled.
				int diamondCost = ConstructionTimer.getDiamondCostForTime(BarracksTraining
						.getTimeToFinishQueues(this.context.getGameScreen().getWorld(), this.city,
								GameClock.toGameTime(System.currentTimeMillis())));
				if (diamondCost > 0) {
					this.finishNowButton.setText(Integer.toString(diamondCost));
					this.finishNowButton.setDisabled(false);
				} else {
					this.finishNowButton.setText("");
					this.finishNowButton.setDisabled(true);
				}
			} else {
				this.timeLabel.setVisible(false);
				this.finishNowButton.setText("");
				this.finishNowButton.setDisabled(true);
			}

			super.draw(batch, parentAlpha);
		}
	}

	@Override
	public void dismiss() {
		// Removes the listener registered in the constructor, using the same key.
		super.dismiss();
		MessageBus.removeListener(listenerKey, ComponentPairMessage.class);
	}
	
	@Override
	public void show(Stage stage, CityBuilder context) {
		// Validating first gives the knight card its final position; the arrow stack then sits
		// below it by 80 percent of the stack's height. A KNIGHT card must exist.
		super.show(stage, context);
		this.validate();
		UnitTrainCard card = (UnitTrainCard) this.unitButtons.get(UnitType.KNIGHT);
		this.arrowStack.setPosition(card.getX(), card.getY() - this.arrowStack.getHeight() * 0.8F);
	}
	
	public Building getCity() {
		return this.city;
	}
	
	/**
	 * Fills the detail view for one type and switches to it. Each bar compares the type at its cap
	 * level (max) with the level given by the world's count for that type, held in maxDps
	 * (current).
	 */
	void showUnitInfo(UnitType unitType) {
		BuildingCategory favTarget = UnitStats.getPreferredTarget(unitType);
		int bonus = UnitStats.getPreferredBonus(unitType);
		String targetStr = Localization.getGenericString("PREFERED_TARGET_" + favTarget.name());
		Object favTargetText;
		// A bonus of 1 shows the target name alone; any other bonus uses the bonus format, e.g.
		// bonus 2 formats the target name with 2.
		if (bonus != 1) {
			favTargetText = Localization
					.formatString("BONUS_VS_PREFERED_TARGET", new Object[]{targetStr, Integer.valueOf(bonus)});
		} else {
			favTargetText = targetStr;
		}

		this.favTargetLabel.setText((CharSequence) favTargetText);
		this.damageTypeLabel.setText(Localization.getAttackKindText(UnitStats.getAttackType(unitType)));
		this.targetsLabel.setText(Localization.getAttackLocationText(UnitStats.getAttackLocation(unitType)));
		this.housingLabel.setText(Integer.toString(UnitStats.getHousingSpace(unitType)));
		this.trainTimeLabel.setText(Localization.formatDuration(UnitStats.getTrainingTime(unitType)));
		this.speedLabel.setText(Float.toString(UnitStats.getMoveSpeed(unitType)));
		// Attack speed divided by 1000; e.g. 1500 gives 1.5, so a damage of 30 shows as 20 per
		// second after rounding.
		float seconds = UnitStats.getAttackSpeed(unitType) / 1000.0F;
		int maxLevel = UnitStats.getUnitCap(unitType);
		int maxDps = this.context.getGameScreen().getWorld().getUnitCount(unitType);
		// Units without healing show damage, healers show healing
		if (UnitStats.getHealPower(unitType, maxLevel) == -1.0F) {
			this.damageBar.setMax(Math.round(UnitStats.getDamage(unitType, maxLevel) / seconds));
			this.damageBar.setCurrent(Math.round(UnitStats.getDamage(unitType, maxDps) / seconds));
			this.damageBar.setTitle(Localization.getGenericString("DAMAGE_PER_SECOND"));
			this.damageIcon.setDrawable(this.skin.getDrawable("popup/icon_damage"));
		} else {
			// For healers the per-second value comes from UnitStats directly, with the heal title
			// and icon.
			this.damageBar.setMax(UnitStats.getDamagePerSecond(unitType, maxLevel));
			this.damageBar.setCurrent(UnitStats.getDamagePerSecond(unitType, maxDps));
			this.damageBar.setTitle(Localization.getGenericString("HEAL_PER_SECOND"));
			this.damageIcon.setDrawable(this.skin.getDrawable("popup/icon_heal"));
		}

		this.hpBar.setMax(UnitStats.getHealth(unitType, maxLevel));
		this.hpBar.setCurrent(UnitStats.getHealth(unitType, maxDps));
		this.costBar.setMax(UnitStats.getArmor(unitType, maxLevel));
		this.costBar.setCurrent(UnitStats.getArmor(unitType, maxDps));
		String unitImage = UiAssetPaths.troopInfoImagePath(unitType);
		this.unitIcon.setDrawable(this.skin.getDrawable(unitImage));
		this.nameLabel.setText(Localization.getUnitName(unitType));
		// In this view the capacity label carries the level text; showTrainList restores it.
		this.capacityLabel.setText(Localization.formatString("LEVEL_X", new Object[]{Integer.valueOf(maxDps)}));
		this.unitDescLabel.setText(Localization.getUnitElementInfo(unitType));
		this.mainTable.setVisible(false);
		this.infoTable.setVisible(true);
		this.backButton.setVisible(true);
	}
	
	/**
	 * Restores the title and capacity text, shows the list view and hides the back button that
	 * only the info view uses.
	 */
	final void showTrainList() {
		this.nameLabel.setText(Localization.getGenericString("TRAIN_TROOPS"));
		World w = this.context.getGameScreen().getWorld();
		this.capacityLabel.setText(Localization.formatString("ARMY_CAPACITY", w.getArmyPower(), w.getWarCampPower()));
		this.infoTable.setVisible(false);
		this.mainTable.setVisible(true);
		this.backButton.setVisible(false);
	}

}
