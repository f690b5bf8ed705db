package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Stand-in for the maker's Retrofit fork (com.sankuai.meituan.retrofit2): a multipart/form-data body made of parts. */
public final class MultipartBody extends RequestBody {
    private final String boundary = UUID.randomUUID().toString();
    private final List<Part> parts;

    public MultipartBody(List<Part> parts) {
        this.parts = new ArrayList<>(parts);
    }

    @Override
    public String contentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        for (Part part : parts) {
            out.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
            for (Header header : part.headers) {
                out.write((header.getName() + ": " + header.getValue() + "\r\n").getBytes("UTF-8"));
            }
            if (part.body.contentType() != null) {
                out.write(("Content-Type: " + part.body.contentType() + "\r\n").getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
            part.body.writeTo(out);
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
    }

    public static final class Part {
        final List<Header> headers;
        final RequestBody body;

        private Part(List<Header> headers, RequestBody body) {
            this.headers = headers;
            this.body = body;
        }

        public static Part create(List<Header> headers, RequestBody body) {
            return new Part(headers == null ? new ArrayList<Header>() : headers, body);
        }

        public static Part createFormData(String name, String value) {
            return createFormData(name, null, RequestBodyBuilder.build(value.getBytes(java.nio.charset.Charset.forName("UTF-8")), null));
        }

        public static Part createFormData(String name, String filename, RequestBody body) {
            StringBuilder disposition = new StringBuilder("form-data; name=\"").append(name).append('"');
            if (filename != null) {
                disposition.append("; filename=\"").append(filename).append('"');
            }
            List<Header> headers = new ArrayList<>();
            headers.add(new Header("Content-Disposition", disposition.toString()));
            return new Part(headers, body);
        }
    }
}
