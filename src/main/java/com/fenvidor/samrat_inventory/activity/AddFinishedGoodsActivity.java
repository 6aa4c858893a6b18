/*
 * Lets the user build a list of finished-goods entries (a product and a quantity) and send them in
 * one request. On start the activity fetches categories with their products. Tapping the category
 * and product fields opens searchable dialogs built from that response, and the Add button checks
 * the picks and the quantity before appending an entry to lstFinishedGoods. loadFinishedGoods
 * redraws the on-screen list from lstFinishedGoods after every add or delete. The submit button
 * turns the list into a JSON "products" array, each item carrying the logged-in user's ID, and
 * closes the activity with result code 6 once the server reports status "1".
 */
package com.fenvidor.samrat_inventory.activity;

import android.graphics.Color;
import android.graphics.Typeface;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.fenvidor.samrat_inventory.R;
import com.fenvidor.samrat_inventory.model.AddFinishedGoodsParamModel;
import com.fenvidor.samrat_inventory.model.AddFinishedGoodsResponseModel;
import com.fenvidor.samrat_inventory.model.CategoriesModel;
import com.fenvidor.samrat_inventory.model.LoginResponse;
import com.fenvidor.samrat_inventory.request.AddFinishedGoodsRequest;
import com.fenvidor.samrat_inventory.request.CategoryRequest;
import com.fenvidor.samrat_inventory.util.BaseCallBack;
import com.fenvidor.samrat_inventory.util.PreferencesUtil;
import com.fenvidor.samrat_inventory.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFinishedGoodsActivity extends AppCompatActivity {

    /**
     * edCategory and edProduct are filled only by the pick dialogs; edQuantity holds typed text
     * that is passed on as the quantity string.
     */
    TextInputEditText edCategory, edProduct, edQuantity;

    Button btnAdd, btnAddFinishedGoods;

    /**
     * Parsed categories response; it stays null until categoryCallBack delivers data, and the
     * category dialog reads it directly.
     */
    CategoriesModel categories;

    /**
     * Kept as fields so the row click listeners built in loadCategoryNames and loadProductNames
     * can dismiss the dialog that is open.
     */
    AlertDialog categoryDialog, productDialog;

    /**
     * Current category pick; it is reset to null after each successful add.
     */
    CategoriesModel.CategoryDetail selectedCategory;

    /**
     * Current product pick; it is cleared whenever a new category is picked and after each
     * successful add.
     */
    CategoriesModel.ProductDetail selectedProduct;

    LinearLayout productLayout, productListLayout;

    /**
     * Entries to submit, in the order they were added; the Add button keeps product codes unique
     * in this list, and loadFinishedGoods draws the visible rows from it.
     */
    List<AddFinishedGoodsParamModel> lstFinishedGoods = new ArrayList<>();

    /**
     * Quantity text read on each Add click; only an empty value and the exact text "0" are
     * rejected.
     */
    String strProductQuantity;

    /**
     * Login data whose user ID is copied into every submitted item.
     */
    LoginResponse loginResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_finished_goods);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        setTitle("Add Finished Goods");
        // Reads the saved login JSON stored under "login_response" and parses it into
        // LoginResponse with Gson.
        loginResponse = new Gson().fromJson(PreferencesUtil.getFromPrefs(this, "login_response", ""), LoginResponse.class);
        edCategory = findViewById(R.id.ed_category);
        edProduct = findViewById(R.id.ed_product);
        edQuantity = findViewById(R.id.ed_qty);
        btnAdd = findViewById(R.id.btn_add);
        productLayout = findViewById(R.id.product_layout);
        productListLayout = findViewById(R.id.product_list_layout);
        btnAddFinishedGoods = findViewById(R.id.btn_add_finished_goods);
        // The added-goods section stays hidden until loadFinishedGoods shows it for the first
        // entry.
        productLayout.setVisibility(View.GONE);

        // Categories are requested as soon as the screen opens so the category dialog has data to
        // show; the result arrives in categoryCallBack.
        categoryCallBack.startProgressDialog();
        new CategoryRequest().categories(categoryCallBack);

        edCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCategories();
            }
        });

        edProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadProduct();
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, so with nothing picked the
                // user sees "Select Category" even if the quantity is empty too.
                strProductQuantity = Objects.requireNonNull(edQuantity.getText()).toString();
                if (selectedCategory == null) {
                    Utility.warningMessage("Select Category", true, AddFinishedGoodsActivity.this);
                } else if (selectedProduct == null) {
                    Utility.warningMessage("Select Product", true, AddFinishedGoodsActivity.this);
                } else if (strProductQuantity.isEmpty()) {
                    Utility.warningMessage("Enter Quantity", true, AddFinishedGoodsActivity.this);
                } else if (strProductQuantity.equals("0")) {
                    Utility.warningMessage("Not a valid quantity", true, AddFinishedGoodsActivity.this);
                } else if (findDuplicateProduct(selectedProduct.getProduct_code())) {
                    Utility.warningMessage("Product Already Added", true, AddFinishedGoodsActivity.this);
                } else {
                    // Copies the picked product's id, code, name and UOM into a new entry, so
                    // later picks do not change entries already in the list.
                    AddFinishedGoodsParamModel objParam = new AddFinishedGoodsParamModel();
                    objParam.setProductId(selectedProduct.getProduct_id());
                    objParam.setProductCode(selectedProduct.getProduct_code());
                    objParam.setProductName(selectedProduct.getProduct_name());
                    objParam.setProductUom(selectedProduct.getUom());
                    objParam.setQuantity(strProductQuantity);
                    lstFinishedGoods.add(objParam);
                    // Redraws the list, then resets the form so the next Add must pick a category
                    // and product again.
                    loadFinishedGoods();
                    selectedCategory = null;
                    selectedProduct = null;
                    edCategory.setText("");
                    edProduct.setText("");
                    edQuantity.setText("");
                    edQuantity.clearFocus();
                    Utility.hideKeyboard(AddFinishedGoodsActivity.this);
                }
            }
        });

        btnAddFinishedGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent while the list is empty.
                if (lstFinishedGoods.size() == 0) {
                    Utility.warningMessage("please add product", true, AddFinishedGoodsActivity.this);
                } else {
                    try {
                        // Builds {"products":[{"prod_id":…,"qty":…,"userID":…}, …]} with one
                        // object per entry in list order; the same user ID is repeated in every
                        // item.
                        JSONArray jsonArray = new JSONArray();
                        for (AddFinishedGoodsParamModel objParam : lstFinishedGoods) {
                            jsonArray.put(new JSONObject()
                                    .put("prod_id", objParam.getProductId())
                                    .put("qty", objParam.getQuantity())
                            .put("userID", loginResponse.getUserID()));
                        }
                        JSONObject paramObj = new JSONObject().put("products", jsonArray);
                        // The progress dialog is started before the request goes out.
                        addFinishedGoodsCallBack.startProgressDialog();
                        new AddFinishedGoodsRequest().addGoods(paramObj, addFinishedGoodsCallBack);
                    } catch (JSONException ex) {
                        System.out.println(ex.getLocalizedMessage());
                    }
                }
            }
        });
    }

    /**
     * Parses the submit response into AddFinishedGoodsResponseModel. Status "1" counts as success.
     * Any other status shows the server's response text as a warning and leaves lstFinishedGoods
     * as it was, so the user can submit again.
     */
    private BaseCallBack<JSONObject> addFinishedGoodsCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject jsonObject) {
            System.out.println("add finished goods res : " + jsonObject);
            AddFinishedGoodsResponseModel objResponse = new Gson().fromJson(jsonObject.toString(), AddFinishedGoodsResponseModel.class);
            if (objResponse.getStatus().equals("1")) {
                // The success dialog cannot be closed by Back or an outside tap, so its confirm
                // button is the only way out, and that button sets result 6 before finishing.
                SweetAlertDialog successDialog = new SweetAlertDialog(AddFinishedGoodsActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                successDialog.setCanceledOnTouchOutside(false);
                successDialog.setCancelable(false);
                successDialog.setContentText(objResponse.getResponse());
                successDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        setResult(6);
                        sweetAlertDialog.dismissWithAnimation();
                        finish();
                    }
                });
                successDialog.show();
            } else {
                Utility.warningMessage(objResponse.getResponse(), true, AddFinishedGoodsActivity.this);
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up arrow finishes the activity; the superclass is still called for every
        // item.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds every row from lstFinishedGoods instead of appending one, so the screen always
     * matches the list. For example, with three entries and one deleted, the container is cleared
     * and two rows are inflated.
     */
    void loadFinishedGoods() {
        productLayout.setVisibility(View.VISIBLE);
        productListLayout.removeAllViews();
        for (AddFinishedGoodsParamModel objParam : lstFinishedGoods) {
            LayoutInflater inflater = LayoutInflater.from(AddFinishedGoodsActivity.this);
            // Inflated with the parent but attachToRoot false, so the row gets the parent's layout
            // params while the addView call at the end does the attaching.
            View view = inflater.inflate(R.layout.finished_goods_list_row_item, productListLayout, false);
            TextView productName = view.findViewById(R.id.txt_product_name);
            TextView productCode = view.findViewById(R.id.txt_product_code);
            TextView productUOM = view.findViewById(R.id.txt_product_uom);
            TextView productQuantity = view.findViewById(R.id.txt_product_qty);
            RelativeLayout deleteLayout = view.findViewById(R.id.delete_layout);

            productName.setText(objParam.getProductName());
            productCode.setText(objParam.getProductCode());
            productUOM.setText(objParam.getProductUom());
            productQuantity.setText(objParam.getQuantity());

            // Delete asks for confirmation first. On confirm, the entry this row was built from is
            // removed and the whole list is redrawn.
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new SweetAlertDialog(AddFinishedGoodsActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setContentText("Do you want to delete?")
                            .setConfirmText("Delete")
                            .setCancelText("Cancel")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    // objParam is the entry captured when this row was drawn, so
                                    // the row removes its own entry.
                                    lstFinishedGoods.remove(objParam);
                                    loadFinishedGoods();
                                }
                            }).show();
                }
            });
            productListLayout.addView(view);
        }
        // When the last entry is deleted, the loop draws nothing and the section is hidden again.
        if (lstFinishedGoods.size() == 0) {
            productLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Linear scan that stops at the first match. Codes are compared with equals, so the match is
     * case-sensitive; checking "p01" against a list holding "P01" returns false.
     */
    boolean findDuplicateProduct(String productCode) {
        boolean isExist = false;
        for (AddFinishedGoodsParamModel objParam : lstFinishedGoods) {
            if (objParam.getProductCode().equals(productCode)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * Parses the categories response into categories. Status "0" shows a warning that cannot be
     * cancelled, and its confirm button closes the activity, since the form depends on this data.
     * Any other status keeps the data for the dialogs.
     */
    private BaseCallBack<JSONObject> categoryCallBack = new BaseCallBack<JSONObject>(AddFinishedGoodsActivity.this) {
        @Override
        public void onDataReady(JSONObject jsonObject) {
            System.out.println("categories response : " + jsonObject);
            categories = new Gson().fromJson(jsonObject.toString(), CategoriesModel.class);
            if (categories.getStatus().equals("0")) {
                SweetAlertDialog errorAlert = new SweetAlertDialog(AddFinishedGoodsActivity.this, SweetAlertDialog.WARNING_TYPE);
                errorAlert.setContentText(categories.getResponse());
                errorAlert.setCancelable(false);
                errorAlert.setCanceledOnTouchOutside(false);
                errorAlert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        finish();
                    }
                });
                errorAlert.show();
            }
        }
    };

    /**
     * A new dialog is built on every tap of the category field. If the category list is empty,
     * only a warning is shown.
     */
    void loadCategories() {
        if (categories.getCategory().size() == 0) {
            Utility.warningMessage("Categories not found", true, this);
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Category");
            View view = View.inflate(this, R.layout.category_select_dialog_view, null);
            dialog.setView(view);
            SearchView searchCategory = view.findViewById(R.id.src_category);
            LinearLayout categoryLayout = view.findViewById(R.id.category_layout);
            TextView txtError = view.findViewById(R.id.txt_error);
            txtError.setVisibility(View.GONE);
            // Sets the SearchView's inner search_plate background to transparent.
            searchCategory.findViewById(R.id.search_plate).setBackgroundColor(getResources().getColor(android.R.color.transparent));

            searchCategory.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    Utility.hideKeyboard(AddFinishedGoodsActivity.this);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Keeps categories whose name contains the query, ignoring case. For example,
                    // "ste" matches "Steel Pipes". An empty query matches every category because
                    // contains("") is true, so clearing the search restores the full list.
                    List<CategoriesModel.CategoryDetail> filteredList = new ArrayList<>();
                    for (CategoriesModel.CategoryDetail objCategory : categories.getCategory()) {
                        if (objCategory.getCategory_name().toLowerCase().contains(newText.toLowerCase())) {
                            filteredList.add(objCategory);
                        }
                    }
                    // The rows are redrawn before the no-match text is toggled; an empty filter
                    // leaves the container blank and shows txt_error.
                    loadCategoryNames(filteredList, categoryLayout);
                    if (filteredList.size() > 0) {
                        txtError.setVisibility(View.GONE);
                    } else {
                        txtError.setVisibility(View.VISIBLE);
                    }
                    return true;
                }
            });
            // Fills the dialog with all categories before it is first shown.
            loadCategoryNames(categories.getCategory(), categoryLayout);
            categoryDialog = dialog.create();
            categoryDialog.show();
        }
    }

    /**
     * Clears the container and adds one clickable row per category. It is used for both the full
     * list and filtered lists.
     */
    void loadCategoryNames(List<CategoriesModel.CategoryDetail> lstCategory, LinearLayout categoryLayout) {
        categoryLayout.removeAllViews();
        for (CategoriesModel.CategoryDetail objCategory : lstCategory) {
            View view = View.inflate(this, R.layout.category_select_row_item, null);
            TextView txtCategoryName = view.findViewById(R.id.txt_category_name);
            txtCategoryName.setText(objCategory.getCategory_name());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking a category clears the product and its field text, so the old product
                    // is neither shown nor added under the new category.
                    selectedCategory = objCategory;
                    edCategory.setText(selectedCategory.getCategory_name());
                    edProduct.setText("");
                    selectedProduct = null;
                    // Dismisses through the categoryDialog field, which holds the dialog most
                    // recently created in loadCategories.
                    categoryDialog.dismiss();
                }
            });
            categoryLayout.addView(view);
        }
    }

    /**
     * A product can be picked only after a category is picked, and only if that category has
     * products.
     */
    void loadProduct() {
        if (selectedCategory == null) {
            Utility.warningMessage("Select Category", true, AddFinishedGoodsActivity.this);
        } else if (selectedCategory.getProducts().size() == 0) {
            Utility.warningMessage("Products not found", true, AddFinishedGoodsActivity.this);
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Products");
            View view = View.inflate(this, R.layout.accessory_select_dialog_view, null);
            dialog.setView(view);
            SearchView searchProduct = view.findViewById(R.id.src_accessory);
            // This local productLayout shadows the field of the same name; it is the dialog's row
            // container, not the added-goods section.
            LinearLayout productLayout = view.findViewById(R.id.accessory_layout);
            TextView txtError = view.findViewById(R.id.txt_error);
            txtError.setVisibility(View.GONE);
            searchProduct.findViewById(R.id.search_plate).setBackgroundColor(getResources().getColor(android.R.color.transparent));

            searchProduct.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    Utility.hideKeyboard(AddFinishedGoodsActivity.this);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    List<CategoriesModel.ProductDetail> filteredList = new ArrayList<>();
                    // Matches on product name or product code, ignoring case. For example, "a1"
                    // matches code "A1-20" even when the name does not contain it.
                    for (CategoriesModel.ProductDetail objProduct : selectedCategory.getProducts()) {
                        if (objProduct.getProduct_name().toLowerCase().contains(newText.toLowerCase()) ||
                                objProduct.getProduct_code().toLowerCase().contains(newText.toLowerCase())) {
                            filteredList.add(objProduct);
                        }
                    }
                    loadProductNames(filteredList, productLayout);
                    if (filteredList.size() > 0) {
                        txtError.setVisibility(View.GONE);
                    } else {
                        txtError.setVisibility(View.VISIBLE);
                    }
                    return true;
                }
            });
            // Fills the dialog with all products of the picked category before it is first shown.
            loadProductNames(selectedCategory.getProducts(), productLayout);
            productDialog = dialog.create();
            productDialog.show();
        }
    }

    /**
     * Clears the container and adds one row per product showing its code, UOM and name; tapping a
     * row sets selectedProduct.
     */
    void loadProductNames(List<CategoriesModel.ProductDetail> lstProduct, LinearLayout productLayout) {
        productLayout.removeAllViews();
        for (CategoriesModel.ProductDetail objProduct : lstProduct) {
            View view = View.inflate(this, R.layout.accessory_select_row_item, null);
            TextView productCode = view.findViewById(R.id.txt_accessory_code);
            TextView productUOM = view.findViewById(R.id.txt_uom);
            TextView productName = view.findViewById(R.id.txt_accessory_name);
            productCode.setText(objProduct.getProduct_code());
            productUOM.setText(objProduct.getUom());
            productName.setText(objProduct.getProduct_name());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedProduct = objProduct;
                    // For code "X9" this gives "CODE :X9"; the span range 0 to 4 makes only "CODE"
                    // red and bold.
                    String codeName = "CODE :" + selectedProduct.getProduct_code();
                    Spannable spannableCode = new SpannableString(codeName);
                    spannableCode.setSpan(new ForegroundColorSpan(Color.RED), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableCode.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    String uomName = "UOM :" + selectedProduct.getUom();
                    Spannable spannableUOM = new SpannableString(uomName);
                    spannableUOM.setSpan(new ForegroundColorSpan(Color.RED), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableUOM.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The name is placed on its own line under the code.
                    String name = "\n" + objProduct.getProduct_name();
                    Spannable spannableName = new SpannableString(name);
                    // TextUtils.concat keeps the spans, so the field shows the styled "CODE :X9",
                    // four spaces, then the name on the next line.
                    edProduct.setText(TextUtils.concat(spannableCode, "    ", spannableName));
                    // Dismisses through the productDialog field, which holds the dialog most
                    // recently created in loadProduct.
                    productDialog.dismiss();
                }
            });
            productLayout.addView(view);
        }
    }


}
