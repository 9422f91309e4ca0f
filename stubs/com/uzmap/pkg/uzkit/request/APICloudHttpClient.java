// Stand-in for the engine (a host program that can't be had and is not rebuilt): runs requests on a background thread.
package com.uzmap.pkg.uzkit.request;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class APICloudHttpClient {

    private static final APICloudHttpClient INSTANCE = new APICloudHttpClient();

    public static APICloudHttpClient instance() {
        return INSTANCE;
    }

    public void request(HttpGet get) {
        new Thread(() -> {
            HttpResult result;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(get.url).openConnection();
                int code = connection.getResponseCode();
                InputStream body = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                result = new HttpResult(code, body == null ? "" : new String(body.readAllBytes(), StandardCharsets.UTF_8));
                connection.disconnect();
            } catch (IOException e) {
                result = new HttpResult(0, e.toString());
            }
            for (RequestCallback callback : get.callbacks) {
                callback.onFinish(result);
            }
        }).start();
    }
}
