/*
 * BackendStub: a stand-in for the app's PHP back end, for the tests and the start command.
 *
 * A small HTTP server on 127.0.0.1 that answers the app's form POSTs to .../verifyDatabaseInfo.php
 * and .../actions.php the way the app's callers read them. All of its data comes from one seed
 * file (stubs/seed.json, or the file named by the system property cntracking.seed); every reply
 * is computed from that data and the request. Uploads are kept in memory for the server's
 * lifetime and can be read back with received(action).
 */
package biz.sytevex.cntracking.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class BackendStub {

    private static final String SEED_PROPERTY = "cntracking.seed";
    private static final String DEFAULT_SEED = "stubs/seed.json";

    private final JsonObject seed;
    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, List<Map<String, String>>> uploads = new ConcurrentHashMap<>();
    private final AtomicInteger attendanceIds = new AtomicInteger();
    private final AtomicInteger orderNumbers = new AtomicInteger();

    private BackendStub(JsonObject seed) throws IOException {
        this.seed = seed;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "backend-stub");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Loads the seed, binds 127.0.0.1 on a free port and starts serving. */
    public static BackendStub start() throws IOException {
        String path = System.getProperty(SEED_PROPERTY, DEFAULT_SEED);
        JsonObject seed;
        try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        BackendStub stub = new BackendStub(seed);
        stub.server.start();
        return stub;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The field maps of the accepted uploads of this action, oldest first. */
    public List<Map<String, String>> received(String action) {
        List<Map<String, String>> list = uploads.get(action);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    // ---- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            String path = exchange.getRequestURI().getPath();
            String page = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> form = readForm(exchange);
            if (page.equals("verifyDatabaseInfo.php")) {
                reply = verify(form);
            } else if (page.equals("actions.php")) {
                reply = action(form);
            } else {
                status = 404;
                reply = "Not found";
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = "0";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The query string's fields and then the form-encoded body's, as PHP's $_REQUEST sees them. */
    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        decodeInto(exchange.getRequestURI().getRawQuery(), form);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] chunk = new byte[8192];
            int read;
            while ((read = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
        }
        decodeInto(new String(buffer.toByteArray(), StandardCharsets.UTF_8), form);
        return form;
    }

    private static void decodeInto(String encoded, Map<String, String> form) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            // Unlike PHP, which turns dots and spaces in field names into underscores, reads
            // fields named with [] as arrays, and keeps a malformed %-escape as it stands, this
            // keeps each name exactly as sent and throws on a bad escape; handle then turns that
            // into the reply "0".
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    // ---- verifyDatabaseInfo.php

    private String verify(Map<String, String> form) {
        JsonObject company = company(form.get("vWebsite"), form.get("vEmail"), form.get("vPass"));
        if (company == null) {
            return "0";
        }
        return String.join(";", "1", text(company, "bid"), text(company, "userId"), text(company, "ftime"),
                text(company, "ttime"), text(company, "otime"), text(company, "minutes"), text(company, "status"));
    }

    // ---- actions.php

    private String action(Map<String, String> form) {
        String action = form.getOrDefault("vAction", "");
        JsonObject company = company(form.get("vDb"), form.get("vDbUser"), form.get("vDbPass"));
        if (company == null) {
            // GPS_Service splits any other reply of this action on ';'.
            return action.equals("syncCompInfoUserStatus2") ? "00" : "0";
        }
        String bid = text(company, "bid");
        String userId = text(company, "userId");
        boolean sameBid = bid.equals(form.get("bid"));

        switch (action) {
            case "getAllUsersBA": {
                JsonArray users = group("users", bid);
                return users.size() == 0 ? "0" : users.toString();
            }
            case "syncAppmenu":
                return userId.equals(form.get("vUser")) ? rows("appmenu", "usern", userId).toString() : "[]";
            case "checkStoresFileCount":
                return String.valueOf(rows("stores", "bid", bid).size());
            case "syncStoresItems":
                return page(rows("stores", "bid", bid), form);
            case "checkStoresFileCountX":
                return userId.equals(form.get("vUser")) ? String.valueOf(rows("stores", "bid", bid).size()) : "0";
            case "syncStoresItemsX":
                return userId.equals(form.get("vUser")) ? page(rows("stores", "bid", bid), form) : "[]";
            case "checkStockFileCountBA":
                return String.valueOf(stock(bid, form.get("vThisUser")).size());
            case "selectStockSyncItemsBA":
                return page(stock(bid, form.get("vThisUser")), form);
            case "syncTaskDetail":
                return sameBid ? userTasks("tasks", "id", bid, form.get("userid")).toString() : "[]";
            case "syncTaskLocations":
                return sameBid ? userTasks("taskLocations", "tid", bid, form.get("userid")).toString() : "[]";
            case "syncTaskProducts":
                return sameBid ? userTasks("taskProducts", "tid", bid, form.get("userid")).toString() : "[]";
            case "syncTaskRoles":
                return sameBid ? where(rows("taskRoles", "bid", bid), "userid", form.get("userid")).toString() : "[]";
            case "syncProd":
                return sameBid ? rows("prod", "bid", bid).toString() : "[]";
            case "syncProdHeads":
                return sameBid ? rows("prodHeads", "bid", bid).toString() : "[]";
            case "syncCurrencies":
                return sameBid ? rows("currencies", "bid", bid).toString() : "[]";
            case "syncCnusersLocations":
                return sameBid ? where(rows("cnusersLocations", "bid", bid), "uid", form.get("uid")).toString() : "[]";
            case "syncCompInfoUserStatus2":
                return userId.equals(form.get("vUser"))
                        ? String.join(";", text(company, "status"), text(company, "ftime"), text(company, "ttime"))
                        : "00";
            case "uploadAtt":
                // Attendance sends vBid and vLocation; AddAttendance sends neither.
                if (!matchesIfSent(form, "vBid", bid) || !isStoreIfSent(form, "vLocation", bid)) {
                    return "0";
                }
                return keep(action, form, String.valueOf(attendanceIds.incrementAndGet()));
            case "uploadAttendanceItemPause":
                if (!bid.equals(form.get("vBid")) || !isId(form.get("vRecId")) || !isStoreIfSent(form, "vLocation", bid)) {
                    return "0";
                }
                return keep(action, form, String.valueOf(attendanceIds.incrementAndGet()));
            case "updateAttendanceItemPlay":
            case "updateAttendanceItemStop":
                return bid.equals(form.get("vBid")) && isId(form.get("vRid")) ? keep(action, form, "1") : "0";
            case "setAttendanceRemainingItem":
                return sameBid && isId(form.get("upid")) ? keep(action, form, "1") : "0";
            case "uploadLocationItem":
                return isNumber(form.get("lat")) && isNumber(form.get("lng")) ? keep(action, form, "1") : "0";
            case "syncRemaningLocationItems": {
                // GPS_Service sends this every 10 seconds; only batches with points are kept.
                JsonArray points = parseArray(form.get("vJson"));
                if (!userId.equals(form.get("vUser")) || points == null) {
                    return "0";
                }
                return points.size() > 0 ? keep(action, form, "1") : "1";
            }
            case "insertIrdocOrderEntryBA":
                return order(form, bid);
            case "uploadDoItTransactionItem_v1.5":
                return doItItems(form, bid, userId);
            case "uploadExploreIt":
            case "uploadExploreItz":
                return bid.equals(form.get("vBid")) && userId.equals(form.get("vUser"))
                        && parseArray(form.get("vJson")) != null ? keep(action, form, "1") : "0";
            default:
                return "0";
        }
    }

    /** A sale order: "ednoMgldateMednotemp" (server number, posting date, the app's temp number), or "NO". */
    private String order(Map<String, String> form, String bid) {
        JsonArray lines = parseArray(form.get("vJson"));
        String temp = form.get("vEdnoTemp");
        boolean valid = lines != null && lines.size() > 0 && isId(temp)
                && String.valueOf(lines.size()).equals(form.get("itemsCount"))
                && !where(rows("stores", "bid", bid), "id", form.get("vAcode")).isEmpty()
                && !where(group("users", bid), "urcode", form.get("vSmc")).isEmpty();
        if (!valid) {
            return "NO";
        }
        String gldate = LocalDate.now().toString();
        return keep("insertIrdocOrderEntryBA", form, orderNumbers.incrementAndGet() + "M" + gldate + "M" + temp.trim());
    }

    /** Do It outbox items: the number of items in ary that belong to this company and task. */
    private String doItItems(Map<String, String> form, String bid, String userId) {
        String tid = form.get("tid");
        JsonArray items = parseArray(form.get("ary"));
        if (!bid.equals(form.get("bid")) || !userId.equals(form.get("user")) || items == null
                || where(rows("tasks", "bid", bid), "id", tid).isEmpty()) {
            return "0";
        }
        int stored = 0;
        for (JsonElement item : items) {
            if (item.isJsonObject() && bid.equals(text(item.getAsJsonObject(), "bid"))
                    && tid.equals(text(item.getAsJsonObject(), "tid"))) {
                stored++;
            }
        }
        return stored == 0 ? "0" : keep("uploadDoItTransactionItem_v1.5", form, String.valueOf(stored));
    }

    private String keep(String action, Map<String, String> form, String reply) {
        uploads.computeIfAbsent(action, key -> new CopyOnWriteArrayList<>())
                .add(Collections.unmodifiableMap(new LinkedHashMap<>(form)));
        return reply;
    }

    // ---- seed look-ups

    private JsonObject company(String website, String email, String pass) {
        for (JsonElement element : seed.getAsJsonArray("companies")) {
            JsonObject company = element.getAsJsonObject();
            if (text(company, "website").equals(website) && text(company, "email").equals(email)
                    && text(company, "pass").equals(pass)) {
                return company;
            }
        }
        return null;
    }

    /** Rows of a table kept per company ("users", "stock"): seed.table[bid]. */
    private JsonArray group(String table, String bid) {
        JsonObject groups = seed.getAsJsonObject(table);
        return groups != null && groups.has(bid) ? groups.getAsJsonArray(bid) : new JsonArray();
    }

    /** Rows of a flat table whose field equals the value. */
    private JsonArray rows(String table, String field, String value) {
        JsonArray all = seed.getAsJsonArray(table);
        return where(all == null ? new JsonArray() : all, field, value);
    }

    private static JsonArray where(JsonArray rows, String field, String value) {
        JsonArray result = new JsonArray();
        for (JsonElement row : rows) {
            if (text(row.getAsJsonObject(), field).equals(value)) {
                result.add(row);
            }
        }
        return result;
    }

    /** Rows of a task table whose task (tidField) has a role for this user. */
    private JsonArray userTasks(String table, String tidField, String bid, String user) {
        JsonArray roles = where(rows("taskRoles", "bid", bid), "userid", user);
        JsonArray result = new JsonArray();
        for (JsonElement row : rows(table, "bid", bid)) {
            if (!where(roles, "tid", text(row.getAsJsonObject(), tidField)).isEmpty()) {
                result.add(row);
            }
        }
        return result;
    }

    /** The company's stock; none when the named user (a login name) is not one of its users. */
    private JsonArray stock(String bid, String user) {
        if (user != null && !user.isEmpty() && where(group("users", bid), "urcode", user).isEmpty()) {
            return new JsonArray();
        }
        return group("stock", bid);
    }

    /** The rows from vFromLimit, at most vQueryLimit of them. */
    private static String page(JsonArray rows, Map<String, String> form) {
        int from;
        int size;
        try {
            from = Math.max(0, Integer.parseInt(form.getOrDefault("vFromLimit", "0").trim()));
            size = Math.max(0, Integer.parseInt(form.getOrDefault("vQueryLimit", "0").trim()));
        } catch (NumberFormatException e) {
            return "[]";
        }
        JsonArray result = new JsonArray();
        for (int i = from; i < rows.size() && i < (long) from + size; i++) {
            result.add(rows.get(i));
        }
        return result.toString();
    }

    // ---- values

    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private boolean matchesIfSent(Map<String, String> form, String field, String expected) {
        return !form.containsKey(field) || expected.equals(form.get(field));
    }

    private boolean isStoreIfSent(Map<String, String> form, String field, String bid) {
        return !form.containsKey(field) || !where(rows("stores", "bid", bid), "id", form.get(field)).isEmpty();
    }

    private static boolean isId(String value) {
        try {
            return value != null && Long.parseLong(value.trim()) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static boolean isNumber(String value) {
        try {
            Double.parseDouble(value);
            return true;
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    private static JsonArray parseArray(String json) {
        try {
            JsonElement element = json == null ? null : JsonParser.parseString(json);
            return element != null && element.isJsonArray() ? element.getAsJsonArray() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }
}
