// Backend stand-in (the app's server, not had here): one request read, and the answer envelope.
package com.brilevia.study.stub;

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
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the backend stand-in: one request (query and form parameters, body, caller's token)
 * and the answer envelope (BaseBean: code 1 success, -1 logged out, 0 error with msg).
 */
final class Req {

    /** An answer with an error code and message, thrown by a handler. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(String msg) {
            this(0, msg);
        }

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One part of a multipart/form-data body. */
    static final class Part {
        String name;
        String filename;
        byte[] data;
    }

    final HttpExchange ex;
    final Map<String, String> params = new HashMap<>();
    final byte[] body;

    Req(HttpExchange ex) throws IOException {
        this.ex = ex;
        parse(ex.getRequestURI().getRawQuery());
        body = readAll(ex.getRequestBody());
        if (header("Content-Type").toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8));
        }
    }

    String header(String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    String str(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    long num(String name) {
        try {
            return Long.parseLong(str(name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The signed-in caller from the "token" header, or null. */
    JsonObject user() {
        return Store.userOf(header("token"));
    }

    JsonObject needUser() {
        JsonObject u = user();
        if (u == null) throw new Fail(-1, "登录已过期,请重新登录");
        return u;
    }

    JsonObject json() {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    Map<String, Part> multipart() {
        Map<String, Part> parts = new HashMap<>();
        String type = header("Content-Type");
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Part p = new Part();
            p.name = attr(head, "name");
            p.filename = attr(head, "filename");
            p.data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            parts.put(p.name, p);
            pos = next;
        }
        return parts;
    }

    static JsonObject ok(JsonElement data) {
        return ok(data, "请求成功");
    }

    static JsonObject ok(JsonElement data, String msg) {
        JsonObject o = answer(1, msg);
        if (data != null) o.add("data", data);
        return o;
    }

    static JsonObject answer(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("time", System.currentTimeMillis() / 1000);
        return o;
    }

    private void parse(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
