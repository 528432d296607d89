/*
 * Validates the name typed in the tutorial's name popup when its done button changes, and on
 * success moves the popup from name entry to referral code entry. It reads and writes the window's
 * shared nameField and playerName, so the referral listeners later report the name stored here.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.dc.game.economy.NameBonusRules;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.errors.ErrorCode;
import com.prirevik.greedforglory.dc.support.errors.ErrorStrings;

class NameConfirmListener extends ChangeListener {

    final TutorialWindow tutorial;
    final Table nameTable;
    final Table referralTable;

    NameConfirmListener(TutorialWindow tutorial, Table nameTable, Table referralTable) {
        this.tutorial = tutorial;
        this.nameTable = nameTable;
        this.referralTable = referralTable;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        final String name = tutorial.nameField.getText().trim();
        tutorial.nameField.setText(name);
        // Length is checked after trimming, so "  Al  " becomes "Al" and is rejected whenever
        // NameBonusRules.baseCount exceeds 2; the trimmed text is also written back into the field
        // so the user sees what was judged.
        if (name.length() < NameBonusRules.baseCount) {
            // String too short
            ErrorPopup.showPersistent(ErrorStrings.getMessage(Localization.getCurrentLanguage(), ErrorCode.NAME_TOO_SHORT), false);
        } else {
            tutorial.playerName = name;

            // Remove focus from the text field to dismiss the on-screen keyboard.
            tutorial.nameStack.getStage().setKeyboardFocus(null);
            // Clearing keyboard focus alone does not hide the on-screen keyboard, so it is hidden
            // explicitly before the tables are swapped.
            Gdx.input.setOnscreenKeyboardVisible(false);
            // Both tables sit in the same popup stack, so hiding one and showing the other
            // switches the popup in place.
            nameTable.setVisible(false);
            referralTable.setVisible(true);
        }
    }
}
