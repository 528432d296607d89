/*
 * Draws a player's avatar at a fixed size, with an optional flag panel behind its upper part.
 * setLoadout and setOverlay rebuild the children when the new value differs from the stored one.
 * They add the overlay before the avatar view, so the avatar paints on top. layout() then sizes
 * the overlay to 60% of the frame and pins it to the top edge on the side given by the alignment.
 * It stretches the avatar view over the whole frame.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.dc.game.economy.AvatarCustomizer;
import com.prirevik.greedforglory.battlelog.Appearance;
import com.prirevik.greedforglory.battlelog.BattleSide;

/**
 * An {@link AvatarFrame} shows a player's avatar with an optional {@link FlagPanel} overlay on the avatar.
 */
public class AvatarFrame extends WidgetGroup {
    private FlagPanel overlay;
    private Appearance loadout;
    /**
     * Flag of the last non-null overlay; setOverlay compares its name to decide whether to
     * rebuild.
     */
    private BattleSide selection;
    private Alignment alignment = Alignment.LEFT;

    private AvatarView avatarView;

    public AvatarFrame(FallbackSkin skin) {
        this.avatarView = new AvatarView(skin);
        this.addActor(avatarView);
        this.setTouchable(Touchable.disabled);
    }

    /**
     * Sets the avatar.
     *
     * @param loadout The loadout for the avatar.
     */
    public void setLoadout(Appearance loadout) {
        if (AvatarCustomizer.isAppearanceDifferent(this.loadout, loadout)) {
            this.clearChildren();
            if (overlay != null) {
                this.addActor(overlay);
            }
            this.addActor(avatarView);
            avatarView.setLoadout(loadout, false);
            // The next call compares against what copyAppearance returns here.
            this.loadout = AvatarCustomizer.copyAppearance(loadout);
        }
    }

    public Appearance getLoadout() {
        return this.loadout;
    }

    /**
     * Sets the overlay, if any, for this Avatar.
     * 
     * @param overlay The {@link FlagPanel}.
     */
    public void setOverlay(FlagPanel overlay) {
        // Rebuilds when no flag is stored yet, when the overlay or its flag is null, or when the
        // flag name differs from the stored one. For a null overlay the children are cleared and
        // only the avatar view is re-added, while the overlay field and selection keep their old
        // values.
        if (selection == null || overlay == null || overlay.getFlag() == null || !selection.name.equals(overlay.getFlag().name)) {
            this.clearChildren();
            if (overlay != null) {
                this.overlay = overlay;
                this.addActor(this.overlay);
            }
            this.addActor(avatarView);
            if (overlay != null) {
                this.selection = overlay.getFlag();
            }
        }
    }

    public BattleSide getSelection() {
        return this.selection;
    }

    /**
     * Every size query returns the current size, so a parent layout treats the frame as fixed at
     * whatever width and height were set on it.
     */
    @Override
    public float getPrefWidth() {
        return getWidth();
    }

    @Override
    public float getPrefHeight() {
        return getHeight();
    }

    @Override
    public float getMinWidth() {
        return getWidth();
    }

    @Override
    public float getMinHeight() {
        return getHeight();
    }

    @Override
    public float getMaxWidth() {
        return getWidth();
    }

    @Override
    public float getMaxHeight() {
        return getHeight();
    }

    /**
     * Sets the alignment of the overlay.
     * 
     * @param alignment The {@link Alignment}.
     */
    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
        invalidate();
    }

    /**
     * Does manual layout of the actors.
     */
    @Override
    public void layout() {
        if (overlay != null) {
            overlay.setWidth(this.getWidth() * .6f);
            overlay.setHeight(this.getHeight() * .6f);
            // With 60% height and y at 40%, the overlay's top meets the frame's top. For a 100x100
            // frame the overlay is 60x60 at y=40, and at x=40 when right-aligned.
            overlay.setY(this.getHeight() * .4f);
            switch (alignment) {
                case LEFT:
                    overlay.setX(0);
                    break;
                case RIGHT:
                    overlay.setX(this.getWidth() - overlay.getWidth());
                    break;
            }
            overlay.invalidate();
            overlay.validate();
        }

        if (avatarView != null) {
            avatarView.setX(0);
            avatarView.setY(0);
            avatarView.setWidth(getWidth());
            avatarView.setHeight(getHeight());
            avatarView.invalidate();
            avatarView.validate();
        }
    }

}
