/*
 * Sends a form-encoded POST over HttpURLConnection and parses the reply as a JSON object. Every
 * failure, whether a network error, a non-200 status or an unparsable body, becomes a null return,
 * so callers cannot tell them apart.
 */
package com.quasarix.otoreport.library;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts a request to the operator's server.
 */
public class ApiClient {

    /**
     * Sends the fields form-encoded (a null value as "") and returns the reply as a JSONObject, or
     * null when the server cannot be reached or the reply is not JSON.
     */
    public JSONObject post(String url, HashMap fields) {
        StringBuilder body = new StringBuilder();
        // Pairs follow the HashMap's iteration order, not insertion order; for {a: "x y", b: null}
        // the body is "a=x+y&b=" or "b=&a=x+y".
        for (Object entry : fields.entrySet()) {
            Map.Entry field = (Map.Entry) entry;
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(String.valueOf(field.getKey()), StandardCharsets.UTF_8))
                    .append('=')
                    .append(URLEncoder.encode(field.getValue() == null ? "" : String.valueOf(field.getValue()), StandardCharsets.UTF_8));
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // Ten seconds to connect and twenty to read; a timeout is an IOException and so
            // returns null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200, including other 2xx codes, returns null without reading
            // the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(reply);
            }
            return new JSONObject(reply.toString(StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early null returns.
                connection.disconnect();
            }
        }
    }
}
