// Backend stand-in (the app's server, not had here): the data, in memory, loaded from the seed files.
package com.brilevia.study.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the backend stand-in: everything it knows, in memory, loaded from the seed JSON under
 * /stub/ on the class path. Seed strings that start with "/" are paths on this server and are
 * made absolute. Callers hold the Store.class lock.
 */
final class Store {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final SecureRandom RANDOM = new SecureRandom();

    static JsonObject settings;
    static String androidVersion;
    static JsonArray cates;
    static JsonObject teachers;
    static final List<JsonObject> users = new ArrayList<>();
    static final List<JsonObject> courses = new ArrayList<>();
    static final List<JsonObject> systemCourses = new ArrayList<>();
    /** Lesson id to lesson; each lesson also carries course_id and lib_id. */
    static final Map<Integer, JsonObject> lessons = new HashMap<>();
    static final List<JsonObject> questions = new ArrayList<>();
    static final List<JsonObject> orders = new ArrayList<>();
    /** Token to {uid, exp (ms)}. */
    static final Map<String, long[]> sessions = new HashMap<>();
    /** Phone to the code that can still be used, and to the code last sent. */
    static final Map<String, String> smsCodes = new HashMap<>();
    static final Map<String, String> sentCodes = new HashMap<>();
    /** "uid:titleId" to {answer, is_right}; wrong holds every "uid:titleId" ever answered wrong. */
    static final Map<String, JsonObject> answers = new HashMap<>();
    static final Set<String> wrong = new HashSet<>();
    /** "uid:lessonId" to the study record, and to the homework message left. */
    static final Map<String, JsonObject> study = new HashMap<>();
    static final Map<String, String> leaveMessages = new HashMap<>();
    static final List<JsonObject> feedbacks = new ArrayList<>();
    /** Uploaded files (avatars, COS objects) by path on this server. */
    static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    static int nextUserId;
    static int nextOrderId;
    static int serial;
    static String lastOrderSn;

    static synchronized void load() {
        settings = seed("settings.json");
        androidVersion = settings.getAsJsonObject("version").get("android_version").getAsString();
        JsonObject catalogue = seed("catalogue.json");
        cates = catalogue.getAsJsonArray("cates");
        teachers = catalogue.getAsJsonObject("teachers");
        courses.clear();
        lessons.clear();
        for (JsonElement e : catalogue.getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            courses.add(c);
            for (JsonElement l : c.getAsJsonArray("lib")) {
                for (JsonElement v : l.getAsJsonObject().getAsJsonArray("chapter")) {
                    JsonObject lesson = v.getAsJsonObject();
                    lesson.addProperty("course_id", c.get("id").getAsInt());
                    lesson.addProperty("lib_id", l.getAsJsonObject().get("id").getAsInt());
                    lessons.put(lesson.get("id").getAsInt(), lesson);
                }
            }
        }
        systemCourses.clear();
        for (JsonElement e : catalogue.getAsJsonArray("system_courses")) systemCourses.add(e.getAsJsonObject());
        questions.clear();
        for (JsonElement e : seed("questions.json").getAsJsonArray("questions")) questions.add(e.getAsJsonObject());
        JsonObject people = seed("users.json");
        users.clear();
        nextUserId = 1;
        for (JsonElement e : people.getAsJsonArray("users")) {
            users.add(e.getAsJsonObject());
            nextUserId = Math.max(nextUserId, e.getAsJsonObject().get("id").getAsInt() + 1);
        }
        orders.clear();
        nextOrderId = 1;
        for (JsonElement e : people.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("update_time", o.get("create_time").getAsString());
            orders.add(o);
            nextOrderId = Math.max(nextOrderId, o.get("id").getAsInt() + 1);
        }
        sessions.clear();
        smsCodes.clear();
        sentCodes.clear();
        answers.clear();
        wrong.clear();
        study.clear();
        leaveMessages.clear();
        feedbacks.clear();
        files.clear();
        serial = 0;
        lastOrderSn = null;
    }

