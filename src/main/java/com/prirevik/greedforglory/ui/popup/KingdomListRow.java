/*
 * Lays out one entry of a level list as a table: the localized level name, a star image when the
 * level has stars, and a close button. A press on the button goes through RowCloseListener, which
 * reads this row's kingdom and closeListener fields and hands both to the RowCloseHandler.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.battlelog.LevelStatus;
import com.prirevik.greedforglory.dc.support.Localization;

public class KingdomListRow extends Table {

    /**
     * Shared by all rows and built from the first row's skin; later rows reuse it whatever skin
     * they receive.
     */
    private static LabelStyle labelStyle;
    private Label label;
    LevelStatus kingdom;
    RowCloseHandler closeListener;
    private Button closeButton;
    
    public KingdomListRow(FallbackSkin skin, LevelStatus kingdom, RowCloseHandler handler) {
        if (labelStyle == null) {
            labelStyle = new LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("campaign-yellow"));
        }
        label = new Label(Localization.getCampaignString(kingdom.name), labelStyle);
        label.setColor(skin.getColor("campaign-yellow"));
        this.kingdom = kingdom;
        this.closeListener = handler;
        // The name and stars ignore touches, leaving the close button as the row's only listener.
        label.setTouchable(Touchable.disabled);
        add(label);
        row();
        if (kingdom.stars.intValue() > 0) {
            // Clamped to 3, so 5 stars use map_stars3; the zero floor is never reached after the
            // check above.
            int image = MathUtils.clamp(kingdom.stars.intValue(), 0, 3);
            Image stars = new Image(skin, "battle_menu/map_stars" + image);
            stars.setTouchable(Touchable.disabled);
            add(stars).expandX();
            row();
        }
        closeButton = new Button(skin, "battle_x");
        add(closeButton);
        
        closeButton.addListener(new RowCloseListener(this));
    }
    
    public Button getCloseButton() {
        return closeButton;
    }
    
    public Label getLabel() {
        return label;
    }
    
    public LevelStatus getKingdom() {
        return kingdom;
    }
    


}
