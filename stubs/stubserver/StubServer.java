// Stand-in for the app's own server (which can't be had); see StubServer.java.
package stubserver;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's own server, which can't be had: accounts, sync of dictionaries, tags,
 * words, images, exercises, rate changes and word packages, shared tag sets, and the content
 * catalogue. JDK only (com.sun.net.httpserver.HttpsServer); what it serves is in Endpoints, what
 * it keeps in ServerState.
 *
 * It listens on 127.0.0.1, HTTPS, on the two ports the app's addresses name: 9143 (accounts,
 * sync, shared sets) and 8544 (content); on 443 the stand-ins of two outside services
 * (TranslateStandIn, AvatarStandIn). The app's placeholder hosts are pointed at this machine
 * by the JVM setting -Djdk.net.hosts.file=stubs/stubserver/hosts, and its certificate is trusted
 * by -Djavax.net.ssl.trustStore=&lt;keystore&gt; -Djavax.net.ssl.trustStorePassword=&lt;password&gt;.
 *
 * System properties:
 * stubserver.keystore  the PKCS12 keystore with the server's key (default: javax.net.ssl.trustStore,
 *                      so one file serves both sides); made with keytool (see keytoolCommand) if
 *                      it is missing;
 * stubserver.storepass its password (default: javax.net.ssl.trustStorePassword, else "changeit");
 * stubserver.state     a JSON file the state is loaded from and saved to (default: memory only);
 * stubserver.log       "false" silences the one line logged per request.
 *
 * Standalone: java -cp &lt;classes&gt; [properties] stubserver.StubServer. In tests of the same JVM:
 * StubServer.start() / StubServer.stop().
 */
public final class StubServer {

    public static final int SYNC_PORT = 9143;
    public static final int CONTENT_PORT = 8544;

    /** Every host the app's code addresses on the two ports (also in the hosts file). */
    public static final String[] HOSTS = {
        "server.example", "sync.example", "q.vocab-host.example", "q.server.example", "q.service.example",
        "api.wordsync.example", "vocab-host.example", "lexicon-host.example", "api.example",
    };

    /**
     * The port of the outside services' stand-ins (TranslateStandIn, AvatarStandIn): the code's
     * addresses of them name no port, so HTTPS's own. Binding it needs the right to (root, or a
     * network namespace of one's own as in the tests); without it they are left out.
     */
    public static final int OUTSIDE_PORT = 443;

    /** The hosts of the outside services' stand-ins (also in the hosts file). */
    public static final String[] OUTSIDE_HOSTS = {"translate.yandex.net", AvatarStandIn.HOST};

    static boolean log = !"false".equals(System.getProperty("stubserver.log"));

    private static StubServer running;

    private final ServerState state;
    private final HttpsServer syncServer;
    private final HttpsServer contentServer;
    private HttpsServer outsideServer;
    private final TranslateStandIn translate = new TranslateStandIn();
    private final AvatarStandIn avatars = new AvatarStandIn();
    private final ExecutorService executor;

