/*
 * Stand-in for the game's server that the SDK core talks to; a game's server is not rebuilt. It
 * answers user/login, role/report, pay/info and pay/order with {"code", "msg", "data"}, in memory,
 * over the accounts, pay ways and benefit type in stubs/game-server.json. alipay and wxpay stand
 * for billing services, which are not rebuilt either: their orders stay unpaid.
 * Alone, from the project's folder: java -cp <classes and gson> gameserver.GameServer 8765
 */
package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GameServer {

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    /**
     * Starts on 127.0.0.1:port with the data file read anew.
     */
    public static HttpServer start(int port) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(Path.of("stubs/game-server.json"))).getAsJsonObject();
        Map<String, JsonObject> tokens = new HashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            JsonObject answer;
            try (InputStream in = exchange.getRequestBody()) {
                JsonObject request = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                synchronized (data) {
                    answer = handle(exchange.getRequestURI().getPath(), request, data, tokens);
                }
            } catch (RuntimeException e) {
                answer = answer(0, "请求错误：" + e, null);
            }
            byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        return server;
    }

    private static JsonObject handle(String path, JsonObject request, JsonObject data, Map<String, JsonObject> tokens) {
        JsonObject account = tokens.get(string(request, "token"));
        if (path.equals("/user/login")) {
            JsonObject named = find(data.getAsJsonArray("accounts"), "username", string(request, "username"));
            if (account == null && named != null && named.get("password").getAsString().equals(string(request, "password"))) {
                account = named;
            }
            if (account == null) {
                return answer(0, "账号或密码错误", null);
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, account);
            JsonObject user = new JsonObject();
            user.add("mem_id", account.get("mem_id"));
            user.add("username", account.get("username"));
            user.addProperty("user_token", token);
            user.add("float_url", data.get("float_url"));
            return answer(1, "登录成功", user);
        }
        if (account == null) {
            return answer(0, "请先登录", null);
        }
        if (path.equals("/role/report")) {
            account.add("role", request.get("role"));
            return answer(1, "上报成功", null);
        }
        if (path.equals("/pay/info")) {
            JsonObject info = new JsonObject();
            info.add("payways", data.get("payways"));
            info.add("balance", account.get("balance"));
            info.add("benefit_type", data.get("benefit_type"));
            JsonArray coupons = new JsonArray();
            for (JsonElement coupon : account.getAsJsonArray("coupons")) {
                if (!coupon.getAsJsonObject().has("used")) {
                    coupons.add(coupon);
                }
            }
            info.add("coupons", coupons);
            return answer(1, "", info);
        }
        if (path.equals("/pay/order")) {
            double money;
            try {
                money = Double.parseDouble(string(request, "money"));
            } catch (RuntimeException e) {
                money = 0;
            }
            if (!(money > 0)) {
                return answer(0, "金额错误", null);
            }
            JsonObject way = find(data.getAsJsonArray("payways"), "payway", string(request, "payway"));
            if (way == null) {
                return answer(0, "请选择支付方式", null);
            }
            JsonObject coupon = find(account.getAsJsonArray("coupons"), "id", string(request, "coupon_id"));
            double amount = Math.max(0, money - (coupon == null ? 0 : coupon.get("money").getAsDouble()));
            if (data.get("benefit_type").getAsInt() == 1) {
                amount *= way.get("mem_rate").getAsDouble();
            }
            if (!way.get("payway").getAsString().equals("gamepay")) {
                return answer(0, "未支付", null);
            }
            double balance = account.get("balance").getAsDouble();
            if (balance < amount) {
                return answer(0, "余额不足", null);
            }
            account.addProperty("balance", balance - amount);
            if (coupon != null) {
                coupon.addProperty("used", true);
            }
            return answer(1, "支付成功", null);
        }
        return answer(0, "未知请求：" + path, null);
    }

    /** The element of array whose key is value and that is not used up. */
    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            JsonObject object = element.getAsJsonObject();
            if (object.get(key).getAsString().equals(value) && !object.has("used")) {
                return object;
            }
        }
        return null;
    }

    private static String string(JsonObject request, String key) {
        JsonElement element = request.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static JsonObject answer(int code, String msg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.add("data", data);
        return answer;
    }
}
