/*
 * Displays a battle result's gold and iron reward as either a VIP bonus card (first constructor)
 * or a regular bonus card with an optional cooldown message (second). Each card puts its amounts
 * in a table turned by a rotate action. When animating is set, draw waits delay seconds, then
 * counts both amounts down to zero, updating the labels and the public shownGold and shownIron
 * each frame. A non-VIP card reports clicks to its BonusClickHandler through
 * ResultBonusClickListener.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;

import java.text.DecimalFormat;

public class ResultBonusWidget extends Stack {

    public Label goldLabel, ironLabel;
    /**
     * Adds a "+" prefix and comma grouping, so 1234567 formats as "+1,234,567", while -500 formats
     * as "-500".
     */
    private static final DecimalFormat numberFormat = new DecimalFormat("+#,###,###,###;-#");
    /**
     * Amounts now on screen; they start at the full values and follow the countdown.
     */
    public int shownGold, shownIron;
    private int gold, iron;
    private boolean animating;
    private float duration;
    /**
     * Fraction of the amounts shown, starting at 1 and falling by dt/2.5 per counted frame.
     */
    private float scale;
    public float delay;
    private Skin skin;
    private CityBuilder game;
    /**
     * Read by ResultBonusClickListener; null when built by the second constructor.
     */
    BonusClickHandler clickHandler;

    public ResultBonusWidget(Skin skin, int gold, int iron, boolean vip, 
                             CityBuilder game, BonusClickHandler handler) {
        this.game = game;
        this.skin = skin;
        this.clickHandler = handler;
        buildNormal(skin, gold, iron, vip);
    }
    
    /**
     * Builds the regular card; it adds no click listener and sets no handler, skin or game.
     */
    public ResultBonusWidget(Skin skin, int gold, int iron, long cooldown, boolean vip) {
        buildBonus(skin, gold, iron, cooldown, vip);
    }

    private void buildNormal(Skin skin, int gold, int iron, boolean vip) {
        // Create a stack with two layers
        Stack rewardStack = new Stack();
        add(rewardStack);
        
        rewardStack.add(new Image(skin.getDrawable(vip ? "battle/results_vip_bg" : "battle/results_vip_bg_disabled")));
        
        // Table holding the title and the gold and iron rows
        Table component = new Table().padBottom(DisplayScale.scaleDp(35f)).padTop(DisplayScale.scaleDp(15f)).padLeft(DisplayScale.scaleDp(-45f));
        LabelStyle labelStyle = new LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("white"));
        
        Table goldTable = new Table();
        goldTable.add(new Image(skin.getDrawable("battle/gold_noshadow"))).padRight(DisplayScale.scaleDp(5f));
        goldLabel = new Label(numberFormat.format(gold), labelStyle);
        goldTable.add(goldLabel).expandY();
        
        Table ironTable = new Table();
        ironTable.add(new Image(skin.getDrawable("battle/iron_noshadow"))).padRight(DisplayScale.scaleDp(5f));
        ironLabel = new Label(numberFormat.format(iron), labelStyle);
        ironTable.add(ironLabel).expandY();
        
        component.add(new Label(Localization.getGenericString("BATTLE_VIP_BONUS"), labelStyle));
        component.row();
        component.add(goldTable).expandY();
        component.row();
        component.add(ironTable).expandY();
        
        // A group applies rotation to its children only when transform is on; the action turns the
        // table 5 degrees clockwise once the stage acts.
        component.setTransform(true);
        component.addAction(Actions.rotateBy(-5f));
        
        rewardStack.add(component);
        
        // Only the non-VIP card takes clicks.
        if (!vip) {
            this.setTouchable(Touchable.enabled);
            addListener(new ResultBonusClickListener(this));
        }
        
        this.delay = 1.5f;
        this.scale = 1f;

        this.gold = gold;
        this.iron = iron;
        this.duration = 2.5f;

        shownGold = gold;
        shownIron = iron;
        // Only the VIP card counts down.
        this.animating = vip;
    }
    
    private void buildBonus(Skin skin, int gold, int iron, long cooldown, boolean active) {
        // Any positive cooldown replaces the amounts with the remaining wait.
        boolean disabled = (cooldown > 0);
        // The background greys out on cooldown or when inactive, while the icons and label colours
        // below depend on active alone.
        add(new Image(skin.getDrawable(disabled || !active ? "battle/results_bonus_bg_disabled" : "battle/results_bonus_bg")));
        
        Table component = new Table().padBottom(DisplayScale.scaleDp(35f)).padTop(DisplayScale.scaleDp(15f)).padLeft(DisplayScale.scaleDp(-35f));
        LabelStyle labelStyle = new LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("white"));
        LabelStyle disabledLabelStyle = new LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("build-dark-white"));
        
        Table goldTable = new Table();
        goldTable.add(new Image(skin.getDrawable(active ? "common/icon_coin_large" : "common/icon_coin_large_disabled"))).padRight(DisplayScale.scaleDp(5f));
        goldLabel = new Label(numberFormat.format(gold), active ? labelStyle : disabledLabelStyle);
        goldTable.add(goldLabel).expandY();

        Table ironTable = new Table();
        ironTable.add(new Image(skin.getDrawable(active ? "common/icon_iron_large" : "common/icon_iron_large_disabled"))).padRight(DisplayScale.scaleDp(5f));
        ironLabel = new Label(numberFormat.format(iron), active ? labelStyle : disabledLabelStyle);
        ironTable.add(ironLabel).expandY();
        
        Label firstWin = new Label(Localization.getGenericString("BATTLE_REG_BONUS"), labelStyle);
        firstWin.setWrap(true);
        firstWin.setAlignment(Align.center, Align.center);
        // The stack holds only the background image so far, so its preferred width sets the wrap
        // width: a 400-wide image gives 260.
        component.add(firstWin).width(this.getPrefWidth() * 0.65f);
        component.row();
        
        if (!disabled) {
            component.add(new Image(skin.getDrawable("battle/results_break_short")));
            component.row();
            component.add(goldTable).expandY();
            component.row();
            component.add(new Image(skin.getDrawable("battle/results_break_short")));
            component.row();
            component.add(ironTable).expandY();
        } else {
            Label msg = new Label(Localization.formatString("FIRST_WIN_COOLDOWN", new Object[]{Localization.formatDuration(cooldown, 2)}), 
                                  new LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("soft-red")));
            msg.setWrap(true);
            msg.setAlignment(Align.center, Align.center);
            component.add(msg).width(this.getPrefWidth() * 0.65f);
        }
        
        component.setTransform(true);
        component.addAction(Actions.rotateBy(-10f));
        
        add(component);
        
        this.delay = 1.5f;
        this.scale = 1f;

        this.gold = gold;
        this.iron = iron;
        this.duration = 2.5f;

        shownGold = gold;
        shownIron = iron;
        // Counting here depends on active only.
        this.animating = active;
    }

    /**
     * Advances the countdown from the frame delta, so it moves only while the widget is drawn.
     */
    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        float dt = Gdx.graphics.getDeltaTime();
        
        if (this.animating) {
            // The frame that brings delay to zero or below only spends it; counting begins on the
            // next frame.
            if (this.delay > 0f) {
                this.delay -= dt;
            } else if (this.duration >= 0f) {
                this.duration -= dt;
                // scale stays equal to duration / 2.5 up to float rounding, and the last update
                // pushes duration below zero, so the clamp below ends the count at 0.
                this.scale -= (dt / 2.5f);

                // Example: gold 1000 after one second of counting gives scale 0.6 and shows
                // "+600"; the int cast truncates.
                int gold = (int)Math.max(0f, this.gold * this.scale);
                int iron = (int)Math.max(0f, this.iron * this.scale);
                goldLabel.setText(numberFormat.format(gold));
                ironLabel.setText(numberFormat.format(iron));
                shownGold = gold;
                shownIron = iron;
            }
        }
        
        // Drawn after the label update so the new text appears in the same frame.
        super.draw(batch, parentAlpha);
    }
}
