// Stand-in for the Qiniu SDK's UploadManager: really uploads, in plain Java. put sends the file
// on a worker thread as one multipart form POST (fields "token", "key", "file"; no resumable
// blocks) to the upload URL, and calls the handler on the main looper with the status, the
// X-Reqid header and the JSON the server answered.
// Only this machine's loopback is reachable: the run gives the stand-in server's upload URL with
// setStandInUploadUrl (stand-in only), e.g. "http://127.0.0.1:8080/qiniu"; until then every put
// ends with status -1 and sends nothing.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class UploadManager {
    private static volatile String standInUploadUrl;

    private final Configuration configuration;

    public UploadManager(Configuration configuration) {
        this.configuration = configuration;
    }

    /** Stand-in only: the URL every upload is posted to (a loopback address); null to clear. */
    public static void setStandInUploadUrl(String url) {
        standInUploadUrl = url;
    }

    /**
     * options is ignored, so progress handlers, cancellation signals and extra params never take
     * effect, unlike Qiniu's put.
     */
    public void put(final File file, final String key, final String token, final UpCompletionHandler handler,
                    UploadOptions options) {
        Thread worker = new Thread(() -> {
            ResponseInfo info;
            JSONObject response = null;
            String url = standInUploadUrl;
            if (url == null || !isLoopback(url)) {
                info = new ResponseInfo(-1, null, "no reachable upload host; set UploadManager.setStandInUploadUrl");
            } else if (!file.isFile()) {
                info = new ResponseInfo(-1, null, "file not found: " + file);
            } else {
                // An empty file is still posted here, whereas Qiniu's put ends such a file with a
                // zero-size error without sending anything.
                try {
                    String[] answer = post(url, file, key, token);
                    int status = Integer.parseInt(answer[0]);
                    response = parse(answer[2]);
                    String error = status == 200 ? null
                            : (response != null && response.has("error") ? response.optString("error") : "HTTP " + status);
                    info = new ResponseInfo(status, answer[1], error);
                } catch (IOException e) {
                    info = new ResponseInfo(-1, null, e.toString());
                }
            }
            final ResponseInfo result = info;
            final JSONObject body = response;
            new Handler(Looper.getMainLooper()).post(() -> handler.complete(key, result, body));
        }, "qiniu-put");
        worker.start();
    }

    /** Returns {status, X-Reqid, body}. */
    private String[] post(String url, File file, String key, String token) throws IOException {
        String boundary = "----standin" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(configuration.connectTimeout * 1000);
            connection.setReadTimeout(configuration.responseTimeout * 1000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (OutputStream out = connection.getOutputStream()) {
                // The token is sent as given, even null or empty; Qiniu's put parses it first and
                // fails without sending when it is invalid.
                writeField(out, boundary, "token", token);
                if (key != null) {
                    writeField(out, boundary, "key", key);
                }
                write(out, "--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
                        + "Content-Type: application/octet-stream\r\n\r\n");
                try (InputStream in = new FileInputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                write(out, "\r\n--" + boundary + "--\r\n");
            }
            int status = connection.getResponseCode();
            InputStream body = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new String[]{String.valueOf(status), connection.getHeaderField("X-Reqid"), readAll(body)};
        } finally {
            connection.disconnect();
        }
    }

    private static void writeField(OutputStream out, String boundary, String name, String value) throws IOException {
        write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
                + (value == null ? "" : value) + "\r\n");
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject parse(String body) {
        try {
            return body == null || body.isEmpty() ? null : new JSONObject(body);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Whether the URL names this machine: "localhost" or a loopback address literal. */
    private static boolean isLoopback(String url) {
        try {
            String host = URI.create(url).getHost();
            if (host == null) {
                return false;
            }
            if (host.equals("localhost")) {
                return true;
            }
            boolean literal = host.matches("[0-9.]+") || host.startsWith("[");
            return literal && InetAddress.getByName(host).isLoopbackAddress();
        } catch (IllegalArgumentException | IOException e) {
            return false;
        }
    }

    private static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            return bytes.toString(StandardCharsets.UTF_8.name());
        }
    }
}
