package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane.ScrollPaneStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;

import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.avatar.BaseScreen;
import com.prirevik.greedforglory.dc.game.economy.KingdomUtils;
import com.prirevik.greedforglory.dc.game.entity.PlayerData;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.event.TimeMessage;
import com.prirevik.greedforglory.battlelog.Appearance;
import com.prirevik.greedforglory.battlelog.BattleSide;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.ChatChannel;
import com.prirevik.greedforglory.battlelog.ChatMessage;
import com.prirevik.greedforglory.battlelog.ConfigProto;
import com.prirevik.greedforglory.battlelog.InboxMessage;
import com.prirevik.greedforglory.battlelog.InboxMessageType;
import com.prirevik.greedforglory.battlelog.RemoveChat;
import com.prirevik.greedforglory.battlelog.SocialHistory;
import com.prirevik.greedforglory.battlelog.SendChat;
import com.prirevik.greedforglory.battlelog.UpdateChat;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.Localization;

import java.util.Date;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

/**
 * Slide-in chat panel with global, kingdom, VIP and inbox tabs sharing one scroll pane. It also
 * shows the user tooltip and the troop-donate popup on a layer above the lists.
 */
public class ChatPanel extends SlideInPanel {
    private static final String youText = Localization.getGenericString("CHAT_YOU");
    private FlagPanel flag;

    private Label unlockButtonLabel;
    private Label unlockTitleLabel;

    private Label globalEmptyLabel;
    private Table inputBar;

    ChatRowBase selectedMessage;
    TroopRequestRow openRequest;
    InboxPopup selectedNotice;

    private float panelWidth;
    private Table contentTable;
    private Table tabBar;

    private AchievementHost globalTab;
    private AchievementHost kingdomTab;
    private AchievementHost vipTab;
    AchievementHost inboxTab;
    private AchievementHost currentTab;
    ChatTab unreadBadge;

    private TextField inputField;
    private Button sendButton;
    private Button closeAllButton;

    private FriendsCallback globalList;
    private FriendsCallback kingdomList;

    private FriendsCallback vipList;
    private FriendsCallback inboxList;

    private Label noInboxLabel;
    private Table kingdomLockTable;

    private Table vipTable;
    private ScrollPane scrollPane;

    UserInfoPanel tooltip;
    TroopDonatePanel requestPopup;

    private Table popupLayer = new Table();
    private Image backgroundImage;
    private AvatarFrame avatarFrame;

    private TroopDonateListener troopDonateListener = new TroopDonateHandler(this);

    private UserActionCallback userActionListener = new UserActionHandler(this);
    private ListenerCallback listenerCallback = new ListenerHandler(this);
    private ReplayListener replayListener = new ReplayHandler(this);

    private InboxPopupTapListener inboxTapListener = new InboxTapHandler(this);
    TroopRequestRowListener requestRowListener = new RequestRowHandler(this);

    private InboxPopupCloseListener inboxCloseListener = new InboxCloseHandler(this);

    FallbackSkin skin;
    CityBuilder game;

    /**
     * skin and game must be set before initUi, which uses both.
     */
    public ChatPanel(FallbackSkin skin, CityBuilder game) {
        this.skin = skin;
        this.game = game;
        initUi();
    }

    /**
     * @return The distance that this panel slides over
     */
    @Override
    public float getSlideDistance() {
        return panelWidth;
    }

    /**
     * @return the maximum width allowed for children widths
     */
    @Override
    public float getMaxWidth() {
        // This undoes the 0.94 factor in initUi, giving the full background width. A 500 px
        // background gives a panelWidth of 470 and a max width of 500.
        return panelWidth / 0.94f;
    }

