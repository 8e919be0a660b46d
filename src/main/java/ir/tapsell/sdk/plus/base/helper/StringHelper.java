package ir.tapsell.sdk.plus.base.helper;

public class StringHelper {
    /**
     * Null and "" are empty; whitespace is not.
     */
    public static boolean isEmpty(String value) {
        // The null check comes first, so isEmpty is never called on null.
        return value == null || value.isEmpty();
    }
}
