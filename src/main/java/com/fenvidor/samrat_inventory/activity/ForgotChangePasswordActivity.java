/*
 * Sets a new password for an account identified by the mobile number passed in through the intent,
 * without asking for the old one. The button checks the two fields locally and sends them through
 * a request tied to the callback field. The callback then shows either a success dialog that
 * closes the screen or a warning with the server's message.
 */
package com.fenvidor.samrat_inventory.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.fenvidor.samrat_inventory.R;
import com.fenvidor.samrat_inventory.model.ForgotChangePasswordModel;
import com.fenvidor.samrat_inventory.request.ForgotChangePasswordRequest;
import com.fenvidor.samrat_inventory.util.BaseCallBack;

import org.json.JSONObject;

public class ForgotChangePasswordActivity extends AppCompatActivity {

    Button btnChangePassword;
    TextInputEditText edNewPassword, edConfirmPassword;
    String mobileNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_change_password);

        // The mobile number arrives as the "mobile" intent extra. It is read once and sent
        // unchanged with the request.
        mobileNumber = getIntent().getStringExtra("mobile");

        edNewPassword = findViewById(R.id.new_password);
        edConfirmPassword = findViewById(R.id.confirm_password);
        btnChangePassword = findViewById(R.id.btn_change_password);

        btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newPass = edNewPassword.getText().toString();
                String conPass = edConfirmPassword.getText().toString();
                // Only the first failing check is reported, so an empty new password hides any
                // problem with the confirm field. The match test is exact, so "Abc" and "abc"
                // differ.
                if (newPass.isEmpty())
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
                    // The progress dialog is started on the callback before the request goes out.
                    // Both password values are sent.
                    changePasswordCallBack.startProgressDialog();
                    new ForgotChangePasswordRequest().changePassword(mobileNumber,
                            newPass,
                            conPass,
                            changePasswordCallBack);
                }
            }
        });
    }

    private BaseCallBack<JSONObject> changePasswordCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject data) {
            System.out.println("forgot change password response : " + data.toString());
            ForgotChangePasswordModel changePasswordModel = new Gson().fromJson(data.toString(),ForgotChangePasswordModel.class);
            if (changePasswordModel.getStatus().equals("1"))
            {
                // Result code 5 is set before the dialog appears, so it is already in place when
                // finish runs from the confirm button.
                setResult(5);
                SweetAlertDialog alertDialog = new SweetAlertDialog(ForgotChangePasswordActivity.this,SweetAlertDialog.SUCCESS_TYPE);
                alertDialog.setContentText(changePasswordModel.getResponse());
                // Back and outside taps are ignored, which leaves the confirm button as the only
                // way to close the dialog and the screen.
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        finish();
                    }
                });
                alertDialog.show();
            }
            else {
                warningMessage(changePasswordModel.getResponse());
            }
        }
    };

    /**
     * Shows a warning dialog with the given text. It is used both for local validation failures
     * and for server rejections.
     */
    void warningMessage(String message) {
        SweetAlertDialog alertDialog = new SweetAlertDialog
                (this, SweetAlertDialog.WARNING_TYPE);
        alertDialog.setContentText(message);
        alertDialog.show();
    }
}
