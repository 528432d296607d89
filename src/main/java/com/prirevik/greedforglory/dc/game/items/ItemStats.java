/*
 * Keeps a static registry of item definitions keyed by type, filled once from a text resource when
 * the class loads and then updated in place by shop and ownership data. The slot and shop queries
 * read attributes such as hidden, slotType, owned and salePercent straight from the shared
 * definitions, so applyShopData and applyOwnership must run before those lists reflect the shop
 * catalogue. Every mutator writes into the same ItemDefinition objects the queries hand out, so
 * callers holding one see later changes.
 */
package com.prirevik.greedforglory.dc.game.items;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.AvatarSlot;
import com.prirevik.greedforglory.battlelog.ConfigProto;
import com.prirevik.greedforglory.battlelog.ShopItemEntry;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Stats class for items.
 * Loads itemDef.txt from the classpath, then augments it with shop and ownership data.
 */
public abstract class ItemStats {

    /**
     * HashMap iteration order is unspecified, so every list built from values() has no defined
     * order apart from the grouping that getShopItemsForSlot imposes.
     */
    private static final Map<String, ItemDefinition> itemsByType = new HashMap<String, ItemDefinition>();

    static {
        String resourcePrefix = com.prirevik.common.io.ResourcePaths.getPath(ItemStats.class);
        InputStream inStream = ItemStats.class.getClassLoader().getResourceAsStream(resourcePrefix + "itemDef.txt");
        Scanner scan = new Scanner(inStream);
        ItemDefinition definition = null;
        boolean readingDefinition = false;
        // Each block is a "{" line, a type=... line and key=value lines, closed by "}". Lines
        // outside braces are skipped, and a brace is recognised only when it stands alone on its
        // line.
        while (scan.hasNextLine()) {
            String line = scan.nextLine();
            if (line.equals("{")) {
                readingDefinition = true;
                continue;
            }
            if (line.equals("}")) {
                definition = null;
                readingDefinition = false;
                continue;
            }

            if (line.startsWith("type")) {
                definition = new ItemDefinition();
                String[] pair = line.split("=");
                // On a duplicate type the new definition is never stored, yet the following key
                // lines of that block still write into it, so the first definition of a type stays
                // unchanged.
                if (itemsByType.containsKey(pair[1])) {
                    Gdx.app.error("ItemStats", "Duplicate ItemType found for " + pair[1]);
                    continue;
                }
                definition.setValue("type", pair[1]);
                itemsByType.put(pair[1], definition);
            } else {
                if (!readingDefinition) {
                    continue;
                }
                // Only the text before the first "=" and the text between the first and second "="
                // are used, so a value cannot itself contain "=".
                String[] pair = line.split("=");
                definition.setValue(pair[0], pair[1]);
            }
        }
        scan.close();
    }

    public static ItemDefinition findItem(String type) {
        return itemsByType.get(type);
    }

    public static List<ItemDefinition> getVisibleItems() {
        List<ItemDefinition> visibleItems = new ArrayList<ItemDefinition>();
        for (ItemDefinition def :
                itemsByType.values()) {
            if (!def.getBoolean("hidden", false)) {
                visibleItems.add(def);
            }
        }
        return visibleItems;
    }

    /**
     * The two accessory slots are treated as interchangeable: asking for either one returns items
     * declared for both.
     */
    public static List<ItemDefinition> getItemsForSlot(AvatarSlot slot) {
        List<ItemDefinition> items = new ArrayList<ItemDefinition>();
        for (ItemDefinition def : itemsByType.values()) {
            if (def.getBoolean("hidden", false)) {
                continue;
            }
            AvatarSlot slotType = def.getEnum("slotType", AvatarSlot.NONE, AvatarSlot.class);
            if (slotType == slot || (slot == AvatarSlot.ACCESSORY_1 && slotType == AvatarSlot.ACCESSORY_2) || (slot == AvatarSlot.ACCESSORY_2 && slotType == AvatarSlot.ACCESSORY_1)) {
                items.add(def);
            }
        }
        return items;
    }

