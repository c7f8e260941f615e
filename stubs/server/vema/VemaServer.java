// Replacement for the college's outside servers, which can't be had: one small server on this machine
// answers every host the app names (stubs/hosts points them here). HTTPS on 443 and HTTP on 80; a path
// ending in NAME.php (or a bare last segment such as getvehiclecurrentlocation) is answered by the
// class vema.php.NAME on an in-process H2 database loaded from stubs/db/*.sql; other paths are files
// under stubs/www. An SMTP receiver (GreenMail) keeps the mails the app sends.
package vema;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class VemaServer {

    private static Connection db;
    private static GreenMail mail;

    /** Starts the server once per run and loads the seed data. */
    public static synchronized void start() throws Exception {
        if (db != null)
            return;
        // The data lives only in memory, kept by DB_CLOSE_DELAY=-1 until the JVM exits, so each
        // run starts again from the seed scripts rather than from stored data.
        db = DriverManager.getConnection("jdbc:h2:mem:vema;DATABASE_TO_UPPER=FALSE;DB_CLOSE_DELAY=-1");
        reset();

        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/server.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        // listens where the hosts file points the app's hosts; waits while another run holds the ports
        InetAddress address = InetAddress.getByName("vema-server.example");
        HttpsServer https = null;
        for (int tries = 0; https == null; tries++) {
            try {
                https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
            } catch (BindException e) {
                if (tries == 600)
                    throw e;
                if (tries % 30 == 0)
                    System.err.println("Waiting for " + address + ":443, which another run holds");
                Thread.sleep(2000);
            }
        }
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 0);
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", VemaServer::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }

        mail = new GreenMail(new ServerSetup(Integer.getInteger("mail.smtp.port", 587), address.getHostAddress(), "smtp"))
                .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        mail.start();
    }

    /** Drops every table and loads stubs/db/*.sql again, in name order. */
    public static synchronized void reset() throws Exception {
        try (Statement statement = db.createStatement(); Stream<Path> files = Files.list(Paths.get("stubs/db"))) {
            statement.execute("DROP ALL OBJECTS");
            for (Path file : (Iterable<Path>) files.sorted()::iterator)
                statement.execute("RUNSCRIPT FROM '" + file + "' CHARSET 'UTF-8'");
        }
        if (mail != null)
            mail.purgeEmailFromAllMailboxes();
    }

    public static Connection db() {
        return db;
    }

    /** The mails received so far. */
    public static GreenMail mail() {
        return mail;
    }

    private static void handle(HttpExchange exchange) {
        try (exchange) {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            byte[] answer;
            int status = 200;
            Path file = Paths.get("stubs/www", path).normalize();
            if (file.startsWith("stubs/www") && Files.isRegularFile(file)) {
                answer = Files.readAllBytes(file);
            } else {
                Php php;
                try {
                    php = (Php) Class.forName("vema.php." + name.replace(".php", "")).getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    php = null;
                }
                if (php == null) {
                    status = 404;
                    answer = "Not found".getBytes(StandardCharsets.UTF_8);
                } else {
                    php.host = exchange.getRequestHeaders().getFirst("Host");
                    php.headers = exchange.getRequestHeaders();
                    php.body = new String(body, StandardCharsets.UTF_8);
                    php.form = new HashMap<>();
                    parse(exchange.getRequestURI().getRawQuery(), php.form);
                    parse(php.body, php.form);
                    // Pages run one at a time under the class lock, unlike a PHP server, which
                    // serves requests in parallel, so one page's reads and writes never interleave
                    // with another's.
                    synchronized (VemaServer.class) {
                        answer = php.answer().getBytes(StandardCharsets.UTF_8);
                    }
                }
            }
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        }
    }

    private static void parse(String data, Map<String, String> form) {
        if (data == null || data.isEmpty())
            return;
        for (String pair : data.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0)
                form.put(URLDecoder.decode(pair.substring(0, at), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
        }
    }
}
