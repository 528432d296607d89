package com.prirevik.greedforglory.ui.popup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.prirevik.greedforglory.battlelog.KingdomSummary;
import com.prirevik.scene.cache.FallbackSkin;

import org.junit.Test;

public class KingdomRowsTest {

    /** Kingdom search: pressing a result row reports that row's kingdom. */
    @Test
    public void searchRowReportsItsKingdom() throws Exception {
        FallbackSkin skin = TestSkin.create();
        KingdomSummary kingdom = new KingdomSummary();
        KingdomMemberRow row = new KingdomMemberRow(skin, kingdom, 0);
        KingdomSummary[] picked = new KingdomSummary[1];
        row.setListener(k -> picked[0] = k);
        firstButton(row).toggle();
        assertSame(kingdom, picked[0]);
    }

    /** Leagues and top kingdoms: pressing a ranked row reports its kingdom. */
    @Test
    public void leagueRowReportsItsKingdom() throws Exception {
        FallbackSkin skin = TestSkin.create();
        KingdomSummary kingdom = new KingdomSummary();
        KingdomListItem2 item = new KingdomListItem2(skin, kingdom, 3);
        KingdomSummary[] picked = new KingdomSummary[1];
        item.setListener(k -> picked[0] = k);
        firstButton(item).toggle();
        assertSame(kingdom, picked[0]);
    }

    /** Troop requests: the donate toggle shows until the request is thanked for. */
    @Test
    public void troopRequestStatusHidesDonateWhenDone() throws Exception {
        FallbackSkin skin = TestSkin.create();
        DonateProgressBar status = new DonateProgressBar(skin);
        status.setStatus(DonateStatus.TROOPS_DONATED, 2, 5);
        assertTrue(status.getToggleButton().isVisible());
        status.setStatus(DonateStatus.THANKS, 0, 0);
        assertFalse(status.getToggleButton().isVisible());
    }

    static Button firstButton(Group group) {
        for (Actor child : group.getChildren()) {
            if (child instanceof Button) return (Button) child;
            if (child instanceof Group) {
                Button found = firstButton((Group) child);
                if (found != null) return found;
            }
        }
        return null;
    }
}
