// Stand-in for the Alita auto-test server (the test platform that hands the device its tasks and takes back run states and outputs), served by StandInServer.
package com.meituan.qcs.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the Alita auto-test server, which can't be had here. The testers put a task's
 * files on the desk (autotest/file: a zip of the named entries, served at its URL); a run on the
 * device creates its run state (an id of the server's), updates it by that id, and uploads its
 * output, which the server keeps for the desk to read.
 */
final class AutoTestRoutes {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private AutoTestRoutes() {
    }

    static void register(StandInServer server) {
        // File name -> the zip that the desk put.
        final Map<String, byte[]> files = new ConcurrentHashMap<>();
        // Run state id -> its fields, in the order created.
        final Map<Integer, Map<String, Object>> runs = new LinkedHashMap<>();
        // The outputs uploaded, oldest first: file name and content.
        final List<Map<String, Object>> uploads = new ArrayList<>();

        // POST autotest/file {"name": "..", "files": {"config.json": "..", ..}}: the desk puts a
        //     zip of those entries on the server; answers the URL that serves it.
        server.route("autotest/file", request -> {
            if (request.body == null || !request.body.isJsonObject()) {
                throw new StandInServer.Failure(400, "a JSON body with name and files is needed");
            }
            JsonObject body = request.body.getAsJsonObject();
            if (!body.has("name") || !body.has("files") || !body.get("files").isJsonObject()
                    || body.get("name").getAsString().contains("/")) {
                throw new StandInServer.Failure(400, "a file name and its entries are needed");
            }
            String name = body.get("name").getAsString();
            files.put(name, zip(body.getAsJsonObject("files")));
            return "http://" + request.headers.get("Host") + StandInServer.API_PATH + "autotest/file/" + name;
        });
        // GET autotest/file/<name>: the file put under that name; 404 for none.
        server.route("autotest/file/", request -> {
            String name = request.path.substring(request.path.lastIndexOf('/') + 1);
            byte[] file = files.get(name);
            if (file == null) {
                throw new StandInServer.Failure(404, "no file " + name);
            }
            return new StandInServer.Raw("application/zip", file);
        });
        // POST v1/smartauto/result/ {..}: creates a run state of those fields under a new id;
        //     answers it with its id.
        // PUT v1/smartauto/result/<id>/ {..}: puts the fields into that run state; 404 for an
        //     unknown id.
        server.route("v1/smartauto/result/", request -> {
            if (request.body == null || !request.body.isJsonObject()) {
                throw new StandInServer.Failure(400, "a JSON object of the run state is needed");
            }
            String id = request.path.substring((StandInServer.API_PATH + "v1/smartauto/result/").length())
                    .replace("/", "");
            synchronized (runs) {
                Map<String, Object> run;
                if (id.isEmpty() && "POST".equals(request.method)) {
                    run = new LinkedHashMap<>();
                    run.put("id", runs.size() + 1);
                    runs.put(runs.size() + 1, run);
                } else if (!id.isEmpty() && "PUT".equals(request.method)) {
                    try {
                        run = runs.get(Integer.parseInt(id));
                    } catch (NumberFormatException e) {
                        run = null;
                    }
                    if (run == null) {
                        throw new StandInServer.Failure(404, "no run state " + id);
                    }
                    run.put("updated", System.currentTimeMillis());
                } else {
                    throw new StandInServer.Failure(405, request.method + " " + request.path);
                }
                for (Map.Entry<String, JsonElement> field : request.body.getAsJsonObject().entrySet()) {
                    if (!"id".equals(field.getKey())) {
                        run.put(field.getKey(), field.getValue());
                    }
                }
                return new LinkedHashMap<>(run);
            }
        });
        // GET autotest/runs: the run states, oldest first.
        server.route("autotest/runs", request -> {
            synchronized (runs) {
                List<Map<String, Object>> all = new ArrayList<>();
                for (Map<String, Object> run : runs.values()) {
                    all.add(new LinkedHashMap<>(run));
                }
                return all;
            }
        });
        // POST v1/uploadOutput/ (multipart, the output file as a part with a file name): keeps the
        //     file; answers its name and size.
        server.route("v1/uploadOutput/", request -> {
            Map<String, Object> upload = filePart(request);
            synchronized (uploads) {
                uploads.add(upload);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("name", upload.get("name"));
            answer.put("size", ((String) upload.get("content")).getBytes(UTF_8).length);
            return answer;
        });
        // GET autotest/uploads: the outputs uploaded, oldest first, each its name and content.
        server.route("autotest/uploads", request -> {
            synchronized (uploads) {
                return new ArrayList<>(uploads);
            }
        });
    }

    /** A zip archive of the entries given, each entry's text as its content. */
    private static byte[] zip(JsonObject entries) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, JsonElement> entry : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(entry.getKey()));
                JsonElement value = entry.getValue();
                zip.write((value.isJsonPrimitive() ? value.getAsString() : value.toString()).getBytes(UTF_8));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** The first part of a multipart form that carries a file: its file name and content. */
    private static Map<String, Object> filePart(StandInServer.Request request) throws StandInServer.Failure {
        String type = String.valueOf(request.headers.get("Content-Type"));
        int at = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || at < 0) {
            throw new StandInServer.Failure(400, "a multipart form is needed");
        }
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "");
        for (String part : request.text.split(java.util.regex.Pattern.quote(boundary))) {
            int blank = part.indexOf("\r\n\r\n");
            if (blank < 0) {
                continue;
            }
            String headers = part.substring(0, blank);
            int name = headers.indexOf("filename=\"");
            if (name < 0) {
                continue;
            }
            Map<String, Object> file = new LinkedHashMap<>();
            file.put("name", headers.substring(name + 10, headers.indexOf('"', name + 10)));
            String content = part.substring(blank + 4);
            file.put("content", content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content);
            return file;
        }
        throw new StandInServer.Failure(400, "no file in the form");
    }
}
