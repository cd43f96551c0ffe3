package sdkserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the SDK's account and order server: sign-in with a channel account, token check,
 * orders, logout, crash reports, and files (with byte ranges) from a folder. It answers plain
 * HTTP on port() and HTTPS through a CONNECT tunnel on tunnelPort(), with a certificate made out
 * to the app's fixed hosts; the app reaches it through the JVM's proxy and trust settings
 * (proxyThisJvm), so its fixed hosts need no change. Run alone: java sdkserver.SdkServer PORT [FILES_FOLDER]
 */
public class SdkServer {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private static final String[] HOSTS = {"sdk.gamesdk.example", "sdk.gameserver.example", "sdk.gameapi.example",
            "sdk.service.example"};
    private static final File KEY_STORE = new File(System.getProperty("java.io.tmpdir"), "sdkserver-tls.p12");
    private static final String KEY_STORE_PASSWORD = "sdkserver";
    private final HttpServer server;
    private final HttpsServer tls;
    private final ServerSocket tunnel;
    private final File files;
    private final Gson gson = new Gson();
    /** account id of each channel account, by "platform:channel uid" */
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    /** account id of each live session, by token */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    public final List<JsonObject> orders = new CopyOnWriteArrayList<>();
    public final List<JsonObject> crashReports = new CopyOnWriteArrayList<>();

    public SdkServer(int port, File files) throws IOException {
        this.files = files;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        tls.createContext("/", this::handle);
        tls.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        daemon(this::acceptTunnels);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public int tunnelPort() {
        return tunnel.getLocalPort();
    }

    /** Points this JVM's HTTP and HTTPS proxies at the stand-in and has it trust its certificate. */
    public void proxyThisJvm() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnelPort()));
        System.setProperty("javax.net.ssl.trustStore", KEY_STORE.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", KEY_STORE_PASSWORD);
    }

    /** The TLS key and certificate for HOSTS, made by the JDK's keytool once and kept in the temp folder. */
    private static synchronized SSLContext sslContext() throws IOException {
        try {
            if (!KEY_STORE.isFile()) {
                StringBuilder names = new StringBuilder();
                for (String host : HOSTS) {
                    names.append(names.length() == 0 ? "dns:" : ",dns:").append(host);
                }
                Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                        "-genkeypair", "-alias", "sdkserver", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                        "-dname", "CN=" + HOSTS[0], "-ext", "SAN=" + names, "-storetype", "PKCS12",
                        "-keystore", KEY_STORE.getPath(), "-storepass", KEY_STORE_PASSWORD)
                        .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(KEY_STORE)) {
                keys.load(in, KEY_STORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, KEY_STORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    private void acceptTunnels() {
        try {
            while (true) {
                Socket client = tunnel.accept();
                daemon(() -> connect(client));
            }
        } catch (IOException e) {
            // stopped
        }
    }

    /** Answers a client's CONNECT, whatever host it names, and joins it to the TLS listener. */
    private void connect(Socket client) {
        try (Socket app = client; Socket listener = new Socket("127.0.0.1", tls.getAddress().getPort())) {
            InputStream in = app.getInputStream();
            for (int last = 0, c = 0; last != 0x0d0a0d0a; last = last << 8 | c) {
                if ((c = in.read()) < 0) {
                    return;
                }
            }
            app.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            daemon(() -> copy(in, listener));
            copy(listener.getInputStream(), app);
        } catch (IOException e) {
            // the app or the listener closed the connection
        }
    }

    private static void copy(InputStream from, Socket to) {
        try {
            from.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // the other side closed the connection
        }
    }

    private static void daemon(Runnable work) {
        Thread thread = new Thread(work, "sdkserver");
        thread.setDaemon(true);
        thread.start();
    }

    public boolean isSession(String token) {
        return token != null && sessions.containsKey(token);
    }

    public String accountOf(String token) {
        return sessions.get(token);
    }

    public void stop() {
        server.stop(0);
        tls.stop(0);
        try {
            tunnel.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!"POST".equals(exchange.getRequestMethod())) {
                sendFile(exchange, new File(files, path));
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            String token = exchange.getRequestHeaders().getFirst("Authorization");
            JsonObject answer;
            switch (path) {
                case "/v1/user/login/3rd":
                    answer = login(request);
                    break;
                case "/v1/user/login/check":
                    answer = check(text(request, "token"));
                    break;
                case "/v1/order/":
                    answer = order(token, request);
                    break;
                case "/v1/user/logout":
                    answer = token != null && sessions.remove(token) != null ? ok() : error(1002, "no such session");
                    break;
                case "/v1/crashlytics":
                    crashReports.add(request);
                    System.out.println("crash report: " + request);
                    answer = ok();
                    break;
                default:
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
            }
            send(exchange, 200, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject login(JsonObject request) {
        JsonObject data = request.has("data") ? request.getAsJsonObject("data") : new JsonObject();
        String channelToken = text(data, "token");
        String channelUid = text(data, "channel_uid");
        if (channelToken == null || channelToken.isEmpty() || channelUid == null || channelUid.isEmpty()) {
            return error(1001, "channel token and uid are required");
        }
        String platform = text(request, "platform");
        String account = accounts.computeIfAbsent(platform + ":" + channelUid, k -> UUID.randomUUID().toString());
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, account);
        JsonObject info = new JsonObject();
        info.addProperty("type", 3);
        info.addProperty("account", account);
        info.addProperty("expire_time", System.currentTimeMillis() / 1000 + 7 * 24 * 3600);
        info.addProperty("platform", platform);
        info.addProperty("third_account", channelUid);
        info.addProperty("token", token);
        JsonObject answer = ok();
        answer.add("data", info);
        return answer;
    }

    private JsonObject check(String token) {
        if (!isSession(token)) {
            return error(1002, "invalid token");
        }
        JsonObject data = new JsonObject();
        data.addProperty("uuid", sessions.get(token));
        JsonObject answer = ok();
        answer.add("data", data);
        return answer;
    }

    private JsonObject order(String token, JsonObject request) {
        if (!isSession(token)) {
            return error(1002, "invalid token");
        }
        if (!request.has("money") || request.get("money").getAsInt() <= 0) {
            return error(1003, "money must be positive");
        }
        String orderId = UUID.randomUUID().toString().replace("-", "");
        request.addProperty("order", orderId);
        request.addProperty("account", sessions.get(token));
        orders.add(request);
        JsonObject answer = ok();
        answer.addProperty("order", orderId);
        return answer;
    }

    private void sendFile(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        long length = file.length();
        long start = 0;
        long end = length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range);
        boolean partial = m != null && m.matches();
        if (partial) {
            start = Long.parseLong(m.group(1));
            if (!m.group(2).isEmpty()) {
                end = Math.min(end, Long.parseLong(m.group(2)));
            }
            if (start > end) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                send(exchange, 416, "text/plain", new byte[0]);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        byte[] slice = new byte[(int) (end - start + 1)];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(start);
            in.readFully(slice);
        }
        send(exchange, partial ? 206 : 200, "application/octet-stream", slice);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        return answer;
    }

    private static JsonObject error(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("error", message);
        return answer;
    }

    public static void main(String[] args) throws IOException {
        SdkServer server = new SdkServer(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "."));
        System.out.println("SDK server stand-in on 127.0.0.1:" + server.port() + ", CONNECT tunnel on 127.0.0.1:"
                + server.tunnelPort() + ", certificate in " + KEY_STORE);
    }
}
