package com.prirevik.greedforglory.dc.support;

/**
 * Names of values kept in the preferences; the key stored is the constant's name.
 */
public enum PrefKey {
    INSTALL_REFERRER,
    NUM_ATTACKS,
    REFERRAL_CODE,
    REGISTRATION
}
