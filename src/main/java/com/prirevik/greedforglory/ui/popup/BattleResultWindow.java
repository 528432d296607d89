/*
 * Shows a full-screen battle result: outcome art, stars, damage percentage, loot, medals or
 * trophies, the units used and a return button. Behind the window it places a dark background, a
 * rotating sunburst and falling loot icons, all in a separate root group. Each constructor stores
 * its inputs through initFields, which reads the looted amounts and then runs buildLayout once.
 * showOnStage adds the window and starts the victory sounds, and draw animates the sunburst, the
 * icons and the loot labels every frame. close, the back key and the VIP callback all go through
 * dismiss, which removes the window and hides the root-group actors.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.battlelog.TutorialStep;
import com.prirevik.greedforglory.dc.game.economy.OfflineProtection;
import com.prirevik.greedforglory.dc.game.entity.BattleState;
import com.prirevik.greedforglory.dc.game.entity.PlayerData;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.TutorialSteps;
import com.prirevik.greedforglory.dc.support.UiAssetPaths;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BattleResultWindow extends Window {
    /**
     * One default-locale formatter shared by every window, used for the loot labels and the
     * units-placed count.
     */
    protected static final DecimalFormat numberFormat = new DecimalFormat();

    CityBuilder gameContext;
    private BattleState battleState;

    private boolean victorious;

    /**
     * Parent outside this window that gets the background, sunburst and coin group; dismiss hides
     * these actors rather than removing them.
     */
    private Group rootGroup;
    Skin skin;

    /**
     * Loot is stored as floats; labels, icon counts and draw cast it to int, which drops any
     * fraction.
     */
    private float goldAmount;
    private float ironAmount;

    private String opponentName;
    private List<BattleUnit> units;

    /**
     * Set once in buildLayout and rewritten by draw while the bonus counters still lag behind
     * their targets.
     */
    public Label goldLabel;
    public Label ironLabel;

    private Sound          victorySound;
    private Image          sunburstImage;
    private Image          backgroundImage;
    private Group          coinGroup;
    private int            trophies;
    private boolean        skirmish;
    /**
     * goldCounter carries the VIP gold and iron bonuses. ironCounter carries the first-win or
     * loot-limit values and the protection time.
     */
    private ResultBonusWidget goldCounter;
    private ResultBonusWidget ironCounter;
    /**
     * Stays null unless the encounter constructor creates it before initFields; when present,
     * every normal-attack slide-in sequence ends with the lives table.
     */
    private BattleLivesWidget bonusWidget = null;
    /**
     * goldStart and ironStart are goldCounter's VIP bonus targets, and goldEnd and ironEnd are
     * ironCounter's targets; draw compares each pair with that counter's shown values.
     */
    private int goldStart, ironStart, goldEnd, ironEnd;

    private int                 iconCount;
    private Random              random       = new Random();
    /**
     * Filled only by the buildLayout loop. draw recycles icons to the top instead of removing
     * them, so the list keeps iconCount entries.
     */
    private List<Image>         fallingIcons = new ArrayList<>();

    /**
     * True only with the tutorial constructor and tutorial=true; a finished-tutorial, non-skirmish
     * battle then slides in just the VIP gold counter, and only for VIP players.
     */
    private boolean simplified = false;

    /**
     * Never creates the lives widget and always uses the non-tutorial bonus flow.
     */
    public BattleResultWindow(Skin skin, CityBuilder city, BattleState battleState, String enemyName, Group rootGroup, int trophies, boolean skirmish, List<BattleUnit> units) {
        super("", skin);
        initFields(skin, city, battleState,enemyName, rootGroup, trophies, skirmish, units, false);
    }

    public BattleResultWindow(Skin skin, CityBuilder city, BattleState battleState, String enemyName, Group rootGroup, int trophies, boolean skirmish, List<BattleUnit> units, boolean tutorial) {
        super("", skin);
        initFields(skin, city, battleState,enemyName, rootGroup, trophies, skirmish, units, tutorial);
    }

    /**
     * The lives widget is created only when encounterId is positive, matches the city's target id,
     * and the star count is above zero. It must exist before initFields, because buildLayout reads
     * bonusWidget to choose which groups slide in.
     */
    public BattleResultWindow(FallbackSkin skin, CityBuilder city, BattleState battleState, PlayerData enemy, long encounterId, Group rootGroup, int trophies, boolean skirmish, List<BattleUnit> units) {
        super("", skin);
        // For example, encounterId 0 never gets the widget, even when the target id is also 0, and
        // a zero-star result never gets it.
        if (encounterId == city.getCityState().getTargetId() && encounterId > 0 && battleState.getStars() > 0) {
            bonusWidget = new BattleLivesWidget(skin, enemy, battleState.getStars());
        }
        initFields(skin, city, battleState, enemy.getName(), rootGroup, trophies, skirmish, units, false);
    }

    private void initFields(Skin skin,
                            CityBuilder city,
                            BattleState battleState,
                            String enemyName,
                            Group rootGroup,
                            int trophies,
                            boolean skirmish,
                            List<BattleUnit> units,
                            boolean tutorial) {
        this.simplified = tutorial;
        this.gameContext = city;
        this.battleState = battleState;
        this.opponentName = enemyName;
        this.rootGroup = rootGroup;
        this.skin = skin;
        this.trophies = trophies;
        this.skirmish = skirmish;
        this.units = units;
        goldAmount = battleState.getLootedGold();
        ironAmount = battleState.getLootedIron();

        // Runs last because the layout reads every field set above; calculateIconCount and
        // spawnFallingIcon depend on the loot amounts.
        buildLayout(skin);
    }

    /**
     * Builds the window layout.
     */
    private void buildLayout(Skin skin) {
        // Modal and filling its parent, so the window covers the stage and takes input ahead of
        // actors behind it.
        setModal(true);
        setTitle("");
        this.setFillParent(true);

        // The background's minimum size later sets the bonus column width and the unit scroll
        // width, and offsets the star and the percentage label.
        Drawable results_bg = DrawableUtils.loadDrawable(skin, "results_bg");
        Drawable victoryPile = DrawableUtils.loadDrawable(skin, "victory_pile");
        // Stays null on a defeat; it is read only inside the victorious branch below.
        Drawable sunBurst = null;

        Stack container = new Stack();

        // now, those on top of the art, starting with the top
        Table topContainer = new Table();
        Image star;
        // Victory is decided by stars alone: any star count above zero counts as a win.
        victorious = false;
        int starCount = battleState.getStars();
        if (starCount > 0) {
            // The drawable name is built from the star count, so every count needs a matching
            // "battle/results_star<N>" region. The bottom pad lifts the star so its top lines up
            // with the top of the results background.
            Drawable draw = skin.getDrawable("battle/results_star" + starCount);
            star = new Image(draw, Scaling.none);
            topContainer.add(star).expand().bottom().padBottom(results_bg.getMinHeight() - star.getPrefHeight());
            victorious = true;

            sunBurst = DrawableUtils.loadDrawable(skin, "results_victory_sunburst");
        }
        // Never added to the layout; only its preferred height is used when padding the damage
        // percentage label.
        Image skull = new Image(skin.getDrawable("battle/results_star3"));

        // Sized to the screen in pixels and added to rootGroup rather than to the window, so it
        // sits behind the window content.
        backgroundImage = new Image(skin.getDrawable("popup/blackbg"));
        backgroundImage.setWidth(Gdx.graphics.getWidth());
        backgroundImage.setHeight(Gdx.graphics.getHeight());
        // The order of addActor calls sets draw order in rootGroup: background first, then
        // sunburst, then the coin group on top.
        rootGroup.addActor(backgroundImage);

        if (victorious) {
            sunburstImage = new Image(sunBurst);

            // Grown to cover both the screen width and the screen height. It is then centred with
            // its origin at its middle, so the rotation in draw turns it in place.
            UiAssetPaths.growToFit(sunburstImage, Gdx.graphics.getWidth());
            UiAssetPaths.growToFit(sunburstImage, Gdx.graphics.getHeight());

            sunburstImage.setX((Gdx.graphics.getWidth() - sunburstImage.getWidth()) / 2f);
            sunburstImage.setY((Gdx.graphics.getHeight() - sunburstImage.getHeight()) / 2f);
            sunburstImage.setOrigin(sunburstImage.getWidth() / 2f, sunburstImage.getHeight() / 2f);
            rootGroup.addActor(sunburstImage);
        }

        // here we add the coins actor
        coinGroup = new Group();
        rootGroup.addActor(coinGroup);

        // Must come after victorious is set, since calculateIconCount returns 0 for a defeat; each
        // icon starts at a random height instead of at the top.
        iconCount = calculateIconCount();
        for (int i = 0; i < iconCount; i++) {
            spawnFallingIcon(false);
        }

        Table bottomContainer = new Table();
        Table goldContainer = new Table().padBottom(DisplayScale.scaleDp(5));
        Stack bonusContainer = new Stack();
        bonusContainer.add(goldContainer);

        // add the animated bonus widgets
        Table goldBonus = new Table();
        Table ironBonus = new Table();
        Table liveBonus = new Table();

        // Gets a VipUpgradeCallback so a click on it can dismiss this window and open the VIP
        // build screen.
        goldCounter = new ResultBonusWidget(skin, battleState.getVipGoldBonus(), battleState.getVipIronBonus(),
                gameContext.getCityState().isVip(), gameContext, new VipUpgradeCallback(this));
        goldStart = battleState.getVipGoldBonus();
        ironStart = battleState.getVipIronBonus();

        // Negative right padding of 80% of the widget's preferred width lets most of the widget
        // sit past the right side of its cell.
        goldBonus.add(goldCounter).expand().right().padRight(-goldCounter.getPrefWidth() * 0.8f);
        // Hidden until slideIn's visible action runs; a bonus table never passed to slideIn is
        // never added and stays hidden.
        goldBonus.setVisible(false);

        // determine values for how much protection time is left
        int autoIron = battleState.getFirstWinBonus();
        int autoGold = battleState.getFirstWinBonus();
        long safeMillis;
        // With a first-win bonus the protection time is 0. Otherwise it is PROTECTION_MILLIS minus
        // the real time elapsed since protection started; for example, 1000 ms elapsed gives
        // PROTECTION_MILLIS - 1000. The value goes negative once more than PROTECTION_MILLIS have
        // passed.
        if (autoIron > 0) {
            safeMillis = 0;
        } else{
            safeMillis = System.currentTimeMillis() - GameClock.toRealTime(gameContext.getCityState().getProtectionStart());
            safeMillis = OfflineProtection.PROTECTION_MILLIS - safeMillis;
        }

        // Below 2 stars both first-win bonus values are replaced by the same loot limit.
        if (battleState.getStars() < 2) { // below 2 stars the loot limit is shown
            autoIron = OfflineProtection.getLootLimit(gameContext.getCityState(), gameContext.getGameScreen().getWorld().getTownCenterLevel(), Long.MAX_VALUE);
            autoGold = autoIron;
        }
        // The last flag is true only for two or more stars, the same cases that keep the first-win
        // values instead of the loot limit.
        ironCounter = new ResultBonusWidget(skin, autoGold, autoIron, safeMillis, battleState.getStars() > 1);
        goldEnd = autoGold;
        ironEnd = autoIron;

        // Same overhang as the gold bonus table; it also stays hidden until slideIn reveals it.
        ironBonus.add(ironCounter).expand().right().padRight(-ironCounter.getPrefWidth() * 0.8f);
        ironBonus.setVisible(false);

        // add in bonus animations
        if(bonusWidget != null) {
            liveBonus.add(bonusWidget).expand().right().padRight(-bonusWidget.getPrefWidth() * 0.8f);
        }
        liveBonus.setVisible(false);

        // Bonus tables slide in only after the tutorial is complete and outside skirmishes.
        // Because slideIn keeps only its last group, a VIP with bonuses sees gold, then iron
        // stays. A non-VIP with bonuses sees iron, then gold stays on a 20% roll; otherwise iron
        // alone stays. With a lives widget, the lives table is last and stays.
        if (TutorialSteps.isTutorialComplete(gameContext) && !skirmish) {
            if (simplified) {
                if (gameContext.getCityState().isVip()) {
                    slideIn(bonusContainer, goldBonus);
                }
            } else {
                // normal attack
                int goldBonusTotal = battleState.getVipGoldBonus() + battleState.getVipIronBonus();
                if (gameContext.getCityState().isVip()) {
                    if (goldBonusTotal > 0) {
                        if (bonusWidget == null) {
                            slideIn(bonusContainer, goldBonus, ironBonus);
                        } else {
                            slideIn(bonusContainer, goldBonus, ironBonus, liveBonus);
                        }
                    } else {
                        if (bonusWidget == null) {
                            slideIn(bonusContainer, ironBonus);
                        } else {
                            slideIn(bonusContainer, ironBonus, liveBonus);
                        }
                    }
                } else {
                    if (goldBonusTotal > 0) {
                        if (Math.random() < 0.2f) {
                            // 20% chance to also show the gold bonus
                            if (bonusWidget == null) {
                                slideIn(bonusContainer, ironBonus, goldBonus);
                            } else {
                                slideIn(bonusContainer, ironBonus, goldBonus, liveBonus);
                            }
                        } else {
                            if (bonusWidget == null) {
                                slideIn(bonusContainer, ironBonus);
                            } else {
                                slideIn(bonusContainer, ironBonus, liveBonus);
                            }
                        }
                    } else {
                        if (bonusWidget == null) {
                            slideIn(bonusContainer, ironBonus);
                        } else {
                            slideIn(bonusContainer, ironBonus, liveBonus);
                        }
                    }

                }
            }

        }

        // Unit badges sit in a horizontal strip; setScrollingDisabled(false, true) turns off only
        // vertical scrolling.
        Table unitBadges = new Table();
        Table subtitle = new Table();
        ScrollPane unitScroll = new ScrollPane(unitBadges);
        unitScroll.setScrollingDisabled(false, true);

        // An empty expanding row first pushes the rest of the bottom content down to the bottom of
        // the table.
        bottomContainer.add().expandY();
        bottomContainer.row();
        bottomContainer.add(bonusContainer).padLeft(30).padRight(30).padTop(DisplayScale.scaleDp(20)).width(results_bg.getMinHeight());
        bottomContainer.row();
        // With units present, the subtitle spans one column per unit; with none, it is padded from
        // the left by a scaled 50 instead.
        if (units.size() > 0) {
            bottomContainer.add(subtitle).colspan(units.size());
        } else {
            bottomContainer.add(subtitle).padLeft(DisplayScale.scale(50f));
        }
        bottomContainer.row();
        bottomContainer.add(unitScroll).width(results_bg.getMinWidth() * .835f).padBottom(DisplayScale.scaleDp(5));
        bottomContainer.row();
        Table percentageTable = new Table();
        // The percentage is truncated, not rounded: a destroyed fraction of 0.876 shows "87%".
        Label percentDamaged = new Label(Localization.getGenericString("BATTLE_OUTCOME_DAMAGE") + "\n" + (int)(battleState.getDestroyedFraction() * 100) + "%",
                new Label.LabelStyle(skin.getFont("pb-shadow-20"), skin.getColor("white")));
        percentDamaged.setAlignment(Align.center, Align.center);
        // Bottom padding is background height minus half the label height minus half the star-3
        // height. This puts the label's centre half a star-3 height below the background's top.
        percentageTable.add(percentDamaged).expand().bottom().padBottom(results_bg.getMinHeight() - (percentDamaged.getPrefHeight() / 2f) - (skull.getPrefHeight()/2f));
        // add in title
        Table topper = new Table();
        String title;
        if (skirmish) {
            title = Localization.getGenericString("BATTLE_OUTCOME_SKIRMISH_HEADER");
        } else {
            title = Localization.getGenericString("BATTLE_OUTCOME_FROM_HEADER");
        }
        Label fromLabel = new Label(title, skin, "battle-outcome-player");
        fromLabel.setColor(skin.getColor("tan"));
        topper.add(fromLabel);
        topper.add(new Label(opponentName, skin, "battle-outcome-player")).padLeft(10f);

        goldContainer.add().expandY();
        goldContainer.row();
        goldContainer.add(topper).center().colspan(3);
        goldContainer.row();

        // medals container
        Table medalHolder = new Table();
        Stack medals = new Stack();
        medalHolder.add(medals);
        if(!skirmish) {
            Image medalBack = new Image(skin.getDrawable("battle/results_medalsbg_won"));
            medals.add(medalBack);
        }

        // gather medals
        Table mLay = new Table();
        // -1 means no trophy count. Skirmishes then show the spar icon and a wrapped warning, and
        // other battles show the glory change. For example, 12 shows "+12", -5 shows "-5" and 0
        // shows "0". Any other trophies value is shown as is, with the diamond icon.
        if(trophies == -1) {
            if (skirmish) {
                Table sparTable = new Table();

                Drawable sparDrawable = skin.getDrawable("popup/battlelog_icon_spar");
                sparTable.add(new Image(sparDrawable));

                Table sparLabels = new Table();
                Label.LabelStyle labelStyle = new Label.LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("diamond-blue"));
                Label sparLabel = new Label(Localization.getGenericString("SPAR_LABEL"), labelStyle);
                sparLabels.add(sparLabel).expandX();
                sparLabels.row();
                labelStyle = new Label.LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("white"));
                Label warningLabel = new Label(Localization.getGenericString("SPAR_WARNING"), labelStyle);
                warningLabel.setWrap(true);
                warningLabel.setAlignment(Align.center);
                // The warning wraps at 1.8 times the width of the spar label above it.
                sparLabels.add(warningLabel).width(sparLabel.getPrefWidth() * 1.8f);

                sparTable.add(sparLabels).expandX();
                medals.add(sparTable);
            } else {
                int honorAmount = battleState.getGloryChange();
                String honorPrefix = honorAmount > 0 ? "+" : "";
                mLay.add(new Label(honorPrefix + honorAmount, skin, "battle-outcome-medals"));
                mLay.row();
                mLay.add(new Image(skin.getDrawable("play/icon_honor"))).expand().bottom().padBottom(5);
                medals.add(mLay);
            }
        } else {
            mLay.add(new Label("" + trophies, skin, "battle-outcome-medals"));
            mLay.row();

            mLay.add(new Image(skin.getDrawable("common/icon_diamond_large"))).expand().bottom().padBottom(5);
            medals.add(mLay);
        }

        // break lines
        Table b = new Table();
        // Skirmishes use the short break line and the disabled coin and iron icons; every other
        // battle uses the full line and the plain loot icons.
        Drawable breaker;
        if (skirmish) {
            breaker = skin.getDrawable("battle/results_break_short");
        } else {
            breaker = skin.getDrawable("battle/results_break");
        }
        b.add(new Image(breaker)).colspan(2);
        b.row();
        if (skirmish) {
            b.add(new Image(skin.getDrawable("common/icon_coin_large_disabled"))).colspan(1);
        } else {
            b.add(new Image(skin.getDrawable("battle/gold_noshadow"))).colspan(1);
        }

        // Initial text from the truncated loot; draw overwrites it while the bonus counters
        // animate.
        goldLabel = new Label(numberFormat.format((int)goldAmount), skin, "battle-outcome-stolen");
        b.add(goldLabel).left().colspan(1);
        b.row();
        b.add(new Image(breaker)).colspan(2);
        b.row();
        if (skirmish) {
            b.add(new Image(skin.getDrawable("common/icon_iron_large_disabled"))).colspan(1);
        } else {
            b.add(new Image(skin.getDrawable("battle/iron_noshadow"))).colspan(1);
        }
        ironLabel = new Label(numberFormat.format((int)ironAmount), skin, "battle-outcome-stolen");

        b.add(ironLabel).left().colspan(1);
        b.row();
        b.add(new Image(breaker)).colspan(2);

        goldContainer.add(medalHolder).center();
        goldContainer.add(b).right();
        goldContainer.row();

        String lostTitle;
        if (skirmish) {
            lostTitle = Localization.getGenericString("BATTLE_OUTCOME_UNITS_USED");
        } else {
            lostTitle = Localization.getGenericString("BATTLE_OUTCOME_UNITS_LOST");
        }
        subtitle.add(new Label(lostTitle, new Label.LabelStyle(skin.getFont("pb-shadow-30"), skin.getColor("soft-red"))));
        subtitle.add(new Label(numberFormat.format(battleState.getUnitsPlaced()),
                                   new Label.LabelStyle(skin.getFont("pb-shadow-30"), skin.getColor("soft-red")))).padLeft(10f);

        TextButton okButton = new TextButton(Localization.getGenericString("BATTLE_RETURN_HOME"), skin, "orange_button");
        okButton.addListener(new ReturnHomeListener(this));

        // One flag panel built from the player's avatar, passed to every troop badge in the loop
        // below.
        FlagPanel flags = new FlagPanel(skin, gameContext.getCityState().getAvatar(), true);
        flags.setFlagScale(0.86f);

        for (BattleUnit unit : units) {
            unitBadges.add(new TroopBadge(skin, unit, flags, skirmish)).padLeft(DisplayScale.scale(2f)).padRight(DisplayScale.scale(2f));
        }

        bottomContainer.add(okButton);

        Table bgContainer = new Table();
        bgContainer.add(new Image(results_bg)).expand().bottom();

        Table topContainerHolder = new Table();
        topContainerHolder.add(bottomContainer).expand().bottom();

        // Stack layers draw in the order added: background, star, damage percentage, then the
        // bottom content on top.
        Stack finalCheck = new Stack();
        finalCheck.add(bgContainer);
        finalCheck.add(topContainer);
        finalCheck.add(percentageTable);
        finalCheck.add(topContainerHolder);
        Table holder = new Table();
        holder.add(finalCheck).expand().fillX().bottom();

        Image outcomeImage = new Image(skin.getDrawable(victorious ? "battle/results_victory" : "battle/results_lost"));

        Table artHolder = new Table();
        // Lifted by 78% of the stacked panel's preferred height, so the victory or defeat art
        // rises above the panel.
        artHolder.add(outcomeImage).expand().bottom().padBottom(finalCheck.getPrefHeight() * .78f);

        Table mid = new Table();
        if (victorious && !skirmish) {
            mid.add(new Image(victoryPile)).expand().bottom();
        }
        // The victory pile is drawn first, under the outcome art and the result panel; on defeats
        // and skirmishes this layer is an empty table.
        container.add(mid);
        container.add(artHolder);
        container.add(holder);

        add(container).expand().fill();

        if (victorious) {
            // The looping sound is loaded only with sound enabled; otherwise victorySound stays
            // null, and showOnStage and dismiss skip it.
            if (gameContext.getAudio().isSoundEnabled()) {
                victorySound = gameContext.getAssets().loadSound("sound/Victory_RainingCoins_LOOP.ogg", null);
            }
            // Runs while the window is being built, before showOnStage, whether or not sound is
            // enabled.
            gameContext.getGameScreen().onVictory();
        }

        // Key events reach this listener because showOnStage gives the window keyboard focus.
        addListener(new BackKeyListener(this));
    }

    /**
     * Adds the groups to the stack and slides them in one after another.
     */
    private void slideIn(Stack container,WidgetGroup ... group) {
        // add all groups to stack
        for (WidgetGroup g : group) {
            // Every group passed in is added to the stack, even one that will later fade out.
            container.add(g);
        }

        // validate to get proper coordinates
        container.validate();

        // backup coordinates
        float[] x = new float[group.length];
        // Records each group's laid-out x, computed by validate above, so moveTo can return the
        // group there after the off-screen shift.
        int i = 0;
        for (WidgetGroup g : group) {
           x[i++] = g.getX();
        }

        // animate to proper position
        float offset = 0f;
        i = 0;
        for (WidgetGroup g : group) {
            // dont exit after last group
            if (i != group.length - 1) {
                // Each group waits its offset, jumps right by half the stage width, becomes
                // visible and eases back in 0.5 s. All groups except the last then wait 5 s and
                // fade out over 0.5 s.
                g.addAction(Actions.sequence(Actions.delay(offset),
                        Actions.moveBy(gameContext.getStage().getWidth() / 2f, 0),
                        Actions.visible(true),
                        Actions.moveTo(x[i], g.getY(), 0.5f, Interpolation.exp10In),
                        Actions.delay(5f),
                        Actions.fadeOut(0.5f)));
            } else {
                g.addAction(Actions.sequence(Actions.delay(offset),
                        Actions.moveBy(gameContext.getStage().getWidth() / 2f, 0),
                        Actions.visible(true),
                        Actions.moveTo(x[i], g.getY(), 0.5f, Interpolation.exp10In)));
            }
            // Starts are 5 s apart. With three groups, they begin at 0, 5 and 10 s; the first is
            // gone by 6 s and the second by 11 s, while the third stays.
            offset += 5;
            i++;
        }
    }

    /**
     * removeActor is queued as an action, so the window leaves its parent on its next act, not at
     * once. The sound stops, and the root-group actors are hidden but stay attached.
     */
    final void dismiss() {
        addAction(Actions.removeActor());
        if (victorySound != null) {
            victorySound.stop();
        }
        if (sunburstImage != null) {
            sunburstImage.setVisible(false);
        }
        if (backgroundImage != null) {
            backgroundImage.setVisible(false);
        }
        if (coinGroup != null) {
            coinGroup.setVisible(false);
        }
    }

    /**
     * Shared by the back key and the return-home button: dismisses, optionally refreshes, then
     * shows the game screen.
     */
    public void close() {
        dismiss();

        // A refresh runs before returning for either of the two listed tutorial steps.
        if (gameContext.getGuildSnapshot().tutorialStep == TutorialStep.DEPLOY_WIZARDS) {
            gameContext.refreshGame();
        }
        if (gameContext.getGuildSnapshot().tutorialStep == TutorialStep.ATTACK_INTRO) {
            gameContext.refreshGame();
        }

        gameContext.showGameScreen(false);
    }

    /**
     * pack sizes the window before it is added, and keyboard focus lets BackKeyListener receive
     * key-up events.
     */
    public void showOnStage(Stage stage) {
        pack();
        stage.addActor(this);
        stage.setKeyboardFocus(this);
        stage.setScrollFocus(this);

        if (victorious) {
            gameContext.getAudio().playSound("sound/Victory.ogg");
            if (victorySound != null) {
                victorySound.loop();
            }
            // A first-win bonus above zero also plays the first-win sound.
            if (battleState.getFirstWinBonus() > 0) {
                gameContext.getAudio().playSound("sound/FirstWinOfTheDay.ogg");
            }
        }
    }

    /**
     * Animation runs in draw using the graphics frame delta, so it advances once per drawn frame.
     */
    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        // rotate sunburst
        float deltaTime =Gdx.graphics.getDeltaTime();
        if (sunburstImage != null) {
            // The sunburst turns 4 degrees per second.
            sunburstImage.setRotation(sunburstImage.getRotation() + 4.0f * deltaTime);
        }

        // update icons positions
        for (Image i : fallingIcons) {
            // Icons fall at 60% of the screen height per second, crossing the screen in about 1.67
            // s, and spin 45 degrees per second.
            i.setY(i.getY() - Gdx.graphics.getHeight() * 0.6f * deltaTime);
            i.setRotation(i.getRotation() + 45 * deltaTime);
        }

        // reset positions that are off screen
        for (Image i : fallingIcons) {
            // An icon that has fully left the bottom edge wraps back to the top at a new random x.
            if (i.getY() < -1 * i.getHeight()) {
                i.setY(Gdx.graphics.getHeight());
                i.setX(random.nextInt(Gdx.graphics.getWidth()));
            }
        }

        // update gold/iron labels
        int goldAnimRemaining = goldStart - goldCounter.shownGold ;
        int ironAnimRemaining = ironStart - goldCounter.shownIron ;
        int selfAutoGoldAnimRemaining = goldEnd - ironCounter.shownGold;
        int selfAutoIronAnimRemaining = ironEnd - ironCounter.shownIron;
        // Labels show the loot plus what each counter still has to reach. For example, goldStart
        // 100 with 40 shown and goldAmount 500 gives 560 when the other gold remainder is 0. The
        // labels are not rewritten once all four remainders sum to 0 or less.
        if (goldAnimRemaining + ironAnimRemaining + selfAutoGoldAnimRemaining + selfAutoIronAnimRemaining > 0) {
            int gold = (int)(goldAnimRemaining + goldAmount +selfAutoGoldAnimRemaining);
            int iron = (int)(ironAnimRemaining + ironAmount +selfAutoIronAnimRemaining);
            goldLabel.setText(numberFormat.format(gold));
            ironLabel.setText(numberFormat.format(iron));
        }

        super.draw(batch, parentAlpha);
    }

    /**
     * Only buildLayout calls this, with fromTop false, which spreads the starting icons over the
     * whole screen height.
     */
    private void spawnFallingIcon(boolean fromTop) {
        // The chance of iron is iron's share of the loot: 300 gold and 100 iron gives 0.25. It
        // falls back to 0.4 when there is no loot.
        float ironRatio = (goldAmount + ironAmount) > 0 ? ironAmount / (goldAmount + ironAmount) : 0.4f;
        boolean isIron = random.nextFloat() < ironRatio;
        String iconName = isIron ? "battle/iron_noshadow" : "battle/gold_noshadow";
        // Later checks override earlier ones: with trophies, 20% become diamonds; then, for VIP
        // players, 20% become cups.
        float diamondRatio = trophies > 0 ? 0.2f : 0f;
        float premiumChance = !gameContext.getCityState().isVip() ? 0f : 0.2f;
        if (random.nextFloat() < diamondRatio) {
            iconName = "common/icon_diamond_small";
        }
        if (random.nextFloat() < premiumChance) {
            iconName = "battle/results_cup_drop";
        }

        Image img = new Image(skin.getDrawable(iconName));
        // The scale is drawn uniformly between 0.75 and 1.25.
        img.setScale(0.75f + random.nextFloat() * 0.5f);
        img.setX(random.nextInt(Gdx.graphics.getWidth()));
        if (fromTop) {
            img.setY(Gdx.graphics.getHeight());
        } else {
            img.setY(random.nextInt(Gdx.graphics.getHeight()));
        }
        coinGroup.addActor(img);
        fallingIcons.add(img);
    }

    /**
     * Maps total loot to a falling icon count. For example, 1500 gives 6, exactly 1000 gives 4,
     * 150000 gives 27 and exactly 200000 gives 30.
     */
    private int calculateIconCount() {
        int count = (int) (goldAmount + ironAmount);

        // Defeats, skirmishes and zero loot get no icons at all.
        if(count == 0 || !victorious || skirmish) {
            return 0;
        } else if(count >= 200000) {
            return 30;
        } else if(count > 100000) {
            return 27;
        } else if(count > 10000) {
            return 24;
        } else if (count > 5000) {
            return 18;
        } else if (count > 2500) {
            return 12;
        } else if (count > 2000) {
            return 9;
        } else if (count > 1000) {
            return 6;
        } else if (count > 500) {
            return 4;
        } else {
            return 3;
        }
    }
}
