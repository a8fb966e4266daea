/*
 * Fetches a URL with a plain HTTP GET and returns the body as UTF-8 text.
 */
package com.mireto.life_care.general;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkDataHandler {

    Context ctx;

    public NetworkDataHandler(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Sends the login request URL as a plain GET and returns the body text, or "" when it fails.
     */
    public String check_user_loginN(String url, String login_id, String login_pwd, String user_type) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = con.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                // Runs even when reading throws, so the connection is released on every path.
                con.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
