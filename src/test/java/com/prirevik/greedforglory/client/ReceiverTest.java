/*
 * Delivers an install-referrer intent to Receiver and checks what it saves in the "cbPrefs"
 * preferences. The saved value joins campaign, source and two "none" fields with '|'.
 */
package com.prirevik.greedforglory.client;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReceiverTest {

    @Test
    public void installReferrerIsSavedWithItsReferralCode() {
        Application app = RuntimeEnvironment.getApplication();
        Intent install = new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source%3Dreferral%26utm_campaign%3DAB%7CC");
        // The percent-decoded referrer is utm_source=referral&utm_campaign=AB|C; the campaign's
        // own '|' is saved as \p, so it cannot be read as a separator.
        new Receiver().onReceive(app, install);
        SharedPreferences prefs = app.getSharedPreferences("cbPrefs", 0);
        assertEquals("AB\\pC|referral|none|none", prefs.getString("INSTALL_REFERRER", null));
        assertEquals("AB\\pC", prefs.getString("REFERRAL_CODE", null));
    }

    @Test
    public void referrerWithABadPercentEscapeIsSavedUndecoded() {
        Application app = RuntimeEnvironment.getApplication();
        Intent install = new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=google&utm_campaign=50%off");
        new Receiver().onReceive(app, install);
        SharedPreferences prefs = app.getSharedPreferences("cbPrefs", 0);
        // "%of" is not a valid escape, so the raw referrer is parsed and the campaign stays
        // "50%off".
        assertEquals("50%off|google|none|none", prefs.getString("INSTALL_REFERRER", null));
    }
}
