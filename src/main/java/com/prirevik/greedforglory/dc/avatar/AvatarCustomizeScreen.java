/*
 * Builds the avatar customization screen: a left panel with the avatar preview, male and female
 * toggle buttons, instruction text and a price button, beside a column of three horizontally
 * scrolling rows for skin tone, hair and features. buildLayout assembles the widgets and ends with
 * applyGender. applyGender refills the rows for a gender, centers each scroller and then sets the
 * ready flag, which ItemPickListener checks before passing picks to selectItem. Each rebuild or
 * pick ends in ensureDefaultSlots, which reprices the purchase button and redraws the preview from
 * the current appearance. getItemsFor decides each row's order, and the constructor records the
 * current new-item types in preferences.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.game.economy.AvatarCustomizer;
import com.prirevik.greedforglory.dc.game.entity.PlayerData;
import com.prirevik.greedforglory.dc.game.items.ItemDefinition;
import com.prirevik.greedforglory.dc.game.items.ItemStats;
import com.prirevik.greedforglory.battlelog.Appearance;
import com.prirevik.greedforglory.battlelog.AvatarSlot;
import com.prirevik.greedforglory.battlelog.Gender;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.ui.popup.AvatarView;
import com.prirevik.greedforglory.ui.popup.AvatarPurchaseButton;
import com.prirevik.greedforglory.ui.popup.BackgroundScrollPane;
import com.prirevik.greedforglory.ui.popup.ItemButton;

import java.util.ArrayList;
import java.util.List;

public class AvatarCustomizeScreen extends AvatarScreen {

    private Table root;
    private Table skinToneRow;
    private Table hairRow;
    private Table featureRow;
    /**
     * False while the rows are being rebuilt and true once applyGender finishes; both gender
     * listeners clear it before calling applyGender, and ItemPickListener drops picks while it is
     * false.
     */
    boolean ready;
    
    private AvatarPurchaseButton avatarPreview;
    private BackgroundScrollPane skinToneScroller, featureScroller, hairScroller;
    private Table scrollContainer;
    private Table leftPanel;
    private Appearance avatarConfig;
    private PlayerData player;
    /**
     * Kept package-visible so OpenTreasureListener can push another screen through it.
     */
    CityBuilder app;

    public AvatarCustomizeScreen(CityBuilder app, boolean isMyScreen) {
        super(app, "avatarFeatures", isMyScreen);
        selectedTab = 0;
        avatarConfig = app.getCityState().getArmy();
        player = app.getCityState();
        this.app = app;

        // clear the new items notification when the player looks at what's in their avatar customize tab
        Preferences prefs = Gdx.app.getPreferences("notification_prefs");
        // The whole current string of new item types is stored as the viewed marker, and flush
        // writes it to storage at once instead of leaving it pending.
        prefs.putString("lastNewItemsViewedKey", ItemStats.getNewItemTypesString());
        prefs.flush();
    }

    @Override
    protected void buildLayout() {
        super.buildLayout();
        // Arguments run top, left, bottom, right, so the sides get 10dp and the top and bottom get
        // 8dp and 5dp.
        root = new Table().pad(DisplayScale.scaleDp(8), DisplayScale.scaleDp(10), DisplayScale.scaleDp(5), DisplayScale.scaleDp(10));
        backgroundStack.add(root);

        // The inherited purchase button leads to the treasure build screen rather than buying
        // here.
        purchaseButton.addListener(new OpenTreasureListener(this));

        // Groups the two gender buttons so only one of them is checked at a time.
        final ButtonGroup buttons = new ButtonGroup();

        ImageButtonStyle maleStyle = new ImageButtonStyle(
                skin.getDrawable("avatar/avatar_all_button_owned"),    // up
                skin.getDrawable("avatar/avatar_all_button_male_down"),  // down
                skin.getDrawable("avatar/avatar_all_button_male_down"),  // checked
                skin.getDrawable("avatar/avatar_icon_male"),   // icon up
                null,                                           // icon down
                null                                            // icon checked
        );
        final ImageButton male = new ImageButton(maleStyle);
        male.addListener(new MaleSelectListener(this));
        ImageButtonStyle femaleStyle = new ImageButtonStyle(
                skin.getDrawable("avatar/avatar_all_button_owned"),    // up
                skin.getDrawable("avatar/avatar_all_button_female_down"),  // down
                skin.getDrawable("avatar/avatar_all_button_female_down"),  // checked
                skin.getDrawable("avatar/avatar_icon_female"),   // icon up
                null,                                           // icon down
                null                                            // icon checked
        );
        final ImageButton female = new ImageButton(femaleStyle);
        female.addListener(new FemaleSelectListener(this));
        // Only the female case is set here, so a male or default gender leaves both buttons
        // unchecked before they are grouped.
        if (currentAppearance().gender == Gender.FEMALE) female.setChecked(true);

        buttons.add(male, female);
        
        Label instructions = new Label(Localization.getGenericString("CUSTOMIZE_SIDEBAR_TITLE"), 
                new LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("white")));
        instructions.setWrap(true);
        instructions.setAlignment(Align.center, Align.center);
        Label instructions2 = new Label(Localization.getGenericString("CUSTOMIZE_SIDEBAR_DESC"), 
                new LabelStyle(skin.getFont("myriad-16"), skin.getColor("black")));
        instructions2.setWrap(true);
        instructions2.setAlignment(Align.center, Align.left);
        instructions2.setColor(0.129f, 0.098f, 0.058f, 1f);
        
        avatarPreview = new AvatarPurchaseButton(app, skin);
        skinToneRow = new Table().padTop(DisplayScale.scaleDp(5)).padBottom(DisplayScale.scaleDp(5));
        hairRow = new Table().padTop(DisplayScale.scaleDp(5)).padBottom(DisplayScale.scaleDp(5));
        featureRow = new Table().padTop(DisplayScale.scaleDp(5)).padBottom(DisplayScale.scaleDp(5));
        leftPanel = new Table();

        Stack avatar = new Stack();
        avatar.add(new Image(skin.getDrawable("avatar/avatar_slot_on")));
        dialogHost = new AvatarView(skin);
        avatar.add(dialogHost);
        leftPanel.add(avatar).colspan(2).padBottom(DisplayScale.scaleDp(5));
        leftPanel.row();
        // Both gender buttons are square at a tenth of the screen height, and right/left alignment
        // inside expanding cells pulls them together at the panel's middle.
        leftPanel.add(male).expandX().right().padRight(DisplayScale.scaleDp(5)).size(getScreenHeight() * 0.1f, getScreenHeight() * 0.1f);
        leftPanel.add(female).expandX().left().padLeft(DisplayScale.scaleDp(5)).size(getScreenHeight() * 0.1f, getScreenHeight() * 0.1f);
        leftPanel.row();
        // The wrap width is the sum of the two gender buttons' preferred widths, so the text block
        // lines up with the button pair.
        leftPanel.add(instructions).width(male.getPrefWidth() + female.getPrefWidth()).padTop(DisplayScale.scaleDp(5)).colspan(2);
        leftPanel.row();
        leftPanel.add(instructions2).width(male.getPrefWidth() + female.getPrefWidth()).padTop(DisplayScale.scaleDp(5)).colspan(2);
        leftPanel.row();
        // An empty cell that expands vertically pushes the price button to the bottom of the
        // panel.
        leftPanel.add().expandY();
        leftPanel.row();
        leftPanel.add(avatarPreview).width(avatar.getPrefWidth()).padTop(DisplayScale.scaleDp(5)).padBottom(DisplayScale.scaleDp(5)).colspan(2);

        scrollContainer = new Table().padLeft(DisplayScale.scaleDp(10));
        Drawable scrollBg = skin.getDrawable("avatar/avatar_row_bg");
        // Zeroing the top and bottom insets keeps the row background from adding vertical padding;
        // the same Drawable object is shared by all three scrollers, so this change affects each
        // of them.
        scrollBg.setTopHeight(0);
        scrollBg.setBottomHeight(0);

        skinToneScroller = new BackgroundScrollPane(skinToneRow);
        skinToneScroller.setBackground(skin.getDrawable("avatar/avatar_row_overlay"));
        skinToneScroller.getStyle().background = scrollBg;
        // Scrolling is horizontal only, and overscroll is off so a row stops at its ends instead
        // of bouncing.
        skinToneScroller.setScrollingDisabled(false, true);
        skinToneScroller.setOverscroll(false, false);

        hairScroller = new BackgroundScrollPane(hairRow);
        hairScroller.setBackground(skin.getDrawable("avatar/avatar_row_overlay"));
        hairScroller.getStyle().background = scrollBg;
        hairScroller.setScrollingDisabled(false, true);
        hairScroller.setOverscroll(false, false);

        featureScroller = new BackgroundScrollPane(featureRow);
        featureScroller.setBackground(skin.getDrawable("avatar/avatar_row_overlay"));
        featureScroller.getStyle().background = scrollBg;
        featureScroller.setScrollingDisabled(false, true);
        featureScroller.setOverscroll(false, false);

        scrollContainer.add(skinToneScroller).fillX().expand();
        scrollContainer.row();
        scrollContainer.add(hairScroller).fillX().expand();
        scrollContainer.row();
        scrollContainer.add(featureScroller).fillX().expand();

        root.add(leftPanel).expandY().fillY();
        root.add(scrollContainer).expand().fill();

        // Runs last, once the rows, scrollers and left panel exist, because applyGender reads all
        // of them.
        applyGender(currentAppearance().gender);
    }

    /**
     * Repopulates the three rows for a gender and centers them. It returns early if the rows do
     * not exist yet, which covers a gender button change event arriving before buildLayout has
     * created them.
     */
    void applyGender(Gender newGender) {
        if (skinToneRow == null || hairRow == null || featureRow == null) return;
        // DEFAULT is treated as male, so the stored gender and the item filter never use DEFAULT
        // after this point.
        if (newGender == Gender.DEFAULT) newGender = Gender.MALE;
        setGender(newGender);

        // Rows are cleared first, so switching gender replaces the buttons instead of adding to
        // them.
        skinToneRow.clear();
        hairRow.clear();
        featureRow.clear();

        populateRow(skinToneRow, AvatarSlot.SKINTONE, newGender);
        populateRow(hairRow, AvatarSlot.HAIR, newGender);
        populateRow(featureRow, AvatarSlot.FEATURE, newGender);

        // Validating the row and scroller first makes getPrefWidth reflect the new buttons, and
        // turning off smooth scrolling makes the centering jump apply at once.
        hairRow.validate();
        hairScroller.validate();
        hairScroller.setSmoothScrolling(false);
        // Estimated visible width of a row: screen width minus the left panel minus 40dp. For
        // example, a 1280 screen, a 300 panel and 40dp of 40 give 940, so a 2000-wide row scrolls
        // to 1000 - 470 = 530, which puts its middle at the center of the view.
        float overscroll = getScreenWidth() - leftPanel.getPrefWidth() - DisplayScale.scaleDp(40);
        hairScroller.setScrollX(hairRow.getPrefWidth() / 2 - overscroll / 2);

        featureRow.validate();
        featureScroller.validate();
        featureScroller.setSmoothScrolling(false);
        featureScroller.setScrollX(featureRow.getPrefWidth() / 2 - overscroll / 2);

        skinToneRow.validate();
        skinToneScroller.validate();
        skinToneScroller.setSmoothScrolling(false);
        skinToneScroller.setScrollX(skinToneRow.getPrefWidth() / 2 - overscroll / 2);

        // ready is set only after the rows are rebuilt and the price and preview refreshed, so a
        // pick callback arriving during the rebuild is ignored.
        ensureDefaultSlots();
        ready = true;
    }

    /**
     * Fills one row with a button per item in getItemsFor order. It marks as selected the item
     * whose type matches the slot, or the blank hair or feature item when that slot is empty.
     */
    private void populateRow(Table rowToUse, AvatarSlot slot, Gender avatarGender) {
        ButtonGroup itemIconButtonGroup = new ButtonGroup();
        // One button group and one listener are shared by every button in this row.
        ItemPickListener pickListener = new ItemPickListener(this);

        for (ItemDefinition item : getItemsFor(slot, avatarGender)) {
            Gender itemGender = item.getEnum("gender", Gender.DEFAULT, Gender.class);
            String itemType = item.getString("type", "");
            boolean select = false;
            // When no skin tone is stored, the item being listed is written into the slot, so the
            // match check below can select it.
            if (slot == AvatarSlot.SKINTONE && currentAppearance().slotMap.get(slot) == null) {
                setSlot(slot, itemType);
            }
            
            if (slot == AvatarSlot.HAIR && itemType.equals("HAIR_BLANK")) {
                if (getSlot(slot) == null) select = true;
            }
            if (slot == AvatarSlot.FEATURE && itemType.equals("FEATURE_BLANK")) {
                if (getSlot(slot) == null) select = true;
            }

            String selectedOfType = getSlot(slot);
            // A matching type counts as selected only if the item is unisex or matches the
            // appearance's gender, so a same-typed item of the other gender stays unselected.
            if (selectedOfType != null && selectedOfType.equals(itemType) && (itemGender == Gender.DEFAULT || itemGender == currentAppearance().gender))
                select = true;

            ItemButton button = new ItemButton(skin, item, pickListener, itemIconButtonGroup, slot, avatarGender != Gender.FEMALE);
            button.setSelected(select);
            rowToUse.add(button).padRight(5).padLeft(5);
        }
    }

    /**
     * Reached through ItemPickListener. It stores the pick, then refreshes the price and preview
     * for the new appearance.
     */
    void selectItem(String itemType, AvatarSlot slot) {
        setSlot(slot, itemType);
        ensureDefaultSlots();
    }

    /**
     * Sets no slot values itself. It recomputes the customization cost for the current appearance
     * and redraws the preview.
     */
    private void ensureDefaultSlots() {
        avatarPreview.setPrice(AvatarCustomizer.getCustomizationCost(player, currentAppearance()));
        dialogHost.setLoadout(currentAppearance(), true);
    }

    /**
     * Orders a row's items. The selected item, or the blank when the slot is empty, is taken out
     * first. Items of the other gender are dropped, and new or on-sale items go to a separate list
     * before everything is reinserted around the middle.
     */
    private List<ItemDefinition> getItemsFor(AvatarSlot slot, Gender gender) {
        List<ItemDefinition> items = new ArrayList<ItemDefinition>();
        List<ItemDefinition> newItems = new ArrayList<ItemDefinition>();
        ItemDefinition selectedItem = null;

        for (ItemDefinition item : ItemStats.getItemsForSlot(slot)) {
            Gender itemGender = item.getEnum("gender", Gender.DEFAULT, Gender.class);
            String itemType = item.getString("type", "");
            String selectedOfType = getSlot(slot);

            if (selectedOfType != null && selectedOfType.equals(itemType) && (itemGender == Gender.DEFAULT || itemGender == currentAppearance().gender)) {
                selectedItem = item;
                continue;
            }
            
            if (slot == AvatarSlot.HAIR && itemType.equals("HAIR_BLANK")) {
                if (getSlot(slot) == null) {
                    selectedItem = item;
                    continue;
                }
            }
            if (slot == AvatarSlot.FEATURE && itemType.equals("FEATURE_BLANK")) {
                if (getSlot(slot) == null) {
                    selectedItem = item;
                    continue;
                }
            }

            if (itemGender != gender && itemGender != Gender.DEFAULT) continue;

            if (item.getBoolean("new", false) || item.getInt("salePercent", 0) > 0) {
                newItems.add(item);
            } else {
                items.add(item);
            }
        }
        // Example: six regular items give pos 3, and the selected item S goes there. With new
        // items A, B and C, A goes in at 3 before S, B goes in at oddPos 5 just after S, and C
        // goes in at 3 again. The result is r0 r1 r2 C A S B r3 r4 r5.
        int pos = items.size() / 2;
        if (selectedItem != null)
            items.add(pos, selectedItem);

        // new and sale items alternate: even ones go at the middle, odd ones after the selected item
        int oddPos = pos + 2;

        for (int i = 0; i < newItems.size(); i++) {
            ItemDefinition def = newItems.get(i);
            if (i % 2 == 0) {
                // The bounds checks matter when the list is short. With no regular items, pos is 0
                // and oddPos is 2, so a second new item finds oddPos beyond the size and is
                // appended instead.
                if (pos >= 0 && pos <= items.size()) {
                    items.add(pos, def);
                } else {
                    items.add(0, def);
                }
            } else {
                if (oddPos >= 0 && oddPos <= items.size()) {
                    items.add(oddPos, def);
                } else {
                    items.add(def);
                }
                oddPos++;
            }
        }

        // The first item whose type contains "_BLANK" is moved to the front, wherever the
        // insertions above placed it.
        ItemDefinition blank = null;
        for (ItemDefinition def : items) {
            if (def.getString("type", "").contains("_BLANK")) {
                blank = def;
                break;
            }
        }
        if (blank != null) {
            items.remove(blank);
            items.add(0, blank);
        }

        return items;
    }
}
