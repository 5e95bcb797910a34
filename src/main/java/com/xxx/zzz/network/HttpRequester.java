/*
 * Sends form-encoded POST requests through one shared instance and parses each answer as a JSON
 * object. sendRequest refreshes the static APP_HOST from the manifest, then builds the URL and
 * body and reads the reply with readAll. Every failure is logged and returns null, so callers must
 * check for null.
 */
package com.xxx.zzz.network;

import android.content.Context;
import android.text.TextUtils;

import com.xxx.zzz.SdkManager;
import com.xxx.zzz.common.DeviceUtils;
import com.xxx.zzz.utils.log.BGLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The SDK's HTTP client: POSTs the signed parameters to the server's host + method and hands back the JSON answer.
 * The host is the app's setting: the manifest meta-data {@link #HOST_META_DATA} (e.g. the game server's base URL).
 */
public class HttpRequester {

    /** The manifest meta-data key that holds the server's base URL. */
    public static final String HOST_META_DATA = "sdk_api_host";

    private static final String TAG = "HttpRequester";
    /**
     * Applies to both connecting and reading, so one call can wait up to about 30 seconds before
     * it fails.
     */
    private static final int TIMEOUT_MS = 15000;

    /** The app's id, read from the app's assets at init. */
    public static String appId = "";

    /** The server's base URL, read from the app's setting. */
    public static String APP_HOST = "";

    private static HttpRequester instance;

    public static synchronized HttpRequester getInstance() {
        if (instance == null) {
            instance = new HttpRequester();
        }
        return instance;
    }

    /** The server's JSON answer to the method, or null when the request or the answer fails. */
    public JSONObject sendRequest(String method, Map<String, String> params) {
        // The setting is read again on every call, so a host given in the manifest always replaces
        // whatever APP_HOST held; with no context or no setting, the earlier value stays.
        Context context = SdkManager.getInstance().getAppContext();
        if (context != null) {
            String host = DeviceUtils.getMetaDataString(context, HOST_META_DATA);
            if (!TextUtils.isEmpty(host)) {
                APP_HOST = host;
            }
        }
        if (TextUtils.isEmpty(APP_HOST)) {
            BGLog.e(TAG, "no server host set");
            return null;
        }
        HttpURLConnection connection = null;
        try {
            // Host and method are joined with no separator, so the host must end with a slash when
            // the method does not start with one.
            connection = (HttpURLConnection) new URL(APP_HOST + method).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] body = encode(params).getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // Any status other than 200 counts as failure, including other 2xx codes such as 204.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                BGLog.e(TAG, method + " answered HTTP " + code);
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                // Throws, and so yields null, when the body is not a JSON object, for example a
                // JSON array or an HTML error page.
                return new JSONObject(readAll(in));
            }
        } catch (Exception e) {
            BGLog.e(TAG, method + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String encode(Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Pairs are joined with & in the map's iteration order, and a null or empty map
                // gives an empty body.
                if (body.length() > 0) {
                    body.append('&');
                }
                // A null value is sent as an empty one, so {a=1, b=null} becomes a=1&b=;
                // URLEncoder also turns spaces into +.
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        }
        return body.toString();
    }

    private static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        // Bytes are decoded only after the whole stream is read, so a multi-byte UTF-8 character
        // split across two 4096-byte chunks still decodes correctly.
        return buffer.toString("UTF-8");
    }
}
