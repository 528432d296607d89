/*
 * Builds one battle log row as a stack, with an icon image under a table that holds a text label.
 * The constructor builds both actors first and then fills them by calling setOutcome with the
 * three flags. setOutcome can be called again to show a different outcome in the same row.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.greedforglory.dc.support.Localization;

/**
 * An item in the battle log
 */
public class BattleLogItem extends Stack {

	/**
	 * Kept after construction because setOutcome looks up icon drawables in it each time it runs.
	 */
	private Skin skin;

	private Label messageLabel;
	private Image iconImage;

	public BattleLogItem(Skin skin, boolean attack, boolean success, boolean defender) {
		this.skin = skin;

		// The label starts empty and always uses the battlelog_won style; setOutcome supplies the
		// text whatever the outcome.
		messageLabel = new Label("", skin, "battlelog_won");
        Table txtTable = new Table();
        txtTable.add(messageLabel);

		iconImage = new Image();

		add(iconImage);
		add(txtTable);

		setOutcome(attack, success, defender);
	}

    /**
     * The icon depends only on victory (won or lost drawable). attack picks the ATTACK or DEFENSE
     * key family, and defender picks the plain key or its OTHER_ variant. For example,
     * attack=true, victory=false and defender=false gives the lost icon and
     * BATTLELOG_OTHER_ATTACK_LOST.
     */
    public void setOutcome(boolean attack, boolean victory, boolean defender) {
        if (attack) {
            if (victory) {
                iconImage.setDrawable(skin.getDrawable("popup/battlelog_defence_won"));
                if (defender) {
                    messageLabel.setText(Localization.getGenericString("BATTLELOG_ATTACK_WON"));
                } else {
                    messageLabel.setText(Localization.getGenericString("BATTLELOG_OTHER_ATTACK_WON"));
                }
            } else {
                iconImage.setDrawable(skin.getDrawable("popup/battlelog_defence_lost"));
                if (defender) {
                    messageLabel.setText(Localization.getGenericString("BATTLELOG_ATTACK_LOST"));
                } else {
                    messageLabel.setText(Localization.getGenericString("BATTLELOG_OTHER_ATTACK_LOST"));
                }
            }
        } else {
            if (victory) {
                iconImage.setDrawable(skin.getDrawable("popup/battlelog_defence_won"));
                if (defender) {
                    messageLabel.setText(Localization.getGenericString("BATTLELOG_DEFENSE_WON"));
                } else {
                    messageLabel.setText(Localization.getGenericString("BATTLELOG_OTHER_DEFENSE_WON"));
                }
            } else {
                iconImage.setDrawable(skin.getDrawable("popup/battlelog_defence_lost"));
                if (defender) {
                    messageLabel.setText(Localization.getGenericString("BATTLELOG_DEFENSE_LOST"));
                } else {
                    messageLabel.setText(Localization.getGenericString("BATTLELOG_OTHER_DEFENSE_LOST"));
                }
            }
        }
    }

}
