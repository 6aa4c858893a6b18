/*
 * Covers how screens report failed requests and the exact wire format of VolleyMultipartRequest.
 * With no active network, a multipart upload from AddInwardActivity and a plain login both show
 * Check Internet Connection. With the test server stopped, the login shows Network Failure and
 * stays open. The last test builds a multipart body directly, without sending it, to pin down its
 * bytes.
 */
package com.fenvidor.samrat_inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.android.volley.Request;
import com.fenvidor.samrat_inventory.activity.AddInwardActivity;
import com.fenvidor.samrat_inventory.activity.LoginActivity;
import com.fenvidor.samrat_inventory.util.VolleyMultipartRequest;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 16: request errors, and the multipart body that the uploads rest on. */
public class RequestErrorsTest extends AppTestCase {

    /**
     * Types valid credentials and taps login without waiting, so each caller inspects the alert
     * that follows.
     */
    private static LoginActivity tapLogin() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.mobile_number, MOBILE);
        type(login, R.id.password, PASSWORD);
        click(login, R.id.btn_login);
        return login;
    }

    @Test
    public void requestErrors_offlineShowsCheckInternetConnection() {
        storeLogin();
        AddInwardActivity add = start(AddInwardActivity.class);
        awaitLoaded();
        addRow(add, R.id.ed_accessory, "Zippers", "Metal Zipper", "2");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline for the rest of the test.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(add, R.id.btn_add_inventory);
        assertEquals("Check Internet Connection", alertText());
        // The login request shows the same offline message as the upload.
        tapLogin();
        assertEquals("Check Internet Connection", alertText());
    }

    @Test
    public void requestErrors_failedRequestShowsNetworkFailure() {
        api.stop();
        LoginActivity login = tapLogin();
        assertEquals("Network Failure", alertText());
        // A failed login leaves the user on the screen.
        assertFalse(login.isFinishing());
    }

    @Test
    public void multipartBody_carriesFieldsAndSeveralFilesUnderOneKey() throws Exception {
        // Null listeners are enough because the request is never sent; only getBodyContentType and
        // getBody are called.
        VolleyMultipartRequest request = new VolleyMultipartRequest(Request.Method.POST, "http://localhost/", null, null) {
            @Override
            protected Map<String, String> getParams() {
                return Collections.singletonMap("userID", "1");
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                // One DataPart holds a list of two byte arrays under the key inv_file[], the way
                // several inward images go under one key.
                return Collections.singletonMap("inv_file[]", new DataPart("inv_file[].jpg",
                        Arrays.asList("first".getBytes(StandardCharsets.UTF_8), "second".getBytes(StandardCharsets.UTF_8))));
            }
        };
        // The boundary is read from the content type, so the test does not depend on how it is
        // generated.
        String boundary = request.getBodyContentType().split("boundary=")[1];
        String body = new String(request.getBody(), StandardCharsets.UTF_8);
        String file = "Content-Disposition: form-data; name=\"inv_file[]\"; filename=\"inv_file[].jpg\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n";
        // Each part opens with -- and the boundary. The text field has only a Content-Disposition
        // header. Each of the two files gets its own part repeating the same name and filename.
        // The body closes with the boundary followed by --.
        assertEquals("--" + boundary + "\r\nContent-Disposition: form-data; name=\"userID\"\r\n\r\n1\r\n"
                + "--" + boundary + "\r\n" + file + "first\r\n"
                + "--" + boundary + "\r\n" + file + "second\r\n"
                + "--" + boundary + "--\r\n", body);
    }
}
