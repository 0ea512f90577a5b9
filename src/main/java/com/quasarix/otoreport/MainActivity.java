/*
 * Acts as the home screen: it honours the exit and logout extras, loads the member through
 * MemberViewModel, places three home fragments keyed by the member id and routes options-menu
 * picks through MenuNavigator.
 */
package com.quasarix.otoreport;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.quasarix.otoreport.library.MemberProfile;

import app.home.HomeFragment;
import app.home.HomeFragment2;
import app.home.HomeMenuFragment;
import app.home.MemberViewModel;
import app.home.MenuNavigator;

/**
 * The start: the three home screens of the signed-in member, and the side-menu entries as the
 * options menu. Extra "logout" ends the session first; extra "keluar" closes the app.
 */
public class MainActivity extends AppCompatActivity {
    private MemberProfile member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing before setContentView leaves nothing drawn, and the return skips every later
        // step.
        if (getIntent().getBooleanExtra("keluar", false)) {
            finish();
            return;
        }
        if (getIntent().getBooleanExtra("logout", false)) {
            // Runs before the ViewModel is obtained, so its first read finds no row 1 and yields
            // the empty profile; try-with-resources closes the helper.
            try (MemberViewModel.Database database = new MemberViewModel.Database(this)) {
                database.getWritableDatabase().delete("user", null, null);
            }
        }
        setContentView(R.layout.activity_main);
        // Non-null because MemberViewModel reads the profile in its constructor; after a rotation
        // the retained ViewModel returns its earlier value.
        member = new ViewModelProvider(this).get(MemberViewModel.class).getProfile().getValue();
        // Only on first creation, because after a recreate the fragment manager restores the
        // fragments itself; commitNow attaches them before onCreate returns.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction()
                .replace(R.id.home_cards, HomeFragment.newInstance(0, member.getIdMember()))
                .replace(R.id.home_tiles, HomeFragment2.newInstance(1, member.getIdMember()))
                .replace(R.id.home_bills, HomeMenuFragment.newInstance(2, member.getIdMember()))
                .commitNow();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.side_menu, menu);
        return true;
    }

    /**
     * Each item's id is named after its side-menu code.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The entry name of the item's id is the code, so an item declared with id abc opens code
        // abc; member is the snapshot taken in onCreate.
        new MenuNavigator(this, member).openMenuByCode(getResources().getResourceEntryName(item.getItemId()));
        return true;
    }
}
