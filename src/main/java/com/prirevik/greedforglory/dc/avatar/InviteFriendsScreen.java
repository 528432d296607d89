/*
 * A friends screen variant that lays out the invite tab. The left column holds the reward text and
 * the invite picture; the right column holds the player's code, a link button and SMS and email
 * buttons. The screen opens on tab 1 and hides the back button. The layout is built in buildTabs
 * after the parent's tabs exist, and each button gets its own listener class, which reaches the
 * game through this screen.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.game.economy.InviteLinks;
import com.prirevik.greedforglory.dc.game.economy.InviteType;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

public class InviteFriendsScreen extends FriendsScreen {
	/**
	 * Holds the invite layout; it is added to the inherited content stack in buildTabs.
	 */
	private Table contentTable;
	
	public InviteFriendsScreen(CityBuilder game) {
		super(game, "inviteFriends");
		// Tab index 1 is selected by default; this is set after the parent constructor runs.
		this.selectedTab = 1;
	}
	
	@Override
	public void initSkin() {
		super.initSkin();
		backButton.setVisible(false);
	}
	
	@Override
	protected void buildTabs() {
		super.buildTabs();
		
		// Top, left, bottom and right padding, each scaled for the display; the bottom padding is
		// 0.
		contentTable = new Table().pad(DisplayScale.scale(20f), DisplayScale.scale(20f), 0, DisplayScale.scale(20f));
		contentStack.add(contentTable);
		
		LabelStyle blueStyle = new LabelStyle(skin.getFont("pb-shadow-44"), skin.getColor("diamond-blue"));
		LabelStyle whiteStyle = new LabelStyle(skin.getFont("pb-shadow-30"), skin.getColor("white"));
		LabelStyle darkBrownStyle = new LabelStyle(skin.getFont("myriad-24"), skin.getColor("info-dark-brown"));
		LabelStyle codeStyle = new LabelStyle(skin.getFont("myriad-30"), skin.getColor("white"));
		// The code label gets its own background drawable, so the code is drawn on a panel.
		codeStyle.background = skin.getDrawable("friends/friends_referralcode_bg");
		
        TextButtonStyle btnStyle = new TextButtonStyle(skin.getDrawable("kingdom/button_brown2"), skin.getDrawable("kingdom/button_brown2_down"), null, skin.getFont("myriad-30"));
        btnStyle.font = skin.getFont("myriad-30");
        btnStyle.fontColor = skin.getColor("info-dark-brown");
        
		Drawable inviteBgDrawable = skin.getDrawable("friends/friends_invite_bg");
		// left side table
		Table leftTable = new Table();
		// The reward amount 50 is passed as the format argument to the INVITE_REWARD string.
		Label rewardLabel = new Label(Localization.formatString("INVITE_REWARD", 50), blueStyle);
		rewardLabel.setWrap(true);
		rewardLabel.setAlignment(Align.center);
		Label moreInfoLabel = new Label(Localization.getGenericString("INVITE_MORE_INFO"), whiteStyle);
		moreInfoLabel.setWrap(true);
		moreInfoLabel.setAlignment(Align.center);
		// Both labels are as wide as the invite background image. The expandY cells split the
		// spare height, and the bottom and top alignments push the two labels toward each other at
		// the middle.
		leftTable.add(rewardLabel).width(inviteBgDrawable.getMinWidth()).expandY().bottom();
		leftTable.row();
		leftTable.add(moreInfoLabel).expandY().top().width(inviteBgDrawable.getMinWidth());
		leftTable.row();
		leftTable.add(new Image(inviteBgDrawable));
		// end left side
		
		Label yourCodeLabel = new Label(game.getCityState().getMotto().toUpperCase(), codeStyle);
		yourCodeLabel.setAlignment(Align.center);
		
		final TextButton copyButton = new TextButton(InviteLinks.buildLink(InviteType.DIRECT, game.getCityState().getMotto()), btnStyle);
		final TextButton textMessageButton = new TextButton(Localization.getGenericString("INVITE_SMS_LABEL"), btnStyle);
		final TextButton emailButton = new TextButton(Localization.getGenericString("INVITE_EMAIL_LABEL"), btnStyle);
		
		Table rightTable = new Table();
		rightTable.add(new Label(Localization.getGenericString("INVITE_YOUR_CODE_LABEL"), darkBrownStyle));
		rightTable.row();
		rightTable.add(yourCodeLabel).expandX().fillX().padBottom(DisplayScale.scale(10f));
		rightTable.row();
		rightTable.add(new Label(Localization.getGenericString("INVITE_COPY_LABEL"), darkBrownStyle));
		rightTable.row();
		rightTable.add(copyButton).expandX().fillX().padBottom(DisplayScale.scale(10f));
		rightTable.row();
		rightTable.add(new Label(Localization.getGenericString("INVITE_REFERRAL_ALT"), darkBrownStyle));
		rightTable.row();
		rightTable.add(textMessageButton).expandX().fillX().padBottom(DisplayScale.scale(7f));
		rightTable.row();
		rightTable.add(emailButton).expandX().fillX();
		
		// The left column expands and fills vertically; the right column expands and fills
		// horizontally; together they share the row.
		contentTable.add(leftTable).expand().fillY();
		contentTable.add(rightTable).expand().fillX();
		
		// Listeners are attached after layout, and each receives this screen so it can reach the
		// game.
		copyButton.addListener(new CopyCodeListener(this));
		textMessageButton.addListener(new InviteSmsListener(this));
		emailButton.addListener(new InviteEmailListener(this));
	}
}
