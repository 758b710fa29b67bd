// Backend stand-in (test code, not part of the app): a small HTTP server on 127.0.0.1 that answers
// the app's backend calls from in-memory data (Store), routed by path (Routes) whatever the host.
// Point the app at it with -Dteacherhelper.server=<baseUrl()>.
//
// In tests:   StandInServer server = new StandInServer(0).start(); ... server.stop();
// From a shell: java -cp <test classes>:<gson> com.ixsatia.teacherhelper.standin.StandInServer [port] [seed.json]
package com.ixsatia.teacherhelper.standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {
    private static final int LOG_LIMIT = 500;

    // Without TCP_NODELAY the JDK server holds back a reply's body until the client ACKs its
    // headers, which a kept-alive connection may delay by 40 ms; real backends don't stall so.
    static {
        System.setProperty("sun.net.httpserver.nodelay", "true");
    }

    private final int requestedPort;
    private final String seedPath;
    private final Routes routes = Routes.standard();
    private final List<String> requestLog = new ArrayList<>();
    private final Map<String, JsonObject> lastBodies = new LinkedHashMap<>();
    private volatile Store store;
    private HttpServer server;
    private ExecutorService executor;
    private volatile boolean quiet;

    /** port 0 = any free port; the seed comes from stubs/server/seed.json (see Store.load). */
    public StandInServer(int port) throws IOException {
        this(port, null);
    }

    public StandInServer(int port, String seedPath) throws IOException {
        this.requestedPort = port;
        this.seedPath = seedPath;
        this.store = Store.load(seedPath);
    }

    public synchronized StandInServer start() throws IOException {
        if (server != null) {
            return this;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** http://127.0.0.1:<port>, no trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public int port() {
        HttpServer s = server;
        if (s == null) {
            throw new IllegalStateException("stand-in not started");
        }
        return s.getAddress().getPort();
    }

    // ---- for tests ---------------------------------------------------------------------------

    public Store store() {
        return store;
    }

    /** Back to the seed data (sessions, SMS codes and uploads are dropped too). */
    public void reset() throws IOException {
        Store fresh = Store.load(seedPath);
        synchronized (this) {
            store = fresh;
            requestLog.clear();
            lastBodies.clear();
        }
    }

    /** The SMS code last issued for a phone by GetTeacherRegisterCode (null if none or used). */
    public String lastCode(String phone) {
        return store.lastCode(phone);
    }

    /**
     * Makes versionNum the only version held, with type 1 (forced) or 2 (optional) and the
     * description "Version <versionNum>"; getVersion offers it when it is newer than the app's version.
     */
    public synchronized void setVersion(String versionNum, int type) {
        store.table("versions").clear();
        JsonObject v = new JsonObject();
        v.addProperty("versionNum", versionNum);
        v.addProperty("type", type);
        v.addProperty("description", "Version " + versionNum);
        v.addProperty("deviceType", 2);
        store.ensureDownload(v);
        store.insert("versions", "id", v);
    }

    /** "METHOD path -> status" lines, oldest first (the last 500). */
    public synchronized List<String> requestLog() {
        return Collections.unmodifiableList(new ArrayList<>(requestLog));
    }

    /** The body last received on a route template (e.g. "teacherlogin/client/login.do"), or null. */
    public synchronized JsonObject lastBody(String template) {
        return lastBodies.get(template);
    }

    /** Stops the one-line-per-request log on System.out (SMS codes are still printed). */
    public StandInServer quiet(boolean quiet) {
        this.quiet = quiet;
        return this;
    }

    // ---- serving -----------------------------------------------------------------------------

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        Reply reply;
        String template = null;
        try {
            byte[] raw = ex.getRequestBody().readAllBytes();
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                if (!h.getValue().isEmpty()) {
                    headers.put(h.getKey(), h.getValue().get(0));
                }
            }
            Routes.Match match = routes.find(path);
            String soapAction = ex.getRequestHeaders().getFirst("SOAPAction");
            if (match == null && soapAction != null) {
                // SOAP 1.1 posts to the .asmx itself and names the method in SOAPAction.
                String action = soapAction.replace("\"", "");
                match = routes.find(action.substring(action.lastIndexOf('/') + 1));
            }
            if (match == null) {
                reply = Reply.noRoute(path);
            } else {
                template = match.template;
                Store current = store;
                Call call = new Call(current, ex.getRequestURI().getRawQuery(), headers, raw, match.params);
                synchronized (this) {
                    lastBodies.put(template, call.body);
                }
                synchronized (current) {
                    reply = match.handler.handle(call);
                }
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
            reply = Reply.envelope(500, false, "stand-in error: " + e, null);
        }
        byte[] payload = reply.payload(baseUrl());
        String line = ex.getRequestMethod() + " " + path + " -> " + reply.status
                + (template == null ? " (no route)" : "");
        synchronized (this) {
            requestLog.add(line);
            if (requestLog.size() > LOG_LIMIT) {
                requestLog.remove(0);
            }
        }
        if (!quiet || template == null) {
            System.out.println("[stand-in] " + line + (reply.text() != null && reply.text().length() < 300 ? " " + reply.text().trim() : ""));
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.status, head ? -1 : (payload.length == 0 ? -1 : payload.length));
        if (!head && payload.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(payload);
            }
        }
        ex.close();
    }

    /** Starts the stand-in on the given port (default 18080; 0 = any free port) and prints its base URL. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        String seed = args.length > 1 ? args[1] : null;
        StandInServer s = new StandInServer(port, seed).start();
        System.out.println(s.baseUrl());
        System.out.flush();
        CountDownLatch done = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            s.stop();
            done.countDown();
        }));
        done.await();
    }
}
