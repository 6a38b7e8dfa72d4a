package com.sylebex.Http;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Plain HTTP calls to the app's server. Both answer the response body, or "" when the server
 * cannot be reached, which the callers' JSON parsing then rejects. The server's session cookie
 * (set at login) goes with every later call, which is how the server knows the user.
 */
public class DomainCross {
    private static String sessionCookie;

    /**
     * POSTs the pairs as url-encoded form fields (UTF-8).
     */
    public static String send(String url, List<? extends NameValuePair> pairs) {
        StringBuilder form = new StringBuilder();
        try {
            for (NameValuePair pair : pairs) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = open(url);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            return read(conn);
        } catch (IOException e) {
            Log.e("DomainCross", url + ": " + e);
            return "";
        }
    }

    public static String getFile(String url) {
        try {
            return read(open(url));
        } catch (IOException e) {
            Log.e("DomainCross", url + ": " + e);
            return "";
        }
    }

    static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        if (sessionCookie != null) {
            conn.setRequestProperty("Cookie", sessionCookie);
        }
        return conn;
    }

    static String read(HttpURLConnection conn) throws IOException {
        String cookie = conn.getHeaderField("Set-Cookie");
        if (cookie != null) {
            sessionCookie = cookie.split(";")[0];
        }
        InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while (in != null && (n = in.read(buf)) > 0) {
            body.write(buf, 0, n);
        }
        conn.disconnect();
        return body.toString("UTF-8");
    }
}
