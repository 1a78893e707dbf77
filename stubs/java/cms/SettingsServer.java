/*
 * Stand-in for the configuration service: an HTTPS server on localhost:8443 that answers
 * GET /cms/services/settings/NAME with the JSON object in the file NAME.json of its settings folder, 404 when
 * it has no file for NAME, and 401 when the Basic credentials differ from the ones it was started with.
 * Usage: SettingsServer KEYSTORE KEYSTORE_PASSWORD SETTINGS_FOLDER USER PASSWORD
 */
package cms;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Base64;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SettingsServer {
    private static final String PATH = "/cms/services/settings/";

    public static HttpsServer start(String keyStoreFile, String keyStorePassword, final File settingsFolder,
            String user, String password) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, keyStorePassword.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, keyStorePassword.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        final String credentials = "Basic "
                + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
        HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", 8443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext(PATH, exchange -> {
            File settings = new File(settingsFolder, exchange.getRequestURI().getPath().substring(PATH.length()) + ".json");
            byte[] body = new byte[0];
            int status = 200;
            if (!credentials.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                status = 401;
                exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"settings\"");
            } else if (!settings.isFile()) {
                status = 404;
            } else {
                body = Files.readAllBytes(settings.toPath());
                exchange.getResponseHeaders().set("Content-Type", "application/json");
            }
            exchange.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        start(args[0], args[1], new File(args[2]), args[3], args[4]);
    }
}
