package com.jalsavan.healthcheckapp.server;

import com.jalsavan.healthcheckapp.server.ClinicServer.ServerError;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Part of the clinic server stand-in: the Google Pay donations (/Donate/v1/google). */
public final class DonationRoutes {
    /** The donations received, in order. */
    public static final List<JSONObject> donations = new CopyOnWriteArrayList<>();

    private DonationRoutes() {
    }

    static void add(ClinicServer server) {
        server.route("/Donate/v1/google", request -> {
            int amount;
            try {
                amount = Integer.parseInt(request.require("amount"));
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (amount <= 0) {
                throw new ServerError(400, "捐款金額錯誤");
            }
            boolean needReceipt = request.params.optBoolean("needReceipt", false);
            JSONObject donation = new JSONObject()
                    .put("id", "D" + String.format("%06d", donations.size() + 1))
                    .put("pid", request.require("pid"))
                    .put("name", request.require("name"))
                    .put("mobile", request.require("mobile"))
                    .put("amount", amount)
                    .put("needReceipt", needReceipt)
                    .put("taxTitle", needReceipt ? request.require("taxTitle") : "")
                    .put("taxAddress", needReceipt ? request.require("taxAddress") : "")
                    .put("payToken", request.require("payToken"));
            donations.add(donation);
            ClinicServer.log("donation " + donation.optString("id") + ": NT$" + amount + " from "
                    + donation.optString("name"));
            return new JSONObject().put("donationId", donation.optString("id")).put("amount", amount);
        });
    }
}
