/* Stand-in for com.hq.hlibrary (the "hlibrary" base library), written for this project from its callers:
   null-safe emptiness checks for text and lists. */
package com.hq.hlibrary.utils;

import java.util.Collection;

public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isListEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isListNotEmpty(Collection<?> list) {
        return !isListEmpty(list);
    }
}
