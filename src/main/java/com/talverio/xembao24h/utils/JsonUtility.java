package com.talverio.xembao24h.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtility {
    /**
     * Get string from JsonObject
     *
     * @return value or empty  string
     */
    public static String JsonToString(JSONObject json, String key) {
        String value = "";
        try {
            value = json.getString(key);
        } catch (JSONException e) {
        }
        return value;
    }

    /**
     * Get String from json
     */
    public static String JsonToStringWithCharset(JSONObject json, String key, String charset) {
        String value = "";
        try {
            if (charset == null)
                charset = "UTF-8";
            // The bytes are decoded with the platform default charset, so the value is unchanged
            // only when charset matches that default. An unsupported charset gives "".
            value = new String(json.getString(key).getBytes(charset));
        } catch (Exception e) {
            value = "";
        }
        return value;
    }

    /**
     * Get int from json
     *
     * @return value or 0 if miss or error
     */
    public static int JsonToInt(JSONObject json, String key) {
        int value = 0;
        try {
            value = json.getInt(key);
        } catch (JSONException e) {
        }
        return value;
    }

    /**
     * Get double from json
     *
     * @return value or 0 if error or miss
     */
    public static double JsonToDouble(JSONObject json, String key) {
        double value = 0;
        try {
            value = json.getDouble(key);
        } catch (JSONException e) {
        }
        return value;
    }

    /**
     * Get boolean from JsonObject
     *
     * @return value or 0 if error or miss
     */
    public static int JsonToBoolean(JSONObject json, String key) {
        int value = 0;
        try {
            value = json.getBoolean(key) ? 1 : 0;
        } catch (JSONException e) {
        }
        return value;
    }

    /**
     * Get object from index of JSONObject
     *
     * @return value or null if error or miss
     */
    public static JSONObject ArrayToJsonObject(JSONArray json, int index) {
        // A missing index or a non-object element yields null.
        JSONObject obj = null;
        try {
            obj = json.getJSONObject(index);
        } catch (JSONException e) {

        }
        return obj;
    }

    /**
     * Get json array from key
     *
     * @param json [Object]
     * @return [{},{}] or null if error or miss
     */
    public static JSONArray ObjectToJsonArray(JSONObject json, String key) {
        JSONArray list = null;
        try {
            // Re-parsing the string form accepts both a nested array and a string holding array
            // text.
            list = new JSONArray(json.getString(key));
        } catch (JSONException e) {
        }
        return list;
    }

    /**
     * Get json object from key
     *
     * @return {} or null if error
     */
    public static JSONObject ObjectToObject(JSONObject json, String key) {
        JSONObject obj = null;
        try {
            // Like ObjectToJsonArray, a string holding object text is parsed too.
            obj = new JSONObject(json.getString(key));
        } catch (JSONException e) {
        }
        return obj;
    }

    /**
     * Check null or empty
     */
    public static boolean isNullorEmpty(String value) {
        // Unlike IsEmptyOrWhiteSpace, whitespace-only text counts as non-empty.
        return (value == null) || (value.equals(""));
    }

}
