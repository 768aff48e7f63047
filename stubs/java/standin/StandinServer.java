package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the game's servers (platform gateway and billing, account, MBI log, notices): one HTTP
 * server on 127.0.0.1. Each endpoint family is a {@link Family}; requests are routed by path prefix.
 * Base URL: http://127.0.0.1:PORT (PORT 18080 as fixed in common.properties, or given to start).
 */
public class StandinServer {

    public static final int DEFAULT_PORT = 18080;

    private static boolean verbose = true;

    private final Store store = new Store();
    private final List<Family> families = new ArrayList<Family>();
    private final AtomicInteger inFlight = new AtomicInteger();
    private final AtomicInteger handled = new AtomicInteger();
    private final List<String> unknown = new ArrayList<String>();
    private HttpServer server;

    public StandinServer() {
        families.add(new GameServerFamily(store));
        families.add(new GatewayFamily(store));
        families.add(new PopMsgFamily(store));
        families.add(new AccountFamily(store));
        families.add(new MbiFamily(store));
        families.add(new NoticeFamily(store));
        families.add(new ActivityFamily());
        families.add(new HostListFamily());
        families.add(new StaloneFamily(store));
        families.add(new WebOrderFamily());
        families.add(new DownloadFamily(new java.io.File("target")));
    }

    /** The family of the given class, for tests to seed what the publisher has set up. */
    public <T extends Family> T family(Class<T> type) {
        for (Family f : families) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    public Store store() {
        return store;
    }

    public void addFamily(Family family) {
        families.add(0, family);
    }

    public StandinServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                route(exchange);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        log("stand-in server on " + baseUrl());
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Requests being handled right now. */
    public int inFlight() {
        return inFlight.get();
    }

    /** Requests answered so far. */
    public int handledCount() {
        return handled.get();
    }

    /** Requests no family knew (method and path), for wiring new endpoints. */
    public List<String> unknownRequests() {
        synchronized (unknown) {
            return new ArrayList<String>(unknown);
        }
    }

    public static void setVerbose(boolean on) {
        verbose = on;
    }

    static void log(String line) {
        if (verbose) {
            System.out.println("[standin] " + line);
        }
    }

    private void route(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        try {
            Call call = new Call(exchange);
            log("-> " + call.method + " " + call.path + (call.rawQuery == null ? "" : "?" + call.rawQuery)
                    + (call.body.isEmpty() ? "" : " body=" + call.body));
            boolean done = false;
            try {
                for (Family family : families) {
                    for (String prefix : family.prefixes()) {
                        if (!done && call.path.startsWith(prefix)) {
                            done = family.handle(call, call.path.substring(prefix.length()));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (!call.isAnswered()) {
                    call.reply(500, "application/json; charset=utf-8",
                            "{\"status\":0,\"code\":500,\"msg\":\"" + e.getClass().getSimpleName() + "\"}");
                }
                return;
            }
            if (!done && !call.isAnswered()) {
                synchronized (unknown) {
                    unknown.add(call.method + " " + call.path);
                }
                log("no handler for " + call.method + " " + call.path);
                call.reply(404, "application/json; charset=utf-8", "{\"status\":0,\"code\":404,\"msg\":\"not found\"}");
            }
        } finally {
            handled.incrementAndGet();
            inFlight.decrementAndGet();
        }
    }
}
