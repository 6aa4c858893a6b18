/*
 * Sends a GET to forgotPassword with the mobile number as a query parameter and returns the JSON
 * reply to the callback.
 */
package com.fenvidor.samrat_inventory.request;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.samrat_inventory.util.BaseCallBack;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class ForgotPasswordRequest extends BaseRequest<JSONObject> {

    public void forgotPassword(String number,BaseCallBack<JSONObject> callBack){
        // The number is URL-encoded into ?mobile=..., and a null number throws
        // NullPointerException in the Guava builder.
        super.get(getUrl(), callBack, Maps.<String, String>newHashMap(ImmutableMap.<String, String>builder()
                .put("mobile", number)
                .build()));
    }

    @Override
    public String getUrl() {
        return String.format("%s/forgotPassword", getBaseUrl());
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<JSONObject>() {
        }.getType();
    }
}
