package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;

import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

/**
 * Displays a resource bar with an optional buy button on the left, an icon
 * on the right and a centered counter.
 */
public class ResourceBarWidget extends Stack {

    private Button buyButton;
    private Drawable icon;
    private Image background;
    private Label countLabel, titleLabel;

    /**
     * Constructs a resource bar.
     * @param skin the skin containing the bar art
     * @param title the text to display on the bar
     * @param icon the icon to show on the right-hand side
     * @param showBuyButton whether or not to show a button for buying
     */
    public ResourceBarWidget(Skin skin, String title, Drawable icon, boolean showBuyButton) {
        this.icon = icon;

        // Stretched to fill the bar's whole width.
        background = new Image(skin.getDrawable("play/bar_bg_nobevel"), Scaling.stretch);
        Table bgTable = new Table();
        bgTable.add(background).fillX().expandX();
        this.add(bgTable);

        if (showBuyButton) {
            buyButton = new Button(skin, "buy_button");
            Table iconTable = new Table();
            // The negative padding of half the button width makes the button overhang the left
            // edge, e.g. a width of 40 gives -20.
            iconTable.add(buyButton).expand().left().padLeft(-buyButton.getMinWidth() / 2.0f);
            this.add(iconTable);
        }

        Table iconTable = new Table();
        Image iconImage = new Image(icon);
        // The icon overhangs the right edge by half its width, in the same way as the buy button.
        iconTable.add(iconImage).expand().right().padRight(-icon.getMinWidth() / 2.0f);
        this.add(iconTable);

        Table titleTable = new Table();
        titleLabel = new Label(title, skin, "resource-title");
        // Right padding of half the icon width plus 10 keeps the title clear of the overhanging
        // icon.
        titleTable.add(titleLabel).padRight(icon.getMinWidth() / 2.0f + 10).expand().top().padLeft(10).padTop(DisplayScale.scale(-3));
        this.add(titleTable);

        countLabel = new Label(" ", skin, "resource-current");
        // Alignment 1 is centre in libGDX.
        countLabel.setAlignment(Align.center);
        Table labelTable = new Table();
        labelTable.add(countLabel).padRight(icon.getMinWidth() / 2.0f + 10).padLeft(10).expandX().fillX();
        this.add(labelTable);
    }

    /**
     * Gets the minimum width of the icon.
     * @return the width of the icon
     */
    public float getIconWidth() {
        // Width of the icon drawable, which is also the basis of the overhang and label padding.
        return this.icon.getMinWidth();
    }

    /**
     * Sets the current count widget to display.
     * @param text the text to show below the title, or a single space if empty
     */
    public void setCount(String text) {
        // Text must not be null. An empty string is shown as a single space, as in the
        // constructor.
        if (text.length() == 0) {
            text = " ";
        }
        this.countLabel.setText(text);
    }

    /**
     * Sets the title label color.
     * @param color the color to use
     */
    public void setTitleColor(Color color) {
        titleLabel.setColor(color);
    }
}
