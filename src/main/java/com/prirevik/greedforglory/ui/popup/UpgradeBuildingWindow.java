/*
 * Builds the popup that compares a building's current level with the next one and offers to buy
 * the upgrade. The constructor does all the work once. The content area gets the title and a
 * "level → level+1" line. The body gets, in order: two stat columns over a background image, an
 * optional unlock strip for training buildings, the upgrade time, and a bottom stack holding the
 * price button and, when the town center is too low, a note. Clicking the button hands control to
 * UpgradeWindowListener, which reads this window's game, player and building fields.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.data.trap.TrapStats;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.entity.World;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.battlelog.TrapType;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.UiAssetPaths;

import java.text.DecimalFormat;

/**
 * A window that allows you to upgrade a building. Holds 2 tables for
 * current and upgraded versions.
 */
public class UpgradeBuildingWindow extends PopupDialog {
    /**
     * Shared by every instance and used for all stats and prices. It is a default-locale
     * DecimalFormat, so in a locale with grouping, 25000 is shown as "25,000".
     */
    protected final static DecimalFormat numberFormat = new DecimalFormat();

    /**
     * These fields have package access so UpgradeWindowListener can read them when the buy button
     * fires.
     */
    CityBuilder game;
    World player;
    Building building;
    /**
     * This field initializer runs before the constructor body and passes the not-yet-built window.
     * That works because the listener reads game, player and building only on a click, after the
     * constructor has assigned them.
     */
    private ChangeListener upgradeListener = new UpgradeWindowListener(this);

