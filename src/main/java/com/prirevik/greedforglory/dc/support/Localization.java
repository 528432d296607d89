/*
 * Resolves player-facing text from resource bundles, one bundle per kind of text, and formats
 * durations, random names and ordinal suffixes. Nearly every getter ends in lookup. It fetches the
 * bundle for a locale through LocalizedBundles, reads the key, and returns a caller-supplied
 * fallback when the key is missing. Overloads without a Locale read the static defaultLocale at
 * call time, so after setLocale every later such call uses the new locale. The format helpers wrap
 * String.format around looked-up patterns and return a bracketed list of the arguments when
 * pattern and arguments do not match.
 */
package com.prirevik.greedforglory.dc.support;

import com.prirevik.greedforglory.battlelog.AchievementType;
import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.ObstacleType;
import com.prirevik.greedforglory.battlelog.TrapType;
import com.prirevik.greedforglory.battlelog.TutorialStep;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.game.data.building.SplashType;
import com.prirevik.greedforglory.dc.game.data.unit.AttackKind;
import com.prirevik.greedforglory.dc.game.data.unit.AttackLocation;
import com.prirevik.greedforglory.dc.game.entity.Session;
import com.prirevik.greedforglory.dc.support.language.Language;

import java.util.Arrays;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Given {@link Locale} and key, returns a localized {@link String} */
public class Localization {
    private static final Logger LOG = Logger.getLogger(Localization.class.getName());
    /**
     * Shared by every overload that takes no Locale; only setLocale replaces it, and it starts as
     * a language-only English locale.
     */
    private static Locale      defaultLocale = new Locale("en");

    public static String getTip(int tipIndex) {
        return getTip(tipIndex, defaultLocale);
    }

    public static String getTip(int tipIndex, Locale locale) {
        return lookup("com.prirevik.greedforglory.dc.util.localization.tips", "tip" + tipIndex, locale, "");
    }

    public static String getPrefix(int prefixIndex) {
        return getPrefix(prefixIndex, defaultLocale);
    }

    public static String getPrefix(int prefixIndex, Locale locale) {
        // Prefix, suffix and tip lookups fall back to an empty string, and getRandomName relies on
        // that empty result to detect an index with no entry.
        return lookup("com.prirevik.greedforglory.dc.util.localization.names", "prefix" + prefixIndex, locale, "");
    }

    public static String getSuffix(int suffixIndex) {
        return getSuffix(suffixIndex, defaultLocale);
    }

    public static String getSuffix(int suffixIndex, Locale locale) {
        return lookup("com.prirevik.greedforglory.dc.util.localization.names", "suffix" + suffixIndex, locale, "");
    }

    public static String getBuildingName(BuildingType type) {
        return getBuildingName(type, defaultLocale);
    }

    public static String getBuildingName(BuildingType type, Locale locale) {
        // Enum-keyed lookups use name() as the key but toString() as the fallback, so a missing
        // entry shows whatever the enum's toString returns.
        return lookup("com.prirevik.greedforglory.dc.util.localization.buildings", type.name(), locale, type.toString());
    }

    public static String getBuildingNameNormCase(BuildingType type) {
        return getBuildingNameNormCase(type, defaultLocale);
    }

    public static String getBuildingNameNormCase(BuildingType type, Locale locale) {
        return lookup("com.prirevik.greedforglory.dc.util.localization.buildingsNormCase", type.name(), locale, type.toString());
    }

    public static String getObstacleName(ObstacleType type) {
        return getObstacleName(type, defaultLocale);
    }

    public static String getObstacleName(ObstacleType type, Locale locale) {
        return lookup("com.prirevik.greedforglory.dc.util.localization.obstacles", type.name(), locale, type.toString());
    }

    public static String getGenericString(String key) {
        return getGenericString(key, defaultLocale);
    }

    public static String getGenericString(String key, Locale locale) {
        // A missing generic key returns the key itself, which formatString then uses as its
        // pattern.
        return lookup("com.prirevik.greedforglory.dc.util.localization.generic", key, locale, key);
    }

    public static String getActionName(ActionType type) {
        return getActionName(type, defaultLocale);
    }

    public static String getActionName(ActionType type, Locale locale) {
        return lookup("com.prirevik.greedforglory.dc.util.localization.actions", type.name(), locale, type.toString());
    }

