package com.prirevik.greedforglory.dc.support.language;

/**
 * The languages the game can be shown in, by ISO 639 code. Only English text ships complete, so
 * the others are offered as beta.
 */
public enum Language {
    ENGLISH("en"),
    FRENCH("fr"),
    GERMAN("de"),
    SPANISH("es");

    private final String code;

    private Language(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public boolean isBeta() {
        return this != ENGLISH;
    }

    /**
     * Codes of no listed language come back as ENGLISH, so nothing returned is unsupported.
     */
    public boolean isUnsupported() {
        return false;
    }

    public static Language fromCode(String code) {
        for (Language language : values()) {
            if (language.code.equals(code)) {
                return language;
            }
        }
        return ENGLISH;
    }
}
