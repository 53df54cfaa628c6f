// Stand-in for the Aliyun OSS SDK's OSSClient: really uploads, in plain Java. asyncPutObject sends
// the file on a worker thread as "PUT <endpoint>/<bucket>/<key>" (path-style), with the OSS
// signature ("Authorization: OSS <key id>:<HMAC-SHA1>"), the STS token (x-oss-security-token) and
// progress after each 8 KiB, and reports the outcome to the callback on that thread.
// Only this machine's loopback is reachable: the run points every client at the stand-in server
// with setStandInEndpoint (stand-in only), e.g. "http://127.0.0.1:8080/oss"; without it, a client
// whose endpoint is not a loopback address fails with a ClientException and sends nothing.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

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
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OSSClient implements OSS {
    private static volatile String standInEndpoint;

    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;
    private final ClientConfiguration configuration;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider,
                     ClientConfiguration configuration) {
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
        this.configuration = configuration != null ? configuration : new ClientConfiguration();
    }

    /** Stand-in only: the endpoint every client sends to instead of its own; null to clear. */
    public static void setStandInEndpoint(String endpoint) {
        standInEndpoint = endpoint;
    }

    @Override
    public void asyncPutObject(final PutObjectRequest request,
                               final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        Thread worker = new Thread(() -> {
            PutObjectResult result;
            try {
                result = putObject(request);
            } catch (ClientException e) {
                callback.onFailure(request, e, null);
                return;
            } catch (ServiceException e) {
                callback.onFailure(request, null, e);
                return;
            }
            callback.onSuccess(request, result);
        }, "oss-put");
        worker.start();
    }

    private PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
        File file = new File(request.getUploadFilePath());
        if (!file.isFile()) {
            throw new ClientException("file not found: " + request.getUploadFilePath());
        }
        String base = standInEndpoint != null ? standInEndpoint : endpoint;
        if (!isLoopback(base)) {
            throw new ClientException("endpoint " + base + " is not reachable from here; "
                    + "point the client at the stand-in server with OSSClient.setStandInEndpoint");
        }
        String resource = "/" + request.getBucketName() + "/" + request.getObjectKey();
        URL url;
        try {
            url = new URL(trimSlash(base) + "/" + encodePath(request.getBucketName()) + "/" + encodePath(request.getObjectKey()));
        } catch (IOException e) {
            throw new ClientException("bad endpoint " + base, e);
        }
        IOException lastError = null;
        for (int attempt = 0; attempt <= Math.max(0, configuration.getMaxErrorRetry()); attempt++) {
            try {
                return send(url, resource, file, request);
            } catch (IOException e) {
                lastError = e;
            }
        }
        throw new ClientException("upload failed: " + lastError.getMessage(), lastError);
    }

    private PutObjectResult send(URL url, String resource, File file, PutObjectRequest request)
            throws IOException, ClientException, ServiceException {
        String contentType = URLConnection.guessContentTypeFromName(file.getName());
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        String token = null;
        String keyId = null;
        String secret = null;
        // Only an STS token provider supplies keys here, and any other provider type ends in the
        // ClientException below; the SDK also signs with plain key, federation and custom signer
        // providers.
        if (credentialProvider instanceof OSSStsTokenCredentialProvider) {
            OSSStsTokenCredentialProvider sts = (OSSStsTokenCredentialProvider) credentialProvider;
            keyId = sts.getAccessKeyId();
            secret = sts.getSecretKeyId();
            token = sts.getSecurityToken();
        }
        if (keyId == null || secret == null) {
            throw new ClientException("no access key to sign the request with");
        }
        String stringToSign = "PUT\n\n" + contentType + "\n" + date + "\n"
                + (token != null ? "x-oss-security-token:" + token + "\n" : "") + resource;

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(configuration.getConnectionTimeout());
            connection.setReadTimeout(configuration.getSocketTimeout());
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(file.length());
            connection.setRequestProperty("Content-Type", contentType);
            connection.setRequestProperty("Date", date);
            connection.setRequestProperty("Authorization", "OSS " + keyId + ":" + sign(secret, stringToSign));
            if (token != null) {
                connection.setRequestProperty("x-oss-security-token", token);
            }
            OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
            long total = file.length();
            long sent = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    sent += read;
                    if (progress != null) {
                        progress.onProgress(request, sent, total);
                    }
                }
            }
            int status = connection.getResponseCode();
            String requestId = connection.getHeaderField("x-oss-request-id");
            if (status >= 200 && status < 300) {
                readAll(connection.getInputStream());
                return new PutObjectResult(status, requestId, connection.getHeaderField("ETag"));
            }
            String body = readAll(connection.getErrorStream());
            // The raw error body, or the status text when the body is empty, becomes the message,
            // and only the status is kept; the SDK parses the XML error into an error code,
            // request id and host id.
            throw new ServiceException(status, body.isEmpty() ? connection.getResponseMessage() : body);
        } finally {
            connection.disconnect();
        }
    }

    private static String sign(String secret, String stringToSign) throws ClientException {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(stringToSign.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new ClientException("cannot sign the request", e);
        }
    }

    /** Whether the endpoint names this machine: "localhost" or a loopback address literal. */
    private static boolean isLoopback(String endpoint) {
        try {
            String host = URI.create(endpoint).getHost();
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

    /** Encodes each path segment, keeping the slashes between them. */
    private static String encodePath(String path) {
        String[] segments = path.split("/", -1);
        StringBuilder encoded = new StringBuilder();
        for (int i = 0; i < segments.length; i++) {
            if (i > 0) {
                encoded.append('/');
            }
            encoded.append(URLEncoder.encode(segments[i], StandardCharsets.UTF_8).replace("+", "%20"));
        }
        return encoded.toString();
    }

    private static String trimSlash(String base) {
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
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
