/*
 * Stand-in for the mall's server, which can't be had here: a small working replacement on the JDK's
 * own HTTP server. It keeps its data in memory (seeded from stubs/server/seed.json), routes by the
 * endpoint name in the path the app builds (ParseUtil.getHttpUrl), checks the daily token and the
 * member's cache token, and answers in the app's envelope {"err_code","err_msg","result"}.
 */
package mallserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MallServer {

    /** The path before the endpoint name, as ParseUtil.BASE_URL has it after the server root. */
    public static final String API_PATH = "/index.php/Platform/API/";
    public static final String OK = "10000";
    public static final String BAD_TOKEN = "10001";
    public static final String EXPIRED = "10032";
    public static final String FAILED = "10002";

    /** An endpoint: answers the request's form with the envelope's result, or throws ApiError. */
    public interface Endpoint {
        Object answer(Request request) throws ApiError;
    }

    /** A refusal: its code and message go into the envelope. */
    public static class ApiError extends Exception {
        final String code;

        public ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One call: the endpoint name, the form fields in order, and the member its cache token names. */
    public static class Request {
        public final String name;
        public final Map<String, String> form;
        public final JsonObject member;
        /** The server's root address as the app reached it, e.g. "http://127.0.0.1:8080/". */
        public final String root;

        Request(String name, Map<String, String> form, JsonObject member, String root) {
            this.name = name;
            this.form = form;
            this.member = member;
            this.root = root;
        }

        /** A form field, or "" when it wasn't sent. */
        public String get(String key) {
            String value = form.get(key);
            return value == null ? "" : value;
        }

        /** A field the call can't do without. */
        public String need(String key) throws ApiError {
            String value = get(key);
            if (value.isEmpty()) {
                throw new ApiError(FAILED, "缺少参数" + key);
            }
            return value;
        }
    }

    private final Store store;
    private final File files;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** Endpoints that need a logged-in member: the path carries /cache_token/<token>. */
    private final Map<String, Boolean> needsMember = new HashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private HttpServer http;

    public MallServer(Store store, File files) {
        this.store = store;
        this.files = files;
        new Catalogue(store).register(this);
        new Members(store).register(this);
        new Cart(store).register(this);
        new Earnings(store).register(this);
        new Search(store).register(this);
        new Goods(store, files).register(this);
        new Accounts(store, files).register(this);
        new Checkout(store).register(this);
        new Orders(store, files).register(this);
        new Addresses(store).register(this);
        new Wallet(store).register(this);
        new Messages(store).register(this);
        new Cards(store).register(this);
    }

    /** Registers an endpoint; member says whether the app sends the member's cache token with it. */
    public void on(String name, boolean member, Endpoint endpoint) {
        endpoints.put(name, endpoint);
        needsMember.put(name, member);
    }

    /** Starts listening on 127.0.0.1 at the port (0: a free one); returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The root address the app's "mall.server" setting takes. */
    public String root() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public Store store() {
        return store;
    }

    private void handle(HttpExchange exchange) throws IOException {
        respond(exchange, exchange.getRequestURI().getPath(), read(exchange.getRequestBody()));
    }

    /** Answers an API call with its envelope, any other path with the file under files/. */
    public void respond(HttpExchange exchange, String path, String body) throws IOException {
        try {
            if (path.startsWith(API_PATH)) {
                String root = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
                Map<String, Object> reply = call(path.substring(API_PATH.length()), parseForm(body), root);
                send(exchange, 200, "application/json; charset=utf-8",
                        gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else if (!secretKeyFits(path)) {
                send(exchange, 403, "text/plain; charset=utf-8", "secretkey错误".getBytes(StandardCharsets.UTF_8));
            } else {
                File file = page(path.substring(1));
                if (!path.contains("..") && file != null) {
                    send(exchange, 200, file.getName().endsWith(".html") ? "text/html; charset=utf-8"
                            : "application/octet-stream", Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Answers "name/token/<md5>[/cache_token/<token>]" with the form: the envelope as a map.
     */
    public Map<String, Object> call(String route, Map<String, String> form) {
        return call(route, form, http == null ? "/" : root());
    }

    public Map<String, Object> call(String route, Map<String, String> form, String root) {
        String[] parts = route.split("/");
        String name = parts[0];
        String token = parts.length > 2 && parts[1].equals("token") ? parts[2] : "";
        String cacheToken = parts.length > 4 && parts[3].equals("cache_token") ? parts[4] : null;
        Map<String, Object> reply = new LinkedHashMap<>();
        Endpoint endpoint = endpoints.get(name);
        try {
            if (endpoint == null) {
                throw new ApiError(FAILED, "接口不存在");
            }
            if (!token.equals(dailyToken(name))) {
                throw new ApiError(BAD_TOKEN, "token错误");
            }
            JsonObject member = null;
            if (needsMember.get(name)) {
                synchronized (store) {
                    member = store.memberByCacheToken(cacheToken);
                }
                String mid = form.get("mid");
                if (member == null || (mid != null && !mid.isEmpty()
                        && !mid.equals(Store.str(member, "mid")))) {
                    throw new ApiError(EXPIRED, "登录已过期，请重新登录");
                }
            }
            Object result;
            synchronized (store) {
                result = endpoint.answer(new Request(name, form, member, root));
            }
            reply.put("err_code", OK);
            reply.put("err_msg", "");
            reply.put("result", result);
            if (result instanceof Members.CodeSent) {
                reply.put("result", "发送成功");
                reply.put("valid_code", ((Members.CodeSent) result).code);
            }
        } catch (ApiError e) {
            reply.put("err_code", e.code);
            reply.put("err_msg", e.getMessage());
            reply.put("result", null);
        }
        return reply;
    }

    /**
     * The file under files/ that a path names: the path itself, else its longest leading part that
     * is a file or an .html file (pages take their parameters as path segments, such as
     * "h5/register/id/5/secretkey/..."); null when none.
     */
    private File page(String path) {
        for (String part = path; !part.isEmpty(); part = part.contains("/") ? part.substring(0, part.lastIndexOf('/')) : "") {
            for (File file : new File[]{new File(files, part), new File(files, part + ".html")}) {
                if (file.isFile()) {
                    return file;
                }
            }
        }
        return null;
    }

    private static final Pattern MEMBER_PAGE = Pattern.compile("/id/([^/]*)/secretkey/([^/]*)");

    /**
     * Whether a page for a member (".../id/<mid>/secretkey/<key>", the red-envelope pages) carries the
     * key the app makes for that member, md5("Redenvelopes" + mid); other paths need none.
     */
    static boolean secretKeyFits(String path) {
        Matcher m = MEMBER_PAGE.matcher(path);
        return !m.find() || m.group(2).equals(md5("Redenvelopes" + m.group(1)));
    }

    /** The token the app puts after /token/ today: md5("interest" + GMT+8 date + salt + name). */
    public static String dailyToken(String name) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return md5("interest" + format.format(new Date()) + "YOUR_TOKEN_SALT" + name);
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        if (body.isEmpty()) {
            return form;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Starts the server: args [port [seed file]]; prints its root address. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File seed = new File(args.length > 1 ? args[1] : "stubs/server/seed.json");
        MallServer server = new MallServer(Store.load(seed), new File(seed.getParentFile(), "files"));
        server.start(port);
        System.out.println(server.root());
    }
}
