/*
 * Shows one inward entry, chosen by the "inward_no" intent extra. onCreate sends a detail request.
 * On a status of "1" the callback fills in the number and date, lists each accessory line, and
 * builds a grid of image thumbnails from the reply. Tapping a thumbnail opens a dialog with a
 * zoomable view of the same image. A status other than "1" shows the server's message as a
 * warning.
 */
package com.fenvidor.samrat_inventory.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.fenvidor.samrat_inventory.R;
import com.fenvidor.samrat_inventory.model.InwardDetailModel;
import com.fenvidor.samrat_inventory.request.InwardDetailRequest;
import com.fenvidor.samrat_inventory.util.BaseCallBack;
import com.fenvidor.samrat_inventory.util.Utility;

import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;

@SuppressWarnings("ALL")
public class InwardDetailActivity extends AppCompatActivity {

    TextView txtInwardNo, txtInwardDate;
    GridLayout gridAccessoryImageLayout;
    LinearLayout accessoryLayout;
    String strInwardNo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inward_detail);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        setTitle("Inward Detail");
        // The inward number is read once here and is the only key sent with the detail request.
        strInwardNo = getIntent().getStringExtra("inward_no");
        accessoryLayout = findViewById(R.id.accessory_layout);
        txtInwardNo = findViewById(R.id.txt_inward_no);
        txtInwardDate = findViewById(R.id.txt_inward_date);
        gridAccessoryImageLayout = findViewById(R.id.grid_accessory_image);

        inwardDetailCallBack.startProgressDialog();
        new InwardDetailRequest().inwardDetail(strInwardNo,inwardDetailCallBack);

    }

    private BaseCallBack<JSONObject> inwardDetailCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject data) {
            System.out.println("inward detail response : "+data);
            InwardDetailModel inwardDetailModel = new Gson().fromJson(data.toString(), InwardDetailModel.class);
            if (inwardDetailModel.getStatus().equals("1")){
                txtInwardNo.setText(inwardDetailModel.getInward_no());
                txtInwardDate.setText(inwardDetailModel.getInward_date());
                loadAccessories(inwardDetailModel.getInward_list_details());
                // A missing image list hides the grid. INVISIBLE keeps the grid's space in the
                // layout, unlike GONE.
                if (inwardDetailModel.getInv_images() != null)
                {
                    loadInwardImages(inwardDetailModel.getInv_images());
                }
                else
                {
                    gridAccessoryImageLayout.setVisibility(View.INVISIBLE);
                }
            }
            else
            {
                Utility.warningMessage(inwardDetailModel.getResponse(),false,InwardDetailActivity.this);
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }
        // Home finishes the activity. The item is still passed to the superclass, and its return
        // value is returned.
        return super.onOptionsItemSelected(item);
    }

    void loadAccessories(List<InwardDetailModel.InwardDetail> inwardDetailList)
    {
        // Existing rows are cleared first, so a second call replaces the list instead of appending
        // to it.
        accessoryLayout.removeAllViews();
        for (InwardDetailModel.InwardDetail accessoryDetail : inwardDetailList)
        {
            // Rows are inflated with the application context rather than the activity, with the
            // layout as parent but not attached.
            View myRowView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.accessory_detail_row_item, accessoryLayout, false);

            TextView txtAccessoryCode = myRowView.findViewById(R.id.txt_accessory_code);
            TextView txtAccessoryName = myRowView.findViewById(R.id.txt_accessory_name);
            TextView txtAccessoryUom = myRowView.findViewById(R.id.txt_accessory_uom);
            TextView txtAccessoryQty = myRowView.findViewById(R.id.txt_accessory_qty);

            txtAccessoryCode.setText(accessoryDetail.getAccessory_code());
            txtAccessoryName.setText(accessoryDetail.getAccessory_name());
            // The unit-of-measure field shows the entry's size value.
            txtAccessoryUom.setText(accessoryDetail.getSize());
            txtAccessoryQty.setText(accessoryDetail.getQty());
            accessoryLayout.addView(myRowView);
        }

    }

    void loadInwardImages(List<String> inwardImages)
    {
        gridAccessoryImageLayout.removeAllViews();
        // An empty list hides the grid, and the loop below then adds nothing. Nothing in this
        // class sets the grid back to VISIBLE.
        if (inwardImages.size()==0)
        {
            gridAccessoryImageLayout.setVisibility(View.INVISIBLE);
        }
        for (String path : inwardImages)
        {
            // Each thumbnail is inflated without a parent, so it gets the GridLayout's default
            // parameters when it is added.
            View myRowView = View.inflate(getApplicationContext(), R.layout.inward_image_grid_view, null);
            AppCompatImageView appCompatImageView = myRowView.findViewById(R.id.img_inward);
            // Glide loads the path asynchronously and shows the placeholder drawable until the
            // image arrives. The same options are set again for the preview.
            Glide.with(this)
                    .setDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.placeholder))
                    .load(path)
                    .into(appCompatImageView);
            // The listener captures this iteration's path, so each thumbnail previews its own
            // image.
            myRowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh preview view and dialog are built on every tap. The PhotoView lets
                    // the user pinch and zoom the loaded image.
                    View previewView = View.inflate(getApplicationContext(), R.layout.inward_image_preview_view, null);
                    PhotoView photoView = previewView.findViewById(R.id.img_inward);
                    Glide.with(InwardDetailActivity.this)
                            .setDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.placeholder))
                            .load(path)
                            .into(photoView);
                    AlertDialog.Builder previewBuilder = new AlertDialog.Builder(InwardDetailActivity.this);
                    previewBuilder.setView(previewView);
                    // The Close button only dismisses the dialog; the grid and the activity stay
                    // as they are.
                    previewBuilder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = previewBuilder.create();
                    alertDialog.setTitle("Preview");
                    alertDialog.show();
                }
            });
            gridAccessoryImageLayout.addView(myRowView);
        }

    }
}
