// Backend stand-in (the app's server, not had here): account endpoints and the SMS gateway stand-in.
package com.brilevia.study.stub;

import static com.brilevia.study.stub.Req.ok;
import static com.brilevia.study.stub.StubServer.route;

import com.brilevia.study.stub.Req.Fail;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the backend stand-in: area codes, SMS codes, sign-in and sign-up, passwords, the
 * profile (userInfo, userEdit, userAvatar), account cancel, feedback, agreement texts, version
 * and the COS upload token.
 */
final class AccountApi {

    private static final List<String> EDITABLE = Arrays.asList("nickname", "gender", "desc", "birthday", "name",
            "address", "interest", "job", "school", "email", "wechat", "qq");

    static void register() {
        route("GET", "areaCode", r -> ok(Store.settings.get("area_codes")));
        route("POST", "getSmsCode", AccountApi::smsCode);
        route("POST", "phoneLogin", AccountApi::phoneLogin);
        route("POST", "userLogin", AccountApi::userLogin);
        route("POST", "userRetrievePwd", r -> password(r, true));
        route("PUT", "userEditPwd", r -> password(r, false));
        route("GET", "userInfo", r -> ok(Store.publicUser(r.needUser())));
        route("PUT", "userEdit", AccountApi::edit);
        route("POST", "userAvatar", AccountApi::avatar);
        route("PUT", "cancelAccount", AccountApi::cancel);
        route("POST", "feedBack", AccountApi::feedBack);
        route("GET", "getTreaty", AccountApi::treaty);
        route("GET", "getVersion", AccountApi::version);
        route("GET", "getCosToken", AccountApi::cosToken);
    }

    /** Needs the captcha's ticket and randstr; the code goes to the console and lastSmsCode. */
    private static JsonObject smsCode(Req r) {
        String phone = r.str("phone");
        if (phone.isEmpty()) throw new Fail("请输入手机号");
        if (r.str("ticket").isEmpty() || r.str("randstr").isEmpty()) throw new Fail("请先完成安全验证");
        String code = String.format("%06d", Store.RANDOM.nextInt(1000000));
        Store.smsCodes.put(phone, code);
        Store.sentCodes.put(phone, code);
        // No SMS is sent: the code only goes to the console, where a real SMS gateway would
        // deliver it to the phone.
        System.out.println("[SMS gateway stand-in] code for " + r.str("area_code") + " " + phone + ": " + code);
        return ok(null, "验证码已发送");
    }

    /** A code works once. */
    private static void checkCode(String phone, String code) {
        if (code.isEmpty()) throw new Fail("请输入验证码");
        if (!code.equals(Store.smsCodes.get(phone))) throw new Fail("验证码错误");
        Store.smsCodes.remove(phone);
    }

    /** Signs in with an SMS code; a new phone gets an account. */
    private static JsonObject phoneLogin(Req r) {
        String phone = r.str("phone");
        if (phone.isEmpty()) throw new Fail("请输入手机号");
        checkCode(phone, r.str("code"));
        JsonObject u = Store.userByPhone(phone);
        if (u == null) {
            u = new JsonObject();
            int id = Store.nextUserId++;
            u.addProperty("id", id);
            u.addProperty("area_code", r.str("area_code"));
            u.addProperty("phone", phone);
            u.addProperty("password", "");
            u.addProperty("nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
            u.addProperty("avatar", Store.url("img/avatar_" + id + ".png"));
            u.addProperty("gender", 0);
            u.addProperty("desc", "");
            u.addProperty("create_time", Store.now());
            Store.users.add(u);
        }
        return signIn(u, "登录成功");
    }

    /** The password arrives as the MD5 the app computes. */
    private static JsonObject userLogin(Req r) {
        JsonObject u = Store.userByPhone(r.str("phone"));
        if (u == null) throw new Fail("该手机号未注册");
        String password = u.get("password").getAsString();
        if (password.isEmpty() || !password.equalsIgnoreCase(r.str("password"))) throw new Fail("密码错误");
        return signIn(u, "登录成功");
    }

    private static JsonObject signIn(JsonObject u, String msg) {
        u.addProperty("login_time", Store.now());
        JsonObject a = ok(null, msg);
        a.addProperty("access_token", Store.newSession(u));
        a.addProperty("token_exp", Store.settings.get("token_seconds").getAsInt());
        return a;
    }

    /** Sets a new password with an SMS code; userRetrievePwd also signs in. */
    private static JsonObject password(Req r, boolean signIn) {
        String phone = r.str("phone");
        String pwd = r.str("new_password");
        if (pwd.isEmpty()) throw new Fail("请输入新密码");
        if (!pwd.equals(r.str("rep_password"))) throw new Fail("两次输入的密码不一致");
        JsonObject u = Store.userByPhone(phone);
        if (u == null) throw new Fail("该手机号未注册");
        checkCode(phone, r.str("code"));
        u.addProperty("password", pwd.toLowerCase());
        u.addProperty("update_time", Store.now());
        return signIn ? signIn(u, "密码修改成功") : ok(null, "密码修改成功");
    }

    private static JsonObject edit(Req r) {
        JsonObject u = r.needUser();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (!EDITABLE.contains(e.getKey())) continue;
            if (e.getKey().equals("nickname") && e.getValue().trim().isEmpty()) throw new Fail("昵称不能为空");
            if (e.getKey().equals("gender")) {
                u.addProperty("gender", (int) r.num("gender"));
            } else {
                u.addProperty(e.getKey(), e.getValue());
            }
        }
        u.addProperty("update_time", Store.now());
        return ok(null, "修改成功");
    }

