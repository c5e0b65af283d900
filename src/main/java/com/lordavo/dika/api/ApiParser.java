package com.lordavo.dika.api;

import org.json.JSONObject;

/**
 * Reads the integer "status" field of a response object through JsonParser.
 */
public class ApiParser {
    public static int parseStatus(JSONObject data) {
        return JsonParser.getInt(data, "status");
    }
}
