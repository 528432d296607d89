package com.prirevik.greedforglory.dc.game.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prirevik.greedforglory.battlelog.AvatarSlot;

import java.util.List;

import org.junit.Test;

/** itemDef.txt ships on the classpath and its definitions reach the shop lists. */
public class ItemStatsTest {

    @Test
    public void shopListsComeFromItemDef() {
        assertEquals(40, ItemStats.findItem("HAT_CROWN").getInt("price", 0));
        List<ItemDefinition> hats = ItemStats.getShopItemsForSlot(AvatarSlot.HAT);
        // Items on sale lead the shop list.
        assertEquals("HAT_CROWN", hats.get(0).getString("type", ""));
        boolean capeOffered = false;
        for (ItemDefinition def : ItemStats.getItemsForSlot(AvatarSlot.ACCESSORY_1)) {
            capeOffered |= def.getString("type", "").equals("ACCESSORY_CAPE");
        }
        assertTrue(capeOffered);
    }
}
