/*
 * A list row that stacks a clickable button under a table showing a kingdom's flag, name, member
 * count and glory. The table takes no touches, so every press reaches the button. Styles and the
 * divider are static: they are built from the first row's skin and reused by every later row. Rows
 * with an even index use the alt button style and odd ones the brown style, so the backgrounds
 * alternate. A press goes through KingdomRowListener to the listener set with setListener, along
 * with this row's kingdom.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.battlelog.KingdomSummary;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;

import java.text.DecimalFormat;

public class KingdomMemberRow extends Stack {

    /*
     * Styles for the widgets in the row
     */
    
    private static Label.LabelStyle nameStyle;
    
    private static Label.LabelStyle infoStyle;
    private static Label.LabelStyle headerStyle;
    
    private static Label.LabelStyle gloryStyle;
    private static Label.LabelStyle memberCountStyle;
    
    private static Label.LabelStyle bigTitleStyle;
    private static Label.LabelStyle rankUpStyle, rankDownStyle;
    
    private static Button.ButtonStyle brownButtonStyle;
    private static Button.ButtonStyle altButtonStyle;
    
    /**
     * Loaded lazily in the constructor, and shared by both dividers in every row.
     */
    private static Drawable dividerDrawable;

    /*
     * Listener for press event
     */
    KingdomSearchSelectListener listener;

    /*
     * The kingdom 
     */
    KingdomSummary kingdom;
    
    /*
     * The skin for styles and drawables
     */
    private Skin skin;
    
    /*
     * Create a kingdom list row with an index so we can toggle
     * the button drawable. 
     */
    public KingdomMemberRow(Skin skin_, KingdomSummary kingdom_, int index){
        
        skin = skin_;
        kingdom = kingdom_;
        
        // Must run before any label is created, because the labels below read the static styles it
        // fills.
        initStyles();
        
        if (dividerDrawable == null){
            dividerDrawable = skin.getDrawable("kingdom/kingdom_list_divider");
        }
        
        Table info = new Table(); // this holds the flag, name, member count and glory
        
        /*
         * Lay out the information block: the flag and the
         * kingdom name first, then the member count and glory.
         */
        
        // flag
        info.add(new FlagPanel(skin, kingdom_.flag, true)).padLeft(DisplayScale.scale(7.0f)).padRight(DisplayScale.scale(7.0f));
        
        // the kingdom name
        Table tmp = new Table();
        tmp.add(new Label(kingdom_.name, nameStyle));
        info.add(tmp).expandX().left();
        // fillY stretches the divider to the full height of the info row.
        info.add(new Image(dividerDrawable)).padRight(DisplayScale.scale(10.0f)).padLeft(DisplayScale.scale(10.0f)).fillY();
        
        // the count of kingdom members/max members
        Table strength = new Table();
        Stack vBox = new Stack();
        vBox.add(new Image(skin.getDrawable("kingdom/kingdom_list_box_black")));
        Table countBox = new Table();
        // Shows the member count over a fixed 50, for example 12 members gives "12/50".
        countBox.add(new Label(kingdom_.memberCount + "/50", memberCountStyle)).expand();
        vBox.add(countBox);
        strength.add(new Label(Localization.getGenericString("KINGDOM_VIEW_MEMBERS"), headerStyle));
        strength.row();
        strength.add(vBox);
        info.add(strength).padRight(DisplayScale.scale(5.0f));        
        
        // a divider
        info.add(new Image(dividerDrawable)).padRight(DisplayScale.scale(10.0f)).padLeft(DisplayScale.scale(10.0f)).fillY();
        
        // the kingdom glory
        Label gloryLabel = new Label(numberFormat.format(599999), gloryStyle);
        Table glory = new Table();
        Stack box = new Stack();
        Table boxTable = new Table();
        Image img = new Image(skin.getDrawable("kingdom/kingdom_list_box_glory"));
        img.setScaling(Scaling.fillX);

        // At this point the label still holds the formatted 599999, so the box's minimum width is
        // that text's width plus 20 dp, the same in every row. The real glory is written at the
        // end, and the box does not resize to fit it.
        boxTable.add(img).minWidth(gloryLabel.getPrefWidth() + DisplayScale.scaleDp(20.0f));
        box.add(boxTable);
        Table innerTable = new Table();
        // The text is shifted right by 15% of the box image's preferred width.
        innerTable.add(gloryLabel).padLeft(img.getPrefWidth() * 0.15f).expand();
        box.add(innerTable);
        glory.add(new Label(Localization.getGenericString("GLORY_UNIT"), headerStyle));
        glory.row();
        glory.add(box);
        gloryLabel.setText(numberFormat.format(kingdom_.glory));
        info.add(glory).padRight(DisplayScale.scale(5.0f));
        
        Button b = null;
        // The index only picks the background style; it is not kept.
        if (index%2 == 0){
            b = new Button(altButtonStyle);
        } else {
            b = new Button(brownButtonStyle);
        }
        
        b.addListener(new KingdomRowListener(this));
        // The button is added first so it sits beneath the info table in the stack.
        add(b);
        add(info);
        // With the info table untouchable, hits fall through to the button, so the whole row is
        // clickable.
        info.setTouchable(Touchable.disabled);// touches go to the button beneath

    }
    
    public void setListener(KingdomSearchSelectListener listener_){
        listener = listener_;
    }
    
    /**
     * Each style is built only while null, once per process, from whichever skin the row that
     * reaches this first holds.
     */
    private void initStyles(){
        if (brownButtonStyle == null){
            brownButtonStyle = new Button.ButtonStyle(skin.getDrawable("kingdom/button_brown"),
                    skin.getDrawable("kingdom/button_brown_down"),
                    null);
        }
        
        if (altButtonStyle == null){
            altButtonStyle = new Button.ButtonStyle(skin.getDrawable("kingdom/button_brown2"),
                    skin.getDrawable("kingdom/button_brown2_down"),
                    null);
        }
        
        if (bigTitleStyle == null) {
            bigTitleStyle = new Label.LabelStyle(skin.getFont("pb-shadow-34"), skin.getColor("white"));
        }
        
        if (nameStyle == null){
            nameStyle = new LabelStyle(skin.getFont("myriad-30"), skin.getColor("info-dark-brown"));
            // set up the kingdom name
        }
        
        if (infoStyle == null){
            infoStyle = new LabelStyle(skin.getFont("myriad-20"), skin.getColor("info-dark-brown"));
        }
        
        if (headerStyle == null){
            headerStyle = new LabelStyle(skin.getFont("myriad-20"), skin.getColor("info-dark-brown"));
        }
        
        if (memberCountStyle == null){
            memberCountStyle = new LabelStyle(skin.getFont("pb-shadow-30"), skin.getColor("white"));
        }
        
        if (gloryStyle == null){
            gloryStyle = new LabelStyle(skin.getFont("pb-shadow-30"), skin.getColor("chat-tan"));
        }
        
        if (rankUpStyle == null){
            rankUpStyle = new Label.LabelStyle(skin.getFont("pb-shadow-20"), skin.getColor("rank-green"));
        }
        
        if (rankDownStyle == null){
            rankDownStyle = new Label.LabelStyle(skin.getFont("pb-shadow-20"), skin.getColor("rank-red"));
        }
           
    }
    
    private static final DecimalFormat numberFormat = new DecimalFormat();
}
