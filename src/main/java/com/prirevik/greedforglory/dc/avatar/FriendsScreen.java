/*
 * Builds the friends hub UI: a wooden tab bar holding a hidden back button, one tab per TabType
 * and a close button, with a background content area below it. Tab clicks go to the shared
 * FriendsTabChangeListener, which turns the button's name back into a TabType and hands it to the
 * FriendsTabListener in field l, set by the constructor to a TabSelectionHandler. The close button
 * and the back action both return to the game screen. initSkin must run before anything uses the
 * stacks or buttons, because it creates them and then calls buildTabs, which expects backButton
 * and closeButton to already exist.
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

public class FriendsScreen extends BaseScreen {
    /**
     * Created in initSkin and placed in the tab bar, but made invisible there.
     */
    protected Button backButton;
    protected CityBuilder cityBuilder;
    /**
     * Holds the screen's content area below the tab bar. It starts with only the background image.
     */
    protected Stack contentStack;
    protected Button closeButton;
    /**
     * Receives tab clicks. FriendsTabChangeListener skips dispatch while this is null.
     */
    protected FriendsTabListener l = null;
    protected Stack rootStack;
    /**
     * Index into tabTypes of the tab drawn as checked. It defaults to 0, so the first entry,
     * FACEBOOK_FRIENDS, starts checked.
     */
    protected int selectedTab;
    /**
     * One listener instance is shared by every tab button, which is why each button carries its
     * TabType in its name.
     */
    private ChangeListener tabChangeListener = new FriendsTabChangeListener(this);
    /**
     * Array order sets the left-to-right tab order. Each button is named after its constant so
     * FriendsTabChangeListener can map it back.
     */
    protected TabType[] tabTypes = {TabType.FACEBOOK_FRIENDS, TabType.INVITE_FRIENDS, TabType.FACEBOOK_NEWS, TabType.FORUM};

    public FriendsScreen(CityBuilder game, String theme) {
        super(game, theme);
        this.cityBuilder = game;
        // Set after super, so tab clicks before construction finishes are not possible. The
        // handler reads game from this screen.
        this.l = new TabSelectionHandler(this);
    }

    @Override
    public void initSkin() {
        super.initSkin();
        this.rootStack = new Stack();
        this.rootStack.setFillParent(true);
        this.rootGroup.addActor(this.rootStack);
        this.backButton = new Button(this.skin.getDrawable("common/button_back"), this.skin.getDrawable("common/button_back_down"));
        this.closeButton = new Button(this.skin.getDrawable("common/button_close"), this.skin.getDrawable("common/button_close_down"));
        this.closeButton.addListener(new CloseListener(this));
        // Runs last because it places backButton and closeButton, which must already be created
        // above.
        buildTabs();
    }

    protected void buildTabs() {
        // The bar image is stretched full width inside its own table, and the button table is
        // stacked over it, so tabs draw on top of the wood.
        Drawable woodBar = DrawableUtils.loadDrawable(this.skin, "build_woodbar");
        Image tabBarImage = new Image(woodBar, Scaling.stretch);
        Stack barStack = new Stack();
        Table woodBarTable = new Table();
        woodBarTable.add(tabBarImage).expand().fillX().top();
        barStack.add(woodBarTable);
        this.rootStack.add(barStack);
        Table buttonTableLeft = new Table();
        barStack.add(buttonTableLeft);
        buttonTableLeft.add(this.backButton).top().left().padLeft(DisplayScale.scale(7.0f)).padRight(DisplayScale.scale(7.0f));
        this.backButton.setVisible(false);
        // Unselected tabs use the tan colour. The Facebook tab label always uses the white style,
        // whatever selectedTab is.
        LabelStyle labelStyle = new LabelStyle(this.skin.getFont("pb-shadow-24"), this.skin.getColor("chat-tan"));
        LabelStyle selectedLabelStyle = new LabelStyle(this.skin.getFont("pb-shadow-24"), this.skin.getColor("white"));
        int i = 0;
        for (TabType type : this.tabTypes) {
            Label label;
            Table iconLabel = new Table();
            Button tabButton = null;
            if (type == TabType.FACEBOOK_FRIENDS) {
                tabButton = new Button(this.skin.getDrawable("friends/tab_facebook"), this.skin.getDrawable("friends/tab_facebook_down"), this.skin.getDrawable("friends/tab_facebook_down"));
                label = new Label(Localization.getGenericString("TAB_" + type.name()), selectedLabelStyle);
                iconLabel.add(new Image(this.skin.getDrawable("friends/friends_tab_facebookicon"))).padRight(DisplayScale.scale(5.0f));
                iconLabel.add(label);
            } else {
                tabButton = new Button(this.skin.getDrawable("friends/tab_bg"), this.skin.getDrawable("friends/tab_bg_down"), this.skin.getDrawable("friends/tab_bg_down"));
                if (type == TabType.FORUM || type == TabType.FACEBOOK_NEWS) {
                    // These two tabs have no checked look, so they never appear selected after
                    // being clicked.
                    tabButton.getStyle().checked = null;
                }
                label = new Label(Localization.getGenericString("TAB_" + type.name()), labelStyle);
                iconLabel.add(label);
            }
            // The icon and label sit above the button in the stack, and disabling touch lets
            // clicks fall through to the button.
            iconLabel.setTouchable(Touchable.disabled);
            if (i == this.selectedTab) {
                tabButton.setChecked(true);
            }
            tabButton.addListener(this.tabChangeListener);
            // FriendsTabChangeListener turns this name back into a TabType, so it must stay the exact
            // constant name.
            tabButton.setName(type.name());
            label.setAlignment(Align.center);
            label.setTouchable(Touchable.disabled);
            Stack tabStack = new Stack();
            tabStack.add(tabButton);
            tabStack.add(iconLabel);
            // Pads each tab down by the bar height minus its own preferred height, so the tab sits
            // at the bottom of the bar.
            buttonTableLeft.add(tabStack).top().expandY().padTop(tabBarImage.getHeight() - tabStack.getPrefHeight()).padRight(DisplayScale.scale(7.0f));
            i++;
        }
        // This empty expanding cell pushes the close button to the right edge.
        buttonTableLeft.add().expandX();
        buttonTableLeft.add(this.closeButton).top().right().padRight(DisplayScale.scale(7.0f)).expandX();
        // The content area is padded by the bar height so it starts below the tab bar instead of
        // under it.
        Table innerTable = new Table().padTop(tabBarImage.getHeight());
        this.contentStack = new Stack();
        this.contentStack.add(new Image(DrawableUtils.loadDrawable(this.skin, "kingdom_bg")));
        innerTable.add(this.contentStack).fill().expand();
        this.rootStack.add(innerTable);
    }

    @Override
    public void render(float renderGraphics) {
        super.render(renderGraphics);
        // The clear runs after super.render has finished.
        Gdx.gl.glClearColor(0.0862f, 0.0549f, 0.03921f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
    }

    @Override
    public void resize(int width, int height) {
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
        this.game.returnToGameScreen();
        // Returning true reports the back action as handled.
        return true;
    }
}
