/*
 * A clickable campaign map tile that stacks a fading highlight, the stage icon, a centered name
 * label and a hidden completion badge. The constructor builds these from the skin. Later,
 * setLocked, setComingSoon, setSelected and setBadgeVisible change how the tile looks.
 * CampaignNodeClickListener reads the package-visible flags and the callback to decide which call
 * to make. The highlight image's size is also the widget's preferred size.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.support.Localization;

public class CampaignNodeView extends WidgetGroup {
	boolean selected = false;
	boolean locked = false;
	boolean comingSoon = false;
	private Image iconImage = new Image();
	private Image highlightImage;
	private Label nameLabel;
	private Image badgeImage;
	private FallbackSkin atlas;
	CampaignNodeCallback callback;
	UnitType stageType;

	public CampaignNodeView(FallbackSkin atlas, UnitType stageType, CampaignNodeCallback callback) {
		highlightImage = new Image(atlas.getDrawable("battle_menu/singleplayer_map_selected"));
		// Each node gets its own LabelStyle, so the font colour changes below touch only this
		// label.
		nameLabel = new Label("", new LabelStyle(atlas.getFont("pb-shadow-24"), atlas.getColor("white")));
		badgeImage = new Image(atlas.getDrawable("battle_menu/singleplayer_badge_complete"));
		// The highlight starts fully transparent so that the first setSelected(true) can fade it
		// in.
		highlightImage.getColor().a = 0.0f;

		this.atlas = atlas;
		this.callback = callback;
		this.stageType = stageType;

		iconImage.setDrawable(getNodeDrawable());

		nameLabel.setText(Localization.getGenericString("CAMPAIGN_NAME_" + stageType.name()));
		nameLabel.setAlignment(Align.center, Align.center);

		addActor(highlightImage);
		addActor(iconImage);
		addActor(nameLabel);
		addActor(badgeImage);
		badgeImage.setVisible(false);

		addListener(new CampaignNodeClickListener(this));
	}

	/**
	 * setLocked and setComingSoon each rewrite the icon, text and colour from their own flag
	 * alone, so the last call decides the look; for example, setComingSoon(true) then
	 * setLocked(false) shows the normal tile while comingSoon stays true.
	 */
	public void setLocked(boolean locked) {
		this.locked = locked;
		if (locked) {
			iconImage.setDrawable(atlas.getDrawable("battle_menu/singleplayer_map_locked"));
			// A locked node shows the disabled prefix on its own line above the stage name.
			nameLabel.setText(Localization.getGenericString("CAMPAIGN_NAME_DISABLED") + "\n"
				+ Localization.getGenericString("CAMPAIGN_NAME_" + stageType.name()));
			nameLabel.getStyle().fontColor = atlas.getColor("campaign-yellow");
		} else {
			iconImage.setDrawable(getNodeDrawable());
			nameLabel.getStyle().fontColor = atlas.getColor("white");
			nameLabel.setText(Localization.getGenericString("CAMPAIGN_NAME_" + stageType.name()));
		}
	}

	public void setComingSoon(boolean comingSoon) {
		this.comingSoon = comingSoon;
		if (comingSoon) {
			iconImage.setDrawable(atlas.getDrawable("battle_menu/singleplayer_map_comingsoon"));
			nameLabel.setText(Localization.getGenericString("CAMPAIGN_NAME_HIDDEN"));
			nameLabel.getStyle().fontColor = atlas.getColor("campaign-yellow");
		} else {
			iconImage.setDrawable(getNodeDrawable());
			nameLabel.getStyle().fontColor = atlas.getColor("white");
			nameLabel.setText(Localization.getGenericString("CAMPAIGN_NAME_" + stageType.name()));
		}
	}

	public void setBadgeVisible(boolean visible) {
		badgeImage.setVisible(visible);
	}

	public void setSelected(boolean selected) {
		// The fade runs only when the state changes, so repeated calls with the same value queue
		// no extra actions.
		if (this.selected != selected) {
			if (selected) {
				highlightImage.addAction(Actions.fadeIn(0.25f));
			} else {
				highlightImage.addAction(Actions.fadeOut(0.25f));
			}
		}
		this.selected = selected;
	}

	@Override
	public void layout() {
		highlightImage.setSize(highlightImage.getPrefWidth(), highlightImage.getPrefHeight());
		highlightImage.setPosition(0, 0);

		iconImage.setSize(iconImage.getPrefWidth(), iconImage.getPrefHeight());
		iconImage.setPosition(0, 0);

		nameLabel.setSize(nameLabel.getPrefWidth(), nameLabel.getPrefHeight());
		nameLabel.setPosition((getWidth() - nameLabel.getPrefWidth()) / 2.0f, (getHeight() - nameLabel.getPrefHeight()) / 2.0f);

		badgeImage.setSize(badgeImage.getPrefWidth(), badgeImage.getPrefHeight());
		// The badge is centered on the left edge, half outside the widget, and centered
		// vertically.
		badgeImage.setPosition(badgeImage.getWidth() / -2.0f, (getHeight() - badgeImage.getHeight()) / 2.0f);
	}

	@Override
	public float getPrefWidth() {
		return highlightImage.getPrefWidth();
	}

	@Override
	public float getPrefHeight() {
		return highlightImage.getPrefHeight();
	}

	/**
	 * Dragon stages get their own map icon; every other type shares the default one.
	 */
	private Drawable getNodeDrawable() {
		Drawable result = null;

		switch (stageType) {
			case DRAGON:
				result = atlas.getDrawable("battle_menu/singleplayer_map_dragon");
				break;
			default:
				result = atlas.getDrawable("battle_menu/singleplayer_map");
				break;
		}

		return result;
	}
}
