/*
 * Null-tolerant string helpers: blank checks, UTF-8 byte decoding, folding Vietnamese accented
 * letters to ASCII, truncation with an ellipsis, lenient number and boolean parsing that falls
 * back to 0 or false, and URL unescaping.
 */
package com.talverio.xembao24h.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Class provide string utility
 */
public class StringUtility {

    /**
     * Check string is empty or white space
     */
    public static boolean IsEmptyOrWhiteSpace(String str){
        // Null, empty and whitespace-only strings all count as empty, because the check runs on
        // the trimmed length.
        if(str == null || str.trim().length() == 0){
            return true;
        }
        return false;
    }

    public static String ParseByteToString(byte[] data){
        String result = "";
        try {
            // A null array returns "" before decoding is tried.
            if (data == null) return "";
            result = new String(data,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Convert UTF-8 bytes to string
     */
    public static String convertByteArrayToString(byte[] data){
        String result = "";
        try {
            // A null array throws here, and the catch leaves the result as "".
            result = new String(data,"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * REmove in string Vietnames
     */
    public static String RemoveVN(String str) {

        // Row 0 holds the ASCII targets. Every later row i lists the accented forms that map to
        // the character at index i-1 of row 0, so row 1 becomes 'a', row 2 becomes 'A' and row 13
        // becomes 'D'.
        String replaceChar[] = {"aAeEoOuUiIdDyY",
                "\u00e1\u00e0\u1ea1\u1ea3\u00e3\u00e2\u1ea5\u1ea7\u1ead\u1ea9\u1eab\u0103\u1eaf\u1eb1\u1eb7\u1eb3\u1eb5",
                "\u00c1\u00c0\u1ea0\u1ea2\u00c3\u00c2\u1ea4\u1ea6\u1eac\u1ea8\u1eaa\u0102\u1eae\u1eb0\u1eb6\u1eb2\u1eb4",
                "\u00e9\u00e8\u1eb9\u1ebb\u1ebd\u00ea\u1ebf\u1ec1\u1ec7\u1ec3\u1ec5",
                "\u00c9\u00c8\u1eb8\u1eba\u1ebc\u00ca\u1ebe\u1ec0\u1ec6\u1ec2\u1ec4",
                "\u00f3\u00f2\u1ecd\u1ecf\u00f5\u00f4\u1ed1\u1ed3\u1ed9\u1ed5\u1ed7\u01a1\u1edb\u1edd\u1ee3\u1edf\u1ee1",
                "\u00d3\u00d2\u1ecc\u1ece\u00d5\u00d4\u1ed0\u1ed2\u1ed8\u1ed4\u1ed6\u01a0\u1eda\u1edc\u1ee2\u1ede\u1ee0",
                "\u00fa\u00f9\u1ee5\u1ee7\u0169\u01b0\u1ee9\u1eeb\u1ef1\u1eed\u1eef",
                "\u00da\u00d9\u1ee4\u1ee6\u0168\u01af\u1ee8\u1eea\u1ef0\u1eec\u1eee",
                "\u00ed\u00ec\u1ecb\u1ec9\u0129",
                "\u00cd\u00cc\u1eca\u1ec8\u0128",
                "\u0111", "\u0110", "\u00fd\u1ef3\u1ef5\u1ef7\u1ef9", "\u00dd\u1ef2\u1ef4\u1ef6\u1ef8"};

        for (int i = 1; i < replaceChar.length; i++) {
            for (int j = 0; j < replaceChar[i].length(); j++) {
                // The string is trimmed again after every single replacement, so the result never
                // has leading or trailing whitespace. A null input throws here.
                str = str.replace(replaceChar[i].charAt(j), replaceChar[0].charAt(i - 1)).trim();
            }
        }
        return str;
    }

    /**
     * Cut string by number character
     */
    public static String CutString(String strSource, int cutLength) {
        return CutString(strSource, cutLength, true);
    }

    public static String CutString(String strSource, int cutLength, boolean addDot) {
        // For example, ("hello world", 5) gives "hello ...". A cut length of 0, or one at least as
        // long as the source, returns the source unchanged.
        if (!strSource.equals("") && cutLength != 0 && cutLength < strSource.length())
            strSource = strSource.substring(0, cutLength) + (addDot ? " ..." : "");
        return strSource;
    }

    /**
     * Parse any type data to Boolean
     */
    public static Boolean parseBoolean(Object value) {
        if (value == null) return false;
        // Matches "true" in any letter case, so "TRUE" gives true. The "1" check compares the
        // original object, so it matches a String "1".
        String text = value.toString().toLowerCase();
        return text.equals("true") || value.equals("1");
    }

    /**
     * Parse double from any type
     */
    public static Double parseDouble(Object value) {
        Double val = 0.0;
        try {
            // Unparseable text and null, which throws inside the try, both leave the default 0.0.
            val = Double.parseDouble(value.toString());
        } catch (Exception e) {
        }
        return val;
    }

    /**
     * Parse int from any type
     */
    public static Integer parseInt(Object value) {
        Integer val = 0;
        try {
            // For example, "12" gives 12, while "12.5", "abc" or null leave 0.
            val = Integer.parseInt(value.toString());
        } catch (Exception e) {
        }
        return val;
    }

    public static String pasreString(Object value) {
        if (value == null)
            return "";
        else
            return value.toString();
    }

    /**
     * Parse float from any type
     */
    public static Float parseFloat(Object value) {
        Float val = 0f;
        try {
            // A failed parse leaves 0f, and this boxed result is what parsefloat below unwraps.
            val = Float.parseFloat(value.toString());
        } catch (Exception e) {
        }
        return val;
    }

    /**
     * Parse float from any type
     */
    public static float parsefloat(Object value) {
        float val = 0f;
        try {
            // parseFloat never returns null, so the auto-unboxing here has a value to unwrap.
            val = parseFloat(value);
        } catch (Exception e) {
        }
        return val;
    }

    /**
     * UNescape url string
     */
    public static String UnEscapeUrl(String url) {
        String data = "";
        try {
            // If decoding fails, the original string is returned as is. URLDecoder also turns '+'
            // into a space.
            data = URLDecoder.decode(url);
        } catch (Exception e) {
            return url;
        }
        try {
            data = data.replace("\\/", "/");
            data = data.replace("\\u0026", "&");
        } catch (Exception e) {
        }
        return data;
    }
}
