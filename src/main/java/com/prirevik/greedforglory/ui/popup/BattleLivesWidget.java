/*
 * Builds a fixed panel showing a player's war lives after numLost of them are gone. The panel has
 * a shield holding the player's avatar frame and flag, a lives caption with the loss and a heart
 * icon, and a hearts bar below. Remaining lives are getWarLives() - numLost, and that value drives
 * both the hearts bar and a cross over the shield. All layout happens in the constructor.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.dc.game.entity.PlayerData;
import com.prirevik.greedforglory.dc.support.Localization;

/**
 * Shows the player's shield and war lives after the given number of lives is lost.
 */
public class BattleLivesWidget extends Stack {
    public BattleLivesWidget(FallbackSkin skin, PlayerData player, int numLost) {
        Table content = new Table();
        
        AvatarFrame playerFrame = new AvatarFrame(skin);
        playerFrame.setLoadout(player.getArmy());
        playerFrame.setOverlay(new FlagPanel(skin, player.getAvatar(), true));
        
        LabelStyle labelStyle = new LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("white"));
        

        HeartsBar heartsBar = new HeartsBar(skin);
        // Example: 3 war lives with numLost 1 fills 2 of the maximum hearts.
        heartsBar.setHearts(player.getWarLives() - numLost, player.getWarLivesMax());

        Table textTable = new Table();
        textTable.add(new Label(Localization.getGenericString("LIVES"), labelStyle));
        // Shows the loss negated, so numLost 2 reads "-2".
        textTable.add(new Label(String.valueOf(-numLost), labelStyle)).expandX().right();
        textTable.add(new Image(skin.getDrawable("war/war_heart")));
        textTable.row();
        textTable.add(heartsBar).colspan(3);
        
        Drawable shieldDrawable = skin.getDrawable("war/war_icon_shield");
        Table frameFrame = new Table();
        // The avatar frame is a square half the shield's minimum height, centred over the shield
        // image.
        frameFrame.add(playerFrame).expand().size(shieldDrawable.getMinHeight() * 0.5f, shieldDrawable.getMinHeight() * 0.5f);
        
        Stack frameStack = new Stack();
        frameStack.add(new Image(shieldDrawable));
        frameStack.add(frameFrame);
        // Added last so it draws above the shield and avatar; it appears once remaining lives
        // reach zero or below.
        if (player.getWarLives() - numLost <= 0) {
            frameStack.add(new Image(skin.getDrawable("war/battle_war_x")));
        }
        
        Drawable background = skin.getDrawable("battle/battle_lives_bg");
        // A Table takes its padding from its background's insets, so these negative values let the
        // shield stick out half its width past the left edge and a fifth of its height above and
        // below.
        background.setLeftWidth(-shieldDrawable.getMinWidth() * 0.5f);
        background.setTopHeight(-shieldDrawable.getMinHeight() * 0.2f);
        background.setBottomHeight(-shieldDrawable.getMinHeight() * 0.2f);
        content.setBackground(background);
        content.add(frameStack);
        content.add(textTable);

        add(content);
    }
}
