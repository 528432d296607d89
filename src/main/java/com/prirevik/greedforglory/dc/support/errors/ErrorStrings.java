package com.prirevik.greedforglory.dc.support.errors;

import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.language.Language;

/**
 * The text shown for an ErrorCode: the generic bundle's entry under the code's name.
 */
public class ErrorStrings {
    public static String getMessage(Language language, ErrorCode code) {
        return Localization.getGenericString(code.name(), Localization.toLocale(language));
    }
}
