/*
 * Lays out a tournament banner over a red background image. Its row holds the tournament and logo
 * images, a centre column with the title, an ending notice and a countdown label, then a rewards
 * table and a diamonds image. All text except the countdown is fixed at construction from
 * localized strings and the first three tier point values. setTimeLeft is the only later update.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.greedforglory.dc.game.economy.KingdomUtils;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;

import java.text.DecimalFormat;

public class TournamentBanner extends Stack {
	
	/**
	 * The DecimalFormat uses the default locale's pattern, so point values gain grouping
	 * separators; for example, 10000 shows as 10,000 in an English locale.
	 */
	private DecimalFormat formatter = new DecimalFormat();
	
	private Label timeLabel;
	
	public TournamentBanner(Skin skin) {
		add(new Image(skin.getDrawable("kingdom/kingdom_banner_red")));
		
		Table total = new Table();
		add(total);
		total.add(new Image(skin.getDrawable("kingdom/kingdom_tournament")));
		total.add(new Image(skin.getDrawable("kingdom/kingdom_gfg_logo")));
		
		LabelStyle titleStyle = new LabelStyle(skin.getFont("myriad-30"), skin.getColor("chat-tan"));
		LabelStyle descStyle = new LabelStyle(skin.getFont("myriad-20"), skin.getColor("beige"));
		LabelStyle timeStyle = new LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("white"));
		
		// The countdown label starts empty and stays blank until setTimeLeft is first called.
		timeLabel = new Label("", timeStyle);
		Table ctr = new Table();
		// expandY with bottom on the title and top on the countdown pushes them to the two ends of
		// the column, leaving the notice in the middle.
		ctr.add(new Label(Localization.getGenericString("KINGDOM_TOURNAMENT"), titleStyle)).expandY().bottom();
		ctr.row();
		ctr.add(new Label(Localization.getGenericString("TOURNAMENT_ENDING"), descStyle));
		ctr.row();
		ctr.add(timeLabel).expandY().top();
		total.add(ctr).expandX();
		
		LabelStyle tourneyTitleStyle = new LabelStyle(skin.getFont("myriad-20"), skin.getColor("chat-tan"));
		LabelStyle tourneyDescStyle = new LabelStyle(skin.getFont("myriad-16"), skin.getColor("beige"));
		LabelStyle rewards1Style = new LabelStyle(skin.getFont("myriad-30"), skin.getColor("diamond-blue"));
		LabelStyle rewards3Style = new LabelStyle(skin.getFont("myriad-30"), skin.getColor("chat-tan"));
		
		// The table has two columns: headings and dividers span both, and each place row pairs a
		// place label with its points.
		Table rewardsTable = new Table().padTop(DisplayScale.scale(10)).padBottom(DisplayScale.scale(10));
		rewardsTable.add(new Label(Localization.getGenericString("TOURNAMENT_INFO"), tourneyTitleStyle)).colspan(2);
		rewardsTable.row();
		rewardsTable.add(new Label(Localization.getGenericString("TOURNAMENT_MORE_INFO"), tourneyDescStyle)).colspan(2);
		rewardsTable.row();
		rewardsTable.add(new Image(skin.getDrawable("kingdom/kingdom_banner_divider"))).colspan(2);
		rewardsTable.row();
		rewardsTable.add(new Label(Localization.getGenericString("TOURNAMENT_FIRST"), rewards3Style));
		// This reads indices 0 to 2, so TIER_POINTS must hold at least three entries.
		rewardsTable.add(new Label(formatter.format(KingdomUtils.TIER_POINTS[0]), rewards1Style));
		rewardsTable.row();
		rewardsTable.add(new Image(skin.getDrawable("kingdom/kingdom_banner_divider"))).colspan(2);
		rewardsTable.row();
		rewardsTable.add(new Label(Localization.getGenericString("TOURNAMENT_SECOND"), rewards3Style));
		rewardsTable.add(new Label(formatter.format(KingdomUtils.TIER_POINTS[1]), rewards1Style));
		rewardsTable.row();
		rewardsTable.add(new Image(skin.getDrawable("kingdom/kingdom_banner_divider"))).colspan(2);
		rewardsTable.row();
		rewardsTable.add(new Label(Localization.getGenericString("TOURNAMENT_THIRD"), rewards3Style));
		rewardsTable.add(new Label(formatter.format(KingdomUtils.TIER_POINTS[2]), rewards1Style));
		rewardsTable.row();
		total.add(rewardsTable);
		

		total.add(new Image(skin.getDrawable("kingdom/kingdom_diamonds"))).padRight(DisplayScale.scale(10));
	}
	
	public void setTimeLeft(long timeLeft) {
		// formatDuration is given milliseconds elsewhere in this package, so timeLeft is expected
		// in milliseconds.
		timeLabel.setText(Localization.formatDuration(timeLeft, 2));
	}
	
}
