/*
 * Builds a non-interactive sale banner in one of two forms: a diamond bonus showing half the given
 * gem amount, or a free builder. Both constructors set the icon and two labels, then call the
 * private layout(Skin). That method stacks the background, a left-aligned icon and a padded text
 * column. It is an overload distinct from the no-arg layout that the scene graph calls.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;

import java.text.DecimalFormat;

/**
 * Banner advertising a diamond or bonus builder sale.
 */
public class SaleBannerWidget extends Stack {

    /**
     * Built with the default locale's pattern, so grouping follows the device locale.
     */
    private static final DecimalFormat amountFormat = new DecimalFormat();

    private Image icon;
    private Label primaryLabel, secondaryLabel;

    /**
     * Constructs a banner for the amount of gems the offer
     * will give the player.
     *
     * @param skin the skin
     * @param gemAmount the amount
     */
    public SaleBannerWidget(Skin skin, int gemAmount) {
        this.icon = new Image(skin.getDrawable("buy/sale_icon_diamonds"));
        // Integer division halves the amount and drops any remainder, so 300 and 301 both show
        // +150.
        this.primaryLabel = new Label("+" + amountFormat.format(gemAmount / 2), new Label.LabelStyle(skin.getFont("pb-shadow-16"), skin.getColor("white")));
        this.secondaryLabel = new Label(Localization.getGenericString("SALE_DIAMONDS"), new Label.LabelStyle(skin.getFont("pb-shadow-12"), skin.getColor("diamond-blue")));
        layout(skin);
    }

    /**
     * Constructs a banner for the bonus builder offer.
     *
     * @param skin the skin
     */
    public SaleBannerWidget(Skin skin) {
        this.icon = new Image(skin.getDrawable("buy/sale_icon_builder"));
        this.primaryLabel = new Label(Localization.getGenericString("SALE_FREE"), new Label.LabelStyle(skin.getFont("pb-shadow-16"), skin.getColor("white")));
        this.secondaryLabel = new Label(Localization.getGenericString("SALE_BUILDER_SHOP"), new Label.LabelStyle(skin.getFont("pb-shadow-12"), skin.getColor("light-orange")));
        layout(skin);
    }

    private void layout(Skin skin) {
        // The whole banner ignores touches, so presses reach whatever lies beneath it.
        this.setTouchable(Touchable.disabled);
        this.add(new Image(skin.getDrawable("buy/sale_bg")));

        Table tableIconCont = new Table();
        tableIconCont.add(icon).expand().left();
        this.add(tableIconCont);

        // The 65 left padding keeps the text clear of the icon drawn at the left edge of the
        // stack.
        Table textCont = new Table().padLeft(DisplayScale.scale(65)).padRight(DisplayScale.scale(15)).padTop(DisplayScale.scale(-5));
        textCont.add(primaryLabel);
        textCont.row();
        textCont.add(secondaryLabel);
        this.add(textCont);
    }
}
