/*
 * Builds one row of the kingdom browser: a flag, the kingdom name, known players in it, and boxes
 * for required glory, member count and total glory, all laid over a full-size button. Touches pass
 * through the disabled content to the button, whose listener reports the kingdom to the
 * KingdomSelectListener set with setListener. Label and button styles and the divider drawable are
 * static, created once from the first skin used, and shared by every row. The name is shortened in
 * place until the row fits the screen width.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.greedforglory.client.SocialHost;
import com.prirevik.greedforglory.battlelog.KingdomSummary;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;

import java.text.DecimalFormat;

/**
 * Shows a single row item in the kingdom browser
 */
public class KingdomRowWidget extends Stack {
    /**
     * Default DecimalFormat for the current locale, so 12345 glory shows with a grouping
     * separator, as 12,345 in an English locale.
     */
    private static final DecimalFormat numberFormat = new DecimalFormat();
    /**
     * Built lazily by initStyles and shared across instances.
     */
    private static LabelStyle headerLabelStyle, bodyLabelStyle, infoLabelStyle, gloryLabelStyle, whiteLabelStyle, whiteSmallLabelStyle, infoSmallLabelStyle;
    private Skin skin;
    KingdomSummary kingdom;
    /**
     * Set after construction through setListener and read only when the button fires.
     */
    KingdomSelectListener listener;
    private static Drawable dividerDrawable;
    private static ButtonStyle buttonStyleBrown, buttonStyleBrown2;

    public KingdomRowWidget(Skin skin, KingdomSummary kingdom, int rowIndex, SocialHost googleSession) {
        this.skin = skin;
        this.kingdom = kingdom;
        // Must run before any label below is created, since the labels take these static styles.
        initStyles();

        // Filled before the width limit is computed, which reads its minimum width.
        if (dividerDrawable == null) {
            dividerDrawable = skin.getDrawable("kingdom/kingdom_list_divider");
        }

        Table view = new Table();

        // Flag
        FlagPanel flag = new FlagPanel(skin, kingdom.flag, true);

        // Name
        Table nameTable = new Table();
        Label name = new Label(kingdom.name, headerLabelStyle);
        nameTable.add(name);

        // Required glory
        Table gloryRequiredTable = new Table();
        Stack gloryRequiredStack = new Stack();
        gloryRequiredStack.add(new Image(skin.getDrawable("kingdom/kingdom_list_box_black")));
        Table gloryRequiredTable2 = new Table();
        gloryRequiredTable2.add(new Label(numberFormat.format(kingdom.requiredGlory), gloryLabelStyle)).expand();
        gloryRequiredStack.add(gloryRequiredTable2);
        gloryRequiredTable.add(new Label(Localization.getGenericString("REQ_GLORY_TO_JOIN"), infoLabelStyle));
        gloryRequiredTable.row();
        gloryRequiredTable.add(gloryRequiredStack);

        // Members
        Table membersTable = new Table();
        Stack membersStack = new Stack();
        membersStack.add(new Image(skin.getDrawable("kingdom/kingdom_list_box_tan")));
        Table membersTable2 = new Table();
        // The member count is shown against a fixed cap, so 12 members appear as 12/50.
        membersTable2.add(new Label(kingdom.memberCount + "/50", whiteLabelStyle)).expand();
        membersStack.add(membersTable2);
        membersTable.add(new Label(Localization.getGenericString("KINGDOM_VIEW_MEMBERS"), infoLabelStyle));
        membersTable.row();
        membersTable.add(membersStack);

        // Total glory
        Table gloryTable = new Table();
        Stack gloryStack = new Stack();
        gloryStack.add(new Image(skin.getDrawable("kingdom/kingdom_list_box_glory")));
        Table gloryTable2 = new Table();
        gloryTable2.add(new Label(numberFormat.format(kingdom.totalGlory), gloryLabelStyle)).expand();
        gloryStack.add(gloryTable2);
        gloryTable.add(new Label(Localization.getGenericString("KINGDOM_VIEW_TOTAL_GLORY"), infoLabelStyle));
        gloryTable.row();
        gloryTable.add(gloryStack);

        // Truncate name to fit bounds
        float limitWidth = Gdx.graphics.getWidth() - flag.getPrefWidth() - gloryRequiredTable.getPrefWidth() - (dividerDrawable.getMinWidth() * 2) - membersTable.getPrefWidth() - gloryTable.getPrefWidth() - DisplayScale.scale(100);
        // Pass i sets the text to the first length - i characters and stops once the label fits. A
        // 12-character name can shrink to 11, then 10 and so on, but never below one character.
        for (int i = 0; i < kingdom.name.length() && name.getPrefWidth() > limitWidth; i++) {
            name.setText(name.getText().subSequence(0, kingdom.name.length() - i));
            // Invalidating lets the next width check measure the shortened text.
            name.invalidate();
        }

        // Who you play with
        Table signUpTable = new Table();
        String signUpText = "JOIN_KINGDOM_MULTIPLE";
        // Without a social session this column stays empty and no player names are looked up.
        if (googleSession != null) {
            Table nameListTable = new Table();
            // The empty expanding cell pushes the names to the right edge.
            nameListTable.add().expandX();

            // Member ids become strings to look up display names. One member shows a single name,
            // two are joined with LIST_AND, and more show the first two followed by LIST_AND and a
            // count of the rest.
            switch (kingdom.memberIds.size()) {
                case 0:
                    signUpText = "JOIN_KINGDOM_MULTIPLE";
                    break;
                case 1:
                    nameListTable.add(new Label(googleSession.getPlayerName(Long.toString(kingdom.memberIds.get(0))), whiteSmallLabelStyle));
                    signUpText = "JOIN_KINGDOM_SINGLE";
                    break;
                case 2:
                    nameListTable.add(new Label(googleSession.getPlayerName(Long.toString(kingdom.memberIds.get(0))), whiteSmallLabelStyle));
                    nameListTable.add(new Label(Localization.getGenericString("LIST_AND"), infoSmallLabelStyle));
                    nameListTable.add(new Label(googleSession.getPlayerName(Long.toString(kingdom.memberIds.get(1))), whiteSmallLabelStyle));
                    signUpText = "JOIN_KINGDOM_MULTIPLE";
                    break;
                default:
                    nameListTable.add(new Label(googleSession.getPlayerName(Long.toString(kingdom.memberIds.get(0))) + ", ", whiteSmallLabelStyle));
                    nameListTable.add(new Label(googleSession.getPlayerName(Long.toString(kingdom.memberIds.get(1))) + ", ", whiteSmallLabelStyle));
                    nameListTable.add(new Label(Localization.getGenericString("LIST_AND"), infoSmallLabelStyle));
                    // The shortener gets the number of members not named, so 5 members yield 3.
                    nameListTable.add(new Label(Localization.formatString("LIST_SHORTENER", kingdom.memberIds.size() - 2), whiteSmallLabelStyle));
                    signUpText = "JOIN_KINGDOM_MULTIPLE";
                    break;
            }
            // With no known members nothing is added, so the sign-up prompt appears only under a
            // list of names.
            if (kingdom.memberIds.size() != 0) {
                signUpTable.add(nameListTable).expandX().right();
                signUpTable.row();
                signUpTable.add(new Label(Localization.getGenericString(signUpText), infoSmallLabelStyle));
            }
        }
        ButtonStyle style;

        view.add(flag).padLeft(DisplayScale.scale(7)).padRight(DisplayScale.scale(7));
        view.add(nameTable);
        // Only the sign-up column expands, so it absorbs leftover width and the fixed columns keep
        // their preferred sizes on the right.
        view.add(signUpTable).expandX().right().padRight(DisplayScale.scale(7));
        view.add(gloryRequiredTable).padRight(DisplayScale.scale(5));
        view.add(new Image(dividerDrawable)).padRight(DisplayScale.scale(10)).padLeft(DisplayScale.scale(10)).fillY();
        view.add(membersTable).padRight(DisplayScale.scale(5));
        view.add(new Image(dividerDrawable)).padRight(DisplayScale.scale(10)).padLeft(DisplayScale.scale(10)).fillY();
        view.add(gloryTable).padRight(DisplayScale.scale(5));


        // Even rows use the second brown style and odd rows the first, giving alternating row
        // colors.
        if (rowIndex % 2 == 0) {
            style = buttonStyleBrown2;
        } else {
            style = buttonStyleBrown;
        }
        // The button goes into the stack first so it sits behind the content and spans the whole
        // row.
        Button button = new Button(style);
        button.addListener(new KingdomRowClickListener(this));
        this.add(button);

        this.add(view);

        // Disabling touch on the content lets hits fall through to the button underneath.
        view.setTouchable(Touchable.disabled);
    }

