/*
 * Battle entry base for revenge rows: it reports the record's revenge attacker and defender ids
 * and builds the revenge button style, whose disabled look is a shield image. revengeButton is
 * declared here for subclasses, while this class only prepares its style.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.battlelog.BattleRecord;

public abstract class RevengeBattleEntry extends BattleLogEntryBase {

	public RevengeBattleEntry(FallbackSkin skin, BattleRecord record, boolean isAttacker, long revengeCooldown) {
		super(skin, record, isAttacker, revengeCooldown);
	}

	protected TextButton revengeButton;
	protected TextButton.TextButtonStyle revengeStyle;

	@Override
	protected void loadAssets()
	{
		super.loadAssets();

		// Built at most once per instance; the null check keeps a repeated loadAssets call from
		// replacing the style.
		if (revengeStyle == null) {
			revengeStyle = new TextButton.TextButtonStyle(assets.getDrawable("popup/battlelog_button_revenge"),
				assets.getDrawable("popup/battlelog_button_revenge_down"), null, null);
			revengeStyle.font = assets.getFont("pb-shadow-24");
			revengeStyle.fontColor = assets.getColor("white");

			// The button draws this shield drawable in place of the up and down images while it is
			// disabled.
			revengeStyle.disabled = assets.getDrawable("popup/battlelog_button_revenge_shield");
		}
	}

	@Override
	public long getAttackerId() {
		return record.revengeAttackerId;
	}

	@Override
	public long getDefenderId() {
		return record.revengeDefenderId;
	}
}
