/*
 * Shared Volley plumbing for the API calls. get sends query-string GETs decoded through
 * GsonRequest into T, form_post sends multipart uploads, and raw_post sends JSON bodies. Each
 * sender first asks SamratApplication whether the device is online. Online, it builds listeners
 * that dismiss the progress dialog and pass the result or error to the BaseCallBack, then enqueues
 * the request on the application's shared queue, so results arrive asynchronously.
 */
package com.fenvidor.samrat_inventory.request;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.common.base.Charsets;
import com.google.common.collect.Maps;
import com.fenvidor.samrat_inventory.util.BaseCallBack;
import com.fenvidor.samrat_inventory.util.SamratApplication;
import com.fenvidor.samrat_inventory.util.VolleyMultipartRequest;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest<T> {
    public static final String TAG = BaseRequest.class
            .getSimpleName();
    /**
     * Runtime class of T, read once in the constructor and passed to GsonRequest in get as the
     * target type.
     */
    private Class<T> classType;

    /**
     * Reads T from the subclass's generic superclass, so a concrete subclass must name its type
     * argument directly, as BaseRequest<JSONObject> does. A raw or still-generic subclass makes
     * one of these casts throw ClassCastException.
     */
    public BaseRequest() {
        this.classType = ((Class) ((ParameterizedType) this.getClass()
                .getGenericSuperclass()).getActualTypeArguments()[0]);
    }

    public void get(String url, final BaseCallBack<T> callBack, Map<String, String> queryParams) {

        if (SamratApplication.getInstance().isOnline()) {
            Response.Listener<T> onSuccess = new Response.Listener<T>() {
                @Override
                public void onResponse(T response) {
                    // Hiding first means the dialog is already dismissed when onDataReady runs.
                    callBack.hideProgressDialog();
                    callBack.onDataReady(response);
                }
            };

            Response.ErrorListener onError = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getStackTrace());
                    Log.e(TAG, "Error " + error.getMessage());
                    // On failure the order is onError with Volley's message, which may be null,
                    // then dismissing the dialog, then a generic "Network Failure" alert.
                    callBack.onError(error.getMessage());
                    callBack.hideProgressDialog();
                    callBack.showAlertBox("Network Failure");
                }
            };

            // The query map is both encoded into the URL here and handed to GsonRequest. An empty
            // map still leaves a trailing '?'.
            url = createGetWithParams(url,queryParams);
            Log.d("geturl", url);
            GsonRequest<T> gsonRequest = new GsonRequest<T>(
                    Request.Method.GET, url, classType, Maps.<String, String>newHashMap(), queryParams, onSuccess,
                    onError
            );
            // DefaultRetryPolicy takes an initial timeout in milliseconds, a maximum retry count
            // and a backoff multiplier. Here that is a 0 ms initial timeout and one retry.
            gsonRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            SamratApplication.getInstance().addToRequestQueue(gsonRequest);
        } else {
            // Offline, no request is made and onError is not called, so the caller only sees the
            // dialog dismissed and the alert.
            callBack.hideProgressDialog();
            callBack.showAlertBox("Check Internet Connection");
        }

    }

    public void form_post(String url, final Map<String, String> data, final Map<String, List<byte[]>> fileMap, final BaseCallBack<JSONObject> callBack) {
        if (SamratApplication.getInstance().isOnline()) {
            Response.Listener<NetworkResponse> response = new Response.Listener<NetworkResponse>() {
                @Override
                public void onResponse(NetworkResponse response) {
                    // The bytes are decoded with the platform default charset, which on Android is
                    // UTF-8.
                    String resultResponse = new String(response.data);
                    callBack.hideProgressDialog();
                    JSONObject result = null;
                    // If the body is not a JSON object, onError gets the parser's message and the
                    // user sees the same "Network Failure" alert as for a transport error,
                    // although the HTTP call succeeded.
                    try {
                        result = new JSONObject(resultResponse);
                        callBack.onDataReady(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.onError(e.getMessage());
                        callBack.showAlertBox("Network Failure");
                    }
                }
            };

            Response.ErrorListener error = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getStackTrace());
                    Log.e(TAG, "Error " + error.getMessage());
                    callBack.onError(error.getMessage());
                    callBack.hideProgressDialog();
                    callBack.showAlertBox("Network Failure");
                }
            };

            VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, url, response, error) {

                @Override
                protected Map<String, String> getParams() {
                    return data;
                }

                @Override
                protected Map<String, DataPart> getByteData() {
                    // Each file-map key becomes one DataPart under that key, built from key +
                    // ".jpg" and the key's whole list of byte arrays. For example, key "photo"
                    // gives part photo with name photo.jpg. An empty map adds no parts.
                    Map<String, DataPart> byteData = new HashMap<>();
                    for (Map.Entry<String, List<byte[]>> entry : fileMap.entrySet()) {
                        byteData.put(entry.getKey(), new DataPart(entry.getKey() + ".jpg", entry.getValue()));
                    }

                    return byteData;
                }
            };

            SamratApplication.getInstance().addToRequestQueue(multipartRequest);

        } else {
            callBack.hideProgressDialog();
            callBack.showAlertBox("Check Internet Connection");
        }
    }

    public void raw_post(String url,final BaseCallBack<JSONObject> callBack,JSONObject jsonObject) {
        Log.d("post url",url);
        if (SamratApplication.getInstance().isOnline()) {
            Response.Listener<JSONObject> onSuccess = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    callBack.hideProgressDialog();
                    callBack.onDataReady(response);
                }
            };

            Response.ErrorListener onError = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    Log.e(TAG, "Error " + error.getMessage());
                    callBack.onError(error.getMessage());
                    callBack.hideProgressDialog();
                    callBack.showAlertBox("Network Failure");
                }
            };
            // With a non-null body, Volley's JsonObjectRequest uses POST and sends the object as
            // JSON. A reply that does not parse as a JSON object goes to onError.
            JsonObjectRequest jsonRequest = new JsonObjectRequest(url, jsonObject, onSuccess,
                    onError
            );
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            SamratApplication.getInstance().addToRequestQueue(jsonRequest);
        } else {
            callBack.hideProgressDialog();
            callBack.showAlertBox("Check Internet Connection");
        }

    }

    protected abstract String getUrl();

    /**
     * Builds url?k1=v1&k2=v2, URL-encoding values as UTF-8 but leaving keys as given, and skipping
     * null values. For example, {"mobile":"98 76"} gives url?mobile=98+76, and an empty map gives
     * just url?. The pairs follow HashMap iteration order.
     */
    private String createGetWithParams(String url, Map<String, String> params) {
        StringBuilder queryBuilder = new StringBuilder();

        for (String key : params.keySet()) {
            String valObject = params.get(key);
            if (valObject != null) {
                String val = null;
                try {
                    val = URLEncoder.encode(valObject, Charsets.UTF_8.name());

                    //Just to ensure we are not putting & in the last
                    if (queryBuilder.length() > 0) {
                        queryBuilder.append("&");
                    }
                    queryBuilder.append(key).append("=").append(val);
                } catch (UnsupportedEncodingException ex) {
                    //This catch is just to add the exception and the code shouldn't reach till here
                }


            }
        }
        return url + "?" + queryBuilder.toString();
    }



    protected abstract Type getTypeToken();

    /**
     * The JVM system property base_url, when set, replaces the built-in API root that every
     * endpoint path is appended to.
     */
    protected String getBaseUrl() {
        return System.getProperty("base_url", "https://inventory.example/domestic/Api");
    }
}
