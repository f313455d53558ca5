/*
 * Holds one request's end point, method (GET unless set otherwise) and fields. HttpHelper uses
 * getEncodedParams as either the GET query or the POST body.
 */
package biz.sytevex.cntracking.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to the back end: its address, its method and its form fields.
 */
public class RequestPackage {

    private String endPoint;
    private String method = "GET";
    /**
     * A LinkedHashMap keeps fields in the order they were first set; setting the same key again
     * replaces the value but keeps its first position.
     */
    private Map<String, String> params = new LinkedHashMap<>();

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    /**
     * The fields form-encoded, as key=value pairs joined by '&'. A null value is sent empty.
     */
    public String getEncodedParams() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // '&' goes only between pairs, so no fields give an empty string.
            if (sb.length() > 0) {
                sb.append("&");
            }
            String value = entry.getValue() == null ? "" : entry.getValue();
            try {
                // URLEncoder turns spaces into '+' and reserved characters into %XX; for example,
                // key "v Name" with value "a&b" becomes v+Name=a%26b.
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append("=")
                        .append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported in Java, so this wraps a checked exception that cannot
                // occur.
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }
}
