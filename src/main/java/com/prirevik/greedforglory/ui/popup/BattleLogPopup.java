/*
 * Builds a dialog listing battle log entries, each with a recover button: a title header over a
 * virtual scroll list backed by BattleLogAdapter. Pressing a row's button goes through
 * BattleLogRecoverCallback. That callback asks the game to send a recovery email for that entry's
 * key and then closes the dialog.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane.ScrollPaneStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.scene.cache.VirtualScrollPane;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;

import java.util.Map;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

public class BattleLogPopup extends PopupDialog {
    private Label statusLabel;
    private VirtualScrollPane scrollList;
    /**
     * Maps each entry's name to its username. The adapter reads it on every row request, and null
     * yields an empty list.
     */
    Map<String, String> entries;
    RecoverCallback recoverCallback;

    public BattleLogPopup(FallbackSkin skin, CityBuilder game, Map<String, String> entries) {
        // Sized at 90% of the stage width and the full stage height.
        super(skin, game.getStage().getWidth() * 0.9f, game.getStage().getHeight(), "achievements");
        this.game = game;
        this.entries = entries;
        this.buildLayout();
    }

    private void buildLayout() {
        TextButtonStyle signOutButtonStyle = new TextButtonStyle(assets.getDrawable("achievements/achievements_google_logout"), assets.getDrawable("achievements/achievements_google_logout_down"), null, null);
        signOutButtonStyle.font = assets.getFont("pb-shadow-24");
        signOutButtonStyle.fontColor = assets.getColor("white");
        Table statusTable = new Table();
        // The message depends on whether the session reporter reports a signed-in user at
        // construction time.
        statusLabel = new Label(Localization.getGenericString(game.getSessionReporter().isSignedIn() ? "GOOGLE_SIGN_IN_MORE" : "GOOGLE_SIGN_IN_INFO"),
                new Label.LabelStyle(assets.getFont("pb-shadow-20"), assets.getColor("white")));
        statusLabel.setWrap(true);
        // 1 = center alignment
        statusLabel.setAlignment(Align.center, Align.center);
        Label title = new Label(Localization.getGenericString("RECOVER_WINDOW_TITLE"), new Label.LabelStyle(assets.getFont("pb-shadow-30"), assets.getColor("white")));
        statusTable.add(title);
        statusTable.row();
        this.content.add(statusTable).expandX().fillX();
        // Assigned before the adapter and scroll pane exist, so any entry widget the adapter
        // creates receives this callback instead of null.
        recoverCallback = new BattleLogRecoverCallback(this);
        scrollList = new VirtualScrollPane(new BattleLogAdapter(this), assets.get("battlelog_window", ScrollPaneStyle.class));
        // 15 scaled units of padding on every side.
        body.add(scrollList).expand().fill().pad(DisplayScale.scale(15), DisplayScale.scale(15), DisplayScale.scale(15), DisplayScale.scale(15));
        scrollList.layout();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
