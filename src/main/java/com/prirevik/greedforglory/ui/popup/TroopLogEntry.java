/*
 * Renders one unit of a battle log as a tile that stacks a background, a kingdom-flag image with a
 * FlagPanel portrait, a unit icon, a count label and up to four level pips. A KINGDOM_FLAG unit
 * shows the flag image and portrait; any other unit shows the icon found through
 * UiAssetPaths.troopLogIconPath. update applies the same rules to an existing tile for a new unit.
 * The three static drawables come from the skin given to the first instance.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.battlelog.BattleSide;
import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.support.UiAssetPaths;

public class TroopLogEntry extends Stack {
    private static Drawable bgDrawable;
    private static Drawable levelDrawable;
    private static Drawable flagDrawable;
    /**
     * Four pips cover levels up to 5; any higher level also shows all four.
     */
    private Image[] levelIcons = new Image[4];
    private Skin skin;
    private Image flagImage;
    private FlagPanel portrait;
    private Image iconImage;
    private Label countLabel;

    public TroopLogEntry(Skin skin2, BattleUnit u, FlagPanel flag) {
        this.skin = skin2;
        if (bgDrawable == null) {
            bgDrawable = skin2.getDrawable("popup/battlelog_troop_bg");
        }
        if (levelDrawable == null) {
            levelDrawable = skin2.getDrawable("popup/battlelog_troop_level");
        }
        if (flagDrawable == null) {
            flagDrawable = skin2.getDrawable("popup/icon_log_kingdomflag");
        }
        this.flagImage = new Image(flagDrawable);
        // Without a supplied panel, a new FlagPanel over an empty BattleSide is used, so portrait
        // is never null when update calls setFlag on it.
        if (flag != null) {
            this.portrait = flag;
        } else {
            this.portrait = new FlagPanel(skin2, new BattleSide(), true);
        }
        this.iconImage = new Image();
        // The count label reads like "12x" for a count of 12.
        this.countLabel = new Label(u.count + "x", skin2, "battlelog_unit_count");
        for (int i = 0; i < this.levelIcons.length; i++) {
            this.levelIcons[i] = new Image(levelDrawable);
            this.levelIcons[i].setVisible(false);
        }
        // Scaling.none keeps the background at its drawable's own size instead of stretching it to
        // the stack.
        add(new Image(bgDrawable, Scaling.none));
        add(this.flagImage);
        add(this.portrait);
        add(this.iconImage);
        if (u.unitType == UnitType.KINGDOM_FLAG) {
            this.flagImage.setVisible(true);
            this.portrait.setVisible(true);
            this.iconImage.setVisible(false);
        } else {
            this.flagImage.setVisible(false);
            this.portrait.setVisible(false);
            this.iconImage.setVisible(true);
            this.iconImage.setDrawable(skin2.getDrawable(UiAssetPaths.troopLogIconPath(u.unitType)));
        }
        Table countTable = new Table();
        countTable.add(this.countLabel).expand().bottom();
        add(countTable);
        Table levelTable = new Table();
        Table trackTable = new Table();
        levelTable.add(trackTable).expand().left().top();
        // The pip track sits in the top-left corner, 10 units in from the left, with 2 units
        // between pips.
        levelTable.padLeft(10.0f);
        // One pip per level above the first
        for (int i2 = 0; i2 < this.levelIcons.length; i2++) {
            trackTable.add(this.levelIcons[i2]).top().left().padLeft(2.0f);
            // Pip i shows when the level is at least i + 2: level 1 shows none, level 3 shows two,
            // and level 5 or more shows all four.
            if (u.level.intValue() >= i2 + 2) {
                this.levelIcons[i2].setVisible(true);
            } else {
                this.levelIcons[i2].setVisible(false);
            }
        }
        add(levelTable);
    }

    /**
     * Changes the flag portrait only for KINGDOM_FLAG units, so the flag argument has no effect
     * for other units. The pips are recomputed with the same level test as the constructor.
     */
    public void update(BattleUnit u, BattleSide flag) {
        if (u.unitType == UnitType.KINGDOM_FLAG) {
            this.portrait.setFlag(flag, true);
            this.flagImage.setVisible(true);
            this.portrait.setVisible(true);
            this.iconImage.setVisible(false);
        } else {
            this.iconImage.setDrawable(this.skin.getDrawable(UiAssetPaths.troopLogIconPath(u.unitType)));
            this.flagImage.setVisible(false);
            this.portrait.setVisible(false);
            this.iconImage.setVisible(true);
        }
        this.countLabel.setText(u.count + "x");
        for (int i = 0; i < this.levelIcons.length; i++) {
            if (u.level.intValue() >= i + 2) {
                this.levelIcons[i].setVisible(true);
            } else {
                this.levelIcons[i].setVisible(false);
            }
        }
    }
}
