/*
 * Draws a unit's level as a badge: the unit's queue icon, an "Nx" label showing the level, and a
 * row of star images in the top-left corner. All three layers sit in one Stack, so the label and
 * stars are drawn over the icon.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.support.UiAssetPaths;

public class UnitLevelBadge extends Table {
    
    private UnitType unitType;
    private int level;
    private Image icon;
    private Label amountLabel;
    
    public UnitLevelBadge(Skin skin, UnitType unitType, int maxLevel, int level) {
        this.unitType = unitType;
        this.level = level;
        this.setBackground(skin.getDrawable("popup/training_bg"));

        Stack stack = new Stack();
        this.add(stack).expand().fill();

        icon = new Image(skin.getDrawable(UiAssetPaths.troopQueueIconPath(this.unitType)));
        stack.add(icon);

        Table labels = new Table();
        // Shows the level value with an "x" suffix, e.g. level 3 shows "3x".
        amountLabel = new Label(this.level + "x", skin, "unit-amount");
        labels.add(amountLabel).center().bottom().expandX().expandY();
        stack.add(labels);

        Table stars = new Table();
        Table starsHolder = new Table();
        stars.add(starsHolder).expand().left().top();
        Drawable star = skin.getDrawable("popup/level_bar_large");
        // The loop starts at 1, so it adds maxLevel minus 1 stars, e.g. maxLevel 5 gives 4 stars;
        // a maxLevel of 1 or less adds none.
        for (int i = 1; i < maxLevel; i++) {
            Image img = new Image(star);
            starsHolder.add(img).top().left().padLeft(2);
        }
        stack.add(stars);
    }
    
}
