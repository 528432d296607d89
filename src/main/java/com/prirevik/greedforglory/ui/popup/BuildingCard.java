/*
 * Builds one building-purchase card from the current world, city and tutorial state. The
 * constructor first decides whether the card is locked and whether the hard limit is reached. It
 * then fills the front face with title, icon, build time, count over limit and cost, greying those
 * parts when locked. Taps on the card's back button go to CardSelectListener, which reads the
 * locked, limitReached and buildingType fields. showInfo is overridden here, so the info button
 * opens a separate BuildingInfoWindow, while the info face keeps a tap listener that calls
 * hideInfo.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.TutorialStep;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.economy.BuildingActions;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.TutorialSteps;
import com.prirevik.greedforglory.dc.support.UiAssetPaths;

public class BuildingCard extends FlippableCard {
	
	/**
	 * Set through setSelectListener and may stay null, in which case an unlocked tap selects
	 * nothing.
	 */
	BuildingSelectListener selectListener;
	BuildingType buildingType;
	/**
	 * True when the card may not be bought now. CardSelectListener uses it to choose between
	 * selecting and showing an error.
	 */
	boolean locked;
	/**
	 * Only ever set while locked is also set, when the count also meets the limit computed with
	 * BuildingStats.getMaxCount(TOWN_CENTER) as the level.
	 */
	boolean limitReached;
	private CityBuilder game;
	private Table arrowHolder;
	private FallbackSkin atlas;
	private Drawable arrowDrawable;

	public BuildingCard(FallbackSkin atlas, Skin skin, CityBuilder game, BuildingType type, boolean isNew) {
		super(atlas);
		this.game = game;
		this.atlas = atlas;
		locked = false;
		limitReached = false;
		// Example: with 2 built and a limit of 2 at the current town-center level the card locks.
		// If the limit at the getMaxCount(TOWN_CENTER) level is also 2, limitReached is set too;
		// if it is 3, limitReached stays false.
		int currentBuildings = BuildingActions.countBuildings(type, game.getGameScreen().getWorld());
		if(currentBuildings >= BuildingStats.getLimit(type, game.getGameScreen().getWorld().getTownCenterLevel())){
			locked = true;
			if (currentBuildings >= BuildingStats.getLimit(type, BuildingStats.getMaxCount(BuildingType.TOWN_CENTER))) {
				limitReached = true;
			}
		}

		// During a build tutorial step, every type other than the step's building is locked,
		// unless the step maps to DEFAULT. Any other unfinished tutorial step locks every card.
		// Both branches only ever set locked, so a card already locked by its limit stays locked.
		if(TutorialSteps.isBuildStep(game.getGuildSnapshot().tutorialStep)){
			BuildingType buildable = TutorialSteps.getBuildingType(game.getGuildSnapshot().tutorialStep);
			if (buildable != BuildingType.DEFAULT && buildable != type) {
				locked = true;
			}
		}
		else if (game.getGuildSnapshot().tutorialStep != TutorialStep.END) {
			locked = true;
		}

		buildingType = type;
		// The price depends on the type and on BuildingActions.buildableCount for this type in the
		// current world.
		int buildingCost = BuildingStats.getCost(type, BuildingActions.buildableCount(type, game.getGameScreen().getWorld()));

		// The card-sized back button receives the selection taps. The title, icon, cost rows and
		// arrow layer on top are made untouchable so touches reach it.
		backButton.addListener(new CardSelectListener(this));

		Label titleLabel = new Label(Localization.getBuildingName(buildingType), skin, "buy-card-title");
		if(locked){
			titleLabel.setColor(skin.getColor("build-dark-white"));
		}

		LabeledImageStack newLabelX = new LabeledImageStack(atlas, new Label(Localization.getGenericString("UPGRADE_NEW"),atlas), atlas.getDrawable("common/new_bg"));
		// Locked cards get a different icon path from UiAssetPaths.
		String icon = UiAssetPaths.buildingBuildIconPath(buildingType, locked);
		Image iconImage = new Image(atlas.getDrawable(icon));
		iconImage.setScaling(Scaling.fit);

		// Hidden until setHighlighted(true). It is wrapped in a touch-disabled table that pins it
		// to the top-right of the icon area.
		arrowHolder = new Table();
		arrowHolder.setVisible(false);

		Table arrowHolderTable = new Table();
		arrowHolderTable.setTouchable(Touchable.disabled);
		arrowHolderTable.add(arrowHolder).top().right().expand();
		
		arrowDrawable = atlas.getDrawable("tutorial/tutorial_arrow");
		arrowHolder.add(new Image(arrowDrawable));

		Button infoButton = new Button(atlas, "build_building_info");
		Table infoTable = new Table();
		infoTable.add(infoButton).bottom().right().padBottom(DisplayScale.scaleDp(5)).expand();
		infoButton.addListener(new InfoButtonListener(this));
		infoFace.addListener(new CardTapListener(this));
		Label infoLabel = new Label(Localization.getBuildingElementInfo(buildingType),skin,"buy-card-info");
		infoLabel.setWrap(true);
		// The info text wraps at the back button's preferred width, so it fits inside the card.
		infoFace.add(infoLabel).width(backButton.getPrefWidth()).expandY().top();

		Table buildTimeTable = new Table();
		buildTimeTable.add(new Label(Localization.getGenericString("BUILD_TIME"),skin,"buy-card-subheader")).left();
		buildTimeTable.row();
		Table buildTimeTableWithIcon = new Table();
		Image buildTimeIconImage = new Image(atlas.getDrawable("build/icon_time"));
		if(locked){
			buildTimeIconImage.setDrawable(atlas.getDrawable("build/icon_time_disabled"));
		}
		buildTimeTableWithIcon.add(buildTimeIconImage).padRight(4);
		Label buildTimeLabel = new Label(Localization.formatDuration(BuildingStats.getBuildTime(buildingType, 1)),skin, "buy-card-info");
		if(locked){
			buildTimeLabel.setColor(atlas.getColor("build-dark-white"));
		}
		buildTimeTableWithIcon.add(buildTimeLabel).padBottom(DisplayScale.scaleDp(3.5f));

		buildTimeTable.add(buildTimeTableWithIcon);

		Table availableTable = new Table();
		availableTable.add(new Label(Localization.getGenericString("AVAILABLE"), skin, "buy-card-subheader"));
		availableTable.row();
		// Shows the current count over the limit at the current town-center level, for example
		// "2/3", in grey when locked and gold otherwise.
		Label availableLabel = new Label(BuildingActions.countBuildings(buildingType, game.getGameScreen().getWorld()) + "/" + BuildingStats.getLimit(buildingType, game.getGameScreen().getWorld().getTownCenterLevel()), skin, "buy-card-info");
		if(locked){
			availableLabel.setColor(atlas.getColor("build-dark-grey"));
		}
		else{
			availableLabel.setColor(atlas.getColor("coin-gold"));
		}
		availableTable.add(availableLabel).right().padBottom(DisplayScale.scaleDp(3.5f));
		Table costTable = new Table();
		costTable.setTouchable(Touchable.disabled);
		costTable.add(buildTimeTable).expandX().left().padLeft(DisplayScale.scaleDp(12.5f));
		costTable.add(availableTable).right().padRight(DisplayScale.scaleDp(12.5f));

		Label costLabel = new Label(costFormat.format(buildingCost), skin, "buy-card-cost");
		Stack costStack = new Stack();
		Table costStackTable = new Table();
		String iconPath = "";
		// Locked cards append a suffix to the cost icon name: "_greyed" for diamonds and
		// "_disabled" for every other cost type.
		String iconSuffix = "_disabled";
		switch(BuildingStats.getCostType(buildingType)){
		case DIAMONDS:
			iconPath = "common/icon_diamond_large";
			// The cost turns red when the player's stock of that resource is below the price. A
			// locked card later overrides this with the dark-white color.
			if(game.getCityState().getDiamonds() < buildingCost) costLabel.setColor(skin.getColor("cost-red"));
			iconSuffix = "_greyed";
			break;
		case GOLD:
			iconPath = "common/icon_coin_large";
			if(game.getCityState().getGold() < buildingCost) costLabel.setColor(skin.getColor("cost-red"));
			break;
		case IRON:
			if(game.getCityState().getIron() < buildingCost) costLabel.setColor(skin.getColor("cost-red"));
			iconPath = "common/icon_iron_large";
			break;
		default:
			break;
		}
		if(locked){
			costStack.add(new Image(atlas.getDrawable("build/building_cost_bg_disabled")));
			costStackTable.add(new Image(atlas.getDrawable(iconPath+iconSuffix))).padRight(DisplayScale.scaleDp(2.5f));
			costLabel.setColor(skin.getColor("build-dark-white"));
			costStackTable.add(costLabel).expandY();
		}
		else{
			costStack.add(new Image(atlas.getDrawable("build/building_cost_bg")));
			costStackTable.add(new Image(atlas.getDrawable(iconPath))).padRight(DisplayScale.scaleDp(2.5f));
			costStackTable.add(costLabel).expandY();
		}
		costStack.add(costStackTable);

		titleLabel.setTouchable(Touchable.disabled);
		iconImage.setTouchable(Touchable.disabled);
		costStack.setTouchable(Touchable.disabled);

		Stack frontFaceStack = new Stack();
		frontFaceStack.add(iconImage);
		frontFaceStack.add(infoTable);
		frontFaceStack.add(arrowHolderTable);

		// The "new" badge is stacked over the icon's top-right only for cards flagged as new.
		if(isNew){
			Table newContainer = new Table();
			newContainer.add(newLabelX).expand().top().right();
			frontFaceStack.add(newContainer);
		}

		frontFace.add(titleLabel).padBottom(DisplayScale.scaleDp(5));
		frontFace.row();
		frontFace.add(frontFaceStack).expandY();
		frontFace.row();
		frontFace.add(costTable).expandX().fillX();
		frontFace.row();
		frontFace.add(costStack).padBottom(20);
	}
	
	public void setSelectListener(BuildingSelectListener selectListener){
		this.selectListener = selectListener;
	}

	/**
	 * Running actions are cleared first, so repeated calls do not stack bobbing animations. When
	 * highlighted, the arrow is turned -45 degrees and halved in size around its drawable's
	 * centre. It then moves 10 units up-right and back over one second, repeating without end.
	 * Unhighlighting hides it and restores rotation and scale.
	 */
	public void setHighlighted(boolean isHighlighted) {
		arrowHolder.clearActions();
		if (isHighlighted) {
			arrowHolder.setVisible(true);
			arrowHolder.setTransform(true);
			arrowHolder.setOrigin(arrowDrawable.getMinWidth()/2.0f, arrowDrawable.getMinHeight()/2.0f);
			arrowHolder.setRotation(-45.0f);
			arrowHolder.setScale(0.5f);
			arrowHolder.addAction(Actions.repeat(-1, Actions.sequence(Actions.moveBy(10.0f,  10.0f, 0.5f), Actions.moveBy(-10.0f, -10.0f, 0.5f))));
		}
		else {
			arrowHolder.setVisible(false);
			arrowHolder.setRotation(0);
			arrowHolder.setScale(1.0f);
		}
	}
	
	/**
	 * Replaces the flip from FlippableCard. It opens a BuildingInfoWindow for this type, passing
	 * 1, the stage height and 90% of the stage width.
	 */
	@Override
	public void showInfo(){	
		BuildingInfoWindow buildingInfoWindow = new BuildingInfoWindow(
				game,
				buildingType,
				1,
				"",
				atlas,
				"popup_info",
				game.getStage().getHeight(),
				(float)(game.getStage().getWidth()*0.9f)); 

		buildingInfoWindow.show(game.getStage(), game);

	}
}
