/*
 * Shows a full-screen name prompt made of a black backdrop and a wood bar, with a text field
 * beside a confirm button on top. The constructor builds this layout and attaches the character
 * filter, the Enter key listener and the confirm listener. One of the show methods then inserts
 * the dialog into a stage, gives the field keyboard focus and raises the on-screen keyboard. Both
 * Enter and the confirm button lead to submit, which schedules the dialog's removal and passes the
 * trimmed text to the handler.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.SnapshotArray;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.avatar.BaseScreen;
import com.prirevik.greedforglory.dc.support.DisplayScale;

public class NameInputDialog extends PopupBase {
	protected NameSubmitHandler	handler;
	protected TextField			textField;
	private Table				content;

	/**
	 * @param handler handler for the name submission
	 * @param maxLength max allowed length of the resulting string
	 */
	public NameInputDialog(Skin skin, NameSubmitHandler handler, int maxLength) {
		this(skin, handler, maxLength, "");
	}

	public NameInputDialog(Skin skin, NameSubmitHandler handler, int maxLength, String defaultText) {
		super("", skin);
		this.handler = handler;
		this.setWidth(Gdx.graphics.getWidth());
		this.setHeight(Gdx.graphics.getHeight());

		// The style object comes from the skin itself, so the side insets set on its background
		// also apply to every other widget that uses this skin style.
		TextFieldStyle style = skin.get("kingdom_descrip", TextFieldStyle.class);
		style.background.setLeftWidth(DisplayScale.scale(5));
		style.background.setRightWidth(DisplayScale.scale(5));

		Stack bgStack = new Stack();
		bgStack.setFillParent(true);
		this.add(bgStack).width(Gdx.graphics.getWidth()).height(Gdx.graphics.getHeight());

		Image bgImage = new Image(skin.getDrawable("popup/blackbg"));
		bgImage.setWidth(Gdx.graphics.getWidth());
		bgImage.setHeight(Gdx.graphics.getHeight());
		bgStack.addActor(bgImage);

		Drawable woodBar = DrawableUtils.loadDrawable(skin, "build_woodbar");
		Image woodBarImg = new Image(woodBar, Scaling.stretch);

		content = new Table().top();
		content.setWidth(Gdx.graphics.getWidth());

		Stack dialogContentStack = new Stack();
		bgStack.add(content);
		content.add(dialogContentStack).fillX().expandX();

		Stack contentStack = new Stack();

		Table wrapper = new Table();
		wrapper.add(woodBarImg).expandX().fillX().top();
		contentStack.add(wrapper);
		// dialogContentStack layers the wood bar behind the row holding the field and the button,
		// and both are stretched to the screen width.
		dialogContentStack.add(contentStack);

		textField = new TextField(defaultText, style);
		textField.setMaxLength(maxLength);
		Table innerContentTable = new Table();
		ImageButton confirmButton = new ImageButton(skin, "confirm");
		innerContentTable.add(textField).expand().fill().pad(10).top();
		innerContentTable.add(confirmButton);
		confirmButton.addListener(new ConfirmClickListener(this));
		dialogContentStack.add(innerContentTable);

		textField.setTextFieldListener(new EnterKeyListener(this));

		textField.setTextFieldFilter(new NameCharFilter(this));
	}

	public void showAfter(Stage stage, Actor screen) {
		// pack shrinks the dialog to its preferred size, so the width, height and content width
		// are set back to the screen size afterwards to keep it full-screen.
		pack();
		this.setWidth(Gdx.graphics.getWidth());
		this.setHeight(Gdx.graphics.getHeight());
		this.content.setWidth(Gdx.graphics.getWidth());
		setShowing(true);
		setPosition((Gdx.graphics.getWidth() - getWidth()) / 2, Gdx.graphics.getHeight() - getPrefHeight());

		// Inserting the dialog directly after the given actor makes it draw above that actor and
		// above every earlier child of the root.
		stage.getRoot().addActorAfter(screen, this);

		stage.setKeyboardFocus(textField);
		Gdx.input.setOnscreenKeyboardVisible(true);
		stage.setScrollFocus(this);
	}

	public void show(Stage stage, CityBuilder gal) {
		showAfter(stage, ((BaseScreen) gal.getScreen()).getRootGroup());
	}

	public void show(Stage stage) {
		// The dialog is placed after the root's last child, which makes it the topmost actor; the
		// root must have at least one child.
		SnapshotArray<Actor> children = stage.getRoot().getChildren();
		showAfter(stage, children.get(children.size - 1));
	}

	public void submit() {
		String usernameText = textField.getText().trim();
		// The removal action runs only when the stage next acts, so the handler below is called
		// while the dialog is still attached.
		this.addAction(Actions.removeActor());
		handler.submit(usernameText);
	}

	/**
	 * @return the underlying TextField
	 */
	public TextField getTextField() {
		return textField;
	}

};
