/*
 * Assembles the build menu in initSkin on rootGroup. The layout has a wooden title bar with a
 * close button, a grid of category buttons three to a row, and a bottom strip showing gold, iron
 * and diamonds. Every category button shares one BuildCategoryListener. A diamond bar click opens
 * the treasure list, and a ResourceListener is registered for ModifierMessage events. The
 * package-private fields skin4, game4 and the bars are how those helper listeners reach back into
 * the screen. Back pops this screen.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.dc.game.data.building.BuildingCategory;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.event.ModifierMessage;
import com.prirevik.greedforglory.dc.game.economy.ResourceProduction;
import com.prirevik.greedforglory.ui.popup.BarFillMode;
import com.prirevik.greedforglory.ui.popup.BuildCategoryButton;
import com.prirevik.greedforglory.ui.popup.BuildCategoryCallback;
import com.prirevik.greedforglory.ui.popup.DrawableUtils;
import com.prirevik.greedforglory.ui.popup.IconLabelCard;
import com.prirevik.greedforglory.ui.popup.ResourceLabel;
import com.prirevik.greedforglory.ui.popup.LabeledBar;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.UiAssetPaths;

/**
 * Screen that presents the list of things that can be built.
 */
public class BuildMenuScreen extends BaseScreen {

	/** The group that all the actors are put in. */
	private Table layout;
    /**
     * The second skin, used for the title label and handed to the category buttons, the bars and
     * the follow-up screens opened by the listeners.
     */
    Skin skin4;
    
    /**
     * Package-private so the listener classes in this package can update the bars.
     */
    ResourceLabel goldBar;
    ResourceLabel ironBar;
    LabeledBar diamondBar;
    /**
     * A single instance is shared by every category button, so all buttons route through the same
     * onSelect.
     */
    private BuildCategoryCallback categoryListener = new BuildCategoryListener(this);
    /**
     * This is the same game object that was passed to the superclass constructor, kept so
     * listeners can push and pop screens.
     */
    CityBuilder game4;

    public BuildMenuScreen(CityBuilder game02, Skin skin) {
        super(game02, "build");
        skin4=skin;
        game4=game02;
    }

