// Stand-in for the app's backend server (the service behind IApiService): HTTP + JSON on
// localhost, with in-memory state. Each feature area registers its paths from its own file.
package com.zendalia.maas.backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BackendStandIn {

    /** Set once the server runs in this JVM; holds its port. */
    public static final String PORT_PROPERTY = "maas.backend.port";

    /** JVM-wide key of the phone -> last SMS code map (shared by every class loader). */
    private static final String SMS_CODES_KEY = "maas.backend.smsCodes";

    private BackendStandIn() {
    }

    /**
     * Starts the server on localhost once per JVM and returns its port (port 0 picks a free one).
     * Robolectric loads this class in several class loaders, so the guard is a system property.
     */
    public static synchronized int start(int port) throws IOException {
        String running = System.getProperty(PORT_PROPERTY);
        if (running != null) {
            return Integer.parseInt(running);
        }
        Router router = new Router();
        UserApi.register(router);
        DictApi.register(router);
        StatisticsApi.register(router);
        RentCarApi.register(router);
        PayApi.register(router);
        VipApi.register(router);
        FaceApi.register(router);
        CollectionApi.register(router);
        FeedbackApi.register(router);
        MessageApi.register(router);
        NavigatorApi.register(router);
        MeApi.register(router);
        OrderPayApi.register(router);
        CardApi.register(router);
        CustomBusApi.register(router);
        ReportApi.register(router);
        RouteApi.register(router);
        KeyApi.register(router);

        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", router);
        server.start();
        int actual = server.getAddress().getPort();
        TicketApi.register(router, actual + 1); // its websocket listens one port above (setting ws_base_url)
        System.setProperty(PORT_PROPERTY, String.valueOf(actual));
        System.out.println("Backend stand-in listening on http://localhost:" + actual + "/");
        return actual;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    /** The last code sendSMS issued for this phone, or null. */
    public static String lastCode(String phone) {
        return smsCodes().get(phone);
    }

    /**
     * The SMS codes live in a JDK map kept in the system properties, so a test loaded by another
     * class loader than the running server sees the same codes.
     */
    @SuppressWarnings("unchecked")
    static Map<String, String> smsCodes() {
        return (Map<String, String>) System.getProperties()
                .computeIfAbsent(SMS_CODES_KEY, k -> new ConcurrentHashMap<String, String>());
    }
}
