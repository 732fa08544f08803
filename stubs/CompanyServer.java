/*
 * CompanyServer: a small working replacement for the company's web service, which can't be had
 * here. It runs on the JDK's own HTTP server with no build:
 *
 *     java stubs/CompanyServer.java 8080
 *
 * and the app is pointed at it with the Java system property lorlano.server=http://127.0.0.1:8080/
 * Its answers are computed from the files next to it and the request:
 *   POST GetUpdate (email, password, revision, priceDate): the elements of feed.xml whose
 *     revision is greater than the one asked; its PriceE elements whose date is greater than
 *     priceDate only when email and password form a line "email password" of accounts.txt; and an
 *     Updated element with the feed's current revision and price date.
 *   POST SaveContactForm (category, subject, body, photo, email, phone, loginEmail, loginPassword,
 *     name, company): appends the form as one line of name=value fields to forms.log, prints it,
 *     and answers SOK, or an error text when email is empty.
 *   GET Articles/<name>: the page Articles/<name>.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CompanyServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataDir = new File(System.getProperty("jdk.launcher.sourcefile", "stubs/CompanyServer.java"))
                .getAbsoluteFile().getParentFile();
        start(port, dataDir, new File(dataDir, "forms.log"));
        System.out.println("CompanyServer on http://127.0.0.1:" + port + "/ with data in " + dataDir);
    }

    /**
     * Starts the server on 127.0.0.1 (port 0 takes a free port) with its data files in dataDir,
     * appending received forms to formsLog.
     */
    public static HttpServer start(int port, File dataDir, File formsLog) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/GetUpdate", exchange -> {
            Map<String, String> form = readForm(exchange);
            String reply;
            try {
                reply = update(dataDir, form);
            } catch (Exception e) {
                throw new IOException(e);
            }
            answer(exchange, 200, "text/xml; charset=utf-8", reply);
        });
        server.createContext("/SaveContactForm", exchange -> {
            Map<String, String> form = readForm(exchange);
            if (form.getOrDefault("email", "").isEmpty()) {
                answer(exchange, 200, "text/plain; charset=utf-8", "Please give an email address.");
                return;
            }
            StringBuilder line = new StringBuilder();
            for (Map.Entry<String, String> field : form.entrySet()) {
                line.append(line.length() > 0 ? "; " : "").append(field.getKey()).append('=')
                        .append(field.getValue().replace("\r", "").replace("\n", "\\n"));
            }
            synchronized (CompanyServer.class) {
                Files.write(formsLog.toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            System.out.println("Form: " + line.toString().replaceFirst("photo=[^;]*",
                    "photo=(" + form.getOrDefault("photo", "").length() + " Base64 characters)"));
            answer(exchange, 200, "text/plain; charset=utf-8", "SOK");
        });
        server.createContext("/Articles/", exchange -> {
            String name = new File(exchange.getRequestURI().getPath()).getName();
            File page = new File(new File(dataDir, "Articles"), name);
            if (page.isFile()) {
                answer(exchange, 200, "text/html; charset=utf-8", Files.readString(page.toPath()));
            } else {
                answer(exchange, 404, "text/plain; charset=utf-8", "Not found");
            }
        });
        server.start();
        return server;
    }

    /**
     * The feed elements newer than the asked revision, the prices newer than the asked price
     * date for a listed login, and the Updated element.
     */
    private static String update(File dataDir, Map<String, String> form) throws Exception {
        int revision = Integer.parseInt(form.get("revision"));
        int priceDate = Integer.parseInt(form.get("priceDate"));
        boolean customer = Files.readAllLines(new File(dataDir, "accounts.txt").toPath()).contains(
                form.get("email") + " " + form.get("password"));
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        Document feed = factory.newDocumentBuilder().parse(new File(dataDir, "feed.xml"));
        Document reply = factory.newDocumentBuilder().newDocument();
        Element root = reply.createElement("Update");
        reply.appendChild(root);
        int currentRevision = 0;
        int currentPriceDate = 0;
        for (Node node = feed.getDocumentElement().getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element element = (Element) node;
            if (element.getTagName().equals("PriceE")) {
                int date = Integer.parseInt(element.getAttribute("date"));
                currentPriceDate = Math.max(currentPriceDate, date);
                if (customer && date > priceDate) {
                    root.appendChild(reply.importNode(element, false));
                }
            } else {
                int elementRevision = Integer.parseInt(element.getAttribute("revision"));
                currentRevision = Math.max(currentRevision, elementRevision);
                if (elementRevision > revision) {
                    root.appendChild(reply.importNode(element, false));
                }
            }
        }
        // Without a valid login the price date stays as asked, so a later login still gets every price.
        Element updated = reply.createElement("Updated");
        updated.setAttribute("UpdatedTime", Integer.toString(Math.max(currentRevision, revision)));
        updated.setAttribute("UpdatedTimePrice", Integer.toString(customer ? Math.max(currentPriceDate, priceDate) : priceDate));
        root.appendChild(updated);
        StringWriter out = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(reply), new StreamResult(out));
        return out.toString();
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
