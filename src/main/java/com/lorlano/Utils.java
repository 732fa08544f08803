package com.lorlano;

/**
 * Shared helpers: the server address setting, the connection-error reply and the line breaks the
 * feed carries as the two characters \n.
 */
public class Utils {

    /**
     * The one reply WebService gives when the server can't be reached.
     */
    static final String CONNECTION_ERROR = "Connection error";

    public static boolean hasConnectionError(String reply) {
        return CONNECTION_ERROR.equals(reply);
    }

    /**
     * The server address, read from the Java system property lorlano.server each time; it ends
     * in "/".
     */
    static String getServerURL() {
        return System.getProperty("lorlano.server", "http://www.company.example/");
    }

    public static String getServerURL(String folder, String name) {
        return getServerURL() + folder + "/" + name;
    }

    public static String addNewLines(String text) {
        return text.replace("\\n", "\n");
    }

    public static String replaceNewLines(String text) {
        return addNewLines(text);
    }
}
