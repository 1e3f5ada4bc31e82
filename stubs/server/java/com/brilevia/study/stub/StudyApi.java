// Backend stand-in (the app's server, not had here): quiz, homework, message and study endpoints.
package com.brilevia.study.stub;

import static com.brilevia.study.stub.Req.ok;
import static com.brilevia.study.stub.StubServer.route;

import com.brilevia.study.stub.Req.Fail;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Part of the backend stand-in: in-video quiz and homework questions, answers (one by one and a
 * whole homework), the error book, study progress, homework messages and translation. A lesson
 * is learned when submitTaskGoods says so or writeStudy reaches its end; its homework is done
 * once examAnsMulTitle took it.
 */
final class StudyApi {

    static void register() {
        route("GET", "examTitleList", StudyApi::titles);
        route("GET", "examWrongList", StudyApi::wrongTitles);
        route("POST", "examAnsTitle", StudyApi::answer);
        route("POST", "examAnsMulTitle", StudyApi::homework);
        route("POST", "submitTaskGoods", StudyApi::learned);
        route("POST", "writeStudy", StudyApi::progress);
        route("GET", "getWorkMessage", StudyApi::message);
        route("POST", "workMessage", StudyApi::leaveMessage);
        route("POST", "onlineTranslation", StudyApi::translate);
    }

    /** type 1: the quiz in a lesson's video; type 2: its homework; is_ans 1 adds the user's answers. */
    private static JsonObject titles(Req r) {
        long uid = r.needUser().get("id").getAsLong();
        boolean withAnswers = r.num("is_ans") == 1;
        JsonArray list = new JsonArray();
        for (JsonObject q : Store.questions) {
            if (q.get("file_id").getAsLong() != r.num("file_id") || q.get("type").getAsLong() != r.num("type")) continue;
            list.add(title(q, withAnswers ? Store.answers.get(uid + ":" + q.get("exam_title_id").getAsInt()) : null));
        }
        return ok(list);
    }

    /** The questions of a lesson the user ever answered wrong, with the last answer. */
    private static JsonObject wrongTitles(Req r) {
        long uid = r.needUser().get("id").getAsLong();
        JsonArray list = new JsonArray();
        for (JsonObject q : Store.questions) {
            String key = uid + ":" + q.get("exam_title_id").getAsInt();
            if (q.get("file_id").getAsLong() == r.num("file_id") && Store.wrong.contains(key)) {
                list.add(title(q, Store.answers.get(key)));
            }
        }
        return ok(list);
    }

    /** One question as the app's VideoTitle; options travel as JSON text. */
    private static JsonObject title(JsonObject q, JsonObject answer) {
        JsonObject o = new JsonObject();
        Store.copy(q, o, "exam_title_id", "title_type", "title_class", "ans_type", "title", "title_desc", "right",
                "http_title", "titles");
        o.addProperty("start_time", q.has("start_time") ? q.get("start_time").getAsInt() : 0);
        o.addProperty("is_analysis", q.has("is_analysis") ? q.get("is_analysis").getAsInt() : 0);
        if (q.has("options")) {
            o.addProperty("options", q.get("options").toString());
            o.addProperty("options_type", "word");
        }
        if (q.has("analysis_url")) {
            o.add("analysis_url", q.get("analysis_url"));
            o.add("http_analysis_url", q.get("analysis_url"));
        }
        if (q.has("http_title")) {
            o.addProperty("title_duration", Store.mediaSeconds(Store.mediaName(q.get("http_title").getAsString())));
        }
        if (answer != null) {
            String a = answer.get("answer").getAsString();
            o.addProperty("answer", a);
            if (q.get("ans_type").getAsString().equals("pic")) {
                JsonArray urls = new JsonArray();
                StringBuilder joined = new StringBuilder();
                for (String key : a.split(",")) {
                    urls.add(cosUrl(key));
                    joined.append(joined.length() == 0 ? "" : ",").append(cosUrl(key));
                }
                o.add("ans", urls);
                o.addProperty("http_answer", joined.toString());
            } else if (q.get("ans_type").getAsString().equals("audio")) {
                o.addProperty("http_answer", cosUrl(a));
            }
        }
        return o;
    }

    /** An object key the app uploaded to the COS stand-in, as the URL that serves it. */
    private static String cosUrl(String key) {
        if (key.startsWith("http")) return key;
        return Store.url("cos/" + Store.settings.getAsJsonObject("cos").get("Bucket").getAsString() + "/" + key);
    }

