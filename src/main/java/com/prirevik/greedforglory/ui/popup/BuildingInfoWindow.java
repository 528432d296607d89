/*
 * Builds the info popup for a building type and level: a title and level heading, the building's
 * picture, a column of icon-and-bar rows, and a footer with description text plus tower stats or
 * unit badges. Which bar rows appear depends on the BuildingStats categories the type falls into.
 * The two public constructors feed one private constructor. The one taking a placed Building reads
 * its live stored, produced or collected amount through getOutputAmount and passes allowZero as
 * true; the type-and-level one passes 0 and false. Tables lay out cells in call order, so the
 * order of the if blocks is the order the rows appear on screen.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.economy.KingdomUtils;
import com.prirevik.greedforglory.dc.game.economy.ResourceProduction;
import com.prirevik.greedforglory.dc.game.economy.TrapOps;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.GameWorld;
import com.prirevik.greedforglory.dc.game.entity.World;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.UiAssetPaths;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

public class BuildingInfoWindow extends PopupDialog {
    public BuildingInfoWindow(CityBuilder game, Building building, String title, FallbackSkin skin, String bg,
            float width, float height) {
        // Type and level come from the placed building, and getOutputAmount supplies the current
        // amount drawn against each bar's maximum.
        this(game, building.getType(), building.getLevel(),
                getOutputAmount(game, building), true, title, skin, bg, width, height);
    }

    public BuildingInfoWindow(CityBuilder game, BuildingType type, int level, String title, FallbackSkin skin,
            String bg, float width, float height) {
        // With an amount of 0, every amount-based bar starts empty. With allowZero false, the war
        // camp unit list is left out, though the kingdom castle list still appears.
        this(game, type, level, 0, false, title, skin, bg, width, height);
    }

    /**
     * amount feeds the storage, producer-capacity and special-tower ammo bars. allowZero is read
     * only by the unit-list condition further down.
     */
    private BuildingInfoWindow(CityBuilder game, BuildingType type, int level, int amount, boolean allowZero,
            String title, FallbackSkin skin, String bg, float width, float height) {
        super(skin, height, width, "buildingInfoWindow");

        Label titleLabel = new Label(Localization.getBuildingName(type), skin, "popup-title");

        Label levelLabel = new Label(Localization.formatString("LEVEL_X", level), skin, "popup-subtitle");

        // Title and level go into the header content; the picture, bars and footer go into body.
        this.content.add(titleLabel);
        this.content.row();

        this.content.add(levelLabel);

        // In a Stack, later children draw over earlier ones, so the building draws on top of its
        // background. Wrapping the image in a Table centres it instead of stretching it to the
        // stack's size.
        Stack imageStack = new Stack();
        Image mainImageBackground = new Image(skin.getDrawable("popup/buildings_bg"));

        imageStack.add(mainImageBackground);

        Table mainImage = new Table();

        // The image path depends on both type and level, so each level can have its own art.
        Image building = new Image(skin, UiAssetPaths.buildingLevelPath(type, level));
        mainImage.add(building);

        imageStack.add(mainImage);

        // This is the first cell of the body's first row, and resTable becomes the second. That is
        // why the footer later spans two columns.
        this.body.add(imageStack).expandX().top().padTop(DisplayScale.scale(15));
        Table resTable = new Table();
        // A storage type gets one bar: amount against getStorage(type, level). Only IRON and GOLD
        // add a row; a null or any other stored resource adds nothing.
        if (BuildingStats.isResourceStorage(type)) {
            ResourceType resType1 = BuildingStats.getStoredResource(type);
            if (resType1 != null) {
                Drawable icon;
                switch (resType1) {
                case IRON:
                    icon = skin.getDrawable("common/icon_iron_large");
                    resTable.add(new Image(icon)).padTop(30).padRight(7);
                    resTable.add(new ResourceBar(skin, "popup/info_bar_bg", "popup/info_bar_fill",
                            BarFillMode.FILL_FROM_LEFT, amount, BuildingStats.getStorage(type, level),
                            Localization.getGenericString("IRON_STORAGE")));
                    resTable.row();
                    break;
                case GOLD:
                    icon = skin.getDrawable("common/icon_coin_large");
                    resTable.add(new Image(icon)).padTop(30).padRight(7);
                    resTable.add(new ResourceBar(skin, "popup/info_bar_bg", "popup/info_bar_fill",
                            BarFillMode.FILL_FROM_LEFT, amount, BuildingStats.getStorage(type, level),
                            Localization.getGenericString("GOLD_STORAGE")));
                    resTable.row();
                    break;
                default:
                    break;
                }
            }
        }
        // The town center bars are clamped to a fixed maximum of 1000. For example, gold 2500
        // shows 1000 of 1000 and gold 400 shows 400 of 1000; iron is clamped the same way.
        if (type == BuildingType.TOWN_CENTER) {
            Drawable gold = skin.getDrawable("common/icon_coin_large");
            resTable.add(new Image(gold)).padTop(30).padRight(7);
            resTable.add(new ResourceBar(skin, "popup/info_bar_bg", "popup/info_bar_fill", BarFillMode.FILL_FROM_LEFT,
                    game.getCityState().getGold() < 1000 ? game.getCityState().getGold() : 1000, 1000, Localization
                            .getGenericString("GOLD_STORAGE")));
            resTable.row();

            Drawable iron = skin.getDrawable("common/icon_iron_large");
            resTable.add(new Image(iron)).padTop(30).padRight(7);
            resTable.add(new ResourceBar(skin, "popup/info_bar_bg", "popup/info_bar_fill", BarFillMode.FILL_FROM_LEFT,
                    game.getCityState().getIron() < 1000 ? game.getCityState().getIron() : 1000, 1000, Localization
                            .getGenericString("IRON_STORAGE")));
            resTable.row();
        }
        // A producer gets two rows for its resource. The first is the amount gathered so far
        // against the storage for its level. The second is its level value against the value
        // looked up at getMaxCount(type), with a per-hour suffix. A type that is both storage and
        // producer gets both sets of rows.
        if (BuildingStats.isResourceProducer(type)) {
            ResourceType resType2 = BuildingStats.getStoredResource(type);
            if (resType2 != null) {
                Drawable icon;
                switch (resType2) {
                case GOLD:
                    icon = skin.getDrawable("common/icon_coin_large");
                    resTable.add(new Image(icon)).padTop(30).padRight(7);
                    resTable.add(new ResourceBar(skin, "popup/info_bar_bg", "popup/info_bar_fill",
                            BarFillMode.FILL_FROM_LEFT, amount, BuildingStats.getStorage(type, level),
                            Localization.getGenericString("GOLD_CAPACITY")));
                    resTable.row();

                    resTable.add(new Image(icon)).padTop(30).padRight(7);
                    resTable.add(new ResourceBar(skin, "popup/info_bar_bg", "popup/info_bar_fill",
                            BarFillMode.FILL_FROM_LEFT, BuildingStats.getLevelValue(type, level),
                            BuildingStats.getLevelValue(type, BuildingStats.getMaxCount(type)), Localization
                                    .getGenericString("GOLD_PRODUCTION"), false).setSuffix(
                            Localization.getGenericString("PER_HOUR")));
                    resTable.row();
                    break;
                case IRON:
                    icon = skin.getDrawable("common/icon_iron_large");
                    resTable.add(new Image(icon)).padTop(30).padRight(7);
                    resTable.add(new ResourceBar(skin, "popup/info_bar_bg", "popup/info_bar_fill",
                            BarFillMode.FILL_FROM_LEFT, amount, BuildingStats.getStorage(type, level),
                            Localization.getGenericString("IRON_CAPACITY")));
                    resTable.row();

                    resTable.add(new Image(icon)).padTop(30).padRight(7);
                    resTable.add(new ResourceBar(skin, "popup/info_bar_bg", "popup/info_bar_fill",
                            BarFillMode.FILL_FROM_LEFT, BuildingStats.getLevelValue(type, level),
                            BuildingStats.getLevelValue(type, BuildingStats.getMaxCount(type)), Localization
                                    .getGenericString("IRON_PRODUCTION"), false).setSuffix(
                            Localization.getGenericString("PER_HOUR")));
                    resTable.row();

                    break;
                default:
                    break;
                }
            }
        }
        // The army bar compares power in use with power available, and the source of both numbers
        // depends on the building.
        if (BuildingStats.isArmyProducer(type)) {
            World world = game.getGameScreen().getWorld();
            Drawable icon = skin.getDrawable("popup/icon_armysize");
            resTable.add(new Image(icon)).padTop(30).padRight(7);
            int used;
            int availible;
            // The kingdom castle measures total unit power from KingdomUtils against its own
            // storage at this level. Every other army producer uses the world's army power against
            // its war camp power.
            if (type == BuildingType.KINGDOM_CASTLE) {
                used = KingdomUtils.totalUnitPower(world);
                availible = BuildingStats.getStorage(type, level);
            } else {
                used = world.getArmyPower();
                availible = world.getWarCampPower();
            }
            resTable.add(new ResourceBar(skin, "popup/info_bar_bg", "popup/info_bar_fill",
                    BarFillMode.FILL_FROM_LEFT, used, availible, Localization.getGenericString("ARMY_SIZE")));
            resTable.row();
        }
        // The tower bar shows this level's shot count against the shot count looked up at
        // getMaxCount(type).
        if (BuildingStats.isTower(type)) {
            Drawable icon = skin.getDrawable("popup/icon_damage");
            resTable.add(new Image(icon)).padTop(30).padRight(7);
            resTable.add(new ResourceBar(skin, "popup/info_bar_bg", "popup/info_bar_fill", BarFillMode.FILL_FROM_LEFT,
                    BuildingStats.getShotCount(type, level), BuildingStats
                            .getShotCount(type, BuildingStats.getMaxCount(type)), Localization
                            .getGenericString("DAMAGE_PER_SECOND"), false));
            resTable.row();
        }
        // The trap shop bar shows the world's current trap capacity against the storage for this
        // level.
        if (type == BuildingType.TRAP_SHOP) {
            Drawable icon = skin.getDrawable("build/icon_supply");
            resTable.add(new Image(icon)).padTop(30).padRight(7);
            resTable.add(new ResourceBar(skin, "popup/info_bar_bg", "popup/info_bar_fill", BarFillMode.FILL_FROM_LEFT,
                    TrapOps.getTrapCapacity(game.getGameScreen().getWorld()), BuildingStats.getStorage(type, level),
                    Localization.getGenericString("TRAP_SUPPLY")));
            resTable.row();
        }
        // The ammo bar shows the collected amount against getAmmo(type), which does not depend on
        // level. A window opened from type and level alone shows 0 here.
        if (BuildingStats.isSpecialTower(type)) {
            Drawable icon = skin.getDrawable("popup/icon_ammo");
            resTable.add(new Image(icon)).padTop(30).padRight(7);
            resTable.add(new ResourceBar(skin, "popup/info_bar_bg", "popup/info_bar_fill", BarFillMode.FILL_FROM_LEFT,
                    amount, BuildingStats.getAmmo(type), Localization.getGenericString("INFO_AMMO")));
            resTable.row();
        }
        // The hit-points row is added for every type, and since both values are the same capacity
        // it is always drawn full. It is the last row, so no row() follows it.
        ResourceBar hp = new ResourceBar(skin, "popup/info_bar_bg", "popup/info_bar_fill", BarFillMode.FILL_FROM_LEFT,
                BuildingStats.getCapacity(type, level), BuildingStats.getCapacity(type, level), "HIT POINTS");
        resTable.add(new Image(skin.getDrawable("popup/icon_hp"))).padTop(30).padRight(7);
        resTable.add(hp);

        this.body.add(resTable).expandX().top();
        this.body.row();

        Table stats = new Table();
        Stack foot_stack = new Stack();
        // The background image is stretched, and stats is stacked on top of it, so the stats text
        // sits inside the background.
        Drawable statsBackground = DrawableUtils.loadDrawable(skin, "stats_bg");
        foot_stack.add(new Image(statsBackground, Scaling.stretch));

        foot_stack.add(stats);

        Label infoLabel = new Label(Localization.getBuildingElementInfo(type), skin, "info-stats-subheader");
        // 1 = centered, for both label and line alignment
        infoLabel.setAlignment(Align.center, Align.center);
        infoLabel.setWrap(true);

        // Towers split the footer: description text on the left, and range, damage type and
        // targets on the right, each followed by a divider image spanning both label columns.
        if (BuildingStats.isTower(type)) {
            // getPrefWidth is measured at this point, so it reflects only the picture and bar
            // column already added to body.
            stats.add(infoLabel).width(this.body.getPrefWidth() * 0.65f).expandY().top().padTop(20).padBottom(20)
                    .padLeft(45);

            Table right_stats = new Table();
            Drawable root = skin.getDrawable("popup/stats_bar");
            right_stats.add(new Label(Localization.getGenericString("INFO_RANGE"), skin, "info-stats-subtitle"));
            right_stats.add(new Label(Localization.formatString("TILES_X", BuildingStats.getRange(type)), skin,
                    "info-stats-subheader"));
            right_stats.row();
            right_stats.add(new Image(root)).colspan(2);
            right_stats.row();

            right_stats.add(new Label(Localization.getGenericString("INFO_DAMAGE_TYPE"), skin, "info-stats-subtitle"));
            right_stats.add(new Label(Localization.getSplashTypeText(BuildingStats.getDamageType(type)), skin,
                    "info-stats-subheader"));
            right_stats.row();
            right_stats.add(new Image(root)).colspan(2);
            right_stats.row();

            right_stats.add(new Label(Localization.getGenericString("INFO_TARGETS"), skin, "info-stats-subtitle"));
            right_stats.add(new Label(Localization.getAttackLocationText(BuildingStats.getAttackTarget(type)), skin,
                    "info-stats-subheader"));
            right_stats.row();
            right_stats.add(new Image(root)).colspan(2);
            right_stats.row();

            stats.add(right_stats).top().padRight(45).expandX().padTop(20).padBottom(20);
        } else {
            // Here stats is still empty, so foot_stack's preferred width comes from the background
            // image alone.
            stats.add(infoLabel).expandY().top().width(foot_stack.getPrefWidth() * 0.75f).padTop(20).padBottom(20)
                    .padLeft(45).padRight(45);
        }

        // The unit list shows for the kingdom castle, and for the war camp only when opened from a
        // placed building.
        if ((allowZero && type == BuildingType.WAR_CAMP) || type == BuildingType.KINGDOM_CASTLE) {
            Table troops = new Table();
            // No row() precedes this, so the heading shares the first row with the description
            // cells; the badges then go on the next row.
            stats.add(new Label(Localization.getGenericString("CURRENT_UNITS"), skin, "generic-subtitle-large"));
            stats.row();
            GameWorld world = game.getGameScreen().getWorld();
            long castleUUID = KingdomUtils.getCastleId(world);
            // Units are filtered by type and then counted by owner. Units whose owner id equals
            // the castle id count for the castle view; all others count for the war camp view.
            // Example: three KNIGHTs, two owned by the castle, show a badge of 2 for the castle
            // and 1 for the war camp.
            for (UnitType unitType : UnitType.values()) {
                if (!isTroopType(unitType)) {
                    continue;
                }
                // The badge level starts at 1 and ends as the level of the last matching unit in
                // getUnits order.
                int level1 = 1;
                int count = 0;
                for (Effect unit : world.getUnits()) {
                    if (unit.getType() != unitType) {
                        continue;
                    }
                    else if (unit.getOwnerId() == castleUUID) {
                        if (type == BuildingType.KINGDOM_CASTLE) {
                            count++;
                            level1 = unit.getLevel();
                        }
                    }
                    else if (type == BuildingType.WAR_CAMP) {
                        count++;
                        level1 = unit.getLevel();
                    }
                }
                // Types with no matching units get no badge.
                if (count > 0) {
                    troops.add(new UnitLevelBadge(skin, unitType, level1, count)).padRight(20);
                }
            }
            stats.add(troops).expandY().top();
            stats.row();
        }
        this.body.add(foot_stack).expand().fill().colspan(2).padBottom(10).padLeft(15).padRight(15);
    }

    /**
     * The checks run in this order and the first matching category wins; a type in none of them
     * yields 0. The produced amount is computed at the current wall-clock time converted to game
     * time.
     */
    private static int getOutputAmount(CityBuilder game, Building building) {
        int amount = 0;
        if (BuildingStats.isResourceStorage(building.getType())) {
            amount = ResourceProduction.getHoardShare(building, game.getCityState());
        }
        else if (BuildingStats.isResourceProducer(building.getType())
                && BuildingStats.getStoredResource(building.getType()) != null) {
            amount = ResourceProduction.getProducedAmount(building, game.getCityState(),
                    GameClock.toGameTime(System.currentTimeMillis()));
        }
        else if (BuildingStats.isSpecialTower(building.getType())) {
            amount = building.getCollectedAmount();
        }
        return amount;
    }

    /**
     * Only these unit types get badges in the unit list; every other UnitType value is skipped. A
     * new troop type must be added here to be shown.
     */
    public static boolean isTroopType(UnitType u) {
        switch (u) {
        case KNIGHT:
        case ELVEN_ARCHER:
        case HALFLING:
        case BRUTE:
        case GOBLIN_MANIAC:
        case GRIFFIN:
        case WIZARD:
        case DRAGON:
        case HEALER:
        case PHANTOM:
        case FIRE_DEMON:
        case STONE_GOLEM:
        case DRUID:
            return true;
        default:
            return false;
        }
    }
}
