/*
 * Edits the profile with a multipart POST to edit_profile through BaseRequest.form_post. Text
 * fields come from data and each file-map key adds one part. The parsed JSON reply is sent to the
 * callback.
 */
package com.fenvidor.samrat_inventory.request;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.samrat_inventory.util.BaseCallBack;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UpdateProfileRequest extends BaseRequest<JSONObject> {
    public void updateProfile(Map<String, String> data, Map<String, List<byte[]>> fileMap, BaseCallBack<JSONObject> callBack) {
        super.form_post(getUrl(), data, fileMap,callBack);
    }

    @Override
    public String getUrl() {
        return String.format("%s/edit_profile", getBaseUrl());
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<JSONObject>() {
        }.getType();
    }
}
