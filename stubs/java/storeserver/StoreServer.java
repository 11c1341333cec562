/*
 * Serves the app's API calls over HTTP, with one handler for each call name under "/" plus that
 * name. Each handler reads either the query string or a JSON body, then filters or changes the
 * in-memory arrays while holding a lock on the store object, so calls run one at a time. The
 * result is written back as JSON with null fields kept. Changes such as read marks and dish flags
 * are never written back to the file, and each call to start reads the file again.
 */
package storeserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Stand-in for the store server that the app talks to (api/RequestInterface). It is not the real
 * server: it loads stores, tables, staff, messages, surveys and ordered dishes from a JSON file
 * (stubs/store-data.json), keeps them in memory and answers the app's calls on that data.
 * A message's "days_ago" gives its create_date relative to the day the data is loaded.
 *
 * Start: java storeserver.StoreServer PORT [DATA_FILE]   (listens on 127.0.0.1)
 */
public class StoreServer {
    private static final List<String> SERVED = List.of("7", "8", "9");

    private final JsonObject data;

    private StoreServer(JsonObject data) {
        this.data = data;
        for (JsonElement message : data.getAsJsonArray("messages")) {
            JsonObject m = message.getAsJsonObject();
            m.addProperty("create_date", LocalDate.now().minusDays(m.remove("days_ago").getAsLong()).toString());
        }
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs/store-data.json"));
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port) over a fresh copy of the data file. */
    public static HttpServer start(int port, Path dataFile) throws IOException {
        StoreServer store = new StoreServer(JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        Map<String, Function<HttpExchange, JsonElement>> calls = new HashMap<>();
        calls.put("getStoreList", ex -> store.data.get("stores"));
        calls.put("getTableList", ex -> store.tables(query(ex).get("storeid")));
        calls.put("loginByStaff", ex -> store.login(query(ex)));
        calls.put("getSurveyHistoryList", ex -> store.historyList(body(ex)));
        calls.put("getSurveyMessageById", ex -> store.messageById(body(ex)));
        calls.put("updateStaffIsReaded", ex -> store.updateRead(body(ex)));
        calls.put("updateStaffReceive", ex -> store.updateReceive(body(ex)));
        calls.put("getSurveyHistoryNotify", ex -> store.surveyNotify(body(ex)));
        calls.put("getStatusMenuList", ex -> store.statusMenuList(body(ex)));
        calls.put("updateStatusMenu", ex -> store.updateStatusMenu(body(ex)));
        calls.forEach((name, call) -> server.createContext("/" + name, ex -> {
            // null answers 404 (nothing found); JsonNull an empty 200.
            JsonElement answer;
            synchronized (store) {
                answer = call.apply(ex);
            }
            byte[] bytes = answer == null || answer.isJsonNull() ? new byte[0] : new GsonBuilder().serializeNulls().create().toJson(answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json");
            ex.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }));
        server.start();
        return server;
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> params = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static JsonObject body(HttpExchange ex) {
        return JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean listed(JsonObject request, String listKey, String value) {
        JsonElement list = request.get(listKey);
        return list != null && list.isJsonArray() && list.getAsJsonArray().contains(new Gson().toJsonTree(value));
    }

    private JsonArray select(String arrayKey, Predicate<JsonObject> test) {
        JsonArray found = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(arrayKey)) {
            if (test.test(e.getAsJsonObject())) found.add(e);
        }
        return found;
    }

    private JsonObject first(String arrayKey, Predicate<JsonObject> test) {
        JsonArray found = select(arrayKey, test);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    private JsonElement tables(String storeId) {
        JsonArray tables = new JsonArray();
        for (JsonElement t : select("tables", t -> t.get("storeid").getAsString().equals(storeId))) {
            JsonObject table = new JsonObject();
            table.add("sekino", t.getAsJsonObject().get("sekino"));
            table.add("sekinm", t.getAsJsonObject().get("sekinm"));
            tables.add(table);
        }
        return tables;
    }

    private JsonElement login(Map<String, String> params) {
        JsonObject staff = first("staff", s -> s.get("storeid").getAsString().equals(params.get("storeid"))
                && s.get("passwd").getAsString().equals(params.get("passwd")));
        JsonObject answer = new JsonObject();
        answer.add("staff", staff == null ? JsonNull.INSTANCE : staff.get("staff"));
        return answer;
    }

    private JsonElement historyList(JsonObject req) {
        JsonObject answer = new JsonObject();
        answer.add("surveyList", select("messages", m -> m.get("store_id").getAsString().equals(text(req, "storeId"))
                && listed(req, "sekinoList", text(m, "sekino"))
                && m.get("create_date").getAsString().equals(text(req, "filterDate"))));
        return answer;
    }

    private JsonObject message(JsonObject req) {
        return first("messages", m -> m.get("message_id").getAsString().equals(text(req, "messageId")));
    }

    private JsonElement messageById(JsonObject req) {
        JsonObject message = message(req);
        if (message == null) return null;
        JsonObject answer = new JsonObject();
        answer.add("surveyMessage", message);
        return answer;
    }

    private JsonElement updateRead(JsonObject req) {
        JsonObject message = message(req);
        if (message == null) return null;
        message.add("mark_read", req.get("markRead"));
        message.add("resolve", req.get("resolve"));
        return JsonNull.INSTANCE;
    }

    private JsonElement updateReceive(JsonObject req) {
        JsonObject message = message(req);
        if (message == null) return null;
        message.addProperty("receive", true);
        return JsonNull.INSTANCE;
    }

    private JsonElement surveyNotify(JsonObject req) {
        JsonObject survey = first("surveys", s -> s.get("storeId").getAsString().equals(text(req, "storeId"))
                && s.get("kjymd").getAsString().equals(text(req, "kjymd"))
                && s.get("odseq").getAsInt() == req.get("odseq").getAsInt());
        JsonObject answer = new JsonObject();
        if (survey == null) return answer;
        int like = 0, dislike = 0, total = 0;
        for (String list : new String[]{"surveyTypeOneList", "surveyTypeTwoList"}) {
            for (JsonElement e : survey.getAsJsonArray(list)) {
                for (String rating : new String[]{"look", "taste", "servingTime", "price"}) {
                    int value = e.getAsJsonObject().get(rating).getAsInt();
                    if (value == 1) like++;
                    if (value == -1) dislike++;
                    total++;
                }
            }
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("cntLike", like);
        summary.addProperty("cntDislike", dislike);
        summary.addProperty("cntNormal", total - like - dislike);
        summary.addProperty("total", total);
        for (String key : new String[]{"questionList", "surveyTypeOneList", "surveyTypeTwoList", "surveyTypeThreeList"}) {
            answer.add(key, survey.get(key));
        }
        answer.add("summarySurvey", summary);
        return answer;
    }

    /** Serve when printflg is 7, 8 or 9, else Cooking when cookflg is "1", else Normal. */
    private static JsonObject withStatus(JsonObject dish) {
        String status = SERVED.contains(text(dish, "printflg")) ? "Serve" : "1".equals(text(dish, "cookflg")) ? "Cooking" : "Normal";
        dish.addProperty("status", status);
        return dish;
    }

    private JsonElement statusMenuList(JsonObject req) {
        JsonObject store = first("stores", s -> s.get("storeid").getAsString().equals(text(req, "storeId")));
        JsonObject answer = new JsonObject();
        answer.add("statusMenuList", select("dishes", d -> store != null
                && d.get("tencd").getAsString().equals(store.get("tencd").getAsString())
                && listed(req, "sekinoList", text(d, "sekino"))
                && listed(req, "statusList", text(withStatus(d), "status"))));
        return answer;
    }

    private JsonElement updateStatusMenu(JsonObject req) {
        JsonObject change = req.getAsJsonObject("statusMenu");
        JsonObject dish = first("dishes", d -> {
            for (String key : new String[]{"tencd", "kjymd", "odseq", "edaban", "gyono"}) {
                if (!d.get(key).getAsString().equals(text(change, key))) return false;
            }
            return true;
        });
        if (dish == null) return null;
        LocalDateTime now = LocalDateTime.now();
        String time = now.format(DateTimeFormatter.ofPattern("HH:mm"));
        if ("1".equals(text(change, "cookflg")) && !"1".equals(text(dish, "cookflg"))) dish.addProperty("cooksttm", time);
        if (SERVED.contains(text(change, "printflg")) && !SERVED.contains(text(dish, "printflg"))) dish.addProperty("printtm", time);
        dish.add("cookflg", change.get("cookflg"));
        dish.add("printflg", change.get("printflg"));
        dish.addProperty("udate", now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS")));
        return withStatus(dish);
    }
}
