package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.scene.cache.FallbackSkin;

/**
 * Status line of a troop request: a bar of the housing space filled so far with the request's
 * status on it, and the toggle that opens the donate popup; a finished request shows thanks and
 * no toggle.
 */
public class DonateProgressBar extends Table {
    private final ProgressBar bar;
    private final Label statusLabel;
    private final TextButton toggleButton;

    public DonateProgressBar(FallbackSkin skin) {
        bar = new ProgressBar(skin, skin, "play/bar_gray_fill_", "play/bar_gold_fill_", DisplayScale.scaleDp(150), 0, 1);
        statusLabel = new Label("", skin, "unit-amount");
        statusLabel.setTouchable(Touchable.disabled);
        Stack barStack = new Stack();
        barStack.add(bar);
        barStack.add(statusLabel);
        toggleButton = new TextButton(Localization.getGenericString("DONATE"), skin, "orange_button");
        add(barStack).expandX().left();
        add(toggleButton).padLeft(DisplayScale.scaleDp(5));
    }

    /**
     * Fills the bar by the space filled out of the request's capacity.
     */
    public void setProgress(int filled, int capacity) {
        bar.setFraction(capacity > 0 ? (float) filled / capacity : 0f, false);
    }

    /**
     * @param count donations so far, shown out of max while troops are being donated
     */
    public void setStatus(DonateStatus status, int count, int max) {
        if (status == DonateStatus.TROOPS_DONATED) {
            statusLabel.setText(Localization.formatString(status.name(), count, max));
        } else {
            statusLabel.setText(Localization.getGenericString(status.name()));
        }
        toggleButton.setVisible(status != DonateStatus.THANKS);
    }

    public TextButton getToggleButton() {
        return toggleButton;
    }
}
