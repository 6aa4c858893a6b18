/*
 * Walks the three password recovery screens in order. ForgotPasswordActivity sends a mobile number
 * and opens OtpActivity, OtpActivity checks the code and opens ForgotChangePasswordActivity, and
 * that screen sets the new password. Each screen passes the number on in the "mobile" extra, and
 * result code 5 travels back up the chain. The later two tests open their screen directly, first
 * calling the server's /forgotPassword and /verifyOtp with fetch so it is in the state the earlier
 * screens would leave.
 */
package com.fenvidor.samrat_inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenvidor.samrat_inventory.activity.ForgotChangePasswordActivity;
import com.fenvidor.samrat_inventory.activity.ForgotPasswordActivity;
import com.fenvidor.samrat_inventory.activity.LoginActivity;
import com.fenvidor.samrat_inventory.activity.OtpActivity;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Jobs 3, 4 and 5: forgot password, verify OTP, reset password. */
public class ForgotPasswordTest extends AppTestCase {

    @Test
    public void forgotPassword_sendsMobileAndOpensOtp() {
        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class);
        click(forgot, R.id.btn_send_otp);
        // An empty number warns first; an unregistered number then shows the server's message.
        assertEquals("mobile number required", alertText());
        type(forgot, R.id.mobile_number, "1111111111");
        click(forgot, R.id.btn_send_otp);
        assertEquals("Mobile number not registered", alertText());
        type(forgot, R.id.mobile_number, MOBILE);
        click(forgot, R.id.btn_send_otp);
        // The OTP screen opens only after the server replies, so the test waits until an intent
        // started for a result is queued.
        waitFor(() -> shadowOf(forgot).peekNextStartedActivityForResult() != null);
        IntentForResult otp = shadowOf(forgot).getNextStartedActivityForResult();
        assertEquals(OtpActivity.class.getName(), otp.intent.getComponent().getClassName());
        assertEquals(MOBILE, otp.intent.getStringExtra("mobile"));
        // The go-to-login link just finishes this screen.
        click(forgot, R.id.txt_go_login);
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void verifyOtp_wrongCodeThenResentCodeOpensReset() throws IOException {
        // Requests a first code on the server so that firstCode exists before the screen opens.
        fetch(api.getBaseUrl() + "/forgotPassword?mobile=" + MOBILE);
        String firstCode = api.sentCode(MOBILE);
        OtpActivity otp = Robolectric.buildActivity(OtpActivity.class,
                new Intent().putExtra("mobile", MOBILE)).setup().get();
        click(otp, R.id.btn_verify_otp);
        assertEquals("OTP required", alertText());
        click(otp, R.id.txt_resend_otp);
        // Resend must replace the code: the wait ends only once the server's current code differs
        // from firstCode and a toast has appeared.
        waitFor(() -> !firstCode.equals(api.sentCode(MOBILE)) && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("OTP sent to your mobile number", ShadowToast.getTextOfLatestToast());
        // After the resend the first code is stale, so it is rejected as Wrong OTP.
        type(otp, R.id.otp_code, firstCode);
        click(otp, R.id.btn_verify_otp);
        assertEquals("Wrong OTP", alertText());
        // Reads the current code, the one issued by the resend.
        type(otp, R.id.otp_code, api.sentCode(MOBILE));
        click(otp, R.id.btn_verify_otp);
        waitFor(() -> shadowOf(otp).peekNextStartedActivityForResult() != null);
        IntentForResult reset = shadowOf(otp).getNextStartedActivityForResult();
        assertEquals(ForgotChangePasswordActivity.class.getName(), reset.intent.getComponent().getClassName());
        assertEquals(MOBILE, reset.intent.getStringExtra("mobile"));
        // Handing result 5 back from the reset screen makes OtpActivity finish with the same code,
        // passing it on to its own caller.
        shadowOf(otp).receiveResult(reset.intent, 5, null);
        assertTrue(otp.isFinishing());
        assertEquals(5, shadowOf(otp).getResultCode());
    }

    @Test
    public void resetPassword_warnsInOrderThenNewPasswordSignsIn() throws IOException {
        fetch(api.getBaseUrl() + "/forgotPassword?mobile=" + MOBILE);
        // Verifies the current code so the server accepts the reset that follows.
        fetch(api.getBaseUrl() + "/verifyOtp?mobile=" + MOBILE + "&otp_code=" + api.sentCode(MOBILE));
        ForgotChangePasswordActivity reset = Robolectric.buildActivity(ForgotChangePasswordActivity.class,
                new Intent().putExtra("mobile", MOBILE)).setup().get();
        // Warnings come in a fixed order (new password, then confirm, then mismatch), and each
        // retry fixes only one field so each warning is seen.
        click(reset, R.id.btn_change_password);
        assertEquals("new password required", alertText());
        type(reset, R.id.new_password, "fresh789");
        click(reset, R.id.btn_change_password);
        assertEquals("confirm password required", alertText());
        // fresh780 differs from fresh789 by one character, enough to trip the mismatch check.
        type(reset, R.id.confirm_password, "fresh780");
        click(reset, R.id.btn_change_password);
        assertEquals("password does not match", alertText());
        type(reset, R.id.confirm_password, "fresh789");
        click(reset, R.id.btn_change_password);
        SweetAlertDialog success = awaitAlert();
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, success.getAlertType());
        confirm(success);
        assertTrue(reset.isFinishing());
        // Result 5 is the code OtpActivity passes on when the reset succeeds.
        assertEquals(5, shadowOf(reset).getResultCode());

        // Signing in with the new password proves the server stored it; the test passes once
        // LoginActivity finishes.
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.mobile_number, MOBILE);
        type(login, R.id.password, "fresh789");
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
    }
}
