/*
 * Changes the password by POSTing mobile, old_password, new_password and confirm_password as JSON
 * to changePassword. The server's JSON reply goes to the callback.
 */
package com.fenvidor.samrat_inventory.request;

import com.google.common.collect.ImmutableMap;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.samrat_inventory.util.BaseCallBack;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class ChangePasswordRequest extends BaseRequest<JSONObject> {

    public void changePassword(String mobile,String o_pass,String n_pass,String c_pass,BaseCallBack<JSONObject> callBack){
        // Guava's ImmutableMap builder throws NullPointerException on a null value, so every
        // argument must be non-null before the request is attempted.
        super.raw_post(getUrl(), callBack, new JSONObject(ImmutableMap.<String, String>builder()
                        .put("mobile",mobile)
                        .put("old_password", o_pass)
                        .put("new_password", n_pass)
                        .put("confirm_password", c_pass)
                        .build()
        ));
    }

    @Override
    public String getUrl() {
        return String.format("%s/changePassword", getBaseUrl());
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<JSONObject>() {
        }.getType();
    }
}