    /**
     * Orders matches as sale items, then owned items, then the rest, and owned wins over sale.
     * Owned items go in with addFirst during the loop, and sale items are pushed to the front
     * afterwards, so both groups come out reversed. Encountering owned A, sale S1, sale S2 and
     * plain P in that order gives [S2, S1, A, P].
     */
    public static List<ItemDefinition> getShopItemsForSlot(AvatarSlot slot) {
        List<ItemDefinition> items = new ArrayList<ItemDefinition>();
        LinkedList<ItemDefinition> outItems = new LinkedList<ItemDefinition>();
        for (ItemDefinition def : itemsByType.values()) {
            if (def.getBoolean("hidden", false)) {
                continue;
            }
            AvatarSlot slotType = def.getEnum("slotType", AvatarSlot.NONE, AvatarSlot.class);
            if (slotType == slot || (slot == AvatarSlot.ACCESSORY_1 && slotType == AvatarSlot.ACCESSORY_2) || (slot == AvatarSlot.ACCESSORY_2 && slotType == AvatarSlot.ACCESSORY_1)) {
                if (def.getBoolean("owned", false)) {
                    outItems.addFirst(def);
                } else if (def.getInt("salePercent", 0) > 0) {
                    items.add(def);
                } else {
                    outItems.addLast(def);
                }
            }
        }
        for (ItemDefinition d : items) {
            outItems.addFirst(d);
        }
        return outItems;
    }


    public static void applyShopData(List<ShopItemEntry> entries, ConfigProto config) {
        // Hide avatar items unless they are unlockable or blank; the shop entries below show the rest
        for (ItemDefinition def : itemsByType.values()) {
            AvatarSlot slotType = def.getEnum("slotType", AvatarSlot.NONE, AvatarSlot.class);
            switch (slotType) {
                case HAT:
                case ACCESSORY_1:
                case ACCESSORY_2:
                    if (def.getBoolean("needUnlock", false) || def.getString("type", "").contains("BLANK")) {
                        def.setValue("hidden", String.valueOf(false));
                    } else {
                        def.setValue("hidden", String.valueOf(true));
                    }
                    break;
                default:
                    break;
            }
        }

        // Add in shop items
        for (ShopItemEntry entry : entries) {
            ItemDefinition def = itemsByType.get(entry.itemType);
            if (def != null) {
                def.setValue("price", entry.price.toString());
                def.setValue("originalPrice", entry.originalPrice.toString());
                def.setValue("salePercent", entry.salePercent.toString());
                def.setValue("new", entry.isNew.toString());
                def.setValue("hidden", String.valueOf(false));
            }
        }

        // Ownership is applied last, and a null config leaves the owned and unlocked flags as they
        // were.
        if (config != null) {
            applyOwnership(config);
        }
    }

    /**
     * Only sets owned and unlocked to true and never clears them, so repeated calls can only add
     * flags. Types not in the registry are ignored.
     */
    public static void applyOwnership(ConfigProto config) {
        for (String s : config.ownedItems) {
            ItemDefinition def = itemsByType.get(s);
            if (def != null) {
                def.setValue("owned", "true");
            }
        }
        for (String s : config.unlockedItems) {
            ItemDefinition def = itemsByType.get(s);
            if (def != null) {
                def.setValue("unlocked", "true");
            }
        }
    }

    /**
     * Collects visible hat and accessory types flagged new, sorts them and writes each one
     * followed by a comma. HAT_B and HAT_A give "HAT_A,HAT_B,", and no matches give an empty
     * string.
     */
    public static String getNewItemTypesString() {
        StringBuilder sb = new StringBuilder();
        List<String> newTypes = new ArrayList<String>();
        for (ItemDefinition def : getVisibleItems()) {
            AvatarSlot slot = def.getEnum("slotType", AvatarSlot.NONE, AvatarSlot.class);
            switch (slot) {
                case HAT:
                case ACCESSORY_1:
                case ACCESSORY_2:
                    if (def.getBoolean("new", false)) {
                        String type = def.getString("type", "");
                        if (type.length() > 0) {
                            newTypes.add(type);
                        }
                    }
                    break;
            }
        }
        Collections.sort(newTypes);
        for (String type : newTypes) {
            sb.append(type);
            sb.append(",");
        }
        return sb.toString();
    }
}
