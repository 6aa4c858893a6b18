package com.fenvidor.samrat_inventory.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Receives a request's reply on the main thread. It is made in a field initialiser of the
 * Activity or Fragment that owns it, before that screen has a window, so the progress dialog is
 * made when it is first shown.
 */
public abstract class BaseCallBack<T> {
    /**
     * Exactly one of activity and fragment is set, by whichever constructor was used.
     */
    private Activity activity;
    private Fragment fragment;
    private SweetAlertDialog progressDialog;

    public BaseCallBack(Activity activity) {
        this.activity = activity;
    }

    public BaseCallBack(Fragment fragment) {
        this.fragment = fragment;
    }

    public abstract void onDataReady(T data);

    /**
     * Only logs by default; a subclass overrides it to tell the user.
     */
    public void onError(String message) {
        Log.e("BaseCallBack", "request failed : " + message);
    }

    public void startProgressDialog() {
        // Made on first use and then reused, so repeated starts show the same dialog.
        if (progressDialog == null) {
            progressDialog = new SweetAlertDialog(getOwner(), SweetAlertDialog.PROGRESS_TYPE);
            progressDialog.setTitleText("Loading");
            // Not cancelable, so back cannot dismiss it while a request runs.
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void hideProgressDialog() {
        // Does nothing if the dialog was never shown or is already gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showAlertBox(String message) {
        Utility.warningMessage(message, false, getOwner());
    }

    private Context getOwner() {
        // requireActivity throws while the fragment is not attached.
        return activity != null ? activity : fragment.requireActivity();
    }
}
