/*
 * Calls Localization and ErrorStrings against the bundled texts: names for a building, a unit and
 * an action, a tutorial text, tip 71 and a random name, two duration formats, and the
 * not-enough-gold message for every Language.
 */
package com.prirevik.greedforglory.dc.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.TutorialStep;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.support.errors.ErrorCode;
import com.prirevik.greedforglory.dc.support.errors.ErrorStrings;
import com.prirevik.greedforglory.dc.support.language.Language;

import java.util.Locale;

import org.junit.Test;

/** The shipped bundles answer the keys the code looks up, in every language the game offers. */
public class LocalizationTest {

    @Test
    public void bundlesNameThingsAndErrors() {
        assertEquals("Town center", Localization.getBuildingNameNormCase(BuildingType.TOWN_CENTER));
        // The unit and action names must differ from the constant's own name.
        assertNotEquals("KNIGHT", Localization.getUnitName(UnitType.KNIGHT));
        assertNotEquals("COLLECT_GOLD", Localization.getActionName(ActionType.COLLECT_GOLD));
        assertFalse(Localization.getTutorialText(TutorialStep.INTRO, Locale.ENGLISH).isEmpty());
        assertFalse(Localization.getTip(71).isEmpty());
        assertFalse(Localization.getRandomName().trim().isEmpty());
        // 90061000 ms is 86400000 + 3600000 + 60000 + 1000, one each of day, hour, minute and
        // second; the 2 keeps the first two units.
        assertEquals("1d 1h ", Localization.formatDuration(90061000L, 2));
        // A spar's timer half a second into its 3 minutes
        assertEquals("3m ", Localization.formatDuration(179500L));
        for (Language language : Language.values()) {
            assertEquals("Not enough gold", ErrorStrings.getMessage(language, ErrorCode.NOT_ENOUGH_GOLD));
        }
    }
}
