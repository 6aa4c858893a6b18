/*
 * Lists inward inventory stock. onCreate starts one request. When the callback gets a status of
 * "1", it rebuilds a linear layout with one row per accessory, showing its name and stock in hand.
 * Any other status shows the server's response as a warning.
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
import com.fenvidor.samrat_inventory.model.InwardStockListModel;
import com.fenvidor.samrat_inventory.request.InwardStockListRequest;
import com.fenvidor.samrat_inventory.util.BaseCallBack;
import com.fenvidor.samrat_inventory.util.Utility;

import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

@SuppressWarnings("ALL")
public class InwardInventoryStock extends AppCompatActivity {

    LinearLayout inwardStockLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inward_inventory_stock);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        setTitle("Inward Inventory");
        // Looked up once here so the callback can fill it later.
        inwardStockLayout = findViewById(R.id.inward_stock_layout);

        // The progress dialog is started on the same callback object before the request is sent.
        inwardCallBack.startProgressDialog();
        new InwardStockListRequest().inwards(inwardCallBack);
    }

    private BaseCallBack<JSONObject> inwardCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject data) {
            System.out.println("inward stock res : "+data);
            InwardStockListModel inwardStockListModel = new Gson().fromJson(data.toString(),InwardStockListModel.class);
            if (inwardStockListModel.getStatus().equals("1"))
            {
                loadInwardStock(inwardStockListModel.getInward_inventory());
            }
            else {
                Utility.warningMessage(inwardStockListModel.getResponse(),false,InwardInventoryStock.this);
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Home finishes the activity. The item is still handed to the superclass, and its result
        // is returned.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    void loadInwardStock(List<InwardStockListModel.InwardStockDetail> inwardStockDetailList)
    {
        // Clearing first means a repeated response replaces the rows instead of duplicating them.
        // An empty list leaves the layout empty.
        inwardStockLayout.removeAllViews();
        for (InwardStockListModel.InwardStockDetail inwardStockDetail : inwardStockDetailList)
        {
            // Each row is inflated against the layout to get its parameters, but is attached only
            // by the explicit addView below.
            View inwardStockRowItemView = LayoutInflater.from(this).inflate(R.layout.inward_stock_row_item, inwardStockLayout, false);

            TextView txtAccessoryName = inwardStockRowItemView.findViewById(R.id.txt_accessory_name);
            TextView txtStockInHand = inwardStockRowItemView.findViewById(R.id.txt_stock_in_hand);

            txtAccessoryName.setText(inwardStockDetail.getAccessory_name());
            txtStockInHand.setText(inwardStockDetail.getStock_in_hand());
            inwardStockLayout.addView(inwardStockRowItemView);
        }
    }
}
