/*
 * Stand-in for the app's remote API server, the one that network/RequestService calls. It is not
 * that server: it is a small HTTP server on this machine for runs and tests, written from the
 * app's calls. It keeps its data in memory, loads its first data from stubs/server/seed.json and
 * computes every answer from that data and from what the app sends.
 */
package tz.go.necta.prems.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The answers follow the keys of the app's models. Rows are kept as JSON objects, so what the app
 * sends is stored as sent, less its local ids ("id", and "ignore" for students).
 */
public class StubServer {

    private static final String SEED = "stubs/server/seed.json";
    private static final String[] TABLES = {"regions", "districts", "schools", "users", "services",
            "psle_results", "students", "reservations", "transfers", "bills"};
    /** Student keys that only the server sets; an edit does not change them. */
    private static final List<String> SERVER_KEYS = Arrays.asList("ignore", "remote_id", "prem_number",
            "is_disqualified", "reason", "centre_id", "photo", "created", "modified");

    private final HttpServer http;
    private final String apiKey;
    private final Map<String, JsonArray> tables = new HashMap<>();
    private final Map<String, JsonElement> received = new HashMap<>();
    private final Map<Integer, byte[]> photos = new HashMap<>();
    private int photoCount;

    /** Loads the seed and starts on a free port of 127.0.0.1; with apiKey null no key is asked. */
    public static StubServer start(String apiKey) throws IOException {
        String seed = new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8);
        StubServer server = new StubServer(apiKey, new JsonParser().parse(seed).getAsJsonObject());
        server.http.start();
        return server;
    }

    private StubServer(String apiKey, JsonObject seed) throws IOException {
        this.apiKey = apiKey;
        for (String name : TABLES) {
            JsonArray rows = new JsonArray();
            tables.put(name, rows);
            if (!seed.has(name)) continue;
            for (JsonElement element : seed.getAsJsonArray(name)) {
                JsonObject row = element.getAsJsonObject().deepCopy();
                if (name.equals("users")) {
                    row.addProperty("password", hash(str(row, "username"), str(row, "password")));
                }
                if (name.equals("services") || name.equals("psle_results")) {
                    rows.add(row);
                } else {
                    insert(name, row);
                }
                if (name.equals("students")) {
                    row.addProperty("prem_number", premNumber(num(row, "remote_id")));
                    judge(row);
                }
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Marks the bill with this control number paid; false when there is none. */
    public synchronized boolean markBillPaid(String controlNumber) {
        JsonObject bill = find("bills", "control_number", controlNumber);
        if (bill == null) return false;
        bill.addProperty("status", "paid");
        bill.addProperty("transaction_id", "TX" + controlNumber);
        bill.add("transaction_amount", bill.get("amount"));
        bill.addProperty("transaction_date", now(0));
        bill.addProperty("modified", now(0));
        return true;
    }

    /** Gives a user a new password, so that the server's hash changes. */
    public synchronized void setPassword(String username, String password) {
        JsonObject user = find("users", "username", username);
        user.addProperty("password", hash(username, password));
        user.addProperty("modified", now(0));
    }

    /** The last JSON body sent to an endpoint ("login", "add-bill", ...); for the multipart
     * endpoints ("add", "edit-student") an object of their JSON parts. Null when none came. */
    public synchronized JsonElement lastBody(String endpoint) {
        JsonElement body = received.get(endpoint);
        return body == null ? null : body.deepCopy();
    }

    public synchronized int photosReceived() {
        return photoCount;
    }

    /** The last photo received for a student, or null. */
    public synchronized byte[] photo(int studentRemoteId) {
        return photos.get(studentRemoteId);
    }

    /** A copy of one of the server's tables (see TABLES), as it holds it now. */
    public synchronized JsonArray rows(String table) {
        return tables.get(table).deepCopy();
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        JsonElement answer;
        try {
            // Split before decoding, so that an encoded "/" stays inside its segment.
            String path = exchange.getRequestURI().getRawPath();
            byte[] body = readAll(exchange.getRequestBody());
            if (apiKey != null && !apiKey.equals(exchange.getRequestHeaders().getFirst("X-API-KEY"))) {
                throw new Failure(401, "Invalid API key");
            }
            if (!path.startsWith("/api/")) throw new Failure(404, "Not found");
            synchronized (this) {
                String[] segments = path.substring(5).split("/", -1);
                for (int i = 0; i < segments.length; i++) {
                    segments[i] = URLDecoder.decode(segments[i].replace("+", "%2B"), "UTF-8");
                }
                answer = answer(segments, body,
                        exchange.getRequestHeaders().getFirst("Content-Type"));
            }
        } catch (Failure failure) {
            code = failure.code;
            answer = status(failure.code == 401 ? "error" : "failed", failure.getMessage());
        } catch (RuntimeException e) {
            code = 500;
            answer = status("error", String.valueOf(e));
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** p holds the path segments after "api/"; a last_sync segment may be empty. */
    private JsonElement answer(String[] p, byte[] body, String contentType) {
        Map<String, byte[]> parts = null;
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parts = multipart(body, contentType);
            JsonObject sent = new JsonObject();
            for (String name : Arrays.asList("student", "selected_school")) {
                if (parts.containsKey(name)) sent.add(name, parse(parts.get(name)));
            }
            received.put(p[0], sent);
        } else if (body.length > 0) {
            received.put(p[0], parse(body));
        }
        switch (p[0]) {
            case "get-regions":
                return since("regions", null, 0, arg(p, 1));
            case "get-districts":
                return since("districts", null, 0, arg(p, 2));
            case "get-schools":
                return since("schools", null, 0, arg(p, 2));
            case "get-services":
                return tables.get("services").deepCopy();
            case "get-hash":
                return hashOf(arg(p, 1));
            case "login":
                return login(parse(body).getAsJsonObject());
            case "get-students":
                return since("students", "centre_id", id(p, 1), arg(p, 2));
            case "search-student":
                JsonObject student = find("students", "prem_number", arg(p, 1));
                return student == null ? JsonNull.INSTANCE : student.deepCopy();
            case "add":
                return addStudent(parts);
            case "edit-student":
                return editStudent(parts);
            case "qualify-student":
                return qualify(id(p, 1));
            case "reserve":
                return reserve(parse(body).getAsJsonObject());
            case "getReservations":
                JsonObject reservations = new JsonObject();
                JsonArray list = select("reservations", "student_id", id(p, 1));
                reservations.add("response", status("success", list.size() + " reservation(s)"));
                reservations.add("reservations", list);
                return reservations;
            case "reservedSchools":
                JsonArray schools = new JsonArray();
                for (JsonElement r : select("reservations", "student_id", id(p, 1))) {
                    JsonObject school = find("schools", "remote_id", num(r.getAsJsonObject(), "to_school"));
                    if (school != null) schools.add(school.deepCopy());
                }
                return schools;
            case "transfer":
                return transfer(parse(body).getAsJsonObject());
            case "transfers-incoming":
                return transfers("to_school", id(p, 1), arg(p, 2));
            case "transfers-outgoing":
                return transfers("from_school", id(p, 1), arg(p, 2));
            case "approveTransfer":
                return approve(id(p, 1), arg(p, 2));
            case "add-bill":
                return addBill(parse(body).getAsJsonObject());
            case "get-bills":
                return since("bills", "centre_id", id(p, 1), arg(p, 2));
            default:
                throw new Failure(404, "Not found");
        }
    }

    private JsonObject login(JsonObject login) {
        String username = str(login, "username").trim();
        JsonObject user = find("users", "username", username);
        if (user == null || !str(user, "password").equals(hash(username, str(login, "password")))) {
            JsonObject refused = status("failed", "Username or password is incorrect");
            refused.addProperty("username", username);
            return refused;
        }
        JsonObject answer = user.deepCopy();
        answer.addProperty("status", "success");
        return answer;
    }

    private JsonObject hashOf(String username) {
        JsonObject user = find("users", "username", username);
        if (user == null) throw new Failure(404, "No user " + username);
        JsonObject answer = new JsonObject();
        answer.add("hashed_password", user.get("password"));
        return answer;
    }

    /** Answers [type, text]: 1 registered, 2 registered as disqualified, 4 refused. */
    private JsonArray addStudent(Map<String, byte[]> parts) {
        JsonObject student = part(parts, "student");
        String refusal = missing(student);
        if (refusal == null) refusal = alreadyRegistered(student);
        int centre = num(student, "centre_id");
        if (centre == 0 && parts.containsKey("selected_school")) {
            centre = num(part(parts, "selected_school"), "remote_id");
        }
        if (refusal == null && find("schools", "remote_id", centre) == null) refusal = "The school is not registered";
        JsonArray answer = new JsonArray();
        if (refusal != null) {
            answer.add(4);
            answer.add(refusal);
            return answer;
        }
        JsonObject row = student.deepCopy();
        row.remove("remote_id");
        row.addProperty("centre_id", centre);
        insert("students", row);
        row.addProperty("prem_number", premNumber(num(row, "remote_id")));
        keepPhoto(row, parts);
        boolean qualified = judge(row);
        answer.add(qualified ? 1 : 2);
        answer.add(qualified ? "Registered with PREM number " + str(row, "prem_number") : str(row, "reason"));
        return answer;
    }

    private JsonObject editStudent(Map<String, byte[]> parts) {
        JsonObject sent = part(parts, "student");
        JsonObject row = find("students", "remote_id", num(sent, "remote_id"));
        JsonObject answer = new JsonObject();
        if (row == null) {
            answer.addProperty("status", 0);
            answer.addProperty("message", "Student not found");
            return answer;
        }
        for (Map.Entry<String, JsonElement> field : sent.entrySet()) {
            if (!SERVER_KEYS.contains(field.getKey())) row.add(field.getKey(), field.getValue().deepCopy());
        }
        keepPhoto(row, parts);
        row.addProperty("modified", now(0));
        answer.addProperty("status", 1);
        answer.addProperty("message", "Student details saved");
        return answer;
    }

    private JsonObject qualify(int studentId) {
        JsonObject row = find("students", "remote_id", studentId);
        JsonObject answer = new JsonObject();
        if (row == null) {
            answer.addProperty("status", false);
            answer.addProperty("message", "Student not found");
            return answer;
        }
        boolean qualified = judge(row);
        row.addProperty("modified", now(0));
        answer.addProperty("status", qualified);
        answer.addProperty("message", qualified ? "Student qualified" : str(row, "reason"));
        return answer;
    }

    private JsonObject reserve(JsonObject reservation) {
        int studentId = num(reservation, "student_id");
        int schoolId = num(reservation, "to_school");
        if (find("students", "remote_id", studentId) == null) return status("failed", "Student not found");
        if (find("schools", "remote_id", schoolId) == null) return status("failed", "School not found");
        if (str(reservation, "expire_time").isEmpty()) reservation.addProperty("expire_time", now(14));
        JsonObject row = null;
        for (JsonElement r : select("reservations", "student_id", studentId)) {
            if (num(r.getAsJsonObject(), "to_school") == schoolId) {
                row = find("reservations", "remote_id", num(r.getAsJsonObject(), "remote_id"));
            }
        }
        if (row == null) {
            insert("reservations", reservation.deepCopy());
        } else {
            row.add("reserved_by", reservation.get("reserved_by"));
            row.add("expire_time", reservation.get("expire_time"));
            row.addProperty("modified", now(0));
        }
        return status("success", "Student reserved until " + str(reservation, "expire_time"));
    }

    private JsonObject transfer(JsonObject transfer) {
        JsonObject student = find("students", "remote_id", num(transfer, "student_id"));
        if (student == null) return status("failed", "Student not found");
        if (find("schools", "remote_id", num(transfer, "to_school")) == null) return status("failed", "School not found");
        if (pendingTransfer(num(student, "remote_id")) != null) {
            return status("failed", "The student already has a pending transfer");
        }
        JsonObject row = transfer.deepCopy();
        row.remove("remote_id");
        row.remove("accept_date");
        row.addProperty("is_accepted", 0);
        if (num(row, "from_school") == 0) row.addProperty("from_school", num(student, "centre_id"));
        if (str(row, "transfer_date").isEmpty()) row.addProperty("transfer_date", now(0));
        insert("transfers", row);
        return status("success", "Transfer sent");
    }

    private JsonArray transfers(String schoolKey, int schoolId, String lastSync) {
        JsonArray answer = since("transfers", schoolKey, schoolId, lastSync);
        for (JsonElement t : answer) {
            JsonObject student = find("students", "remote_id", num(t.getAsJsonObject(), "student_id"));
            if (student != null) t.getAsJsonObject().add("student", student.deepCopy());
        }
        return answer;
    }

    /** Accepts the pending transfer of a student: the student joins the receiving school. */
    private JsonObject approve(int studentId, String admissionNumber) {
        JsonObject transfer = pendingTransfer(studentId);
        JsonObject student = find("students", "remote_id", studentId);
        if (transfer == null || student == null) return status("failed", "No pending transfer for this student");
        transfer.addProperty("is_accepted", 1);
        transfer.addProperty("accept_date", now(0));
        transfer.addProperty("modified", now(0));
        student.add("centre_id", transfer.get("to_school"));
        student.addProperty("registration_number", admissionNumber);
        student.addProperty("modified", now(0));
        return status("success", "Transfer accepted");
    }

    private JsonObject addBill(JsonObject bill) {
        JsonObject service = find("services", "service_code", str(bill, "service_code"));
        if (service == null) throw new Failure(422, "Unknown service " + str(bill, "service_code"));
        int quantity = num(bill, "quantity");
        if (quantity < 1) throw new Failure(422, "The quantity must be at least 1");
        JsonObject row = bill.deepCopy();
        row.remove("remote_id");
        row.remove("status");
        insert("bills", row);
        int id = num(row, "remote_id");
        int unitAmount = num(service, "amount");
        row.addProperty("eservice_bill_id", id);
        row.addProperty("control_number", String.format(Locale.US, "99%010d", id));
        row.addProperty("service_name", str(service, "service_name"));
        row.add("form_id", service.get("form_id"));
        row.addProperty("unit_amount", unitAmount);
        row.addProperty("amount", quantity * unitAmount);
        row.addProperty("equivalent_amount", quantity * unitAmount);
        row.addProperty("currency", "TZS");
        row.addProperty("generated_date", now(0));
        row.addProperty("expire_date", now(30));
        return row.deepCopy();
    }

    /** Sets is_disqualified and reason from the PSLE results; true when the student qualifies. */
    private boolean judge(JsonObject student) {
        String number = str(student, "PSLE_number").trim();
        int year = num(student, "PSLE_year");
        boolean qualified = false;
        for (JsonElement result : tables.get("psle_results")) {
            qualified |= str(result.getAsJsonObject(), "PSLE_number").equalsIgnoreCase(number)
                    && num(result.getAsJsonObject(), "PSLE_year") == year;
        }
        student.addProperty("is_disqualified", !qualified);
        if (qualified) {
            student.remove("reason");
        } else {
            student.addProperty("reason", "PSLE number " + number + " of " + year + " matches no PSLE result");
        }
        return qualified;
    }

    private static String missing(JsonObject student) {
        String[][] required = {{"first_name", "First name"}, {"surname", "Surname"}, {"sex", "Sex"},
                {"date_of_birth", "Date of birth"}, {"PSLE_number", "PSLE number"}};
        for (String[] field : required) {
            if (str(student, field[0]).trim().isEmpty()) return field[1] + " is required";
        }
        return num(student, "PSLE_year") == 0 ? "PSLE year is required" : null;
    }

    private String alreadyRegistered(JsonObject student) {
        String number = str(student, "PSLE_number").trim();
        for (JsonElement s : tables.get("students")) {
            if (str(s.getAsJsonObject(), "PSLE_number").trim().equalsIgnoreCase(number)
                    && num(s.getAsJsonObject(), "PSLE_year") == num(student, "PSLE_year")) {
                return "PSLE number " + number + " is already registered";
            }
        }
        return null;
    }

    private JsonObject pendingTransfer(int studentId) {
        for (JsonElement t : select("transfers", "student_id", studentId)) {
            if (num(t.getAsJsonObject(), "is_accepted") == 0) {
                return find("transfers", "remote_id", num(t.getAsJsonObject(), "remote_id"));
            }
        }
        return null;
    }

    /** Keeps the image part, the one part that is neither student nor selected_school. */
    private void keepPhoto(JsonObject student, Map<String, byte[]> parts) {
        for (Map.Entry<String, byte[]> part : parts.entrySet()) {
            if (!part.getKey().equals("student") && !part.getKey().equals("selected_school")) {
                photos.put(num(student, "remote_id"), part.getValue());
                photoCount++;
                student.addProperty("photo", num(student, "remote_id") + ".jpg");
            }
        }
    }

    /** Adds a row with the next remote id; created and modified are now unless the seed set them. */
    private void insert(String table, JsonObject row) {
        row.remove("id");
        row.remove("ignore");
        if (num(row, "remote_id") == 0) {
            int next = 1;
            for (JsonElement r : tables.get(table)) next = Math.max(next, num(r.getAsJsonObject(), "remote_id") + 1);
            row.addProperty("remote_id", next);
        }
        if (str(row, "created").isEmpty()) row.addProperty("created", now(0));
        row.addProperty("modified", now(0));
        tables.get(table).add(row);
    }

    /**
     * Copies of the rows whose key equals value (key null: all rows) modified at or after
     * lastSync. A row changed in the same second as the last sync is sent again rather than lost.
     */
    private JsonArray since(String table, String key, int value, String lastSync) {
        JsonArray answer = new JsonArray();
        for (JsonElement r : tables.get(table)) {
            JsonObject row = r.getAsJsonObject();
            if ((key == null || num(row, key) == value) && str(row, "modified").compareTo(lastSync) >= 0) {
                answer.add(row.deepCopy());
            }
        }
        return answer;
    }

    private JsonArray select(String table, String key, int value) {
        return since(table, key, value, "");
    }

    private JsonObject find(String table, String key, Object value) {
        for (JsonElement r : tables.get(table)) {
            JsonObject row = r.getAsJsonObject();
            if (value instanceof Integer ? num(row, key) == (Integer) value : str(row, key).equals(value)) return row;
        }
        return null;
    }

    private static String premNumber(int remoteId) {
        return String.format(Locale.US, "%d%07d", Calendar.getInstance().get(Calendar.YEAR), remoteId);
    }

    private static String hash(String username, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((username + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now(int plusDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, plusDays);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(calendar.getTime());
    }

    private static JsonObject status(String status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        return answer;
    }

    private static String str(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int num(JsonObject row, String key) {
        JsonElement value = row.get(key);
        try {
            return value == null || !value.isJsonPrimitive() ? 0 : value.getAsInt();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String arg(String[] segments, int index) {
        return index < segments.length ? segments[index] : "";
    }

    private static int id(String[] segments, int index) {
        try {
            return Integer.parseInt(arg(segments, index));
        } catch (NumberFormatException e) {
            throw new Failure(400, "Bad id " + arg(segments, index));
        }
    }

    private static JsonElement parse(byte[] json) {
        try {
            return new JsonParser().parse(new String(json, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            throw new Failure(400, "Bad JSON: " + e.getMessage());
        }
    }

    private static JsonObject part(Map<String, byte[]> parts, String name) {
        if (parts == null || !parts.containsKey(name)) throw new Failure(400, "Missing part " + name);
        return parse(parts.get(name)).getAsJsonObject();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** Reads a multipart/form-data body into its parts' contents, by part name. */
    private static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!b.find()) throw new Failure(400, "No multipart boundary");
        // With a CRLF put in front, every delimiter, the first one too, reads CRLF--boundary.
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        byte[] delimiter = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
        int at = indexOf(data, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') break;
            int headersEnd = indexOf(data, blankLine, start);
            int next = headersEnd < 0 ? -1 : indexOf(data, delimiter, headersEnd);
            if (next < 0) throw new Failure(400, "Broken multipart body");
            Matcher n = name.matcher(new String(data, start, headersEnd - start, StandardCharsets.ISO_8859_1));
            parts.put(n.find() ? n.group(1) : "", Arrays.copyOfRange(data, headersEnd + blankLine.length, next));
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** An answer other than 200, with its status message. */
    private static class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
