/*
 * Follows one profile edit round trip. ProfileActivity loads the stored profile, refuses an empty
 * address, and uploads changed fields together with a new picture; a fresh ProfileActivity then
 * shows the saved values. The picture is checked by fetching the image_name URL from
 * /profile_details and comparing it byte for byte with the file that was picked.
 */
package com.fenvidor.samrat_inventory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;

import com.fenvidor.samrat_inventory.activity.ProfileActivity;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Job 14: the profile. */
public class ProfileTest extends AppTestCase {

    @Test
    public void profile_loadsWarnsUpdatesWithPictureAndReloads() throws IOException {
        storeLogin();
        ProfileActivity profile = start(ProfileActivity.class);
        awaitLoaded();
        View form = profile.findViewById(R.id.profile_layout);
        // The form is visible once the profile has loaded.
        assertEquals(View.VISIBLE, form.getVisibility());
        assertEquals("Ravi Kumar|Store Manager|411001|ravi@samrat.example", text(form, R.id.ed_name) + "|"
                + text(form, R.id.ed_designation) + "|" + text(form, R.id.ed_pincode) + "|" + text(form, R.id.ed_email));

        // Clearing only the address is enough to get the required warning on update.
        type(profile, R.id.ed_address, "");
        click(profile, R.id.btn_update_profile);
        assertEquals("address required", alertText());
        type(profile, R.id.ed_address, "7 Station Road, Pune");
        type(profile, R.id.ed_name, "Ravi K");
        File picture = image("me.png", Color.MAGENTA);
        // The image picker is opened by tapping image_layout.
        pickImage(profile, R.id.image_layout, picture);
        click(profile, R.id.btn_update_profile);
        SweetAlertDialog success = awaitAlert();
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, success.getAlertType());
        confirm(success);
        // Confirming the success dialog finishes the screen.
        assertTrue(profile.isFinishing());

        // A new activity loads from the server again, so these values prove the update was saved
        // and not just left on screen.
        ProfileActivity again = start(ProfileActivity.class);
        awaitLoaded();
        assertEquals("Ravi K", text(again.getWindow().getDecorView(), R.id.ed_name));
        assertEquals("7 Station Road, Pune", text(again.getWindow().getDecorView(), R.id.ed_address));
        String details = new String(fetch(api.getBaseUrl() + "/profile_details?mobile=" + MOBILE));
        String url = JsonParser.parseString(details).getAsJsonObject().get("image_name").getAsString();
        assertArrayEquals(Files.readAllBytes(picture.toPath()), fetch(url));
    }
}
