/*
 * Size and emptiness checks for collections, maps and arrays that accept null, plus a logging
 * string helper; the isNotEmpty and index checks are built on isEmpty and size.
 */
package com.lanrenex.toolkits.java;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 集合工具，null 视为空集合
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Needs its own overload because a byte[] cannot bind to the generic T[] parameter.
     */
    public static boolean isEmpty(byte[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static <T> boolean isNotEmpty(T[] array) {
        return !isEmpty(array);
    }

    public static boolean isNotEmptyMap(Map<?, ?> map) {
        return isNotEmpty(map);
    }

    /**
     * 元素个数，null 时为0
     */
    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int size(Map<?, ?> map) {
        return map == null ? 0 : map.size();
    }

    public static <T> int size(T[] array) {
        return array == null ? 0 : array.length;
    }

    /**
     * 下标是否在列表范围内
     */
    public static boolean isValidIndex(List<?> list, int index) {
        // A null list has size 0, so every index fails; for a list of 3 elements only 0, 1 and 2
        // pass.
        return index >= 0 && index < size(list);
    }

    /**
     * 日志用的描述：null 或元素个数与内容
     */
    public static String describe(Collection<?> collection) {
        if (collection == null) {
            return "null";
        }
        // Relies on the collection's own toString; for example, a list of a and b gives size=2 [a,
        // b].
        return "size=" + collection.size() + " " + collection;
    }
}
