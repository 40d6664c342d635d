/*
 * Stand-in for the app's API server (it can't be had here): a small HTTPS server on 127.0.0.1:443
 * answering the endpoints the app calls, for both API host names (the hosts file beside it points
 * them here; truststore.p12 trusts keystore.p12's certificate). The fence, address and clock
 * windows come from rules.json beside it; each user, named by the Authorization header (the jwt),
 * has a work type, a registered face and punches, kept in target/api-server-users.json.
 * The server's clock is this machine's, or the fixed time "yyyy-MM-dd HH:mm:ss" in the system
 * property stub.server.time.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ApiServer {
    private static final String DIR = "stubs/server/";
    private static final File USERS = new File("target/api-server-users.json");
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final Gson GSON = new Gson();
    private static HttpsServer server;

    /**
     * Starts the server unless it already runs on this machine.
     */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(DIR + "keystore.p12")) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        try {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (BindException running) {
            return;
        }
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", ApiServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String user = exchange.getRequestHeaders().getFirst("Authorization");
            if (user == null || user.isEmpty()) {
                send(exchange, 401, "{\"success\":false,\"message\":\"未登录\"}");
                return;
            }
            Map<String, String> params = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] keyValue = pair.split("=", 2);
                params.put(URLDecoder.decode(keyValue[0], "UTF-8"), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                params.putAll(GSON.<Map<String, String>>fromJson(body, new TypeToken<Map<String, String>>() {
                }.getType()));
            }
            Object answer = answer(exchange.getRequestURI().getPath(), user, params);
            if (answer == null) {
                send(exchange, 404, "{\"success\":false,\"message\":\"接口不存在\"}");
            } else {
                send(exchange, 200, GSON.toJson(answer));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "{\"success\":false,\"message\":\"服务器错误\"}");
        }
    }

    private static synchronized Object answer(String path, String jwt, Map<String, String> params) throws IOException {
        Map<String, Map<String, Object>> users = readJson(USERS, new TypeToken<Map<String, Map<String, Object>>>() {
        }.getType(), new HashMap<String, Map<String, Object>>());
        Map<String, Object> user = users.computeIfAbsent(jwt, name -> new HashMap<>());
        String workType = (String) user.getOrDefault("workType", "day");
        Map<String, Object> rules = readJson(new File(DIR + "rules.json"), new TypeToken<Map<String, Object>>() {
        }.getType(), null);
        @SuppressWarnings("unchecked")
        Map<String, String> windows = (Map<String, String>) rules.get(workType);
        Date now = now();
        String time = new SimpleDateFormat("HH:mm", Locale.CHINA).format(now);
        String describe = window(windows, time);
        switch (path) {
            case "/youyue/app/clockNewCheck":
                Map<String, Object> rulesInfo = new LinkedHashMap<>(windows);
                rulesInfo.put("address", rules.get("address"));
                Map<String, Object> sign = new LinkedHashMap<>();
                sign.put("clockDate", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(now));
                sign.put("localTime", new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(now));
                sign.put("workType", workType);
                sign.put("clockRulesInfo", rulesInfo);
                sign.put("describe", describe);
                sign.put("clockDateResult", describe == null ? "0" : "1");
                sign.put("latStandart", rules.get("latStandart"));
                sign.put("lonStandart", rules.get("lonStandart"));
                sign.put("radius", rules.get("radius"));
                sign.put("faceFeature", user.get("faceFeature"));
                return envelope(true, null, sign);
            case "/youyue/app/setWorkType":
                String type = params.get("workType");
                if (!"day".equals(type) && !"night".equals(type)) {
                    return envelope(false, "班种只能是 day 或 night", null);
                }
                user.put("workType", type);
                break;
            case "/youyue/wage-details/bindingWallet":
                String name = jwt.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
                return envelope(true, null, "<html><body><h3>绑定工资钱包</h3><p>用户：" + name
                        + "</p><form><input name=\"card\" placeholder=\"银行卡号\"/><button>绑定</button></form></body></html>");
            case "/youyue/app/faceRegister":
                if (params.get("faceFeature") == null || params.get("faceFeature").isEmpty()) {
                    return envelope(false, "缺少人脸特征", null);
                }
                user.put("faceFeature", params.get("faceFeature"));
                break;
            case "/youyue/app/clockIn":
                if (describe == null || !describe.equals(params.get("describe"))) {
                    return envelope(false, "不在打卡时间范围内", null);
                }
                @SuppressWarnings("unchecked")
                List<Object> punches = (List<Object>) user.computeIfAbsent("punches", key -> new ArrayList<>());
                punches.add(params.get("clockDate") + " " + time + " " + describe);
                break;
            default:
                return null;
        }
        USERS.getParentFile().mkdirs();
        Files.write(USERS.toPath(), GSON.toJson(users).getBytes(StandardCharsets.UTF_8));
        return envelope(true, "操作成功", null);
    }

    /**
     * "1", "2" or "3" for the work type's window that holds the time, null for none.
     */
    private static String window(Map<String, String> windows, String time) {
        String[][] bounds = {
                {windows.get("beginClockDateStart"), windows.get("beginClockDate")},
                {windows.get("confirmBeginDate"), windows.get("confirmEndDate")},
                {windows.get("endClockDate"), windows.get("endClockDateEnd")}};
        for (int i = 0; i < bounds.length; i++) {
            if (time.compareTo(bounds[i][0]) >= 0 && time.compareTo(bounds[i][1]) <= 0) {
                return String.valueOf(i + 1);
            }
        }
        return null;
    }

    private static Date now() {
        String fixed = System.getProperty("stub.server.time");
        try {
            return fixed == null ? new Date() : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(fixed);
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Map<String, Object> envelope(boolean success, String message, Object result) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("success", success);
        envelope.put("message", message);
        envelope.put("result", result);
        return envelope;
    }

    private static <T> T readJson(File file, java.lang.reflect.Type type, T missing) throws IOException {
        if (!file.exists()) {
            return missing;
        }
        return GSON.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), type);
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
