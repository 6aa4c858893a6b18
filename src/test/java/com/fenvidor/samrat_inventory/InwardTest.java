/*
 * Tests the inward side of the app: the inward list on the home screen, an inward's detail, adding
 * an inward with accessory rows and images, the stock totals per accessory, and the category and
 * accessory pickers. addInward fills the add form as a user would, so the other tests get their
 * server data through the real upload path. Images are single-colour files made by image and fed
 * in with pickImage. The tests then fetch the uploaded files back and compare bytes, which checks
 * both the upload and the order of the images. The first inward added in a test comes back as
 * INW0001.
 */
package com.fenvidor.samrat_inventory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import com.fenvidor.samrat_inventory.activity.AddInwardActivity;
import com.fenvidor.samrat_inventory.activity.InwardDetailActivity;
import com.fenvidor.samrat_inventory.activity.InwardInventoryStock;
import com.fenvidor.samrat_inventory.activity.MainActivity;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;
import uk.co.senab.photoview.PhotoView;

/** Jobs 7 to 10: the inward list, an inward's detail, adding an inward and the inward stock. */
public class InwardTest extends AppTestCase {

    /** Adds an inward through AddInwardActivity, as a user does, and confirms its success. */
    private static AddInwardActivity addInward(Intent intent, String brassQty, File... images) {
        // Built from the caller's intent so the list test can run the one MainActivity started for
        // a result.
        AddInwardActivity add = Robolectric.buildActivity(AddInwardActivity.class, intent).setup().get();
        awaitLoaded();
        // brassQty varies so the stock test can submit 5 and then 3 and expect 8; Metal Zipper
        // stays at 2, giving 4.
        addRow(add, R.id.ed_accessory, "Buttons", "Brass Button", brassQty);
        addRow(add, R.id.ed_accessory, "Zippers", "Metal Zipper", "2");
        // Images are added after the rows and before submitting; with no image arguments the loop
        // adds none.
        for (File image : images) {
            pickImage(add, R.id.btn_add_img, image);
        }
        click(add, R.id.btn_add_inventory);
        SweetAlertDialog success = awaitAlert();
        // Checked before confirming, so a failed upload fails here rather than later.
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, success.getAlertType());
        confirm(success);
        return add;
    }

    @Test
    public void inwardList_showsFailureThenReloadsOnResult6AndOpensScreens() throws IOException {
        storeLogin();
        MainActivity main = start(MainActivity.class);
        awaitLoaded();
        // Before any inward exists, the list shows this message; the view is looked up through the
        // whole window.
        assertEquals("No inward entries found", text(main.getWindow().getDecorView(), R.id.txt_error_message));

        click(main, R.id.fab_add_inward);
        IntentForResult addRequest = shadowOf(main).getNextStartedActivityForResult();
        addInward(addRequest.intent, "5", image("a.png", Color.RED));
        // Result 6 from the add screen makes the list reload.
        shadowOf(main).receiveResult(addRequest.intent, 6, null);
        awaitLoaded();
        LinearLayout rows = main.findViewById(R.id.inward_list_layout);
        assertEquals(1, rows.getChildCount());
        assertEquals("INW0001", text(rows.getChildAt(0), R.id.txt_inward_no));
        // The date shown is today's date in the yyyy-mm-dd form that LocalDate.toString produces.
        assertEquals(LocalDate.now().toString(), text(rows.getChildAt(0), R.id.txt_inward_date));

        // Tapping a row opens the detail screen with the number in the inward_no extra.
        rows.getChildAt(0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(InwardDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("INW0001", detail.getStringExtra("inward_no"));
        click(main, R.id.inward_stock_list);
        assertEquals(InwardInventoryStock.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addInward_sendsRowsAndImagesAndReturns6() throws IOException {
        storeLogin();
        File first = image("first.png", Color.RED);
        File second = image("second.png", Color.BLUE);
        AddInwardActivity add = addInward(new Intent(), "5", first, second);
        assertTrue(add.isFinishing());
        assertEquals(6, shadowOf(add).getResultCode());

        // Reads the detail back from the server; the codes BTN-BR and ZIP-M and the units PCS and
        // MTR come from the server's accessory data, not the form.
        String details = new String(fetch(api.getBaseUrl() + "/inward_list_details?inward_no=INW0001"));
        assertTrue(details, details.contains("\"accessory_code\":\"BTN-BR\",\"accessory_name\":\"Brass Button\",\"size\":\"PCS\",\"qty\":\"5\""));
        assertTrue(details, details.contains("\"accessory_code\":\"ZIP-M\",\"accessory_name\":\"Metal Zipper\",\"size\":\"MTR\",\"qty\":\"2\""));
        // inv_images keeps the upload order, so index 1 is the second file, and fetching its URL
        // must return the same bytes.
        String secondUrl = JsonParser.parseString(details).getAsJsonObject().getAsJsonArray("inv_images").get(1).getAsString();
        assertArrayEquals(Files.readAllBytes(second.toPath()), fetch(secondUrl));
    }

    @Test
    public void inwardDetail_showsRowsAndImagesWithPreview() throws IOException {
        storeLogin();
        addInward(new Intent(), "5", image("a.png", Color.RED), image("b.png", Color.GREEN));
        InwardDetailActivity detail = Robolectric.buildActivity(InwardDetailActivity.class,
                new Intent().putExtra("inward_no", "INW0001")).setup().get();
        awaitLoaded();
        assertEquals("INW0001", text(detail.getWindow().getDecorView(), R.id.txt_inward_no));
        LinearLayout rows = detail.findViewById(R.id.accessory_layout);
        assertEquals(2, rows.getChildCount());
        View zipper = rows.getChildAt(1);
        // The second row is Metal Zipper, matching the order the rows were added in.
        assertEquals("ZIP-M Metal Zipper MTR 2", text(zipper, R.id.txt_accessory_code) + " " + text(zipper, R.id.txt_accessory_name)
                + " " + text(zipper, R.id.txt_accessory_uom) + " " + text(zipper, R.id.txt_accessory_qty));
        GridLayout images = detail.findViewById(R.id.grid_accessory_image);
        assertEquals(2, images.getChildCount());
        images.getChildAt(1).performClick();
        // Tapping the second image queues a preview dialog, and idling the main looper lets it
        // show before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.img_inward));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.img_inward) instanceof PhotoView);
    }

    @Test
    public void inwardStock_sumsQuantitiesPerAccessory() throws IOException {
        storeLogin();
        // Two inwards give Brass Button 5 + 3 = 8 and Metal Zipper 2 + 2 = 4.
        addInward(new Intent(), "5");
        addInward(new Intent(), "3");
        InwardInventoryStock stock = start(InwardInventoryStock.class);
        awaitLoaded();
        LinearLayout rows = stock.findViewById(R.id.inward_stock_layout);
        assertEquals(2, rows.getChildCount());
        // Rows follow the accessory order, Brass Button first.
        assertEquals("Brass Button 8", text(rows.getChildAt(0), R.id.txt_accessory_name) + " " + text(rows.getChildAt(0), R.id.txt_stock_in_hand));
        assertEquals("Metal Zipper 4", text(rows.getChildAt(1), R.id.txt_accessory_name) + " " + text(rows.getChildAt(1), R.id.txt_stock_in_hand));
    }

    @Test
    public void inwardDetail_unknownNumberShowsServerMessage() {
        // No storeLogin is needed; the detail request for an unknown number still gets an answer,
        // and its message shows as an alert.
        Robolectric.buildActivity(InwardDetailActivity.class, new Intent().putExtra("inward_no", "INW9999")).setup();
        assertEquals("Unknown inward number: INW9999", alertText());
    }

    @Test
    public void pickers_searchNameOrCodeIgnoringCase() {
        storeLogin();
        AddInwardActivity add = start(AddInwardActivity.class);
        awaitLoaded();
        click(add, R.id.ed_accessory);
        // The accessory picker will not open before a category is chosen.
        assertEquals("Select Category", alertText());
        click(add, R.id.ed_category);
        AlertDialog categories = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SearchView) categories.findViewById(R.id.src_category)).setQuery("ZIPP", false);
        LinearLayout categoryRows = categories.findViewById(R.id.category_layout);
        assertEquals(1, categoryRows.getChildCount());
        assertEquals(View.GONE, categories.findViewById(R.id.txt_error).getVisibility());
        ((SearchView) categories.findViewById(R.id.src_category)).setQuery("shoes", false);
        assertEquals(0, categoryRows.getChildCount());
        assertEquals(View.VISIBLE, categories.findViewById(R.id.txt_error).getVisibility());
        categories.dismiss();

        pick(add, R.id.ed_category, R.id.category_layout, R.id.txt_category_name, "Buttons");
        click(add, R.id.ed_accessory);
        AlertDialog accessories = (AlertDialog) ShadowDialog.getLatestDialog();
        SearchView search = accessories.findViewById(R.id.src_accessory);
        LinearLayout accessoryRows = accessories.findViewById(R.id.accessory_layout);
        // The lower-case btn-pl matches by accessory code, and brass below matches by name.
        search.setQuery("btn-pl", false);
        assertEquals(1, accessoryRows.getChildCount());
        assertEquals("Plastic Button", text(accessoryRows.getChildAt(0), R.id.txt_accessory_name));
        search.setQuery("brass", false);
        assertEquals("Brass Button", text(accessoryRows.getChildAt(0), R.id.txt_accessory_name));
        search.setQuery("velcro", false);
        assertEquals(View.VISIBLE, accessories.findViewById(R.id.txt_error).getVisibility());
    }

    @Test
    public void addInward_warnsOfZeroAndDuplicateAndDeletesRows() {
        storeLogin();
        AddInwardActivity add = start(AddInwardActivity.class);
        awaitLoaded();
        click(add, R.id.btn_add_inventory);
        assertEquals("please add accessory", alertText());
        // Choosing Metal Zipper under Zippers and then switching the category to Buttons clears
        // the choice, so Add warns Select Accessory.
        pickItem(add, R.id.ed_accessory, "Zippers", "Metal Zipper");
        pick(add, R.id.ed_category, R.id.category_layout, R.id.txt_category_name, "Buttons");
        click(add, R.id.btn_add);
        assertEquals("Select Accessory", alertText());
        pickItem(add, R.id.ed_accessory, "Buttons", "Brass Button");
        click(add, R.id.btn_add);
        // With an accessory but no quantity the warning is Enter Quantity; 0 then gives Not a
        // valid quantity.
        assertEquals("Enter Quantity", alertText());
        type(add, R.id.ed_qty, "0");
        click(add, R.id.btn_add);
        assertEquals("Not a valid quantity", alertText());
        // 4 is accepted, making Brass Button the first row.
        type(add, R.id.ed_qty, "4");
        click(add, R.id.btn_add);
        addRow(add, R.id.ed_accessory, "Buttons", "Plastic Button", "1");
        // Brass Button again is refused as a duplicate, whatever the quantity.
        addRow(add, R.id.ed_accessory, "Buttons", "Brass Button", "7");
        assertEquals("Accessory Already Added", alertText());

        LinearLayout rows = add.findViewById(R.id.inward_list_layout);
        assertEquals(2, rows.getChildCount());
        // Deleting the first row asks for confirmation, and after confirm only Plastic Button is
        // left.
        rows.getChildAt(0).findViewById(R.id.delete_layout).performClick();
        SweetAlertDialog ask = awaitAlert();
        assertEquals("Do you want to delete?", ask.getContentText());
        confirm(ask);
        assertEquals(1, rows.getChildCount());
        assertEquals("Plastic Button", text(rows.getChildAt(0), R.id.txt_accessory_name));
    }

    @Test
    public void addInward_removesTheTappedImageByPosition() throws IOException {
        storeLogin();
        AddInwardActivity add = start(AddInwardActivity.class);
        awaitLoaded();
        File first = image("first.png", Color.RED);
        File second = image("second.png", Color.BLUE);
        pickImage(add, R.id.btn_add_img, first);
        pickImage(add, R.id.btn_add_img, second);
        GridLayout grid = add.findViewById(R.id.grid_accessory_image);
        assertEquals(2, grid.getChildCount());

        // Tapping the first image opens an options list for that image.
        grid.getChildAt(0).findViewById(R.id.img_inward).performClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 in the options list removes the image; idling lets the grid update before it
        // is counted.
        options.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getChildCount());

        // At least one row is needed before submitting, since an empty list only warns.
        addRow(add, R.id.ed_accessory, "Zippers", "Metal Zipper", "2");
        click(add, R.id.btn_add_inventory);
        confirm(awaitAlert());
        String details = new String(fetch(api.getBaseUrl() + "/inward_list_details?inward_no=INW0001"));
        String url = JsonParser.parseString(details).getAsJsonObject().getAsJsonArray("inv_images").get(0).getAsString();
        // Only the second file remains, so the server's first image must match second.png byte for
        // byte, which shows that the tapped image was the one dropped.
        assertArrayEquals(Files.readAllBytes(second.toPath()), fetch(url));
    }
}
