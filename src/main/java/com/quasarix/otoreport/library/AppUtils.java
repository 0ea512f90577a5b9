/*
 * Helpers for the screens; requestList builds the encrypted form that ApiClient posts to the
 * address held in setting. The setting class must have been constructed first, since its static
 * fields supply the address and the client identity.
 */
package com.quasarix.otoreport.library;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Helpers shared by the screens: menu filter matching, JSON checks and the list requests.
 */
public class AppUtils {

    /**
     * True when the list, already wrapped in "|", holds the code as one of its entries.
     */
    public static boolean containsCode(String code, String list) {
        // The bars stop partial matches: code "4120" is not found in "|41209|41210|", while
        // "41209" is; a list without the outer bars misses its first and last codes.
        return list.contains("|" + code + "|");
    }

    /**
     * True when the text parses as a JSON object or array.
     */
    public boolean isJson(String text) {
        // Object first, then array; empty text fails both and gives false.
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException notObject) {
            try {
                new JSONArray(text);
                return true;
            } catch (JSONException notArray) {
                return false;
            }
        }
    }

    /**
     * Posts a list request for the action ("jdwl" schedules, "sldr2" sliders) with its four
     * parameters; every value but the action and the client's identity is encrypted with the
     * default key, the cell data only when it is not empty. Returns null when the server cannot
     * be reached.
     */
    public JSONObject requestList(String uid, String regId, String action, String p1, String p2, String p3, String p4, String cid, String lac, String mcc, String mnc) {
        CryptoHelper crypto = new CryptoHelper();
        HashMap data = new HashMap();
        try {
            data.put("D0001", action);
            // The empty key selects CryptoHelper's default key; each value becomes Base64 of a
            // random IV plus cipher text, so the same input encrypts differently on each call.
            data.put("1001", CryptoHelper.encode(crypto.encrypt(uid, "")));
            data.put("1111", CryptoHelper.encode(crypto.encrypt(regId, "")));
            data.put("p001", CryptoHelper.encode(crypto.encrypt(p1, "")));
            data.put("p002", CryptoHelper.encode(crypto.encrypt(p2, "")));
            data.put("p003", CryptoHelper.encode(crypto.encrypt(p3, "")));
            data.put("p004", CryptoHelper.encode(crypto.encrypt(p4, "")));
            String[][] cell = {{"2020", cid}, {"2121", lac}, {"2222", mcc}, {"1212", mnc}};
            for (String[] field : cell) {
                // A null or empty cell value is put unencrypted; ApiClient later sends null as an
                // empty value.
                data.put(field[0], field[1] == null || field[1].isEmpty() ? field[1] : CryptoHelper.encode(crypto.encrypt(field[1], "")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An encryption failure returns null, the same as an unreachable server.
            return null;
        }
        data.put("K0101", setting.clientKey);
        data.put("N0101", setting.clientName);
        data.put("N0111", setting.clientCode);
        data.put("V1001", "11");
        data.put("V1002", "17");
        data.put("V1003", "1");
        return new ApiClient().post(setting.apiUrl, data);
    }
}
