/*
 * Delivers a list reply together with the filter values that requested it.
 */
package app;

import org.json.JSONObject;

/**
 * Receives a list reply with the filter (param, dnama, dvalue) that produced it.
 */
public interface ResultCallback {
    void onResult(JSONObject response, String param, String dnama, String dvalue);
}
