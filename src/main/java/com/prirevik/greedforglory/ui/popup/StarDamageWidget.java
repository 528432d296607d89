/*
 * Draws a battle result as a base star with a damage percentage label and, for 1 to 3 stars, an
 * overlay star image on top. The constructor sets the first values, and setStars updates the same
 * label and overlay later. The base drawable and the label style are static and come from the skin
 * given to the first instance.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.greedforglory.dc.support.DisplayScale;

public class StarDamageWidget extends Stack {
    private static Drawable baseStarDrawable;
    private static Label.LabelStyle percentStyle;
    private Skin skin;
    private Label percentLabel;
    private Image starImage;

    public StarDamageWidget(Skin skin2, int wins, int power) {
        // The percentage is clamped to 0..100, so 130 shows "100%" and -5 shows "0%".
        int power2 = MathUtils.clamp(power, 0, 100);
        this.skin = skin2;
        if (baseStarDrawable == null) {
            baseStarDrawable = skin2.getDrawable("battle/damage_star0");
        }
        if (percentStyle == null) {
            percentStyle = new Label.LabelStyle(skin2.getFont("myriad-24"), skin2.getColor("info-dark-brown"));
        }
        this.percentLabel = new Label(power2 + "%", percentStyle);
        Table percentTable = new Table();
        // The label is bottom-aligned and shifted right by 10 scaled units, and its negative
        // bottom pad lets it reach below the stack's lower edge.
        percentTable.add(this.percentLabel).expand().bottom().padLeft(DisplayScale.scale(10.0f)).padBottom(DisplayScale.scale(-5.0f));
        add(new Image(baseStarDrawable));
        add(percentTable);
        switch (wins) {
            case 1:
                this.starImage = new Image(skin2.getDrawable("battle/damage_star1"));
                break;
            case 2:
                this.starImage = new Image(skin2.getDrawable("battle/damage_star2"));
                break;
            case 3:
                this.starImage = new Image(skin2.getDrawable("battle/damage_star3"));
                break;
            // Any other count, including 0, still creates the overlay image, hidden, so setStars
            // always has a starImage to reuse.
            default:
                this.starImage = new Image(skin2.getDrawable("battle/damage_star3"));
                this.starImage.setVisible(false);
                break;
        }
        add(this.starImage);
    }

    public void setStars(int wins, int power) {
        int power2 = MathUtils.clamp(power, 0, 100);
        this.percentLabel.setText(power2 + "%");
        switch (wins) {
            case 1:
                this.starImage.setDrawable(this.skin.getDrawable("battle/damage_star1"));
                this.starImage.setVisible(true);
                return;
            case 2:
                this.starImage.setDrawable(this.skin.getDrawable("battle/damage_star2"));
                this.starImage.setVisible(true);
                return;
            case 3:
                this.starImage.setDrawable(this.skin.getDrawable("battle/damage_star3"));
                this.starImage.setVisible(true);
                return;
            // Counts outside 1..3 hide the overlay and leave its previous drawable in place.
            default:
                this.starImage.setVisible(false);
                return;
        }
    }
}
