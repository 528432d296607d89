package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.battlelog.MatchSummary;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.UiAssetPaths;

import java.text.DecimalFormat;

/**
 * Builds one of four opponent cards on a crossroads screen as a Stack layered over a choose button
 * specific to its corner. The constructor caches shared icons and label styles. It then lays out
 * name, kingdom flag, troop avatar, loot and honor labels by CrossroadsPosition. update fills
 * these from a MatchSummary and stores it for the click listener. BOTTOM_LEFT shows only a
 * return-home label, and TOP_LEFT shows a VIP upsell instead of match details for non-VIP players.
 */
public class CrossroadsChoice extends Stack {
	
	/**
	 * Static caches shared by every instance, filled once by loadResources from the first
	 * FallbackSkin passed in.
	 */
	private static Drawable coinIcon, ironIcon, honorIcon;
	
	private static LabelStyle titleStyle, infoStyle, valueStyle, bonusStyle;
	
	private final static DecimalFormat numberFormat = new DecimalFormat();
	
	private Button chooseButton;
	private Label nameLabel, descriptionLabel;
	private FlagPanel timerWidget;
	private Label coinLabel, ironLabel, honorLabel;
	private Image iconImage;
	private AvatarFrame troopsView;
	private Image vipImage = new Image();
	
	FallbackSkin assets;
	CityBuilder game;
	
	CrossroadsPosition position;
	
	MatchSummary data;
	
	CrossroadsSelectListener listener;
	
	public CrossroadsChoice(FallbackSkin assets, CityBuilder game, CrossroadsPosition position) {
		this.assets = assets;
		this.game = game;
	
		this.position = position;
		
		// Must run before buildLayout, which builds labels from the static styles and images from
		// the static icons.
		loadResources();
		buildLayout(position);
	}
	
