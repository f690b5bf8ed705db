package com.sankuai.xm.standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the IM server, on loopback: a JSON object a line each way, as LoginManager speaks.
 * A login with a uid and a non-empty token is accepted ("login_ok"), else refused ("auth_error",
 * code 401). A sent message ("send") gets a server id and time, is acknowledged ("ack") and is
 * delivered back to the same connection as received ("msg"), so that a session shows what was
 * sent. An uploaded file ("upload", its bytes in base64) is kept and answered ("uploaded") with
 * the address it is kept under. On the same port it answers the IM HTTP API: a POST whose query
 * names a user ("u") and token ("al") gets a server message id ({"rescode":0,"data":{"mid":..}}),
 * else rescode 401.
 */
public class LoopbackImServer {
    public static final int CODE_AUTH_FAILED = 401;

    private final ServerSocket serverSocket;
    private final AtomicLong nextMsgId = new AtomicLong(1);
    private final java.util.Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
    /** The open connections, which close with the server. */
    private final java.util.Set<Socket> clients = java.util.concurrent.ConcurrentHashMap.newKeySet();

    public LoopbackImServer() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        }, "im-standin-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public String getHost() {
        return serverSocket.getInetAddress().getHostAddress();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** The bytes of an uploaded file, by the address that the upload was answered with. */
    public byte[] getFile(String url) {
        return files.get(url);
    }

    public void close() throws IOException {
        serverSocket.close();
        for (Socket client : clients) {
            client.close();
        }
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket client = serverSocket.accept();
                clients.add(client);
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(client);
                    }
                }, "im-standin-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = client.getOutputStream();
            boolean loggedIn = false;
            String line;
            while ((line = in.readLine()) != null) {
                if (line.startsWith("POST ") || line.startsWith("GET ")) {
                    serveHttp(line, in, out);
                    return;
                }
                JSONObject request = new JSONObject(line);
                String cmd = request.optString("cmd");
                if ("login".equals(cmd)) {
                    loggedIn = request.optLong("uid") != 0 && !request.optString("token").isEmpty();
                    JSONObject reply = new JSONObject();
                    if (loggedIn) {
                        reply.put("cmd", "login_ok");
                        reply.put("uid", request.optLong("uid"));
                    } else {
                        reply.put("cmd", "auth_error");
                        reply.put("code", CODE_AUTH_FAILED);
                    }
                    write(out, reply);
                } else if ("send".equals(cmd) && loggedIn) {
                    JSONObject msg = request.getJSONObject("msg");
                    long mid = nextMsgId.getAndIncrement();
                    long sts = System.currentTimeMillis();
                    JSONObject ack = new JSONObject();
                    ack.put("cmd", "ack");
                    ack.put("uuid", msg.optString("uuid"));
                    ack.put("mid", mid);
                    ack.put("sts", sts);
                    write(out, ack);
                    msg.put("mid", mid);
                    msg.put("sts", sts);
                    JSONObject delivery = new JSONObject();
                    delivery.put("cmd", "msg");
                    delivery.put("msg", msg);
                    write(out, delivery);
                } else if ("upload".equals(cmd) && loggedIn) {
                    String url = "im-file://" + getHost() + ":" + getPort() + "/" + files.size() + "/" + request.optString("name");
                    files.put(url, android.util.Base64.decode(request.optString("data"), android.util.Base64.DEFAULT));
                    JSONObject reply = new JSONObject();
                    reply.put("cmd", "uploaded");
                    reply.put("id", request.optString("id"));
                    reply.put("url", url);
                    write(out, reply);
                }
            }
        } catch (IOException | JSONException e) {
            // the client went away
        } finally {
            clients.remove(client);
            try {
                client.close();
            } catch (IOException e) {
                // closed already
            }
        }
    }

    private void serveHttp(String requestLine, BufferedReader in, OutputStream out) throws IOException, JSONException {
        int length = 0;
        String header;
        while ((header = in.readLine()) != null && !header.isEmpty()) {
            if (header.toLowerCase(java.util.Locale.US).startsWith("content-length:")) {
                length = Integer.parseInt(header.substring("content-length:".length()).trim());
            }
        }
        StringBuilder body = new StringBuilder();
        int bytes = 0;
        while (bytes < length) {
            int c = in.read();
            if (c < 0) {
                break;
            }
            body.append((char) c);
            if (Character.isHighSurrogate((char) c)) {
                bytes += 4;
            } else if (!Character.isLowSurrogate((char) c)) {
                bytes += c < 0x80 ? 1 : c < 0x800 ? 2 : 3;
            }
        }
        String target = requestLine.split(" ")[1];
        android.net.Uri uri = android.net.Uri.parse("http://standin" + target);
        String user = uri.getQueryParameter("u");
        String token = uri.getQueryParameter("al");
        JSONObject answer = new JSONObject();
        if (user == null || "0".equals(user) || token == null || token.isEmpty()) {
            answer.put("rescode", CODE_AUTH_FAILED);
            answer.put("message", "not signed in");
        } else {
            new JSONObject(body.toString());
            JSONObject data = new JSONObject();
            data.put("mid", nextMsgId.getAndIncrement());
            answer.put("rescode", 0);
            answer.put("data", data);
        }
        byte[] reply = answer.toString().getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + reply.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(reply);
        out.flush();
    }

    private static void write(OutputStream out, JSONObject data) throws IOException {
        out.write((data.toString() + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
