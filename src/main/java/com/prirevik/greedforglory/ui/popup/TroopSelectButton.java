/*
 * Builds a checkable troop-selection tile by stacking layers in draw order: the button, the unit
 * icon or kingdom flag art, a selection overlay, then an "Nx" count. Every decoration is set to
 * ignore touches so taps reach the button underneath. TroopButtonListener toggles the overlay when
 * the button changes, and refresh updates the tile after the troop's count changes.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.support.UiAssetPaths;

public class TroopSelectButton extends Stack {
    
    /**
     * Package-visible so TroopButtonListener can show or hide it.
     */
    Image selectedOverlay;
    
    Button button;
    private Image unitIcon, flagIcon;
    private FlagPanel flagPanel;
    private Label countLabel;
    
    private BattleUnit troop;
    private Skin skin;
    
    public TroopSelectButton(Skin skin, BattleUnit troop) {
        this.troop = troop;
        this.skin = skin;
        
        this.button = new Button(skin, "train_unit");
        this.selectedOverlay = new Image(skin.getDrawable("battle/button_troop_selected"));

        this.add(button);
        // The kingdom flag gets a flag icon and a panel drawn from the current city's avatar,
        // which requires the running application listener to be a CityBuilder.
        if (troop.unitType == UnitType.KINGDOM_FLAG) {
            this.flagIcon = new Image(skin.getDrawable("popup/icon_attack_kingdomflag"));
            this.flagIcon.setTouchable(Touchable.disabled);
            this.add(flagIcon);
            
            // The CityBuilder cast fails if the application listener is another type.
            this.flagPanel = new FlagPanel(skin, ((CityBuilder)Gdx.app.getApplicationListener()).getCityState().getAvatar(), true);
            this.flagPanel.setTouchable(Touchable.disabled);
            this.add(flagPanel);
        } else {
            this.unitIcon = new Image(skin, UiAssetPaths.troopAttackIconPath(troop.unitType));
            this.unitIcon.setTouchable(Touchable.disabled);
            this.add(unitIcon);
        }
        
        this.selectedOverlay.setTouchable(Touchable.disabled);
        this.selectedOverlay.setVisible(false);
        this.add(selectedOverlay);
        
        // Flags get no count label, so countLabel stays null for them.
        if (troop.unitType != UnitType.KINGDOM_FLAG) {
            this.countLabel = new Label(troop.count + "x", skin, "unit-amount");
            this.countLabel.setTouchable(Touchable.disabled);
            Table labels = new Table();
            labels.add(countLabel).expand().bottom();
            this.add(labels);
        }
        
        button.addListener(new TroopButtonListener(this));
    }


	/**
	 * A count of zero or less disables the tile and switches to greyed art; otherwise the button
	 * is re-enabled and the overlay follows its checked state.
	 */
	public void refresh() {
		if (this.troop.count.intValue() <= 0) {
			button.setDisabled(true);
            if (unitIcon != null) {
                // Disabled art is looked up by adding "_disabled" to the normal icon path, so that
                // drawable must exist in the skin.
                this.unitIcon.setDrawable(skin.getDrawable(UiAssetPaths.troopAttackIconPath(this.troop.unitType) + "_disabled"));
            } else {
                // Only the flag tile reaches here, since unitIcon is null only for KINGDOM_FLAG.
                flagPanel.disableIcon();
                flagIcon.remove();
            }
			this.selectedOverlay.setVisible(false);
		} else {
			button.setDisabled(false);
			this.selectedOverlay.setVisible(button.isChecked());
		}
		
		// Skipped for flags, which never create a count label.
		if (this.countLabel != null) {
    		this.countLabel.setText(troop.count + "x");
		}
	}


    public Button getButton() {
        return button;
    }
    
    public BattleUnit getTroop() {
        return troop;
    }
}
