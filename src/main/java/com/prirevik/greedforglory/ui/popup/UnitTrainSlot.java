/*
 * Builds one unit slot for the train view as a Stack whose layers are drawn in the order they are
 * added: the train button, the unit icon, an info table and, when the town center level suffices,
 * a row of level bars. The town center flag, the barracks flag and the unit cap pick one of three
 * looks: locked with an unlock button and requirement text, disabled with a message, or trainable
 * with the gold cost on a normal or red background. Only the button receives touches, and
 * addTrainListener is how callers react to presses.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.UiAssetPaths;

import java.text.DecimalFormat;

/**
 * Displays a button for a particular unit in the train view.
 */
public class UnitTrainSlot extends Stack {
    /**
     * The unit type for this button.
     */
    private UnitType unitType;

    /**
     * The button for this unit type.
     */
    private Button trainButton;

    public UnitTrainSlot(Skin skin, UnitType unitType,
                          boolean enoughResources, boolean correctBarracksLevel, boolean townCenterLevelEnough,
                          int barracksLevelReq, int townCenterLevelReq,
                          int goldCost, int currentLevel) {
        this.unitType = unitType;
        // Capped means currentLevel equals the value UnitStats.getUnitCap returns for this unit
        // type; a level above that value does not count as capped.
        boolean isTrainingcapped = UnitStats.getUnitCap(unitType) == currentLevel;

        // make a button for this unit type
        if (!townCenterLevelEnough) {
            // Both button states use the unlock image, so pressing it changes nothing visually. No
            // disabled drawable is set on this branch and the button is never disabled here.
            trainButton = new Button(skin.getDrawable("popup/button_train_unit_unlock"), skin.getDrawable("popup/button_train_unit_unlock"));
        } else {
            trainButton = new Button(skin.getDrawable("popup/button_train_unit"), skin.getDrawable("popup/button_train_unit_training"));
            // set up the disabled states
            trainButton.getStyle().disabled = skin.getDrawable("popup/button_train_unit_disabled");
            // A barracks level that is too low, or a capped unit, switches the button to the
            // disabled drawable set on the line above.
            if (!correctBarracksLevel || isTrainingcapped) {
                trainButton.setDisabled(true);
            }
        }
        add(trainButton);

        String unitPath = UiAssetPaths.troopTrainIconPath(unitType);
        if (!townCenterLevelEnough) {
            // The suffix selects a sibling region in the skin, so each troop icon path needs
            // _locked and _disabled variants.
            unitPath += "_locked";
        } else if (!correctBarracksLevel || isTrainingcapped) {
            unitPath += "_disabled";
        }
        Image unitIcon = new Image(skin.getDrawable(unitPath));
        // The icon and the tables below are touch-disabled, so taps anywhere on the slot reach the
        // button at the bottom of the stack.
        unitIcon.setTouchable(Touchable.disabled);
        add(unitIcon);

        Table infoTable = new Table();
        infoTable.setTouchable(Touchable.disabled);
        add(infoTable);

        Table costTable = new Table();
        costTable.setTouchable(Touchable.disabled);

        if(townCenterLevelEnough) {

            if (correctBarracksLevel) {
                if (!isTrainingcapped) {
                    // we need to display info about how much this will cost.
                    Label priceLabel = new Label(new DecimalFormat().format(goldCost), skin, "train-cost");
                    infoTable.row();

                    costTable.add(new Image(skin, "common/icon_iron_large")).bottom().left();
                    costTable.add(priceLabel).left().expandX().fillX();
                    // A cost the player cannot afford is shown on the red background, while the
                    // button stays enabled.
                    if (enoughResources) {
                        costTable.setBackground(skin.getDrawable("popup/button_train_bg"));
                    } else {
                        costTable.setBackground(skin.getDrawable("popup/button_train_bg_red"));
                    }
                    infoTable.add(costTable).fillX().expand().bottom();
                } else {
                    // unit is at max level
                    infoTable.row();
                    // In this max level case, the text is formatted with barracksLevelReq as its
                    // argument.
                    Label libReqN = new Label(Localization.formatString("AT_MAX_LEVEL", barracksLevelReq), skin, "building-level-req");
                    libReqN.setWrap(true);
                    libReqN.setAlignment(Align.center, Align.center);
                    libReqN.setTouchable(Touchable.disabled);
                    infoTable.add(libReqN).bottom().padBottom(10).width(trainButton.getMinWidth() * 0.6f).expandY();
                }
            } else {
                // unit is locked by library level
                infoTable.row();
                // This requirement text uses the LEVEL_LIBRARY_REQ key with barracksLevelReq as
                // its argument.
                Label libReq = new Label(Localization.formatString("LEVEL_LIBRARY_REQ", barracksLevelReq), skin, "building-level-req");
                libReq.setWrap(true);
                libReq.setAlignment(Align.center, Align.center);
                libReq.setTouchable(Touchable.disabled);
                infoTable.add(libReq).bottom().padBottom(10).width(trainButton.getMinWidth() * 0.6f).expandY();
            }
        } else {
            // unit is locked by barracks level
            infoTable.row();
            // When the town center level is too low, the text comes from the LEVEL_BARRACKS_REQ
            // key and is formatted with townCenterLevelReq.
            Label tcReq = new Label(Localization.formatString("LEVEL_BARRACKS_REQ", townCenterLevelReq), skin, "building-level-req");
            tcReq.setWrap(true);
            tcReq.setAlignment(Align.center, Align.center);
            tcReq.setTouchable(Touchable.disabled);
            // The text wraps inside 60 percent of the button's minimum width and is padded 10
            // units up from the bottom.
            infoTable.add(tcReq).bottom().padBottom(10).width(trainButton.getMinWidth() * 0.6f).expandY();
        }

        if(townCenterLevelEnough) {
            Table level = new Table();
            Table levelBars = new Table();
            level.add(levelBars).expand().left().top();

            Drawable levelBarDrawable = skin.getDrawable("popup/level_bar_large");
            level.padLeft(10.0f);
            // One bar is added per level below currentLevel, so level 4 shows three bars and level
            // 1 shows none.
            for (int i = 1; i < currentLevel; i++) {
                levelBars.add(new Image(levelBarDrawable)).top().left().padLeft(2.0f);
            }
            add(level);
        }
    }

    /**
     * Gets the unit type for this button as a {@link UnitType}.
     */
    public UnitType getUnitType() {
        return unitType;
    }

    /**
     * Adds a listener for when the unit is pressed
     */
    public void addTrainListener(ChangeListener listener) {
        // Only the button gets the listener, since every other layer of the slot ignores touches.
        trainButton.addListener(listener);
    }
}
