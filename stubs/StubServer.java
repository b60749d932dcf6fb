// Stand-in for the web hosts the program names (the directory site, the vendor's upgrade,
// download and activation servers): serves stubs/sites/<host name>/<path> over HTTPS on 127.0.0.1:443
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.concurrent.Executors;
import javax.net.ssl.*;

public class StubServer {
    public static void main(String[] args) throws Exception {
        if (args.length != 3) {
            System.err.println("usage: java StubServer.java <siteRoot> <keystore> <password>");
            System.exit(2);
        }
        Path root = Paths.get(args[0]).toAbsolutePath().normalize();
        char[] pw = args[2].toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(args[1]))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", ex -> serve(root, ex));
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("stub server ready");
        System.out.flush();
    }

    static void serve(Path root, HttpExchange ex) throws IOException {
        try (ex) {
            // The request body is read and thrown away, so a POST gets the same file as a GET of
            // that path; query strings are ignored too, since only the Host header and the path
            // choose the file.
            ex.getRequestBody().readAllBytes();
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d*$", "").toLowerCase();
            String path = ex.getRequestURI().getPath();
            if (path == null || path.isEmpty()) path = "/";
            if (path.endsWith("/")) path += "index.html";
            Path file = root.resolve(host).resolve(path.substring(1)).normalize();
            boolean ok = !host.isEmpty() && !host.contains("/") && !host.contains("..")
                    && !path.contains("..") && file.startsWith(root.resolve(host))
                    && Files.isRegularFile(file);
            byte[] body;
            int status;
            String type;
            if (ok) {
                body = Files.readAllBytes(file);
                status = 200;
                type = typeOf(file.getFileName().toString());
            } else {
                body = ("404 not found: " + host + path + "\n").getBytes(StandardCharsets.UTF_8);
                status = 404;
                type = "text/plain; charset=UTF-8";
            }
            ex.getResponseHeaders().set("Content-Type", type);
            boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
            if (head) {
                ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
                ex.sendResponseHeaders(status, -1);
            } else {
                ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                ex.getResponseBody().write(body);
            }
        }
    }

    static String typeOf(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".html")) return "text/html; charset=UTF-8";
        if (n.endsWith(".txt") || n.endsWith(".aspx")) return "text/plain; charset=UTF-8";
        return "application/octet-stream";
    }
}
