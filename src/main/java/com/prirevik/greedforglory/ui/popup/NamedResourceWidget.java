/*
 * Shows an avatar beside a name bar, with an optional second line, and rebuilds its whole child
 * tree whenever a setter changes the data. rebuild picks a plain avatar view, or a framed avatar
 * with a flag overlay when a reward side is set. It then sizes a stretched background bar to the
 * wider of the two text lines. Labels are padded on the right by the avatar size plus 10, so text
 * stops short of the right-aligned avatar stacked on top.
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

/**
 * Displays a resource with a name beside it.
 */
public class NamedResourceWidget extends Stack {

    private String title;
    private String subtitle;
    private Appearance resource;
    private BattleSide reward;
    private FallbackSkin skin;

    /**
     * Constructs this widget.
     * @param skin the skin
     */
    public NamedResourceWidget(FallbackSkin skin) {
        this.skin = skin;
        // This first rebuild also replaces the null title with the localized no-name text, which
        // setHeader relies on when it calls equals on the current title.
        rebuild();
    }

    public void setResource(Appearance resource) {
        this.resource = resource;
        rebuild();
    }

    public void setHeader(String title) {
        // Only a changed title triggers a rebuild; a null argument is stored and then replaced by
        // the no-name text during rebuild.
        if (!this.title.equals(title)) {
            this.title = title;
            rebuild();
        }
    }

    public void setReward(BattleSide reward) {
        this.reward = reward;
        rebuild();
    }

    public void setFooter(String footer) {
        // A null footer is ignored, so the subtitle cannot be set back to null here. Passing an
        // empty string or a single space hides it instead, because rebuild treats both as no
        // subtitle.
        if (footer != null && !footer.equals(this.subtitle)) {
            this.subtitle = footer;
            rebuild();
        }
    }

    /**
     * Rears this widget into existence again.
     */
    public void rebuild() {
        // Removes the previous children so repeated rebuilds replace the layout rather than
        // stacking copies.
        clear();
        if (this.title == null || this.title.length() == 0 || this.title.equals(" ")) {
            this.title = Localization.getGenericString("NO_NAME");
        }

        Table table = new Table();
        float size = DisplayScale.scaleDp(50);
        Label label;
        Table avatarTable = new Table();
        if (reward == null) {
            AvatarView slot = new AvatarView(skin, resource, false);
            slot.setTouchable(Touchable.disabled);
            avatarTable.add(slot).width(size).height(size);
        } else {
            FlagPanel flag = new FlagPanel(skin, reward, true);
            AvatarFrame avatar = new AvatarFrame(skin);
            avatar.setLoadout(resource);
            avatar.setOverlay(flag);
            avatar.setWidth(size);
            avatar.setHeight(size);
            avatarTable.add(avatar);
        }

        float widgetWidth;

        Stack nameStack = new Stack();
        Table labelTable = new Table();
        if (subtitle == null || subtitle.length() <= 0 || subtitle.equals(" ")) {
            label = new Label(this.title, skin, "resource-current");
            labelTable.add(label).expand().right().padRight(size + 10);
            // Bar width is avatar size plus text width plus a margin; with size 50 and a label 100
            // wide it is 190.
            widgetWidth = size + label.getPrefWidth() + 40;
        } else {
            label = new Label(this.title, skin, "resource-current");
            labelTable.add(label).bottom().expand().right().padRight(size + 10);
            float titleWidth = size + label.getPrefWidth() + 40;

            Label subtitleLabel = new Label(subtitle, new Label.LabelStyle(skin.getFont("myriad-16"), skin.getColor("white")));
            labelTable.row();
            labelTable.add(subtitleLabel).top().expand().right().padRight(size + 10);
            float subtitleWidth = size + subtitleLabel.getPrefWidth() + 30;
            // The bar takes the wider line. A 100-wide title gives 190 and a 120-wide subtitle
            // gives 50+120+30=200, so 200 is used.
            if (subtitleWidth > titleWidth) {
                widgetWidth = subtitleWidth;
            } else {
                widgetWidth = titleWidth;
            }
        }

        Table bgTable = new Table();
        Image img = new Image(skin.getDrawable("play/bar_bg_nobevel"), Scaling.stretch);
        bgTable.add(img).expandY().fillY().padTop(DisplayScale.scaleDp(5)).padBottom(DisplayScale.scaleDp(5)).padRight(DisplayScale.scaleDp(-5)).width(widgetWidth);
        nameStack.add(bgTable);
        nameStack.add(labelTable);

        table.add(avatarTable).expandX().right();

        this.add(nameStack);
        this.add(table);
    }
}
