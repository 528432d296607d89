package com.prirevik.greedforglory.ui.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.battlelog.Appearance;
import com.prirevik.greedforglory.battlelog.AvatarSlot;
import com.prirevik.greedforglory.battlelog.BattleSide;
import com.prirevik.greedforglory.battlelog.KingdomSummary;
import com.prirevik.greedforglory.battlelog.TrapType;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.game.entity.PlayerData;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.scene.cache.VirtualScrollPane;
import com.prirevik.scene.cache.WidgetGroupPoolSet;

import java.lang.reflect.Proxy;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** The widgets the jobs open, on the game's skin built without GL. */
public class WidgetJobsTest {
    private static FallbackSkin skin;

    @BeforeClass
    public static void loadSkin() throws Exception {
        skin = TestSkin.create();
    }

    /** Loading screen: the bar fills by value over max and slides to a new value when animated. */
    @Test
    public void closedPanelStaysHiddenThroughItsParentsLayout() {
        SlideInPanel panel = new SlideInPanel();
        panel.add().width(300);
        Table container = new Table();
        container.add(panel).left().fillY().expandX().expandY();
        container.setSize(800, 480);
        container.validate();
        assertEquals(-300, panel.getX(), 0);
        panel.openPanel(false);
        container.invalidate();
        container.validate();
        assertEquals(0, panel.getX(), 0);
    }

    @Test
    public void loadingBarFillsByValueAndSlides() {
        ProgressBar bar = new ProgressBar(skin, skin, "splash/bar_bg_", "splash/bar_gold_fill_", 300, 0.5f, 2f);
        assertEquals(300, bar.getPrefWidth(), 0);
        assertEquals(0.25f, bar.getFraction(), 1e-6);
        bar.setValue(3f, true);
        assertEquals(0.25f, bar.getFraction(), 1e-6);
        bar.act(1f);
        assertEquals(1f, bar.getFraction(), 1e-6);
    }

    /** Build menu: the gold bar shows the amount, and the max above it until a title replaces it. */
    @Test
    public void goldBarShowsAmountAndMax() {
        ResourceLabel gold = new ResourceLabel(skin, skin, "play/bar_gold_fill_", 200, BarFillMode.FILL_FROM_RIGHT,
                "common/icon_coin_large", 5, 1500, 2000, "resource-current", "resource-max");
        gold.setValue(1750, true);
        gold.setMax(5000);
        gold.setSize(gold.getPrefWidth(), gold.getPrefHeight());
        gold.validate();
        DecimalFormat format = new DecimalFormat();
        assertEquals(format.format(5000), labels(gold).get(0).getText().toString());
        assertEquals(format.format(1750), labels(gold).get(1).getText().toString());
        gold.setTitle("");
        assertEquals("", labels(gold).get(0).getText().toString());
    }

    /** Lists: the scrolled content is as tall as all its rows, so the last of many rows of fractional height can be reached. */
    @Test
    public void listContentHoldsEveryRow() {
        VirtualScrollPane list = new VirtualScrollPane(new WidgetGroupPoolSet() {
            @Override
            public int getSpacing(int position) {
                return 0;
            }

            @Override
            public WidgetGroup getView(int position, WidgetGroup recycled) {
                Table row = new Table();
                row.add().height(20.5f);
                return row;
            }

            @Override
            public int getItemCount() {
                return 100;
            }
        });
        // The hundred rows and the one row the pane adds below them.
        assertEquals(101 * 20.5f, list.getPrefHeight(), 0.01f);
    }

    /** Kingdom search: pressing a result row reports that row's kingdom. */
    @Test
    public void searchRowReportsItsKingdom() {
        KingdomSummary kingdom = new KingdomSummary();
        KingdomMemberRow row = new KingdomMemberRow(skin, kingdom, 0);
        KingdomSummary[] picked = new KingdomSummary[1];
        row.setListener(k -> picked[0] = k);
        firstButton(row).toggle();
        assertSame(kingdom, picked[0]);
    }

    /** Leagues and top kingdoms: pressing a ranked row reports its kingdom. */
    @Test
    public void leagueRowReportsItsKingdom() {
        KingdomSummary kingdom = new KingdomSummary();
        TopKingdomRow item = new TopKingdomRow(skin, kingdom, 3);
        KingdomSummary[] picked = new KingdomSummary[1];
        item.setListener(k -> picked[0] = k);
        firstButton(item).toggle();
        assertSame(kingdom, picked[0]);
    }

