/*
 * Null-tolerant helpers for collections.
 */
package com.biz.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class Lists {

    public static boolean isEmpty(Collection<?> collection) {
        // Null counts as empty.
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    @SafeVarargs
    public static <E> ArrayList<E> newArrayList(E... elements) {
        // A null varargs array, as from passing (Object[]) null, yields an empty list rather than
        // throwing.
        ArrayList<E> list = new ArrayList<>(elements == null ? 0 : elements.length);
        if (elements != null) {
            Collections.addAll(list, elements);
        }
        return list;
    }
}
