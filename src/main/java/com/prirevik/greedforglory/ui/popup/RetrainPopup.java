/*
 * Shows lost units as badges in a scrolling row, with a button that first retrains them for iron
 * and then, if units remain, finishes for diamonds. After the first press, retrainUnit rebuilds
 * the badges from the world's resource slots and registers a group-message listener. It also
 * switches the button to diamond pricing or to a close label. Each later single-unit group message
 * calls retrainUnit again until autoRetrainDone is set. updateTimer must run every frame for the
 * button to re-enable, and close removes the listener.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.dc.game.economy.BarracksTraining;
import com.prirevik.greedforglory.dc.game.event.GroupMessage;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Displays a popup for the retrain mechanic.
 */
public class RetrainPopup extends PopupWindow {

    /**
     * The same key is used to add and remove the group-message listener, so close unregisters what
     * retrainUnit registered.
     */
    private static final String logTag = RetrainPopup.class.getName() + ":" + GroupMessage.class.getSimpleName();
    /**
     * -1 means no countdown is running; any other value is the seconds elapsed since the countdown
     * started.
     */
    private float enableTimer = -1;
    private boolean countdownPending;
    private DecimalFormat costFormat = new DecimalFormat("#,###");
    /**
     * retrainRequested switches the button listener from queueing to finishing; autoRetrainDone
     * stops the event listener from applying further messages.
     */
    boolean retrainRequested, autoRetrainDone;
    private Label titleLabel;
    private Table unitTable;
    List<UnitLevelBadge> unitWidgets = new LinkedList<>();
    Map<Long, Iterable<BattleUnit>> unitOptions;
    List<BattleUnit> units;
    private Button actionButton;
    private Table costTable;
    private Image costIcon;
    private Label costLabel;
    private Skin skin;

    /**
     * Constructs this popup.
     * @param gameContext the Game instance.
     */
    public RetrainPopup(CityBuilder gameContext,
            String title, Skin skin, String style,
            List<BattleUnit> units, Map<Long, Iterable<BattleUnit>> unitOptions) {
        super(gameContext, title, skin, style);

        this.skin = skin;
        titleLabel = new Label(title, skin, "popup-title");
        this.titleTable.add(titleLabel);

        unitTable = new Table();
        ScrollPane scrollPane = new ScrollPane(unitTable);
        // Horizontal scrolling stays on and vertical is off, since the badges are added in one
        // row.
        scrollPane.setScrollingDisabled(false, true);

        this.unitOptions = unitOptions;
        this.units = units;

        for (BattleUnit unit : units) {
            UnitLevelBadge widget = new UnitLevelBadge(skin, unit.unitType, 
                    unit.level, unit.count);
            unitWidgets.add(widget);
            unitTable.add(widget).padLeft(DisplayScale.scale(2))
                    .padRight(DisplayScale.scale(2));
        }

        bodyTable.add(scrollPane).width(this.getPrefWidth() * .9f);
        bodyTable.row();

        Stack stack = new Stack();
        actionButton = new Button(skin.getDrawable("buttons/button_iron_w257"), skin.getDrawable("buttons/button_iron_w257_down"));
        costTable = new Table();
        costTable.setTouchable(Touchable.disabled);
        costIcon = new Image(skin.getDrawable("common/icon_iron_large"));
        // Formats with grouping, so 12345 becomes 12,345.
        String costString = costFormat.format(BarracksTraining.sumQueueCost(units, gameContext.getGameScreen().getWorld()));
        costLabel = new Label(
                costString,
                new Label.LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("white")));
        costTable.add(costIcon).padRight(DisplayScale.scaleDp(5));
        // Bottom padding of half the height difference raises the label to line up with the icon;
        // an icon 40 high and a label 30 high give 5.
        costTable.add(costLabel).padBottom((costIcon.getPrefHeight() - costLabel.getPrefHeight()) / 2);
        stack.add(actionButton);
        stack.add(costTable);
        bodyTable.add(stack).padTop(DisplayScale.scaleDp(20));

        actionButton.addListener(new RetrainButtonListener(this, gameContext));
    }

    /**
     * Removes a unit from the pending queue and updates the GUI.
     * @param unit the unit queued by the event.
     */
    void retrainUnit(BattleUnit unit) {
        // The badges are then rebuilt from the world's resource slots, not from the units list, so
        // the view follows the queue after trimming.
        BarracksTraining.trimQueue(this.app.getGameScreen().getWorld(), unit);

        for (UnitLevelBadge widget : unitWidgets) {
            widget.remove();
        }
        unitWidgets.clear();
        unitTable.clear();
        for (BattleUnit option : this.app.getGameScreen().getWorld().getResourceSlots()) {
            UnitLevelBadge widget = new UnitLevelBadge(skin, option.unitType,
                    option.level, option.count);
            unitWidgets.add(widget);
            unitTable.add(widget).padLeft(DisplayScale.scale(2))
                    .padRight(DisplayScale.scale(2));
        }

        if (unit == null) {
            // Only the refresh task passes null, so the listener is registered from that call
            // while event-driven calls skip it.
            MessageBus.addListener(logTag, GroupMessage.class, new RetrainEventListener(this));
        }

        if (unitWidgets.isEmpty()) {
            actionButton.getStyle().up = skin.getDrawable("buttons/button_orange_w257");
            actionButton.getStyle().down = skin.getDrawable("buttons/button_orange_w257_down");
            costLabel.setText(Localization.getGenericString("CLOSE"));
            // The icon's cell is excluded and the icon removed so the close label is laid out
            // alone, and layout is redone at once.
            costTable.getCell(costIcon).ignore();
            costIcon.remove();
            costTable.invalidate();
            costTable.validate();
        } else {
            int cost = BarracksTraining.getQueueDiamondCost(this.app.getGameScreen().getWorld());
            actionButton.getStyle().up = skin.getDrawable("buttons/button_diamond_w257");
            actionButton.getStyle().down = skin.getDrawable("buttons/button_diamond_w257_down");
            costLabel.setText(String.valueOf(cost));
            costIcon.setDrawable(skin.getDrawable("common/icon_diamond_large"));
            titleLabel.setText(Localization.getGenericString("RETRAIN_FINISH_NOW"));
            // The button stays disabled until updateTimer has counted past half a second of
            // frames.
            countdownPending = true;
            actionButton.setDisabled(true);
        }
    }

    /**
     * Handles cleanup on dialog close.
     */
    @Override
    public void close() {
        MessageBus.removeListener(logTag, GroupMessage.class);
        super.close();
    }

    /**
     * Re-enables the action button half a second after it was disabled.
     */
    public void updateTimer(float delta) {
        if (this.countdownPending) {
            this.countdownPending = false;
            // The timer starts at zero and the same call adds delta. With deltas of 0.2 it reads
            // 0.2, 0.4, 0.6, and the button is enabled on the third call.
            this.enableTimer = 0.0f;
        }

        if (this.enableTimer != -1) {
            this.enableTimer += delta;
            if (this.enableTimer > 0.5f) {
                actionButton.setDisabled(false);
                this.enableTimer = -1;
            }
        }
    }

}
