package com.jalsavan.healthcheckapp.server;

import com.jalsavan.healthcheckapp.server.ClinicServer.ServerError;
import com.jalsavan.healthcheckapp.server.ClinicServer.ServerFile;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the clinic server stand-in: the customers' health reports (list, rooms, PDF files) and
 * consent forms (lists, PDF, the signature page a browser opens), from data/reports.json. What the
 * signature page signs is kept in memory.
 */
public final class ReportRoutes {
    /** Reports with their rooms (examRoom), each of one account. */
    static JSONArray reports;
    /** Consent forms, each of one account, signed or not. */
    static JSONArray consentForms;

    private ReportRoutes() {
    }

    static void add(ClinicServer server) {
        JSONObject data = ClinicServer.data("reports");
        reports = data.optJSONArray("reports");
        consentForms = data.optJSONArray("consentForms");

        server.route("/Report/getReportListForCustomer", request -> {
            String account = request.account();
            JSONArray list = new JSONArray();
            for (JSONObject report : of(reports, account)) {
                list.put(new JSONObject()
                        .put("id", report.getInt("id"))
                        .put("summaryId", report.getString("summaryId"))
                        .put("date", report.getString("date"))
                        .put("examName", report.getString("examName"))
                        .put("reportType", report.getString("reportType"))
                        .put("releaseStatus", report.getString("releaseStatus")));
            }
            return list;
        });
        server.route("/Report/getReportDetail", request -> {
            String account = request.account();
            String summaryId = request.require("summaryId");
            for (JSONObject report : of(reports, account)) {
                if (report.getString("summaryId").equals(summaryId)) {
                    if (!"釋出".equals(report.getString("releaseStatus"))) {
                        throw new ServerError(403, "報告尚未釋出");
                    }
                    // A report whose rooms are not in the data yet answers without examRoom.
                    return new JSONObject().put("summaryId", summaryId)
                            .put("examRoom", report.optJSONArray("examRoom"));
                }
            }
            throw new ServerError(404, "查無此健檢報告");
        });
        server.route("/File/getFile", request -> {
            String account = request.account();
            String fileId = request.require("fileId");
            for (JSONObject report : of(reports, account)) {
                if (String.valueOf(report.getInt("id")).equals(fileId)) {
                    if (!"釋出".equals(report.getString("releaseStatus"))) {
                        throw new ServerError(403, "報告尚未釋出");
                    }
                    return pdf("Health check report " + fileId, report, report.optJSONArray("examRoom"));
                }
                JSONArray rooms = report.optJSONArray("examRoom");
                for (int i = 0; rooms != null && i < rooms.length(); i++) {
                    JSONArray attachments = rooms.getJSONObject(i).optJSONArray("attachments");
                    for (int j = 0; attachments != null && j < attachments.length(); j++) {
                        if (String.valueOf(attachments.getInt(j)).equals(fileId)) {
                            return pdf("Room report file " + fileId, report,
                                    new JSONArray().put(rooms.getJSONObject(i)));
                        }
                    }
                }
            }
            throw new ServerError(404, "查無此檔案");
        });
        server.route("/ConsentForm/v1.0/getConsentFormListForCustomer", request -> {
            String account = request.account();
            boolean unsigned = "1".equals(request.params.optString("unsigned"));
            JSONArray list = new JSONArray();
            for (JSONObject form : of(consentForms, account)) {
                if (form.getBoolean("signed") != unsigned) {
                    list.put(new JSONObject()
                            .put("consentId", form.getString("consentId"))
                            .put("title", form.getString("title"))
                            .put("date", form.getString("date")));
                }
            }
            return list;
        });
        server.route("/ConsentForm/v1.0/getPdf", request -> {
            String account = request.account();
            String consentId = request.require("consentId");
            for (JSONObject form : of(consentForms, account)) {
                if (form.getString("consentId").equals(consentId)) {
                    return new ServerFile(ClinicServer.pdf("JalsaVan consent form " + consentId,
                            "Account " + account, "Date " + form.getString("date"),
                            form.getBoolean("signed") ? "Signed" : "Not signed yet"), "application/pdf");
                }
            }
            throw new ServerError(404, "查無此同意書");
        });
        // Opened in the customer's browser, which carries no token: the consent id in the link
        // names the form. GET shows it; the page's button posts back and signs it.
        server.route("signature/", request -> {
            String consentId = request.path.substring("signature/".length());
            JSONObject form = null;
            for (int i = 0; i < consentForms.length(); i++) {
                if (consentForms.getJSONObject(i).getString("consentId").equals(consentId)) {
                    form = consentForms.getJSONObject(i);
                }
            }
            if (form == null) {
                throw new ServerError(404, "查無此同意書");
            }
            if ("POST".equals(request.method) && !form.getBoolean("signed")) {
                form.put("signed", true);
                ClinicServer.log("consent form " + consentId + " signed by " + form.getString("account"));
            }
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(form.getString("title"))
                    + "</title></head><body><h1>" + escape(form.getString("title")) + "</h1><p>"
                    + escape(form.getString("content")) + "</p>"
                    + (form.getBoolean("signed") ? "<p>已簽署</p>"
                            : "<form method=\"post\"><button type=\"submit\">同意並簽署</button></form>")
                    + "</body></html>";
            return new ServerFile(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });
    }

    /** The entries of items that belong to account. */
    private static List<JSONObject> of(JSONArray items, String account) throws Exception {
        List<JSONObject> mine = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString("account").equals(account)) {
                mine.add(items.getJSONObject(i));
            }
        }
        return mine;
    }

    /** A PDF of a report's rooms: the exam values' numbers and units (the PDF shows ASCII only). */
    private static ServerFile pdf(String heading, JSONObject report, JSONArray rooms) throws Exception {
        List<String> lines = new ArrayList<>();
        lines.add("JalsaVan " + heading);
        lines.add("Summary " + report.getString("summaryId") + ", exam date " + report.getString("date"));
        lines.add("Account " + report.getString("account"));
        for (int i = 0; rooms != null && i < rooms.length(); i++) {
            JSONArray groups = rooms.getJSONObject(i).optJSONArray("examValues");
            int count = 0;
            for (int j = 0; groups != null && j < groups.length(); j++) {
                JSONArray items = groups.getJSONObject(j).getJSONArray("items");
                for (int k = 0; k < items.length(); k++) {
                    JSONObject item = items.getJSONObject(k);
                    lines.add("Room " + (i + 1) + " item " + (++count) + ": " + item.optString("value") + " " + item.optString("unit"));
                }
            }
        }
        return new ServerFile(ClinicServer.pdf(lines.toArray(new String[0])), "application/pdf");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
