package com.lorlano;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Runs the server's replacement stubs/CompanyServer on a free 127.0.0.1 port for tests, with its
 * forms log in a temporary file, and points the lorlano.server setting at it.
 */
final class StubServer {

    private static HttpServer server;
    private static File formsLog;

    static void start() {
        try {
            formsLog = File.createTempFile("forms", ".log");
            formsLog.deleteOnExit();
            server = (HttpServer) Class.forName("CompanyServer")
                    .getMethod("start", int.class, File.class, File.class)
                    .invoke(null, 0, new File("stubs"), formsLog);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("lorlano.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /**
     * Stops the server started last; does nothing when none runs.
     */
    static void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * Every form received since start, one form per line, fields as name=value.
     */
    static String receivedForms() {
        try {
            return new String(Files.readAllBytes(formsLog.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
