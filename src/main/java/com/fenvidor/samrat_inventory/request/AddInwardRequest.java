/*
 * Uploads inward-accessory data as a multipart form to add_inward_accessories. Text fields come
 * from the data map and each file-map key adds one part, all sent through BaseRequest.form_post.
 * The parsed JSON reply goes to the callback.
 */
package com.fenvidor.samrat_inventory.request;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.samrat_inventory.util.BaseCallBack;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddInwardRequest extends BaseRequest<JSONObject> {

    public void addInward(Map<String, String> data, Map<String, List<byte[]>> fileMap, BaseCallBack<JSONObject> callBack) {
        super.form_post(getUrl(), data, fileMap, callBack);
    }

    @Override
    public String getUrl() {
        return String.format("%s/add_inward_accessories", getBaseUrl());
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<JSONObject>() {
        }.getType();
    }
}