    /**
     * Builds the whole widget tree once. panelWidth has to be computed first because most later
     * sizes derive from it.
     */
    private void initUi() {
        Stack panelStack = new Stack();
        // The background image of the main panel, and some calculation of how wide it is / should be
        Drawable background = DrawableUtils.loadDrawable(skin, "chat_bg");
        // The content uses 94% of the background width. The other 6% becomes panelMinimalPadding
        // below.
        panelWidth = background.getMinWidth() * 0.94f;
        backgroundImage = new Image(background, Scaling.stretchY);
        backgroundImage.setVisible(false);
        panelStack.add(backgroundImage);

        unreadBadge = new ChatTab(skin, this);
        Table extraLayer = new Table(); //a spot for the unread badge.
        extraLayer.add().expandY();
        extraLayer.row();
        float panelMinimalPadding = background.getMinWidth() * 0.06f;
        float badgeXOffset = 0.0f;
        float badgeYOffset = unreadBadge.getPrefHeight() * 0.100f;
        // The right pad is negative: padding minus the badge width. With a 60 px badge and 30 px
        // padding it is -30, so the badge sticks out past the right edge.
        extraLayer.add(unreadBadge).right().expand().padRight(badgeXOffset - (unreadBadge.getPrefWidth()) + panelMinimalPadding).padBottom(badgeYOffset);
        extraLayer.row();

        extraLayer.add().expandY();

        tabBar = new Table();
        ButtonGroup tabGroup = new ButtonGroup();
        // Exactly one tab is checked at all times.
        tabGroup.setMinCheckCount(1);
        tabGroup.setMaxCheckCount(1);


        globalTab = new AchievementHost(skin, Localization.getGenericString("CHAT_GLOBAL"), skin.getDrawable("chat/chat_icon_public"), false);
        kingdomTab = new AchievementHost(skin, Localization.getGenericString("CHAT_KINGDOM"), skin.getDrawable("chat/chat_icon_kingdom"), true);
        vipTab = new AchievementHost(skin, Localization.getGenericString("CHAT_VIP"), skin.getDrawable("chat/chat_icon_vip"), false);
        inboxTab = new AchievementHost(skin, Localization.getGenericString("CHAT_INBOX"), skin.getDrawable("chat/chat_icon_inbox"), true);
        // The global tab is current at start, matching the global list the scroll pane is built
        // with.
        currentTab = globalTab;

        // Add a listener to the tabs that updates the UI
        TabSelectListener tabSelectListener = new TabSelectListener(this);

        // Adds the tab to the tab group
        globalTab.addToGroup(tabGroup, tabSelectListener);
        kingdomTab.addToGroup(tabGroup, tabSelectListener);
        vipTab.addToGroup(tabGroup, tabSelectListener);
        inboxTab.addToGroup(tabGroup, tabSelectListener);

        // All tabs share one width: the widest tab, but at least 85% of a quarter of the panel
        float maxTabButtonWidth = Math.max(Math.max(Math.max(Math.max(globalTab.getPrefWidth(), (panelWidth / 4) * .85f), kingdomTab.getPrefWidth()),vipTab.getPrefWidth()), inboxTab.getPrefWidth());

        // Adds the tabs to the tab bar
        tabBar.add(globalTab).expand().bottom().width(maxTabButtonWidth);
        tabBar.add(kingdomTab).expand().bottom().width(maxTabButtonWidth);
        tabBar.add(vipTab).expand().bottom().width(maxTabButtonWidth);
        tabBar.add(inboxTab).expand().bottom().width(maxTabButtonWidth);

        // This is the container for the input bar, the close-all button and the scrolling panel of the selected tab
        contentTable = new Table();

        Table tabContainer = new Table();
        // The tab bar height is 12% of the screen height, not of the panel.
        tabContainer.add(tabBar).expandX().fillX().height(Gdx.graphics.getHeight() * .12f);

        // Add a table used to center the tabbar at the top
        Table tabHolder = new Table();
        tabHolder.add(tabContainer).expandX().fillX().padRight(panelMinimalPadding).width(panelWidth);
        tabHolder.row();
        tabHolder.add(contentTable).expand().fill().width(panelWidth);
        panelStack.add(tabHolder);

        panelStack.add(extraLayer);
        add(panelStack).fill().expand();

        TextFieldStyle fieldStyle = new TextFieldStyle();
        fieldStyle.background = skin.getDrawable("chat/chatbar");
        fieldStyle.font = skin.getFont("myriad-24");
        fieldStyle.fontColor = skin.getColor("chat-tan");
        fieldStyle.background.setLeftWidth(DisplayScale.scaleDp(10));
        fieldStyle.background.setRightWidth(DisplayScale.scaleDp(7));
        fieldStyle.cursor = skin.getDrawable("cursor");
        inputField = new TextField("", fieldStyle);
        // Input is capped at 255 characters.
        inputField.setMaxLength(255);
        inputField.setTextFieldListener(new InputFieldListener(this));
        inputField.addListener(new PanelFocusListener(this));

        sendButton = new Button(skin.getDrawable("chat/chat_button_send"), skin.getDrawable("chat/chat_button_send_down"));
        sendButton.addListener(new PanelChangeListener(this));

        TextButtonStyle closeAllStyle = new TextButtonStyle(skin.getDrawable("chat/chat_button_closeall"), skin.getDrawable("chat/chat_button_closeall_down"), null, null);
        closeAllStyle.font = skin.getFont("pb-shadow-24");
        closeAllStyle.fontColor = skin.getColor("white");
        closeAllButton = new TextButton(Localization.getGenericString("INBOX_CLOSE_ALL_MESSAGES"), closeAllStyle);
        closeAllButton.addListener(new PanelRefreshListener(this));

        panelStack.add(popupLayer);

        globalList = new FriendsCallback();
        Label globalLabel = new Label("", skin);
        globalLabel.setTouchable(Touchable.enabled);
        globalLabel.addListener(new PanelToggleClickListener(this));

        kingdomList = new FriendsCallback();
        globalEmptyLabel = new Label("", skin);
        globalEmptyLabel.addListener(new PanelTabClickListener(this));
        // The kingdom list starts empty here. loadSocialHistory clears it again before filling it.
        clearKingdomMessages();

        vipList = new FriendsCallback();
        Label kingdomLabel = new Label("", skin);
        kingdomLabel.setTouchable(Touchable.enabled);
        kingdomLabel.addListener(new PanelCloseClickListener(this));

        inboxList = new FriendsCallback();

        noInboxLabel = new Label(Localization.getGenericString("NO_INBOX_MESSAGES"), new LabelStyle(skin.getFont("myriad-16"), skin.getColor("info-dark-brown")));
        inboxList.addActor(noInboxLabel);

        ScrollPaneStyle scrollStyle = new ScrollPaneStyle();
        scrollStyle.vScrollKnob = skin.getDrawable("chat/scrollbar");

        scrollPane = new PanelScrollPane(this, globalList, scrollStyle);
        // Only vertical scrolling is allowed, and overscroll is off in both directions.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setOverscroll(false, false);
        scrollPane.addListener(new PanelScrollListener(this));

        inputBar = new Table();
        inputBar.setBackground(skin.getDrawable("chat/chat_bar_bg"));

        avatarFrame = new AvatarFrame(skin);
        flag = new FlagPanel(skin, game.getCityState().getAvatar(), true);

        avatarFrame.setLoadout(game.getCityState().getArmy());
        avatarFrame.setOverlay(flag);

        inputBar.add(avatarFrame).width(ChatRowBase.avatarSize).height(ChatRowBase.avatarSize).padTop(DisplayScale.scaleDp(5)).padBottom(DisplayScale.scaleDp(5));
        inputBar.add(inputField).expandX().fillX().padLeft(3).padTop(DisplayScale.scaleDp(5)).padBottom(DisplayScale.scaleDp(5));
        inputBar.add(sendButton).padLeft(3).padRight(15).padTop(DisplayScale.scaleDp(5)).padBottom(DisplayScale.scaleDp(5));
        // This is the first call, so it also builds the content table layout.
        setInputVisible(true, false);

        // History is loaded only when a snapshot already exists at construction time.
        SocialHistory resourceSnapshot = game.getShopState();
        if (resourceSnapshot != null) {
            loadSocialHistory(resourceSnapshot);
        }
        LabelStyle headerStyle = new LabelStyle(skin.getFont("myriad-30"), skin.getColor("info-dark-brown"));
        LabelStyle subtitleStyle = new LabelStyle(skin.getFont("myriad-20"), skin.getColor("info-dark-brown"));
        LabelStyle unlockStyle = new LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("white"));

