/*
 * Part of the Baidu passport SDK's stand-in: posts a form to the passport stand-in.
 */
package com.baidu.sapi2;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * POSTs the pairs as one JSON object to bdp.server plus path; a trailing unpaired key is dropped,
 * and any I/O or JSON failure returns null.
 */
class PassportClient {

    /** Posts {key: value, ...} as JSON; null when the passport cannot be reached. */
    static JSONObject post(String path, String... keyValues) {
        try {
            JSONObject body = new JSONObject();
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                body.put(keyValues[i], keyValues[i + 1]);
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("bdp.server", "") + path).openConnection();
            try {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] chunk = new byte[4096];
                    int n;
                    while ((n = in.read(chunk)) != -1) {
                        buffer.write(chunk, 0, n);
                    }
                }
                return new JSONObject(new String(buffer.toByteArray(), StandardCharsets.UTF_8));
            } finally {
                conn.disconnect();
            }
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
