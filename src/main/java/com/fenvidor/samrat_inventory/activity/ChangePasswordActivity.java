/*
 * Lets a logged-in user change their password. The button handler checks the three text fields
 * locally, then sends the stored mobile number with the old, new and confirm values through a
 * request that reports to a shared callback. The callback parses the reply. On a status of "1" it
 * shows a success dialog whose confirm step clears the saved login and opens the login screen, so
 * the user must sign in again. Any other status shows the server's message as a warning.
 */
package com.fenvidor.samrat_inventory.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.fenvidor.samrat_inventory.R;
import com.fenvidor.samrat_inventory.model.ChangePasswordModel;
import com.fenvidor.samrat_inventory.model.LoginResponse;
import com.fenvidor.samrat_inventory.request.ChangePasswordRequest;
import com.fenvidor.samrat_inventory.util.BaseCallBack;
import com.fenvidor.samrat_inventory.util.PreferencesUtil;

import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity {

    Button btnChangePassword;
    TextInputEditText edOldPassword, edNewPassword, edConfirmNewPassword;
    LoginResponse loginResponse;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Change Password");

        // The saved login JSON is parsed once, here. Its mobile number identifies the account in
        // the change request, so a login saved after this point is not picked up.
        loginResponse = new Gson().fromJson(PreferencesUtil.getFromPrefs(getApplicationContext(),"login_response",""),LoginResponse.class);

        edOldPassword = findViewById(R.id.old_password);
        edNewPassword = findViewById(R.id.new_password);
        edConfirmNewPassword = findViewById(R.id.confirm_new_password);
        btnChangePassword = findViewById(R.id.btn_change_password);

        btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPass = edOldPassword.getText().toString();
                String newPass = edNewPassword.getText().toString();
                String conPass = edConfirmNewPassword.getText().toString();
                // Checks run in this order and only the first failure is shown. For example, old
                // "a", new "b1", confirm "b2" passes the emptiness checks and stops at the
                // mismatch. The match test is exact and case-sensitive.
                if (oldPass.isEmpty())
                {
                    warningMessage("old password required");
                }
                else if (newPass.isEmpty())
                {
                    warningMessage("new password required");
                }
                else if (conPass.isEmpty())
                {
                    warningMessage("confirm password required");
                }
                else if (!newPass.equals(conPass))
                {
                    warningMessage("password does not match");
                }
                else
                {
                    // The progress dialog is started on the same callback object that receives the
                    // response, before the request is sent. The confirm value is sent as well,
                    // though here it already equals the new one.
                    changePasswordCallBack.startProgressDialog();
                    new ChangePasswordRequest().changePassword(loginResponse.getMobile(),
                            oldPass,
                            newPass,
                            conPass,
                            changePasswordCallBack);
                }
            }
        });
    }

    /**
     * Held as a field so one instance handles every submit. It is bound to this activity when the
     * field is initialised, before onCreate runs.
     */
    private BaseCallBack<JSONObject> changePasswordCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject data) {
            System.out.println("change password res : " + data);
            ChangePasswordModel changePasswordModel = new Gson().fromJson(data.toString(),ChangePasswordModel.class);
            // Status is compared as the string "1". Anything else, including "0", takes the
            // warning branch with the server's response text.
            if (changePasswordModel.getStatus().equals("1")){
                SweetAlertDialog alertDialog = new SweetAlertDialog
                        (ChangePasswordActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                // Back presses and outside taps do not close this dialog, so the confirm button is
                // the only way on.
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setContentText(changePasswordModel.getResponse());
                alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Result code 5 is set, the saved login removed and the login screen
                        // started, all before this activity closes. The next screen therefore
                        // starts without a stored login.
                        sweetAlertDialog.dismissWithAnimation();
                        setResult(5);
                        PreferencesUtil.removePrefs(ChangePasswordActivity.this,"login_response");
                        startActivity(new Intent(ChangePasswordActivity.this, LoginActivity.class));
                        finish();
                    }
                });
                alertDialog.show();
            }else {
                warningMessage(changePasswordModel.getResponse());
            }
        }
    };

    void warningMessage(String message) {
        SweetAlertDialog alertDialog = new SweetAlertDialog
                (this, SweetAlertDialog.WARNING_TYPE);
        alertDialog.setContentText(message);
        alertDialog.show();
    }

    /**
     * Home finishes the activity. True is returned for every item, so no selection is passed on to
     * the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }
}
