/*
 * Builds an achievement row as a Stack of a background image under a three-column table: a star
 * badge, a column with title, description and progress, and a reward box. Callers fill it in
 * pieces: bind sets the text, setTier or animateTier sets the star, and setStarRating, setDiamonds
 * and setRewardText set the values. setClaimable and setCompleted each choose which of two stacked
 * widgets shows, one pair in the progress area and one in the reward box. currentTier records the
 * tier last put on the star so setTier can skip redundant redraws; animateTier updates it at once,
 * before its animation finishes. The claim button reports through a ResultChangeListener that
 * holds this popup.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.battlelog.Achievement;
import com.prirevik.greedforglory.battlelog.AchievementLevel;
import com.prirevik.greedforglory.battlelog.AchievementType;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

public class AchievementPopup extends Stack {
    /**
     * Shared by all instances and built once, from the skin passed to the first constructor; later
     * instances reuse it whatever skin they receive.
     */
    private static TextButton.TextButtonStyle claimButtonStyle;
    private AchievementType achievement;
    Achievement callback;
    /**
     * Tier whose star the icon shows, or will show once an animateTier sequence ends; setTier
     * compares against it to avoid redrawing the same star.
     */
    private AchievementLevel currentTier;
    EntityListener data;
    private Label descriptionLabel;
    private Label diamondLabel;
    private Table completedTable;
    private AvatarView completedSlot;
    private TextButton claimButton;
    /**
     * Layered above an empty-star image that is always present, so clearing this icon's drawable
     * leaves the empty star showing.
     */
    private Image starIcon = new Image();
    private AchievementLevel tier;
    private Label titleLabel;
    private Table rewardTable;
    private AvatarView rewardSlot;
    private AchievementBar starRating;
    private Skin skin;

    public AchievementPopup(FallbackSkin skin2, EntityListener data2) {
        this.skin = skin2;
        this.data = data2;
        if (claimButtonStyle == null) {
            claimButtonStyle = new TextButton.TextButtonStyle(skin2.getDrawable("achievements/achievements_button_yellow"), skin2.getDrawable("achievements/achievements_button_yellow_down"), null, null);
            claimButtonStyle.font = skin2.getFont("pb-shadow-20");
            claimButtonStyle.fontColor = skin2.getColor("white");
        }
        add(new Image(skin2.getDrawable("achievements/popup_box_bg")));
        // Horizontal padding goes through scale and vertical padding through scaleDp; the middle
        // column added to this table expands to take whatever width the star and reward box leave.
        Table table = new Table().padLeft(DisplayScale.scale(10.0f)).padRight(DisplayScale.scale(10.0f)).padTop(DisplayScale.scaleDp(10.0f)).padBottom(DisplayScale.scaleDp(10.0f));
        add(table);
        Table table2 = new Table().padBottom(DisplayScale.scale(10.0f));
        this.rewardTable = new Table();
        this.diamondLabel = new Label(" ", new Label.LabelStyle(skin2.getFont("pb-shadow-30"), skin2.getColor("white")));
        this.claimButton = new TextButton(Localization.getGenericString("ACHIEVEMENT_CLAIM"), claimButtonStyle);
        this.claimButton.addListener(new ResultChangeListener(this));
        // The reward slot and the completed slot share this square size, so swapping the two
        // tables keeps the slot the same size.
        float cellSize = DisplayScale.scaleDp(50.0f);
        this.rewardTable.add(new Label(Localization.getGenericString("ACHIEVEMENT_REWARD_TITLE"), new Label.LabelStyle(skin2.getFont("myriad-24"), skin2.getColor("info-dark-brown"))));
        this.rewardTable.row();
        Table table3 = new Table();
        table3.add(new Image(skin2.getDrawable("common/icon_diamond_large"))).padRight(DisplayScale.scaleDp(4.0f));
        // The negative top pad is 20% of the label's preferred height, measured from its initial
        // single-space text, and lifts the number relative to the diamond icon.
        table3.add(this.diamondLabel).padTop(this.diamondLabel.getPrefHeight() * -0.2f);
        this.rewardTable.add(table3);
        this.rewardSlot = new AvatarView(skin2, false);
        this.rewardTable.row();
        this.rewardTable.add(this.rewardSlot).expand().width(cellSize).height(cellSize);
        this.completedTable = new Table();
        this.completedTable.add(new Label(Localization.getGenericString("ACHIEVEMENT_COMPLETED"), new Label.LabelStyle(skin2.getFont("myriad-24"), skin2.getColor("info-dark-brown")))).expand();
        this.completedSlot = new AvatarView(skin2, false);
        this.completedTable.row();
        this.completedTable.add(this.completedSlot).expand().width(cellSize).height(cellSize);
        // The reward table and the completed table sit in the same stacked cell over the reward
        // box art; setCompleted makes exactly one of them visible.
        Stack rewardStack = new Stack();
        rewardStack.add(new Image(skin2.getDrawable("achievements/achievements_rewardbox")));
        rewardStack.add(this.rewardTable);
        rewardStack.add(this.completedTable);
        // With touch disabled, neither the stack nor its children take touch events, so taps on
        // the reward box never reach the slot widgets.
        rewardStack.setTouchable(Touchable.disabled);
        Stack starStack = new Stack();
        Image starEmpty = new Image(skin2.getDrawable("achievements/achievements_star_none"));
        starEmpty.setScaling(Scaling.fit);
        this.starIcon.setScaling(Scaling.fit);
        starStack.add(starEmpty);
        starStack.add(this.starIcon);
        table.add(starStack);
        table.add(table2).expand().fill();
        table.add(rewardStack);
        this.titleLabel = new Label("", new Label.LabelStyle(skin2.getFont("pb-shadow-30"), skin2.getColor("white")));
        this.descriptionLabel = new Label("", new Label.LabelStyle(skin2.getFont("myriad-24"), skin2.getColor("info-dark-brown")));
        this.descriptionLabel.setWrap(true);
        this.descriptionLabel.setAlignment(Align.center, Align.center);
        this.titleLabel.setAlignment(Align.center, Align.center);
        this.starRating = new AchievementBar(skin2, 0, 10);
        // The star rating and the claim button share one stacked cell; setClaimable shows the
        // button and hides the rating, or the reverse.
        Stack ratingStack = new Stack();
        ratingStack.add(this.starRating);
        Table buttonTable = new Table();
        buttonTable.add(this.claimButton).expand();
        ratingStack.add(buttonTable);
        table2.add(this.titleLabel).expandX().fillX();
        table2.row();
        table2.add(this.descriptionLabel).expandX().fillX().top().padRight(DisplayScale.scaleDp(10.0f));
        table2.row();
        table2.add(ratingStack).padRight(DisplayScale.scaleDp(10.0f)).padTop(DisplayScale.scaleDp(5.0f)).expand().fill();
        // Starts with no star and with currentTier matching it, so an early setTier(NONE) changes
        // nothing.
        showStar(AchievementLevel.NONE);
        this.currentTier = AchievementLevel.NONE;
    }

    private void setTitle(String title) {
        this.titleLabel.setText(title);
    }

    private void setDescription(String description) {
        this.descriptionLabel.setText(description);
    }

    /**
     * Redraws only when the tier changes. animateTier sets currentTier immediately, so a later
     * setTier with that animation's target tier does nothing.
     */
    public void setTier(AchievementLevel newTier) {
        if (newTier != this.currentTier) {
            showStar(newTier);
            this.currentTier = newTier;
        }
    }

    /**
     * Maps a tier to its star drawable. NONE clears the drawable so only the empty star underneath
     * shows, and any other unlisted tier hides the icon instead of changing its drawable.
     */
    private void showStar(AchievementLevel newTier) {
        switch (newTier) {
            case NONE:
                this.starIcon.setDrawable(null);
                return;
            case BRONZE:
                this.starIcon.setDrawable(this.skin.getDrawable("achievements/achievements_star_bronze"));
                return;
            case SILVER:
                this.starIcon.setDrawable(this.skin.getDrawable("achievements/achievements_star_silver"));
                return;
            case GOLD:
                this.starIcon.setDrawable(this.skin.getDrawable("achievements/achievements_star_gold"));
                return;
            default:
                this.starIcon.setVisible(false);
                return;
        }
    }

    public void setStarRating(int value, int outOf) {
        this.starRating.setProgress(value, outOf);
    }

    public void setClaimable(boolean claimable) {
        this.claimButton.setVisible(claimable);
        this.starRating.setVisible(!claimable);
    }

    public void setDiamonds(int amount) {
        this.diamondLabel.setText(Integer.toString(amount));
    }

    /**
     * Completed shows the completed table in place of the reward table, and the same flag goes to
     * the rating bar's setCountOnly.
     */
    public void setCompleted(boolean completed) {
        this.rewardTable.setVisible(!completed);
        this.completedTable.setVisible(completed);
        this.starRating.setCountOnly(completed);
    }

    /**
     * Both slots get the same text, so the item shown is the same whichever table setCompleted
     * leaves visible.
     */
    public void setRewardText(String text) {
        this.rewardSlot.setItem(text, true);
        this.completedSlot.setItem(text, true);
    }

    /**
     * Stores the type and tier and refreshes the title and the description, which depends on
     * level; the star, progress and reward are set through their own setters.
     */
    public void bind(AchievementType achievementType, AchievementLevel forTier, int level) {
        this.achievement = achievementType;
        this.tier = forTier;
        setTitle(Localization.getAchievementName(achievementType));
        setDescription(Localization.getAchievementDesc(achievementType, level));
    }

    public AchievementType getAchievement() {
        return this.achievement;
    }

    public void setCallback(Achievement achievementCallback) {
        this.callback = achievementCallback;
    }

    /**
     * On the star icon this runs a DeferredAction for fromTier, a 0.2 s fade to transparent, then
     * an ActionRunnable for toTier. Next comes an instant stretch to 1.5 vertical scale, then a
     * 0.3 s fade-in while scaling back to 1. currentTier becomes toTier right away, not when the
     * sequence ends.
     */
    public void animateTier(AchievementLevel fromTier, AchievementLevel toTier) {
        this.starIcon.addAction(Actions.sequence(Actions.run(new DeferredAction(this, fromTier)), Actions.alpha(0.0f, 0.2f), Actions.run(new ActionRunnable(this, toTier)), Actions.scaleTo(1.0f, 1.5f, 0.0f), Actions.parallel(Actions.alpha(1.0f, 0.3f), Actions.scaleTo(1.0f, 1.0f, 0.3f))));
        this.currentTier = toTier;
    }
}
