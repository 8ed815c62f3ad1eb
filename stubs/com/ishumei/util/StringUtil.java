/*
 * Stand-in for the Shumei SDK's string helper com.ishumei.util.StringUtil, which no registry serves; the vendored
 * com.ishumei.storage classes use it. decode turns the SDK's obfuscated names (hex of the bit-inverted ASCII bytes,
 * e.g. "8c9a8e" -> "seq") back into text.
 */
package com.ishumei.util;

public final class StringUtil {
    private StringUtil() {
    }

    public static String decode(String hex) {
        if (hex == null) return null;
        StringBuilder sb = new StringBuilder(hex.length() / 2);
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            int b = Integer.parseInt(hex.substring(i, i + 2), 16);
            sb.append((char) (~b & 0xff));
        }
        return sb.toString();
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
