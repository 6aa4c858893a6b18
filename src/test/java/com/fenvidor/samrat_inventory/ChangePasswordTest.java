package com.fenvidor.samrat_inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fenvidor.samrat_inventory.activity.ChangePasswordActivity;
import com.fenvidor.samrat_inventory.activity.LoginActivity;
import com.fenvidor.samrat_inventory.util.PreferencesUtil;

import org.junit.Test;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Job 15: changing the password. */
public class ChangePasswordTest extends AppTestCase {

    @Test
    public void changePassword_warnsInOrderThenLogsOutAndNewPasswordSignsIn() {
        storeLogin();
        ChangePasswordActivity change = start(ChangePasswordActivity.class);
        click(change, R.id.btn_change_password);
        assertEquals("old password required", alertText());
        type(change, R.id.old_password, "nope");
        click(change, R.id.btn_change_password);
        assertEquals("new password required", alertText());
        type(change, R.id.new_password, "newpass1");
        click(change, R.id.btn_change_password);
        assertEquals("confirm password required", alertText());
        type(change, R.id.confirm_new_password, "newpass2");
        click(change, R.id.btn_change_password);
        assertEquals("password does not match", alertText());
        type(change, R.id.confirm_new_password, "newpass1");
        click(change, R.id.btn_change_password);
        // Every check on the screen passes now, so this warning is the server's answer to the
        // wrong old password "nope".
        assertEquals("Old password is wrong", alertText());

        type(change, R.id.old_password, PASSWORD);
        click(change, R.id.btn_change_password);
        // The success dialog has to be confirmed before the screen finishes.
        SweetAlertDialog success = awaitAlert();
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, success.getAlertType());
        confirm(success);
        assertTrue(change.isFinishing());
        // 5 is the code that MainActivity's onActivityResult checks before closing itself.
        assertEquals(5, shadowOf(change).getResultCode());
        // Reading back the default shows that the stored login was removed.
        assertEquals("", PreferencesUtil.getFromPrefs(change, "login_response", ""));

        LoginActivity login = next(change, LoginActivity.class);
        type(login, R.id.mobile_number, MOBILE);
        type(login, R.id.password, "newpass1");
        click(login, R.id.btn_login);
        // LoginActivity finishing is taken as the sign-in with the new password having succeeded.
        waitFor(login::isFinishing);
    }
}
