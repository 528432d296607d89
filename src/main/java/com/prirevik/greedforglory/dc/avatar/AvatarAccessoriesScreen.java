/*
 * Builds and drives the avatar accessory screen for three slots: hats (HAT), extras (ACCESSORY_1)
 * and VIP extras (ACCESSORY_2). buildLayout sorts each slot's item definitions into owned,
 * purchase and earn lists, then builds three things: a preview column with the avatar, slot icons
 * and price button; three horizontally scrolling item rows; and a panel that slides in from the
 * right edge. Clicking an item calls equipItem, which writes the choice into AvatarScreen's shared
 * slot state and selectedFeatures and then redraws the preview through refreshPreview. selectTab
 * fills the sliding panel with the lists for one slot and opens it, and closeTab or the back key
 * slides it away and resyncs that slot's row with the stored choice.
 */
package com.prirevik.greedforglory.dc.avatar;

import static com.prirevik.greedforglory.dc.support.DisplayScale.scaleDp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.battlelog.AchievementType;
import com.prirevik.greedforglory.battlelog.AchievementLevel;
import com.prirevik.greedforglory.battlelog.Appearance;
import com.prirevik.greedforglory.battlelog.AvatarSlot;
import com.prirevik.greedforglory.battlelog.Gender;
import com.prirevik.greedforglory.dc.game.economy.AvatarCustomizer;
import com.prirevik.greedforglory.dc.game.items.ItemDefinition;
import com.prirevik.greedforglory.dc.game.items.ItemStats;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.ui.popup.AvatarView;
import com.prirevik.greedforglory.ui.popup.AvatarPurchaseButton;
import com.prirevik.greedforglory.ui.popup.BackgroundScrollPane;
import com.prirevik.greedforglory.ui.popup.GroupAdapter;
import com.prirevik.greedforglory.ui.popup.ItemButton;
import com.prirevik.greedforglory.ui.popup.VipPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps one set of widgets, item lists and button groups per slot, and switches among them by
 * AvatarSlot or AccessoryTabType in several switch statements that must stay consistent.
 */
public class AvatarAccessoriesScreen extends AvatarScreen {
	static LabelStyle labelStyle;

	private Table contentTable;
	private AvatarSlotPanel ownedTab;
	private AvatarSlotPanel purchaseTab;
	private AvatarSlotPanel earnTab;

	private Label achievementLabel;
	private Stack earnOverlay;
	private AccessorySlot hatsSlot;
	private AccessorySlot extraSlot;
	private AccessorySlot vipSlot;

	private Table hatsRow;
	private Table extraRow;
	private Table vipRow;

	BackgroundScrollPane hatsScroll;
	BackgroundScrollPane extraScroll;
	BackgroundScrollPane vipScroll;

	/**
	 * Slot whose lists are shown in the sliding panel; it is null while the panel is closed and is
	 * set whenever tabOpen becomes true.
	 */
	private AvatarSlot currentSlot;

	private Table mainTable;
	private Table tabPanel;
	private Table previewTable;
	private Table rowsTable;
	AccessoryTab hatsButton;
	AccessoryTab extraButton;
	AccessoryTab vipButton;
	private AvatarPurchaseButton avatarPreview;

	/**
	 * Per-slot item lists keyed by ownership, filled once by categorizeItems in buildLayout and
	 * later handed to the three panels by selectTab.
	 */
	private Map<OwnershipType, List<ItemDefinition>> vipItems = new HashMap<OwnershipType, List<ItemDefinition>>();
	private Map<OwnershipType, List<ItemDefinition>> extraItems = new HashMap<OwnershipType, List<ItemDefinition>>();
	private Map<OwnershipType, List<ItemDefinition>> hatItems = new HashMap<OwnershipType, List<ItemDefinition>>();

	/**
	 * Lets handleBack close the panel instead of leaving the screen.
	 */
	private boolean tabOpen = false;

	/**
	 * Becomes true only at the end of buildLayout, after every widget and row exists.
	 */
	boolean initialized = false;

	/**
	 * One group per row, so choosing an item in one row does not clear the selection in the other
	 * rows.
	 */
	ButtonGroup hatsGroup = new ButtonGroup();
	ButtonGroup extraGroup = new ButtonGroup();
	ButtonGroup vipGroup = new ButtonGroup();

	/**
	 * Mirrors the slot choices made on this screen, starting from a copy of the current
	 * appearance's slot map taken in the constructor.
	 */
	public Appearance selectedFeatures = new Appearance();

	CityBuilder game5;

