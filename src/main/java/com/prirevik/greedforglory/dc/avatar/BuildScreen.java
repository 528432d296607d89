/*
 * Builds and runs a full-screen shop screen for one building category: a header bar with a title,
 * a close button and an optional back button, a row of cards that scrolls sideways, and a footer
 * with gold, iron and diamond bars. The constructor stores the category. For the treasure and VIP
 * categories it also logs a view action under a new request id, and that id is later passed to
 * each purchase card. initSkin reads the category name as a BuildingCategory and fills the card
 * row through one branch per category, and most cards get one of the listener objects created just
 * before. render runs every frame: it updates the sale countdown and tracks which cards are in
 * view, so a click plays when one scrolls out. refreshShieldOptions and updateResourceBars use the
 * tables, bars and listener that initSkin creates, so initSkin must run before either is called.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.prirevik.greedforglory.dc.support.SoundManager;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.client.GameException;
import com.prirevik.greedforglory.client.ShareHost;
import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.battlelog.TrapType;
import com.prirevik.greedforglory.dc.billing.AppConfig;
import com.prirevik.greedforglory.dc.game.ActionQueue;
import com.prirevik.greedforglory.dc.game.data.building.BuildingCategory;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.event.ModifierMessage;
import com.prirevik.greedforglory.dc.game.economy.BuildingActions;
import com.prirevik.greedforglory.dc.game.economy.ResourceProduction;
import com.prirevik.greedforglory.dc.game.economy.TrapOps;
import com.prirevik.greedforglory.dc.game.economy.TreasureActions;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.ui.popup.BarFillMode;
import com.prirevik.greedforglory.ui.popup.BuildingCard;
import com.prirevik.greedforglory.ui.popup.BuyCard;
import com.prirevik.greedforglory.ui.popup.BuyDurationCard;
import com.prirevik.greedforglory.ui.popup.BuyShieldCard;
import com.prirevik.greedforglory.ui.popup.BuyTreasureCard;
import com.prirevik.greedforglory.ui.popup.DiamondOfferCard;
import com.prirevik.greedforglory.ui.popup.DrawableUtils;
import com.prirevik.greedforglory.ui.popup.IconLabelCard;
import com.prirevik.greedforglory.ui.popup.LabeledBar;
import com.prirevik.greedforglory.ui.popup.ResourceLabel;
import com.prirevik.greedforglory.ui.popup.ShieldSelectListener;
import com.prirevik.greedforglory.ui.popup.TrapCard;
import com.prirevik.greedforglory.ui.popup.VipOfferCard;
import com.prirevik.greedforglory.ui.popup.VipOption;
import com.prirevik.greedforglory.ui.popup.VipPopup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.UUID;

/**
 *         Screen allowing players to select buildings they can construct. Also allows access to purchased treasure sources.
 */
public class BuildScreen extends BaseScreen {

    /**
     * Name of the building category shown on this screen.
     */
    private String buildingType;
    /**
     * Source tag passed to the purchase cards and into the view-action context; it is also
     * compared with "build-screen" to decide whether the VIP popup opens.
     */
    private String origin;
    private boolean showBackButton;
    /**
     * When set, the current tutorial step picks one building card, which is highlighted and moved
     * to the front of the row.
     */
    private boolean autoBuildMode;

    /**
     * Background for the header and footer bars.
     */
    private Drawable woodBarBackground;

    /**
     * rootTable holds three rows: the header stack, the scroll pane wrapping itemTable, and the
     * footer stack. itemTable is the single horizontal row of cards, and refreshShieldOptions
     * clears and refills it.
     */
    private Table rootTable;
    private Table itemTable;
    ResourceLabel ironBar;
    ResourceLabel goldBar;
    LabeledBar diamondBar;
    /**
     * render shows or hides saleTable and rewrites saleTimerLabel on every frame.
     */
    private Label saleTimerLabel;
    private Table saleTable;
    private ScrollPane scrollPane;

    /**
     * Set only by the Building overload, after the main constructor has finished.
     */
    Building buildingInfo = null;

