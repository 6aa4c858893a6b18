/*
 * Collects a batch of stock-inward lines and optional photos on one screen and sends them in a
 * single request. On start it reads the saved login from preferences and fetches the category
 * tree, which categoryCallBack stores in categories for the category and accessory pickers to
 * search. The user picks a category, then one of its accessories, types a quantity and taps Add,
 * which appends an entry to lstInwardEntries and redraws the list. Photos returned by the image
 * picker go into lstAccessoryImages and redraw the grid. Submitting turns every entry into JSON,
 * attaches all photos under one file key, and addInwardCallBack closes the screen once the server
 * reports success.
 */
package com.fenvidor.samrat_inventory.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.fenvidor.samrat_inventory.R;
import com.fenvidor.samrat_inventory.model.AddInwardParamModel;
import com.fenvidor.samrat_inventory.model.AddInwardResponse;
import com.fenvidor.samrat_inventory.model.CategoriesModel;
import com.fenvidor.samrat_inventory.model.LoginResponse;
import com.fenvidor.samrat_inventory.request.AddInwardRequest;
import com.fenvidor.samrat_inventory.request.CategoryRequest;
import com.fenvidor.samrat_inventory.util.BaseCallBack;
import com.fenvidor.samrat_inventory.util.PreferencesUtil;
import com.fenvidor.samrat_inventory.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;

/**
 * The fields below are the screen's shared state: the two selections, the entry list and the photo
 * list are read and reset by several listeners, so changing one listener can affect the others.
 */
public class AddInwardActivity extends AppCompatActivity {