    public static String getBuildingElementInfo(BuildingType type) {
        // All three element-info getters share one bundle keyed by the bare constant name, so
        // equal names across building, unit and trap types read the same entry; they always use
        // defaultLocale and fall back to name().
        return lookup("com.prirevik.greedforglory.dc.util.localization.elementInfo", type.name(), defaultLocale, type.name());
    }

    public static String getUnitElementInfo(UnitType type) {
        return lookup("com.prirevik.greedforglory.dc.util.localization.elementInfo", type.name(), defaultLocale, type.name());
    }

    public static String getTrapElementInfo(TrapType type) {
        return lookup("com.prirevik.greedforglory.dc.util.localization.elementInfo", type.name(), defaultLocale, type.name());
    }

    public static String getUnitName(UnitType type) {
        return getUnitName(type, defaultLocale);
    }

    public static String getUnitName(UnitType type, Locale locale) {
        return lookup("com.prirevik.greedforglory.dc.util.localization.units", type.name(), locale, type.toString());
    }

    public static String getCampaignString(String key) {
        return getCampaignString(key, defaultLocale);
    }

    public static String getCampaignString(String key, Locale locale) {
        return lookup("com.prirevik.greedforglory.dc.util.localization.campaign", key, locale, key);
    }

    public static String getTutorialText(TutorialStep step, Session session) {
        // A session whose index for "tut9982" is 1 reads the tutorial9982 bundle instead of the
        // tutorial bundle; either way the text comes in defaultLocale.
        if (session.getIndexOf("tut9982") == 1)
            return getTutorial9982Text(step, defaultLocale);
        return getTutorialText(step, defaultLocale);
    }

    public static String getTutorialText(TutorialStep step, Locale locale) {
        return lookup("com.prirevik.greedforglory.dc.util.localization.tutorial", step.name(), locale, "");
    }

    public static String getTutorial9982Text(TutorialStep step, Locale locale) {
        return lookup("com.prirevik.greedforglory.dc.util.localization.tutorial9982", step.name(), locale, "");
    }

    public static String getTutorialText(String step, Session session) {
        // Same bundle choice as the TutorialStep overload, keyed by the raw string rather than an
        // enum name.
        if (session.getIndexOf("tut9982") == 1)
            return getTutorial9982Text(step, defaultLocale);
        return getTutorialText(step, defaultLocale);
    }

    public static String getTutorialText(String step, Locale locale) {
        return lookup("com.prirevik.greedforglory.dc.util.localization.tutorial", step, locale, "");
    }

    public static String getTutorial9982Text(String step, Locale locale) {
        return lookup("com.prirevik.greedforglory.dc.util.localization.tutorial9982", step, locale, "");
    }

    public static String getTrapName(TrapType type) {
        return getTrapName(type, defaultLocale);
    }

    public static String getTrapName(TrapType type, Locale locale) {
        return lookup("com.prirevik.greedforglory.dc.util.localization.traps", type.name(), locale, type.toString());
    }

    public static String getTrapXName(TrapType type) {
        // The X and Y variants read the traps bundle under the type name prefixed with X_ or Y_,
        // and fall back to the plain toString when that key is absent.
        return lookup("com.prirevik.greedforglory.dc.util.localization.traps", "X_" + type.name(), defaultLocale, type.toString());
    }

    public static String getTrapYName(TrapType type) {
        return lookup("com.prirevik.greedforglory.dc.util.localization.traps", "Y_" + type.name(), defaultLocale, type.toString());
    }

    public static String getAchievementName(AchievementType achievement) {
        return lookup("com.prirevik.greedforglory.dc.util.localization.achievements", achievement.name(), defaultLocale, achievement.toString());
    }

    public static String getAchievementButtonName(AchievementType achievement) {
        // Button text sits beside the name under name() + _BUTTON; a missing key returns
        // toString(), the same fallback as the name.
        return lookup("com.prirevik.greedforglory.dc.util.localization.achievements", achievement.name() + "_BUTTON", defaultLocale, achievement.toString());
    }

    public static String getAchievementDesc(AchievementType achievement, int amountCompleted) {
        // The description pattern gets amountCompleted as its only argument; if formatting throws,
        // for example because the pattern expects a different type, the achievement name is
        // returned instead.
        try {
            return String.format(lookup("com.prirevik.greedforglory.dc.util.localization.achievements", achievement.name() + "_DESC", defaultLocale, achievement.toString()), amountCompleted);
        } catch (Exception e) {
            return getAchievementName(achievement);
        }
    }

