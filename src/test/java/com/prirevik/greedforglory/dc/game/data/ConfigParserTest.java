/*
 * Checks ConfigParser: "5 m" is 300000 ms, "2 d" is two days in ms, "3x4" is a pair starting at 3,
 * rate "4" is 900000 (3600000 / 4), and an uppercase "M" is refused.
 */
package com.prirevik.greedforglory.dc.game.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConfigParserTest {

    @Test
    public void parsesTableDurationsSizesAndRates() {
        assertEquals(300000L, ConfigParser.parseDuration("5 m"));
        assertEquals(2L * 24 * 3600 * 1000, ConfigParser.parseDuration("2 d"));
        assertEquals(3, (int) ConfigParser.parseSize("3x4").getFirst());
        assertEquals(900000L, ConfigParser.parseRate("4"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownUnitIsRefused() {
        ConfigParser.parseDuration("5 M");
    }
}
