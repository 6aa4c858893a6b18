/*
 * Checks MainActivity after sign-in. The inventory list fragment shows first, the bottom
 * navigation swaps in the finished goods fragment, and the options menu opens the profile and
 * change password screens. Both fragments receive the user's id in a user_id argument, "1" for the
 * login put in place by storeLogin.
 */
package com.fenvidor.samrat_inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;

import com.fenvidor.samrat_inventory.activity.ChangePasswordActivity;
import com.fenvidor.samrat_inventory.activity.MainActivity;
import com.fenvidor.samrat_inventory.activity.ProfileActivity;
import com.fenvidor.samrat_inventory.fragment.FinishedGoodsFragment;
import com.fenvidor.samrat_inventory.fragment.InventoryFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Job 6: the home screen after sign-in. */
public class HomeTest extends AppTestCase {

    @Test
    public void home_switchesListsAndOpensProfileAndChangePassword() {
        storeLogin();
        MainActivity main = start(MainActivity.class);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof InventoryFragment);
        assertEquals("1", shown.getArguments().getString("user_id"));

        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_finished_goods);
        // Fragment swaps are committed later, so pending transactions are run before the container
        // is read.
        main.getSupportFragmentManager().executePendingTransactions();
        shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof FinishedGoodsFragment);
        assertEquals("1", shown.getArguments().getString("user_id"));

        shadowOf(main).clickMenuItem(R.id.menu_profile);
        assertEquals(ProfileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.menu_change_password);
        IntentForResult change = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ChangePasswordActivity.class.getName(), change.intent.getComponent().getClassName());
        // Result 5 from the change password screen makes MainActivity finish, so a changed
        // password leaves the home screen.
        shadowOf(main).receiveResult(change.intent, 5, null);
        assertTrue(main.isFinishing());
    }
}
