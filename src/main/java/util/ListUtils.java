package util;

import java.util.List;

/**
 * Small helpers shared by the screens: a StringBuilder seeded with a text, and removal of a list
 * entry counted from the end (-1 is the last entry).
 */
public final class ListUtils {
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static <T> T removeAt(List<T> list, int offsetFromEnd) {
        return list.remove(list.size() + offsetFromEnd);
    }
}
