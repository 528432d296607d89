/*
 * Lays out the kingdom war confirmation dialog inside the content and body tables inherited from
 * PopupDialog. Content holds a centered title. Body gets three rows: the shield icon beside a
 * wrapped description, a row of No and Yes buttons, and a red caution bar with an alert icon and
 * wrapped warning text. No is wired to KingdomWarCancelListener and Yes to
 * KingdomWarConfirmListener, each holding this popup so it can dismiss it.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

public class KingdomWarConfirmPopup extends PopupDialog {

    public KingdomWarConfirmPopup(FallbackSkin skin, float pad, float downY) {
        super(skin, pad, downY, "confirmkindgomwar");
        // The shadowed 30 font in white serves the title and button captions, and myriad-24 in
        // black serves the body text.
        Label.LabelStyle titleStyle = new Label.LabelStyle(skin.getFont("pb-shadow-30"), skin.getColor("white"));
        Label.LabelStyle textStyle = new Label.LabelStyle(skin.getFont("myriad-24"), skin.getColor("black"));

        Label label = new Label(Localization.getGenericString("ARE_YOU_SURE"), titleStyle);
        label.setAlignment(Align.center, Align.center);
        this.content.add(label).expand().fill();
        Table table = new Table();
        Image image = new Image(skin.getDrawable("war/war_icon_shield"));
        Image imageForSure = new Image(skin.getDrawable("war/war_icon_shield_flag"));
        // The Stack draws the flag image over the shield so the two read as one icon.
        Stack iconStack = new Stack();
        iconStack.add(image);
        iconStack.add(imageForSure);
        // The label variable is reused for each new text; each earlier label is already added, so
        // reassigning it does not affect the layout.
        label = new Label(Localization.getGenericString("CONFIRM_KINGDOM_DESC"), textStyle);
        // A wrapped label needs a width, which the expandX and fillX on its cell below provide
        // from the remaining row space.
        label.setWrap(true);
        table.add(iconStack).padLeft(DisplayScale.scaleDp(20.0F)).padRight(DisplayScale.scaleDp(10.0F));
        table.add(label).padLeft(DisplayScale.scaleDp(20.0F)).expandX().fillX();

        Table buttonTable = new Table();

        // Each button is a Stack of a two-state Button and a caption label, and the label is made
        // untouchable so clicks reach the button beneath it.
        Stack btnStack1 = new Stack();
        // Up and down drawables give the pressed look directly, without a ButtonStyle from the
        // skin.
        Button button = new Button(skin.getDrawable("popup/button_red"), skin.getDrawable("popup/button_red_down"));
        button.addListener(new KingdomWarCancelListener(this));
        label = new Label(Localization.getGenericString("NO"), titleStyle);
        label.setAlignment(Align.center, Align.center);
        label.setTouchable(Touchable.disabled);
        btnStack1.add(button);
        btnStack1.add(label);

        Stack btnStack2 = new Stack();
        button = new Button(skin.getDrawable("popup/button_orange"), skin.getDrawable("popup/button_orange_down"));
        button.addListener(new KingdomWarConfirmListener(this));
        label = new Label(Localization.getGenericString("YES"), titleStyle);
        label.setAlignment(Align.center, Align.center);
        label.setTouchable(Touchable.disabled);
        btnStack2.add(button);
        btnStack2.add(label);
        buttonTable.add(btnStack1).pad(DisplayScale.scaleDp(20.0F));
        buttonTable.add(btnStack2).pad(DisplayScale.scaleDp(20.0F));
        this.body.debug();
        // The body rows are added in order: description, then buttons, then the caution bar, with
        // row() separating each.
        this.body.add(table).expandX().left().fill().top().padTop(DisplayScale.scaleDp(30.0F));
        this.body.row();
        this.body.add(buttonTable).top();

        // Caution bar: the red bar image sits beneath a table holding the alert icon and text, and
        // the Stack sizes both to the same bounds.
        Stack stack = new Stack();
        image = new Image(skin.getDrawable("play/bar_bg_nobevel_red"));
        table = new Table();
        Image image2 = new Image(skin.getDrawable("war/war_icon_info_alert"));
        label = new Label(Localization.getGenericString("CONFIRM_WAR_CAUTION"), textStyle);
        label.setWrap(true);
        table.add(image2).padLeft(DisplayScale.scaleDp(20.0F)).padRight(DisplayScale.scaleDp(20.0F)).padTop(DisplayScale.scaleDp(10.0F)).padBottom(DisplayScale.scaleDp(10.0F));
        table.add(label).expand().fill().pad(DisplayScale.scaleDp(10.0F));
        stack.add(image);
        stack.add(table);

        this.body.row();
        // pad takes top, left, bottom and right, so this row has a 15 bottom margin against 20 on
        // the other sides, each passed through DisplayScale.scaleDp.
        this.body.add(stack).expand().top().fillX().pad(DisplayScale.scaleDp(20.0F), DisplayScale.scaleDp(20.0F), DisplayScale.scaleDp(15.0F), DisplayScale.scaleDp(20.0F));
    }
}
