/*
 * Friends screen variant shown before Facebook is linked. After the inherited tabs are built, it
 * stacks a column into contentStack: an upsell label, the Facebook button, a notice, a note and an
 * underline image. The back button stays hidden, and clicks on the Facebook button go through
 * FacebookConnectListener.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.ui.popup.DrawableUtils;

public class FacebookConnectScreen extends FriendsScreen {

	private Table contentTable;
		
	public FacebookConnectScreen(CityBuilder game) {
		super(game, "facebookConnect");
		
		selectedTab = 0;
	}
	
	@Override
	public void initSkin() {
		super.initSkin();

		// Hiding comes after super.initSkin, so whatever the base setup does, this screen ends
		// with no visible back button.
		backButton.setVisible(false);
	}
	
	@Override
	protected void buildTabs() {
		super.buildTabs();
		
		// Table.pad takes top, left, bottom, right, so there are 20 scaled units on three sides
		// and none at the bottom.
		contentTable = new Table().pad(DisplayScale.scale(20), DisplayScale.scale(20), 0, DisplayScale.scale(20));
		
		LabelStyle bigstyle = new LabelStyle(skin.getFont("myriad-30"), skin.getColor("info-dark-brown"));
		LabelStyle smallstyle = new LabelStyle(skin.getFont("myriad-20"), skin.getColor("info-dark-brown"));
		
		Button facebook = new Button(DrawableUtils.loadDrawable(skin, "friends_facebook"), DrawableUtils.loadDrawable(skin, "friends_facebook_down"));
		facebook.addListener(new FacebookConnectListener(this));
		
		contentTable.add(new Label(Localization.getGenericString("CONNECT_UPSALE"), bigstyle));
		// Negative top padding pulls each following row up over the one before. For example, the
		// notice label sits 90 scaled units higher than a normal row below the button.
		contentTable.row().padTop(DisplayScale.scale(-20));
		contentTable.add(facebook);
		contentTable.row().padTop(DisplayScale.scale(-90));
		contentTable.add(new Label(Localization.getGenericString("CONNECT_NOTICE"), smallstyle));
		contentTable.row().padTop(DisplayScale.scale(-55));
		contentTable.add(new Label(Localization.getGenericString("CONNECT_NOTE"), bigstyle));
		contentTable.row().padTop(DisplayScale.scale(-25));
		contentTable.add(new Image(skin.getDrawable("friends/friends_underline")));
				
		// The finished table joins the inherited contentStack only after all its rows exist.
		contentStack.add(contentTable);
	}
	
	
}
