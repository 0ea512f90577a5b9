/*
 * Static holder filled by its constructor; each construction overwrites all four fields, which
 * stay null until the first one.
 */
package com.quasarix.otoreport.library;

import android.content.Context;

import com.quasarix.otoreport.R;

/**
 * The server address and this client's identity, read from the app's settings (string resources).
 */
public class setting {
    /**
     * Read by AppUtils.requestList as the post address.
     */
    public static String apiUrl;
    public static String clientKey;
    public static String clientName;
    public static String clientCode;

    public setting(Context context) {
        apiUrl = context.getString(R.string.api_url);
        clientKey = context.getString(R.string.client_key);
        clientName = context.getString(R.string.client_name);
        clientCode = context.getString(R.string.client_code);
    }
}
