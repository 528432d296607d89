/*
 * Base for the kingdom screens: builds a wooden tab bar with back and close buttons above a
 * content stack that subclasses fill. initSkin makes the root stack and both buttons, then calls
 * buildLayout. buildLayout reads tabs, so subclass constructors must set tabs and selectedTab
 * before initSkin runs. Subclasses override buildLayout, call super first, then add to
 * contentStack. Tab clicks flow from TabButtonListener to tabNavigator, which pushes the matching
 * screen.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.ui.popup.DrawableUtils;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

public class KingdomTabScreen extends BaseScreen {

    protected Stack           rootStack;
    protected Stack           contentStack;
    protected Button backButton;
    protected Button closeButton;

    /**
     * TabButtonListener skips dispatch while this is null; the constructor sets it to a
     * TabNavigator.
     */
    protected KingdomTabListener tabNavigator      = null;
    protected KingdomTab[] tabs;
    protected Button[] tabButtons;
    protected int             selectedTab;
    protected Table           tabBar         = new Table();

    /**
     * When false, the tab bar is detached right after being added, but its buttons are still
     * built.
     */
    protected boolean         showTabBar     = true;

    private boolean           built          = false;

    /**
     * One listener is shared by all tab buttons; it tells them apart by actor name.
     */
    private ChangeListener    tabChangeListener = new TabButtonListener(this);

    public KingdomTabScreen(CityBuilder game, String label) {
        super(game, label);
        tabNavigator = new TabNavigator(this);
    }

    @Override
    public void initSkin() {
        super.initSkin();

        rootStack = new Stack();
        rootStack.setFillParent(true);
        rootGroup.addActor(rootStack);

        backButton = new Button(skin.getDrawable("common/button_back"), skin.getDrawable("common/button_back_down"));
        closeButton = new Button(skin.getDrawable("common/button_close"), skin.getDrawable("common/button_close_down"));
        backButton.addListener(new BackClickListener(this));
        closeButton.addListener(new CloseClickListener(this));

        buildLayout();
    }

    @Override
    public void onEnter() {
        // Re-applies the checked state on entry so only the selectedTab button is checked, even if
        // a click toggled another one.
        if (tabButtons != null) {
            int i = 0;
            for (Button b : tabButtons) {
              b.setChecked(i == selectedTab);
              i += 1;
            }
        }
    }

    protected void buildLayout() {
        Drawable tabDraw = DrawableUtils.loadDrawable(skin, "build_woodbar");
        // A new Image takes its drawable's preferred size, so its height is the bar height used
        // for the paddings below.
        Image tabbar = new Image(tabDraw, Scaling.stretch);
        Stack tabStack = new Stack();
        Table leftTable = new Table();
        leftTable.add(tabbar).expand().fillX().top();
        tabStack.add(leftTable);
        rootStack.add(tabStack);

        int currTab = 0;

        Table table = new Table();
        tabStack.add(table);
        table.add(backButton).expandX().top().left().padLeft(DisplayScale.scale(7f));

        LabelStyle style = new LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("chat-tan"));

        table.add(tabBar).top().expandY().fillX();
        if (!showTabBar) {
            tabBar.remove();
        }

        int i = 0;
        tabButtons = new Button[tabs.length];
        for (KingdomTab tab : tabs) {
            // The third drawable is the checked look, the same as pressed, so the selected tab
            // appears held down.
            Button button = new Button(skin.getDrawable("chat/chat_tab"),
                    skin.getDrawable("chat/chat_tab_down"), skin.getDrawable("chat/chat_tab_down"));

            if (currTab == selectedTab) {
              button.setChecked(true);
            }

            // the tab listener resolves the tab from the button's name
            button.setName(tab.name());
            button.addListener(tabChangeListener);
            tabButtons[i] = button;
            i += 1;

            // Label text comes from the localization key TAB_ plus the enum name, e.g.
            // TAB_TOP_PLAYERS.
            Label text = new Label(Localization.getGenericString("TAB_" + tab.name()), style);
            text.setAlignment(Align.center);
            // Untouchable so taps pass through the label to the button beneath it in the stack.
            text.setTouchable(Touchable.disabled);

            // Pads the label by the gap between bar and button height: with a bar of 80 and a
            // button of 60, that is 8 above and below and 10 at each side.
            Table labelTable = new Table().padTop((tabbar.getHeight() - button.getPrefHeight()) * 0.4f).padBottom((tabbar.getHeight() - button.getPrefHeight()) * 0.4f).padRight((tabbar.getHeight() - button.getPrefHeight()) * 0.5f).padLeft((tabbar.getHeight() - button.getPrefHeight()) * 0.5f);

            labelTable.add(text);

            Stack tabButtonStack = new Stack();
            tabButtonStack.add(button);
            tabButtonStack.add(labelTable);

            // The top padding equals bar height minus the stacked tab's preferred height, which
            // lines each tab up with the bottom of the bar.
            tabBar.add(tabButtonStack).top().expandY().padTop(tabbar.getHeight() - tabButtonStack.getPrefHeight()).padRight(DisplayScale.scale(7f));

            currTab += 1;
        }

        table.add(closeButton).top().right().padRight(DisplayScale.scale(7f)).expandX();

        // Padding by the bar height keeps the content below the bar, since both sit in the same
        // rootStack.
        Table contentTable = new Table().padTop(tabbar.getHeight());
        contentStack = new Stack();
        Image background = new Image(DrawableUtils.loadDrawable(skin, "kingdom_bg"));
        contentStack.add(background);
        contentTable.add(contentStack).fill().expand();

        rootStack.add(contentTable);
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        Gdx.gl.glClearColor(0.0862f, 0.0549f, 0.03921f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
    }

    @Override
    public void resize(int i1, int i2) {
    }

    @Override
    public void show() {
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
        game.popScreen();
        return true;
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
