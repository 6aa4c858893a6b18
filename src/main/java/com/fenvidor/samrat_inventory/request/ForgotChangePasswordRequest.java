/*
 * Sets a new password by POSTing mobile, new_password and confirm_password as JSON to
 * changePwdFromForgot, with no old password. The JSON reply goes to the callback.
 */
package com.fenvidor.samrat_inventory.request;

import com.google.common.collect.ImmutableMap;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.samrat_inventory.util.BaseCallBack;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class ForgotChangePasswordRequest extends BaseRequest<JSONObject> {

    public void changePassword(String mobile, String new_password, String confirm_password, BaseCallBack<JSONObject> callBack) {
        // Any null argument makes the Guava builder throw NullPointerException, before the
        // connectivity check runs.
        super.raw_post(getUrl(), callBack, new JSONObject(ImmutableMap.<String, String>builder()
                .put("mobile", mobile)
                .put("new_password", new_password)
                .put("confirm_password",confirm_password)
                .build()));
    }

    @Override
    public String getUrl() {
        return String.format("%s/changePwdFromForgot", getBaseUrl());
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<JSONObject>() {
        }.getType();
    }
}