    /**
     * Tracks which actors in the itemTable are visible. Used when scrolling to play a click sound as actors leave the view.
     */
    private HashSet<Actor> visibleActors = new HashSet<>();

    /**
     * Kept as a field, unlike the other listeners, because refreshShieldOptions reuses it when it
     * rebuilds the shield cards.
     */
    private ShieldSelectListener shieldListener;
    /**
     * Stays null unless the category is TREASURE or VIP_ACCESS.
     */
    private String treasureRequestId;
    /**
     * Second skin, passed together with skin to most cards and used for the title label style.
     */
    Skin skin3;

    public BuildScreen(CityBuilder game, String buildingType, boolean showBackButton, Skin skin3, String origin) {
        // The screen name is "build-" plus the category, e.g. "build-SHIELD".
        super(game, "build-" + buildingType);
        this.buildingType = buildingType;
        this.showBackButton = showBackButton;
        this.skin3 = skin3;
        this.origin = origin;

        if (BuildingCategory.TREASURE.name().equals(buildingType) || BuildingCategory.VIP_ACCESS.name().equals(buildingType)) {
            // One id per screen instance; the same value goes into the logged action context here
            // and into each BuyCard and BuyDurationCard made in initSkin.
            treasureRequestId = UUID.randomUUID().toString();

            try {
                // The begin/end pair logs the view. The context is origin, a colon, then the id,
                // so an origin of "map" gives "map:" followed by the UUID.
                ActionQueue.beginAction(ActionType.VIEW_TREASURE, 0L, null, origin + ":" + treasureRequestId);
                ActionQueue.endAction();
            } catch (GameException e) {
                // If beginning or ending throws, the action begun above is cancelled instead of
                // ended.
                ActionQueue.cancelAction();
            }
        }
    }

    public BuildScreen(CityBuilder game, String buildingType, boolean showBackButton, Skin skin3, String origin, boolean unusedFlag) {
        this(game, buildingType, showBackButton, skin3, origin);
    }

    public BuildScreen(CityBuilder game, String buildingType, boolean showBackButton, Skin skin3, String origin, Building buildingInfo) {
        this(game, buildingType, showBackButton, skin3, origin);
        this.buildingInfo = buildingInfo;
    }

    /**
     * The boolean comes before origin in this signature, which keeps it distinct from the overload
     * that takes a trailing boolean.
     */
    public BuildScreen(CityBuilder game, String buildingType, boolean showBackButton, Skin skin3, boolean autoBuild, String origin) {
        this(game, buildingType, showBackButton, skin3, origin);
        autoBuildMode = autoBuild;
    }

    final void openPurchasePage() {
        // The bridge may be null, in which case nothing opens.
        ShareHost bridge = game.getBrowserBridge();

        // Opens the shop page through the bridge, passing the player id and the current diamond
        // count as query values.
        if (bridge != null)
            bridge.openUrl(String.format("http://shop.example/purchase/default.aspx?id=%1$s&dct=%2$d", game.getCityState().getPlayerId(),
                    game.getCityState().getDiamonds()));
    }

