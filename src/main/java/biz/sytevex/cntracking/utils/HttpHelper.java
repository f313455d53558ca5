/*
 * Performs one blocking HTTP request described by a RequestPackage and returns the reply body as
 * UTF-8 text. serverAddress chooses the address, downloadUrl sends either GET with a query string
 * or POST with a form body, and readStream collects the reply. Any status other than 200 is
 * reported as an IOException.
 */
package biz.sytevex.cntracking.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a RequestPackage and returns the reply body. When the system property
 * "cntracking.server" is set (for example http://127.0.0.1:8765), it takes the place of the
 * scheme, host and port of every end point, so that the app talks to a server on this machine.
 */
public class HttpHelper {

    public static final String SERVER_PROPERTY = "cntracking.server";

    public static String downloadUrl(RequestPackage requestPackage) throws IOException {

        String address = serverAddress(requestPackage.getEndPoint());
        String encodedParams = requestPackage.getEncodedParams();
        // Any method other than POST (compared without case) goes out as GET.
        boolean post = "POST".equalsIgnoreCase(requestPackage.getMethod());

        // GET carries the fields as a query string, and only when there are any.
        if (!post && encodedParams.length() > 0) {
            address = address + "?" + encodedParams;
        }

        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        try {
            // A connect timeout of 15 seconds and a read timeout of 30 seconds; a timeout surfaces
            // as an IOException.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod(post ? "POST" : "GET");
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(encodedParams.getBytes("UTF-8"));
                out.close();
            }
            int responseCode = conn.getResponseCode();
            // Only 200 counts as success, so 201 or 204 also throw.
            if (responseCode != 200) {
                throw new IOException("Got response code " + responseCode);
            }
            return readStream(conn.getInputStream());
        } finally {
            // Runs on success and on every throw, releasing the connection.
            conn.disconnect();
        }
    }

    /**
     * Trailing slashes are stripped from the property value, and then the endpoint's path and
     * query (URL.getFile) are appended. An endpoint path such as /api/x.php?a=1 therefore keeps
     * that path and query on the new host, while any fragment is dropped. Without the property,
     * the endpoint is returned unchanged.
     */
    static String serverAddress(String endPoint) throws IOException {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return endPoint;
        }
        URL url = new URL(endPoint);
        String file = url.getFile();
        return server.replaceAll("/+$", "") + file;
    }

    private static String readStream(InputStream stream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int read;
        // Reads in 4 KB chunks until end of stream and decodes only after all bytes arrive, so a
        // multi-byte character split across chunks stays intact.
        while ((read = stream.read(chunk)) != -1) {
            buffer.write(chunk, 0, read);
        }
        stream.close();
        return buffer.toString("UTF-8");
    }
}
