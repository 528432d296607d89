package com.prirevik.greedforglory.dc.game.economy;

import static org.junit.Assert.assertEquals;

import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.dc.game.Doubles;
import com.prirevik.greedforglory.dc.game.entity.Session2;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** A VIP collects 30 diamonds at first, then 30 per whole day, and nothing past the VIP end. */
public class VipCollectorTest {
    private static final long HOUR = 3600000L;

    @Test
    public void collectingVipDiamonds() {
        Map<String, Object> player = new HashMap<>();
        player.put("Diamonds", 5);
        player.put("WarCooldown", 100 * HOUR);
        Session2 vip = Doubles.of(Session2.class, player);

        VipCollector.collectVip(vip, 10 * HOUR);
        assertEquals(35, player.get("Diamonds"));
        // 47 hours later one whole day is paid and the odd 23 hours stay counted.
        assertEquals(30, VipCollector.getCollectableVip(vip, 57 * HOUR));
        VipCollector.collectVip(vip, 57 * HOUR);
        assertEquals(65, player.get("Diamonds"));
        assertEquals(34 * HOUR, player.get("ActionTime:" + ActionType.COLLECT_VIP_DIAMONDS));
        // Past the end of the VIP time only the days up to it count, then it starts over.
        VipCollector.collectVip(vip, 500 * HOUR);
        assertEquals(125, player.get("Diamonds"));
        assertEquals(0L, player.get("ActionTime:" + ActionType.COLLECT_VIP_DIAMONDS));
        player.put("WarCooldown", 0L);
        assertEquals(0, VipCollector.getCollectableVip(vip, 600 * HOUR));
    }
}
