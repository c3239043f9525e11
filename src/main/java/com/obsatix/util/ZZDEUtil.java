/*
 * A static utility with no state; de returns null when given null.
 */
package com.obsatix.util;

public class ZZDEUtil {
    /**
     * Hands back what it is given: nothing is decoded here.
     */
    public static String de(String s) {
        return s;
    }
}