    @Override
    public void initSkin() {
        super.initSkin();
        // Enum.valueOf throws IllegalArgumentException unless buildingType is exactly the name of
        // a BuildingCategory constant, so the constructor argument must be such a name.
        BuildingCategory buildingCat = Enum.valueOf(BuildingCategory.class, buildingType);

        // Create the root element
        rootTable = new Table();
        rootTable.setFillParent(true);
        // rootGroup comes from BaseScreen; with fillParent set, rootTable takes the size of that
        // group.
        rootGroup.addActor(rootTable);

        // Create the resource bars
        goldBar = new ResourceLabel(skin, skin3, "play/bar_gold_fill_", CityBuilder.getBottomBarHeight(), BarFillMode.FILL_FROM_RIGHT,
                "common/icon_coin_large", 5, game.getCityState().getGold(),
                ResourceProduction.getStorageCapacity(ResourceType.GOLD, game.getGameScreen().getWorld()), "resource-current", "resource-max");
        // Both resource labels start at the city's current amount, with the storage capacity
        // computed from the world as the maximum; updateResourceBars later changes only the
        // current value.
        goldBar.setMaxColor(skin.getColor("resource-max-gold"));
        ironBar = new ResourceLabel(skin, skin3, "play/bar_iron_fill_", CityBuilder.getBottomBarHeight(), BarFillMode.FILL_FROM_RIGHT,
                "common/icon_iron_large", 5, game.getCityState().getIron(),
                ResourceProduction.getStorageCapacity(ResourceType.IRON, game.getGameScreen().getWorld()), "resource-current", "resource-max");
        ironBar.setMaxColor(skin.getColor("resource-max-iron"));
        // Diamonds use a plain icon label instead of a capped bar: the value is formatted with
        // decimalFormat and the label is 20% of the screen width wide.
        diamondBar = new LabeledBar(null, new IconLabelCard(skin, skin3, "common/icon_diamond_large", false,
                decimalFormat.format(game.getCityState().getDiamonds()), "", getScreenWidth() * 0.2f));
        diamondBar.getContent().setLabelColor(skin.getColor("diamond-blue"));
        // Taps on the diamond bar go to BuildTreasureListener.
        diamondBar.setListener(new BuildTreasureListener(this));
        subscribe(ModifierMessage.class, new BuildResourceChangeListener(this));
        // Fills the bars with current values right after the subscription is registered.
        updateResourceBars();

        // Each listener below is created once and shared by every card of its kind; each receives
        // this screen.
        BuildingSelectListener buildingListener = new BuildingSelectListener(this);
        IapPurchaseHandler itemPurchaseListener = new IapPurchaseHandler(this);
        IapPurchaseHandlerAlt vipPurchaseListener = new IapPurchaseHandlerAlt(this);
        GameSyncListener diamondOfferListener = new GameSyncListener(this);
        BundlePurchasePrompt bundleListener = new BundlePurchasePrompt(this);
        TrapPlacementHandler trapListener = new TrapPlacementHandler(this);
        shieldListener = new ShieldPurchasePrompt(this);

        // Create the header
        rootTable.top();

        // The stack layers its children on top of each other: the wood background, the title, the
        // close button, and then the optional back button, trap badge and sale banner. Each sits
        // in its own Table so it can be aligned independently.
        Stack headerStack = new Stack();
        // The same drawable backs the footer, and its minimum height also sets the card height
        // limit used below.
        woodBarBackground = DrawableUtils.loadDrawable(skin, "build_woodbar");
        headerStack.add(new Image(woodBarBackground, Scaling.stretch));
        Table t = new Table();
        t.add(new Label(Localization.getGenericString(buildingType + "_TITLE"), skin3, "screen-title")).expandX();
        headerStack.add(t);
        t = new Table();
        Button closeButton = new Button(skin, "popup_close");
        closeButton.addListener(new ReloadListener(this));
        t.add(closeButton).expandX().right().padRight(getScreenWidth() * 0.03f);
        headerStack.add(t);
        // The back button is built even when it is hidden, because its preferred width is used to
        // offset the trap badge and the sale banner.
        Button backButton = new Button(skin, "popup_back");
        if (showBackButton) {
            t = new Table();
            backButton.addListener(new UpdateListener(this));
            t.add(backButton).expandX().left().padLeft(getScreenWidth() * 0.03f);
            headerStack.add(t);
        }
        if (buildingCat == BuildingCategory.TRAPS) {
            Stack traps = new Stack();
            traps.add(new Image(skin.getDrawable("build/build_supply_bg")));
            t = new Table();
            traps.add(t);
            Table header = new Table();
            Label l = new Label(Localization.getGenericString("BUILD_TRAP_SUPPLY_HEADER"), new LabelStyle(skin.getFont("pb-shadow-24"), skin
                    .getColor("white")));
            // The negative top pad lifts the header by 80% of its own height so it sits over the
            // badge's top edge.
            header.add(l).expand().top().padTop(-l.getPrefHeight() * 0.8f);
            traps.add(header);
            t.add(new Image(skin.getDrawable("build/icon_supply"))).padRight(DisplayScale.scaleDp(7));
            int maxSupplies = TrapOps.getTrapShopLevel(game.getGameScreen().getWorld());
            // Shows remaining over maximum: a getTrapShopLevel of 10 and a getTrapCapacity of 3
            // give "7/10".
            l = new Label(Integer.toString(maxSupplies - TrapOps.getTrapCapacity(game.getGameScreen().getWorld())) + "/"
                    + Integer.toString(maxSupplies), new LabelStyle(skin.getFont("pb-shadow-30"), skin.getColor("coin-gold")));
            t.add(l).padTop(-l.getPrefHeight() * 0.2f);
            t = new Table();
            // The left pad clears the back button's width plus 6% of the screen width.
            t.add(traps).expandX().left().padLeft(getScreenWidth() * 0.06f + backButton.getPrefWidth());
            headerStack.add(t);
        }
        saleTable = new Table().padLeft(backButton.getPrefWidth() + getScreenWidth() * 0.03f);
        // The banner qualifies if flag sale9310 is positive, or if sale9564 is present and zero or
        // more, and in both cases saleEndTime must be positive. For example, sale9310 = 0 with
        // sale9564 = 0 gives true through the second test; the result is then limited to TREASURE.
        Integer gvgSaleState = game.getGuildSnapshot().saleFlags.get("sale9310");
        boolean showSale = (gvgSaleState != null && gvgSaleState > 0 && game.getGuildSnapshot().saleEndTime > 0);
        gvgSaleState = game.getGuildSnapshot().saleFlags.get("sale9564");
        showSale |= (gvgSaleState != null && gvgSaleState >= 0 && game.getGuildSnapshot().saleEndTime > 0);
        showSale = showSale && buildingCat == BuildingCategory.TREASURE;
        // This visibility lasts only until the first render, which sets it from saleEndTime and
        // the clock alone.
        saleTable.setVisible(showSale);
        Stack saleStack = new Stack();
        saleStack.add(new Image(skin.getDrawable("buy/sale_bg")));
        Table saleAddon = new Table();
        saleAddon.add(new Image(skin.getDrawable("buy/sale_icon_sale"))).expand().left();
        saleStack.add(saleAddon);
        saleTable.add(saleStack).expandX().left();
        saleAddon = new Table().padRight(DisplayScale.scale(20f)).padLeft(DisplayScale.scale(75f));
        // Starts empty; render writes the countdown text.
        saleTimerLabel = new Label("", new LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("cost-red")));
        saleAddon.add(new Label(Localization.getGenericString("SALE_ENDS_IN"), new LabelStyle(skin.getFont("pb-shadow-20"), skin
                .getColor("white"))));
        saleAddon.row();
        saleAddon.add(saleTimerLabel);
        saleStack.add(saleAddon);
        headerStack.add(saleTable);
        rootTable.add(headerStack).expandX().fillX();

