/*
 * Drives the finished goods screens end to end under Robolectric, against the test server held in
 * api. These screens are the list shown inside MainActivity, AddFinishedGoodsActivity and the
 * GoodsFinishedStock totals. addGoods fills and submits two products through the same form a user
 * would use, so the list and stock tests get their server data from a real submission rather than
 * seeded data. Each test calls storeLogin first, and awaitLoaded follows each step that loads data
 * before any view is read.
 */
package com.fenvidor.samrat_inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvidor.samrat_inventory.activity.AddFinishedGoodsActivity;
import com.fenvidor.samrat_inventory.activity.GoodsFinishedStock;
import com.fenvidor.samrat_inventory.activity.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Jobs 11 to 13: the finished goods list, adding finished goods and their stock. */
public class FinishedGoodsTest extends AppTestCase {

    /** Adds two products through AddFinishedGoodsActivity and confirms its success. */
    private static AddFinishedGoodsActivity addGoods(Intent intent, String shirtQty) {
        // Built from the caller's intent so the list test can run the exact intent MainActivity
        // started for a result; a plain new Intent is passed when the activity is opened on its
        // own.
        AddFinishedGoodsActivity add = Robolectric.buildActivity(AddFinishedGoodsActivity.class, intent).setup().get();
        awaitLoaded();
        // The shirt quantity is a parameter so the stock test can submit 5 and then 3 and expect a
        // total of 8; the jacket row stays at 2 every time.
        addRow(add, R.id.ed_product, "Buttons", "Formal Shirt", shirtQty);
        addRow(add, R.id.ed_product, "Zippers", "Denim Jacket", "2");
        click(add, R.id.btn_add_finished_goods);
        // The dialog type is checked before confirming, so a failed submission stops the test here
        // instead of surfacing as a wrong row count later.
        SweetAlertDialog success = awaitAlert();
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, success.getAlertType());
        // Confirming the success dialog is what finishes the activity with result code 6, as
        // addFinishedGoods_sendsProductsAndReturns6 asserts.
        confirm(success);
        return add;
    }

    @Test
    public void finishedGoodsList_reloadsOnResult6AndOpensScreens() {
        storeLogin();
        MainActivity main = start(MainActivity.class);
        awaitLoaded();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_finished_goods);
        awaitLoaded();
        LinearLayout rows = main.findViewById(R.id.finished_goods_list_layout);
        // The list starts empty, so the two rows counted later can only come from the products
        // added below.
        assertEquals(0, rows.getChildCount());

        click(main, R.id.fab_add_finished_goods);
        // Takes the intent that the add button started for a result, so the same intent can be
        // handed back as the source of the result below.
        IntentForResult addRequest = shadowOf(main).getNextStartedActivityForResult();
        addGoods(addRequest.intent, "5");
        // Result code 6 is the code AddFinishedGoodsActivity sets on success, and receiving it
        // makes the list reload from the server.
        shadowOf(main).receiveResult(addRequest.intent, 6, null);
        awaitLoaded();
        assertEquals(2, rows.getChildCount());
        View shirt = rows.getChildAt(0);
        // The form supplied only the name and quantity, so the code SH-01 and unit PCS must come
        // from the server's product data.
        assertEquals("Formal Shirt SH-01 PCS 5", text(shirt, R.id.txt_product_name) + " " + text(shirt, R.id.txt_product_code)
                + " " + text(shirt, R.id.txt_product_uom) + " " + text(shirt, R.id.txt_product_qty));

        click(main, R.id.finished_goods_stock_list);
        // The stock button uses a plain start, not a start for a result.
        assertEquals(GoodsFinishedStock.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addFinishedGoods_sendsProductsAndReturns6() throws IOException {
        storeLogin();
        AddFinishedGoodsActivity add = addGoods(new Intent(), "5");
        assertTrue(add.isFinishing());
        assertEquals(6, shadowOf(add).getResultCode());
        // Reads the list straight from the server to prove both products reached it, not only the
        // screen.
        String list = new String(fetch(api.getBaseUrl() + "/get_finished_goods_list"));
        // The whole response is passed as the assertion message so a failure prints what the
        // server returned.
        assertTrue(list, list.contains("{\"product_name\":\"Formal Shirt\",\"product_code\":\"SH-01\",\"size\":\"PCS\",\"qty\":\"5\"}"));
        assertTrue(list, list.contains("{\"product_name\":\"Denim Jacket\",\"product_code\":\"JK-01\",\"size\":\"PCS\",\"qty\":\"2\"}"));
    }

    @Test
    public void addFinishedGoods_warnsAndDeletesRows() {
        storeLogin();
        AddFinishedGoodsActivity add = start(AddFinishedGoodsActivity.class);
        awaitLoaded();
        // Submitting with no rows must warn before anything else is checked.
        click(add, R.id.btn_add_finished_goods);
        assertEquals("please add product", alertText());
        // Picking Denim Jacket under Zippers and then switching the category to Buttons makes Add
        // warn Select Product, so changing the category clears the chosen product.
        pickItem(add, R.id.ed_product, "Zippers", "Denim Jacket");
        pick(add, R.id.ed_category, R.id.category_layout, R.id.txt_category_name, "Buttons");
        click(add, R.id.btn_add);
        assertEquals("Select Product", alertText());
        // A quantity of 0 gets its own warning and adds no row.
        addRow(add, R.id.ed_product, "Buttons", "Casual Shirt", "0");
        assertEquals("Not a valid quantity", alertText());
        // Retyping 3 and adding again puts Casual Shirt in as the first row.
        type(add, R.id.ed_qty, "3");
        click(add, R.id.btn_add);
        addRow(add, R.id.ed_product, "Buttons", "Formal Shirt", "1");
        // Casual Shirt again, even with a different quantity, is refused, so the list keeps one
        // row per product.
        addRow(add, R.id.ed_product, "Buttons", "Casual Shirt", "9");
        assertEquals("Product Already Added", alertText());

        LinearLayout rows = add.findViewById(R.id.product_list_layout);
        assertEquals(2, rows.getChildCount());
        // Deleting the second row, Formal Shirt, asks for confirmation, and the row is removed
        // only after confirm.
        rows.getChildAt(1).findViewById(R.id.delete_layout).performClick();
        confirm(awaitAlert());
        assertEquals(1, rows.getChildCount());
        assertEquals("Casual Shirt", text(rows.getChildAt(0), R.id.txt_product_name));
    }

    @Test
    public void finishedGoodsStock_sumsQuantitiesPerProduct() {
        storeLogin();
        // Two separate submissions give Formal Shirt 5 + 3 = 8 and Denim Jacket 2 + 2.
        addGoods(new Intent(), "5");
        addGoods(new Intent(), "3");
        GoodsFinishedStock stock = start(GoodsFinishedStock.class);
        awaitLoaded();
        LinearLayout rows = stock.findViewById(R.id.goods_finished_stock_layout);
        // One row per product, not one per submission.
        assertEquals(2, rows.getChildCount());
        View shirt = rows.getChildAt(0);
        assertEquals("SH-01 Formal Shirt 8", text(shirt, R.id.txt_product_code) + " " + text(shirt, R.id.txt_product_name)
                + " " + text(shirt, R.id.txt_stock_in_hand));
    }
}