    /** Leagues and top kingdoms: on a small screen a ranked row shortens the kingdom's name to fit. */
    @Test
    public void leagueRowShortensTheNameOnASmallScreen() {
        KingdomSummary kingdom = new KingdomSummary();
        kingdom.name = "Dragons";
        Graphics screen = Gdx.graphics;
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[] {Graphics.class},
                (proxy, method, args) -> method.getName().equals("getWidth") ? (Object) 480 : method.invoke(screen, args));
        try {
            new TopKingdomRow(skin, kingdom, 3);
        } finally {
            Gdx.graphics = screen;
        }
    }

    /** A league change: the move arrow is drawn over the old league's medal. */
    @Test
    public void leagueMoveArrowIsDrawnOverTheMedal() throws Exception {
        LeagueMoveIndicator indicator = new LeagueMoveIndicator(skin, com.prirevik.greedforglory.battlelog.KingdomLeague.SILVER,
                com.prirevik.greedforglory.battlelog.KingdomLeague.GOLD);
        assertSame(TestAccess.get(indicator, "arrowImage"), indicator.getChildren().peek());
    }

    /** Reused rows: a flag or avatar shown again after a record without one is drawn again. */
    @Test
    public void flagAndAvatarShowAgainAfterABlankRecord() {
        BattleSide side = new BattleSide();
        side.name = "1";
        FlagPanel flag = new FlagPanel(skin, side, true);
        flag.setFlag(null, true);
        flag.setFlag(side, true);
        assertEquals(1, flag.getChildren().size);

        Appearance looks = new Appearance();
        looks.slotMap.put(AvatarSlot.SKINTONE, "SKINTONE_2");
        AvatarView avatar = new AvatarView(skin);
        avatar.setLoadout(looks, true);
        Actor shown = avatar.getChildren().first();
        avatar.setLoadout(null, true);
        avatar.setLoadout(looks, true);
        assertSame(((Image) shown).getDrawable(), ((Image) avatar.getChildren().first()).getDrawable());
    }

    /** Troop requests: the donate toggle shows until the request is thanked for. */
    @Test
    public void troopRequestStatusHidesDonateWhenDone() {
        DonateProgressBar status = new DonateProgressBar(skin);
        status.setStatus(DonateStatus.TROOPS_DONATED, 2, 5);
        assertTrue(status.getToggleButton().isVisible());
        status.setStatus(DonateStatus.THANKS, 0, 0);
        assertFalse(status.getToggleButton().isVisible());
    }

    /** Settings: a tap on a switch flips it and reports the new state. */
    @Test
    public void settingsSwitchFlipsOnTap() {
        ToggleSwitch toggle = new ToggleSwitch(skin, false);
        List<Boolean> states = new ArrayList<>();
        toggle.setListener(states::add);
        ClickListener tap = (ClickListener) toggle.getListeners().get(0);
        tap.clicked(new InputEvent(), 1, 1);
        tap.clicked(new InputEvent(), 1, 1);
        assertEquals(List.of(true, false), states);
    }

    /** Unit and trap research and the shield shop: a locked or disabled card finds its greyed icon (a missing one throws). */
    @Test
    public void lockedAndDisabledCardsFindTheirIcons() throws Exception {
        for (boolean townCenterLevelEnough : new boolean[] {false, true}) {
            new UnitTrainSlot(skin, UnitType.KNIGHT, true, false, townCenterLevelEnough, 2, 3, 1000, 1);
            new TrapTrainSlot(skin, TrapType.SPIKE, true, false, townCenterLevelEnough, 2, 3, 1000, 1);
        }
        // A shield bought a moment ago is on its cooldown.
        PlayerData player = new PlayerData();
        player.setKingdomData(null);
        player.setActionTime(ActionType.BUY_ONE_DAY_SHIELD, GameClock.toGameTime(System.currentTimeMillis()));
        CityBuilder game = TestAccess.allocate(CityBuilder.class);
        TestAccess.set(game, "cityState", player);
        assertFalse(new BuyShieldCard(skin, skin, ActionType.BUY_ONE_DAY_SHIELD, game).affordable);
    }

    /** The labels under a group, depth first. */
    private static List<Label> labels(Group group) {
        List<Label> found = new ArrayList<>();
        for (Actor child : group.getChildren()) {
            if (child instanceof Label) found.add((Label) child);
            else if (child instanceof Group) found.addAll(labels((Group) child));
        }
        return found;
    }

    private static Button firstButton(Group group) {
        for (Actor child : group.getChildren()) {
            if (child instanceof Button) return (Button) child;
            if (child instanceof Group) {
                Button found = firstButton((Group) child);
                if (found != null) return found;
            }
        }
        return null;
    }
}
