package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.battlelog.BattleSide;
import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.support.UiAssetPaths;
import com.prirevik.scene.cache.FallbackSkin;

/**
 * A battle log entry's troop slot, drawn as TroopBadge draws one, that update fills with another
 * unit: its icon (the kingdom flag shows the given flag, or one of its own), its count and one
 * marker per level above the first.
 */
public class UnitSlotWidget extends Stack {
    private final FallbackSkin skin;
    private final FlagPanel flag;
    private final Image icon = new Image();
    private final Label countLabel;
    private final Table levelGroup = new Table();

    public UnitSlotWidget(FallbackSkin skin, BattleUnit unit, FlagPanel flag) {
        this.skin = skin;
        // The entries make their slots before their small portrait (createWidgets runs before
        // layoutContent), so a slot handed none shows a flag of its own.
        this.flag = flag != null ? flag : new FlagPanel(skin, null, true);
        countLabel = new Label("", new LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("white")));
        add(new Image(skin.getDrawable("popup/battlelog_troop_bg"), Scaling.none));
        add(icon);
        Table labelGroup = new Table();
        labelGroup.add(countLabel).expand().bottom();
        add(labelGroup);
        Table stackGroup = new Table();
        stackGroup.add(levelGroup).expand().left().top();
        stackGroup.padLeft(10);
        add(stackGroup);
        update(unit, null);
    }

    public void update(BattleUnit unit, BattleSide side) {
        boolean isFlag = unit.unitType == UnitType.KINGDOM_FLAG;
        icon.setVisible(!isFlag);
        if (isFlag) {
            // One flag is shared by the entry's slots; it moves to the slot that shows it.
            addActorAfter(icon, flag);
            flag.setFlag(side, true);
        } else {
            if (flag.getParent() == this) {
                flag.remove();
            }
            icon.setDrawable(skin.getDrawable(UiAssetPaths.troopLogIconPath(unit.unitType)));
        }
        countLabel.setText(unit.count + "x");
        levelGroup.clear();
        for (int i = 1; i < unit.level.intValue(); i++) {
            levelGroup.add(new Image(skin.getDrawable("popup/battlelog_troop_level"))).top().left().padLeft(2);
        }
    }
}