	public AvatarAccessoriesScreen(CityBuilder game, boolean fromTutorial) {
		super(game, "avatarFeatures", fromTutorial);
		selectedTab = 1;
		game5 = game;
		// Copies entry by entry into selectedFeatures' own map, so later puts on selectedFeatures
		// do not write into the current appearance's map.
		for (AvatarSlot a : currentAppearance().slotMap.keySet())
			selectedFeatures.slotMap.put(a, currentAppearance().slotMap.get(a));
		// Records the current set of new item types under "lastNewItemsViewedKey" in
		// "notification_prefs", and flushes it so it is saved now.
		Preferences prefs = Gdx.app.getPreferences("notification_prefs");
		prefs.putString("lastNewItemsViewedKey", ItemStats.getNewItemTypesString());
		prefs.flush();
	}

	@Override
	protected void buildLayout() {
		super.buildLayout();

		// Sort each slot's items into owned, purchasable and earnable lists
		categorizeItems(hatItems, AvatarSlot.HAT);
		categorizeItems(extraItems, AvatarSlot.ACCESSORY_1);
		categorizeItems(vipItems, AvatarSlot.ACCESSORY_2);

		// Padding order is top, left, bottom, right.
		mainTable = new Table().pad(scaleDp(8), scaleDp(10), scaleDp(5), scaleDp(0));

		// Clicks on the inherited purchase button are handled by an AvatarAccessoryClickListener
		// bound to this screen.
		purchaseButton.addListener(new AvatarAccessoryClickListener(this));

		backgroundStack.add(mainTable);

		hatsRow = new Table().padTop(scaleDp(5)).padBottom(scaleDp(5));
		// An empty expanding cell first in each row; the item buttons are appended after it by
		// populateRow.
		hatsRow.add().expandX();

		extraRow = new Table().padTop(scaleDp(5)).padBottom(scaleDp(5));
		extraRow.add().expandX();

		vipRow = new Table().padTop(scaleDp(5)).padBottom(scaleDp(5));
		vipRow.add().expandX();

		previewTable = new Table();

		Stack avatarSlotStack = new Stack();
		avatarSlotStack.add(new Image(skin.getDrawable("avatar/avatar_slot_on")));

		dialogHost = new AvatarView(skin);

		dialogHost.setLoadout(currentAppearance(), true);
		avatarSlotStack.add(dialogHost);

		avatarPreview = new AvatarPurchaseButton(game5, skin);

		String slotItem = getSlot(AvatarSlot.HAT);
		// With no stored choice, the slot icon shows the slot's "_BLANK" item; for example, an
		// empty HAT slot looks up "HAT_BLANK".
		if (slotItem == null) slotItem = AvatarSlot.HAT.name() + "_BLANK";
		String slotItem2 = getSlot(AvatarSlot.ACCESSORY_1);
		if (slotItem2 == null) slotItem2 = AvatarSlot.ACCESSORY_1.name() + "_BLANK";
		String slotItem3 = getSlot(AvatarSlot.ACCESSORY_2);
		if (slotItem3 == null) slotItem3 = AvatarSlot.ACCESSORY_2.name() + "_BLANK";

		TabScrollListener tabListener = new TabScrollListener(this);
		hatsSlot = new AccessorySlot(skin, AccessoryTabType.HATS, ItemStats.findItem(slotItem), tabListener);
		extraSlot = new AccessorySlot(skin, AccessoryTabType.EXTRA, ItemStats.findItem(slotItem2), tabListener);
		// The VIP slot icon gets one more argument, true when the city is not VIP, while the other
		// two slots omit it.
		vipSlot = new AccessorySlot(skin, AccessoryTabType.VIP_EXTRA, ItemStats.findItem(slotItem3), !game5.getCityState().isVip(),
			tabListener);

		earnOverlay = new Stack();

		Image earnOverlayImage = new Image(skin.getDrawable("avatar/avatar_slot_earn"));
		earnOverlay.add(earnOverlayImage);
		Table overlayTable = new Table();
		earnOverlay.add(overlayTable);
		overlayTable.add(new Image(skin.getDrawable("avatar/avatar_alert"))).padTop(-scaleDp(15)).top();
		overlayTable.row();
		// The earn overlay shares a cell with the purchase preview. showItemInfo shows it with the
		// achievement text for an item that has to be earned, and ensureDefaultSlots swaps back.
		Label earnItem = new Label(Localization.getGenericString("EARN_ACC_INFO"), new LabelStyle(skin.getFont("myriad-16"), skin
			.getColor("white")));
		earnItem.setWrap(true);
		earnItem.setAlignment(Align.center, Align.center);
		// Placeholder text; showItemInfo always replaces it before the overlay is shown.
		achievementLabel = new Label("Til' kingdom come", new LabelStyle(skin.getFont("myriad-16"), skin.getColor("light-orange")));
		achievementLabel.setWrap(true);
		achievementLabel.setAlignment(Align.center, Align.center);
		overlayTable.add(earnItem).width(earnOverlayImage.getPrefWidth()).expandY();
		overlayTable.row();
		overlayTable.add(achievementLabel).width(earnOverlayImage.getPrefWidth());

		Stack avatarStack = new Stack();
		avatarStack.add(avatarPreview);
		avatarStack.add(earnOverlay);
		// The overlay starts hidden, so the price button shows first.
		earnOverlay.setVisible(false);

		previewTable.add(avatarSlotStack).minHeight(scaleDp(40)).padBottom(scaleDp(5)).left();
		previewTable.row();

		previewTable.add(hatsSlot).padBottom(scaleDp(0)).left();
		previewTable.row();

		previewTable.add(extraSlot).padBottom(scaleDp(0)).left();
		previewTable.row();

		previewTable.add(vipSlot).padBottom(scaleDp(3)).left();
		previewTable.row();
		previewTable.add().expandY();
		previewTable.row();
		previewTable.add(avatarStack).width(avatarSlotStack.getPrefWidth()).padTop(scaleDp(5)).padBottom(scaleDp(5)).left();

		ButtonGroup buttonGroup = new ButtonGroup();
		// A minimum check count of 0 lets all three tab buttons be unchecked, which matches the
		// closed panel.
		buttonGroup.setMinCheckCount(0);

		TabSelectListener tabSelectListener = new TabSelectListener(this);
		hatsButton = new AccessoryTab(skin, AccessoryTabType.HATS, false, tabSelectListener, buttonGroup);
		extraButton = new AccessoryTab(skin, AccessoryTabType.EXTRA, false, tabSelectListener, buttonGroup);
		vipButton = new AccessoryTab(skin, AccessoryTabType.VIP_EXTRA, game5.getCityState().isVip(), false, tabSelectListener, buttonGroup);

		// Right padding equal to one tab button's width keeps the rows clear of the tab strip that
		// stays visible at the right edge.
		rowsTable = new Table().padLeft(scaleDp(10)).padRight(hatsButton.getPrefWidth());

		Drawable bg = skin.getDrawable("avatar/avatar_row_bg");
		// One drawable instance is shared by all three scroll panes, so setting its top and bottom
		// heights to zero affects every row.
		bg.setTopHeight(0);
		bg.setBottomHeight(0);
		hatsScroll = new BackgroundScrollPane(hatsRow);
		hatsScroll.setBackground(skin.getDrawable("avatar/avatar_row_overlay"));
		hatsScroll.getStyle().background = bg;
		// Horizontal scrolling only; vertical scrolling is disabled and there is no overscroll
		// bounce.
		hatsScroll.setScrollingDisabled(false, true);
		hatsScroll.setOverscroll(false, false);

		extraScroll = new BackgroundScrollPane(extraRow);
		extraScroll.setBackground(skin.getDrawable("avatar/avatar_row_overlay"));
		extraScroll.getStyle().background = bg;
		extraScroll.setScrollingDisabled(false, true);
		extraScroll.setOverscroll(false, false);

		vipScroll = new BackgroundScrollPane(vipRow);
		vipScroll.setBackground(skin.getDrawable("avatar/avatar_row_overlay"));
		vipScroll.getStyle().background = bg;
		vipScroll.setScrollingDisabled(false, true);
		vipScroll.setOverscroll(false, false);

		rowsTable.add(hatsScroll).fillX().expand().padRight(scaleDp(5));
		rowsTable.row();
		rowsTable.add(extraScroll).fillX().expand().padRight(scaleDp(5));
		rowsTable.row();
		rowsTable.add(vipScroll).fillX().expand().padRight(scaleDp(5));

		mainTable.add(previewTable).expandY().fillY();
		mainTable.add(rowsTable).expand().fill();

		tabPanel = new Table();
		tabPanel.setTouchable(Touchable.enabled);
		contentTable = new Table();

		// The panel is added as a free actor rather than a cell, so it overlays the rows and is
		// placed by setPosition or moveTo instead of by the table layout.
		mainTable.addActor(tabPanel);
		// Sized to span from just right of the preview column to the screen edge, and as tall as
		// the screen below the top bar.
		tabPanel.setSize(getScreenWidth() - previewTable.getPrefWidth() - scaleDp(10), getScreenHeight() - topBar.getPrefHeight());
		// Closed position: only the tab buttons stick out at the right edge
		tabPanel.setPosition(getScreenWidth() - hatsButton.getPrefWidth(), 0);

		Table buttonTable = new Table().pad(scaleDp(8), 0, scaleDp(5), 0);

		Table contentWrapper = new Table();
		contentWrapper.add(contentTable).expand().fill().padLeft(scaleDp(10)).padTop(scaleDp(5)).padRight(scaleDp(5));

		ownedTab = new AvatarSlotPanel(this, skin, OwnershipType.OWN, AvatarSlot.HAT, this);
		purchaseTab = new AvatarSlotPanel(this, skin, OwnershipType.PURCHASE, AvatarSlot.HAT, this);
		// All three panels start on HAT; selectTab sets the real slot before the panel is shown.
		earnTab = new AvatarSlotPanel(this, skin, OwnershipType.EARN, AvatarSlot.HAT, this, true);
		float tabPad = scaleDp(5);
		contentTable.add(ownedTab).expand().fillY().padLeft(tabPad).padRight(tabPad);
		contentTable.add(purchaseTab).expand().fillY().padLeft(tabPad).padRight(tabPad);
		contentTable.add(earnTab).expand().fillY().padLeft(tabPad).padRight(tabPad);

		contentWrapper.setBackground(skin.getDrawable("avatar/avatar_tab_bg"));

		buttonTable.add(hatsButton).expandY();
		buttonTable.row();
		buttonTable.add(extraButton).expandY();
		buttonTable.row();
		buttonTable.add(vipButton).expandY();

		// Negative right padding makes the tab buttons overlap the content background by 15dp.
		tabPanel.add(buttonTable).padRight(-scaleDp(15)).expandY().fillY();

		tabPanel.add(contentWrapper).expand().fill();

		// Populate the top buttons

		populateRow(hatsRow, AvatarSlot.HAT);
		populateRow(extraRow, AvatarSlot.ACCESSORY_1);
		populateRow(vipRow, AvatarSlot.ACCESSORY_2);

		// Validating the row and its pane first makes the row's preferred width and the pane's
		// scroll limits current before the scroll position is set.
		hatsRow.validate();
		hatsScroll.validate();
		// With smooth scrolling off, setScrollX jumps straight to the target instead of animating
		// to it.
		hatsScroll.setSmoothScrolling(false);
		float w = getScreenWidth() - previewTable.getPrefWidth() - scaleDp(40);
		// Scrolls so the middle of the row is visible, where populateRow puts the selected item.
		// For example, a row 1000 wide in a viewport w = 400 gives x = 500 - 200 = 300, which
		// shows 300 to 700. w approximates the visible width as the screen minus the preview
		// column and 40dp of padding.
		float x = hatsRow.getPrefWidth() / 2 - w / 2;
		hatsScroll.setScrollX(x);

		extraRow.validate();
		extraScroll.validate();
		extraScroll.setSmoothScrolling(false);
		w = getScreenWidth() - previewTable.getPrefWidth() - scaleDp(40);
		x = extraRow.getPrefWidth() / 2 - w / 2;
		extraScroll.setScrollX(x);

		vipRow.validate();
		vipScroll.validate();
		vipScroll.setSmoothScrolling(false);
		w = getScreenWidth() - previewTable.getPrefWidth() - scaleDp(40);
		x = vipRow.getPrefWidth() / 2 - w / 2;
		vipScroll.setScrollX(x);

		refreshPreview();
		initialized = true;
	}

