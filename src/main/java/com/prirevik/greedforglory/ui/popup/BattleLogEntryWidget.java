/*
 * A reusable row for the battle log list: a background image under a content row of a placeholder
 * image, a title and username column, and a recover button over a reward box. The adapter fills it
 * through setSelectedName and setUsername. The button hands the stored selectedName to the
 * callback when pressed.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

public class BattleLogEntryWidget extends Stack {
    /**
     * Shared by every instance and built from the skin of the first one constructed, so later
     * skins do not change it.
     */
    private static TextButton.TextButtonStyle recoverButtonStyle;
    private Table buttonTable;
    private TextButton recoverButton;
    private Image placeholderImage = new Image();
    private Label titleLabel, usernameLabel;
    RecoverCallback callback;
    /**
     * Read by the recover listener at click time, so a reused widget reports whichever name was
     * set last.
     */
    String selectedName;

    public BattleLogEntryWidget(Skin skin, RecoverCallback callback) {
        this.callback = callback;
        if (recoverButtonStyle == null) {
            recoverButtonStyle = new TextButton.TextButtonStyle(skin.getDrawable("popup/battlelog_button_replay"), skin.getDrawable("popup/battlelog_button_replay_down"), null, null);
            recoverButtonStyle.font = skin.getFont("pb-shadow-20");
            recoverButtonStyle.fontColor = skin.getColor("white");
        }

        Drawable bgTex = skin.getDrawable("achievements/popup_box_bg");
        Image bg = new Image(bgTex);
        this.add(bg);

        Table contentTable = new Table().padLeft(DisplayScale.scale(10)).padRight(DisplayScale.scale(10)).padTop(DisplayScale.scaleDp(10)).padBottom(DisplayScale.scaleDp(10));
        this.add(contentTable);

        Table labelTable = new Table().padBottom(DisplayScale.scale(10));

        buttonTable = new Table();
        recoverButton = new TextButton(Localization.getGenericString("OPTIONS_RECOVER"), recoverButtonStyle);
        recoverButton.addListener(new RecoverButtonListener(this));
        buttonTable.add(recoverButton).expandY().center();

        // The reward box image is added first so it sits behind the button in the stack.
        Stack buttonStack = new Stack();
        buttonStack.add(new Image(skin.getDrawable("achievements/achievements_rewardbox")));
        buttonStack.add(buttonTable);

        contentTable.add(placeholderImage);
        // Only the label column expands, so the placeholder and button keep their preferred widths
        // while the text takes the rest of the row.
        contentTable.add(labelTable).expand().fill();
        contentTable.add(buttonStack);

        titleLabel = new Label("", new Label.LabelStyle(skin.getFont("pb-shadow-30"), skin.getColor("white")));
        usernameLabel = new Label("", new Label.LabelStyle(skin.getFont("myriad-24"), skin.getColor("info-dark-brown")));
        usernameLabel.setWrap(true);
        // 8 = left alignment
        usernameLabel.setAlignment(Align.left, Align.left);
        // Title sits on top; the wrapped username sits beneath it, aligned left and to the top of
        // its cell.
        labelTable.add(titleLabel).center().expandX().fillX().expandY();
        labelTable.row();
        labelTable.add(usernameLabel).left().fillX().expandY().top();
        labelTable.row();
    }

    public void setSelectedName(String name) {
        // Kept in a field as well as shown, because the recover listener reads it rather than the
        // label.
        this.selectedName = name;
        titleLabel.setText(name);
    }

    public void setUsername(String name) {
        // The raw name is passed through the USERNAME_FORMAT string rather than shown as given.
        usernameLabel.setText(Localization.formatString("USERNAME_FORMAT", name));
    }
}
