package app.vdr;

import android.os.Bundle;

import java.io.IOException;

/**
 * Posts a request body and answers with a Bundle: "status_code" (int) and "data_bytes" (byte[]).
 */
public interface HttpClient {
    Bundle request(String url, byte[] body) throws IOException;
}
