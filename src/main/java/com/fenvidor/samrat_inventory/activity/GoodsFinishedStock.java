/*
 * Shows the finished-goods stock list. onCreate starts one request, and the callback parses the
 * reply. For a status of "1" it adds one row per item, with its product code, name and stock in
 * hand, to a linear layout. Any other status shows the server's response as a warning through the
 * shared utility.
 */
package com.fenvidor.samrat_inventory.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.fenvidor.samrat_inventory.R;
import com.fenvidor.samrat_inventory.model.GoodsFinishedStockListModel;
import com.fenvidor.samrat_inventory.request.FinishedGoodsStockListRequest;
import com.fenvidor.samrat_inventory.util.BaseCallBack;
import com.fenvidor.samrat_inventory.util.Utility;

import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

@SuppressWarnings("ALL")
public class GoodsFinishedStock extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_finished_stock);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        setTitle("Finished Goods Inventory");

        // The request is made once per activity creation. The progress dialog is started on the
        // callback that will receive the reply.
        finishedGoodCallBack.startProgressDialog();
        new FinishedGoodsStockListRequest().finishedGoods(finishedGoodCallBack);
    }

    private BaseCallBack<JSONObject> finishedGoodCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject data) {
            System.out.println("finished goods stock list res : "+data);
            GoodsFinishedStockListModel finishedStockListModel = new Gson().fromJson(data.toString(),GoodsFinishedStockListModel.class);
            if (finishedStockListModel.getStatus().equals("1"))
            {
                loadFinishedGoods(finishedStockListModel.getFinished_goods_inventory());
            }
            else {
                Utility.warningMessage(finishedStockListModel.getResponse(),false,GoodsFinishedStock.this);
            }
        }
    };


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }
        // Home finishes the activity. Every item, home included, is still passed to the
        // superclass, and its return value is used.
        return super.onOptionsItemSelected(item);
    }

    void loadFinishedGoods(List<GoodsFinishedStockListModel.GoodsFinishedStockDetail> finishedStockDetailList)
    {
        // The layout is looked up on each call, and rows are appended to whatever it already
        // holds. Nothing is removed first, unlike the inward stock screen.
        LinearLayout linearLayout = findViewById(R.id.goods_finished_stock_layout);
        for (GoodsFinishedStockListModel.GoodsFinishedStockDetail goodsFinishedStockDetail : finishedStockDetailList)
        {
            // Inflating with the parent but without attaching gives each row the LinearLayout's
            // layout parameters; addView then attaches it explicitly.
            View finishedGoodsRowItemView = LayoutInflater.from(this).inflate(R.layout.goods_finished_stock_row_item, linearLayout, false);

            TextView txtProductCode = finishedGoodsRowItemView.findViewById(R.id.txt_product_code);
            TextView txtProductName = finishedGoodsRowItemView.findViewById(R.id.txt_product_name);
            TextView txtStockInHand = finishedGoodsRowItemView.findViewById(R.id.txt_stock_in_hand);

            txtProductCode.setText(goodsFinishedStockDetail.getProduct_code());
            txtProductName.setText(goodsFinishedStockDetail.getProduct_name());
            txtStockInHand.setText(goodsFinishedStockDetail.getStock_in_hand());
            linearLayout.addView(finishedGoodsRowItemView);
        }
    }
}
