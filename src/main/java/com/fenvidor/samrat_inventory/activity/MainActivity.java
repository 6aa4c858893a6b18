/*
 * Reads the stored login once in onCreate and hands its user ID to whichever list fragment the
 * bottom navigation selects, swapping that fragment into fragment_container. The inward list is
 * put in only on a fresh start. The action bar menu opens the profile screen, or the change
 * password screen for a result, and a result code of 5 closes this screen as well.
 */
package com.fenvidor.samrat_inventory.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.fenvidor.samrat_inventory.R;
import com.fenvidor.samrat_inventory.fragment.FinishedGoodsFragment;
import com.fenvidor.samrat_inventory.fragment.InventoryFragment;
import com.fenvidor.samrat_inventory.model.LoginResponse;
import com.fenvidor.samrat_inventory.util.PreferencesUtil;

/**
 * Home screen after sign-in: the inward list and the finished goods list, switched by the bottom
 * navigation, and the profile and change password screens from the action bar menu.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Set once in onCreate from the "login_response" preference; every fragment this screen shows
     * gets its user ID from here.
     */
    LoginResponse loginResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loginResponse = new Gson().fromJson(PreferencesUtil.getFromPrefs(this, "login_response", ""), LoginResponse.class);

        BottomNavigationView bottomNavigation = findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                if (item.getItemId() == R.id.nav_inward) {
                    showFragment(new InventoryFragment().newInstance(loginResponse.getUserID()));
                } else {
                    showFragment(new FinishedGoodsFragment().newInstance(loginResponse.getUserID()));
                }
                // Returning true lets the bottom navigation mark the tapped item as selected.
                return true;
            }
        });
        // Only on a fresh start: after a recreation the fragment manager restores the fragment
        // that was showing, and adding a new one here would replace it.
        if (savedInstanceState == null) {
            showFragment(new InventoryFragment().newInstance(loginResponse.getUserID()));
        }
    }

    void showFragment(Fragment fragment) {
        // replace drops whatever fragment the container held, so one list is attached at a time;
        // commit schedules the swap rather than running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menu_profile) {
            startActivity(new Intent(this, ProfileActivity.class));
        } else if (item.getItemId() == R.id.menu_change_password) {
            // ChangePasswordActivity answers 5 once the stored login is dropped and the login
            // screen is open.
            startActivityForResult(new Intent(this, ChangePasswordActivity.class), 5);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragments' results (code 6) reach them through super.
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code, so any screen started for a
        // result that answers 5 closes this one too.
        if (resultCode == 5) {
            finish();
        }
    }
}
