package com.prirevik.greedforglory.dc.support;

/**
 * Keys of the values kept in the "cbPrefs" preferences; each is stored under its name().
 */
public enum PrefKey {
    INSTALL_REFERRER,
    NUM_ATTACKS,
    REFERRAL_CODE,
    REGISTRATION
}
