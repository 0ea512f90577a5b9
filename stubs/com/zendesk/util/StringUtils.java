package com.zendesk.util;

/**
 * Stand-in for the one member of the vendor's StringUtils that this app calls; the vendor's
 * library is not served by any registry reachable here.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * True for a non-empty string of digits only.
     */
    public static boolean isNumeric(String text) {
        return text != null && !text.isEmpty() && text.chars().allMatch(Character::isDigit);
    }
}
