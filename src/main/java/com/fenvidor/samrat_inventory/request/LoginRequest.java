/*
 * Logs in by POSTing mobile and password as a JSON object to the login endpoint. The server's JSON
 * reply, or the error message, goes to the callback.
 */
package com.fenvidor.samrat_inventory.request;

import com.google.common.collect.ImmutableMap;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.samrat_inventory.util.BaseCallBack;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class LoginRequest extends BaseRequest<JSONObject> {

    public void login(String mobile, String password, BaseCallBack<JSONObject> callBack) {
        // Both arguments must be non-null, because the Guava builder throws NullPointerException
        // otherwise.
        super.raw_post(getUrl(), callBack, new JSONObject(ImmutableMap.<String, String>builder()
                .put("mobile", mobile)
                .put("password", password)
                .build()));
    }

    @Override
    public String getUrl() {
        return String.format("%s/login", getBaseUrl());
    }


    @Override
    protected Type getTypeToken() {
        return new TypeToken<JSONObject>() {
        }.getType();
    }

}
