/*
 * Drives MainActivity under Robolectric against a stub operator server with member M0001 signed in
 * before each test. The single test checks four things: the member's name and id appear on the
 * home screens and survive a recreate, each side-menu item starts the expected screen, the keluar
 * extra finishes the activity, and the logout extra empties both the shown id and the stored user
 * table. setUp calls Harness's forgetViewModelFactory, startServer and signIn in that order, and
 * tearDown stops the server after every test.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import app.home.MemberViewModel;
import stub.OperatorServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set anew by setUp for each test and stopped by tearDown, so no server outlives its test.
     */
    private OperatorServer server;

    @Before
    public void setUp() throws Exception {
        Harness.forgetViewModelFactory();
        server = Harness.startServer();
        Harness.signIn("M0001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The three home screens for the member, each side-menu entry, and the keluar and logout extras.
     */
    @Test
    public void showsTheHomeScreensAndOpensTheSideMenu() {
        // setup() takes the activity through create, start and resume, so the home screens are
        // laid out before they are read.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertEquals("Budi Santoso", text(activity, R.id.home_cards, R.id.title_text));
        assertEquals("M0001", text(activity, R.id.home_tiles, R.id.id_member_text));
        // recreate destroys and rebuilds the activity, so repeating the same checks proves the
        // screens are filled again after a configuration change, not only on first launch.
        activity = controller.recreate().get();
        assertEquals("Budi Santoso", text(activity, R.id.home_cards, R.id.title_text));
        assertEquals("M0001", text(activity, R.id.home_tiles, R.id.id_member_text));
        // isShown is true only if the tile and every ancestor are visible, so a hidden bills
        // screen fails this too.
        assertTrue(activity.findViewById(R.id.home_bills).findViewById(R.id.menu_41300).isShown());
        // The options menu belongs to the support Toolbar that AppCompat installs as the action
        // bar.
        Menu menu = ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
        // Each entry is a menu id name and, after a space, the short class name its intent must
        // target; "null" means an intent with no component set.
        String[] opens = {"sidemenu4503 .SettingsActivity", "sidemenu27238 .Settings2Activity", "sidemenu23613 .StrukActivity",
                "sidemenu26991 .WebViewActivity", "sidemenu36434 .WebViewActivity", "sidemenu28731 .WebViewActivity",
                "sidemenu28130 null", "sidemenu30531 .MainActivity", "sidemenu4506 .MainActivity"};
        // The menu must hold exactly these nine items, so adding or removing one fails here before
        // the loop.
        assertEquals(opens.length, menu.size());
        for (String entry : opens) {
            String[] code = entry.split(" ");
            // The id is looked up by name; an unknown name gives 0, which matches no item and
            // makes performIdentifierAction return false.
            assertTrue(menu.performIdentifierAction(activity.getResources().getIdentifier(code[0], "id", activity.getPackageName()), 0));
            // Each call takes the next recorded start, so every pass reads the intent its own
            // click launched; a click that starts nothing gives null and the next line throws.
            Intent started = shadowOf(activity).getNextStartedActivity();
            // code[0] is the failure message, so a mismatch names the menu id, e.g. sidemenu23613
            // when StrukActivity is not started.
            assertEquals(code[0], code[1], started.getComponent() == null ? "null" : started.getComponent().getShortClassName());
        }
        Intent keluar = new Intent(activity, MainActivity.class).putExtra("keluar", true);
        assertTrue(Robolectric.buildActivity(MainActivity.class, keluar).setup().get().isFinishing());
        Intent logout = new Intent(activity, MainActivity.class).putExtra("logout", true);
        // A fresh launch carrying logout must come up with no member id shown and no rows left in
        // the user table.
        MainActivity after = Robolectric.buildActivity(MainActivity.class, logout).setup().get();
        assertEquals("", text(after, R.id.home_tiles, R.id.id_member_text));
        // try-with-resources closes the database helper even when the count assertion fails.
        try (MemberViewModel.Database database = new MemberViewModel.Database(RuntimeEnvironment.getApplication())) {
            assertEquals(0, DatabaseUtils.queryNumEntries(database.getReadableDatabase(), "user"));
        }
    }

    /**
     * Searches only inside the container view, so the caller chooses which home screen the text
     * must come from; a view that is not a TextView throws ClassCastException.
     */
    private static String text(MainActivity activity, int container, int id) {
        return ((TextView) activity.findViewById(container).findViewById(id)).getText().toString();
    }
}
