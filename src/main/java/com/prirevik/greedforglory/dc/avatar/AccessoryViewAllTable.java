/*
 * A tappable "view all" row: a localized caption that expands to fill the space, followed by a
 * back arrow. Both children are untouchable, so the table itself takes the tap. ViewAllListener
 * then uses the panel and type fields to open the matching tab on the screen.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.greedforglory.dc.support.Localization;

class AccessoryViewAllTable extends Table {

	/**
	 * The screen whose tab and buttons ViewAllListener switches.
	 */
	AvatarAccessoriesScreen panel;
		
	AccessoryTabType type;
	

	
	public AccessoryViewAllTable(Skin skin, AccessoryTabType type, AvatarAccessoriesScreen panel) {
		this.panel = panel;
		this.type = type;

		Label viewAll = new Label(Localization.getGenericString("ACCESSORY_VIEW_ALL"), new Label.LabelStyle(skin.getFont("pb-shadow-30"), skin.getColor("chat-tan")));
		Image backArrow = new Image(skin.getDrawable("avatar/avatar_tab_back"));
		viewAll.setTouchable(Touchable.disabled);
		backArrow.setTouchable(Touchable.disabled);
		
		this.setTouchable(Touchable.enabled);
		
		this.add(viewAll).expand();
		this.add(backArrow);
		
		this.addListener(new ViewAllListener(this));
		
	}
	
}
