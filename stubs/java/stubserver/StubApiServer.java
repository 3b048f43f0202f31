/*
 * Stand-in for the conference web API, which can't be had here: a small HTTP server on 127.0.0.1
 * that serves the nine paths of ApiInterface under /webservice/api/, computing every answer from
 * stubs/api-data.json, loaded at start. Password changes are kept in memory only.
 * Run: mvn -q compile exec:java -Dexec.mainClass=stubserver.StubApiServer -Dexec.arguments=8080
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class StubApiServer {

    public static final String DATA_FILE = "stubs/api-data.json";
    private static final String ROOT = "/webservice/api/";
    private static final String[] ROW_FIELDS = {"conference_id", "conference_topic", "conference_name",
            "country", "state", "city", "org_society", "conference_contact_person", "conference_enq_email",
            "conference_start_date", "conference_end_date", "abstract_deadline", "orginiser_name"};

    private final JsonObject data;
    private final HttpServer server;

    public StubApiServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(DATA_FILE), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(ROOT, this::handle);
        server.start();
    }

    /**
     * The base URL to give the app, ending with a slash as ApiClient's does.
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + ROOT;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(ROOT.length());
        String method = path.equals("conference/get_all_country") ? "GET" : "POST";
        if (!method.equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        Map<String, String> form = readForm(exchange.getRequestBody());
        JsonObject answer;
        switch (path) {
            case "auth/login": answer = login(form.get("email_id"), form.get("password")); break;
            case "auth/forget_password": answer = forgetPassword(form.get("email_id")); break;
            case "auth/change_password": answer = changePassword(form.get("user_id"), form.get("password")); break;
            case "conference/get_all_country": answer = countries(); break;
            case "conference/get_all_state": answer = states(form.get("country_id")); break;
            case "conference/get_conference_by_country": answer = conferences("country", form.get("country_name")); break;
            case "conference/get_conference_by_state": answer = conferences("state", form.get("state_name")); break;
            case "conference/conference_search": answer = search(form.get("keyword")); break;
            case "conference/get_confarence_details": answer = details(form.get("conference_id")); break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        JsonObject envelope = new JsonObject();
        envelope.add("confarence_api_response", answer);
        byte[] body = new GsonBuilder().serializeNulls().create().toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static JsonObject reply(int code, JsonElement payload) {
        JsonObject answer = new JsonObject();
        answer.addProperty("api_response_code", code);
        answer.add("api_response_data", payload == null ? JsonNull.INSTANCE : payload);
        return answer;
    }

    private static JsonObject message(String text) {
        JsonObject payload = new JsonObject();
        payload.addProperty("error_msg", text);
        return payload;
    }

    private JsonObject user(String field, String value) {
        for (JsonElement user : data.getAsJsonArray("users"))
            if (user.getAsJsonObject().get(field).getAsString().equals(value))
                return user.getAsJsonObject();
        return null;
    }

    private JsonObject login(String email, String password) {
        JsonObject user = user("email", email);
        if (user == null || !user.get("password").getAsString().equals(password))
            return reply(201, message("Invalid email or password"));
        JsonObject info = new JsonObject();
        for (String field : new String[]{"user_id", "email", "name"})
            info.add(field, user.get(field));
        return reply(200, info);
    }

    private JsonObject forgetPassword(String email) {
        if (user("email", email) == null)
            return reply(201, message("No account uses " + email));
        return reply(200, message("Password reset instructions were sent to " + email));
    }

    private synchronized JsonObject changePassword(String userId, String password) {
        JsonObject user = user("user_id", userId);
        if (user == null)
            return reply(201, message("Unknown user"));
        user.addProperty("password", password);
        return reply(200, message("Password changed"));
    }

    private JsonObject countries() {
        JsonArray list = new JsonArray();
        for (JsonElement country : data.getAsJsonArray("countries")) {
            JsonObject row = new JsonObject();
            row.add("country_id", country.getAsJsonObject().get("country_id"));
            row.add("country_name", country.getAsJsonObject().get("country_name"));
            list.add(row);
        }
        return reply(200, list);
    }

    private JsonObject states(String countryId) {
        JsonArray list = new JsonArray();
        for (JsonElement country : data.getAsJsonArray("countries"))
            if (country.getAsJsonObject().get("country_id").getAsString().equals(countryId))
                for (JsonElement state : country.getAsJsonObject().getAsJsonArray("states")) {
                    JsonObject row = new JsonObject();
                    row.add("state_name", state);
                    list.add(row);
                }
        return list.size() == 0 ? reply(202, null) : reply(200, list);
    }

    private JsonObject conferences(String field, String value) {
        JsonArray list = new JsonArray();
        for (JsonElement conference : data.getAsJsonArray("conferences"))
            if (conference.getAsJsonObject().get(field).getAsString().equalsIgnoreCase(String.valueOf(value)))
                list.add(row(conference.getAsJsonObject()));
        return list.size() == 0 ? reply(201, null) : reply(200, list);
    }

    private JsonObject search(String keyword) {
        String needle = String.valueOf(keyword).toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("conferences")) {
            JsonObject conference = element.getAsJsonObject();
            for (String field : new String[]{"conference_name", "conference_topic", "city"})
                if (conference.get(field).getAsString().toLowerCase(Locale.ROOT).contains(needle)) {
                    list.add(row(conference));
                    break;
                }
        }
        return list.size() == 0 ? reply(201, null) : reply(200, list);
    }

    private static JsonObject row(JsonObject conference) {
        JsonObject row = new JsonObject();
        for (String field : ROW_FIELDS)
            row.add(field, conference.get(field));
        return row;
    }

    private JsonObject details(String conferenceId) {
        for (JsonElement element : data.getAsJsonArray("conferences")) {
            JsonObject conference = element.getAsJsonObject();
            if (conference.get("conference_id").getAsString().equals(conferenceId)) {
                JsonObject details = new JsonObject();
                details.add("event_name", conference.get("conference_name"));
                details.add("event_start_date", conference.get("conference_start_date"));
                details.add("event_end_date", conference.get("conference_end_date"));
                for (String field : new String[]{"country", "state", "city", "web_url", "abstract_deadline",
                        "orginiser_name", "short_desc", "conference_topic"})
                    details.add(field, conference.get(field));
                return reply(200, details);
            }
        }
        return reply(201, message("No such conference"));
    }

    public static void main(String[] args) throws IOException {
        StubApiServer server = new StubApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Conference API stand-in at " + server.baseUrl());
    }
}
