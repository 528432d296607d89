/*
 * Full-screen modal popup made of layers: a dark backdrop, a background image stretched to the
 * given width and height, a top strip and a body. The top strip takes 19% of the height and holds
 * the content table, with the close and back buttons layered over it; the body fills the remaining
 * 81%. show must run before draw or dismiss, because it supplies the game used to log events and
 * mark activity. show inserts the dialog directly above the current screen's root group and gives
 * it keyboard and scroll focus. dismiss removes the dialog and notifies the listener once.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.avatar.BaseScreen;
import com.prirevik.greedforglory.dc.support.DisplayScale;

import java.text.DecimalFormat;

public class PopupDialog extends PopupBase {
	protected FallbackSkin assets;
	protected Table content;
	protected Table body;

	protected DecimalFormat format = new DecimalFormat();

	protected String title;

	protected Button backButton;
	protected Button closeButton;

	protected float scale = 1.0f;
	protected DismissListener listener;
	protected CityBuilder game;

	private float width;
	private float height;

	public PopupDialog(FallbackSkin skin, float width, float height, String title) {
		super("", skin);

		this.width = width;
		this.height = height;

		assets = skin;

		this.title = title;

		buildLayout(skin);
	}

	@Override
	public float getPrefWidth() {
		return width;
	}

	@Override
	public float getPrefHeight() {
		return height;
	}

	public void setListener(DismissListener listener) {
		this.listener = listener;
	}

	public void setCloseVisible(boolean visible) {
		closeButton.setVisible(visible);
	}

	private void buildLayout(Skin assets) {
		setPopupModal(true);
		setPopupTitle("");
		setBackground(assets.getDrawable("popup/blackbg"));

		setFillParent(true);

		Stack mainStack = new Stack();

		Table backgroundTable = new Table();

		Drawable background = DrawableUtils.loadDrawable(assets, "popup_bg_full");
		backgroundTable.add(new Image(background, Scaling.stretch)).expand().left().width(width).height(height);

		// Ratio of the dialog height to the background image's minimum height, e.g. 600 over 800
		// gives 0.75.
		scale = 1.0f / (background.getMinHeight() / height);

		Table topTable = new Table();

		content = new Table();

		Stack topStack = new Stack();
		// The top strip is inset by 18 on top, left and right, so its width is the dialog width
		// minus the two side insets (36 in total).
		topTable.add(topStack).expand().width(width - (4.5f * 8)).height(height * .19f).top().padTop(4.5f * 4).padLeft(4.5f * 4).padRight(4.5f * 4);

		Table buttonTable = new Table();
		closeButton = new Button(assets, "popup_close");
		closeButton.addListener(new PopupCloseListener(this));
		buttonTable.add(closeButton).expand().right().top().padTop(DisplayScale.scale(2.0f)).padRight(DisplayScale.scale(12f));

		Table backTable = new Table();
		backButton = new Button(assets, "popup_back");
		// The back button starts hidden; the close button starts visible, and setCloseVisible
		// toggles it.
		backButton.setVisible(false);
		backTable.add(backButton).expand().left().top().padTop(DisplayScale.scale(2.0f)).padLeft(DisplayScale.scale(12f));

		topStack.add(content);
		topStack.add(buttonTable);
		topStack.add(backTable);

		Table bodyTable = new Table();
		body = new Table();
		// The body is pushed down by the height of the top strip, so the two split the dialog
		// height as 19% and 81%.
		bodyTable.add(body).expand().fill().width(width * .95f).padTop(height * .19f).height(height * .81f).padBottom(DisplayScale.scaleDp(10));

		mainStack.add(backgroundTable);
		mainStack.add(topTable);
		mainStack.add(bodyTable);

		add(mainStack).expand();
	}

	public void show(Stage stage, CityBuilder game) {
		this.game = game;
		this.game.trackEvent(title);

		pack();

		// A PopupDialog can be shown as a top-level thing over the current
		// BaseScreen.
		BaseScreen currentScreen = (BaseScreen)game.getScreen();

		// The cast requires the current screen to be a BaseScreen. The dialog is added right after
		// that screen's root group, so it draws above it.
		stage.getRoot().addActorAfter(currentScreen.getRootGroup(), this);

		stage.setKeyboardFocus(this);
		stage.setScrollFocus(this);
	}

	@Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        game.markActivity();

        super.draw(batch, parentAlpha);
    }

    public void dismiss() {
		Screen screen = game.getScreen();
		if (screen instanceof BaseScreen) {
			BaseScreen currentScreen = (BaseScreen)screen;
			game.trackEvent(currentScreen.getScreenName());
		}

		// Removal is queued as an action, so the dialog leaves the stage on its next act rather
		// than immediately. The listener is cleared after it runs, so a second dismiss does not
		// notify it again.
		addAction(Actions.removeActor());
		if (listener != null) {
			listener.onDismiss();
			listener = null;
		}
	}
}