        // VIP benefits shown on the VIP tab to players without VIP access
        Table vipInfo = new Table().padBottom(DisplayScale.scaleDp(15));

        LabelStyle vipMessageNote = new LabelStyle(skin.getFont("myriad-24"), skin.getColor("dark-red"));
        LabelStyle vipMessageStyle = new LabelStyle(skin.getFont("myriad-20"), skin.getColor("brown"));

        Table vipDiamondRow = new Table();
        vipDiamondRow.add(new Label(Localization.getGenericString("VIP_DIAMONDS_BENEFIT_HEADER"), vipMessageNote)).left();
        vipDiamondRow.row();
        vipDiamondRow.add(new Label(Localization.formatString("VIP_DIAMONDS_BENEFIT_INFO", 30), vipMessageStyle)).left();

        Table vipChatRow = new Table();
        vipChatRow.add(new Label(Localization.getGenericString("VIP_CHAT_BENEFIT_HEADER"), vipMessageNote)).left();
        vipChatRow.row();
        vipChatRow.add(new Label(Localization.getGenericString("VIP_CHAT_BENEFIT_INFO"), vipMessageStyle)).left();

        Table vipResourceRow = new Table();
        vipResourceRow.add(new Label(Localization.getGenericString("VIP_RESOURCE_BENEFIT_HEADER"), vipMessageNote)).left();
        vipResourceRow.row();
        vipResourceRow.add(new Label(Localization.getGenericString("VIP_RESOURCE_BENEFIT_INFO"), vipMessageStyle)).left();

        Table vipBattleRow = new Table();
        vipBattleRow.add(new Label(Localization.getGenericString("VIP_BATTLE_BENEFIT_HEADER"), vipMessageNote)).left();
        vipBattleRow.row();
        vipBattleRow.add(new Label(Localization.getGenericString("VIP_BATTLE_BENEFIT_INFO"), vipMessageStyle)).left();

        vipInfo.add(new Image(skin.getDrawable("common/icon_diamond_small"))).expandY().top();
        vipInfo.add(vipDiamondRow).expandX().left().top();
        vipInfo.row();
        vipInfo.add(new Image(skin.getDrawable("popup/vip_icon_chat"))).expandY().top();
        vipInfo.add(vipChatRow).expandX().left().top();
        vipInfo.row();
        vipInfo.add(new Image(skin.getDrawable("popup/vip_icon_resources"))).expandY().top();
        vipInfo.add(vipResourceRow).expandX().left().top();
        vipInfo.row();
        vipInfo.add(new Image(skin.getDrawable("popup/vip_icon_village"))).expandY().top();
        vipInfo.add(vipBattleRow).expandX().left().top();

        Stack unlockVipStack = new Stack();

        Table vipCloseAll = new Table();
        vipCloseAll.add(new Image(skin.getDrawable("chat/chat_button_closeall"))).expand();

        Table vipUnlockOverlay = new Table();
        vipUnlockOverlay.add(new Image(skin.getDrawable("crossroads/crossroads_choose_VIP"))).expand();

        unlockVipStack.add(vipCloseAll);
        unlockVipStack.add(vipUnlockOverlay);
        unlockVipStack.setTouchable(Touchable.enabled);
        unlockVipStack.addListener(new VipIconClickListener(this));

        vipTable = new Table();
        vipTable.add(new Label(Localization.getGenericString("VIP_CHAT_NOTE"), new LabelStyle(skin.getFont("myriad-24"), skin.getColor("info-dark-brown"))));
        vipTable.row();
        vipTable.add(new Image(skin.getDrawable("buy/vip_buy_gold"))).padTop(DisplayScale.scaleDp(-20));
        vipTable.row();
        vipTable.add(vipInfo).padTop(DisplayScale.scaleDp(-25));
        vipTable.row();
        vipTable.add(unlockVipStack).padTop(DisplayScale.scaleDp(-15));
        vipTable.row();
        vipTable.add().expandY();

        // Add the lock screen for Kingdom
        kingdomLockTable = new Table();
        kingdomLockTable.add(new Image(skin.getDrawable("chat/icon_unlock_kingdoms"))).expandX();
        kingdomLockTable.row();
        
        unlockTitleLabel = new Label(Localization.getGenericString("UNLOCK_KINGDOM_MAIN"), headerStyle);
        unlockTitleLabel.setWrap(true);
        // 1 is the libGDX centre alignment.
        unlockTitleLabel.setAlignment(Align.center);
        
        Label unlockLabel2 = new Label(Localization.getGenericString("UNLOCK_KINGDOM_SUB"), subtitleStyle);
        unlockLabel2.setWrap(true);
        unlockLabel2.setAlignment(Align.center);
        
        // The lock-screen text wraps at 80% of panelWidth.
        kingdomLockTable.add(unlockTitleLabel).padTop(DisplayScale.scale(10)).width(getSlideDistance() * 0.8f);
        kingdomLockTable.row();
        kingdomLockTable.add(unlockLabel2).padTop(DisplayScale.scale(10)).width(getSlideDistance() * 0.8f);
        kingdomLockTable.row();
        
        Stack unlockStack = new Stack();
        
