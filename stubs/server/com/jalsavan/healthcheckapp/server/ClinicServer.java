/*
 * Stand-in for the clinic's server (the app's backend, which cannot be had here): a small HTTP
 * server on this machine that answers the paths the app sends, working on its own data loaded from
 * the plain data files in stubs/server/data and on what the app sends it. It is a test source root
 * (tests start it in-process) and the README's start command starts it too.
 */
package com.jalsavan.healthcheckapp.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every answer is JSON {"data": ...} with status 200, a file's bytes, or {"message": ...} with the
 * error's status. The app's token comes in the "TOKEN" header; a customer path without a known
 * token answers 401.
 */
public final class ClinicServer {
    /** The port of the app's server_url string resource. */
    public static final int PORT = 18089;

    private static ClinicServer running;

    /** What a path answers: JSON data, a ServerFile, or a ServerError thrown. */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    /** An error answer: its status code and the message the app shows. */
    public static final class ServerError extends Exception {
        public final int code;

        public ServerError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A file's bytes, answered as they are. */
    public static final class ServerFile {
        public final byte[] bytes;
        public final String contentType;

        public ServerFile(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    /** One request: the endpoint or relayed path, the JSON body, its params and its token. */
    public final class Request {
        public final String method;
        public final String path;
        public final JSONObject body;
        public final JSONObject params;
        public final String token;

        Request(String method, String path, JSONObject body, JSONObject params, String token) {
            this.method = method;
            this.path = path;
            this.body = body;
            this.params = params;
            this.token = token;
        }

        /** The signed-in account's id; 401 without a known token. */
        public String account() throws ServerError {
            String account = token == null ? null : tokens.get(token);
            if (account == null) {
                throw new ServerError(401, "請重新登入");
            }
            return account;
        }

        /** A required string field of the body or params; 400 when it is missing or empty. */
        public String require(String name) throws ServerError {
            String value = body.optString(name, params.optString(name, ""));
            if (value.isEmpty()) {
                throw new ServerError(400, "缺少欄位 " + name);
            }
            return value;
        }
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** token -> account id */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    private ClinicServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        Routes.addAll(this);
        http.start();
    }

    /** Starts the server once per JVM and answers the running one. */
    public static synchronized ClinicServer start() {
        if (running == null) {
            try {
                running = new ClinicServer(PORT);
            } catch (IOException e) {
                throw new IllegalStateException("cannot listen on " + PORT, e);
            }
            log("clinic server listening on http://localhost:" + PORT + "/");
        }
        return running;
    }

    /** Adds a path; where two areas answer one path, the later one passes its 404s to the first. */
    public void route(String path, Route route) {
        routes.merge(path, route, (first, later) -> request -> {
            try {
                return later.handle(request);
            } catch (ServerError e) {
                if (e.code != 404) {
                    throw e;
                }
                return first.handle(request);
            }
        });
    }

    public String issueToken(String account) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, account);
        return token;
    }

    /** A number of the given count of digits, for codes and passwords the server issues. */
    public String digits(int count) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < count; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    /** What a person trying the app reads, as an SMS gateway or a mail would tell them. */
    public static void log(String line) {
        System.out.println("[clinic server] " + line);
    }

    /** Loads stubs/server/data/NAME.json. */
    public static JSONObject data(String name) {
        try {
            Path base = Paths.get(System.getProperty("clinic.data", "stubs/server/data"));
            return new JSONObject(new String(Files.readAllBytes(base.resolve(name + ".json")), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("cannot read data file " + name, e);
        }
    }

    /** Copies a JSON array, keeping the entries for which keep is true. */
    public static JSONArray filter(JSONArray array, java.util.function.Predicate<JSONObject> keep) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null && keep.test(item)) {
                out.put(item);
            }
        }
        return out;
    }

    /** A one-page PDF whose page shows the given lines. */
    public static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 50 780 Td 18 TL\n");
        for (String line : lines) {
            text.append('(').append(line.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\")
                    .replace("(", "\\(").replace(")", "\\)")).append(") '\n");
        }
        text.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] answer;
        String contentType = "application/json; charset=utf-8";
        try {
            String endPoint = exchange.getRequestURI().getPath().substring(1);
            String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
            JSONObject body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            JSONObject params = body.optJSONObject("params");
            if (params == null) {
                params = new JSONObject();
            }
            String path = body.optString("path", "");
            String key = endPoint;
            if (endPoint.startsWith("General/") && !path.isEmpty()) {
                // The relays carry the real path, with its query, in the body.
                int query = path.indexOf('?');
                if (query >= 0) {
                    for (String pair : path.substring(query + 1).split("&")) {
                        String[] parts = pair.split("=", 2);
                        params.put(URLDecoder.decode(parts[0], "UTF-8"),
                                parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
                    }
                    path = path.substring(0, query);
                }
                key = path;
            }
            Route route = routes.get(key);
            if (route == null) {
                int slash = key.lastIndexOf('/');
                route = slash > 0 ? routes.get(key.substring(0, slash + 1)) : null;
            }
            if (route == null) {
                throw new ServerError(404, "找不到 " + key);
            }
            Object result = route.handle(new Request(exchange.getRequestMethod(), key, body, params,
                    exchange.getRequestHeaders().getFirst("TOKEN")));
            if (result instanceof ServerFile) {
                answer = ((ServerFile) result).bytes;
                contentType = ((ServerFile) result).contentType;
            } else {
                answer = new JSONObject().put("data", result == null ? JSONObject.NULL : result)
                        .toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (ServerError e) {
            status = e.code;
            answer = message(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = message("伺服器錯誤");
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static byte[] message(String message) {
        try {
            return new JSONObject().put("message", message).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }
}
