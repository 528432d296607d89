package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import java.text.DecimalFormat;

/**
 * A resource amount on a bar: the bar fills from one side by amount over max, the amount is
 * written on it, and a title line (the max unless a title is set) sits above it. An optional icon
 * sits at the side the bar fills from.
 */
public class ResourceLabel extends Table {
    private static final DecimalFormat numberFormat = new DecimalFormat();
    private static final String[] PARTS = {"left", "mid", "right"};

    private final Drawable[] background = new Drawable[3];
    private final Drawable[] fill = new Drawable[3];
    private final BarFillMode mode;
    private final Table bar = new Table();
    private final Label valueLabel;
    private final Label maxLabel;
    private String title;
    private int value;
    private int max;

    /**
     * @param fillPrefix the fill pieces' name without the left/mid/right suffix
     * @param width the bar's width
     * @param icon drawable beside the bar, or null for none
     * @param padding space between the icon and the bar
     */
    public ResourceLabel(Skin skin, Skin fontSkin, String fillPrefix, float width, BarFillMode mode, String icon, float padding,
            int value, int max, String valueStyle, String maxStyle) {
        for (int i = 0; i < 3; i++) {
            background[i] = skin.getDrawable("play/bar_gray_fill_" + PARTS[i]);
            fill[i] = skin.getDrawable(fillPrefix + PARTS[i]);
        }
        this.mode = mode;
        this.value = value;
        this.max = max;
        setTouchable(Touchable.childrenOnly);

        valueLabel = new Label(numberFormat.format(value), fontSkin, valueStyle);
        maxLabel = new Label(maxText(), fontSkin, maxStyle);

        Table column = new Table();
        // An empty title keeps its line (the battle screens write their loot caption there).
        column.add(maxLabel).expandX().align(mode == BarFillMode.FILL_FROM_LEFT ? Align.left : Align.right)
                .minHeight(maxLabel.getStyle().font.getLineHeight());
        column.row();
        bar.add(valueLabel).expand();
        column.add(bar).width(width).height(background[1].getMinHeight());

        if (icon != null && mode == BarFillMode.FILL_FROM_LEFT) {
            add(new Image(skin.getDrawable(icon))).bottom().padRight(padding);
        }
        add(column);
        if (icon != null && mode == BarFillMode.FILL_FROM_RIGHT) {
            add(new Image(skin.getDrawable(icon))).bottom().padLeft(padding);
        }
    }

    /**
     * Sets the amount shown and filled; animate is accepted for the callers that tick the amount
     * and changes nothing here, as the fill follows the amount at once.
     */
    public void setValue(int value, boolean animate) {
        this.value = value;
        valueLabel.setText(numberFormat.format(value));
    }

    public void setMax(int max) {
        this.max = max;
        maxLabel.setText(maxText());
    }

    public void setMaxColor(Color color) {
        maxLabel.setColor(color);
    }

    /**
     * Replaces the max on the title line; an empty title leaves the line blank.
     */
    public void setTitle(String title) {
        this.title = title;
        maxLabel.setText(maxText());
    }

    private String maxText() {
        return title != null ? title : numberFormat.format(max);
    }

    private float getFraction() {
        return max > 0 ? Math.min(1f, Math.max(0f, (float) value / max)) : 0f;
    }

    @Override
    protected void drawBackground(SpriteBatch batch, float parentAlpha) {
        super.drawBackground(batch, parentAlpha);
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        float x = getX() + bar.getX() + bar.getParent().getX(), y = getY() + bar.getY() + bar.getParent().getY();
        drawPieces(batch, background, x, y, bar.getWidth());
        float ends = fill[0].getMinWidth() + fill[2].getMinWidth();
        float filled = ends + (bar.getWidth() - ends) * getFraction();
        if (getFraction() > 0) {
            drawPieces(batch, fill, mode == BarFillMode.FILL_FROM_LEFT ? x : x + bar.getWidth() - filled, y, filled);
        }
    }

    private void drawPieces(SpriteBatch batch, Drawable[] pieces, float x, float y, float width) {
        float h = bar.getHeight(), left = pieces[0].getMinWidth(), right = pieces[2].getMinWidth();
        pieces[0].draw(batch, x, y, left, h);
        pieces[1].draw(batch, x + left, y, Math.max(0, width - left - right), h);
        pieces[2].draw(batch, x + Math.max(left, width - right), y, right, h);
    }
}