	private void buildLayout(CrossroadsPosition position) {
		Table textTable = new Table();
		// The text overlay ignores touches, so presses reach the choose button stacked beneath it.
		textTable.setTouchable(Touchable.disabled);

		nameLabel = new Label(" ", titleStyle);
		descriptionLabel = new Label(" ", infoStyle);
		timerWidget = new FlagPanel(assets, null, true);
		
		coinLabel = new Label(" ", valueStyle);
		ironLabel = new Label(" ", valueStyle);
		honorLabel = new Label("", bonusStyle);
		
		
		iconImage = new Image();
		troopsView = new AvatarFrame(assets);
		
		troopsView.setOverlay(timerWidget);
		
		Table nameTable = new Table();
		nameTable.add(nameLabel).expandX().fillX();
		nameTable.row();
		nameTable.add(descriptionLabel).expandX().fillX();

		Table topTable = new Table();
		
		switch (position) {
		case TOP_RIGHT:
			chooseButton = new Button(assets.getDrawable("crossroads/crossroads_choose_topright"), assets.getDrawable("crossroads/crossroads_choose_topright_down"));
			textTable.pad(DisplayScale.scale(18), DisplayScale.scale(25), 0, 0);
			
			descriptionLabel.setAlignment(Align.left);
			nameLabel.setAlignment(Align.left);
			
			// The avatar is as tall as the two-row name table and a scaled 50 dp wide, so it sits
			// level with the name and kingdom text.
			topTable.add(troopsView).height(nameTable.getPrefHeight()).width(DisplayScale.scaleDp(50));
			topTable.add(nameTable).expandX().left();
			break;
		// No text layout is built for this corner; it gets its own return-home label further down.
		case BOTTOM_LEFT:
			chooseButton = new Button(assets.getDrawable("crossroads/crossroads_choose_bottomleft"), assets.getDrawable("crossroads/crossroads_choose_bottomleft_down"));
			
			break;
		case BOTTOM_RIGHT:
			chooseButton = new Button(assets.getDrawable("crossroads/crossroads_choose_bottomright"), assets.getDrawable("crossroads/crossroads_choose_bottomright_down"));
			textTable.pad(0, DisplayScale.scale(25), DisplayScale.scale(14), 0).bottom();
		
			descriptionLabel.setAlignment(Align.left);
			nameLabel.setAlignment(Align.left);
			
			topTable.add(troopsView).height(nameTable.getPrefHeight()).width(DisplayScale.scaleDp(50));
			topTable.add(nameTable).expandX().left();
			break;
		case TOP_LEFT:
			chooseButton = new Button(assets.getDrawable("crossroads/crossroads_choose_topleft"), assets.getDrawable("crossroads/crossroads_choose_topleft_down"));
			// Only this corner gets a disabled drawable, so setButtonDisabled has a distinct look
			// only here.
			chooseButton.getStyle().disabled = assets.getDrawable("crossroads/crossroads_choose_topleft_disabled");
			textTable.pad(DisplayScale.scale(18), 0, 0, DisplayScale.scale(20));
			
			descriptionLabel.setAlignment(Align.right);
			nameLabel.setAlignment(Align.right);
			
			topTable.add(nameTable).expandX();
			topTable.add(troopsView).height(nameTable.getPrefHeight()).width(DisplayScale.scaleDp(50));
			break;
		}
		
		Table lootTable = new Table();
		lootTable.add(new Image(coinIcon));
		// A negative top pad of 20% of the label's height pulls the number up toward its icon, so
		// a 25-pixel label gets -5.
		lootTable.add(coinLabel).padTop(coinLabel.getPrefHeight() * -0.2f);
		
		lootTable.row();
		lootTable.add(new Image(ironIcon));
		lootTable.add(ironLabel).padTop(ironLabel.getPrefHeight() * -0.2f);
		
		Table honorTable = new Table();
		honorTable.add(new Image(honorIcon)).left();
		honorTable.add(honorLabel).padLeft(DisplayScale.scale(4));
		honorTable.row();
		honorTable.add(iconImage).colspan(2);
				
		Table bottomTable = new Table();
		bottomTable.add(lootTable);

		bottomTable.add(honorTable).expandX();
		
		// Text rows are capped at 65% of the button's width, and each gets a quarter of its
		// height. A 400 by 300 button gives rows at most 260 wide and 75 tall.
		final float buttonW = chooseButton.getPrefWidth() * 0.65f, buttonH = chooseButton.getPrefHeight() * 0.5f;
		
		switch(position) {
		case TOP_RIGHT:
			textTable.add(topTable).fill().maxWidth(buttonW).height(buttonH / 2).left().top();

			textTable.row();
			textTable.add(bottomTable).expand().fill().maxWidth(buttonW).height(buttonH / 2).left().top();
			break;
		case BOTTOM_LEFT:
			break;
		case BOTTOM_RIGHT:
			// An expanding empty cell pushes both rows to the bottom of the card.
			textTable.add().expand();
			textTable.row();
			textTable.add(topTable).fill().maxWidth(buttonW).height(buttonH / 2).left().bottom();

			textTable.row();
			textTable.add(bottomTable).fill().maxWidth(buttonW).height(buttonH / 2).left().bottom();
			break;
		case TOP_LEFT:
			// Non-VIP players get the upsell text in this table instead, added below.
			if(game.getCityState().isVip()) {
				textTable.add(topTable).fill().maxWidth(buttonW).height(buttonH / 2).right().top();

				textTable.row();
				textTable.add(bottomTable).expand().fill().maxWidth(buttonW).height(buttonH / 2).right().top();
			}
			
			
			break;
		}
		
		add(chooseButton);
		
		// Non-VIP players get a VIP upsell in place of the top-left choice
		if(position == CrossroadsPosition.TOP_LEFT && !game.getCityState().isVip()) {
			Label vipText = new Label(Localization.getGenericString("CROSSROADS_VIP"), titleStyle);
			vipText.setWrap(true);
			vipText.setAlignment(Align.center, Align.center);
			// The stack holds only the button so far, so its preferred width is the button's, and
			// the text wraps at 65% of that.
			textTable.add(vipText).width(getPrefWidth() * 0.65f).expand().top().padTop(DisplayScale.scaleDp(15));
			
			Table vipTable = new Table();
			vipImage.setDrawable(assets.getDrawable("crossroads/crossroads_choose_VIP"));
			vipTable.add(vipImage).expand().right().top().padRight(DisplayScale.scale(-45));
			
			add(vipTable);
			
			vipTable.setTouchable(Touchable.enabled);
			vipTable.addListener(new CrossroadsVipListener(this));
		}
		
		// A disabled Button fires no change event, so setButtonDisabled(true) blocks selection.
		chooseButton.addListener(new CrossroadsChangeListener(this));			
		
		// Every corner except BOTTOM_LEFT puts the text table on top. BOTTOM_LEFT shows only a
		// return-home label, though its labels still exist, so update works the same.
		if(position != CrossroadsPosition.BOTTOM_LEFT) {
			add(textTable);
			
		} else {
			Table menuTextTable = new Table();
			LabelStyle buttonStyle = new LabelStyle(assets.getFont("pb-shadow-30"), assets.getColor("white"));
			menuTextTable.add(new Label(Localization.getGenericString("BATTLE_RETURN_HOME"), buttonStyle)).expand().bottom().
					padBottom(DisplayScale.scale(20)).padLeft(DisplayScale.scale(25));
			
			
			add(menuTextTable);
		}
		
	}
	
