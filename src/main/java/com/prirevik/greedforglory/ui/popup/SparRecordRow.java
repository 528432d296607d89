/*
 * Shows one spar battle in the battle log as a row built on RevengeBattleEntry. It reuses the
 * parent's fields but swaps in a blue background, a button labelled SPAR that reports through
 * SparClickListener, and a BattleLogItem result widget. layoutContent arranges three columns
 * separated by dividers: player details with unit slots, the star preview with a spar icon, and
 * the result, replay and spar controls. bind refreshes the same widgets for another record without
 * rebuilding the layout. layoutContent reads record, backgroundImage and the widget fields, so
 * those must already be set when it runs.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.battlelog.BattleRecord;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;

public class SparRecordRow extends RevengeBattleEntry {
    public SparRecordRow(FallbackSkin fallbackSkin, BattleRecord battleRecord, boolean attacker, long highlightStartTime) {
        super(fallbackSkin, battleRecord, attacker, highlightStartTime);
    }

    @Override
    protected void loadAssets() {
        // The parent's assets load first; only the background is replaced afterwards, with an
        // image of blueBackground.
        super.loadAssets();
        this.backgroundImage = new Image(this.blueBackground);
    }

    @Override
    protected void createWidgets() {
        // The parent's widgets are created first and then revengeButton and resultWidget are
        // overwritten, so the spar versions are the ones layoutContent places.
        super.createWidgets();
        this.revengeButton = new TextButton(Localization.getGenericString("SPAR"), this.assets);
        this.revengeButton.addListener(new SparClickListener(this));
        // The second flag is true when the record has zero stars; bind passes the same test to
        // setOutcome.
        this.resultWidget = new BattleLogItem(this.assets, false, this.record.stars.intValue() == 0, this.isAttacker);
    }

    @Override
    public void bind(BattleRecord battleRecord, boolean attacker) {
        boolean sparVisible = true;
        this.record = battleRecord;
        this.isAttacker = attacker;
        // The side icon shows only when the record's player differs from playerId.
        this.sideIcon.setVisible(battleRecord.playerId.longValue() != playerId);
        this.nameLabel.setText(battleRecord.playerName);
        this.subtitleLabel.setText(battleRecord.guildName);
        this.portrait.setFlag(battleRecord.flag, true);
        this.smallPortrait.setFlag(battleRecord.flag, true);
        this.scoreLabel.setText(this.numberFormat.format(battleRecord.score));
        // A guild id of 0 hides both the guild name and the guild flag portrait.
        this.subtitleLabel.setVisible(battleRecord.guildId.longValue() != 0);
        this.portrait.setVisible(battleRecord.guildId.longValue() != 0);
        this.armyPreview.setStars(battleRecord.stars, battleRecord.damagePercent);
        this.resultWidget.setOutcome(false, battleRecord.stars.intValue() == 0, attacker);
        this.armyBadge.setLoadout(battleRecord.avatar);
        // Only replay state 9 shows the replay button
        if (battleRecord.replayState.intValue() == 9) {
            this.replayButton.setVisible(true);
            this.unavailableLabel.setVisible(false);
        } else {
            this.replayButton.setVisible(false);
            this.unavailableLabel.setVisible(true);
        }
        // The spar button stays visible unless the record's player is playerId, so a row for that
        // player gets no spar button.
        TextButton textButton = this.revengeButton;
        if (battleRecord.playerId.longValue() == playerId) {
            sparVisible = false;
        }
        textButton.setVisible(sparVisible);
        this.timeLabel.setText(Localization.formatTimeAgo(battleRecord.battleTime.getTime()));
        updateUnitSlots(battleRecord.units, battleRecord.flag);
    }

    /**
     * Creates new FlagPanels for the record's flag, fills the labels and unit slots, then adds the
     * background and a padded content table to this row before filling that table.
     */
    @Override
    void layoutContent() {
        this.nameLabel.setText(this.record.playerName);
        this.subtitleLabel.setText(this.record.guildName);
        this.portrait = new FlagPanel(this.assets, this.record.flag, true);
        this.smallPortrait = new FlagPanel(this.assets, this.record.flag, true);
        this.smallPortrait.setFlagScale(0.86f);
        this.scoreLabel.setText(this.numberFormat.format(this.record.score));
        this.subtitleLabel.setVisible(this.record.guildId.longValue() != 0);
        this.portrait.setVisible(this.record.guildId.longValue() != 0);
        this.armyBadge.setLoadout(this.record.avatar);
        this.armyBadge.setOverlay(this.portrait);
        updateUnitSlots(this.record.units, this.record.flag);
        add(this.backgroundImage);
        this.contentTable = new Table().pad(DisplayScale.scaleDp(10.0f));
        add(this.contentTable);
        Table table = new Table();
        Table table2 = new Table();
        Table table3 = new Table();
        Table table4 = new Table();
        table4.add(table2).expandX().fillX();
        table4.row();
        table4.add(table3).fillX().expandX();
        table2.add(this.nameLabel);
        this.sideIcon = new Image(this.menuIcon);
        table2.add(this.sideIcon).padLeft(DisplayScale.scale(5.0f));
        table2.add(this.scoreLabel).expandX().right().padRight(DisplayScale.scale(4.0f));
        table2.add(new Image(this.honorIcon));
        table3.add(this.subtitleLabel);
        table3.add(this.timeLabel).expandX().right();
        // The army badge is a square whose side equals the preferred height of the two text rows
        // beside it, measured before those rows are placed in the content table.
        table.add(this.armyBadge).width(table4.getPrefHeight()).height(table4.getPrefHeight());
        table.add(table4).expandX().fillX();
        table.row();
        // Unit slots get a second row that spans both the badge column and the text column.
        table.add(this.unitsTable).expandX().left().colspan(2);
        Table table5 = new Table();
        table5.add(this.armyPreview);
        table5.row();
        table5.add(new Image(this.assets.getDrawable("battle/battle_icon_spar")));
        Table table6 = new Table();
        table6.add(this.resultWidget);
        table6.row();
        Stack stack = new Stack();
        stack.add(this.replayButton);
        stack.add(this.unavailableLabel);
        table6.add(stack);
        if (this.record.replayState.intValue() == 9) {
            this.replayButton.setVisible(true);
            this.unavailableLabel.setVisible(false);
        } else {
            this.replayButton.setVisible(false);
            this.unavailableLabel.setVisible(true);
        }
        table6.row();
        table6.add(this.revengeButton);
        // Each divider is as tall as the tallest of the three columns; for example, preferred
        // heights of 80, 60 and 100 give dividers 100 high.
        float max = Math.max(table.getPrefHeight(), Math.max(table5.getPrefHeight(), table6.getPrefHeight()));
        this.contentTable.add(table).expandX().fillX();
        this.contentTable.add(new Image(this.verticalDivider)).padLeft(DisplayScale.scale(10.0f)).padRight(DisplayScale.scale(10.0f)).height(max);
        this.contentTable.add(table5);
        this.contentTable.add(new Image(this.verticalDivider)).padLeft(DisplayScale.scale(10.0f)).padRight(DisplayScale.scale(10.0f)).height(max);
        this.contentTable.add(table6);
    }
}
