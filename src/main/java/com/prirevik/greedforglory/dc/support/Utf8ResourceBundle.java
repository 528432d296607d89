package com.prirevik.greedforglory.dc.support;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

class Utf8ResourceBundle extends ResourceBundle {
    PropertyResourceBundle bundle;

    Utf8ResourceBundle(PropertyResourceBundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public Enumeration<String> getKeys() {
        // Keys come straight from the wrapped bundle, so lookups and enumeration share one key
        // set.
        return bundle.getKeys();
    }

    @Override
    protected Object handleGetObject(String key) {
        // the wrapped bundle reads its values as ISO-8859-1; re-decode those bytes as UTF-8
        String str = bundle.getString(key);
        // getString throws MissingResourceException for an unknown key rather than returning null.
        if (str != null) {
            try {
                // For example, é stored as UTF-8 bytes C3 A9 is first read as two Latin-1 chars;
                // taking their Latin-1 bytes and decoding them as UTF-8 gives é again.
                str = new String(str.getBytes("ISO-8859-1"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // should never happen, ISO-8859-1 and UTF-8 are part of the Java requirements
                str = null;
            }
        }
        return str;
    }
}
