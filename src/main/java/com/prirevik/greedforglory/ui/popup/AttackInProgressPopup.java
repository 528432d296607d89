package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.Localization;

/**
 * Shown while the player's city is under attack: it counts down to the attack's end and cannot be
 * closed by the player; the game hides it when it logs in again.
 */
public class AttackInProgressPopup extends PopupWindow {
    private final long endTime;
    private final Label timeLabel;

    /**
     * @param endTime the attack's end, in game time
     */
    public AttackInProgressPopup(CityBuilder app, String title, Skin skin, String windowStyle, Long endTime) {
        super(app, title, skin, windowStyle);
        this.endTime = endTime;
        closeButton.setVisible(false);

        titleTable.add(new Label(title, skin, "popup-title"));
        timeLabel = new Label(remaining(), skin, "popup-title");
        timeLabel.setAlignment(Align.center);
        bodyTable.add(timeLabel).width(getPrefWidth() * .9f).pad(DisplayScale.scaleDp(30));
    }

    private String remaining() {
        return Localization.formatDuration(Math.max(0, endTime - GameClock.toGameTime(System.currentTimeMillis())));
    }

    @Override
    public void act(float delta) {
        timeLabel.setText(remaining());
        super.act(delta);
    }

    public void hide() {
        remove();
    }
}
