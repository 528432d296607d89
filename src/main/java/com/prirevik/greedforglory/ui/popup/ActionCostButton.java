/*
 * A scene2d group that wraps an ImageButton and paints its own overlays each frame: centered top
 * and bottom labels, a cost or countdown label with a resource icon, an optional kingdom flag
 * badge, a "new" badge and a bouncing arrow. Callers store the option with setState, then call
 * showCost or showTime to choose the label text, icon and style. draw reads those fields on every
 * frame and, for collect and boost actions, also enables or disables the button from the current
 * game time. Each child is moved to the group's position only for its own draw call and is then
 * put back at zero.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.greedforglory.dc.game.ActionOption;
import com.prirevik.greedforglory.dc.game.economy.ResourceProduction;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.entity.GameObject;
import com.prirevik.greedforglory.dc.game.entity.Session;
import com.prirevik.greedforglory.dc.game.entity.World;
import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.battlelog.BattleSide;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.Localization;

import java.text.DecimalFormat;

public class ActionCostButton extends WidgetGroup {
    /**
     * Static, so every button shares this one default-locale formatter; drawCost uses it for the
     * state's amount.
     */
    private static final DecimalFormat numberFormat = new DecimalFormat();
    /**
     * These three styles are static and are loaded from the skin given to the first constructor
     * call; later instances reuse them even if they are built with another skin.
     */
    private static LabelStyle costStyle;
    private static LabelStyle costSmallStyle;
    private static LabelStyle costTinyStyle;
    /** Flag badge drawn over the button for kingdom actions; created lazily when first drawn */
    private FlagPanel badge;
    private ChangeListener clickListener;
    private ImageButton button;
    SelectionListener listener;
    /**
     * state, action, rules and resource are set together by setState and read by draw; with rules
     * or resource null, draw skips the collect check and the affordability colouring.
     */
    private ActionOption state;
    private GameObject action;
    private World rules;
    private Session resource;
    private Skin skin;
    private Label topLabel;
    private Label bottomLabel;
    private Label costLabel;
    private Label timeLabel;
    /**
     * Shared by showTime and showCost, so the last of them to run decides which icon drawTimer or
     * drawCost paints.
     */
    private Drawable icon;
    private boolean pulsing = false;
    private Drawable arrow;
    /** Non-null while the "new" badge is shown */
    private LabeledImageStack newBadge;

    public ActionCostButton(Skin skin, ImageButton button, Label topLabel, Label bottomLabel) {
        super();

        // Registered on the inner button, so presses on the ImageButton reach the
        // ForwardingChangeListener built around this group.
        clickListener = new ForwardingChangeListener(this);
        this.skin = skin;

        // Each style is filled only while still null, so the skin lookups run once per process.
        if (costStyle == null) {
            costStyle = skin.get("action-button-cost", LabelStyle.class);
        }
        if (costSmallStyle == null) {
            costSmallStyle = skin.get("action-button-cost-small", LabelStyle.class);
        }
        if (costTinyStyle == null) {
            // On screens with density above 1.5 the tiny style uses the 12-size shadow font
            // instead of the 10-size one.
            if (Gdx.graphics.getDensity() > 1.5) {
                costTinyStyle = new LabelStyle(skin.getFont("pb-shadow-12"), skin.getColor("white"));
            } else {
                costTinyStyle = new LabelStyle(skin.getFont("pb-shadow-10"), skin.getColor("white"));
            }
        }
        this.button = button;
        // The group runs no layout of its own, so the button is fixed to its preferred size here,
        // and getPrefWidth and getPrefHeight report that size.
        this.button.setWidth(button.getPrefWidth());
        this.button.setHeight(button.getPrefHeight());
        arrow = skin.getDrawable("tutorial/tutorial_arrow");
        addActor(button);
        this.topLabel = topLabel;
        this.bottomLabel = bottomLabel;
        this.button.addListener(clickListener);

        // costLabel and timeLabel are never added as children; draw, drawCost and drawTimer
        // position and paint them by hand.
        this.costLabel = new Label("", skin, "action-button-cost");

        this.timeLabel = new Label("", skin, "action-button-cost");
    }

    public ActionCostButton(Skin skin, ImageButton button, Label topLabel) {
        this(skin, button, topLabel, null);
    }

    public void setListener(SelectionListener listener_) {
        listener = listener_;
    }

    public void setState(ActionOption state_, GameObject action_, World rules_, Session resource_) {
        state = state_;
        action = action_;
        rules = rules_;
        resource = resource_;
    }

    public ActionOption getState() {
        return state;
    }

    public GameObject getAction() {
        return action;
    }

    /**
     * Falls back to the small style when the text plus the icon is wider than 80% of the button:
     * with a 100-wide button and a 20-wide icon, a 65-wide label gives 85 > 80, so it shrinks.
     */
    public void showTime(long time) {
        timeLabel.setText(Localization.formatDuration(time, 2));
        timeLabel.setColor(skin.getColor("white"));
        icon = skin.getDrawable("play/icon_time_xsmall");
        timeLabel.setStyle(skin.get("action-button-cost", LabelStyle.class));
        float width = icon != null ? icon.getMinWidth() : 0f;
        if (timeLabel.getPrefWidth() + width > (button.getPrefWidth() * 0.8f)) {
            timeLabel.setStyle(skin.get("action-button-cost-small", LabelStyle.class));
        }
        costLabel.setVisible(true);
    }

    /**
     * A negative cost changes nothing and keeps the previous text and icon. For resource types
     * other than diamonds, gold and iron, the cost always counts as affordable and the icon name
     * is empty.
     */
    public void showCost(ActionOption state_, ResourceType src, int cost, Session res) {
        if (cost >= 0) {

            boolean afford;
            String image;

            switch (src) {
            case DIAMONDS:
                afford = cost <= res.getDiamonds();
                image = "icon_diamond_small";
                break;
            case GOLD:
                afford = cost <= res.getGold();
                image = "icon_coin_small";
                break;
            case IRON:
                afford = cost <= res.getIron();
                image = "icon_iron_small";
                break;
            default:
                afford = true;
                image = "";
                break;
            };

            if (afford) {
                costLabel.setColor(skin.getColor("white"));
            } else {
                costLabel.setColor(skin.getColor("soft-red"));
            }
            costLabel.setText(new DecimalFormat().format(cost));
            icon = skin.getDrawable("common/" + image);

            /*
             * We know the width of the items. Let's scale the text, based on those width.
             * We'll look for the best fit out of four styles:
             * large, normal, small, tiny
             */
            switch (state_.getAction()) {
            // Finish actions show no icon and always use the large style, whatever the text width.
            case FINISH_BUILD:
            case FINISH_UPGRADE:
                icon = null;
                costLabel.setStyle(skin.get("action-button-cost-large", LabelStyle.class));
                break;
            // Tries large, normal, small and tiny in turn, stepping down only while text plus icon
            // exceeds 95% of the button width. With a 100-wide button and a 20-wide icon, a large
            // label of 80 gives 100 > 95, so normal is tried; at 70 it gives 90 and stops. Tiny is
            // kept even if it still overflows.
            default:
                float width = icon != null ? icon.getMinWidth() : 0f;
                costLabel.setStyle(skin.get("action-button-cost-large", LabelStyle.class));
                if (costLabel.getPrefWidth() + width > (button.getPrefWidth() * 0.95f)) {
                    costLabel.setStyle(costStyle);
                    // Invalidated so the next getPrefWidth is measured with the font just set.
                    costLabel.invalidate();
                }
                if (costLabel.getPrefWidth() + width > (button.getPrefWidth() * 0.95f)) {
                    costLabel.setStyle(costSmallStyle);
                    costLabel.invalidate();
                }
                if (costLabel.getPrefWidth() + width > (button.getPrefWidth() * 0.95f)) {
                    costLabel.setStyle(costTinyStyle);
                    costLabel.invalidate();
                }
                break;
            }
            costLabel.setVisible(true);
        }
    }

    public void setDisabled(boolean disabled) {
        button.setDisabled(disabled);
    }

    @Override
    public float getPrefWidth() {
        return button.getPrefWidth();
    }

    @Override
    public float getPrefHeight() {
        return button.getPrefHeight();
    }

    private final Vector2 localPoint = new Vector2();

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        Actor r = null;
        // Points outside the preferred rectangle, which starts at the group's origin, never hit
        // anything.
        if (x < 0 || x >= getPrefWidth() || y < 0 || y >= getPrefHeight()) {
            return r;
        }

        Actor button = this.button;
        button.parentToLocalCoordinates(localPoint);
        r = button.hit(localPoint.x, localPoint.y, touchable);
        if (r == null) {
            r = null;
        }
        return r;
    }

    public void setPulsing(boolean pulsing_) {
        pulsing = pulsing_;
    }

    /**
     * -1 marks that the pulse has not started; it is set on the first pulsing frame and is not
     * reset when pulsing is switched off.
     */
    private long pulseStart = -1;
    /**
     * Length of one full up-and-down arrow bounce, in milliseconds.
     */
    private float pulsePeriod = 1000f;

    @Override
    public void draw(SpriteBatch batch, float alpha) {
        // Take care of the button
        button.setColor(getColor());
        // Moved to the group's position only for this draw and then set back to 0, so between
        // frames the button sits at the group's local origin.
        button.setX(getX());
        button.setY(getY());
        button.draw(batch, alpha);
        button.setX(0);
        button.setY(0);

        // Draw the kingdom flag badge
        if ((state != null) && (state.getAction() == ActionType.KINGDOM) && (resource.getKingdom() != 0)) {
            if (badge == null) {
                badge = new FlagPanel(skin, resource.getAvatar(), true);
                badge.setWidth(badge.getPrefWidth());
                badge.setHeight(badge.getPrefHeight());
            } else {
                BattleSide flag = resource.getAvatar();
                if (flag == null || !badge.getFlag().name.equals(flag.name)) {
                    badge = new FlagPanel(skin, flag, true);
                    badge.setWidth(badge.getPrefWidth());
                    badge.setHeight(badge.getPrefHeight());
                }
            }

            badge.setColor(this.getColor());
            // Centers the badge over the button.
            badge.setPosition(this.getX() + (this.getPrefWidth() - badge.getWidth()) / 2f, this.getY() + (this.getPrefHeight() - badge.getHeight()) / 2f);
            badge.draw(batch, alpha);
        }

        // Draw the top text
        topLabel.setColor(getColor());
        topLabel.setX(this.getX() + (this.getPrefWidth() - topLabel.getPrefWidth()) / 2f);
        // The top label sits 10% of the height above the bottom edge; the bottom label is stacked
        // one top-label height above that.
        topLabel.setY(this.getY() + this.getPrefHeight() * .1f);
        topLabel.draw(batch, alpha);
        topLabel.setX(0);
        topLabel.setY(0);
        if (bottomLabel != null) {
            bottomLabel.setColor(getColor());
            bottomLabel.setX(this.getX() + (this.getPrefWidth() - bottomLabel.getPrefWidth()) / 2f);
            bottomLabel.setY(this.getY() + topLabel.getPrefHeight() + this.getPrefHeight() * .1f);
            bottomLabel.draw(batch, alpha);
            bottomLabel.setX(0);
            bottomLabel.setY(0);
        }

        if (state != null) {
            ActionType ty = state.getAction();
            // Wall-clock millis are turned into game time so they can be compared with boost end
            // times and collect rules.
            long now = GameClock.toGameTime(System.currentTimeMillis());

            Building target = null;
            if (action instanceof Building) {
                target = (Building) action;
            }

            if (ty == ActionType.COLLECT_GOLD || ty == ActionType.COLLECT_IRON) {
                // If the target, rules or session is missing, the button keeps whatever disabled
                // state it already had.
                if (target != null && rules != null && resource != null) {
                    button.setDisabled(!ResourceProduction.canCollect(target, rules, resource, now));
                }
            } else if (ty == ActionType.BOOST) {
                // BOOST expects the action to be a Building. While its boost end is later than
                // now, the button is disabled and a countdown is drawn. After that the button is
                // enabled again and the cost is drawn if resources are set.
                if (target.getBoostEndTime() > now) {
                    button.setDisabled(true);
                    // Draw the counter
                    drawTimer(batch, alpha, now);
                } else {
                    button.setDisabled(false);
                    if (resource != null) drawCost(batch, alpha);
                }
            } else {
                // Every action other than collect and boost just shows its cost.
                drawCost(batch, alpha);
            }
        }

        // Draw the new icon
        if (newBadge != null) {
            newBadge.setPosition(getX() + (getPrefWidth() - newBadge.getPrefWidth()) / 2f, getY() + getPrefHeight() * .8f);
            newBadge.draw(batch, alpha);
        }

        // Draw the pulsing effect
        if (pulsing) {
            if (pulseStart < 0) {
                pulseStart = System.currentTimeMillis();
            }

            long time = System.currentTimeMillis();

            time -= pulseStart;
            // f is the fraction of the current period and r runs linearly from 0 to 20. Values
            // above 10 fold back, giving a 0→10→0 bounce: at 250 ms r is 5, so the offset is 5; at
            // 750 ms r is 15, so the offset is 20 − 15 = 5.
            float f = time % pulsePeriod / pulsePeriod;
            float r = Interpolation.linear.apply(0f, 20f, f);

            float offset = r;
            if (offset > 10) {
                offset = 20f - offset;
            }
            // The arrow is centered horizontally and starts at 90% of the button height, raised by
            // the bounce offset.
            arrow.draw(batch, getX() + (button.getPrefWidth() - arrow.getMinWidth()) / 2f, getY() + button.getPrefHeight() * .9f + offset, arrow.getMinWidth(),
                    arrow.getMinHeight());
        }

    }

    /**
     * Draws nothing when the state's amount is not positive. Text and icon are centered as a pair,
     * and the icon follows the text, lowered by 40% of its own height.
     */
    private void drawTimer(SpriteBatch batch, float alpha, long now) {
        if (state.getAmount() > 0) {

            float iconWidth = icon != null ? icon.getMinWidth() : 0f;
            if (action instanceof Building) {
                Building target = (Building) action;
                // The text is refreshed every frame from the remaining boost time; for a
                // non-Building action it keeps its old text.
                timeLabel.setText(Localization.formatDuration(target.getBoostEndTime() - now, 2));
            }
            float timeWidth = timeLabel.getPrefWidth();
            timeLabel.setColor(this.getColor());
            timeLabel.setX(this.getX() + (this.getPrefWidth() - (timeWidth + iconWidth)) / 2f);
            timeLabel.setY(this.getY() + this.getPrefHeight() - timeLabel.getHeight() - this.getPrefHeight() * .1f);
            timeLabel.draw(batch, alpha);

            if (icon != null) {
                icon.draw(batch, timeWidth + timeLabel.getX(), timeLabel.getY() - icon.getMinHeight() * .4f, icon.getMinWidth(), icon.getMinHeight());
            }

        }
    }

    /**
     * Repaints the cost from the state's own amount and resource, overwriting the text set by
     * showCost. Without a session the text is always white. The style and icon chosen by showCost
     * still apply.
     */
    private void drawCost(SpriteBatch batch, float alpha){
        if (state.getAmount() > 0) {
            float costWidth = costLabel.getPrefWidth();
            float iconWidth = icon != null ? icon.getMinWidth() : 0f;


            boolean canAfford = true;

            if (resource != null){
                switch (state.getResource()) {
                case DIAMONDS:
                    if (state.getAmount() > resource.getDiamonds()) {
                        canAfford = false;
                    }
                    break;
                case GOLD:
                    if (state.getAmount() > resource.getGold()) {
                        canAfford = false;
                    }
                    break;
                case IRON:
                    if (state.getAmount() > resource.getIron()) {
                        canAfford = false;
                    }
                    break;
                default:
                    break;
                }
            }

            costLabel.setText(numberFormat.format(state.getAmount()));
            if (canAfford) {
                costLabel.setColor(skin.getColor("white"));
            } else {
                costLabel.setColor(skin.getColor("soft-red"));
            }
            // Copies the group's alpha so the label fades along with the button.
            costLabel.getColor().a = this.getColor().a;
            // Right align if we've got icon to show, center otherwise.
            if (icon != null) {
                // With an icon, the text's right edge meets the icon, and the icon sits at the
                // button's right edge.
                costLabel.setX(this.getX() + button.getRight() - iconWidth - costLabel.getPrefWidth());
            } else {
                costLabel.setX(this.getX() + (this.getPrefWidth() - (costWidth + iconWidth)) / 2f);
            }
            costLabel.setY(this.getY() + this.getPrefHeight() - costLabel.getHeight() - this.getPrefHeight() * .1f);
            costLabel.draw(batch, alpha);

            if (icon != null) {
                // The icon is vertically centered on the label's bottom edge.
                icon.draw(batch, this.getX() + button.getRight() - iconWidth, costLabel.getY() - icon.getMinHeight() / 2f, icon.getMinWidth(), icon.getMinHeight());
            }

        }
    }

    public void setNewBadgeVisible(boolean visible) {
        // Builds the badge only when it does not exist yet; showing it after hiding creates a new
        // one.
        if ((visible) && (newBadge == null)) {
            newBadge = new LabeledImageStack(skin, new Label(Localization.getGenericString("UPGRADE_NEW"), skin), skin.getDrawable("common/new_bg"));
            newBadge.setSize(newBadge.getPrefWidth(), newBadge.getPrefHeight());
        } else if (!visible && (newBadge != null)) {
            newBadge = null;
        }
    }

    public void setTopText(String value) {
        if (topLabel != null) {
            topLabel.setText(value);
        }
    }

    public void setBottomText(String value) {
        // The text is set only when it differs from the current text, and calls are ignored when
        // no bottom label was given.
        if ((bottomLabel != null) && (!bottomLabel.getText().equals(value))) {
            bottomLabel.setText(value);
        }
    }
}