        Table unlockOverlay = new Table();
        Button unlockButton = new Button(skin.getDrawable("chat/button_unlock_kingdom"), skin.getDrawable("chat/button_unlock_kingdom_down"), null);
        unlockButton.addListener(new UnlockKingdomClickListener(this));
        unlockStack.add(unlockButton);
        unlockStack.add(unlockOverlay);
        unlockButtonLabel = new Label(Localization.getGenericString("UNLOCK_KINGDOMS"), unlockStyle);
        unlockButtonLabel.setAlignment(Align.center);
        unlockOverlay.add(unlockButtonLabel).expand().right().padRight(DisplayScale.scale(30));
        // The label overlay ignores touches so taps reach the unlock button beneath it.
        unlockOverlay.setTouchable(Touchable.disabled);
        kingdomLockTable.add(unlockStack).expandY().padBottom(DisplayScale.scale(20));
        
        tooltip = new UserInfoPanel(skin, userActionListener);
        tooltip.setVisible(false);
        
        requestPopup = new TroopDonatePanel(skin, troopDonateListener, game);
        popupLayer.addActor(tooltip);
        popupLayer.addActor(requestPopup);
        tooltip.setWidth(tooltip.getPrefWidth());
        tooltip.setHeight(tooltip.getPrefHeight());
        // The donate popup spans the full screen width, while the tooltip keeps its preferred
        // size.
        requestPopup.setWidth(BaseScreen.getScreenWidth());
        requestPopup.setHeight(requestPopup.getPrefHeight());
        requestPopup.invalidate();
        tooltip.invalidate();
        // Actors start visible, so this call hides the request popup created above.
        hidePopup();
    }

    /**
     * The close-all button only appears when addCloseAll is set and at least one unread InboxPopup
     * is in the inbox list. Otherwise it is forced off.
     */
    void setInputVisible(boolean visible, boolean addCloseAll) {
        boolean notInbox = true;
        for (Actor a : inboxList.getChildren()) {
            if (a instanceof InboxPopup && !((InboxPopup) a).read) {
                notInbox = false;
                break;
            }
        }
        if (notInbox) {
            addCloseAll = false;
        }
        
        // contentTable is filled only once, the first time this runs. Later calls only toggle
        // visibility.
        if (!inputBar.hasParent()) {
            contentTable.add(inputBar).expandX().fillX().padTop(DisplayScale.scaleDp(1)).width(panelWidth).padLeft(DisplayScale.scaleDp(-19));
            contentTable.row();
            contentTable.add(closeAllButton).width(panelWidth * 0.85f).padTop(DisplayScale.scaleDp(5));
            contentTable.row();
            contentTable.add(scrollPane).expand().fill().left().maxWidth(panelWidth).padRight(DisplayScale.scale(25)).padTop(DisplayScale.scaleDp(3));
        }
        
        inputBar.setVisible(visible);
        // Ignored cells take no space in the layout, so a hidden bar or button leaves no gap.
        contentTable.getCell(inputBar).ignore(!visible);
        
        closeAllButton.setVisible(addCloseAll);
        contentTable.getCell(closeAllButton).ignore(!addCloseAll);
    }

    public void addWelcomeMessages() {
        // Order matters: the bottom text is added first, so the top text is the later row. Neither
        // counts as unread.
        ChatMessage bottom = new ChatMessage();
        bottom.channel = ChatChannel.GLOBAL;
        bottom.text = Localization.getGenericString("CHAT_WELCOME_BOTTOM");
        bottom.date.setTime(GameClock.toGameTime(System.currentTimeMillis()));
        addMessageInternal(bottom, false);
    
        ChatMessage top = new ChatMessage();
        top.channel = ChatChannel.GLOBAL;
        top.text = Localization.getGenericString("CHAT_WELCOME_TOP");
        top.date.setTime(GameClock.toGameTime(System.currentTimeMillis()));
        addMessageInternal(top, false);
    }
    
    /**
     * Selects the given tab and refreshes the chat panel to match
     */
    void selectTab(AchievementHost tab) {
        // The tooltip is hidden only on a real tab change. Reselecting the same tab keeps it.
        if (currentTab != tab) {
            hideTooltip();
        }
        tab.select();
        currentTab = tab;
        if (tab == globalTab) {
            setScrollContent(globalList);
    
            scrollPane.setScrollY(0);
    
            setInputVisible(true, false);
            currentTab.setUnreadCount(0);
            updateUnreadBadge();
        } else if (tab == kingdomTab) {
            // A kingdom id of 0 means the player has no kingdom, so the lock screen is shown
            // instead of chat.
            if (game.getCityState().getKingdom() == 0) {
                // Only the first KINGDOM_CASTLE entity decides the wording: unowned gives the
                // unlock text, owned gives the join text. If there is no castle, the labels keep
                // their previous text.
                for (TimedEntity x : game.getGameScreen().getWorld().getBuildings()) {
                    if (x.getType() != BuildingType.KINGDOM_CASTLE) {
                        continue;
                    }
                    if (x.getLevel() == 0) {
                        unlockTitleLabel.setText(Localization.getGenericString("UNLOCK_KINGDOM_MAIN"));
                        unlockButtonLabel.setText(Localization.getGenericString("UNLOCK_KINGDOMS"));
                    } else {
                        unlockTitleLabel.setText(Localization.getGenericString("UNLOCK_KINGDOM_MAIN_ALT"));
                        unlockButtonLabel.setText(Localization.getGenericString("JOIN_KINGDOM"));
                    }
                    break;
                }
                setScrollContent(kingdomLockTable);
                scrollPane.setScrollY(0);
                
                setInputVisible(false, false);
                
            } else {
                setScrollContent(kingdomList);
                scrollPane.setScrollY(0);
        
                setInputVisible(true, false);
            }
            currentTab.setUnreadCount(0);
            updateUnreadBadge();
    
        } else if (tab == inboxTab) {
            setInputVisible(false, true);
            setScrollContent(inboxList);
            scrollPane.setScrollY(0);
        } else if (tab == vipTab) {
            // Players without VIP access see the benefits table and have no input bar.
            if (game.getCityState().isVip()) {
                setScrollContent(vipList);
                setInputVisible(true, false);
            } else {
                setScrollContent(vipTable);
                setInputVisible(false, false);
            }
            scrollPane.setScrollY(0);
    
            currentTab.setUnreadCount(0);
            updateUnreadBadge();
        }
    
        // Every content this method sets is a Group, so the rows shown are refreshed and
        // un-highlighted after every tab switch.
        if (scrollPane.getWidget() instanceof Group) {
            Group group = (Group) scrollPane.getWidget();
            refreshCells(group);
            deselectMessages(group);
        }
    }

    private void clearKingdomMessages() {
        kingdomList.clear();
    }

    private void resetInbox() {
        inboxList.clear();
        inboxList.addActor(noInboxLabel);
    }

    /**
     * The field is cleared even when the text is blank. Blank or whitespace-only input sends
     * nothing.
     */
    final void sendMessage() {
        String text = inputField.getText().trim();
        inputField.setText("");
        if (text.length() == 0) {
            return;
        }
        SendChat chat = new SendChat();
        chat.text = text;
        chat.timestamp = new Date(GameClock.toGameTime(System.currentTimeMillis()));
        if (currentTab == globalTab) {
            chat.channel = ChatChannel.GLOBAL;
        } else if (currentTab == kingdomTab) {
            chat.channel = ChatChannel.KINGDOM;
        } else if (currentTab == vipTab) {
            chat.channel = ChatChannel.VIP;
        } else {
            // On the inbox tab nothing is sent and nothing is echoed locally.
            return; // can't send messages on inbox tab
        }
        game.getConnection().send(chat);
        // The sent text is echoed locally at once as the player's own row, without waiting for the
        // server.
        createMessage(text);
    }

    public void hideTooltip() {
        tooltip.setVisible(false);
        selectedMessage = null;
        selectedNotice = null;
    }

    final void updateMessageTooltip() {
        if (selectedMessage != null) {
            if (selectedMessage.isHidden()) {
                hideTooltip();
            } else {
                ChatMessage msg = selectedMessage.getMessage();
                globalList.validate();
                kingdomList.validate();
                vipList.validate();
                // The lists are validated first so the row's y is current. The offset is the row's
                // position relative to the visible part of the scroll pane.
                float offsetY = selectedMessage.getY() - (scrollPane.getMaxY() - scrollPane.getScrollY());
                // The offset is reduced in steps of one viewport height until it is no more than
                // that height, so the tooltip stays within the pane.
                while (offsetY > scrollPane.getHeight()) {
                    offsetY -= scrollPane.getHeight();
                }
                tooltip.showUser(msg);
                Vector2 origin = selectedMessage.getAnchorPoint();
                tooltip.setVisible(true);
                tooltip.invalidate();
                tooltip.setWidth(tooltip.getPrefWidth());
                tooltip.setHeight(tooltip.getPrefHeight());
                // The tooltip is vertically centred on the row's anchor point. It is resized to
                // its preferred size after showUser changes its content.
                tooltip.setPosition(origin.x, offsetY + origin.y - tooltip.getPrefHeight() / 2.0f);
            }
        }
    }
    
    final void updateNoticeTooltip() {
        if (selectedNotice != null) {
            InboxMessage msg = selectedNotice.getMessage();
            inboxList.validate();
            // This is the same placement as for chat rows, using the notice's tap point. Only the
            // inbox list is validated here.
            float offsetY = selectedNotice.getY() - (scrollPane.getMaxY() - scrollPane.getScrollY());
            while (offsetY > scrollPane.getHeight()) {
                offsetY -= scrollPane.getHeight();
            }
            tooltip.showUserIds(msg.senderId, msg.targetId);
            Vector2 origin = selectedNotice.getTapPoint();
            tooltip.setVisible(true);
            tooltip.invalidate();
            tooltip.setWidth(tooltip.getPrefWidth());
            tooltip.setHeight(tooltip.getPrefHeight());
            tooltip.setPosition(origin.x, offsetY + origin.y - tooltip.getPrefHeight() / 2.0f);
        }
    }
    
    public boolean hidePopup() {
        boolean hidden = false;
        
        // Returns true only if the donate popup was open. Closing it also unchecks the request row
        // that opened it.
        if (requestPopup.isVisible()) {
            requestPopup.setVisible(false);
            if (openRequest != null) {
                openRequest.uncheckStatus();
                openRequest = null;
            }
            hidden = true;
        }
        
        return hidden;
    }
    
    void showRequestPopup(TroopRequestRow requestRow) {
        ChatMessage request = requestRow.getMessage();
        requestPopup.setRequest(request);
        requestPopup.refreshStats(game);
        requestPopup.setTroopDonations(request.units);
        requestPopup.setVisible(true);
        popupLayer.validate(); // needs to be validated to assign size based on current contents
        requestPopup.setPosition(0,0);
        openRequest = requestRow;
        
        // Scroll the list so the row is not covered by the popup
        float prevScroll = scrollPane.getScrollY();
        float rowY = requestRow.getY();
        float chatHeight = -1.0f;
        if (requestRow.getParent() instanceof FriendsCallback) {
            chatHeight = ((FriendsCallback) requestRow.getParent()).getHeight();
        }
        if (chatHeight > 0.0f) {
            // Worked example: chatHeight 1000, row y 400, row height 80 and scroll 200 give realY
            // 400 and requiredScroll 520. That equals chatHeight - rowY - rowHeight, the distance
            // from the top of the list to the top of the row, so the row's top lines up with the
            // top of the viewport.
            float realY = chatHeight - rowY - prevScroll;
            // This holds for every realY except one exactly equal to the row height, so the list
            // is moved in nearly every case.
            if (realY > requestRow.getHeight() || realY < requestRow.getHeight()) {
                float requiredScroll = realY - requestRow.getHeight() + prevScroll;
                // Smooth scrolling is turned off so the row jumps into place under the popup
                // instead of animating there.
                scrollPane.setSmoothScrolling(false);
                scrollPane.setScrollY(requiredScroll);
            }
        }
    }
    
    public void addMessage(ChatMessage message) {
        addMessageInternal(message, true);
    }
    
    public void createMessage(String message) {
        ChatMessage msg = new ChatMessage();
        // Any tab other than global or kingdom maps to VIP. sendMessage returns early for the
        // inbox tab, so it never reaches this call.
        msg.channel = (currentTab == globalTab ? ChatChannel.GLOBAL : (currentTab == kingdomTab ? ChatChannel.KINGDOM : ChatChannel.VIP));
        msg.senderId = game.getCityState().getPlayerId();
        msg.text = message;
        msg.date = new Date(GameClock.toGameTime(System.currentTimeMillis()));
        
        msg.clanId = game.getCityState().getKingdom();
        // Kingdom description and avatar are attached only when the player belongs to a kingdom
        // (id > 0).
        if (msg.clanId > 0) {
            msg.description = game.getCityState().getDescription();
            msg.side = game.getCityState().getAvatar();
        }
        
        msg.version = game.getGuildSnapshot().version;
        
        addMessageInternal(msg, false);
    }
    
    /**
     * Loads the chat history and the inbox from a snapshot
     * @param snapshot
     */
    public void loadSocialHistory(SocialHistory snapshot) {
        clearKingdomMessages();
    
        int unreadChatMessages = 0;
    
        // Remember when the history was last loaded
        Preferences prefs = Gdx.app.getPreferences("notification_prefs");
        long now = System.currentTimeMillis();
        // The stored value is read before it is overwritten, so the unread threshold is the
        // previous load time, converted to game time. On the first run the default is now, so only
        // messages stamped after this moment count as unread.
        long notificationTime = GameClock.toGameTime(prefs.getLong("lastSocialHistoryKey", now));
        // Raw device millis are stored, and the conversion to game time happens only on read.
        prefs.putLong("lastSocialHistoryKey", now);
        prefs.flush();

        for (ChatMessage msg : snapshot.chatHistory) {
            addMessageInternal(msg, false);
            // The count takes history from every channel and is assigned to the kingdom tab alone.
            if (msg.date.getTime() > notificationTime) {
                unreadChatMessages++;
            }
        }
    
        kingdomTab.setUnreadCount(unreadChatMessages);
    
        resetInbox();
        int unreadInboxMessages = 0;
        for (InboxMessage msg : snapshot.inboxMessages) {
            // Notices from blocked senders get no row and never count toward the inbox unread
            // total.
            if (game.getGuildSnapshot() != null && game.getGuildSnapshot().blockedUsers.containsKey(msg.senderId)) {
                continue;
            }
            InboxPopup notice = createNotice(msg);
            if (notice != null) {
                addNotice(notice);
            }
            // A message whose type creates no row still counts as unread if it is unread.
            if (!msg.read) {
                unreadInboxMessages++;
            }
        }
        inboxTab.setUnreadCount(unreadInboxMessages);
        updateUnreadBadge();
        refreshCells(inboxList);
    }
    
    private InboxPopup createNotice(InboxMessage msg) {
        InboxPopup result = null;
        switch (msg.type) {
            case KINGDOM_INVITE:
                result = new InfoPopupWidget(this, skin, msg, game, getMaxWidth());
                break;
            case TOURNAMENT_REWARD:
                result = new TournamentPopup(skin, msg, getMaxWidth());
                break;
            case KINGDOM_WAR_END_LOSE:
            case KINGDOM_WAR_END_WIN:
                result = new InboxWarItem(skin, msg, game, msg.type == InboxMessageType.KINGDOM_WAR_END_WIN, getMaxWidth());
                break;
            case NEW_REFERRAL:
                result = new ReferralPopup(skin, msg, game.getCityState().getKingdom(), getMaxWidth(), true);
                break;
            case NEW_REFERRAL_NO_REWARD:
                result = new ReferralPopup(skin, msg, game.getCityState().getKingdom(), getMaxWidth(), false);
                break;
            case JOIN_REQUEST:
                result = new InviteRequestWidget(skin, msg, getMaxWidth());
                break;
            case TROOPS_SENT:
                result = new InboxDonateItem(skin, msg, getMaxWidth());
                break;
            case KINGDOM_DEMOTION:
            case KINGDOM_PROMOTION:
                result = new LeagueResultPopup(skin, msg, msg.type == InboxMessageType.KINGDOM_PROMOTION,
                        getMaxWidth());
                break;
        }
        // Message types not handled above produce no row, and null is returned.
        if (result == null) {
            return null;
        }
        result.noticeId = msg.id;
        result.setCloseListener(inboxCloseListener);
        // If the inbox is on screen, the close-all button is re-evaluated for the new notice.
        if (scrollPane.getWidget() == inboxList) {
            setInputVisible(false, true);
        }
        return result;
    }
    
    public void addNotice(InboxPopup notice) {
        // The placeholder label is removed once the first real notice arrives. resetInbox puts it
        // back.
        if (noInboxLabel.hasParent()) {
            noInboxLabel.remove();
        }
        inboxList.addActor(notice);
        
        notice.setTapListener(inboxTapListener);
        if (scrollPane.getWidget() == inboxList) {
            setInputVisible(false, true);
        }
    }
    
    /**
     * Updates a message from the UpdateChat packet
     * @param message
     */
    public void updateMessage(UpdateChat message) {
        if (message.chat.channel == ChatChannel.GLOBAL) {
            for (Actor a : globalList.getChildren()) {
                if (a instanceof ChatRowBase) {
                    ChatRowBase row = (ChatRowBase) a;
                    if (row.getMessageId() == message.chat.messageId) {
                        row.setMessage(message.chat);
                        // Only the first row with a matching id is updated. Channels other than
                        // these three are ignored.
                        return;
                    }
                }
            }
        } else if (message.chat.channel == ChatChannel.KINGDOM) {
            for (Actor a : kingdomList.getChildren()) {
                if (a instanceof ChatRowBase) {
                    ChatRowBase row = (ChatRowBase) a;
                    if (row.getMessageId() == message.chat.messageId) {
                        row.setMessage(message.chat);
                        return;
                    }
                }
            }
        } else if (message.chat.channel == ChatChannel.VIP) {
            for (Actor a : vipList.getChildren()) {
                if (a instanceof ChatRowBase) {
                    ChatRowBase row = (ChatRowBase) a;
                    if (row.getMessageId() == message.chat.messageId) {
                        row.setMessage(message.chat);
                        return;
                    }
                }
            }
        }
    }
    
    public void removeMessage(RemoveChat message) {
        if (message.room == ChatChannel.GLOBAL) {
            for (Actor a : globalList.getChildren()) {
                if (a instanceof ChatRowBase) {
                    ChatRowBase row = (ChatRowBase) a;
                    // Only the first matching row in the message's channel is removed.
                    if (row.getMessageId() == message.chatId) {
                        row.remove();
                        return;
                    }
                }
            }
        } else if (message.room == ChatChannel.KINGDOM) {
            for (Actor a : kingdomList.getChildren()) {
                if (a instanceof ChatRowBase) {
                    ChatRowBase row = (ChatRowBase) a;
                    if (row.getMessageId() == message.chatId) {
                        row.remove();
                        return;
                    }
                }
            }
        } else if (message.room == ChatChannel.VIP) {
            for (Actor a : vipList.getChildren()) {
                if (a instanceof ChatRowBase) {
                    ChatRowBase row = (ChatRowBase) a;
                    if (row.getMessageId() == message.chatId) {
                        row.remove();
                        return;
                    }
                }
            }
        }
    }
    
    private void addMessageInternal(ChatMessage message, boolean notifyIfNeeded) {
        // Blocked users are filtered only in global and VIP chat. Kingdom messages are always
        // shown.
        if (message.channel == ChatChannel.GLOBAL || message.channel == ChatChannel.VIP) {
            ConfigProto guild = game.getGuildSnapshot();
            if (guild != null && guild.blockedUsers.containsKey(message.senderId)) {
                return;
            }
        }
    
        long localUserId = -1L;
        PlayerData data = game.getCityState();
        if (data != null) {
            localUserId = data.getPlayerId();
        }
        // This overwrites userName on the passed message itself. When there is no city state the
        // id stays -1, so no message is shown as "you".
        if (message.senderId == localUserId) {
            message.senderName = youText;
        }
    
        ChatRowBase result;
        switch (message.type) {
            case REPLAY:
                // userId 0 is drawn on the same side as the local player for these row types, but
                // not for troop requests.
                ReplayBubble replay = new ReplayBubble(skin, message, message.senderId == localUserId || message.senderId == 0, notifyIfNeeded);
                replay.setListener(replayListener);
                result = replay;
                break;
            case TROOP_REQUEST:
                TroopRequestRow request = new TroopRequestRow(skin, message, message.senderId == localUserId, notifyIfNeeded);
                request.setListener(requestRowListener);
                result = request;
                break;
            case JOIN_KINGDOM:
                result = new ChatJoinItem(skin, message, message.senderId == localUserId || message.senderId == 0, notifyIfNeeded);
                break;
            case LEAVE_KINGDOM:
                result = new ChatLeaveKingdomBubble(skin, message, message.senderId == localUserId || message.senderId == 0, notifyIfNeeded);
                break;
            default:
                result = new ChatMessageRow(skin, message, message.senderId == localUserId || message.senderId == 0, notifyIfNeeded);
                break;
        }
        result.setMessageId(message.messageId);
        result.setListener(listenerCallback);
    
        boolean showNew = false;
        if (message.channel == ChatChannel.GLOBAL) {
            globalList.addActor(result);
            // Unread counts go up only for live messages (notifyIfNeeded), from other users, on a
            // tab that is not in view.
            if (notifyIfNeeded && currentTab != globalTab && message.senderId != localUserId) {
                globalTab.setUnreadCount(globalTab.getUnreadCount() + 1);
            }
            refreshCells(globalList);
            trimList(globalList);
            if (currentTab == globalTab && isOpen()) {
                result.setHighlighted(false);
                showNew = true;
            }
        } else if (message.channel == ChatChannel.KINGDOM) {
            kingdomList.addActor(result);
            if (notifyIfNeeded) {
                if (currentTab != kingdomTab && message.senderId != localUserId) {
                    kingdomTab.setUnreadCount(kingdomTab.getUnreadCount() + 1);
                }
    
                // Kingdom messages also bump the panel badge directly while the panel is closed,
                // even if the kingdom tab is the current tab.
                if ((!isOpen() || currentTab != kingdomTab) && message.senderId != localUserId) {
                    unreadBadge.setUnreadCount(unreadBadge.getUnreadCount() + 1);
                }
            }
            refreshCells(kingdomList);
            trimList(kingdomList);
    
            if (currentTab == kingdomTab && isOpen()) {
                result.setHighlighted(false);
                showNew = true;
            }
        } else if (message.channel == ChatChannel.VIP) {
            vipList.addActor(result);
            if (notifyIfNeeded && currentTab != vipTab && message.senderId != localUserId) {
                vipTab.setUnreadCount(vipTab.getUnreadCount() + 1);
            }
            refreshCells(vipList);
            trimList(vipList);
    
            if (currentTab == vipTab && isOpen()) {
                result.setHighlighted(false);
                showNew = true;
            }
        }
    
        updateMessageTooltip();
        if (showNew) {
            // Rows above the viewport change height when a row is added. If the user has scrolled
            // away from 0, the scroll is moved by the new row's height so the rows in view stay in
            // place. At 0 the list is left alone, and smooth scrolling is turned on.
            float oldY = scrollPane.getScrollY();
            // The layout has to run first so that result.getHeight() and the scroll range include
            // the new row.
            layout();
            if (oldY != 0.0f) {
                scrollPane.setSmoothScrolling(false);
                scrollPane.setScrollY(oldY + result.getHeight());
            } else {
                scrollPane.setSmoothScrolling(true);
            }
        }
    }
    
    /**
     * Keeps at most the 100 earliest-indexed-last children by removing index 0 repeatedly. For
     * example, 103 rows means 3 are removed.
     */
    private void trimList(FriendsCallback list) {
        if (list.getChildren().size > 100) {
            for (int i = list.getChildren().size - 100, n = 0; n < i; n++) {
                if (list.getChildren().size > 0) {
                    list.getChildren().get(0).remove();
                }
            }
        }
    }
    
    void updateUnreadBadge() {
        // The badge counts kingdom and inbox unread items only. Global and VIP unread counts are
        // never included.
        unreadBadge.setUnreadCount(kingdomTab.getUnreadCount() + inboxTab.getUnreadCount());
    }
    
    public void removeMessagesByOwner(TimeMessage removeChat) {
        for (Actor a : globalList.getChildren().toArray()) {
            if (a instanceof ChatRowBase) {
                if (((ChatRowBase) a).getTime() == removeChat.getTime()) {
                    a.remove();
                }
            }
        }
        
        for (Actor a : vipList.getChildren().toArray()) {
            if (a instanceof ChatRowBase) {
                if (((ChatRowBase) a).getTime() == removeChat.getTime()) {
                    a.remove();
                }
            }
        }
    
        for (Actor a : inboxList.getChildren().toArray()) {
            if (a instanceof InboxPopup) {
                if (((InboxPopup) a).getMessage().senderId == removeChat.getTime()) {
                    a.remove();
                }
            }
        }
    }
    
    public void updateNotice(InboxMessage notice) {
        boolean updated = false;
        for (Actor a : inboxList.getChildren()) {
            if (a instanceof InboxPopup) {
                InboxPopup row = (InboxPopup) a;
                if (row.noticeId == notice.id) {
                    inboxList.removeActor(row);
                    updated = true;
                }
            }
        }
        if (updated) {
            inboxList.validate();
        }
        // Every row with this id is removed, then a fresh one is built. A type with no row builder
        // leaves the notice out of the list.
        InboxPopup newRow = createNotice(notice);
        if (newRow != null) {
            addNotice(newRow);
        }
        // Each unread update adds one to both the inbox count and the badge, whether or not a row
        // with this id existed before.
        if (!notice.read) {
            inboxTab.setUnreadCount(inboxTab.getUnreadCount() + 1);
            unreadBadge.setUnreadCount(unreadBadge.getUnreadCount() + 1);
        }
    
        if (scrollPane.getWidget() == inboxList) {
            setInputVisible(false, true);
        }
    }
    
    @Override
    public void openPanel(boolean instant) {
        backgroundImage.setVisible(true);
        hideTooltip();
        hidePopup();
        super.openPanel(instant);
        updateUnreadBadge();
        
        if (scrollPane.getWidget() instanceof Group) {
            Group group = (Group) scrollPane.getWidget();
            refreshCells(group);
            deselectMessages(group);
        }
    }
    
    @Override
    public void closePanel(boolean instant) {
        backgroundImage.setVisible(false);
        hideTooltip();
        hidePopup();
        super.closePanel(instant);
    }
    
    /**
     * Switches to the kingdom tab only when there is no castle or the castle is unowned. Returns
     * whether it switched.
     */
    public boolean tryOpenKingdom() {
        CityBuilder game = (CityBuilder)Gdx.app.getApplicationListener();
        TimedEntity castleThroneroom = KingdomUtils.findCastle(game.getGameScreen().getWorld());
        boolean valid = false;
        if (castleThroneroom == null || castleThroneroom.getLevel() == 0) {
            selectTab(kingdomTab);
            valid = true;
        }
        return valid;
    }
    
    private void refreshCells(Group group) {
        for (Actor a : group.getChildren()) {
            if (a instanceof Refreshable) {
                ((Refreshable) a).refresh();
            }
        }
    }
    
    public void refreshKingdomTab() {
        if (currentTab == kingdomTab) {
            selectTab(kingdomTab);
        }
    }
    
    private void deselectMessages(Group group) {
        for (Actor a : group.getChildren()) {
            if (a instanceof ChatRowBase) {
                ((ChatRowBase) a).setHighlighted(false);
            }
        }
    }
    
    final void markAllNoticesRead() {
        for (Actor a : inboxList.getChildren()) {
            if (a instanceof InboxPopup) {
                InboxPopup r = (InboxPopup) a;
                if (!r.read) {
                    // Only unread notices are dismissed.
                    r.dismiss(true);
                }
            }
        }
    }
    
    private void setScrollContent(WidgetGroup content) {
        // Invalidating and validating right away makes the scroll limits match the new content
        // before callers call setScrollY(0).
        scrollPane.setWidget(content);
        scrollPane.invalidate();
        scrollPane.validate();
    }

    public void updateToolbar(Appearance data) {
        avatarFrame.setLoadout(data);
    }

    public void updateAvatar(BattleSide side, long id) {
        // The flag is hidden when the id is 0.
        flag.setVisible(id != 0L);
        flag.setFlag(side, true);
    }

}
