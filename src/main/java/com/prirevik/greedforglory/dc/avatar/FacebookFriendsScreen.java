/*
 * Shows the player's Facebook friends in a two-column scrolling grid under a referral banner, with
 * a UserInfoPanel popup for actions on a chosen friend. The constructor takes the game's cached
 * event list; when none is cached, it asks the session reporter for friends through
 * FriendsLoadCallback, which sends the ids to the server. buildTabs fills the grid at once for a
 * cached list; otherwise the searching label stays until showFriends is called.
 * FriendCellListener, FriendsScrollPane and FriendActionHandler all work on the shared popup
 * field.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.battlelog.EventEntry;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.ui.popup.FriendRow;
import com.prirevik.greedforglory.ui.popup.UserActionCallback;
import com.prirevik.greedforglory.ui.popup.UserInfoPanel;

import java.util.List;

public class FacebookFriendsScreen extends FriendsScreen {
	
	private Table contentTable;
	private Label statusLabel;
	private Table listTable;
	private ScrollPane friendsScroll;
	private List<EventEntry> friends;
	/**
	 * Created in the field initializer, before the constructor body runs, and handed to the popup
	 * in buildTabs.
	 */
	private UserActionCallback actionHandler = new FriendActionHandler(this);
	UserInfoPanel popup;
		
	public FacebookFriendsScreen(CityBuilder game) {
		super(game, "facebookFriends");
		
		selectedTab = 0;
		
		friends = game.getEventList();
		// When the list is null the fetch is started and friends stays null, so buildTabs keeps
		// the searching label.
		if (friends == null) {
			game.getSessionReporter().fetchFacebookFriends(new FriendsLoadCallback(this));
		}
	}
	
	@Override
	public void initSkin() {
		super.initSkin();
		
		backButton.setVisible(false);
	}

	@Override
	protected void buildTabs() {
		super.buildTabs();
		
		contentTable = new Table().pad(DisplayScale.scale(20), DisplayScale.scale(20), 0, DisplayScale.scale(20));
		contentStack.add(contentTable);
		
		Button rewardButton = new Button(skin.getDrawable("friends/friends_button_facebook"), skin.getDrawable("friends/friends_button_facebook_down"));
		rewardButton.addListener(new FriendsInviteListener(this));
		
		Stack rewardStack = new Stack();
		rewardStack.add(rewardButton);
		
		Table rewardTable = new Table().padLeft(DisplayScale.scale(10)).padRight(DisplayScale.scale(10));
		// rewardTable lies over the button in the Stack. Disabling touch on it lets clicks on its
		// icon and labels reach the button beneath.
		rewardTable.setTouchable(Touchable.disabled);
		rewardStack.add(rewardTable);
		
		rewardTable.add(new Image(skin.getDrawable("friends/facebook_icon")));
		
		Table rewardInfoTable = new Table();
		rewardTable.add(rewardInfoTable).expandX().fillX();
		
		// The info label spans three columns so the reward line below (text, diamond icon,
		// trailing text) lines up under it.
		rewardInfoTable.add(new Label(Localization.getGenericString("FACEBOOK_REFERAL_INFO"), skin)).colspan(3);
		rewardInfoTable.row();
		// The reward amount 50 is inserted into the FACEBOOK_REWARD string.
		rewardInfoTable.add(new Label(Localization.formatString("FACEBOOK_REWARD", 50), skin));
		rewardInfoTable.add(new Image(skin.getDrawable("common/icon_diamond_small")));
		rewardInfoTable.add(new Label(Localization.getGenericString("FACEBOOK_REWARD_INFO"), skin)).left().padLeft(DisplayScale.scale(4f));
		
		listTable = new Table();
		friendsScroll = new FriendsScrollPane(this, listTable);
		// Horizontal scrolling is off and vertical scrolling stays on.
		friendsScroll.setScrollingDisabled(true, false);
		
		contentTable.add(friendsScroll).expandX().fillX();
		
		statusLabel = new Label(Localization.getGenericString("FACEBOOK_SEARCHING"), skin);
		
		listTable.add(rewardStack).fillX().expandX();
		listTable.row();
		listTable.add(statusLabel);
		
		// The popup is added as a plain child of contentTable, not as a cell. It therefore floats
		// over the list, is positioned by hand in FriendCellListener and does not move when the
		// list scrolls.
		popup = new UserInfoPanel(skin, actionHandler);
		popup.setVisible(false);
		contentTable.addActor(popup);
		popup.setWidth(popup.getPrefWidth());
		popup.setHeight(popup.getPrefHeight());
		popup.invalidate();
				
		if (friends != null) {
			showFriends(friends);
		}
	}
	
	public void showFriends(List<EventEntry> list) {
		// An empty list only swaps the searching text for the none text and adds no rows.
		if (list.size() == 0) {
			statusLabel.setText(Localization.getGenericString("FACEBOOK_NONE"));
		}
		else {
			// Ignoring the label's cell and removing the label means it takes no space in the
			// layout.
			listTable.getCell(statusLabel).ignore();
			statusLabel.remove();
			
			Table itemTable = new Table();
			int count = 0;
			for (EventEntry event : list) {
				final FriendRow row = new FriendRow(skin, event, game.getSessionReporter());
				itemTable.add(row).expandX().fillX().pad(DisplayScale.scaleDp(5));
				// Rows go two per line, with a break after every odd index. For example, indexes 0
				// and 1 share the first line and index 2 starts the second.
				if (count % 2 == 1) {
					itemTable.row();					
				}
				row.addClickListener(new FriendCellListener(this, row, event));
				count++;
			}
			
			// An odd total gets an empty expanding cell in the second column, so the last row
			// keeps half the width. For example, 5 friends give two full lines and a third with
			// one row and a blank.
			if (count % 2 == 1) {
				itemTable.add().expandX().fillX();
			}
			
			itemTable.row();
			itemTable.add().expandY();
			
			listTable.row();
			listTable.add(itemTable).expandX().fillX();
			listTable.row();
			// A spacer of half the popup's preferred height leaves room under the last rows for
			// the popup, which FriendCellListener places half its height below a row's info
			// corner.
			listTable.add().minHeight(popup.getPrefHeight() / 2);
		}
	}

}
