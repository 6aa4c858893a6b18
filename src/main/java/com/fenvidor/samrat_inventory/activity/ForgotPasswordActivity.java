/*
 * Starts password recovery. The user enters a mobile number and a request is sent; on a status of
 * "1" the OTP screen is opened with that number for a result. When that screen returns result code
 * 5, this one closes too. A status other than "1" shows the server's message instead.
 */
package com.fenvidor.samrat_inventory.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.fenvidor.samrat_inventory.R;
import com.fenvidor.samrat_inventory.model.ForgotPasswordResponse;
import com.fenvidor.samrat_inventory.request.ForgotPasswordRequest;
import com.fenvidor.samrat_inventory.util.BaseCallBack;

import org.json.JSONObject;

@SuppressWarnings("ALL")
public class ForgotPasswordActivity extends AppCompatActivity {

    TextView txtGoToLogin;
    TextInputEditText edMobileNumber;
    Button btnSendOtp;
    /**
     * Holds the number captured at the last button press. The callback reads it, so it forwards
     * the number that was submitted even if the field has been edited since.
     */
    String mobileNumber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        txtGoToLogin = findViewById(R.id.txt_go_login);
        btnSendOtp = findViewById(R.id.btn_send_otp);
        edMobileNumber = findViewById(R.id.mobile_number);


        btnSendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileNumber = edMobileNumber.getText().toString();
                // Only emptiness is checked here; no format or length check is made locally.
                if (mobileNumber.isEmpty())
                {
                    warningMessage("mobile number required");
                }
                else
                {
                    forgotPasswordCallBack.startProgressDialog();
                    new ForgotPasswordRequest().forgotPassword(mobileNumber,forgotPasswordCallBack);
                }
            }
        });

        // Finishing returns the user to whatever screen started this one; no new screen is
        // launched.
        txtGoToLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private BaseCallBack<JSONObject> forgotPasswordCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject data) {
            System.out.println("forgot password response : "+ data.toString());
            ForgotPasswordResponse passwordResponse = new Gson().fromJson(data.toString(),ForgotPasswordResponse.class);
            if (passwordResponse.getStatus().equals("1"))
            {
                Intent otpIntent = new Intent(ForgotPasswordActivity.this,OtpActivity.class);
                otpIntent.putExtra("mobile",mobileNumber);
                // Request code 5 is passed, but onActivityResult below checks only the result
                // code.
                startActivityForResult(otpIntent,5);
            }
            else {
                warningMessage(passwordResponse.getResponse());
            }
        }
    };

    /**
     * Any child returning result code 5 closes this screen, whatever the request code. Other
     * result codes leave it open so the user can try again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 5)
        {
            finish();
        }
    }

    void warningMessage(String message) {
        SweetAlertDialog alertDialog = new SweetAlertDialog
                (this, SweetAlertDialog.WARNING_TYPE);
        alertDialog.setContentText(message);
        alertDialog.show();
    }
}
