// Backend stand-in (the app's server, not had here): the HTTP server on loopback and its test-facing calls.
package com.brilevia.study.stub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (not served here): every ApiService endpoint over in-memory seed
 * data (/stub/*.json), on loopback. It is also the SMS gateway stand-in (codes are printed and
 * kept for {@link #lastSmsCode}), the media and picture host, and the COS storage stand-in
 * (PUT /cos/&lt;bucket&gt;/&lt;key&gt;, GET serves it back). Nothing is paid unless a test calls
 * {@link #markPaid}.
 */
public final class StubServer {

    public static final int PORT = 8090;

    /** One endpoint: takes the request, answers the BaseBean envelope (or throws Req.Fail). */
    interface Api {
        JsonObject call(Req r) throws IOException;
    }

    private static final Map<String, Api> ROUTES = new HashMap<>();
    private static HttpServer server;

    private StubServer() {
    }

    static void route(String method, String name, Api api) {
        ROUTES.put(method + " /" + name, api);
    }

    public static synchronized void start() {
        if (server != null) return;
        try {
            Store.load();
            AccountApi.register();
            CourseApi.register();
            StudyApi.register();
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 0);
            s.createContext("/", StubServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            // the dispatcher thread takes its daemon flag from the thread that starts it
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stand-in server could not start on port " + PORT, e);
        }
    }

    /** Back to the seed data: users, orders, answers, progress, uploads, codes and tokens. */
    public static synchronized void reset() {
        Store.load();
        Media.rate = 0;
    }

    /** A slow link: files (media, pictures) are sent at that many bytes a second; 0 for no limit. */
    public static void setMediaRate(int bytesPerSecond) {
        Media.rate = bytesPerSecond;
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + PORT + "/";
    }

    /** The SMS inbox stand-in: the code last sent to that phone, or null. */
    public static String lastSmsCode(String phone) {
        synchronized (Store.class) {
            return Store.sentCodes.get(phone);
        }
    }

    /** The payment service's word that the order was paid. */
    public static void markPaid(String orderSn) {
        synchronized (Store.class) {
            JsonObject o = Store.order(orderSn);
            if (o == null) throw new IllegalArgumentException("no order " + orderSn);
            if (o.get("status").getAsInt() != 2) {
                o.addProperty("status", 2);
                o.addProperty("update_time", Store.date(Store.now()));
                JsonObject goods = o.get("type").getAsInt() == 2
                        ? Store.systemCourse(o.get("goods_id").getAsLong()) : Store.course(o.get("goods_id").getAsLong());
                if (goods.has("buy_num")) goods.addProperty("buy_num", goods.get("buy_num").getAsInt() + 1);
            }
        }
    }

    /** The order wxPrePayOrder made or handed out last, or null. */
    public static String lastOrderSn() {
        synchronized (Store.class) {
            return Store.lastOrderSn;
        }
    }

    /** The prepay id last given for that order (what WeChat's PayResp.prepayId would carry). */
    public static String prepayIdOf(String orderSn) {
        synchronized (Store.class) {
            JsonObject o = Store.order(orderSn);
            return o == null ? null : o.get("prepay_id").getAsString();
        }
    }

    /** Makes every token of the user with that phone expired. */
    public static void expireSessions(String phone) {
        synchronized (Store.class) {
            JsonObject u = Store.userByPhone(phone);
            for (long[] s : Store.sessions.values()) if (u != null && s[0] == u.get("id").getAsLong()) s[1] = 0;
        }
    }

    /** The version getVersion announces (seed: 1.0.0, the app's own, so no update). */
    public static void setAndroidVersion(String version) {
        synchronized (Store.class) {
            Store.androidVersion = version;
        }
    }

    /** The feedback message stored last, or null. */
    public static String lastFeedback() {
        synchronized (Store.class) {
            return Store.feedbacks.isEmpty() ? null : Store.feedbacks.get(Store.feedbacks.size() - 1).get("message").getAsString();
        }
    }

    private static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (Media.serve(ex, method, path)) return;
            Api api = ROUTES.get(method + " " + path);
            if (api == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            Req r = new Req(ex);
            JsonObject answer;
            synchronized (Store.class) {
                try {
                    answer = api.call(r);
                } catch (Req.Fail f) {
                    answer = Req.answer(f.code, f.getMessage());
                }
            }
            byte[] body = Store.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (IOException ignored) {
                // the answer had already begun
            }
        } finally {
            ex.close();
        }
    }
}
