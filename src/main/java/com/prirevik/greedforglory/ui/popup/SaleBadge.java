/*
 * Builds a sale badge that ignores touches, stacked from three layers: the sale background image,
 * a table holding a second copy of that image aligned left, and a row with a rotated percent-off
 * label beside a free-amount label. The amount shown is level times 30, formatted through
 * VIP_FREE_AMOUNT; the percent is formatted through VIP_PERCENT_OFF. When level and offPercent are
 * both zero the badge hides itself, but it still builds its full layout.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;

public class SaleBadge extends Stack {

    private Image background;
    private Label amountLabel;
    private Label percentLabel;

    /**
     * Builds a sale badge showing the free amount and the percent off; hidden when both are zero
     */
    public SaleBadge(Skin skin, int level, int offPercent) {
        if (level == 0 && offPercent == 0) {
            this.setVisible(false);
        }

        this.background = new Image(skin.getDrawable("buy/sale_bg"));
        // For example, a level of 2 passes 60 as the format argument.
        this.amountLabel = new Label(Localization.formatString("VIP_FREE_AMOUNT", new Object[]{Integer.valueOf(level * 30)}), new Label.LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("chat-tan")));
        this.percentLabel = new Label(Localization.formatString("VIP_PERCENT_OFF", new Object[]{Integer.valueOf(offPercent)}), new Label.LabelStyle(skin.getFont("pb-shadow-20"), skin.getColor("chat-tan")));
        amountLabel.setAlignment(Align.center, Align.center);
        percentLabel.setAlignment(Align.center, Align.center);


        this.buildLayout(skin);
        
    }

    private void buildLayout(Skin skin) {
    	// Disabled touch lets taps pass through to the actors underneath the badge.
    	this.setTouchable(Touchable.disabled);
    	
    	Image image = new Image(skin.getDrawable("buy/sale_bg"));
        this.add(image);

        // add a table holding the background image
        Table t = new Table();
        t.add(this.background).expand().left();
        this.add(t);

        
        // Padding is scaled for the display; the negative top pad lifts the row upward.
        Table t2 = new Table().padLeft(DisplayScale.scale(33f)).padRight(DisplayScale.scale(10)).padTop(DisplayScale.scale(-5));

        Table t3 = new Table();
        // Transform must be on for the rotation action to affect how the table's children are
        // drawn.
        t3.setTransform(true);
        t3.add(percentLabel).padTop(DisplayScale.scale(10));
        t3.addAction(Actions.rotateBy(20));
        t2.add(t3).expandX().left();
        t2.add(amountLabel).expandX().fillX();
        this.add(t2);
    }
}
