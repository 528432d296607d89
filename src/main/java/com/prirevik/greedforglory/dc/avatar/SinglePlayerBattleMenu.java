/*
 * Builds the single-player tab of the battle menu. It shows a vertically scrolling campaign map
 * with a loot panel stacked over it, beside a column of campaign nodes for the orc and dragon
 * maps. MapSelectionListener and CampaignMapSwitcher work directly on the package-private map
 * fields, which are set only inside buildUi. Which dragon nodes appear depends on the
 * cityOfDragons flag, a CITY_OF_DRAGONS_APP achievement and whether the tutorial has ended, and
 * the last map viewed is restored from preferences. showBattleResult refreshes the loot labels for
 * one stage.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.battlelog.Achievement;
import com.prirevik.greedforglory.battlelog.AchievementType;
import com.prirevik.greedforglory.battlelog.LevelStatus;
import com.prirevik.greedforglory.battlelog.TutorialStep;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.ui.popup.CampaignNodeCallback;
import com.prirevik.greedforglory.ui.popup.CampaignNodeView;
import com.prirevik.greedforglory.ui.popup.DrawableUtils;
import com.prirevik.greedforglory.ui.popup.DragonMap;
import com.prirevik.greedforglory.ui.popup.ScaledDrawableWidget;
import com.prirevik.greedforglory.ui.popup.StagePathView;

public class SinglePlayerBattleMenu extends BattleTabScreen {
    
    /**
     * Holds lootTable on the stack above the map. showBattleResult fades it out and in, and skips
     * the fades while it is still null.
     */
    private Table lootPanel;
    
    StagePathView orcMapWidget;
    StagePathView dragonMapWidget;
    Drawable mapBackground;
    ScrollPane mapScroll;
    Table mapContainer;
    
    private Table contentTable;
    
    private Label titleLabel;
    private Label percentLabel;
    private Label coinLabel;
    private Label ironLabel;
    private Label diamondLabel;
    private Image starsImage;
    private Table lootTable;
    
    public SinglePlayerBattleMenu(CityBuilder game) {
        super(game, "battle-singleplayer");
        // Marks this tab as selected among the battle modes by the ordinal of SINGLEPLAYER.
        selectedIndex = BattleMode.SINGLEPLAYER.ordinal();
    }
    
    @Override
    protected void buildUi() {
        
        final TextureRegionDrawable d = (TextureRegionDrawable) DrawableUtils.loadDrawable(skin,
            "battle_menu/singleplayer_bg");
        // kingdomBg is set before super.buildUi() runs, while honorStack, starStack and starLabel
        // are used only after it.
        kingdomBg = new ScaledDrawableWidget(d);
        super.buildUi();
        honorStack.setVisible(false);
        starStack.setVisible(true);
        
        // Create the basic table UI scaffold.
        //
        contentTable = new Table().pad(
            DisplayScale.scaleDp(8), 0,
            DisplayScale.scaleDp(5), 0);
        kingdomStack.add(contentTable);
        
        // Populate with the loot table.
        //
        lootTable = new Table();
        
        final Drawable notificationBg = skin.getDrawable("battle_menu/notification_bg_firstwin");
        // Table.setBackground takes the drawable's insets as padding, so these widths become the
        // loot table's margins around its content.
        notificationBg.setLeftWidth(DisplayScale.scaleDp(20));
        notificationBg.setRightWidth(DisplayScale.scaleDp(20));
        notificationBg.setBottomHeight(DisplayScale.scaleDp(10));
        lootTable.setBackground(notificationBg);
        
        // The labels start as a single space and get their real text in showBattleResult.
        titleLabel = new Label(" ", new LabelStyle(skin.getFont("pb-shadow-30"),
            skin.getColor("white")));
        percentLabel = new Label(" ", new LabelStyle(skin.getFont("pb-shadow-30"),
            skin.getColor("white")));
        diamondLabel = new Label(" ", new LabelStyle(skin.getFont("pb-shadow-24"),
            skin.getColor("diamond-blue")));
        coinLabel = new Label(" ", new LabelStyle(skin.getFont("pb-shadow-24"),
            skin.getColor("white")));
        ironLabel = new Label(" ", new LabelStyle(skin.getFont("pb-shadow-24"),
            skin.getColor("white")));
        starsImage = new Image();
        
        // Add the coins, iron, and diamonds next to each other.
        final Table coinGroup = new Table();
        coinGroup.add(new Image(skin.getDrawable("common/icon_coin_small")))
            .right()
            .padRight(DisplayScale.scaleDp(3));
        // The negative top pad, 40% of the label's preferred height, raises the number against its
        // icon: a label 30 pixels high gets a pad of -12.
        coinGroup.add(coinLabel)
            .padTop(coinLabel.getPrefHeight() * -0.4f)
            .left();
        
        final Table ironGroup = new Table();
        ironGroup.add(new Image(skin.getDrawable("common/icon_iron_small")))
            .right()
            .padRight(DisplayScale.scaleDp(3));
        ironGroup.add(ironLabel)
            .padTop(ironLabel.getPrefHeight() * -0.4f)
            .left();
        
        final Table diamondGroup = new Table();
        diamondGroup.add(new Image(skin.getDrawable("common/icon_diamond_small")))
            .right()
            .padRight(DisplayScale.scaleDp(3));
        diamondGroup.add(diamondLabel)
            .padTop(diamondLabel.getPrefHeight() * -0.4f)
            .left();
        
        final float loot_padding = DisplayScale.scaleDp(10);
        // The heading spans all three columns of the next row, where coins, iron and diamonds
        // share the width through expandX.
        lootTable.add(
            new Label(Localization.getGenericString("AVAILABLE_LOOT"),
                new LabelStyle(skin.getFont("myriad-24"), skin.getColor("loot-tan"))))
            .colspan(3).padBottom(loot_padding);
        lootTable.row();
        lootTable.add(coinGroup).padRight(loot_padding).padLeft(loot_padding).expandX();
        lootTable.add(ironGroup).padRight(loot_padding).padLeft(loot_padding).expandX();
        lootTable.add(diamondGroup).padRight(loot_padding).padLeft(loot_padding).expandX();
        
        // Create (and possibly initialize) the campaign map view.
        //
        final MapSelectionListener callback = new MapSelectionListener(this);
        // Each map gets the city's units of its type, looked up by enum ordinal, and both share
        // one MapSelectionListener.
        orcMapWidget = new StagePathView(skin,
            game.getCityState().getUnitsOfType(UnitType.ORC.ordinal()), callback);
        dragonMapWidget = new DragonMap(skin,
            game.getCityState().getUnitsOfType(UnitType.DRAGON.ordinal()), callback);
        // The orc map shows its arrow until the tutorial step reaches END.
        orcMapWidget.setArrowVisible(game.getGuildSnapshot().tutorialStep != TutorialStep.END);
        
        mapBackground = DrawableUtils.loadDrawable(skin, "battle_menu/singleplayer_map_bg");
        
        // Show the star count of the orc map.
        starLabel.setText(orcMapWidget.getEarnedStars() + "/" + orcMapWidget.getMaxStars());
        
        mapScroll = new ScrollPane(orcMapWidget);
        // Horizontal scrolling is off and vertical scrolling on; menuScroll below is set the same
        // way.
        mapScroll.setScrollingDisabled(true, false);
        
        mapContainer = new Table();
        mapContainer.setBackground(mapBackground);
        mapContainer.add(mapScroll).expandY().fillY();
        
        lootPanel = new Table();
        lootPanel.add(lootTable).bottom().fillX().expand();
        
        final Stack rightStack = new Stack();
        // The Stack draws lootPanel, added second, on top of the map, and the loot table sits at
        // its bottom edge.
        rightStack.add(mapContainer);
        rightStack.add(lootPanel);
        
        // Build the column of maps to choose from.
        final CampaignNodeCallback mapCallback = new CampaignMapSwitcher(this);
        final CampaignNodeView orcNode = new CampaignNodeView(skin, UnitType.ORC, mapCallback);
        orcNode.setBadgeVisible(orcMapWidget.isComplete());
        // The orc node starts selected and is only recorded through onNodeSelected.
        // CampaignMapSwitcher therefore treats it as current without switching maps, and restoring
        // ORC later is a no-op.
        orcNode.setSelected(true);
        mapCallback.onNodeSelected(orcNode);
        final CampaignNodeView dragonNode = new CampaignNodeView(skin, UnitType.DRAGON, mapCallback);
        dragonNode.setBadgeVisible(dragonMapWidget.isComplete());
        
        // A second orc node acts as a coming-soon placeholder at the end of the column.
        final CampaignNodeView orcNode2 = new CampaignNodeView(skin, UnitType.ORC, mapCallback);
        orcNode2.setComingSoon(true);
        
        final Table left = new Table();
        // Empty expanding cells above and below centre the three nodes vertically.
        left.add().expandY();
        left.row();
        left.add(orcNode);
        left.row();
        left.add(dragonNode);
        left.row();
        left.add(orcNode2);
        left.row();
        left.add().expandY();
        
        // Check whether the City of Dragons achievement is present.
        boolean hasDragonApp = false;
        for (Achievement achieve : game.buildAchievementList()) {
            if (achieve.type == AchievementType.CITY_OF_DRAGONS_APP) {
                hasDragonApp = true;
                break;
            }
        }
        
        // Without the cityOfDragons flag there are two cases. With the achievement, the dragon
        // node is locked. Without it, the node shows as coming soon and the placeholder is hidden.
        // With the flag, the dragon node is unlocked.
        if (game.getCityState().hasFlag("cityOfDragons") == false) {
            if (hasDragonApp) {
                dragonNode.setLocked(true);
            } else {
                dragonNode.setComingSoon(true);
                orcNode2.setVisible(false);
            }
        } else {
            dragonNode.setLocked(false);
        }
        
        // Until the tutorial ends this overrides the cases above: the dragon node is locked and
        // hidden, and the placeholder is hidden too.
        if (game.getGuildSnapshot().tutorialStep != TutorialStep.END) {
            dragonNode.setLocked(true);
            dragonNode.setVisible(false);
            orcNode2.setVisible(false);
        }
        
        // Show the campaign map that was viewed last.
        final String lastViewedMap = preferences.getString("lastCampaignMapViewed");
        // Only a stored name equal to DRAGON's or ORC's toString has any effect; for any other
        // value the orc map set up above stays. Restoring DRAGON also updates starLabel and writes
        // the preference again.
        for (UnitType type : UnitType.values()) {
            if (type.toString().equals(lastViewedMap)) {
                if (type == UnitType.DRAGON) {
                    mapCallback.onTypeNodeSelected(type, dragonNode);
                }
                if (type == UnitType.ORC) {
                    mapCallback.onTypeNodeSelected(type, orcNode);
                }
            }
        }
        
        final ScrollPane menuScroll = new ScrollPane(left);
        menuScroll.setScrollingDisabled(true, false);
        
        // The map side expands but is capped at three quarters of the screen width, for example
        // 960 for a width of 1280. The node column fills the row's height beside it.
        contentTable.add(rightStack).expand().fillY().left().maxWidth(
            BaseScreen.getScreenWidth() * 0.75f);
        contentTable.add(menuScroll).expandY().fillY();
        contentTable.debug();
    }
    
    void showBattleResult(LevelStatus result) {
        if (lootPanel != null) {
            // An instant fadeOut hides the panel, the texts then change, and a half-second fadeIn
            // shows it again.
            lootPanel.addAction(Actions.fadeOut(0));
        }
        titleLabel.setText(Localization.getCampaignString(result.stageId));
        coinLabel.setText(decimalFormat.format(result.coins));
        ironLabel.setText(decimalFormat.format(result.iron));
        diamondLabel.setText(decimalFormat.format(result.diamonds));
        // The percent is the stars out of three, rounded: 2 stars gives 66.67, shown as "67%", and
        // 3 stars gives "100%".
        percentLabel.setText(String.format("%1$d%%",
            Math.round((result.stars / 3.0f) * 100f)));
        
        // Any star count other than 1, 2 or 3, such as 0, uses the empty-stars image.
        switch (result.stars) {
        case 1:
            starsImage.setDrawable(skin.getDrawable("battle_menu/map_stars1"));
            break;
        case 2:
            starsImage.setDrawable(skin.getDrawable("battle_menu/map_stars2"));
            break;
        case 3:
            starsImage.setDrawable(skin.getDrawable("battle_menu/map_stars3"));
            break;
        default:
            starsImage.setDrawable(skin.getDrawable("battle_menu/map_stars0"));
            break;
        }
        
        if (lootPanel != null) {
            lootPanel.addAction(Actions.fadeIn(0.5f));
        }
    }
    
}
