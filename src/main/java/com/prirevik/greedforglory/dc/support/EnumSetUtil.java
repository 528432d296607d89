package com.prirevik.greedforglory.dc.support;

import java.util.EnumSet;

public abstract class EnumSetUtil {

    // Values of type c are added; for an Iterable, elements are added until the first one that is not of type c.
    public static <T extends Enum<T>> EnumSet<T> toEnumSet(Class<T> c, Object... args) {
        EnumSet<T> ret = EnumSet.noneOf(c);
        // A null argument is skipped, since neither isInstance nor instanceof accepts null. A null
        // element ends its Iterable's loop. Duplicate values collapse into one entry.
        for (Object arg : args) {
            if (c.isInstance(arg)) {
                ret.add(c.cast(arg));
                continue;
            }
            if (arg instanceof Iterable) {
                Iterable ibl = (Iterable)arg;

                for (Object obj : ibl) {
                    if (c.isInstance(obj)) {
                        ret.add(c.cast(obj));
                    } else {
                        break;
                    }
                }
            }
        }
        return ret;
    }


}