        rootTable.row();

        // Create the cards for this category
        itemTable = new Table();
        if (buildingCat == BuildingCategory.TREASURE) {

            // Without app config there are no product or VIP cards, but the diamond offer and
            // treasure cards are still added.
            AppConfig config = game.getAppConfig();
            if (config != null) {

                // Create a purchase card for each treasure product
                for (String killSwitch : game.getAppConfig().getConsumableSkus()) {
                    // A negative count skips that SKU entirely.
                    int count = config.getCount(killSwitch);
                    if (count < 0)
                        continue;
                    String gift = config.getPrice(killSwitch);
                    BuyCard card = new BuyCard(skin, skin3, game, killSwitch, config.getSkuPrefix(), gift, count, origin, treasureRequestId);
                    card.setListener(itemPurchaseListener);
                    // Both sides of the comparison are on the game clock, because the current time
                    // is converted with GameClock.toGameTime.
                    if (game.getGuildSnapshot().saleEndTime > GameClock.toGameTime(System.currentTimeMillis())) { // Sale tags only while the sale runs
                        // For sale9310, values 1 and 2 add a plain body, and value 3 adds an
                        // amount body to SKUs whose name does not end in "1".
                        if (game.getGuildSnapshot().saleFlags.containsKey("sale9310"))
                            switch (game.getGuildSnapshot().saleFlags.get("sale9310")) {
                            case 1:
                            case 2:
                                card.addPlainBody();
                                break;

                            case 3:
                                if (!killSwitch.endsWith("1"))
                                    card.addAmountBody();
                                break;

                            default:
                            }
                        // Cases 0 and 1 fall into case 2. With flag 1, a SKU ending in "1" gets
                        // nothing, one ending in "2" gets one addAmountBody call, and one ending
                        // in "3" gets two. With flag 2, only SKUs ending in neither "1" nor "2"
                        // get a single call.
                        if (game.getGuildSnapshot().saleFlags.containsKey("sale9564"))
                            switch (game.getGuildSnapshot().saleFlags.get("sale9564")) {
                            case 0:
                            case 1:
                                if (!killSwitch.endsWith("1"))
                                    card.addAmountBody();
                                // falls through

                            case 2:
                                if (!killSwitch.endsWith("1") && !killSwitch.endsWith("2"))
                                    card.addAmountBody();
                                break;
                            default:
                            }
                    }
                    // The maximum height keeps cards between the header and footer bars. For
                    // example, a 720 px screen with a 90 px bar minimum height gives 540 px.
                    itemTable.add(card).expandY().fillY().maxHeight(Gdx.graphics.getHeight() - 2 * woodBarBackground.getMinHeight());
                }

                // The VIP offer card appears only when at least one subscription SKU exists.
                if (game.getAppConfig().getSubscriptionSkus().size() > 0) {
                    VipOfferCard offer = new VipOfferCard(skin, game, VipOption.VIEW_VIP_OPTIONS);
                    offer.setListener(new VipBuildListener(this));
                    itemTable.add(offer).expandY().fillY().maxHeight(Gdx.graphics.getHeight() - 2 * woodBarBackground.getMinHeight());
                }
            }

            DiamondOfferCard offer = new DiamondOfferCard(skin, skin3, game);
            offer.setListener(diamondOfferListener);
            itemTable.add(offer).expandY().fillY().maxHeight(Gdx.graphics.getHeight() - 2 * woodBarBackground.getMinHeight());

            // Fill amounts for three gold treasure sizes. A card is added only for a size whose
            // amount is positive, and its price is diamondCost of that amount.
            int[] goldTreasures = {
                    TreasureActions.treasureFillAmount(game.getGameScreen().getWorld(), game.getCityState(), ActionType.TEN_GOLD),
                    TreasureActions.treasureFillAmount(game.getGameScreen().getWorld(), game.getCityState(), ActionType.HALF_GOLD),
                    TreasureActions.treasureFillAmount(game.getGameScreen().getWorld(), game.getCityState(), ActionType.FILL_GOLD) };
            if (goldTreasures[0] > 0) {
                BuyTreasureCard card = new BuyTreasureCard(skin, skin3, ActionType.TEN_GOLD, game, goldTreasures[0],
                        TreasureActions.diamondCost(goldTreasures[0]));
                card.setListener(bundleListener);
                itemTable.add(card).expandY().fillY().maxHeight(Gdx.graphics.getHeight() - 2 * woodBarBackground.getMinHeight());
            }
            if (goldTreasures[1] > 0) {
                BuyTreasureCard card = new BuyTreasureCard(skin, skin3, ActionType.HALF_GOLD, game, goldTreasures[1],
                        TreasureActions.diamondCost(goldTreasures[1]));
                card.setListener(bundleListener);
                itemTable.add(card).expandY().fillY().maxHeight(Gdx.graphics.getHeight() - 2 * woodBarBackground.getMinHeight());
            }
            if (goldTreasures[2] > 0) {
                BuyTreasureCard card = new BuyTreasureCard(skin, skin3, ActionType.FILL_GOLD, game, goldTreasures[2],
                        TreasureActions.diamondCost(goldTreasures[2]));
                card.setListener(bundleListener);
                itemTable.add(card).expandY().fillY().maxHeight(Gdx.graphics.getHeight() - 2 * woodBarBackground.getMinHeight());
            }

            // Iron follows the same rule and its cards come after the gold cards, in the same size
            // order.
            int[] ironTreasures = {
                    TreasureActions.treasureFillAmount(game.getGameScreen().getWorld(), game.getCityState(), ActionType.TEN_IRON),
                    TreasureActions.treasureFillAmount(game.getGameScreen().getWorld(), game.getCityState(), ActionType.HALF_IRON),
                    TreasureActions.treasureFillAmount(game.getGameScreen().getWorld(), game.getCityState(), ActionType.FILL_IRON) };
            if (ironTreasures[0] > 0) {
                BuyTreasureCard card = new BuyTreasureCard(skin, skin3, ActionType.TEN_IRON, game, ironTreasures[0],
                        TreasureActions.diamondCost(ironTreasures[0]));
                card.setListener(bundleListener);
                itemTable.add(card).expandY().fillY().maxHeight(Gdx.graphics.getHeight() - 2 * woodBarBackground.getMinHeight());
            }
            if (ironTreasures[1] > 0) {
                BuyTreasureCard card = new BuyTreasureCard(skin, skin3, ActionType.HALF_IRON, game, ironTreasures[1],
                        TreasureActions.diamondCost(ironTreasures[1]));
                card.setListener(bundleListener);
                itemTable.add(card).expandY().fillY().maxHeight(Gdx.graphics.getHeight() - 2 * woodBarBackground.getMinHeight());
            }
            if (ironTreasures[2] > 0) {
                BuyTreasureCard card = new BuyTreasureCard(skin, skin3, ActionType.FILL_IRON, game, ironTreasures[2],
                        TreasureActions.diamondCost(ironTreasures[2]));
                card.setListener(bundleListener);
                itemTable.add(card).expandY().fillY().maxHeight(Gdx.graphics.getHeight() - 2 * woodBarBackground.getMinHeight());
            }
        } else if (buildingCat == BuildingCategory.SHIELD) {
            // Three fixed shield cards in the order one day, two days, one week;
            // refreshShieldOptions rebuilds this same set.
            BuyShieldCard card = new BuyShieldCard(skin, skin3, ActionType.BUY_ONE_DAY_SHIELD, game);
            card.setListener(shieldListener);
            itemTable.add(card).expandY().fillY().maxHeight(Gdx.graphics.getHeight() - 2 * woodBarBackground.getMinHeight());
            card = new BuyShieldCard(skin, skin3, ActionType.BUY_TWO_DAY_SHIELD, game);
            card.setListener(shieldListener);
            itemTable.add(card).expandY().fillY().maxHeight(Gdx.graphics.getHeight() - 2 * woodBarBackground.getMinHeight());
            card = new BuyShieldCard(skin, skin3, ActionType.BUY_ONE_WEEK_SHIELD, game);
            card.setListener(shieldListener);
            itemTable.add(card).expandY().fillY().maxHeight(Gdx.graphics.getHeight() - 2 * woodBarBackground.getMinHeight());
        } else if (buildingCat == BuildingCategory.BUILDERS) {
            // Only the builder shop card is shown, and it is never pre-checked.
            BuildingType builderType = BuildingType.BUILDER_SHOP;
            BuildingCard card = new BuildingCard(skin, skin3, game, builderType, false);
            card.setSelectListener(buildingListener);
            itemTable.add(card).expandY().fillY().maxHeight(Gdx.graphics.getHeight() - 2 * woodBarBackground.getMinHeight());
        } else if (buildingCat == BuildingCategory.VIP_ACCESS) {
            if (origin.equals("build-screen"))
                // The VIP popup is only shown here when opened from the build screen.
                new VipPopup(game, skin, origin, false).show(game.getStage());

            AppConfig config = game.getAppConfig();
            if (config != null && config.getSubscriptionSkus().size() > 0) {

                // Create a purchase card for each VIP time increment
                for (String killSwitch : game.getAppConfig().getSubscriptionSkus()) {
                    String gift = config.getPrice(killSwitch);
                    // Unlike the treasure loop, there is no count filter here, so every
                    // subscription SKU gets a card.
                    BuyDurationCard card = new BuyDurationCard(skin, skin3, game, killSwitch, config.getSkuPrefix(), gift, origin, treasureRequestId);
                    card.setListener(vipPurchaseListener);
                    itemTable.add(card).expandY().fillY().maxHeight(Gdx.graphics.getHeight() - 2 * woodBarBackground.getMinHeight());
                }
            }
        } else if (buildingCat == BuildingCategory.TRAPS) {
            // Every trap type except DEFAULT gets a card, in enum declaration order.
            for (TrapType trap : TrapType.values()) {
                if (trap == TrapType.DEFAULT)
                    continue;

                TrapCard card = new TrapCard(skin, skin, game, trap, false);
                card.setTrapSelectListener(trapListener);
                itemTable.add(card).expandY().fillY().maxHeight(Gdx.graphics.getHeight() - 2 * woodBarBackground.getMinHeight());
            }
        } else {

            // Create a card for each available building
            ArrayList<BuildingCard> list = new ArrayList<>();
            for (BuildingType bt : BuildingStats.getTypesInCategory(buildingCat)) {

                // A negative cost for the next building means no more of this type may be built.
                if (BuildingStats.getCost(bt, BuildingActions.buildableCount(bt, game.getGameScreen().getWorld())) < 0) {
                    continue;
                }

                boolean checked = false;

                // A type found in getOwnedBuildingTypes is shown checked and removed from that
                // collection, so only the first card built for it after it was added appears
                // checked.
                if (game.getOwnedBuildingTypes().contains(bt)) {
                    checked = true;
                    game.getOwnedBuildingTypes().remove(bt);
                }

                BuildingCard card = new BuildingCard(skin, skin3, game, bt, checked);
                card.setSelectListener(buildingListener);
                // In auto-build mode, the card matching the tutorial step is highlighted and put
                // at index 0, and continue skips the add at the end so it is not added twice. For
                // example, step BUILD_HOARD with types [A, GOLD_HOARD, B] gives [GOLD_HOARD, A,
                // B].
                if (autoBuildMode) {
                    switch (game.getGuildSnapshot().tutorialStep) {
                    case BUILD_BALLISTA:
                        if (bt == BuildingType.BALLISTA) {
                            card.setHighlighted(true);
                            list.add(0, card);
                            continue;
                        }
                        break;
                    case BUILD_BARRACKS:
                        if (bt == BuildingType.BARRACKS) {
                            card.setHighlighted(true);
                            list.add(0, card);
                            continue;
                        }
                        break;
                    case BUILD_HOARD:
                        if (bt == BuildingType.GOLD_HOARD) {
                            card.setHighlighted(true);
                            list.add(0, card);
                            continue;
                        }
                        break;
                    case BUILD_STOCKPILE:
                        if (bt == BuildingType.IRON_PIT) {
                            card.setHighlighted(true);
                            list.add(0, card);
                            continue;
                        }
                        break;
                    case BUILD_QUARRY:
                        if (bt == BuildingType.IRON_QUARRY) {
                            card.setHighlighted(true);
                            list.add(0, card);
                            continue;
                        }
                        break;
                    case NEW_BUILDER:
                        if (bt == BuildingType.BUILDER_SHOP) {
                            card.setHighlighted(true);
                            list.add(0, card);
                            continue;
                        }
                        break;
                    default:
                        break;
                    }
                }

                list.add(card);
            }

            // Cards go into the table only once the list order is final, because Table.add always
            // appends.
            for (BuildingCard card : list)
                itemTable.add(card).expandY().fillY().maxHeight(Gdx.graphics.getHeight() - 2 * woodBarBackground.getMinHeight());
        }

