/*
 * Stand-in for the driver app's REST backend, which can't be had here. A small working server on
 * the JDK's HttpServer and Gson, written from api/ApiInterface and the screens that call it: every
 * ApiInterface call under /api/ and the uploaded pictures under /img/. Its state lives in memory,
 * loaded from seed.json beside this class; reset() loads the seed again.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern RELATIVE_DATE = Pattern.compile("@(today|week)([+-]\\d+)?(?: (\\d{1,2}):(\\d{2})(?::(\\d{2}))?)?");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private JsonObject state;
    private final Map<String, byte[]> images = new HashMap<>();
    private int uploads;
    private String refused;

    private StubServer(HttpServer server) {
        this.server = server;
        reset();
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer stub = start(port);
        System.out.println("Stand-in backend listening on " + stub.baseUrl());
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            StubServer stub = new StubServer(http);
            http.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The live state (seed plus every change since); read it under this object's lock. */
    public synchronized JsonObject state() {
        return state;
    }

    /**
     * Until the next reset, requests under /api/ + this path get no answer: the connection is
     * closed, as a network failure would leave it. For the app's failure paths.
     */
    public synchronized void refuse(String apiPath) {
        refused = apiPath;
    }

    /** Loads the seed again, forgets every upload and answers every path again. */
    public synchronized void reset() {
        refused = null;
        InputStream in = StubServer.class.getResourceAsStream("seed.json");
        if (in == null) throw new IllegalStateException("seed.json not found beside StubServer");
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            state = new JsonParser().parse(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        resolveDates(state);
        images.clear();
        uploads = 0;
        for (Map.Entry<String, JsonElement> image : state.getAsJsonObject("images").entrySet()) {
            images.put(image.getKey(), picture(Integer.parseInt(image.getValue().getAsString().substring(1), 16)));
        }
        for (JsonElement ride : state.getAsJsonArray("rides")) {
            JsonObject r = ride.getAsJsonObject();
            if ("4".equals(str(r, "status")) && str(r, "total_fare") == null) computeFares(r);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static class Upload {
        byte[] data;
    }

    /** One parsed request: query, form fields (url-encoded or multipart) and file parts. */
    private static class Request {
        String method;
        String[] path;
        Map<String, String> query = new HashMap<>();
        Map<String, String> form = new HashMap<>();
        Map<String, Upload> files = new LinkedHashMap<>();

        String field(String name) {
            String value = form.get(name);
            return value != null ? value : query.get(name);
        }

        String required(String name) {
            String value = field(name);
            if (value == null || value.trim().isEmpty()) throw new ApiError(422, "The " + name + " field is required.");
            return value.trim();
        }

        Upload file() {
            return files.isEmpty() ? null : files.values().iterator().next();
        }
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        if (refused != null && path.startsWith("/api/" + refused)) {
            drain(exchange);
            exchange.close();
            return;
        }
        try {
            if (path.startsWith("/img/")) {
                drain(exchange);
                byte[] image = images.get(path.substring(5));
                if (image == null) throw new ApiError(404, "Image not found");
                type = image[0] == (byte) 0x89 ? "image/png" : image[0] == (byte) 0xFF ? "image/jpeg" : "application/octet-stream";
                body = image;
            } else if (path.startsWith("/api/")) {
                Request request = parse(exchange, path.substring(5));
                Object answer = route(request);
                if (answer instanceof String) {
                    type = "text/plain; charset=utf-8";
                    body = ((String) answer).getBytes(StandardCharsets.UTF_8);
                } else {
                    body = GSON.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8);
                }
            } else {
                drain(exchange);
                throw new ApiError(404, "Not found");
            }
        } catch (ApiError e) {
            code = e.code;
            body = message(e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            body = message("Server error: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static byte[] message(String text) {
        JsonObject error = new JsonObject();
        error.addProperty("message", text);
        return GSON.toJson(error).getBytes(StandardCharsets.UTF_8);
    }

    private static void drain(HttpExchange exchange) throws IOException {
        readAll(exchange.getRequestBody());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static Request parse(HttpExchange exchange, String path) throws IOException {
        Request request = new Request();
        request.path = path.isEmpty() ? new String[0] : path.split("/");
        decodePairs(exchange.getRequestURI().getRawQuery(), request.query);
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
            if (!boundary.find()) throw new ApiError(400, "Multipart body without a boundary");
            parseMultipart(body, boundary.group(1), request);
        } else if (body.length > 0) {
            decodePairs(new String(body, StandardCharsets.UTF_8), request.form);
        }
        String override = request.form.get("_method");
        request.method = override != null ? override.trim().toUpperCase(Locale.ROOT) : exchange.getRequestMethod();
        return request;
    }

    private static void decodePairs(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** Splits a multipart/form-data body on its boundary; parts with a filename become uploads. */
    private static void parseMultipart(byte[] body, String boundary, Request request) {
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, first, 0);
        if (pos < 0) throw new ApiError(400, "Malformed multipart body");
        pos += first.length;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int headersStart = pos + 2; // skip the CRLF after the boundary line
            int headersEnd = indexOf(body, headerEnd, headersStart);
            if (headersEnd < 0) throw new ApiError(400, "Malformed multipart body");
            int dataStart = headersEnd + headerEnd.length;
            int dataEnd = indexOf(body, next, dataStart);
            if (dataEnd < 0) throw new ApiError(400, "Malformed multipart body");
            String name = null, filename = null;
            for (String header : new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8).split("\r\n")) {
                int colon = header.indexOf(':');
                if (colon < 0) continue;
                String key = header.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                String value = header.substring(colon + 1).trim();
                if (key.equals("content-disposition")) {
                    Matcher n = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"").matcher(value);
                    if (n.find()) name = n.group(1);
                    Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(value);
                    if (f.find()) filename = f.group(1);
                }
            }
            byte[] data = Arrays.copyOfRange(body, dataStart, dataEnd);
            if (name != null) {
                if (filename != null) {
                    Upload upload = new Upload();
                    upload.data = data;
                    request.files.put(name, upload);
                } else {
                    request.form.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = dataEnd + next.length;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- routes

    private static boolean is(Request r, String method, String... pattern) {
        if (!r.method.equals(method) || r.path.length != pattern.length) return false;
        for (int i = 0; i < pattern.length; i++) {
            if (!pattern[i].equals("*") && !pattern[i].equals(r.path[i])) return false;
        }
        return true;
    }

    /** Answers a JsonElement (sent as JSON) or a String (sent as plain text). */
    private Object route(Request r) {
        String[] p = r.path;
        // lists and look-ups
        if (is(r, "GET", "appstates")) return state.get("appstate");
        if (is(r, "GET", "terms_and_conditions")) return state.get("terms_and_conditions").getAsString();
        if (is(r, "GET", "cities")) return state.get("cities");
        if (is(r, "GET", "cartypes")) return state.get("cartypes");
        if (is(r, "GET", "companies")) return state.get("companies");
        if (is(r, "GET", "banks")) return state.get("banks");
        if (is(r, "GET", "sos_contacts")) return state.get("sos_contacts");
        if (is(r, "GET", "cancel_reasons")) return state.get("cancel_reasons");
        if (is(r, "GET", "document_need_entries")) return state.get("document_need_entries");
        if (is(r, "GET", "cartypes", "*", "carmodels")) return where("carmodels", "cartype_id", find("cartypes", p[1], "Car type").get("id").getAsString());
        if (is(r, "GET", "cities", "*", "farecards")) return where("farecards", "city_id", find("cities", p[1], "City").get("id").getAsString());
        // drivers
        if (is(r, "POST", "driver-login")) return login(r);
        if (is(r, "GET", "driver-reset-password", "*")) return resetPassword(p[1]);
        if (is(r, "POST", "drivers")) return createDriver(r);
        if (is(r, "GET", "drivers", "*")) return driverOut(find("drivers", p[1], "Driver"));
        if (is(r, "PUT", "drivers", "*")) return updateDriver(find("drivers", p[1], "Driver"), r);
        if (is(r, "GET", "driver-online", "*")) return setOnline(find("drivers", p[1], "Driver"), true);
        if (is(r, "GET", "driver-offline", "*")) return setOnline(find("drivers", p[1], "Driver"), false);
        if (is(r, "GET", "driver-logout", "*")) return logout(find("drivers", p[1], "Driver"));
        if (is(r, "POST", "driver-location")) return updateLocation(r);
        if (is(r, "GET", "drivers", "*", "rides")) return driverRides(find("drivers", p[1], "Driver"));
        if (is(r, "GET", "drivers", "*", "rides", "for-week")) return ridesForWeek(find("drivers", p[1], "Driver"), r.query.get("status"));
        // documents
        if (is(r, "GET", "drivers", "*", "documents")) return where("documents", "driver_id", find("drivers", p[1], "Driver").get("id").getAsString());
        if (is(r, "POST", "documents")) return createDocument(r);
        if (is(r, "PUT", "documents", "*")) return updateDocument(find("documents", p[1], "Document"), r);
        // bank accounts
        if (is(r, "GET", "drivers", "*", "bankaccount")) return driverBankAccount(find("drivers", p[1], "Driver"));
        if (is(r, "POST", "bankaccounts")) return createBankAccount(r);
        if (is(r, "PUT", "bankaccounts", "*")) return updateBankAccount(find("bankaccounts", p[1], "Bank account"), r);
        // rides and riders
        if (is(r, "GET", "rides", "*")) return rideOut(find("rides", p[1], "Ride"));
        if (is(r, "PUT", "rides", "*")) return updateRide(find("rides", p[1], "Ride"), r);
        if (is(r, "GET", "riders", "*")) return publicCopy(find("riders", p[1], "Rider"));
        if (is(r, "PUT", "riders", "*")) return rateRider(find("riders", p[1], "Rider"), r);
        // chat
        if (is(r, "GET", "rides", "*", "chat")) return chatOf(find("rides", p[1], "Ride"));
        if (is(r, "GET", "chats", "*", "chat_messages")) return where("chat_messages", "chat_id", find("chats", p[1], "Chat").get("id").getAsString());
        if (is(r, "POST", "chat_messages")) return sendMessage(r);
        // support
        if (is(r, "POST", "tech_support")) return techSupport(r);
        throw new ApiError(404, "No route for " + r.method + " /api/" + String.join("/", p));
    }

    // ---------------------------------------------------------------- drivers

    private JsonObject login(Request r) {
        String phone = blankToNull(r.field("phone"));
        String email = blankToNull(r.field("email"));
        String password = blankToNull(r.field("password"));
        if (phone == null && email == null) throw new ApiError(422, "The phone or email field is required.");
        if (password == null) throw new ApiError(422, "The password field is required.");
        for (JsonObject driver : all("drivers")) {
            if ((phone == null || phone.equals(str(driver, "phone")))
                    && (email == null || email.equalsIgnoreCase(str(driver, "email")))
                    && password.equals(str(driver, "password"))) {
                driver.addProperty("login_logout", "1");
                return driverOut(driver);
            }
        }
        throw new ApiError(401, "These credentials do not match our records.");
    }

    private JsonObject resetPassword(String email) {
        for (JsonObject driver : all("drivers")) {
            if (email.equalsIgnoreCase(str(driver, "email"))) return driverOut(driver);
        }
        throw new ApiError(404, "We can't find a driver with that email address.");
    }

    private JsonObject createDriver(Request r) {
        String name = r.required("name");
        String email = r.required("email");
        String phone = r.required("phone");
        String password = r.required("password");
        String confirmation = r.required("password_confirmation");
        String cityId = r.required("city_id");
        String cartypeId = r.required("cartype_id");
        String carmodelId = r.required("carmodel_id");
        String companyId = r.required("company_id");
        String carnumber = r.required("carnumber");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(422, "The email must be a valid email address.");
        if (password.length() < 6) throw new ApiError(422, "The password must be at least 6 characters.");
        if (!password.equals(confirmation)) throw new ApiError(422, "The password confirmation does not match.");
        checkUnique(null, email, phone);
        mustExist("cities", cityId, "city_id");
        mustExist("cartypes", cartypeId, "cartype_id");
        JsonObject model = mustExist("carmodels", carmodelId, "carmodel_id");
        if (!cartypeId.equals(str(model, "cartype_id"))) throw new ApiError(422, "The selected carmodel_id does not belong to the car type.");
        mustExist("companies", companyId, "company_id");

        JsonObject driver = new JsonObject();
        driver.addProperty("id", nextId("drivers"));
        driver.addProperty("name", name);
        driver.addProperty("phone", phone);
        driver.addProperty("email", email);
        driver.addProperty("password", password);
        driver.addProperty("image", r.file() != null ? store(r.file(), "driver") : null);
        driver.addProperty("verified", "0");
        driver.addProperty("verification_token", "");
        driver.addProperty("device_type", "android");
        driver.addProperty("device_id", "");
        driver.addProperty("admin_status", "1");
        driver.addProperty("login_logout", "0");
        driver.addProperty("online_offline", "0");
        driver.addProperty("busy_free", "0");
        driver.addProperty("commission", "10");
        driver.addProperty("total_earnings", "0");
        driver.add("current_lat", null);
        driver.add("current_lng", null);
        driver.add("current_location", null);
        driver.addProperty("rating", "5");
        driver.addProperty("completed_rides", "0");
        driver.addProperty("rejected_rides", "0");
        driver.addProperty("cancelled_rides", "0");
        driver.addProperty("total_online_time", 0);
        driver.addProperty("city_id", cityId);
        driver.addProperty("carmodel_id", carmodelId);
        driver.addProperty("carnumber", carnumber);
        driver.addProperty("cartype_id", cartypeId);
        driver.addProperty("company_id", companyId);
        driver.addProperty("created_at", now());
        state.getAsJsonArray("drivers").add(driver);
        return driverOut(driver);
    }

    private JsonObject updateDriver(JsonObject driver, Request r) {
        String name = r.field("name"), email = r.field("email"), phone = r.field("phone");
        for (String[] field : new String[][]{{"name", name}, {"email", email}, {"phone", phone}}) {
            if (field[1] != null && field[1].trim().isEmpty()) throw new ApiError(422, "The " + field[0] + " field is required.");
        }
        if (email != null && !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(422, "The email must be a valid email address.");
        checkUnique(str(driver, "id"), email == null ? null : email.trim(), phone == null ? null : phone.trim());
        if (name != null) driver.addProperty("name", name.trim());
        if (email != null) driver.addProperty("email", email.trim());
        if (phone != null) driver.addProperty("phone", phone.trim());
        if (r.file() != null) driver.addProperty("image", store(r.file(), "driver"));
        return driverOut(driver);
    }

    private void checkUnique(String selfId, String email, String phone) {
        for (JsonObject other : all("drivers")) {
            if (str(other, "id").equals(selfId)) continue;
            if (email != null && email.equalsIgnoreCase(str(other, "email"))) throw new ApiError(422, "The email has already been taken.");
            if (phone != null && phone.equals(str(other, "phone"))) throw new ApiError(422, "The phone has already been taken.");
        }
    }

    private JsonObject setOnline(JsonObject driver, boolean online) {
        if (online) {
            if (!driver.has("_online_since")) driver.addProperty("_online_since", System.currentTimeMillis());
            driver.addProperty("online_offline", "1");
        } else {
            countOnlineTime(driver);
            driver.addProperty("online_offline", "0");
        }
        return driverOut(driver);
    }

    private JsonObject logout(JsonObject driver) {
        countOnlineTime(driver);
        driver.addProperty("online_offline", "0");
        driver.addProperty("login_logout", "0");
        return driverOut(driver);
    }

    private static void countOnlineTime(JsonObject driver) {
        if (!driver.has("_online_since")) return;
        long seconds = (System.currentTimeMillis() - driver.remove("_online_since").getAsLong()) / 1000;
        driver.addProperty("total_online_time", driver.get("total_online_time").getAsLong() + seconds);
    }

    private JsonObject updateLocation(Request r) {
        JsonObject driver = find("drivers", r.required("id"), "Driver");
        if (blankToNull(r.field("lat")) != null) driver.addProperty("current_lat", number(r.field("lat"), "lat"));
        if (blankToNull(r.field("lng")) != null) driver.addProperty("current_lng", number(r.field("lng"), "lng"));
        return driverOut(driver);
    }

    /** The stored driver without its password, with the names of its ids and its document counts. */
    private JsonObject driverOut(JsonObject driver) {
        JsonObject out = publicCopy(driver);
        out.remove("password");
        out.addProperty("city_name", nameOf("cities", str(driver, "city_id")));
        out.addProperty("cartype_name", nameOf("cartypes", str(driver, "cartype_id")));
        out.addProperty("carmodel_name", nameOf("carmodels", str(driver, "carmodel_id")));
        out.addProperty("company_name", nameOf("companies", str(driver, "company_id")));
        int need = 0, uploaded = 0, verified = 0;
        for (JsonObject entry : all("document_need_entries")) {
            need++;
            for (JsonObject document : all("documents")) {
                if (str(driver, "id").equals(str(document, "driver_id")) && str(entry, "name").equals(str(document, "name"))) {
                    String status = str(document, "verification_status");
                    if ("0".equals(status) || "1".equals(status)) uploaded++;
                    if ("1".equals(status)) verified++;
                    break;
                }
            }
        }
        out.addProperty("verified_documents", String.valueOf(verified));
        out.addProperty("total_document_need", String.valueOf(need));
        // "0": some document missing or rejected, "1": all uploaded, "2": all verified
        out.addProperty("document_verification_status", uploaded < need ? "0" : verified < need ? "1" : "2");
        return out;
    }

    // ---------------------------------------------------------------- documents

    private JsonObject createDocument(Request r) {
        String name = r.required("name");
        String type = r.required("type");
        JsonObject driver = mustExist("drivers", r.required("driver_id"), "driver_id");
        if (!type.matches("[012]")) throw new ApiError(422, "The selected type is invalid.");
        for (JsonObject document : all("documents")) {
            if (str(driver, "id").equals(str(document, "driver_id")) && name.equals(str(document, "name"))) {
                throw new ApiError(422, "The document " + name + " was already uploaded.");
            }
        }
        String data = type.equals("0") ? r.required("data") : blankToNull(r.field("data"));
        String expiryDate = type.equals("2") ? r.required("expiry_date") : blankToNull(r.field("expiry_date"));
        if (!type.equals("0") && r.file() == null) throw new ApiError(422, "The path field is required.");
        JsonObject document = new JsonObject();
        document.addProperty("id", nextId("documents"));
        document.addProperty("driver_id", str(driver, "id"));
        document.addProperty("name", name);
        document.addProperty("type", type);
        document.addProperty("data", data);
        document.addProperty("path", r.file() != null ? store(r.file(), "document") : null);
        document.addProperty("expiry_date", expiryDate);
        document.addProperty("verification_status", "0");
        document.addProperty("created_at", now());
        state.getAsJsonArray("documents").add(document);
        return document;
    }

    private JsonObject updateDocument(JsonObject document, Request r) {
        String status = blankToNull(r.field("verification_status"));
        if (status != null && !status.matches("[012]")) throw new ApiError(422, "The selected verification_status is invalid.");
        String data = r.field("data");
        if (data != null && data.trim().isEmpty()) throw new ApiError(422, "The data field is required.");
        if (data != null) document.addProperty("data", data.trim());
        if (blankToNull(r.field("expiry_date")) != null) document.addProperty("expiry_date", r.field("expiry_date").trim());
        if (r.file() != null) document.addProperty("path", store(r.file(), "document"));
        if (status != null) document.addProperty("verification_status", status);
        return document;
    }

    // ---------------------------------------------------------------- bank accounts

    private JsonObject driverBankAccount(JsonObject driver) {
        for (JsonObject account : all("bankaccounts")) {
            if (str(driver, "id").equals(str(account, "driver_id"))) return bankAccountOut(account);
        }
        throw new ApiError(404, "This driver has no bank account.");
    }

    private JsonObject createBankAccount(Request r) {
        String number = r.required("number");
        String holder = r.required("account_holder");
        JsonObject bank = mustExist("banks", r.required("bank_id"), "bank_id");
        JsonObject driver = mustExist("drivers", r.required("driver_id"), "driver_id");
        for (JsonObject account : all("bankaccounts")) {
            if (str(driver, "id").equals(str(account, "driver_id"))) throw new ApiError(422, "This driver already has a bank account.");
        }
        JsonObject account = new JsonObject();
        account.addProperty("id", nextId("bankaccounts"));
        account.addProperty("driver_id", str(driver, "id"));
        account.addProperty("bank_id", str(bank, "id"));
        account.addProperty("number", number);
        account.addProperty("account_holder", holder);
        state.getAsJsonArray("bankaccounts").add(account);
        return bankAccountOut(account);
    }

    private JsonObject updateBankAccount(JsonObject account, Request r) {
        String bankId = blankToNull(r.field("bank_id"));
        if (bankId != null) account.addProperty("bank_id", str(mustExist("banks", bankId, "bank_id"), "id"));
        for (String field : new String[]{"number", "account_holder"}) {
            String value = r.field(field);
            if (value == null) continue;
            if (value.trim().isEmpty()) throw new ApiError(422, "The " + field + " field is required.");
            account.addProperty(field, value.trim());
        }
        return bankAccountOut(account);
    }

    private JsonObject bankAccountOut(JsonObject account) {
        JsonObject out = publicCopy(account);
        out.addProperty("bank_name", nameOf("banks", str(account, "bank_id")));
        return out;
    }

    // ---------------------------------------------------------------- rides

    private JsonArray driverRides(JsonObject driver) {
        JsonArray rides = new JsonArray();
        for (JsonObject ride : all("rides")) {
            if (str(driver, "id").equals(str(ride, "driver_id"))) rides.add(rideOut(ride));
        }
        return rides;
    }

    /** The driver's rides of this week (Monday to Sunday) with the given status, keyed by yyyy-MM-dd. */
    private JsonObject ridesForWeek(JsonObject driver, String status) {
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        LocalDate sunday = monday.plusDays(6);
        Map<String, JsonArray> days = new TreeMap<>();
        for (JsonObject ride : all("rides")) {
            if (!str(driver, "id").equals(str(ride, "driver_id"))) continue;
            if (status != null && !status.equals(str(ride, "status"))) continue;
            String when = firstOf(ride, "end_time", "begin_time", "scheduled_time", "created_at");
            if (when == null || when.length() < 10) continue;
            LocalDate day = LocalDate.parse(when.substring(0, 10), DATE);
            if (day.isBefore(monday) || day.isAfter(sunday)) continue;
            String key = day.format(DATE);
            if (!days.containsKey(key)) days.put(key, new JsonArray());
            days.get(key).add(rideOut(ride));
        }
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonArray> day : days.entrySet()) out.add(day.getKey(), day.getValue());
        return out;
    }

    private JsonObject updateRide(JsonObject ride, Request r) {
        String driverId = blankToNull(r.field("driver_id"));
        String status = blankToNull(r.field("status"));
        if (driverId != null) {
            JsonObject driver = mustExist("drivers", driverId, "driver_id");
            String holder = str(ride, "driver_id");
            if (holder != null && !holder.equals(str(driver, "id"))) throw new ApiError(401, "This ride was already taken by another driver.");
            if (holder == null && !"0".equals(str(ride, "status"))) throw new ApiError(401, "This ride is no longer available.");
            if (holder == null) {
                ride.addProperty("driver_id", str(driver, "id"));
                ride.addProperty("status", "1");
                driver.addProperty("busy_free", "1");
                chatOf(ride);
            }
            return rideOut(ride);
        }
        if (status == null) throw new ApiError(422, "The status field is required.");
        if (!status.matches("[0-7]")) throw new ApiError(422, "The selected status is invalid.");
        JsonObject driver = str(ride, "driver_id") == null ? null : find("drivers", str(ride, "driver_id"), "Driver");
        switch (status) {
            case "2":
                ride.addProperty("driver_begin_location_arrival_time", now());
                break;
            case "3":
                ride.addProperty("begin_time", now());
                break;
            case "4":
                ride.addProperty("total_distance", number(r.required("total_distance"), "total_distance"));
                ride.addProperty("end_time", now());
                computeFares(ride);
                if (driver != null) {
                    increment(driver, "completed_rides");
                    driver.addProperty("total_earnings", String.format(Locale.US, "%.2f", Double.parseDouble(orZero(str(driver, "total_earnings"))) + ride.get("driver_earning").getAsDouble()));
                }
                break;
            case "5":
                String reason = blankToNull(r.field("cancel_reason_id"));
                if (reason != null) ride.addProperty("cancel_reason_id", str(mustExist("cancel_reasons", reason, "cancel_reason_id"), "id"));
                if (driver != null) increment(driver, "cancelled_rides");
                break;
        }
        ride.addProperty("status", status);
        if (driver != null && status.matches("[4-7]")) driver.addProperty("busy_free", "0");
        return rideOut(ride);
    }

    /**
     * Sets time, waiting time and fares of an ended ride from the fare card of its driver's city
     * and its car type. Times are whole minutes; the distance (km) is already stored.
     */
    private void computeFares(JsonObject ride) {
        JsonObject driver = find("drivers", str(ride, "driver_id"), "Driver");
        JsonObject card = null;
        for (JsonObject c : all("farecards")) {
            if (str(c, "city_id").equals(str(driver, "city_id")) && str(c, "cartype_id").equals(str(ride, "cartype_id"))) card = c;
        }
        if (card == null) throw new ApiError(422, "There is no fare card for this city and car type.");
        double distance = ride.get("total_distance").getAsDouble();
        long minutes = minutesBetween(str(ride, "begin_time"), str(ride, "end_time"));
        long waiting = minutesBetween(str(ride, "driver_begin_location_arrival_time"), str(ride, "begin_time"));
        double distanceFare = d(card, "base_distance_fare")
                + Math.max(0, Math.ceil((distance - d(card, "base_distance")) / d(card, "distance_unit"))) * d(card, "distance_unit_fare");
        double timeFare = Math.max(0, Math.ceil((minutes - d(card, "free_minutes")) / d(card, "time_unit"))) * d(card, "time_unit_fare");
        double waitingFare = Math.max(0, waiting - d(card, "free_waiting_minutes")) * d(card, "waiting_minute_fare");
        double total = distanceFare + timeFare + waitingFare;
        double commission = Double.parseDouble(orZero(str(driver, "commission")));
        ride.addProperty("total_distance_fare", money(distanceFare));
        ride.addProperty("total_time", String.valueOf(minutes));
        ride.addProperty("total_time_fare", money(timeFare));
        ride.addProperty("waiting_time", String.valueOf(waiting));
        ride.addProperty("waiting_time_fare", money(waitingFare));
        ride.addProperty("peak_time_charge", "0");
        ride.addProperty("night_time_charge", "0");
        ride.addProperty("discount_coupon_value", 0.0);
        ride.addProperty("discount_coupon_percent_off", 0);
        ride.addProperty("total_fare", money(total));
        ride.addProperty("driver_earning", money(total * (100 - commission) / 100));
    }

    private JsonObject rideOut(JsonObject ride) {
        JsonObject out = publicCopy(ride);
        JsonObject rider = str(ride, "rider_id") == null ? null : findOrNull("riders", str(ride, "rider_id"));
        JsonObject driver = str(ride, "driver_id") == null ? null : findOrNull("drivers", str(ride, "driver_id"));
        out.addProperty("rider_name", rider == null ? null : str(rider, "name"));
        out.addProperty("rider_phone", rider == null ? null : str(rider, "phone"));
        out.addProperty("driver_name", driver == null ? null : str(driver, "name"));
        out.addProperty("driver_phone", driver == null ? null : str(driver, "phone"));
        return out;
    }

    private JsonObject rateRider(JsonObject rider, Request r) {
        double rating = number(r.required("rating"), "rating");
        if (rating < 0 || rating > 5) throw new ApiError(422, "The rating must be between 0 and 5.");
        long count = rider.has("_rating_count") ? rider.get("_rating_count").getAsLong() : 0;
        double average = (Double.parseDouble(orZero(str(rider, "rating"))) * count + rating) / (count + 1);
        rider.addProperty("_rating_count", count + 1);
        rider.addProperty("rating", String.format(Locale.US, "%.2f", average));
        return publicCopy(rider);
    }

    // ---------------------------------------------------------------- chat and support

    /** The ride's chat, created on first use. */
    private JsonObject chatOf(JsonObject ride) {
        for (JsonObject chat : all("chats")) {
            if (str(ride, "id").equals(str(chat, "ride_id"))) return chat;
        }
        JsonObject chat = new JsonObject();
        chat.addProperty("id", nextId("chats"));
        chat.addProperty("ride_id", str(ride, "id"));
        state.getAsJsonArray("chats").add(chat);
        return chat;
    }

    private JsonObject sendMessage(Request r) {
        String text = r.required("message");
        String via = r.required("send_via");
        JsonObject chat = mustExist("chats", r.required("chat_id"), "chat_id");
        if (!via.matches("[01]")) throw new ApiError(422, "The selected send_via is invalid.");
        JsonObject message = new JsonObject();
        message.addProperty("id", nextId("chat_messages"));
        message.addProperty("chat_id", str(chat, "id"));
        message.addProperty("send_via", via);
        message.addProperty("message", text);
        message.addProperty("created_at", now());
        state.getAsJsonArray("chat_messages").add(message);
        return message;
    }

    private String techSupport(Request r) {
        JsonObject request = new JsonObject();
        request.addProperty("id", nextId("tech_support_requests"));
        request.addProperty("app_id", r.required("app_id"));
        request.addProperty("driver_id", str(mustExist("drivers", r.required("driver_id"), "driver_id"), "id"));
        request.addProperty("message", r.required("message"));
        request.addProperty("created_at", now());
        state.getAsJsonArray("tech_support_requests").add(request);
        return "Your request has been received.";
    }

    // ---------------------------------------------------------------- state helpers

    private Iterable<JsonObject> all(String collection) {
        final JsonArray array = state.getAsJsonArray(collection);
        return new Iterable<JsonObject>() {
            @Override
            public java.util.Iterator<JsonObject> iterator() {
                final java.util.Iterator<JsonElement> it = array.iterator();
                return new java.util.Iterator<JsonObject>() {
                    public boolean hasNext() {
                        return it.hasNext();
                    }

                    public JsonObject next() {
                        return it.next().getAsJsonObject();
                    }
                };
            }
        };
    }

    private JsonObject findOrNull(String collection, String id) {
        for (JsonObject item : all(collection)) {
            if (id != null && id.equals(str(item, "id"))) return item;
        }
        return null;
    }

    /** The item with this id, or a 404. */
    private JsonObject find(String collection, String id, String what) {
        JsonObject item = findOrNull(collection, id);
        if (item == null) throw new ApiError(404, what + " " + id + " not found.");
        return item;
    }

    /** The item a form field points at, or a 422. */
    private JsonObject mustExist(String collection, String id, String field) {
        JsonObject item = findOrNull(collection, id);
        if (item == null) throw new ApiError(422, "The selected " + field + " is invalid.");
        return item;
    }

    private JsonArray where(String collection, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonObject item : all(collection)) {
            if (value.equals(str(item, key))) out.add(publicCopy(item));
        }
        return out;
    }

    private String nameOf(String collection, String id) {
        JsonObject item = findOrNull(collection, id);
        return item == null ? null : str(item, "name");
    }

    private String nextId(String collection) {
        long max = 0;
        for (JsonObject item : all(collection)) max = Math.max(max, Long.parseLong(str(item, "id")));
        return String.valueOf(max + 1);
    }

    /** Keeps an uploaded file for /img/ and answers its name. */
    private String store(Upload upload, String prefix) {
        byte[] data = upload.data;
        String extension = data.length > 1 && data[0] == (byte) 0xFF && data[1] == (byte) 0xD8 ? ".jpg"
                : data.length > 0 && data[0] == (byte) 0x89 ? ".png" : ".img";
        String name = prefix + "_upload_" + (++uploads) + extension;
        images.put(name, data);
        return name;
    }

    /** A copy without the keys that start with "_" (server-side bookkeeping). */
    private static JsonObject publicCopy(JsonObject item) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : item.entrySet()) {
            if (!e.getKey().startsWith("_")) out.add(e.getKey(), e.getValue().deepCopy());
        }
        return out;
    }

    private static String str(JsonObject item, String key) {
        JsonElement value = item.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String firstOf(JsonObject item, String... keys) {
        for (String key : keys) {
            if (str(item, key) != null) return str(item, key);
        }
        return null;
    }

    private static double d(JsonObject item, String key) {
        return item.get(key).getAsDouble();
    }

    private static void increment(JsonObject item, String key) {
        item.addProperty(key, String.valueOf(Long.parseLong(orZero(str(item, key))) + 1));
    }

    private static String blankToNull(String value) {
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }

    private static String orZero(String value) {
        return value == null || value.isEmpty() ? "0" : value;
    }

    private static double number(String value, String field) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(422, "The " + field + " must be a number.");
        }
    }

    private static double money(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String now() {
        return LocalDateTime.now().format(DATE_TIME);
    }

    private static long minutesBetween(String from, String to) {
        if (from == null || to == null) return 0;
        long minutes = Duration.between(LocalDateTime.parse(from, DATE_TIME), LocalDateTime.parse(to, DATE_TIME)).toMinutes();
        return Math.max(0, minutes);
    }

    /** Replaces the seed's "@today..." and "@week..." strings with dates (see seed.json). */
    private static void resolveDates(JsonElement element) {
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) resolveDates(item);
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                JsonElement value = e.getValue();
                if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
                    Matcher m = RELATIVE_DATE.matcher(value.getAsString());
                    if (m.matches()) e.setValue(new JsonPrimitive(relativeDate(m)));
                } else {
                    resolveDates(value);
                }
            }
        }
    }

    private static String relativeDate(Matcher m) {
        LocalDate today = LocalDate.now();
        int offset = m.group(2) == null ? 0 : Integer.parseInt(m.group(2).replace("+", ""));
        LocalDate day;
        if (m.group(1).equals("today")) {
            day = today.plusDays(offset);
        } else {
            day = today.with(DayOfWeek.MONDAY).plusDays(offset);
            if (day.isAfter(today)) day = today;
        }
        if (m.group(3) == null) return day.format(DATE);
        int seconds = m.group(5) == null ? 0 : Integer.parseInt(m.group(5));
        return day.atTime(Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)), seconds).format(DATE_TIME);
    }

    /** A 96x96 PNG: a white head-and-shoulders figure on the given colour. */
    private static byte[] picture(int rgb) {
        int size = 96;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0); // no filter
            for (int x = 0; x < size; x++) {
                double head = Math.hypot(x - 48, y - 36), body = Math.hypot(x - 48, y - 100);
                boolean white = head < 17 || body < 38;
                raw.write(white ? 255 : (rgb >> 16) & 0xFF);
                raw.write(white ? 255 : (rgb >> 8) & 0xFF);
                raw.write(white ? 255 : rgb & 0xFF);
            }
        }
        try {
            ByteArrayOutputStream compressed = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflater = new DeflaterOutputStream(compressed)) {
                deflater.write(raw.toByteArray());
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            byte[] header = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0};
            chunk(png, "IHDR", header);
            chunk(png, "IDAT", compressed.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(png, data.length);
        png.write(typeBytes);
        png.write(data);
        writeInt(png, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}
