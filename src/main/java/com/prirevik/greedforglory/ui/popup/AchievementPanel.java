/*
 * Shows one achievement as a card: an icon on the left, then a title, a wrapped description and a
 * claim area, and a diamond reward box on the right, all layered over a background image.
 * onSelected is the entry point. It stores the Achievement, fills in the diamond count and
 * recolors the blue button. It then picks which one of the yellow button, the blue button or the
 * "Claimed!" label shows, and calls setAchievement to set the texts and icons. The two buttons
 * report back through ClaimClickListener and ShareClickListener, which read this panel's listener
 * and achievement fields, so a click acts on whichever achievement was bound last.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.battlelog.Achievement;
import com.prirevik.greedforglory.battlelog.AchievementLevel;
import com.prirevik.greedforglory.battlelog.AchievementType;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;

public class AchievementPanel extends Stack {

	/**
	 * Set by onSelected and read by both click listeners when a button fires.
	 */
	Achievement achievement;
	EntityListener listener;
	private FallbackSkin skin;

	/**
	 * Static, so the first panel builds it from its skin and every later panel shares it.
	 * blueButtonStyle stays per panel because onSelected swaps its up and down drawables.
	 */
	private static TextButton.TextButtonStyle yellowButtonStyle;

	private TextButton.TextButtonStyle blueButtonStyle;

	private TextButton yellowClaimButton;
	private TextButton blueClaimButton;
	private Label claimedLabel;
	private Label diamondLabel;
	private AvatarView rewardBox;
	private Image newMapImage;

	private Table rewardTable;
	private Image rewardImage = new Image();

	private Label titleLabel;
	private Label descriptionLabel;

	public AchievementPanel(FallbackSkin skin, EntityListener listener) {
		super();

		this.skin = skin;
		this.listener = listener;

		if (yellowButtonStyle == null) {
			yellowButtonStyle = new TextButton.TextButtonStyle(
				skin.getDrawable("achievements/achievements_button_yellow"),
				skin.getDrawable("achievements/achievements_button_yellow_down"), null, null);
			yellowButtonStyle.font = skin.getFont("pb-shadow-20");
			yellowButtonStyle.fontColor = skin.getColor("white");}

		blueButtonStyle = new TextButton.TextButtonStyle(
			skin.getDrawable("achievements/achievements_button_blue"),
			skin.getDrawable("achievements/achievements_button_blue_down"),
			null, null);
		blueButtonStyle.font = skin.getFont("pb-shadow-20");
		blueButtonStyle.fontColor = skin.getColor("white");

		// Stack draws its children in the order they are added, so the background image goes first
		// and the content table sits on top of it.
		add(new Image(skin.getDrawable("achievements/popup_box_bg")));

		Table table = new Table()
			.padLeft(DisplayScale.scale(10))
			.padRight(DisplayScale.scale(10))
			.padTop(DisplayScale.scaleDp(10))
			.padBottom(DisplayScale.scaleDp(10));

		add(table);

		Table descriptionTable = new Table().padBottom(DisplayScale.scale(10));

		rewardTable = new Table();

		diamondLabel = new Label(" ", new Label.LabelStyle(skin.getFont("pb-shadow-30"),skin.getColor("white")));
		yellowClaimButton = new TextButton(Localization.getGenericString("ACHIEVEMENT_CLAIM"), yellowButtonStyle);
		yellowClaimButton.addListener(new ClaimClickListener(this));
		blueClaimButton = new TextButton(Localization.getGenericString("ACHIEVEMENT_CLAIM"), blueButtonStyle);
		blueClaimButton.addListener(new ShareClickListener(this));
		claimedLabel = new Label("Claimed!", new Label.LabelStyle(skin.getFont("pb-shadow-30"),skin.getColor("white")));
		claimedLabel.setAlignment(Align.center, Align.center);

		Label rewardTitleLabel = new Label(Localization.getGenericString("ACHIEVEMENT_REWARD_TITLE"), new Label.LabelStyle(skin.getFont("myriad-24"),skin.getColor("info-dark-brown")));
		rewardTable.add(rewardTitleLabel).colspan(2);
		rewardTable.row();
		Table diamondTable = new Table();
		diamondTable.add(new Image(skin.getDrawable("common/icon_diamond_large"))).padRight(DisplayScale.scaleDp(4));
		// A negative top pad of 20% of the label's preferred height, measured now while the label
		// holds only a space, lifts the number beside the diamond icon; a preferred height of 30
		// gives padTop -6.
		diamondTable.add(diamondLabel).padTop(-diamondLabel.getPrefHeight() * .2f);

		rewardTable.add(diamondTable).colspan(2);
		rewardTable.row();

		// The three claim widgets share one cell by stacking. The set*Visible methods and
		// showClaimed decide which one is seen.
		Stack claimButtonStack = new Stack();
		claimButtonStack.add(yellowClaimButton);
		claimButtonStack.add(blueClaimButton);
		claimButtonStack.add(claimedLabel);

		float rewardScale = DisplayScale.scaleDp(50);
		rewardBox = new AvatarView(skin);
		// Third reward row: the avatar box is held to a square of scaleDp(50), with newMapImage
		// beside it; newMapImage stays empty until setAchievement gives it a drawable.
		rewardTable.add(rewardBox).expand().width(rewardScale).height(rewardScale);
		newMapImage = new Image();
		rewardTable.add(newMapImage);

		Stack stack = new Stack();
		stack.add(new Image(skin.getDrawable("achievements/achievements_rewardbox")));
		stack.add(rewardTable);

		// Scaling.fit keeps the icon's aspect ratio when setAchievement swaps in other icons.
		rewardImage.setScaling(Scaling.fit);
		table.add(rewardImage).padLeft(DisplayScale.scaleDp(-10));
		table.add(descriptionTable).padLeft(DisplayScale.scaleDp(-5)).expand().fill();
		table.add(stack);

		titleLabel = new Label("", new Label.LabelStyle(skin.getFont("pb-shadow-30"),skin.getColor("white")));
		descriptionLabel = new Label("", new Label.LabelStyle(skin.getFont("myriad-24"),skin.getColor("info-dark-brown")));
		descriptionLabel.setWrap(true);
		descriptionLabel.setAlignment(Align.center, Align.center);
		titleLabel.setAlignment(Align.center, Align.center);
		descriptionTable.add(titleLabel).expandX().fillX();
		descriptionTable.row();
		// The description takes the spare vertical space and sits at the top, which pushes the
		// claim stack to the bottom of the column.
		descriptionTable.add(descriptionLabel).expandX().fillX().expandY().top().padRight(DisplayScale.scaleDp(10));
		descriptionTable.row();
		descriptionTable.add(claimButtonStack).padRight(DisplayScale.scaleDp(10)).expand();
	}

	private void setTitle(String text) {
		titleLabel.setText(text);
	}

	private void setDescription(String text) {
		descriptionLabel.setText(text);
	}

	private void setBlueClaimText(String text) {
		blueClaimButton.setText(text);
	}

	/**
	 * The two visibility setters mirror each other: each shows one button, hides the other and
	 * hides the claimed label, so calling one fully overrides an earlier call to the other.
	 */
	public void setYellowClaimVisible(boolean visible) {
		yellowClaimButton.setVisible(visible);
		blueClaimButton.setVisible(!visible);
		claimedLabel.setVisible(false);
	}

	public void setBlueClaimVisible(boolean visible) {
		yellowClaimButton.setVisible(!visible);
		blueClaimButton.setVisible(visible);
		claimedLabel.setVisible(false);
	}

	private void showClaimed() {
		yellowClaimButton.setVisible(false);
		blueClaimButton.setVisible(false);
		claimedLabel.setVisible(true);
	}

	public void setDiamonds(int amount) {
		diamondLabel.setText(Integer.toString(amount));
	}

	/**
	 * Resets rewardBox, rewardImage and newMapImage before the switch because the panel is rebound
	 * to other types, and each case changes only what differs from these defaults. yellow picks
	 * the "_on" icon variant.
	 */
	public void setAchievement(AchievementType type, boolean yellow) {
		// Set the text
		setTitle(Localization.getAchievementName(type));
		// The description is always fetched with index 0.
		setDescription(Localization.getAchievementDesc(type, 0));
		// Runs after onSelected has put the achievement name on the blue button, so this button
		// name is the text that ends up shown.
		setBlueClaimText(Localization.getAchievementButtonName(type));

		rewardBox.setVisible(true);
		rewardImage.setVisible(true);
		newMapImage.setVisible(false);
		newMapImage.setDrawable(null);
		// Set the achievement icon
		switch(type) {
			case CONNECT_ACHIEVEMENTS:
				rewardImage.setDrawable(skin.getDrawable(yellow ? "achievements/achievements_review_on" : "achievements/achievements_review"));
				break;
			case CONNECT_FB:
				rewardImage.setDrawable(skin.getDrawable(yellow ? "achievements/achievements_facebook_on" : "achievements/achievements_facebook"));
				break;
			case JOIN_KINGDOM:
				rewardImage.setDrawable(skin.getDrawable(yellow ? "achievements/achievements_kingdom_on" : "achievements/achievements_kingdom"));
				break;
			case GOOGLE_PLUS_RECOMMEND:
				rewardImage.setDrawable(skin.getDrawable(yellow ? "achievements/achievements_gplus_on" : "achievements/achievements_gplus"));
				break;
			case LIKE_FB:
				rewardImage.setDrawable(skin.getDrawable(yellow ? "achievements/achievements_like_on" : "achievements/achievements_like"));
				break;
			case REFER_FRIEND:
				rewardImage.setDrawable(skin.getDrawable(yellow ? "achievements/achievements_friend_on" : "achievements/achievements_friend"));
				break;
			case RATE_APP:
				rewardImage.setDrawable(skin.getDrawable(yellow ? "achievements/achievements_review_on" : "achievements/achievements_review"));
				break;
			// Same icon as RATE_APP, but this type also hides the avatar reward box.
			case RATE_CITY_OF_DRAGONS:
				rewardImage.setDrawable(skin.getDrawable(yellow ? "achievements/achievements_review_on" : "achievements/achievements_review"));
				rewardBox.setVisible(false);
				break;
			case CITY_OF_DRAGONS_APP:
				rewardImage.setDrawable(skin.getDrawable(yellow ? "achievements/achievements_dragonpack_on" : "achievements/achievements_dragonpack"));
				newMapImage.setDrawable(skin.getDrawable("achievements/achievements_newmap"));
				newMapImage.setVisible(true);
				break;
			case MAKE_PURCHASE:
				rewardImage.setDrawable(skin.getDrawable(yellow ? "achievements/achievements_pay_on" : "achievements/achievements_pay"));
				break;
			// Types without a case get no icon. The image is hidden so it does not keep the
			// previous type's drawable.
			default:
				rewardImage.setVisible(false);
				break;
		}
	}

	private boolean isRateApp(AchievementType type) {
		return type == AchievementType.RATE_APP;
	}

	public void onSelected(Achievement achievement) {
		this.achievement = achievement;

		// The shown reward is the BRONZE level's diamonds. If the rewards map has no BRONZE entry,
		// get returns null and reading diamonds throws.
		setDiamonds(achievement.rewards.get(AchievementLevel.BRONZE).diamonds);
		blueClaimButton.setText(Localization.getAchievementName(achievement.type));

		// This changes the blue button's own style object, which is this panel's blueButtonStyle.
		// RATE_APP turns it red and every other type resets it to blue, so a reused panel does not
		// stay red.
		if (isRateApp(achievement.type)) {
			blueClaimButton.getStyle().down = skin.getDrawable("achievements/achievements_button_red_down");
			blueClaimButton.getStyle().up = skin.getDrawable("achievements/achievements_button_red");
		} else {
			blueClaimButton.getStyle().down = skin.getDrawable("achievements/achievements_button_blue_down");
			blueClaimButton.getStyle().up = skin.getDrawable("achievements/achievements_button_blue");
		}
		// The second call decides the result, based only on whether achievedLevel is NONE. NONE
		// shows the blue button; otherwise the yellow one shows, e.g. achieved BRONZE with claimed
		// NONE. If the achievement is already claimed, showClaimed hides the buttons again below.
		setYellowClaimVisible(achievement.achievedLevel != AchievementLevel.NONE && achievement.claimedLevel == AchievementLevel.NONE);
		setBlueClaimVisible(achievement.achievedLevel == AchievementLevel.NONE);

		// Passes the yellow button's visibility, so achieved achievements get the "_on" icon; this
		// only works after the visibility calls above.
		setAchievement(achievement.type, yellowClaimButton.isVisible());

		// Runs last so that the claimed label overrides whatever the visibility calls chose.
		if (achievement.claimedLevel != AchievementLevel.NONE) {
			showClaimed();
		}
	}

	/**
	 * Sets the avatar box contents separately from onSelected. setAchievement still hides the box
	 * for RATE_CITY_OF_DRAGONS, even after a name is set.
	 */
	public void setRewardName(String name) {
		rewardBox.setItem(name, true);
	}
}