   TextInputEditText edCategory,edAccessory,edQuantity;
   GridLayout  gridAccessoryImage;
   Button btnAdd,btnAddImage,btnAddInventory;
   LinearLayout inwardLayout,inwardListLayout;
   AlertDialog  accessoryDialog;
   AlertDialog categoryDialog;
   /**
    * Raw quantity text, read from the field each time Add is tapped and stored in the entry
    * unchanged.
    */
   String strQuantity;
   byte[] imageByte;
   CardView inwardListCardView;
    /**
     * Parsed once in onCreate from the "login_response" preference; only its user ID is used, as
     * the userID request parameter.
     */
    LoginResponse loginResponse;
    /**
     * Filled by categoryCallBack; both pickers read categories and their accessories from here and
     * never fetch again.
     */
    CategoriesModel categories;
    /**
     * The current picks for the next entry. Choosing a category sets selectedAccessory back to
     * null, so an accessory always belongs to the category shown.
     */
    CategoriesModel.CategoryDetail selectedCategory;
    CategoriesModel.AccessoryDetail selectedAccessory;
    /**
     * Entries waiting to be submitted, kept unique by accessory code through
     * findDuplicateAccessory.
     */
    List<AddInwardParamModel> lstInwardEntries =  new ArrayList<>();
    /**
     * Photos for the whole submission, not tied to any entry. Their list order is the grid index
     * used when a photo is removed.
     */
    List<File> lstAccessoryImages =  new ArrayList<>();
    /**
     * Handles the submit reply: the JSON is mapped onto AddInwardResponse and only status "1"
     * counts as success.
     */
    private BaseCallBack<JSONObject> addInwardCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject object) {
            System.out.println("add inward callback" + object);
            AddInwardResponse addInwardResponse = new Gson().fromJson(object.toString(),AddInwardResponse.class);
            if (addInwardResponse.getStatus().equals("1")){
                SweetAlertDialog pDialog = new SweetAlertDialog(AddInwardActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                // The success dialog cannot be dismissed by tapping outside or pressing back, so
                // the screen only closes through its confirm button.
                pDialog.setCanceledOnTouchOutside(false);
                pDialog.setCancelable(false);
                pDialog.setContentText(addInwardResponse.getResponse());
                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Result code 6 is set before finish so the calling screen receives it
                        // together with the close.
                        setResult(6);
                        sDialog.dismissWithAnimation();
                        finish();
                    }
                });
                pDialog.show();
            }else {
                // Any status other than "1" shows the server's message and leaves the entries in
                // place so the user can retry.
                Utility.warningMessage(addInwardResponse.getResponse(),true,AddInwardActivity.this);
            }
        }
    };

    /**
     * Handles the category fetch started in onCreate. Status "0" shows the server message and
     * closes the screen on confirm. Any other status keeps the parsed tree without a message.
     */
    private  BaseCallBack<JSONObject> categoryCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject object) {
            System.out.println("categories response : " + object);
            categories = new Gson().fromJson(object.toString(), CategoriesModel.class);
            if (categories.getStatus().equals("0")){
                SweetAlertDialog pDialog;
                pDialog = new SweetAlertDialog(AddInwardActivity.this, SweetAlertDialog.WARNING_TYPE);
                pDialog.setContentText(categories.getResponse());
                pDialog.setCancelable(false);
                pDialog.setCanceledOnTouchOutside(false);
                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        finish();
                    }
                });
                pDialog.show();
            }

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_inward);
        edCategory = findViewById(R.id.ed_category);
        edAccessory = findViewById(R.id.ed_accessory);
        edQuantity =  findViewById(R.id.ed_qty);
        btnAdd = findViewById(R.id.btn_add);
        btnAddImage = findViewById(R.id.btn_add_img);
        inwardLayout = findViewById(R.id.inward_layout);
        inwardListLayout = findViewById(R.id.inward_list_layout);
        inwardListCardView = findViewById(R.id.inward_list_card_view);
        gridAccessoryImage = findViewById(R.id.grid_accessory_image);
        btnAddInventory = findViewById(R.id.btn_add_inventory);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Add Inward");
        inwardListCardView.setVisibility(View.INVISIBLE);
        gridAccessoryImage.setVisibility(View.GONE);
        String login =PreferencesUtil.getFromPrefs(AddInwardActivity.this,"login_response", "");
        loginResponse = new Gson().fromJson(login,LoginResponse.class);
        // The spinner is started on the same callback object that later receives the category
        // reply.
        categoryCallBack.startProgressDialog();
        new CategoryRequest().categories(categoryCallBack);

        // Both pick fields open a searchable dialog on click; the picks themselves come only from
        // those dialogs.
        edCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCategories();
            }
        });

        edAccessory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAccessory();
            }
        });

        btnAddImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadInwardImage();
            }
        });


        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure: category, accessory, empty
                // quantity, the literal text "0", then a duplicate code. For example, an empty
                // quantity with no category picked reports "Select Category".
                strQuantity = edQuantity.getText().toString();
                if (selectedCategory == null){
                    Utility.warningMessage("Select Category",true,AddInwardActivity.this);
                }else if (selectedAccessory == null){
                    Utility.warningMessage("Select Accessory",true,AddInwardActivity.this);
                }else if(strQuantity.isEmpty()){
                    Utility.warningMessage("Enter Quantity",true,AddInwardActivity.this);
                }else if(strQuantity.equals("0")){
                    Utility.warningMessage("Not a valid quantity",true,AddInwardActivity.this);
                }else if(findDuplicateAccessory(selectedAccessory.getAccessory_code())){
                    Utility.warningMessage("Accessory Already Added",true,AddInwardActivity.this);
                }else {
                    AddInwardParamModel addInwardParamModel = new AddInwardParamModel();
                    addInwardParamModel.setAccessoryId(selectedAccessory.getId());
                    addInwardParamModel.setAccessoryName(selectedAccessory.getAccessory_name());
                    addInwardParamModel.setAccessoryCode(selectedAccessory.getAccessory_code());
                    addInwardParamModel.setAccessoryUom(selectedAccessory.getUom());
                    addInwardParamModel.setQuantity(strQuantity);
                    lstInwardEntries.add(addInwardParamModel);
                    // The selections are cleared and the fields emptied, so the next entry has to
                    // be picked again from scratch.
                    selectedCategory =  null;
                    selectedAccessory = null;
                    imageByte =  null;
                    loadInwardList();

                    //refresh
                    edCategory.setText("");
                    edAccessory.setText("");
                    edQuantity.setText("");
                    edQuantity.clearFocus();
                    Utility.hideKeyboard(AddInwardActivity.this);
                }
            }
        });

        btnAddInventory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty entry list stops submission; photos alone are not enough.
                if (lstInwardEntries.size() == 0){
                    Utility.warningMessage("please add accessory",true,AddInwardActivity.this);
                }else {
                    JSONArray jsonArray = new JSONArray();
                    JSONObject paramjson =  new JSONObject();
                    try {
                        // Each entry becomes one object holding only accessory_id and qty. With
                        // two entries, ids 5 and 9 and quantities "10" and "2", the payload is
                        // {"accessories":[{"accessory_id":5,"qty":"10"},{"accessory_id":9,"qty":"2"}]},
                        // assuming numeric ids.
                        for (AddInwardParamModel addInward : lstInwardEntries){
                            jsonArray.put(new JSONObject().put("accessory_id",addInward.getAccessoryId()).put("qty",addInward.getQuantity()));

                        }
                        paramjson.put("accessories",jsonArray);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    HashMap<String,String> params = new HashMap<String,String>();
                    // The whole accessory list travels as one JSON string in the accessory_details
                    // form field, next to the userID field.
                    params.put("accessory_details",paramjson.toString());
                    params.put("userID",loginResponse.getUserID());

                    HashMap fileMap = new HashMap<>();
                    // All photos are converted by Utility.fileToByte and sent under the single key
                    // "inv_file[]", whether or not there are any.
                    fileMap.put("inv_file[]", Utility.fileToByte(lstAccessoryImages));
                    addInwardCallBack.startProgressDialog();
                    new AddInwardRequest().addInward(params,fileMap,addInwardCallBack);
                }
            }
        });


    }

    /**
     * Shows a two-item menu for the photo at position in lstAccessoryImages. Preview opens the
     * image in a zoomable PhotoView dialog; Remove deletes it from the list and redraws the grid.
     */
    void inwardImagePreview(Uri inwardImage, int position){
       CharSequence options[]=new CharSequence[] {"Preview","Remove"};
       AlertDialog.Builder builder = new AlertDialog.Builder(this);
       builder.setItems(options, new DialogInterface.OnClickListener() {
           @Override
           public void onClick(DialogInterface dialog, int which) {
               // which is the index in options, so 0 is Preview and anything else is Remove.
               if (which == 0){
                   dialog.dismiss();
                   View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.inward_image_preview_view,null);
                   PhotoView photoView = view.findViewById(R.id.img_inward);
                   photoView.setImageURI(inwardImage);

                   AlertDialog.Builder previewBuilder =  new AlertDialog.Builder(AddInwardActivity.this);
                   previewBuilder.setView(view);
                   previewBuilder.setNegativeButton("Close",new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                           dialog.dismiss();
                       }
                   });
                   AlertDialog alertDialog = previewBuilder.create();
                   alertDialog.show();
               }else {
                   dialog.dismiss();
                   // Removal is by index, which matches because the grid is rebuilt after every
                   // change and the indices are assigned again.
                   lstAccessoryImages.remove(position);
                   loadAccessoryImages();
               }

           }
       });
       builder.setNegativeButton("Close",new DialogInterface.OnClickListener() {
           @Override
           public void onClick(DialogInterface dialog, int which) {
               dialog.dismiss();
           }
       });
       AlertDialog alertDialog = builder.create();
       alertDialog.show();
    }
    /**
     * Rebuilds every row from lstInwardEntries rather than patching the view, so it is called
     * after each add and each delete.
     */
    void loadInwardList(){
        inwardListCardView.setVisibility(View.VISIBLE);
        inwardListLayout.removeAllViews();
        for (AddInwardParamModel inward : lstInwardEntries){
            View view = LayoutInflater.from(this).inflate(R.layout.inward_list_row_item,null);
            TextView txtAccessoryName = view.findViewById(R.id.txt_accessory_name);
            TextView txtAccessoryCode = view.findViewById(R.id.txt_accessory_code);
            TextView txtAccessoryUom = view.findViewById(R.id.txt_accessory_uom);
            TextView txtAccessoryQty = view.findViewById(R.id.txt_accessory_qty);
            RelativeLayout deleteLayout =  view.findViewById(R.id.delete_layout);
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SweetAlertDialog bDialog = new SweetAlertDialog(AddInwardActivity.this, SweetAlertDialog.WARNING_TYPE);
                    bDialog.setContentText("Do you want to delete?");
                    bDialog.setConfirmText("Delete");
                    bDialog.setCancelText("Cancel");
                    bDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            // The entry is removed by object reference captured for this row, then
                            // the whole list is redrawn.
                            lstInwardEntries.remove(inward);
                            loadInwardList();
                        }
                    });
                    bDialog.show();
                }
            });
            txtAccessoryName.setText(inward.getAccessoryName());
            txtAccessoryCode.setText(inward.getAccessoryCode());
            txtAccessoryUom.setText(inward.getAccessoryUom());
            txtAccessoryQty.setText(inward.getQuantity());
            inwardListLayout.addView(view);
        }

        // With no entries left the card becomes INVISIBLE, which keeps its space in the layout
        // instead of collapsing it.
        if (lstInwardEntries.size()==0){
            inwardListCardView.setVisibility(View.INVISIBLE);
        }


    }
    /**
     * Linear scan returning true on the first entry with the same accessory code; an empty list
     * gives false.
     */
    boolean findDuplicateAccessory(String accessoryCode){
        for (AddInwardParamModel addInward : lstInwardEntries){
            // The comparison is exact and case-sensitive, so "ab1" and "AB1" count as different
            // accessories.
            if (addInward.getAccessoryCode().equals(accessoryCode)){
                return true;
            }
        }
        return false;
    }

    void loadInwardImage(){
        // The picker's result comes back through onActivityResult.
        ImagePicker.Companion.with(this).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every RESULT_OK result is treated as a picked image; the request code is not checked.
        if(resultCode == RESULT_OK){
            File file = ImagePicker.Companion.getFile(data);
            lstAccessoryImages.add(file);
            loadAccessoryImages();
        }
    }

    /**
     * Rebuilds the photo grid from lstAccessoryImages, loading each file with Glide and wiring its
     * tap to inwardImagePreview.
     */
    void loadAccessoryImages(){
        inwardListCardView.setVisibility(View.VISIBLE);
        gridAccessoryImage.setVisibility(View.VISIBLE);
        gridAccessoryImage.removeAllViews();
        int index=0;
        for(File file : lstAccessoryImages){
            View view = LayoutInflater.from(this).inflate(R.layout.inward_image_grid_view,null);
            AppCompatImageView appCompatImageView = view.findViewById(R.id.img_inward);
            Glide.with(this).load(file).into(appCompatImageView);
            // The loop index is copied into an effectively final local so the click listener can
            // capture it; the third photo gets finalIndex 2.
            int finalIndex = index;
            appCompatImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inwardImagePreview(Uri.fromFile(file), finalIndex);
                }
            });
            gridAccessoryImage.addView(view);
            index++;
        }

        // An empty list hides the grid entirely with GONE after the rebuild.
        if (lstAccessoryImages.size() == 0){
            gridAccessoryImage.setVisibility(View.GONE);
        }

    }

    /**
     * Depends on categories already set by categoryCallBack. An empty category list shows a
     * warning and opens no dialog.
     */
    void loadCategories(){
        if (categories.getCategory().size() == 0){
            Utility.warningMessage("Categories not found",true,AddInwardActivity.this);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Category");
        View view = LayoutInflater.from(this).inflate(R.layout.category_select_dialog_view,null);
        builder.setView(view);
        SearchView searchView =  view.findViewById(R.id.src_category);
        LinearLayout categoryLayout = view.findViewById(R.id.category_layout);
        TextView txtError = view.findViewById(R.id.txt_error);
        txtError.setVisibility(View.GONE);
        // Makes the search box's inner plate background transparent.
        searchView.findViewById(R.id.search_plate).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Utility.hideKeyboard(AddInwardActivity.this);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Case-insensitive substring match on the category name; an empty query matches
                // every category, so clearing the search restores the full list.
                List<CategoriesModel.CategoryDetail> listFilter =  new ArrayList<>();
                for (CategoriesModel.CategoryDetail category : categories.getCategory()){
                        if (category.getCategory_name().toLowerCase().contains(newText.toLowerCase())){
                            listFilter.add(category);
                        }
                }
                loadCategoryNames(listFilter,categoryLayout);
                // The error text is shown only when the filter leaves no rows.
                if (listFilter.size() > 0){
                    txtError.setVisibility(View.GONE);
                }else {
                    txtError.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });

        //for default
        loadCategoryNames(categories.getCategory(),categoryLayout);

        // Kept in a field so a row's click listener can dismiss the dialog after a pick.
        categoryDialog =  builder.create();
        categoryDialog.show();
    }

    /**
     * Replaces the dialog's rows with one clickable row per category in listFilter; an empty list
     * leaves the layout blank.
     */
    void loadCategoryNames(List<CategoriesModel.CategoryDetail> listFilter,LinearLayout categoryLayout){
        categoryLayout.removeAllViews();
        for(CategoriesModel.CategoryDetail category : listFilter){
            View  view = LayoutInflater.from(this).inflate(R.layout.category_select_row_item,null);
            TextView txtCategoryName = view.findViewById(R.id.txt_category_name);
            txtCategoryName.setText(category.getCategory_name());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking a category clears the accessory and its field text so the user picks
                    // again from the new category's accessories.
                    selectedCategory =  category;
                    edCategory.setText(category.getCategory_name());
                    edAccessory.setText("");
                    selectedAccessory = null;
                    categoryDialog.dismiss();
                }
            });
            categoryLayout.addView(view);
        }
    }
    /**
     * Needs a category first, and that category must have at least one accessory, or a warning is
     * shown and no dialog opens.
     */
    void loadAccessory(){
        if (selectedCategory == null){
            Utility.warningMessage("Select Category",true,AddInwardActivity.this);
            return;
        }

        if (selectedCategory.getAccessories().size() == 0){
            Utility.warningMessage("Accessories not found",true,AddInwardActivity.this);
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Accessories");
        View view = LayoutInflater.from(this).inflate(R.layout.accessory_select_dialog_view,null);
        builder.setView(view);
        SearchView searchView =  view.findViewById(R.id.src_accessory);
        LinearLayout accessoryLayout = view.findViewById(R.id.accessory_layout);
        TextView txtError = view.findViewById(R.id.txt_error);
        txtError.setVisibility(View.GONE);
        searchView.findViewById(R.id.search_plate).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Utility.hideKeyboard(AddInwardActivity.this);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                List<CategoriesModel.AccessoryDetail> listFilter =  new ArrayList<>();
                for (CategoriesModel.AccessoryDetail accessory : selectedCategory.getAccessories()){
                    // An accessory matches when the query appears in its name or its code,
                    // ignoring case. Searching "bo" matches the name "Bolt" as well as a code such
                    // as "BO-12".
                    if ((accessory.getAccessory_name().toLowerCase().contains(newText.toLowerCase()) ||
                            (accessory.getAccessory_code().toLowerCase().contains(newText.toLowerCase())))){
                        listFilter.add(accessory);
                    }
                }
                loadAccessoryNames(listFilter,accessoryLayout);
                if (listFilter.size() > 0){
                    txtError.setVisibility(View.GONE);
                }else {
                    txtError.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });

        //for default
        loadAccessoryNames(selectedCategory.getAccessories(),accessoryLayout);


        // Kept in a field so the row click in loadAccessoryNames can dismiss the dialog.
        accessoryDialog =  builder.create();
        accessoryDialog.show();

    }

    /**
     * Each row shows the accessory's code, unit and name; clicking a row sets selectedAccessory
     * and fills the accessory field.
     */
    void loadAccessoryNames(List<CategoriesModel.AccessoryDetail> listFilter,LinearLayout accessoryLayout){
        accessoryLayout.removeAllViews();
        for (CategoriesModel.AccessoryDetail accessory : listFilter){
            View accessoryView = LayoutInflater.from(this).inflate(R.layout.accessory_select_row_item,null);
            TextView txtAccessoryCode = accessoryView.findViewById(R.id.txt_accessory_code);
            TextView txtAccessoryUom = accessoryView.findViewById(R.id.txt_uom);
            TextView txtAccessoryName = accessoryView.findViewById(R.id.txt_accessory_name);

            txtAccessoryCode.setText(accessory.getAccessory_code());
            txtAccessoryUom.setText(accessory.getUom());
            txtAccessoryName.setText(accessory.getAccessory_name());
            accessoryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedAccessory =  accessory;
                    String aCode = "CODE :" + accessory.getAccessory_code();
                    SpannableString  aCodeSS =  new SpannableString(aCode);
                    // Span indices 0 to 4 cover "CODE", which is shown in bold red while the colon
                    // and the code stay plain.
                    aCodeSS.setSpan(new ForegroundColorSpan(Color.RED),0,4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    aCodeSS.setSpan(new StyleSpan(Typeface.BOLD),0,4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    String  aUom = "UOM :" + accessory.getUom();
                    SpannableString aUomSS =  new SpannableString(aUom);
                    // Indices 0 to 3 cover "UOM" in the same style.
                    aUomSS.setSpan(new ForegroundColorSpan(Color.RED),0,3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    aUomSS.setSpan(new StyleSpan(Typeface.BOLD),0,3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    String aName =  "\n" + accessory.getAccessory_name();
                    SpannableString aNameSS =  new SpannableString(aName);
                    // Code "AC12" with name "Bolt" fills the field with "CODE :AC12", four spaces,
                    // a line break and then "Bolt".
                    edAccessory.setText(TextUtils.concat(aCodeSS,"    ",aNameSS));
                    accessoryDialog.dismiss();
                }
            });
            accessoryLayout.addView(accessoryView);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action bar's home arrow, enabled in onCreate, is handled, and it closes the
        // screen like back.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;

        }
        // Returns true for every item, so each menu selection counts as handled here.
        return true;
    }
}