    private static JsonObject seed(String name) {
        InputStream in = Store.class.getResourceAsStream("/stub/" + name);
        if (in == null) throw new IllegalStateException("seed /stub/" + name + " not on the class path");
        return absolute(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))).getAsJsonObject();
    }

    private static JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(absolute(en.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, absolute(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/")) {
            return new JsonPrimitive(url(e.getAsString().substring(1)));
        }
        return e;
    }

    static String url(String path) {
        return StubServer.baseUrl() + path;
    }

    // ---- people and sessions

    static JsonObject userById(long id) {
        for (JsonObject u : users) if (u.get("id").getAsLong() == id) return u;
        return null;
    }

    static JsonObject userByPhone(String phone) {
        for (JsonObject u : users) if (u.get("phone").getAsString().equals(phone)) return u;
        return null;
    }

    static JsonObject userOf(String token) {
        long[] s = token == null ? null : sessions.get(token);
        if (s == null || s[1] <= System.currentTimeMillis()) return null;
        return userById(s[0]);
    }

    static String newSession(JsonObject user) {
        String token = hex(16);
        long seconds = settings.get("token_seconds").getAsLong();
        sessions.put(token, new long[]{user.get("id").getAsLong(), System.currentTimeMillis() + seconds * 1000});
        return token;
    }

    static void removeUser(JsonObject user) {
        long uid = user.get("id").getAsLong();
        users.remove(user);
        sessions.values().removeIf(s -> s[0] == uid);
        orders.removeIf(o -> o.get("user_id").getAsLong() == uid);
        String prefix = uid + ":";
        answers.keySet().removeIf(k -> k.startsWith(prefix));
        wrong.removeIf(k -> k.startsWith(prefix));
        study.keySet().removeIf(k -> k.startsWith(prefix));
        leaveMessages.keySet().removeIf(k -> k.startsWith(prefix));
    }

    /** The user as userInfo answers it: every field but the password. */
    static JsonObject publicUser(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        return o;
    }

    // ---- catalogue and orders

    static JsonObject course(long id) {
        for (JsonObject c : courses) if (c.get("id").getAsLong() == id) return c;
        return null;
    }

    static JsonObject courseBySn(String sn) {
        for (JsonObject c : courses) if (c.get("goods_sn").getAsString().equals(sn)) return c;
        return null;
    }

    static JsonObject systemCourse(long id) {
        for (JsonObject c : systemCourses) if (c.get("id").getAsLong() == id) return c;
        return null;
    }

    static JsonObject order(String sn) {
        for (JsonObject o : orders) if (o.get("order_sn").getAsString().equals(sn)) return o;
        return null;
    }

    /** The user's order of that goods with the given status (1 unpaid, 2 paid), or null. */
    static JsonObject order(long uid, long goodsId, int status) {
        for (JsonObject o : orders) {
            if (o.get("user_id").getAsLong() == uid && o.get("goods_id").getAsLong() == goodsId
                    && o.get("status").getAsInt() == status) return o;
        }
        return null;
    }

    /** Price of a goods in cents: courses hold it as "99.00", system courses in cents. */
    static int priceCents(JsonObject order) {
        if (order.get("type").getAsInt() == 2) return systemCourse(order.get("goods_id").getAsLong()).get("price").getAsInt();
        return (int) Math.round(Double.parseDouble(course(order.get("goods_id").getAsLong()).get("price").getAsString()) * 100);
    }

    /** The user's study record of a lesson (a blank one, not kept, for uid 0: nobody). */
    static JsonObject study(long uid, int lessonId) {
        JsonObject s = study.get(uid + ":" + lessonId);
        if (s == null) {
            s = new JsonObject();
            for (String k : new String[]{"progress", "study_time", "learn_time", "task_time", "finish_learn", "finish_task"}) {
                s.addProperty(k, 0);
            }
            if (uid != 0) study.put(uid + ":" + lessonId, s);
        }
        return s;
    }

    // ---- media

    /** Length in seconds of the WAV named so, from its prefix ("lesson_111" is a lesson); 0 if none. */
    static int mediaSeconds(String name) {
        int cut = name.indexOf('_');
        JsonElement s = settings.getAsJsonObject("media_seconds").get(cut < 0 ? name : name.substring(0, cut));
        return s == null ? 0 : s.getAsInt();
    }

    static String mediaName(String url) {
        return url.substring(url.lastIndexOf('/') + 1, url.lastIndexOf('.'));
    }

    // ---- small helpers

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String date(long seconds) {
        return dateFormat().format(new Date(seconds * 1000));
    }

    static long parseDate(String s) {
        try {
            return dateFormat().parse(s).getTime() / 1000;
        } catch (ParseException e) {
            throw new IllegalArgumentException(s, e);
        }
    }

    private static SimpleDateFormat dateFormat() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return f;
    }

    static String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", RANDOM.nextInt(256)));
        return sb.toString();
    }

    /** One page of a list, as the app's ListData: per_page, current_page, last_page, total, data. */
    static JsonObject page(List<JsonObject> all, long page, long limit) {
        if (page < 1) page = 1;
        if (limit < 1) limit = 10;
        JsonArray data = new JsonArray();
        for (long i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) data.add(all.get((int) i));
        JsonObject o = new JsonObject();
        o.addProperty("per_page", limit);
        o.addProperty("current_page", page);
        o.addProperty("last_page", Math.max(1, (all.size() + limit - 1) / limit));
        o.addProperty("total", all.size());
        o.add("data", data);
        return o;
    }

    static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) if (from.has(k)) to.add(k, from.get(k));
    }
}
