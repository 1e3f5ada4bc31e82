// Backend stand-in (the app's server, not had here): media, pictures, uploads and the COS storage.
package com.brilevia.study.stub;

import com.google.gson.JsonArray;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Part of the backend stand-in: the files it serves. Lesson, analysis and question media are
 * PCM WAV tones it makes (8000 Hz mono 16-bit), pictures are solid-colour PNGs it makes, the app
 * download is a block of bytes; uploads (avatars, COS objects) are kept and served back. Every
 * GET answers a Range request with 206.
 */
final class Media {

    private static final Map<String, byte[]> made = new ConcurrentHashMap<>();
    /** Bytes a second files are sent at, 0 for no limit (set by StubServer.setMediaRate). */
    static volatile int rate;

    /** Serves the file at path, or returns false when path is not a file of this server. */
    static boolean serve(HttpExchange ex, String method, String path) throws IOException {
        boolean get = method.equals("GET") || method.equals("HEAD");
        if (method.equals("PUT") && path.startsWith("/cos/")) {
            // Any PUT under /cos/ is stored as it comes; unlike COS, no request signature or
            // session token is checked.
            Store.files.put(path.substring(1), Req.readAll(ex.getRequestBody()));
            // A random ETag, where COS answers a simple upload with the MD5 of its body.
            ex.getResponseHeaders().set("ETag", "\"" + Store.hex(8) + "\"");
            ex.sendResponseHeaders(200, -1);
            return true;
        }
        if (!get) return false;
        byte[] data = null;
        String type = "application/octet-stream";
        if (path.startsWith("/media/") && path.endsWith(".wav")) {
            String name = Store.mediaName(path);
            int seconds;
            synchronized (Store.class) {
                seconds = Store.mediaSeconds(name);
            }
            if (seconds > 0) data = wav(name, seconds);
            type = "audio/wav";
        } else if (path.startsWith("/img/") && path.endsWith(".png")) {
            data = png(Store.mediaName(path));
            type = "image/png";
        } else if (path.startsWith("/download/")) {
            synchronized (Store.class) {
                if (path.substring(10).equals(Store.settings.getAsJsonObject("version").get("apk").getAsString())) {
                    data = apk(Store.settings.getAsJsonObject("version").get("apk_size").getAsInt());
                }
            }
            type = "application/vnd.android.package-archive";
        } else if (path.startsWith("/contract/") && path.endsWith(".html")) {
            synchronized (Store.class) {
                String html = CourseApi.contractPage(Store.mediaName(path));
                if (html != null) data = html.getBytes(StandardCharsets.UTF_8);
            }
            type = "text/html;charset=utf-8";
        } else if (path.startsWith("/upload/") || path.startsWith("/cos/")) {
            data = Store.files.get(path.substring(1));
            if (path.endsWith(".png")) type = "image/png";
            if (path.endsWith(".jpg") || path.endsWith(".jpeg")) type = "image/jpeg";
        } else {
            return false;
        }
        if (data == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            send(ex, method, data, type);
        }
        return true;
    }

    static void send(HttpExchange ex, String method, byte[] data, String type) throws IOException {
        int from = 0;
        int to = data.length - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null && range.startsWith("bytes=")) {
            String[] p = range.substring(6).split("-", -1);
            if (p[0].trim().isEmpty()) {
                from = Math.max(0, data.length - Integer.parseInt(p[1].trim()));
            } else {
                from = Integer.parseInt(p[0].trim());
                if (p.length > 1 && !p[1].trim().isEmpty()) to = Math.min(to, Integer.parseInt(p[1].trim()));
            }
            if (from >= data.length || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        int length = to - from + 1;
        if (method.equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, length);
        try (OutputStream out = ex.getResponseBody()) {
            // under a rate limit a tenth of a second's bytes go every tenth of a second
            int limit = rate;
            int step = limit > 0 ? Math.max(1, limit / 10) : length;
            for (int at = from; at <= to; at += step) {
                out.write(data, at, Math.min(step, to + 1 - at));
                if (limit > 0) {
                    out.flush();
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                }
            }
        }
    }

    /** A tone of the given length; its pitch comes from the name. */
    static byte[] wav(String name, int seconds) {
        return made.computeIfAbsent("wav:" + name + ":" + seconds, k -> {
            int rate = 8000;
            int samples = rate * seconds;
            ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
            b.put(ascii("RIFF")).putInt(36 + samples * 2).put(ascii("WAVE"));
            b.put(ascii("fmt ")).putInt(16).putShort((short) 1).putShort((short) 1)
                    .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
            b.put(ascii("data")).putInt(samples * 2);
            double hz = 300 + Math.floorMod(name.hashCode(), 500);
            for (int i = 0; i < samples; i++) b.putShort((short) (Math.sin(2 * Math.PI * hz * i / rate) * 6000));
            return b.array();
        });
    }

    /** A solid-colour picture; its size comes from the name's prefix (settings image_sizes). */
    static byte[] png(String name) {
        int[] size = {320, 180};
        synchronized (Store.class) {
            JsonArray s = Store.settings.getAsJsonObject("image_sizes").getAsJsonArray(name.split("_")[0]);
            if (s != null) size = new int[]{s.get(0).getAsInt(), s.get(1).getAsInt()};
        }
        int w = size[0];
        int h = size[1];
        return made.computeIfAbsent("png:" + name, k -> {
            int rgb = name.hashCode() & 0x7f7f7f | 0x404040;
            try {
                ByteArrayOutputStream raw = new ByteArrayOutputStream();
                try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                    byte[] row = new byte[1 + w * 3];
                    for (int x = 0; x < w; x++) {
                        row[1 + x * 3] = (byte) (rgb >> 16);
                        row[2 + x * 3] = (byte) (rgb >> 8);
                        row[3 + x * 3] = (byte) rgb;
                    }
                    for (int y = 0; y < h; y++) z.write(row);
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
                chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2)
                        .put((byte) 0).put((byte) 0).put((byte) 0).array());
                chunk(out, "IDAT", raw.toByteArray());
                chunk(out, "IEND", new byte[0]);
                return out.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The app update: a block of bytes of the given size. */
    static byte[] apk(int size) {
        return made.computeIfAbsent("apk:" + size, k -> {
            byte[] b = new byte[size];
            for (int i = 0; i < size; i++) b[i] = (byte) (i * 31 + (i >> 8));
            b[0] = 'P';
            b[1] = 'K';
            return b;
        });
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(ascii(type));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(ascii(type));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }
}
