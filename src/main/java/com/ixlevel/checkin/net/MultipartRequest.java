/*
 * Builds a Volley request whose body is multipart/form-data: text fields first, then files, each
 * part opened by the shared boundary line, with the boundary plus "--" closing the body. The body
 * is rebuilt from the constructor's maps on every getBody call. The raw NetworkResponse goes to
 * the success listener unparsed, and errors go to the error listener.
 */
package com.ixlevel.checkin.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

public class MultipartRequest extends Request<NetworkResponse> {
    private final Response.Listener<NetworkResponse> successListener;
    private final Response.ErrorListener errorListener;
    private final Map<String, String> params;
    private final Map<String, FormFile> files;

    public MultipartRequest(int method,
                            String url,
                            Response.Listener<NetworkResponse> successListener,
                            Response.ErrorListener failureListener,
                            Map<String, String> params,
                            Map<String, FormFile> files) {
        super(method, url, failureListener);
        this.successListener = successListener;
        // The failure listener is also handed to the superclass constructor, and deliverError
        // calls it directly.
        this.errorListener = failureListener;
        this.params = params;
        this.files = files;
    }

    /**
     * Computed once from the clock when the class loads, so every request in the process uses the
     * same boundary; getBody and getBodyContentType both read this one field, which keeps header
     * and body consistent.
     */
    private static final String boundary = "apiclient-" + System.currentTimeMillis();

    private byte[] buildBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Null or empty maps are skipped; with both empty, the body is only the closing
            // boundary line.
            if (params != null && params.size() > 0) {
                Set<Map.Entry<String, String>> set = params.entrySet();
                for (Map.Entry<String, String> entry : set) {
                    bos.write(("--" + boundary + "\r\n").getBytes());
                    bos.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n").getBytes());
                    bos.write("\r\n".getBytes());
                    bos.write((entry.getValue() + "\r\n").getBytes());
                }
            }
            if (files != null && files.size() > 0) {
                Set<Map.Entry<String, FormFile>> set = files.entrySet();
                for (Map.Entry<String, FormFile> entry : set) {
                    FormFile file = entry.getValue();
                    bos.write(("--" + boundary + "\r\n").getBytes());
                    // The file name and content type come from the FormFile; the bytes are written
                    // raw and then followed by CRLF before the next boundary.
                    bos.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + file.fileName + "\"\r\n").getBytes());
                    bos.write(("Content-Type: " + file.contentType + "\r\n").getBytes());
                    bos.write("\r\n".getBytes());
                    bos.write(file.data);
                    bos.write("\r\n".getBytes());
                }
            }
            // The closing delimiter is the boundary followed by two dashes, and it is written even
            // when there are no parts.
            bos.write(("--" + boundary + "--\r\n").getBytes());
        } catch (IOException e) {
            // On IOException the stack trace is printed and whatever was written so far is
            // returned as the body.
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        successListener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        errorListener.onErrorResponse(error);
    }

    @Override
    public byte[] getBody() {
        return buildBody();
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override

    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The response is passed on unchanged, with cache headers parsed from it.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * Holds one file part; data is written exactly as given, so the caller supplies the full file
     * bytes.
     */
    public static class FormFile {
        public final String fileName;
        public final byte[] data;
        public final String contentType;

        public FormFile(String fileName, byte[] data, String contentType) {
            this.fileName = fileName;
            this.data = data;
            this.contentType = contentType;
        }
    }
}
