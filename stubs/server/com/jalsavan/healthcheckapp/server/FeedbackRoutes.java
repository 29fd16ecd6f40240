package com.jalsavan.healthcheckapp.server;

import com.jalsavan.healthcheckapp.server.ClinicServer.ServerError;
import com.jalsavan.healthcheckapp.server.ClinicServer.ServerFile;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the clinic server stand-in: health packages, news (and the news pages), the clinic
 * questionnaire and the feedback the app sends, which is kept in memory.
 */
public final class FeedbackRoutes {
    /** Everything received: each entry has its "kind" (questionnaire, healthCheck, general). */
    public static final List<JSONObject> received = new CopyOnWriteArrayList<>();

    private FeedbackRoutes() {
    }

    static void add(ClinicServer server) {
        JSONObject data = ClinicServer.data("feedback");
        JSONArray packages = data.optJSONArray("packages");
        JSONArray news = data.optJSONArray("news");
        JSONArray questionnaire = data.optJSONArray("questionnaire");

        server.route("/Package/v1.0/getPackageList", request -> packages);
        server.route("/News/v1.0/getNewsList", request -> {
            JSONArray list = new JSONArray();
            for (int i = 0; i < news.length(); i++) {
                JSONObject item = news.getJSONObject(i);
                String link = item.getString("link");
                list.put(new JSONObject()
                        .put("title", item.getString("title"))
                        .put("date", item.getString("date"))
                        .put("link", link.startsWith("http") ? link : "http://localhost:" + ClinicServer.PORT + "/" + link));
            }
            return list;
        });
        // The pages the news links open: news/<id>.
        server.route("news/", request -> {
            for (int i = 0; i < news.length(); i++) {
                JSONObject item = news.getJSONObject(i);
                if (item.getString("link").equals(request.path)) {
                    String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + item.getString("title")
                            + "</title></head><body><h1>" + item.getString("title") + "</h1><p>" + item.getString("date")
                            + "</p><p>" + item.getString("content") + "</p></body></html>";
                    return new ServerFile(page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
                }
            }
            throw new ServerError(404, "找不到這則消息");
        });

        server.route("General/v1.0/getClinicQuestionnaire", request -> {
            request.account();
            return questionnaire;
        });
        server.route("General/v1.0/saveClinicQuestionnaire", request -> {
            String account = request.account();
            JSONArray answers = request.body.optJSONArray("answers");
            if (answers == null) {
                throw new ServerError(400, "缺少欄位 answers");
            }
            boolean answered = false;
            for (int i = 0; i < answers.length(); i++) {
                JSONObject answer = answers.getJSONObject(i);
                JSONObject field = field(questionnaire, answer.optString("fieldSetId"), answer.optString("fieldId"));
                String value = answer.optString("answer", "");
                JSONArray options = field == null ? null : field.optJSONArray("options");
                if (field == null || (options != null && !value.isEmpty() && !contains(options, value))) {
                    throw new ServerError(400, "問卷內容有誤");
                }
                answered |= !value.isEmpty();
            }
            if (!answered) {
                throw new ServerError(400, "請至少回答一題");
            }
            return store(new JSONObject().put("kind", "questionnaire").put("account", account).put("answers", answers));
        });

        server.route("/Feedback/v1.0/saveHealthCheckFeedback", request -> {
            int rating = request.params.optInt("rating", 0);
            if (rating < 1 || rating > 5) {
                throw new ServerError(400, "評分須為 1 到 5");
            }
            return store(feedback(server, request, "healthCheck").put("rating", rating));
        });
        server.route("/Feedback/v1.0/saveGeneralFeedback", request -> store(feedback(server, request, "general")));
    }

    /** A feedback form's fields; the suggestion is required, the account is known only when signed in. */
    private static JSONObject feedback(ClinicServer server, ClinicServer.Request request, String kind) throws Exception {
        String account = request.token == null ? null : server.tokens.get(request.token);
        return new JSONObject()
                .put("kind", kind)
                .put("account", account == null ? JSONObject.NULL : account)
                .put("suggestion", request.require("suggestion"))
                .put("replier", request.params.optString("replier", ""))
                .put("contact", request.params.optString("contact", ""));
    }

    private static JSONObject store(JSONObject entry) throws Exception {
        received.add(entry);
        ClinicServer.log("feedback received: " + entry);
        return new JSONObject().put("id", received.size());
    }

    /** The questionnaire's field of that set and id, or null. */
    private static JSONObject field(JSONArray questionnaire, String fieldSetId, String fieldId) {
        for (int i = 0; i < questionnaire.length(); i++) {
            JSONObject set = questionnaire.optJSONObject(i);
            if (set.optString("id").equals(fieldSetId)) {
                JSONArray fields = set.optJSONArray("fields");
                for (int j = 0; j < fields.length(); j++) {
                    if (fields.optJSONObject(j).optString("id").equals(fieldId)) {
                        return fields.optJSONObject(j);
                    }
                }
            }
        }
        return null;
    }

    private static boolean contains(JSONArray options, String value) {
        for (int i = 0; i < options.length(); i++) {
            if (options.optString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }
}