        // Add the card container to the root element
        scrollPane = new ScrollPane(itemTable);
        // Only vertical scrolling is disabled, so the row scrolls sideways.
        scrollPane.setScrollingDisabled(false, true);
        rootTable.add(scrollPane).expand().fill();
        rootTable.row();

        // Add bottom tab
        Stack footerStack = new Stack();
        footerStack.add(new Image(woodBarBackground, Scaling.stretch));
        t = new Table();
        t.add(goldBar).padRight(20);
        t.add(ironBar).padRight(20);
        t.add(diamondBar).padRight(20);
        footerStack.add(t);
        rootTable.add(footerStack).expandX().fillX();
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        Gdx.gl.glClearColor(0.0862f, 0.0549f, 0.03921f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        // Horizontal range currently shown by the scroll pane
        float left = scrollPane.getScrollX();
        // Visible range in itemTable coordinates: a scrollX of 300 with a width of 800 covers 300
        // to 1100.
        float right = left + scrollPane.getWidth();

        // Get the latest sale time
        long saleTimeUTC = game.getGuildSnapshot().saleEndTime;
        // saleRemaining is in game-clock units; the banner hides when no end time is set or the
        // end has passed.
        long saleRemaining = saleTimeUTC - GameClock.toGameTime(System.currentTimeMillis());
        if (saleTimeUTC == 0 || saleRemaining < 0) {
            saleTable.setVisible(false);
        } else {
            saleTable.setVisible(true);
            saleTimerLabel.setText(Localization.formatDuration(saleRemaining, 2));
        }

        // Track which actors are in view
        boolean firstFrame = visibleActors.isEmpty(); // No click sound while nothing has been tracked yet.
        boolean changed = false;
        for (Actor actor : itemTable.getChildren()) {
            float actorLeft = actor.getX();
            float actorRight = actorLeft + actor.getWidth();
            // Strict overlap test: with the range 300 to 1100, a card at x 1050 with width 200
            // counts as visible, while one starting at x 1100 does not.
            boolean isVisible = actorLeft < right && actorRight > left;
            // Only real changes touch the set. A card entering view is recorded without setting
            // changed, so the sound is tied to cards leaving the view.
            if (isVisible != visibleActors.contains(actor)) {
                if (isVisible)
                    visibleActors.add(actor);
                else {
                    visibleActors.remove(actor);
                    changed = true;
                }
            }
        }

        if (!firstFrame && changed && SoundManager.clickSound != null)
            SoundManager.clickSound.play();
    }

