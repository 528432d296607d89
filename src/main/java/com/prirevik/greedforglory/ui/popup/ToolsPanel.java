/*
 * Builds a right-aligned tool bar: a toggle button followed by a column of the supplied tool
 * actors over a background image. An empty expanding first cell pushes both to the right, and the
 * negative right pads pull the cells into overlap. The caller's listener is attached only to the
 * toggle button; the tools keep their own listeners.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.dc.support.DisplayScale;

/**
 * A configurable panel of tools
 */
public class ToolsPanel extends Stack {
	private Skin skin;
	private Actor[] buttons;
	private ChangeListener buttonListener;

	public ToolsPanel(Skin skin, ChangeListener buttonListener, Actor... buttons) {
		this.skin = skin;
		this.buttons = buttons;
		this.buttonListener = buttonListener;
		buildLayout();
	}

	private void buildLayout() {
		Table contentTable = new Table();
		Drawable toolBg = DrawableUtils.loadDrawable(skin, "tools_bg");
		Image toolBgImg = new Image(toolBg);
		toolBgImg.setScaling(Scaling.fillY);
		// The background swallows touch-down, so taps between tools do not reach actors below the
		// panel.
		toolBgImg.addListener(new ConsumeTouchListener(this));

		Stack toolStack = new Stack();
		toolStack.add(toolBgImg);

		Table btnContent = new Table();
		// Each tool gets its own row, so the tools stack vertically in the given order.
		for (Actor tool : buttons) {
			btnContent.add(tool).padLeft(DisplayScale.scaleDp(12)).padBottom(DisplayScale.scaleDp(5)).padTop(DisplayScale.scaleDp(5));
			btnContent.row();
		}
		toolStack.add(btnContent);

		ImageButton showBtn = new ImageButton(skin.getDrawable("play/button_tools"), skin.getDrawable("play/button_tools_down"));

		showBtn.addListener(buttonListener);

		contentTable.add().expandX();
		contentTable.add(showBtn).padRight(DisplayScale.scaleDp(-15));
		contentTable.add(toolStack).padRight(DisplayScale.scaleDp(-5)).fillY().expandY();

		add(contentTable);
	}

}
