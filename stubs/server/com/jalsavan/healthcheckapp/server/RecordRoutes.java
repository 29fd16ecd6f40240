package com.jalsavan.healthcheckapp.server;

import com.jalsavan.healthcheckapp.server.ClinicServer.ServerError;
import com.jalsavan.healthcheckapp.server.ClinicServer.ServerFile;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Part of the clinic server stand-in: the customers' medical records (medications, rooms, PACS
 * images, pathology entries, access numbers), pending tests and lab data history, from
 * data/records.json; PACS images are PNGs drawn from their ids, reports are PDFs of the data.
 */
public final class RecordRoutes {
    /** Medical records, each of one account (accountId). */
    static JSONArray records;
    /** Tests ordered but not done, each of one account. */
    static JSONArray pendingTests;
    /** The lab data history's rows (id <= 0: a header). */
    static JSONArray labItems;
    /** Dated lab data sets, each of one account. */
    static JSONArray labDataSets;

    private RecordRoutes() {
    }

    static void add(ClinicServer server) {
        JSONObject data = ClinicServer.data("records");
        records = data.optJSONArray("records");
        pendingTests = data.optJSONArray("pendingTests");
        labItems = data.optJSONArray("labItems");
        labDataSets = data.optJSONArray("labDataSets");

        server.route("/MedicalRecord/v1.0/getRecordList", request -> {
            String account = request.account();
            JSONArray mine = new JSONArray();
            for (JSONObject record : of(records, account)) {
                mine.put(record);
            }
            JSONArray tests = new JSONArray();
            for (JSONObject test : of(pendingTests, account)) {
                JSONObject copy = new JSONObject(test.toString());
                copy.remove("accountId");
                tests.put(copy);
            }
            return new JSONObject().put("records", mine).put("pendingTests", tests);
        });
        server.route("/MedicalRecord/v1.0/getLabDataHistory", request -> {
            String account = request.account();
            List<JSONObject> sets = of(labDataSets, account);
            // Oldest first: the app shows the last (newest) one and steps back from it.
            sets.sort(Comparator.comparing(set -> set.optString("date")));
            JSONArray dataSets = new JSONArray();
            for (JSONObject set : sets) {
                JSONObject copy = new JSONObject(set.toString());
                copy.remove("accountId");
                dataSets.put(copy);
            }
            return new JSONObject().put("items", labItems).put("dataSets", dataSets);
        });
        // The PACS images of the account's rooms. ReportRoutes answers this path for report files
        // too: an id that is no image here falls through (404) to its route.
        server.route("/File/getFile", request -> {
            String account = request.account();
            String fileId = request.require("fileId");
            for (JSONObject room : rooms(account)) {
                JSONArray images = room.optJSONArray("images");
                for (int i = 0; images != null && i < images.length(); i++) {
                    if (String.valueOf(images.getInt(i)).equals(fileId)) {
                        return new ServerFile(png(images.getInt(i)), "image/png");
                    }
                }
            }
            throw new ServerError(404, "查無此檔案");
        });
        server.route("/Report/getEngReport", request -> {
            String account = request.account();
            String accessNo = request.require("accessNo");
            for (JSONObject record : of(records, account)) {
                JSONArray rooms = record.optJSONArray("rooms");
                for (int i = 0; rooms != null && i < rooms.length(); i++) {
                    JSONObject room = rooms.getJSONObject(i);
                    if (accessNo.equals(room.optString("comment"))) {
                        List<String> lines = new ArrayList<>();
                        lines.add("JalsaVan English report");
                        lines.add("Access No. " + accessNo + ", exam date " + record.getString("date"));
                        lines.add("Account " + account);
                        JSONArray text = room.optJSONArray("engReport");
                        for (int j = 0; text != null && j < text.length(); j++) {
                            lines.add(text.getString(j));
                        }
                        return new ServerFile(ClinicServer.pdf(lines.toArray(new String[0])), "application/pdf");
                    }
                }
            }
            throw new ServerError(404, "查無此英文報告");
        });
        server.route("/Clinic/v1.0/getClinicPdfFile", request -> {
            String account = request.account();
            if (!account.equals(request.require("accountId"))) {
                throw new ServerError(403, "無權限下載此門診報告");
            }
            List<String> lines = new ArrayList<>();
            lines.add("JalsaVan clinic records");
            lines.add("Account " + account);
            int count = 0;
            for (JSONObject record : of(records, account)) {
                JSONArray medications = record.optJSONArray("medications");
                JSONArray rooms = record.optJSONArray("rooms");
                lines.add("Record " + (++count) + ": " + record.getString("date") + ", "
                        + (medications == null ? 0 : medications.length()) + " medication(s), "
                        + (rooms == null ? 0 : rooms.length()) + " room(s)");
                for (int i = 0; medications != null && i < medications.length(); i++) {
                    JSONObject medication = medications.getJSONObject(i);
                    lines.add("  " + medication.getString("name") + " x " + medication.optString("amount")
                            + ", " + medication.optString("days") + " days");
                }
            }
            return new ServerFile(ClinicServer.pdf(lines.toArray(new String[0])), "application/pdf");
        });
    }

    /** The entries of items that belong to account. */
    private static List<JSONObject> of(JSONArray items, String account) throws Exception {
        List<JSONObject> mine = new ArrayList<>();
        for (int i = 0; items != null && i < items.length(); i++) {
            if (items.getJSONObject(i).getString("accountId").equals(account)) {
                mine.add(items.getJSONObject(i));
            }
        }
        return mine;
    }

    /** Every room of the account's records. */
    private static List<JSONObject> rooms(String account) throws Exception {
        List<JSONObject> rooms = new ArrayList<>();
        for (JSONObject record : of(records, account)) {
            JSONArray list = record.optJSONArray("rooms");
            for (int i = 0; list != null && i < list.length(); i++) {
                rooms.add(list.getJSONObject(i));
            }
        }
        return rooms;
    }

    /** A grey 320x240 picture, like an X-ray, whose bright spot's place depends on the id. */
    static byte[] png(int id) throws Exception {
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        int spotX = 60 + (id * 37) % 200;
        int spotY = 50 + (id * 53) % 140;
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 320; x++) {
                double distance = Math.hypot(x - spotX, y - spotY);
                int grey = (int) Math.max(20, 230 - distance * 1.6);
                image.setRGB(x, y, (grey << 16) | (grey << 8) | grey);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
