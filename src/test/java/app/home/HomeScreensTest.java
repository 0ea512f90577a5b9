/*
 * Drives the home screens of MainActivity under Robolectric against a local OperatorServer stub,
 * with a fresh server for each test. Each test signs a member in through Harness and builds and
 * resumes the activity with start. It then checks what the screen shows, which intent a tap
 * starts, and how the banner slider moves as the main looper's clock is advanced with idle and
 * idleMillis. Member data is changed by writing the user row through MemberViewModel.updateRecord
 * and then idling the looper. Tile lookups go by menu_<code> resource ids, so the codes in the
 * assertions must match ids in the layouts.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.quasarix.otoreport.Harness;
import com.quasarix.otoreport.MainActivity;
import com.quasarix.otoreport.R;
import com.quasarix.otoreport.library.MemberProfile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import stub.OperatorServer;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    private OperatorServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Harness.forgetViewModelFactory();
        server = Harness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Slides and dots from the server, dot tap, auto-advance with wrap, touch pause and slide taps.
     */
    @Test
    public void bannerSliderShowsAdvancesAndOpensSlides() throws Exception {
        start("M0001");
        ViewPager pager = slider();
        LinearLayout dots = activity.findViewById(R.id.slider_dots);
        // The stub serves three slides for this member, so the dot row has three markers with only
        // the first selected.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("*oo", dots(dots));
        // Tapping the third dot jumps straight to the last page and moves the selected marker with
        // it.
        dots.getChildAt(2).performClick();
        assertEquals("oo*", dots(dots));
        // Five seconds on the last page move it on, and the move wraps round to page 0 instead of
        // stopping.
        idle(5);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("*oo", dots(dots));
        // Four more seconds, then a touch: two seconds later the pager must still be on page 0, so
        // the touch held the auto-advance back; the next five seconds let it step to page 1.
        idle(4);
        touch(pager);
        idle(2);
        assertEquals(0, pager.getCurrentItem());
        idle(5);
        assertEquals("o*o", dots(dots));
        // With page 1 current, ViewPager's default offscreen limit of one keeps all three pages as
        // children, so every slide can be clicked; a set is used because child order need not
        // follow page order.
        Set<String> opened = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Each click must start one activity; an explicit intent is recorded by short class
            // name plus its target and modekhusus extras, an implicit one by action and data.
            Intent started = shadowOf(activity).getNextStartedActivity();
            opened.add(started.getComponent() == null ? started.getAction() + " " + started.getDataString()
                    : started.getComponent().getShortClassName() + " " + started.getStringExtra("target") + " " + started.getStringExtra("modekhusus"));
        }
        // Expected: one slide opens JadwalTrxActivity with neither extra, one opens
        // WebViewActivity with a target and modekhusus "1", and one starts an ACTION_VIEW intent.
        assertEquals(Set.of(".JadwalTrxActivity null null", ".WebViewActivity https://promo.example/pulsa 1",
                Intent.ACTION_VIEW + " https://wa.me/620000000009"), opened);
    }

    /**
     * An app-too-old reply offers the store page; a refused session offers logout; a reply
     * that comes after the screen is gone is dropped.
     */
    @Test
    public void sliderRepliesShowTheirDialogs() throws Exception {
        // A minimum version above the installed one makes the slider reply ask for an update;
        // waitForDialog polls because the dialog appears only once the reply is handled.
        server.setMinimumVersion("12.0.0");
        start("M0001");
        AlertDialog old = waitForDialog(null);
        assertEquals("Versi aplikasi", shadowOf(old).getTitle().toString());
        // The positive button must start the store page of this package, checked through the data
        // string of the next started intent.
        old.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.quasarix.otoreport", shadowOf(activity).getNextStartedActivity().getDataString());
        // Lowered again so the following starts pass the version check and reach the session
        // check.
        server.setMinimumVersion("11.0.0");
        // Row 1 of the user table is replaced with member M0404; start(null) then skips sign-in,
        // so the screen runs as that stored member, and the test expects the server to refuse the
        // session.
        ContentValues row = new ContentValues();
        row.put("id", 1);
        row.put("idmember", "M0404");
        // try-with-resources closes the helper once the row is written, before the activity opens
        // the same database.
        try (MemberViewModel.Database database = new MemberViewModel.Database(RuntimeEnvironment.getApplication())) {
            database.getWritableDatabase().insertWithOnConflict("user", null, row, SQLiteDatabase.CONFLICT_REPLACE);
        }
        start(null);
        // getLatestAlertDialog still returns the version dialog, so the wait must be for a
        // different dialog object.
        AlertDialog refused = waitForDialog(old);
        assertEquals("Sesi berakhir", shadowOf(refused).getTitle().toString());
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Logout restarts MainActivity itself with the boolean extra logout set to true.
        Intent logout = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), logout.getComponent().getClassName());
        assertTrue(logout.getBooleanExtra("logout", false));
        synchronized (server) { // the server answers only once the screen is gone
            start("M0001");
            controller.pause().stop().destroy();
        }
        // Once the lock is released, the late reply gets one second of wall-clock time to arrive;
        // nothing is asserted, so the test checks only that handling that reply after destroy
        // throws nothing.
        long answered = System.currentTimeMillis() + 1000;
        Harness.waitFor(() -> System.currentTimeMillis() > answered);
    }

    /**
     * Repeated touches pause the auto-slide once for 3 s; it stands still while the screen is paused.
     */
    @Test
    public void autoSlidePauseRules() throws Exception {
        start("M0001");
        ViewPager pager = slider();
        // Two touches 2.5 s apart: had the second restarted the 3 s pause, the pause would last
        // until 5.5 s and the pager would still be on page 0 at 5 s, so page 1 shows the pause ran
        // from the first touch only.
        touch(pager);
        idleMillis(2500);
        touch(pager);
        idleMillis(2500);
        assertEquals(1, pager.getCurrentItem());
        // While paused, five seconds pass without a move; after resume, five seconds bring page 2.
        controller.pause();
        idle(5);
        assertEquals(1, pager.getCurrentItem());
        controller.resume();
        idle(5);
        assertEquals(2, pager.getCurrentItem());
    }

    /**
     * Each card opens its code; title and subtitle from the member; filtered cards hidden until the key changes.
     */
    @Test
    public void cardsOpenTheirScreensAndFollowTheFilter() throws Exception {
        start("M0001");
        // Title and subtitle come from the signed-in member's record as served by the stub.
        assertEquals("Budi Santoso", text(R.id.title_text));
        assertEquals("Agen", text(R.id.subtitle_text));
        // Cards are searched only inside home_cards, so a code placed in another section fails
        // this list.
        assertTilesOpenTheirCodes(R.id.home_cards, "359061", "358184", "358187", "358189", "358185", "358188", "41119",
                "41123", "127188", "127189", "435871", "289642", "289643", "289644", "289645");
        // 41119 starts hidden by the member's stored menu filter; writing a new filter replaces
        // the old one, so 41119 shows again and 358184 hides.
        assertEquals(View.GONE, tile("41119").getVisibility());
        setFilter("358184");
        assertEquals(View.VISIBLE, tile("41119").getVisibility());
        assertEquals(View.GONE, tile("358184").getVisibility());
    }

    /**
     * Each tile opens its code; id member, balance and the filled-in info line; filtered tiles hidden.
     */
    @Test
    public void tilesOpenTheirScreensAndShowTheMember() throws Exception {
        start("M0001");
        assertEquals("M0001", text(R.id.id_member_text));
        // Balance is shown with a dot between each group of three digits.
        assertEquals("1.250.000", text(R.id.balance_text));
        // The info line has the member's name and id, and balance, commission and points in the
        // same dotted number form.
        assertEquals("Halo Budi Santoso (M0001) - saldo Rp 1.250.000, komisi Rp 35.500, poin 120", text(R.id.info_text));
        assertTilesOpenTheirCodes(R.id.home_tiles, "41209", "41210", "41803", "354215", "360589", "359056", "127022", "127029",
                "127023", "127024", "127025", "127026", "63290", "41217", "41215", "81459", "41216", "41218", "41228", "154188");
        // 41217 was clicked in the loop above yet is hidden here: performClick does not check
        // visibility, so the filter only decides what shows.
        assertEquals(View.GONE, tile("41217").getVisibility());
    }

    /**
     * Each bill tile opens its code; filtered bill tiles hidden.
     */
    @Test
    public void billTilesOpenTheirScreens() throws Exception {
        start("M0001");
        assertTilesOpenTheirCodes(R.id.home_bills, "41300", "41301", "41302", "41303", "41304", "43329", "127493", "127494",
                "41298", "41297", "42000", "45358", "96928", "96929", "96931", "164757", "127498", "127499", "127500");
        // 96931 is among the codes clicked above but is hidden by the stored filter.
        assertEquals(View.GONE, tile("96931").getVisibility());
    }

    /**
     * A menu code set in the view model opens its screen once and is cleared.
     */
    @Test
    public void menuCodeFromTheViewModelOpensOnce() throws Exception {
        start("M0001");
        ApiViewModel viewModel = new ViewModelProvider(activity).get(ApiViewModel.class);
        // Setting the code starts its screen at once: the PREPAID screen for 41209 is started, a
        // second lookup finds no further intent, and the live value is back to the empty string.
        viewModel.setMenuCode("41209");
        assertEquals("PREPAID", shadowOf(activity).getNextStartedActivity().getStringExtra("jenis"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", viewModel.getMenuCode().getValue());
    }

    /**
     * A code matches only as a whole entry of the filter key, on every screen and after resume; an empty key shows all.
     */
    @Test
    public void filterKeyMatchesWholeCodes() throws Exception {
        start("M0001");
        // Filter entries are split on |, so "41300" hides tile 41300 while "x41119" and "41217x"
        // match no code, leaving 41119 and 41217 visible; 96931, hidden by the stored filter,
        // shows too because the new key replaces it.
        setFilter("41300|x41119|41217x");
        // The key must still hold after a pause and resume, checked on tiles of every section.
        controller.pause().resume();
        assertEquals(View.GONE, tile("41300").getVisibility());
        for (String code : new String[]{"41119", "41217", "96931"}) {
            assertEquals(code, View.VISIBLE, tile(code).getVisibility());
        }
        // An empty key hides nothing.
        setFilter("");
        assertEquals(View.VISIBLE, tile("41300").getVisibility());
    }

    /**
     * Every placeholder of the info line is filled, repeated ones too, again after resume; a profile without id member is ignored.
     */
    @Test
    public void infoLineTemplateRules() throws Exception {
        start("M0001");
        MemberViewModel member = new ViewModelProvider(activity).get(MemberViewModel.class);
        // Template with every placeholder, some twice: with points 120, commission 35.500 and
        // balance 1.250.000, the run [poin][komisi][saldo] becomes "12035.5001.250.000", and the
        // two [idmember] become "M0001 M0001".
        member.updateRecord("user", "flashnews='[nama]/[nama] [poin][komisi][saldo][idmember] [idmember]'", "1");
        String filled = "Budi Santoso/Budi Santoso 12035.5001.250.000M0001 M0001";
        // The line changes only once the update reaches the screen, so it is polled for.
        Harness.waitFor(() -> text(R.id.info_text).equals(filled));
        controller.pause().resume();
        assertEquals(filled, text(R.id.info_text));
        // A record with an empty id member is ignored whole: the id and the new balance 9 both
        // leave the display as it was.
        member.updateRecord("user", "idmember='', saldo='9'", "1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("M0001", text(R.id.id_member_text));
        assertEquals("1.250.000", text(R.id.balance_text));
    }

    /**
     * Signs in only for a non-null id; with null, the activity runs as whatever member the
     * database already holds. setup() takes the activity through create, start and resume, and
     * makes it visible.
     */
    private void start(String idMember) throws Exception {
        if (idMember != null) {
            Harness.signIn(idMember);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Slides are loaded from the server after the activity starts, so the pager is usable only
     * once it has an adapter.
     */
    private ViewPager slider() {
        ViewPager pager = activity.findViewById(R.id.slider_pager);
        Harness.waitFor(() -> pager.getAdapter() != null);
        return pager;
    }

    /**
     * The reference intent comes from MenuNavigator.openMenuByCode with an empty MemberProfile.
     * Comparing toUri(0) strings checks action, component, data and extras at once, with the code
     * as the failure message.
     */
    private void assertTilesOpenTheirCodes(int container, String... codes) {
        for (String code : codes) {
            // The tile is looked up inside the given container, so a code in the wrong section
            // gives a null tile here.
            activity.findViewById(container).findViewById(id(code)).performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            new MenuNavigator(activity, new MemberProfile()).openMenuByCode(code);
            assertEquals(code, shadowOf(activity).getNextStartedActivity().toUri(0), opened.toUri(0));
        }
    }

    private View tile(String code) {
        return activity.findViewById(id(code));
    }

    /**
     * Tile ids follow the menu_<code> resource name and are looked up by name at run time, since
     * the codes are strings.
     */
    private int id(String code) {
        return activity.getResources().getIdentifier("menu_" + code, "id", activity.getPackageName());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Writes menufilter on user row 1 and idles the main looper, so the screen has reacted before
     * the caller asserts.
     */
    private void setFilter(String filter) {
        new ViewModelProvider(activity).get(MemberViewModel.class).updateRecord("user", "menufilter='" + filter + "'", "1");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The latest dialog stays set after it is shown, so passing the previous one makes the wait
     * skip it.
     */
    private AlertDialog waitForDialog(AlertDialog previous) {
        Harness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != previous);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Only an ACTION_DOWN is sent, to the first page view; the tests rely on that alone counting
     * as a touch for the pause rule.
     */
    private static void touch(ViewPager pager) {
        pager.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /**
     * Robolectric's main looper is paused, so idleFor runs every task that falls due within the
     * span, in time order.
     */
    private static void idle(int seconds) {
        idleMillis(seconds * 1000);
    }

    private static void idleMillis(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Encodes the dot row as a string, '*' for a dot whose drawable came from selected_dot and 'o'
     * otherwise; "o*o" means page 1 is current.
     */
    private static String dots(LinearLayout dots) {
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < dots.getChildCount(); i++) {
            marks.append(shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.selected_dot ? '*' : 'o');
        }
        return marks.toString();
    }
}
