// Backend stand-in (the app's server, not had here): catalogue, course, order and contract endpoints.
package com.brilevia.study.stub;

import static com.brilevia.study.stub.Req.ok;
import static com.brilevia.study.stub.StubServer.route;

import com.brilevia.study.stub.Req.Fail;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Part of the backend stand-in: categories, system courses, courses and their details, my
 * courses, WeChat pre-pay orders and their state, the order list, and course contracts.
 * Orders: status 1 unpaid, 2 paid; type 1 course, 2 system course.
 */
final class CourseApi {

    static void register() {
        route("GET", "selectGoodsCate", r -> ok(Store.cates));
        route("GET", "payGoodsList", CourseApi::systemCourses);
        route("GET", "allCourses", CourseApi::courses);
        route("GET", "goodsDetails", CourseApi::details);
        route("GET", "getGoodsMy", CourseApi::myCourses);
        route("GET", "wxPrePayOrder", CourseApi::prePay);
        route("GET", "updatePayOrder", CourseApi::payState);
        route("GET", "payOrderList", CourseApi::orders);
        route("GET", "getContract", CourseApi::contract);
        route("GET", "noContractSign", CourseApi::contractTemplate);
        route("POST", "signContract", CourseApi::sign);
    }

    private static JsonObject systemCourses(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : Store.systemCourses) {
            JsonObject o = s.deepCopy();
            o.addProperty("cover", cover(s));
            list.add(o);
        }
        return ok(Store.page(list, r.num("page"), 10));
    }

    /** Courses of a category (all with cate_id 0), paged by page and limit. */
    private static JsonObject courses(Req r) {
        long cate = r.num("cate_id");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : Store.courses) {
            if (cate != 0 && c.get("cate_id").getAsLong() != cate) continue;
            JsonObject o = new JsonObject();
            Store.copy(c, o, "id", "goods_name", "goods_sn", "desc", "price", "buy_num", "views");
            o.add("thumb_id", c.get("id"));
            o.add("thumb", thumb(c));
            list.add(o);
        }
        return ok(Store.page(list, r.num("page"), r.num("limit")));
    }

    /** Open; with a valid token it also tells is_buy, is_contract, order_sn and the study state. */
    private static JsonObject details(Req r) {
        JsonObject c = Store.courseBySn(r.str("goods_sn"));
        if (c == null) throw new Fail("课程不存在");
        JsonObject u = r.user();
        long uid = u == null ? 0 : u.get("id").getAsLong();
        JsonObject paid = u == null ? null : Store.order(uid, c.get("id").getAsLong(), 2);
        JsonObject d = new JsonObject();
        Store.copy(c, d, "id", "cate_id", "goods_name", "goods_sn", "desc", "content", "price", "goods_type",
                "teacher_id", "views", "buy_num");
        d.add("thumb_id", c.get("id"));
        d.add("expire", c.get("expire_days"));
        d.addProperty("is_open", 1);
        for (JsonElement cate : Store.cates) {
            if (cate.getAsJsonObject().get("id").equals(c.get("cate_id"))) d.add("cate", cate);
        }
        d.addProperty("is_login", u == null ? 0 : 1);
        d.addProperty("is_buy", paid == null ? 0 : 1);
        d.addProperty("is_contract", paid != null && paid.has("contract") ? 1 : 0);
        d.addProperty("order_sn", paid == null ? "" : paid.get("order_sn").getAsString());
        d.add("thumb", thumb(c));
        d.add("teacher", Store.teachers.get(c.get("teacher_id").getAsString()));
        JsonArray libs = new JsonArray();
        int libOrder = 0;
        for (JsonElement e : c.getAsJsonArray("lib")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject lib = new JsonObject();
            lib.add("id", l.get("id"));
            lib.add("lib_name", l.get("lib_name"));
            lib.addProperty("lib_order", ++libOrder);
            JsonArray lessons = new JsonArray();
            int order = 0;
            for (JsonElement v : l.getAsJsonArray("chapter")) lessons.add(lesson(v.getAsJsonObject(), uid, ++order));
            lib.add("chapter", lessons);
            libs.add(lib);
        }
        d.add("lib", libs);
        return ok(d);
    }

    /** One lesson (the app's VideoMessageBean) with this user's study state. */
    private static JsonObject lesson(JsonObject l, long uid, int order) {
        String media = "lesson_" + l.get("id").getAsInt();
        int seconds = Store.mediaSeconds("lesson");
        JsonObject o = new JsonObject();
        Store.copy(l, o, "id", "chapter_name", "file_id", "is_task", "is_interaction");
        o.addProperty("chapter_order", order);
        o.addProperty("duration", String.format("%02d:%02d", seconds / 60, seconds % 60));
        o.addProperty("file_key", Store.url("media/" + media + ".wav"));
        o.addProperty("file_size", (Media.wav(media, seconds).length + 1023) / 1024 + "KB");
        JsonObject s = Store.study(uid, l.get("id").getAsInt());
        for (String k : s.keySet()) o.add(k, s.get(k));
        o.addProperty("is_choose", false);
        return o;
    }

    /** The user's bought courses, newest order first, with lessons learned out of all lessons. */
    private static JsonObject myCourses(Req r) {
        long uid = r.needUser().get("id").getAsLong();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : mine(uid)) {
            if (o.get("status").getAsInt() != 2 || o.get("type").getAsInt() != 1) continue;
            JsonObject c = Store.course(o.get("goods_id").getAsLong());
            JsonObject item = new JsonObject();
            item.add("order_sn", o.get("order_sn"));
            item.add("goods_id", c.get("id"));
            Store.copy(c, item, "goods_name", "goods_sn");
            item.add("thumb_id", c.get("id"));
            item.addProperty("expire", Store.parseDate(o.get("update_time").getAsString())
                    + c.get("expire_days").getAsLong() * 86400);
            int all = 0;
            int learned = 0;
            for (JsonObject l : Store.lessons.values()) {
                if (l.get("course_id").getAsLong() != c.get("id").getAsLong()) continue;
                all++;
                learned += Store.study(uid, l.get("id").getAsInt()).get("finish_learn").getAsInt();
            }
            item.addProperty("learned_num", learned);
            item.addProperty("chapter_num", all);
            item.add("thumb", thumb(c));
            list.add(item);
        }
        return ok(Store.page(list, r.num("page"), r.num("limit")));
    }

    /**
     * Makes (or takes again) the user's unpaid order of a course or system course and answers
     * what WeChat's PayReq needs, with a new prepay id.
     */
    private static JsonObject prePay(Req r) {
        JsonObject u = r.needUser();
        long uid = u.get("id").getAsLong();
        long goodsId = r.num("goods_id");
        int type = Store.course(goodsId) != null ? 1 : Store.systemCourse(goodsId) != null ? 2 : 0;
        if (type == 0) throw new Fail("商品不存在");
        if (Store.order(uid, goodsId, 2) != null) throw new Fail("您已购买该课程,请勿重复购买");
        JsonObject o = Store.order(uid, goodsId, 1);
        long now = Store.now();
        if (o == null) {
            o = new JsonObject();
            int id = Store.nextOrderId++;
            o.addProperty("id", id);
            o.addProperty("order_sn", "BL" + Store.date(now).replaceAll("\\D", "") + String.format("%04d", id));
            o.addProperty("user_id", uid);
            o.addProperty("goods_id", goodsId);
            o.addProperty("type", type);
            o.addProperty("status", 1);
            o.addProperty("create_time", Store.date(now));
            Store.orders.add(o);
        }
        o.addProperty("update_time", Store.date(now));
        // WeChat Pay issues real prepay ids; this one is made up here and known only to this
        // server.
        o.addProperty("prepay_id", "wx" + Store.date(now).replaceAll("\\D", "") + Store.hex(10));
        Store.lastOrderSn = o.get("order_sn").getAsString();
        JsonObject wx = Store.settings.getAsJsonObject("wx");
        JsonObject d = new JsonObject();
        d.add("appId", wx.get("appId"));
        d.add("mchid", wx.get("mchid"));
        d.add("prepay_id", o.get("prepay_id"));
        d.addProperty("package", "Sign=WXPay");
        d.addProperty("nonceStr", Store.hex(16));
        d.addProperty("timeStamp", String.valueOf(now));
        d.addProperty("signType", "MD5");
        d.addProperty("paySign", md5("appid=" + wx.get("appId").getAsString() + "&noncestr=" + d.get("nonceStr").getAsString()
                + "&package=Sign=WXPay&partnerid=" + wx.get("mchid").getAsString() + "&prepayid=" + o.get("prepay_id").getAsString()
                + "&timestamp=" + now + "&key=" + wx.get("key").getAsString()).toUpperCase());
        d.add("order_sn", o.get("order_sn"));
        return ok(d, "下单成功");
    }

    /** What the server knows of the payment: only markPaid makes an order paid. */
    private static JsonObject payState(Req r) {
        JsonObject o = ownOrder(r);
        if (o.get("status").getAsInt() != 2) throw new Fail("订单未支付");
        return ok(null, "支付成功");
    }

    private static JsonObject orders(Req r) {
        long uid = r.needUser().get("id").getAsLong();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : mine(uid)) {
            JsonObject item = new JsonObject();
            Store.copy(o, item, "id", "order_sn", "goods_id", "status", "user_id", "update_time", "type");
            item.add("crreate_time", o.get("create_time"));
            item.addProperty("price", Store.priceCents(o));
            JsonObject user = new JsonObject();
            Store.copy(Store.userById(uid), user, "id", "nickname", "phone");
            item.add("userInfo", user);
            JsonObject goods = new JsonObject();
            goods.add("id", o.get("goods_id"));
            goods.add("thumb_id", o.get("goods_id"));
            if (o.get("type").getAsInt() == 2) {
                JsonObject s = Store.systemCourse(o.get("goods_id").getAsLong());
                goods.add("goods_name", s.get("title"));
                goods.addProperty("thumb", cover(s));
            } else {
                JsonObject c = Store.course(o.get("goods_id").getAsLong());
                goods.add("goods_name", c.get("goods_name"));
                goods.add("thumb", thumb(c).get("avthumb"));
            }
            item.add("goodsInfo", goods);
            list.add(item);
        }
        return ok(Store.page(list, r.num("page"), 10));
    }

    /** A signed contract: its picture and the page that shows it with the signer. */
    private static JsonObject contract(Req r) {
        JsonObject o = ownOrder(r);
        if (!o.has("contract")) throw new Fail("合同未签署");
        JsonObject d = new JsonObject();
        d.add("picture", o.getAsJsonObject("contract").get("picture"));
        d.addProperty("url", Store.url("contract/" + o.get("order_sn").getAsString() + ".html"));
        return ok(d);
    }

    /** The contract picture to sign for a goods type. */
    private static JsonObject contractTemplate(Req r) {
        r.needUser();
        JsonElement picture = Store.settings.getAsJsonObject("contract_pictures").get(r.str("goods_type"));
        if (picture == null) throw new Fail("合同模板不存在");
        JsonObject d = new JsonObject();
        d.add("picture", picture);
        d.addProperty("url", "");
        return ok(d);
    }

    private static JsonObject sign(Req r) {
        JsonObject o = ownOrder(r);
        if (o.get("status").getAsInt() != 2) throw new Fail("订单未支付");
        if (o.has("contract")) throw new Fail("合同已签署");
        if (r.num("is_agree") != 1) throw new Fail("请阅读并同意合同");
        if (r.str("client").trim().isEmpty() || r.str("IdCard").trim().isEmpty()) throw new Fail("请填写姓名和身份证号");
        JsonObject goods = Store.course(o.get("goods_id").getAsLong());
        String type = goods == null ? "1" : goods.get("goods_type").getAsString();
        JsonObject k = new JsonObject();
        k.addProperty("client", r.str("client"));
        k.addProperty("IdCard", r.str("IdCard"));
        k.addProperty("phone", r.str("phone"));
        k.add("picture", Store.settings.getAsJsonObject("contract_pictures").get(type));
        k.addProperty("time", Store.date(Store.now()));
        o.add("contract", k);
        return ok(null, "签署成功");
    }

    /** The page getContract's url opens, or null when that order has no contract. */
    static String contractPage(String orderSn) {
        JsonObject o = Store.order(orderSn);
        if (o == null || !o.has("contract")) return null;
        JsonObject k = o.getAsJsonObject("contract");
        JsonObject c = Store.course(o.get("goods_id").getAsLong());
        String id = k.get("IdCard").getAsString();
        return "<html><head><meta charset=\"utf-8\"><title>课程合同</title></head><body><h3>课程合同</h3>"
                + "<img src=\"" + k.get("picture").getAsString() + "\" width=\"100%\"/>"
                + "<p>订单编号:" + orderSn + "</p>"
                + "<p>课程:" + (c == null ? "" : c.get("goods_name").getAsString()) + "</p>"
                + "<p>签约人:" + k.get("client").getAsString() + "</p>"
                + "<p>身份证号:" + (id.length() > 8 ? id.substring(0, 4) + "**********" + id.substring(id.length() - 4) : id) + "</p>"
                + "<p>签署时间:" + k.get("time").getAsString() + "</p></body></html>";
    }

    private static JsonObject ownOrder(Req r) {
        JsonObject u = r.needUser();
        JsonObject o = Store.order(r.str("order_sn"));
        if (o == null || o.get("user_id").getAsLong() != u.get("id").getAsLong()) throw new Fail("订单不存在");
        return o;
    }

    /** The user's orders, newest first. */
    private static List<JsonObject> mine(long uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : Store.orders) if (o.get("user_id").getAsLong() == uid) list.add(o);
        Collections.reverse(list);
        return list;
    }

    private static JsonObject thumb(JsonObject course) {
        String name = "course_" + course.get("id").getAsInt();
        JsonArray size = Store.settings.getAsJsonObject("image_sizes").getAsJsonArray("course");
        JsonObject t = new JsonObject();
        t.addProperty("file_name", name + ".png");
        t.add("width", size.get(0));
        t.add("height", size.get(1));
        t.addProperty("avthumb", Store.url("img/" + name + ".png"));
        t.addProperty("file_size", String.valueOf(Media.png(name).length));
        return t;
    }

    private static String cover(JsonObject system) {
        return Store.url("img/system_" + system.get("id").getAsInt() + ".png");
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
