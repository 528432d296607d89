/*
 * Builds the achievements popup, with a header holding the Google sign-in widget, title and info
 * text above a virtual scroll pane of achievement rows on a boxed background. buildUi runs once
 * from the constructor and registers a sign-in listener with the session reporter. dismiss removes
 * that listener and drops any achievements in completedAchievements from the list the caller
 * passed in, so both steps are paired across the popup's life.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.scene.cache.VirtualScrollPane;
import com.prirevik.greedforglory.client.AchievementListener;
import com.prirevik.greedforglory.client.BuildConfig;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.client.Market;
import com.prirevik.greedforglory.client.ServerEnvironment;
import com.prirevik.greedforglory.battlelog.Achievement;
import com.prirevik.greedforglory.battlelog.AchievementType;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;

import java.util.ArrayList;
import java.util.List;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

public class AchievementsPopup extends PopupDialog {
    GoogleSignInWidget googleWidget;
    Label infoLabel;
    VirtualScrollPane scrollPane;
    EntityListener rowBinder;
    private AchievementListener achievementListener;
    /**
     * Stays null until filled elsewhere; dismiss skips the removal step while it is null.
     */
    List<Achievement> completedAchievements;
    List<AchievementPopup> rowViews = new ArrayList<>();
    AchievementType selectedAchievement;
    List<Achievement> achievements;
    
    /**
     * The popup is 90% of the stage width and its full height. The achievements list is kept by
     * reference, so removals in dismiss change the caller's list.
     */
    public AchievementsPopup(final FallbackSkin skin, final CityBuilder game, final List<Achievement> achievements) {
        super(skin, game.getStage().getWidth() * 0.9f, game.getStage().getHeight(), "achievements");
        this.game = game;
        this.achievements = achievements;
        this.buildUi();
    }
    
    private void buildUi() {
        this.googleWidget = new GoogleSignInWidget(this.assets, this.game.getSessionReporter());
        final TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle(this.assets.getDrawable("achievements/achievements_google_logout"), this.assets.getDrawable("achievements/achievements_google_logout_down"), null, null);
        textButtonStyle.font = this.assets.getFont("pb-shadow-24");
        textButtonStyle.fontColor = this.assets.getColor("white");
        // The table holds the title above the info label. The label's text key depends on whether
        // the session reporter reports a signed-in player at build time.
        final Table table = new Table();
        (this.infoLabel = new Label(Localization.getGenericString(this.game.getSessionReporter().isSignedIn() ? "GOOGLE_SIGN_IN_MORE" : "GOOGLE_SIGN_IN_INFO"), new Label.LabelStyle(this.assets.getFont("pb-shadow-20"), this.assets.getColor("white")))).setWrap(true);
        this.infoLabel.setAlignment(Align.center, Align.center);
        table.add(new Label(Localization.getGenericString("TITLE_ACHIEVEMENTS"), new Label.LabelStyle(this.assets.getFont("pb-shadow-30"), this.assets.getColor("white"))));
        table.row();
        // The info label gets what is left of 80% of the stage width after two widget widths, e.g.
        // stage 1000 and widget 150 give 800 - 300 = 500.
        table.add(this.infoLabel).width(this.game.getStage().getWidth() * 0.8f - this.googleWidget.getPrefWidth() * 2.0f);
        this.content.add(this.googleWidget).padLeft(DisplayScale.scale(15.0f)).padTop(DisplayScale.scale(2.0f));
        this.content.add(table).expandX().fillX();
        // On the global beta build, or outside the Google store, the sign-in widget and info label
        // are hidden: ignoring their cells takes them out of layout, and remove detaches the
        // actors.
        if ((BuildConfig.environment == ServerEnvironment.BETA && BuildConfig.market == Market.GLOBAL) || !this.game.isGoogleStore()) {
            this.content.getCell(this.googleWidget).ignore();
            table.getCell(this.infoLabel).ignore();
            this.infoLabel.remove();
            this.googleWidget.remove();
        }
        this.rowBinder = new AchievementClaimListener(this);
        this.scrollPane = new VirtualScrollPane(new ItemGridAdapter(this), this.assets.get("battlelog_window", ScrollPane.ScrollPaneStyle.class));
        // The background image sits under a padded table in a Stack, so the list scrolls inside
        // the box with 20 dp of margin at the top and bottom and 5 dp at the sides.
        final Stack scrollStack = new Stack();
        final Image scrollBackground = new Image(this.assets.getDrawable("achievements/popup_box_bg"));
        scrollStack.add(scrollBackground);
        final Table scrollPadding = new Table().padTop(DisplayScale.scaleDp(20.0f)).padBottom(DisplayScale.scaleDp(20.0f)).padLeft(DisplayScale.scaleDp(5.0f)).padRight(DisplayScale.scaleDp(5.0f));
        scrollPadding.add(this.scrollPane).expand().fill();
        scrollStack.add(scrollPadding);
        this.body.add(scrollStack).expand().fill().pad(DisplayScale.scale(15.0f), DisplayScale.scale(15.0f), DisplayScale.scale(15.0f), DisplayScale.scale(15.0f));
        // Validating lays out the scroll pane at once rather than waiting for a later layout pass.
        this.scrollPane.validate();
        this.achievementListener = new SignInListener(this);
        // Registered here and removed in dismiss; a popup that is never dismissed stays registered
        // with the session reporter.
        this.game.getSessionReporter().addListener(this.achievementListener);
    }
    
    @Override
    public void dismiss() {
        // Unregisters first, so the sign-in listener is not called for a closed popup.
        this.game.getSessionReporter().removeListener(this.achievementListener);
        if (this.completedAchievements != null) {
            for (final Achievement a : this.completedAchievements) {
                this.achievements.remove(a);
            }
        }
        super.dismiss();
    }
}