	public void setListener(CrossroadsSelectListener l) {
		listener = l;
	}
	
	/**
	 * May be called again to refill the card. The data is stored last, so the click listener
	 * reports the summary currently shown.
	 */
	public void update(MatchSummary data) {
		nameLabel.setText(data.userName);
		descriptionLabel.setText(data.kingdomName);
		
		timerWidget.setFlag(data.kingdomFlag, true);		
		// The flag is hidden when kingdomId is 0.
		timerWidget.setVisible(data.kingdomId != 0);
		
		// Gold and iron use the shared DecimalFormat with grouping, so 12345 shows as 12,345 in an
		// English locale. Honor gets a plus sign, e.g. +50.
		coinLabel.setText(numberFormat.format(data.availableGold));
		ironLabel.setText(numberFormat.format(data.availableIron));
		honorLabel.setText("+" + data.availableGlory);
		
		troopsView.setLoadout(data.display);
		
		// The difficulty picks the icon through UiAssetPaths.
		iconImage.setDrawable(assets.getDrawable(UiAssetPaths.crossroadsChoicePath(data.difficulty)));
		this.data = data;
	}
	
	/**
	 * Each resource is created only while its static field is null, so later instances reuse the
	 * first skin's values.
	 */
	private void loadResources(){
		if(coinIcon == null)
			coinIcon = assets.getDrawable("common/icon_coin_xsmall");
		
		if(ironIcon == null)
			ironIcon = assets.getDrawable("common/icon_iron_xsmall");
		
		if(honorIcon == null)
			honorIcon = assets.getDrawable("popup/icon_honor_small");
		
		if(titleStyle == null)
			titleStyle = new LabelStyle(assets.getFont("pb-shadow-20"), assets.getColor("white"));
		
		if(infoStyle == null)
			infoStyle = new LabelStyle(assets.getFont("myriad-16"), assets.getColor("info-dark-brown"));
		
		if(valueStyle == null)
			valueStyle = new LabelStyle(assets.getFont("pb-shadow-20"), assets.getColor("white"));
		
		if(bonusStyle == null)
			bonusStyle = new LabelStyle(assets.getFont("pb-shadow-20"), assets.getColor("soft-yellow"));
	}

	public void setButtonDisabled(boolean b) {
		chooseButton.setDisabled(b);
		
	}
}
