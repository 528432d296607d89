/*
 * Shows one entry of a barracks training queue as a panel with the unit icon, an "Nx" count, a
 * cancel mark and a countdown bar. The owning TrainUnitsWindow assigns items through setItem,
 * starts and stops the countdown, and supplies the city used to price training time. A
 * SlotClickListener on the panel sends cancel requests back to that window using slotIndex.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.dc.game.economy.BarracksTraining;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.UiAssetPaths;

/**
 * A slot in the training queue
 */
public class TrainingQueueSlot extends Table {
    
    /**
     * Window that receives cancel requests and provides the city for train-time lookups; it must
     * be set before any item is timed.
     */
    TrainUnitsWindow owner;
    /**
     * Queued unit type and count; null means the slot is empty.
     */
    BattleUnit item;
    
    private Image icon;
    private Label countLabel;
    private CountdownMeter timer;
    /**
     * Position passed to cancelTraining so the window knows which queue entry to remove.
     */
    int slotIndex;
    private Skin skin;
    
    /**
     * When set, the slot stays hidden even after an item is assigned.
     */
    private boolean keepHidden;
    
    /**
     * An empty slot, or one with keepHidden set, starts invisible, but its widgets are still built
     * so setItem can fill them in later.
     */
    public TrainingQueueSlot(Skin skin, BattleUnit item, TrainUnitsWindow owner, boolean keepHidden) {
        if (item == null || keepHidden) {
            setVisible(false);
        }
        this.skin = skin;
        this.keepHidden = keepHidden;
        this.setBackground(skin.getDrawable("popup/training_bg"));

        this.owner = owner;
        this.item = item;
        
        Stack stack = new Stack();
        this.add(stack).expand().fill();

        // add icon (or a blank)
        if (this.item == null) {
            this.icon = new Image();
        } else {
            this.icon = new Image(skin.getDrawable(UiAssetPaths.troopQueueIconPath(this.item.unitType)));
        }
        stack.add(icon);
        
        // add labels (either blank or with count)
        Table labels = new Table();
        if (this.item == null) {
            this.countLabel = new Label("", skin, "unit-amount");
        } else {
            this.countLabel = new Label(this.item.count + "x", skin, "unit-amount");
        }
        labels.add(countLabel).top().left();
        Image cancel = new Image(skin.getDrawable("popup/icon_cancel"));
        labels.add(cancel).top().right().expand();
        // The cancel mark is only a picture and takes no touches itself.
        cancel.setTouchable(Touchable.disabled);
        this.addListener(new SlotClickListener(this));

        final long duration;
        if (item != null) {
            // Total time is count times the per-unit train time at the current game time, e.g. 3
            // units at 20 each gives 60; an empty slot gets 0.
            duration = item.count.intValue() * BarracksTraining.getUnitTrainTime(item.unitType, getGameState(), GameClock.toGameTime(System.currentTimeMillis()));
        } else {
            duration = 0;
        }
        
        this.timer = new CountdownMeter(skin, "popup/training_progress_bg", "popup/training_progress", duration);
        this.timer.setStatusText(Localization.getGenericString("QUEUE_TIMER_FULL"));
        // The bar stays hidden until startTimer shows it.
        this.timer.setVisible(false);
        
        labels.row();
        labels.add(timer).bottom().colspan(2);

        stack.add(labels);
    }
    
    public void startTimer(long duration) {
        timer.setVisible(true);
        this.timer.startTimer(duration);
    }
    
    public void stopTimer() {
        timer.setVisible(false);
        this.timer.stopTimer();
    }
    
    public long getRemainingTime() {
        return this.timer.getRemainingTime();
    }

    /**
     * Reads owner's city, so it fails if owner is null.
     */
    public Building getGameState() {
        return owner.getCity();
    }
    
    public BattleUnit getItem() {
        return item;
    }
    
    /**
     * A null item only hides the slot; the old icon and count stay in place until a non-null item
     * overwrites them.
     */
    public void setItem(BattleUnit item) {
        if (item == null) {
            this.setVisible(false);
        } else {
            countLabel.setText(item.count + "x");
            this.icon.setDrawable(skin.getDrawable(UiAssetPaths.troopQueueIconPath(item.unitType)));
            // The running countdown is stopped before its duration is reset, so the bar does not
            // keep ticking with the previous item's timing.
            timer.stopTimer();
            timer.setDuration(item.count.intValue() * BarracksTraining.getUnitTrainTime(item.unitType, getGameState(), GameClock.toGameTime(System.currentTimeMillis())), item.count.intValue());
            if (!keepHidden) {
                this.setVisible(true);
            }
        }
        // The field is assigned last, after the widgets have been updated from the argument.
        this.item = item;
    }
    
    public void setSlotIndex(int index) {
        this.slotIndex = index;
    }
    
}
