/*
 * Builds a popup describing a trap at one level: a title, a level subtitle and the trap picture,
 * then stat bars, then a lower panel with a description and fixed figures. Each bar is scaled
 * against the same stat at the trap's highest level, so it shows how the given level compares with
 * the maximum. Scarecrow traps get a seconds suffix on their main bar and an extra bar for fear
 * duration; every other trap shows two bars. All widgets are built once in the constructor and
 * nothing changes afterwards.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.battlelog.TrapType;
import com.prirevik.greedforglory.dc.game.data.trap.TrapStats;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.UiAssetPaths;

/**
 * A popup showing the stats of a trap at a given level
 *
 */
public class TrapInfoWindow extends PopupDialog {

    public TrapInfoWindow(final CityBuilder screen, final TrapType trap, final int level, final String upgradeButtonText, final FallbackSkin uiSkin, String disabledReason, final float preferredTitleWidth, final float preferredTextWidth) {
        super(uiSkin,  preferredTextWidth, preferredTitleWidth, "trapInfoWindow");//instantiate popup params
        final Label title = new Label(Localization.getTrapName(trap), uiSkin, "popup-title");
        content.add(title);//add to popup
        content.row();
        final Label titleSub = new Label(Localization.formatString("LEVEL_X", level), uiSkin, "popup-subtitle");
        content.add(titleSub);
        // The trap picture sits in its own table stacked over the shared buildings background
        // image, so both fill the same cell.
        final Stack buildingImageStack = new Stack();
        final Image garageBack = new Image(uiSkin.getDrawable("popup/buildings_bg"));
        buildingImageStack.add(garageBack);
        final Table buildingImageTable = new Table();
        buildingImageTable.add(new Image(uiSkin, UiAssetPaths.trapInfoPath(trap)));
        buildingImageStack.add(buildingImageTable);
        body.add(buildingImageStack).top().expandX().padTop(DisplayScale.scale(15.0f));
        // Level count used as the top level, giving every bar its maximum value.
        int maxLevel = TrapStats.getLevelCount(trap);
        final Table statsText = new Table();
        statsText.add(new Image(uiSkin.getDrawable("common/icon_iron_large"))).padTop(30).padRight(7);//add image with padding
        
        // First bar: iron refresh cost at this level against the cost at the top level, shown with
        // the iron unit suffix.
        final ResourceBar healthMeter = new ResourceBar(uiSkin, "popup/info_bar_bg", "popup/info_bar_fill", BarFillMode.FILL_FROM_LEFT, TrapStats.getRefreshCost(trap, level), TrapStats.getRefreshCost(trap, maxLevel), Localization.getGenericString("REFRESH_COST"), false);
        healthMeter.setSuffix(Localization.getGenericString("UNIT_IRON"));
        statsText.add(healthMeter);

        statsText.row();

        // The icon beside the main stat follows the trap: heal for snap vines, time for scarecrow,
        // and damage for hot oil, spike and any other trap.
        switch (trap) {
            case SNAP_VINES:
                statsText.add(new Image(uiSkin.getDrawable("popup/icon_heal"))).padTop(30).padRight(7);//add image with padding
                break;
            case SCARECROW:
                statsText.add(new Image(uiSkin.getDrawable("popup/icon_time"))).padTop(30).padRight(7);//add image with padding
                break;
            case HOT_OIL:
            case SPIKE:
            default:
                statsText.add(new Image(uiSkin.getDrawable("popup/icon_damage"))).padTop(30).padRight(7);//add image with padding
                break;
                
        }

        // Both branches build the same bar from the trap's X value; only the scarecrow one adds a
        // seconds suffix.
        if (trap == TrapType.SCARECROW) {
            final ResourceBar dmgMeter = new ResourceBar(uiSkin, "popup/info_bar_bg", "popup/info_bar_fill", BarFillMode.FILL_FROM_LEFT, TrapStats.getXValue(trap, level), TrapStats.getXValue(trap, maxLevel), Localization.getTrapXName(trap), false);
            dmgMeter.setSuffix(Localization.getGenericString("SECONDS"));
            statsText.add(dmgMeter);
        }
        else {
            final ResourceBar dmgMeter = new ResourceBar(uiSkin, "popup/info_bar_bg", "popup/info_bar_fill", BarFillMode.FILL_FROM_LEFT, TrapStats.getXValue(trap, level), TrapStats.getXValue(trap, maxLevel), Localization.getTrapXName(trap), false);
            statsText.add(dmgMeter);
        }

        // The extra row appears only for scarecrow traps.
        if (trap == TrapType.SCARECROW) {
            statsText.row();
            statsText.add(new Image(uiSkin.getDrawable("popup/icon_effect"))).padTop(30).padRight(7);//add image with padding
            // Fear durations are divided by 1000 before display so the bar matches its seconds
            // suffix.
            final ResourceBar effMeter = new ResourceBar(uiSkin, "popup/info_bar_bg", "popup/info_bar_fill", BarFillMode.FILL_FROM_LEFT, TrapStats.getScarecrowFearDuration(trap, level) / 1000, TrapStats.getScarecrowFearDuration(trap, maxLevel)  / 1000, Localization.getTrapYName(trap), false);
            effMeter.setSuffix(Localization.getGenericString("SECONDS"));
            statsText.add(effMeter);
        }

        body.add(statsText).top().expandX();
        body.row();
        
        
        // The lower panel stacks a stretched stats background behind a table holding the
        // description and the figures.
        final Table popupViewStats = new Table();
        final Stack buildingStatsStack = new Stack();
        final Drawable buildingStatsBack = DrawableUtils.loadDrawable(uiSkin, "stats_bg");
        buildingStatsStack.add(new Image(buildingStatsBack, Scaling.stretch));
        buildingStatsStack.add(popupViewStats);
        final Label innerPopupText = new Label(Localization.getTrapElementInfo(trap), uiSkin, "info-stats-subheader");
        innerPopupText.setAlignment(Align.center, Align.center);
        innerPopupText.setWrap(true);
        // The description width is 65% of the body's preferred width at this point, which already
        // includes the picture and stat rows added above, so moving this step earlier would change
        // the width.
        popupViewStats.add(innerPopupText).expandY().width(body.getPrefWidth() * .65f).padLeft(45f).top().padTop(20).padBottom(20);
        final Table statTable = new Table();
        // One separator drawable is reused as the line between each pair of figure rows.
        final Drawable inlay = uiSkin.getDrawable("popup/stats_bar");
        statTable.add(new Label(Localization.getGenericString("INFO_SUPPLY_COST"), uiSkin, "info-stats-subtitle"));
        statTable.add(new Label(Integer.toString(TrapStats.getSupply(trap)), uiSkin, "info-stats-subheader"));
        statTable.row();
        // Spans both the label and the value column.
        statTable.add(new Image(inlay)).colspan(2);
        statTable.row();
        statTable.add(new Label(Localization.getGenericString("INFO_MAX_AMMO"), uiSkin, "info-stats-subtitle"));
        statTable.add(new Label(Integer.toString(TrapStats.getAmmo(trap)), uiSkin, "info-stats-subheader"));
        statTable.row();
        statTable.add(new Image(inlay)).colspan(2);
        statTable.row();
        statTable.add(new Label(Localization.getGenericString("INFO_TRIGGER_RADIUS"), uiSkin, "info-stats-subtitle"));
        statTable.add(new Label(Localization.formatString("TILES_X", TrapStats.getTriggerRadius(trap)), uiSkin, "info-stats-subheader"));
        
        popupViewStats.add(statTable).expandX().top().padRight(45f).padTop(20).padBottom(20);
        // Spans two columns so the lower panel runs across both the picture and the stats column
        // of the row above.
        body.add(buildingStatsStack).colspan(2).expand().fill().padBottom(10).padLeft(15).padRight(15);
    }
}
