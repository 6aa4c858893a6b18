/*
 * Sends a mobile number and a code as the mobile and otp_code query parameters in a GET to
 * verifyOtp. The JSON reply is returned to the callback.
 */
package com.fenvidor.samrat_inventory.request;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.samrat_inventory.util.BaseCallBack;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class OtpVerifyRequest extends BaseRequest<JSONObject> {

    public void verifyOtp(String mobile,String otp, BaseCallBack<JSONObject> callBack){
        // The two pairs are joined with '&' in HashMap iteration order, which may differ from the
        // order written here. A null argument throws in the builder.
        super.get(getUrl(), callBack, Maps.<String, String>newHashMap(ImmutableMap.<String, String>builder()
                .put("mobile", mobile)
                .put("otp_code", otp)
                .build()));
    }

    @Override
    public String getUrl() {
        return String.format("%s/verifyOtp", getBaseUrl());
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<JSONObject>() {
        }.getType();
    }
}
