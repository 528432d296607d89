/*
 * Loads a resource bundle through the standard ResourceBundle lookup. While GameFlags is not yet
 * initialized, property-file bundles are wrapped so their values are re-decoded as UTF-8. After
 * that, bundles are returned exactly as loaded.
 */
package com.prirevik.greedforglory.dc.support;

import com.prirevik.greedforglory.dc.game.economy.GameFlags;

import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public abstract class LocalizedBundles {
    public static final ResourceBundle getBundle(String baseName, Locale locale) {
        return wrapBundle(ResourceBundle.getBundle(baseName, locale));
    }

    private static ResourceBundle wrapBundle(ResourceBundle bundle) {
        if (bundle instanceof PropertyResourceBundle && !GameFlags.isInitialized())
            return new Utf8ResourceBundle((PropertyResourceBundle) bundle);
        return bundle;
    }
}
