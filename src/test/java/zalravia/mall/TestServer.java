package zalravia.mall;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mallserver.MallServer;
import mallserver.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stubs/ mall server for the tests, in-process: one per test JVM, started before the app's
 * Constant reads the "mall.server" setting. It records every request (path and form body) and
 * answers each through MallServer.call, so tests see what the app sent and the server's state.
 */
public final class TestServer {

    /** One request as it reached the server. */
    public static final class Sent {
        public final String path;
        public final String body;

        Sent(String path, String body) {
            this.path = path;
            this.body = body;
        }
    }

    private static MallServer mall;
    private static final List<Sent> sent = new ArrayList<>();

    private TestServer() {
    }

    /** Starts the server once and points the app at it; returns the server. */
    public static synchronized MallServer start() throws Exception {
        if (mall == null) {
            mall = new MallServer(Store.load(new File("stubs/server/seed.json")), new File("stubs/server/files"));
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", exchange -> {
                String body = MallServer.read(exchange.getRequestBody());
                String path = exchange.getRequestURI().getPath();
                synchronized (sent) {
                    sent.add(new Sent(path, body));
                }
                mall.respond(exchange, path, body);
            });
            http.start();
            System.setProperty("mall.server", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        }
        return mall;
    }

    /** The requests made so far, oldest first. */
    public static List<Sent> sent() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }

    /** The last request to the endpoint, or null. */
    public static Sent last(String endpoint) {
        List<Sent> all = sent();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.startsWith(MallServer.API_PATH + endpoint + "/")) {
                return all.get(i);
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