    @Override
    public void initSkin() {
        super.initSkin();
        layout = new Table();
        // The table fills the root group and aligns its content to the top, so the title row,
        // button grid and bottom strip stack downward from the top edge.
        layout.setFillParent(true);
        rootGroup.addActor(layout);
        layout.top();

        // create resource bars
        goldBar = new ResourceLabel(skin, skin4, "play/bar_gold_fill_", CityBuilder.getBottomBarHeight(), BarFillMode.FILL_FROM_RIGHT, "common/icon_coin_large", 5, game4.getCityState().getGold(), 
            ResourceProduction.getStorageCapacity(ResourceType.GOLD, game4.getGameScreen().getWorld()), "resource-current", "resource-max");
        // The gold bar starts at the city's current gold, with its limit taken from the world's
        // gold storage capacity. The iron bar below follows the same pattern for iron.
        goldBar.setMaxColor(skin.getColor("resource-max-gold"));
        ironBar = new ResourceLabel(skin, skin4, "play/bar_iron_fill_", CityBuilder.getBottomBarHeight(), BarFillMode.FILL_FROM_RIGHT, "common/icon_iron_large", 5, game4.getCityState().getIron(), 
            ResourceProduction.getStorageCapacity(ResourceType.IRON, game4.getGameScreen().getWorld()), "resource-current", "resource-max");
        ironBar.setMaxColor(skin.getColor("resource-max-iron"));
        // Diamonds have no storage capacity, so they are shown as a plain icon card holding the
        // count formatted with decimalFormat, sized to 20% of the screen width.
        diamondBar = new LabeledBar(null, new IconLabelCard(skin, skin4, "common/icon_diamond_large", false, decimalFormat.format(game4.getCityState().getDiamonds()),
                "", getScreenWidth() * 0.2f));
        diamondBar.getLabel().setColor(skin.getColor("diamond-blue"));
        // Clicking the diamond bar opens the treasure category rather than a building category.
        diamondBar.setListener(new DiamondBarClickListener(this));

        // Add listener for resource changes
        addManagedListener(ModifierMessage.class, new ResourceListener(this));
        registerListeners();

        // put the title into a lovely stack with a nice wooden background
        Stack titleStack = new Stack();
        // This one drawable serves as the title background, as the bottom strip background, and
        // through its minimum height in the row height calculation below.
        Drawable titleBackground = DrawableUtils.loadDrawable(skin, "build_woodbar");
        titleStack.add(new Image(titleBackground, Scaling.stretch));
        Table titleWrapTable = new Table();
        Label title = new Label(Localization.getGenericString("TITLE_BUILD"), skin4, "screen-title");
        titleWrapTable.add(title).expandX();
        titleStack.add(titleWrapTable);
        // put a close button on the same row
        Table buttonsTable = new Table();
        Button closeButton = new Button(skin, "popup_close");
        // The close button's only behavior comes from RefreshListener.
        closeButton.addListener(new RefreshListener(this));
        // The button sits in its own table stacked over the title, pushed to the right edge with a
        // 3% screen-width margin.
        buttonsTable.add(closeButton).expandX().right().padRight(getScreenWidth() * 0.03f);
        titleStack.add(buttonsTable);
        layout.add(titleStack).expandX().fillX();
        layout.row();

        // a wrapper table holds the rows of category buttons so the row heights are uniform
        Table wrapTable = new Table();
        Table buttonRowTable = new Table();
        // The space left after the title bar and the bottom strip, both counted at the
        // background's minimum height, is split evenly across the rows. With a 720 height, a 60
        // minimum height and 7 categories: ceil(7/3f) = 3 rows, so (720 - 120) / 3 = 200 per row.
        // Dividing by 3f keeps the division in floating point, so a partial last row still counts
        // as a row.
        float rowHeight = (getScreenHeight() - titleBackground.getMinHeight() * 2) / (float) Math.ceil(BuildingCategory.getProtectedCategories().size() / 3f);
        int buttonsInRow = 0;
        // build one button for each building category
        for (BuildingCategory category : BuildingCategory.getProtectedCategories()) {
            // True when any owned building type belongs to this category. The button receives it
            // as its hasBuilding flag.
            boolean hasBuilding = false;
            for (BuildingType ownedType : game4.getOwnedBuildingTypes()) {
                if (BuildingStats.getCategory(ownedType) == category) {
                    hasBuilding = true;
                    break;
                }
            }
            // The label key is "BUILD_CATEGORY_" followed by the enum name, so each category needs
            // a matching localized string.
            BuildCategoryButton categoryButton = new BuildCategoryButton(game4, skin, skin4, "build/build_bg", UiAssetPaths.buildingCategoryPath(category), Localization.getGenericString("BUILD_CATEGORY_" + category.name()), hasBuilding, category);
            categoryButton.setListener(categoryListener);
            // Each button is one third of the screen width, matching the three-per-row grid.
            buttonRowTable.add(categoryButton).width(getScreenWidth() / 3f).expand().height(rowHeight);
            buttonsInRow++;
            // every 3 buttons, we start a new row
            if (buttonsInRow == 3) {
                wrapTable.add(buttonRowTable).expand();
                wrapTable.row();
                buttonRowTable = new Table();
                buttonsInRow = 0;
            }
        }
        // add the last row if it hasn't been added yet
        if (buttonRowTable.getParent() == null) {
            wrapTable.add(buttonRowTable).expand();
        }
        layout.add(wrapTable).fill().expand();
        layout.row();

        // resource bar at bottom
        Stack bottomStack = new Stack();
        // The bottom strip reuses the title background behind the three resource bars.
        bottomStack.add(new Image(titleBackground, Scaling.stretch));
        Table resourceTable = new Table();
        resourceTable.add(goldBar).padRight(20);
        resourceTable.add(ironBar).padRight(20);
        resourceTable.add(diamondBar).padRight(20);
        bottomStack.add(resourceTable);
        layout.add(bottomStack).expandX().fillX();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {

    }

    @Override
    public void render(final float delta) {
        super.render(delta);
        Gdx.gl.glClearColor(0.0862f, 0.0549f, 0.03921f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public boolean handleBack() {
        // Pops this screen and returns true to report the back press as handled.
        game4.popScreen();
        return true;
    }
}
