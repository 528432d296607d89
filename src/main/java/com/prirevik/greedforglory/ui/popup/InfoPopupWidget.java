/*
 * Shows a kingdom invite as an inbox row. The constructor calls loadStyles to build every actor
 * once, then layoutContent to place them in the read or unread form. Taps go to
 * InfoRowClickListener and the accept button to AcceptClickListener. When the player already has a
 * kingdom, that listener calls showSwitchKingdomDialog, whose KingdomSwitchCallback sends the
 * switch only on confirmation.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.battlelog.Appearance;
import com.prirevik.greedforglory.battlelog.InboxMessage;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

public class InfoPopupWidget extends InboxPopup {
    Table infoRow;
    private Table buttonRow;
    Label nameLabel;
    TextButton acceptButton;
    /**
     * Read by AcceptClickListener to ignore taps while the chat panel is animating.
     */
    ChatPanel screen;
    CityBuilder player;
    
    public InfoPopupWidget(final ChatPanel screen, final FallbackSkin skin, final InboxMessage message, final CityBuilder game, final float width) {
        super(skin, message, width);
        this.screen = screen;
        this.player = game;
        this.loadStyles();
        this.layoutContent();
    }
    
    @Override
    public void layoutContent() {
        // Clearing first means a repeated call replaces the row's children instead of appending to
        // them.
        this.clearChildren();
        super.layoutContent();
        if (this.read) {
            // A read invite shows only the info row. Ignoring the close cell and hiding the icon
            // removes both its space and its image.
            this.infoRow.getCell(this.closeImage).ignore();
            this.closeImage.setVisible(false);
            this.infoRow.padBottom(DisplayScale.scale(10.0f));
            this.add(this.infoRow);
        }
        else {
            // An unread invite stacks the info row above the avatars, the kingdom name and the
            // accept button.
            final Table contentTable = new Table();
            contentTable.add(this.infoRow).fillX().expandX();
            contentTable.row();
            contentTable.add(this.buttonRow).fillX().expandX();
            this.add(contentTable);
        }
    }
    
    void loadStyles() {
        final AvatarFrame inviterAvatar = new AvatarFrame(this.assets);
        inviterAvatar.setLoadout(this.message.appearance);
        final FlagPanel inviterFlag = new FlagPanel(this.assets, null, true);
        inviterFlag.setFlag(this.message.flag, true);
        inviterAvatar.setOverlay(inviterFlag);
        // The second avatar has a null loadout and right alignment but the same message flag as
        // the first.
        final AvatarFrame targetAvatar = new AvatarFrame(this.assets);
        targetAvatar.setLoadout((Appearance)null);
        final FlagPanel targetFlag = new FlagPanel(this.assets, null, true);
        targetFlag.setFlag(this.message.flag, true);
        targetAvatar.setOverlay(targetFlag);
        targetAvatar.setAlignment(Alignment.RIGHT);
        this.closeImage = new Image(this.closeIcon, Scaling.none);
        this.icon = new Image(this.assets.getDrawable("popup/battlelog_icon_menu"), Scaling.none);
        this.timeLabel = new Label(" ", this.subtextStyle);
        this.nameLabel = new Label(this.message.senderName, this.titleStyle);
        final Label inviterName = new Label(this.message.kingdomName, this.headerStyle);
        inviterName.setAlignment(Align.center);
        this.infoRow = new Table();
        // The info row's columns run close icon, sender name, expanding invite text, time and menu
        // icon. The close icon sits left of the name, and that position is what
        // InfoRowClickListener tests before it dismisses.
        this.infoRow.add(this.closeImage).padRight(DisplayScale.scaleDp(5.0f)).expandY().center();
        this.infoRow.add(this.nameLabel).padRight(DisplayScale.scaleDp(5.0f)).expandY().fillY();
        this.infoRow.add(new Label(Localization.getGenericString("INVITE_INFO"), this.bodyStyle)).expand().left().fillY();
        this.infoRow.add(this.timeLabel).expandY().fillY().padRight(DisplayScale.scaleDp(5.0f));
        this.infoRow.add(this.icon).expandY().fillY();
        this.acceptButton = new TextButton(Localization.getGenericString("INVITE_ACCEPT"), this.buttonStyle);
        this.buttonRow = new Table();
        this.buttonRow.add(inviterAvatar).width(ChatRowBase.avatarSize).height(ChatRowBase.avatarSize);
        this.buttonRow.add(inviterName).expandX().fillX().top();
        this.buttonRow.add(targetAvatar).width(ChatRowBase.avatarSize).height(ChatRowBase.avatarSize);
        this.buttonRow.row();
        // The accept button spans 4 columns, more than the 3 above it, so it covers the full width
        // of the button row.
        this.buttonRow.add(this.acceptButton).colspan(4).expandX().fillX();
        this.acceptButton.addListener(new AcceptClickListener(this));
        // One click listener serves both rows, so a tap anywhere on the invite is routed the same
        // way.
        final InfoRowClickListener listener = new InfoRowClickListener(this);
        this.buttonRow.setTouchable(Touchable.enabled);
        this.buttonRow.addListener(listener);
        this.infoRow.setTouchable(Touchable.enabled);
        this.infoRow.addListener(listener);
    }
    
    final void showSwitchKingdomDialog() {
        // The dialog is shown on the player's stage; KingdomSwitchCallback closes it whichever
        // choice is made.
        final ConfirmDialog dialog = new ConfirmDialog(this.player, Localization.getGenericString("SWITCH_KINGDOM_TITLE"), this.assets, "popup_info", Localization.getGenericString("SWITCH_KINGDOM_INFO"));
        dialog.setListener(new KingdomSwitchCallback(this, dialog));
        dialog.show(this.player.getStage());
    }
    
    @Override
    public Vector2 getTapPoint() {
        // Maps the icon's local origin, its bottom-left corner, into this widget's coordinates and
        // moves right by the icon's width. Example: an icon at (300, 10) with width 40 gives (340,
        // 10).
        final Vector2 point = new Vector2(0.0f, 0.0f);
        final Vector2 localPoint = this.icon.localToAscendantCoordinates(this, point);
        localPoint.x += this.icon.getWidth();
        return localPoint;
    }
}
