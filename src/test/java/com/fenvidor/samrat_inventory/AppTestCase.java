package com.fenvidor.samrat_inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;


import apistub.ApiServer;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvidor.samrat_inventory.util.PreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app under Robolectric against the API stand-in, started fresh on a free port for each
 * test, and gives the tests a user's ways of acting and looking.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestCase {
    protected static final String MOBILE = "9876543210";
    protected static final String PASSWORD = "admin123";
    protected ApiServer api;

    @Before
    public void startApi() throws IOException {
        // A new server on a free port for each test, so a changed password does not carry into the
        // next test.
        api = new ApiServer(0);
        // Set before any activity starts.
        System.setProperty("base_url", api.getBaseUrl());
    }

    @After
    public void stopApi() {
        api.stop();
        // Cleared so no later test sees this test's address.
        System.clearProperty("base_url");
    }

    /** Stores the seeded user's login as LoginActivity does. */
    protected static void storeLogin() {
        // The same keys LoginResponse reads; the user's id is "1".
        PreferencesUtil.saveToPrefs(RuntimeEnvironment.getApplication(), "login_response",
                "{\"Status\":\"1\",\"Response\":\"Login successful\",\"userID\":\"1\",\"mobile\":\"" + MOBILE + "\"}");
    }

    protected static <T extends Activity> T start(Class<T> activity) {
        // setup drives create through resume, so views exist and are shown.
        return Robolectric.buildActivity(activity).setup().get();
    }

    /** Starts the screen that the given screen asked for, with the same intent. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Taking the intent removes it, so each started screen can be taken once; it fails when
        // nothing was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return (T) Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Lets the main looper run until the condition holds, such as a reply having arrived. */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives up after 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // Runs posted main-thread work, where Volley delivers replies; the sleep gives the
            // network threads time.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs the work the reply itself posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the stand-in's reply and returns the alert then showing (not the progress one). */
    protected static SweetAlertDialog awaitAlert() {
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The progress dialog is a SweetAlertDialog too, so its type is excluded.
            return dialog instanceof SweetAlertDialog && dialog.isShowing()
                    && ((SweetAlertDialog) dialog).getAlertType() != SweetAlertDialog.PROGRESS_TYPE;
        });
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static String alertText() {
        return awaitAlert().getContentText();
    }

    protected static void confirm(SweetAlertDialog dialog) {
        // Taps the confirm button as a user would, then runs what the tap posted.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text directly, without key events or focus.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps a view, which a user can do only while it shows. */
    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Fails on a hidden view, so a test cannot press what a user could not see.
        assertTrue("not shown: " + view, view.isShown());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Opens a picker field's dialog and taps the row whose label is the given text. */
    protected static void pick(Activity activity, int fieldId, int listId, int labelId, String label) {
        click(activity, fieldId);
        // The latest dialog is the picker the tap just opened.
        LinearLayout list = ShadowDialog.getLatestDialog().findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), labelId).equals(label)) {
                list.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(label + " is not offered");
    }

    /** Picks a category, then one of its items in the item field's picker (accessories and products share it). */
    protected static void pickItem(Activity activity, int itemFieldId, String category, String item) {
        pick(activity, R.id.ed_category, R.id.category_layout, R.id.txt_category_name, category);
        pick(activity, itemFieldId, R.id.accessory_layout, R.id.txt_accessory_name, item);
    }

    /** Picks the item, types its quantity and taps Add. */
    protected static void addRow(Activity activity, int itemFieldId, String category, String item, String qty) {
        pickItem(activity, itemFieldId, category, item);
        type(activity, R.id.ed_qty, qty);
        click(activity, R.id.btn_add);
    }

    /** Waits until the screen's first request has been answered and its progress dialog is gone. */
    protected static void awaitLoaded() {
        shadowOf(Looper.getMainLooper()).idle();
        // Needs the screen to have opened a dialog; only the latest one is watched, which must be
        // the progress dialog.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** A small PNG image made by the test, as the phone's gallery would hand it on. */
    protected static File image(String name, int color) throws IOException {
        // A 4 x 4 image in a single colour; different colours give different bytes, so uploads can
        // be told apart.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Answers the ImagePicker's request for an image with the given file. */
    protected static void pickImage(Activity activity, int buttonId, File file) {
        click(activity, buttonId);
        // Takes the request the button sent; ACTION_GET_CONTENT asks for a file from the gallery.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // Hands a file: uri back as RESULT_OK, as the gallery would.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static byte[] fetch(String url) throws IOException {
        // Reads the whole reply; openStream throws when the server answers with an HTTP error.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
