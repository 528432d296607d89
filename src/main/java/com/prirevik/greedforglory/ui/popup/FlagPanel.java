/*
 * Shows one battle-side flag image, small or large, looked up in the skin by the flag's name.
 * setFlag rebuilds the image only when the panel is dirty or the name or size differs from what is
 * shown, and a cleared panel is marked dirty so the next valid flag always rebuilds.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.battlelog.BattleSide;

public class FlagPanel extends Table {
    private Image flagImage;
    private boolean small;
    /**
     * True until an image has been built, and set again whenever the panel is cleared.
     */
    private boolean dirty = true;
    private Skin skin;
    private BattleSide flag;

    public FlagPanel(Skin skin, BattleSide flag, boolean small) {
        this.skin = skin;
        this.flag = flag;
        // A null flag at construction leaves the panel empty and dirty.
        if (this.flag != null){
            this.setFlag(this.flag, small);
        }
    }

    public void setFlag(BattleSide newFlag, boolean small) {
        // A null or empty-named flag clears the panel but keeps the previous flag reference.
        if (newFlag == null) {
            this.clearChildren();
            this.dirty = true;
        } else if (newFlag.name.length() == 0) {
            this.clearChildren();
            this.dirty = true;
        } else if (this.dirty || this.flag == null || !this.flag.name.equals(newFlag.name) ||
                this.small != small) {
            this.clearChildren();
            if (newFlag.name.equals("battle/replay_flag_orc")) {
                // This renames the passed BattleSide object itself, so the caller's flag changes
                // too, and the later name comparison sees "orc".
                newFlag.name = "orc";
            }
            if (small) {
                // The drawable name is the prefix joined directly to the flag name, so "orc" gives
                // "flags/small_flagorc".
                this.flagImage = new Image(this.skin.getDrawable("flags/small_flag" + newFlag.name));
                this.flagImage.setScaling(Scaling.fit);
                this.add(this.flagImage);
            } else {
                this.flagImage = new Image(this.skin.getDrawable("flags/flag" + newFlag.name));
                this.flagImage.setScaling(Scaling.fit);
                this.add(this.flagImage);
            }

            this.flag = newFlag;
            this.small = small;
            this.dirty = false;
        }
    }

    public void setFlagScale(float scale) {
        this.setTransform(true);
        // Scales around the centre of the preferred size; transform must be on for the scale to
        // apply to children.
        this.setOrigin(this.getPrefWidth() / 2, this.getPrefHeight() / 2);
        this.setScale(scale);
    }

    public BattleSide getFlag() {
        return this.flag;
    }

    public void disableIcon() {
        if (this.flagImage != null) {
            // Only the drawable is swapped; the stored flag stays, so a later setFlag with the
            // same name and size leaves this image unless the panel is dirty.
            this.flagImage.setDrawable(this.skin.getDrawable("popup/icon_attack_kingdomflag_disabled"));
        }
    }

}