    /**
     * These lifecycle overrides do nothing here; all setup happens in the constructor and
     * initSkin.
     */
    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public boolean handleBack() {
        // Pops this screen and reports the back press as handled.
        game.popScreen();
        return true;
    }

    /**
     * Sets the resource bars to the city's current gold, iron and diamonds.
     */
    final void updateResourceBars() {
        // Only the current values change; the maximums set in initSkin stay as they were.
        goldBar.setValue(game.getCityState().getGold(), false);
        ironBar.setValue(game.getCityState().getIron(), false);
        diamondBar.getLabel().setText(decimalFormat.format(game.getCityState().getDiamonds()));
    }

    /**
     * Rebuilds the shield purchase cards.
     */
    final void refreshShieldOptions() {
        // Removes every card, then adds the three shield cards with the shared shieldListener.
        // This needs initSkin to have run so that itemTable, shieldListener and woodBarBackground
        // exist.
        itemTable.clear();

        BuyShieldCard card = new BuyShieldCard(skin, skin3, ActionType.BUY_ONE_DAY_SHIELD, game);
        card.setListener(shieldListener);
        itemTable.add(card).expandY().fillY().maxHeight(Gdx.graphics.getHeight() - 2 * woodBarBackground.getMinHeight());
        card = new BuyShieldCard(skin, skin3, ActionType.BUY_TWO_DAY_SHIELD, game);
        card.setListener(shieldListener);
        itemTable.add(card).expandY().fillY().maxHeight(Gdx.graphics.getHeight() - 2 * woodBarBackground.getMinHeight());
        card = new BuyShieldCard(skin, skin3, ActionType.BUY_ONE_WEEK_SHIELD, game);
        card.setListener(shieldListener);
        itemTable.add(card).expandY().fillY().maxHeight(Gdx.graphics.getHeight() - 2 * woodBarBackground.getMinHeight());
    }
}
