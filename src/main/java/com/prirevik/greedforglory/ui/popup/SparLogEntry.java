/*
 * Shows a sparring battle on a blue background. The header uses the record's spar fields
 * (sparName, sparSubtitle, sparSide, sparScore, sparLoadout, sparFlagId), while the unit slots and
 * small portrait use record.units and record.side. The middle column shows the stars and a spar
 * icon in place of rewards, and the result column holds the outcome and the replay button or its
 * unavailable text. bind refreshes the same widgets for another record.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.battlelog.BattleRecord;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;

public class SparLogEntry extends CooldownBattleEntry {

    public SparLogEntry(FallbackSkin skin, BattleRecord record, boolean isAttacker, long playerId) {
        super(skin, record, isAttacker, playerId);
    }

    @Override
    protected void loadAssets() {
        super.loadAssets();

        // Set after super.loadAssets so that blueBackground is loaded; layoutContent adds it
        // beneath the content.
        backgroundImage = new Image(blueBackground);
    }

    @Override
    protected void createWidgets() {
        super.createWidgets();
        // Any nonzero star count gives true, so 1 of 3 stars counts; the first argument is true
        // here and false in RevengeLogEntry.
        resultWidget = new BattleLogItem(assets, true, record.stars != 0, isAttacker);
    }

    @Override
    void layoutContent() {
        nameLabel.setText(record.sparName);
        subtitleLabel.setText(record.sparSubtitle);
        portrait = new FlagPanel(assets, record.sparSide, true);
        // The large portrait uses sparSide, while the small one uses record.side, the same side
        // given to the unit slots.
        smallPortrait = new FlagPanel(assets, record.side, true);
        smallPortrait.setFlagScale(0.86f);

        scoreLabel.setText(numberFormat.format(record.sparScore));
        // A sparFlagId of 0 hides the subtitle and the portrait.
        subtitleLabel.setVisible(record.sparFlagId != 0);
        portrait.setVisible(record.sparFlagId != 0);
        
        armyBadge.setLoadout(record.sparLoadout);
        armyBadge.setOverlay(portrait);

        // Main tables
        add(backgroundImage);
        contentTable = new Table().pad(DisplayScale.scaleDp(10));
        add(contentTable);
        Table headerTable = new Table();
        Table nameTable = new Table();
        Table subtitleTable = new Table();
        Table infoTable = new Table();
        infoTable.add(nameTable).expandX().fillX();
        infoTable.row();
        infoTable.add(subtitleTable).fillX().expandX();

        // Name, score, and honor
        nameTable.add(nameLabel);
        sideIcon = new Image(menuIcon);
        nameTable.add(sideIcon).padLeft(DisplayScale.scale(5));
        nameTable.add(scoreLabel).expandX().right().padRight(DisplayScale.scale(4));
        nameTable.add(new Image(honorIcon));

        // Subtitle and time
        subtitleTable.add(subtitleLabel);
        subtitleTable.add(timeLabel).expandX().right();

        // Army badge and units row
        headerTable.add(armyBadge).width(infoTable.getPrefHeight()).height(infoTable.getPrefHeight());
        headerTable.add(infoTable).expandX().fillX();
        headerTable.row();
        headerTable.add(unitsTable).expandX().left().colspan(2);
        // Shows the first record.units.size() slots and hides the rest.
        updateUnitSlots(record.units, record.side);

        Table statsTable = new Table();

        // Stars and spar icon
        statsTable.add(armyPreview);
        statsTable.row();
        // This icon is fetched from the skin for each row rather than cached in the shared
        // statics.
        statsTable.add(new Image(assets.getDrawable("battle/battle_icon_spar")));

        // Result and replay button
        Table resultTable = new Table();
        resultTable.add(resultWidget);
        resultTable.row();


        Stack replayStack = new Stack();
        resultTable.add(replayStack);
        replayStack.add(replayButton);
        replayStack.add(unavailableLabel);

        // Replay is only available for outcome code 9
        if (record.outcome == 9) {
            replayButton.setVisible(true);
            unavailableLabel.setVisible(false);
        } else {
            replayButton.setVisible(false);
            unavailableLabel.setVisible(true);
        }

        // Assemble final table
        float height = Math.max(headerTable.getPrefHeight(), Math.max(statsTable.getPrefHeight(), resultTable.getPrefHeight()));
        contentTable.add(headerTable).expandX().fillX();
        contentTable.add(new Image(verticalDivider)).padLeft(DisplayScale.scale(10)).padRight(DisplayScale.scale(10)).height(height);
        contentTable.add(statsTable);
        contentTable.add(new Image(verticalDivider)).padLeft(DisplayScale.scale(10)).padRight(DisplayScale.scale(10)).height(height);
        // Unlike RevengeLogEntry, no validate follows here, so the layout is computed when the
        // scene next lays the row out.
        contentTable.add(resultTable);
    }

    @Override
    public void bind(BattleRecord newRecord, boolean newIsAttacker) {
        record = newRecord;
        isAttacker = newIsAttacker;

        // Shown only when the viewing player is not the defender, the opposite role from the test
        // in RevengeLogEntry.
        sideIcon.setVisible(record.defenderId != playerId);

        // Player info
        nameLabel.setText(record.sparName);
        portrait.setFlag(record.sparSide, true);
        smallPortrait.setFlag(record.side, true);
        subtitleLabel.setText(record.sparSubtitle);
        scoreLabel.setText(numberFormat.format(record.sparScore));

        armyBadge.setLoadout(record.sparLoadout);
        subtitleLabel.setVisible(record.sparFlagId != 0);
        portrait.setVisible(record.sparFlagId != 0);

        // Stars and outcome
        armyPreview.setStars(record.stars, record.maxStars);
        // Recomputes the outcome with the same star test as createWidgets.
        resultWidget.setOutcome(true, record.stars != 0, isAttacker);

        // Replay is only available for outcome code 9
        if (record.outcome == 9) {
            replayButton.setVisible(true);
            unavailableLabel.setVisible(false);
        } else {
            replayButton.setVisible(false);
            unavailableLabel.setVisible(true);
        }

        timeLabel.setText(Localization.formatTimeAgo(record.timestamp.getTime()));
        updateUnitSlots(record.units, record.side);
    }

}