    /**
     * cost picks which balance the price is checked against and which button style is used. A null
     * cost throws NullPointerException at the switch on it below.
     */
    public UpgradeBuildingWindow(CityBuilder game, Building building, ResourceType cost, FallbackSkin skin, float width, float height) {
        super(skin, height, width, "upgradeBuildingWindow");
        this.game = game;
        this.player = game.getGameScreen().getWorld();
        this.building = building;
        // Repair mode applies only to a KINGDOM_CASTLE at level 0. It changes the title to REPAIR
        // and the left level label to RUINED, while the right label still reads level 1.
        boolean isRepair = building.getType() == BuildingType.KINGDOM_CASTLE && (building.getLevel() == 0);
        BuildingType buildingType = building.getType();
        String title =  Localization.getGenericString("UPGRADE") + " " + Localization.getBuildingName(buildingType);
        if (isRepair) {
            title = Localization.getGenericString("REPAIR") + " " + Localization.getBuildingName(buildingType);
        }
        Label titleLabel = new Label(title, skin, "popup-title");
        this.content.add(titleLabel).padTop(0);
        this.content.row();


        // For a normal level-3 building this shows LEVEL_X with 3, an arrow, then LEVEL_X with 4.
        // The right label always uses level + 1.
        String level = isRepair ? "RUINED" : "LEVEL_X";
        Label levelLabel = new Label(Localization.formatString(level, building.getLevel()), skin, "popup-subtitle");
        Label nextLevelLabel = new Label(Localization.formatString("LEVEL_X", building.getLevel() + 1), skin, "popup-subtitle");
        Table levelTable = new Table();
        levelTable.add(levelLabel).padRight(20);
        levelTable.add(new Image(skin, "popup/arrow")).padTop(10);
        levelTable.add(nextLevelLabel).padLeft(20);
        this.content.add(levelTable).padBottom(0);


        // The left column shows the current level's model, shrunk to fit 150, and its stats. Rows
        // are added in a fixed order: storage, town-center storage, production, army size, tower
        // damage, trap supply, slow-down, and finally hit points.
        Table bodyLeftTable = new Table();
        Image buildingImage = new Image(skin, UiAssetPaths.buildingLevelModelPath(buildingType, building.getLevel()));
        UiAssetPaths.shrinkToFit(buildingImage, 150);
        bodyLeftTable.add(buildingImage).left();
        Table leftStatsTable = new Table();

        // Only GOLD and IRON storage are handled. Any other stored resource adds no row.
        if (BuildingStats.isResourceStorage(buildingType)) {
            ResourceType storedResType = BuildingStats.getStoredResource(buildingType);
            if (storedResType != null) {
                switch(storedResType) {
                    case GOLD:
                        leftStatsTable.add(new ResourceInfoTable(skin, Localization.getGenericString("GOLD_STORAGE"), numberFormat.format(BuildingStats.getStorage(buildingType, building.getLevel())), "common/icon_coin_large")).left();
                        leftStatsTable.row();
                        break;
                    case IRON:
                        leftStatsTable.add(new ResourceInfoTable(skin, Localization.getGenericString("IRON_STORAGE"), numberFormat.format(BuildingStats.getStorage(buildingType, building.getLevel())), "common/icon_iron_large")).left();
                        leftStatsTable.row();
                        break;
                }
            }
        }
        // The town center shows a fixed 1000 for both resources, so both columns read the same at
        // every level.
        if (buildingType == BuildingType.TOWN_CENTER) {
            leftStatsTable.add(new ResourceInfoTable(skin, Localization.getGenericString("GOLD_STORAGE"), numberFormat.format(1000L), "common/icon_coin_large")).left();
            leftStatsTable.row();
            leftStatsTable.add(new ResourceInfoTable(skin, Localization.getGenericString("IRON_STORAGE"), numberFormat.format(1000L), "common/icon_iron_large")).left();
            leftStatsTable.row();
        }
        // Producers get two rows. Capacity comes from getStorage, and the hourly rate from
        // getLevelValue with the PER_HOUR text appended.
        if (BuildingStats.isResourceProducer(buildingType)) {
            ResourceType type = BuildingStats.getProducedResource(buildingType);
            if (type != null) {
                switch (type) {
                    case GOLD:
                        leftStatsTable.add(new ResourceInfoTable(skin, Localization.getGenericString("GOLD_CAPACITY"), numberFormat.format(BuildingStats.getStorage(buildingType, building.getLevel())), "common/icon_coin_large")).left();
                        leftStatsTable.row();
                        leftStatsTable.add(new ResourceInfoTable(skin, Localization.getGenericString("PRODUCTION_RATE"), numberFormat.format(BuildingStats.getLevelValue(buildingType, building.getLevel())) + " " + Localization.getGenericString("PER_HOUR"), "common/icon_coin_large")).left();
                        leftStatsTable.row();
                        break;
                    case IRON:
                        leftStatsTable.add(new ResourceInfoTable(skin, Localization.getGenericString("IRON_CAPACITY"), numberFormat.format(BuildingStats.getStorage(buildingType, building.getLevel())), "common/icon_iron_large")).left();
                        leftStatsTable.row();
                        leftStatsTable.add(new ResourceInfoTable(skin, Localization.getGenericString("PRODUCTION_RATE"), numberFormat.format(BuildingStats.getLevelValue(buildingType, building.getLevel())) + " " + Localization.getGenericString("PER_HOUR"), "common/icon_iron_large")).left();
                        leftStatsTable.row();
                        break;
                }
            }
        }
        if (BuildingStats.isArmyProducer(buildingType)) {
            leftStatsTable.add(new ResourceInfoTable(skin, Localization.getGenericString("ARMY_SIZE"), numberFormat.format(BuildingStats.getStorage(buildingType, building.getLevel())), "popup/icon_armysize")).left();
            leftStatsTable.row();
        }
        if (BuildingStats.isTower(buildingType)) {
            // The value shown under DAMAGE_PER_SECOND is whatever getShotCount returns for this
            // level.
            leftStatsTable.add(new ResourceInfoTable(skin, Localization.getGenericString("DAMAGE_PER_SECOND"), numberFormat.format(BuildingStats.getShotCount(buildingType, building.getLevel())), "popup/icon_damage")).left();
            leftStatsTable.row();
        }
        if (buildingType == BuildingType.TRAP_SHOP) {
            leftStatsTable.add(new ResourceInfoTable(skin, Localization.getGenericString("TRAP_SUPPLY"), numberFormat.format(BuildingStats.getStorage(buildingType, building.getLevel())), "build/icon_supply")).left();
            leftStatsTable.row();
        }
        if (buildingType == BuildingType.ICE_CATAPULT) {
            // The slow-down comes from getExtraCount with a literal percent sign appended, so 30
            // shows as "30%".
            leftStatsTable.add(new ResourceInfoTable(skin, Localization.getGenericString("CATAPULT_SLOW_DOWN"), numberFormat.format(BuildingStats.getExtraCount(buildingType, building.getLevel())) + "%", "popup/icon_damage")).left();
            leftStatsTable.row();
        }

        // Hit points are the one row added for every building type. Because row() is not called
        // after it, it stays the last cell.
        leftStatsTable.add(new ResourceInfoTable(skin, Localization.getGenericString("HIT_POINTS"), numberFormat.format(BuildingStats.getCapacity(buildingType, building.getLevel())), "popup/icon_hp")).left();
        // The negative right pad pulls the right column 15 units toward the left one.
        bodyLeftTable.add(leftStatsTable).left().padRight(-15);



        // The right column repeats the left column block for block, but with level + 1 and a fresh
        // table in the reused leftStatsTable variable. Any row added or changed in one block must
        // be mirrored in the other, or the two columns stop lining up.
        Table bodyRightTable = new Table();
        buildingImage = new Image(skin, UiAssetPaths.buildingLevelModelPath(buildingType, building.getLevel() + 1));
        UiAssetPaths.shrinkToFit(buildingImage, 150);
        bodyRightTable.add(buildingImage).left();
        leftStatsTable = new Table();

        if (BuildingStats.isResourceStorage(buildingType)) {
            ResourceType type = BuildingStats.getStoredResource(buildingType);
            if (type != null) {
                switch (type) {
                    case GOLD:
                        leftStatsTable.add(new ResourceInfoTable(skin, Localization.getGenericString("GOLD_STORAGE"), numberFormat.format(BuildingStats.getStorage(buildingType, building.getLevel() + 1)), "common/icon_coin_large")).left();
                        leftStatsTable.row();
                        break;
                    case IRON:
                        leftStatsTable.add(new ResourceInfoTable(skin, Localization.getGenericString("IRON_STORAGE"), numberFormat.format(BuildingStats.getStorage(buildingType, building.getLevel() + 1)), "common/icon_iron_large")).left();
                        leftStatsTable.row();
                        break;
                }
            }
        }
        if (buildingType == BuildingType.TOWN_CENTER) {
            leftStatsTable.add(new ResourceInfoTable(skin, Localization.getGenericString("GOLD_STORAGE"), numberFormat.format(1000L), "common/icon_coin_large")).left();
            leftStatsTable.row();
            leftStatsTable.add(new ResourceInfoTable(skin, Localization.getGenericString("IRON_STORAGE"), numberFormat.format(1000L), "common/icon_iron_large")).left();
            leftStatsTable.row();
        }
        if (BuildingStats.isResourceProducer(buildingType)) {
            ResourceType type = BuildingStats.getProducedResource(buildingType);
            if (type != null) {
                switch (type) {
                    case GOLD:
                        leftStatsTable.add(new ResourceInfoTable(skin, Localization.getGenericString("GOLD_CAPACITY"), numberFormat.format(BuildingStats.getStorage(buildingType, building.getLevel() + 1)), "common/icon_coin_large")).left();
                        leftStatsTable.row();
                        leftStatsTable.add(new ResourceInfoTable(skin, Localization.getGenericString("PRODUCTION_RATE"), numberFormat.format(BuildingStats.getLevelValue(buildingType, building.getLevel() + 1)) + " " + Localization.getGenericString("PER_HOUR"), "common/icon_coin_large")).left();
                        leftStatsTable.row();
                        break;
                    case IRON:
                        leftStatsTable.add(new ResourceInfoTable(skin, Localization.getGenericString("IRON_CAPACITY"), numberFormat.format(BuildingStats.getStorage(buildingType, building.getLevel() + 1)), "common/icon_iron_large")).left();
                        leftStatsTable.row();
                        leftStatsTable.add(new ResourceInfoTable(skin, Localization.getGenericString("PRODUCTION_RATE"), numberFormat.format(BuildingStats.getLevelValue(buildingType, building.getLevel() + 1)) + " " + Localization.getGenericString("PER_HOUR"), "common/icon_iron_large")).left();
                        leftStatsTable.row();
                        break;
                }
            }
        }
        if (BuildingStats.isArmyProducer(buildingType)) {
            leftStatsTable.add(new ResourceInfoTable(skin, Localization.getGenericString("ARMY_SIZE"), numberFormat.format(BuildingStats.getStorage(buildingType, building.getLevel() + 1)), "popup/icon_armysize")).left();
            leftStatsTable.row();
        }
        if (BuildingStats.isTower(buildingType)) {
            leftStatsTable.add(new ResourceInfoTable(skin, Localization.getGenericString("DAMAGE_PER_SECOND"), numberFormat.format(BuildingStats.getShotCount(buildingType, building.getLevel() + 1)), "popup/icon_damage")).left();
            leftStatsTable.row();
        }
        if (buildingType == BuildingType.TRAP_SHOP) {
            leftStatsTable.add(new ResourceInfoTable(skin, Localization.getGenericString("TRAP_SUPPLY"), numberFormat.format(BuildingStats.getStorage(buildingType, building.getLevel() + 1)), "build/icon_supply")).left();
            leftStatsTable.row();
        }
        if (buildingType == BuildingType.ICE_CATAPULT) {
            leftStatsTable.add(new ResourceInfoTable(skin, Localization.getGenericString("CATAPULT_SLOW_DOWN"), numberFormat.format(BuildingStats.getExtraCount(buildingType, building.getLevel() + 1)) + "%", "popup/icon_damage")).left();
            leftStatsTable.row();
        }
        leftStatsTable.add(new ResourceInfoTable(skin, Localization.getGenericString("HIT_POINTS"), numberFormat.format(BuildingStats.getCapacity(buildingType, building.getLevel() + 1)), "popup/icon_hp")).left();
        bodyRightTable.add(leftStatsTable).expandX().left();


        // The Stack draws upgrade_bg underneath topT. Both columns expand, so they share the width
        // equally.
        Table topT = new Table();
        Stack bodyStack = new Stack();
        bodyStack.add(new Image(DrawableUtils.loadDrawable(skin, "upgrade_bg")));
        topT.add(bodyLeftTable).expand().padBottom(10);
        topT.add(bodyRightTable).expand().padBottom(10);
        bodyStack.add(topT);
        this.body.add(bodyStack).top().expandY().fillX().padLeft(20).padRight(20).padTop(DisplayScale.scaleDp(10));
        this.body.row();



        // The unlock strip appears only for training buildings. TOWN_CENTER lists newly allowed
        // buildings and traps, and BARRACKS shows the next level's troop slot. Any other training
        // type adds just an empty unlockTable row with no heading.
        if (BuildingStats.isTrainingBuilding(buildingType)) {
            Label labelNewTrainingSlot = new Label(Localization.getGenericString("UPGRADE_UNLOCK"), skin, "generic-subtitle-large");
            Table unlockTable = new Table();
            if (buildingType == BuildingType.TOWN_CENTER) {
                // Each building type's limit is compared between the current and the next town
                // center level, and a slot is shown only where the limit rises.
                for (BuildingType bType: BuildingType.values()) {
                    // The heading is added on the first loop pass, since the label then gains a
                    // parent and later passes skip it. It is added even when no type ends up
                    // gaining a slot.
                    if (labelNewTrainingSlot.getParent() == null) {
                        this.body.add(labelNewTrainingSlot);
                        this.body.row();
                    }
                    int oldCount = BuildingStats.getLimit(bType, building.getLevel());
                    int newCount = BuildingStats.getLimit(bType, building.getLevel() + 1);
                    if (newCount > oldCount) {
                        Stack newTrainingStack = new Stack();
                        Drawable slotBackground = skin.getDrawable("popup/unlock_bg");
                        newTrainingStack.add(new Image(slotBackground));
                        Table slotTBl = new Table();
                        // The icon is always the level-1 model, capped at 95% of the slot
                        // background's minimum size so the frame stays visible around it.
                        slotTBl.add(new Image(skin.getDrawable(UiAssetPaths.buildingLevelModelPath(bType, 1)))).maxHeight(slotBackground.getMinHeight() * 0.95f).maxWidth(slotBackground.getMinWidth() * 0.95f);
                        newTrainingStack.add(slotTBl);
                        Table topLabel = new Table();
                        Label labelSlotsUnlocked = new Label("", skin, "upgrade-unlock");
                        // The negative top pad lifts the badge by 20% of its own preferred height,
                        // so it overlaps the slot's top edge.
                        topLabel.add(labelSlotsUnlocked).expand().top().left().padTop(-labelSlotsUnlocked.getPrefHeight() * 0.2f).padLeft(10);
                        // A type going from 0 to some count is marked with UPGRADE_NEW. Otherwise
                        // the gain is shown, so a limit going from 2 to 4 reads "x2".
                        if (oldCount == 0) {
                            labelSlotsUnlocked.setText(Localization.getGenericString("UPGRADE_NEW"));
                        } else {
                            labelSlotsUnlocked.setText("x" + (newCount - oldCount));
                        }
                        newTrainingStack.add(topLabel);
                        unlockTable.add(newTrainingStack).padRight(20);
                    }

                }
                for (TrapType trapType: TrapType.values()) {
                    // A trap appears only when the next level equals its keep level; for example,
                    // a trap with keep level 5 is shown when upgrading from 4 to 5. DEFAULT is
                    // always skipped.
                    if (trapType != TrapType.DEFAULT && building.getLevel() + 1 == TrapStats.getKeepLevel(trapType)) {
                        Stack newTrainingStack = new Stack();
                        Drawable slotBackground = skin.getDrawable("popup/unlock_bg");
                        newTrainingStack.add(new Image(slotBackground));
                        Table slotTBl = new Table();
                        slotTBl.add(new Image(skin.getDrawable(UiAssetPaths.trapPopupIconPath(trapType)))).maxHeight(slotBackground.getMinHeight() * 0.95f).maxWidth(slotBackground.getMinWidth() * 0.95f);
                        newTrainingStack.add(slotTBl);
                        Table topLabel = new Table();
                        Label labelSlotsUnlocked = new Label("", skin, "upgrade-unlock");
                        topLabel.add(labelSlotsUnlocked).expand().top().left().padTop(-labelSlotsUnlocked.getPrefHeight() * 0.2f).padLeft(10);
                        labelSlotsUnlocked.setText(Localization.getGenericString("UPGRADE_NEW"));
                        newTrainingStack.add(topLabel);
                        unlockTable.add(newTrainingStack).padRight(20);
                    }
                }
            } else if (buildingType == BuildingType.BARRACKS) {
                // The barracks heading and slot frame are always added. The troop icon is added
                // only when getTrainingSlot returns a unit for the next level, so a null leaves an
                // empty frame.
                this.body.add(labelNewTrainingSlot);
                this.body.row();
                Stack newTrainingStack = new Stack();
                Drawable slotBackground = skin.getDrawable("popup/unlock_bg");
                newTrainingStack.add(new Image(slotBackground));
                UnitType troop = BuildingStats.getTrainingSlot(buildingType, building.getLevel() + 1);
                if (troop != null) {
                    Table slotTBl = new Table();
                    newTrainingStack.add(slotTBl);
                    slotTBl.add(new Image(skin.getDrawable(UiAssetPaths.troopAttackIconPath(troop))));
                }
                unlockTable.add(newTrainingStack);
            }
            // expandY with top alignment lets this row absorb spare height, which pushes the time
            // row and the buy area down.
            this.body.add(unlockTable).expandY().top();
            this.body.row();
        }
        if (BuildingStats.isTower(buildingType)) {
            Table statsTable = new Table();
            Drawable statsBar = skin.getDrawable("popup/stats_bar");
            statsTable.add(new Label(Localization.getGenericString("INFO_RANGE"), skin, "info-stats-subtitle"));
            statsTable.add(new Label(BuildingStats.getRange(buildingType) + " Tiles", skin, "info-stats-subheader"));
            statsTable.row();
            statsTable.add(new Image(statsBar)).colspan(2);
            statsTable.row();
            statsTable.add(new Label(Localization.getGenericString("INFO_DAMAGE_TYPE"), skin, "info-stats-subtitle"));
            statsTable.add(new Label(BuildingStats.getDamageType(buildingType).name(), skin, "info-stats-subheader"));
            statsTable.row();
            statsTable.add(new Image(statsBar)).colspan(2);
            statsTable.row();
            statsTable.add(new Label(Localization.getGenericString("INFO_TARGETS"), skin, "info-stats-subtitle"));
            statsTable.add(new Label(BuildingStats.getAttackTarget(buildingType).name(), skin, "info-stats-subheader"));
            statsTable.row();
            statsTable.add(new Image(statsBar)).colspan(2);
            statsTable.row();
            statsTable.add(new Label(Localization.getGenericString("INFO_FAVORITE_TARGET"), skin, "info-stats-subtitle"));
            statsTable.add(new Label(Localization.getGenericString("ANY"), skin, "info-stats-subheader"));
        }
        Table timeTable = new Table();
        timeTable.add(new Label(Localization.getGenericString("UPGRADE_TIME"), skin, "upgrade-building-subheader"));
        // The time is that of the next level: 0 is shown as INSTANT, and any other value goes
        // through formatDuration.
        long buildTime = BuildingStats.getBuildTime(buildingType, building.getLevel() + 1);
        timeTable.add(new Label(buildTime == 0 ? Localization.getGenericString("INSTANT"): Localization.formatDuration(buildTime), skin, "upgrade-building-time")).padLeft(10);
        this.body.add(timeTable).bottom().expand();

        // The price is the next level's cost. canAfford starts true and the style starts gold, so
        // a cost type outside the three cases keeps those defaults.
        int affordable = BuildingStats.getCost(buildingType, building.getLevel() + 1);
        String style = "gold_buy_button";
        boolean canAfford = true;
        switch (cost) {
            case GOLD:
                canAfford = affordable <= game.getCityState().getGold();
                style = "gold_buy_button";
                break;
            case IRON:
                canAfford = affordable <= game.getCityState().getIron();
                style = "iron_buy_button";
                break;
            case DIAMONDS:
                canAfford = affordable <= game.getCityState().getDiamonds();
                style = "diamond_buy_button";
                break;
        }
        TextButton buyButton = new TextButton(numberFormat.format(affordable), skin, style);
        // Affordability only tints the price label white or cost-red. The button stays clickable
        // either way, and the listener is attached below in both cases.
        if (canAfford) {
            buyButton.getLabel().setColor(skin.getColor("white"));
        } else {
            buyButton.getLabel().setColor(skin.getColor("cost-red"));
        }
        // invalidate makes the next layout pick up the changed label-cell padding.
        buyButton.getLabelCell().padLeft(30).padBottom(5);
        buyButton.invalidate();
        buyButton.addListener(upgradeListener);
        float scaledPadding = DisplayScale.scale(30);

        // The Stack overlays its children. When the town center requirement is met, it holds only
        // the buy table; otherwise the note background and note text sit beneath the button.
        Stack bottom = new Stack();
        if (!meetsTownCenterRequirement()) {
            bottom.add(new Image(skin.getDrawable("popup/note_bg")));
            Table bottomT = new Table();
            Label labelNote = new Label(Localization.getGenericString("UPGRADE_NOTE"), new Label.LabelStyle(skin.getFont("pb-shadow-20"), skin.getColor("white")));
            // The required town center level comes from getIncome for the next level, the same
            // value meetsTownCenterRequirement compares against.
            Label labelNoteBody = new Label(Localization.formatString("TOWN_CENTER_LEVEL_REQ", BuildingStats.getIncome(building.getType(), building.getLevel() + 1)), new Label.LabelStyle(skin.getFont("myriad-24"), skin.getColor("white")));
            labelNoteBody.setWrap(true);
            labelNoteBody.setAlignment(Align.left);
            bottomT.add().expandX();
            bottomT.add(labelNote).expandX().padTop(-labelNote.getPrefHeight() * 0.6f);
            bottomT.row();
            // The note gets half the width left after the side padding and the button, minus 20dp.
            // For example, with prefWidth 800, padding 30, a 200-wide button and scaleDp(20) equal
            // to 20, it is (800 − 30 − 200) / 2 − 20 = 265.
            bottomT.add(labelNoteBody).width((this.getPrefWidth() - scaledPadding - buyButton.getPrefWidth())/2 - DisplayScale.scaleDp(20)).expand().fillX().right().colspan(2);
            bottom.add(bottomT);
        }
        Table buyTable = new Table();
        buyTable.add(buyButton).expand().padTop(DisplayScale.scale(5)).padBottom(DisplayScale.scale(5));
        bottom.add(buyTable);
        this.body.row();
        // Half of scaledPadding goes on each side, so the total horizontal inset equals
        // scaledPadding, which matches the value subtracted in the note width above.
        this.body.add(bottom).expandX().fillX().padLeft(scaledPadding / 2).padRight(scaledPadding / 2).padBottom(DisplayScale.scaleDp(10));
    }

    /**
     * Reads the town center level from the world each time it is called and passes when it is at
     * least the next level's requirement. For example, a requirement of 3 with a level-2 town
     * center fails, and the note is shown.
     */
    private boolean meetsTownCenterRequirement() {
        return game.getGameScreen().getWorld().getTownCenterLevel() >= BuildingStats.getIncome(building.getType(), building.getLevel() + 1);
    }
}
