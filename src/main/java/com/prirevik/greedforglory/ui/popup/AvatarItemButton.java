/*
 * Builds a stacked shop tile for one avatar item: a button, a preview of the item, a diamond price
 * row, and sale and new badges layered over one another. refresh reads price, salePercent, new,
 * owned, needUnlock and unlocked from the current ItemDefinition, restyles the button and toggles
 * the overlays. It must run after setItem or setSelected and whenever the definition's values
 * change. Clicks reach the button only because every overlay is made untouchable, and
 * AvatarItemClickListener forwards them to the registered listener.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.dc.game.items.ItemDefinition;
import com.prirevik.greedforglory.dc.support.Localization;

public class AvatarItemButton extends Stack {
    /**
     * item, button and listener are package-visible so AvatarItemClickListener can read the
     * clicked item's type, check that the button is enabled and call the listener.
     */
    ItemDefinition item;

    Button button;
    private AvatarView preview;
    private Table priceTable;
    private Label priceLabel;
    private Table saleTable;
    private Label saleLabel;
    private Table newTable;
    private boolean selected;
    private Skin skin;
    AvatarItemListener listener;

    public AvatarItemButton(FallbackSkin skin, ItemDefinition item) {
        this.skin = skin;
        this.item = item;
        // This initial style is replaced by refresh at the end of the constructor.
        button =
                new Button(new ButtonStyle(skin.getDrawable("avatar/avatar_all_button_purchase"),
                        skin.getDrawable("avatar/avatar_all_button_down"),
                        skin.getDrawable("avatar/avatar_all_button_down")
                ));
        button.addListener(new AvatarItemClickListener(this));
        preview = new AvatarView(skin);
        Table clothes = new Table();
        // The preview is sized to the button's preferred size so that it covers the button
        // exactly.
        clothes.add(preview).width(button.getPrefWidth()).height(button.getPrefHeight());
        clothes.setTouchable(Touchable.disabled);

        priceTable = new Table();
        priceLabel = new Label("", new LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("white")));
        Image priceIcon = new Image(skin.getDrawable("common/icon_diamond_small"));
        // The empty expanding first row pushes the price row to the bottom of the tile.
        priceTable.add().expandY();
        priceTable.row();
        priceTable
                .add(priceIcon).padRight(2);
        priceTable.add(priceLabel).padBottom(5).padRight(5);
        priceTable.setTouchable(Touchable.disabled);

        saleTable = new Table();
        Stack saleStack = new Stack();
        Image saleBG = new Image(skin.getDrawable("avatar/avatar_sale"));
        saleLabel = new Label("", new LabelStyle(skin.getFont("pb-shadow-16"), skin.getColor("white")));
        saleLabel.setAlignment(Align.center, Align.center);
        saleStack.add(saleBG);
        saleStack.add(saleLabel);
        // Negative padding pulls the sale badge past the tile's top-left corner, and the expanding
        // row below keeps it at the top.
        saleTable.add(saleStack).padLeft(-10).padTop(-5).left();
        saleTable.row();
        saleTable.add().expand();
        saleTable.setTouchable(Touchable.disabled);
        add(saleTable);

        newTable = new Table();
        Stack newStack = new Stack();
        Image newBg = new Image(skin.getDrawable("avatar/avatar_new"));
        Label newLabel =
                new Label(
                        Localization.getGenericString("UPGRADE_NEW"),
                        new LabelStyle(skin.getFont("pb-shadow-16"), skin.getColor("white"))
                );
        newLabel.setAlignment(Align.center, Align.center);
        newStack.add(newBg);
        newStack.add(newLabel);
        newTable.add(newStack).padTop(-5).right();
        newTable.row();
        newTable.add().expand();
        newTable.setTouchable(Touchable.disabled);
        add(newTable);

        add(button);
        add(clothes);
        add(priceTable);
        // saleTable and newTable were added earlier. Adding them again moves them to the end of
        // the stack's children, so the badges draw above the button, preview and price row.
        add(saleTable);
        add(newTable);
        refresh();
    }

    public void setItem(ItemDefinition item) {
        this.item = item;
        refresh();
    }

    public void setSelected(boolean sel) {
        this.selected = sel;
        refresh();
    }

    public void setListener(AvatarItemListener listener) {
        this.listener = listener;
    }

    /**
     * needUnlock without unlocked selects the earn style ahead of everything else. Otherwise a
     * price of 0 or less counts as owned, so free items get the owned style and hide the price
     * row.
     */
    public void refresh() {
        // Button states
        ButtonStyle buttonStyle = new ButtonStyle();
        int price = item.getInt("price", 0);
        int salePercent = item.getInt("salePercent", 0);
        boolean isNew = item.getBoolean("new", false);
        boolean owned = item.getBoolean("owned", false) || price <= 0;
        boolean needUnlock = item.getBoolean("needUnlock", false);
        boolean unlocked = item.getBoolean("unlocked", false);

        preview.setItem(item.getString("type", ""), true);
        if (needUnlock && !unlocked) {
            buttonStyle.up = skin.getDrawable("avatar/avatar_all_button_earn");
            buttonStyle.checked = skin.getDrawable("avatar/avatar_all_button_earn_down");
            buttonStyle.down = skin.getDrawable("avatar/avatar_all_button_earn_down");
            buttonStyle.disabled = skin.getDrawable("avatar/avatar_all_button_empty");
        } else {
            if (owned) {
                buttonStyle.up = skin.getDrawable("avatar/avatar_all_button_owned");
                buttonStyle.checked = skin.getDrawable("avatar/avatar_all_button_down");
                buttonStyle.down = skin.getDrawable("avatar/avatar_all_button_down");
                buttonStyle.disabled = skin.getDrawable("avatar/avatar_all_button_empty");
            } else {
                buttonStyle.up = skin.getDrawable("avatar/avatar_all_button_purchase");
                buttonStyle.checked = skin.getDrawable("avatar/avatar_all_button_down");
                buttonStyle.down = skin.getDrawable("avatar/avatar_all_button_down");
                buttonStyle.disabled = skin.getDrawable("avatar/avatar_all_button_empty");
            }
        }

        button.setStyle(buttonStyle);
        // The checked state renders the down drawable for the selected tile.
        button.setChecked(selected);

        // For price 150, salePercent 20 and not owned, the tile gets the purchase style, the price
        // row shows 150 and the sale badge is visible.
        priceLabel.setText(String.valueOf(price));
        priceTable.setVisible(price > 0 && !owned);

        saleLabel.setText(Localization.formatString("SAVE_SALE_PERCENT", salePercent));
        saleTable.setVisible(salePercent > 0);
        newTable.setVisible(isNew);
    }
}