    public static String formatString(String key, Object... args) {
        return formatString(key, defaultLocale, args);
    }

    public static String formatString(String key, Locale locale, Object... args) {
        try {
            // String.format ignores surplus arguments, so a missing key, which comes back as the
            // key itself, with no format specifiers yields the key unchanged.
            return String.format(getGenericString(key, locale), args);
        } catch (Exception e) {
            LOG.log(Level.WARNING, "Bad format string: " + "Key: " + key + " locale: " + locale + " args: " + Arrays.toString(args), e);
            // On a pattern and argument mismatch the warning is logged, and the caller still gets
            // a string: the bracketed argument list.
            return Arrays.toString(args);
        }
    }

    private static String getTimeUnitName(DurationUnit unit, Locale locale) {
        return lookup("com.prirevik.greedforglory.dc.util.localization.time", unit.toString(), locale, unit.toString());
    }

    private static String formatTimeUnit(DurationUnit unit, Object... args) {
        return formatTimeUnit(unit, defaultLocale, args);
    }

    private static String formatTimeUnit(DurationUnit unit, Locale locale, Object... args) {
        try {
            // Time patterns take the unit count as their argument, for example a DAYS pattern
            // given 2; a failure falls back to the bracketed arguments without logging.
            return String.format(getTimeUnitName(unit, locale), args);
        } catch (Exception e) {
            return Arrays.toString(args);
        }
    }

    public static String lookup(String bundleName, String keyName, Locale locale, String fallbackString) {
        // Only exceptions from getString are caught; the bundle fetch sits outside the try, so
        // anything it throws reaches the caller.
        ResourceBundle bundle = LocalizedBundles.getBundle(bundleName, locale);
        String value;
        try {
            value = bundle.getString(keyName);
            // Interning returns the canonical instance, so repeated lookups of equal text share
            // one String.
            value = value.intern();
        } catch (MissingResourceException mre) {
            value = fallbackString;
        }
        return value;
    }

    public static Locale toLocale(Language language) {
        // The Locale carries only the language code, with no country or variant.
        return new Locale(language.getCode());
    }

    public static Language getCurrentLanguage() {
        // Only the language part of defaultLocale is used, so a locale set with a country still
        // resolves by its language code.
        return Language.fromCode(defaultLocale.getLanguage());
    }

    public static void setLocale(Locale locale) {
        defaultLocale = locale;
    }

    /**
     * Emits up to chunks non-zero units, from days down to seconds, and puts a space after each
     * unit except seconds; a zero unit is skipped and not counted. For example, 86461000 ms with
     * chunks 2 takes 1 day, skips 0 hours, and takes 1 minute; the count then reaches 2 and the
     * method returns before the remaining second.
     */
    public static String formatDuration(long durationMills, int chunks) {
        StringBuilder builder = new StringBuilder();
        int chunkCount = 0;

        if (durationMills > 0) {
            // Whole seconds, rounded up before the units are taken, so 179500 ms reads 3m, not 2m 60s
            durationMills = TimeUnit.MILLISECONDS.convert((durationMills + 999L) / 1000L, TimeUnit.SECONDS);
            // Days
            long durationInUnit = TimeUnit.DAYS.convert(durationMills, TimeUnit.MILLISECONDS);
            if (durationInUnit > 0) {
                builder.append(formatTimeUnit(DurationUnit.DAYS, durationInUnit));
                builder.append(' ');
                durationMills -= TimeUnit.MILLISECONDS.convert(durationInUnit, TimeUnit.DAYS);
                chunkCount++;
            }
            // The limit is checked after each unit, so chunks of 0 or less returns right after the
            // day step, with an empty string when the duration is under a day.
            if (chunkCount >= chunks) {
                return builder.toString();
            }

            // Hours
            durationInUnit = TimeUnit.HOURS.convert(durationMills, TimeUnit.MILLISECONDS);
            if (durationInUnit > 0) {
                builder.append(formatTimeUnit(DurationUnit.HOURS, durationInUnit));
                builder.append(' ');
                durationMills -= TimeUnit.MILLISECONDS.convert(durationInUnit, TimeUnit.HOURS);
                chunkCount++;
            }
            if (chunkCount >= chunks) {
                return builder.toString();
            }

            // Minutes
            durationInUnit = TimeUnit.MINUTES.convert(durationMills, TimeUnit.MILLISECONDS);
            if (durationInUnit > 0) {
                builder.append(formatTimeUnit(DurationUnit.MINUTES, durationInUnit));
                builder.append(' ');
                durationMills -= TimeUnit.MILLISECONDS.convert(durationInUnit, TimeUnit.MINUTES);
                chunkCount++;
            }
            if (chunkCount >= chunks) {
                return builder.toString();
            }

            // Seconds
            durationInUnit = (long) Math.ceil(((float) durationMills) / 1000);
            if (durationInUnit > 0) {
                builder.append(formatTimeUnit(DurationUnit.SECONDS, durationInUnit));
            }
        } else {
            // Zero and negative durations, such as a timestamp later than now, render as the
            // zero-seconds pattern.
            builder.append(formatTimeUnit(DurationUnit.SECONDS, 0));
        }
        return builder.toString();
    }

