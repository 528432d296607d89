/*
 * Builds a layered badge for one unit in a battle log. The stack draws its layers in order: the
 * background, then the unit icon (or the passed FlagPanel for kingdom flags), then the count along
 * the bottom, then level markers in the top-left corner. Count text is white for positive badges
 * and soft red otherwise.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.support.UiAssetPaths;

public class TroopBadge extends Stack {
    
    /**
     * Cached statically from the first badge's skin; later badges reuse them whatever skin they
     * receive.
     */
    private static Drawable backgroundDrawable, levelDrawable;
    private static LabelStyle negativeStyle, positiveStyle;
    
    public TroopBadge(Skin skin, BattleUnit unit, FlagPanel flag, boolean positive) {
        if (backgroundDrawable == null) {
            backgroundDrawable = skin.getDrawable("popup/battlelog_troop_bg");
        }
        if (levelDrawable == null) {
            levelDrawable = skin.getDrawable("popup/battlelog_troop_level");
        }
        if (negativeStyle == null) {
            negativeStyle = new LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("soft-red"));
        }
        if (positiveStyle == null) {
            positiveStyle = new LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("white"));
        }
        
        // Background
        add(new Image(backgroundDrawable, Scaling.none));
        
        // Image
        if (unit.unitType == UnitType.KINGDOM_FLAG) {
            // The kingdom flag uses the FlagPanel passed in
            add(flag);
        } else {
            add(new Image(skin.getDrawable(UiAssetPaths.troopLogIconPath(unit.unitType))));
        }
        
        // Count
        Table labelGroup = new Table();
        // The count reads as "5x"; expand with bottom pins it to the badge's lower edge.
        labelGroup.add(new Label(unit.count + "x", positive ? positiveStyle : negativeStyle)).expand().bottom();
        add(labelGroup);
        
        // Level
        Table stackGroup = new Table();
        // Markers sit in one row: level 3 gives two markers, level 1 or lower gives none, and a
        // null level throws on intValue.
        Table levelGroup = new Table();
        stackGroup.add(levelGroup).expand().left().top();
        // Sets the markers 10 units in from the badge's left edge.
        stackGroup.padLeft(10);
        // One marker per level above the first
        for (int i = 1; i < unit.level.intValue(); i++) {
            levelGroup.add(new Image(levelDrawable)).top().left().padLeft(2);
        }
        add(stackGroup);
    }
}
