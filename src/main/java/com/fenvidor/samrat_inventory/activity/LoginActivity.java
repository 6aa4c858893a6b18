/*
 * Signs a user in with mobile number and password. The button handler checks that both fields are
 * non-empty, starts the callback's progress dialog and sends LoginRequest. The answer arrives in
 * loginCallBack, which parses it with Gson. On status "1" it stores the raw JSON under the
 * "login_response" preference key and opens MainActivity; any other status is shown in a warning
 * dialog. A text link opens ForgotPasswordActivity.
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
import com.fenvidor.samrat_inventory.model.LoginResponse;
import com.fenvidor.samrat_inventory.request.LoginRequest;
import com.fenvidor.samrat_inventory.util.BaseCallBack;
import com.fenvidor.samrat_inventory.util.PreferencesUtil;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    Button btnLogin;
    TextInputEditText edMobileNumber, edPassword;
    TextView txtForgotPassword;
    /**
     * Status "1" is the only success value. Any other status shows the server's message as a
     * warning and leaves the user on this screen.
     */
    private BaseCallBack<JSONObject> loginCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject response) {
            System.out.println("login response : " + response.toString());
            loginCallBack.hideProgressDialog();
            LoginResponse loginResponse = new Gson().fromJson(response.toString(), LoginResponse.class);
            if (loginResponse.getStatus().equals("1")) {
                // The whole JSON string is stored rather than selected fields, so later screens
                // can parse it back into LoginResponse. ProfileActivity reads it to get the mobile
                // number and the user id.
                PreferencesUtil.saveToPrefs(LoginActivity.this, "login_response", response.toString());
                Toast.makeText(LoginActivity.this, loginResponse.getResponse(), Toast.LENGTH_SHORT).show();
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                // Finishing removes the login screen from the back stack, so pressing back in
                // MainActivity does not return here.
                finish();
            } else warningMessage(loginResponse.getResponse());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        txtForgotPassword = findViewById(R.id.txt_forgot_password);
        edMobileNumber = findViewById(R.id.mobile_number);
        edPassword = findViewById(R.id.password);
        btnLogin = findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobileNumber = edMobileNumber.getText().toString();
                String password = edPassword.getText().toString();

                // The mobile number is checked first, so when both fields are empty only its
                // warning shows. Neither field's format or length is checked.
                if (mobileNumber.isEmpty()) {
                    warningMessage("Mobile number required");
                } else if (password.isEmpty()) {
                    warningMessage("password required");
                } else {
                    loginCallBack.startProgressDialog();
                    new LoginRequest().login(mobileNumber, password, loginCallBack);
                }
            }
        });

        txtForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
            }
        });
    }

    void warningMessage(String message) {
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        pDialog.setContentText(message);
        pDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including coming back from
        // ForgotPasswordActivity, so typed credentials never stay on screen.
        edMobileNumber.setText("");
        edPassword.setText("");
        edMobileNumber.requestFocus();
    }
}
