/*
 * Shows and edits the signed-in user's profile. onCreate parses the "login_response" preference
 * into LoginResponse and requests the profile by its mobile number. The form stays hidden until
 * profileCallBack fills the fields and loads the photo with Glide. Tapping the image area opens
 * ImagePicker with cropping, and the picked file's bytes are kept in imageByte. The update button
 * validates the form and sends the text fields plus any picked image as a multipart request; the
 * success dialog closes the screen once confirmed.
 */
package com.fenvidor.samrat_inventory.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.fenvidor.samrat_inventory.R;
import com.fenvidor.samrat_inventory.model.LoginResponse;
import com.fenvidor.samrat_inventory.model.ProfileResponse;
import com.fenvidor.samrat_inventory.model.UpdateProfileResponse;
import com.fenvidor.samrat_inventory.request.ProfileDetailRequest;
import com.fenvidor.samrat_inventory.request.UpdateProfileRequest;
import com.fenvidor.samrat_inventory.util.BaseCallBack;
import com.fenvidor.samrat_inventory.util.PreferencesUtil;
import com.fenvidor.samrat_inventory.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity {
    TextInputEditText edName, edDesignation, edAddress, edPincode, edEmail, edPhone;
    Button btnUpdateProfile;
    private String imgPathOne;
    File destination;
    String strName, strAddress, strPincode, strEmail, strPhone;
    /**
     * Null until an image is picked in onActivityResult. Without a new pick, an update carries no
     * "inv_file" entry.
     */
    List<byte[]> imageByte;
    public Bitmap bitmap;
    /**
     * Parsed from the stored login JSON. It supplies the mobile number for the profile request and
     * the user id for the update.
     */
    LoginResponse loginResponse;
    ImageView userLogo;
    LinearLayout profileLayout, imageLayout;
    int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    private String userChosenTask;
    private String imageFilePath;

    /**
     * On status "1" it shows a success dialog that cannot be dismissed with back or by touching
     * outside. The only way out is its confirm button, which dismisses the dialog and finishes the
     * activity. Any other status shows a plain warning and keeps the form open.
     */
    private BaseCallBack<JSONObject> updateProfileCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject response) {
            System.out.println("update profile response : " + response.toString());
            UpdateProfileResponse updateProfileResponse = new Gson().fromJson(response.toString(), UpdateProfileResponse.class);
            if (updateProfileResponse.getStatus().equals("1")) {
                SweetAlertDialog pDialog = new SweetAlertDialog(ProfileActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                pDialog.setContentText(updateProfileResponse.getResponse()).setCancelable(false);
                pDialog.setCanceledOnTouchOutside(false);
                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        finish();
                    }
                });
                pDialog.show();
            } else warningMessage(updateProfileResponse.getResponse());

        }
    };
    /**
     * Fills the form only on status "1". Otherwise the form stays invisible and
     * Utility.warningMessage shows the server's message.
     */
    private BaseCallBack<JSONObject> profileCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject response) {
            System.out.println("profile response : " + response.toString());
            ProfileResponse profileResponse = new Gson().fromJson(response.toString(), ProfileResponse.class);
            if (profileResponse.getStatus().equals("1")) {
                profileLayout.setVisibility(View.VISIBLE);

                edName.setText(profileResponse.getName());
                edDesignation.setText(profileResponse.getDesignation_name());
                edAddress.setText(profileResponse.getAddress());
                edPincode.setText(profileResponse.getPincode());
                edEmail.setText(profileResponse.getEmail_id());
                edPhone.setText(profileResponse.getPhone());
                // The signature is the current time in milliseconds, so each load gets a new cache
                // key. The photo is therefore fetched again instead of taken from Glide's cache,
                // which picks up a newly uploaded image. The placeholder shows while loading and
                // on failure.
                Glide.with(getApplicationContext()).setDefaultRequestOptions(
                        new RequestOptions().
                                placeholder(R.drawable.ic_user_placeholder).
                                error(R.drawable.ic_user_placeholder)
                                .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())))
                ).load(profileResponse.getImage_name()).into(userLogo);
            } else Utility.warningMessage(profileResponse.getResponse(), false, ProfileActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        setTitle("Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        profileLayout = findViewById(R.id.profile_layout);
        imageLayout = findViewById(R.id.image_layout);
        userLogo = findViewById(R.id.img_user);
        edName = findViewById(R.id.ed_name);
        edAddress = findViewById(R.id.ed_address);
        edPincode = findViewById(R.id.ed_pincode);
        edEmail = findViewById(R.id.ed_email);
        edPhone = findViewById(R.id.ed_phone);
        edDesignation = findViewById(R.id.ed_designation);
        btnUpdateProfile = findViewById(R.id.btn_update_profile);

        // The layout is made invisible, not gone, so it keeps its space while the profile loads.
        // Only a successful profile response makes it visible.
        profileLayout.setVisibility(View.INVISIBLE);
        // Reads back the JSON saved at login. The next step calls getMobile on the result, so this
        // screen relies on that entry being present.
        loginResponse = new Gson().fromJson(PreferencesUtil.getFromPrefs(getApplicationContext(), "login_response", ""), LoginResponse.class);

        profileCallBack.startProgressDialog();
        new ProfileDetailRequest().profile(loginResponse.getMobile(), profileCallBack);

        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickProfileImage();
            }
        });

        btnUpdateProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strName = edName.getText().toString();
                strAddress = edAddress.getText().toString();
                strPincode = edPincode.getText().toString();
                strEmail = edEmail.getText().toString();
                strPhone = edPhone.getText().toString();
                // Fields are checked in the order name, address, email, phone, so only the first
                // empty one is reported. Pincode may be empty, and designation is shown but never
                // sent.
                if (strName.isEmpty()) {
                    warningMessage("name required");
                } else if (strAddress.isEmpty()) {
                    warningMessage("address required");
                } else if (strEmail.isEmpty()) {
                    warningMessage("email required");
                } else if (strPhone.isEmpty()) {
                    warningMessage("phone required");
                } else {
                    Map<String, String> partMap = new HashMap<>();
                    // The record to change is chosen by the stored login's user id, not by
                    // anything typed into the form.
                    partMap.put("id", loginResponse.getUserID());
                    partMap.put("name", strName);
                    partMap.put("address", strAddress);
                    partMap.put("pincode", strPincode);
                    partMap.put("phone", strPhone);
                    partMap.put("email_id", strEmail);
                    Map<String, List<byte[]>> fileMap = new HashMap<>();
                    // Example: after one photo is picked, fileMap holds "inv_file" mapped to its
                    // byte list. Without a pick, fileMap stays empty and only the text parts are
                    // sent.
                    if (imageByte != null) fileMap.put("inv_file", imageByte);
                    updateProfileCallBack.startProgressDialog();
                    new UpdateProfileRequest().updateProfile(partMap, fileMap, updateProfileCallBack);
                }
            }
        });

    }

    void testMultipart() {
        byte[] bytes1 = Utility.drawableToByte(getResources().getDrawable(R.drawable.placeholder));
        byte[] bytes2 = Utility.drawableToByte(getResources().getDrawable(R.drawable.ic_samrat_logo));
        List<byte[]> byteArrays = new ArrayList<>();
        byteArrays.add(bytes1);
        byteArrays.add(bytes2);

        Map<String, String> partMap = new HashMap<>();

        Map<String, List<byte[]>> fileMap = new HashMap<>();
        fileMap.put("images[]", byteArrays);

        new UpdateProfileRequest().updateProfile(partMap, fileMap, updateProfileCallBack);
    }

    void pickProfileImage() {
        // crop() makes the picker crop the image before returning. The result arrives in
        // onActivityResult.
        ImagePicker.Companion.with(ProfileActivity.this).crop().
                start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is treated as the picker's, because no request code is checked. A later
        // pick replaces both imageByte and the preview. A cancelled pick keeps the previous
        // choice.
        if (resultCode == Activity.RESULT_OK) {
            File file = ImagePicker.Companion.getFile(data);
            imageByte = Utility.fileToByte(Arrays.asList(file));
            userLogo.setImageURI(Uri.fromFile(file));
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow finishes the activity and discards unsaved edits. super still
        // receives the event.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    void warningMessage(String message) {
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        pDialog.setContentText(message);
        pDialog.show();
    }
}
