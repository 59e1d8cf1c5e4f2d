// Stand-in for the app's back end, which cannot be had here: a small HTTP server on 127.0.0.1 that
// serves the ApiService, ApiQTBService and ApiMultiChannelService endpoints the jobs call. It keeps
// one company's data in memory, seeded from backend.json beside it, and answers from that data.
package com.dalmedex.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class BackEnd {

    public static final int SUCCESS = 200;

    private final HttpServer server;
    private final JsonObject company;
    private final JsonArray departments;
    private final JsonArray employees;
    private final JsonArray customers;
    private final JsonArray channelUsers;
    private final JsonArray history = new JsonArray();
    /** The text-call questions handed over, and the sessions closed, in order. */
    public final List<String> questions = new ArrayList<>();
    public final List<String> closedSessions = new ArrayList<>();
    /** The comments each call was given, by invoke id. */
    public final Map<String, String> comments = new HashMap<>();
    /** Each request's URL, path and query, in order. */
    public final List<String> urls = new ArrayList<>();
    /** Paths that answer with a failure status, as a server whose part is down does. */
    public final Set<String> down = new HashSet<>();

    public BackEnd() throws IOException {
        JsonObject data;
        try (InputStream in = BackEnd.class.getResourceAsStream("backend.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        company = data.getAsJsonObject("company");
        departments = data.getAsJsonArray("departments");
        employees = data.getAsJsonArray("employees");
        customers = data.getAsJsonArray("customers");
        channelUsers = data.getAsJsonArray("channelUsers");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        for (JsonElement e : data.getAsJsonArray("history")) {
            JsonObject h = e.getAsJsonObject().deepCopy();
            Calendar date = Calendar.getInstance();
            if (h.has("minutesAgo")) {
                date.add(Calendar.MINUTE, -h.get("minutesAgo").getAsInt());
                h.addProperty("beginTime", time.format(date.getTime()));
            } else {
                date.add(Calendar.DAY_OF_YEAR, -h.get("daysAgo").getAsInt());
                h.addProperty("beginTime", day.format(date.getTime()) + " " + h.get("time").getAsString());
            }
            history.add(h);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The host and port, as the app's server settings take them: "127.0.0.1:port". */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public String url() {
        return "http://" + host();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = params(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            try (InputStream in = exchange.getRequestBody()) {
                q.putAll(params(new String(readAll(in), StandardCharsets.UTF_8)));
            }
        }
        Object reply;
        synchronized (this) {
            urls.add(exchange.getRequestURI().toString());
            reply = answer(exchange.getRequestURI().getPath(), q);
        }
        byte[] body = (reply instanceof byte[]) ? (byte[]) reply
                : (reply instanceof String ? (String) reply : new Gson().toJson(reply)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply instanceof JsonElement ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(String path, Map<String, String> q) {
        if (down.contains(path)) {
            return failure("服务暂不可用");
        }
        switch (path) {
            case "/login/pwd":
                return login(q.get("agentno"), q.get("password"));
            case "/cpy/info":
                return cpyInfo(q.get("managerid"));
            case "/employee/getdept":
                return ownCompany(q.get("corpid")) ? result(dataList(departments, 0, departments.size())) : failure("企业不存在");
            case "/employee/list":
                return ownCompany(q.get("corpid"))
                        ? result(dataList(employeesOut(), integer(q.get("beginIndex")), integer(q.get("size"))))
                        : failure("企业不存在");
            case "/history/list":
                return historyList(q);
            case "/customer/showinfo":
                JsonObject customer = find(customers, "customer_id", q.get("customer_id"));
                return customer == null ? failure("客户不存在") : result(customer);
            case "/customer/add":
                return saveCustomer(new JsonObject(), q);
            case "/customer/edit":
                JsonObject edited = find(customers, "customer_id", q.get("customer_id"));
                return edited == null ? failure("客户不存在") : saveCustomer(edited, q);
            case "/customer/search":
                return searchCustomer(q.get("num"));
            case "/record/download":
                return recordings(q.get("managerid"), q.get("invokeid"));
            case "/record/file":
                JsonObject recorded = find(history, "invokeid", q.get("invokeid"));
                return recorded != null && recorded.has("record") ? tone() : null;
            case "/comments/edit":
                return editComments(q.get("invokeid"), q.get("comments"));
            case "/login/updatepwd":
                return updatePassword(q.get("agentname"), q.get("password"), q.get("repassword"));
            case "/detect/result":
                JsonObject agent = find(employees, "agent", q.get("agent"));
                return (agent == null ? "1|未识别" : "0|" + agent.get("name").getAsString()).getBytes(java.nio.charset.Charset.forName("GBK"));
            case "/wx/info":
                return channelUser(q.get("o"), q.get("source"));
            case "/wxnearest/index/back":
                questions.add(q.get("p"));
                return new JsonObject();
            case "/clearcall/closesession":
                closedSessions.add(q.get("callid"));
                return new JsonObject();
            default:
                return null;
        }
    }

    private JsonObject login(String agentno, String password) {
        JsonObject e = find(employees, "agent", agentno);
        if (e == null || !e.get("password").getAsString().equals(password)) {
            return failure("账号或密码错误");
        }
        JsonObject id = new JsonObject();
        id.addProperty("agentid", e.get("agentid").getAsInt());
        id.addProperty("corpid", company.get("corpid").getAsString());
        id.addProperty("deptid", e.get("deptid").getAsInt());
        id.addProperty("managerid", company.get("managerid").getAsString());
        id.addProperty("staffid", e.get("staffid").getAsInt());
        id.addProperty("token", "");
        return result(id);
    }

    private JsonObject cpyInfo(String managerid) {
        if (!company.get("managerid").getAsString().equals(managerid)) {
            return failure("企业不存在");
        }
        JsonObject tips = new JsonObject();
        tips.addProperty("textcalltips", company.get("textcalltips").getAsString());
        JsonObject config = new JsonObject();
        config.add("textcallconfig", tips);
        return result(config);
    }

    /** Changes an agent's password when the old one matches. */
    private JsonObject updatePassword(String agentname, String oldPassword, String newPassword) {
        JsonObject e = find(employees, "agent", agentname);
        if (e == null || !e.get("password").getAsString().equals(oldPassword)) {
            return failure("原密码错误");
        }
        e.addProperty("password", newPassword);
        JsonObject r = result(null);
        r.addProperty("msg", "修改成功");
        return r;
    }

    /**
     * A customer's profile on a channel, bare JSON in that channel's own keys: WeChat and IM give
     * nickname and headimgurl, the app screen_name and profile_image_url, Weibo name and
     * profile_image_url.
     */
    private JsonObject channelUser(String openid, String source) {
        JsonObject user = find(channelUsers, "openid", openid);
        if (user == null || !user.get("source").getAsString().equals(source)) {
            return null;
        }
        JsonObject out = new JsonObject();
        boolean nick = "wx".equals(source) || "im".equals(source);
        out.addProperty(nick ? "nickname" : "app".equals(source) ? "screen_name" : "name", user.get("nickname").getAsString());
        out.addProperty(nick ? "headimgurl" : "profile_image_url", user.get("headimgurl").getAsString());
        return out;
    }

    /** The recordings of a call: one address for a call that was recorded, none otherwise. */
    private JsonObject recordings(String managerid, String invokeid) {
        if (!company.get("managerid").getAsString().equals(managerid)) {
            return failure("企业不存在");
        }
        JsonArray list = new JsonArray();
        JsonObject call = find(history, "invokeid", invokeid);
        if (call != null && call.has("record")) {
            JsonObject mp3 = new JsonObject();
            mp3.addProperty("url", url() + "/record/file?invokeid=" + invokeid);
            list.add(mp3);
        }
        JsonObject r = dataList(list, 0, list.size());
        r.addProperty("status", SUCCESS);
        r.addProperty("msg", "");
        return r;
    }

    /** A recording: one second of a 440 Hz tone, as an 8 kHz 8-bit WAV file. */
    private static byte[] tone() {
        int rate = 8000;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + rate).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + rate).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(rate);
        for (int i = 0; i < rate; i++) {
            wav.put((byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        return wav.array();
    }

    /** Sets a call's comments: a call of the history, or one the call centre recorded since. */
    private JsonObject editComments(String invokeid, String comments) {
        if (invokeid == null || invokeid.isEmpty()) {
            return failure("通话不存在");
        }
        JsonObject call = find(history, "invokeid", invokeid);
        if (call != null) {
            call.addProperty("comments", comments);
        }
        this.comments.put(invokeid, comments);
        return result(new JsonObject());
    }

    /**
     * Stores the customer the app sent: a new one gets the next id. The birthday comes from year,
     * month (counted from 0, as Calendar.MONTH) and day.
     */
    private JsonObject saveCustomer(JsonObject c, Map<String, String> q) {
        if (q.get("customer_name") == null || q.get("customer_name").trim().isEmpty()) {
            return failure("客户姓名不能为空");
        }
        if (!c.has("customer_id")) {
            int id = 500;
            for (JsonElement e : customers) {
                id = Math.max(id, e.getAsJsonObject().get("customer_id").getAsInt());
            }
            c.addProperty("customer_id", id + 1);
            customers.add(c);
        }
        for (String key : new String[]{"customer_name", "mobile", "telephone", "company_name", "email", "address", "city", "enterprise_id", "creator"}) {
            if (q.containsKey(key)) {
                c.addProperty(key, q.get(key));
            }
        }
        for (String key : new String[]{"gender", "province_id", "customer_type"}) {
            if (q.containsKey(key)) {
                c.addProperty(key, integer(q.get(key)));
            }
        }
        if (q.containsKey("year")) {
            c.addProperty("birthday", String.format(Locale.US, "%s-%02d-%02d", q.get("year"), integer(q.get("month")) + 1, integer(q.get("day"))));
        }
        return result(c);
    }

    /** The customer with this mobile or landline number. */
    private JsonObject searchCustomer(String num) {
        JsonObject c = find(customers, "mobile", num);
        if (c == null) {
            c = find(customers, "telephone", num);
        }
        return c == null || num == null || num.isEmpty() ? failure("客户不存在") : result(c);
    }

    /** The agent's calls of one type between the two days, a page at a time. */
    private JsonObject historyList(Map<String, String> q) {
        if (!company.get("managerid").getAsString().equals(q.get("managerid"))) {
            return failure("企业不存在");
        }
        String begin = q.get("beginDate") + " 00:00:00";
        String end = q.get("endDate") + " 23:59:59";
        JsonArray found = new JsonArray();
        for (JsonElement el : history) {
            JsonObject h = el.getAsJsonObject();
            String time = h.get("beginTime").getAsString();
            if (h.get("agent").getAsString().equals(q.get("agentno")) && h.get("type").getAsString().equals(q.get("type"))
                    && time.compareTo(begin) >= 0 && time.compareTo(end) <= 0) {
                JsonObject out = h.deepCopy();
                if (h.has("customer")) {
                    out.add("info", find(customers, "customer_id", h.get("customer").getAsString()));
                }
                found.add(out);
            }
        }
        JsonObject page = dataList(found, integer(q.get("beginIndex")), integer(q.get("size")));
        page.addProperty("status", SUCCESS);
        page.addProperty("msg", "");
        return page;
    }

    private JsonArray employeesOut() {
        JsonArray out = new JsonArray();
        for (JsonElement e : employees) {
            JsonObject copy = e.getAsJsonObject().deepCopy();
            copy.remove("password");
            out.add(copy);
        }
        return out;
    }

    private boolean ownCompany(String corpid) {
        return company.get("corpid").getAsString().equals(corpid);
    }

    private static JsonObject dataList(JsonArray all, int from, int size) {
        JsonArray list = new JsonArray();
        for (int i = from; i < all.size() && list.size() < size; i++) {
            list.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("getnum", list.size());
        data.addProperty("finished", from + list.size() >= all.size());
        data.add("list", list);
        data.addProperty("totalnum", all.size());
        return data;
    }

    static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    static JsonObject result(JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("status", SUCCESS);
        r.addProperty("msg", "");
        r.add("data", data);
        return r;
    }

    static JsonObject failure(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("status", 500);
        r.addProperty("msg", msg);
        return r;
    }

    private static int integer(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
