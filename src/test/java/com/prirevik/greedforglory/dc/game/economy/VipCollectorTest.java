package com.prirevik.greedforglory.dc.game.economy;

import static org.junit.Assert.assertEquals;

import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.battlelog.ConfigProto;
import com.prirevik.greedforglory.battlelog.PlayerProto;
import com.prirevik.greedforglory.dc.game.ProtoConverter;
import com.prirevik.greedforglory.dc.game.entity.PlayerData;

import org.junit.Test;

/** A VIP collects 30 diamonds at first, then 30 per whole day, and nothing past the VIP end. */
public class VipCollectorTest {
    private static final long HOUR = 3600000L;

    @Test
    public void collectingVipDiamonds() {
        PlayerProto proto = new PlayerProto();
        proto.diamonds = 5;
        proto.vIPEndDate = 100 * HOUR;
        PlayerData vip = ProtoConverter.createPlayer(proto, new ConfigProto(), 1L);

        VipCollector.collectVip(vip, 10 * HOUR);
        assertEquals(35, vip.getDiamonds());
        // 47 hours later one whole day is paid and the odd 23 hours stay counted.
        assertEquals(30, VipCollector.getCollectableVip(vip, 57 * HOUR));
        VipCollector.collectVip(vip, 57 * HOUR);
        assertEquals(65, vip.getDiamonds());
        assertEquals(34 * HOUR, vip.getActionTime(ActionType.COLLECT_VIP_DIAMONDS));
        // Past the end of the VIP time only the days up to it count, then it starts over.
        VipCollector.collectVip(vip, 500 * HOUR);
        assertEquals(125, vip.getDiamonds());
        assertEquals(0L, vip.getActionTime(ActionType.COLLECT_VIP_DIAMONDS));
        vip.setWarCooldown(0L);
        assertEquals(0, VipCollector.getCollectableVip(vip, 600 * HOUR));
    }
}
