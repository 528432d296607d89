/*
 * Renders one battle record as a row with three parts: a header holding the army badge, name,
 * score and time; a middle column with the army preview and the honor-or-diamond, coin and iron
 * amounts; and a right column with the result widget and a replay button. loadAssets and
 * createWidgets prepare the styles and labels, layoutContent builds the tables once, and bind
 * later refreshes the same widgets for another record. bind reuses sideIcon, portrait, iconTable,
 * stackTable and backgroundImage as layoutContent set them up, so layoutContent must run first.
 * Campaign records get a green background, diamonds instead of honor, stars as the win test and a
 * hidden army badge.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.battlelog.BattleRecord;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;

public class BattleLogEntry extends CooldownBattleEntry {

	protected Label attackLabel;
	protected Label defenseLabel;
	protected Label healthLabel;
	protected Label powerLabel;

	private Table stackTable;
	private Table iconTable;
	
	public BattleLogEntry(FallbackSkin skin, BattleRecord record, boolean isAttacker, long cooldownEnd) {
		super(skin, record, isAttacker, cooldownEnd);
	}

	@Override
	protected void loadAssets()
	{
		// Call super to get all normal assets set up
		super.loadAssets();

		// Default background before any record-specific choice; layoutContent replaces it and bind
		// redraws it based on record.campaign.
		backgroundImage = new Image(whiteBackground);
	}

	@Override
	protected void createWidgets()
	{
		super.createWidgets();

		// attackLabel shows the honor change, defenseLabel coins, healthLabel iron and powerLabel
		// diamonds.
		attackLabel = new Label("", goldStyle);
		defenseLabel = new Label("", valueStyle);
		healthLabel = new Label("", valueStyle);
		powerLabel = new Label("", valueStyle);

		// Win flag for the result widget: a campaign battle counts as won with at least one star,
		// any other battle when honor went up, so honorChange 0 counts as not won.
		if(record.campaign)
		{
			resultWidget = new BattleLogItem(assets, true, record.stars > 0, isAttacker);
		}
		else
		{
			resultWidget = new BattleLogItem(assets, true, record.honorChange > 0, isAttacker);
		}
	}

	@Override
	void layoutContent()
	{
		subtitleLabel.setText(record.subtitle);

		portrait = new FlagPanel(assets, record.opponentFlag, true);
		smallPortrait = new FlagPanel(assets, record.playerFlag, true);
		smallPortrait.setFlagScale(.86f);
		
		scoreLabel.setText(numberFormat.format(record.score));

		// The subtitle and opponent portrait are both hidden when defenderId is 0.
		subtitleLabel.setVisible(record.defenderId != 0);
		portrait.setVisible(record.defenderId != 0);

		attackLabel.setText(Integer.toString(record.honorChange));
		// Negative honor uses lossStyle; zero and gains use goldStyle.
		attackLabel.setStyle(record.honorChange < 0 ? lossStyle : goldStyle);

		defenseLabel.setText(numberFormat.format(record.coins));
		healthLabel.setText(numberFormat.format(record.iron));
		powerLabel.setText(numberFormat.format(record.diamonds));

		armyBadge.setLoadout(record.armyInfo);

		armyBadge.setOverlay(portrait);

		if(record.campaign)
		{
			backgroundImage = new Image(greenBackground);
		}
		else
		{
			backgroundImage = new Image(whiteBackground);
		}

		add(backgroundImage);

		// Build out the main content
		contentTable = new Table().pad(DisplayScale.scaleDp(10));
		add(contentTable);

		Table headerTable = new Table();

		Table titleTable = new Table();
		Table subtitleTable = new Table();
		Table scoreTable = new Table();
		
		scoreTable.add(titleTable).expandX().fillX();
		scoreTable.row();
		scoreTable.add(subtitleTable).fillX().expandX();
		
		titleTable.add(nameLabel);
		sideIcon = new Image(menuIcon);
		titleTable.add(sideIcon).padLeft(DisplayScale.scale(5));
		titleTable.add(scoreLabel).expandX().right().padRight(DisplayScale.scale(4));
		titleTable.add(new Image(honorIcon));
		subtitleTable.add(subtitleLabel);
		subtitleTable.add(timeLabel).expandX().right();

		if(record.campaign)
		{
			nameLabel.setText(Localization.getCampaignString(record.name));

		}
		else
		{
			nameLabel.setText(record.name);
		}

		Table leftTable = new Table();
		Table scoresTable = new Table();
		Table pvpTable = new Table();

		stackTable = new Table();
		iconTable = new Table();

		// stackTable (honor) and iconTable (diamonds) are layered in one Stack, and the campaign
		// flag makes only one of them visible.
		stackTable.add(new Image(honorIcon)).expandX().right().padRight(DisplayScale.scale(4));
		stackTable.add(attackLabel).expandX().left();
		iconTable.add(new Image(diamondIcon));
		iconTable.add(powerLabel).padTop(DisplayScale.scale(-10));
		pvpTable.add(new Image(coinIcon));
		pvpTable.add(defenseLabel).padTop(DisplayScale.scale(-10));
		scoresTable.add(new Image(ironIcon));
		scoresTable.add(healthLabel).padTop(DisplayScale.scale(-10));

		leftTable.add(armyPreview);
		leftTable.row();
		Stack stack = new Stack();
		stack.add(iconTable);
		stack.add(stackTable);

		leftTable.add(stack).padTop(DisplayScale.scaleDp(5));
		if(record.campaign)
		{
			iconTable.setVisible(true);
			stackTable.setVisible(false);
			sideIcon.setVisible(false);
		}
		else
		{
			iconTable.setVisible(false);
			stackTable.setVisible(true);
			sideIcon.setVisible(true);
		}
		leftTable.row();
		leftTable.add(pvpTable);
		leftTable.row();
		leftTable.add(scoresTable);

		// The right side contains the result and the replay button
		Table rightTable = new Table();

		rightTable.add(resultWidget);
		rightTable.row();
		Stack replayStack = new Stack();
		replayStack.add(replayButton);
		replayStack.add(unavailableLabel);
		rightTable.add(replayStack);
		// Replay is offered only when replayState equals 9. Any other state shows the unavailable
		// label in the same stacked cell.
		if (record.replayState == 9)
		{
			replayButton.setVisible(true);
			unavailableLabel.setVisible(false);
		}
		else
		{
			replayButton.setVisible(false);
			unavailableLabel.setVisible(true);
		}

		// The badge cell is square, sized to the score block's preferred height, which covers the
		// title row plus the subtitle row.
		headerTable.add(armyBadge).width(scoreTable.getPrefHeight()).height(scoreTable.getPrefHeight());
		headerTable.add(scoreTable).expandX().fillX().padLeft(DisplayScale.scaleDp(5));
		headerTable.row();
		headerTable.add(unitsTable).expandX().left().colspan(2).padLeft(DisplayScale.scaleDp(5));


		// An invisible actor still keeps its layout space, so for campaign records the badge's
		// cell is also marked ignored, and for other records it is marked not ignored. The cast
		// works because the badge was just added to headerTable.
		if(record.campaign)
		{
			armyBadge.setVisible(false);
			((Table) armyBadge.getParent()).getCell(armyBadge).ignore(true);
		}
		else
		{
			armyBadge.setVisible(true);
			((Table) armyBadge.getParent()).getCell(armyBadge).ignore(false);
		}
		// Both vertical dividers take the tallest of the three columns' preferred heights; header
		// 80, left 120 and right 100 give 120.
		float cHeight = Math.max(headerTable.getPrefHeight(), Math.max(leftTable.getPrefHeight(), rightTable.getPrefHeight()));
		// Fill out the primary content
		contentTable.add(headerTable).expandX().fillX();
		contentTable.add(new Image(verticalDivider)).padLeft(DisplayScale.scale(10)).padRight(DisplayScale.scale(10)).height(cHeight);
		contentTable.add(leftTable);
		contentTable.add(new Image(verticalDivider)).padLeft(DisplayScale.scale(10)).padRight(DisplayScale.scale(10)).height(cHeight);
		contentTable.add(rightTable);

		updateUnitSlots(record.units, record.playerFlag);
	}

	/**
	 * Rebinds the existing widgets to another record without rebuilding the tables, repeating
	 * layoutContent's per-record settings. The one difference is sideIcon, which here shows
	 * whenever the record's attacker is not playerId, whether or not it is a campaign.
	 */
	@Override
	public void bind(BattleRecord record, boolean isAttacker) {
		this.record = record;
		this.isAttacker = isAttacker;
	
		sideIcon.setVisible(record.attackerId != playerId);
		if (record.replayState == 9)
		{
			replayButton.setVisible(true);
			unavailableLabel.setVisible(false);
		}
		else
		{
			replayButton.setVisible(false);
			unavailableLabel.setVisible(true);
		}
	
		// Set up the main content
		updateUnitSlots(record.units, record.playerFlag);
		if(record.campaign)
		{
			nameLabel.setText(Localization.getCampaignString(record.name));
			iconTable.setVisible(true);
			stackTable.setVisible(false);
			armyBadge.setVisible(false);
			((Table) armyBadge.getParent()).getCell(armyBadge).ignore(true);
		}
		else
		{
			nameLabel.setText(record.name);
			iconTable.setVisible(false);
			stackTable.setVisible(true);
			armyBadge.setVisible(true);
			((Table) armyBadge.getParent()).getCell(armyBadge).ignore(false);
		}
		subtitleLabel.setText(record.subtitle);
		// Swaps the flags in place on the FlagPanels that layoutContent created.
		portrait.setFlag(record.opponentFlag ,true); 
		smallPortrait.setFlag(record.playerFlag, true);
		
		scoreLabel.setText(numberFormat.format(record.score));
		armyBadge.setLoadout(record.armyInfo);

		subtitleLabel.setVisible(record.defenderId != 0);
		portrait.setVisible(record.defenderId != 0);
	
		attackLabel.setText(Integer.toString(record.honorChange));
		attackLabel.setStyle(record.honorChange < 0 ? lossStyle : goldStyle);
	
		defenseLabel.setText(numberFormat.format(record.coins));
		healthLabel.setText(numberFormat.format(record.iron));
		powerLabel.setText(numberFormat.format(record.diamonds));
	
		// Relative time, computed from the record date in epoch milliseconds.
		timeLabel.setText(Localization.formatTimeAgo(record.date.getTime()));
	
		// Reuses the existing background image through setDrawable, whereas layoutContent created
		// a new Image.
		if(record.campaign)
		{
			backgroundImage.setDrawable(greenBackground);
			resultWidget.setOutcome(true, record.stars > 0, isAttacker);
		}
		else
		{
			backgroundImage.setDrawable(whiteBackground);
			resultWidget.setOutcome(true, record.honorChange > 0, isAttacker);
		}
	
		armyPreview.setStars(record.stars, record.armyLevel);
	}
}
