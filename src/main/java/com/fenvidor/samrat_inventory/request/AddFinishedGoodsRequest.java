/*
 * Posts a JSON object that the caller builds to the add_finished_goods endpoint under the base
 * URL. The server's JSON reply, or a failure message, reaches the given callback through
 * BaseRequest.raw_post.
 */
package com.fenvidor.samrat_inventory.request;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.samrat_inventory.util.BaseCallBack;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class AddFinishedGoodsRequest extends BaseRequest<JSONObject> {

    public void addGoods(JSONObject jsonObject,BaseCallBack<JSONObject> callBack) {
        super.raw_post(getUrl(), callBack, jsonObject);
    }

    @Override
    public String getUrl() {
        return String.format("%s/add_finished_goods", getBaseUrl());
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<JSONObject>() {
        }.getType();
    }
}
