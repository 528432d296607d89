/*
 * Builds the battle log popup: a defense list and an attack list stacked in the body, tab buttons
 * for both, and a floating user info panel that row clicks show. It also holds the follow-up
 * actions that rows trigger. A spar goes through startAttack, which offers a paid skip while an
 * upgrade timer runs; launchBattle then sends a StartSkirmish and moves to the battle screen. A
 * revenge goes through sendAttackRequest, which sends a Revenge message and leaves the screen
 * change to the listeners registered on it. The skirmishPending flag blocks a second revenge while
 * one is outstanding.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane.ScrollPaneStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.scene.cache.VirtualScrollPane;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.avatar.BattleScreenB;
import com.prirevik.greedforglory.dc.avatar.BaseScreen;
import com.prirevik.greedforglory.dc.avatar.CameraTransitionScreen;
import com.prirevik.greedforglory.dc.avatar.ReplayDoneListener;
import com.prirevik.greedforglory.dc.avatar.ReplayResultListener;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.game.economy.KingdomUtils;
import com.prirevik.greedforglory.dc.game.economy.ResourceProduction;
import com.prirevik.greedforglory.dc.game.economy.UpgradeTimer;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.PlayerData;
import com.prirevik.greedforglory.dc.game.entity.Unit;
import com.prirevik.greedforglory.dc.game.entity.World;
import com.prirevik.greedforglory.battlelog.BattleRecord;
import com.prirevik.greedforglory.battlelog.BuildingUpdateHandlerMessage;
import com.prirevik.greedforglory.battlelog.CombatMessage;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.battlelog.Revenge;
import com.prirevik.greedforglory.battlelog.StartSkirmish;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.errors.ErrorCode;
import com.prirevik.greedforglory.dc.support.errors.ErrorStrings;

import java.util.Iterator;
import java.util.List;

public class BattleLogWindow extends PopupDialog {
	VirtualScrollPane defensePane;
	VirtualScrollPane attackPane;
	
	/**
	 * The adapters read these lists by row position. The constructor marks each record with seenBy
	 * for the log's owner.
	 */
	List<BattleRecord> defenseBattles;
	List<BattleRecord> attackBattles;
	UserInfoPanel userInfoPanel;
	
	TextButton attackTab;
	TextButton defenseTab;
	
	FallbackSkin skin;

	/**
	 * True when the log belongs to the current player. Rows receive it, and when it is false a
	 * name header is added before the tabs.
	 */
	boolean isSelf;
	private UserActionCallback menuListener;
	private PlayerData owner;
	/**
	 * If set, dismiss closes it and clears it.
	 */
	DiamondUpsaleDialog activePopup;
	CityBuilder cityBuilder;
	/**
	 * Created together with the window and added to every row either adapter builds.
	 */
	ClickListener clickListener = new BattleLogClickListener(this);
	/**
	 * Set just before a Revenge is sent, and cleared by BattleResultRunnable or through
	 * setSkirmishPending. While it is true, sendAttackRequest does nothing.
	 */
	boolean skirmishPending;

	public BattleLogWindow(CityBuilder game, FallbackSkin skin1, Skin blueprintData, float width,
			float height, boolean showAttackTab, PlayerData owner, List<BattleRecord> defenseBattles,
			List<BattleRecord> attackBattles) {
		super(skin1, width, height, "battlelogWindow");

		this.skin = skin1;
		this.cityBuilder = game;
		this.owner = owner;

		this.defenseBattles = defenseBattles;
		this.attackBattles = attackBattles;
		// Each row shows its battle as the log's owner fought it.
		for (BattleRecord battle : defenseBattles) {
			battle.seenBy(owner.getPlayerId());
		}
		for (BattleRecord battle : attackBattles) {
			battle.seenBy(owner.getPlayerId());
		}

		// Compares player ids as longs, so the result stays fixed for the window's whole life.
		this.isSelf = owner.getPlayerId() == game.getCityState().getPlayerId();

		// A single handler instance serves the rows of both lists.
		BattleLogActionHandler handler = new BattleLogActionHandler(this);
		
		this.attackPane = new AttackLogScrollPane(this, 
				new AttackLogListAdapter(this, handler), 
				skin1.get("battlelog_window", ScrollPaneStyle.class));

		this.defensePane = new DefenseLogScrollPane(this, 
				new DefenseLogListAdapter(this, handler), 
				skin1.get("battlelog_window", ScrollPaneStyle.class));
		
		Stack defenseStack = new Stack();
		
		defensePane.setFadeScrollBars(false);
		defensePane.setScrollingDisabled(true, false);
		
		attackPane.setFadeScrollBars(false);
		attackPane.setScrollingDisabled(true, false);
		
		defenseStack.add(defensePane);
		// The attack pane is added last, so it is the top layer of the stack. The defense pane is
		// hidden next, so the attack list is the one showing at first.
		defenseStack.add(attackPane);

		defensePane.setVisible(false);
		
		// The stack is sized to 85 percent of the body's minimum size. For example, a 1000 by 800
		// body gives 850 by 680.
		this.body.add(defenseStack)
				.fill()
				.expand()
				.height(this.body.getMinHeight() * 0.85f)
				.padTop(15).padBottom(15)
				.width(this.body.getMinWidth()*0.85f);

		TextButtonStyle tabButtonStyle;

		// Up uses chat_tab, while both down and checked use chat_tab_down, so the selected tab
		// looks pressed.
		tabButtonStyle = new TextButtonStyle(skin1.getDrawable("chat/chat_tab"),
				skin1.getDrawable("chat/chat_tab_down"), skin1.getDrawable("chat/chat_tab_down"), null);

		tabButtonStyle.font = skin1.getFont("pb-shadow-40");
		tabButtonStyle.fontColor = skin1.getColor("white");
		attackTab = new TextButton(Localization.getGenericString("BATTLELOG_ATTACK_TAB"), tabButtonStyle);
		defenseTab = new TextButton(Localization.getGenericString("BATTLELOG_DEFENSE_TAB"), tabButtonStyle);
		

		// A single ButtonGroup keeps at most one of the two tabs checked at a time.
		final ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(defenseTab);
		buttonGroup.add(attackTab);

		if (!isSelf) {
			Table userNameTable = new Table();
			userNameTable.add(new Label("Battle Log For:", (new LabelStyle(skin1.getFont("pb-shadow-30"), skin1.getColor("light-orange")))))
			.padLeft(DisplayScale.scaleDp(25)).padRight(DisplayScale.scaleDp(10)).expandY().bottom();
			userNameTable.row();
			userNameTable.add(new Label(owner.getName(), new LabelStyle(skin1.getFont("pb-shadow-30"), skin1.getColor("white"))))
			.padLeft(DisplayScale.scaleDp(15)).padRight(DisplayScale.scaleDp(10)).expandY().top();
			
			this.content.add(userNameTable);
		}
		// Row order is the optional name header, the defense tab, the attack tab, and then an
		// empty expanding cell that pushes the tabs to the left.
		this.content.add(defenseTab).padLeft(DisplayScale.scale(15)).padRight(DisplayScale.scale(15)).bottom().fillY().padTop(DisplayScale.scaleDp(15));
		this.content.add(attackTab).bottom().expandY().fillY().padTop(DisplayScale.scaleDp(15));
		this.content.add().expand();

		attackTab.addListener(new ShowFirstPanelListener(this));
		defenseTab.addListener(new ShowSecondPanelListener(this));

		this.menuListener = new KingdomActionHandler(this, skin1);

		// The panel is added straight to the body as an actor rather than in a table cell, so the
		// click listener can place it freely with setPosition.
		userInfoPanel = new UserInfoPanel(skin1, this.menuListener);
		userInfoPanel.setVisible(false);
		this.body.addActor(userInfoPanel);
		userInfoPanel.setWidth(userInfoPanel.getPrefWidth());
		userInfoPanel.setHeight(userInfoPanel.getPrefHeight());

		userInfoPanel.invalidate();

		if (showAttackTab) {
			attackTab.setChecked(true);
		}
	}

	@Override
	public void dismiss() {
		// The window is closed first, and then any upsale popup it kept is closed and cleared.
		super.dismiss();
		if (activePopup != null) {
			activePopup.close();
			activePopup = null;
		}
	}
	

	void startAttack(BattleRecord battlerecord) {
		// While an upgrade timer is running, the player is asked to pay to skip it or to wait.
		// Otherwise the battle starts with a skip value of 0.
		if(UpgradeTimer.getUpgradeRemaining(game.getCityState()) > 0)
		{
			showSkirmishPopup(battlerecord);
		}
		else
			launchBattle(battlerecord, 0);

	}

	protected void launchBattle(BattleRecord battlerecord, int timeToSkip) {
		// Closing first also closes any upsale popup before the screen change.
		dismiss();

		long ourId = game.getCityState().getPlayerId();

		// The opponent is whichever side of the record is not the current player.
		long opponentId = battlerecord.attackerId == ourId ? battlerecord.defenderId : battlerecord.attackerId;

		StartSkirmish skirmish = new StartSkirmish();
		skirmish.opponentId = opponentId;
		// Receives 0 from startAttack, or the diamond cost paid in SkirmishPopupCallback.
		skirmish.skipTime = timeToSkip;
		skirmish.immediate = true;
		
		// The reply handler is registered before the request is sent.
		skirmish.addHandler(BuildingUpdateHandlerMessage.class, new ReplayResultListener(game, true));

		// The same game-time value stamps both the request and the city's last-seen time.
		long timeAsLong = GameClock.toGameTime(System.currentTimeMillis());
		skirmish.startTime.setTime(timeAsLong);
		game.getCityState().setLastSeenTime(timeAsLong);

		game.getConnection().send(skirmish);

		World blueprint = game.getGameScreen().getWorld();

		// The gold and iron handed to the battle screen come from getStorageCapacity on the
		// current world.
		int goldAvailable = ResourceProduction.getStorageCapacity(ResourceType.GOLD, blueprint);
		int ironAvailable = ResourceProduction.getStorageCapacity(ResourceType.IRON, blueprint);

		java.util.LinkedList<Unit> militaryUnits = new java.util.LinkedList<Unit>();
		// Only effects whose type UnitStats marks as military are kept. Each of these is cast to
		// Unit.
		Iterator<? extends Effect> iter = blueprint.getUnits().iterator();
		while (iter.hasNext()) {
			Effect abstractnetworkunit = iter.next();
			if (UnitStats.isMilitary(abstractnetworkunit.getType())) {
				militaryUnits.add((Unit) abstractnetworkunit);
			}
		}

		long castleid = KingdomUtils.getCastleId(blueprint);

		// The game screen is prepared before the battle screen is built, as in the replay and
		// revenge paths.
		game.getGameScreen().prepareForBattle();

		BattleScreenB attackScreen = new BattleScreenB(game, goldAvailable, ironAvailable, militaryUnits, castleid,
				game.getUiSkin(), null, null);

		// Moves from the current screen through a camera transition. The last constructor flag is
		// false here and true in the replay and revenge paths.
		game.pushScreen(new CameraTransitionScreen(game, (BaseScreen) game.getScreen(), attackScreen, false), true);
	}

	protected void showSkirmishPopup(BattleRecord report) {
		// SkirmishSkipPopup rewrites its button labels every frame, and SkirmishPopupCallback acts
		// on the player's choice.
		ConfirmDialog popup = new SkirmishSkipPopup(this, game, Localization.getGenericString("SKIRMISH_POPUP_TITLE"), skin,
				"popup_info", Localization.getGenericString("SKIRMISH_POPUP_INFO"), "yes", "no", "diamond_buy_button",
				"red_button");
		ConfirmCallback listener = new SkirmishPopupCallback(this, report, popup);
		popup.setListener(listener);
		popup.show(game.getStage());
	}

	void sendAttackRequest(BattleRecord battlerecord) {
		// Only one revenge can be in flight at a time. Further taps are dropped silently until the
		// flag is cleared.
		if (skirmishPending) {
			return;
		}

		// The loop stops at the first military unit. With none, an error popup is shown and
		// nothing is sent.
		Iterator<Unit> iter = cityBuilder.getGameScreen().getWorld().getUnits().iterator();
		boolean attackingUnitAvailable = false;

		while (iter.hasNext()) {
			Unit unit = iter.next();
			if (UnitStats.isMilitary(unit.getType())) {
				attackingUnitAvailable = true;
				break;
			}
		}
		
		if(!attackingUnitAvailable) {
			ErrorPopup.showPersistent(ErrorStrings.getMessage(Localization.getCurrentLanguage(),
	                ErrorCode.NO_AVAILABLE_UNITS), false);
			return;
		}

		Revenge revenge = new Revenge();
		revenge.battleId = battlerecord.battleId;
		// The target is the record's attacker, whichever side the log's owner was on.
		revenge.toAttackUserId = battlerecord.attackerId;
		// Building update replies go to ReplayDoneListener, and the combat reply goes to
		// BattleResultListener, which opens the attack screen.
		revenge.addHandler(BuildingUpdateHandlerMessage.class, new ReplayDoneListener(this));
		revenge.addHandler(CombatMessage.class, new BattleResultListener(this, battlerecord));
		// The flag is set before the send, so taps made while the request is pending are dropped.
		skirmishPending = true;
		cityBuilder.getConnection().send(revenge);
	}

	public void setSkirmishPending(boolean b) {
		skirmishPending = b;
	}

}
