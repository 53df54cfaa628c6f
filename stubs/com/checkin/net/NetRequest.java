// Stand-in for the maker's network library com.checkin.net (not served): one service call sent
// over HTTP with HttpURLConnection. See NetClient for the HTTP contract.
package com.checkin.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * One request: POSTs the parameters as a JSON body to the URL and reads the response body.
 */
public class NetRequest {

    /** What the callback's onSuccess receives. */
    public enum TaskType {
        /** The response body as a String. */
        STRINGTYPE
    }

    private final TaskType taskType;
    private final String url;
    private final RequestParams params;

    public NetRequest(TaskType taskType, String url, RequestParams params) {
        this.taskType = taskType;
        this.url = url;
        this.params = params;
    }

    public TaskType getTaskType() {
        return taskType;
    }

    public String getUrl() {
        return url;
    }

    /** The request body: the parameters as one JSON object ("{}" when there are none). */
    public String getBody() {
        return params == null ? "{}" : params.getParams().toString();
    }

    /**
     * Sends the request on the calling thread and returns the response as the task type asks.
     *
     * @throws IOException on a connection error or an HTTP status outside 2xx (the message holds
     *                     the status and the body)
     */
    public Object execute() throws IOException {
        byte[] body = getBody().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(NetConfig.TIMEOUT_MS);
            connection.setReadTimeout(NetConfig.TIMEOUT_MS);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("Accept", "application/json");
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            Charset charset = charsetOf(connection.getContentType());
            if (status < 200 || status >= 300) {
                String error = read(connection.getErrorStream(), charset);
                throw new IOException("HTTP " + status + " from " + url + (error.isEmpty() ? "" : ": " + error));
            }
            String text = read(connection.getInputStream(), charset);
            switch (taskType) {
                case STRINGTYPE:
                default:
                    return text;
            }
        } finally {
            connection.disconnect();
        }
    }

    private static Charset charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String p = part.trim();
                if (p.toLowerCase(Locale.ROOT).startsWith("charset=")) {
                    try {
                        return Charset.forName(p.substring(8).replace("\"", "").trim());
                    } catch (RuntimeException ignored) {
                        break;
                    }
                }
            }
        }
        return StandardCharsets.UTF_8;
    }

    private static String read(InputStream in, Charset charset) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = input.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return new String(buffer.toByteArray(), charset);
        }
    }
}
