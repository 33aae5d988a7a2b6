// Stand-in for the game's server: keeps its own goods, orders, events and platform settings.
package gameserver;

import android.net.Uri;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.xy.utils.AES;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class GameServer implements HttpHandler {
    private static final String GOODS = "{\"1\":{\"name\":\"钻石\",\"goodsDesc\":\"60钻石\",\"price\":600}}";
    private static GameServer running;
    public final List<String> events = new CopyOnWriteArrayList<>();
    public final Map<String, Integer> orders = new ConcurrentHashMap<>();

    public static synchronized GameServer start(String url) throws IOException {
        if (running == null) {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", Uri.parse(url).getPort()), 0);
            http.createContext("/", running = new GameServer());
            http.start();
        }
        return running;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String answer = "{\"code\":404}";
        try {
            answer = answer(Uri.parse(exchange.getRequestURI().toString()));
        } catch (Exception unknown) {
        }
        byte[] body = answer.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private String answer(Uri uri) throws Exception {
        String orderSn = uri.getQueryParameter("orderSn");
        switch (uri.getPath()) {
            case "/events":
                events.add(uri.getQueryParameter("type") + "/" + uri.getQueryParameter("name"));
                return "{\"code\":200}";
            case "/platform":
                return data("{\"initial\":{\"type\":0,\"time\":3}}");
            case "/goods":
                return data(goods(uri).toString());
            case "/order":
                goods(uri);
                orders.put(orderSn = "SN" + System.nanoTime(), 0);
                return data("{\"orderSn\":\"" + orderSn + "\"}");
            case "/status":
                if (orders.replace(orderSn, Integer.parseInt(uri.getQueryParameter("status"))) != null) {
                    return "{\"code\":200}";
                }
        }
        throw new Exception("no " + uri);
    }

    private static JSONObject goods(Uri uri) throws Exception {
        return new JSONObject(GOODS).getJSONObject(uri.getQueryParameter("id") + "");
    }

    private static String data(String json) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES.KEY.getBytes("UTF-8"), "AES"));
        return new JSONObject().put("code", 200).put("data", Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes("UTF-8")))).toString();
    }
}
