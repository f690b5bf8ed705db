package com.sankuai.xm.file.transfer;

import android.util.Base64;

import com.sankuai.xm.file.bean.TransferContext;
import com.sankuai.xm.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the file SDK's transfer manager: uploads a local file to the IM server over the
 * login connection ("upload", answered by "uploaded" with the file's address) and tells the
 * listeners how it goes: state 3 when prepared, progress, state 7 with the address when done, or
 * an error.
 */
public class TransferManager implements LoginManager.DataListener {
    /** Transfer type of an uploaded file. */
    public static final int TYPE_UPLOAD_FILE = 9;
    public static final int STATE_PREPARED = 3;
    public static final int STATE_DONE = 7;
    public static final int ERROR_NOT_CONNECTED = 10008;
    public static final int ERROR_READ_FAILED = 10009;

    private final CopyOnWriteArrayList<TransferListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, TransferContext> uploads = new ConcurrentHashMap<>();

    public TransferManager() {
        LoginManager.getInstance().addDataListener(this);
    }

    public void addListener(TransferListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(TransferListener listener) {
        listeners.remove(listener);
    }

    /** Forgets the uploads under way; their answers are no longer awaited. */
    public void stop() {
        uploads.clear();
    }

    /** Uploads the file on a worker thread, as a transfer of the given session. */
    public void upload(final String localPath, final String name, long sessionId) {
        final TransferContext context = new TransferContext(TYPE_UPLOAD_FILE, sessionId, localPath);
        new Thread(new Runnable() {
            @Override
            public void run() {
                send(context, name);
            }
        }, "xm-upload").start();
    }

    private void send(TransferContext context, String name) {
        for (TransferListener l : listeners) {
            l.onStateChanged(context, STATE_PREPARED);
        }
        byte[] data;
        try {
            data = read(new File(context.getLocalPath()));
        } catch (IOException e) {
            error(context, ERROR_READ_FAILED, String.valueOf(e.getMessage()));
            return;
        }
        String id = UUID.randomUUID().toString();
        uploads.put(id, context);
        boolean sent;
        // Held until the progress is told, so that the server's answer, read on another thread,
        // is told after it.
        synchronized (context) {
            try {
                JSONObject request = new JSONObject();
                request.put("cmd", "upload");
                request.put("id", id);
                request.put("name", name);
                request.put("data", Base64.encodeToString(data, Base64.NO_WRAP));
                sent = LoginManager.getInstance().send(request);
            } catch (JSONException e) {
                sent = false;
            }
            if (sent) {
                for (TransferListener l : listeners) {
                    l.onProgress(context, data.length, data.length);
                }
            }
        }
        if (!sent) {
            uploads.remove(id);
            error(context, ERROR_NOT_CONNECTED, "not connected");
        }
    }

    @Override
    public void onData(JSONObject data) {
        if (!"uploaded".equals(data.optString("cmd"))) {
            return;
        }
        TransferContext context = uploads.remove(data.optString("id"));
        if (context == null) {
            return;
        }
        context.getFileInfo().setUrl(data.optString("url"));
        synchronized (context) {
            for (TransferListener l : listeners) {
                l.onStateChanged(context, STATE_DONE);
            }
        }
    }

    private void error(TransferContext context, int code, String message) {
        for (TransferListener l : listeners) {
            l.onError(context, code, message);
        }
    }

    private static byte[] read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