    public static String formatTimeAgo(long simTimeMillis) {
        // The wall clock goes through GameClock.toGameTime before the subtraction so that both
        // sides are in game time; only the largest non-zero unit is shown.
        long currentTimeMillis = GameClock.toGameTime(System.currentTimeMillis());
        long timeDiff = currentTimeMillis - simTimeMillis;
        String diffString = formatDuration(timeDiff, 1);
        // The cast passes diffString as the single vararg element.
        return formatString("TIME_AGO", (Object) diffString);
    }

    public static String formatDuration(long duration) {
        // Four chunks cover every unit from days to seconds, so nothing is cut off.
        return formatDuration(duration, 4);
    }

    public static CharSequence getAttackLocationText(AttackLocation attackLocation) {
        // The unit-info getters prefix the constant name with ATTACK_LOC_, ATTACK_TYPE_ or
        // DAMAGE_TYPE_ in one shared bundle and fall back to toString().
        return lookup("com.prirevik.greedforglory.dc.util.localization.unit_info", "ATTACK_LOC_" + attackLocation.name(), defaultLocale, attackLocation.toString());
    }

    public static CharSequence getAttackKindText(AttackKind attackKind) {
        return lookup("com.prirevik.greedforglory.dc.util.localization.unit_info", "ATTACK_TYPE_" + attackKind.name(), defaultLocale, attackKind.toString());
    }

    public static CharSequence getSplashTypeText(SplashType type) {
        return lookup("com.prirevik.greedforglory.dc.util.localization.unit_info", "DAMAGE_TYPE_" + type.name(), defaultLocale, type.toString());
    }

    public static String getRandomName() {
        String retVal = "";
        int roll;
        // Seeding from the current millisecond makes two calls in the same millisecond return the
        // same name.
        Random rand = new Random(System.currentTimeMillis());
        roll = rand.nextInt(58);
        // Up to 100 draws look for an index whose prefix entry is non-empty; a missing key returns
        // the empty fallback and is drawn again. If every draw fails, the name has no prefix.
        for (int i = 0; i < 100; i++) {
            String newName = Localization.getPrefix(roll);
            if (newName.length() > 0) {
                // The separating space is added only with a found prefix, so a failed suffix
                // search leaves a trailing space.
                retVal = newName + " ";
                break;
            }
            roll = rand.nextInt(58);
        }
        roll = rand.nextInt(91);
        // Same bounded search for the suffix, which is appended directly after the prefix and its
        // space.
        for (int i = 0; i < 100; i++) {
            String newName = Localization.getSuffix(roll);
            if (newName.length() > 0) {
                retVal += newName;
                break;
            }
            roll = rand.nextInt(91);
        }
        return retVal;
    }

    public static String getOrdinalSuffix(int i) {
        String suffix = "";
        // 11th..19th, 111th..119th etc. always take "th"
        int lastTwoDigits = i % 100;
        if (lastTwoDigits >= 10 && lastTwoDigits <= 19) {
            suffix = "th";
        } else {
            // Other values take their suffix from the last digit: 121 gives st and 112 gives th.
            // Negative input gives negative remainders, so it always falls to th.
            switch (i % 10) {
                case 1:
                    suffix = "st";
                    break;
                case 2:
                    suffix = "nd";
                    break;
                case 3:
                    suffix = "rd";
                    break;
                default:
                    suffix = "th";
                    break;
            }
        }
        return suffix;
    }
}