    private static JsonObject question(long id) {
        for (JsonObject q : Store.questions) if (q.get("exam_title_id").getAsLong() == id) return q;
        throw new Fail("题目不存在");
    }

    /** Keeps the answer and whether it matches the right one (questions with no right answer are not marked wrong). */
    private static void record(long uid, JsonObject q, String answer) {
        String right = q.get("right").getAsString();
        boolean isRight = right.isEmpty() || right.equals(answer);
        JsonObject a = new JsonObject();
        a.addProperty("answer", answer);
        a.addProperty("is_right", isRight ? 1 : 0);
        String key = uid + ":" + q.get("exam_title_id").getAsInt();
        Store.answers.put(key, a);
        if (!isRight) Store.wrong.add(key);
    }

    private static JsonObject answer(Req r) {
        long uid = r.needUser().get("id").getAsLong();
        JsonObject q = question(r.num("title_id"));
        if (r.str("answer").isEmpty()) throw new Fail("请填写答案");
        record(uid, q, r.str("answer"));
        return ok(null, "提交成功");
    }

    /** Body {"ans":[{title_id, answer, ...}]}; query goods_id, lib_id, chapter_id (the lesson). */
    private static JsonObject homework(Req r) {
        long uid = r.needUser().get("id").getAsLong();
        JsonObject lesson = lesson(r);
        JsonArray ans = r.json().getAsJsonArray("ans");
        if (ans == null || ans.size() == 0) throw new Fail("请完成作业后提交");
        for (JsonElement e : ans) {
            JsonObject a = e.getAsJsonObject();
            record(uid, question(a.get("title_id").getAsLong()), a.has("answer") ? a.get("answer").getAsString() : "");
        }
        JsonObject s = Store.study(uid, lesson.get("id").getAsInt());
        s.addProperty("finish_task", 1);
        s.addProperty("task_time", Store.now());
        return ok(null, "提交成功");
    }

    private static JsonObject learned(Req r) {
        long uid = r.needUser().get("id").getAsLong();
        finish(Store.study(uid, lesson(r).get("id").getAsInt()));
        return ok(null, "提交成功");
    }

    /** progress: seconds watched; reaching the end (within a second) makes the lesson learned. */
    private static JsonObject progress(Req r) {
        long uid = r.needUser().get("id").getAsLong();
        JsonObject s = Store.study(uid, lesson(r).get("id").getAsInt());
        long progress = r.num("progress");
        s.addProperty("progress", Math.max(progress, s.get("progress").getAsLong()));
        s.addProperty("study_time", Store.now());
        if (progress >= Store.mediaSeconds("lesson") - 1) finish(s);
        return ok(null, "记录成功");
    }

    private static void finish(JsonObject s) {
        if (s.get("finish_learn").getAsInt() == 1) return;
        s.addProperty("finish_learn", 1);
        s.addProperty("learn_time", Store.now());
    }

    /** The message the user left on a lesson's homework; no teacher answers here. */
    private static JsonObject message(Req r) {
        long uid = r.needUser().get("id").getAsLong();
        String m = Store.leaveMessages.get(uid + ":" + r.num("chapter_id"));
        if (m == null) return ok(null);
        JsonObject d = new JsonObject();
        d.addProperty("reply", 0);
        d.addProperty("teacher_message", "");
        d.addProperty("reply_message", m);
        return ok(d);
    }

    private static JsonObject leaveMessage(Req r) {
        long uid = r.needUser().get("id").getAsLong();
        JsonObject lesson = lesson(r);
        if (r.str("message").trim().isEmpty()) throw new Fail("请输入留言内容");
        Store.leaveMessages.put(uid + ":" + lesson.get("id").getAsInt(), r.str("message"));
        return ok(null, "留言成功");
    }

    private static JsonObject lesson(Req r) {
        JsonObject l = Store.lessons.get((int) r.num("chapter_id"));
        if (l == null) throw new Fail("课时不存在");
        return l;
    }

    /** Looks the text up in the seed's small glossary. */
    private static JsonObject translate(Req r) {
        for (JsonElement e : Store.settings.getAsJsonArray("translations")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("source").getAsString().equals(r.str("source")) && t.get("target").getAsString().equals(r.str("target"))
                    && t.get("text").getAsString().equalsIgnoreCase(r.str("sourceText").trim())) {
                JsonObject d = new JsonObject();
                d.addProperty("RequestId", UUID.randomUUID().toString());
                d.add("Source", t.get("source"));
                d.add("Target", t.get("target"));
                d.add("TargetText", t.get("result"));
                return ok(d);
            }
        }
        throw new Fail("暂无翻译结果");
    }
}
