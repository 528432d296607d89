/*
 * Badge pairing an icon with a name and an optional value on a stretched bar; every setter
 * discards and rebuilds all children. With no resource kind, the icon is an AvatarView of the
 * item. Otherwise it is an AvatarFrame showing the item's loadout, with a FlagPanel for the kind
 * laid over it. The bar's width is derived from the label widths, so it just covers the text.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.battlelog.Appearance;
import com.prirevik.greedforglory.battlelog.BattleSide;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;

public class ResourceDisplay extends Stack {
    private FallbackSkin assets;
    private String name;
    private String value;
    private Appearance item;
    private BattleSide resourceKind;

    public ResourceDisplay(FallbackSkin skin) {
        assets = skin;
        rebuild();
    }

    public void setItem(Appearance item) {
        this.item = item;
        rebuild();
    }

    public void setDisplayName(String value) {
        // name is never null here, because the constructor's rebuild has already replaced a null
        // name with the localized NO_NAME.
        if (!name.equals(value)) {
            name = value;
            rebuild();
        }
    }

    public void setResourceKind(BattleSide kind) {
        resourceKind = kind;
        rebuild();
    }

    public void setValue(String value) {
        // Null values are ignored, and a value equal to the current one skips the rebuild.
        if (value != null) {
            if (!value.equals(this.value)) {
                this.value = value;
                rebuild();
            }
        }
    }

    public void rebuild() {
        clear();

        // A null, empty or single-space name falls back to NO_NAME, and the fallback is stored.
        if (name == null || name.length() == 0 || name.equals(" "))
            name = Localization.getGenericString("NO_NAME");

        Table root = new Table();

        float iconSize = DisplayScale.scaleDp(50.f);

        Table leftTable = new Table();

        if (resourceKind == null) {
            AvatarView avatar = new AvatarView(assets, item, false);
            avatar.setTouchable(Touchable.disabled);

            leftTable.add(avatar).width(iconSize).height(iconSize);
        } else {
            FlagPanel flag = new FlagPanel(assets, resourceKind, true);

            AvatarFrame frame = new AvatarFrame(assets);
            frame.setLoadout(item);
            frame.setOverlay(flag);
            frame.setWidth(iconSize);
            frame.setHeight(iconSize);

            leftTable.add(frame);
        }

        Stack nameBar = new Stack();

        Table nameTable = new Table();
        nameTable.debug();

        float maxWidth = 0.f;
        // A null, empty or single-space value gives a one-line name; otherwise the name and value
        // stack on two lines.
        if (value != null && value.length() > 0 && !value.equals(" ")) {
            Label nameLabel = new Label(name, assets, "resource-current");
            // Labels are indented by the icon size plus 10 to clear the icon drawn over the bar.
            nameTable.add(nameLabel).bottom().expand().left().padLeft(iconSize + 10.f);
            maxWidth = nameLabel.getPrefWidth() + iconSize + 40.f;

            Label valueLabel = new Label(value, new Label.LabelStyle(assets.getFont("myriad-16"), assets.getColor("white")));
            nameTable.row();
            nameTable.add(valueLabel).top().expand().left().padLeft(iconSize + 10.f);
            // The bar width covers the wider line. Example: icon 50, a name 100 wide and a value
            // 80 wide give max(190, 160) = 190.
            maxWidth = Math.max(maxWidth, iconSize + valueLabel.getPrefWidth() +  30.f);
        } else {
            Label nameLabel = new Label(name, assets, "resource-current");
            nameTable.add(nameLabel).expand().left().padLeft(iconSize + 10.f);
            maxWidth = iconSize + nameLabel.getPrefWidth() + 40.f;
        }

        Table bg = new Table();
        bg.add(new Image(assets.getDrawable("play/bar_bg_nobevel"), Scaling.stretch)).padLeft(DisplayScale.scaleDp(-5)).expandY().fillY().padTop(DisplayScale.scaleDp(5)).padBottom(DisplayScale.scaleDp(5)).width(maxWidth);
        nameBar.add(bg);

        nameBar.add(nameTable);

        root.add(leftTable).expandX().left();
        // The bar is added before the icon table, so the icon draws on top of it.
        add(nameBar);
        add(root);
    }

}
