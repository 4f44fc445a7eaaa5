/* Part of the backend stand-in (see Backend): one request's form fields and uploaded files. */
package backend;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class Call {
    public final Backend backend;
    public final String path;
    public final Map<String, String> form = new LinkedHashMap<>();
    /** Uploaded files: field name to the stored file's name (served under /files/). */
    public final Map<String, String> files = new LinkedHashMap<>();
    /** The envelope's message for a successful answer. */
    public String message = "ok";

    Call(Backend backend, String path, RecordedRequest request) {
        this.backend = backend;
        this.path = path;
        String type = request.getHeader("Content-Type");
        Buffer body = request.getBody();
        if (type != null && type.startsWith("multipart/")) {
            readMultipart(type, body);
        } else {
            readForm(body.readUtf8());
        }
        String query = request.getRequestUrl().encodedQuery();
        if (query != null) readForm(query);
    }

    private void readForm(String s) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = decode(i < 0 ? pair : pair.substring(0, i));
            String v = i < 0 ? "" : decode(pair.substring(i + 1));
            form.put(k, v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void readMultipart(String type, Buffer body) {
        String boundary = MediaType.get(type).parameter("boundary");
        try (MultipartReader reader = new MultipartReader(body, boundary)) {
            MultipartReader.Part part;
            while ((part = reader.nextPart()) != null) {
                String disposition = part.headers().get("Content-Disposition");
                String name = attribute(disposition, "name");
                String filename = attribute(disposition, "filename");
                byte[] bytes = part.body().readByteArray();
                if (filename != null) {
                    // repeated parts (e.g. files[]) keep every file: name, name#2, name#3 ...
                    String key = name;
                    for (int n = 2; files.containsKey(key); n++) key = name + "#" + n;
                    files.put(key, backend.store.saveFile(filename, bytes));
                } else {
                    form.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        } catch (IOException e) {
            throw new Reply("bad upload: " + e.getMessage());
        }
    }

    private static String attribute(String header, String key) {
        if (header == null) return null;
        for (String p : header.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    /** A field the caller must send. */
    public String need(String key) {
        String v = form.get(key);
        if (v == null || v.isEmpty()) throw new Reply("missing " + key);
        return v;
    }

    public String get(String key, String otherwise) {
        String v = form.get(key);
        return v == null || v.isEmpty() ? otherwise : v;
    }

    public int num(String key, int otherwise) {
        try {
            return Integer.parseInt(form.get(key));
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** The caller: the form field userId must name a known user. */
    public Store.Row user() {
        Store.Row u = backend.store.table("user").get(need("userId"));
        if (u == null) throw new Reply("unknown user");
        return u;
    }

    /** The signing fields that util.NetEncodeUtil.getEncodeMap() adds: present, nothing more. */
    public void signed() {
        need("timeStamp");
        need("randomStr");
        need("signature");
    }

    /** A page of a list as the NetApi lists answer it: {list, more}, page from 1. */
    public Map<String, Object> page(java.util.List<?> all) {
        int size = num("pagesize", 10);
        int page = Math.max(1, num("page", 1));
        int from = Math.min(all.size(), (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", new java.util.ArrayList<>(all.subList(from, to)));
        m.put("more", to < all.size() ? 1 : 0);
        return m;
    }
}
