/*
 * Builds random strings of a requested length from digits and lowercase letters.
 */
package com.garvonix.seasoncamera.util;

import java.util.Random;

public class StringUtils {
    /**
     * Each of the size characters is drawn uniformly from the 36-character set; a size of zero or
     * below yields an empty string.
     */
    public static String generateString(int size) {
        Random rand = new Random();
        StringBuilder result = new StringBuilder();
        String characters = "0123456789qwertyuiopasdfghjklzxcvbnm";
        for (int i = 0; i < size; i++) {
            result.append(characters.charAt(rand.nextInt(characters.length())));
        }
        return result.toString();
    }
}
