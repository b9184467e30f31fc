/*
 * Stand-in for the app's servers, which cannot be reached here: the video server
 * (test.statusapp.example, test.videoserver.example) and the ad server (apps.statusapp.example).
 * It runs on the JDK's com.sun.net.httpserver and is reached as the JVM's HTTP proxy on 127.0.0.1,
 * so the app's addresses stay as written: the request line holds the absolute address, from which
 * it reads host, path and query. The ad server is answered over HTTPS alone: the JVM's HTTPS proxy
 * is a tunnel to a second, TLS, server whose certificate keytool makes at start and which only
 * this JVM trusts. Every answer is computed from the data file (data.tsv beside this folder) and
 * the files in files/ beside it; GET and POST are answered alike.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class VideoServer implements HttpHandler {

    /** Rows of the data file, split on tabs; the first field names the kind: video, ads or app. */
    private final List<String[]> rows = new ArrayList<>();
    private final File filesDir;
    private final HttpServer server;
    private final HttpsServer secureServer;
    private final ServerSocket tunnel;
    private final SSLContext tls;

    public VideoServer(File dataFile) throws IOException {
        for (String line : Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\t"));
            }
        }
        filesDir = new File(dataFile.getParentFile(), "files");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();

        tls = selfSignedTls("apps.statusapp.example");
        secureServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        secureServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        secureServer.createContext("/", this);
        secureServer.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (!tunnel.isClosed()) {
                try {
                    Socket client = tunnel.accept();
                    daemon(() -> join(client));
                } catch (IOException closed) {
                    return;
                }
            }
        });
    }

    /**
     * Points this JVM's HTTP and HTTPS proxies at the server, so that the app's requests reach it,
     * and has the JVM trust the TLS server's certificate.
     */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    public void stop() {
        server.stop(0);
        secureServer.stop(0);
        try {
            tunnel.close();
        } catch (IOException alreadyClosed) {
            // Nothing is left to stop.
        }
    }

    /** A TLS context holding a new key and certificate for host, which also trusts only that. */
    private static SSLContext selfSignedTls(String host) throws IOException {
        File store = File.createTempFile("stubserver", ".p12");
        store.delete();
        char[] password = "stubserver".toCharArray();
        try {
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                    "-genkeypair", "-alias", host, "-keyalg", "EC", "-dname", "CN=" + host, "-ext", "SAN=dns:" + host,
                    "-validity", "2", "-storetype", "PKCS12", "-keystore", store.getPath(),
                    "-storepass", new String(password)).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool could not make a certificate");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
            keyManagers.init(keys, password);
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX");
            trustManagers.init(keys);
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        } finally {
            store.delete();
        }
    }

    /** Answers a CONNECT request, whatever host it names, and then joins the client to the TLS server. */
    private void join(Socket client) {
        try (Socket from = client; Socket to = new Socket(InetAddress.getLoopbackAddress(), secureServer.getAddress().getPort())) {
            InputStream in = from.getInputStream();
            for (int last = 0; last != 0x0d0a0d0a; ) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                last = last << 8 | b;
            }
            from.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread up = daemon(() -> copy(in, to));
            copy(to.getInputStream(), from);
            up.join();
        } catch (IOException | InterruptedException ended) {
            // Either side closed the connection.
        }
    }

    private static void copy(InputStream in, Socket to) {
        try {
            in.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ended) {
            // Either side closed the connection.
        }
    }

    private static Thread daemon(Runnable work) {
        Thread thread = new Thread(work);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        String path = uri.getPath();
        if ("apps.statusapp.example".equals(host) != (exchange instanceof HttpsExchange)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        Map<String, String> params = parseForm(uri.getRawQuery());
        params.putAll(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));

        byte[] body = null;
        String type = "application/json";
        if (path.endsWith("/home/language")) {
            body = videoList(host, 2, params.get("language"));
        } else if (path.endsWith("/home/subcategory")) {
            body = videoList(host, 3, params.get("type"));
        } else if (path.endsWith("/home/category")) {
            body = videoList(host, 4, "popular".equals(params.get("type")) ? "yes" : null);
        } else if (path.endsWith("/ads_for_admob")) {
            body = adIds(params.get("package_name"));
        } else if (path.endsWith("/get_banner")) {
            body = promotedApps(params.get("package_name"));
        } else if (path.startsWith("/files/") || path.startsWith("/download/") || path.startsWith("/images/banner/")) {
            File file = new File(filesDir, new File(path).getName());
            if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
                type = path.endsWith(".png") ? "image/png" : "video/mp4";
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The videos whose field at column matches value, ignoring case; status 0 when none does. */
    private byte[] videoList(String host, int column, String value) {
        StringBuilder data = new StringBuilder();
        for (String[] row : rows) {
            if (row[0].equals("video") && row[column].equalsIgnoreCase(value)) {
                data.append(data.length() == 0 ? "" : ",")
                        .append("{\"name\":").append(quote(row[1]))
                        .append(",\"thumb_path\":").append(quote("http://" + host + "/files/" + row[5]))
                        .append(",\"video_url\":").append(quote("http://" + host + "/files/" + row[6]))
                        .append(",\"download_url\":").append(quote("http://" + host + "/download/" + row[6]))
                        .append("}");
            }
        }
        return answer(data.length() == 0 ? null : ",\"data\":[" + data + "]");
    }

    /** The four ad ids of a known package; status 0 for another. */
    private byte[] adIds(String packageName) {
        for (String[] row : rows) {
            if (row[0].equals("ads") && row[1].equals(packageName)) {
                return answer(",\"banner\":" + quote(row[2]) + ",\"interstitial\":" + quote(row[3])
                        + ",\"fb_banner\":" + quote(row[4]) + ",\"fb_interstitial\":" + quote(row[5]));
            }
        }
        return answer(null);
    }

    /** The promoted apps other than the asking one, each with its store link. */
    private byte[] promotedApps(String packageName) {
        StringBuilder data = new StringBuilder();
        for (String[] row : rows) {
            if (row[0].equals("app") && !row[3].equals(packageName)) {
                data.append(data.length() == 0 ? "" : ",")
                        .append("{\"app_name\":").append(quote(row[1]))
                        .append(",\"banner\":").append(quote(row[2]))
                        .append(",\"ads_link\":").append(quote("market://details?id=" + row[3]))
                        .append("}");
            }
        }
        return answer(data.length() == 0 ? null : ",\"data\":[" + data + "]");
    }

    /** {"status":1 and the given members} or, without members, {"status":0}. */
    private static byte[] answer(String members) {
        String json = members == null ? "{\"status\":0}" : "{\"status\":1" + members + "}";
        return json.getBytes(StandardCharsets.UTF_8);
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < ' ') {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
