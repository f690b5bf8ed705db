package app.vdr;

import android.content.Context;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HttpClient over HttpURLConnection. The device key goes with each request as a header; the Halley
 * downloader that the flag asks for is not shipped, so every request goes over plain HTTP.
 */
public class HttpClientImpl implements HttpClient {
    private static final int TIMEOUT_MS = 15000;

    private final Context context;
    private final String deviceKey;
    private final boolean halleyEnabled;

    public HttpClientImpl(Context context, String deviceKey, boolean halleyEnabled) {
        this.context = context;
        this.deviceKey = deviceKey;
        this.halleyEnabled = halleyEnabled;
    }

    @Override
    public Bundle request(String url, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("X-Device-Key", deviceKey == null ? "" : deviceKey);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body == null ? new byte[0] : body);
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            Bundle result = new Bundle();
            result.putInt("status_code", code);
            if (code >= 200 && code < 300) {
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                try {
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        data.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                result.putByteArray("data_bytes", data.toByteArray());
            }
            return result;
        } finally {
            connection.disconnect();
        }
    }
}
