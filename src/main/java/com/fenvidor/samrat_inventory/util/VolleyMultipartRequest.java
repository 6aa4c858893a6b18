/*
 * Volley request that builds its own multipart/form-data body. Subclasses supply text fields by
 * overriding getParams and files by overriding getByteData. getBody writes all the text parts
 * first, then every file part, then the closing boundary, and uses the same boundary string that
 * getBodyContentType announces. The reply is handed back raw as a NetworkResponse for the caller
 * to read.
 */
package com.fenvidor.samrat_inventory.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Sends getParams() and getByteData() as a multipart/form-data body: one part per text field, and
 * one file part per byte[] of a DataPart, so a key can carry several files.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {
    private static final String LINE_END = "\r\n";
    /**
     * Made once per request from the clock, so the Content-Type header and the body use the same
     * value.
     */
    private final String boundary = "samrat-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> listener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        // By default no file parts are sent; a subclass overrides this to attach files.
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            // Each text field becomes one part: the boundary line, a Content-Disposition header
            // with the key, a blank line, then the value.
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    write(outputStream, "--" + boundary + LINE_END
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END + LINE_END
                            + entry.getValue() + LINE_END);
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    // One part per byte array, each under the same key and file name; for example
                    // a DataPart holding two images under the key "photos" writes two parts, both
                    // named photos.
                    for (byte[] content : entry.getValue().content) {
                        write(outputStream, "--" + boundary + LINE_END
                                + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + entry.getValue().fileName + "\"" + LINE_END
                                + "Content-Type: application/octet-stream" + LINE_END + LINE_END);
                        // File bytes are written as they are; only the header text is encoded as
                        // UTF-8.
                        outputStream.write(content);
                        write(outputStream, LINE_END);
                    }
                }
            }
            // The boundary followed by -- marks the end of the body, so the server knows the last
            // part is complete.
            write(outputStream, "--" + boundary + "--" + LINE_END);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return outputStream.toByteArray();
    }

    private static void write(ByteArrayOutputStream outputStream, String text) throws IOException {
        outputStream.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // No parsing: status, headers and body are passed on as they arrived.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    /**
     * The files sent under one key, all with the same file name.
     */
    public static class DataPart {
        /**
         * Written into the filename attribute of every part made from this DataPart.
         */
        private final String fileName;
        private final List<byte[]> content;

        public DataPart(String fileName, List<byte[]> content) {
            this.fileName = fileName;
            this.content = content;
        }
    }
}