	@Override
	public boolean handleBack() {
		// An open panel takes the back press, so the first back closes it and only a second back
		// reaches the base screen.
		if (tabOpen) {
			closeTab();
			return true;
		}
		return super.handleBack();
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		Gdx.gl.glClearColor(0.0235f, 0.0157f, 0.0118f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
	}

	/**
	 * Resyncs one row's button selection with the stored choice for that slot, using the "_BLANK"
	 * type when the slot is empty. Slots other than the three accessory slots are ignored.
	 */
	private void randomizeSlot(AvatarSlot slot) {
		Table row = null;
		switch (slot) {
		case ACCESSORY_1:
			row = extraRow;
			break;
		case ACCESSORY_2:
			row = vipRow;
			break;
		case HAT:
			row = hatsRow;
			break;
		default:
			return;
		}
		String slotItem = getSlot(slot);
		if (slotItem == null) slotItem = slot.name() + "_BLANK";

		for (Actor a : row.getChildren()) {
			if (a instanceof ItemButton) {
				ItemButton button = (ItemButton)a;
				String type = button.getType();
				// Each ItemButton is marked selected only if its type equals the stored item; when
				// setSelected returns true, clearSelection is also called on that button.
				if (button.setSelected(slotItem.equals(type))) button.clearSelection();
			}
		}

	}

	/**
	 * Fills the achievement line for an item and swaps the price button for the earn overlay.
	 * Unknown items and items with the DEFAULT achievement leave the line empty, but the overlay
	 * is still shown.
	 */
	public void showItemInfo(String item) {
		achievementLabel.setText("");
		ItemDefinition itemDef = ItemStats.findItem(item);
		if (itemDef != null) {
			AchievementType achievement = itemDef.getEnum("achievementType", AchievementType.DEFAULT, AchievementType.class);

			if (achievement != AchievementType.DEFAULT) {
				AchievementLevel achievementLevel = itemDef.getEnum("achievementLevel", AchievementLevel.BRONZE,
					AchievementLevel.class);
				// Bronze shows only the quoted achievement name; other levels are prefixed with
				// the enum name, for example SILVER "Name".
				if (achievementLevel == AchievementLevel.BRONZE) {
					achievementLabel.setText("\"" + Localization.getAchievementName(achievement) + "\"");
				} else {
					achievementLabel.setText(achievementLevel.name() + " " + "\""
						+ Localization.getAchievementName(achievement) + "\"");
				}
			}

		}
		earnOverlay.setVisible(true);
		avatarPreview.setVisible(false);
	}

	/**
	 * Reverses showItemInfo, hiding the earn overlay and showing the price button again.
	 */
	public void ensureDefaultSlots() {
		earnOverlay.setVisible(false);
		avatarPreview.setVisible(true);
	}

	/**
	 * Builds one top row of item buttons. Each slot picks its own button group and tab type, and
	 * unrecognised slots fall back to the HAT group.
	 */
	private void populateRow(Table row, AvatarSlot slot) {
		ButtonGroup buttonGroup = hatsGroup;
		AccessoryTabType tabType = AccessoryTabType.HATS;
		if (slot == AvatarSlot.ACCESSORY_1) {
			buttonGroup = extraGroup;
			tabType = AccessoryTabType.EXTRA;
		} else if (slot == AvatarSlot.ACCESSORY_2) {
			buttonGroup = vipGroup;
			tabType = AccessoryTabType.VIP_EXTRA;
		}
		final ItemChangeListener listener = new ItemChangeListener(this);

		boolean hasVip = game5.getCityState().isVip();

		List<ItemDefinition> newItems = new ArrayList<ItemDefinition>();
		List<ItemDefinition> saleItems = new ArrayList<ItemDefinition>();
		ItemDefinition selectedItem = null;

		// Swap selected item to center
		for (ItemDefinition itemDef : ItemStats.getShopItemsForSlot(slot)) {
			// Items that still need unlocking never get a row button.
			if (itemDef.getBoolean("needUnlock", false) && !itemDef.getBoolean("unlocked", false)) continue;
			String type = itemDef.getString("type", "");
			boolean selected = false;
			// An empty slot selects that slot's "_BLANK" item, and a stored choice selects the
			// item of the same type. The selected item is held back so it can be placed in the
			// middle.
			if (slot == AvatarSlot.HAT && type.equals("HAT_BLANK") && getSlot(slot) == null) {
				selected = true;
			}
			if (slot == AvatarSlot.ACCESSORY_1 && type.equals("ACCESSORY_1_BLANK") && getSlot(slot) == null) {
				selected = true;
			}
			if (slot == AvatarSlot.ACCESSORY_2 && type.equals("ACCESSORY_2_BLANK") && getSlot(slot) == null) {
				selected = true;
			}
			String s = getSlot(slot);
			if (s != null && s.equals(type)) {
				selected = true;
			}
			if (selected) {
				selectedItem = itemDef;
				continue;
			}
			// Items flagged new or with a positive salePercent are collected in saleItems so they
			// can be placed next to the selected item; everything else goes into newItems.
			if (itemDef.getBoolean("new", false) || itemDef.getInt("salePercent", 0) > 0) {
				saleItems.add(itemDef);
				continue;
			}
			newItems.add(itemDef);
		}

		// The selected item goes at the middle index. Sale items at even positions in saleItems
		// are inserted at idx, left of the selected item, and each new one pushes the earlier ones
		// right. Odd ones go to idx2, which advances each time. Example: with 6 regular items r0
		// to r5, selected S and sale items A, B, C, the row becomes r0 r1 r2 C A S B r3 r4 r5.
		int idx = newItems.size() / 2;
		if (selectedItem != null) {
			newItems.add(idx, selectedItem);
		}

		int idx2 = idx + 2;
		for (int i = 0; i < saleItems.size(); i++) {
			ItemDefinition def = saleItems.get(i);
			if (i % 2 == 0) {
				// If an index falls outside the list, the item goes to the front for the even case
				// or the end for the odd case instead of throwing.
				if (idx >= 0 && idx <= newItems.size()) {
					newItems.add(idx, def);
				} else {
					newItems.add(0, def);
				}
				continue;
			} else {
				if (idx2 >= 0 && idx2 <= newItems.size()) {
					newItems.add(idx2, def);
				} else {
					newItems.add(def);
				}
				idx2++;
			}
		}

		ItemDefinition blank = null;

		for (ItemDefinition newItem : newItems) {
			String type = newItem.getString("type", "");
			if (type.contains("_BLANK")) {
				blank = newItem;
				break;
			}
		}

		// The first item whose type contains "_BLANK" is moved to the very front, ahead of the
		// centred block.
		if (blank != null) {
			newItems.remove(blank);
			newItems.add(0, blank);
		}

		// Remove lower achievement items
		List<ItemDefinition> toRemove = new ArrayList<ItemDefinition>();
		// Every pair of items with the same achievement type is compared, and any lower level is
		// marked, so only the highest level of each type stays. Removal is deferred until after
		// the loops so the list is not changed while it is being iterated.
		for (ItemDefinition itemDef1 : newItems) {
			AchievementType aType = itemDef1.getEnum("achievementType", null, AchievementType.class);
			AchievementLevel aLevel = itemDef1.getEnum("achievementLevel", null, AchievementLevel.class);

			if (aType != null && aLevel != null) {
				for (ItemDefinition itemDef2 : newItems) {
					AchievementType aType2 = itemDef2.getEnum("achievementType", null, AchievementType.class);
					AchievementLevel aLevel2 = itemDef2.getEnum("achievementLevel", null, AchievementLevel.class);
					if (aType2 != null && aLevel2 != null) {
						if (aType == aType2) {
							if (aLevel2.ordinal() < aLevel.ordinal()) {
								toRemove.add(itemDef2);
							}
						}
					}
				}
			}
		}
		for (ItemDefinition removed : toRemove) {
			newItems.remove(removed);
		}

		for (final ItemDefinition slotItemDef : newItems) {
			// Gender is read for each button; anything other than FEMALE uses the male art.
			boolean male = AvatarScreen.currentAppearance().gender != Gender.FEMALE;
			ItemButton button = new ItemButton(skin, slotItemDef, listener, buttonGroup, slot, male);
			if (slotItemDef == selectedItem) {
				button.setSelected(true);
			} else {
				button.setSelected(false);
			}

			// Every VIP-slot button is locked when the city has no VIP status.
			button.setLocked(slot == AvatarSlot.ACCESSORY_2 && !hasVip);
			row.add(button).padRight(5).padLeft(5);
		}

		// The last cell of every row is a view-all entry for that tab type.
		row.add(new AccessoryViewAllTable(skin, tabType, this));
	}

	/**
	 * Stores the choice both in AvatarScreen's shared slot state and in selectedFeatures. The two
	 * accessory slots cannot hold the same item: equipping item X in ACCESSORY_1 while ACCESSORY_2
	 * holds X resets ACCESSORY_2 to "ACCESSORY_2_BLANK" and resyncs that row.
	 */
	void equipItem(String item, AvatarSlot slot) {
		AvatarScreen.setSlot(slot, item);
		selectedFeatures.slotMap.put(slot, item);
		AvatarSlot pairedSlot = getPairedSlot(slot);
		if (pairedSlot != null) {
			String s = getSlot(pairedSlot);
			if (s != null && s.equals(item)) {
				AvatarScreen.setSlot(pairedSlot, pairedSlot.name() + "_BLANK");
				selectedFeatures.slotMap.put(pairedSlot, pairedSlot.name() + "_BLANK");
				randomizeSlot(pairedSlot);
			}
		}

		refreshPreview();
	}

	/**
	 * Returns the other accessory slot, or null for any slot other than ACCESSORY_1 and
	 * ACCESSORY_2, so HAT has no pair.
	 */
	final AvatarSlot getPairedSlot(AvatarSlot slot) {
		AvatarSlot pair = null;
		if (slot == AvatarSlot.ACCESSORY_1) {
			pair = AvatarSlot.ACCESSORY_2;
		} else if (slot == AvatarSlot.ACCESSORY_2) {
			pair = AvatarSlot.ACCESSORY_1;
		}
		return pair;
	}

	/**
	 * Draws the given appearance on the avatar, while the price and slot icons still come from the
	 * current appearance.
	 */
	void refreshAvatar(final Appearance appearance) {
		avatarPreview.setPrice(AvatarCustomizer.getCustomizationCost(game5.getCityState(), currentAppearance()));
		dialogHost.setLoadout(appearance, true);
		hatsSlot.setItem(getSlot(AvatarSlot.HAT));
		extraSlot.setItem(getSlot(AvatarSlot.ACCESSORY_1));
		vipSlot.setItem(getSlot(AvatarSlot.ACCESSORY_2));
	}

	/**
	 * Redraws the price, avatar and all three slot icons from the current appearance; it is called
	 * after every equip and on close.
	 */
	final void refreshPreview() {
		avatarPreview.setPrice(AvatarCustomizer.getCustomizationCost(game5.getCityState(), currentAppearance()));
		dialogHost.setLoadout(currentAppearance(), true);
		hatsSlot.setItem(getSlot(AvatarSlot.HAT));
		extraSlot.setItem(getSlot(AvatarSlot.ACCESSORY_1));
		vipSlot.setItem(getSlot(AvatarSlot.ACCESSORY_2));
	}

	/**
	 * Opens the panel for a tab, or closes it when that tab is already open. For a non-VIP city,
	 * the VIP tab only shows the VIP popup and returns, leaving the panel and currentSlot as they
	 * were.
	 */
	void selectTab(AccessoryTabType tab) {
		AvatarSlot oldSlot = currentSlot;
		switch (tab) {
		case EXTRA:
			currentSlot = AvatarSlot.ACCESSORY_1;
			break;
		case HATS:
			currentSlot = AvatarSlot.HAT;
			break;
		case VIP_EXTRA:
			if (!game5.getCityState().isVip()) {
				new VipPopup(game5, skin, "avatar").show(game5.getStage());
				return;
			}
			currentSlot = AvatarSlot.ACCESSORY_2;
			break;
		default:
			break;
		}
		if (oldSlot == currentSlot) {
			closeTab();
		} else {
			// All three panels are pointed at the new slot before their items are replaced.
			ownedTab.setSlot(currentSlot);
			purchaseTab.setSlot(currentSlot);
			earnTab.setSlot(currentSlot);

			Map<OwnershipType, List<ItemDefinition>> theItems = null;
			switch (currentSlot) {
			case ACCESSORY_1:
				theItems = extraItems;
				break;
			case ACCESSORY_2:
				theItems = vipItems;
				break;
			case HAT:
				theItems = hatItems;
				break;
			default:
				return;
			}

			List<ItemDefinition> ownedItems = theItems.get(OwnershipType.OWN);
			List<ItemDefinition> purchaseItems = theItems.get(OwnershipType.PURCHASE);
			List<ItemDefinition> earnItems = theItems.get(OwnershipType.EARN);

			// The shared row counter is reset before the three panels are refilled.
			GroupAdapter.resetRowCount();

			ownedTab.setItems(ownedItems);
			purchaseTab.setItems(purchaseItems);
			earnTab.setItems(earnItems);
			// Move Tab
			if (audioSettings.isLowDetail()) {
				// In low-detail mode the panel jumps into place; otherwise it slides over 0.25
				// seconds to just right of the preview column.
				tabPanel.setPosition(previewTable.getPrefWidth() + scaleDp(15), 0);
			} else {
				tabPanel.addAction(Actions.moveTo(previewTable.getPrefWidth() + scaleDp(15), 0, .25f));
			}
			tabOpen = true;

			// Highlights only the slot icon that matches the opened tab.
			extraSlot.setSelected(tab == AccessoryTabType.EXTRA);
			hatsSlot.setSelected(tab == AccessoryTabType.HATS);
			vipSlot.setSelected(tab == AccessoryTabType.VIP_EXTRA);

			// The kingdom background is hidden while the panel covers the screen and shown again
			// by closeTab.
			kingdomBackground.setVisible(false);
		}
	}

	/**
	 * Must only run while the panel is open, because randomizeSlot switches on currentSlot. It
	 * resyncs the row, restores the price button and preview, moves the panel back to its closed
	 * position and clears the open state.
	 */
	private void closeTab() {
		randomizeSlot(currentSlot);
		ensureDefaultSlots();
		refreshPreview();
		if (audioSettings.isLowDetail()) {
			tabPanel.setPosition(getScreenWidth() - hatsButton.getPrefWidth(), 0);
		} else {
			tabPanel.addAction(Actions.moveTo(getScreenWidth() - hatsButton.getPrefWidth(), 0, .25f));
		}
		tabOpen = false;
		currentSlot = null;
		extraSlot.setUnselected();
		hatsSlot.setUnselected();
		vipSlot.setUnselected();

		kingdomBackground.setVisible(true);
	}

	/**
	 * Separate items into 3 categories: "owned", "purchase" and "earn" using the given slot and lists
	 **/
	private void categorizeItems(Map<OwnershipType, List<ItemDefinition>> itemMap, AvatarSlot slot) {
		// Appends to any lists already in the map and creates missing ones, so the map always has
		// all three keys afterwards.
		List<ItemDefinition> earnItems = itemMap.get(OwnershipType.EARN);
		if (earnItems == null) {
			earnItems = new ArrayList<ItemDefinition>();
			itemMap.put(OwnershipType.EARN, earnItems);
		}
		List<ItemDefinition> ownedItems = itemMap.get(OwnershipType.OWN);
		if (ownedItems == null) {
			ownedItems = new ArrayList<ItemDefinition>();
			itemMap.put(OwnershipType.OWN, ownedItems);
		}
		List<ItemDefinition> purchaseItems = itemMap.get(OwnershipType.PURCHASE);
		if (purchaseItems == null) {
			purchaseItems = new ArrayList<ItemDefinition>();
			itemMap.put(OwnershipType.PURCHASE, purchaseItems);
		}
		for (ItemDefinition item : ItemStats.getItemsForSlot(slot)) {
			int cost = item.getInt("price", 0);
			boolean purchased = item.getBoolean("owned", false);
			// An item that is not owned and has a positive price is purchasable; an unowned item
			// with price 0 counts as owned. Items still locked behind an unlock go to earn
			// whatever their price, so the unlock test in the purchase branch always passes.
			boolean forceOwned = !purchased && cost > 0;
			boolean needUnlock = item.getBoolean("needUnlock", false);
			boolean unlocked = item.getBoolean("unlocked", false);

			if (needUnlock && !unlocked) {
				earnItems.add(item);
			} else if (forceOwned && (!needUnlock || unlocked)) {
				purchaseItems.add(item);
			} else {
				ownedItems.add(item);
			}
		}

		// Keep only the lowest unearned level of each achievement, and drop silver when gold is owned
		List<ItemDefinition> toRemove = new ArrayList<ItemDefinition>();
		// In the earn list, any higher level of the same achievement is marked, so only the lowest
		// unearned level stays; for example, bronze stays and silver and gold are removed. An
		// earnable silver is also marked when gold of that type is in the owned list.
		for (ItemDefinition outerItem : earnItems) {
			AchievementType aType = outerItem.getEnum("achievementType", null, AchievementType.class);
			AchievementLevel aLevel = outerItem.getEnum("achievementLevel", null, AchievementLevel.class);

			if (aType != null && aLevel != null) {
				for (ItemDefinition innerItem : earnItems) {
					AchievementType aType2 = innerItem.getEnum("achievementType", null, AchievementType.class);
					AchievementLevel aLevel2 = innerItem.getEnum("achievementLevel", null, AchievementLevel.class);
					if (aType2 != null && aLevel2 != null) {
						if (aType == aType2) {
							if (aLevel2.ordinal() > aLevel.ordinal()) {
								toRemove.add(innerItem);
							}
						}
					}
				}

				for (ItemDefinition innerItem : ownedItems) {
					AchievementType aType2 = innerItem.getEnum("achievementType", null, AchievementType.class);
					AchievementLevel aLevel2 = innerItem.getEnum("achievementLevel", null, AchievementLevel.class);
					if (aType2 != null && aLevel2 != null) {
						if (aType == aType2) {
							if (aLevel == AchievementLevel.SILVER && aLevel2 == AchievementLevel.GOLD) {
								toRemove.add(outerItem);
							}
						}
					}
				}
			}
		}
		for (ItemDefinition item : toRemove) {
			earnItems.remove(item);
		}

		toRemove.clear();

		// The owned list keeps only the highest level of each achievement type, which matches the
		// top-row filter in populateRow.
		for (ItemDefinition outerItem : ownedItems) {
			AchievementType aType = outerItem.getEnum("achievementType", null, AchievementType.class);
			AchievementLevel aLevel = outerItem.getEnum("achievementLevel", null, AchievementLevel.class);

			if (aType != null && aLevel != null) {
				for (ItemDefinition innerItem : ownedItems) {
					AchievementType aType2 = innerItem.getEnum("achievementType", null, AchievementType.class);
					AchievementLevel aLevel2 = innerItem.getEnum("achievementLevel", null, AchievementLevel.class);
					if (aType2 != null && aLevel2 != null) {
						if (aType == aType2) {
							if (aLevel2.ordinal() < aLevel.ordinal()) {
								toRemove.add(innerItem);
							}
						}
					}
				}
			}
		}
		for (ItemDefinition item : toRemove) {
			ownedItems.remove(item);
		}

		// The earn list is sorted last, after the removals, using AchievementComparator.
		Collections.sort(earnItems, new AchievementComparator(this));
	}

}
