/*
 * Base card widget: a stack holding a button-styled back, a front face, a hidden info face and a
 * hidden "new" label. showInfo and hideInfo flip the card by squashing it to 1% width over 0.2 s.
 * At that point they swap which face is visible, then scale the card back over 0.2 s. Subclasses
 * fill frontFace and infoFace.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.greedforglory.dc.support.Localization;

import java.text.DecimalFormat;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

public class FlippableCard extends Table {
	protected Stack cardStack = new Stack();
	protected Button backButton;
	protected Table frontFace;
	protected Table infoFace;
	private Label newLabel;
	/**
	 * Shared by every card; BuildingCard formats its cost number with it.
	 */
	protected static final DecimalFormat costFormat = new DecimalFormat();
	
	protected FlippableCard(Skin skin){
		add(cardStack).expand().fill();
		
		backButton = new Button(skin,"build_element_generic");
		
		// Face padding is a fraction of the back button's preferred size: 10% at the top and
		// sides, 5% at the bottom. For a 200 by 200 button that gives 20 on the top and sides and
		// 10 at the bottom.
		frontFace = new Table().padTop(backButton.getPrefHeight()*0.1f).padBottom(backButton.getPrefHeight()*0.05f).padLeft(backButton.getPrefWidth()*0.1f).padRight(backButton.getPrefWidth()*0.1f);
		infoFace = new Table().padTop(backButton.getPrefHeight()*0.1f).padBottom(backButton.getPrefHeight()*0.05f).padLeft(backButton.getPrefWidth()*0.1f).padRight(backButton.getPrefWidth()*0.1f);
		infoFace.setVisible(false);
		infoFace.setTouchable(Touchable.enabled);
		cardStack.add(backButton);
		cardStack.add(frontFace);
		cardStack.add(infoFace);
		
		Table newLabelTable = new Table().padTop(backButton.getPrefHeight()*0.1f).padBottom(backButton.getPrefHeight()*0.05f).padLeft(backButton.getPrefWidth()*0.1f).padRight(backButton.getPrefWidth()*0.1f);
		newLabel = new Label(Localization.getGenericString("UPGRADE_NEW"), skin, "new_label");
		// label alignment bottom, line alignment center
		newLabel.setAlignment(Align.bottom, Align.center);
		newLabel.setVisible(false);
		
		newLabelTable.add(newLabel).top().expand().padTop(40).width(newLabelTable.getPrefWidth());
		
		cardStack.add(newLabelTable);
		// Transform and a centred origin make the scale actions shrink the card about its middle
		// instead of its corner. The origin uses the preferred size because the card has no actual
		// size yet at this point.
		setTransform(true);
		setOrigin(getPrefWidth()/2,getPrefHeight()/2);
	}
	
	public void showInfo(){
		
		addAction(Actions.sequence(Actions.scaleTo(0.01f, 1f, 0.2f),Actions.run(new ShowInfoFaceTask(this)),Actions.scaleTo(1f, 1f, 0.2f)));
	}
	
	public void hideInfo(){
		addAction(Actions.sequence(Actions.scaleTo(0.01f, 1f, 0.2f),Actions.run(new ShowFrontFaceTask(this)),Actions.scaleTo(1f, 1f, 0.2f)));
	}
}
