// Part of the shop backend's stand-in (see ShopServer): one request with its parameters.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parameters are gathered the same way for every path: the keys of the URL-encoded JSON in
 * `reqData` (query string, form body or multipart field), plain query / form / multipart fields,
 * and a JSON object body. Uploaded files are kept in {@link #files}.
 */
public class Req {

    /** An uploaded multipart file. */
    public static class Part {
        public String name;
        public String filename;
        public byte[] data;
    }

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    public final String method;
    public final String host;
    public final String path;
    public final JsonObject params = new JsonObject();
    public final List<Part> files = new ArrayList<Part>();

    Req(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod();
        host = ex.getRequestHeaders().getFirst("Host");
        path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (body.length == 0) {
            return;
        }
        if (type.startsWith("multipart/")) {
            parseMultipart(body, ex.getRequestHeaders().getFirst("Content-Type"));
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        } else {
            String s = new String(body, StandardCharsets.UTF_8).trim();
            if (s.startsWith("{")) {
                mergeJson(s);
            }
        }
    }

    // ---------------------------------------------------------------- accessors

    public boolean has(String key) {
        JsonElement e = params.get(key);
        return e != null && !e.isJsonNull() && !(e.isJsonPrimitive() && e.getAsString().isEmpty());
    }

    public String str(String key, String def) {
        JsonElement e = params.get(key);
        if (e == null || e.isJsonNull()) {
            return def;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public int num(String key, int def) {
        try {
            return has(key) ? (int) Double.parseDouble(str(key, "")) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public double dbl(String key, double def) {
        try {
            return has(key) ? Double.parseDouble(str(key, "")) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---------------------------------------------------------------- parsing

    private void parseForm(String raw) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private void put(String key, String value) {
        if ("reqData".equals(key)) {
            mergeJson(value);
        } else {
            params.addProperty(key, value);
        }
    }

    private void mergeJson(String json) {
        try {
            JsonElement e = new JsonParser().parse(json);
            if (e.isJsonObject()) {
                for (java.util.Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                    params.add(en.getKey(), en.getValue());
                }
            }
        } catch (RuntimeException ignored) {
            params.addProperty("reqData", json);
        }
    }

    private void parseMultipart(byte[] body, String contentType) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!m.find()) {
            return;
        }
        // ISO-8859-1 maps bytes to chars one to one, so the file bytes survive the split.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String section : all.split("--" + Pattern.quote(m.group(1)))) {
            int split = section.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = section.substring(0, split);
            String content = section.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = NAME.matcher(headers);
            Matcher file = FILENAME.matcher(headers);
            byte[] data = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) {
                Part p = new Part();
                p.name = name.find() ? name.group(1) : "";
                p.filename = file.group(1);
                p.data = data;
                files.add(p);
            } else if (name.find()) {
                String value = new String(data, StandardCharsets.UTF_8);
                if ("reqData".equals(name.group(1))) {
                    try {
                        value = URLDecoder.decode(value, "UTF-8");
                    } catch (Exception ignored) {
                    }
                }
                put(name.group(1), value);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
