/*
 * Checks the app's entry point and LoginActivity. The launcher intent must resolve to
 * LoginActivity, running in SamratApplication. A good sign-in stores the server's response under
 * login_response, shows a toast and opens MainActivity. Empty fields warn in order, mobile first,
 * and a wrong password shows the server's message and stores nothing. The forgot password link
 * opens ForgotPasswordActivity.
 */
package com.fenvidor.samrat_inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

import com.fenvidor.samrat_inventory.activity.ForgotPasswordActivity;
import com.fenvidor.samrat_inventory.activity.LoginActivity;
import com.fenvidor.samrat_inventory.activity.MainActivity;
import com.fenvidor.samrat_inventory.util.PreferencesUtil;
import com.fenvidor.samrat_inventory.util.SamratApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 2: the start, and signing in. */
public class SignInTest extends AppTestCase {

    @Test
    public void start_launcherIsLoginActivityInSamratApplication() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof SamratApplication);
        // Restricting the intent to this package makes resolution pick this app's launcher
        // activity only.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(launcher, 0);
        assertEquals(LoginActivity.class.getName(), info.activityInfo.name);
    }

    @Test
    public void signIn_storesLoginAndOpensHome() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.mobile_number, MOBILE);
        type(login, R.id.password, PASSWORD);
        click(login, R.id.btn_login);
        // The sign-in reply arrives later, and the activity finishing marks that it was handled.
        waitFor(login::isFinishing);
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
        // The stored JSON must carry userID 1, the id the home fragments later receive as user_id.
        assertTrue(PreferencesUtil.getFromPrefs(login, "login_response", "").contains("\"userID\":\"1\""));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signIn_warnsOfEmptyFieldsInOrderAndShowsServerMessage() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.btn_login);
        assertEquals("Mobile number required", alertText());
        type(login, R.id.mobile_number, MOBILE);
        click(login, R.id.btn_login);
        assertEquals("password required", alertText());
        type(login, R.id.password, "wrong");
        click(login, R.id.btn_login);
        assertEquals("Wrong password", alertText());
        // Nothing is stored after a failed sign-in.
        assertTrue(PreferencesUtil.getFromPrefs(login, "login_response", "").isEmpty());
    }

    @Test
    public void signIn_forgotPasswordOpensItsScreen() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.txt_forgot_password);
        next(login, ForgotPasswordActivity.class);
    }
}
