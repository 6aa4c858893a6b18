/*
 * Volley request that sends the caller's headers and form params and turns the reply body into an
 * instance of the given class. parseNetworkResponse runs on Volley's worker thread: it decodes the
 * bytes with the charset named in Content-Type, or UTF-8 when there is none, then parses them with
 * org.json or Gson. deliverResponse then hands the result to the listener on the main thread. A
 * parse failure becomes a ParseError, which goes to the error listener instead.
 */
package com.fenvidor.samrat_inventory.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the given headers and params and delivers the reply parsed as T. Gson would build an empty
 * JSONObject, so a JSONObject is parsed by org.json itself.
 */
public class GsonRequest<T> extends Request<T> {
    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final Response.Listener<T> listener;

    public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> headers, Map<String, String> params,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley form-encodes these into the body; a null or empty map means no body is sent.
        return params;
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // Example: CategoriesModel.class has its fields filled by Gson by name, while
            // JSONObject.class gets org.json's parse of the whole body.
            Object result = clazz == JSONObject.class ? new JSONObject(json) : gson.fromJson(json, clazz);
            // clazz.cast keeps the Object branch type-checked; the cache entry is built from the
            // reply's own headers.
            return Response.success(clazz.cast(result), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException | JSONException e) {
            // Catching all three turns a bad charset or malformed JSON into an error delivery
            // instead of an exception on the worker thread.
            return Response.error(new ParseError(e));
        }
    }
}
