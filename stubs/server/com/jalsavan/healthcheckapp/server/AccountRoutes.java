package com.jalsavan.healthcheckapp.server;

import com.jalsavan.healthcheckapp.server.ClinicServer.ServerError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Part of the clinic server stand-in: the accounts (Auth/...) and the device tokens. */
public final class AccountRoutes {
    /** account id -> account (password, name, mobile, birthday, verified) */
    public static final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
    /** account id, or "" before login -> device tokens the app posted */
    public static final Map<String, String> deviceTokens = new ConcurrentHashMap<>();

    private AccountRoutes() {
    }

    static void add(ClinicServer server) {
        JSONArray known = ClinicServer.data("accounts").optJSONArray("accounts");
        for (int i = 0; i < known.length(); i++) {
            JSONObject account = known.optJSONObject(i);
            accounts.put(account.optString("id"), account);
        }
        server.route("Auth/v1.0/signUp", request -> {
            String id = request.require("id");
            JSONObject account = new JSONObject()
                    .put("id", id)
                    .put("password", request.require("password"))
                    .put("mobile", request.require("mobile"))
                    .put("birthday", request.require("birthday"))
                    .put("name", id)
                    .put("verified", false);
            if (accounts.putIfAbsent(id, account) != null) {
                throw new ServerError(409, "此帳號已註冊");
            }
            newVerifyCode(server, account);
            return new JSONObject().put("token", server.issueToken(id));
        });
        server.route("Auth/v1.0/login", request -> {
            JSONObject account = accounts.get(request.require("id"));
            if (account == null || !account.optString("password").equals(request.require("password"))) {
                throw new ServerError(400, "帳號或密碼錯誤");
            }
            if (!account.optBoolean("verified")) {
                // The login screen's verification area (or the verify screen after sign-up) is
                // where an unverified account goes first.
                throw new ServerError(403, "帳號尚未完成驗證，請輸入簡訊驗證碼");
            }
            String device = request.body.optString("DEVICETOKEN", "");
            if (!device.isEmpty()) {
                deviceTokens.put(account.optString("id"), device);
            }
            return new JSONObject().put("token", server.issueToken(account.optString("id")));
        });
        server.route("Auth/receiveInfo", request -> {
            JSONObject account = accounts.get(request.account());
            return new JSONObject().put("name", account.optString("name")).put("id", account.optString("id"));
        });
        server.route("Auth/logout", request -> {
            request.account();
            server.tokens.remove(request.token);
            return new JSONObject();
        });
        server.route("Auth/v1.0/changePassword", request -> {
            String id = request.account();
            JSONObject account = accounts.get(id);
            if (!id.equals(request.require("id")) || !account.optString("password").equals(request.require("password"))) {
                throw new ServerError(400, "舊密碼錯誤");
            }
            account.put("password", request.require("newPassword"));
            server.tokens.values().removeIf(id::equals);
            return new JSONObject();
        });
        server.route("Auth/v1.0/verify", request -> {
            String code = request.require("code");
            // From the login screen's verification area no one is signed in: the code names the account.
            JSONObject account = server.tokens.containsKey(String.valueOf(request.token)) ? accounts.get(request.account())
                    : accounts.values().stream().filter(a -> code.equals(a.optString("verifyCode"))).findFirst().orElse(null);
            if (account == null || !code.equals(account.optString("verifyCode"))) {
                throw new ServerError(400, "驗證碼錯誤");
            }
            account.put("verified", true);
            account.remove("verifyCode");
            return new JSONObject();
        });
        server.route("Auth/v1.0/newVerifyCode", request -> {
            JSONObject account = accounts.get(request.account());
            if (account.optBoolean("verified")) {
                throw new ServerError(400, "此帳號已完成驗證");
            }
            newVerifyCode(server, account);
            return new JSONObject();
        });
        server.route("Auth/v1.0/forgetPassword", request -> {
            JSONObject account = accounts.get(request.require("id"));
            if (account == null || !account.optString("mobile").equals(request.require("mobile"))) {
                throw new ServerError(400, "帳號或手機號碼錯誤");
            }
            String password = server.digits(8);
            account.put("password", password);
            server.tokens.values().removeIf(account.optString("id")::equals);
            ClinicServer.log("SMS to " + account.optString("mobile") + ": new password " + password
                    + " for account " + account.optString("id"));
            return new JSONObject();
        });
        server.route("Auth/v1.0/devicetoken", request -> {
            String account = request.token == null ? "" : server.tokens.getOrDefault(request.token, "");
            deviceTokens.put(account, request.require("DEVICETOKEN"));
            ClinicServer.log("device token " + deviceTokens.get(account)
                    + (account.isEmpty() ? " (signed out)" : " for account " + account));
            return new JSONObject();
        });
    }

    /** Issues a new verification code and sends it as the SMS gateway would: to the log. */
    static void newVerifyCode(ClinicServer server, JSONObject account) throws Exception {
        String code = server.digits(6);
        account.put("verifyCode", code);
        ClinicServer.log("SMS to " + account.optString("mobile") + ": verification code " + code
                + " for account " + account.optString("id"));
    }
}
