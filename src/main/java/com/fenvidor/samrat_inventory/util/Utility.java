package com.fenvidor.samrat_inventory.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class Utility {

    /**
     * Shows a warning. A form warning (cancelable true) goes away with a tap outside; a failed
     * load's warning (false) stays until its button is pressed.
     */
    public static void warningMessage(String message, boolean cancelable, Context context) {
        SweetAlertDialog alertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        alertDialog.setContentText(message);
        alertDialog.setCancelable(cancelable);
        // setCancelable governs back; taps outside need their own flag to match it.
        alertDialog.setCanceledOnTouchOutside(cancelable);
        alertDialog.show();
    }

    /**
     * Disables the view for a second, so a second tap does not open the same screen twice.
     */
    public static void preventMultipleClick(final View view) {
        view.setEnabled(false);
        // Re-enabled after 1000 ms, on the view's thread.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 1000);
    }

    public static void hideKeyboard(Activity activity) {
        // With nothing focused, the decor view still supplies this window's token.
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Reads each file whole, in the list's order.
     */
    public static List<byte[]> fileToByte(List<File> files) {
        List<byte[]> bytes = new ArrayList<>();
        for (File file : files) {
            // An unreadable file is left out after its trace is printed, so the result can hold
            // fewer entries than the files given.
            try {
                bytes.add(Files.readAllBytes(file.toPath()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bytes;
    }

    /**
     * Draws the drawable at its own size and returns it as PNG bytes.
     */
    public static byte[] drawableToByte(Drawable drawable) {
        // A drawable with no intrinsic size reports -1; Math.max turns that into 1, so such a
        // drawable gives a 1 x 1 bitmap, because createBitmap rejects sizes below 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        return outputStream.toByteArray();
    }
}
