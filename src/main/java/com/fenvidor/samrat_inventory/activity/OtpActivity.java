/*
 * Verifies a one-time code for the mobile number passed in the "mobile" extra, as one step of
 * resetting a forgotten password. Tapping verify sends the typed code through OtpVerifyRequest. On
 * status "1" the callback opens ForgotChangePasswordActivity for a result and forwards the same
 * number. The resend link calls ForgotPasswordRequest again for that number, and
 * forgotPasswordCallBack reports the outcome. When the next screen ends with result code 5, this
 * one returns 5 too and closes, so the whole chain unwinds.
 */
package com.fenvidor.samrat_inventory.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.fenvidor.samrat_inventory.R;
import com.fenvidor.samrat_inventory.model.ForgotPasswordResponse;
import com.fenvidor.samrat_inventory.model.OtpModel;
import com.fenvidor.samrat_inventory.request.ForgotPasswordRequest;
import com.fenvidor.samrat_inventory.request.OtpVerifyRequest;
import com.fenvidor.samrat_inventory.util.BaseCallBack;

import org.json.JSONObject;

public class OtpActivity extends AppCompatActivity {
    Button btnVerifyOtp;
    TextInputEditText edOtpCode;
    TextView txtResendOtp;
    /**
     * Read once in onCreate from the launching intent, then reused by verify, by resend and by the
     * next screen. It is null if the extra was not supplied.
     */
    String mobileNumber;
    /**
     * Handles only the answer to a resend. On success it shows the server's message as a toast and
     * leaves the user here to type the new code.
     */
    private BaseCallBack<JSONObject> forgotPasswordCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject response) {
            System.out.println("forgot password response : " + response.toString());
            ForgotPasswordResponse forgotPasswordResponse = new Gson().fromJson(response.toString(), ForgotPasswordResponse.class);
            if (forgotPasswordResponse.getStatus().equals("1")) {
                Toast.makeText(OtpActivity.this, forgotPasswordResponse.getResponse(), Toast.LENGTH_SHORT).show();
            } else warningMessage(forgotPasswordResponse.getResponse());
        }
    };

    private BaseCallBack<JSONObject> otpCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject response) {
            System.out.println("Otp verification response : " + response.toString());
            OtpModel otpModel = new Gson().fromJson(response.toString(), OtpModel.class);
            if (otpModel.getStatus().equals("1")) {
                Toast.makeText(OtpActivity.this, otpModel.getResponse(), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(OtpActivity.this, ForgotChangePasswordActivity.class);
                intent.putExtra("mobile", mobileNumber);
                // The 5 passed here is the request code; onActivityResult checks the result code
                // that comes back.
                startActivityForResult(intent, 5);
            } else warningMessage(otpModel.getResponse());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        mobileNumber = getIntent().getStringExtra("mobile");
        btnVerifyOtp = findViewById(R.id.btn_verify_otp);
        edOtpCode = findViewById(R.id.otp_code);
        txtResendOtp = findViewById(R.id.txt_resend_otp);

        btnVerifyOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp = edOtpCode.getText().toString();
                // Only emptiness is checked. The code's length and whether it is all digits are
                // left to the server's answer.
                if (otp.isEmpty()) {
                    warningMessage("OTP required");
                } else {
                    otpCallBack.startProgressDialog();
                    new OtpVerifyRequest().verifyOtp(mobileNumber, otp, otpCallBack);
                }
            }
        });

        txtResendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendOtp();
            }
        });
    }

    void resendOtp() {
        forgotPasswordCallBack.startProgressDialog();
        new ForgotPasswordRequest().forgotPassword(mobileNumber, forgotPasswordCallBack);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: if the password-change screen finishes after setResult(5), this screen calls
        // setResult(5) and finishes, handing 5 to whatever started it. Any other result code
        // leaves the user on this screen.
        if (resultCode == 5) {
            setResult(5);
            finish();
        }
    }

    void warningMessage(String message) {
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        pDialog.setContentText(message);
        pDialog.show();
    }
}
