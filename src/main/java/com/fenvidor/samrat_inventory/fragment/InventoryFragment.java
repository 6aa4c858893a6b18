/*
 * Shows the inward list: onCreateView hides inwardLayout, wires two buttons and fires the inward
 * list request. The callback parses the JSON reply with Gson into InwardListModel. Status "1"
 * shows the list, hides the error text and builds one clickable row per inward entry, while any
 * other status shows the error text with the server's Response and hides the list. Each row opens
 * InwardDetailActivity with that entry's number and date. A result code of 6 from
 * AddInwardActivity reruns the request so a new inward appears.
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
import com.fenvidor.samrat_inventory.activity.AddInwardActivity;
import com.fenvidor.samrat_inventory.activity.InwardDetailActivity;
import com.fenvidor.samrat_inventory.activity.InwardInventoryStock;
import com.fenvidor.samrat_inventory.model.InwardListModel;
import com.fenvidor.samrat_inventory.request.InwardListRequest;
import com.fenvidor.samrat_inventory.util.BaseCallBack;
import com.fenvidor.samrat_inventory.util.Utility;

import java.util.List;

import org.json.JSONObject;

public class InventoryFragment extends Fragment {

    private String userId;
    private TextView txtError;
    private LinearLayout inwardLayout;
    private LinearLayout inwardListLayout;

    /**
     * Puts the user id into the arguments bundle under "user_id", the key onCreateView reads back.
     */
    public InventoryFragment newInstance(String userId){
        InventoryFragment inventoryFragment = new InventoryFragment();
        Bundle args = new Bundle();
        args.putString("user_id",userId);
        inventoryFragment.setArguments(args);
        return inventoryFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inventory,container,false);

        // getArguments() must be non-null here, so the fragment needs arguments carrying
        // "user_id", as newInstance sets them.
        userId = getArguments().getString("user_id");
        txtError = view.findViewById(R.id.txt_error_message);
        inwardLayout = view.findViewById(R.id.inward_layout);
        inwardListLayout = view.findViewById(R.id.inward_list_layout);
        FloatingActionButton fabAddInward = view.findViewById(R.id.fab_add_inward);
        FloatingActionButton fabInwardStock = view.findViewById(R.id.inward_stock_list);

        // Kept hidden until a reply with Status "1" arrives, so an empty or stale list is not
        // shown while the first request is in flight.
        inwardLayout.setVisibility(View.INVISIBLE);
        fabAddInward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.preventMultipleClick(view);
                Intent addInwardIntent = new Intent(getActivity(),AddInwardActivity.class);
                // onActivityResult reloads on result code 6 and ignores this request code, so
                // AddInwardActivity must finish with result code 6 for the list to refresh.
                startActivityForResult(addInwardIntent,6);

            }
        });

        fabInwardStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.preventMultipleClick(view);
                Intent inwardInventoryStockIntent = new Intent(getActivity(), InwardInventoryStock.class);
                // Started without a result, so returning from the stock screen does not reload the
                // list.
                startActivity(inwardInventoryStockIntent);
            }
        });

        /*Call Inward List Webservice*/
        getInwardList();

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        System.out.println("fragment result code : "+resultCode);

        // Any activity started for a result from this fragment that finishes with result code 6
        // triggers a reload, whatever its request code.
        if(resultCode == 6){
            getInwardList();
        }
    }

    /*Inward List Request*/
    private BaseCallBack<JSONObject> inwardListCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject data) {
            System.out.println("inward list response : "+data);
            // Parsed into a local, unlike the finished goods fragment, and the list is passed
            // straight to loadInwardList.
            InwardListModel inwardListModel = new Gson().fromJson(data.toString(),InwardListModel.class);
            // The two branches set the visibility of the list and the error text in opposite ways,
            // so exactly one of them is visible after each reply.
            if(inwardListModel.getStatus().equals("1")){
                inwardLayout.setVisibility(View.VISIBLE);
                txtError.setVisibility(View.INVISIBLE);
                loadInwardList(inwardListModel.getInward_list());
            }else{
                txtError.setVisibility(View.VISIBLE);
                inwardLayout.setVisibility(View.INVISIBLE);
                txtError.setText(inwardListModel.getResponse());
            }
        }
    };

    /*Get inward List*/
    private void getInwardList(){
        // The same callback instance serves every request, so each reload sends its reply through
        // onDataReady again.
        inwardListCallBack.startProgressDialog();
        new InwardListRequest().inwards(inwardListCallBack);
    }

    /*Load Inward List*/
    private void loadInwardList(List<InwardListModel.InwardListDetail> inwardListDetails){

        // Clearing first makes a reload replace rows instead of appending: a second reply of 4
        // entries leaves 4 rows.
        inwardListLayout.removeAllViews();
        for(InwardListModel.InwardListDetail inward : inwardListDetails){
            // Inflated with attachToRoot false so the row takes the container's layout params but
            // is added only by addView below.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.inward_row_item,inwardListLayout,false);

            TextView txtInwardNo = view.findViewById(R.id.txt_inward_no);
            TextView txtInwardDate = view.findViewById(R.id.txt_inward_date);

            txtInwardNo.setText(inward.getInward_no());
            txtInwardDate.setText(inward.getUpdated_on());

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    // The listener captures this row's entry, so each row opens the detail screen
                    // for its own inward.
                    Intent inwardDetailIntent = new Intent(getActivity(), InwardDetailActivity.class);
                    inwardDetailIntent.putExtra("inward_no",inward.getInward_no());
                    // The date extra is taken from the entry's updated_on value, the same text
                    // shown in the row.
                    inwardDetailIntent.putExtra("inward_date",inward.getUpdated_on());
                    startActivity(inwardDetailIntent);
                }
            });

            inwardListLayout.addView(view);
        }
    }
}
