/*
 * serve routes avatar.png to a generated PNG. Any other path's JSON body is parsed and passed,
 * under the instance lock, to handle, which switches on the path, reads id and folder_id from the
 * body, and changes or reads the items map. Unknown paths give 404. Tests seed data with add and
 * login and inspect results with item, sharing that lock.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's server, which can't be had: a small in-memory backend on 127.0.0.1 at a
 * free port. Items are folders (sfolder_id 0) and scripts (sfolder_id = their folder's id, or -1
 * for the pool). Sign-in issues a token for a name; billing always answers unpaid; a user's
 * member time stays null unless a test sets it with setMemberTime. Every reply is
 * {status, msg, data}, computed from the stored data.
 */
public final class StubBackend {
    public static final class Item {
        public int id;
        public String title;
        public String content;
        public int sfolder_id;
    }

    static final class User {
        int id;
        String name;
        String avatar;
        Integer member_time;
    }

    static final class Plan {
        final String money;
        final int day_time;
        final int user_num;

        Plan(String money, int dayTime, int userNum) {
            this.money = money;
            this.day_time = dayTime;
            this.user_num = userNum;
        }
    }

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Map<Integer, Item> items = new LinkedHashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final List<Plan> plans = List.of(new Plan("30.00", 30, 128), new Plan("68.00", 90, 256), new Plan("198.00", 365, 512));
    private int nextId = 1;

    private StubBackend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public static StubBackend start() throws IOException {
        return new StubBackend();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void reset() {
        items.clear();
        users.clear();
        tokens.clear();
        nextId = 1;
    }

    /** Stores a folder (sfolderId 0) or a script and returns it. */
    public synchronized Item add(String title, String content, int sfolderId) {
        Item item = new Item();
        item.id = nextId++;
        item.title = title;
        item.content = content;
        item.sfolder_id = sfolderId;
        items.put(item.id, item);
        return item;
    }

    public synchronized Item item(int id) {
        return items.get(id);
    }

    public synchronized String login(String name) {
        User user = users.computeIfAbsent(name, n -> {
            User created = new User();
            created.id = 1000 + users.size();
            created.name = n;
            created.avatar = url() + "avatar.png";
            return created;
        });
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return token;
    }

    /** Membership is only ever set by a test's own call: seconds since the epoch, or null. */
    public synchronized void setMemberTime(String token, Integer seconds) {
        tokens.get(token).member_time = seconds;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] reply;
        String type = "application/json; charset=utf-8";
        if (path.equals("avatar.png")) {
            reply = avatar();
            type = "image/png";
        } else {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            Object answer;
            synchronized (this) {
                answer = handle(path, body);
            }
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            reply = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private Object handle(String path, JsonObject body) {
        Item item = items.get(number(body, "id"));
        Integer folderId = number(body, "folder_id");
        switch (path) {
            case "folder/list":
                return ok(filter(i -> i.sfolder_id == 0 || i.sfolder_id == -1));
            case "folder/add":
                return ok(add(string(body, "title"), null, 0));
            case "folder/edit":
                if (!isFolder(item)) return fail("台本夹不存在");
                item.title = string(body, "title");
                return ok(item);
            case "folder/delete":
                if (!isFolder(item)) return fail("台本夹不存在");
                items.values().removeIf(i -> i == item || i.sfolder_id == item.id);
                return ok(null);
            case "taiben/list":
                if (folderId == null) return fail("参数错误");
                return ok(filter(i -> i.sfolder_id != 0 && i.sfolder_id == folderId));
            case "taiben/add":
                if (!isTarget(folderId)) return fail("台本夹不存在");
                return ok(add(string(body, "title"), string(body, "content"), folderId));
            case "taiben/edit":
                if (!isScript(item)) return fail("台本不存在");
                item.title = string(body, "title");
                item.content = string(body, "content");
                return ok(item);
            case "taiben/delete":
                if (!isScript(item)) return fail("台本不存在");
                items.remove(item.id);
                return ok(null);
            case "taiben/move":
                if (!isScript(item) || !isTarget(folderId)) return fail("台本或台本夹不存在");
                item.sfolder_id = folderId;
                return ok(item);
            case "user/login":
                return ok(Map.of("token", login(string(body, "name"))));
            case "user/info":
                User user = tokens.get(string(body, "token"));
                return user == null ? fail("请先登录") : ok(user);
            case "vip/list":
                List<Map<String, Object>> list = new ArrayList<>();
                for (Plan plan : plans) {
                    String avg = String.format("%.2f元/天", Double.parseDouble(plan.money) / plan.day_time);
                    list.add(Map.of("money", plan.money, "day_time", plan.day_time, "avg", avg, "user_num", plan.user_num));
                }
                return ok(list);
            case "vip/pay":
                return fail("未支付");
            default:
                return null;
        }
    }

    private boolean isFolder(Item item) {
        return item != null && item.sfolder_id == 0;
    }

    private boolean isScript(Item item) {
        return item != null && item.sfolder_id != 0;
    }

    private boolean isTarget(Integer folderId) {
        return folderId != null && (folderId == -1 || isFolder(items.get(folderId)));
    }

    private List<Item> filter(java.util.function.Predicate<Item> keep) {
        List<Item> list = new ArrayList<>();
        for (Item i : items.values()) if (keep.test(i)) list.add(i);
        return list;
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", 1);
        reply.put("msg", "ok");
        reply.put("data", data);
        return reply;
    }

    private static Map<String, Object> fail(String msg) {
        return Map.of("status", 0, "msg", msg);
    }

    private static String string(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** An int sent as a number or as text; null when missing or not a number. */
    private static Integer number(JsonObject body, String key) {
        try {
            return Integer.valueOf(string(body, key));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static byte[] avatar() throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) image.setRGB(x, y, 0x26A69A);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
