/*
 * War tab of a tabbed screen. It asks the server for war attack data as soon as it is built and
 * shows a loading label until showWarInfo gets the data. That call builds the player's header
 * (avatar, lives, horses, shield and defeated banners), the enemy kingdom panel, and either the
 * scrollable target list or a no-lives notice. startAttack checks the player can attack and sends
 * the request, with its reply handlers in sibling listener classes and the attackPending flag as a
 * guard. render refreshes horses, the shield countdown, hearts and row cooldowns every frame from
 * the player's city state.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.game.economy.ResourceRegen;
import com.prirevik.greedforglory.dc.game.entity.PlayerData;
import com.prirevik.greedforglory.dc.game.entity.Unit;
import com.prirevik.greedforglory.battlelog.BuildingUpdateHandlerMessage;
import com.prirevik.greedforglory.battlelog.CombatMessage;
import com.prirevik.greedforglory.battlelog.GetWarAttackData;
import com.prirevik.greedforglory.battlelog.PlayerWarRow;
import com.prirevik.greedforglory.battlelog.ServerTimeMessage;
import com.prirevik.greedforglory.battlelog.StartWarAttack;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.errors.ErrorCode;
import com.prirevik.greedforglory.dc.support.errors.ErrorStrings;
import com.prirevik.greedforglory.ui.popup.AvatarFrame;
import com.prirevik.greedforglory.ui.popup.ErrorPopup;
import com.prirevik.greedforglory.ui.popup.FlagPanel;
import com.prirevik.greedforglory.ui.popup.HeartsBar;
import com.prirevik.greedforglory.ui.popup.WarTargetRow;
import com.prirevik.greedforglory.ui.popup.UserActionCallback;
import com.prirevik.greedforglory.ui.popup.UserInfoPanel;

import java.util.ArrayList;
import java.util.List;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

public class WarSummaryScreen
extends TabbedScreen {
    private Label horseCountLabel;
    private Label nextHorseLabel;
    private Label protectionTimeLabel;
    private HeartsBar livesBar;
    private Table protectionTable;
    private Table defeatedTable;
    private Table horsesTable;
    private Table loadingTable;
    /**
     * Every row widget the adapter has built; render walks this list each frame to update
     * cooldowns.
     */
    List<WarTargetRow> memberRows;
    private UserActionCallback kingdomActionListener = new WarSummaryActionListener(this);
    /**
     * Created in showWarInfo. The scroll pane and the action listener hide it and rely on that
     * call having run.
     */
    UserInfoPanel kingdomPopup;
    /**
     * Set just before a StartWarAttack is sent and cleared by BattleStartTask or setAttackPending.
     * While it is set, further startAttack calls do nothing, so repeated taps send no second
     * request.
     */
    boolean attackPending;
    private Table kingdomTable;
    /**
     * Null until showWarInfo stores the server's data; WarMemberAdapter reports zero items while
     * it is null.
     */
    ServerTimeMessage warInfo;
    ResultCallback<WarTargetRow> attackListener;

    /**
     * Sends GetWarAttackData immediately; the screen keeps the loading label until showWarInfo is
     * called with the war data. Index 1 of the tabs array makes ATTACK the open tab.
     */
    public WarSummaryScreen(CityBuilder cityBuilder, long l, long l2) {
        super(cityBuilder, "warSummary", l, l2);
        this.kingdomTable = new Table();
        this.memberRows = new ArrayList<>();
        this.attackListener = new WarAttackClickListener(this);
        this.tabs = new WarTab[]{WarTab.SUMMARY, WarTab.ATTACK, WarTab.REPLAYS};
        this.selectedTab = 1;
        GetWarAttackData getWarAttackData = new GetWarAttackData();
        cityBuilder.getConnection().send(getWarAttackData);
    }

    @Override
    protected void buildLayout() {
        super.buildLayout();
        this.loadingTable = new Table();
        this.loadingTable.pad(DisplayScale.scale(20.0f), DisplayScale.scale(20.0f), 0.0f, DisplayScale.scale(20.0f));
        Label.LabelStyle labelStyle = new Label.LabelStyle(this.skin.getFont("myriad-30"), this.skin.getColor("info-dark-brown"));
        this.loadingTable.add(new Label(Localization.getGenericString("LOADING"), labelStyle));
        this.bodyStack.add(this.loadingTable);
    }

    /**
     * Checks run in a fixed order: the pending flag, then at least one military unit, then horses
     * after regen. Any failure shows a persistent error and sends nothing. On success the target
     * id is stored on the player data and handlers for building updates and the combat reply are
     * attached. The flag is set before sending, so a fast second tap is ignored.
     */
    void startAttack(PlayerWarRow playerWarRow) {
        if (!this.attackPending) {
            // An attack needs at least one military unit
            boolean bl = false;
            for (Unit unit : this.game.getGameScreen().getWorld().getUnits()) {
                if (!UnitStats.isMilitary(unit.getType())) continue;
                bl = true;
                break;
            }
            if (!bl) {
                ErrorPopup.showPersistent(ErrorStrings.getMessage(Localization.getCurrentLanguage(), ErrorCode.NO_AVAILABLE_UNITS), false);
                return;
            }
            PlayerData playerData = this.game.getCityState();
            // Brings the player's regenerating resources up to the current game time before the
            // horse count is compared, so the check uses an up-to-date count.
            ResourceRegen.applyRegen(playerData, GameClock.toGameTime(System.currentTimeMillis()));
            // A cost equal to the stored horses is allowed; only a cost above the count is
            // refused.
            if (playerWarRow.horseCost > playerData.getWarHorses()) {
                ErrorPopup.showPersistent(ErrorStrings.getMessage(Localization.getCurrentLanguage(), ErrorCode.NOT_ENOUGH_HORSES), false);
                return;
            }
            StartWarAttack startWarAttack = new StartWarAttack();
            startWarAttack.kingdomId = playerWarRow.playerId;
            playerData.setTargetId(playerWarRow.playerId);
            startWarAttack.addHandler(BuildingUpdateHandlerMessage.class, new WarAttackUpdateListener(this));
            startWarAttack.addHandler(CombatMessage.class, new BattleResultListener(this, playerData, playerWarRow));
            this.attackPending = true;
            this.game.getConnection().send(startWarAttack);
        }
    }

    /**
     * Lets code outside the package reset the pending flag so startAttack will send again.
     */
    public void setAttackPending(boolean bl) {
        this.attackPending = bl;
    }

    /**
     * Replaces the loading label with the full war layout built from the given message and stores
     * the message as warInfo for the list adapter. Each call adds a new body table to bodyStack
     * and adds kingdomTable to rootStack again.
     */
    public void showWarInfo(ServerTimeMessage serverTimeMessage) {
        Table table;
        this.loadingTable.remove();
        this.warInfo = serverTimeMessage;
        this.setBadgeCount(serverTimeMessage.badgeCount);
        table = new Table();
        this.bodyStack.add(table);
        Label.LabelStyle titleStyle = new Label.LabelStyle(this.skin.getFont("pb-shadow-24"), this.skin.getColor("white"));
        Label.LabelStyle labelStyle = new Label.LabelStyle(this.skin.getFont("pb-shadow-16"), this.skin.getColor("white"));
        Label.LabelStyle labelStyle2 = new Label.LabelStyle(this.skin.getFont("myriad-30"), this.skin.getColor("tan"));
        Label.LabelStyle labelStyle3 = new Label.LabelStyle(this.skin.getFont("myriad-16"), this.skin.getColor("tan"));
        Label.LabelStyle labelStyle4 = new Label.LabelStyle(this.skin.getFont("myriad-24"), this.skin.getColor("black"));
        Label.LabelStyle labelStyle5 = new Label.LabelStyle(this.skin.getFont("pb-shadow-24"), this.skin.getColor("silver"));
        Table table2 = new Table();
        Stack stack = new Stack();
        Image image = new Image(this.skin.getDrawable("war/war_graybg"));
        Table table3 = new Table();
        AvatarFrame avatarFrame = new AvatarFrame(this.skin);
        avatarFrame.setLoadout(this.game.getCityState().getArmy());
        avatarFrame.setOverlay(new FlagPanel(this.skin, this.game.getCityState().getAvatar(), false));
        Table table4 = new Table();
        Label label = new Label(Localization.getGenericString("LIVES"), labelStyle);
        this.livesBar = new HeartsBar(this.skin);
        int n = this.getLives();
        int n2 = this.getMaxLives();
        // The maximum passed to the hearts bar is raised to the current lives: for example 5 lives
        // with a max of 3 are drawn as 5 of 5. render repeats this rule every frame.
        if (n2 < n) {
            n2 = n;
        }
        this.livesBar.setHearts(n, n2, false);
        table4.add(label).padRight(DisplayScale.scaleDp(5.0f));
        table4.add(this.livesBar);
        this.horsesTable = new Table();
        Stack stack2 = new Stack();
        Image image2 = new Image(this.skin.getDrawable("war/war_horsesbg"));
        Table table5 = new Table();
        // Initial horse count; render overwrites this text every frame while lives remain.
        this.horseCountLabel = new Label(String.valueOf(this.game.getCityState().getWarHorses()), labelStyle);
        table5.add(this.horseCountLabel).expand().padLeft(DisplayScale.scaleDp(15.0f));
        stack2.add(image2);
        stack2.add(table5);
        Table table6 = new Table();
        Label label2 = new Label(Localization.getGenericString("NEXT_WAR_HORSE_IN"), labelStyle);
        this.nextHorseLabel = new Label("", labelStyle);
        table6.add(label2).padLeft(DisplayScale.scaleDp(10.0f)).padRight(DisplayScale.scaleDp(20.0f));
        table6.row();
        table6.add(this.nextHorseLabel).padTop(DisplayScale.scaleDp(-5.0f)).expandX().left().padLeft(DisplayScale.scaleDp(10.0f));
        this.horsesTable.add(stack2);
        this.horsesTable.add(table6);
        Table table7 = new Table();
        table7.add(table4).expandX().left();
        table7.row();
        table7.add(this.horsesTable).expandX().left();
        table3.add(avatarFrame).padLeft(DisplayScale.scaleDp(10.0f)).width(DisplayScale.scaleDp(60.0f)).height(DisplayScale.scaleDp(60.0f));
        table3.add(table7).left().fill().expand();
        this.protectionTable = new Table();
        Stack stack3 = new Stack();
        Image image3 = new Image(this.skin.getDrawable("war/war_protectedbg"));
        Table table8 = new Table();
        Image image4 = new Image(this.skin.getDrawable("war/war_icon_heart_protected"));
        Label label3 = new Label(Localization.getGenericString("WAR_PROTECTION_ACTIVE"), labelStyle4);
        // render replaces this text every frame with the remaining shield time whenever a shield
        // is active and lives remain.
        this.protectionTimeLabel = new Label("26M 22S", titleStyle);
        // A negative left pad of half the icon's width moves the heart icon left by that amount,
        // past the banner's left edge.
        table8.add(image4).padLeft(image4.getPrefWidth() / -2.0f);
        table8.add(label3).padLeft(DisplayScale.scaleDp(10.0f));
        table8.add(this.protectionTimeLabel).expandX().right().padRight(DisplayScale.scaleDp(10.0f));
        stack3.add(image3);
        stack3.add(table8);
        // A negative bottom pad of three quarters of the heart icon's height moves the protection
        // banner down by that much inside the header.
        this.protectionTable.add(stack3).padBottom(image4.getPrefHeight() * -0.75f).padLeft(DisplayScale.scaleDp(20.0f)).padRight(DisplayScale.scaleDp(50.0f)).fillX().expand().bottom();
        // Both banners start hidden; render decides which is visible from the shield end time and
        // the lives count.
        this.protectionTable.setVisible(false);
        this.defeatedTable = new Table();
        Label label4 = new Label(Localization.getGenericString("YOU_HAVE_BEEN_DEFEATED"), labelStyle5);
        this.defeatedTable.add().expandY();
        this.defeatedTable.add(label4).padLeft(DisplayScale.scaleDp(20.0f)).padTop(DisplayScale.scaleDp(15.0f)).expand();
        this.defeatedTable.setVisible(false);
        // Stack order is drawing order: gray background, then the player header, then the
        // protection and defeated banners on top.
        stack.add(image);
        stack.add(table3);
        stack.add(this.protectionTable);
        stack.add(this.defeatedTable);
        Stack stack4 = new Stack();
        Image image5 = new Image(this.skin.getDrawable("war/war_redbg"));
        Table table9 = new Table();
        Stack stack5 = new Stack();
        Image image6 = new Image(this.skin.getDrawable("war/war_icon_shield"));
        image6.setScaling(Scaling.fill);
        FlagPanel flagWidget = new FlagPanel(this.skin, serverTimeMessage.flag, false);
        flagWidget.pad(DisplayScale.scaleDp(20.0f));
        stack5.add(image6);
        stack5.add(flagWidget);
        Table table10 = new Table();
        Label label5 = new Label(Localization.getGenericString("YOUR_KINGDOM_AT_WAR_WITH"), titleStyle);
        Label label6 = new Label(serverTimeMessage.kingdomName, labelStyle2);
        Label label7 = new Label(Localization.getGenericString("TAKE_OUT_MEMBERS"), labelStyle3);
        // Centered and wrapped so the longer instruction text fits inside the half-width enemy
        // panel.
        label7.setAlignment(Align.center, Align.center);
        label7.setWrap(true);
        table10.add(label5);
        table10.row();
        table10.add(label6);
        table10.row();
        table10.add(label7).fillX();
        table9.add(stack5).padLeft(image6.getPrefWidth() / -2.0f).padTop(DisplayScale.scaleDp(-10.0f)).padBottom(DisplayScale.scaleDp(-10.0f)).padRight(DisplayScale.scaleDp(-10.0f)).expandY().fillY();
        table9.add(table10).expand();
        stack4.add(image5);
        stack4.add(table9);
        table2.add(stack).expand().fill().padRight(image6.getPrefWidth() / 4.0f);
        // The enemy panel takes half of the screen width left after the two 20-unit margins. For
        // example, a 1000-wide screen where scaleDp(40) is 40 gives a width of 480.
        table2.add(stack4).expandY().fillY().width((this.getScreenWidth() - DisplayScale.scaleDp(40.0f)) * 0.5f);
        table.add(table2).expandX().fillX().padRight(DisplayScale.scaleDp(20.0f)).padLeft(DisplayScale.scaleDp(20.0f)).padTop(DisplayScale.scaleDp(20.0f));
        table.row();
        // With lives left the target list is shown. With none an explanation panel is shown
        // instead and no rows are ever built, so memberRows stays empty.
        if (this.getLives() > 0) {
            WarMemberAdapter warMemberAdapter = new WarMemberAdapter(this, serverTimeMessage);
            table.add(new WarMemberScrollPane(this, warMemberAdapter)).padBottom(DisplayScale.scale(8.0f)).padTop(DisplayScale.scale(10.0f)).expand().fill().padLeft(DisplayScale.scale(10.0f)).padRight(DisplayScale.scale(10.0f));
        } else {
            Table table11 = new Table();
            String description = Localization.getGenericString("NO_LIVES_DESCRIPTION");
            if (this.game.getCityState().isVip()) {
                description = Localization.getGenericString("JOINED_AFTER_WAR_DESCRIPTION");
            }
            Label label8 = new Label(description, labelStyle4);
            label8.setWrap(true);
            // An alpha of 0.8 slightly dims the description against the background.
            label8.setColor(1.0f, 1.0f, 1.0f, 0.8f);
            label8.setAlignment(Align.center, Align.center);
            Stack stack6 = new Stack();
            Image image7 = new Image(this.skin.getDrawable("play/bar_bg_nobevel_red"));
            Table table12 = new Table();
            Image image8 = new Image(this.skin.getDrawable("war/war_icon_shield"));
            image8.setScaling(Scaling.fit);
            Label label9 = new Label(Localization.getGenericString("WAR_DESC_5"), labelStyle4);
            label9.setWrap(true);
            table12.add(image8).width(DisplayScale.scaleDp(50.0f)).height(DisplayScale.scaleDp(50.0f)).padLeft(DisplayScale.scaleDp(20.0f)).padRight(DisplayScale.scaleDp(20.0f)).padTop(DisplayScale.scaleDp(10.0f)).padBottom(DisplayScale.scaleDp(10.0f));
            table12.add(label9).expand().fill().pad(DisplayScale.scaleDp(10.0f));
            stack6.add(image7);
            stack6.add(table12);
            table11.add(label8).expand().fill();
            table11.row();
            table11.add(stack6).expandX().fillX().pad(DisplayScale.scaleDp(5.0f), DisplayScale.scaleDp(20.0f), DisplayScale.scaleDp(15.0f), DisplayScale.scaleDp(20.0f));
            table.add(table11).expand().fill().pad(DisplayScale.scaleDp(10.0f));
        }
        // The popup is added directly as an actor of kingdomTable, not placed in a cell, so its
        // width and height are set by hand from its preferred size. It stays hidden until shown
        // and is hidden again by scrolling or after any action.
        this.rootStack.add(this.kingdomTable);
        this.kingdomPopup = new UserInfoPanel(this.skin, this.kingdomActionListener);
        this.kingdomPopup.setVisible(false);
        this.kingdomTable.addActor(this.kingdomPopup);
        this.kingdomPopup.setWidth(this.kingdomPopup.getPrefWidth());
        this.kingdomPopup.setHeight(this.kingdomPopup.getPrefHeight());
        this.kingdomPopup.invalidate();
    }

    @Override
    public void render(float f) {
        super.render(f);
        if (this.getLives() > 0) {
            long l;
            int n;
            if (this.nextHorseLabel != null) {
                ResourceRegen.applyRegen(this.game.getCityState(), GameClock.toGameTime(System.currentTimeMillis()));
                // Sixteen horses count as full. Below that, the label shows the time until
                // warHorsesTime plus three hours of game time: a last horse at T with now at T+1h
                // leaves 2h.
                if (this.game.getCityState().getWarHorses() >= 16) {
                    this.nextHorseLabel.setText(Localization.getGenericString("FULL_HORSES"));
                } else {
                    this.nextHorseLabel.setText(Localization.formatDuration(this.game.getCityState().getWarHorsesTime() + ResourceRegen.THREE_HOURS_MILLIS - GameClock.toGameTime(System.currentTimeMillis())));
                }
            }
            if (this.horseCountLabel != null) {
                this.horseCountLabel.setText(String.valueOf(this.game.getCityState().getWarHorses()));
            }
            if (this.protectionTimeLabel != null) {
                // Remaining shield in game-time milliseconds. Zero or below, which includes an end
                // time of 0, hides the banner.
                l = this.game.getCityState().getShieldEndTime() - GameClock.toGameTime(System.currentTimeMillis());
                if (l > 0L) {
                    this.protectionTable.setVisible(true);
                    this.protectionTimeLabel.setText(Localization.formatDuration(l, 1));
                    n = this.getLives();
                    int n2 = this.getMaxLives();
                    if (n2 < n) {
                        n2 = n;
                    }
                    // While a shield is active the hearts are redrawn with true as the third
                    // argument, otherwise with false, using the same maximum-at-least-lives rule.
                    this.livesBar.setHearts(n, n2, true);
                } else {
                    this.protectionTable.setVisible(false);
                    n = this.getLives();
                    int n3 = this.getMaxLives();
                    if (n3 < n) {
                        n3 = n;
                    }
                    this.livesBar.setHearts(n, n3, false);
                }
            }
        } else {
            // These widgets stay null until showWarInfo runs, so each is checked before use.
            if (this.protectionTable != null) {
                this.protectionTable.setVisible(false);
            }
            int n4 = this.getLives();
            int n5 = this.getMaxLives();
            if (n5 < n4) {
                n5 = n4;
            }
            if (this.livesBar != null) {
                this.livesBar.setHearts(n4, n5, false);
            }
            if (this.horsesTable != null) {
                this.horsesTable.setVisible(false);
            }
            if (this.defeatedTable != null) {
                this.defeatedTable.setVisible(true);
            }
        }
        // Cooldowns are refreshed on every built row in both branches, including rows scrolled out
        // of view.
        for (WarTargetRow warTargetRow : this.memberRows) {
            warTargetRow.updateCooldown();
        }
    }

    /**
     * Lives and their maximum are read fresh from the city state on each call, so changes made
     * elsewhere appear on the next frame.
     */
    private int getLives() {
        return this.game.getCityState().getWarLives();
    }

    private int getMaxLives() {
        return this.game.getCityState().getWarLivesMax();
    }
}
