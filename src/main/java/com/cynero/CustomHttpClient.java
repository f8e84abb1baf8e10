package com.cynero;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a GET and returns the body. Callers run it off the UI thread and catch every exception.
 */
public class CustomHttpClient {

    public static String executeHttpGet(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            Reader in = new InputStreamReader(connection.getInputStream(), "UTF-8");
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                sb.append(buffer, 0, n);
            }
            in.close();
            return sb.toString();
        } finally {
            connection.disconnect();
        }
    }
}
