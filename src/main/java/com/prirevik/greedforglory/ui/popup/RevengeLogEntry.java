/*
 * Shows a battle row on a white background with the opponent's name, score, army badge, unit
 * slots, honor, coins and iron. A result column holds the outcome, the replay button or its
 * unavailable text, and a revenge button. layoutContent builds the tables once from the
 * constructor's record, after createWidgets has made the reward labels, the outcome widget and the
 * revenge button. bind then reuses those widgets for another record: it redoes texts, visibility
 * and the revenge button's enabled state, and forces a layout.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.battlelog.BattleRecord;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.Localization;

public class RevengeLogEntry extends RevengeBattleEntry {
    private Table statsRow, resultTable;
    protected Label honorLabel, coinLabel, ironLabel;

    public RevengeLogEntry(FallbackSkin skin, BattleRecord record, boolean isAttacker, long playerId) {
        super(skin, record, isAttacker, playerId);
    }

    @Override
    protected void loadAssets() {
        super.loadAssets();
        // Runs after super.loadAssets so that whiteBackground is loaded; layoutContent adds this
        // image first, beneath the content.
        backgroundImage = new Image(whiteBackground);
    }

    @Override
    protected void createWidgets() {
        super.createWidgets();

        // The button is always created with its click listener so bind can show or enable it later.
        revengeButton = new TextButton(Localization.getGenericString("BATTLELOG_REVENGE"), revengeStyle);
        revengeButton.addListener(new RevengeClickListener(this));
        if (record.revengeAllowed) {
            // The button starts disabled when the record is blocked or its cooldownEnd lies later
            // than the current time from GameClock.toGameTime. A cooldown ending in ten minutes
            // disables it, and one that has already passed leaves it enabled.
            if (record.blocked || record.cooldownEnd.getTime() > GameClock.toGameTime(System.currentTimeMillis())) {
                revengeButton.setDisabled(true);
            }
        }
        // Honor starts in goldStyle; layoutContent and bind switch it to lossStyle for negative
        // values.
        honorLabel = new Label("", goldStyle);
        coinLabel = new Label("", valueStyle);
        ironLabel = new Label("", valueStyle);

        // At construction the outcome uses honor > 0. bind resets it with setOutcome using the same
        // test.
        resultWidget = new BattleLogItem(assets, false, record.honor > 0, isAttacker);
    }

    @Override
    public void bind(BattleRecord newRecord, boolean newIsAttacker) {
        
        record = newRecord;
        isAttacker = newIsAttacker;

        // The side icon shows only when the viewing player is not the attacker; SparLogEntry tests
        // the defender instead.
        sideIcon.setVisible(record.attackerId != playerId);

        // Player info
        nameLabel.setText(record.name);
        subtitleLabel.setText(record.subtitle);
        portrait.setFlag(record.side, true);
        smallPortrait.setFlag(record.side, true);
        scoreLabel.setText(numberFormat.format(record.score));
        
        // Rewards
        honorLabel.setText(Integer.toString(record.honor));
        // Only negative honor uses lossStyle; 0 and positive values use goldStyle.
        honorLabel.setStyle(record.honor < 0 ? lossStyle : goldStyle);
        coinLabel.setText(numberFormat.format(record.coins));
        ironLabel.setText(numberFormat.format(record.iron));

        // Stars and outcome
        subtitleLabel.setVisible(record.flagId != 0);
        // A flagId of 0 hides both the subtitle and the portrait, which layoutContent made the
        // army badge's overlay.
        portrait.setVisible(record.flagId != 0);
        armyBadge.setLoadout(record.loadout);
        armyPreview.setStars(record.stars, record.maxStars);
        resultWidget.setOutcome(false, record.honor > 0, isAttacker);

        // Both widgets share one Stack cell, so exactly one of them is visible after this.
        if (record.outcome == 9) {
            replayButton.setVisible(true);
            unavailableLabel.setVisible(false);
        } else {
            replayButton.setVisible(false);
            unavailableLabel.setVisible(true);
        }
        timeLabel.setText(Localization.formatTimeAgo(record.timestamp.getTime()));

        // Revenge
        revengeButton.setVisible(record.revengeAllowed);
        // The enabled state is worked out again on every bind, whatever revengeAllowed is, so a
        // record whose cooldown has passed enables the button again.
        if (record.blocked || record.cooldownEnd.getTime() > GameClock.toGameTime(System.currentTimeMillis())) {
            revengeButton.setDisabled(true);
        } else {
            revengeButton.setDisabled(false);
        }
        // Visible only when revenge is allowed and the viewing player was not the attacker.
        revengeButton.setVisible(record.revengeAllowed && record.attackerId != playerId);
        // A row built for a record without revenge has no button in its layout until now.
        if (record.revengeAllowed && revengeButton.getParent() == null) {
            // resultTable ends with an open row after the replay stack, so the button goes below
            // it. Once added it stays in the table, and later records without revenge only hide
            // it.
            resultTable.add(revengeButton);
        }

        updateUnitSlots(record.units, record.side);

        // invalidate followed by validate lays the row out at once, so sizes follow the new texts
        // before the next draw.
        invalidate();
        validate();
    }

    @Override
    void layoutContent() {
        nameLabel.setText(record.name);
        subtitleLabel.setText(record.subtitle);
        // The portraits are created here, so bind relies on layoutContent having run before it
        // calls setFlag.
        portrait = new FlagPanel(assets, record.side, true);
        smallPortrait = new FlagPanel(assets, record.side, true);
        smallPortrait.setFlagScale(0.86f);

        scoreLabel.setText(numberFormat.format(record.score));
        statsRow = new Table();
        subtitleLabel.setVisible(record.flagId != 0);
        portrait.setVisible(record.flagId != 0);

        armyBadge.setLoadout(record.loadout);
        armyBadge.setOverlay(portrait);

        honorLabel.setText(Integer.toString(record.honor));
        honorLabel.setStyle(record.honor < 0 ? lossStyle : goldStyle);
        coinLabel.setText(numberFormat.format(record.coins));
        ironLabel.setText(numberFormat.format(record.iron));
        updateUnitSlots(record.units, record.side);

        // Main tables
        add(backgroundImage);
        contentTable = new Table().pad(DisplayScale.scaleDp(10));
        add(contentTable);
        Table headerTable = new Table();
        Table nameTable = new Table();
        Table infoTable = new Table();
        infoTable.add(nameTable).expandX().fillX();
        infoTable.row();
        infoTable.add(statsRow).fillX().expandX();

        // Name, score, and honor
        nameTable.add(nameLabel);
        sideIcon = new Image(menuIcon);
        nameTable.add(sideIcon).padLeft(DisplayScale.scale(5));
        nameTable.add(scoreLabel).expandX().right().padRight(DisplayScale.scale(4));
        nameTable.add(new Image(honorIcon));
        

        // Subtitle and time
        statsRow.add(subtitleLabel);
        statsRow.add(timeLabel).expandX().right();

        // Army badge and units row
        headerTable.add(armyBadge).width(infoTable.getPrefHeight()).height(infoTable.getPrefHeight());
        headerTable.add(infoTable).expandX().fillX();
        headerTable.row();
        headerTable.add(unitsTable).expandX().left().colspan(2);

        Table statsTable = new Table(); // the center stats display
        Table honorTable = new Table();
        Table ironTable = new Table();
        Table coinTable = new Table();

        honorTable.add(new Image(honorIcon)).expandX().right().padRight(DisplayScale.scale(4));
        honorTable.add(honorLabel).expandX().left();
        coinTable.add(new Image(coinIcon));
        // A negative top pad of 10 scaled units moves the label up toward its icon.
        coinTable.add(coinLabel).padTop(DisplayScale.scale(-10));
        ironTable.add(new Image(ironIcon));
        ironTable.add(ironLabel).padTop(DisplayScale.scale(-10));
        
        // Stars, honor and resources
        statsTable.add(armyPreview);
        statsTable.row();
        statsTable.add(honorTable).padTop(DisplayScale.scale(5)).padBottom(DisplayScale.scale(5));
        statsTable.row();
        statsTable.add(coinTable);
        statsTable.row();
        statsTable.add(ironTable);


        // Victory, replay button, and revenge
        resultTable = new Table();
        resultTable.add(resultWidget);
        resultTable.row();


        Stack replayStack = new Stack();
        replayStack.add(replayButton);
        replayStack.add(unavailableLabel);
        resultTable.add(replayStack);

        // Replay is only available for outcome code 9
        if (record.outcome == 9) {
            replayButton.setVisible(true);
            unavailableLabel.setVisible(false);
        } else {
            replayButton.setVisible(false);
            unavailableLabel.setVisible(true);
        }
        resultTable.row();

        // Only show revenge button if allowed
        if (record.revengeAllowed) {
            // Added only when revenge is allowed at construction. bind adds it once a later
            // record allows revenge.
            resultTable.add(revengeButton);
        }

        // Assemble final table
        float height = Math.max(headerTable.getPrefHeight(), Math.max(statsTable.getPrefHeight(), resultTable.getPrefHeight()));
        contentTable.add(headerTable).expandX().fillX();
        contentTable.add(new Image(verticalDivider)).padLeft(DisplayScale.scale(10)).padRight(DisplayScale.scale(10)).height(height);
        contentTable.add(statsTable);
        contentTable.add(new Image(verticalDivider)).padLeft(DisplayScale.scale(10)).padRight(DisplayScale.scale(10)).height(height);
        contentTable.add(resultTable);
        // Lays the content out now, so its size is computed during construction.
        contentTable.validate();

    }

}
