// Stand-in for the school's web service (school-service.example), which can't be had here: an
// HTTPS server on 127.0.0.1:443 that the tests start, with the key store that res.sh makes.
// sid=1 logs in against stubs/students.txt (login id, password, StudId, StudentName, ClassName,
// SectionName, InstName); sid=16 records a device's push token for the test to read back.
package school;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SchoolService {

    private static final String[] FIELDS = {"LogInId", "Password", "StudId", "StudentName", "ClassName", "SectionName", "InstName"};

    public final List<Map<String, String>> devices = new CopyOnWriteArrayList<>();
    private final HttpsServer server;

    public SchoolService() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagers.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/MobileApp/User/Service", this::serve);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], URLDecoder.decode(keyValue.length > 1 ? keyValue[1] : "", StandardCharsets.UTF_8));
        }
        String answer = "[]";
        try {
            if ("16".equals(query.get("sid"))) {
                devices.add(query);
                answer = new JSONArray().put(new JSONObject().put("ServiceStatus", "100")).toString();
            } else if ("1".equals(query.get("sid"))) {
                answer = login(query.get("loginid"), query.get("loginpwd")).toString();
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private JSONArray login(String loginId, String password) throws IOException, JSONException {
        JSONArray rows = new JSONArray();
        for (String line : Files.readAllLines(Paths.get("stubs", "students.txt"))) {
            String[] values = line.split(",");
            if (values[0].equals(loginId) && values[1].equals(password)) {
                JSONObject row = new JSONObject().put("ServiceStatus", "100");
                for (int i = 0; i < FIELDS.length; i++) {
                    if (i != 1) {
                        row.put(FIELDS[i], values[i]);
                    }
                }
                rows.put(row);
            }
        }
        // The app reads row 0, so a failed login answers one row with another status.
        return rows.length() > 0 ? rows : rows.put(new JSONObject().put("ServiceStatus", "101"));
    }
}
