/*
 * Null and zero length both count as empty; isNotEmpty is its exact negation.
 */
package lib.common.utils.check;

/**
 * Null-safe emptiness checks for arrays.
 */
public class ArrayHelper {

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(Object[] array) {
        return !isEmpty(array);
    }
}