    public void setListener(KingdomSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Each style is created only while null, so the skin of the first row decides them for all
     * later rows.
     */
    private void initStyles() {
        if (buttonStyleBrown == null) {
            buttonStyleBrown = new ButtonStyle(skin.getDrawable("kingdom/button_brown"), skin.getDrawable("kingdom/button_brown_down"), null);
        }
        if (buttonStyleBrown2 == null) {
            buttonStyleBrown2 = new ButtonStyle(skin.getDrawable("kingdom/button_brown2"), skin.getDrawable("kingdom/button_brown2_down"), null);
        }
        if (headerLabelStyle == null) {
            headerLabelStyle = new LabelStyle(skin.getFont("myriad-24"), skin.getColor("info-dark-brown"));
        }
        if (bodyLabelStyle == null) {
            bodyLabelStyle = new LabelStyle(skin.getFont("myriad-16"), skin.getColor("info-dark-brown"));
        }
        if (infoLabelStyle == null) {
            infoLabelStyle = new LabelStyle(skin.getFont("myriad-16"), skin.getColor("info-dark-brown"));
        }
        if (whiteLabelStyle == null) {
            whiteLabelStyle = new LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("white"));
        }
        if (gloryLabelStyle == null) {
            gloryLabelStyle = new LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("chat-tan"));
        }
        if (whiteSmallLabelStyle == null) {
            whiteSmallLabelStyle = new LabelStyle(skin.getFont("myriad-16"), skin.getColor("white"));
        }
        if (infoSmallLabelStyle == null) {
            infoSmallLabelStyle = new LabelStyle(skin.getFont("myriad-16"), skin.getColor("info-dark-brown"));
        }
    }
}