    private StubServer(ServerState state, SSLContext ssl) throws IOException {
        this.state = state;
        Endpoints endpoints = new Endpoints(state);
        InetAddress local = InetAddress.getByName("127.0.0.1");
        executor = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "stubserver");
            thread.setDaemon(true);
            return thread;
        });
        syncServer = HttpsServer.create(new InetSocketAddress(local, SYNC_PORT), 0);
        try {
            contentServer = HttpsServer.create(new InetSocketAddress(local, CONTENT_PORT), 0);
        } catch (IOException ex) {
            syncServer.stop(0);
            throw ex;
        }
        for (HttpsServer server : new HttpsServer[] {syncServer, contentServer}) {
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.setExecutor(executor);
        }
        syncServer.createContext("/", endpoints::handleSyncPort);
        contentServer.createContext("/", endpoints::handleContentPort);
        syncServer.start();
        contentServer.start();
        try {
            outsideServer = HttpsServer.create(new InetSocketAddress(local, OUTSIDE_PORT), 0);
            outsideServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
            outsideServer.setExecutor(executor);
            outsideServer.createContext("/", this::handleOutside);
            outsideServer.start();
        } catch (IOException ex) {
            outsideServer = null;
            System.out.println("stubserver: port " + OUTSIDE_PORT + " not free or not allowed (" + ex
                    + "): the translation and picture stand-ins are off");
        }
    }

    /** The outside services by the host asked for. */
    private void handleOutside(com.sun.net.httpserver.HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host != null ? host.replaceFirst(":\\d+$", "") : "";
        if (host.equalsIgnoreCase("translate.yandex.net")) {
            translate.handle(exchange);
        } else if (host.equalsIgnoreCase(AvatarStandIn.HOST)) {
            avatars.handle(exchange);
        } else {
            Endpoints.send(exchange, 404, "");
        }
    }

    /** Starts the server (once per JVM; a second call returns the running one). */
    public static synchronized StubServer start() throws Exception {
        if (running == null) {
            String stateFile = System.getProperty("stubserver.state");
            Path path = stateFile != null && !stateFile.isEmpty() ? Paths.get(stateFile) : null;
            running = new StubServer(new ServerState(path), sslContext());
        }
        return running;
    }

    /** Stops the running server, if any. */
    public static synchronized void stop() {
        if (running != null) {
            running.syncServer.stop(0);
            running.contentServer.stop(0);
            if (running.outsideServer != null) {
                running.outsideServer.stop(0);
            }
            running.executor.shutdownNow();
            running = null;
        }
    }

    public static synchronized StubServer current() {
        return running;
    }

    /** What the server holds (accounts, records, catalogue), for tests. */
    public ServerState state() {
        return state;
    }

    /** The stand-in of the outside translation service. */
    public TranslateStandIn translate() {
        return translate;
    }

    /** The stand-in of the outside host of account pictures. */
    public AvatarStandIn avatars() {
        return avatars;
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("stubserver.keystore", System.getProperty("javax.net.ssl.trustStore"));
        String password = System.getProperty("stubserver.storepass",
                System.getProperty("javax.net.ssl.trustStorePassword", "changeit"));
        if (path == null || path.isEmpty()) {
            throw new IllegalStateException("stubserver: no keystore (set stubserver.keystore or javax.net.ssl.trustStore)");
        }
        File file = new File(path);
        if (!file.exists()) {
            makeKeystore(file, password);
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keyStore.load(in, password.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        return ssl;
    }

    /** The keytool command that makes the keystore: a self-signed key naming every host. */
    public static String[] keytoolCommand(String keytool, String path, String password) {
        StringBuilder names = new StringBuilder("SAN=");
        for (String host : HOSTS) {
            names.append("dns:").append(host).append(',');
        }
        for (String host : OUTSIDE_HOSTS) {
            names.append("dns:").append(host).append(',');
        }
        names.append("dns:localhost,ip:127.0.0.1");
        return new String[] {
            keytool, "-genkeypair", "-alias", "stubserver", "-keyalg", "RSA", "-keysize", "2048",
            "-validity", "36500", "-dname", "CN=stubserver", "-ext", names.toString(),
            "-storetype", "PKCS12", "-keystore", path, "-storepass", password, "-keypass", password,
        };
    }

    private static void makeKeystore(File file, String password) throws IOException, InterruptedException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        Process process = new ProcessBuilder(keytoolCommand(keytool, file.getPath(), password))
                .redirectErrorStream(true).start();
        byte[] output = process.getInputStream().readAllBytes();
        if (process.waitFor() != 0) {
            throw new IOException("stubserver: keytool failed: " + new String(output));
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        Runtime.getRuntime().addShutdownHook(new Thread(StubServer::stop));
        System.out.println("stubserver: listening on 127.0.0.1:" + SYNC_PORT + " and 127.0.0.1:" + CONTENT_PORT);
        Thread.currentThread().join();
    }
}
