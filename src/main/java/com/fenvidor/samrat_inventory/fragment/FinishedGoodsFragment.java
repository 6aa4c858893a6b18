/*
 * Shows the finished goods list: onCreateView wires two buttons and fires the list request, whose
 * callback parses the JSON reply with Gson into finishedGoodsModel and, when Status is "1",
 * rebuilds one inflated row per item inside finishedGoodsListLayout. The add button opens
 * AddFinishedGoodsActivity for a result, and a result code of 6 reruns the same request, so the
 * list refreshes after an add. The stock button opens GoodsFinishedStock with no result expected.
 * Any other status writes the server's Response text into txtError.
 */
package com.fenvidor.samrat_inventory.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.fenvidor.samrat_inventory.R;
import com.fenvidor.samrat_inventory.activity.AddFinishedGoodsActivity;
import com.fenvidor.samrat_inventory.activity.GoodsFinishedStock;
import com.fenvidor.samrat_inventory.model.FinishedGoodsModel;
import com.fenvidor.samrat_inventory.request.FinishedGoodsListRequest;
import com.fenvidor.samrat_inventory.util.BaseCallBack;
import com.fenvidor.samrat_inventory.util.Utility;

import org.json.JSONObject;

public class FinishedGoodsFragment extends Fragment {

    private LinearLayout finishedGoodsListLayout;
    private TextView txtError;
    private String userId;
    /**
     * Last parsed reply, assigned in the callback before loadFinishedGoods reads its list, so
     * loadFinishedGoods must only run after a reply has been parsed.
     */
    private FinishedGoodsModel finishedGoodsModel;

    /**
     * Puts the user id into the arguments bundle under "user_id", the key onCreateView reads back.
     */
    public FinishedGoodsFragment newInstance(String userId){
        FinishedGoodsFragment finishedGoodsFragment = new FinishedGoodsFragment();
        Bundle args = new Bundle();
        args.putString("user_id",userId);
        finishedGoodsFragment.setArguments(args);
        return finishedGoodsFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_finished_goods,container,false);

        FloatingActionButton fabAddFinishedGoods = view.findViewById(R.id.fab_add_finished_goods);
        FloatingActionButton fabFinishedGoodsStock = view.findViewById(R.id.finished_goods_stock_list);
        finishedGoodsListLayout = view.findViewById(R.id.finished_goods_list_layout);
        txtError = view.findViewById(R.id.txt_error_message);

        // getArguments() must be non-null here, so the fragment needs arguments carrying
        // "user_id", as newInstance sets them.
        userId = getArguments().getString("user_id");


        fabAddFinishedGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.preventMultipleClick(view);
                Intent addFinishedGoodsIntent = new Intent(getActivity(), AddFinishedGoodsActivity.class);
                // Request code 6 is passed here, but onActivityResult checks the result code for
                // 6, so AddFinishedGoodsActivity must finish with result code 6 for the list to
                // reload.
                startActivityForResult(addFinishedGoodsIntent,6);
            }
        });

        fabFinishedGoodsStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.preventMultipleClick(view);
                Intent finishedGoodsStockIntent = new Intent(getActivity(), GoodsFinishedStock.class);
                // Started without a result, so coming back from the stock screen does not reload
                // the list.
                startActivity(finishedGoodsStockIntent);
            }
        });


        /*get Finished Goods list*/
        getFinishedGoodsList();


        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        System.out.println("fragment result code : "+resultCode);

        // The request code is not checked: any activity started for a result from this fragment
        // that finishes with result code 6 triggers a reload.
        if(resultCode == 6){
            getFinishedGoodsList();
        }
    }

    /*finished goods list call back*/
    private BaseCallBack<JSONObject> finishedGoodsCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject data) {
            System.out.println("finished goods response : "+data);
            // Gson fills model fields whose names match the JSON keys.
            finishedGoodsModel = new Gson().fromJson(data.toString(),FinishedGoodsModel.class);

            // Only "1" rebuilds the rows; on any other status the rows from an earlier load stay
            // and only the error text changes.
            if(finishedGoodsModel.getStatus().equals("1")){
                loadFinishedGoods();
            }else {
                txtError.setText(finishedGoodsModel.getResponse());
            }

        }
    };


    /*get finished goods list*/
    private void getFinishedGoodsList(){
        // The same callback instance serves every request, so each reload sends its reply through
        // onDataReady again.
        finishedGoodsCallBack.startProgressDialog();
        new FinishedGoodsListRequest().finishedGoods(finishedGoodsCallBack);
    }

    /*load finished goods list*/
    private void loadFinishedGoods(){

        // Clearing first makes a reload replace rows: a reply with 3 items after an earlier one
        // with 2 leaves 3 rows, not 5.
        finishedGoodsListLayout.removeAllViews();
        for(FinishedGoodsModel.FinishedGoodsDetail finishedGoodsDetail : finishedGoodsModel.getFinished_goods_list()){
            // Inflated with attachToRoot false so the row gets the container's layout params but
            // is added only by addView below.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.finished_goods_row_item,finishedGoodsListLayout,false);

            TextView txtProductName = view.findViewById(R.id.txt_product_name);
            TextView txtProductCode = view.findViewById(R.id.txt_product_code);
            TextView txtProductUom = view.findViewById(R.id.txt_product_uom);
            TextView txtProductQty = view.findViewById(R.id.txt_product_qty);

            txtProductName.setText(finishedGoodsDetail.getProduct_name());
            txtProductCode.setText(finishedGoodsDetail.getProduct_code());
            // The unit column is filled from the item's size field.
            txtProductUom.setText(finishedGoodsDetail.getSize());
            txtProductQty.setText(finishedGoodsDetail.getQty());

            finishedGoodsListLayout.addView(view);
        }
    }


}