    /** Multipart part "avatar": kept under /upload/avatar/ and made the user's avatar. */
    private static JsonObject avatar(Req r) {
        JsonObject u = r.needUser();
        Req.Part p = r.multipart().get("avatar");
        if (p == null || p.data.length == 0) throw new Fail("请选择头像图片");
        String name = p.filename == null ? "" : p.filename;
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
        String path = "upload/avatar/" + u.get("id").getAsInt() + "_" + (++Store.serial) + ext;
        Store.files.put(path, p.data);
        u.addProperty("avatar", Store.url(path));
        u.addProperty("update_time", Store.now());
        return ok(new JsonPrimitive(Store.url(path)), "上传成功");
    }

    /** Needs the account's own phone and an SMS code; removes the account and all it owns. */
    private static JsonObject cancel(Req r) {
        JsonObject u = r.needUser();
        if (!u.get("phone").getAsString().equals(r.str("phone"))) throw new Fail("手机号与当前账号不一致");
        checkCode(r.str("phone"), r.str("code"));
        Store.removeUser(u);
        return ok(null, "注销成功");
    }

    private static JsonObject feedBack(Req r) {
        JsonObject u = r.needUser();
        if (r.str("message").trim().isEmpty()) throw new Fail("请输入反馈内容");
        JsonObject f = new JsonObject();
        f.addProperty("user_id", u.get("id").getAsInt());
        f.addProperty("message", r.str("message"));
        f.addProperty("create_time", Store.date(Store.now()));
        Store.feedbacks.add(f);
        return ok(null, "感谢您的反馈");
    }

    /** The agreement text as HTML (WebActivity shows HTML content as it is). */
    private static JsonObject treaty(Req r) {
        JsonElement text = Store.settings.getAsJsonObject("treaties").get(r.str("mode"));
        if (text == null) throw new Fail("协议不存在");
        JsonObject d = new JsonObject();
        d.add("content", text);
        return ok(d);
    }

    private static JsonObject version(Req r) {
        JsonObject v = Store.settings.getAsJsonObject("version");
        JsonObject d = new JsonObject();
        d.addProperty("android_version", Store.androidVersion);
        d.add("ios_version", v.get("ios_version"));
        d.addProperty("url", Store.url("download/" + v.get("apk").getAsString()));
        return ok(d);
    }

    /** Temporary credentials and a fresh object key for one upload to /cos/&lt;Bucket&gt;/&lt;key&gt;. */
    private static JsonObject cosToken(Req r) {
        JsonObject u = r.needUser();
        JsonObject cos = Store.settings.getAsJsonObject("cos");
        long now = Store.now();
        long end = now + cos.get("seconds").getAsLong();
        JsonObject c = new JsonObject();
        // These credentials are random hex made here rather than issued by Tencent Cloud STS, so
        // they mean something only to this server's /cos/ store, which never checks them.
        c.addProperty("sessionToken", Store.hex(20));
        c.addProperty("tmpSecretId", "AKID" + Store.hex(14));
        c.addProperty("tmpSecretKey", Store.hex(16));
        JsonObject d = new JsonObject();
        d.add("credentials", c);
        d.addProperty("requestId", UUID.randomUUID().toString());
        d.add("Bucket", cos.get("Bucket"));
        d.add("Region", cos.get("Region"));
        d.addProperty("expiration", Store.date(end));
        d.addProperty("startTime", now);
        d.addProperty("expiredTime", end);
        d.addProperty("key", "upload/" + u.get("id").getAsInt() + "/" + now + "_" + (++Store.serial));
        return ok(d);
    }
}
