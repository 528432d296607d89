/*
 * A small kingdom button built as a stack of layers. rebuild reads the stored kingdom, world and
 * session to pick a red or grey background, lays either the kingdom's flag over a flag decoration
 * or a generic kingdom icon on top, and adds a notification icon when its condition holds. The
 * setters only store values, so rebuild must be called afterwards to show them, and rebuild does
 * nothing while the kingdom is null. Decorations ignore touches so the background button receives
 * clicks and fires the change listener.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.game.entity.GameWorld;
import com.prirevik.greedforglory.dc.game.entity.PlayerData;
import com.prirevik.greedforglory.dc.support.GameClock;

public class KingdomButton extends Stack {
    private Skin skin;
    private CityBuilder session;
    private GameWorld builder;
    private ChangeListener clickListener;
    private PlayerData kingdom;

    public KingdomButton(PlayerData kingdomDisplay, GameWorld builder, CityBuilder session, Skin skin, ChangeListener changeListener) {
        this.skin = skin;
        this.session = session;
        this.builder = builder;
        this.clickListener = changeListener;
        this.kingdom = kingdomDisplay;

        this.rebuild();
    }

    public void setKingdom(PlayerData kingdom) {
        this.kingdom = kingdom;
    }
    public void setBuilder(GameWorld builder) {
        this.builder = builder;
    }

    public void rebuild() {
        if (this.kingdom == null) {
            return;
        }
        // The flag layer needs both a positive shield end time and an avatar; without an avatar
        // the generic icon is shown.
        boolean hasShield = this.kingdom.getShieldEndTime() > 0 && this.kingdom.getAvatar() != null;
        // Any nonzero war time, positive or negative, picks the red background.
        boolean needBuilder = this.kingdom.getKingdomWarTime() != 0;
        // With no world set, isMine is false, so the notification icon never appears.
        boolean isMine = this.builder != null &&
                (this.kingdom.getKingdom() == this.session.getCityState()
                        .getKingdom());
        boolean shieldExpired = this.kingdom.getShieldEndTime() > 0;
        // True when the world's last sync time is earlier than the current wall-clock time
        // converted to game time.
        boolean shieldNeedsUpdated = this.builder != null && this.builder.getLastSyncTime() < GameClock
                .toGameTime(System.currentTimeMillis());
        // All three must hold: the kingdom is the session's own, its shield end time is positive,
        // and the world sync is behind the current game time.
        boolean shieldNeedsRefreshed = isMine && shieldExpired && shieldNeedsUpdated;

        // Clearing first lets rebuild be called repeatedly without piling up layers.
        this.clearChildren();

        // background
        ImageButton background;
        if (needBuilder) {
            background = new ImageButton(this.skin.getDrawable("play/button_red_small"),
                    this.skin.getDrawable("play/button_red_small_down"));
        } else {
            background = new ImageButton(this.skin.getDrawable("play/button_grey_small"),
                    this.skin.getDrawable("play/button_grey_small_down"));

        }
        if (this.clickListener != null) {
            background.addListener(this.clickListener);
        }
        this.add(background);

        if (hasShield) {
            Table decorationStack = new Table();

            Image decoration = new Image(this.skin.getDrawable("play/button_small_flag"));
            decoration.setTouchable(Touchable.disabled);
            decoration.setScaling(Scaling.fit);
            decorationStack.add(decoration);
            // The decoration image itself, not its wrapping table, is added to the stack.
            this.add(decoration);

            Table flagStack = new Table();
            FlagPanel flag = new FlagPanel(this.skin, this.kingdom.getAvatar(), true);
            flag.setTouchable(Touchable.disabled);
            // Sized from the background's preferred size; a 100 by 80 background gives a 65 by 48
            // flag.
            flagStack.add(flag).width(background.getPrefWidth() * .65f).height(background.getPrefHeight() * .6f);
            this.add(flagStack);

        } else {
            Table decorationStack = new Table();
            Image decoration = new Image(this.skin.getDrawable("play/button_icon_kingdom"));
            decoration.setTouchable(Touchable.disabled);
            // 90 percent of the background in each direction, so 100 by 80 gives 90 by 72.
            decorationStack.add(decoration).width(background.getPrefWidth() * .9f).height(background.getPrefHeight() * .9f);
            this.add(decorationStack);
        }

        if (shieldNeedsRefreshed) {
            Table stack = new Table();
            Image icon =
                    new Image(this.skin.getDrawable("play/notification_kingdombuilder"));
            // Negative pads push the icon past the top-right corner, up by a quarter of its height
            // and right by half its width.
            stack.add(icon).expand().top().right().padTop(-icon.getPrefHeight() / 4f).padRight(-icon.getPrefWidth() / 2);
            stack.setTouchable(Touchable.disabled);
            this.add(stack);
        }
    }
}
