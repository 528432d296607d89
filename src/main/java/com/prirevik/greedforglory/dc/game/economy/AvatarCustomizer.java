/*
 * Prices and applies avatar appearance changes, charging diamonds for a base change and for items
 * the player does not own yet. applyCustomization runs purchaseCustomization, which prices the
 * change through getCustomizationCost, spends the diamonds and writes each changed slot into the
 * session. Only after that does it send the new appearance over the connection. isSlotChanged is
 * the null-aware comparison shared by pricing, purchase and isAppearanceDifferent, so all three
 * agree on what counts as a change.
 */
package com.prirevik.greedforglory.dc.game.economy;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.client.GameException;
import com.prirevik.greedforglory.dc.game.data.building.BuildingCategory;
import com.prirevik.greedforglory.dc.game.entity.PlayerStat;
import com.prirevik.greedforglory.dc.game.entity.Session;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.game.event.MessageFactory;
import com.prirevik.greedforglory.dc.game.items.ItemDefinition;
import com.prirevik.greedforglory.dc.game.items.ItemStats;
import com.prirevik.greedforglory.battlelog.Appearance;
import com.prirevik.greedforglory.battlelog.AvatarSlot;
import com.prirevik.greedforglory.battlelog.Gender;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.errors.ErrorCode;
import com.prirevik.greedforglory.ui.popup.UpsalePopup;

import java.util.LinkedList;
import java.util.List;

public abstract class AvatarCustomizer {

    /**
     * The fee is 200 once the session is marked customized and 0 before that, so the first base
     * change is free.
     */
    public static final int getChangeFee(Session userSession) {
        return userSession.isCustomized() ? 200 : 0;
    }

    public static int getCustomizationCost(Session userSession, Appearance toAppearance) {
        Appearance fromAppearance = userSession.getArmy();
        int totalCustomizationCost = 0;

        // A change to any of gender, skin tone, hair or feature adds the fee once in total,
        // however many of them differ.
        if (toAppearance.gender != fromAppearance.gender ||
                isSlotChanged(fromAppearance, toAppearance, AvatarSlot.SKINTONE) ||
                isSlotChanged(fromAppearance, toAppearance, AvatarSlot.HAIR) ||
                isSlotChanged(fromAppearance, toAppearance, AvatarSlot.FEATURE)) {
            totalCustomizationCost += getChangeFee(userSession);
        }

        // Every unowned item in the target adds its price, including items in slots that did not
        // change, and unknown IDs add nothing. For example, a fee of 200 plus unowned items priced
        // 50 and 30 costs 280.
        for (String itemID : toAppearance.slotMap.values()) {

            if (!userSession.getOwnedItems().contains(itemID)) {

                ItemDefinition item = ItemStats.findItem(itemID);
                if (item != null) {
                    totalCustomizationCost += item.getInt("price", 0);
                }

            }
        }

        return totalCustomizationCost;
    }

    /**
     * Any GameException, whatever its error code, skips the connection update and shows the
     * need-more-diamonds popup on the builder's stage instead.
     */
    public static void applyCustomization(Skin uiSkin, Session userSession, Appearance toAppearance, CityBuilder cityBuilder) {

        try {

            purchaseCustomization(userSession, toAppearance);

            cityBuilder.getConnection().updateAppearance(toAppearance);

        } catch (GameException ex) {

            new UpsalePopup(cityBuilder, Localization.getGenericString("NEED_MORE_DIAMONDS"), uiSkin, "popup_info",
                    Localization.getGenericString("BUY_DIAMONDS"), Localization.getGenericString("ENTER_SHOP"), BuildingCategory.TREASURE).show(cityBuilder.getStage());

        }
    }

    /**
     * Returns the IDs of newly bought priced items in slot-enumeration order, or null when none
     * were bought. The charge is made before any slot is written.
     */
    public static List<String> purchaseCustomization(Session userSession, Appearance toAppearance)
            throws GameException {

        List<String> args = null;
        int costDiamonds = getCustomizationCost(userSession, toAppearance);

        if (costDiamonds > 0) {
            ResourceSpender.spendResource(userSession, ResourceType.DIAMONDS, costDiamonds, new String[]{"customization"});
        }

        // Captured once, before the loop; every slot is compared against this value.
        Appearance fromAppearance = userSession.getArmy();

        if (fromAppearance.gender != toAppearance.gender) {
            userSession.setGender(toAppearance.gender);
            userSession.setCustomized(true);
        }

        for (AvatarSlot slot : AvatarSlot.values()) {
            if (!isSlotChanged(fromAppearance, toAppearance, slot)) {
                continue;
            }

            // The VIP check runs only when the second accessory slot actually changes.
            if (slot == AvatarSlot.ACCESSORY_2 && !userSession.isVip()) {
                throw new GameException(ErrorCode.NOT_VIP);
            }

            String itemId = toAppearance.slotMap.get(slot);
            // A null target item is passed to setSlot as null.
            userSession.setSlot(slot, itemId);

            if (itemId != null) {

                ItemDefinition itemStats = ItemStats.findItem(itemId);

                // Only items with a positive price are recorded as owned and returned; free items
                // are set without being added.
                if (itemStats != null && itemStats.getInt("price", 0) > 0) {

                    userSession.addOwnedItem(itemId);
                    args = (args == null) ? (new LinkedList<String>()) : args;
                    args.add(itemId);

                    // With pricing disabled, the item's price is cleared once bought
                    if (!GameFlags.isPricingEnabled()) {
                        itemStats.setValue("price", "0");
                    }

                }

            }

            // Only the three base slots mark the session customized, which makes later base
            // changes cost the 200 fee.
            switch (slot) {
                case FEATURE:
                case HAIR:
                case SKINTONE:
                    userSession.setCustomized(true);
                    break;
                default:
                    continue;
            }
        }

        // One display-modifier message is posted per completed purchase, after all slots have been
        // written.
        MessageBus.post(MessageFactory.newModifierMessage(userSession, PlayerStat.DISPLAY));

        return args;
    }

    /**
     * True when exactly one side is null, or when both are non-null and unequal; two nulls count
     * as unchanged.
     */
    private static boolean isSlotChanged(Appearance from, Appearance to, AvatarSlot slot) {
        String toItem = to.slotMap.get(slot);
        String fromItem = from.slotMap.get(slot);
        return (toItem == null) ? fromItem != null : ((fromItem == null) ? (toItem != null) : !fromItem.equals(toItem));
    }

    /**
     * Returns a new Appearance with the same gender and slot entries, and gives null for null
     * input.
     */
    public static Appearance copyAppearance(Appearance appearance) {

        if (appearance == null) {
            return null;
        }

        Appearance result = new Appearance();

        result.gender = appearance.gender;

        for (AvatarSlot slot : appearance.slotMap.keySet()) {
            result.slotMap.put(slot, appearance.slotMap.get(slot));
        }

        return result;
    }

    /**
     * Two nulls are equal and a single null differs; otherwise it checks gender, then each slot in
     * turn, stopping at the first difference.
     */
    public static boolean isAppearanceDifferent(Appearance first, Appearance second) {
        if (first == null) {
            return second != null;
        }
        if (second == null) {
            return true;
        }
        if (first.gender != second.gender) {
            return true;
        }
        for (AvatarSlot slot : AvatarSlot.values()) {
            if (isSlotChanged(first, second, slot)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any gender other than Gender.DEFAULT counts as a custom base; a null appearance throws
     * NullPointerException.
     */
    public static boolean hasCustomBase(Appearance appearance) {
        return appearance.gender != Gender.DEFAULT;
    }
}
